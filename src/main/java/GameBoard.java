import javax.microedition.lcdui.Image;

public class GameBoard {
    GameCanvas game;

    /**
     * The 24-entry tables from here through frameTable's rows are read in parallel and must keep
     * the same length.
     */
    int[] cardOffsetX = new int[]{26, 26, 36, 21, 24, 24, 46, 26, 26, 36, 36, 28, 26, 27, 29, 24, 31, 25, 21, 24, 38, 27, 25, 38};
    int[] colOffsets = new int[]{40, 36, 49, 33, 33, 34, 56, 36, 36, 49, 46, 43, 39, 38, 43, 37, 43, 38, 33, 33, 48, 39, 35, 47};
    int[] timeline = new int[]{41, 315, 315, 727, 760, 189, 223, 279, 315, 351, 400, 446, 489, 528, 566, 609, 646, 689, 727, 760, 793, 841, 880, 915};
    int[] cardOffsetY = new int[]{5, 4, 2, 10, 7, 4, 3, 4, 4, 2, 0, 4, 6, 1, 1, 5, 2, 1, 10, 7, 3, 8, 5, 5};
    int[] altSpriteA = new int[]{0, 0, 0, 0, 0, 39, 42, 0, 0, 0, 0, 46, 0, 52, 42, 0, 51, 33, 0, 0, 0, 42, 41, 52};
    int[] altIndex = new int[]{0, 0, 0, 0, 0, 41, 42, 0, 0, 0, 0, 43, 0, 41, 43, 0, 45, 38, 0, 0, 0, 48, 47, 38};
    int[] cardAnchorX = new int[]{7, 10, 1, 17, 12, 13, -5, 11, 10, 1, 5, 8, 15, 23, 5, 12, 11, 9, 17, 12, -1, 7, 9, 7};
    int[] cardAnchorY = new int[]{30, 35, 37, 29, 30, 34, 36, 40, 35, 37, 38, 38, 38, 39, 35, 34, 42, 34, 29, 30, 36, 36, 39, 31};
    int[] badgeAnchorX = new int[]{-3, 3, -8, 4, 4, 4, -20, 1, 3, -8, -8, 7, 3, 5, -2, 5, -3, 3, 4, 4, -13, 4, 1, -12};
    int[] badgeAnchorY = new int[]{16, 24, 29, 10, 18, 14, 25, 21, 24, 29, 27, 31, 24, 31, 34, 22, 22, 22, 10, 18, 26, 22, 23, 8};
    int[] offsetX = new int[]{4, 4, 0, 6, 4, 4, 14, 0, 4, 0, 1, 0, 2, 18, 2, 2, 2, 0, 6, 4, 6, -6, 2, 8};
    int[] offsetY = new int[]{14, 11, 6, 16, 12, 18, 10, 17, 11, 6, 10, 0, 14, 8, -6, 12, 20, 0, 16, 12, 10, 10, 12, 22};
    int[] badgeWidth = new int[]{27, 26, 24, 26, 25, 25, 26, 24, 26, 24, 25, 44, 29, 34, 30, 26, 25, 26, 26, 25, 24, 30, 27, 22};
    int[] spriteIds = new int[]{26, 30, 31, 18, 27, 19, 30, 25, 30, 31, 30, 27, 34, 33, 35, 28, 25, 22, 18, 27, 31, 30, 27, 14};
    int[] labelX = new int[]{19, 13, 30, 15, 14, 9, 38, 14, 13, 30, 26, 33, 22, 21, 23, 13, 23, 27, 15, 14, 27, 22, 22, 28};
    int[] deltas = new int[]{-3, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -5, -7, -3, -4, -4, -4, -4, -4, -4};
    int[] labelWidths = new int[]{15, 13, 11, 11, 11, 7, 9, 14, 13, 11, 12, 12, 14, 13, 13, 7, 9, 9, 11, 11, 14, 9, 10, 12};
    int[] frameStarts = new int[]{0, 98, 111, 211, 222, 68, 75, 84, 98, 111, 122, 134, 146, 160, 173, 186, 193, 202, 211, 222, 233, 247, 256, 266};
    int[][] frameTable = new int[][]{
            {2, 3, 3, 1, 1, 3, 3, 3, 3, 3, 3, 3, 3, 1, 2, 1, 1, 3, 1, 1, 3, 3, 3, 3},
            {2, 1, 2, 2, 1, 1, 2, 1, 1, 2, 2, 1, 1, 1, 1, 1, 2, 1, 2, 1, 2, 1, 1, 2}
    };
    int[] pieceDx = new int[]{0, 1, 2, 0, 2, 2};
    int[] pieceWidths = new int[]{19, 20, 21, 30, 28, 28};
    int[] frameCodes = new int[]{61, 61, 61, 60, 60, 60};
    int[] spriteOffsets = new int[]{0, 19, 39, 0, 30, 58};
    /**
     * Three rows of twelve, matching the rows and columns of cells.
     */
    int[][] tileFrames = new int[][]{
            {9, 14, 16, 9, 14, 16, 4, 9, 12, 4, 10, 13},
            {9, 14, 16, 9, 14, 16, 4, 9, 12, 4, 10, 13},
            {9, 14, 16, 9, 14, 16, 4, 9, 12, 4, 10, 13}
    };
    int[][] cellLimits = new int[][]{
            {37, 36, 36, 37, 36, 36, 38, 35, 33, 38, 35, 33},
            {37, 36, 36, 37, 36, 36, 38, 35, 33, 38, 35, 33},
            {37, 36, 36, 37, 36, 36, 38, 35, 33, 38, 35, 33}
    };
    int[][] tileStates = new int[][]{
            {41, 41, 41, 48, 48, 48, 47, 47, 47, 48, 48, 48},
            {39, 39, 39, 39, 39, 39, 38, 38, 38, 38, 38, 38},
            {41, 41, 41, 48, 48, 48, 47, 47, 47, 48, 48, 48}
    };
    int[][] slotDurations = new int[][]{
            {44, 44, 44, 44, 44, 44, 46, 46, 46, 46, 46, 46},
            {42, 42, 42, 43, 43, 43, 45, 45, 45, 45, 45, 45},
            {44, 44, 44, 44, 44, 44, 46, 46, 46, 46, 46, 46}
    };
    /**
     * cursorMoves and cursorSteps have 13 columns, one more than a row of cells.
     */
    int[][] cursorMoves = new int[][]{
            {8, 3, 1, 15, 10, 8, 33, 28, 25, 33, 27, 24, 33},
            {-4, -9, -11, -3, -8, -10, 0, -5, -8, 0, -6, -9, 0}
    };
    int[][] cursorSteps = new int[][]{
            {19, 18, 17, 19, 19, 18, 20, 14, 13, 20, 17, 15, 20},
            {31, 29, 27, 32, 30, 28, 34, 28, 23, 34, 28, 23, 34}
    };
    /**
     * Index 0 is the position set on reset; entries 1 to 6 are used by selectItem.
     */
    int[] startOffsets = new int[]{212, 56, 134, 208, 56, 134, 208};
    int[] startDelays = new int[]{118, 108, 108, 108, 142, 142, 142};
    /**
     * bodyBounds through menuRanges each have five rows and are read in step.
     */
    int[][] bodyBounds = new int[][]{{92, 77, 102, 77}, {103, 101, 105, 104}, {93, 85, 98, 79}, {103, 103, 102, 80}, {92, 74, 92, 74}};
    int[][] bodySizes = new int[][]{{100, 100, 100, 100}, {116, 116, 119, 119}, {101, 101, 102, 102}, {109, 109, 106, 106}, {104, 104, 108, 108}};
    int[][] labelOffsets = new int[][]{{12, 23}, {3, 36}, {4, 21}, {6, 29}, {9, 29}};
    int[][] cellInfo = new int[][]{{45, 51, 9, 9, 52}, {54, 22, 0, 1, 58}, {47, 41, 8, 10, 52}, {55, 43, 5, 6, 54}, {52, 61, 7, 7, 10}};
    int[][] cellOffsets = new int[][]{{21, 45, 44, 5, 6}, {50, 57, 58, 24, 21}, {11, 41, 42, 0, 4}, {38, 50, 50, 18, 7}, {7, 52, 52, 41, -2}};
    int[][] hatOffsets = new int[][]{{29, 24}, {38, 37}, {34, 29}, {33, 32}, {37, 43}};
    int[][] cornerOffsets = new int[][]{{41, 35}, {43, 42}, {40, 34}, {39, 39}, {41, 47}};
    int[][] menuRanges = new int[][]{{46, 37}, {57, 55}, {51, 44}, {49, 48}, {50, 57}};

