import javax.microedition.lcdui.Image;

public class GameBoard
{
    GameCanvas game;
    int[] spriteIds = { 26, 30, 31, 18, 27, 19, 30, 25, 30, 31, 30, 27, 34, 33, 35, 28, 25, 22, 18, 27, 31, 30, 27, 14 };
    int[] deltas = { -3, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -5, -7, -3, -4, -4, -4, -4, -4, -4 };
    int[] frameCodes = { 61, 61, 61, 60, 60, 60 };
    int[][] tileFrames = { { 9, 14, 16, 9, 14, 16, 4, 9, 12, 4, 10, 13 }, { 9, 14, 16, 9, 14, 16, 4, 9, 12, 4, 10, 13 }, { 9, 14, 16, 9, 14, 16, 4, 9, 12, 4, 10, 13 } };
    int[][] tileHeights = { { 37, 36, 36, 37, 36, 36, 38, 35, 33, 38, 35, 33 }, { 37, 36, 36, 37, 36, 36, 38, 35, 33, 38, 35, 33 }, { 37, 36, 36, 37, 36, 36, 38, 35, 33, 38, 35, 33 } };
    int[][] tileStates = { { 41, 41, 41, 48, 48, 48, 47, 47, 47, 48, 48, 48 }, { 39, 39, 39, 39, 39, 39, 38, 38, 38, 38, 38, 38 }, { 41, 41, 41, 48, 48, 48, 47, 47, 47, 48, 48, 48 } };
    int[] startOffsets = { 212, 56, 134, 208, 56, 134, 208 };
    int[] startDelays = { 118, 108, 108, 108, 142, 142, 142 };
    PlayerState state = new PlayerState();
    Cell[][] cells = new Cell[3][12];
    Cell[] slots = new Cell[9];
    Stats stats = new Stats();
    int activeRow;
    int activeCount;
    int blocked;
    int[] digitValues = new int[9];
    int tick;
    int bonusTimer;
    int baseY;
    int spawnChance;
    int gameState;
    boolean finished;
    int frame;
    int anchor;
    int itemCount;
    Image[] cellImages = new Image[12];
    Image[] cardImages = new Image[76];
    Image background;
    Image[] iconImages = new Image[23];
    Image[] foodImages = new Image[70];
    Image[] barImages = new Image[13];
    Image[] buttonImages = new Image[38];
    Image[] bars = new Image[8];
    int[][] drinkTable = new int[25][3];
    int[][] bonusTimes = { { 30, 2 }, { 30, 2 }, { 30, 4 }, { 20, 4 }, { 20, 5 }, { 20, 5 } };

    /**
     * Per-round counters. setup clears them and then sets rounds to -1, the same value applyEvent
     * uses when a streak breaks.
     */
    class Stats
    {
        int elseCount;
        int hintCount;
        int hits;
        int action;
        int combo;
        int aCount;
        int byteCount;
        int bonus;
        int combo2;
        int best;
        int rounds;

        public void reset()
        {
            elseCount = 0;
            hintCount = 0;
            hits = 0;
            action = 0;
            combo = 0;
            aCount = 0;
            byteCount = 0;
            bonus = 0;
            combo2 = 0;
            best = 0;
            rounds = 0;
        }
    }

    /**
     * copyFrom copies the two position values into this cell's own array, so a copied cell never
     * shares position storage with its source.
     */
    class Cell
    {
        int kind;
        int state;
        int[] position = new int[2];
        int attack;
        int fromCol;
        int byteValue;
        int delay;
        int aValue;

        public void reset()
        {
            kind = 0;
            state = 0;
            position[0] = 0;
            position[1] = 0;
            attack = 0;
            fromCol = 0;
            byteValue = 0;
            delay = 0;
            aValue = 0;
        }

        public void copyFrom(Cell other)
        {
            kind = other.kind;
            state = other.state;
            position[0] = other.position[0];
            position[1] = other.position[1];
            attack = other.attack;
            fromCol = other.fromCol;
            byteValue = other.byteValue;
            delay = other.delay;
            aValue = other.aValue;
        }
    }

