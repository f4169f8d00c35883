/*
 * Tests the game by driving canvases by hand: start launches GameMIDlet once in a headless
 * MicroEmulator and stops its canvas thread. Each test then builds its own GameCanvas on that
 * MIDlet. run copies one pass of the canvas thread (tick then paint) onto an off-screen image, and
 * press queues a key and runs one pass. The helpers chain: title, round and foodRound bring a
 * canvas to a screen, and pickWaiting, openRecipe, enter, pourOnMark and toKitchen play the board.
 * The MIDlet, the image and its Graphics are static and shared by every test.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Starts GameMIDlet once in MicroEmulator without a display, then drives a GameCanvas of the test's
 * own: keys, ticks and paints, as the canvas thread does.
 */
public class GameTest {

    /**
     * The same 240 by 320 size as the canvas's screen, so the pixels read back with getRGB sit
     * where the game draws.
     */
    static Image screen;
    static Graphics g;
    /**
     * Quitting from a test's canvas acts on this MIDlet's own canvas, so the exit test reads the
     * running flag here.
     */
    static GameMIDlet midlet;

    @BeforeClass
    public static void start() {
        // g doubles as the started flag, so the emulator is launched only once.
        if (g == null) {
            org.microemu.app.Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system",
                    "--device", "org/microemu/device/large/device.xml", "GameMIDlet"});
            screen = Image.createImage(240, 320);
            g = screen.getGraphics();
            midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
            // The tests paint on this thread; the MIDlet's own canvas thread would paint on the
            // shared GameCanvas.graphics meanwhile.
            midlet.canvas.running = false;
            // The stopped thread may still be inside a pass that sleeps 100 ms; 300 ms lets it
            // leave its loop.
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * repaint is never called, so each pass paints only on the test's image. paint on screen 0
     * calls enterPreRound once the intro has set screen 4, so a tick with no paint after it would
     * leave the pre-round images unloaded.
     */
    static void run(GameCanvas c, int ticks) {
        for (int i = 0; i < ticks; i++) {
            c.tick();
            c.paint(g);
        }
    }

    /**
     * keyPressed only queues the key. tick drains the queue before anything else, so the key takes
     * effect within this one pass.
     */
    static void press(GameCanvas c, int key) {
        c.keyPressed(key);
        run(c, 1);
    }

    @Test
    public void startShowsTheTitle() {
        assertNotNull(midlet.canvas);
        assertEquals(0, midlet.canvas.currentScreen);
        // The constructor ends in backToTitle, so a new canvas starts on screen 0 with a fresh
        // Cell.
        GameCanvas c = new GameCanvas(midlet);
        run(c, 1);
        assertEquals(0, c.currentScreen);
        assertNotNull(c.cell.titleBackground);
        assertNotNull(c.cell.charImages[0]);
        assertNotNull(c.cell.charImages[1]);
    }

    /**
     * A canvas of the test's own on the title, as the game starts.
     */
    static GameCanvas title() {
        GameCanvas c = new GameCanvas(midlet);
        run(c, 1);
        return c;
    }

    /**
     * From the title, without sound, through the intro and the pre-round screen into a round.
     */
    static GameCanvas round() {
        // -7 starts the intro without sound. Counting passes from the key press, the pre-round
        // screen appears by pass 55 and the round by pass 86: one pass for press plus 85.
        GameCanvas c = title();
        press(c, -7);
        run(c, 85);
        assertEquals(5, c.currentScreen);
        return c;
    }

    @Test
    public void soundKeyPlaysTheFirstTrackAndTheIntroHandsOver() {
        GameCanvas c = title();
        press(c, -6);
        assertEquals(1, c.player3.soundId);
        assertEquals(0, c.musicPlayer.currentTrack);
        assertNotNull(c.musicPlayer.players[5]);
        assertNull(c.cell.titleBackground);
        // Switches tracks away and back to check that playing track 0 again still leaves its
        // player loaded.
        c.musicPlayer.playTrack(1, false);
        c.musicPlayer.playTrack(0, false);
        assertNotNull(c.musicPlayer.players[0]);
        run(c, 14);
        assertEquals(55, c.cell.stateTimer);
        // 400 is Player.STARTED in the MMAPI, so the intro music is playing.
        assertEquals(400, c.cell.bgmPlayer.getState());
        run(c, 39);
        assertEquals(0, c.currentScreen);
        // This is the 55th pass after the key: 1 + 14 + 39 + 1. The intro image is gone and the
        // bars that enterPreRound loads are present.
        run(c, 1);
        assertEquals(4, c.currentScreen);
        assertNull(c.cell.bgImage);
        assertNotNull(c.board.bars[0]);
    }