    int spawnChance;

    int baseY;
    int elapsed;
    int tick;
    int activeCount;
    int activeRow;
    int blocked;
    int itemCount;
    int bonusTimer;

    int stateIndex;

    int gameState;
    boolean finished;
    int anchor;
    int frame;
    int ingredientCount;

    Image background;
    Image[] bars = new Image[8];
    Image[] buttonImages = new Image[38];
    Image[] barImages = new Image[13];
    Image[] foodImages = new Image[70];
    Image[] cardImages = new Image[76];
    Image[] faceImages = new Image[5];
    Image[] iconImages = new Image[23];
    Image[] cellImages = new Image[12];


    int[] bagItems = new int[9];

    int[][] dishValues = new int[25][3];
    /**
     * There is one row per entry of labels, 25 in all, the same count as dishValues.
     */
    int[][] dishSpecs = new int[][]{{20, 20, 20}, {90, 20, 30}, {100, 20, 30}, {110, 20, 40}, {110, 20, 40}, {120, 20, 40}, {120, 20, 40}, {90, 20, 30}, {130, 20, 40}, {110, 15, 30}, {120, 15, 30}, {130, 15, 30}, {130, 15, 30}, {140, 15, 40}, {140, 15, 40}, {150, 15, 40}, {150, 15, 40}, {130, 10, 30}, {130, 10, 30}, {160, 10, 40}, {150, 10, 30}, {160, 10, 40}, {160, 10, 40}, {170, 10, 40}, {160, 10, 40}};
    int[][] baseTimes = new int[][]{{30, 2}, {30, 2}, {30, 4}, {20, 4}, {20, 5}, {20, 5}};
    /**
     * In every row the first bound is below the second, for example 50 to 80 in row 0.
     */
    int[][] spawnRanges = new int[][]{{50, 80}, {50, 70}, {40, 70}, {30, 70}, {40, 60}, {30, 60}};
    String[] labels = new String[]{"\u9762\u5305", "\u4e09\u660e\u6cbb", "\u7d2b\u83dc\u5305\u996d", "\u70b8\u9171\u9762", "\u610f\u5927\u5229\u9762", "\u9762\u6761", "\u6df7\u6c8c", "\u6c49\u5821", "\u7092\u996d", "\u997c\u5e72", "\u6d77\u9c9c\u76d6\u996d", "\u6d77\u9c9c\u51b7\u9762", "\u6bd4\u8428", "\u5496\u55b1\u996d", "\u7a00\u7ca5", "\u70b8\u9e21\u5757", "\u62cc\u996d", "\u5976\u6cb9\u86cb\u7cd5", "\u5bff\u53f8", "\u70e4\u9e2d", "\u610f\u5927\u5229\u7092\u996d", "\u70b8\u8089\u6392", "\u6392\u9aa8", "\u725b\u6392", "\u9cd7\u9c7c\u76d6\u996d"};