    void updateTimers()
    {
        if (game.profile.equipped[0] == 37 && game.grid[state.choices[0]][state.choices[1]][2] != 0 && game.grid[state.choices[0]][state.choices[1]][3] != 0)
        {
            // With equipped[0] == 37, setup raised baseY by 200. This branch therefore fires 100
            // ticks later than the plain branch below, at grid[..][2] + 100.
            if (bonusTimer != 0 && game.grid[state.choices[0]][state.choices[1]][2] + 100 == bonusTimer && blocked == 0)
            {
                for (int idx = 4; idx < 9; idx++)
                {
                    game.flags[idx] = 1;
                }
                game.reloadImages("game_common", game.iconImages, game.flags);

                game.handleEvent(198, 2);
                game.cursorIndex = 0;
            }
        }
        else if (game.grid[state.choices[0]][state.choices[1]][2] != 0 && game.grid[state.choices[0]][state.choices[1]][3] != 0 && bonusTimer != 0 && game.grid[state.choices[0]][state.choices[1]][2] == bonusTimer && blocked == 0)
        {
            for (int idx = 4; idx < 9; idx++)
            {
                game.flags[idx] = 1;
            }
            game.reloadImages("game_common", game.iconImages, game.flags);

            game.handleEvent(198, 2);
            game.cursorIndex = 0;
        }

        // bonusTimer only advances while nothing is blocking and the player status is not 1. So
        // every threshold below, including round end, waits while paused.
        if (blocked == 0 && game.player.status != 1)
        {
            if (++bonusTimer > baseY)
            {
                bonusTimer = baseY;
            }

            // bonusTimer rises by one per tick and is clamped at baseY, so it equals baseY - 1 on
            // exactly one tick. This warning fires once per round.
            if (bonusTimer == baseY - 1)
            {
                game.handleEvent(199, 1);

                for (int idx = 4; idx < 9; idx++)
                {
                    game.flags[idx] = 1;
                }
                game.reloadImages("game_common", game.iconImages, game.flags);
            }

            if (--spawnChance < 0)
            {
                spawnChance = 0;
            }

            // Refill rule for itemCount: card values 20/25/30/50 give 4/3/2/1. Any other card
            // value leaves itemCount at or below zero, so this block runs again on every tick.
            // Without a card, itemCount takes the player's gold.
            if (itemCount <= 0)
            {
                if (game.profile.itemSlots[2] > -1)
                {
                    if (game.cards[game.profile.itemSlots[2]].value == 20)
                    {
                        anchor = 1;
                        itemCount = 4;
                    }
                    else if (game.cards[game.profile.itemSlots[2]].value == 25)
                    {
                        anchor = 1;
                        itemCount = 3;
                    }
                    else if (game.cards[game.profile.itemSlots[2]].value == 30)
                    {
                        anchor = 1;
                        itemCount = 2;
                    }
                    else if (game.cards[game.profile.itemSlots[2]].value == 50)
                    {
                        anchor = 1;
                        itemCount = 1;
                    }
                }
                else
                {
                    anchor = 0;
                    itemCount = state.gold;
                }
            }

            // applyEvent caps shield at 100, so reaching the cap ends the game here. This check
            // runs before the level check and the round-end check.
            if (state.shield > 99)
            {
                state.shield = 100;
                game.frame2 = 0;
                game.menuState = 7;
                Rng.loadImages("gameover", game.gameOverImages);
                game.commandCount = 20;
            }

            // This fires only while menuState is not already 4, so it runs once. It needs
            // bonusTimer to be more than 3 below baseY, so a round about to end is left to finish
            // normally. The return skips the round-end scoring for this tick.
            if (state.level <= 0 && game.menuState != 4 && bonusTimer < baseY - 3)
            {
                for (int idx = 0; idx < 7; idx++)
                {
                    game.flags[idx] = 1;
                }
                game.reloadImages("bunk", game.bunkImages, game.flags);

                game.bunkImages[7] = Rng.loadImage("bunk", 7 + game.profile.character * 2);
                game.bunkImages[8] = Rng.loadImage("bunk", 8 + game.profile.character * 2);
                game.icons[4] = Rng.loadImage("char_select", 4);
                state.phase = 0;
                game.frame2 = 0;
                game.menuState = 4;

                if (game.profile.unlocks[10] == 0)
                {
                    game.profile.unlocks[10] = 1;
                }
                return;
            }

            // The round ends once the timer reaches its limit
            if (bonusTimer >= baseY)
            {
                game.finished = 2;

                // Buckets of two hits each: 0-1 gives 0, 2-3 gives 1, 4-5 gives 2, up to 10 or
                // more giving 5.
                if (stats.hits < 2)
                {
                    stats.byteCount = 0;
                }
                else if (stats.hits < 4)
                {
                    stats.byteCount = 1;
                }
                else if (stats.hits < 6)
                {
                    stats.byteCount = 2;
                }
                else if (stats.hits < 8)
                {
                    stats.byteCount = 3;
                }
                else if (stats.hits < 10)
                {
                    stats.byteCount = 4;
                }
                else
                {
                    stats.byteCount = 5;
                }

                if (game.profile.equipped[1] == 41)
                {
                    // Gear 41/42/43 multiply the best streak by 12/13/15. Anything else, including
                    // no gear, uses 10.
                    stats.combo2 = stats.combo * 12;
                }
                else if (game.profile.equipped[1] == 42)
                {
                    stats.combo2 = stats.combo * 13;
                }
                else if (game.profile.equipped[1] == 43)
                {
                    stats.combo2 = stats.combo * 15;
                }
                else
                {
                    stats.combo2 = stats.combo * 10;
                }

                // Hits subtract, so this can go negative. For example, hints 2, else 3, combo 1,
                // hits 1, stage 2 gives (10 + 30 + 100 - 10) * 2 = 260.
                stats.best = (stats.hintCount * 5 + stats.elseCount * 10 + stats.combo * 100 - stats.hits * 10) * game.profile.stage;
            }
        }
    }

