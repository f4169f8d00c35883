/*
 * The game's one full-screen canvas. Its thread ticks about ten times a second: queued keys, then the
 * state of the current screen, then one paint. currentScreen 0 is the title and intro (Cell), 4 the
 * pre-round screen, 5 a round on the board, 7 the screen between the drink and the food service, 8
 * the exit dialog and 9 the sub dialog; Cell and GameBoard write 4 and 6 (back to the title). It also
 * holds the player's profile and the tables a round is built from.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable {

    static Graphics graphics;
    static int screenWidth = 240;
    static int screenHeight = 320;
    static int centerX = 120;
    static int frameTick = 160;

    GameMIDlet midlet;
    Cell cell;
    GameBoard board;
    MusicPlayer musicPlayer = new MusicPlayer();
    Sound player3 = new Sound();
    boolean running = true;
    boolean active;

    int[] keys = new int[16];
    int keyCount;

    int currentScreen;
    int animTick2;
    int menuState;
    int alive;
    int frame2;
    int originX = -40;
    int originY = 0;
    int phase;
    int finished;
    int commandCount;
    int cursorIndex;
    int inDialog;
    int blocked;
    int mode2;
    int cellIndex;
    boolean debugMode;
    boolean debugBoost;

    Image[] buttonImages2 = new Image[4];
    Image[] arrowImages = new Image[2];
    int[] flags = new int[76];
    Image[] iconImages = new Image[23];
    Image[] effectImages = new Image[23];
    Image[] bannerImages = new Image[8];
    Image[] bubbleImages = new Image[14];
    Image[] bunkImages = new Image[9];
    Image[] icons = new Image[5];
    Image[] gameOverImages = new Image[3];
    Image[] buttonImages3 = new Image[3];
    Image[] buttonImages = new Image[4];
    Image[] itemImages = new Image[24];
    Image[] characterImages = new Image[39];
    int[] widths2 = new int[38];
    int[] heights2 = new int[38];

    /**
     * spawnTable[first][second]: rows used, round length, service switch tick, switch on, and the
     * chances in percent of the two random events.
     */
    int[][][] spawnTable = {{{3, 1500, 600, 1, 50, 50}, {3, 1500, 600, 1, 50, 50}}};
    GameBoard.Cell[][] cellLayout = new GameBoard.Cell[3][12];
    Card[] cards = new Card[49];
    Profile profile = new Profile();
    Profile player4 = profile;
    Overlay player = new Overlay();
    Setting[] settings = {new Setting(), new Setting()};
    Profile[] slots2 = new Profile[3];
    int[] itemCounts = new int[50];
    int[] slotIds = new int[50];
    Offset buffer2 = new Offset();

    public GameCanvas(GameMIDlet m) {
        midlet = m;
        // One launch setting turns on the cheat keys and the debug overlays.
        debugMode = debugBoost = "true".equals(System.getProperty("game.debug"));
        setFullScreenMode(true);
        board = new GameBoard(this);
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 12; j++) {
                cellLayout[i][j] = board.new Cell();
                cellLayout[i][j].kind = (i * 12 + j) % 24;
            }
        }
        for (int i = 0; i < cards.length; i++) {
            cards[i] = new Card();
        }
        // Three empty saves.
        for (int i = 0; i < 3; i++) {
            slots2[i] = new Profile();
            slots2[i].index = 0;
        }
        for (int i = 0; i < 50; i++) {
            itemCounts[i] = -1;
            slotIds[i] = -1;
        }
        // The new player's one item: the pet in itemSlots[3], at place 0 of the inventory.
        slotIds[0] = profile.itemSlots[3];
        itemCounts[0] = 3;
        backToTitle();
    }

    public void run() {
        while (running) {
            tick();
            repaint();
            serviceRepaints();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
    }

    protected synchronized void keyPressed(int keyCode) {
        if (keyCount < keys.length) {
            keys[keyCount++] = keyCode;
        }
    }

    void tick() {
        int[] pending;
        synchronized (this) {
            pending = new int[keyCount];
            System.arraycopy(keys, 0, pending, 0, keyCount);
            keyCount = 0;
        }
        for (int i = 0; i < pending.length; i++) {
            handleKey(pending[i]);
        }
        if (currentScreen == 4 && mode2 == 1) {
            startRound();
        } else if (currentScreen == 5) {
            if (finished == 2) {
                endRound();
            } else if (menuState == 7) {
                if (--commandCount <= 0) {
                    endRound();
                }
            } else if (menuState < 5) {
                if (alive == 0) {
                    board.updateBoard();
                } else {
                    board.update();
                }
            }
        }
        if (currentScreen == 6) {
            backToTitle();
        }
    }

    void handleKey(int k) {
        switch (currentScreen) {
            case 0:
                if (k == -5 && cell.stateTimer < 40) {
                    cell.loadExitResources();
                    cell.exitState = 0;
                    active = true;
                    currentScreen = 8;
                } else {
                    cell.onKeyPressed(k);
                }
                break;
            case 5:
                if (k == -7 && !debugMode) {
                    cell.loadExitResources();
                    cell.subState = 0;
                    active = true;
                    currentScreen = 9;
                } else if (board.blocked != 0) {
                    if (k == -5) {
                        clearImages(characterImages, characterImages.length);
                        board.blocked = 0;
                        board.cleanup(2);
                        currentScreen = 7;
                    }
                } else if (player.kills == 1) {
                    if (k == -5) {
                        player.kills = 0;
                    }
                } else if (menuState == 0) {
                    board.handleKey(k);
                } else if (menuState == 1) {
                    board.handleAction(k);
                } else if (menuState == 2) {
                    board.onKeyRepeated(k);
                } else if (menuState == 3) {
                    board.onKeyPressed(k);
                } else if (menuState == 4) {
                    board.resetGame(k);
                }
                break;
            case 7:
                board.handleKey2(k);
                if (alive == 0) {
                    // Set up after this screen, whose keys change the day that setup reads. The day
                    // goes on: its clock, money, anger, energy and stats carry into the food service.
                    int clock = board.bonusTimer;
                    int money = board.state.index;
                    int anger = board.state.shield;
                    int energy = board.state.level;
                    GameBoard.Stats stats = board.stats;
                    board.stats = board.new Stats();
                    board.setup(0);
                    board.stats = stats;
                    board.bonusTimer = clock;
                    board.state.index = money;
                    board.state.shield = anger;
                    board.state.level = energy;
                    currentScreen = 5;
                }
                break;
            case 8:
                cell.handleExitKey(k);
                if (!active) {
                    cell.releaseExitResources();
                    currentScreen = 0;
                }
                break;
            case 9:
                cell.handleSubKey(k);
                if (!active) {
                    cell.releaseExitResources();
                    currentScreen = 5;
                } else if (currentScreen == 6) {
                    board.cleanup(alive + 1);
                }
                break;
        }
    }

    protected void paint(Graphics g) {
        graphics = g;
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        switch (currentScreen) {
            case 0:
                cell.paintIntro(g);
                if (currentScreen == 4) {
                    enterPreRound();
                }
                break;
            case 4:
                board.drawBackground();
                break;
            case 5:
                board.updateScreen(menuState);
                board.drawBonus();
                if (debugMode) {
                    board.drawBorder(0);
                    board.drawLevelUp();
                }
                if (player.kills == 1) {
                    g.drawImage(iconImages[4], centerX, frameTick, Graphics.HCENTER | Graphics.VCENTER);
                }
                break;
            case 7:
                board.drawStatusBar();
                break;
            case 8:
                cell.paintExitDialog(g);
                break;
            case 9:
                cell.paintSubDialog(g);
                break;
        }
    }

    void backToTitle() {
        cell = new Cell(this);
        cell.loadTitleResources();
        currentScreen = 0;
    }

    /**
     * The images the pre-round screen reads that nothing else loads.
     */
    void enterPreRound() {
        Rng.loadImages("ready", board.bars);
        effectImages[9] = Rng.loadImage("alpha", 9);
        effectImages[10] = Rng.loadImage("alpha", 10);
        iconImages[14] = Rng.loadImage("game_common", 14);
        buttonImages[3] = Rng.loadImage("button", 3);
        itemImages[23] = Rng.loadImage("item", 23);
        board.bonusTimer = 0;
        mode2 = 0;
        frame2 = 0;
    }

    /**
     * A day starts with the drink service.
     */
    void startRound() {
        finished = 0;
        phase = 0;
        frame2 = 0;
        alive = 1;
        board.setup(1);
        currentScreen = 5;
    }

    void endRound() {
        board.cleanup(alive + 1);
        board.showResult(0);
    }

    void reloadImages(String set, Image[] dst, int[] flags) {
        for (int i = 0; i < dst.length; i++) {
            if (flags[i] != 0) {
                dst[i] = Rng.loadImage(set, i);
                flags[i] = 0;
            }
        }
    }

    void clearImages(Image[] images, int n) {
        for (int i = 0; i < n; i++) {
            images[i] = null;
        }
    }

    /**
     * 198 during the drink service ends it: the board shows the service messages until the fire
     * key. Every other message opens the message box, which stops the board until the fire key.
     */
    void handleEvent(int msgId, int type) {
        if (msgId == 198) {
            if (alive == 1) {
                // The notice shows the player's character and the day.
                characterImages[player4.gold] = Rng.loadImage("character", player4.gold);
                characterImages[38] = Rng.loadImage("character", 38);
                widths2[player4.gold] = characterImages[player4.gold].getWidth();
                heights2[player4.gold] = characterImages[player4.gold].getHeight();
                iconImages[10] = Rng.loadImage("game_common", 10);
                board.blocked = 1;
            }
        } else {
            player.kills = 1;
        }
    }

    /**
     * The colours drawText's colour index picks.
     */
    static final int[] palette = {0x000000, 0xffffff, 0xffff00, 0xff0000, 0x00ff00, 0x0000ff, 0x00ffff, 0xff00ff, 0x808080, 0xffcc00};

    void drawText(String s, int x, int y, int anchor, int colour) {
        graphics.setColor(palette[colour]);
        graphics.drawString(s, x, y, anchor | Graphics.TOP);
    }

    void drawFrame() {
        graphics.setColor(0xffffff);
        graphics.drawRect(0, 0, screenWidth - 1, screenHeight - 1);
    }

    /**
     * The money and the day along the top of the screen.
     */
    void drawHud() {
        drawText(String.valueOf(board.state.index), 4, 2, Graphics.LEFT, 9);
        drawText(String.valueOf(profile.index), screenWidth - 4, 2, Graphics.RIGHT, 1);
    }

    void loadPetImages() {
        int style = player4.itemSlots[3] - 10;
        if (style > 4) {
            style -= 5;
        }
        for (int i = 0; i < 13; i++) {
            bubbleImages[i] = Rng.loadImage("pet", style * 13 + i);
        }
    }

    /**
     * The two columns of settings on the screen between the services, one value a row.
     */
    void drawSlotTimed(int a0, int a1, int a2, int a3, int a4, int a5, int b0, int b1, int b2, int b3, int b4, int b5) {
        int[][] columns = {{a0, a1, a2, a3, a4, a5}, {b0, b1, b2, b3, b4, b5}};
        for (int c = 0; c < 2; c++) {
            for (int r = 0; r < 6; r++) {
                drawText(String.valueOf(columns[c][r]), 60 + c * 120, 100 + r * 20, Graphics.HCENTER, 0);
            }
        }
    }

    class Sound {
        int soundId;
        int yPos;
    }

    class Overlay {
        int kills;
    }

    class Offset {
        int offset;
    }

    class Card {
        int value;
        int effectType;
        int category;
        int amount;
        int bonus;
    }

    class Setting {
        int slots;
        int choices;
        int maxHealth;
        int index;
        int shield;
        int score;
    }

    /**
     * A player's profile; a new player starts with these values. index is the day and gold the
     * character's picture; maxEnergy and level are the energy. equipped and mode, itemSlots and
     * lives, upgrades, rank and levels are each one array under two or three names.
     */
    class Profile {
        int character = 0;
        int maxEnergy = 20;
        int level = 20;
        int reputation = 0;
        int energy = 20;
        int selection = 1;
        int shield = 0;
        int firstChoice = 0;
        int secondChoice = 1;
        int money = 0;
        int index = 1;
        int timer = -1;
        int gold = 0;
        int[] equipped = {-1, -1, -1};
        int[] mode = equipped;
        int[] itemSlots = {-1, -1, -1, 11};
        int[] lives = itemSlots;
        int[][] upgrades = new int[2][6];
        int[][] rank = upgrades;
        int[][] levels = upgrades;
        int[] slots = new int[8];
        int[] count = {-1, -1, -1, 0, -1};
        int[] unlocks = new int[11];
    }
}
