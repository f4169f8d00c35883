/*
 * The one SaveData object; the dialogs draw their text through it.
 */
import javax.microedition.lcdui.Graphics;

public class SaveData {

    static SaveData instance;

    public static SaveData getInstance() {
        if (instance == null) {
            instance = new SaveData();
        }
        return instance;
    }

    public void drawText(Graphics g, String s, int x, int y, int anchor) {
        g.drawString(s, x, y, anchor);
    }
}