    @Test
    public void silentKeyStartsTheIntroWithoutSound() {
        GameCanvas c = title();
        press(c, -7);
        assertEquals(0, c.player3.soundId);
        // Without sound the intro timer is at 41 after one pass. A later -6 neither turns sound on
        // nor makes a music player.
        assertEquals(41, c.cell.stateTimer);
        press(c, -6);
        assertEquals(0, c.player3.soundId);
        run(c, 13);
        assertNull(c.cell.bgmPlayer);
    }

    @Test
    public void preRoundScreenStartsTheDrinkServiceAtTick30() {
        GameCanvas c = title();
        press(c, -7);
        // Key press plus 54 passes reaches screen 4. Pass 84 is still screen 4, and pass 86 has
        // started the drink service: alive 1, menuState 2.
        run(c, 54);
        assertEquals(4, c.currentScreen);
        run(c, 29);
        assertEquals(4, c.currentScreen);
        run(c, 2);
        assertEquals(5, c.currentScreen);
        assertEquals(1, c.alive);
        assertEquals(2, c.menuState);
    }

    @Test
    public void exitDialogGoesBackClosesOrQuits() {
        GameCanvas c = title();
        // On the title, -5 opens the exit dialog only while the intro timer is under 40.
        press(c, -5);
        assertEquals(8, c.currentScreen);
        press(c, -7);
        assertEquals(1, c.cell.exitState);
        // Closing the dialog releases its images through releaseExitResources and returns to
        // screen 0 on the same Cell.
        press(c, -6);
        assertEquals(0, c.currentScreen);
        assertNull(c.cell.exitImage);
        Cell first = c.cell;
        press(c, -5);
        press(c, -6);
        assertEquals(0, c.currentScreen);
        // The other choice rebuilds the title: backToTitle made a new Cell, so the reference
        // differs.
        assertNotSame(first, c.cell);
        assertNotNull(c.cell.titleBackground);
        // The MIDlet's canvas thread already left its loop, so setting the flag back on starts
        // nothing. It only lets the test see quitting clear it.
        midlet.canvas.running = true;
        press(c, -5);
        press(c, -7);
        press(c, -7);
        assertFalse(midlet.canvas.running);
    }

    @Test
    public void subDialogResumesOrLeavesTheRound() {
        GameCanvas c = round();
        press(c, -7);
        assertEquals(9, c.currentScreen);
        // While screen 9 is up, tick skips the board, so bonusTimer stands still.
        int timer = c.board.bonusTimer;
        press(c, -6);
        assertEquals(5, c.currentScreen);
        // In one tick, handleKey returns to screen 5 first and the same tick then updates the
        // board once, hence one more than before.
        assertEquals(timer, c.board.bonusTimer - 1);
        press(c, -7);
        // Leaving sets screen 6. handleKey case 9 cleans the board up, and the same tick's check
        // for 6 calls backToTitle.
        press(c, -7);
        assertEquals(0, c.currentScreen);
        assertNull(c.board.barImages[0]);
        assertNotNull(c.cell.titleBackground);
    }

    @Test
    public void boardPaintsDoNotRepeatTheGameRolls() {
        GameCanvas c = round();
        int[][] rolls = new int[2][4];
        for (int[] after : rolls) {
            // If paint put the shared Random back to a fixed seed, both rows would hold the same
            // four values. The assertion needs them to differ.
            c.paint(g);
            for (int i = 0; i < after.length; i++) {
                // With 2^30 possible values each, all four matching by chance is not a practical
                // concern.
                after[i] = Rng.nextInt(1 << 30);
            }
        }
        assertFalse(java.util.Arrays.equals(rolls[0], rolls[1]));
    }

