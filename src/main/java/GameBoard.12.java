/*
 * Holds the state of a grid of cells and draws one frame of the game screen from it. paintGame
 * draws the background first, then a 3x3 grid of tile sprites picked by timers and counterBuffer.
 * Unless game.screen is 4, it goes on to draw the row of held pieces, the bonus bar, the charge
 * gauge and badges, each chosen by the kind and level of the cell that state.position points at.
 * That cell must exist before painting, since new Cell[3][12] starts with every entry null. Cell
 * and PlayerState are mutable records whose reset methods zero every field but keep their arrays.
 */
import javax.microedition.lcdui.Image;

public class GameBoard {
    GameCanvas game;
    int frameWidths[] = {61, 61, 61, 60, 60, 60};
    int layoutTable[][] = {{9, 14, 16, 9, 14, 16, 4, 9, 12, 4, 10, 13}, {9, 14, 16, 9, 14, 16, 4, 9, 12, 4, 10, 13},
            {9, 14, 16, 9, 14, 16, 4, 9, 12, 4, 10, 13}};
    PlayerState state = new PlayerState();
    /**
     * Indexed as cells[state.position[0]][state.position[1]], so position[0] must stay in 0..2 and
     * position[1] in 0..11.
     */
    Cell cells[][] = new Cell[3][12];
    /**
     * Four slots, where 0 means empty; a value v above 0 selects sprite column (v-1)*25 in
     * boardImages[1].
     */
    int held[] = new int[4];
    int bonusTimer;
    int charge;
    /**
     * One entry per grid tile, laid out row-major as j*3+i; a value v selects sprite column
     * (v-1)*25, so v starts at 1.
     */
    int timers[] = new int[9];
    int animIndex[] = new int[4];
    int frame;
    int tick;
    Image pieceImages[] = new Image[12];
    Image barImages[] = new Image[23];
    Image boardImages[] = new Image[13];
    Image hudImages[] = new Image[38];
    Image effectImages[] = new Image[8];
    int thresholds[] = {20, 25, 30};
    /**
     * Both markerPercent and candy_color are indexed by state.byteTimer, so it must stay within
     * their 18 entries.
     */
    int markerPercent[] = {0, 10, 10, 50, 10, 10, 10, 30, 30, 30, 10, 30, 30, 30, 30, 50, 30, 50};
    int candy_color[] = {5, 3, 3, 0, 0, 1, 2, 0, 1, 2, 4, 4, 0, 1, 2, 3, 4, 4};
    /**
     * Per-tile overlay values; any value above 0 is drawn using frame column (v-2)*31, so 2
     * selects the first frame.
     */
    int counterBuffer[] = new int[9];