    void setup(int stage)
    {
        System.out.println("===========setAirtycoon()==========");

        state.reset();

        state.armor = startOffsets[0];
        state.ammo = startDelays[0];
        state.lives = -1;

        state.maxHealth = game.profile.character;
        state.gold = game.profile.gold;
        state.level = game.profile.level;
        state.rank = game.profile.rank;
        state.energy = game.profile.energy;
        state.selection = game.profile.selection;
        state.shield = game.profile.shield;

        state.choices[0] = game.profile.firstChoice;
        state.choices[1] = game.profile.secondChoice;
        state.targets[0] = game.grid[game.profile.firstChoice][game.profile.secondChoice][4];
        state.targets[1] = game.grid[game.profile.firstChoice][game.profile.secondChoice][5];
        state.index = game.profile.index;

        for (int i = 0; i < 8; i++)
        {
            // Profile slots 0..7 land in state slots 1..8. Slot 0 keeps whatever state.reset left
            // there.
            state.slots[i + 1] = game.profile.slots[i];
        }

        stats.reset();
        stats.rounds = -1;

        for (int i = 0; i < 4; i++)
        {
            game.flags[i] = 1;
        }
        game.reloadImages("airtycoon_hero", cellImages, game.flags);

        if (game.profile.stage < 5)
        {
            cellImages[4] = Rng.loadImage("airtycoon_hero", 16);
            cellImages[5] = Rng.loadImage("airtycoon_hero", 15);
        }
        else
        {
            cellImages[4] = Rng.loadImage("airtycoon_hero", 18);
            cellImages[5] = Rng.loadImage("airtycoon_hero", 17);
        }

        if (game.profile.stage % 2 == 0)
        {
            int i;

            if (game.profile.character == 1)
            {
                i = 24;
            }
            else
            {
                i = 19;
            }

            for (int col = 0; col < 5; col++)
            {
                cellImages[7 + col] = Rng.loadImage("airtycoon_hero", i + col);
            }
            game.reloadImages("airtycoon_hero", cellImages, game.flags);
        }

        cellImages[6] = Rng.loadImage("airtycoon_hero", 12 + state.maxHealth);

        // Flags are never cleared between the reloadImages calls until the loop that zeroes
        // indices 0..75 further down. Entries set here are still set for the next few reload
        // calls.
        for (int i = 0; i < 12; i++)
        {
            if (i != 2)
            {
                game.flags[i] = 1;
            }
        }
        game.flags[15] = 1;
        game.flags[22] = 1;

        if (game.profile.equipped[1] < 0)
        {
            game.flags[2] = 1;
        }
        else
        {
            // Gear ids 41..43 map to flags 12..14, and ids 44 and up on the second gear slot map
            // from flag 17. A negative id means nothing is equipped and falls back to flags 2 and
            // 16.
            game.flags[12 + (game.profile.equipped[1] - 41)] = 1;
        }

        if (game.profile.equipped[2] < 0)
        {
            game.flags[16] = 1;
        }
        else
        {
            game.flags[17 + (game.profile.equipped[2] - 44)] = 1;
        }
        game.reloadImages("airtycoon_order", iconImages, game.flags);

        for (int i = 0; i < 28; i++)
        {
            if (i != 13)
            {
                game.flags[i] = 1;
            }
        }
        // The flag for the first choice is offset by 28. The second choice is marked only when it
        // differs from the first.
        game.flags[state.choices[0] + 28] = 1;

        if (state.choices[0] != state.choices[1])
        {
            game.flags[state.choices[1] + 28] = 1;
        }
        game.reloadImages("airtycoon_common", buttonImages, game.flags);

        for (int i = 0; i < 76; i++)
        {
            game.flags[i] = 0;
        }

        // Only the first grid[..][0] layout rows contribute. Each cell kind k marks k, 2k + 24 and
        // 2k + 25; for example, kind 3 marks 3, 30 and 31. Kind 25 reaches 75, the last index this
        // pass cleared.
        for (int i = 0; i < game.grid[state.choices[0]][state.choices[1]][0]; i++)
        {
            for (int col = 0; col < 12; col++)
            {
                game.flags[game.cellLayout[i][col].kind] = 1;
                game.flags[game.cellLayout[i][col].kind * 2 + 24] = 1;
                game.flags[game.cellLayout[i][col].kind * 2 + 25] = 1;
            }
        }
        game.flags[72] = 1;
        game.flags[73] = 1;
        game.flags[74] = 1;
        game.flags[75] = 1;
        game.reloadImages("airtycoon_consumer", cardImages, game.flags);

        for (int i = 0; i < 8; i++)
        {
            game.flags[i] = 1;
        }

        for (int i = 11; i < 19; i++)
        {
            game.flags[i] = 1;
        }
        game.reloadImages("alpha", game.effectImages, game.flags);

        game.bannerImages[7] = Rng.loadImage("act", 7);
        game.iconImages[2] = Rng.loadImage("game_common", 2);

        activeCount = 0;
        activeRow = 0;
        tick = 0;

        if (game.profile.itemSlots[3] > -1 && game.profile.itemSlots[3] != 10)
        {
            state.kills = 1;
            game.bubbleImages[13] = Rng.loadImage("pet", 65);
        }

        bonusTimer = 0;
        // The round length comes from the grid entry for the chosen pair. updateTimers clamps
        // bonusTimer to this value and ends the round when it is reached.
        baseY = game.grid[state.choices[0]][state.choices[1]][1];

        if (game.profile.equipped[0] == 37)
        {
            baseY += 200;
        }
        gameState = 0;
        spawnChance = 50;
        blocked = 0;
        finished = false;

        // Same card-to-itemCount table as the refill in updateTimers. Both must be changed
        // together.
        if (game.profile.itemSlots[2] > -1)
        {
            if (game.cards[game.profile.itemSlots[2]].value == 20)
            {
                anchor = 1;
                itemCount = 4;
            }
            else if (game.cards[game.profile.itemSlots[2]].value == 25)
            {
                anchor = 1;
                itemCount = 3;
            }
            else if (game.cards[game.profile.itemSlots[2]].value == 30)
            {
                anchor = 1;
                itemCount = 2;
            }
            else if (game.cards[game.profile.itemSlots[2]].value == 50)
            {
                anchor = 1;
                itemCount = 1;
            }
        }
        else
        {
            anchor = 0;
            itemCount = state.gold;
        }

        // The working cells are copied from the layout, so later edits to cells do not alter
        // game.cellLayout.
        for (int i = 0; i < 3; i++)
        {
            for (int col = 0; col < 12; col++)
            {
                cells[i][col].copyFrom(game.cellLayout[i][col]);
            }
        }

        if (stage == 0)
        {
            cardImages[75] = null;

            for (int i = 0; i < 9; i++)
            {
                slots[i].reset();
            }

            // Upgrades shift each spec by 10 per level. Column 0 goes down and columns 1 and 2 go
            // up; for example, a spec of 100 with upgrade level 2 gives 80 in column 0.
            for (int i = 0; i < 25; i++)
            {
                drinkTable[i][0] = dishSpecs[i][0] - game.profile.upgrades[0][4] * 10;
                drinkTable[i][1] = dishSpecs[i][1] + game.profile.upgrades[0][2] * 10;
                drinkTable[i][2] = dishSpecs[i][2] + game.profile.upgrades[0][3] * 10;
            }

            for (int i = 0; i < 9; i++)
            {
                slots[i].aValue = state.slots[i];
            }

            for (int i = 0; i < 9; i++)
            {
                slots[i].kind = i;
            }

            for (int i = 4; i < 8; i++)
            {
                game.flags[i + 15] = 1;
            }
            game.reloadImages("alpha", game.effectImages, game.flags);

            for (int i = 0; i < 9; i++)
            {
                if (i < 4 || i > 7)
                {
                    game.flags[i] = 1;
                }
            }

            for (int i = 14; i < 21; i++)
            {
                game.flags[i] = 1;
            }
            game.flags[45] = 1;

            // Each slot picks one of the groups of 8 images by its aValue. For example, slot 3
            // with aValue 1 marks 31 and 56.
            for (int i = 1; i < 9; i++)
            {
                game.flags[20 + i + slots[i].aValue * 8] = 1;
                game.flags[45 + i + slots[i].aValue * 8] = 1;
            }
            game.reloadImages("airtycoon1_create", foodImages, game.flags);
            game.menuState = 0;
        }
        else if (stage == 1)
        {
            for (int i = 0; i < 9; i++)
            {
                digitValues[i] = i + 1;
            }
            Rng.loadImages("airtycoon2_create", barImages);
            game.menuState = 2;
        }

        game.iconImages[11] = Rng.loadImage("game_common", 11);

        if (game.inDialog == 0)
        {
        }

        // Selections 6/11/22/46 trigger events 13/18/28/43 on entry. Each of them also reloads the
        // game_common icons 4..8.
        if (game.profile.selection == 6 || game.profile.selection == 11 || game.profile.selection == 22 || game.profile.selection == 46)
        {
            if (game.profile.selection == 6)
            {
                game.handleEvent(13, 2);
            }
            else if (game.profile.selection == 11)
            {
                game.handleEvent(18, 2);
            }
            else if (game.profile.selection == 22)
            {
                game.handleEvent(28, 2);
            }
            else if (game.profile.selection == 46)
            {
                game.handleEvent(43, 2);
            }

            for (int i = 4; i < 9; i++)
            {
                game.flags[i] = 1;
            }
            game.reloadImages("game_common", game.iconImages, game.flags);
        }
    }

