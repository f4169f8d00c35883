/*
 * The start: shows the one GameCanvas and runs its thread.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Makes the one canvas and starts its loop thread, which ticks, paints and sleeps 100 ms a pass;
 * destroyApp stops it through the running flag.
 */
public class GameMIDlet extends MIDlet {

    GameCanvas canvas;

    protected void startApp() {
        // The null check keeps a second startApp call from building another canvas or starting
        // another thread.
        if (canvas == null) {
            canvas = new GameCanvas(this);
            Display.getDisplay(this).setCurrent(canvas);
            new Thread(canvas).start();
        }
    }

    protected void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        canvas.running = false;
    }
}