    /**
     * MIDP key codes for 1 to 9, *, 0 and #, one for each of a row's 12 columns in order. Column 0
     * takes 49 (1), column 9 takes 42 (*), and column 11 takes 35 (#).
     */
    static final int[] CELL_KEYS = {49, 50, 51, 52, 53, 54, 55, 56, 57, 42, 48, 35};

    /**
     * Runs until a customer waits, moves to its row and picks it with its keypad key; {row, column}.
     */
    static int[] pickWaiting(GameCanvas c) {
        int[] cell = null;
        while (cell == null) {
            run(c, 1);
            for (int r = 0; r < 3 && cell == null; r++) {
                for (int i = 0; i < 12 && cell == null; i++) {
                    // These tests treat state 1 as a customer waiting to be picked. The scan goes
                    // row by row, so the first such cell in that order is the one picked.
                    if (c.board.cells[r][i].state == 1) {
                        cell = new int[]{r, i};
                    }
                }
            }
        }
        while (c.board.activeRow < cell[0]) {
            // -4 raises activeRow by one and -3 lowers it, one row a pass, until it reaches the
            // customer's row.
            press(c, -4);
        }
        while (c.board.activeRow > cell[0]) {
            press(c, -3);
        }
        press(c, CELL_KEYS[cell[1]]);
        return cell;
    }

    /**
     * Types the digits on the keypad as the recipe screen lays it out.
     */
    static void enter(GameCanvas c, int[] digits) {
        for (int d : digits) {
            for (int k = 0; k < 9; k++) {
                // digitValues[k] is the digit the key 49 + k stands for; the mixing event shuffles
                // it. A digit found on no key is skipped.
                if (c.board.digitValues[k] == d) {
                    press(c, 49 + k);
                    break;
                }
            }
        }
    }

    /**
     * Picks a waiting customer and opens the recipe screen for its order; {row, column}.
     */
    static int[] openRecipe(GameCanvas c) {
        int[] cell = pickWaiting(c);
        // Fire on the picked customer opens its recipe screen, menuState 3.
        press(c, -5);
        assertEquals(3, c.menuState);
        return cell;
    }

    /**
     * Waits for the gauge to reach the order's mark, pours and returns the cell's grade.
     */
    static int pourOnMark(GameCanvas c, int[] cell) {
        // The gauge is 46 steps over elapsed 0 to 1000. With a drinkValues entry of 60:
        // 1000*60/100 = 600, then 46*600/1000 = 27, so mark = 19. The loop waits until elapsed
        // reaches 414, since 46*414/1000 = 19 and 46*413/1000 = 18.
        int mark = 46 - 46 * (1000 * c.board.drinkValues[c.board.state.phase] / 100) / 1000;
        while (46 * c.board.elapsed / 1000 < mark) {
            run(c, 1);
        }
        press(c, -5);
        // The cell's state after the pour serves as the grade: 3 good, 4 fair, 5 failed.
        return c.board.cells[cell[0]][cell[1]].state;
    }

    @Test
    public void drinkPouredOnTheMarkIsGradedByItsDigits() {
        GameCanvas c = round();
        int[] cell = openRecipe(c);
        // A copy, so the digits typed are the order as it stood when the screen opened.
        enter(c, c.board.recipeBuffer.clone());
        assertEquals(3, pourOnMark(c, cell));
        // Six passes let the graded customer clear and the board return to menuState 2.
        run(c, 6);
        assertEquals(2, c.menuState);
        cell = openRecipe(c);
        int[] r = c.board.recipeBuffer;
        // The smallest digit from 1 up that is not in the recipe. For recipe 1, 2, 3, 5 it is 4,
        // and four 4s match no place.
        int wrong = 1;
        while (wrong == r[0] || wrong == r[1] || wrong == r[2] || wrong == r[3]) {
            wrong++;
        }
        enter(c, new int[]{wrong, wrong, wrong, wrong});
        assertEquals(5, pourOnMark(c, cell));
    }

    @Test
    public void drinkInAnotherOrderIsFairAndHashDeletes() {
        GameCanvas c = round();
        int[] cell = openRecipe(c);
        int[] r = c.board.recipeBuffer.clone();
        enter(c, new int[]{r[0], r[1]});
        // # deletes the last digit typed, so the second place of counterBuffer is empty again.
        press(c, 35);
        assertEquals(0, c.board.counterBuffer[1]);
        // The result is r0 r1 r3 r2: the recipe with its last two digits swapped. If r2 equals r3
        // that is the recipe itself and grades 3; otherwise it grades 4.
        enter(c, new int[]{r[1], r[3], r[2]});
        assertEquals(r[2] == r[3] ? 3 : 4, pourOnMark(c, cell));
    }