    void paintGame() {
        int delta_x = 30;
        int delta_y = 57;
        int yy2 = 78;
        int n = 238;
        int i_dx = 27;
        int j_i_y_step = 187;
        int yy11 = game.originX + 58;
        int yy21 = game.originY + 60;
        int dy = 50;
        int j_i_y_step2 = 42;
        int yy3 = 35;
        int yy4 = 223;
        int yy5 = 230;
        int yy6 = 189;
        int yy7 = 175;
        int yy8 = 0;
        int yy9 = 221;
        int yy10 = 171;
        int yy10_y = 81;
        int yy12 = 172;
        int yy13 = 127;
        int j = 0;
        int i = 0;
        // The background goes first because every later draw paints over it.
        paintC.drawImage(boardImages[0], 0, 0);
        for (j = 0; j < 3; j++) {
            for (i = 0; i < 3; i++) {
                // Tile (i, j) sits at x=30+50i, y=57+42j; for example i=2, j=1 reads timers[5] and
                // draws at (130, 99).
                paintC.drawRegion(delta_x + i * dy, delta_y + j * j_i_y_step2, boardImages[1], (timers[j * 3 + i] - 1) * 25, 0, 25, 23);
                paintC.drawRegion(yy11 + i * dy, yy21 + j * j_i_y_step2, boardImages[12], yy8 + (i + j * 3) * 8, 0, 8, 8);
                if (counterBuffer[j * 3 + i] > 0)
                    paintC.drawRegion(i_dx + i * dy, 54 + j * j_i_y_step2, boardImages[5], (counterBuffer[j * 3 + i] - 2) * 31, 0, 31, 29);
            }
        }
        if (state.mode == 1)
            paintC.drawFrame(game.originX + 57, game.originY + 48, 145, 122, 6);
        // On screen 4 only the grid is shown, and the whole HUD below is skipped.
        if (game.screen == 4)
            return;
        for (i = 0; i < 4; i++) {
            // Four slots are spaced 35 pixels apart from x=78, with a separator after each of the
            // first three.
            paintC.drawRegion(yy2 + i * yy3, n, boardImages[1], (animIndex[i] - 1) * 25, 0, 25, 23);
            if (i != 3)
                paintC.drawImage(boardImages[2], yy2 + 28 + i * yy3, n + 9);
        }
        paintC.drawImage(hudImages[12], yy8, yy9);
        paintC.drawRegion(yy8 + 8, yy9 + 9, boardImages[3], 0, (state.byteTimer - 1) * 27, 37, 27);
        paintC.drawImage(barImages[6], yy4, yy5);
        // The bar is 30 pixels tall at full scale, and its full value is 100+10*levels[1][2]; with
        // levels[1][2]=2 and bonusTimer=60, k=1800/120=15 rows.
        int k = 30 * bonusTimer / (100 + game.profile.levels[1][2] * 10);
        // The bar is drawn as one-pixel rows, rising from y=261 as j grows.
        for (j = 0; j < k; j++)
            paintC.drawImage(barImages[8], yy4 + 2, yy5 + 1 + 30 - j);
        if (cells[state.position[0]][state.position[1]].kind == 2 && held[3] > 0) {
            // gauge fill and marker position, both scaled to a 46 pixel high bar
            int l = 46 * charge / 1000;
            // The marker offset uses the same 46-pixel scale; with a percent of 30 this gives
            // 1000*30/100=300, then 46*300/1000=13.
            int i1 = 46 * (1000 * markerPercent[state.byteTimer] / 100) / 1000;
            // Level 3 uses column 180, the same column candy_color value 5 gives.
            if (cells[state.position[0]][state.position[1]].level == 3)
                paintC.drawRegion(yy6, yy7 - l + 46, boardImages[8], 180, 46 - l, 36, l);
            else
                paintC.drawRegion(yy6, yy7 - l + 46, boardImages[8], candy_color[state.byteTimer] * 36, 46 - l, 36, l);
            // The two markers bracket the offset i1, and each step of levels[1][4] pushes them 2
            // pixels further apart.
            paintC.drawImage(boardImages[9], (yy6 - 5) + 0, (yy7 + i1) - 5 - game.profile.levels[1][4] * 2);
            paintC.drawImage(boardImages[9], (yy6 - 5) + 0, yy7 + i1 + 3 + game.profile.levels[1][4] * 2);
        }
        for (i = 0; i < 4; i++)
            if (held[i] > 0) {
                paintC.drawImage(boardImages[6], (i_dx - 3 + 0) + i * yy3, j_i_y_step - 3);
                paintC.drawRegion(i_dx + i * yy3, j_i_y_step, boardImages[1], (held[i] - 1) * 25, 0, 25, 23);
            }
        if (held[0] != 0) {
            // Cycles through a three-frame animation as bonusTimer counts.
            int byte1 = bonusTimer % 3;
            paintC.drawRegion(yy10, yy10_y, boardImages[4], byte1 * 69, 0, 69, 42);
        }
        if (charge > 0 && cells[state.position[0]][state.position[1]].kind == 2) {
            // Below thresholds[0] (20) the first 61-pixel frame is drawn, and from 20 on the
            // second.
            if (charge < thresholds[0])
                paintC.drawRegion(yy12, yy13, boardImages[7], 0, 0, 61, 42);
            else
                paintC.drawRegion(yy12, yy13, boardImages[7], 61, 0, 61, 42);
        }
        // Badges exist only for kinds 3, 4 and 5; levels below 2 use source column 0, higher
        // levels column 38, and kind 5 takes the lower 28-pixel row.
        if (cells[state.position[0]][state.position[1]].kind == 5 || cells[state.position[0]][state.position[1]].kind == 4 || cells[state.position[0]][state.position[1]].kind == 3) {
            if (cells[state.position[0]][state.position[1]].level < 2) {
                if (cells[state.position[0]][state.position[1]].kind == 5)
                    paintC.drawRegion(187, 188, hudImages[16], 0, 28, 38, 28);
                else
                    paintC.drawRegion(187, 188, hudImages[16], 0, 0, 38, 28);
                // The icon row is (kind-3)*26, giving 0, 26 and 52 for kinds 3, 4 and 5.
                paintC.drawRegion(185, 190, hudImages[4], 0, (cells[state.position[0]][state.position[1]].kind - 3) * 26, 42, 26);
            } else {
                if (cells[state.position[0]][state.position[1]].kind == 5)
                    paintC.drawRegion(187, 188, hudImages[16], 38, 28, 38, 28);
                else
                    paintC.drawRegion(187, 188, hudImages[16], 38, 0, 38, 28);
                paintC.drawRegion(185, 190, hudImages[4], 0, (cells[state.position[0]][state.position[1]].kind - 3) * 26, 42, 26);
            }
        }
    }