    /**
     * This matches the 18 entries of drinkNames, drinkRecipes, drinkValues and drinkCategories.
     */
    public static final int limitCount = 18;

    int[][] drinkBaseTimes = new int[][]{{30, 2}, {30, 2}, {30, 4}, {20, 4}, {20, 5}, {20, 5}};
    int[][] drinkSpawnRanges = new int[][]{{80, 120}, {80, 110}, {70, 110}, {60, 110}, {70, 100}, {60, 100}};
    int[] bonusSteps = new int[]{20, 25, 30};
    String[] drinkNames = new String[]{"", "\u77ff\u6cc9\u6c34", "\u51b0\u6c34", "\u6c34\u679c\u6c41", "\u6a59\u6c41", "\u8349\u8393\u996e\u6599", "\u83e0\u841d\u996e\u6599", "\u9ec4\u8272\u51b0\u6c99", "\u7ea2\u8272\u51b0\u6c99", "\u83e0\u841d\u51b0\u6c99", "\u53ef\u4e50", "\u51b0\u51c9\u53ef\u4e50", "\u9ec4\u8272\u9e21\u5c3e\u9152", "\u7ea2\u8272\u9e21\u5c3e\u9152", "\u83e0\u841d\u9e21\u5c3e\u9152", "\u6d53\u9e21\u5c3e\u9152", "\u70c8\u9152", "\u52a0\u51b0\u7684\u70c8\u9152"};
    /**
     * Each recipe lists four numbers in non-decreasing order. Row 0 is all zeros and has value 0.
     */
    int[][] drinkRecipes = new int[][]{{0, 0, 0, 0}, {1, 1, 1, 1}, {1, 1, 2, 2}, {4, 5, 6, 9}, {4, 4, 9, 9}, {5, 5, 9, 9}, {6, 6, 9, 9}, {1, 2, 2, 4}, {1, 2, 2, 5}, {1, 2, 2, 6}, {3, 3, 9, 9}, {2, 3, 3, 9}, {4, 4, 8, 9}, {5, 5, 8, 9}, {6, 6, 8, 9}, {2, 7, 8, 9}, {3, 3, 7, 9}, {2, 3, 7, 9}};
    int[] drinkValues = new int[]{0, 10, 10, 50, 10, 10, 10, 30, 30, 30, 10, 30, 30, 30, 30, 50, 30, 50};
    int[] drinkCategories = new int[]{5, 3, 3, 0, 0, 1, 2, 0, 1, 2, 4, 4, 0, 1, 2, 3, 4, 4};