    @Test
    public void lateDrinkAndWaitingCustomerFail() {
        GameCanvas c = round();
        int[] cell = openRecipe(c);
        enter(c, c.board.recipeBuffer.clone());
        // 51 passes without a pour leave the customer failed at 5.
        run(c, 51);
        assertEquals(5, c.board.cells[cell[0]][cell[1]].state);
        run(c, 6);
        int[] waiting = pickWaiting(c);
        GameBoard.Cell customer = c.board.cells[waiting[0]][waiting[1]];
        int shield = c.board.state.shield;
        // A picked customer waits at 6. Once it leaves that state on its own it is at 5, and the
        // failure shows as more anger (shield) or another counted hit.
        while (customer.state == 6) {
            run(c, 1);
        }
        assertEquals(5, customer.state);
        assertTrue(c.board.state.shield > shield || c.board.stats.hits > 0);
    }

    @Test
    public void serviceSwitchLeadsToTheFoodBoard() {
        GameCanvas c = round();
        while (c.board.blocked == 0) {
            run(c, 1);
        }
        // The switch comes at tick 600, spawnTable's service switch tick, through handleEvent 198
        // setting blocked. While blocked, the clock holds for the next 3 passes.
        assertEquals(600, c.board.bonusTimer);
        run(c, 3);
        assertEquals(600, c.board.bonusTimer);
        // Fire frees the character images, cleans the drink board up with 2 and goes to screen 7.
        press(c, -5);
        assertEquals(7, c.currentScreen);
        assertNull(c.board.barImages[0]);
        // On screen 7 the day is now 2, and key 52 leaves the screen where it is. -7 goes on into
        // the food service set up with alive 0.
        press(c, 52);
        assertEquals(7, c.currentScreen);
        assertEquals(2, c.profile.index);
        press(c, -7);
        assertEquals(5, c.currentScreen);
        assertEquals(0, c.alive);
        assertNotNull(c.board.cellImages[7]);
        run(c, 5);
        assertEquals(0, c.menuState);
    }

    /**
     * Through the drink service and the switch to the food board.
     */
    static GameCanvas foodRound() {
        GameCanvas c = round();
        while (c.board.blocked == 0) {
            run(c, 1);
        }
        press(c, -5);
        press(c, -7);
        assertEquals(0, c.alive);
        return c;
    }

    /**
     * Picks a waiting customer and goes to the kitchen; the slot of its dish.
     */
    static int toKitchen(GameCanvas c) {
        pickWaiting(c);
        // Right after the pick, state.phase is read as the slot of the order's dish.
        int dish = c.board.state.phase;
        press(c, -5);
        assertEquals(1, c.menuState);
        return dish;
    }

    @Test
    public void dishCookedInTheWindowIsServedWellAndTheSlotFrees() {
        GameCanvas c = foodRound();
        int dish = toKitchen(c);
        GameBoard.Cell slot = c.board.slots[dish];
        int row = c.board.state.cursor[0];
        int col = c.board.state.cursor[1];
        GameBoard.Cell corner = c.board.cells[0][0];
        // When the diner is not at 0,0, a second waiting diner is put there. This checks that its
        // wait (aValue) goes from 50 to 51 in the pass that starts the cooking, while the served
        // diner's wait is reset to 0.
        if (row != 0 || col != 0) {
            corner.state = 1;
            corner.fromCol = 1;
            corner.aValue = 50;
        }
        // Key 49 + dish (1 for slot 0) starts cooking: the slot and the diner both go to 2.
        press(c, 49 + dish);
        assertEquals(2, slot.state);
        assertEquals(2, c.board.cells[row][col].state);
        assertEquals(0, c.board.cells[row][col].aValue);
        if (row != 0 || col != 0) {
            assertEquals(51, corner.aValue);
        }
        // The dish's times sit at row dish + aValue*8, e.g. dish 2 at aValue 1 reads row 10. The
        // loop waits until progress passes times[0] + 4.
        int[] times = c.board.drink[dish + slot.aValue * 8];
        while (slot.byteValue <= times[0] + 4) {
            run(c, 1);
        }
        int money = c.board.state.index;
        // The same key takes the dish out: both go to 3, elseCount counts one served, and money
        // does not drop.
        press(c, 49 + dish);
        assertEquals(3, slot.state);
        assertEquals(3, c.board.cells[row][col].state);
        assertEquals(1, c.board.stats.elseCount);
        assertTrue(c.board.state.index >= money);
        // Eight passes later the slot and the table are free again (0).
        run(c, 8);
        assertEquals(0, slot.state);
        assertEquals(0, c.board.cells[row][col].state);
        press(c, -5);
        assertEquals(0, c.menuState);
    }

