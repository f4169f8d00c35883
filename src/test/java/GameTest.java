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

    @BeforeClass
    public static void start() {
        if (g == null) {
            org.microemu.app.Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system",
                    "--device", "org/microemu/device/large/device.xml", "GameMIDlet"});
            g = Image.createImage(240, 320).getGraphics();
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
        GameMIDlet midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
        assertNotNull(midlet.canvas);
        assertEquals(0, midlet.canvas.fadeTimer);
        GameCanvas c = new GameCanvas(midlet);
        run(c, 1);
        assertEquals(0, c.fadeTimer);
        assertNotNull(c.cell.titleBackground);
        assertNotNull(c.cell.charImages[0]);
        assertNotNull(c.cell.charImages[1]);
    }
}
