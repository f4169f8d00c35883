/*
 * Random numbers for the board, images loaded by folder and index from "/Resource/img/<folder>/<i>.png",
 * and colour and text on the shared GameCanvas.graphics.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Rng {

    static Random random = new Random();

    /**
     * A value from 0 to n - 1.
     */
    public static int nextInt(int n) {
        return random.nextInt(n);
    }

    /**
     * A value from min to max, both included.
     */
    public static int range(int min, int max) {
        return min + nextInt(max - min + 1);
    }

    public static int nextRange(int min, int max) {
        return range(min, max);
    }

    /**
     * Sets the colour from its red, green and blue values.
     */
    public static void setColor(int red, int green, int blue) {
        GameCanvas.graphics.setColor(red, green, blue);
    }

    public static Image loadImage(String folder, int index) {
        return Painter.loadImage(folder + "/" + index + ".png");
    }

    public static void loadImages(String folder, Image[] images) {
        for (int i = 0; i < images.length; i++) {
            images[i] = loadImage(folder, i);
        }
    }

    public static void setColor(int rgb) {
        GameCanvas.graphics.setColor(rgb);
    }

    /**
     * Style 2 is black text centred on x, for a light box; any other style is white text from x.
     */
    public static void drawString(String s, int x, int y, int style) {
        GameCanvas.graphics.setColor(style == 2 ? 0 : 0xffffff);
        GameCanvas.graphics.drawString(s, x, y, (style == 2 ? Graphics.HCENTER : Graphics.LEFT) | Graphics.TOP);
    }
}