    @Test
    public void wrongDishEarlyDishAndHurry() {
        GameCanvas c = foodRound();
        // A diner picked before, still waiting at 0,0.
        GameBoard.Cell corner = c.board.cells[0][0];
        // State 6 with fromCol 1 stands for a diner picked earlier and still waiting.
        corner.state = 6;
        corner.fromCol = 1;
        int dish = toKitchen(c);
        GameBoard.Cell diner = c.board.cells[c.board.state.cursor[0]][c.board.state.cursor[1]];
        int delay = diner.delay;
        // dish % 8 + 1 always differs from dish, e.g. 0 gives 1 and 3 gives 4.
        int other = dish % 8 + 1;
        int fails = c.board.stats.hits;
        // Cooking the wrong slot fails it at once, state 5, and counts one more hit.
        press(c, 49 + other);
        assertEquals(5, c.board.slots[other].state);
        assertEquals(fails + 1, c.board.stats.hits);
        while (c.board.slots[other].state != 0) {
            run(c, 1);
        }
        // By the time the wrong slot clears, the served diner's delay is one higher. The earlier
        // diner still waits at 6 with delay 0.
        assertEquals(delay + 1, diner.delay);
        assertEquals(6, corner.state);
        assertEquals(0, corner.delay);
        press(c, -5);
        dish = toKitchen(c);
        GameBoard.Cell slot = c.board.slots[dish];
        press(c, 49 + dish);
        int progress = slot.byteValue;
        // One pass with # adds 2 to the cooking progress.
        press(c, 35);
        assertEquals(progress + 2, slot.byteValue);
        // Taking the dish out this early fails it too: state 5 and a second hit.
        press(c, 49 + dish);
        assertEquals(5, slot.state);
        assertEquals(fails + 2, c.board.stats.hits);
    }

    @Test
    public void waitingDinerTimesOut() {
        GameCanvas c = foodRound();
        int[] cell = pickWaiting(c);
        GameBoard.Cell diner = c.board.cells[cell[0]][cell[1]];
        while (diner.state == 6) {
            run(c, 1);
        }
        assertEquals(5, diner.state);
        // Left alone, a picked diner ends at 5 and its fromCol is cleared to 0.
        assertEquals(0, diner.fromCol);
    }

    @Test
    public void theDayGoesOnIntoTheFoodServiceAndEndsAtItsLengthWithItsScore() {
        GameCanvas c = round();
        int[] cell = openRecipe(c);
        enter(c, c.board.recipeBuffer.clone());
        assertEquals(3, pourOnMark(c, cell));
        while (c.board.blocked == 0) {
            run(c, 1);
        }
        GameBoard b = c.board;
        int clock = b.bonusTimer;
        int money = b.state.index;
        int anger = b.state.shield;
        int fails = b.stats.hits;
        // The graded drink made money above 0, so the carry-over check below is not a check of a
        // zero.
        assertTrue(money > 0);
        press(c, -5);
        press(c, -7);
        assertEquals(0, c.alive);
        // handleKey case 7 restores the saved clock, and the same tick's board update adds one.
        // Money, anger and hits come through unchanged.
        assertEquals(clock + 1, b.bonusTimer);
        assertEquals(money, b.state.index);
        assertEquals(anger, b.state.shield);
        assertEquals(fails, b.stats.hits);
        // The served drink still counts because case 7 puts the saved Stats back after setup.
        assertEquals(1, b.stats.elseCount);
        // Three ticks before the day's length baseY. player.kills 1 marks the message box that
        // handleEvent opens.
        b.bonusTimer = b.baseY - 3;
        while (c.player.kills == 0) {
            run(c, 1);
        }
        int timer = b.bonusTimer;
        run(c, 5);
        // The open box stops the board: the clock holds for 5 passes.
        assertEquals(timer, b.bonusTimer);
        press(c, -5);
        // Fire closes the box and that pass's update reaches baseY.
        assertEquals(b.baseY, b.bonusTimer);
        Cell title = c.cell;
        run(c, 2);
        assertEquals(0, c.currentScreen);
        // Two passes end the round and rebuild the title with a new Cell.
        assertNotSame(title, c.cell);
        GameBoard.Stats st = b.stats;
        assertTrue(st.elseCount >= 1 && st.hits >= fails);
        // best is (hints*5 + served*10 + combo*100 - hits*10) times the day. With 2 served, 1 hit,
        // no hints or combo on day 2: (20 - 10) * 2 = 20.
        assertEquals((st.hintCount * 5 + st.elseCount * 10 + st.combo * 100 - st.hits * 10) * c.profile.index, st.best);
        assertNull(b.foodImages[0]);
    }