    void cleanup(int stage)
    {
        // setup(0) loads foodImages and setup(1) loads barImages, so here stage 1 and stage 2
        // release those two sets.
        if (stage == 1)
        {
            slots[0].reset();
            game.clearImages(foodImages, foodImages.length);

            for (int i = 19; i < 23; i++)
            {
                game.effectImages[i] = null;
            }
        }
        else if (stage == 2)
        {
            game.clearImages(barImages, barImages.length);
        }

        for (int i = 0; i < 3; i++)
        {
            for (int col = 0; col < 9; col++)
            {
                cells[i][col].reset();
            }
        }

        game.clearImages(iconImages, iconImages.length);

        for (int i = 11; i < 19; i++)
        {
            game.effectImages[i] = null;
        }
        game.clearImages(buttonImages, buttonImages.length);

        for (int i = 0; i < 8; i++)
        {
            game.effectImages[i] = null;
        }
        game.clearImages(cellImages, cellImages.length);
        game.clearImages(cardImages, cardImages.length);
        game.iconImages[11] = null;
        game.bannerImages[7] = null;
        game.iconImages[2] = null;

        // The pet bubble image is released whenever item slot 3 holds anything.
        if (game.profile.itemSlots[3] > -1)
        {
            game.bubbleImages[13] = null;
        }
    }

