/*
 * Runs the title screen, a short countdown intro, and two confirmation dialogs for a 240x320
 * canvas, loading and dropping image sets around each phase. A key press on the title screen calls
 * releaseTitle and loadResources and jumps stateTimer to 40. After that, each paintIntro call
 * advances stateTimer through digit, spinner and digit frames, then hands control back to the
 * canvas by setting canvas.currentScreen and loading images for it. The exit and sub dialogs read
 * images filled by loadExitResources and report their outcome through canvas.currentScreen,
 * canvas.active or MIDlet destruction. The constructor builds one MIDI player that playSound
 * starts and stopSound closes.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class Cell {

    GameCanvas canvas;

    Image titleBackground;
    /**
     * Screen size is fixed here rather than read from the canvas, and every centred or
     * corner-anchored draw in this class is computed from these two values.
     */
    int screenWidth = 240;
    int screenHeight = 320;

    /**
     * Frame counter for paintIntro: below 40 the title shows; from 40 it is incremented once per
     * paint and picks the intro phase.
     */
    public int stateTimer = 0;
    /**
     * Gate for onKeyPressed; paintIntro clears it on the first countdown frame, so title keys are
     * ignored after the intro starts.
     */
    boolean active = true;

    /**
     * Evaluated once at field initialisation, giving (120, 160), so changing screenWidth or
     * screenHeight later would not move the centre.
     */
    int centerX = screenWidth / 2;
    int centerY = screenHeight / 2;

    Image bgImage;

    Image[] digitImages;
    Image[] spinnerImages;

    Image[] charImages = new Image[2];

    /**
     * Indexes into spinnerImages for the three slots; starting at 0, 1, 2 and each advancing mod 3
     * keeps the three slots always showing different frames.
     */
    int spinPhase0 = 0;
    int spinPhase1 = 1;
    int spinPhase2 = 2;

    final static int STATE_IDLE = 0;
    final static int STATE_ACTIVE = 1;

    /**
     * Exit dialog phase, STATE_IDLE (first prompt) or STATE_ACTIVE (second prompt), advanced only
     * by handleExitKey.
     */
    int exitState;

    int subState;

    Image exitImage;
    Image[] buttonImages;

    int selectedIndex = 0;

    int loadStatus;

    Player bgmPlayer = null;

    /**
     * Creating the player here means bgmPlayer is non-null only until the first stopSound, because
     * nothing else in this class calls initPlayer.
     */
    public Cell(GameCanvas mainCanvas) {
        canvas = mainCanvas;
        initPlayer();
    }

    /**
     * Both handled keys take the same path, dropping title images, loading intro images and
     * jumping to frame 40; they differ only in the soundId stored on player3 and the extra
     * playTrack call for -6.
     */
    void onKeyPressed(int keyCode) {
        if (active) {
            if (keyCode == -6) {
                System.out.println("kyeCode1111111111111===============" + keyCode);
                canvas.musicPlayer.loadAllTracks();
                canvas.player3.soundId = 1;
                canvas.musicPlayer.playTrack(0, false);
                releaseTitle();
                loadResources();
                // Setting 40 skips the rest of the title phase, so the next paintIntro call enters
                // the countdown branch.
                stateTimer = 40;
                canvas.player3.yPos = 100;
            } else if (keyCode == -7) {
                canvas.musicPlayer.loadAllTracks();
                canvas.player3.soundId = 0;
                releaseTitle();
                loadResources();
                stateTimer = 40;
                canvas.player3.yPos = 100;
            }
        }
    }

    public void paintIntro(Graphics g) {
        // Title phase: paintBackground needs titleBackground and paintCharacters needs charImages,
        // so loadTitleResources must have run first.
        if (stateTimer < 40) {
            paintBackground(g);
            paintCharacters(g);
        } else {
            // stateTimer is incremented before the range checks, so the first countdown frame
            // after a key press is 41.
            active = false;
            stateTimer++;

            g.drawImage(bgImage, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);

            // Frames 41–54 draw digits 0, 1 and 2 side by side, offset from the centre by each
            // image's width, 12 pixels below centre.
            if (stateTimer < 55) {
                g.drawImage(digitImages[0], centerX - digitImages[0].getWidth() - 2,
                        centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(digitImages[1], centerX + 2, centerY + 12,
                        Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(digitImages[2], centerX + digitImages[2].getWidth() + 6,
                        centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
            } else if (stateTimer < 75) {
                // Sound is requested once, on exactly frame 55, and playSound starts the MIDI only
                // for soundId 1 (sound on); any other value stops it.
                if (stateTimer == 55) {
                    playSound(canvas.player3.soundId);
                }
                // All three slots use spinnerImages[0]'s width for spacing, so the spinner frames
                // are laid out as if equal in width.
                g.drawImage(spinnerImages[spinPhase0], centerX - spinnerImages[0].getWidth() - 2,
                        centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(spinnerImages[spinPhase1], centerX + 2,
                        centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(spinnerImages[spinPhase2], centerX + spinnerImages[0].getWidth() + 6,
                        centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
                // After drawing, each slot moves to the next frame, e.g. (0,1,2) becomes (1,2,0),
                // so the spinner rotates once every three paints during frames 55–74.
                spinPhase0 = (spinPhase0 + 1) % 3;
                if (spinPhase0 == 0) {
                    spinPhase0 = 0;
                }
                spinPhase1 = (spinPhase1 + 1) % 3;
                if (spinPhase1 == 0) {
                    spinPhase1 = 0;
                }
                spinPhase2 = (spinPhase2 + 1) % 3;
                if (spinPhase2 == 0) {
                    spinPhase2 = 0;
                }
            } else if (stateTimer < 95) {
                // Frames 75–94 show digits 3, 0 and 4; the left image sits 3 pixels further left
                // than in the first digit phase (−20 + 17).
                g.drawImage(digitImages[3], (centerX - digitImages[3].getWidth() - 20) + 17,
                        centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(digitImages[0], centerX + 2, centerY + 12,
                        Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(digitImages[4], centerX + digitImages[4].getWidth() + 7,
                        centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                // From frame 95 the intro images and sound are released and the canvas gets
                // currentScreen 4; button images load only if not yet present, while title arrow
                // images load on every call.
                releaseResources();
                stopSound();
                canvas.currentScreen = 4;
                canvas.animTick2 = 0;
                if (canvas.buttonImages2[0] == null) {
                    Rng.loadImages("button", canvas.buttonImages2);
                }
                Rng.loadImages("title", canvas.arrowImages);
            }
        }

    }

    public void paintCharacters(Graphics g) {
        // Anchor 0x14 is TOP|LEFT, so subtracting half the width centres each image horizontally;
        // the images sit 55 and 100 pixels above the bottom.
        g.drawImage(charImages[0], centerX - charImages[0].getWidth() / 2,
                screenHeight - 55, 0x14);
        g.drawImage(charImages[1], centerX - charImages[1].getWidth() / 2,
                screenHeight - 100, 0x14);
    }

    /**
     * Any load failure is swallowed, leaving the affected images null, and stateTimer is reset to
     * 0 in every case so the title phase restarts.
     */
    public void loadTitleResources() {
        try {
            titleBackground = Image.createImage("/Resource/img/title/2.png");
            for (int i = 0; i < 2; i++) {
                charImages[i] = loadImage("s".concat(String.valueOf(String.valueOf(i))));
            }
        } catch (Exception e) {
        }
        stateTimer = 0;
    }

    public void releaseTitle() {
        titleBackground = null;
        charImages = null;
    }

    /**
     * Names map to "/Resource/img/logo/<name>.png"; a missing file prints a message and returns
     * null, so callers must cope with null images.
     */
    public Image loadImage(String name) {
        Image img = null;
        try {
            img = Image.createImage("/Resource/img/logo/".concat(String.valueOf(String.valueOf(name))).concat(".png"));
        } catch (Exception e) {
            System.out.println("load_Image:".concat(String.valueOf(String.valueOf(name))).concat(" don't exist!"));
            img = null;
        }
        return img;
    }

    /**
     * Reads exitImage and buttonImages, so loadExitResources must run before this and
     * releaseExitResources must not run while it is shown.
     */
    public void paintExitDialog(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        switch (exitState) {
            case STATE_IDLE:
                g.setColor(0xffffff);
                SaveData.getInstance().drawText(g, "确认退出", screenWidth / 2, screenHeight / 2 - 10, Graphics.HCENTER | Graphics.TOP);
                // Buttons 0 and 1 go to the bottom-left and bottom-right corners in the first
                // prompt; the second prompt uses 3 on the left and 2 on the right.
                g.drawImage(buttonImages[0], 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
                g.drawImage(buttonImages[1], screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                break;
            case STATE_ACTIVE:
                System.out.println("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm");
                g.drawImage(exitImage, screenWidth / 2, screenHeight / 2,
                        Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(buttonImages[3], 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
                g.drawImage(buttonImages[2], screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                break;
        }
    }

    /**
     * Key -7 confirms in two steps (first prompt to second, then app shutdown); key -6 leaves via
     * canvas.currentScreen 6 from the first prompt or clears canvas.active from the second.
     */
    public void handleExitKey(int keyCode) {
        switch (keyCode) {
            case -7:
                System.out.println("m_nNetWorkScreenmmmmmmmmmmmm" + exitState);
                switch (exitState) {
                    case STATE_IDLE:
                        exitState = 1;
                        break;
                    case STATE_ACTIVE:
                        // destroyApp(true) runs the MIDlet's own cleanup before notifyDestroyed
                        // tells the platform the MIDlet has ended.
                        canvas.midlet.destroyApp(true);
                        canvas.midlet.notifyDestroyed();
                        break;
                }
                break;
            case -6:
                switch (exitState) {
                    case STATE_IDLE:
                        canvas.currentScreen = 6;
                        break;
                    case STATE_ACTIVE:
                        canvas.active = false;
                        break;
                }
                break;
        }
    }

    /**
     * Loads "exit" plus buttons "00" to "03" from the logo folder; a missing file leaves that slot
     * null and the dialogs would pass null to drawImage.
     */
    public void loadExitResources() {
        exitImage = loadImage("exit");
        buttonImages = new Image[4];
        for (int i = 0; i < 4; i++) {
            buttonImages[i] = loadImage("0".concat(String.valueOf(String.valueOf(i))));
        }
    }

    public void releaseExitResources() {
        exitImage = null;
        buttonImages = null;
    }

    /**
     * Intro images come from logo names "bg", "0"–"4" (digits) and "5"–"7" (spinner frames);
     * loadStatus is reset to 0 whether loading succeeded or not.
     */
    public void loadResources() {
        try {
            bgImage = loadImage("bg");

            digitImages = new Image[5];
            for (int i = 0; i < digitImages.length; i++) {
                digitImages[i] = loadImage("".concat(String.valueOf(String.valueOf(i))));
            }

            spinnerImages = new Image[3];
            for (int i = 0; i < spinnerImages.length; i++) {
                spinnerImages[i] = loadImage(String.valueOf(String.valueOf(new StringBuffer("").append(i + 5))));
            }
        } catch (Exception e) {
        }
        loadStatus = 0;
    }

    public void releaseResources() {
        bgImage = null;
        digitImages = null;
        spinnerImages = null;
    }

    public void paintBackground(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        // Anchor 0 means top-left, placing the title background at (10, 40) on a cleared black
        // screen.
        g.drawImage(titleBackground, screenWidth / 8-20, screenHeight / 8, 0);
    }

    /**
     * Synchronized so a start and a stop from different threads cannot interleave on the shared
     * bgmPlayer.
     */
    public synchronized void playSound(int p) {
        if (p == 1) {
            try {
                if (bgmPlayer != null) {
                    bgmPlayer.realize();
                    bgmPlayer.prefetch();

                    VolumeControl vc = (VolumeControl) ((Controllable) bgmPlayer).getControl("VolumeControl");
                    int volume = 100;
                    vc.setLevel(volume);
                    // Loop count 1 plays the tune once; volume is set to the maximum level of 100
                    // before starting, and MediaException is swallowed, so failures are silent.
                    bgmPlayer.setLoopCount(1);
                    bgmPlayer.start();

                    System.out.println("aaaaaaaaaaaaaaasdasdasdasggggggggggg");
                }
            } catch (MediaException e) {
            }
        } else {
            stopSound();
            System.out.println("aaaaaaaaaaaaaaasdasdasdasggggggggggg");
        }
    }

    /**
     * Closing releases the player's resources, and nulling the field lets later calls test for it;
     * a closed player is not rebuilt by this class.
     */
    public void stopSound() {
        try {
            if (bgmPlayer != null) {
                bgmPlayer.stop();
                bgmPlayer.close();
                bgmPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads "/Resource/snd/0.mid" from the application jar as MIDI; on failure the stack trace is
     * printed and bgmPlayer stays null.
     */
    private void initPlayer() {
        try {
            if (bgmPlayer == null) {
                bgmPlayer = Manager.createPlayer(getClass().getResourceAsStream("/Resource/snd/0.mid"), "audio/midi");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-state dialog that reuses exitImage, with buttons 0 and 1 swapped to the opposite
     * corners from the exit dialog's first prompt.
     */
    public void paintSubDialog(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        switch (subState) {
            case STATE_IDLE:
                g.setColor(0xffffff);
                g.drawImage(exitImage, screenWidth / 2, screenHeight / 2,
                        Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(buttonImages[1], 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
                g.drawImage(buttonImages[0], screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                break;
        }
    }

    /**
     * Mirrors handleExitKey's first prompt with the keys reversed: here -6 clears canvas.active
     * and -7 sets canvas.currentScreen to 6.
     */
    public void handleSubKey(int keyCode) {
        switch (keyCode) {
            case -6:
                switch (subState) {
                    case STATE_IDLE:
                        canvas.active=false;
                        break;
                }
                break;
            case -7:
                switch (subState) {
                    case STATE_IDLE:
                        canvas.currentScreen = 6;
                        break;
                }
                break;
        }
    }
}