    Cursor state = new Cursor();

    Cell[][] cells = new Cell[3][12];
    /**
     * The nine slots line up with bagItems, digitValues and slotCounters, and with the 9 bunk
     * images cleared on reset.
     */
    Cell[] slots = new Cell[9];
    Stats stats = new Stats();

    int[] counterBuffer = new int[4];
    int[] digitValues = new int[9];

    int[] results = new int[4];

    int[] slotCounters = new int[9];

    public GameBoard(GameCanvas gameCanvas) {
        game = gameCanvas;

        // Every slot and grid cell is created here, so resetGame and selectItem can read their
        // fields directly.
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new Cell();
        }

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 12; j++) {
                cells[i][j] = new Cell();
            }
        }

    }

    /**
     * A base layer is drawn first, then the combo, service messages and the layer for this code.
     * Status and the turn HUD come last, so they sit above everything else.
     */
    void updateScreen(int code) {
        if (code == 0) {
            paintBoard();
        } else if (game.menuState == 2) {
            drawBoard();
        } else if (code != 4) {
            if (code == 1) {
                drawBoard2();
            } else if (game.menuState == 3) {
                paintGame();
            }

            drawCombo();
        }

        // Service messages are drawn for every code whenever blocked is nonzero.
        if (blocked != 0) {
            drawServiceMessages();
        }

        if (code == 4) {
            if (game.alive == 0) {
                drawBoard2();
            } else {
                paintGame();
            }

            drawProgressBar();
        }

        if (code == 5 || code == 7) {
            if (game.alive == 0) {
                paintBoard();
            } else {
                drawBoard();
            }
        }

        if (code == 6) {
            if (game.player4.lives[3] == 14) {
                drawBoard2();
            } else if (game.alive == 0) {
                paintBoard();
            } else {
                drawBoard();
            }

            Painter.drawBox(game.originX + 40, game.originY + 40, 240, 227, 15);
            drawScene();
        }

        drawStatus();
        drawTurnHud(bonusTimer);
        if (code == 5) {
            drawResult();
            // Status is drawn again so it stays above the result drawn just before.
            drawStatus();
        } else if (code == 7) {
            // frame2 is drawn before it advances.
            drawBackground(game.frame2);
            // cycle the background frame between 16 and 19
            if (++game.frame2 > 19) {
                game.frame2 = 16;
            }
        }

    }

    void resetGame(int action) {
        switch (action) {
            // Case -5 has no break and falls into default, which does nothing. Any other action
            // leaves the game untouched. With baseY at 40, a bonusTimer of 37 already lets the
            // reset through.
            case -5:
                // no reset before the cursor stage reaches 2 or the timer comes within 3 of baseY
                if (state.stage < 2 && bonusTimer < baseY - 3) {
                    return;
                }

                spawnChance = 30;
                activeCount = 0;
                int[] selection = state.selectedCell;
                // The chained assignment zeroes selectedCell[1] and then, through the alias,
                // selectedCell[0], so both entries end at 0.
                int cleared = state.selectedCell[1] = 0;
                selection[0] = cleared;
                state.heldValue = 0;
                state.x = startOffsets[0];
                state.y = startDelays[0];
                activeRow = 0;
                tick = 0;

                // Only fromCol, aValue and state are cleared here; each grid cell keeps its kind,
                // attack, position, byteValue and delay.
                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 12; j++) {
                        cells[i][j].fromCol = 0;
                        cells[i][j].aValue = 0;
                        cells[i][j].state = 0;
                    }
                }

                // Slots lose attack, fromCol, byteValue, delay, position and state, but keep kind
                // and aValue.
                for (int i = 0; i < 9; i++) {
                    slots[i].attack = 0;
                    slots[i].fromCol = 0;
                    slots[i].byteValue = 0;
                    slots[i].delay = 0;
                    selection = slots[i].position;
                    // The same chained pattern sets both position entries of this slot to 0.
                    cleared = slots[i].position[1] = 0;
                    selection[0] = cleared;
                    slots[i].state = 0;
                }

                game.clearImages(game.bunkImages, 9);
                game.icons[4] = null;
                // menuState changes only when alive is 0 or 1; any other value leaves it as it
                // was.
                if (game.alive == 0) {
                    game.menuState = 0;
                } else if (game.alive == 1) {
                    game.menuState = 2;
                }
            default:
        }
    }

    /**
     * code is not read. Each call restarts fadeTimer at 6 and rewinds buffer2.
     */
    void showResult(int code) {
        game.fadeTimer = 6;
        game.buffer2.offset = 0;
    }

    void selectItem(int item) {
        // move the cursor to the screen position of the chosen slot
        switch (item) {
            case 0:
            case 3:
                state.x = startOffsets[1];
                state.y = startDelays[1];
                break;
            case 1:
            case 4:
                state.x = startOffsets[2];
                state.y = startDelays[2];
                break;
            case 2:
            case 5:
                state.x = startOffsets[3];
                state.y = startDelays[3];
                break;
            case 6:
            case 9:
                state.x = startOffsets[4];
                state.y = startDelays[4];
                break;
            case 7:
            case 10:
                state.x = startOffsets[5];
                state.y = startDelays[5];
                break;
            case 8:
            case 11:
                state.x = startOffsets[6];
                state.y = startDelays[6];
        }

        // Mode and direction are recomputed only when the cursor moves to a different slot.
        // Selecting the same slot again keeps them.
        if (state.slot != item) {
            state.slot = item;
            state.direction = 0;
            // An occupied cell not in state 2 gives mode 1. An empty cell, or one in state 2,
            // gives mode 2, with direction 2 for items 0 to 2 and 0 for the rest.
            if (cells[activeRow][item].fromCol != 0 && cells[activeRow][item].state != 2) {
                state.mode = 1;
            } else {
                state.mode = 2;
                if (item < 3) {
                    state.direction = 2;
                } else {
                    state.direction = 0;
                }
            }
        }

        // item must be 0 to 11 and activeRow 0 to 2, since cells has 3 rows of 12.
        if (cells[activeRow][item].fromCol == 0) {
            state.heldValue = 0;
        } else if (cells[activeRow][item].state != 2) {
            // The cell is taken again only if the held value, the remembered row and column, or
            // the slot differ. Repeating the same selection does not re-mark it as state 6.
            if (state.heldValue != cells[activeRow][item].fromCol || state.selectedCell[0] != activeRow || state.selectedCell[1] != item || state.slot != item) {
                state.heldValue = cells[activeRow][item].fromCol;
                state.slot = item;
                state.selectedCell[0] = activeRow;
                state.selectedCell[1] = item;
                cells[activeRow][item].state = 6;
                // aValue is raised to at least attack and never lowered. When alive is neither 0
                // nor 1 it stays as it is.
                if (game.alive == 0) {
                    if (cells[activeRow][item].aValue < cells[activeRow][item].attack) {
                        cells[activeRow][item].aValue = cells[activeRow][item].attack;
                    }
                } else if (game.alive == 1 && cells[activeRow][item].aValue < cells[activeRow][item].attack) {
                    cells[activeRow][item].aValue = cells[activeRow][item].attack;
                }
            }

        }
    }

    class Stats {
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

        public void reset() {
            this.elseCount = 0;
            this.hintCount = 0;
            this.hits = 0;
            this.action = 0;
            this.combo = 0;
            this.aCount = 0;
            this.byteCount = 0;
            this.bonus = 0;
            this.combo2 = 0;
            this.best = 0;
            this.rounds = 0;
        }
    }

    class Cell {
        int kind;
        int state;
        int[] position = new int[2];
        int attack;
        int fromCol;
        int byteValue;
        int delay;
        int aValue;

        public void reset() {
            this.kind = 0;
            this.state = 0;
            this.position[0] = 0;
            this.position[1] = 0;
            this.attack = 0;
            this.fromCol = 0;
            this.byteValue = 0;
            this.delay = 0;
            this.aValue = 0;
        }

        /**
         * Position is copied entry by entry, so the two cells keep separate arrays.
         */
        public void copyFrom(Cell other) {
            this.kind = other.kind;
            this.state = other.state;
            this.position[0] = other.position[0];
            this.position[1] = other.position[1];
            this.attack = other.attack;
            this.fromCol = other.fromCol;
            this.byteValue = other.byteValue;
            this.delay = other.delay;
            this.aValue = other.aValue;
        }
    }
}