    int percentOf(int value, int percent)
    {
        float ratio = 0.0f;

        // The multiply and divide run in int arithmetic, so the result is truncated before the
        // float cast. For example, 7 and 50 give 350 / 100 = 3, not 3.5. A large value times
        // percent can overflow int before the division.
        return (int)((float)(value * percent / 100));
    }

    void applyEvent(int event)
    {
        // Event 3 extends the streak, tracks the best streak in combo, and lowers shield by one
        // without going below zero. The reward grows with rank in bands: up to 20, 21-40, 41-60,
        // 61-80, and above.
        if (event == 3)
        {
            stats.elseCount++;
            stats.aCount++;

            if (stats.aCount > stats.combo)
            {
                stats.combo = stats.aCount;
            }

            if (state.shield > 0)
            {
                state.shield--;
            }

            if (game.alive == 0)
            {
                stats.rounds = 0;
            }
            else
            {
                stats.rounds = 1;
            }

            if (state.rank < 21)
            {
                stats.bonus += 10;
                state.index += 10;
            }
            else if (state.rank < 41)
            {
                stats.bonus += 12;
                state.index += 12;
            }
            else if (state.rank < 61)
            {
                stats.bonus += 14;
                state.index += 14;
            }
            else if (state.rank < 81)
            {
                stats.bonus += 16;
                state.index += 16;
            }
            else
            {
                stats.bonus += 20;
                state.index += 20;
            }

            // A card with effect type 7 adds its value on top of the rank reward for event 3.
            // Effect type 6 does the same for event 4.
            if (game.profile.itemSlots[1] > -1 && game.cards[game.profile.itemSlots[1]].effectType == 7)
            {
                stats.bonus = stats.bonus + game.cards[game.profile.itemSlots[1]].value;
                state.index = state.index + game.cards[game.profile.itemSlots[1]].value;
            }
        }
        else
        {
            if (event == 5)
            {
                stats.hits++;
                // Event 5 raises shield by less at higher ranks, from 10 at rank up to 20 down to
                // 5 above 80.
                frame = 5;

                if (state.rank < 21)
                {
                    state.shield += 10;
                }
                else if (state.rank < 41)
                {
                    state.shield += 8;
                }
                else if (state.rank < 61)
                {
                    state.shield += 7;
                }
                else if (state.rank < 81)
                {
                    state.shield += 6;
                }
                else
                {
                    state.shield += 5;
                }
            }
            else if (event == 4)
            {
                stats.hintCount++;

                if (state.rank < 21)
                {
                    stats.bonus += 5;
                    state.index += 5;
                }
                else if (state.rank < 41)
                {
                    stats.bonus += 6;
                    state.index += 6;
                }
                else if (state.rank < 61)
                {
                    stats.bonus += 7;
                    state.index += 7;
                }
                else if (state.rank < 81)
                {
                    stats.bonus += 8;
                    state.index += 8;
                }
                else
                {
                    stats.bonus += 10;
                    state.index += 10;
                }

                if (game.profile.itemSlots[1] > -1 && game.cards[game.profile.itemSlots[1]].effectType == 6)
                {
                    stats.bonus = stats.bonus + game.cards[game.profile.itemSlots[1]].value;
                    state.index = state.index + game.cards[game.profile.itemSlots[1]].value;
                }
            }

            // With gear 38, event 4 also counts toward the streak. Otherwise any event other than
            // 3 breaks the streak and resets rounds to -1.
            if (game.profile.equipped[0] == 38 && event == 4)
            {
                stats.aCount++;

                if (game.alive == 0)
                {
                    stats.rounds = 0;
                }
                else
                {
                    stats.rounds = 1;
                }

                if (stats.aCount > stats.combo)
                {
                    stats.combo = stats.aCount;
                }
            }
            else
            {
                stats.aCount = 0;
                stats.action = 0;
                stats.rounds = -1;
            }
        }

        // Shield never exceeds 100 after an event, and updateTimers treats any value above 99 as
        // game over.
        if (state.shield > 100)
        {
            state.shield = 100;
        }
    }
}
