/*
 * Keeps the state of one round of the board held by a GameCanvas: a 3x12 grid of Cells, nine slot
 * Cells, a PlayerState, a Stats and many per-kind drawing tables. setup must run first; it copies
 * the profile and layout in and loads the image sets, and cleanup frees them again. Each tick,
 * updateBoard or update calls tickTimers (updateTimers) to move the round clock, then spawns
 * occupants into free cells, advances their waits and the slots' cooking, and grades results
 * through applyEvent. Key handlers choose a cell, start and enter a four-digit code or serve a
 * slot, and updateScreen dispatches to the board, kitchen, code-entry and overlay painters.
 * Several painters also change state as they draw: drawProgressBar, drawBackground, and drawScene
 * through advanceStage.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * Almost every method reads or writes canvas fields through game, so a GameBoard works only after
 * it has been built with a live canvas.
 */
public class GameBoard {
    /**
     * Set once by the constructor and not replaced; no method here checks it for null.
     */
    GameCanvas game;

    /**
     * The 24-entry tables from here through kindClasses's rows are read in parallel and must keep
     * the same length.
     * The 24-entry tables are indexed by cell kind, so kind must be 0..23. cardOffsetX and
     * cardOffsetY place the base image cardImages[kind] from the cell origin.
     * Every 24-entry table here is indexed by Cell.kind, so kind must stay in 0..23. Adding a kind
     * means adding one entry at the same position in every table.
     */
    int[] cardOffsetX = new int[]{26, 26, 36, 21, 24, 24, 46, 26, 26, 36, 36, 28, 26, 27, 29, 24, 31, 25, 21, 24, 38, 27, 25, 38};
    int[] colOffsets = new int[]{40, 36, 49, 33, 33, 34, 56, 36, 36, 49, 46, 43, 39, 38, 43, 37, 43, 38, 33, 33, 48, 39, 35, 47};
    int[] timeline = new int[]{41, 315, 315, 727, 760, 189, 223, 279, 315, 351, 400, 446, 489, 528, 566, 609, 646, 689, 727, 760, 793, 841, 880, 915};
    /**
     * For the upper-left cell in paintBoard, kind 0's base image lands at x 44 - 26 = 18 and y 77
     * + 5 = 82, and kind 3 sits 10 px lower than the row line.
     */
    int[] cardOffsetY = new int[]{5, 4, 2, 10, 7, 4, 3, 4, 4, 2, 0, 4, 6, 1, 1, 5, 2, 1, 10, 7, 3, 8, 5, 5};
    /**
     * A non-zero altSpriteA marks the body image cardImages[kind * 2 + 24] as a horizontal strip
     * of frames that wide. altIndex is then the frame height.
     * A zero means the kind's image is drawn whole. A nonzero entry is the width of its first
     * frame in a horizontal strip.
     * A non-zero entry means cardImages[kind*2+24] is a horizontal strip of frames this wide, with
     * altIndex as the frame height. Zero means a single image drawn whole. Kind 17, for example,
     * has 33x38 frames at source x 0, 33 and 66.
     */
    int[] altSpriteA = new int[]{0, 0, 0, 0, 0, 39, 42, 0, 0, 0, 0, 46, 0, 52, 42, 0, 51, 33, 0, 0, 0, 42, 41, 52};
    /**
     * Kind 5 has frames 39 wide and 41 high, so its second frame starts at source x 39 and its
     * third at 78.
     */
    int[] altIndex = new int[]{0, 0, 0, 0, 0, 41, 42, 0, 0, 0, 0, 43, 0, 41, 43, 0, 45, 38, 0, 0, 0, 48, 47, 38};
    /**
     * Subtracted after cardOffsetX to place the body image cardImages[kind*2+24]. For kind 0 in
     * the upper-left cell the body x is 44 - 26 - 7 = 11. Negative entries (kinds 6 and 20) move
     * the body right of the base image.
     */
    int[] cardAnchorX = new int[]{7, 10, 1, 17, 12, 13, -5, 11, 10, 1, 5, 8, 15, 23, 5, 12, 11, 9, 17, 12, -1, 7, 9, 7};
    /**
     * The body's y is innerStartY minus this value, with no cardOffsetY term, so the body's
     * vertical place does not follow cardOffsetY. Kind 0 in the upper-left cell gets y 77 - 30 =
     * 47.
     */
    int[] cardAnchorY = new int[]{30, 35, 37, 29, 30, 34, 36, 40, 35, 37, 38, 38, 38, 39, 35, 34, 42, 34, 29, 30, 36, 36, 39, 31};
    /**
     * The badge sheet cardImages[kind*2+25] is placed like the body but with badgeAnchorX and
     * badgeAnchorY in place of cardAnchorX and cardAnchorY. Kind 0's badge lands at x 44 - 26 + 3
     * = 21 and y 77 - 16 = 61.
     */
    int[] badgeAnchorX = new int[]{-3, 3, -8, 4, 4, 4, -20, 1, 3, -8, -8, 7, 3, 5, -2, 5, -3, 3, 4, 4, -13, 4, 1, -12};
    int[] badgeAnchorY = new int[]{16, 24, 29, 10, 18, 14, 25, 21, 24, 29, 27, 31, 24, 31, 34, 22, 22, 22, 10, 18, 26, 22, 23, 8};
    int[] offsetX = new int[]{4, 4, 0, 6, 4, 4, 14, 0, 4, 0, 1, 0, 2, 18, 2, 2, 2, 0, 6, 4, 6, -6, 2, 8};
    int[] offsetY = new int[]{14, 11, 6, 16, 12, 18, 10, 17, 11, 6, 10, 0, 14, 8, -6, 12, 20, 0, 16, 12, 10, 10, 12, 22};
    /**
     * The badge is read as the second frame of its sheet, starting at x = badgeWidth.
     * badgeWidth and spriteIds are the frame width and height in the badge strip
     * cardImages[kind*2+25]. Its frames sit at x 0, badgeWidth and 2*badgeWidth.
     */
    int[] badgeWidth = new int[]{27, 26, 24, 26, 25, 25, 26, 24, 26, 24, 25, 44, 29, 34, 30, 26, 25, 26, 26, 25, 24, 30, 27, 22};
    /**
     * Kind 11 has the widest badge frames: 44 wide and 27 high, so its second frame starts at
     * source x 44.
     */
    int[] spriteIds = new int[]{26, 30, 31, 18, 27, 19, 30, 25, 30, 31, 30, 27, 34, 33, 35, 28, 25, 22, 18, 27, 31, 30, 27, 14};
    /**
     * labelX, deltas, labelWidths and frameStarts place one label frame taken from cardImages[75].
     * Of the board painters, only drawBoard's grade branch (state 3 or 4) reads them; paintBoard
     * never touches cardImages[75].
     */
    int[] labelX = new int[]{19, 13, 30, 15, 14, 9, 38, 14, 13, 30, 26, 33, 22, 21, 23, 13, 23, 27, 15, 14, 27, 22, 22, 28};
    int[] deltas = new int[]{-3, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -5, -7, -3, -4, -4, -4, -4, -4, -4};
    int[] labelWidths = new int[]{15, 13, 11, 11, 11, 7, 9, 14, 13, 11, 12, 12, 14, 13, 13, 7, 9, 9, 11, 11, 14, 9, 10, 12};
    /**
     * The label region starts at source x frameStarts[kind], is labelWidths[kind] wide and 24
     * high, and is drawn labelX right of the base image and deltas[kind] from the row line. Kind
     * 1, for example, reads x 98, width 13, and is drawn 13 px right and 4 px up.
     */
    int[] frameStarts = new int[]{0, 98, 111, 211, 222, 68, 75, 84, 98, 111, 122, 134, 146, 160, 173, 186, 193, 202, 211, 222, 233, 247, 256, 266};
    /**
     * Row 0 gives each kind a class from 1 to 3 and row 1 a class of 1 or 2. applyBonus matches
     * card categories against them: categories 0, 1 and 2 test row 0 for 1, 2 and 3, category 4
     * tests row 1 for 1, and category 3 tests row 1 for 2. update also uses row 0 to pick the
     * fromCol range when it spawns.
     */
    int[][] kindClasses = new int[][]{
            {2, 3, 3, 1, 1, 3, 3, 3, 3, 3, 3, 3, 3, 1, 2, 1, 1, 3, 1, 1, 3, 3, 3, 3},
            {2, 1, 2, 2, 1, 1, 2, 1, 1, 2, 2, 1, 1, 1, 1, 1, 2, 1, 2, 1, 2, 1, 1, 2}
    };
    /**
     * pieceDx, pieceWidths, frameCodes and spriteOffsets describe six piece frames: indexes 0-2 in
     * cellImages[4] for the upper slots and 3-5 in cellImages[5] for the lower ones. Each frame is
     * read from source x spriteOffsets, pieceWidths wide and frameCodes high, and drawn pieceDx
     * left of state.x. Direction 1 in an upper slot reads x 19, a 20x61 region, and is drawn at
     * state.x - 1.
     */
    int[] pieceDx = new int[]{0, 1, 2, 0, 2, 2};
    int[] pieceWidths = new int[]{19, 20, 21, 30, 28, 28};
    int[] frameCodes = new int[]{61, 61, 61, 60, 60, 60};
    int[] spriteOffsets = new int[]{0, 19, 39, 0, 30, 58};
    /**
     * Three rows of twelve, matching the rows and columns of cells.
     * Each of the three side rows holds twelve entries: 0 to 2 for slots 0 to 2, 3 to 5 for slots 3
     * to 5, 9 to 11 for slots 6 to 8, and 6 to 8 for slots 9 and above. The slot -1 case reads index
     * 9.
     */
    int[][] tileFrames = new int[][]{
            {9, 14, 16, 9, 14, 16, 4, 9, 12, 4, 10, 13},
            {9, 14, 16, 9, 14, 16, 4, 9, 12, 4, 10, 13},
            {9, 14, 16, 9, 14, 16, 4, 9, 12, 4, 10, 13}
    };
    /**
     * Subtracted from state.y to place the tile above the piece, in step with tileFrames, which is
     * subtracted from state.x. Side 0, direction 0 draws the tile at (x - 9, y - 37). All three
     * rows here and in tileFrames are equal, so only tileStates and slotDurations vary with side.
     */
    int[][] cellLimits = new int[][]{
            {37, 36, 36, 37, 36, 36, 38, 35, 33, 38, 35, 33},
            {37, 36, 36, 37, 36, 36, 38, 35, 33, 38, 35, 33},
            {37, 36, 36, 37, 36, 36, 38, 35, 33, 38, 35, 33}
    };
    /**
     * Width of one tile frame. The frame's source x is this width times the direction, so side 0,
     * direction 2 reads from x 41*2=82 with height slotDurations[0][2]=44.
     */
    int[][] tileStates = new int[][]{
            {41, 41, 41, 48, 48, 48, 47, 47, 47, 48, 48, 48},
            {39, 39, 39, 39, 39, 39, 38, 38, 38, 38, 38, 38},
            {41, 41, 41, 48, 48, 48, 47, 47, 47, 48, 48, 48}
    };
    /**
     * Height of the tile frame read with tileStates' width. Side 1's row is the shortest, at 42 to
     * 45.
     */
    int[][] slotDurations = new int[][]{
            {44, 44, 44, 44, 44, 44, 46, 46, 46, 46, 46, 46},
            {42, 42, 42, 43, 43, 43, 45, 45, 45, 45, 45, 45},
            {44, 44, 44, 44, 44, 44, 46, 46, 46, 46, 46, 46}
    };
    /**
     * cursorMoves and cursorSteps have 13 columns, one more than a row of cells.
     * Only two rows exist: row 1 serves side 1 and row 0 serves every other side. The thirteenth
     * entry is read only when the cursor slot is -1.
     */
    int[][] cursorMoves = new int[][]{
            {8, 3, 1, 15, 10, 8, 33, 28, 25, 33, 27, 24, 33},
            {-4, -9, -11, -3, -8, -10, 0, -5, -8, 0, -6, -9, 0}
    };
    /**
     * Subtracted from state.y for the cursor marker, while cursorMoves is added to state.x. For
     * side 0 and slot -1 the marker sits at (x + 33, y - 20).
     */
    int[][] cursorSteps = new int[][]{
            {19, 18, 17, 19, 19, 18, 20, 14, 13, 20, 17, 15, 20},
            {31, 29, 27, 32, 30, 28, 34, 28, 23, 34, 28, 23, 34}
    };
    /**
     * Index 0 is the position set on reset; entries 1 to 6 are used by selectItem.
     * Only element 0 of startOffsets and startDelays is read in handleKey, which copies them into
     * state.x and state.y whenever the row cursor moves.
     */
    int[] startOffsets = new int[]{212, 56, 134, 208, 56, 134, 208};
    /**
     * Paired index by index with startOffsets as (x, y). selectItem sends slots 0/3, 1/4 and 2/5
     * to entries 1-3 at y 108, and slots 6/9, 7/10 and 8/11 to entries 4-6 at y 142, so two keys
     * in the same column share one spot.
     */
    int[] startDelays = new int[]{118, 108, 108, 108, 142, 142, 142};
    /**
     * bodyBounds through menuRanges each have five rows and are read in step.
     * Rows are the effect style 0-4 computed in drawScene; columns 0-3 hold the width used to
     * centre bubbleImages 0-3, and bodySizes holds the matching heights.
     */
    int[][] bodyBounds = new int[][]{{92, 77, 102, 77}, {103, 101, 105, 104}, {93, 85, 98, 79}, {103, 103, 102, 80}, {92, 74, 92, 74}};
    /**
     * These are the heights that match bodyBounds. drawScene subtracts half of each from its y
     * anchor, so style 1 frame 0 is drawn 116 / 2 = 58 px above that anchor.
     */
    int[][] bodySizes = new int[][]{{100, 100, 100, 100}, {116, 116, 119, 119}, {101, 101, 102, 102}, {109, 109, 106, 106}, {104, 104, 108, 108}};
    /**
     * {x, y} for bubbleImages[4], which drawScene draws after frame 14. Its x is 160 minus column
     * 0, and its y adds column 1 to the top of the frame-3 body.
     */
    int[][] labelOffsets = new int[][]{{12, 23}, {3, 36}, {4, 21}, {6, 29}, {9, 29}};
    /**
     * Column c holds the x offset, subtracted from 160, for bubbleImages[5 + c], and the same
     * column of cellOffsets holds its y offset. Each y is measured from the top of the frame-3
     * body, which is bodySizes[style][3] / 2 above the anchor.
     */
    int[][] cellInfo = new int[][]{{45, 51, 9, 9, 52}, {54, 22, 0, 1, 58}, {47, 41, 8, 10, 52}, {55, 43, 5, 6, 54}, {52, 61, 7, 7, 10}};
    int[][] cellOffsets = new int[][]{{21, 45, 44, 5, 6}, {50, 57, 58, 24, 21}, {11, 41, 42, 0, 4}, {38, 50, 50, 18, 7}, {7, 52, 52, 41, -2}};
    /**
     * drawScene clips bubbleImages[10] to these sizes for style 4. cornerOffsets does the same for
     * bubbleImages[11], and menuRanges for bubbleImages[12].
     */
    int[][] hatOffsets = new int[][]{{29, 24}, {38, 37}, {34, 29}, {33, 32}, {37, 43}};
    /**
     * drawLevelSprites also reads column 0 as the width of its one blended bubbleImages[11] draw
     * at frame 20.
     */
    int[][] cornerOffsets = new int[][]{{41, 35}, {43, 42}, {40, 34}, {39, 39}, {41, 47}};
    int[][] menuRanges = new int[][]{{46, 37}, {57, 55}, {51, 44}, {49, 48}, {50, 57}};

    /**
     * Ticks left until the next spawn. updateTimers lowers it by one each running tick and stops
     * at 0. The spawn pass runs only at 0 and refills it from creat (updateBoard) or largeSizes
     * (update). setup starts it at 50 and resetGame(-5) at 30.
     */
    int spawnChance;

    /**
     * Round length in ticks. setup takes it from spawnTable[..][1] and adds 200 when equipped[0]
     * is 37. bonusTimer is clamped to it, drawTurnHud scales its bar by it, and the round is
     * scored when bonusTimer reaches it.
     */
    int baseY;
    /**
     * Timing counter for code entry. Once all four digits are in, update adds thresholds[rank]
     * each tick. onKeyPressed maps it onto a 0..46 scale, and the entry fails once it passes 1000.
     */
    int elapsed;
    /**
     * Animation counter shared by drawTurnHud and drawCombo, which wrap it after 5 and after 8
     * respectively. The attempt-paying key paths set it back to 0.
     */
    int tick;
    /**
     * Running count of occupied cells: raised on each spawn and lowered when a cell is served,
     * fails, or has its entry cancelled.
     */
    int activeCount;
    /**
     * Row of cells shown and selected from. The row keys move it, and it is clamped to
     * 0..spawnTable[..][0] - 1.
     */
    int activeRow;
    /**
     * While this is non-zero, updateTimers' tick section is skipped and updateScreen draws the
     * service message over the base screen. setup sets it to 0.
     */
    int blocked;
    /**
     * Attempts left. updateTimers and setup refill it once it is at 0 or below: a card value in
     * itemSlots[2] of 20, 25, 30 or 50 gives 4, 3, 2 or 1 with anchor 1, and no card gives
     * state.gold with anchor 0. Each paid attempt without an anchor lowers it by one.
     */
    int itemCount;
    /**
     * Main round clock. updateTimers advances it and drawBackground() also does so. Blinking,
     * scrolling, the turn-event ticks at spawnTable[..][2] + 300 and + 600, and the round end at
     * baseY all key off it.
     */
    int bonusTimer;

    int stateIndex;

    /**
     * setup sets this to 0, and each drawLevelUp call raises it by one before showing it.
     */
    int gameState;
    /**
     * Set by the '#' key in handleAction. drawStatus shows its mark once in menuState 1 and then
     * clears it; drawCell also reads it.
     */
    boolean finished;
    /**
     * Free attempts. An attempt made below power 7 spends one of these before itemCount and level.
     * advanceStage's style 3 adds 10.
     */
    int anchor;
    /**
     * Fail flash countdown: applyEvent(5) sets it to 5, and updateBoard or update lowers it by one
     * per tick. drawStatus shows buttonImages[9] while it is neither 0 nor 3.
     */
    int frame;
    int ingredientCount;

    Image background;
    Image[] bars = new Image[8];
    /**
     * setup fills this from 'airtycoon_common', adding 28 + each chosen stage. drawTurnHud,
     * drawStatus and both board painters draw from it.
     */
    Image[] buttonImages = new Image[38];
    /**
     * Loaded whole for stage 1 by setup and cleared by cleanup(2). paintGame draws the keypad,
     * digits, gauge and marks from it, and drawBoard draws the stage pictures at index 3.
     */
    Image[] barImages = new Image[13];
    /**
     * Stage 0 only: setup marks the entries it needs and cleanup(1) clears them. drawBoard2 reads
     * 45 + dish for a slot's plate and 20 + dish for its cooking strip, where dish = kind + aValue
     * * 8.
     */
    Image[] foodImages = new Image[70];
    /**
     * Indexes 0..23 hold one base image per kind, 24..71 a body and badge pair per kind, and
     * 72..74 the shared effects.
     * A kind's body image is at 24 + kind * 2 and its badge sheet at 25 + kind * 2 (kind 23
     * uses 70 and 71). Slots 73 and 74 hold the effect strips.
     * Layout of cardImages: 0..23 hold the base sprite per kind, 24..71 hold two images per kind
     * (kind*2+24 is the body, kind*2+25 the badge), and 72..75 are shared overlays. Kind 23 uses
     * 70 and 71, so 76 entries are needed.
     */
    Image[] cardImages = new Image[76];
    /**
     * advanceTurn loads entries 0-2 from 'outbreak', and entry 4 holds the mode 1 or mode 2
     * picture. drawResult frees all five when its animation ends.
     */
    Image[] faceImages = new Image[5];
    Image[] iconImages = new Image[23];
    /**
     * Piece, tile and cursor art for drawPieces: 0-3 are tile strips, 4-5 piece strips, 6 the slot
     * -1 tile, and 7-11 cursor markers. setup loads them with choices that depend on
     * profile.index, character and side.
     */
    Image[] cellImages = new Image[12];


    int[] bagItems = new int[9];

    /**
     * Style 4 reads drink[kind + aValue * 8][0], so kind + aValue * 8 must stay below 25;
     * kind 3 with aValue 2 gives row 19.
     * Indexed by kind + aValue * 8 and holding wait, perfect and late lengths in ticks. 25 rows
     * fit kind 0..8 with aValue 0..2, since the last index is 8 + 2 * 8 = 24.
     */
    int[][] drink = new int[25][3];
    /**
     * There is one row per entry of labels, 25 in all, the same count as drink.
     */
    int[][] dishSpecs = new int[][]{{20, 20, 20}, {90, 20, 30}, {100, 20, 30}, {110, 20, 40}, {110, 20, 40}, {120, 20, 40}, {120, 20, 40}, {90, 20, 30}, {130, 20, 40}, {110, 15, 30}, {120, 15, 30}, {130, 15, 30}, {130, 15, 30}, {140, 15, 40}, {140, 15, 40}, {150, 15, 40}, {150, 15, 40}, {130, 10, 30}, {130, 10, 30}, {160, 10, 40}, {150, 10, 30}, {160, 10, 40}, {160, 10, 40}, {170, 10, 40}, {160, 10, 40}};
    /**
     * Column 0 is a new cell's starting attack when game.alive is 0. The row is chosen by the same
     * selection bands as creat: 30 for bands up to 20, then 20.
     */
    int[][] baseTimes = new int[][]{{30, 2}, {30, 2}, {30, 4}, {20, 4}, {20, 5}, {20, 5}};
    /**
     * In every row the first bound is below the second, for example 50 to 80 in row 0.
     * Each row is a {min, max} pair passed to Rng.nextRange for spawnChance. The row is chosen by
     * the band state.selection falls in: 1, 2..10, 11..20, 21..30, 31..40, or 41 and up.
     */
    int[][] creat = new int[][]{{50, 80}, {50, 70}, {40, 70}, {30, 70}, {40, 60}, {30, 60}};
    String[] labels = new String[]{"\u9762\u5305", "\u4e09\u660e\u6cbb", "\u7d2b\u83dc\u5305\u996d", "\u70b8\u9171\u9762", "\u610f\u5927\u5229\u9762", "\u9762\u6761", "\u6df7\u6c8c", "\u6c49\u5821", "\u7092\u996d", "\u997c\u5e72", "\u6d77\u9c9c\u76d6\u996d", "\u6d77\u9c9c\u51b7\u9762", "\u6bd4\u8428", "\u5496\u55b1\u996d", "\u7a00\u7ca5", "\u70b8\u9e21\u5757", "\u62cc\u996d", "\u5976\u6cb9\u86cb\u7cd5", "\u5bff\u53f8", "\u70e4\u9e2d", "\u610f\u5927\u5229\u7092\u996d", "\u70b8\u8089\u6392", "\u6392\u9aa8", "\u725b\u6392", "\u9cd7\u9c7c\u76d6\u996d"};

    public static final int limitCount = 18;

    /**
     * Same shape and bands as baseTimes, used by applyBonus when game.alive is 1. The two tables
     * hold equal values, so editing one changes only that alive mode.
     */
    int[][] bonusTimes = new int[][]{{30, 2}, {30, 2}, {30, 4}, {20, 4}, {20, 5}, {20, 5}};
    /**
     * {min, max} spawn gaps for update's spawner, chosen by the same selection bands as creat and
     * longer than creat's gaps: 80 to 120 in band 0.
     */
    int[][] largeSizes = new int[][]{{80, 120}, {80, 110}, {70, 110}, {60, 110}, {70, 100}, {60, 100}};
    /**
     * Step added to elapsed each tick, indexed by player4.rank[1][4], so that rank must be 0..2.
     * elapsed passes 1000 after 51 steps at rank 0 and after 34 at rank 2. paintGame compares
     * elapsed with thresholds[0] to choose between its two frames.
     */
    int[] thresholds = new int[]{20, 25, 30};
    /**
     * 18 entries in step with drinkRecipes, drinkValues and drinkCategories; all four are indexed
     * by state.phase.
     */
    String[] drinkNames = new String[]{"", "\u77ff\u6cc9\u6c34", "\u51b0\u6c34", "\u6c34\u679c\u6c41", "\u6a59\u6c41", "\u8349\u8393\u996e\u6599", "\u83e0\u841d\u996e\u6599", "\u9ec4\u8272\u51b0\u6c99", "\u7ea2\u8272\u51b0\u6c99", "\u83e0\u841d\u51b0\u6c99", "\u53ef\u4e50", "\u51b0\u51c9\u53ef\u4e50", "\u9ec4\u8272\u9e21\u5c3e\u9152", "\u7ea2\u8272\u9e21\u5c3e\u9152", "\u83e0\u841d\u9e21\u5c3e\u9152", "\u6d53\u9e21\u5c3e\u9152", "\u70c8\u9152", "\u52a0\u51b0\u7684\u70c8\u9152"};
    /**
     * The four digits to enter for each phase. onKeyRepeated copies row state.phase into
     * recipeBuffer, shuffled unless rank[1][3] is non-zero, and placeValue checks the entered
     * digits against it. Rows 1..17 hold digits 1..9 only, the same range digitValues produces.
     */
    int[][] drinkRecipes = new int[][]{{0, 0, 0, 0}, {1, 1, 1, 1}, {1, 1, 2, 2}, {4, 5, 6, 9}, {4, 4, 9, 9}, {5, 5, 9, 9}, {6, 6, 9, 9}, {1, 2, 2, 4}, {1, 2, 2, 5}, {1, 2, 2, 6}, {3, 3, 9, 9}, {2, 3, 3, 9}, {4, 4, 8, 9}, {5, 5, 8, 9}, {6, 6, 8, 9}, {2, 7, 8, 9}, {3, 3, 7, 9}, {2, 3, 7, 9}};
    /**
     * Target position of the timing mark. onKeyPressed turns value v into f = 46 - 46 * (1000 * v
     * / 100) / 1000, so 50 gives 46 - 23 = 23 and 10 gives 46 - 4 = 42.
     */
    int[] drinkValues = new int[]{0, 10, 10, 50, 10, 10, 10, 30, 30, 30, 10, 30, 30, 30, 30, 50, 30, 50};
    /**
     * Column of barImages[8] used for the timing fill, 36 px per category; paintGame reads source
     * x drinkCategories[phase] * 36.
     */
    int[] drinkCategories = new int[]{5, 3, 3, 0, 0, 1, 2, 0, 1, 2, 4, 4, 0, 1, 2, 3, 4, 4};

    /**
     * Several of its arrays are aliases: position, selected, cursor and selectedCell are one
     * array, stage is choices, and values is slots. Writing through one name therefore changes the
     * others.
     */
    PlayerState state = new PlayerState();

    /**
     * Three rows of twelve cells. drawMarkers scans a number of rows taken from spawnTable, and
     * that number must not exceed 3.
     * The loops below walk exactly 3 x 12 cells and 9 slots, so resizing these means changing
     * those bounds too.
     * activeRow picks the row to paint and must be 0..2. Within a row, cells 0..5 form the upper
     * grid and 6..11 the lower.
     * Three sets of 12 tiles. Only the set at activeRow is drawn, and every tile in it must be
     * non-null. Indices 0..5 fill the upper half and 6..11 the lower half, three per row.
     */
    Cell[][] cells = new Cell[3][12];
    /**
     * Nine slot cells. setup stage 0 sets slots[i].kind = i; advanceTurn's mode 2 shuffles them
     * and restores them by kind on its next call. A cell's fromCol indexes this array directly.
     */
    Cell[] slots = new Cell[9];
    Stats stats = new Stats();

    /**
     * The four entered digits, filled left to right by placeValue. A 0 entry means empty, so a
     * non-zero counterBuffer[3] marks a full code.
     */
    int[] counterBuffer = new int[4];
    /**
     * Digit that each of the nine keys enters. Stage 1 sets them to 1..9, and advanceTurn's mode 2
     * shuffles them when alive is not 0. paintGame draws key i with frame digitValues[i].
     */
    int[] digitValues = new int[9];

    int[] results = new int[4];

    int[] slotCounters = new int[9];

    /**
     * Allocates every Cell once. Later code resets the cells or copies into them but never
     * replaces them, so the cards alias and any held reference stay valid.
     */
    public GameBoard(GameCanvas gameCanvas) {
        game = gameCanvas;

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
     * Draws one frame for the screen code. The first layer is exclusive: code 0 paints the board,
     * else menuState 2 draws drawBoard, else any code but 4 draws drawBoard2 (code 1) or paintGame
     * (menuState 3) followed by the combo banner. Codes 4 to 7 then add their own layers, and
     * drawStatus and drawTurnHud are drawn near the end on every call.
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

        // The service message goes over the first layer but under the code-specific layers and the
        // HUD that are drawn after it.
        if (blocked != 0) {
            drawServiceMessages();
        }

        // Code 4 draws the kitchen (drawBoard2) when alive is 0 and paintGame otherwise, then
        // drawProgressBar. That call may run resetGame(-5) and may draw the base screen a second
        // time.
        if (code == 4) {
            if (game.alive == 0) {
                drawBoard2();
            } else {
                paintGame();
            }

            drawProgressBar();
        }

        // Codes 5 and 7 put a plain board under the result or game-over layer: paintBoard when
        // alive is 0, drawBoard otherwise.
        if (code == 5 || code == 7) {
            if (game.alive == 0) {
                paintBoard();
            } else {
                drawBoard();
            }
        }

        // Code 6 picks the base screen by lives[3] == 14 first and by alive second, then darkens a
        // 240x227 box and draws the effect scene in it.
        if (code == 6) {
            if (game.player4.lives[3] == 14) {
                drawBoard2();
            } else if (game.alive == 0) {
                paintBoard();
            } else {
                drawBoard();
            }

            Painter.darkenRect(game.originX + 40, game.originY + 40, 240, 227, 15);
            drawScene();
        }

        // drawTurnHud gets bonusTimer, so its bar is bonusTimer * 120 / baseY px wide.
        drawStatus();
        drawTurnHud(bonusTimer);
        if (code == 5) {
            drawResult();
            drawStatus();
        } else if (code == 7) {
            // updateTimers sets frame2 to 0 when it enters menuState 7, so drawBackground(int)
            // first runs frames 0..15 in its fill branch; after that 16..19 repeat in its darkened
            // branch.
            drawBackground(game.frame2);
            // cycle the background frame between 16 and 19
            if (++game.frame2 > 19) {
                game.frame2 = 16;
            }
        }

    }

    /**
     * Only action -5 does anything; any other value falls to the empty default. For -5 it clears
     * the board and all nine slots, then returns to the play screen, choosing menuState 0 or 2 by
     * alive.
     */
    void resetGame(int action) {
        switch (action) {
            case -5:
                // no reset before the energy level reaches 2 or the timer comes within 3 of baseY
                if (state.level < 2 && bonusTimer < baseY - 3) {
                    return;
                }

                // The next spawn waits 30 ticks.
                spawnChance = 30;
                activeCount = 0;
                int[] selection = state.selectedCell;
                // The chained assignment zeroes position[1] and then, through the alias,
                // position[0], so both entries end at 0.
                int cleared = state.selectedCell[1] = 0;
                selection[0] = cleared;
                state.phase = 0;
                state.x = startOffsets[0];
                state.y = startDelays[0];
                activeRow = 0;
                tick = 0;

                // Only fromCol, aValue and state are cleared in each cell; kind, attack, cooldown
                // and delay are left as they were.
                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 12; j++) {
                        cells[i][j].fromCol = 0;
                        cells[i][j].aValue = 0;
                        cells[i][j].state = 0;
                    }
                }

                // Slots keep kind and aValue, so the slot order and the dish levels survive the
                // reset.
                for (int i = 0; i < 9; i++) {
                    slots[i].attack = 0;
                    slots[i].fromCol = 0;
                    slots[i].byteValue = 0;
                    slots[i].delay = 0;
                    selection = slots[i].position;
                    cleared = slots[i].position[1] = 0;
                    selection[0] = cleared;
                    slots[i].state = 0;
                }