    /**
     * One board square; copyFrom copies the offset values into this cell's own array, so the two
     * cells never share it.
     */
    class Cell {

        int color;
        int kind;
        int offset[];
        int fall;
        int delay;
        int mark;
        int bonus;
        int level;

        public void reset() {
            color = 0;
            kind = 0;
            offset[0] = 0;
            offset[1] = 0;
            fall = 0;
            delay = 0;
            mark = 0;
            bonus = 0;
            level = 0;
        }

        public void copyFrom(Cell cell) {
            color = cell.color;
            kind = cell.kind;
            offset[0] = cell.offset[0];
            offset[1] = cell.offset[1];
            fall = cell.fall;
            delay = cell.delay;
            mark = cell.mark;
            bonus = cell.bonus;
            level = cell.level;
        }

        Cell() {
            // The array is allocated here because reset and copyFrom write into its two slots
            // without creating it.
            offset = new int[2];
        }
    }

    /**
     * Per-player game state; reset zeroes all values in place, so the arrays made in the
     * constructor stay the same objects.
     */
    class PlayerState {

        int health;
        int phase;
        int subPhase;
        int stageLevel;
        int lives;
        int score;
        int combo;
        int streak;
        int level;
        int gold;
        int rank;
        int bonus;
        int moves;
        int target;
        int byteTimer;
        int position[];
        int slots[];
        int selection1;
        int previous[];
        int selected[];
        int mode;
        int timer;
        int count;
        int step;

        public void reset() {
            health = 0;
            phase = 0;
            subPhase = 0;
            stageLevel = 0;
            lives = 0;
            score = 0;
            combo = 0;
            streak = 0;
            level = 0;
            gold = 0;
            rank = 0;
            bonus = 0;
            moves = 0;
            target = 0;
            byteTimer = 0;
            position[0] = 0;
            position[1] = 0;
            slots[0] = 0;
            slots[1] = 0;
            slots[2] = 0;
            slots[3] = 0;
            slots[4] = 0;
            slots[5] = 0;
            slots[6] = 0;
            slots[7] = 0;
            slots[8] = 0;
            selection1 = 0;
            previous[0] = 0;
            previous[1] = 0;
            selected[0] = 0;
            selected[1] = 0;
            mode = 0;
            timer = 0;
            count = 0;
            step = 0;
        }

        PlayerState() {
            position = new int[2];
            // Nine slots, matching the nine writes in reset.
            slots = new int[9];
            previous = new int[2];
            selected = new int[2];
        }
    }

    /**
     * A set of counters that reset returns to zero.
     */
    class Stats {

        int swaps;
        int matches;
        int rewards;
        int activeGems;
        int chains;
        int hiddenGems;
        int step;
        int score1;
        int bonusCount;
        int left;
        int leftMax;


        public void reset() {
            swaps = 0;
            matches = 0;
            rewards = 0;
            activeGems = 0;
            chains = 0;
            hiddenGems = 0;
            step = 0;
            score1 = 0;
            bonusCount = 0;
            left = 0;
            leftMax = 0;
        }
    }
}
