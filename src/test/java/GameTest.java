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

    static Graphics g;
    static GameMIDlet midlet;

    @BeforeClass
    public static void start() {
        if (g == null) {
            org.microemu.app.Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system",
                    "--device", "org/microemu/device/large/device.xml", "GameMIDlet"});
            g = Image.createImage(240, 320).getGraphics();
            midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
        }
    }

    static void run(GameCanvas c, int ticks) {
        for (int i = 0; i < ticks; i++) {
            c.tick();
            c.paint(g);
        }
    }

    static void press(GameCanvas c, int key) {
        c.keyPressed(key);
        run(c, 1);
    }

    @Test
    public void startShowsTheTitle() {
        assertNotNull(midlet.canvas);
        assertEquals(0, midlet.canvas.fadeTimer);
        GameCanvas c = new GameCanvas(midlet);
        run(c, 1);
        assertEquals(0, c.fadeTimer);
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
        GameCanvas c = title();
        press(c, -7);
        run(c, 85);
        assertEquals(5, c.fadeTimer);
        return c;
    }

    @Test
    public void soundKeyPlaysTheFirstTrackAndTheIntroHandsOver() {
        GameCanvas c = title();
        press(c, -6);
        assertEquals(1, c.player3.soundId);
        assertEquals(0, c.hud.currentTrack);
        assertNotNull(c.hud.players[5]);
        assertNull(c.cell.titleBackground);
        run(c, 53);
        assertEquals(0, c.fadeTimer);
        run(c, 1);
        assertEquals(4, c.fadeTimer);
        assertNull(c.cell.bgImage);
        assertNotNull(c.board.bars[0]);
    }

    @Test
    public void silentKeyStartsTheIntroWithoutSound() {
        GameCanvas c = title();
        press(c, -7);
        assertEquals(0, c.player3.soundId);
        assertEquals(41, c.cell.stateTimer);
        press(c, -6);
        assertEquals(0, c.player3.soundId);
    }

    @Test
    public void preRoundScreenStartsTheDrinkServiceAtTick30() {
        GameCanvas c = title();
        press(c, -7);
        run(c, 54);
        assertEquals(4, c.fadeTimer);
        run(c, 29);
        assertEquals(4, c.fadeTimer);
        run(c, 2);
        assertEquals(5, c.fadeTimer);
        assertEquals(1, c.alive);
        assertEquals(2, c.menuState);
    }

    @Test
    public void exitDialogGoesBackClosesOrQuits() {
        GameCanvas c = title();
        press(c, -5);
        assertEquals(8, c.fadeTimer);
        press(c, -7);
        assertEquals(1, c.cell.exitState);
        press(c, -6);
        assertEquals(0, c.fadeTimer);
        assertNull(c.cell.exitImage);
        Cell first = c.cell;
        press(c, -5);
        press(c, -6);
        assertEquals(0, c.fadeTimer);
        assertNotSame(first, c.cell);
        assertNotNull(c.cell.titleBackground);
        press(c, -5);
        press(c, -7);
        press(c, -7);
        assertFalse(midlet.canvas.running);
    }

    @Test
    public void subDialogResumesOrLeavesTheRound() {
        GameCanvas c = round();
        press(c, -7);
        assertEquals(9, c.fadeTimer);
        int timer = c.board.bonusTimer;
        press(c, -6);
        assertEquals(5, c.fadeTimer);
        assertEquals(timer, c.board.bonusTimer - 1);
        press(c, -7);
        press(c, -7);
        assertEquals(0, c.fadeTimer);
        assertNull(c.board.barImages[0]);
        assertNotNull(c.cell.titleBackground);
    }
}