                // Frees the nine bunk images and icons[4] that updateTimers loaded when it entered
                // menuState 4.
                game.clearImages(game.bunkImages, 9);
                game.icons[4] = null;
                // With alive neither 0 nor 1, menuState is left unchanged.
                if (game.alive == 0) {
                    game.menuState = 0;
                } else if (game.alive == 1) {
                    game.menuState = 2;
                }
            default:
        }
    }

    /**
     * code is not read. Each call sets currentScreen to 6 and rewinds buffer2.
     */
    void showResult(int code) {
        game.currentScreen = 6;
        game.buffer2.offset = 0;
    }

    /**
     * Moves the cursor to board position item of the active row. If that cell is occupied and not
     * in state 2, it also selects the cell: phase takes the cell's fromCol, selectedCell records
     * (activeRow, item), and the cell goes to state 6. The key handlers pass only 0..11; other
     * values leave x and y as they were but still index cells.
     */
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

        // bounceStep and direction are recomputed only when the cursor moves to a different slot.
        // Selecting the same slot again keeps them.
        if (state.slot != item) {
            state.slot = item;
            state.direction = 0;
            // An occupied cell not in state 2 gives bounceStep 1. An empty cell, or one in state 2,
            // gives bounceStep 2, with direction 2 for items 0 to 2 and 0 for the rest.
            if (cells[activeRow][item].fromCol != 0 && cells[activeRow][item].state != 2) {
                state.bounceStep = 1;
            } else {
                state.bounceStep = 2;
                if (item < 3) {
                    state.direction = 2;
                } else {
                    state.direction = 0;
                }
            }
        }

        // An empty cell clears phase, so pressing onto an empty spot drops any earlier selection.
        if (cells[activeRow][item].fromCol == 0) {
            state.phase = 0;
        } else if (cells[activeRow][item].state != 2) {
            if (state.phase != cells[activeRow][item].fromCol || state.selectedCell[0] != activeRow || state.selectedCell[1] != item || state.slot != item) {
                state.phase = cells[activeRow][item].fromCol;
                state.slot = item;
                // selectedCell is the same array as position, cursor and selected, so updateUnit,
                // onKeyPressed, drawCell and paintGame all see this choice.
                state.selectedCell[0] = activeRow;
                state.selectedCell[1] = item;
                // State 6 marks the current selection. Both board painters draw a picture chosen
                // by fromCol for it instead of the waiting bar.
                cells[activeRow][item].state = 6;
                // Both alive branches raise aValue to attack, skipping any wait left below attack,
                // so the meter restarts at 30 * 0 / 200 = 0. With alive neither 0 nor 1, aValue is
                // kept.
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

    /**
     * One tick of round time. It may first raise the mid-round event 198. When blocked is 0 and
     * player.kills is not 1, it then advances and clamps bonusTimer, raises event 199 a tick
     * before the end, counts spawnChance down, refills itemCount, enters game over once shield
     * passes 99, enters menuState 4 when level runs out, and scores the round at baseY.
     */
    void updateTimers()
    {
        // Both branches need spawnTable[..][2] and [3] to be non-zero, so a pair with either at 0
        // never raises event 198.
        if (game.profile.equipped[0] == 37 && game.spawnTable[state.choices[0]][state.choices[1]][2] != 0 && game.spawnTable[state.choices[0]][state.choices[1]][3] != 0)
        {
            // With equipped[0] == 37, setup raised baseY by 200. This branch therefore fires 100
            // ticks later than the plain branch below, at spawnTable[..][2] + 100.
            if (bonusTimer != 0 && game.spawnTable[state.choices[0]][state.choices[1]][2] + 100 == bonusTimer && blocked == 0)
            {
                // Flags 4..8 mark iconImages 4..8 of 'game_common' for the reload that comes
                // before the event is raised.
                for (int idx = 4; idx < 9; idx++)
                {
                    game.flags[idx] = 1;
                }
                game.reloadImages("game_common", game.iconImages, game.flags);

                game.handleEvent(198, 2);
                game.cursorIndex = 0;
            }
        }
        else if (game.spawnTable[state.choices[0]][state.choices[1]][2] != 0 && game.spawnTable[state.choices[0]][state.choices[1]][3] != 0 && bonusTimer != 0 && game.spawnTable[state.choices[0]][state.choices[1]][2] == bonusTimer && blocked == 0)
        {
            for (int idx = 4; idx < 9; idx++)
            {
                game.flags[idx] = 1;
            }
            game.reloadImages("game_common", game.iconImages, game.flags);

            game.handleEvent(198, 2);
            game.cursorIndex = 0;
        }

        // The rest stops while blocked is non-zero or player.kills is 1, which freezes the round
        // clock.
        if (blocked == 0 && game.player.kills != 1)
        {
            if (++bonusTimer > baseY)
            {
                bonusTimer = baseY;
            }

            // As the timer climbs by one per tick, baseY - 1 is passed once, so event 199 is
            // raised on the tick before the round ends.
            if (bonusTimer == baseY - 1)
            {
                game.handleEvent(199, 1);

                for (int idx = 4; idx < 9; idx++)
                {
                    game.flags[idx] = 1;
                }
                game.reloadImages("game_common", game.iconImages, game.flags);
            }

            if (--spawnChance < 0)
            {
                spawnChance = 0;
            }

            // itemCount is refilled only once it has dropped to zero or below, using the same card
            // table as setup.
            if (itemCount <= 0)
            {
                // Card values other than 20, 25, 30 and 50 leave both itemCount and anchor as they
                // were.
                if (game.profile.itemSlots[2] > -1)
                {
                    if (game.cards[game.profile.itemSlots[2]].value == 20)
                    {
                        anchor = 1;
                        itemCount = 4;
                    }
                    else if (game.cards[game.profile.itemSlots[2]].value == 25)
                    {
                        anchor = 1;
                        itemCount = 3;
                    }
                    else if (game.cards[game.profile.itemSlots[2]].value == 30)
                    {
                        anchor = 1;
                        itemCount = 2;
                    }
                    else if (game.cards[game.profile.itemSlots[2]].value == 50)
                    {
                        anchor = 1;
                        itemCount = 1;
                    }
                }
                else
                {
                    anchor = 0;
                    itemCount = state.gold;
                }
            }

            // Once shield passes 99 it is pinned at 100 and menuState 7 begins the game-over
            // screen, with frame2 from 0 and 20 commands. In menuState 7, updateBoard and update
            // return before doing anything.
            if (state.shield > 99)
            {
                state.shield = 100;
                game.frame2 = 0;
                game.menuState = 7;
                Rng.loadImages("gameover", game.gameOverImages);
                game.commandCount = 20;
            }

            // Once level reaches 0 or below, the bunk set and icons[4] are loaded and menuState
            // becomes 4, which makes updateBoard and update return right after tickTimers. The
            // bonusTimer test keeps this from happening in the last 3 ticks of the round.
            if (state.level <= 0 && game.menuState != 4 && bonusTimer < baseY - 3)
            {
                for (int idx = 0; idx < 7; idx++)
                {
                    game.flags[idx] = 1;
                }
                game.reloadImages("bunk", game.bunkImages, game.flags);

                // Images 7 and 8 depend on character: character 1 loads bunk 9 and 10, and
                // character 0 loads bunk 7 and 8.
                game.bunkImages[7] = Rng.loadImage("bunk", 7 + game.profile.character * 2);
                game.bunkImages[8] = Rng.loadImage("bunk", 8 + game.profile.character * 2);
                game.icons[4] = Rng.loadImage("char_select", 4);
                state.phase = 0;
                game.frame2 = 0;
                game.menuState = 4;

                // unlocks[10] is set to 1 the first time this happens and left alone afterwards.
                if (game.profile.unlocks[10] == 0)
                {
                    game.profile.unlocks[10] = 1;
                }
                return;
            }

            // The round ends once the timer reaches its limit
            if (bonusTimer >= baseY)
            {
                // Because the clamp holds bonusTimer at baseY, this block runs again on every
                // later running tick and recomputes the same grades.
                game.finished = 2;

                // byteCount grades hits in steps of two, capped at 5: 0-1 gives 0, 2-3 gives 1,
                // and 10 or more gives 5. For example, 7 hits give 3.
                if (stats.hits < 2)
                {
                    stats.byteCount = 0;
                }
                else if (stats.hits < 4)
                {
                    stats.byteCount = 1;
                }
                else if (stats.hits < 6)
                {
                    stats.byteCount = 2;
                }
                else if (stats.hits < 8)
                {
                    stats.byteCount = 3;
                }
                else if (stats.hits < 10)
                {
                    stats.byteCount = 4;
                }
                else
                {
                    stats.byteCount = 5;
                }

                // combo2 is combo times 12, 13 or 15 for equipped[1] 41, 42 or 43, and combo times
                // 10 otherwise. A combo of 6 with item 42 gives 78.
                if (game.profile.equipped[1] == 41)
                {
                    stats.combo2 = stats.combo * 12;
                }
                else if (game.profile.equipped[1] == 42)
                {
                    stats.combo2 = stats.combo * 13;
                }
                else if (game.profile.equipped[1] == 43)
                {
                    stats.combo2 = stats.combo * 15;
                }
                else
                {
                    stats.combo2 = stats.combo * 10;
                }

                // With hintCount 3, elseCount 4, combo 2, hits 1 and profile.index 2, best is (15
                // + 40 + 200 - 10) * 2 = 490. Many hits can make it negative, and index 0 makes it
                // 0.
                stats.best = (stats.hintCount * 5 + stats.elseCount * 10 + stats.combo * 100 - stats.hits * 10) * game.profile.index;
            }
        }
    }

    /**
     * Starts a round. It copies the profile into state, resets stats, loads image sets by flags,
     * copies game.cellLayout into cells and sets the round timers. Stage 0 also prepares the
     * slots, the drink timing table and the food images and opens menuState 0; stage 1 prepares
     * digitValues and barImages and opens menuState 2; any other stage loads only the shared sets
     * and leaves menuState alone.
     */
    void setup(int stage)
    {
        System.out.println("===========setAirtycoon()==========");

        // reset zeroes the scalars and the shared arrays in place before the profile values are
        // copied in.
        state.reset();

        state.x = startOffsets[0];
        state.y = startDelays[0];
        // Slot -1 means no board position chosen yet; drawPieces then draws the piece at the row
        // start.
        state.slot = -1;

        state.side = game.profile.character;
        state.gold = game.profile.maxEnergy;
        state.level = game.profile.level;
        state.rank = game.profile.reputation;
        state.energy = game.profile.energy;
        state.selection = game.profile.selection;
        state.shield = game.profile.shield;

        state.choices[0] = game.profile.firstChoice;
        state.choices[1] = game.profile.secondChoice;
        // targets are the chances for the two turn events advanceTurn may start; it zeroes each
        // one once that event has fired.
        state.targets[0] = game.spawnTable[game.profile.firstChoice][game.profile.secondChoice][4];
        state.targets[1] = game.spawnTable[game.profile.firstChoice][game.profile.secondChoice][5];
        state.index = game.profile.money;

        // Profile slots 0..7 land in state.slots 1..8, and state.slots[0] stays 0 from the reset.
        // In stage 0 these become the slots' aValue levels.
        for (int i = 0; i < 8; i++)
        {
            state.slots[i + 1] = game.profile.slots[i];
        }

        stats.reset();
        stats.rounds = -1;

        for (int i = 0; i < 4; i++)
        {
            // No flag is cleared between the reloads from here on; the first clearing is the
            // 76-entry loop further down, so each reload is passed every flag set before it.
            game.flags[i] = 1;
        }
        game.reloadImages("airtycoon_hero", cellImages, game.flags);

        if (game.profile.index < 5)
        {
            cellImages[4] = Rng.loadImage("airtycoon_hero", 16);
            cellImages[5] = Rng.loadImage("airtycoon_hero", 15);
        }
        else
        {
            cellImages[4] = Rng.loadImage("airtycoon_hero", 18);
            cellImages[5] = Rng.loadImage("airtycoon_hero", 17);
        }

        // An even profile.index loads cellImages 7..11 from picture 24 on for character 1 and from
        // 19 on otherwise, then reloads with the current flags.
        if (game.profile.index % 2 == 0)
        {
            int i;

            if (game.profile.character == 1)
            {
                i = 24;
            }
            else
            {
                i = 19;
            }

            for (int col = 0; col < 5; col++)
            {
                cellImages[7 + col] = Rng.loadImage("airtycoon_hero", i + col);
            }
            game.reloadImages("airtycoon_hero", cellImages, game.flags);
        }

        cellImages[6] = Rng.loadImage("airtycoon_hero", 12 + state.side);

        for (int i = 0; i < 12; i++)
        {
            if (i != 2)
            {
                game.flags[i] = 1;
            }
        }
        game.flags[15] = 1;
        game.flags[22] = 1;

        // equipped[1] values 41..43 map to flags 12..14 and equipped[2] values 44..48 to flags
        // 17..21. A negative value takes default image 2 or 16, the same indexes the board
        // painters use for player4.mode[1] and mode[2].
        if (game.profile.equipped[1] < 0)
        {
            game.flags[2] = 1;
        }
        else
        {
            game.flags[12 + (game.profile.equipped[1] - 41)] = 1;
        }

        if (game.profile.equipped[2] < 0)
        {
            game.flags[16] = 1;
        }
        else
        {
            game.flags[17 + (game.profile.equipped[2] - 44)] = 1;
        }
        game.reloadImages("airtycoon_order", iconImages, game.flags);

        for (int i = 0; i < 28; i++)
        {
            if (i != 13)
            {
                game.flags[i] = 1;
            }
        }
        // The button images of the two chosen stages are added at 28 + choice; drawTurnHud draws
        // the same two.
        game.flags[state.choices[0] + 28] = 1;

        if (state.choices[0] != state.choices[1])
        {
            game.flags[state.choices[1] + 28] = 1;
        }
        game.reloadImages("airtycoon_common", buttonImages, game.flags);

        for (int i = 0; i < 76; i++)
        {
            game.flags[i] = 0;
        }

        // Only the first spawnTable[..][0] layout rows contribute. Each cell kind k marks k, 2k + 24 and
        // 2k + 25; for example, kind 3 marks 3, 30 and 31. Kind 25 reaches 75, the last index this
        // pass cleared.
        for (int i = 0; i < game.spawnTable[state.choices[0]][state.choices[1]][0]; i++)
        {
            for (int col = 0; col < 12; col++)
            {
                game.flags[game.cellLayout[i][col].kind] = 1;
                game.flags[game.cellLayout[i][col].kind * 2 + 24] = 1;
                game.flags[game.cellLayout[i][col].kind * 2 + 25] = 1;
            }
        }
        // 72..75 are the shared overlays, marked whatever the layout holds.
        game.flags[72] = 1;
        game.flags[73] = 1;
        game.flags[74] = 1;
        game.flags[75] = 1;
        game.reloadImages("airtycoon_consumer", cardImages, game.flags);

        // Marks effectImages 0..7, used by drawBonus, and 11..18, which include the glows
        // drawPieces uses (11-13) and the strip the board painters use (14).
        for (int i = 0; i < 8; i++)
        {
            game.flags[i] = 1;
        }

        for (int i = 11; i < 19; i++)
        {
            game.flags[i] = 1;
        }
        game.reloadImages("alpha", game.effectImages, game.flags);

        // bannerImages[7] supplies the 3x3 separator dots that drawStatus places between digit
        // groups.
        game.bannerImages[7] = Rng.loadImage("act", 7);
        game.iconImages[2] = Rng.loadImage("game_common", 2);

        activeCount = 0;
        activeRow = 0;
        tick = 0;

        // Any item in itemSlots[3] other than 10 starts the round with kills 1 and loads the
        // bubble strip bubbleImages[13]. drawMarkers shows its bubbles only under kills 1, and
        // drawScene treats kills 1 as its silent lead-in.
        if (game.profile.itemSlots[3] > -1 && game.profile.itemSlots[3] != 10)
        {
            state.kills = 1;
            game.bubbleImages[13] = Rng.loadImage("pet", 65);
        }

        bonusTimer = 0;
        // The round length comes from the spawnTable entry for the chosen pair. updateTimers clamps
        // bonusTimer to this value and ends the round when it is reached.
        baseY = game.spawnTable[state.choices[0]][state.choices[1]][1];

        if (game.profile.equipped[0] == 37)
        {
            baseY += 200;
        }
        // gameState starts at 0 for drawLevelUp's count.
        gameState = 0;
        spawnChance = 50;
        blocked = 0;
        finished = false;

        // Same card table as in updateTimers; here it always runs once at round start.
        if (game.profile.itemSlots[2] > -1)
        {
            if (game.cards[game.profile.itemSlots[2]].value == 20)
            {
                anchor = 1;
                itemCount = 4;
            }
            else if (game.cards[game.profile.itemSlots[2]].value == 25)
            {
                anchor = 1;
                itemCount = 3;
            }
            else if (game.cards[game.profile.itemSlots[2]].value == 30)
            {
                anchor = 1;
                itemCount = 2;
            }
            else if (game.cards[game.profile.itemSlots[2]].value == 50)
            {
                anchor = 1;
                itemCount = 1;
            }
        }
        else
        {
            anchor = 0;
            itemCount = state.gold;
        }

        // All three rows are copied from the layout, even when spawnTable[..][0] uses fewer of
        // them.
        for (int i = 0; i < 3; i++)
        {
            for (int col = 0; col < 12; col++)
            {
                cells[i][col].copyFrom(game.cellLayout[i][col]);
            }
        }

        if (stage == 0)
        {
            // Stage 0 drops the label strip at index 75. paintBoard never reads it; drawBoard
            // does, in its grade branch.
            cardImages[75] = null;

            for (int i = 0; i < 9; i++)
            {
                slots[i].reset();
            }

            // drink takes in the upgrades: the wait shortens by 10 per upgrades[0][4], while
            // perfect and late grow by 10 per upgrades[0][2] and [0][3]. Row 3 {110, 20, 40} with
            // upgrades 2, 1 and 1 becomes {100, 40, 50}.
            for (int i = 0; i < 25; i++)
            {
                drink[i][0] = dishSpecs[i][0] - game.profile.upgrades[0][4] * 10;
                drink[i][1] = dishSpecs[i][1] + game.profile.upgrades[0][2] * 10;
                drink[i][2] = dishSpecs[i][2] + game.profile.upgrades[0][3] * 10;
            }

            for (int i = 0; i < 9; i++)
            {
                slots[i].aValue = state.slots[i];
            }

            // Slot i starts with kind i, so slots[fromCol] is the slot for kind fromCol until
            // advanceTurn shuffles them.
            for (int i = 0; i < 9; i++)
            {
                slots[i].kind = i;
            }

            for (int i = 4; i < 8; i++)
            {
                game.flags[i + 15] = 1;
            }
            game.reloadImages("alpha", game.effectImages, game.flags);

            for (int i = 0; i < 9; i++)
            {
                if (i < 4 || i > 7)
                {
                    game.flags[i] = 1;
                }
            }

            for (int i = 14; i < 21; i++)
            {
                game.flags[i] = 1;
            }
            game.flags[45] = 1;

            // For kinds 1..8 it marks the cooking strip 20 + dish and the plate 45 + dish, with
            // dish = kind + level * 8; kind 3 at level 2 marks 39 and 64. Kind 0 at level 0 comes
            // from the fixed marks 20 and 45.
            for (int i = 1; i < 9; i++)
            {
                game.flags[20 + i + slots[i].aValue * 8] = 1;
                game.flags[45 + i + slots[i].aValue * 8] = 1;
            }
            game.reloadImages("airtycoon1_create", foodImages, game.flags);
            game.menuState = 0;
        }
        else if (stage == 1)
        {
            // digitValues start as 1..9, so key i enters digit i + 1 until advanceTurn shuffles
            // them.
            for (int i = 0; i < 9; i++)
            {
                digitValues[i] = i + 1;
            }
            Rng.loadImages("airtycoon2_create", barImages);
            game.menuState = 2;
        }

        game.iconImages[11] = Rng.loadImage("game_common", 11);

        if (game.inDialog == 0)
        {
        }

        // These four selection values each raise their own event (13, 18, 28 or 43) and then
        // reload iconImages 4..8.
        if (game.profile.selection == 6 || game.profile.selection == 11 || game.profile.selection == 22 || game.profile.selection == 46)
        {
            if (game.profile.selection == 6)
            {
                game.handleEvent(13, 2);
            }
            else if (game.profile.selection == 11)
            {
                game.handleEvent(18, 2);
            }
            else if (game.profile.selection == 22)
            {
                game.handleEvent(28, 2);
            }
            else if (game.profile.selection == 46)
            {
                game.handleEvent(43, 2);
            }

            for (int i = 4; i < 9; i++)
            {
                game.flags[i] = 1;
            }
            game.reloadImages("game_common", game.iconImages, game.flags);
        }
    }

    /**
     * Frees what setup loaded. Stage 1 also frees the food images and effectImages 19..22 and
     * resets slot 0; stage 2 frees barImages. Every stage then resets columns 0..8 of each cell
     * row, leaving cooldown as Cell.reset does, and frees the icon, button, cell and card sets and
     * the shared effect, banner and icon entries.
     */
    void cleanup(int stage)
    {
        if (stage == 1)
        {
            slots[0].reset();
            game.clearImages(foodImages, foodImages.length);

            for (int i = 19; i < 23; i++)
            {
                game.effectImages[i] = null;
            }
        }
        else if (stage == 2)
        {
            game.clearImages(barImages, barImages.length);
        }

        for (int i = 0; i < 3; i++)
        {
            for (int col = 0; col < 9; col++)
            {
                cells[i][col].reset();
            }
        }

        game.clearImages(iconImages, iconImages.length);

        for (int i = 11; i < 19; i++)
        {
            game.effectImages[i] = null;
        }
        game.clearImages(buttonImages, buttonImages.length);

        for (int i = 0; i < 8; i++)
        {
            game.effectImages[i] = null;
        }
        game.clearImages(cellImages, cellImages.length);
        game.clearImages(cardImages, cardImages.length);
        game.iconImages[11] = null;
        game.bannerImages[7] = null;
        game.iconImages[2] = null;

        // bubbleImages[13] is freed whenever itemSlots[3] is set, including the value 10.
        if (game.profile.itemSlots[3] > -1)
        {
            game.bubbleImages[13] = null;
        }
    }

    /**
     * The product is divided by 100 in int arithmetic before the float cast, so 7 percent of 50
     * gives 350 / 100 = 3, with the fraction dropped. value * percent wraps around past the int
     * range.
     */
    int percentOf(int value, int percent)
    {
        float ratio = 0.0f;

        return (int)((float)(value * percent / 100));
    }

    /**
     * Scores one result: 3, 4 and 5 are the outcomes the callers also write as cell or slot states
     * 3, 4 and 5. Event 3, and event 4 with equipped[0] 38, extend the streak aCount and raise
     * combo, and any other event breaks it. Events 3 and 4 pay rank-banded points into stats.bonus
     * and state.index plus a matching card bonus; event 5 adds rank-banded shield. shield ends
     * clamped at 100.
     */
    void applyEvent(int event)
    {
        // Event 3 always extends the streak and lowers shield by 1, stopping at 0.
        if (event == 3)
        {
            stats.elseCount++;
            stats.aCount++;

            if (stats.aCount > stats.combo)
            {
                stats.combo = stats.aCount;
            }

            if (state.shield > 0)
            {
                state.shield--;
            }

            // rounds 0 or 1 starts drawBonus's banner. updateBoard and update age it by one per
            // tick and switch it off after 5.
            if (game.alive == 0)
            {
                stats.rounds = 0;
            }
            else
            {
                stats.rounds = 1;
            }

            // The rank bands 0-20, 21-40, 41-60, 61-80 and 81 up pay 10, 12, 14, 16 and 20, so
            // rank 45 earns 14.
            if (state.rank < 21)
            {
                stats.bonus += 10;
                state.index += 10;
            }
            else if (state.rank < 41)
            {
                stats.bonus += 12;
                state.index += 12;
            }
            else if (state.rank < 61)
            {
                stats.bonus += 14;
                state.index += 14;
            }
            else if (state.rank < 81)
            {
                stats.bonus += 16;
                state.index += 16;
            }
            else
            {
                stats.bonus += 20;
                state.index += 20;
            }

            // A card in itemSlots[1] with effectType 7 adds its value on top of that.
            if (game.profile.itemSlots[1] > -1 && game.cards[game.profile.itemSlots[1]].effectType == 7)
            {
                stats.bonus = stats.bonus + game.cards[game.profile.itemSlots[1]].value;
                state.index = state.index + game.cards[game.profile.itemSlots[1]].value;
            }
        }
        else
        {
            if (event == 5)
            {
                stats.hits++;
                frame = 5;

                // Failure fills shield faster at low rank: +10 at ranks 0-20, then 8, 7, 6, and +5
                // at 81 and up.
                if (state.rank < 21)
                {
                    state.shield += 10;
                }
                else if (state.rank < 41)
                {
                    state.shield += 8;
                }
                else if (state.rank < 61)
                {
                    state.shield += 7;
                }
                else if (state.rank < 81)
                {
                    state.shield += 6;
                }
                else
                {
                    state.shield += 5;
                }
            }
            else if (event == 4)
            {
                stats.hintCount++;

                // Event 4 pays 5, 6, 7, 8 or 10 by the same rank bands, plus the value of an
                // effectType 6 card.
                if (state.rank < 21)
                {
                    stats.bonus += 5;
                    state.index += 5;
                }
                else if (state.rank < 41)
                {
                    stats.bonus += 6;
                    state.index += 6;
                }
                else if (state.rank < 61)
                {
                    stats.bonus += 7;
                    state.index += 7;
                }
                else if (state.rank < 81)
                {
                    stats.bonus += 8;
                    state.index += 8;
                }
                else
                {
                    stats.bonus += 10;
                    state.index += 10;
                }

                if (game.profile.itemSlots[1] > -1 && game.cards[game.profile.itemSlots[1]].effectType == 6)
                {
                    stats.bonus = stats.bonus + game.cards[game.profile.itemSlots[1]].value;
                    state.index = state.index + game.cards[game.profile.itemSlots[1]].value;
                }
            }

            // With equipped[0] 38, event 4 keeps the streak going. Every other event outside 3,
            // including 4 without that item and 5, resets aCount and action and switches rounds
            // off.
            if (game.profile.equipped[0] == 38 && event == 4)
            {
                stats.aCount++;

                if (game.alive == 0)
                {
                    stats.rounds = 0;
                }
                else
                {
                    stats.rounds = 1;
                }

                if (stats.aCount > stats.combo)
                {
                    stats.combo = stats.aCount;
                }
            }
            else
            {
                stats.aCount = 0;
                stats.action = 0;
                stats.rounds = -1;
            }
        }

        // Only the upper bound is clamped here; event 3 already keeps shield from going below 0.
        if (state.shield > 100)
        {
            state.shield = 100;
        }
    }



   /**
    * Rolls the mid-round turn event on the ticks updateBoard and update call it on. Any mode 2
    * shuffle from the previous call is undone first and mode goes back to 0. It may then choose
    * mode 1 or 2 from targets, less 5 per rank point, each usable once, and mode 2 shuffles slots
    * or digitValues. A chosen mode cancels any code entry in progress and opens menuState 5 with
    * its images.
    */
   void advanceTurn() {
      GameBoard.Cell swap = new GameBoard.Cell();
      int other;
      // undo a previous shuffle: put each slot back where its kind belongs
      if(this.state.mode == 2) {
         // For each position it swaps in the slot whose kind equals that position, so
         // slots[k].kind == k afterwards. This relies on the nine kinds being a permutation of
         // 0..8, as setup stage 0 sets them.
         for(int slot = 0; slot < 9; ++slot) {
            if(this.game.alive == 0) {
               for(other = 0; other < 9; ++other) {
                  if(this.slots[other].kind == slot) {
                     swap.copyFrom(this.slots[slot]);
                     this.slots[slot].copyFrom(this.slots[other]);
                     this.slots[other].copyFrom(swap);
                  }
               }
            } else {
               this.digitValues[slot] = slot + 1;
            }
         }
      }
      this.state.mode = 0;
      // A call at bonusTimer 600, or at the later turn tick (spawnTable[..][2] + 600, plus 100
      // with mode[0] 37), only undoes the shuffle and returns, so only the earlier tick can start
      // an event.
      if(this.game.player4.mode[0] == 37) {
         if(this.bonusTimer == 600||this.bonusTimer == this.game.spawnTable[this.state.choices[0]][this.state.choices[1]][2] + 600 + 100) {
            return;
         }
      } else if(this.bonusTimer == 600||this.bonusTimer == this.game.spawnTable[this.state.choices[0]][this.state.choices[1]][2] + 600) {
         return;
      }
      // With both targets left, a coin flip picks which one to test, and the other is not tried on
      // that call. A test passes when nextInt(100) falls below the target minus 5 per rank point
      // (rank[0][1] for mode 1, rank[0][0] for mode 2): target 40 with rank 2 gives 30 percent.
      if(this.state.targets[0] != 0&&this.state.targets[1] != 0) {
         if(Rng.nextInt(100) < 50) {
            if(Rng.nextInt(100) < this.state.targets[0] - this.game.player4.rank[0][1] * 5) {
               this.state.mode = 1;
               this.state.targets[0] = 0;
            }
         } else if(Rng.nextInt(100) < this.state.targets[1] - this.game.player4.rank[0][0] * 5) {
            this.state.mode = 2;
            this.state.targets[1] = 0;
         }
      } else if(this.state.targets[0] != 0) {
         if(Rng.nextInt(100) < this.state.targets[0] - this.game.player4.rank[0][1] * 5) {
            this.state.mode = 1;
            this.state.targets[0] = 0;
         }
      } else if(this.state.targets[1] != 0 && Rng.nextInt(100) < this.state.targets[1] - this.game.player4.rank[0][0] * 5) {
         this.state.mode = 2;
         this.state.targets[1] = 0;
      }
      // Each position swaps with a random one, possibly itself. Alive 0 moves whole slots, and any
      // other alive value moves only the digit labels.
      if(this.state.mode == 2) {
         for(int slot = 0; slot < 9; ++slot) {
            if(this.game.alive == 0) {
               int pick = Rng.nextInt(9);
               swap.copyFrom(this.slots[slot]);
               this.slots[slot].copyFrom(this.slots[pick]);
               this.slots[pick].copyFrom(swap);
            } else {
               int pick = Rng.nextInt(9);
               int tmp = this.digitValues[slot];
               this.digitValues[slot] = this.digitValues[pick];
               this.digitValues[pick] = tmp;
            }
         }
      }
      if(this.state.mode > 0) {
         // An entry in progress (menuState 3) is cancelled: the buffers are cleared, the served
         // cell is emptied and activeCount goes down.
         if(this.game.menuState == 3) {
            this.cursorRow = 0;
            this.elapsed = 0;
            // buf is counterBuffer itself, so all four entries end at 0.
            int[] buf = this.counterBuffer;
            buf[3] = buf[2] = buf[1] = this.counterBuffer[0] = 0;
            this.cells[this.state.cursor[0]][this.state.cursor[1]].state = 0;
            this.cells[this.state.cursor[0]][this.state.cursor[1]].aValue = 0;
            PlayerState state = this.state;
            this.cells[this.state.cursor[0]][this.state.cursor[1]].fromCol = 0;
            state.phase = 0;
            // cursor is the same array as selected and position, so zeroing it also clears the
            // selection that onKeyPressed and drawCell read.
            int[] cursor = this.state.cursor;
            cursor[0] = this.state.cursor[1] = 0;
            --this.activeCount;
         }

         // menuState 5 makes updateBoard and update return early, and drawResult plays the event
         // and leaves this state again.
         this.game.menuState = 5;
         this.game.frame2 = 0;
         this.game.effectImages[8] = Rng.loadImage("alpha", 8);

         for(other = 0; other < 3; ++other) {
            this.game.flags[other] = 1;
         }

         this.game.reloadImages("outbreak", this.faceImages, this.game.flags);
         // Mode 1 loads picture 6 into faceImages[4] and mode 2 loads picture 4.
         if(this.state.mode == 1) {
            this.faceImages[4] = Rng.loadImage("outbreak", 6);
         } else if(this.state.mode == 2) {
            this.faceImages[4] = Rng.loadImage("outbreak", 4);
         }
      }

   }

   /**
    * Sets a newly spawned cell's attack, the aValue ticks before its meter starts, which also
    * moves its failure point to attack + 200. The base comes from baseTimes (alive 0) or
    * bonusTimes (alive 1) by selection band. A card in player4.mode[2] adds 20, and one in
    * itemSlots[0] adds 10 per amount, when the card's category matches the kind's class. Kind 3 in
    * band 21-30 with a category 0 card gets 20 + 20 = 40.
    */
   void applyBonus(int row, int col) {
      // A selection of 0 or below falls into the < 11 band, row 1. With alive neither 0 nor 1, the
      // base is left as it was.
      if(this.game.alive == 0) {
         if(this.state.selection == 1) {
            this.cells[row][col].attack = this.baseTimes[0][0];
         } else if(this.state.selection < 11) {
            this.cells[row][col].attack = this.baseTimes[1][0];
         } else if(this.state.selection < 21) {
            this.cells[row][col].attack = this.baseTimes[2][0];
         } else if(this.state.selection < 31) {
            this.cells[row][col].attack = this.baseTimes[3][0];
         } else if(this.state.selection < 41) {
            this.cells[row][col].attack = this.baseTimes[4][0];
         } else {
            this.cells[row][col].attack = this.baseTimes[5][0];
         }
      } else if(this.game.alive == 1) {
         if(this.state.selection == 1) {
            this.cells[row][col].attack = this.bonusTimes[0][0];
         } else if(this.state.selection < 11) {
            this.cells[row][col].attack = this.bonusTimes[1][0];
         } else if(this.state.selection < 21) {
            this.cells[row][col].attack = this.bonusTimes[2][0];
         } else if(this.state.selection < 31) {
            this.cells[row][col].attack = this.bonusTimes[3][0];
         } else if(this.state.selection < 41) {
            this.cells[row][col].attack = this.bonusTimes[4][0];
         } else {
            this.cells[row][col].attack = this.bonusTimes[5][0];
         }
      }

      // The two card checks add on their own, so one cell can get both bonuses.
      if(this.game.player4.mode[2] > -1) {
         if(this.game.cards[this.game.player4.mode[2]].category == 0) {
            if(this.kindClasses[0][this.cells[row][col].kind] == 1) {
               this.cells[row][col].attack += 20;
            }
         } else if(this.game.cards[this.game.player4.mode[2]].category == 1) {
            if(this.kindClasses[0][this.cells[row][col].kind] == 2) {
            	this.cells[row][col].attack += 20;
            }
         } else if(this.game.cards[this.game.player4.mode[2]].category == 2) {
            if(this.kindClasses[0][this.cells[row][col].kind] == 3) {
            	this.cells[row][col].attack += 20;
            }
         } else if(this.game.cards[this.game.player4.mode[2]].category == 4) {
            if(this.kindClasses[1][this.cells[row][col].kind] == 1) {
            	this.cells[row][col].attack += 20;
            }
         } else if(this.game.cards[this.game.player4.mode[2]].category == 3) {
            if(this.kindClasses[1][this.cells[row][col].kind] == 2) {
            	this.cells[row][col].attack += 20;
            }
         }
      }

      if(this.game.player4.itemSlots[0] > -1) {
         if(this.game.cards[this.game.player4.itemSlots[0]].category == 0) {
            if(this.kindClasses[0][this.cells[row][col].kind] == 1) {
            	this.cells[row][col].attack += 10 * this.game.cards[this.game.player4.itemSlots[0]].amount;
            }
         } else if(this.game.cards[this.game.player4.itemSlots[0]].category == 1) {
            if(this.kindClasses[0][this.cells[row][col].kind] == 2) {
            	this.cells[row][col].attack += 10 * this.game.cards[this.game.player4.itemSlots[0]].amount;
            }
         } else if(this.game.cards[this.game.player4.itemSlots[0]].category == 2) {
            if(this.kindClasses[0][this.cells[row][col].kind] == 3) {
            	this.cells[row][col].attack += 10 * this.game.cards[this.game.player4.itemSlots[0]].amount;
            }
         } else if(this.game.cards[this.game.player4.itemSlots[0]].category == 4) {
            if(this.kindClasses[1][this.cells[row][col].kind] == 1) {
            	this.cells[row][col].attack += 10 * this.game.cards[this.game.player4.itemSlots[0]].amount;
            }
         } else if(this.game.cards[this.game.player4.itemSlots[0]].category == 3) {
            if(this.kindClasses[1][this.cells[row][col].kind] == 2) {
            	this.cells[row][col].attack += 10 * this.game.cards[this.game.player4.itemSlots[0]].amount;
            }
         }
      }

   }

   /**
    * Draws the top HUD: a time bar, a marker cluster that moves with its end (one dot per used row
    * with the active row highlighted), a row label, a blinking flag for each row that holds a
    * state-1 cell, and the two stage icons. It also advances tick while such a flag may show on
    * the board screens.
    */
   void drawTurnHud(int time) {
      int ready = 0;
      int hudY = 240;
      int dy = 0;
      int dx = 0;

      int wobble = this.bonusTimer % 480;
      Painter.drawImage(this.buttonImages[7], 0, this.game.originY + 30 + dy);

      // Time 300 of baseY 900 gives a 40 px bar, and x puts the marker cluster 3 px past the bar
      // end. baseY must not be 0.
      int barWidth = time * 120 / this.baseY;
      int x = barWidth + 3;
      int y = 5;
      Painter.drawRegion(x, y, this.buttonImages[1],
            0, 14, 75, 23);
      // With a single row, its one dot is drawn in the second position (offset 11), not the first.
      if(this.game.spawnTable[this.state.choices[0]][this.state.choices[1]][0] == 1) {
         Painter.drawRegion(x + 26 + 11, y + 6, this.buttonImages[1],
               38, 0, 10, 10);
      } else {
         for(int i = 0; i < this.game.spawnTable[this.state.choices[0]][this.state.choices[1]][0]; ++i) {
            Painter.drawRegion(x + 26 + i * 11, y + 6, this.buttonImages[1],
                  38, 0, 10, 10);
         }
      }

      // The highlight frame, source x 48, covers the dot of activeRow.
      if(this.game.spawnTable[this.state.choices[0]][this.state.choices[1]][0] == 1) {
         Painter.drawRegion(x + 26 + 11, y + 6, this.buttonImages[1],
               48, 0, 10, 10);
      }else {
         Painter.drawRegion(x + 26 + this.activeRow * 11, y + 6, this.buttonImages[1],
               48, 0, 10, 10);
      }

      // Row label: frame activeRow of a strip of 14 px high frames, at the right edge.
      Painter.drawRegion(GameCanvas.screenWidth - 39, 0, this.buttonImages[5],
            0, this.activeRow * 14, 39, 14);

      // The break stops each row at its first state-1 cell, so a row counts once. Its flag shows
      // only while tick is above 2, which gives a blink over the 0..5 cycle.
      for(int lane = 0; lane < 3; ++lane) {
         for(int slot = 0; slot < 12; ++slot) {
            if(this.cells[lane][slot].state == 1) {
               if(this.tick > 2) {
                  if(this.game.spawnTable[this.state.choices[0]][this.state.choices[1]][0] == 1) {
                     Painter.drawRegion(x + 25 + 11, y + 4, this.buttonImages[1],
                           0, 0, 13, 14);
                     Painter.drawRegion(x + 18 + 11, y - 7, this.buttonImages[1],
                           13, 0, 25, 11);
                  } else {
                     Painter.drawRegion(x + 25 + lane * 11, y + 4, this.buttonImages[1],
                           0, 0, 13, 14);
                     Painter.drawRegion(x + 18 + lane * 11, y - 7, this.buttonImages[1],
                           13, 0, 25, 11);
                  }
               }

               if(this.game.phase == 0 && this.game.player.kills == 0) {
                  ++ready;
               }
               break;
            }
         }
      }

      // && stops before ++tick when nothing is ready or another screen is up, so tick moves only
      // while a flag can blink.
      if(ready > 0 && (this.game.menuState == 0 || this.game.menuState == 2) &&
            ++this.tick > 5) {
         this.tick = 0;
      }

      // The thin 2 px bar under the marker uses the same barWidth.
      Painter.drawRegion(this.game.originX + 94 + dx, this.game.originY + 34 + dy, this.buttonImages[8],
            0, 0, barWidth, 2);
      Painter.drawRegion(x + 46, this.game.originY + 27 + dy, this.buttonImages[1],
            58, 0, 10, 9);
      Painter.drawImage(this.buttonImages[this.state.choices[0] + 28], this.game.originX + 45 + dx,
            this.game.originY + 27 + dy);
      Painter.drawImage(this.buttonImages[this.state.choices[1] + 28], this.game.originX + 223 + dx,
            this.game.originY + 27 + dy);
   }

   /**
    * Draws the bottom panel: state.index and player4.timer as numbers split into groups of three
    * digits, the fail warning icon, the level and shield bars, the power frame, and buttons that
    * depend on menuState.
    */
   void drawStatus() {
      Painter.drawImage(this.buttonImages[0], this.game.originX + 40, this.game.originY + 267);
      // A number is drawn as up to three groups at x 223, 247 and 271, with a dot before each
      // upper group; a group short of three digits gets separate '0' texts. 1234567 draws '1',
      // '234', '567', and 1005 draws '1', two '0' pads and then '5'.
      if(this.state.index > -1) {
         String label;
         if(this.state.index > 999999) {
            Painter.drawRegion(this.game.originX + 223, this.game.originY + 279, this.game.bannerImages[7],
                  0, 3, 3, 3);
            label = "".concat(String.valueOf(this.state.index / 1000000));
            this.game.drawText(label, this.game.originX + 223, this.game.originY + 275, 4, 9);
            if(this.state.index % 1000000 < 100000) {
               this.game.drawText("0", this.game.originX + 233, this.game.originY + 275, 4, 9);
            }

            if(this.state.index % 1000000 < 10000) {
               this.game.drawText("0", this.game.originX + 240, this.game.originY + 275, 4, 9);
            }
         }

         if(this.state.index > 999) {
            Painter.drawRegion(this.game.originX + 247, this.game.originY + 279, this.game.bannerImages[7],
                  0, 3, 3, 3);
            label = "".concat(String.valueOf(this.state.index % 1000000 / 1000));
            this.game.drawText(label, this.game.originX + 247, this.game.originY + 275, 4, 9);
            if(this.state.index % 1000 < 100) {
               this.game.drawText("0", this.game.originX + 257, this.game.originY + 275, 4, 9);
            }

            if(this.state.index % 1000 < 10) {
               this.game.drawText("0", this.game.originX + 264, this.game.originY + 275, 4, 9);
            }
         }

         label = "".concat(String.valueOf(this.state.index % 1000));
         this.game.drawText(label, this.game.originX + 271, this.game.originY + 275, 4, 9);
      }

      // player4.timer uses the same layout 17 px lower, with text style 2 and the other dot frame.
      String label;
      if(this.game.player4.timer > -1) {
         if(this.game.player4.timer > 999999) {
            Painter.drawRegion(this.game.originX + 223, this.game.originY + 296, this.game.bannerImages[7],
                  0, 0, 3, 3);
            label = "".concat(String.valueOf(this.game.player4.timer / 1000000));
            this.game.drawText(label, this.game.originX + 223, this.game.originY + 292, 4, 2);
            if(this.game.player4.timer % 1000000 < 100000) {
               this.game.drawText("0", this.game.originX + 233, this.game.originY + 292, 4, 2);
            }

            if(this.game.player4.timer % 1000000 < 10000) {
               this.game.drawText("0", this.game.originX + 240, this.game.originY + 292, 4, 2);
            }
         }

         if(this.game.player4.timer > 999) {
            Painter.drawRegion(this.game.originX + 247, this.game.originY + 296, this.game.bannerImages[7],
                  0, 0, 3, 3);
            label = "".concat(String.valueOf(this.game.player4.timer % 1000000 / 1000));
            this.game.drawText(label, this.game.originX + 247, this.game.originY + 292, 4, 2);
            if(this.game.player4.timer % 1000 < 100) {
               this.game.drawText("0", this.game.originX + 257, this.game.originY + 292, 4, 2);
            }

            if(this.game.player4.timer % 1000 < 10) {
               this.game.drawText("0", this.game.originX + 264, this.game.originY + 292, 4, 2);
            }
         }

         label = "".concat(String.valueOf(this.game.player4.timer % 1000));
         this.game.drawText(label, this.game.originX + 271, this.game.originY + 292, 4, 2);
      }

      // The warning icon shows while frame counts down from 5, skipping 3. On menuState 4 it
      // blinks instead, showing while frame2 % 4 is below 2.
      if(this.frame != 3&&this.frame != 0&&this.game.menuState != 4) {
         Painter.drawImage(this.buttonImages[9], this.game.originX + 45, this.game.originY + 285);
      } else if(this.game.menuState == 4&&this.game.frame2 % 4 < 2) {
         Painter.drawImage(this.buttonImages[9], this.game.originX + 45, this.game.originY + 285);
      }

      // The level bar is 100 * level / gold px wide: level 30 of gold 60 gives 50. gold must not
      // be 0.
      Painter.drawRegion(this.game.originX + 72, this.game.originY + 276, this.buttonImages[14],
            0, 0, 100 * this.state.level / this.state.gold, 5);
      // The shield bar's width equals shield, 0..100.
      Painter.drawRegion(this.game.originX + 72, this.game.originY + 293, this.buttonImages[14],
            0, 5, 100 * this.state.shield / 100, 5);
      // With aCount 7 or more, or kills 3, the full power frame shows on even bonusTimer ticks
      // only. Otherwise, level below 10 makes the second frame blink on even ticks. On menuState 4
      // the full frame shows except when frame2 % 4 is 0.
      if(this.stats.aCount < 7&&this.state.kills != 3||this.bonusTimer % 2 >= 1||
            this.game.menuState == 4) {
         if(this.game.menuState == 4&&this.game.frame2 % 4 != 0) {
            Painter.drawRegion(this.game.originX + 42, this.game.originY + 268, this.buttonImages[17], 0, 0, 139, 18);
         } else if(this.state.level < 10&&this.bonusTimer % 2 < 1&&this.game.menuState != 4) {
            Painter.drawRegion(this.game.originX + 42, this.game.originY + 268, this.buttonImages[17], 0, 18, 139, 18);
         }
      } else {
         Painter.drawRegion(this.game.originX + 42, this.game.originY + 268, this.buttonImages[17], 0, 0, 139, 18);
      }

      // menuState 1 shows the finished mark once and clears finished, menuState 3 shows the two
      // code-entry buttons, and any other state shows the row arrows and the right button.
      if(this.game.menuState == 1) {
         if(this.finished) {
            Painter.drawImage(this.buttonImages[15], this.game.originX + 138, this.game.originY + 297 - 1);
         }

         this.finished = false;
      } else if(this.game.menuState == 3) {
         Painter.drawImage(this.barImages[10], 106, 306);
         Painter.drawImage(this.barImages[11], 192, 306);
      } else {
         byte offset1;
         byte offset2;
         // score 1 moves the left arrow 2 px left, and scores 2 and 3 move the right arrow 2 px
         // right; 0 and 4 leave both in place.
         if(this.state.score != 0&&this.state.score < 2) {
            offset1 = -2;
            offset2 = 0;
         } else if(this.state.score != 0&&this.state.score < 4) {
            offset1 = 0;
            offset2 = 2;
         } else {
            offset1 = 0;
            offset2 = 0;
         }

         Painter.drawImage(this.iconImages[10], 105, 306);
         // An arrow appears only when there is a row to move to in its direction.
         if(this.activeRow > 0) {
            Painter.drawRegion(109 + offset1, 310, this.game.iconImages[11],
                  0, 0, 8, 8);
         }

         if(this.activeRow < this.game.spawnTable[this.state.choices[0]][this.state.choices[1]][0] - 1) {
            Painter.drawRegion(158 + offset2, 310, this.game.iconImages[11],
                  8, 0, 8, 8);
         }

         Painter.drawImage(this.iconImages[11], 192, 306);
      }

   }

   /**
    * Shows the three-frame banner at (200, 39) while any cell in the three rows is in state 1 and
    * game.phase is 0, with player.kills 0 or a dialog open. It steps tick through 0..8 to animate.
    */
   void drawCombo() {
      int found = 0;
      int dy = 0;
      int dx = 0;

      // found is reset on each cell that does not match and only survives a break, so it ends as 1
      // exactly when a match was seen.
      for(int lane = 0; lane < 3; ++lane) {
         for(int slot = 0; slot < 12; ++slot) {
            if(this.cells[lane][slot].state == 1 && this.game.phase == 0 &&
                  (this.game.player.kills == 0 || this.game.inDialog > 0)) {
               ++found;
               break;
            }

            found = 0;
         }

         if(found != 0) {
            break;
         }
      }

      if(found > 0) {
         // tick 0-2, 3-5 and 6-8 pick the three 35 px frames.
         if(this.tick < 3) {
            Painter.drawRegion(this.game.originX + 200 + dx, this.game.originY + 39 + dy, this.buttonImages[6],
                  0, 0, 80, 35);
         } else if(this.tick < 6) {
            Painter.drawRegion(this.game.originX + 200 + dx, this.game.originY + 39 + dy, this.buttonImages[6],
                  0, 35, 80, 35);
         } else {
            Painter.drawRegion(this.game.originX + 200 + dx, this.game.originY + 39 + dy, this.buttonImages[6],
                  0, 70, 80, 35);
         }

         if(++this.tick > 8) {
            this.tick = 0;
         }
      }

   }


  /**
   * Draws the streak banner while stats.rounds is 1..5 and aCount is above 1; rounds 0 draws
   * nothing. Counts above 9 draw a tens and a units digit 13 px apart. Rounds 3 and 4 use the
   * larger 22x33 digits of buttonImages[27], rounds 1 and 5 add effectImages 0 or 4 behind, and
   * rounds 2..4 add an effect chosen by the count.
   */
  void drawBonus() {
    if (this.stats.rounds < 0) {
      return;
    }
    int offsetX = 0;
    int offsetY = 0;
    // Digits are 13 px wide frames at source x digit * 13, so a count of 12 reads frames at 13 and
    // 26.
    if (this.stats.aCount > 1) {
      // counts above 9 are drawn as a tens digit followed by a units digit
      if (this.stats.rounds == 1) {
        if (this.stats.aCount > 9) {
          Painter.drawScaled(
            this.game.originX + 185 + offsetX,
            this.game.originY + 110 + offsetY,
            82,
            93,
            this.game.effectImages[0],
            0,
            0
          );
          Painter.drawRegion(
            this.game.originX + 255 + offsetX,
            this.game.originY + 151 + offsetY,
            this.buttonImages[26],
            this.stats.aCount / 10 * 13,
            0,
            13,
            18
          );
          Painter.drawRegion(
            this.game.originX + 268 + offsetX,
            this.game.originY + 151 + offsetY,
            this.buttonImages[26],
            this.stats.aCount % 10 * 13,
            0,
            13,
            18
          );
        } else {
          Painter.drawScaled(
            this.game.originX + 198 + offsetX,
            this.game.originY + 110 + offsetY,
            82,
            93,
            this.game.effectImages[0],
            0,
            0
          );
          Painter.drawRegion(
            this.game.originX + 268 + offsetX,
            this.game.originY + 151 + offsetY,
            this.buttonImages[26],
            this.stats.aCount * 13,
            0,
            13,
            18
          );
        }
      } else if (this.stats.rounds == 2) {
        if (this.stats.aCount > 9) {
          Painter.drawRegion(
            this.game.originX + 248 + offsetX,
            this.game.originY + 151 + offsetY,
            this.buttonImages[26],
            this.stats.aCount / 10 * 13,
            0,
            13,
            18
          );
          Painter.drawRegion(
            this.game.originX + 261 + offsetX,
            this.game.originY + 151 + offsetY,
            this.buttonImages[26],
            this.stats.aCount % 10 * 13,
            0,
            13,
            18
          );
        } else {
          Painter.drawRegion(
            this.game.originX + 261 + offsetX,
            this.game.originY + 151 + offsetY,
            this.buttonImages[26],
            this.stats.aCount * 13,
            0,
            13,
            18
          );
        }
      } else if (this.stats.rounds == 3) {
        if (this.stats.aCount > 9) {
          Painter.drawRegion(
            this.game.originX + 248 + offsetX,
            this.game.originY + 151 + offsetY,
            this.buttonImages[26],
            this.stats.aCount / 10 * 13,
            0,
            13,
            18
          );
          Painter.drawRegion(
            this.game.originX + 261 + offsetX,
            this.game.originY + 151 + offsetY,
            this.buttonImages[26],
            this.stats.aCount % 10 * 13,
            0,
            13,
            18
          );
          Painter.drawFrameRegion(
            this.game.originX + 246 + offsetX,
            this.game.originY + 141 + offsetY,
            this.buttonImages[27],
            this.stats.aCount / 10 * 22,
            0,
            22,
            33,
            17
          );
          Painter.drawFrameRegion(
            this.game.originX + 259 + offsetX,
            this.game.originY + 141 + offsetY,
            this.buttonImages[27],
            this.stats.aCount % 10 * 22,
            0,
            22,
            33,
            17
          );
        } else {
          Painter.drawRegion(
            this.game.originX + 261 + offsetX,
            this.game.originY + 151 + offsetY,
            this.buttonImages[26],
            this.stats.aCount * 13,
            0,
            13,
            18
          );
          Painter.drawFrameRegion(
            this.game.originX + 259 + offsetX,
            this.game.originY + 141 + offsetY,
            this.buttonImages[27],
            this.stats.aCount * 22,
            0,
            22,
            33,
            17
          );
        }
      } else if (this.stats.rounds == 4) {
        if (this.stats.aCount > 9) {
          Painter.drawRegion(
            this.game.originX + 246 + offsetX,
            this.game.originY + 141 + offsetY,
            this.buttonImages[27],
            this.stats.aCount / 10 * 22,
            0,
            22,
            33
          );
          Painter.drawRegion(
            this.game.originX + 259 + offsetX,
            this.game.originY + 141 + offsetY,
            this.buttonImages[27],
            this.stats.aCount % 10 * 22,
            0,
            22,
            33
          );
        } else {
          Painter.drawRegion(
            this.game.originX + 259 + offsetX,
            this.game.originY + 141 + offsetY,
            this.buttonImages[27],
            this.stats.aCount * 22,
            0,
            22,
            33
          );
        }
      } else if (this.stats.rounds == 5) {
        if (this.stats.aCount > 9) {
          Painter.drawScaled(
            this.game.originX + 185 + offsetX,
            this.game.originY + 110 + offsetY,
            82,
            93,
            this.game.effectImages[4],
            0,
            0
          );
          Painter.drawRegion(
            this.game.originX + 248 + offsetX,
            this.game.originY + 151 + offsetY,
            this.buttonImages[26],
            this.stats.aCount / 10 * 13,
            0,
            13,
            18
          );
          Painter.drawRegion(
            this.game.originX + 261 + offsetX,
            this.game.originY + 151 + offsetY,
            this.buttonImages[26],
            this.stats.aCount % 10 * 13,
            0,
            13,
            18
          );
        } else {
          Painter.drawScaled(
            this.game.originX + 198 + offsetX,
            this.game.originY + 110 + offsetY,
            82,
            93,
            this.game.effectImages[4],
            0,
            0
          );
          Painter.drawRegion(
            this.game.originX + 261 + offsetX,
            this.game.originY + 151 + offsetY,
            this.buttonImages[26],
            this.stats.aCount * 13,
            0,
            13,
            18
          );
        }
      }

      // For counts under 7, rounds 2..4 add effect rounds - 1. From 7 up they add the larger
      // effect rounds + 3, placed 13 px further left when the count has two digits.
      if (this.stats.rounds >= 2 && this.stats.rounds <= 4) {
        if (this.stats.aCount < 7) {
          Painter.drawScaled(
            this.game.originX + 198 + offsetX,
            this.game.originY + 110 + offsetY,
            82,
            93,
            this.game.effectImages[this.stats.rounds - 1],
            0,
            0
          );
        } else if (this.stats.aCount > 9) {
          Painter.drawScaled(
            this.game.originX + 147 + offsetX,
            this.game.originY + 110 + offsetY,
            120,
            107,
            this.game.effectImages[this.stats.rounds + 3],
            0,
            0
          );
        } else {
          Painter.drawScaled(
            this.game.originX + 160 + offsetX,
            this.game.originY + 110 + offsetY,
            120,
            107,
            this.game.effectImages[this.stats.rounds + 3],
            0,
            0
          );
        }
      }
    }
  }

  /**
   * The menuState 4 refill screen. Every tenth bonusTimer tick raises level by 2 (by 4 with
   * player4.mode[0] 39) and shield by 1, until level reaches gold; resetGame(-5) then returns to
   * play, as it also does at bonusTimer baseY - 2. It then draws the base screen, the bunk scene
   * animated by frame2 0..11, the level bar and the shield column.
   */
  void drawProgressBar() {
    boolean gained = false;
    // every tenth tick the level rises until it reaches its target
    if (this.state.level < this.state.gold && this.bonusTimer % 10 == 0) {
      if (this.game.player4.mode[0] == 39) {
        this.state.level += 4;
      } else {
        this.state.level += 2;
      }

      ++this.state.shield;
      if (this.state.shield > 100) {
        this.state.shield = 100;
      }

      gained = true;
    } else if (this.state.level >= this.state.gold) {
      this.state.level = this.state.gold;
      this.resetGame(-5);
      return;
    } else if (this.bonusTimer == this.baseY - 2) {
      this.resetGame(-5);
      return;
    }

    // The base screen is skipped while game.blocked is non-zero; that is the canvas's field, not
    // this class's blocked.
    if (this.game.blocked == 0) {
      if (this.game.alive == 0) {
        this.drawBoard2();
      } else if (this.game.alive == 1) {
        this.paintGame();
      }
    }

    int offsetY = 0;
    int offsetX = 0;
    Painter.fillRect(0, 40, GameCanvas.screenWidth, GameCanvas.screenHeight, 17);
    Painter.drawImage(this.game.bunkImages[0], this.game.originX + 40 + offsetX, this.game.originY + 87 + offsetY);
    Painter.drawImage(this.game.bunkImages[1], this.game.originX + 97 + offsetX, this.game.originY + 80 + offsetY);
    // frame2 picks a 57 px column of the bunk frames: 0, 1, 4 and 5 read x 0; 2 and 3 read 57; 6,
    // 7, 10 and 11 read 114; 8 and 9 read 171.
    if (this.game.frame2 != 0 && this.game.frame2 != 1 && this.game.frame2 != 4 && this.game.frame2 != 5) {
      if (this.game.frame2 == 2 || this.game.frame2 == 3) {
        // A player4.index below 5 uses bunkImages[5] and a higher one bunkImages[6]. An even index
        // adds bunkImages[8] over [7].
        if (this.game.player4.index < 5) {
          Painter.drawRegion(
            this.game.originX + 133 + offsetX, this.game.originY + 149 + offsetY, this.game.bunkImages[5], 57, 0, 57, 47
          );
        } else {
          Painter.drawRegion(
            this.game.originX + 133 + offsetX, this.game.originY + 149 + offsetY, this.game.bunkImages[6], 57, 0, 57, 47
          );
        }

        Painter.drawRegion(
          this.game.originX + 133 + offsetX, this.game.originY + 111 + offsetY, this.game.bunkImages[7], 57, 0, 57, 45
        );
        if (this.game.player4.index % 2 == 0) {
          Painter.drawRegion(
            this.game.originX + 133 + offsetX, this.game.originY + 111 + offsetY, this.game.bunkImages[8], 57, 0, 57, 45
          );
        }
      } else if (this.game.frame2 == 6 || this.game.frame2 == 7 || this.game.frame2 == 10 || this.game.frame2 == 11) {
        if (this.game.player4.index < 5) {
          Painter.drawRegion(
            this.game.originX + 133 + offsetX, this.game.originY + 149 + offsetY, this.game.bunkImages[5], 114, 0, 57, 47
          );
        } else {
          Painter.drawRegion(
            this.game.originX + 133 + offsetX, this.game.originY + 149 + offsetY, this.game.bunkImages[6], 114, 0, 57, 47
          );
        }

        Painter.drawRegion(
          this.game.originX + 133 + offsetX, this.game.originY + 111 + offsetY, this.game.bunkImages[7], 114, 0, 57, 45
        );
        if (this.game.player4.index % 2 == 0) {
          Painter.drawRegion(
            this.game.originX + 133 + offsetX, this.game.originY + 111 + offsetY, this.game.bunkImages[8], 114, 0, 57, 45
          );
        }
      } else if (this.game.frame2 == 8 || this.game.frame2 == 9) {
        if (this.game.player4.index < 5) {
          Painter.drawRegion(
            this.game.originX + 133 + offsetX, this.game.originY + 149 + offsetY, this.game.bunkImages[5], 171, 0, 57, 47
          );
        } else {
          Painter.drawRegion(
            this.game.originX + 133 + offsetX, this.game.originY + 149 + offsetY, this.game.bunkImages[6], 171, 0, 57, 47
          );
        }

        Painter.drawRegion(
          this.game.originX + 133 + offsetX, this.game.originY + 111 + offsetY, this.game.bunkImages[7], 171, 0, 57, 45
        );
        if (this.game.player4.index % 2 == 0) {
          Painter.drawRegion(
            this.game.originX + 133 + offsetX, this.game.originY + 111 + offsetY, this.game.bunkImages[8], 171, 0, 57, 45
          );
        }
      }
    } else {
      if (this.game.player4.index < 5) {
        Painter.drawRegion(
          this.game.originX + 133 + offsetX, this.game.originY + 149 + offsetY, this.game.bunkImages[5], 0, 0, 57, 47
        );
      } else {
        Painter.drawRegion(
          this.game.originX + 133 + offsetX, this.game.originY + 149 + offsetY, this.game.bunkImages[6], 0, 0, 57, 47
        );
      }

      Painter.drawRegion(
        this.game.originX + 133 + offsetX, this.game.originY + 111 + offsetY, this.game.bunkImages[7], 0, 0, 57, 45
      );
      if (this.game.player4.index % 2 == 0) {
        Painter.drawRegion(
          this.game.originX + 133 + offsetX, this.game.originY + 111 + offsetY, this.game.bunkImages[8], 0, 0, 57, 45
        );
      }
    }

    // Frames 6-7 add bunkImages[3], and frames 8-9 add bunkImages[4].
    if (this.game.frame2 == 6 || this.game.frame2 == 7) {
      Painter.drawImage(this.game.bunkImages[3], this.game.originX + 86 + offsetX, this.game.originY + 111 + offsetY);
    } else if (this.game.frame2 == 8 || this.game.frame2 == 9) {
      Painter.drawImage(this.game.bunkImages[4], this.game.originX + 86 + offsetX, this.game.originY + 111 + offsetY);
    }

    // progress bar is 80 pixels wide, drawn one pixel column at a time
    int barWidth = 80 * this.state.level / this.state.gold;

    // With level 45 of gold 60 the bar is 60 columns. On a tick that gained, the last column uses
    // the second 3 px row of icons[4], marking the new end.
    for (int column = 0; column < barWidth; ++column) {
      if (column == barWidth - 1 && gained == true) {
        Painter.drawRegion(this.game.originX + 89 + column + offsetX, this.game.originY + 216 + offsetY, this.game.icons[4], 0, 3, 1, 3);
      } else {
        Painter.drawRegion(this.game.originX + 89 + column + offsetX, this.game.originY + 216 + offsetY, this.game.icons[4], 0, 0, 1, 3);
      }
    }

    // shieldHeight equals shield, 0..100. The column and the icon above it both start shieldHeight
    // above their bases, y 210 and 188, so shield 40 puts the icon at originY + 148.
    int shieldHeight = 100 * this.state.shield / 100;
    Painter.drawImageBlended(
      this.game.originX + 235 + offsetX,
        this.game.originY + 210 - shieldHeight + offsetY,
        this.buttonImages[14],
        0,
        6,
        shieldHeight,
        3,
        0,
        1,
        0,
        0
    );
    if (this.game.frame2 % 4 < 2) {
      Painter.drawImage(this.game.bunkImages[2], this.game.originX + 224 + offsetX, this.game.originY + 188 - shieldHeight + offsetY);
    } else {
      Painter.drawImage(this.buttonImages[9], this.game.originX + 224 + offsetX, this.game.originY + 188 - shieldHeight + offsetY);
    }

    ++this.game.frame2;
    if (this.game.frame2 > 11) {
      this.game.frame2 = 0;
    }
  }

  /**
   * Plays the turn-event animation in menuState 5, with step = frame2 / 2. The banner blinks in
   * steps 1..4, and from step 6 modes 1 and 2 each flash their picture and caption. frame2 runs to
   * 29 in mode 1 and to 27 in mode 2; the images are then freed and play resumes in menuState 0 or
   * 2.
   */
  void drawResult() {
    int offsetY = 0;
    int offsetX = 0;
    int step = this.game.frame2 / 2;
    // Steps 1 and 3 draw the first banner frame, steps 2 and 4 the second, and steps 0 and 5 draw
    // none.
    if (step != 1 && step != 3) {
      if (step == 2 || step == 4) {
        Painter.drawRegion(this.game.originX + 92 + offsetX, this.game.originY + 127, this.faceImages[1], 0, 77, 136, 77);
      }
    } else {
      Painter.drawRegion(this.game.originX + 92 + offsetX, this.game.originY + 127, this.faceImages[1], 0, 0, 136, 77);
    }

    if (this.state.mode == 1 && step > 5 || this.state.mode != 2 || step <= 5 || step == 6 || step == 8 || step == 10 || step == 12 || step == 7
        || step == 9 || step == 11 || step == 13) {
    }

    if (step > 5 && this.state.mode == 2) {
    }

    // Mode 1 cycles in threes: steps 6, 9 and 12 show only the glow at y 149, steps 7, 10 and 13
    // add the caption and picture frame 0, and steps 8, 11 and 14 add the caption and picture
    // frame 1.
    if (this.state.mode == 1 && step > 5) {
      if (step != 7 && step != 8 && step != 10 && step != 11 && step != 13 && step != 14) {
        if (step == 6 || step == 9 || step == 12) {
          Painter.drawScaled(this.game.originX + 88 + offsetX, this.game.originY + 149, 145, 35, this.game.effectImages[8], 0, 0);
        }
      } else {
        Painter.drawScaled(this.game.originX + 88 + offsetX, this.game.originY + 150, 145, 35, this.game.effectImages[8], 0, 0);
        Painter.drawRegion(this.game.originX + 96 + offsetX, this.game.originY + 215 + offsetY, this.faceImages[2], 0, 23, 128, 23);
        if (step != 7 && step != 10 && step != 13) {
          if (step == 8 || step == 11 || step == 14) {
            Painter.drawRegion(this.game.originX + 100 + offsetX, this.game.originY + 90, this.faceImages[4], 97, 0, 97, 129);
          }
        } else {
          Painter.drawRegion(this.game.originX + 100 + offsetX, this.game.originY + 90, this.faceImages[4], 0, 0, 97, 129);
        }
      }
    } else if (this.state.mode == 2 && step > 5) {
      Painter.drawRegion(this.game.originX + 96 + offsetX, this.game.originY + 215 + offsetY, this.faceImages[2], 0, 0, 128, 23);

      if (step == 6 || step == 8 || step == 10 || step == 12) {
        Painter.drawScaled(this.game.originX + 88 + offsetX, this.game.originY + 149, 145, 35, this.game.effectImages[8], 0, 0);
        Painter.drawImage(this.faceImages[4], this.game.originX + 127 + offsetX, this.game.originY + 119);
      }

      if (step == 7 || step == 9 || step == 11 || step == 13) {
        Painter.drawScaled(this.game.originX + 88 + offsetX, this.game.originY + 150, 145, 35, this.game.effectImages[8], 0, 0);
        Painter.drawRotated(this.game.originX + 127 + offsetX, this.game.originY + 119, this.faceImages[4], 20, 0, 0, 0);
      }
    }

    ++this.game.frame2;
    // once the animation has run its course, free its images and leave the screen
    if (this.state.mode == 1 && this.game.frame2 > 29 || this.state.mode == 2 && this.game.frame2 > 27) {
      this.game.frame2 = 0;
      this.game.clearImages(this.faceImages, 5);
      this.game.effectImages[8] = null;
      // Alive 1 also frees buttonImages3[2] before returning to menuState 2.
      if (this.game.alive == 0) {
        this.game.menuState = 0;
      } else if (this.game.alive == 1) {
        this.game.buttonImages3[2] = null;
        this.game.menuState = 2;
      }
    }
  }

  /**
   * Draws a 5x5 tiled backdrop from bars[0], header and footer strips, and a marker that travels a
   * path while bonusTimer runs from 2 to 27, followed by the icons of player4.lives[0..2] and
   * mode[0..2]. It advances bonusTimer itself, sets game.mode2 when it reaches 30, and wraps
   * frame2 at 310.
   */
  void drawBackground() {
    for (int row = 0; row < 5; ++row) {
      for (int col = 0; col < 5; ++col) {
        Painter.drawImage(this.bars[0], this.game.originX + col * 70, this.game.originY + row * 70);
      }
    }

    Painter.drawScaled(this.game.originX + 40, this.game.originY + 0, 240, 50, this.game.effectImages[9], 0, 0);
    Painter.drawScaled(this.game.originX + 40, this.game.originY + 280, 240, 40, this.game.effectImages[10], 0, 0);
    Painter.drawImage(this.bars[1], this.game.originX + 5, this.game.originY + 50);
    this.game.drawHud();
    this.game.drawFrame();
    Painter.drawImage(this.bars[2], this.game.originX + 42, this.game.originY + 197);
    // Every two ticks the marker moves: bars[4] climbs diagonally 10 px per step until tick 11,
    // then bars 5, 6 and 7 move right along y 85 about 20 px per step. From tick 28 on it is not
    // drawn.
    if (this.bonusTimer >= 2) {
      if (this.bonusTimer < 4) {
        Painter.drawImage(this.bars[4], this.game.originX + 28, this.game.originY + 130);
      } else if (this.bonusTimer < 6) {
        Painter.drawImage(this.bars[4], this.game.originX + 38, this.game.originY + 120);
      } else if (this.bonusTimer < 8) {
        Painter.drawImage(this.bars[4], this.game.originX + 48, this.game.originY + 110);
      } else if (this.bonusTimer < 10) {
        Painter.drawImage(this.bars[4], this.game.originX + 58, this.game.originY + 100);
      } else if (this.bonusTimer < 12) {
        Painter.drawImage(this.bars[4], this.game.originX + 68, this.game.originY + 90);
      } else if (this.bonusTimer < 14) {
        Painter.drawImage(this.bars[5], this.game.originX + 85, this.game.originY + 85);
      } else if (this.bonusTimer < 16) {
        Painter.drawImage(this.bars[5], this.game.originX + 103, this.game.originY + 85);
      } else if (this.bonusTimer < 18) {
        Painter.drawImage(this.bars[6], this.game.originX + 122, this.game.originY + 85);
      } else if (this.bonusTimer < 20) {
        Painter.drawImage(this.bars[6], this.game.originX + 142, this.game.originY + 85);
      } else if (this.bonusTimer < 22) {
        Painter.drawImage(this.bars[6], this.game.originX + 162, this.game.originY + 85);
      } else if (this.bonusTimer < 24) {
        Painter.drawImage(this.bars[7], this.game.originX + 182, this.game.originY + 85);
      } else if (this.bonusTimer < 26) {
        Painter.drawImage(this.bars[7], this.game.originX + 202, this.game.originY + 85);
      } else if (this.bonusTimer < 28) {
        Painter.drawImage(this.bars[7], this.game.originX + 222, this.game.originY + 85);
      }
    }

    Painter.drawImage(this.bars[3], this.game.originX + 72, this.game.originY + 222);
    // A value of -1 draws only the empty frame. Otherwise the card's bonus picks an 18 px icon, or
    // a 20 px one from itemImages[23] for the mode row.
    if (this.game.player4.lives[0] > -1) {
      Painter.drawRegion(
        this.game.originX + 77,
          this.game.originY + 226,
        this.game.buttonImages[3],
          this.game.cards[this.game.player4.lives[0]].bonus * 18,
          0,
          18,
          20
      );
    }

    Painter.drawImage(this.bars[3], this.game.originX + 100, this.game.originY + 222);
    if (this.game.player4.lives[1] > -1) {
      Painter.drawRegion(
        this.game.originX + 105,
          this.game.originY + 226,
          this.game.buttonImages[3],
          this.game.cards[this.game.player4.lives[1]].bonus * 18,
          0,
          18,
          20
      );
    }

    Painter.drawImage(this.bars[3], this.game.originX + 128, this.game.originY + 222);
    if (this.game.player4.lives[2] > -1) {
      Painter.drawRegion(
        this.game.originX + 133,
          this.game.originY + 226,
        this.game.buttonImages[3],
          this.game.cards[this.game.player4.lives[2]].bonus * 18,
          0,
          18,
          20
      );
    }

    Painter.drawImage(this.game.iconImages[14], this.game.originX + 159, this.game.originY + 222);
    Painter.drawImage(this.bars[3], this.game.originX + 165, this.game.originY + 222);
    if (this.game.player4.mode[0] > -1) {
      Painter.drawRegion(
        this.game.originX + 168,
          this.game.originY + 226,
          this.game.itemImages[23],
          this.game.cards[this.game.player4.mode[0]].bonus * 20,
          0,
          20,
          20
      );
    }

    Painter.drawImage(this.bars[3], this.game.originX + 193, this.game.originY + 222);
    if (this.game.player4.mode[1] > -1) {
      Painter.drawRegion(
        this.game.originX + 196,
          this.game.originY + 226,
          this.game.itemImages[23],
          this.game.cards[this.game.player4.mode[1]].bonus * 20,
          0,
          20,
          20
      );
    }

    Painter.drawImage(this.bars[3], this.game.originX + 221, this.game.originY + 222);
    if (this.game.player4.mode[2] > -1) {
      Painter.drawRegion(
        this.game.originX + 224,
          this.game.originY + 226,
        this.game.itemImages[23],
          this.game.cards[this.game.player4.mode[2]].bonus * 20,
          0,
          20,
          20
      );
    }

    // bonusTimer advances here too, which makes it this screen's animation clock; it equals 30 for
    // one tick only.
    ++this.bonusTimer;
    if (this.bonusTimer == 30) {
      this.game.mode2 = 1;
    }

    ++this.game.frame2;
    if (this.game.frame2 >= 310) {
      this.game.frame2 = 0;
    }
  }

    /**
     * Draws the board's piece, cursor marker, hint bubble and per-level decorations from the tables
     * below and from state held in the PlayerState, the Stats and the game canvas.
     */
    // Draws the piece at the cursor position, its tile overlay and the blinking cursor marker
    void drawPieces()
    {
        int num3 = 0;
        int num4 = 0;
        int num5 = 0;
        // Score 1 moves everything 30 px right and score 3 moves it 30 px left; any other value
        // leaves it in place.
        if (this.state.score == 1) {
            num4 = 30;
        }
        else if (this.state.score == 3) {
            num4 = -30;
        }
        // Power (aCount 7 or more, or kills 3) draws an under-glow at the piece, effect 11 on even
        // ticks and 12 on odd ones. Its x uses piece group 0 for the upper slots and 3 for the
        // lower.
        if (this.stats.aCount >= 7 || this.state.kills == 3) {
            int num6;
            if (this.state.slot < 6) {
                num6 = 0;
            }
            else {
                num6 = 3;
            }
            if (this.bonusTimer % 2 < 1) {
                Painter.drawClip(num4 + this.state.x - this.pieceDx[num6] - 17 + num5, this.state.y + 49 + num3, 54, 19, this.game.effectImages[11], 0, 0);
            }
            else {
                Painter.drawClip(num4 + this.state.x - this.pieceDx[num6] - 17 + num5, this.state.y + 49 + num3, 54, 19, this.game.effectImages[12], 0, 0);
            }
        }
        int num7 = 0;
        // Side 1 reads the second row of cursorMoves and cursorSteps.
        if (this.state.side == 1) {
            num7 = 1;
        }
        // Slot -1 uses the second piece group, tile index 9 and cursor entry 12, and draws the tile
        // image whole rather than clipped.
        if (this.state.slot == -1) {
            Painter.drawRegion(num4 + this.state.x - this.pieceDx[3] + num5, this.state.y + num3, this.cellImages[5], this.spriteOffsets[3], 0, this.pieceWidths[3], this.frameCodes[3]);
            Painter.drawImage(this.cellImages[6], num4 + this.state.x - this.tileFrames[this.state.side][9] + num5, this.state.y - this.cellLimits[this.state.side][9] + num3);
            // The cursor marker is drawn only on even stage values, which makes it blink.
            if (this.game.player4.index % 2 == 0) {
                Painter.drawImage(this.cellImages[11], num4 + this.state.x + this.cursorMoves[num7][12] + num5, this.state.y - this.cursorSteps[num7][12] + num3);
            }
        }
        else if (this.state.slot < 6) {
            if (this.state.bounceStep != 2) {
                // In the plain layouts direction must be 0 to 2. It indexes the six-entry piece
                // tables with an offset of 0 or 3 and the twelve-entry tile tables with an offset
                // of up to 9.
                Painter.drawRegion(num4 + this.state.x - this.pieceDx[this.state.direction] + num5, this.state.y + num3, this.cellImages[4], this.spriteOffsets[this.state.direction], 0, this.pieceWidths[this.state.direction], this.frameCodes[this.state.direction] );
                if (this.state.slot < 3) { 
                    Painter.drawRegion(num4 + this.state.x - this.tileFrames[this.state.side][this.state.direction] + num5, this.state.y - this.cellLimits[this.state.side][this.state.direction] + num3, this.cellImages[0], this.tileStates[this.state.side][this.state.direction] * this.state.direction, 0, this.tileStates[this.state.side][this.state.direction], this.slotDurations[this.state.side][this.state.direction]);
                }
                else {
                    Painter.drawRegion(num4 + this.state.x - this.tileFrames[this.state.side][this.state.direction + 3] + num5, this.state.y - this.cellLimits[this.state.side][this.state.direction + 3] + num3, this.cellImages[1], this.tileStates[this.state.side][this.state.direction + 3] * this.state.direction, 0, this.tileStates[this.state.side][this.state.direction + 3], this.slotDurations[this.state.side][this.state.direction + 3]);
                }
                if (this.game.player4.index % 2 == 0) {
                    if (this.state.slot < 3) {
                        Painter.drawImage(this.cellImages[7], num4 + this.state.x + this.cursorMoves[num7][this.state.direction] + num5, this.state.y - this.cursorSteps[num7][this.state.direction] + num3);
                    }
                    else {
                        Painter.drawImage(this.cellImages[8], num4 + this.state.x + this.cursorMoves[num7][this.state.direction + 3] + num5, this.state.y - this.cursorSteps[num7][this.state.direction + 3] + num3);
                    }
                }
            }
            else if (this.state.bounceStep == 2) {
                // bounceStep 2 accepts larger direction values and never indexes a table by direction.
                // Directions 2, 6 and 10 take the first tile frame, 4 and 8 take the fourth, and any
                // other direction draws the piece without a tile.
                Painter.drawRegion(num4 + this.state.x - this.pieceDx[0] + num5, this.state.y + num3, this.cellImages[4], this.spriteOffsets[0], 0, this.pieceWidths[0], this.frameCodes[0]);
                if (this.state.direction == 2 || this.state.direction == 6 || this.state.direction == 10) {
                    Painter.drawRegion(num4 + this.state.x - this.tileFrames[this.state.side][0] + num5, this.state.y - this.cellLimits[this.state.side][0] + num3, this.cellImages[0], 0, 0, this.tileStates[this.state.side][0], this.slotDurations[this.state.side][0]);
                }
                else if (this.state.direction == 4 || this.state.direction == 8) {
                    Painter.drawRegion(num4 + this.state.x - this.tileFrames[this.state.side][3] + num5, this.state.y - this.cellLimits[this.state.side][3] + num3, this.cellImages[1], 0, 0, this.tileStates[this.state.side][3], this.slotDurations[this.state.side][3]);
                }
                if (this.game.player4.index % 2 == 0) {
                    if (this.state.direction == 2 || this.state.direction == 6 || this.state.direction == 10) {
                        Painter.drawImage(this.cellImages[7], num4 + this.state.x + this.cursorMoves[num7][0] + num5, this.state.y - this.cursorSteps[num7][0] + num3);
                    }
                    else if (this.state.direction == 4 || this.state.direction == 8) {
                        Painter.drawImage(this.cellImages[8], num4 + this.state.x + this.cursorMoves[num7][3] + num5, this.state.y - this.cursorSteps[num7][3] + num3);
                    }
                }
            }
        }
        else if (this.state.bounceStep != 2) {
            Painter.drawRegion(num4 + this.state.x - this.pieceDx[this.state.direction + 3] + num5, this.state.y + num3, this.cellImages[5], this.spriteOffsets[this.state.direction + 3], 0, this.pieceWidths[this.state.direction + 3], this.frameCodes[this.state.direction + 3]);
            // Slots 6 to 8 use entries 9 to 11 and image 3; slots 9 and above use entries 6 to 8 and
            // image 2.
            if (this.state.slot < 9) { 
                Painter.drawRegion(num4 + this.state.x - this.tileFrames[this.state.side][this.state.direction + 9] + num5, this.state.y - this.cellLimits[this.state.side][this.state.direction + 9] + num3, this.cellImages[3], this.tileStates[this.state.side][this.state.direction + 9] * this.state.direction, 0, this.tileStates[this.state.side][this.state.direction + 9], this.slotDurations[this.state.side][this.state.direction + 9]);
            }
            else {
                Painter.drawRegion(num4 + this.state.x - this.tileFrames[this.state.side][this.state.direction + 6] + num5, this.state.y - this.cellLimits[this.state.side][this.state.direction + 6] + num3, this.cellImages[2], this.tileStates[this.state.side][this.state.direction + 6] * this.state.direction, 0, this.tileStates[this.state.side][this.state.direction + 6], this.slotDurations[this.state.side][this.state.direction + 6]);
            }
            if (this.game.player4.index % 2 == 0) {
                if (this.state.slot < 9) {
                    // Away from side 1, image 10 is a strip of 11 by 10 frames and the direction
                    // picks one, so direction 2 reads from x 22. Side 1 draws the whole image
                    // instead.
                    if (num7 == 0) {
                        Painter.drawRegion(num4 + this.state.x + this.cursorMoves[num7][this.state.direction + 9] + num5, this.state.y - this.cursorSteps[num7][this.state.direction + 9] + num3, this.cellImages[10], this.state.direction * 11, 0, 11, 10);
                    }
                    else {
                        Painter.drawImage(this.cellImages[10], num4 + this.state.x + this.cursorMoves[num7][this.state.direction + 9] + num5, this.state.y - this.cursorSteps[num7][this.state.direction + 9] + num3);
                    }
                }
                else {
                    Painter.drawImage(this.cellImages[9], num4 + this.state.x + this.cursorMoves[num7][this.state.direction + 6] + num5, this.state.y - this.cursorSteps[num7][this.state.direction + 6] + num3);
                }
            }
        }
        else if (this.state.bounceStep == 2) {
            Painter.drawRegion(num4 + this.state.x - this.pieceDx[3] + num5, this.state.y + num3, this.cellImages[5], this.spriteOffsets[3], 0, this.pieceWidths[3], this.frameCodes[3]);
            if (this.state.direction == 2 || this.state.direction == 6 || this.state.direction == 10) {
                Painter.drawRegion(num4 + this.state.x - this.tileFrames[this.state.side][9] + num5, this.state.y - this.cellLimits[this.state.side][6] + num3, this.cellImages[3], 0, 0, this.tileStates[this.state.side][9], this.slotDurations[this.state.side][9]);
            }
            else if (this.state.direction == 4 || this.state.direction == 8) {
                Painter.drawRegion(num4 + this.state.x - this.tileFrames[this.state.side][6] + num5, this.state.y - this.cellLimits[this.state.side][9] + num3, this.cellImages[2], 0, 0, this.tileStates[this.state.side][6], this.slotDurations[this.state.side][6]);
            }
            if (this.game.player4.index % 2 == 0) {
                if (this.state.direction == 2 || this.state.direction == 6 || this.state.direction == 10) {
                    if (num7 == 0) {
                        Painter.drawRegion(num4 + this.state.x + this.cursorMoves[num7][9] + num5, this.state.y - this.cursorSteps[num7][9] + num3, this.cellImages[10], 0, 0, 11, 10);
                    }
                    else {
                        Painter.drawImage(this.cellImages[10], num4 + this.state.x + this.cursorMoves[num7][9] + num5, this.state.y - this.cursorSteps[num7][9] + num3);
                    }
                }
                else if (this.state.direction == 4 || this.state.direction == 8) {
                    Painter.drawImage(this.cellImages[9], num4 + this.state.x + this.cursorMoves[num7][6] + num5, this.state.y - this.cursorSteps[num7][6] + num3);
                }
            }
        }
        // The upper glow, effect 13, is drawn once every tick and a second time on odd ticks.
        if (this.stats.aCount >= 7 || this.state.kills == 3) {
            int num8;
            if (this.state.slot < 6) {
                num8 = 0;
            }
            else {
                num8 = 3;
            }
            if (this.bonusTimer % 2 >= 1)
                Painter.drawClip(num4 + this.state.x - this.pieceDx[num8] - 15 + num5, this.state.y + 14 + num3 + num5, 48, 55, this.game.effectImages[13], 0, 0);
            Painter.drawClip(num4 + this.state.x - this.pieceDx[num8] - 15 + num5, this.state.y + 14 + num3 + num5, 48, 55, this.game.effectImages[13], 0, 0);
        }
    }
    
    // Draws the animated hint bubble at the side of the board when the current stage calls for it
    void drawMarkers() {
        int num = 0;
        // Bubbles appear only in kills 1; every other kills value returns before anything is drawn.
        if (this.state.kills != 1) {
            return;
        }
        int n = 0;
        int n2 = 0;
        // With lives[3] 10 and player.kills 1 the bubble shows at y 52. bonusTimer % 4 picks the
        // 0, 30 or 60 px body frame, and the top frame at x 90 bobs 1 px on even ticks.
        if (this.game.player4.lives[3] == 10 && this.game.player.kills == 1) {
            if (this.bonusTimer % 4 == 0) {
                Painter.drawRegion(this.game.originX + 250, this.game.originY + 52 + n, this.game.bubbleImages[13], 0, 0, 30, 30);
            }
            else if (this.bonusTimer % 4 == 1 || this.bonusTimer % 4 == 3) {
                Painter.drawRegion(this.game.originX + 250, this.game.originY + 52 + n, this.game.bubbleImages[13], 30, 0, 30, 30);
            }
            else if (this.bonusTimer % 4 == 2) {
                Painter.drawRegion(this.game.originX + 250, this.game.originY + 52 + n, this.game.bubbleImages[13], 60, 0, 30, 30);
            }
            if (this.bonusTimer % 2 == 0) {
                Painter.drawRegion(this.game.originX + 250, this.game.originY + 53 + n, this.game.bubbleImages[13], 90, 0, 30, 30);
            }
            else {
                Painter.drawRegion(this.game.originX + 250, this.game.originY + 52 + n, this.game.bubbleImages[13], 90, 0, 30, 30);
            }
        }
        else if (this.game.player4.lives[3] == 14 && this.game.menuState == 1) {
            for (int i = 0; i < 9; ++i) {
                if (this.slots[i].state == 2) {
                    if (this.bonusTimer % 4 == 0) {
                        Painter.drawRegion(this.game.originX + 250 + n2, this.game.originY + 71 + n, this.game.bubbleImages[13], 0, 0, 30, 30);
                    }
                    else if (this.bonusTimer % 4 == 1 || this.bonusTimer % 4 == 3) {
                        Painter.drawRegion(this.game.originX + 250 + n2, this.game.originY + 71 + n, this.game.bubbleImages[13], 30, 0, 30, 30);
                    }
                    else if (this.bonusTimer % 4 == 2) {
                        Painter.drawRegion(this.game.originX + 250 + n2, this.game.originY + 71 + n, this.game.bubbleImages[13], 60, 0, 30, 30);
                    }
                    if (this.bonusTimer % 2 == 0) {
                        Painter.drawRegion(this.game.originX + 250 + n2, this.game.originY + 72 + n, this.game.bubbleImages[13], 90, 0, 30, 30);
                        return;
                    }
                    Painter.drawRegion(this.game.originX + 250 + n2, this.game.originY + 71 + n, this.game.bubbleImages[13], 90, 0, 30, 30);
                    return;
                }
            }
        }
        else if ((this.game.menuState == 0 || this.game.menuState == 2)) {
            if (this.game.player4.lives[3] == 11 || this.game.player4.lives[3] == 12) {
                // Searches the first N rows, with N taken from spawnTable for the current choices,
                // and stops at the first cell in state 1 or 6. An N above 3 would run past the end
                // of cells.
                for (int j = 0; j < this.game.spawnTable[this.state.choices[0]][this.state.choices[1]][0]; ++j) {
                    for (int k = 0; k < 12; ++k) {
                        if (this.cells[j][k].state == 1 || this.cells[j][k].state == 6) {
                            num = 1;
                            break;
                        }
                    }
                    if (num == 1) {
                        break;
                    }
                }
            }
            // In this case the bubble shows whenever aCount is below 7, without searching the
            // cells.
            if (this.game.player4.lives[3] == 13 && this.stats.aCount < 7) {
                num = 1;
            }
            if (num != 1) {
                return;
            }
            // Same four-phase animation, at y 40.
            if (this.bonusTimer % 4 == 0) {
                Painter.drawRegion(this.game.originX + 250 + n2, this.game.originY + 40 + n, this.game.bubbleImages[13], 0, 0, 30, 30);
            }
            else if (this.bonusTimer % 4 == 1 || this.bonusTimer % 4 == 3) {
                Painter.drawRegion(this.game.originX + 250 + n2, this.game.originY + 40 + n, this.game.bubbleImages[13], 30, 0, 30, 30);
            }
            else if (this.bonusTimer % 4 == 2) {
                Painter.drawRegion(this.game.originX + 250 + n2, this.game.originY + 40 + n, this.game.bubbleImages[13], 60, 0, 30, 30);
            }
            if (this.bonusTimer % 2 == 0) {
                Painter.drawRegion(this.game.originX + 250 + n2, this.game.originY + 41 + n, this.game.bubbleImages[13], 90, 0, 30, 30);
            }
            else {
                Painter.drawRegion(this.game.originX + 250 + n2, this.game.originY + 40 + n, this.game.bubbleImages[13], 90, 0, 30, 30);
            }
        }
    }
    
    // Draws the fixed decoration sprites placed for levels 16 to 20
    void drawLevelSprites() {
        // Draws decorations for styles other than 4 at frame2 16..20, putting bubbleImages 10..12
        // at the same points where drawScene clips them for style 4, each with its own drawRotated
        // argument.
        int level = this.game.frame2;
        int y_offset = 160;
        if (level % 2 == 0) {
            y_offset = 160;
        }
        else {
            y_offset = 155;
        }
        int xoff = 50 + level * 14;
        // idx folds lives[3] 10..19 onto 0..4, the same way drawScene's style does, so lives[3]
        // must stay in that range. Only the frame-20 blended draw reads it, as a width from
        // cornerOffsets.
        int idx = this.game.player4.lives[3] - 10;
        if (idx > 4) {
            idx -= 5;
        }
        int n = 0;
        int n2 = 0;
        if (level == 16) {
          Painter.drawRotated(this.game.originX + 123 + n2, this.game.originY + 119 + n, this.game.bubbleImages[12], 0, 1, 0, 0);
          Painter.drawRotated(this.game.originX + 156 + n2, this.game.originY + 127 + n, this.game.bubbleImages[12], 0, 3, 0, 0);
          Painter.drawRotated(this.game.originX + 123 + n2, this.game.originY + 107 + n, this.game.bubbleImages[10], 0, 0, 0, 0);
          Painter.drawRotated(this.game.originX + 139 + n2, this.game.originY + 157 + n, this.game.bubbleImages[10], 0, 0, 0, 0);
          Painter.drawRotated(this.game.originX + 163 + n2, this.game.originY + 106 + n, this.game.bubbleImages[10], 0, 1, 0, 0);
          Painter.drawRotated(this.game.originX + 140 + n2, this.game.originY + 93  + n, this.game.bubbleImages[11], 0, 3, 0, 0);
          Painter.drawRotated(this.game.originX + 154 + n2, this.game.originY + 161 + n, this.game.bubbleImages[11], 0, 0, 0, 0);
        }
        else if (level == 17) {
            Painter.drawRotated(this.game.originX +  84 + n2, this.game.originY + 103 + n, this.game.bubbleImages[12], 0, 2, 0, 0);
            Painter.drawRotated(this.game.originX + 168 + n2, this.game.originY + 137 + n, this.game.bubbleImages[12], 0, 2, 0, 0);
            Painter.drawRotated(this.game.originX +  95 + n2, this.game.originY + 149 + n, this.game.bubbleImages[10], 0, 1, 0, 0);
            Painter.drawRotated(this.game.originX + 189 + n2, this.game.originY +  94 + n, this.game.bubbleImages[10], 0, 3, 0, 0);
            Painter.drawRotated(this.game.originX + 173 + n2, this.game.originY + 178 + n, this.game.bubbleImages[10], 0, 2, 0, 0);
            Painter.drawRotated(this.game.originX + 115 + n2, this.game.originY +  81 + n, this.game.bubbleImages[11], 0, 2, 0, 0);
            Painter.drawRotated(this.game.originX + 210 + n2, this.game.originY + 159 + n, this.game.bubbleImages[11], 0, 3, 0, 0);
            Painter.drawRotated(this.game.originX + 181 + n2, this.game.originY +  44 + n, this.game.bubbleImages[12], 0, 0, 0, 0);
            Painter.drawRotated(this.game.originX + 138 + n2, this.game.originY + 146 + n, this.game.bubbleImages[10], 0, 3, 0, 0);
            Painter.drawRotated(this.game.originX + 137 + n2, this.game.originY + 171 + n, this.game.bubbleImages[11], 0, 1, 0, 0);
            Painter.drawRotated(this.game.originX + 140 + n2, this.game.originY +  58 + n, this.game.bubbleImages[11], 0, 2, 0, 0);
        }
        else if (level == 18) {
            Painter.drawRotated(this.game.originX +  77 + n2, this.game.originY + 97 + n, this.game.bubbleImages[12], 0, 3, 0, 0);
            Painter.drawRotated(this.game.originX + 186 + n2, this.game.originY + 129 + n, this.game.bubbleImages[12], 0, 1, 0, 0);
            Painter.drawRotated(this.game.originX +  85 + n2, this.game.originY + 135 + n, this.game.bubbleImages[10], 0, 2, 0, 0);
            Painter.drawRotated(this.game.originX + 205 + n2, this.game.originY +  70 + n, this.game.bubbleImages[10], 0, 2, 0, 0);
            Painter.drawRotated(this.game.originX + 180 + n2, this.game.originY + 173 + n, this.game.bubbleImages[10], 0, 3, 0, 0);
            Painter.drawRotated(this.game.originX +  84 + n2, this.game.originY +  57 + n, this.game.bubbleImages[11], 0, 1, 0, 0);
            Painter.drawRotated(this.game.originX + 218 + n2, this.game.originY + 170 + n, this.game.bubbleImages[11], 0, 2, 0, 0);
            Painter.drawRotated(this.game.originX + 181 + n2, this.game.originY +  44 + n, this.game.bubbleImages[12], 0, 1, 0, 0);
            Painter.drawRotated(this.game.originX + 122 + n2, this.game.originY + 156 + n, this.game.bubbleImages[10], 0, 2, 0, 0);
            Painter.drawRotated(this.game.originX + 119 + n2, this.game.originY + 189 + n, this.game.bubbleImages[11], 0, 2, 0, 0);
            Painter.drawRotated(this.game.originX + 125 + n2, this.game.originY +  41 + n, this.game.bubbleImages[11], 0, 3, 0, 0);
        }
        else if (level == 19) {
            Painter.drawRotated(this.game.originX +  52 + n2, this.game.originY + 120 + n, this.game.bubbleImages[12], 0, 0, 0, 0);
            Painter.drawRotated(this.game.originX + 203 + n2, this.game.originY + 144 + n, this.game.bubbleImages[12], 0, 0, 0, 0);
            Painter.drawRotated(this.game.originX +  69 + n2, this.game.originY + 158 + n, this.game.bubbleImages[10], 0, 3, 0, 0);
            Painter.drawRotated(this.game.originX + 225 + n2, this.game.originY +  90 + n, this.game.bubbleImages[10], 0, 1, 0, 0);
            Painter.drawRotated(this.game.originX + 183 + n2, this.game.originY + 180 + n, this.game.bubbleImages[10], 0, 0, 0, 0);
            Painter.drawRotated(this.game.originX +  59 + n2, this.game.originY +  83 + n, this.game.bubbleImages[11], 0, 0, 0, 0);
            Painter.drawRotated(this.game.originX + 223 + n2, this.game.originY + 186 + n, this.game.bubbleImages[11], 0, 1, 0, 0);
            Painter.drawRotated(this.game.originX + 199 + n2, this.game.originY +  54 + n, this.game.bubbleImages[12], 0, 2, 0, 0);
            Painter.drawRotated(this.game.originX + 113 + n2, this.game.originY + 179 + n, this.game.bubbleImages[10], 0, 1, 0, 0);
            Painter.drawRotated(this.game.originX + 103 + n2, this.game.originY + 219 + n, this.game.bubbleImages[11], 0, 3, 0, 0);
            Painter.drawRotated(this.game.originX +  97 + n2, this.game.originY +  56 + n, this.game.bubbleImages[11], 0, 2, 0, 0);
        }
        else if (level == 20) {
            Painter.drawRotated(this.game.originX +  20 + n2, this.game.originY + 166 + n, this.game.bubbleImages[12], 0, 1, 0, 0);
            Painter.drawRotated(this.game.originX + 235 + n2, this.game.originY + 175 + n, this.game.bubbleImages[12], 0, 3, 0, 0);
            Painter.drawRotated(this.game.originX +  29 + n2, this.game.originY + 200 + n, this.game.bubbleImages[10], 0, 0, 0, 0);
            Painter.drawRotated(this.game.originX + 249 + n2, this.game.originY + 113 + n, this.game.bubbleImages[10], 0, 0, 0, 0);
            Painter.drawRotated(this.game.originX + 199 + n2, this.game.originY + 205 + n, this.game.bubbleImages[10], 0, 1, 0, 0);
            Painter.drawRotated(this.game.originX +  19 + n2, this.game.originY + 120 + n, this.game.bubbleImages[11], 0, 3, 0, 0);
            Painter.drawRotated(this.game.originX + 248 + n2, this.game.originY + 223 + n, this.game.bubbleImages[11], 0, 0, 0, 0);
            Painter.drawRotated(this.game.originX + 246 + n2, this.game.originY +  87 + n, this.game.bubbleImages[12], 0, 3, 0, 0);
            Painter.drawRotated(this.game.originX + 101 + n2, this.game.originY + 207 + n, this.game.bubbleImages[10], 0, 0, 0, 0);
            Painter.drawImageBlended(this.game.originX +  80 + n2, this.game.originY + 244 + n, this.game.bubbleImages[11], 0, 0, cornerOffsets[idx][0], 23, 0, 0, 0, 0 + n);
            Painter.drawRotated(this.game.originX +  78 + n2, this.game.originY +  93 + n, this.game.bubbleImages[11], 0, 1, 0, 0);
        }
    }

    /**
     * Runs the timed item-effect animation and its settlement, a few overlay screens, and a key
     * handler that adjusts game settings.
     *
     * drawScene calls this once per drawn effect frame, after drawing. It advances frame2, and
     * when frame2 reaches 21 it applies the used item's effect and consumes one of it.
     */
    void advanceStage() {
		int aFrame = this.game.frame2;
		int aAnchor = 0;
		if ((aFrame % 2) == 0){
			aAnchor = 160;
		} else {
			aAnchor = 155;
		}
		int col = 50 + aFrame * 14;
		// Style is lives[3] - 10, folded by 5, so lives[3] 10..19 gives 0..4.
		int aStyle = this.game.player4.lives[3] - 10;
		if (aStyle > 4) {
			aStyle -= 5;
		}
		int aItem = 0;
		int aColor = 0;
		this.game.frame2++;
		//动画结束后按类型结算效果
		if (this.game.frame2 >= 21){
			// Style 0 advances game.cellIndex and sets frame2 to -1.
			if (aStyle == 0){
				this.game.cellIndex++;
				this.game.frame2 = -1;
			} else if (aStyle == 1) {
				// Style 1 empties every cell that is waiting or selected (state 1 or 6), clearing
				// its attack, cooldown and delay as well.
				for (int a1 = 0; a1 < 3; a1++) {
					for (int a3 = 0; a3 < 12; a3++) {
						if ((this.cells[a1][a3].state == 1) || (this.cells[a1][a3].state == 6)) {
							this.cells[a1][a3].state = 0;
							this.cells[a1][a3].aValue = 0;
							this.cells[a1][a3].cooldown = 0;
							this.cells[a1][a3].delay = 0;
							this.cells[a1][a3].fromCol = 0;
							this.cells[a1][a3].attack = 0;
						}
					}
				}
			} else if (aStyle == 2) {
				for (int a1 = 0; a1 < 3; a1++){
					for(int a3 = 0; a3 < 12; a3++){
						if ((this.cells[a1][a3].state == 1) || (this.cells[a1][a3].state == 6)){
							// Sets cooldown to 100 and raises aValue to at least attack, never
							// lowering it.
							this.cells[a1][a3].cooldown = 100;
							if (this.cells[a1][a3].aValue < this.cells[a1][a3].attack){
								this.cells[a1][a3].aValue = this.cells[a1][a3].attack;
							}
						}	
					}
				}
			} else if (aStyle == 3) {
				// Style 3 adds 10 free attempts.
				this.anchor += 10;
				// kills 3 is kept by the check that sets every other kills value to 2.
				this.state.kills = 3;
			} else if (aStyle == 4) {
				// Style 4 sets each cooking slot's byteValue to its dish's wait length, so every
				// dish jumps to the end of its wait.
				for (int a2 = 0; a2 < 9; a2++) {
					if (this.slots[a2].state == 2) {
						this.slots[a2].byteValue = this.drink[this.slots[a2].kind + this.slots[a2].aValue * 8][0];
					}
				}
			}
			// Style 4 returns to the kitchen (menuState 1); the other styles return to 0 or 2 by
			// alive.
			if (aStyle == 4) {
				this.game.menuState = 1;
			} else if (this.game.alive == 0) {
				this.game.menuState = 0;
			} else {
				this.game.menuState = 2;
			}
			// The first 14 bubble images are freed once the effect is applied.
			this.game.clearImages(this.game.bubbleImages, 14);
			if (this.state.kills != 3){
				this.state.kills = 2;
			}
			// A count of -1 stops here, and nothing is consumed.
			if (this.game.itemCounts[this.game.player4.count[3]] == -1){
				return;
			}
			//道具用完后从列表中移除
			if (--this.game.itemCounts[this.game.player4.count[3]] < 1){
				// When the count reaches 0, the item is unequipped (count[3] and lives[3] set to
				// -1), and equipped indexes above it in player4 and in the three slots2 shift down
				// by one. itemCounts[tmp] is then lowered again, and once that is below 1 the
				// entry is taken out of slotIds and itemCounts.
				int tmp = this.game.player4.count[3];
				int[] tmpIds = this.game.player4.lives;
				this.game.player4.count[3] = -1;
				tmpIds[3] = -1;
				int a = 3;
				// Only positions 3 and 4 are adjusted.
				while(a < 5){
					if (this.game.player4.count[a] > tmp){
						this.game.player4.count[a]--;
					}
					if ((this.game.slots2[0].index > 0) && (this.game.slots2[0].count[a] > tmp)){
						this.game.slots2[0].count[a]--;
					}
					if ((this.game.slots2[1].index > 0) && (this.game.slots2[1].count[a] > tmp)){
						this.game.slots2[1].count[a]--;
					}
					if ((this.game.slots2[2].index > 0) && (this.game.slots2[2].count[a] > tmp)){
						this.game.slots2[2].count[a]--;
					}
					a++;
				}
				if (--this.game.itemCounts[tmp] < 1){
					this.game.slotIds[tmp] = -1;
					this.game.itemCounts[tmp] = -1;
					// Entries after tmp move up one place until a -1 entry or index 49 is reached.
					while(tmp < 49){
						if (this.game.slotIds[(tmp + 1)] == -1){
							return;
						}
						this.game.slotIds[tmp] = this.game.slotIds[(tmp + 1)];
						this.game.slotIds[(tmp + 1)] = -1;
						this.game.itemCounts[tmp] = this.game.itemCounts[(tmp + 1)];
						this.game.itemCounts[(tmp + 1)] = -1;
						tmp++;
					}
				}
			}
		}
	}
 
    /**
     * Draws one frame of the item-effect scene from frame2 and the style that lives[3] picks, then
     * hands over to advanceStage, which advances frame2 and applies the effect at 21.
     */
    void drawScene()
    {
    	int aFrame2 = this.game.frame2;
    	// kills 1 is a silent lead-in: it counts frame2 past 8, restarts it at 0 with kills 2, and
    	// draws nothing.
    	if (this.state.kills == 1) {
    		this.game.frame2++;
    		if (this.game.frame2 > 8) {
    			this.game.frame2 = 0;
    			this.state.kills = 2;
    		}
    		return;
    	}
    	
    	// Style is folded from lives[3] as in advanceStage.
    	int aItem2 = this.game.player4.lives[3] - 10;
    	if (aItem2 > 4) {
    		aItem2 -= 5;
    	}
    	int aState2 = 0;
    	// aState2 makes the bubble bob 5 px between even and odd frames, and aAnchor2 slides it
    	// right 14 px per frame from x 50.
    	if ((aFrame2 % 2) == 0){
    		aState2 =160;
    	}
    	else {
    		aState2 =155;
    	}
    	int aAnchor2 = 50 + aFrame2 * 14;
    	int y4 = 0;
    	int x4 = 0;
    	
    	// Frames 0..7 slide the body in, alternating bubbleImages 0 and 1 (frame 7 is at x 50 + 98
    	// = 148). From frame 8 it stays centred at x 160, alternating images 2 and 3.
    	if ((aFrame2 == 0) || (aFrame2 == 2)){
    		Painter.drawImage(this.game.bubbleImages[0], this.game.originX + aAnchor2 - this.bodyBounds[aItem2][0] / 2 + x4, this.game.originY + aState2 - this.bodySizes[aItem2][0] / 2 + y4);
    	} else if ((aFrame2 == 1) || (aFrame2 == 3)){
    		Painter.drawImage(this.game.bubbleImages[1], this.game.originX + aAnchor2 - this.bodyBounds[aItem2][1] / 2 + x4, this.game.originY + aState2 - this.bodySizes[aItem2][1] / 2 + y4);
    	} else if ((aFrame2 == 4) || (aFrame2 == 6)){
    		Painter.drawImage(this.game.bubbleImages[0], this.game.originX + aAnchor2 - this.bodyBounds[aItem2][0] / 2 + x4, this.game.originY + aState2 - this.bodySizes[aItem2][0] / 2 + y4);
    	} else if ((aFrame2 == 5) || (aFrame2 == 7)){
    		Painter.drawImage(this.game.bubbleImages[1], this.game.originX + aAnchor2 - this.bodyBounds[aItem2][1] / 2 + x4, this.game.originY + aState2 - this.bodySizes[aItem2][1] / 2 + y4);
    	} else if ((aFrame2 % 2) == 0) {
    		Painter.drawImage(this.game.bubbleImages[2], this.game.originX + 160 - this.bodyBounds[aItem2][2] / 2 + x4, this.game.originY + aState2 - this.bodySizes[aItem2][2] / 2 + y4);
    	} else {
    		Painter.drawImage(this.game.bubbleImages[3], this.game.originX + 160 - this.bodyBounds[aItem2][3] / 2 + x4, this.game.originY + aState2 - this.bodySizes[aItem2][3] / 2 + y4);
    	}
    	if (aFrame2 > 14){
    		Painter.drawImage(this.game.bubbleImages[4], this.game.originX + 160 - this.labelOffsets[aItem2][0] + x4, this.game.originY + aState2 - this.bodySizes[aItem2][3] / 2 + this.labelOffsets[aItem2][1] + y4);
    	}
    	// Frames 8..10 show bubbleImages[5], and 11..14 step through images 6..9. From 15 on,
    	// style 4 goes back to image 5 and the other styles keep image 9.
    	if ((aFrame2 > 7) && (aFrame2 < 11)){
    		Painter.drawImage(this.game.bubbleImages[5], this.game.originX + 160 - this.cellInfo[aItem2][0] + x4, this.game.originY + aState2 - this.bodySizes[aItem2][3] / 2 + this.cellOffsets[aItem2][0] + y4);
    	} else if (aFrame2 == 11){
    		Painter.drawImage(this.game.bubbleImages[6], this.game.originX + 160 - this.cellInfo[aItem2][1] + x4, this.game.originY + aState2 - this.bodySizes[aItem2][3] / 2 + this.cellOffsets[aItem2][1] + y4);
    	} else if (aFrame2 == 12){
    		Painter.drawImage(this.game.bubbleImages[7], this.game.originX + 160 - this.cellInfo[aItem2][2] + x4, this.game.originY + aState2 - this.bodySizes[aItem2][3] / 2 + this.cellOffsets[aItem2][2] + y4);
    	} else if (aFrame2 == 13){
    		Painter.drawImage(this.game.bubbleImages[8], this.game.originX + 160 - this.cellInfo[aItem2][3] + x4, this.game.originY + aState2 - this.bodySizes[aItem2][3] / 2 + this.cellOffsets[aItem2][3] + y4);
    	} else if (aFrame2 == 14){
    		Painter.drawImage(this.game.bubbleImages[9], this.game.originX + 160 - this.cellInfo[aItem2][4] + x4, this.game.originY + aState2 - this.bodySizes[aItem2][3] / 2 + this.cellOffsets[aItem2][4] + y4);
    	} else if (aFrame2 >= 15){
    		if (aItem2 == 4){
    			Painter.drawImage(this.game.bubbleImages[5], this.game.originX + 160 - this.cellInfo[aItem2][0] + x4, this.game.originY + aState2 - this.bodySizes[aItem2][3] / 2 + this.cellOffsets[aItem2][0] + y4);
    		} else {
    			Painter.drawImage(this.game.bubbleImages[9], this.game.originX + 160 - this.cellInfo[aItem2][4] + x4, this.game.originY + aState2 - this.bodySizes[aItem2][3] / 2 + this.cellOffsets[aItem2][4] + y4);
    		}
    	}
    	// For frames 16..20, style 4 clips decorations to the menuRanges, hatOffsets and
    	// cornerOffsets sizes; the other styles draw the same frames through drawLevelSprites.
    	if (aItem2 == 4) {
    		if (aFrame2 == 16) {
    			Painter.drawClip(this.game.originX + 123 + x4, this.game.originY + 119 + y4, this.menuRanges[aItem2][0], this.menuRanges[aItem2][1], this.game.bubbleImages[12], 0, 0);
    			Painter.drawClip(this.game.originX + 156 + x4, this.game.originY + 127 + y4, this.menuRanges[aItem2][0], this.menuRanges[aItem2][1], this.game.bubbleImages[12], 0, 0);
    			Painter.drawClip(this.game.originX + 123 + x4, this.game.originY + 107 + y4, this.hatOffsets[aItem2][0], this.hatOffsets[aItem2][1], this.game.bubbleImages[10], 0, 0);
    			Painter.drawClip(this.game.originX + 139 + x4, this.game.originY + 157 + y4, this.hatOffsets[aItem2][0], this.hatOffsets[aItem2][1], this.game.bubbleImages[10], 0, 0);
    			Painter.drawClip(this.game.originX + 163 + x4, this.game.originY + 106 + y4, this.hatOffsets[aItem2][0], this.hatOffsets[aItem2][1], this.game.bubbleImages[10], 0, 0);
    			Painter.drawClip(this.game.originX + 140 + x4, this.game.originY + 93 + y4, this.cornerOffsets[aItem2][0], this.cornerOffsets[aItem2][1], this.game.bubbleImages[11], 0, 0);
    			Painter.drawClip(this.game.originX + 154 + x4, this.game.originY + 161 + y4, this.cornerOffsets[aItem2][0], this.cornerOffsets[aItem2][1], this.game.bubbleImages[11], 0, 0);
    		} else if (aFrame2 == 17) {
    			Painter.drawClip(this.game.originX + 84 + x4, this.game.originY + 103 + y4, this.menuRanges[aItem2][0], this.menuRanges[aItem2][1], this.game.bubbleImages[12], 0, 0);
    			Painter.drawClip(this.game.originX + 168 + x4, this.game.originY + 137 + y4, this.menuRanges[aItem2][0], this.menuRanges[aItem2][1], this.game.bubbleImages[12], 0, 0);
    			Painter.drawClip(this.game.originX + 95 + x4, this.game.originY + 149 + y4, this.hatOffsets[aItem2][0], this.hatOffsets[aItem2][1], this.game.bubbleImages[10], 0, 0);
    			Painter.drawClip(this.game.originX + 189 + x4, this.game.originY + 94 + y4, this.hatOffsets[aItem2][0], this.hatOffsets[aItem2][1], this.game.bubbleImages[10], 0, 0);
    			Painter.drawClip(this.game.originX + 173 + x4, this.game.originY + 178 + y4, this.hatOffsets[aItem2][0], this.hatOffsets[aItem2][1], this.game.bubbleImages[10], 0, 0);
    			Painter.drawClip(this.game.originX + 115 + x4, this.game.originY + 81 + y4, this.cornerOffsets[aItem2][0], this.cornerOffsets[aItem2][1], this.game.bubbleImages[11], 0, 0);
    			Painter.drawClip(this.game.originX + 210 + x4, this.game.originY + 159 + y4, this.cornerOffsets[aItem2][0], this.cornerOffsets[aItem2][1], this.game.bubbleImages[11], 0, 0);
    			Painter.drawClip(this.game.originX + 181 + x4, this.game.originY + 44 + y4, this.menuRanges[aItem2][0], this.menuRanges[aItem2][1], this.game.bubbleImages[12], 0, 0);
    			Painter.drawClip(this.game.originX + 138 + x4, this.game.originY + 146 + y4, this.hatOffsets[aItem2][0], this.hatOffsets[aItem2][1], this.game.bubbleImages[10], 0, 0);
    			Painter.drawClip(this.game.originX + 137 + x4, this.game.originY + 171 + y4, this.cornerOffsets[aItem2][0], this.cornerOffsets[aItem2][1], this.game.bubbleImages[11], 0, 0);
    			Painter.drawClip(this.game.originX + 140 + x4, this.game.originY + 58 + y4, this.cornerOffsets[aItem2][0], this.cornerOffsets[aItem2][1], this.game.bubbleImages[11], 0, 0);
    		} else if (aFrame2 == 18) {
    			Painter.drawClip(this.game.originX + 77 + x4, this.game.originY + 97 + y4, this.menuRanges[aItem2][0], this.menuRanges[aItem2][1], this.game.bubbleImages[12], 0, 0);
    			Painter.drawClip(this.game.originX + 186 + x4, this.game.originY + 129 + y4, this.menuRanges[aItem2][0], this.menuRanges[aItem2][1], this.game.bubbleImages[12], 0, 0);
    			Painter.drawClip(this.game.originX + 85 + x4, this.game.originY + 135 + y4, this.hatOffsets[aItem2][0], this.hatOffsets[aItem2][1], this.game.bubbleImages[10], 0, 0);
    			Painter.drawClip(this.game.originX + 205 + x4, this.game.originY + 70 + y4, this.hatOffsets[aItem2][0], this.hatOffsets[aItem2][1], this.game.bubbleImages[10], 0, 0);
    			Painter.drawClip(this.game.originX + 180 + x4, this.game.originY + 173 + y4, this.hatOffsets[aItem2][0], this.hatOffsets[aItem2][1], this.game.bubbleImages[10], 0, 0);
    			Painter.drawClip(this.game.originX + 84 + x4, this.game.originY + 57 + y4, this.cornerOffsets[aItem2][0], this.cornerOffsets[aItem2][1], this.game.bubbleImages[11], 0, 0);
    			Painter.drawClip(this.game.originX + 218 + x4, this.game.originY + 170 + y4, this.cornerOffsets[aItem2][0], this.cornerOffsets[aItem2][1], this.game.bubbleImages[11], 0, 0);
    			Painter.drawClip(this.game.originX + 181 + x4, this.game.originY + 44 + y4, this.menuRanges[aItem2][0], this.menuRanges[aItem2][1], this.game.bubbleImages[12], 0, 0);
    			Painter.drawClip(this.game.originX + 122 + x4, this.game.originY + 156 + y4, this.hatOffsets[aItem2][0], this.hatOffsets[aItem2][1], this.game.bubbleImages[10], 0, 0);
    			Painter.drawClip(this.game.originX + 119 + x4, this.game.originY + 189 + y4, this.cornerOffsets[aItem2][0], this.cornerOffsets[aItem2][1], this.game.bubbleImages[11], 0, 0);
    			Painter.drawClip(this.game.originX + 125 + x4, this.game.originY + 41 + y4, this.cornerOffsets[aItem2][0], this.cornerOffsets[aItem2][1], this.game.bubbleImages[11], 0, 0);
    		} else if (aFrame2 == 19) {
    			Painter.drawClip(this.game.originX + 52 + x4, this.game.originY + 120 + y4, this.menuRanges[aItem2][0], this.menuRanges[aItem2][1], this.game.bubbleImages[12], 0, 0);
    			Painter.drawClip(this.game.originX + 203 + x4, this.game.originY + 144 + y4, this.menuRanges[aItem2][0], this.menuRanges[aItem2][1], this.game.bubbleImages[12], 0, 0);
    			Painter.drawClip(this.game.originX + 69 + x4, this.game.originY + 158 + y4, this.hatOffsets[aItem2][0], this.hatOffsets[aItem2][1], this.game.bubbleImages[10], 0, 0);
    			Painter.drawClip(this.game.originX + 225 + x4, this.game.originY + 90 + y4, this.hatOffsets[aItem2][0], this.hatOffsets[aItem2][1], this.game.bubbleImages[10], 0, 0);
    			Painter.drawClip(this.game.originX + 183 + x4, this.game.originY + 180 + y4, this.hatOffsets[aItem2][0], this.hatOffsets[aItem2][1], this.game.bubbleImages[10], 0, 0);
    			Painter.drawClip(this.game.originX + 59 + x4, this.game.originY + 83 + y4, this.cornerOffsets[aItem2][0], this.cornerOffsets[aItem2][1], this.game.bubbleImages[11], 0, 0);
    			Painter.drawClip(this.game.originX + 223 + x4, this.game.originY + 186 + y4, this.cornerOffsets[aItem2][0], this.cornerOffsets[aItem2][1], this.game.bubbleImages[11], 0, 0);
    			Painter.drawClip(this.game.originX + 199 + x4, this.game.originY + 54 + y4, this.menuRanges[aItem2][0], this.menuRanges[aItem2][1], this.game.bubbleImages[12], 0, 0);
    			Painter.drawClip(this.game.originX + 113 + x4, this.game.originY + 179 + y4, this.hatOffsets[aItem2][0], this.hatOffsets[aItem2][1], this.game.bubbleImages[10], 0, 0);
    			Painter.drawClip(this.game.originX + 97 + x4, this.game.originY + 56 + y4, this.cornerOffsets[aItem2][0], this.cornerOffsets[aItem2][1], this.game.bubbleImages[11], 0, 0);
    			Painter.drawClip(this.game.originX + 103 + x4, this.game.originY + 219 + y4, this.cornerOffsets[aItem2][0], this.cornerOffsets[aItem2][1], this.game.bubbleImages[11], 0, 0);
    		} else if (aFrame2 == 20) {
    			Painter.drawClip(this.game.originX + 20 + x4, this.game.originY + 166 + y4, this.menuRanges[aItem2][0], this.menuRanges[aItem2][1], this.game.bubbleImages[12], 0, 0);
    			Painter.drawClip(this.game.originX + 235 + x4, this.game.originY + 175 + y4, this.menuRanges[aItem2][0], this.menuRanges[aItem2][1], this.game.bubbleImages[12], 0, 0);
    			Painter.drawClip(this.game.originX + 29 + x4, this.game.originY + 200 + y4, this.hatOffsets[aItem2][0], this.hatOffsets[aItem2][1], this.game.bubbleImages[10], 0, 0);
    			Painter.drawClip(this.game.originX + 249 + x4, this.game.originY + 113 + y4, this.hatOffsets[aItem2][0], this.hatOffsets[aItem2][1], this.game.bubbleImages[10], 0, 0);
    			Painter.drawClip(this.game.originX + 199 + x4, this.game.originY + 205 + y4, this.hatOffsets[aItem2][0], this.hatOffsets[aItem2][1], this.game.bubbleImages[10], 0, 0);
    			Painter.drawClip(this.game.originX + 19 + x4, this.game.originY + 120 + y4, this.cornerOffsets[aItem2][0], this.cornerOffsets[aItem2][1], this.game.bubbleImages[11], 0, 0);
    			Painter.drawClip(this.game.originX + 248 + x4, this.game.originY + 223 + y4, this.cornerOffsets[aItem2][0], this.cornerOffsets[aItem2][1], this.game.bubbleImages[11], 0, 0);
    			Painter.drawClip(this.game.originX + 246 + x4, this.game.originY + 87 + y4, this.menuRanges[aItem2][0], this.menuRanges[aItem2][1], this.game.bubbleImages[12], 0, 0);
    			Painter.drawClip(this.game.originX + 101 + x4, this.game.originY + 207 + y4, this.hatOffsets[aItem2][0], this.hatOffsets[aItem2][1], this.game.bubbleImages[10], 0, 0);
    			Painter.drawClip(this.game.originX + 80 + x4, this.game.originY + 244 + y4, this.cornerOffsets[aItem2][0], this.cornerOffsets[aItem2][1], this.game.bubbleImages[11], 0, 0);
    			Painter.drawClip(this.game.originX + 78 + x4, this.game.originY + 93 + y4, this.cornerOffsets[aItem2][0], this.cornerOffsets[aItem2][1], this.game.bubbleImages[11], 0, 0);
    		}
    	} else {
	    	drawLevelSprites();
	    }
    	// advanceStage runs after drawing, so the effect is applied on the call after frame 20 has
    	// been shown.
    	advanceStage();
    }
    
    /**
     * Darkens the screen and shows the player4.gold portrait centred at x 214, its 40 px caption
     * from characterImages[38], a row from iconImages[10], and two fixed lines of text.
     */
    void drawServiceMessages()
    {
    	Painter.darkenRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight, 5);
    	this.game.drawFrame();
    	
    	Painter.drawRegion(this.game.originX + 214 - this.game.widths2[this.game.player4.gold]/2 , this.game.originY + 78, this.game.characterImages[this.game.player4.gold], 0, 0, this.game.widths2[this.game.player4.gold], this.game.heights2[this.game.player4.gold]);
    	
    	Painter.drawRegion(this.game.originX + 46, this.game.originY + 190, this.game.characterImages[38], 0, this.game.player4.gold * 40, 79, 40);
    	
    	// player4.index is 1-based here: index 1 reads row 0.
    	Painter.drawRegion(this.game.originX + 152, this.game.originY + 202, this.game.iconImages[10], 0, (this.game.player4.index - 1) * 13, 96, 13);
    	
    	Rng.drawString("结束提供饮料服务.", this.game.originX + 51, this.game.originY + 223, 1);
    	Rng.drawString("开始提供食品服务.", this.game.originX + 51, this.game.originY + 237, 1);
    }
    
    /**
     * Game-over frames. Below 16 it fills the screen, showing the first 172x128 frame for 2..5 and
     * the second for 6..15. From 16 on it darkens the screen and alternates two 35 px bands,
     * adding gameOverImages[2] when index % 4 is below 2.
     */
    void drawBackground(int index)
    {
    	int x3 = 0;
        int y3 = 0;
        if (index < 16) {
        	Painter.fillScreen(16);
        	if ((index == 2) || (index == 3) || (index == 4) || (index == 5)){
            	Painter.drawRegion(this.game.originX + 73 + x3, this.game.originY + 86 + y3, this.game.gameOverImages[0], 0, 0, 172, 128);
            }
            else if (index > 4){
            	Painter.drawRegion(this.game.originX + 73 + x3, this.game.originY + 86 + y3, this.game.gameOverImages[0], 172, 0, 172, 128);
            }
        } else {
            Painter.darkenRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight, 16);
            if (index % 2 != 0) {
            	Painter.drawRegion(this.game.originX + 72 + x3, this.game.originY + 118 + y3, this.game.gameOverImages[1], 0, 0, 176, 35);
            }
            else{
            	Painter.drawRegion(this.game.originX + 72 + x3, this.game.originY + 118 + y3, this.game.gameOverImages[1], 0, 35, 176, 35);
            }
            if ((index % 4) < 2){
            	Painter.drawImage(this.game.gameOverImages[2], this.game.originX + 99 + x3, this.game.originY + 229 + y3);
            }
        }
    }
    
    /**
     * Clears the screen to white and draws both settings blocks through drawSlotTimed.
     */
    void drawStatusBar() {
        Painter.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight, 16777215);
        this.game.drawFrame();
        this.game.drawSlotTimed(this.game.settings[0].slots, this.game.settings[0].choices, this.game.settings[0].maxHealth, this.game.settings[0].index, this.game.settings[0].shield, this.game.settings[0].score, this.game.settings[1].slots, this.game.settings[1].choices, this.game.settings[1].maxHealth, this.game.settings[1].index, this.game.settings[1].shield, this.game.settings[1].score);
    }
    
    //处理键盘输入
    void handleKey2(int kcode) {
		// Direction keys move settings[0].slots (-2 and -1) and settings[1].slots (-3 and -4)
		// within 0..14. Keys 3 and 6 move settings[1].maxHealth within 0..10, 1 and 4 move
		// player4.index within 0..10, and 7 and 9 toggle a settings index between 0 and 1. -7
		// restores the slot levels from state.values and resets with alive 0.
		switch (kcode) {
		case -2:
			if (this.game.settings[0].slots > 0) {
				this.game.settings[0].slots--;
			}
			break;
		case -1:
			if (this.game.settings[0].slots < 14) {
				this.game.settings[0].slots++;
			}
			break;
		case -4:
			if (this.game.settings[1].slots < 14) {
				this.game.settings[1].slots++;
			}
			break;
		case -3:
			if (this.game.settings[1].slots > 0) {
				this.game.settings[1].slots--;
			}
			break;
		case Canvas.KEY_NUM6:
			if (this.game.settings[1].maxHealth > 0) {
				this.game.settings[1].maxHealth--;
			}
			break;
		case Canvas.KEY_NUM3:
			if (this.game.settings[1].maxHealth < 10) {
				this.game.settings[1].maxHealth++;
			}
			break;
		case Canvas.KEY_NUM1:
			if (this.game.player4.index > 0) {
				this.game.player4.index--;
			}
			break;
		case Canvas.KEY_NUM4:
			if (this.game.player4.index < 10) {
				this.game.player4.index++;
			}
			break;
		case Canvas.KEY_NUM7:
			this.game.settings[0].index++;
			if (this.game.settings[0].index > 1) {
				this.game.settings[0].index = 0;
			}
			break;
		case Canvas.KEY_NUM9:
			this.game.settings[1].index++;
			if (this.game.settings[1].index > 1) {
				this.game.settings[1].index = 0;
			}
			break;
		case -7:
			for (int a3 = 0; a3 < 9; a3++) {
				this.slots[a3].aValue = this.state.values[a3];
			}
			this.game.alive = 0;
			resetGame(-5);
			break;
		default:
			break;
		}
	}

    /**
     * applyEvent and updateTimers under the names this part of the board calls them by.
     */
    void playEffect(int event) {
        applyEvent(event);
    }

    void tickTimers() {
        updateTimers();
    }

    /**
     * Outlines the whole screen in red; i is not read.
     */
    void drawBorder(int i) {
        GameCanvas.graphics.setColor(0xff, 0, 0);
        GameCanvas.graphics.drawRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        return;
    }

    /**
     * Board keys for the updateBoard variant: -3 and -4 move the row, digits and * 0 # pick a
     * position through selectItem, -1 opens menuState 6 when a hint applies, and -5 swaps
     * menuState between 0 and 1 and pays for the attempt. -2, -6 and -7 act only in the debug
     * modes.
     */
    void handleKey(int keyCode) {
        switch (keyCode) {
		    case -4:
				// Moving past the last row clamps without moving the cursor. A real move sends the
				// cursor to the row start with slot -1 and sets score 4 (down) or 2 (up), which
				// the next ticks turn into the 30 px board slide.
				activeRow++;
				if (activeRow > game.spawnTable[state.choices[0]][state.choices[1]][0] - 1) {
					activeRow = game.spawnTable[state.choices[0]][state.choices[1]][0] - 1;
				} else {
					state.x = startOffsets[0];
					state.y = startDelays[0];
					state.slot = -1;
					state.score = 4;
				}
				break;
			
		case -3:
		    activeRow--;
		    if (activeRow < 0) {
		        activeRow = 0;
		    } else {
		        state.x = startOffsets[0];
		        state.y = startDelays[0];
		        state.slot = -1;
		        state.score = 2;
		    }
		    break;								
		case -2:
		    if (game.debugBoost == true) {
		        bonusTimer = baseY - 10;
		    }
		    break;
			
		case -7:
		    if (game.debugMode) {
		        state.shield++;
		    }
		    break;
			
		case -6:
		    if (game.debugMode) {
		        game.player4.lives[3]++;
		    }
		    break;

		// Keys map to positions in keypad layout: 1 2 3 give 0 1 2, 4 5 6 give 3 4 5, 7 8 9 give 6
		// 7 8, and * 0 # give 9 10 11.
		case Canvas.KEY_STAR: // '*'
		case 55: // '7'
		    if (keyCode == 55) {
		        selectItem(6);
		    } else {
		        selectItem(9);
		    }
		    break;

		case Canvas.KEY_NUM0: // '0'
		case 56: // '8'
		    if (keyCode == 56) {
		        selectItem(7);
		    } else {
		        selectItem(10);
		    }
		    break;

		case Canvas.KEY_POUND: // '#'
		case 57: // '9'
		    if (keyCode == 57) {
		        selectItem(8);
		    } else {
		        selectItem(11);
		    }
		    break;

		case 49: // '1'
		case 52: // '4'
		    if (keyCode == 49) {
		        selectItem(0);
		    } else {
		        selectItem(3);
		    }
		    break;

		case 50: // '2'
		case 53: // '5'
		    if (keyCode == 50) {
		        selectItem(1);
		    } else {
		        selectItem(4);
		    }
		    break;

		case 51: // '3'
		case 54: // '6'
		    if (keyCode == 51) {
		        selectItem(2);
		    } else {
		        selectItem(5);
		    }
		    break;

		// The same search drawMarkers makes: a hint applies when a waiting cell exists (lives[3]
		// 11 or 12) or aCount is below 7 (lives[3] 13).
		case -1: 
			if (game.player4.lives[3] >= 11 && game.player4.lives[3] <= 13
					&& state.kills == 1) {
				boolean flag = false;
				if (game.player4.lives[3] == 11 || game.player4.lives[3] == 12) {
					for (int j = 0; j < game.spawnTable[state.choices[0]][state.choices[1]][0]; j++) {
						for (int k = 0; k < 12; k++)
							if (cells[j][k].state == 1 || cells[j][k].state == 6) {
								flag = true;
								break;
							}

						if (flag == true)
							break;
					}

				}
				if (game.player4.lives[3] == 13 && stats.aCount < 7) {
					flag = true;
				}
				if (flag == true) {
					game.menuState = 6;
					game.loadPetImages();
				}
			}
			break;
        case -5:
				// 1 - menuState swaps 0 and 1; any other state gives a value outside those two,
				// for example 2 gives -1.
				game.menuState = 1 - game.menuState;
				// Below power 7 an anchor is spent first, and without one itemCount and level
				// drop, with kills 3 falling back to 2. At power 7 or more an anchor is spent only
				// under kills 3.
				if (stats.aCount < 7) {
					if (anchor > 0) {
						anchor--;
					} else {
						if (state.kills == 3)
							state.kills = 2;
						itemCount--;
						state.level--;
					}
				} else if (state.kills == 3 && anchor > 0)
					anchor--;
				tick = 0;
				break;
        default:
            break;
        }
    }

    /**
     * Kitchen keys: -5 returns to menuState 0 and pays for the attempt, 1..9 act on slots 0..8
     * through updateUnit, and # adds 1 + rank[0][5] to every cooking slot's byteValue and sets
     * finished. -1 opens menuState 6 when lives[3] is 14, kills is 1 and a slot is cooking.
     */
    void handleAction(int keyCode) {
        switch (keyCode) {
            case -5:
				game.menuState = 0;
				if (stats.aCount < 7) {
					if (anchor > 0) {
						anchor--;
					} else {
						if (state.kills == 3) {
							state.kills = 2;
						}
						itemCount--;
						state.level--;
					}

				}
				else if (state.kills == 3 && anchor > 0) {
					anchor--;
				}
				tick = 0;
				break;
				
            case Canvas.KEY_NUM1: // '1'
                updateUnit(0);
                break;

            case Canvas.KEY_NUM2: // '2'
                updateUnit(1);
                break;

            case Canvas.KEY_NUM3: // '3'
                updateUnit(2);
                break;

            case Canvas.KEY_NUM4: // '4'
                updateUnit(3);
                break;

            case Canvas.KEY_NUM5: // '5'
                updateUnit(4);
                break;

            case Canvas.KEY_NUM6: // '6'
                updateUnit(5);
                break;

            case Canvas.KEY_NUM7: // '7'
                updateUnit(6);
                break;

            case Canvas.KEY_NUM8: // '8'
                updateUnit(7);
                break;

            case Canvas.KEY_NUM9: // '9'
                updateUnit(8);
                break;

            case Canvas.KEY_POUND: // '#'
                for (int i = 0; i < 9; i++) {
                    if (slots[i].state == 2) {
                        // With rank[0][5] 2, each press adds 3 ticks of cooking.
                        slots[i].byteValue += 1 + game.player4.rank[0][5] * 1;
                    }
                }

                finished = true;
                break;

            case -1: 
                if (game.player4.lives[3] == 14 && state.kills == 1) {
                    for (int i = 0; i < 9; i++) {
                        if (slots[i].state == 2) {
                            game.menuState = 6;
                            game.loadPetImages();
                            break;
                        }
                    }

                }
                break;
        }
        return;
    }

    /**
     * Acts on slot idx with the cell under state.cursor. An idle slot with a selection starts
     * work: a kind that is neither 0 nor the selected phase fails the order, and any other kind
     * starts state 2. A cooking slot finishes: kind 0 past its wait + 5 hands the cell on to state
     * 8, and any other slot is graded against its drink row.
     */
    void updateUnit(int idx) {
        // With no selection (phase 0), an idle or graded slot is ignored. A cooking slot is
        // handled whatever the phase.
        if (state.phase == 0
                && (slots[idx].state == 0 || slots[idx].state == 5
                        || slots[idx].state == 3 || slots[idx].state == 4)) {
            return;
        }
        if (slots[idx].state == 0) {
            // Serving clears any cooldown on the served cell.
            if (cells[state.cursor[0]][state.cursor[1]].cooldown > 0) {
                cells[state.cursor[0]][state.cursor[1]].cooldown = 0;
            }
            // A slot of kind 0 accepts any phase.
            if (state.phase != slots[idx].kind && slots[idx].kind != 0) {
                slots[idx].state = 5;
                cells[state.cursor[0]][state.cursor[1]].state = 5;
                cells[state.cursor[0]][state.cursor[1]].fromCol = 0;
                cells[state.cursor[0]][state.cursor[1]].aValue = 0;
                slots[idx].delay = 0;
                state.phase = 0;
                slots[idx].position[0] = state.cursor[0];
                slots[idx].position[1] = state.cursor[1];
                // cursor is the same array as selected and position, so this clears the selection
                // everywhere.
                state.cursor[0] = state.cursor[1] = 0;
                activeCount--;
                // The slot level adds extra shield on a fail, +2 at level 1 and +4 at level 2,
                // before applyEvent(5) adds its rank-banded amount.
                if (slots[idx].aValue == 1) {
                    state.shield += 2;
                } else
                    if (slots[idx].aValue == 2) {
                    state.shield += 4;
                }
                playEffect(5);
            } else {
                // The cell keeps its fromCol and sits in state 2 while its slot cooks, and the
                // slot records the cell in position.
                cells[state.cursor[0]][state.cursor[1]].state = 2;
                slots[idx].state = 2;
                slots[idx].position[0] = state.cursor[0];
                slots[idx].position[1] = state.cursor[1];
                cells[state.cursor[0]][state.cursor[1]].aValue = 0;
                state.cursor[0] = state.cursor[1] = 0;
                state.phase = 0;
                slots[idx].byteValue = 0;
                slots[idx].attack = 0;
                slots[idx].fromCol = 0;
            }
        } else if (slots[idx].state == 2) {
            // Kind 0 finishing past wait + 5 puts the cell in state 8 with aValue 50. updateBoard
            // counts that down over 51 ticks and then respawns the cell with a new fromCol.
            if (slots[idx].kind == 0
                    && slots[idx].byteValue >= drink[slots[idx].kind
                            + slots[idx].aValue * 8][0] + 5) {
                cells[slots[idx].position[0]][slots[idx].position[1]].state = 8;
                cells[slots[idx].position[0]][slots[idx].position[1]].aValue = 50;
                slots[idx].state = 0;
                slots[idx].byteValue = 0;
                slots[idx].attack = 0;
                slots[idx].fromCol = 0;
                slots[idx].position[0] = slots[idx].position[1] = 0;
            } else {
                // Grading with drink row {w, p, l}: byteValue below w fails, w + 4 < byteValue < w
                // + p scores 3, and anything else scores 4. With {100, 40, 50}, 99 fails, 120
                // scores 3, and 102 or 145 score 4.
                if (slots[idx].byteValue < drink[slots[idx].kind + slots[idx].aValue
                                * 8][0]) {
                    slots[idx].state = 5;
                    cells[slots[idx].position[0]][slots[idx].position[1]].state = 5;
                    if (slots[idx].aValue == 1) {
                        state.shield += 2;
                    } else
                        if (slots[idx].aValue == 2) {
                        state.shield += 4;
                    }
                    playEffect(5);
                } else if (slots[idx].byteValue < drink[slots[idx].kind
                        + slots[idx].aValue * 8][0]
                        + drink[slots[idx].kind + slots[idx].aValue * 8][1]
                        && slots[idx].byteValue > drink[slots[idx].kind
                                + slots[idx].aValue * 8][0] + 4) {
                    // The slot level adds points: result 3 gives +5 or +10 at level 1 or 2, and
                    // result 4 gives +3 or +5.
                    slots[idx].state = 3;
                    cells[slots[idx].position[0]][slots[idx].position[1]].state = 3;
                    if (slots[idx].aValue == 1) {
                        stats.bonus += 5;
                        state.index += 5;
                    } else
                        if (slots[idx].aValue == 2) {
                        stats.bonus += 10;
                        state.index += 10;
                    }
                    playEffect(3);
                } else {
                    slots[idx].state = 4;
                    cells[slots[idx].position[0]][slots[idx].position[1]].state = 4;
                    if (slots[idx].aValue == 1) {
                        stats.bonus += 3;
                        state.index += 3;
                    } else
                        if (slots[idx].aValue == 2) {
                        stats.bonus += 5;
                        state.index += 5;
                    }
                    playEffect(4);
                }
                // After grading, the cell is freed (fromCol 0) while it shows the grade.
                // updateBoard returns both to idle once the slot's delay passes 6.
                slots[idx].delay = 0;
                cells[slots[idx].position[0]][slots[idx].position[1]].fromCol = 0;
                cells[slots[idx].position[0]][slots[idx].position[1]].aValue = 0;
                activeCount--;
            }
        }
    }

    /**
     * Per-tick update for the updateBoard variant. It stops in menuState 5..7 or while game.phase
     * is set, runs tickTimers, then stops in menuState 4 or with player.kills 1. It then may start
     * advanceTurn, ages the streak banner, spawns into a free cell when spawnChance is 0, advances
     * every slot's cooking and grade display and every cell's wait, drops a stale selection, steps
     * the piece bounce, and counts down frame and score.
     */
    void updateBoard() {
        int arands[] = new int[36];
        if (game.menuState == 5 || game.menuState == 6
                || game.menuState == 7 || game.phase != 0) {
            return;
        }
        tickTimers();
        if (game.menuState == 4 || game.player.kills == 1) {
            return;
        }
        if (game.player4.mode[0] == 37) {
            // The turn ticks are spawnTable[..][2] + 300 and + 600, each 100 later with mode[0]
            // 37.
            if (bonusTimer == game.spawnTable[state.choices[0]][state.choices[1]][2]
                    + 300 + 100
                    || bonusTimer == game.spawnTable[state.choices[0]][state.choices[1]][2]
                            + 600 + 100) {
                advanceTurn();
                // An event that has started skips the rest of the tick.
                if (state.mode > 0) {
                    return;
                }
            }
        } else
            if (bonusTimer == game.spawnTable[state.choices[0]][state.choices[1]][2] + 300
                || bonusTimer == game.spawnTable[state.choices[0]][state.choices[1]][2]
                        + 600) {
            advanceTurn();
            if (state.mode > 0) {
                return;
            }
        }
        if (stats.rounds > -1) {
            stats.rounds++;
            if (stats.rounds > 5) {
                stats.rounds = -1;
            }
        }
        if (spawnChance == 0) {
            // arands holds up to 36 free cells as row * 12 + col, so cell (2, 5) is 29.
            for (int i = 0; i < 36; i++) {
                arands[i] = -1;
            }

            // collect the free cells, then pick one of them at random
            int freeCount = 0;
            for (int row = 0; row < game.spawnTable[state.choices[0]][state.choices[1]][0]; row++) {
                for (int col = 0; col < 12; col++) {
                    if (cells[row][col].state == 0) {
                        arands[freeCount] = row * 12 + col;
                        freeCount++;
                    }
                }

            }

            // Random picks among the free cells repeat until a spawn leaves spawnChance non-zero.
            if (freeCount > 0) {
                do {
                    int pick = Rng.nextInt(freeCount);
                    if (arands[pick] != -1) {
                        int row = arands[pick] / 12;
                        int col = arands[pick] % 12;
                        if (cells[row][col].fromCol == 0) {
                            // fromCol 1..8 indexes a slot. If slots[fromCol] is not idle, one
                            // re-roll is made and its result is kept either way.
                            cells[row][col].fromCol = Rng.nextInt(8) + 1;
                            if (slots[cells[row][col].fromCol].state != 0) {
                                cells[row][col].fromCol = Rng.nextInt(8) + 1;
                            }
                            // A selection of 0 or below matches no band and leaves spawnChance at
                            // 0, so the loop spawns again.
                            if (state.selection == 1) {
                                spawnChance = Rng.nextRange(creat[0][0],
                                        creat[0][1]);
                            }
                            else if (state.selection >= 2 && state.selection <= 10) {
                                spawnChance = Rng.nextRange(creat[1][0],
                                        creat[1][1]);
                            }
                            else if (state.selection >= 11 && state.selection <= 20) {
                                spawnChance = Rng.nextRange(creat[2][0],
                                        creat[2][1]);
                            }
                            else if (state.selection >= 21 && state.selection <= 30) {
                                spawnChance = Rng.nextRange(creat[3][0],
                                        creat[3][1]);
                            }
                            else if (state.selection >= 31 && state.selection <= 40) {
                                spawnChance = Rng.nextRange(creat[4][0],
                                        creat[4][1]);
                            }
                            else if (state.selection >= 41) {
                                spawnChance = Rng.nextRange(creat[5][0],
                                        creat[5][1]);
                            }
                            cells[row][col].state = 1;

                            applyBonus(row, col);

                            activeCount++;
                        }
                        if (spawnChance != 0) {
                            break;
                        }
                    }
                } while (true);
            }
        }

        // Each slot reads its dish row kind + aValue * 8 even when idle; the three lengths are
        // wait, perfect and late.
        for (int i = 0; i < 9; i++) {
            int waitTime = drink[slots[i].kind + slots[i].aValue * 8][0];
            int perfectTime = drink[slots[i].kind + slots[i].aValue * 8][1];
            int lateTime = drink[slots[i].kind + slots[i].aValue * 8][2];
            // A graded slot stays for 7 ticks (delay 0..6) and then goes idle with its cell. The
            // cell's delay counts how often a slot has finished on it, and the board painters test
            // delay < 2 to pick the fail frame.
            if ((slots[i].state == 5 || slots[i].state == 3
                    || slots[i].state == 4)
                    && slots[i].delay > 6) {
                slots[i].state = 0;
                cells[slots[i].position[0]][slots[i].position[1]].state = 0;
                slots[i].byteValue = 0;
                cells[slots[i].position[0]][slots[i].position[1]].delay++;
                slots[i].position[0] = slots[i].position[1] = 0;
                slots[i].delay = 0;
            }
            // A dish left past wait + perfect + late fails on its own while its cell is still
            // occupied.
            if (slots[i].byteValue > waitTime + perfectTime + lateTime
                    && cells[slots[i].position[0]][slots[i].position[1]].fromCol != 0) {
                slots[i].state = 5;
                cells[slots[i].position[0]][slots[i].position[1]].state = 5;
                cells[slots[i].position[0]][slots[i].position[1]].fromCol = 0;
                activeCount--;
                if (slots[i].aValue == 1) {
                    state.shield += 2;
                } else
                    if (slots[i].aValue == 2) {
                    state.shield += 4;
                }
                playEffect(5);
            }
            if (slots[i].state != 5 && slots[i].state != 3
                    && slots[i].state != 4) {
                // While cooking, byteValue rises every tick; ticks inside the perfect window add
                // to the slot's attack, and ticks after it add to its fromCol.
                if (slots[i].state == 2) {
                    slots[i].byteValue++;
                    if (slots[i].byteValue > waitTime
                            && slots[i].byteValue < waitTime + perfectTime) {
                        slots[i].attack++;
                    } else if (slots[i].byteValue > waitTime + perfectTime) {
                        slots[i].fromCol++;
                    }
                }
            } else {
                slots[i].delay++;
            }
        }

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 12; col++) {
                // A waiting cell fails once its aValue reaches attack + 200. cooldown holds off
                // that count until it reaches 0.
                if (cells[row][col].aValue >= cells[row][col].attack + 200) {
                    // slots[fromCol] gives the slot level used for the extra shield.
                    if (slots[cells[row][col].fromCol].aValue == 1) {
                        state.shield += 2;
                    } else
                        if (slots[cells[row][col].fromCol].aValue == 2) {
                        state.shield += 4;
                    }
                    playEffect(5);
                    cells[row][col].state = 5;
                    cells[row][col].aValue = 0;
                    cells[row][col].fromCol = 0;
                    activeCount--;
                } else if ((cells[row][col].state == 1 || cells[row][col].state == 6)
                        && cells[row][col].cooldown < 1) {
                    cells[row][col].aValue++;
                } else if ((cells[row][col].state == 1 || cells[row][col].state == 6)
                        && cells[row][col].cooldown > 0) {
                    cells[row][col].cooldown--;
                } else if (cells[row][col].state == 8) {
                    cells[row][col].aValue--;
                    if (cells[row][col].aValue < 0) {
                        cells[row][col].fromCol = Rng.nextInt(8) + 1;
                        cells[row][col].state = 1;
                        cells[row][col].aValue = 0;
                    }
                }
                // Grade states 3..5 stay for 6 ticks (aValue 0..5) before the cell goes idle.
                if (cells[row][col].state == 5 || cells[row][col].state == 4
                        || cells[row][col].state == 3) {
                    if (cells[row][col].aValue > 4) {
                        cells[row][col].state = 0;
                        cells[row][col].aValue = 0;
                    } else {
                        cells[row][col].aValue++;
                    }
                }
            }

        }

        // A selection whose cell has lost its fromCol, and is not showing a fail, is dropped.
        if (state.phase != 0 && cells[state.cursor[0]][state.cursor[1]].fromCol == 0
                && cells[state.cursor[0]][state.cursor[1]].state != 5) {
            state.phase = 0;
            state.cursor[0] = state.cursor[1] = 0;
        }
        if (state.bounceStep != 0) {
            // bounceStep ±1 runs direction 0,1,2,1,0 and then stops. bounceStep 2 runs direction up to 10 and then
            // resets both to 0.
            state.direction += state.bounceStep;
            if (state.bounceStep == 1 || state.bounceStep == -1) {
                if (state.direction == 2) {
                    state.bounceStep = -1;
                } else if (state.direction == 0) {
                    state.bounceStep = 0;
                }
            } else if (state.bounceStep == 2 && state.direction == 10) {
                state.bounceStep = 0;
                state.direction = 0;
            }
        }
        if (frame != 0) {
            frame--;
        }
        // score 4 and 2 step to 3 and 1, which the painters turn into a 30 px slide for one tick;
        // 1 and 3 then fall to 0.
        if (state.score == 2 || state.score == 4) {
            state.score--;
        } else if (state.score != 0) {
            state.score = 0;
        }
    }


    /**
     * gameState is raised before drawing, so the first call shows 1, and each call raises it
     * again.
     */
    void drawLevelUp() {
        gameState++;
		String s = "升 级: ".concat(String.valueOf(String.valueOf(gameState)));
        Painter.fillRect(GameCanvas.centerX - 60, GameCanvas.frameTick - 40, 120, 80, 0xffffff);
        Rng.drawString(s, GameCanvas.centerX, GameCanvas.frameTick - 5, 2);
    }

	/**
	 * Paints one row of the board: the 12 cells of cells[activeRow], laid out as two grids of 2 rows
	 * by 3 columns, the second drawn 113 pixels below the first. It relies on the per-kind tables
	 * below.
	 *
	 * Clears the screen, then paints back to front: backdrop, ground strip, upper frames, upper
	 * cards, markers, pieces, lower frames, upper overlays, then the lower cards with their
	 * overlays. A layer moved in this order covers or is covered by different layers.
	 */
	void paintBoard() {
		// score 1 slides the board 30 px right and score 3 slides it 30 px left; each lasts one
		// tick.
		int boardOffsetX = 0;
		if (state.score == 1) {
			boardOffsetX = 30;
		} else if (state.score == 3) {
			boardOffsetX = -30;
		}
		Rng.setColor(0, 0, 0);

		// Every frame starts from a black screen, so every layer below is drawn again each time.
		Painter.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight, 0);
		int heightInnerOffset = 240;
		int boardCellWith = 78;
		int boardCellHeight = 39;
		int startX = 5;
		int startY = 66;

		int innerStartX = startX + 39;
		int innerStartY = startY + 11;
		int constantInnerX = 0;
		int topRowY = 45;
		int colSliderSpacing = 63;
		int fourthBarX = 25;
		int fourthBarY = 45;
		int rowSliderSpacing = 53;
		int fourthBarImageX = 44;
		int fourthBarImageY = 45;
		int innerBarsX = 6;
		int innerBarsY = 63;
		int letRabbitX = innerBarsX - 9;
		int letRabbitY = innerBarsY - 8;
		int playerImageX = 0;
		int playerImageY = 0;
		// scrolling backdrop, wrapped every 320 pixels
		int cycledPos = bonusTimer % 320;
		// The first two draws wrap the 320 px strip across the top 40 px; the second pair follows
		// boardOffsetX and covers 240 px.
		Painter.drawRegion(0, 0 + playerImageY, iconImages[0], cycledPos, 0, 320 - cycledPos, 40);
		Painter.drawRegion(320 - cycledPos, 0 + playerImageY, iconImages[0], 0, 0, cycledPos, 40);
		Painter.drawRegion(0 + boardOffsetX, 40 + playerImageY, iconImages[0], cycledPos, 0, heightInnerOffset, 40);
		Painter.drawRegion(0 + boardOffsetX + 320 - cycledPos, 40 + playerImageY, iconImages[0], 0, 0, cycledPos - heightInnerOffset, 40);
		// Seven 36 px clips of effectImages[14] cover 252 px of the strip at y 40.
		for (int i1 = 0; i1 < 7; i1++) {
			Painter.drawClip(0 + boardOffsetX + i1 * 36, 40 + playerImageY, 36, 40, game.effectImages[14], 0, 0);
		}
		// The floor follows player4.mode[2]: 5 px tiles by default, or one of the 44..48 patterns,
		// each closed with a partial tile so that the row reaches 240 px (10 * 22 + 20 for 44).
		if (game.player4.mode[2] < 0) {
			for (int i1 = 0; i1 < 48; i1++) {
				Painter.drawImage(iconImages[16], 0 + boardOffsetX + i1 * 5, 80 + playerImageY);
			}
		} else if (game.player4.mode[2] == 44) {
			int i1 = 0;
			for (; i1 < 10; i1++) {
				Painter.drawImage(iconImages[17], 0 + boardOffsetX + i1 * 22, 80 + playerImageY);
			}
			Painter.drawRegion(0 + boardOffsetX + i1 * 22, 80 + playerImageY, iconImages[17], 0, 0, 20, 187);
		} else if (game.player4.mode[2] == 45) {
			int i1 = 0;
			for (; i1 < 5; i1++) {
				Painter.drawImage(iconImages[18], 0 + boardOffsetX + i1 * 46, 80 + playerImageY);
			}
			Painter.drawRegion(0 + boardOffsetX + i1 * 46, 80 + playerImageY, iconImages[18], 0, 0, 10, 187);
		} else if (game.player4.mode[2] == 46) {
			int i1 = 0;
			for (; i1 < 4; i1++) {
				Painter.drawImage(iconImages[19], 0 + boardOffsetX + i1 * 56, 80 + playerImageY);
			}
			Painter.drawRegion(0 + boardOffsetX + i1 * 56, 80 + playerImageY, iconImages[19], 0, 0, 16, 187);
		} else if (game.player4.mode[2] == 47) {
			int i1 = 0;
			for (; i1 < 3; i1++) {
				Painter.drawImage(iconImages[20], 0 + boardOffsetX + i1 * 63, 80 + playerImageY);
			}
			Painter.drawRegion(0 + boardOffsetX + i1 * 63, 80 + playerImageY, iconImages[20], 0, 0, 51, 187);
		} else if (game.player4.mode[2] == 48) {
			for (int i1 = 0; i1 < 6; i1++) {
				Painter.drawImage(iconImages[21], 0 + boardOffsetX + i1 * 40, 80 + playerImageY);
			}
		}
		// One wall piece per column, from player4.mode[1] 41..43 or the default image.
		for (int i1 = 0; i1 < 3; i1++) {
			if (game.player4.mode[1] < 0) {
				Painter.drawImage(iconImages[2], 0 + boardOffsetX + startX + i1 * boardCellWith, startY + playerImageY);
			} else {
				Painter.drawImage(iconImages[12 + (game.player4.mode[1] - 41)], 0 + boardOffsetX + startX + i1 * boardCellWith, startY + playerImageY);
			}
		}
		Rng.setColor(0, 0, 0);
		String s = "";
		// upper grid, cells 0..5
		for (int i1 = 0; i1 < 2; i1++) {
			for (int j = 0; j < 3; j++) {

				// Cell i1 * 3 + j: row i1 0..1 and column j 0..2, so the upper grid holds cells
				// 0..5 left to right, top to bottom.
				int type = cells[activeRow][i1 * 3 + j].kind;
				// This local state shadows the field state. It is 0 for idle or cooking cells, 1
				// below attack, and then 0, 2 or 3 for 0-65, 66-131 and 132 or more past attack.
				int state = 0;
				if (cells[activeRow][i1 * 3 + j].state == 0 || cells[activeRow][i1 * 3 + j].state == 2) {
					state = 0;
				} else if (cells[activeRow][i1 * 3 + j].aValue < cells[activeRow][i1 * 3 + j].attack) {
					state = 1;
				} else if (cells[activeRow][i1 * 3 + j].aValue - cells[activeRow][i1 * 3 + j].attack < 66) {
					state = 0;
				} else if (cells[activeRow][i1 * 3 + j].aValue - cells[activeRow][i1 * 3 + j].attack < 132) {
					state = 2;
				} else {
					state = 3;
				}
				Painter.drawImage(cardImages[type], 0 + boardOffsetX + innerStartX - cardOffsetX[type] + j * boardCellWith, innerStartY + i1 * boardCellHeight + cardOffsetY[type]);

				// Kind 17 uses its own body strip throughout: the third frame for early fails and
				// idle blinks, the second for late fails and tier 3.
				if (type == 17) {
					if (cells[activeRow][i1 * 3 + j].state == 5 && cells[activeRow][i1 * 3 + j].delay < 2) {
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY - cardAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 24], altSpriteA[type] * 2, 0 * 0, altSpriteA[type], altIndex[type]);
					} else if (cells[activeRow][i1 * 3 + j].state == 5 && cells[activeRow][i1 * 3 + j].delay > 1) {
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY - cardAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 24], altSpriteA[type] * 1, 0 * 0, altSpriteA[type], altIndex[type]);
					} else if (cells[activeRow][i1 * 3 + j].state == 3 || cells[activeRow][i1 * 3 + j].state == 4) {
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY - cardAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 24], 0 * 0, 0 * 0, altSpriteA[type], altIndex[type]);
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - badgeAnchorX[type] + j * boardCellWith, innerStartY - badgeAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 25], 0 * 0, 0 * 0, badgeWidth[type], spriteIds[type]);
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + altSpriteA[type] / 2 - 19 + j * boardCellWith, innerStartY - cardAnchorY[type] - 8 + i1 * boardCellHeight, cardImages[72], cells[activeRow][i1 * 3 + j].aValue % 2 * 39, 0 * 0, 39, 16);

					} else {
						// Java stops at the first false condition, so Rng.nextInt is consumed only
						// for cells in state 0. Reordering these tests changes how many draws each
						// paint makes.
						if (cells[activeRow][i1 * 3 + j].state == 0 && Rng.nextInt(100) < 5 && game.phase == 0 && game.player.kills == 0) {
							Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY - cardAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 24], altSpriteA[type] * 2, 0 * 0, altSpriteA[type], altIndex[type]);
						} else if (state == 3) {
							Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY - cardAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 24], altSpriteA[type] * 1, 0 * 0, altSpriteA[type], altIndex[type]);
						} else {
							Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY - cardAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 24], 0 * 0, 0 * 0, altSpriteA[type], altIndex[type]);
							if (state == 2) {
							}

							else if (state == 1) {
								Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY - cardAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 24], 0 * 0, 0 * 0, altSpriteA[type], altIndex[type]);
							}
						}

					}
				}

				else if (altSpriteA[type] > 0) {
					if (cells[activeRow][i1 * 3 + j].state == 5 && cells[activeRow][i1 * 3 + j].delay < 2) {
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY - cardAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 24], 0 * 0, 0 * 0, altSpriteA[type], altIndex[type]);
					} else if (cells[activeRow][i1 * 3 + j].state == 5 && cells[activeRow][i1 * 3 + j].delay > 1) {
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY - cardAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 24], 0 * 0, 0 * 0, altSpriteA[type], altIndex[type]);
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - badgeAnchorX[type] + j * boardCellWith, innerStartY - badgeAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 25], badgeWidth[type] * 1, 0 * 0, badgeWidth[type], spriteIds[type]);
					} else if (cells[activeRow][i1 * 3 + j].state == 3 || cells[activeRow][i1 * 3 + j].state == 4) {
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY - cardAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 24], 0 * 0, 0 * 0, altSpriteA[type], altIndex[type]);
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - badgeAnchorX[type] + j * boardCellWith, innerStartY - badgeAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 25], 0 * 0, 0 * 0, badgeWidth[type], spriteIds[type]);
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + altSpriteA[type] / 2 - 19 + j * boardCellWith, innerStartY - cardAnchorY[type] - 8 + i1 * boardCellHeight, cardImages[72], cells[activeRow][i1 * 3 + j].aValue % 2 * 39, 0 * 0, 39, 16);

					} else {
						if (cells[activeRow][i1 * 3 + j].state == 0 && Rng.nextInt(100) < 5 && game.phase == 0 && game.player.kills == 0) {
							if (type == 22)
								Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY - cardAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 24], altSpriteA[type], 0 * 0, altSpriteA[type], altIndex[type]);
							else
								Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY - cardAnchorY[type] + i1 * boardCellHeight + 1, cardImages[type * 2 + 24], altSpriteA[type], 0 * 0, altSpriteA[type], altIndex[type]);
						} else {
							Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY - cardAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 24], 0 * 0, 0 * 0, altSpriteA[type], altIndex[type]);
							if (state == 2) {
							}

							else if (state == 3) {
								Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - badgeAnchorX[type] + j * boardCellWith, innerStartY - badgeAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 25], badgeWidth[type] * 1, 0 * 0, badgeWidth[type], spriteIds[type]);
							} else if (state == 1) {
								Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - badgeAnchorX[type] + j * boardCellWith, innerStartY - badgeAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 25], 0 * 0, 0 * 0, badgeWidth[type], spriteIds[type]);
							}
						}

					}
				}

				else {
					// Kinds without a strip draw the whole body. The badge's third frame marks
					// early fails and idle blinks, and hei, the body width, centres the grade
					// effect.
					int hei = Painter.imageWidth(cardImages[type * 2 + 24]);
					Painter.imageHeight(cardImages[type * 2 + 24]);
					if (cells[activeRow][i1 * 3 + j].state == 5 && cells[activeRow][i1 * 3 + j].delay < 2) {
						Painter.drawImage(cardImages[type * 2 + 24], 0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY - cardAnchorY[type] + i1 * boardCellHeight);
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - badgeAnchorX[type] + j * boardCellWith, innerStartY - badgeAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 25], badgeWidth[type] * 2, 0 * 0, badgeWidth[type], spriteIds[type]);
					} else if (cells[activeRow][i1 * 3 + j].state == 5 && cells[activeRow][i1 * 3 + j].delay > 1) {
						Painter.drawImage(cardImages[type * 2 + 24], 0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY - cardAnchorY[type] + i1 * boardCellHeight);
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - badgeAnchorX[type] + j * boardCellWith, innerStartY - badgeAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 25], badgeWidth[type] * 1, 0 * 0, badgeWidth[type], spriteIds[type]);
					} else if (cells[activeRow][i1 * 3 + j].state == 3 || cells[activeRow][i1 * 3 + j].state == 4) {
						Painter.drawImage(cardImages[type * 2 + 24], 0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY - cardAnchorY[type] + i1 * boardCellHeight);
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - badgeAnchorX[type] + j * boardCellWith, innerStartY - badgeAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 25], 0 * 0, 0 * 0, badgeWidth[type], spriteIds[type]);
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + hei / 2 - 19 + j * boardCellWith, innerStartY - cardAnchorY[type] - 8 + i1 * boardCellHeight, cardImages[72], cells[activeRow][i1 * 3 + j].aValue % 2 * 39, 0 * 0, 39, 16);

					} else {
						Painter.drawImage(cardImages[type * 2 + 24], 0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY - cardAnchorY[type] + i1 * boardCellHeight);
						if (cells[activeRow][i1 * 3 + j].state == 0 && Rng.nextInt(100) < 5 && game.phase == 0 && game.player.kills == 0) {
							Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - badgeAnchorX[type] + j * boardCellWith, innerStartY - badgeAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 25], badgeWidth[type] * 2, 0 * 0, badgeWidth[type], spriteIds[type]);
						} else if (state == 2) {
						}

						else if (state == 3) {
							Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - badgeAnchorX[type] + j * boardCellWith, innerStartY - badgeAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 25], badgeWidth[type] * 1, 0 * 0, badgeWidth[type], spriteIds[type]);
						} else if (state == 1) {
							Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - badgeAnchorX[type] + j * boardCellWith, innerStartY - badgeAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 25], 0 * 0, 0 * 0, badgeWidth[type], spriteIds[type]);
						}
					}
				}
			}
		}
		// Markers and the piece are drawn after the upper cards and before the lower walls and
		// cards, so those later layers paint over them where they overlap.
		drawMarkers();
		drawPieces();
		for (int i1 = 0; i1 < 3; i1++) {
			if (game.player4.mode[1] < 0) {
				Painter.drawImage(iconImages[2], 0 + boardOffsetX + startX + i1 * boardCellWith, startY + playerImageY + 113);
			} else {
				Painter.drawImage(iconImages[12 + (game.player4.mode[1] - 41)], 0 + boardOffsetX + startX + i1 * boardCellWith, startY + playerImageY + 113);
			}
		}
		// overlays for the upper grid
		for (int i1 = 0; i1 < 2; i1++) {
			for (int j = 0; j < 3; j++) {

				int type = cells[activeRow][i1 * 3 + j].kind;
				int state = 0;
				if (cells[activeRow][i1 * 3 + j].state == 0 || cells[activeRow][i1 * 3 + j].state == 2) {
					state = 0;
				} else if (cells[activeRow][i1 * 3 + j].aValue < cells[activeRow][i1 * 3 + j].attack) {
					state = 1;
				} else if (cells[activeRow][i1 * 3 + j].aValue - cells[activeRow][i1 * 3 + j].attack < 66) {
					state = 0;
				} else if (cells[activeRow][i1 * 3 + j].aValue - cells[activeRow][i1 * 3 + j].attack < 132) {
					state = 2;
				} else {
					state = 3;
				}
				// A fromCol below 9 draws the wait graphics; higher values draw none.
				if (cells[activeRow][i1 * 3 + j].state == 1 || cells[activeRow][i1 * 3 + j].state == 6) {

					if (cells[activeRow][i1 * 3 + j].fromCol < 9) {
						if (cells[activeRow][i1 * 3 + j].aValue < cells[activeRow][i1 * 3 + j].attack) {
							// Below attack the cell shows the pending icon, and on every other
							// pair of ticks the cell number i1 * 3 + j from iconImages[4].
							Painter.drawImage(iconImages[5], 0 + boardOffsetX + constantInnerX + j * boardCellWith, topRowY + i1 * colSliderSpacing);
							if (cells[activeRow][i1 * 3 + j].aValue % 4 >= 2) {
								Painter.drawRegion(0 + boardOffsetX + constantInnerX + 19 + j * boardCellWith, topRowY + 12 + i1 * colSliderSpacing, iconImages[4], (i1 * 3 + j) * 16, 0 * 0, 16, 18);
							}
						} else {
							if (cells[activeRow][i1 * 3 + j].state == 6) {
								Painter.drawRotated(0 + boardOffsetX + fourthBarX + j * boardCellWith, fourthBarY + i1 * rowSliderSpacing, buttonImages[12], 10, 0 * 0, 0, 0);
								// State 6 shows the dish picture foodImages[20 + fromCol + level *
								// 8] at source x 128. Here level comes from
								// this.state.slots[fromCol], the field, because the local state
								// shadows it.
								Painter.drawRegion(0 + boardOffsetX + fourthBarImageX + j * boardCellWith, fourthBarImageY + i1 * rowSliderSpacing, foodImages[20 + cells[activeRow][i1 * 3 + j].fromCol + this.state.slots[cells[activeRow][i1 * 3 + j].fromCol] * 8], 128, 0 * 0, 32, 35);
							} else if (cells[activeRow][i1 * 3 + j].state == 1) {
								int it = 0;
								if (cells[activeRow][i1 * 3 + j].aValue % 4 < 2) {
									it = 0;
								} else {
									it = 1;
								}
								Painter.drawRegion(0 + boardOffsetX + innerBarsX + j * boardCellWith - 10, innerBarsY + i1 * rowSliderSpacing - 24, iconImages[15], it * 30, 0 * 0, 30, 28);
								Painter.drawRegion(0 + boardOffsetX + innerBarsX + j * boardCellWith + 1, innerBarsY + i1 * rowSliderSpacing - 14, iconImages[1], (i1 * 3 + j) * 8, 0 * 0, 8, 10);
							}
							Painter.drawImage(iconImages[6], 0 + boardOffsetX + innerBarsX + j * boardCellWith, innerBarsY + i1 * rowSliderSpacing);
							// 30 px per 200 past attack, drawn bottom-up. Above 24 and even, the
							// meter is drawn again in the second colour.
							int health = 30 * (cells[activeRow][i1 * 3 + j].aValue - cells[activeRow][i1 * 3 + j].attack) / 200;
							for (int g = 0; g < health; g++) {
								Painter.drawImage(iconImages[8], 0 + boardOffsetX + innerBarsX + 2 + j * boardCellWith, innerBarsY + 1 + 30 + i1 * rowSliderSpacing - g);
							}
							if (24 < health && health % 2 < 1) {
								Painter.drawImage(iconImages[7], 0 + boardOffsetX + innerBarsX + j * boardCellWith - 1, innerBarsY + i1 * rowSliderSpacing - 1);
								for (int g = 0; g < health; g++) {

									Painter.drawImage(iconImages[9], 0 + boardOffsetX + innerBarsX + 2 + j * boardCellWith, innerBarsY + 2 + 30 + i1 * rowSliderSpacing - g);
								}
							}
						}
					}
				}
				// hei holds the body frame width and wid its height; together they place the tier
				// 2 and tier 3 effects.
				int hei = 0;
				if (altSpriteA[type] == 0) {
					hei = Painter.imageWidth(cardImages[type * 2 + 24]);
				} else {
					hei = altSpriteA[type];
				}
				int wid = Painter.imageHeight(cardImages[type * 2 + 24]);
				if (state == 2) {
					Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + hei / 4 - 8 + j * boardCellWith, innerStartY - cardAnchorY[type] + wid / 4 - 8 + i1 * boardCellHeight, cardImages[74], cells[activeRow][i1 * 3 + j].aValue % 2 * 16, 0 * 0, 16, 16);
				} else if (state == 3) {
					Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + hei / 2 - 29 + j * boardCellWith, innerStartY - cardAnchorY[type] - 11 + i1 * boardCellHeight, cardImages[73], cells[activeRow][i1 * 3 + j].aValue % 2 * 54, 0 * 0, 54, 22);
				}
				// Any positive cooldown marks the cell with icon 22, drawn at x -3 and y 55 from
				// the cell's column and row.
				if (cells[activeRow][i1 * 3 + j].cooldown > 0) {
					Painter.drawImage(iconImages[22], 0 + boardOffsetX + letRabbitX + j * boardCellWith, letRabbitY + i1 * rowSliderSpacing);
				}
			}
		}
		// lower grid, cells 6..11, drawn 113 pixels further down
		for (int i1 = 0; i1 < 2; i1++) {
			for (int j = 0; j < 3; j++) {

				int type = cells[activeRow][i1 * 3 + j + 6].kind;
				int state = 0;
				if (cells[activeRow][i1 * 3 + j + 6].state == 0 || cells[activeRow][i1 * 3 + j + 6].state == 2) {
					state = 0;
				} else if (cells[activeRow][i1 * 3 + j + 6].aValue < cells[activeRow][i1 * 3 + j + 6].attack) {
					state = 1;
				} else if (cells[activeRow][i1 * 3 + j + 6].aValue - cells[activeRow][i1 * 3 + j + 6].attack < 66) {
					state = 0;
				} else if (cells[activeRow][i1 * 3 + j + 6].aValue - cells[activeRow][i1 * 3 + j + 6].attack < 132) {
					state = 2;
				} else {
					state = 3;
				}
				Painter.drawImage(cardImages[type], 0 + boardOffsetX + innerStartX - cardOffsetX[type] + j * boardCellWith, innerStartY + 113 + i1 * boardCellHeight + cardOffsetY[type]);

				if (type == 17) {
					if (cells[activeRow][i1 * 3 + j + 6].state == 5 && cells[activeRow][i1 * 3 + j + 6].delay < 2) {
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY + 113 - cardAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 24], altSpriteA[type] * 2, 0 * 0, altSpriteA[type], altIndex[type]);
					} else if (cells[activeRow][i1 * 3 + j + 6].state == 5 && cells[activeRow][i1 * 3 + j + 6].delay > 1) {
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY + 113 - cardAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 24], altSpriteA[type] * 1, 0 * 0, altSpriteA[type], altIndex[type]);
					}

					else if (cells[activeRow][i1 * 3 + j + 6].state == 3 || cells[activeRow][i1 * 3 + j + 6].state == 4) {
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY + 113 - cardAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 24], 0 * 0, 0 * 0, altSpriteA[type], altIndex[type]);
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - badgeAnchorX[type] + j * boardCellWith, innerStartY + 113 - badgeAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 25], 0 * 0, 0 * 0, badgeWidth[type], spriteIds[type]);
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + altSpriteA[type] / 2 - 19 + j * boardCellWith, innerStartY + 113 - cardAnchorY[type] - 8 + i1 * boardCellHeight, cardImages[72], cells[activeRow][i1 * 3 + j + 6].aValue % 2 * 39, 0 * 0, 39, 16);

					} else {
						if (cells[activeRow][i1 * 3 + j + 6].state == 0 && Rng.nextInt(100) < 5 && game.phase == 0 && game.player.kills == 0) {
							Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY + 113 - cardAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 24], altSpriteA[type] * 2, 0 * 0, altSpriteA[type], altIndex[type]);
						} else if (state == 3) {
							Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY + 113 - cardAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 24], altSpriteA[type] * 1, 0 * 0, altSpriteA[type], altIndex[type]);
						} else {
							Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY + 113 - cardAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 24], 0 * 0, 0 * 0, altSpriteA[type], altIndex[type]);
							if (state == 2) {
							}

							else if (state == 1) {
								Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY + 113 - cardAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 24], 0 * 0, 0 * 0, altSpriteA[type], altIndex[type]);
							}
						}

					}
				}

				else if (altSpriteA[type] > 0) {
					if (cells[activeRow][i1 * 3 + j + 6].state == 5 && cells[activeRow][i1 * 3 + j + 6].delay < 2) {
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY + 113 - cardAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 24], 0 * 0, 0 * 0, altSpriteA[type], altIndex[type]);
					} else if (cells[activeRow][i1 * 3 + j + 6].state == 5 && cells[activeRow][i1 * 3 + j + 6].delay > 1) {
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY + 113 - cardAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 24], 0 * 0, 0 * 0, altSpriteA[type], altIndex[type]);
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - badgeAnchorX[type] + j * boardCellWith, innerStartY + 113 - badgeAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 25], badgeWidth[type] * 1, 0 * 0, badgeWidth[type], spriteIds[type]);
					} else if (cells[activeRow][i1 * 3 + j + 6].state == 3 || cells[activeRow][i1 * 3 + j + 6].state == 4) {
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY + 113 - cardAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 24], 0 * 0, 0 * 0, altSpriteA[type], altIndex[type]);
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - badgeAnchorX[type] + j * boardCellWith, innerStartY + 113 - badgeAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 25], 0 * 0, 0 * 0, badgeWidth[type], spriteIds[type]);
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + altSpriteA[type] / 2 - 19 + j * boardCellWith, innerStartY + 113 - cardAnchorY[type] - 8 + i1 * boardCellHeight, cardImages[72], cells[activeRow][i1 * 3 + j + 6].aValue % 2 * 39, 0 * 0, 39, 16);

					} else {
						if (cells[activeRow][i1 * 3 + j + 6].state == 0 && Rng.nextInt(100) < 5 && game.phase == 0 && game.player.kills == 0) {
							if (type == 22)
								Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY + 113 - cardAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 24], altSpriteA[type], 0 * 0, altSpriteA[type], altIndex[type]);
							else
								Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY + 113 - cardAnchorY[type] + i1 * boardCellHeight + 1, cardImages[type * 2 + 24], altSpriteA[type], 0 * 0, altSpriteA[type], altIndex[type]);
						} else {
							Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY + 113 - cardAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 24], 0 * 0, 0 * 0, altSpriteA[type], altIndex[type]);
							if (state == 2) {
							}

							else if (state == 3) {
								Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - badgeAnchorX[type] + j * boardCellWith, innerStartY + 113 - badgeAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 25], badgeWidth[type] * 1, 0 * 0, badgeWidth[type], spriteIds[type]);
							} else if (state == 1) {
								Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - badgeAnchorX[type] + j * boardCellWith, innerStartY + 113 - badgeAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 25], 0 * 0, 0 * 0, badgeWidth[type], spriteIds[type]);
							}
						}

					}
				}

				else {
					int hei = Painter.imageWidth(cardImages[type * 2 + 24]);
					Painter.imageHeight(cardImages[type * 2 + 24]);
					if (cells[activeRow][i1 * 3 + j + 6].state == 5 && cells[activeRow][i1 * 3 + j + 6].delay < 2) {
						Painter.drawImage(cardImages[type * 2 + 24], 0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY + 113 - cardAnchorY[type] + i1 * boardCellHeight);
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - badgeAnchorX[type] + j * boardCellWith, innerStartY + 113 - badgeAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 25], badgeWidth[type] * 2, 0 * 0, badgeWidth[type], spriteIds[type]);
					} else if (cells[activeRow][i1 * 3 + j + 6].state == 5 && cells[activeRow][i1 * 3 + j + 6].delay > 1) {
						Painter.drawImage(cardImages[type * 2 + 24], 0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY + 113 - cardAnchorY[type] + i1 * boardCellHeight);
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - badgeAnchorX[type] + j * boardCellWith, innerStartY + 113 - badgeAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 25], badgeWidth[type] * 1, 0 * 0, badgeWidth[type], spriteIds[type]);
					} else if (cells[activeRow][i1 * 3 + j + 6].state == 3 || cells[activeRow][i1 * 3 + j + 6].state == 4) {
						Painter.drawImage(cardImages[type * 2 + 24], 0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY + 113 - cardAnchorY[type] + i1 * boardCellHeight);
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - badgeAnchorX[type] + j * boardCellWith, innerStartY + 113 - badgeAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 25], 0 * 0, 0 * 0, badgeWidth[type], spriteIds[type]);
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + hei / 2 - 19 + j * boardCellWith, innerStartY + 113 - cardAnchorY[type] - 8 + i1 * boardCellHeight, cardImages[72], cells[activeRow][i1 * 3 + j + 6].aValue % 2 * 39, 0 * 0, 39, 16);

					} else {
						Painter.drawImage(cardImages[type * 2 + 24], 0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY + 113 - cardAnchorY[type] + i1 * boardCellHeight);
						if (cells[activeRow][i1 * 3 + j + 6].state == 0 && Rng.nextInt(100) < 5 && game.phase == 0 && game.player.kills == 0) {
							Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - badgeAnchorX[type] + j * boardCellWith, innerStartY + 113 - badgeAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 25], badgeWidth[type] * 2, 0 * 0, badgeWidth[type], spriteIds[type]);
						} else if (state == 2) {
						}

						else if (state == 3) {
							Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - badgeAnchorX[type] + j * boardCellWith, innerStartY + 113 - badgeAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 25], badgeWidth[type] * 1, 0 * 0, badgeWidth[type], spriteIds[type]);
						} else if (state == 1) {
							Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - badgeAnchorX[type] + j * boardCellWith, innerStartY + 113 - badgeAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 25], 0 * 0, 0 * 0, badgeWidth[type], spriteIds[type]);
						}
					}
				}
				// Below attack the lower grid always shows the cell number; both branches draw the
				// same frame.
				if (cells[activeRow][i1 * 3 + j + 6].state == 1 || cells[activeRow][i1 * 3 + j + 6].state == 6) {
					if (cells[activeRow][i1 * 3 + j + 6].fromCol < 9) {
						if (cells[activeRow][i1 * 3 + j + 6].aValue < cells[activeRow][i1 * 3 + j + 6].attack) {
							Painter.drawImage(iconImages[5], 0 + boardOffsetX + constantInnerX + j * boardCellWith, topRowY + i1 * colSliderSpacing + 113);
							if (cells[activeRow][i1 * 3 + j + 6].aValue % 4 < 2) {
								Painter.drawRegion(0 + boardOffsetX + constantInnerX + 19 + j * boardCellWith, topRowY + 12 + i1 * colSliderSpacing + 113, iconImages[4], (i1 * 3 + j + 6) * 16, 0 * 0, 16, 18);
							} else {
								Painter.drawRegion(0 + boardOffsetX + constantInnerX + 19 + j * boardCellWith, topRowY + 12 + i1 * colSliderSpacing + 113, iconImages[4], (i1 * 3 + j + 6) * 16, 0 * 0, 16, 18);
							}
						} else {
							if (cells[activeRow][i1 * 3 + j + 6].state == 6) {
								Painter.drawRotated(0 + boardOffsetX + fourthBarX + j * boardCellWith, fourthBarY + i1 * rowSliderSpacing + 113, buttonImages[12], 10, 0 * 0, 0, 0);
								Painter.drawRegion(0 + boardOffsetX + fourthBarImageX + j * boardCellWith, fourthBarImageY + i1 * rowSliderSpacing + 113, foodImages[20 + cells[activeRow][i1 * 3 + j + 6].fromCol + this.state.slots[cells[activeRow][i1 * 3 + j + 6].fromCol] * 8], 128, 0 * 0, 32, 35);
							} else if (cells[activeRow][i1 * 3 + j + 6].state == 1) {
								int it = 0;
								if (cells[activeRow][i1 * 3 + j + 6].aValue % 4 < 2) {
									it = 0;
								} else {
									it = 1;
								}
								Painter.drawRegion(0 + boardOffsetX + innerBarsX + j * boardCellWith - 10, innerBarsY + i1 * rowSliderSpacing - 24 + 113, iconImages[15], it * 30, 0 * 0, 30, 28);
								Painter.drawRegion(0 + boardOffsetX + innerBarsX + j * boardCellWith + 1, innerBarsY + i1 * rowSliderSpacing - 14 + 113, iconImages[1], (i1 * 3 + j + 6) * 8, 0 * 0, 8, 10);
							}
							Painter.drawImage(iconImages[6], 0 + boardOffsetX + innerBarsX + j * boardCellWith, innerBarsY + i1 * rowSliderSpacing + 113);
							int health = 30 * (cells[activeRow][i1 * 3 + j + 6].aValue - cells[activeRow][i1 * 3 + j + 6].attack) / 200;
							for (int g = 0; g < health; g++) {
								Painter.drawImage(iconImages[8], 0 + boardOffsetX + innerBarsX + 2 + j * boardCellWith, innerBarsY + 1 + 30 + i1 * rowSliderSpacing - g + 113);
							}
							if (24 < health && health % 2 < 1) {
								Painter.drawImage(iconImages[7], 0 + boardOffsetX + innerBarsX + j * boardCellWith - 1, innerBarsY + i1 * rowSliderSpacing - 1 + 113);
								for (int g = 0; g < health; g++) {

									Painter.drawImage(iconImages[9], 0 + boardOffsetX + innerBarsX + 2 + j * boardCellWith, innerBarsY + 2 + 30 + i1 * rowSliderSpacing - g + 113);
								}
							}
						}
					}
				}
				int hei = 0;
				if (altSpriteA[type] == 0) {
					hei = Painter.imageWidth(cardImages[type * 2 + 24]);
				} else {
					hei = altSpriteA[type];
				}
				int wid = Painter.imageHeight(cardImages[type * 2 + 24]);
				if (state == 2) {
					Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + hei / 4 - 8 + j * boardCellWith, innerStartY - cardAnchorY[type] + wid / 4 - 8 + i1 * boardCellHeight + 113, cardImages[74], cells[activeRow][i1 * 3 + j + 6].aValue % 2 * 16, 0 * 0, 16, 16);
				} else if (state == 3) {
					Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + hei / 2 - 29 + j * boardCellWith, innerStartY - cardAnchorY[type] - 11 + i1 * boardCellHeight + 113, cardImages[73], cells[activeRow][i1 * 3 + j + 6].aValue % 2 * 54, 0 * 0, 54, 22);
				}
				if (cells[activeRow][i1 * 3 + j + 6].cooldown > 0) {
					Painter.drawImage(iconImages[22], 0 + boardOffsetX + letRabbitX + j * boardCellWith, letRabbitY + i1 * rowSliderSpacing + 113);
				}
			}
		}

	}


	    /**
	     * When phase is non-zero, draws the selected cell's portrait centred at (210, 245), its
	     * tier effect and its gauge at (174, 232), using the same tier rules and image layout as
	     * the board painters.
	     */
	    void drawCell() {
	        int speed = 0;
	        if (finished) {
	            speed = 200;
	        } else {
	            speed = 100;
	        }
	        int offset = 0;
	        if (finished) {
	            offset = 4;
	        } else {
	            offset = 0;
	        }
	        int frameX0 = 0;
	        frameX0 = 32 * 0;
	        int frameX1 = 0;
	        frameX1 = 32 * 1;
	        int frameX2 = 0;
	        frameX2 = 32 * 2;
	        int frameX3 = 0;
	        frameX3 = 32 * 3;
	        int frameX4 = 0;
	        frameX4 = 32 * 4;
	        int frameY0 = 0;
	        frameY0 = 32 * 0;
	        int frameY1 = 0;
	        frameY1 = 32 * 1;
	        int frameY2 = 0;
	        frameY2 = 32 * 2;
	        int frameY3 = 0;
	        frameY3 = 32 * 3;
	        int frameY4 = 0;
	        frameY4 = 32 * 4;
	        int baseX = 22;
	        int baseY = game.originY + 77;
	        int panelWidth = 57;
	        int panelHeight = 55;
	        int pointX1 = baseX - 10;
	        int pointY1 = baseY - 19;
	        int pointX2 = baseX - 2;
	        int pointY2 = baseY - 11;
	        int pointX3 = baseX + 9;
	        int pointY3 = baseY - 21;
	        int pointX4 = baseX + 25;
	        int pointY4 = baseY + 15;
	        int pointX5 = baseX + 24;
	        int pointY5 = baseY + 29;
	        int pointX6 = baseX - 15;
	        int pointY6 = baseY - 42;
	        int pointX7 = baseX - 1;
	        int pointY7 = baseY - 17;
	        int pointX8 = baseX + 9;
	        int pointY8 = baseY - 14;
	        int portraitX = 210;
	        int portraitY = 245;
	        int gaugeX = 174;
	        int gaugeY = 232;
	        int labelX = baseX + 6;
	        int labelY = baseY - 11;
	        int rightX = baseX + 88;
	        int leftX = baseX - 22;
	        int leftX2 = baseX - 11;
	        int bottomY = baseY + 168;
	        int lowerY = baseY + 144;
	        int lowerY2 = baseY + 144;
	        int cornerX = baseX + 166;
	        int cornerY = baseY + 99;
	        // position is the same array as selected and cursor, so this reads the cell chosen
	        // through selectItem.
	        if (state.phase != 0) {
	            int kind = cells[state.position[0]][state.position[1]].kind;
	            // 1: aValue below attack, 0/2/3: growing margin of aValue over attack
	            int damageLevel = 0;
	            if (cells[state.position[0]][state.position[1]].aValue < cells[state.position[0]][state.position[1]].attack) {
	                damageLevel = 1;
	            } else if (cells[state.position[0]][state.position[1]].aValue - cells[state.position[0]][state.position[1]].attack < 66) {
	                damageLevel = 0;
	            } else if (cells[state.position[0]][state.position[1]].aValue - cells[state.position[0]][state.position[1]].attack < 132) {
	                damageLevel = 2;
	            } else {
	                damageLevel = 3;
	            }
	            int spriteWidth = 0;
	            if (altSpriteA[kind] == 0) {
	                spriteWidth = Painter.imageWidth(cardImages[24 + kind * 2]);
	            } else {
	                spriteWidth = altSpriteA[kind];
	            }
	            int spriteHeight = Painter.imageHeight(cardImages[24 + kind * 2]);
	            // Kind 17 shows body frame 1 for tier 3. Other kinds draw frame 0 or the whole
	            // image and add the badge's second frame for tier 3.
	            if (kind == 17) {
	                if (damageLevel == 3) {
	                    Painter.drawRegion(portraitX - spriteWidth / 2, portraitY - spriteHeight / 2, cardImages[24 + kind * 2], spriteWidth, 0, spriteWidth, spriteHeight);
	                } else {
	                    Painter.drawRegion(portraitX - spriteWidth / 2, portraitY - spriteHeight / 2, cardImages[24 + kind * 2], 0, 0, spriteWidth, spriteHeight);
	                }
	            } else {
	                if (altSpriteA[kind] > 0) {
	                    Painter.drawRegion(portraitX - spriteWidth / 2, portraitY - spriteHeight / 2, cardImages[24 + kind * 2], 0, 0, spriteWidth, spriteHeight);
	                } else {
	                    Painter.drawImage(cardImages[24 + kind * 2], portraitX - spriteWidth / 2, portraitY - spriteHeight / 2);
	                }
	                if (damageLevel != 2) {
	                    if (damageLevel == 3) {
	                        // The badge is placed relative to the centred body by cardAnchor minus
	                        // badgeAnchor, the same offset the board uses.
	                        Painter.drawRegion((portraitX - spriteWidth / 2 + cardAnchorX[kind]) - badgeAnchorX[kind], (portraitY - spriteHeight / 2 + cardAnchorY[kind]) - badgeAnchorY[kind], cardImages[25 + kind * 2], badgeWidth[kind], 0, badgeWidth[kind], spriteIds[kind]);
	                    }
	                }
	            }
	            // A failed cell shows no tier effect.
	            if (cells[state.position[0]][state.position[1]].state != 5) {
	                if (damageLevel == 2) {
	                    // A 16x16 frame centred on the sprite's upper-left quarter point. An odd
	                    // aValue selects the second frame.
	                    Painter.drawRegion((portraitX - spriteWidth / 2 + spriteWidth / 4) - 8, (portraitY - spriteHeight / 2 + spriteHeight / 4) - 8, cardImages[74], (cells[state.position[0]][state.position[1]].aValue % 2) * 16, 0, 16, 16);
	                } else if (damageLevel == 3) {
	                    Painter.drawRegion((portraitX - spriteWidth / 2 + spriteWidth / 2 - 29) + 5, (portraitY - spriteHeight / 2) - 11, cardImages[73], (cells[state.position[0]][state.position[1]].aValue % 2) * 54, 0, 54, 22);
	                }
	            }
	            Painter.drawImage(iconImages[6], gaugeX, gaugeY);
	            // gauge fill, drawn bottom-up, 30 pixels for a margin of 200
	            int gaugeLength = 30 * (cells[state.position[0]][state.position[1]].aValue - cells[state.position[0]][state.position[1]].attack) / 200;
	            for (int step = 0; step < gaugeLength; step++) {
	                Painter.drawImage(iconImages[8], gaugeX + 2, gaugeY + 1 + 30 - step);
	            }

	            if (24 < gaugeLength && gaugeLength % 2 < 1) {
	                Painter.drawImage(iconImages[7], gaugeX - 1, gaugeY - 1);
	                for (int step = 0; step < gaugeLength; step++) {
	                    Painter.drawImage(iconImages[9], gaugeX + 2, gaugeY + 2 + 30 - step);
	                }

	            }
	            int finalWidth = 0;
	            if (altSpriteA[kind] == 0) {
	                finalWidth = Painter.imageWidth(cardImages[24 + kind * 2]);
	            } else {
	                finalWidth = altSpriteA[kind];
	            }
	            int finalHeight = Painter.imageHeight(cardImages[24 + kind * 2]);
	            // aValue < 3 and aValue > 2 cover every value, so a state-5 cell is always redrawn
	            // over the portrait above. The low-aValue case shows the second frame for every
	            // kind.
	            if (cells[state.position[0]][state.position[1]].state == 5 && cells[state.position[0]][state.position[1]].aValue < 3) {
	                if (kind == 17) {
	                    Painter.drawRegion(portraitX - finalWidth / 2, portraitY - finalHeight / 2, cardImages[24 + kind * 2], finalWidth, 0, finalWidth, finalHeight);
	                } else {
	                    Painter.drawRegion(portraitX - finalWidth / 2, portraitY - finalHeight / 2, cardImages[24 + kind * 2], finalWidth, 0, finalWidth, finalHeight);
	                }
	            } else if (cells[state.position[0]][state.position[1]].state == 5 && cells[state.position[0]][state.position[1]].aValue > 2) {
	                if (kind == 17) {
	                    Painter.drawRegion(portraitX - finalWidth / 2, portraitY - finalHeight / 2, cardImages[24 + kind * 2], finalWidth, 0, finalWidth, finalHeight);
	                } else {
	                    if (altSpriteA[kind] > 0) {
	                        Painter.drawRegion(portraitX - finalWidth / 2, portraitY - finalHeight / 2, cardImages[24 + kind * 2], 0, 0, finalWidth, finalHeight);
	                    } else {
	                        Painter.drawImage(cardImages[24 + kind * 2], portraitX - finalWidth / 2, portraitY - finalHeight / 2);
	                    }
	                    Painter.drawRegion((portraitX - finalWidth / 2 + cardAnchorX[kind]) - badgeAnchorX[kind], (portraitY - finalHeight / 2 + cardAnchorY[kind]) - badgeAnchorY[kind], cardImages[25 + kind * 2], badgeWidth[kind], 0, badgeWidth[kind], spriteIds[kind]);
	                }
	            }
	        }
	    }

	    /**
	     * The kitchen: the nine slots on drawCell's 3x3 panel grid, each from foodImages by its kind
	     * and level (aValue). A cooking dish shows its progress against its drink row (wait,
	     * perfect and late ticks): raw before the wait, done inside the perfect window, overdone
	     * after it. A graded slot shows its grade until it frees. Then drawCell adds the selected
	     * customer.
	     */
	    void drawBoard2() {
	        int baseX = 22;
	        int baseY = game.originY + 77;
	        int panelWidth = 57;
	        int panelHeight = 55;
	        Painter.drawImage(foodImages[0], 0, 0);
	        for (int i = 0; i < 9; i++) {
	            // Slot i sits at column i % 3 and row i / 3, 57 by 55 px apart; slot 4 is at (79,
	            // originY + 132).
	            int x = baseX + (i % 3) * panelWidth;
	            int y = baseY + (i / 3) * panelHeight;
	            int dish = slots[i].kind + slots[i].aValue * 8;
	            Painter.drawImage(foodImages[45 + dish], x, y);
	            if (slots[i].state == 2) {
	                int picture = 0;
	                // The cooking frame is 0 before the wait ends, 1 from the wait, and 2 from
	                // wait + perfect. With {100, 40, 50}, byteValue 120 shows frame 1.
	                if (slots[i].byteValue >= drink[dish][0] + drink[dish][1]) {
	                    picture = 2;
	                } else if (slots[i].byteValue >= drink[dish][0]) {
	                    picture = 1;
	                }
	                Painter.drawRegion(x + 12, y + 10, foodImages[20 + dish], picture * 32, 0, 32, 35);
	            } else if (slots[i].state >= 3 && slots[i].state <= 5) {
	                // Grades 3, 4 and 5 draw foodImages 1, 2 and 3.
	                Painter.drawImage(foodImages[slots[i].state - 2], x + 12, y + 10);
	            }
	        }
	        drawCell();
	    }

	/**
	 * applyEvent under the name this part of the board calls it by.
	 */
	void markCell(int event) {
		applyEvent(event);
	}

	/**
	 * Flash counter per key: placeValue sets it to 1, and update steps it to 5 and then back to 0.
	 * paintGame draws frame keyFlashes - 2.
	 */
	int[] keyFlashes = new int[9];

	/**
	 * Board keys for the update variant, reading the stage and selected aliases. -5 starts code
	 * entry for the selected cell, -3 and -4 move the row and clear the selection, -1 opens
	 * menuState 6 when a hint applies, and digits and * 0 # select positions. -2, -6 and -7 act
	 * only in the debug modes.
	 */
	void onKeyRepeated(int k) {
		switch (k) {
		case -7:
			if (game.debugMode) {
				state.shield++;
			}
			break;
		case -6:
			if (game.debugMode) {
				stats.aCount = 7;
				if (game.debugBoost) {
					state.shield += 10;
				}
			}
			break;
		case -5:
			if (state.phase != 0) {
				// Starting an entry clears the cell's cooldown and both code buffers.
				if (cells[state.selected[0]][state.selected[1]].cooldown > 0) {
					cells[state.selected[0]][state.selected[1]].cooldown = 0;
				}
				for (int i = 0; i < 4; i++) {
					counterBuffer[i] = 0;
					recipeBuffer[i] = 0;
				}
				// With rank[1][3] at 0 each recipe digit goes to a random free place, retrying
				// until it finds one. Recipe digits are 1..9, so a filled place is never taken for
				// a free one.
				if (game.player4.rank[1][3] == 0) {
					// place the code digits in random slots
					for (int i = 0; i < 4; i++) {
						int j;
						do {
							j = Rng.nextInt(4);
						} while (recipeBuffer[j] != 0);
						recipeBuffer[j] = drinkRecipes[state.phase][i];
					}
				} else {
					for (int i = 0; i < 4; i++) {
						recipeBuffer[i] = drinkRecipes[state.phase][i];
					}
				}
				cursorRow = 0;
				elapsed = 0;
				// The cell goes to state 2 and menuState to 3; update then runs the entry timers
				// and paintGame draws the entry screen.
				cells[activeRow][state.slot].state = 2;
				game.menuState = 3;
				for (int i = 0; i < 9; i++) {
					keyFlashes[i] = 0;
				}
				// Below power level 7 an attempt uses up an anchor first, and only without one
				// costs an item and a life. Kills 3 drops to kills 2 when that happens.
				if (stats.aCount < 7) {
					if (anchor > 0) {
						anchor--;
					} else {
						if (state.kills == 3) {
							state.kills = 2;
						}
						itemCount--;
						state.level--;
					}
				} else if (state.kills == 3 && anchor > 0) {
					anchor--;
				}
			}
			break;
		case -4:
			// Clamps activeRow to the rows the current choices use. The cursor resets only on a
			// real move.
			if (++activeRow > game.spawnTable[state.stage[0]][state.stage[1]][0] - 1) {
				activeRow = game.spawnTable[state.stage[0]][state.stage[1]][0] - 1;
				break;
			}
			state.x = startOffsets[0];
			state.y = startDelays[0];
			state.slot = -1;
			state.phase = 0;
			state.score = 4;
			break;
		case -3:
			if (--activeRow < 0) {
				activeRow = 0;
				break;
			}
			state.x = startOffsets[0];
			state.y = startDelays[0];
			state.slot = -1;
			state.phase = 0;
			state.score = 2;
			break;
		// The debug boost jumps the clock to spawnTable[..][2] - 10.
		case -2:
			if (game.debugBoost) {
				bonusTimer = game.spawnTable[state.stage[0]][state.stage[1]][2] - 10;
			}
			break;
		case -1:
			if (game.player4.lives[3] < 11 || game.player4.lives[3] > 13 || state.kills != 1) {
				break;
			}
			int w = 0;
			if (game.player4.lives[3] == 11 || game.player4.lives[3] == 12) {
				for (int i = 0; i < game.spawnTable[state.stage[0]][state.stage[1]][0]; i++) {
					for (int j = 0; j < 12; j++) {
						if (cells[i][j].state == 1 || cells[i][j].state == 6) {
							w = 1;
							break;
						}
					}
					if (w == 1) break;
				}
			}
			if (game.player4.lives[3] == 13 && stats.aCount < 7) {
				w = 1;
			}
			if (w == 1) {
				// helpState 0 also switches to menuState 6; the pet images load either way.
				if (state.helpState == 0) {
					game.menuState = 6;
				}
				game.loadPetImages();
			}
			break;
		case 57: case 35: selectItem(k == 57 ? 8 : 11); break;
		case 55: case 42: selectItem(k == 55 ? 6 : 9); break;
		case 56: case 48: selectItem(k == 56 ? 7 : 10); break;
		case 49: case 52: selectItem(k == 49 ? 0 : 3); break;
		case 50: case 53: selectItem(k == 50 ? 1 : 4); break;
		case 51: case 54: selectItem(k == 51 ? 2 : 5); break;
		default:
			break;
		}
	}

	/**
	 * Code-entry keys: -5 judges the timing once the code is full, # clears the last of the first
	 * three digits before timing starts, 1..9 enter that key's digit, and * or 0 raise the streak
	 * in debug mode.
	 */
	void onKeyPressed(int k) {
		switch (k) {
		// checks the timing of the entered code
		case -5:
			{
					// This needs a full code and a cell still in state 2.
					if (counterBuffer[3] == 0) return;
					if (cells[state.selected[0]][state.selected[1]].state != 2) return;
					int s = 46 * elapsed / 1000;
					// f is the target mark on that 0..46 scale. With drinkValues 30: 1000*30/100 =
					// 300, 46*300/1000 = 13, so f = 33 and at rank 0 the window is s 30..38. Each
					// rank step widens the window by 2 on each side.
					int f = 46 - 46 * (1000 * drinkValues[state.phase] / 100) / 1000;
					// placeValue leaves aValue 1 for an exact code, 2 for the right digits in the
					// wrong order, and 3 for wrong digits. Inside the window, 1 scores 3 and 2
					// scores 4; a wrong code or a miss fails.
					if (s >= f - 3 - game.player4.rank[1][4] * 2 && s <= f + 5 + game.player4.rank[1][4] * 2 && cells[state.selected[0]][state.selected[1]].aValue != 3) {
						if (cells[state.selected[0]][state.selected[1]].aValue == 1) {
							cells[state.selected[0]][state.selected[1]].state = 3;
							markCell(3);
						} else if (cells[state.selected[0]][state.selected[1]].aValue == 2) {
							cells[state.selected[0]][state.selected[1]].state = 4;
							markCell(4);
						}
					} else {
						cells[state.selected[0]][state.selected[1]].state = 5;
						markCell(5);
					}
					// aValue then counts the grade display in update.
					cells[state.selected[0]][state.selected[1]].aValue = 0;
			}
			break;
		// clears the last entered digit
		case 35:
			// This works only before timing starts (elapsed 0), and the fourth digit is not
			// cleared here.
			if (elapsed == 0) {
				if (counterBuffer[2] != 0) { counterBuffer[2] = 0; break; }
				if (counterBuffer[1] != 0) { counterBuffer[1] = 0; break; }
				if (counterBuffer[0] != 0) {
					counterBuffer[0] = 0;
				}
			}
			break;
		case 42:
		case 48: if (game.debugMode) { stats.aCount++; stats.rounds = 0; } break;
		case 49: placeValue(0); break;
		case 50: placeValue(1); break;
		case 51: placeValue(2); break;
		case 52: placeValue(3); break;
		case 53: placeValue(4); break;
		case 54: placeValue(5); break;
		case 55: placeValue(6); break;
		case 56: placeValue(7); break;
		case 57: placeValue(8); break;
		default:
			break;
		}
	}

	/**
	 * Writes the key's digit into the first empty place of counterBuffer. The fourth digit judges
	 * the code and records the result in the selected cell's aValue.
	 */
	void placeValue(int slot) {
		int count = 0;
		int count2 = 0;
		int temp[] = new int[4];
		// A cell that is already graded ignores input.
		if (cells[state.selected[0]][state.selected[1]].state == 5 || cells[state.selected[0]][state.selected[1]].state == 4 || cells[state.selected[0]][state.selected[1]].state == 3) {
			return;
		}
		if (counterBuffer[3] != 0) {
			return;
		}
		for (int i = 0; i < 4; i++) {
			if (counterBuffer[i] == 0) {
				counterBuffer[i] = digitValues[slot];
				keyFlashes[slot] = 1;
				if (i == 3) {
					// temp is a copy, so matched digits can be struck out (set to 10) without
					// touching the buffer. Each recipe digit uses up one match, so repeated digits
					// must appear as often as in the recipe. Recipe 4 4 9 9 entered as 4 9 4 9
					// gives 4 matches but 2 exact places, so aValue 2.
					for (int j = 0; j < 4; j++) {
						temp[j] = counterBuffer[j];
					}
					// every code digit must appear among the entered ones
					for (int j = 0; j < 4; j++) {
						for (int m = 0; m < 4; m++) {
							if (temp[m] == recipeBuffer[j]) {
								temp[m] = 10;
								count++;
								break;
							}
						}
					}
					if (count != 4) {
						cells[state.selected[0]][state.selected[1]].aValue = 3;
					} else {
						for (int j = 0; j < 4; j++) {
							if (counterBuffer[j] == recipeBuffer[j]) {
								count2++;
							}
						}
						if (count2 == 4) {
							cells[state.selected[0]][state.selected[1]].aValue = 1;
						} else {
							cells[state.selected[0]][state.selected[1]].aValue = 2;
						}
					}
					// elapsed restarts, so update's timing counts from this digit.
					elapsed = 0;
				}
				return;
			}
		}
	}

	/**
	 * Per-tick update for the second variant. It has the same gates as updateBoard and fixed turn
	 * ticks 300 and 600, a random-cell spawner that chooses fromCol by the kind's class, the cell
	 * wait loop, score and bounce steps, and in menuState 3 the code-entry timers.
	 */
	void update() {
		if (game.menuState != 5 && game.menuState != 6 && game.menuState != 7 && game.phase == 0) {
			tickTimers();
			if (blocked == 0 && game.player.kills == 0) {
				if (game.menuState == 4) {
					return;
				}
				if (bonusTimer == 300 || bonusTimer == 600) {
					advanceTurn();
					if (state.mode > 0) {
						return;
					}
				}
				if (stats.rounds > -1 && ++stats.rounds > 5) {
					stats.rounds = -1;
				}
				if (spawnChance == 0) {
					// spawn into a random empty cell
					do {
						// Random cells are tried until one without fromCol is found, whatever its
						// state, and the loop runs until spawnChance becomes non-zero.
						int row = Rng.nextInt(game.spawnTable[state.stage[0]][state.stage[1]][0]);
						int col = Rng.nextInt(12);
						if (cells[row][col].fromCol == 0) {
							// Class 1 kinds draw fromCol 1..11, class 2 draws 1..6 or
							// Rng.range(12, 15), and class 3 draws 1..17.
							if (kindClasses[0][cells[row][col].kind] == 1) {
								cells[row][col].fromCol = Rng.nextInt(11) + 1;
							} else if (kindClasses[0][cells[row][col].kind] == 2) {
								if (Rng.nextInt(100) < 50) {
									cells[row][col].fromCol = Rng.nextInt(6) + 1;
								} else {
									cells[row][col].fromCol = Rng.range(12, 15);
								}
							} else {
								cells[row][col].fromCol = Rng.nextInt(17) + 1;
							}
							cells[row][col].state = 1;
							applyBonus(row, col);
							activeCount++;
							// Spawn gap bands are selection 1, 2-10, 11-20, 21-30, 31-40 and 41 up; a
							// selection below 1 sets no gap.
							if (state.selection == 1) {
								spawnChance = Rng.range(largeSizes[0][0], largeSizes[0][1]);
							} else if (state.selection >= 2 && state.selection <= 10) {
								spawnChance = Rng.range(largeSizes[1][0], largeSizes[1][1]);
							} else if (state.selection >= 11 && state.selection <= 20) {
								spawnChance = Rng.range(largeSizes[2][0], largeSizes[2][1]);
							} else if (state.selection >= 21 && state.selection <= 30) {
								spawnChance = Rng.range(largeSizes[3][0], largeSizes[3][1]);
							} else if (state.selection >= 31 && state.selection <= 40) {
								spawnChance = Rng.range(largeSizes[4][0], largeSizes[4][1]);
							} else if (state.selection >= 41) {
								spawnChance = Rng.range(largeSizes[5][0], largeSizes[5][1]);
							}
						}
					} while (spawnChance == 0);
				}
				for (int row = 0; row < 3; row++) {
					for (int col = 0; col < 12; col++) {
						// A failure also drops the selection when it is this cell.
						if (cells[row][col].aValue >= 200 + cells[row][col].attack) {
							cells[row][col].state = 5;
							cells[row][col].aValue = 0;
							if (state.selected[0] == row && state.selected[1] == col) {
								state.phase = 0;
							}
							cells[row][col].fromCol = 0;
							activeCount--;
							markCell(5);
						} else if (cells[row][col].state != 1 && cells[row][col].state != 6 || cells[row][col].cooldown >= 1) {
							if ((cells[row][col].state == 1 || cells[row][col].state == 6) && cells[row][col].cooldown > 0) {
								cells[row][col].cooldown--;
							}
						} else {
							cells[row][col].aValue++;
						}
						if (cells[row][col].state == 5 || cells[row][col].state == 4 || cells[row][col].state == 3) {
							if (cells[row][col].aValue > 4) {
								cells[row][col].state = 0;
								cells[row][col].aValue = 0;
							} else {
								cells[row][col].aValue++;
							}
						}
					}
				}
				if (frame != 0) {
					frame--;
				}
				if (state.score != 2 && state.score != 4) {
					if (state.score != 0) {
						state.score = 0;
					}
				} else {
					state.score--;
				}
				if (state.bounceStep != 0) {
					state.direction += state.bounceStep;
					if (state.bounceStep != 1 && state.bounceStep != -1) {
						if (state.bounceStep == 2 && state.direction == 10) {
							state.bounceStep = 0;
							state.direction = 0;
						}
					} else if (state.direction == 2) {
						state.bounceStep = -1;
					} else if (state.direction == 0) {
						state.bounceStep = 0;
					}
				}
				if (game.menuState == 3) {
					// A graded entry closes once its grade has shown (aValue past 4): the cell is
					// freed, menuState returns to 2 and the attempt is paid for.
					if ((cells[state.selected[0]][state.selected[1]].state == 5 || cells[state.selected[0]][state.selected[1]].state == 4 || cells[state.selected[0]][state.selected[1]].state == 3)
							&& cells[state.selected[0]][state.selected[1]].aValue > 4) {
						cells[state.selected[0]][state.selected[1]].aValue = 0;
						state.phase = 0;
						cells[state.selected[0]][state.selected[1]].fromCol = 0;
						game.menuState = 2;
						activeCount--;
						if (stats.aCount < 7) {
							if (anchor > 0) {
								anchor--;
							} else {
								if (state.kills == 3) {
									state.kills = 2;
								}
								itemCount--;
								state.level--;
							}
						} else if (state.kills == 3 && anchor > 0) {
							anchor--;
						}
					}
					for (int i = 0; i < 9; i++) {
						if (keyFlashes[i] != 0 && ++keyFlashes[i] > 4) {
							keyFlashes[i] = 0;
						}
					}
					// While entering, cursorRow counts ticks and elapsed grows once the code is
					// full. Passing 100 + 10 * rank[1][2] ticks, or elapsed 1000, fails the entry.
					if (cells[state.selected[0]][state.selected[1]].state == 2) {
						cursorRow++;
						if (counterBuffer[3] > 0) {
							elapsed += thresholds[game.player4.rank[1][4]];
						}
						if (cursorRow > 100 + game.player4.rank[1][2] * 10 || elapsed > 1000) {
							cells[state.selected[0]][state.selected[1]].state = 5;
							cells[state.selected[0]][state.selected[1]].aValue = 1;
							markCell(5);
						}
					}
				}
			}
		}
	}

	/**
	 * Ticks spent in the current code entry; paintGame fills its time bar from it.
	 */
	int cursorRow;
	/**
	 * The code to enter, copied from drinkRecipes[phase] and shuffled unless rank[1][3] is set.
	 */
	int[] recipeBuffer = new int[4];

    /**
     * The same three sets of tiles as cells, under the name drawBoard reads them by.
     */
    Cell[][] cards = cells;

    void drawMiddleLayer() {
        drawMarkers();
    }

    void drawMiddleEffects() {
        drawPieces();
    }

    /**
     * Board painter with the same layer order as paintBoard, drawing cards[activeRow], the cells
     * array. It shows a cell's order from barImages[3] in place of food pictures and adds the
     * label strip cardImages[75] on grades.
     */
    void drawBoard() {
        int deltaX = 0;

        // score 1 shifts the board 30 px right and score 3 shifts it 30 px left; any other value
        // leaves it in place. The topmost strip ignores this shift.
        if (state.score == 1) {
            deltaX = 0 + 30;
        } else if (state.score == 3) {
            deltaX = 0 - 30;
        }

        Rng.setColor(0, 0, 0);
        Painter.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight, 0);

        // cellWidth is the 240 px width of the shifting strip.
        int cellWidth = 240;
        int columnStep = 78;
        int cellHeight = 39;
        int lowerOffset = 113;
        int shieldX = 5;
        int shieldY = 66;
        int slotX = shieldX + 39;
        int slotY = shieldY + 11;
        int pendingX = 0;
        int pendingY = 45;
        int pendingRowStep = 63;
        int stageIconX = 25;
        int stageIconY = 45;
        int markerRowStep = 53;
        int stageBarX = 41;
        int stageBarY = 53;
        int meterX = 6;
        int meterY = 63;
        int boxt = meterX - 9;
        int boxy = meterY - 8;
        int baseY = 0;

        // the top strip scrolls and wraps around horizontally
        int scrollX = bonusTimer % 320;

        Painter.drawRegion(0, 0 + baseY, iconImages[0], scrollX, 0, 320 - scrollX, 40);
        Painter.drawRegion(320 - scrollX, 0 + baseY, iconImages[0], 0, 0, scrollX, 40);
        Painter.drawRegion(deltaX, 40 + baseY, iconImages[0], scrollX, 0, cellWidth, 40);
        Painter.drawRegion(deltaX + 320 - scrollX, 40 + baseY, iconImages[0], 0, 0, scrollX - cellWidth, 40);

        for (int tile = 0; tile < 7; tile++) {
            Painter.drawClip(deltaX + tile * 36, 40 + baseY, 36, 40, game.effectImages[14], 0, 0);
        }

        // floor pattern depends on the selected mode
        if (game.player4.mode[2] < 0) {
            for (int tile = 0; tile < 48; tile++) {
                Painter.drawImage(iconImages[16], deltaX + tile * 5, 80 + baseY);
            }
        } else if (game.player4.mode[2] == 44) {
            int tile;
            for (tile = 0; tile < 10; tile++) {
                Painter.drawImage(iconImages[17], deltaX + tile * 22, 80 + baseY);
            }
            Painter.drawRegion(deltaX + tile * 22, 80 + baseY, iconImages[17], 0, 0, 20, 187);
        } else if (game.player4.mode[2] == 45) {
            int tile;
            for (tile = 0; tile < 5; tile++) {
                Painter.drawImage(iconImages[18], deltaX + tile * 46, 80 + baseY);
            }
            Painter.drawRegion(deltaX + tile * 46, 80 + baseY, iconImages[18], 0, 0, 10, 187);
        } else if (game.player4.mode[2] == 46) {
            int tile;
            for (tile = 0; tile < 4; tile++) {
                Painter.drawImage(iconImages[19], deltaX + tile * 56, 80 + baseY);
            }
            Painter.drawRegion(deltaX + tile * 56, 80 + baseY, iconImages[19], 0, 0, 16, 187);
        } else if (game.player4.mode[2] == 47) {
            int tile;
            for (tile = 0; tile < 3; tile++) {
                Painter.drawImage(iconImages[20], deltaX + tile * 63, 80 + baseY);
            }
            Painter.drawRegion(deltaX + tile * 63, 80 + baseY, iconImages[20], 0, 0, 51, 187);
        } else if (game.player4.mode[2] == 48) {
            for (int tile = 0; tile < 6; tile++) {
                Painter.drawImage(iconImages[21], deltaX + tile * 40, 80 + baseY);
            }
        }

        // One wall piece per column, from player4.mode[1] or the default image.
        for (int shield = 0; shield < 3; shield++) {
            if (game.player4.mode[1] < 0) {
                Painter.drawImage(iconImages[2], deltaX + shieldX + shield * columnStep, shieldY);
            } else {
                Painter.drawImage(iconImages[12 + (game.player4.mode[1] - 41)], deltaX + shieldX + shield * columnStep, shieldY);
            }
        }

        // Because && short-circuits, only tiles in state 0 take an idle-frame roll below.
        Rng.setColor(0, 0, 0);

        String showVersion = "";

        // upper two rows: card sprites
        for (int cardNum = 0; cardNum < 6; cardNum++) {
            // cardNum 0..5 maps to column cardNum % 3 and row cardNum / 3.
            int gri = cards[activeRow][cardNum].kind;
            int getlen = 0;
            // The tier depends on how far aValue is past attack: under 66 gives 0 (including
            // below attack), under 132 gives 2, anything more gives 3. For example, 100 past
            // gives tier 2. Tier 1 is never produced in this pass.
            if (cards[activeRow][cardNum].aValue - cards[activeRow][cardNum].attack < 66)
                getlen = 0;
            else if (cards[activeRow][cardNum].aValue - cards[activeRow][cardNum].attack < 132)
                getlen = 2;
            else
                getlen = 3;

            Painter.drawImage(cardImages[gri], deltaX + slotX - cardOffsetX[gri] + (cardNum % 3) * columnStep, slotY + (cardNum / 3) * cellHeight + cardOffsetY[gri]);

            // Kind 17 uses its second body frame for both fail stages and tier 3, and its third
            // frame for idle blinks.
            if (gri == 17) {
                if (cards[activeRow][cardNum].state == 5 && cards[activeRow][cardNum].delay < 2) {
                    Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], altSpriteA[gri], 0, altSpriteA[gri], altIndex[gri]);
                } else if (cards[activeRow][cardNum].state == 5 && cards[activeRow][cardNum].delay > 1) {
                    Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], altSpriteA[gri], 0, altSpriteA[gri], altIndex[gri]);
                } else if (cards[activeRow][cardNum].state == 3 || cards[activeRow][cardNum].state == 4) {
                    Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], 0, 0, altSpriteA[gri], altIndex[gri]);
                    Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - badgeAnchorX[gri] + (cardNum % 3) * columnStep, slotY - badgeAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 25], 0, 0, badgeWidth[gri], spriteIds[gri]);
                    // cardImages[72] holds two 39x16 frames chosen by aValue % 2, so it alternates
                    // as aValue changes parity. Adding half the body width and subtracting 19
                    // centres it over the body. For a width of 42: 21 - 19 = 2 px right of the
                    // body's left edge.
                    Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + altSpriteA[gri] / 2 - 19 + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] - 8 + (cardNum / 3) * cellHeight, cardImages[72], cards[activeRow][cardNum].aValue % 2 * 39, 0, 39, 16);
                    // The label frame appears only with a grade, state 3 or 4.
                    Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] + (cardNum % 3) * columnStep + labelX[gri], slotY + (cardNum / 3) * cellHeight + deltas[gri], cardImages[75], frameStarts[gri], 0, labelWidths[gri], 24);
                } else if (cards[activeRow][cardNum].state == 0 && Rng.nextInt(100) < 5 && game.phase == 0 && game.player.kills == 0) {
                    Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], altSpriteA[gri] * 2, 0, altSpriteA[gri], altIndex[gri]);
                } else if (getlen == 3) {
                    Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], altSpriteA[gri], 0, altSpriteA[gri], altIndex[gri]);
                } else {
                    Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], 0, 0, altSpriteA[gri], altIndex[gri]);
                }
            } else {
                if (altSpriteA[gri] > 0) {
                    if (cards[activeRow][cardNum].state == 5 && cards[activeRow][cardNum].delay < 2) {
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], 0, 0, altSpriteA[gri], altIndex[gri]);
                    } else if (cards[activeRow][cardNum].state == 5 && cards[activeRow][cardNum].delay > 1) {
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], 0, 0, altSpriteA[gri], altIndex[gri]);
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - badgeAnchorX[gri] + (cardNum % 3) * columnStep, slotY - badgeAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 25], badgeWidth[gri], 0, badgeWidth[gri], spriteIds[gri]);
                    } else if (cards[activeRow][cardNum].state == 3 || cards[activeRow][cardNum].state == 4) {
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], 0, 0, altSpriteA[gri], altIndex[gri]);
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - badgeAnchorX[gri] + (cardNum % 3) * columnStep, slotY - badgeAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 25], 0, 0, badgeWidth[gri], spriteIds[gri]);
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + altSpriteA[gri] / 2 - 19 + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] - 8 + (cardNum / 3) * cellHeight, cardImages[72], cards[activeRow][cardNum].aValue % 2 * 39, 0, 39, 16);
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] + (cardNum % 3) * columnStep + labelX[gri], slotY + (cardNum / 3) * cellHeight + deltas[gri], cardImages[75], frameStarts[gri], 0, labelWidths[gri], 24);
                    } else if (cards[activeRow][cardNum].state == 0 && Rng.nextInt(100) < 5 && game.phase == 0 && game.player.kills == 0) {
                        if (gri == 22) {
                            Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], altSpriteA[gri], 0, altSpriteA[gri], altIndex[gri]);
                        } else {
                            Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + (cardNum / 3) * cellHeight + 1, cardImages[gri * 2 + 24], altSpriteA[gri], 0, altSpriteA[gri], altIndex[gri]);
                        }
                    } else {
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], 0, 0, altSpriteA[gri], altIndex[gri]);

                        // getlen != 2 && getlen == 3 holds exactly for tier 3.
                        if (getlen != 2 && getlen == 3) {
                            Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - badgeAnchorX[gri] + (cardNum % 3) * columnStep, slotY - badgeAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 25], badgeWidth[gri], 0, badgeWidth[gri], spriteIds[gri]);
                        }
                    }
                } else {
                    int fromx = Painter.imageWidth(cardImages[gri * 2 + 24]);
                    Painter.imageHeight(cardImages[gri * 2 + 24]);

                    if (cards[activeRow][cardNum].state == 5 && cards[activeRow][cardNum].delay < 2) {
                        Painter.drawImage(cardImages[gri * 2 + 24], deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + (cardNum / 3) * cellHeight);
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - badgeAnchorX[gri] + (cardNum % 3) * columnStep, slotY - badgeAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 25], 2 * badgeWidth[gri], 0, badgeWidth[gri], spriteIds[gri]);
                    } else if (cards[activeRow][cardNum].state == 5 && cards[activeRow][cardNum].delay > 1) {
                        Painter.drawImage(cardImages[gri * 2 + 24], deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + (cardNum / 3) * cellHeight);
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - badgeAnchorX[gri] + (cardNum % 3) * columnStep, slotY - badgeAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 25], badgeWidth[gri], 0, badgeWidth[gri], spriteIds[gri]);
                    } else if (cards[activeRow][cardNum].state == 3 || cards[activeRow][cardNum].state == 4) {
                        Painter.drawImage(cardImages[gri * 2 + 24], deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + (cardNum / 3) * cellHeight);
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - badgeAnchorX[gri] + (cardNum % 3) * columnStep, slotY - badgeAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 25], 0, 0, badgeWidth[gri], spriteIds[gri]);
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + fromx / 2 - 19 + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] - 8 + (cardNum / 3) * cellHeight, cardImages[72], cards[activeRow][cardNum].aValue % 2 * 39, 0, 39, 16);
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] + (cardNum % 3) * columnStep + labelX[gri], slotY + (cardNum / 3) * cellHeight + deltas[gri], cardImages[75], frameStarts[gri], 0, labelWidths[gri], 24);
                    } else if (cards[activeRow][cardNum].state == 0 && Rng.nextInt(100) < 5 && game.phase == 0 && game.player.kills == 0) {
                        Painter.drawImage(cardImages[gri * 2 + 24], deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + (cardNum / 3) * cellHeight);
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - badgeAnchorX[gri] + (cardNum % 3) * columnStep, slotY - badgeAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 25], 2 * badgeWidth[gri], 0, badgeWidth[gri], spriteIds[gri]);
                    } else {
                        Painter.drawImage(cardImages[gri * 2 + 24], deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + (cardNum / 3) * cellHeight);

                        if (getlen != 2 && getlen == 3) {
                            Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - badgeAnchorX[gri] + (cardNum % 3) * columnStep, slotY - badgeAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 25], badgeWidth[gri], 0, badgeWidth[gri], spriteIds[gri]);
                        }
                    }
                }
            }
        }

        // Markers and the piece go between the upper cards and the lower walls, as in paintBoard.
        drawMiddleLayer();
        drawMiddleEffects();

        for (int shield = 0; shield < 3; shield++) {
            if (game.player4.mode[1] < 0) {
                Painter.drawImage(iconImages[2], deltaX + shieldX + shield * columnStep, shieldY + lowerOffset);
            } else {
                Painter.drawImage(iconImages[12 + (game.player4.mode[1] - 41)], deltaX + shieldX + shield * columnStep, shieldY + lowerOffset);
            }
        }

        // upper two rows: timers, meters and effects
        for (int cardNum = 0; cardNum < 6; cardNum++) {
            int gri = cards[activeRow][cardNum].kind;
            int getlen;
            // States 0 and 2 always give tier 0 here. Other states also produce tier 1 when aValue
            // is below attack, and tier 1 draws no effect. The sprite pass ignores state, so a
            // state-0 tile far past attack can get the tier-3 badge but no effect here.
            if (cards[activeRow][cardNum].state != 0 && cards[activeRow][cardNum].state != 2) {
                if (cards[activeRow][cardNum].aValue < cards[activeRow][cardNum].attack)
                    getlen = 1;
                else if (cards[activeRow][cardNum].aValue - cards[activeRow][cardNum].attack < 66)
                    getlen = 0;
                else if (cards[activeRow][cardNum].aValue - cards[activeRow][cardNum].attack < 132)
                    getlen = 2;
                else
                    getlen = 3;
            } else {
                getlen = 0;
            }

            // States 1 and 6 show progress. Below attack they draw the pending icon; otherwise
            // they draw the meter.
            if (cards[activeRow][cardNum].state == 1 || cards[activeRow][cardNum].state == 6) {
                if (cards[activeRow][cardNum].aValue < cards[activeRow][cardNum].attack) {
                    Painter.drawImage(iconImages[5], deltaX + pendingX + (cardNum % 3) * columnStep, pendingY + (cardNum / 3) * pendingRowStep);
                    if (cards[activeRow][cardNum].aValue % 4 < 2) {
                        Painter.drawRegion(deltaX + pendingX + 19 + (cardNum % 3) * columnStep, pendingY + 12 + (cardNum / 3) * pendingRowStep, iconImages[4], cardNum * 16, 0, 16, 18);
                    } else {
                        Painter.drawRegion(deltaX + pendingX + 19 + (cardNum % 3) * columnStep, pendingY + 12 + (cardNum / 3) * pendingRowStep, iconImages[4], cardNum * 16, 0, 16, 18);
                    }
                } else {
                    if (cards[activeRow][cardNum].state == 6) {
                        Painter.drawRotated(deltaX + stageIconX + (cardNum % 3) * columnStep, stageIconY + (cardNum / 3) * markerRowStep, buttonImages[12], 10, 0, 0, 0);
                        // barImages[3] stacks 37x27 frames vertically, one per fromCol, starting at
                        // fromCol 1. fromCol 1 reads y 0 and fromCol 3 reads y 54.
                        Painter.drawRegion(deltaX + stageBarX + (cardNum % 3) * columnStep, stageBarY + (cardNum / 3) * markerRowStep, barImages[3], 0, (cards[activeRow][cardNum].fromCol - 1) * 27, 37, 27);
                    } else if (cards[activeRow][cardNum].state == 1) {
                        int minus = 0;
                        // The 30x28 frame flips every two units of aValue. aValue % 4 of 0 or 1
                        // picks frame 0, and 2 or 3 picks frame 1.
                        if (cards[activeRow][cardNum].aValue % 4 < 2)
                            minus = 0;
                        else
                            minus = 1;
                        Painter.drawRegion(deltaX + meterX + (cardNum % 3) * columnStep - 10, meterY + (cardNum / 3) * markerRowStep - 24, iconImages[15], minus * 30, 0, 30, 28);
                        Painter.drawRegion(deltaX + meterX + (cardNum % 3) * columnStep + 1, meterY + (cardNum / 3) * markerRowStep - 14, iconImages[1], cardNum * 8, 0, 8, 10);
                    }
                    Painter.drawImage(iconImages[6], deltaX + meterX + (cardNum % 3) * columnStep, meterY + (cardNum / 3) * markerRowStep);
                    // The meter fills 30 px per 200 units past attack, so 100 past gives 15.
                    // Integer division truncates, a negative difference gives no steps, and the
                    // bar grows past 30 once the difference passes 200.
                    int barLen = 30 * (cards[activeRow][cardNum].aValue - cards[activeRow][cardNum].attack) / 200;
                    for (int getc = 0; getc < barLen; getc++) {
                        Painter.drawImage(iconImages[8], deltaX + meterX + 2 + (cardNum % 3) * columnStep, meterY + 1 + 30 + (cardNum / 3) * markerRowStep - getc);
                    }
                    // a nearly full meter blinks
                    if (24 < barLen && barLen % 2 < 1) {
                        Painter.drawImage(iconImages[7], deltaX + meterX + (cardNum % 3) * columnStep - 1, meterY + (cardNum / 3) * markerRowStep - 1);
                        for (int getc = 0; getc < barLen; getc++) {
                            Painter.drawImage(iconImages[9], deltaX + meterX + 2 + (cardNum % 3) * columnStep, meterY + 2 + 30 + (cardNum / 3) * markerRowStep - getc);
                        }
                    }
                }
            }
            int fromx, fromy;
            if (altSpriteA[gri] == 0)
                fromx = Painter.imageWidth(cardImages[gri * 2 + 24]);
            else
                fromx = altSpriteA[gri];
            fromy = Painter.imageHeight(cardImages[gri * 2 + 24]);

            if (getlen == 2) {
                // The tier-2 effect is one of two 16x16 frames chosen by aValue % 2, centred on the
                // point a quarter into the body. For fromx 40 that is 10 - 8 = 2 px in.
                Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + fromx / 4 - 8 + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + fromy / 4 - 8 + (cardNum / 3) * cellHeight, cardImages[74], cards[activeRow][cardNum].aValue % 2 * 16, 0, 16, 16);
            } else if (getlen == 3) {
                // The tier-3 effect is one of two 54x22 frames chosen by aValue % 2, starting 29 px
                // left of the body's centre line.
                Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + fromx / 2 - 29 + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] - 11 + (cardNum / 3) * cellHeight, cardImages[73], cards[activeRow][cardNum].aValue % 2 * 54, 0, 54, 22);
            }
            // A tile with any cooldown gets iconImages[22] at (meterX - 9, meterY - 8), which is (-3,
            // 55) before the column and row offsets.
            if (cards[activeRow][cardNum].cooldown > 0) {
                Painter.drawImage(iconImages[22], deltaX + boxt + (cardNum % 3) * columnStep, boxy + (cardNum / 3) * markerRowStep);
            }
        }

        // lower two rows: card sprites, timers, meters and effects
        for (int cardNum = 0; cardNum < 6; cardNum++) {
            // Lower cells 6..11 are drawn 113 px down with their meters in the same pass, so each
            // lower card's overlays are painted before the next lower card.
            int gri = cards[activeRow][cardNum + 6].kind;
            int getlen = 0;
            if (cards[activeRow][cardNum + 6].aValue - cards[activeRow][cardNum + 6].attack < 66)
                getlen = 0;
            else if (cards[activeRow][cardNum + 6].aValue - cards[activeRow][cardNum + 6].attack < 132)
                getlen = 2;
            else
                getlen = 3;

            Painter.drawImage(cardImages[gri], deltaX + slotX - cardOffsetX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset + (cardNum / 3) * cellHeight + cardOffsetY[gri]);

            if (gri == 17) {
                if (cards[activeRow][cardNum + 6].state == 5 && cards[activeRow][cardNum + 6].delay < 2) {
                    Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], altSpriteA[gri], 0, altSpriteA[gri], altIndex[gri]);
                } else if (cards[activeRow][cardNum + 6].state == 5 && cards[activeRow][cardNum + 6].delay > 1) {
                    Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], altSpriteA[gri], 0, altSpriteA[gri], altIndex[gri]);
                } else if (cards[activeRow][cardNum + 6].state == 3 || cards[activeRow][cardNum + 6].state == 4) {
                    Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], 0, 0, altSpriteA[gri], altIndex[gri]);
                    Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - badgeAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - badgeAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 25], 0, 0, badgeWidth[gri], spriteIds[gri]);
                    Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + altSpriteA[gri] / 2 - 19 + (cardNum % 3) * columnStep, slotY + lowerOffset - cardAnchorY[gri] - 8 + (cardNum / 3) * cellHeight, cardImages[72], cards[activeRow][cardNum + 6].aValue % 2 * 39, 0, 39, 16);
                    Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] + (cardNum % 3) * columnStep + labelX[gri], slotY + lowerOffset + (cardNum / 3) * cellHeight + deltas[gri], cardImages[75], frameStarts[gri], 0, labelWidths[gri], 24);
                } else if (cards[activeRow][cardNum + 6].state == 0 && Rng.nextInt(100) < 5 && game.phase == 0 && game.player.kills == 0) {
                    Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], altSpriteA[gri] * 2, 0, altSpriteA[gri], altIndex[gri]);
                } else if (getlen == 3) {
                    Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], altSpriteA[gri], 0, altSpriteA[gri], altIndex[gri]);
                } else
                    Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], 0, 0, altSpriteA[gri], altIndex[gri]);
            } else {
                if (altSpriteA[gri] > 0) {
                    if (cards[activeRow][cardNum + 6].state == 5 && cards[activeRow][cardNum + 6].delay < 2) {
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], 0, 0, altSpriteA[gri], altIndex[gri]);
                    } else if (cards[activeRow][cardNum + 6].state == 5 && cards[activeRow][cardNum + 6].delay > 1) {
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], 0, 0, altSpriteA[gri], altIndex[gri]);
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - badgeAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - badgeAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 25], badgeWidth[gri], 0, badgeWidth[gri], spriteIds[gri]);
                    } else if (cards[activeRow][cardNum + 6].state == 3 || cards[activeRow][cardNum + 6].state == 4) {
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], 0, 0, altSpriteA[gri], altIndex[gri]);
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - badgeAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - badgeAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 25], 0, 0, badgeWidth[gri], spriteIds[gri]);
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + altSpriteA[gri] / 2 - 19 + (cardNum % 3) * columnStep, slotY + lowerOffset - cardAnchorY[gri] - 8 + (cardNum / 3) * cellHeight, cardImages[72], cards[activeRow][cardNum + 6].aValue % 2 * 39, 0, 39, 16);
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] + (cardNum % 3) * columnStep + labelX[gri], slotY + lowerOffset + (cardNum / 3) * cellHeight + deltas[gri], cardImages[75], frameStarts[gri], 0, labelWidths[gri], 24);
                    } else {
                        if (cards[activeRow][cardNum + 6].state == 0 && Rng.nextInt(100) < 5 && game.phase == 0 && game.player.kills == 0) {
                            if (gri == 22) {
                                Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], altSpriteA[gri], 0, altSpriteA[gri], altIndex[gri]);
                            } else {
                                Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - cardAnchorY[gri] + (cardNum / 3) * cellHeight + 1, cardImages[gri * 2 + 24], altSpriteA[gri], 0, altSpriteA[gri], altIndex[gri]);
                            }
                        } else {
                            Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], 0, 0, altSpriteA[gri], altIndex[gri]);
                            if (getlen != 2 && getlen == 3) {
                                Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - badgeAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - badgeAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 25], badgeWidth[gri], 0, badgeWidth[gri], spriteIds[gri]);
                            }
                        }
                    }
                } else {
                    int fromx = Painter.imageWidth(cardImages[gri * 2 + 24]);
                    Painter.imageHeight(cardImages[gri * 2 + 24]);

                    if (cards[activeRow][cardNum + 6].state == 5 && cards[activeRow][cardNum + 6].delay < 2) {
                        Painter.drawImage(cardImages[gri * 2 + 24], deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - cardAnchorY[gri] + (cardNum / 3) * cellHeight);
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - badgeAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - badgeAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 25], 2 * badgeWidth[gri], 0, badgeWidth[gri], spriteIds[gri]);
                    } else if (cards[activeRow][cardNum + 6].state == 5 && cards[activeRow][cardNum + 6].delay > 1) {
                        Painter.drawImage(cardImages[gri * 2 + 24], deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - cardAnchorY[gri] + (cardNum / 3) * cellHeight);
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - badgeAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - badgeAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 25], badgeWidth[gri], 0, badgeWidth[gri], spriteIds[gri]);
                    } else if (cards[activeRow][cardNum + 6].state == 3 || cards[activeRow][cardNum + 6].state == 4) {
                        Painter.drawImage(cardImages[gri * 2 + 24], deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - cardAnchorY[gri] + (cardNum / 3) * cellHeight);
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - badgeAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - badgeAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 25], 0, 0, badgeWidth[gri], spriteIds[gri]);
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + fromx / 2 - 19 + (cardNum % 3) * columnStep, slotY + lowerOffset - cardAnchorY[gri] - 8 + (cardNum / 3) * cellHeight, cardImages[72], cards[activeRow][cardNum + 6].aValue % 2 * 39, 0, 39, 16);
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] + (cardNum % 3) * columnStep + labelX[gri], slotY + lowerOffset + (cardNum / 3) * cellHeight + deltas[gri], cardImages[75], frameStarts[gri], 0, labelWidths[gri], 24);
                    } else if (cards[activeRow][cardNum + 6].state == 0 && Rng.nextInt(100) < 5 && game.phase == 0 && game.player.kills == 0) {
                        Painter.drawImage(cardImages[gri * 2 + 24], deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - cardAnchorY[gri] + (cardNum / 3) * cellHeight);
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - badgeAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - badgeAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 25], 2 * badgeWidth[gri], 0, badgeWidth[gri], spriteIds[gri]);
                    } else {
                        Painter.drawImage(cardImages[gri * 2 + 24], deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - cardAnchorY[gri] + (cardNum / 3) * cellHeight);
                        if (getlen != 2 && getlen == 3) {
                            Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - badgeAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - badgeAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 25], badgeWidth[gri], 0, badgeWidth[gri], spriteIds[gri]);
                        }
                    }
                }
            }

            if (cards[activeRow][cardNum + 6].state == 1 || cards[activeRow][cardNum + 6].state == 6) {
                if (cards[activeRow][cardNum + 6].aValue < cards[activeRow][cardNum + 6].attack) {
                    Painter.drawImage(iconImages[5], deltaX + pendingX + (cardNum % 3) * columnStep, pendingY + (cardNum / 3) * pendingRowStep + lowerOffset);
                    if (cards[activeRow][cardNum + 6].aValue % 4 < 2) {
                        Painter.drawRegion(deltaX + pendingX + 19 + (cardNum % 3) * columnStep, pendingY + 12 + (cardNum / 3) * pendingRowStep + lowerOffset, iconImages[4], (cardNum + 6) * 16, 0, 16, 18);
                    } else {
                        Painter.drawRegion(deltaX + pendingX + 19 + (cardNum % 3) * columnStep, pendingY + 12 + (cardNum / 3) * pendingRowStep + lowerOffset, iconImages[4], (cardNum + 6) * 16, 0, 16, 18);
                    }
                } else {
                    if (cards[activeRow][cardNum + 6].state == 6) {
                        Painter.drawRotated(deltaX + stageIconX + (cardNum % 3) * columnStep, stageIconY + (cardNum / 3) * markerRowStep + lowerOffset, buttonImages[12], 10, 0, 0, 0);
                        Painter.drawRegion(deltaX + stageBarX + (cardNum % 3) * columnStep, stageBarY + (cardNum / 3) * markerRowStep + lowerOffset, barImages[3], 0, (cards[activeRow][cardNum + 6].fromCol - 1) * 27, 37, 27);
                    } else if (cards[activeRow][cardNum + 6].state == 1) {
                        int minus = 0;
                        if (cards[activeRow][cardNum + 6].aValue % 4 < 2)
                            minus = 0;
                        else
                            minus = 1;
                        Painter.drawRegion(deltaX + meterX + (cardNum % 3) * columnStep - 10, meterY + (cardNum / 3) * markerRowStep - 24 + lowerOffset, iconImages[15], minus * 30, 0, 30, 28);
                        Painter.drawRegion(deltaX + meterX + (cardNum % 3) * columnStep + 1, meterY + (cardNum / 3) * markerRowStep - 14 + lowerOffset, iconImages[1], (cardNum + 6) * 8, 0, 8, 10);
                    }
                    Painter.drawImage(iconImages[6], deltaX + meterX + (cardNum % 3) * columnStep, meterY + (cardNum / 3) * markerRowStep + lowerOffset);
                    int barLen = 30 * (cards[activeRow][cardNum + 6].aValue - cards[activeRow][cardNum + 6].attack) / 200;
                    for (int getc = 0; getc < barLen; getc++) {
                        Painter.drawImage(iconImages[8], deltaX + meterX + 2 + (cardNum % 3) * columnStep, meterY + 1 + 30 + (cardNum / 3) * markerRowStep - getc + lowerOffset);
                    }
                    if (24 < barLen && barLen % 2 < 1) {
                        Painter.drawImage(iconImages[7], deltaX + meterX + (cardNum % 3) * columnStep - 1, meterY + (cardNum / 3) * markerRowStep - 1 + lowerOffset);
                        for (int getc = 0; getc < barLen; getc++) {
                            Painter.drawImage(iconImages[9], deltaX + meterX + 2 + (cardNum % 3) * columnStep, meterY + 2 + 30 + (cardNum / 3) * markerRowStep - getc + lowerOffset);
                        }
                    }
                }
            }
            int fromx, fromy;
            if (altSpriteA[gri] == 0)
                fromx = Painter.imageWidth(cardImages[gri * 2 + 24]);
            else
                fromx = altSpriteA[gri];

            fromy = Painter.imageHeight(cardImages[gri * 2 + 24]);

            if (getlen == 2) {
                Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + fromx / 4 - 8 + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + fromy / 4 - 8 + (cardNum / 3) * cellHeight + lowerOffset, cardImages[74], cards[activeRow][cardNum + 6].aValue % 2 * 16, 0, 16, 16);
            } else if (getlen == 3) {
                Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + fromx / 2 - 29 + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] - 11 + (cardNum / 3) * cellHeight + lowerOffset, cardImages[73], cards[activeRow][cardNum + 6].aValue % 2 * 54, 0, 54, 22);
            }
            if (cards[activeRow][cardNum + 6].cooldown > 0) {
                Painter.drawImage(iconImages[22], deltaX + boxt + (cardNum % 3) * columnStep, boxy + (cardNum / 3) * markerRowStep + lowerOffset);
            }
        }
    }


    /**
     * Code-entry screen: the 3x3 keypad with each key's digit and flash. Unless menuState is 4 it
     * then draws the recipe, the phase picture, the time bar, the timing gauge with two window
     * marks, the entered digits, and the grade once one is set. It reads the selected cell through
     * state.position.
     */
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
        Painter.drawImage(barImages[0], 0, 0);
        for (j = 0; j < 3; j++) {
            for (i = 0; i < 3; i++) {
                // digitValues holds one 1-based frame number per cell of the 3x3 grid, at index j*3+i;
                // a zero would give a negative source x.
                Painter.drawRegion(delta_x + i * dy, delta_y + j * j_i_y_step2, barImages[1], (digitValues[j * 3 + i] - 1) * 25, 0, 25, 23);
                Painter.drawRegion(yy11 + i * dy, yy21 + j * j_i_y_step2, barImages[12], yy8 + (i + j * 3) * 8, 0, 8, 8);
                if (keyFlashes[j * 3 + i] > 0)
                    Painter.drawRegion(i_dx + i * dy, 54 + j * j_i_y_step2, barImages[5], (keyFlashes[j * 3 + i] - 2) * 31, 0, 31, 29);
            }
        }
        // Mode 1 dims the keypad area.
        if (state.mode == 1)
            Painter.darkenRect(game.originX + 57, game.originY + 48, 145, 122, 6);
        // menuState 4 shows only the grid and selection frame; everything below is the HUD.
        if (game.menuState == 4)
            return;
        for (i = 0; i < 4; i++) {
            // The recipe digits are 35 px apart, with a separator after each of the first three.
            Painter.drawRegion(yy2 + i * yy3, n, barImages[1], (recipeBuffer[i] - 1) * 25, 0, 25, 23);
            if (i != 3)
                Painter.drawImage(barImages[2], yy2 + 28 + i * yy3, n + 9);
        }
        Painter.drawImage(buttonImages[12], yy8, yy9);
        // byteTimer is 1-based here and also indexes the 18-entry drinkValues and drinkCategories
        // tables.
        Painter.drawRegion(yy8 + 8, yy9 + 9, barImages[3], 0, (state.phase - 1) * 27, 37, 27);
        Painter.drawImage(iconImages[6], yy4, yy5);
        // Bar rows shrink as levels[1][2] grows: cursorRow 60 at level 2 gives 30*60/120 = 15
        // rows, each drawn one pixel higher.
        int k = 30 * cursorRow / (100 + game.profile.levels[1][2] * 10);
        for (j = 0; j < k; j++)
            Painter.drawImage(iconImages[8], yy4 + 2, yy5 + 1 + 30 - j);
        if (cells[state.position[0]][state.position[1]].state == 2 && counterBuffer[3] > 0) {
            // gauge fill and marker position, both scaled to a 46 pixel high bar
            int l = 46 * elapsed / 1000;
            // i1 is the target mark on the 46 px scale. The two marks sit 5 + 2 * levels[1][4] px
            // above and 3 + 2 * levels[1][4] px below it.
            int i1 = 46 * (1000 * drinkValues[state.phase] / 100) / 1000;
            // aValue 3 always takes column 180, the same column drinkCategories value 5 selects.
            if (cells[state.position[0]][state.position[1]].aValue == 3)
                Painter.drawRegion(yy6, yy7 - l + 46, barImages[8], 180, 46 - l, 36, l);
            else
                Painter.drawRegion(yy6, yy7 - l + 46, barImages[8], drinkCategories[state.phase] * 36, 46 - l, 36, l);
            Painter.drawImage(barImages[9], (yy6 - 5) + 0, (yy7 + i1) - 5 - game.profile.levels[1][4] * 2);
            Painter.drawImage(barImages[9], (yy6 - 5) + 0, yy7 + i1 + 3 + game.profile.levels[1][4] * 2);
        }
        // Each entered digit gets a highlight box and its digit frame, 35 px apart.
        for (i = 0; i < 4; i++)
            if (counterBuffer[i] > 0) {
                Painter.drawImage(barImages[6], (i_dx - 3 + 0) + i * yy3, j_i_y_step - 3);
                Painter.drawRegion(i_dx + i * yy3, j_i_y_step, barImages[1], (counterBuffer[i] - 1) * 25, 0, 25, 23);
            }
        if (counterBuffer[0] != 0) {
            // Cycles the three 69 pixel frames as cursorRow advances.
            int byte1 = cursorRow % 3;
            Painter.drawRegion(yy10, yy10_y, barImages[4], byte1 * 69, 0, 69, 42);
        }
        // Before thresholds[0] the first 61 px frame shows, and afterwards the second.
        if (elapsed > 0 && cells[state.position[0]][state.position[1]].state == 2) {
            if (elapsed < thresholds[0])
                Painter.drawRegion(yy12, yy13, barImages[7], 0, 0, 61, 42);
            else
                Painter.drawRegion(yy12, yy13, barImages[7], 61, 0, 61, 42);
        }
        // Grade panel: state 5 uses the lower row of buttonImages[16], and states 3 and 4 the
        // upper row.
        if (cells[state.position[0]][state.position[1]].state == 5 || cells[state.position[0]][state.position[1]].state == 4 || cells[state.position[0]][state.position[1]].state == 3) {
            if (cells[state.position[0]][state.position[1]].aValue < 2) {
                if (cells[state.position[0]][state.position[1]].state == 5)
                    Painter.drawRegion(187, 188, buttonImages[16], 0, 28, 38, 28);
                else
                    Painter.drawRegion(187, 188, buttonImages[16], 0, 0, 38, 28);
                // States 3 to 5 map to rows 0 to 2; aValue below 2 picks column 0 of buttonImages[16],
                // otherwise column 38.
                Painter.drawRegion(185, 190, buttonImages[4], 0, (cells[state.position[0]][state.position[1]].state - 3) * 26, 42, 26);
            } else {
                if (cells[state.position[0]][state.position[1]].state == 5)
                    Painter.drawRegion(187, 188, buttonImages[16], 38, 28, 38, 28);
                else
                    Painter.drawRegion(187, 188, buttonImages[16], 38, 0, 38, 28);
                Painter.drawRegion(185, 190, buttonImages[4], 0, (cells[state.position[0]][state.position[1]].state - 3) * 26, 42, 26);
            }
        }
    }

    /**
     * Per-round counters. setup clears them and then sets rounds to -1, the same value applyEvent
     * uses when a streak breaks.
     * reset() zeroes every counter, so a new field has to be added there as well or it will survive
     * a reset.
     * Per-round counters. reset() sets every field to zero.
     */
    class Stats {
        /**
         * Count of event 3 results.
         */
        int elseCount;
        /**
         * Count of event 4 results.
         */
        int hintCount;
        /**
         * Count of event 5 fails; updateTimers turns it into byteCount.
         */
        int hits;
        int action;
        /**
         * Highest aCount reached this round.
         */
        int combo;
        /**
         * Current streak. 7 or more turns on the power effects in drawPieces and drawStatus and
         * changes what an attempt costs.
         */
        int aCount;
        int byteCount;
        /**
         * Points earned this round; each gain is also added to state.index.
         */
        int bonus;
        int combo2;
        int best;
        /**
         * -1 is off; 0..5 is the banner age drawBonus reads.
         */
        int rounds;

        public void reset() {
            elseCount = 0;
            hintCount = 0;
            hits = 0;
            action = 0;
            combo = 0;
            aCount = 0;
            byteCount = 0;
            bonus = 0;
            combo2 = 0;
            best = 0;
            rounds = 0;
        }
    }

    /**
     * copyFrom copies the two position values into this cell's own array, so a copied cell never
     * shares position storage with its source.
     */
    // Plain record of one board cell; reset() clears it, copyFrom() copies another cell into it
    class Cell {
        /**
         * Index into the per-kind tables and cardImages; for slots it is the dish kind 0..8.
         */
        int kind;
        /**
         * The update code uses 0 idle, 1 waiting, 2 cooking or entering, 3..5 graded, 6 selected
         * and 8 held.
         */
        int state;
        /**
         * Allocated once. reset() and copyFrom() write its two elements in place, so two cells
         * never share one array.
         */
        // for slots: the board cell they serve
        int[] position = new int[2];
        // countdown while a spawned cell waits
        int cooldown;
        /**
         * aValue ticks before the meter starts; the cell fails at attack + 200.
         */
        int attack;
        /**
         * For cells, non-zero while occupied and indexing a slot or recipe; for slots, ticks
         * cooked after the perfect window.
         */
        int fromCol;
        /**
         * For slots, ticks cooked so far.
         */
        int byteValue;
        /**
         * For slots, ticks a grade has shown; for cells, the number of slots that have finished on
         * them.
         */
        int delay;
        /**
         * For cells, wait ticks or grade-display ticks; for slots, the dish level 0..2.
         */
        int aValue;

        /**
         * cooldown is not cleared here; callers that need it zeroed must set it themselves.
         * Leaves cooldown unchanged.
         * Keeps the position array from the constructor and only zeroes it.
         */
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
         * Copies the position element by element so that two cells never share one array. The
         * three-way swap in advanceTurn depends on this.
         * Copies values element by element, including position, so later changes to the source do
         * not show through in this cell.
         * Copies element by element into this cell's own position array, so the two cells never
         * share it. cooldown is again left unchanged.
         * Copies the position values into this cell's own array rather than sharing the other
         * array. Later changes to other.position do not show up here.
         * Leaves cooldown unchanged.
         * Copies position values into this cell's own array, so the two cells never share it.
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

    /**
     * Cursor and player state for one round; setup resets it and copies the profile in.
     */
    class PlayerState {

        /**
         * Cursor screen x, from startOffsets.
         */
        int x;
        /**
         * The selected cell's fromCol, 0 for none; it indexes drinkRecipes and the tables kept in
         * step with it.
         */
        int phase;
        /**
         * Cursor screen y, from startDelays.
         */
        int y;
        /**
         * -1 at the row start, else board position 0..11.
         */
        int slot;
        /**
         * 1 is the effect lead-in, 2 follows it, and 3 keeps power until an attempt is paid
         * without an anchor.
         */
        int kills;
        /**
         * Row-slide countdown: the keys set 4 or 2, and at 3 or 1 the board shifts 30 px.
         */
        int score;
        /**
         * The piece animation's step: 1 and -1 bounce direction 0..2, and 2 runs it up to 10.
         */
        int bounceStep;
        int direction;
        /**
         * Current value of the bar drawStatus shows as 100 * level / gold.
         */
        int level;
        /**
         * Maximum of that bar; it also refills itemCount when no card is set.
         */
        int gold;
        int rank;
        int side;
        int selection;
        /**
         * Kept within 0..100; passing 99 ends the game.
         */
        int shield;
        /**
         * Money shown by drawStatus and raised by the scoring events.
         */
        int index;
        int position[];
        int[] selectedCell;
        int[] cursor;
        int slots[];
        int energy;
        int choices[];
        int selected[];
        int[] targets;
        int[] stage;
        int[] values;
        /**
         * Turn event in progress: 0 none, 1 or 2.
         */
        int mode;
        int helpState;

        public void reset() {
            x = 0;
            phase = 0;
            y = 0;
            slot = 0;
            kills = 0;
            score = 0;
            bounceStep = 0;
            direction = 0;
            level = 0;
            gold = 0;
            rank = 0;
            side = 0;
            selection = 0;
            shield = 0;
            index = 0;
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
            energy = 0;
            choices[0] = 0;
            choices[1] = 0;
            selected[0] = 0;
            selected[1] = 0;
            targets[0] = 0;
            targets[1] = 0;
            mode = 0;
            helpState = 0;
        }

        PlayerState() {
            position = new int[2];
            slots = new int[9];
            choices = new int[2];
            targets = new int[2];
            // One array each under the names the parts of the board use.
            selected = cursor = selectedCell = position;
            stage = choices;
            values = slots;
        }
    }
}