    @Test
    public void restRefillsEnergyAndReturnsToTheBoard() {
        GameCanvas c = round();
        // Energy 0 sends the board into rest, menuState 4, with the bunk images loaded.
        c.board.state.level = 0;
        run(c, 1);
        assertEquals(4, c.menuState);
        assertNotNull(c.bunkImages[0]);
        press(c, -5);
        // Fire does not cut the rest short.
        assertEquals(4, c.menuState);
        while (c.menuState == 4) {
            run(c, 1);
        }
        assertEquals(2, c.menuState);
        // The rest ends back at 2 with energy (level) refilled to state.gold and the bunk images
        // freed.
        assertEquals(c.board.state.gold, c.board.state.level);
        assertNull(c.bunkImages[0]);
    }

    @Test
    public void randomEventsFollowTheirChances() {
        GameCanvas c = round();
        // The two event chances in percent: 100 forces one, 0 rules the other out.
        c.board.state.targets[0] = 100;
        c.board.state.targets[1] = 0;
        c.profile.upgrades[0][1] = 20;
        while (c.board.bonusTimer < 301) {
            run(c, 1);
        }
        // With upgrades[0][1] at 20, the first event does not start even at 100 percent: mode is
        // still 0 past tick 300.
        assertEquals(0, c.board.state.mode);
        c = round();
        c.board.state.targets[0] = 0;
        c.board.state.targets[1] = 100;
        while (c.menuState != 5) {
            run(c, 1);
        }
        // The event comes at tick 300. The second event is mode 2, which shuffles the keypad; its
        // digits still sum to 1 + 2 + ... + 9 = 45.
        assertEquals(300, c.board.bonusTimer);
        assertEquals(2, c.board.state.mode);
        int sum = 0;
        for (int i = 0; i < 9; i++) {
            sum += c.board.digitValues[i];
        }
        assertEquals(45, sum);
        while (c.menuState == 5) {
            run(c, 1);
        }
        assertEquals(2, c.menuState);
        while (c.board.bonusTimer < 600) {
            run(c, 1);
        }
        // By the switch tick 600 the keypad is back to 1 to 9 in order.
        for (int i = 0; i < 9; i++) {
            assertEquals(i + 1, c.board.digitValues[i]);
        }
        // The other event's result shows its face from step 7 on, here an opaque white one.
        c = round();
        c.board.state.targets[0] = 100;
        c.board.state.targets[1] = 0;
        while (c.menuState != 5) {
            run(c, 1);
        }
        assertEquals(1, c.board.state.mode);
        // A mutable Image.createImage is filled white. Once this face is drawn, the pixel at
        // 100,150 reads opaque white, 0xffffffff.
        c.board.faceImages[4] = Image.createImage(194, 129);
        run(c, 16 - c.frame2);
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, 100, 150, 1, 1);
        assertEquals(0xffffffff, pixel[0]);
    }

    @Test
    public void petSendsTheWaitingCustomersAwayAndIsUsedUp() {
        GameCanvas c = round();
        // Inventory place 0 holds the starting pet with 1 use left, and place 1 holds item 12 with
        // 2.
        c.slotIds[1] = 12;
        c.itemCounts[1] = 2;
        c.profile.count[4] = 1;
        c.itemCounts[0] = 1;
        pickWaiting(c);
        // -1 with a customer waiting calls the pet: menuState 6 with the pet images in
        // bubbleImages.
        press(c, -1);
        assertEquals(6, c.menuState);
        assertNotNull(c.bubbleImages[0]);
        while (c.menuState == 6) {
            run(c, 1);
        }
        assertEquals(2, c.menuState);
        for (int r = 0; r < 3; r++) {
            for (int i = 0; i < 12; i++) {
                assertTrue(c.board.cells[r][i].state != 1 && c.board.cells[r][i].state != 6);
            }
        }
        assertEquals(2, c.board.state.kills);
        // The pet is used up: its profile entries go to -1 and count[4] to 0. Item 12 moves up to
        // place 0 with its 2, and place 1 is empty.
        assertEquals(-1, c.profile.itemSlots[3]);
        assertEquals(-1, c.profile.count[3]);
        assertEquals(0, c.profile.count[4]);
        assertEquals(12, c.slotIds[0]);
        assertEquals(2, c.itemCounts[0]);
        assertEquals(-1, c.slotIds[1]);
        // With no pet left, -1 leaves the board at 2.
        press(c, -1);
        assertEquals(2, c.menuState);
    }

    @Test
    public void fullAngerEndsTheRoundAfterTheGameOverScreen() {
        GameCanvas c = round();
        // Full anger: menuState 7 and the game-over images. tick counts commandCount down, so the
        // round is still on after 20 passes and ends with the title within 2 more.
        c.board.state.shield = 100;
        run(c, 1);
        assertEquals(7, c.menuState);
        assertNotNull(c.gameOverImages[0]);
        run(c, 19);
        assertEquals(5, c.currentScreen);
        run(c, 2);
        assertEquals(0, c.currentScreen);
    }

    @Test
    public void rewardsAndAngerFollowTheRankBands() {
        GameCanvas c = round();
        // Each row is rank, event 3's reward, event 4's extra and event 5's anger. Rank 60, for
        // example, gives +14, then +7 more (21 in all), and anger 50 to 57. Ranks 20 and 21, and
        // 80 and 81, fall in different bands.
        int[][] bands = {{20, 10, 5, 10}, {21, 12, 6, 8}, {60, 14, 7, 7}, {80, 16, 8, 6}, {81, 20, 10, 5}};
        for (int[] band : bands) {
            c.board.state.rank = band[0];
            int money = c.board.state.index;
            c.board.applyEvent(3);
            assertEquals(band[1], c.board.state.index - money);
            c.board.applyEvent(4);
            assertEquals(band[1] + band[2], c.board.state.index - money);
            c.board.state.shield = 50;
            c.board.applyEvent(5);
            assertEquals(50 + band[3], c.board.state.shield);
        }
        // Rank stays 81, so event 5 adds 5: 95 becomes exactly 100, and aCount stays 0.
        c.board.state.shield = 95;
        c.board.applyEvent(5);
        assertEquals(100, c.board.state.shield);
        assertEquals(0, c.board.stats.aCount);
    }

    @Test
    public void debugSettingTurnsTheSoftKeysIntoCheatsAndDrawsTheOverlays() {
        // The constructor reads the property, so it is cleared once round() has built the canvas.
        // finally keeps it out of the other tests even if round() fails.
        System.setProperty("game.debug", "true");
        GameCanvas c;
        try {
            c = round();
        } finally {
            System.clearProperty("game.debug");
        }
        assertTrue(c.debugMode && c.debugBoost);
        int shield = c.board.state.shield;
        // With debugMode, -7 skips the sub dialog: the screen stays 5 and anger goes up by one.
        press(c, -7);
        assertEquals(5, c.currentScreen);
        assertEquals(shield + 1, c.board.state.shield);
        int level = c.board.gameState;
        run(c, 2);
        // gameState climbs by 2 over 2 passes, and -2 sets the clock to 591, nine ticks before the
        // switch at 600.
        assertEquals(level + 2, c.board.gameState);
        press(c, -2);
        assertEquals(591, c.board.bonusTimer);
    }
}
