/*
 * Draws the board's cursor piece, hint bubbles and per-level decoration sprites for the owning
 * GameCanvas. Position and images come from the canvas (originX/originY, overlayImages,
 * bubbleImages, players, menuState), from the Cursor held in state and from the Clock held in
 * stats. drawPieces turns the cursor's row, column, side and variant into indices into the
 * parallel lookup tables below, then layers an optional highlight behind and in front of the
 * piece. drawMarkers and drawLevelSprites draw at fixed offsets from the canvas origin. bonusTimer
 * and player4.index drive the blinking and bobbing, and nothing in this file changes them.
 */
import javax.microedition.lcdui.Image;

public class GameBoard
{
    /**
     * Every draw method dereferences this canvas, so it must be set before any of them runs.
     */
    GameCanvas game;
    /**
     * The four tables pieceDx, pieceWidths, frameCodes and spriteOffsets are parallel and indexed
     * 0..5: the cursor column for rows below 6 and column + 3 for rows 6 and up. pieceDx is
     * subtracted from the x position, and pieceWidths and frameCodes go in the width and height
     * positions of drawRegion.
     */
    int[] pieceDx = {0, 1, 2, 0, 2, 2};
    int[] pieceWidths = {19, 20, 21, 30, 28, 28};
    int[] frameCodes = {61, 61, 61, 60, 60, 60};
    /**
     * Start of each piece frame in its strip, equal to the running sum of the widths before it: 0,
     * 0+19 = 19, 19+20 = 39 for the first sheet, and 0, 30, 30+28 = 58 for the second.
     */
    int[] spriteOffsets = {0, 19, 39, 0, 30, 58};
    /**
     * The four [side][index] tables tileFrames, cellLimits, tileStates and slotDurations have one
     * row per side (0..2) and 12 entries. tileFrames is subtracted from x and cellLimits from y to
     * place the tile overlay above the piece.
     */
    int[][] tileFrames = {{9, 14, 16, 9, 14, 16, 4, 9, 12, 4, 10, 13}, {9, 14, 16, 9, 14, 16, 4, 9, 12, 4, 10, 13},
            {9, 14, 16, 9, 14, 16, 4, 9, 12, 4, 10, 13}};
    int[][] cellLimits = {{37, 36, 36, 37, 36, 36, 38, 35, 33, 38, 35, 33}, {37, 36, 36, 37, 36, 36, 38, 35, 33, 38, 35, 33},
            {37, 36, 36, 37, 36, 36, 38, 35, 33, 38, 35, 33}};
    /**
     * Tile frame width; the source x is this width times the column, so frames of equal width sit
     * side by side in each sheet. Row 1 uses narrower frames than rows 0 and 2.
     */
    int[][] tileStates = {{41, 41, 41, 48, 48, 48, 47, 47, 47, 48, 48, 48}, {39, 39, 39, 39, 39, 39, 38, 38, 38, 38, 38, 38},
            {41, 41, 41, 48, 48, 48, 47, 47, 47, 48, 48, 48}};
    /**
     * Tile frame height passed to drawRegion, chosen by the same [side][index] as the width.
     */
    int[][] slotDurations = {{44, 44, 44, 44, 44, 44, 46, 46, 46, 46, 46, 46}, {42, 42, 42, 43, 43, 43, 45, 45, 45, 45, 45, 45},
            {44, 44, 44, 44, 44, 44, 46, 46, 46, 46, 46, 46}};
    /**
     * Cursor marker offsets as [num7][index], where num7 is 1 only for side 1. Entries 0..11
     * follow the tile index and entry 12 is used only when the cursor row is -1. This table is
     * added to x; cursorSteps is subtracted from y.
     */
    int[][] cursorMoves = {{8, 3, 1, 15, 10, 8, 33, 28, 25, 33, 27, 24, 33}, {-4, -9, -11, -3, -8, -10, 0, -5, -8, 0, -6, -9, 0}};
    int[][] cursorSteps = {{19, 18, 17, 19, 19, 18, 20, 14, 13, 20, 17, 15, 20},
            {31, 29, 27, 32, 30, 28, 34, 28, 23, 34, 28, 23, 34}};
    /**
     * Clip widths for the level-20 clipped sprite, picked by lives[3] folded into 0..4; only
     * column 0 is read.
     */
    int[][] cornerOffsets = {{41, 35}, {43, 42}, {40, 34}, {39, 39}, {41, 47}};
    /**
     * Cursor position and look (row, column, side, variant, shift, mode, base coordinates) that
     * drawPieces and drawMarkers read.
     */
    Cursor state = new Cursor();
    /**
     * Board cells as 3 rows of 12; drawMarkers scans rows up to the spawn-table count, which
     * therefore must not exceed 3.
     */
    Cell[][] cells = new Cell[3][12];
    /**
     * Nine slot records; drawMarkers looks for the first one whose state is 2.
     */
    Cell[] slots = new Cell[9];
    /**
     * progress from this clock switches on the highlight in drawPieces at 7 or more and gates one
     * drawMarkers case below 7.
     */
    Clock stats = new Clock();
    /**
     * Animation tick: parity picks highlight frames and the bubble bob, and modulo 4 cycles the
     * bubble frames.
     */
    int bonusTimer;
    int frame;
    /**
     * Sheets indexed 0..11: 0–3 tile overlays, 4–5 piece strips, 6 the row -1 tile, 7–11 cursor
     * markers.
     */
    Image[] cellImages = new Image[12];
    
    // Plain record of one board cell; reset() clears it, copyFrom() copies another cell into it
    class Cell 
    {
        int kind;
        int state;
        /**
         * Allocated once here so that reset and copyFrom write into the existing two elements
         * rather than swapping arrays; after copyFrom the two cells still hold separate arrays.
         */
        int[] position;
        int attack;
        int fromCol;
        int byteValue;
        int delay;
        int aValue;
        
        Cell() {
            this.position = new int[2];
        }
        
        public void reset() 
        {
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
         * Copies field by field and element by element, so later changes to the source do not
         * reach this cell.
         */
        public void copyFrom(Cell copyFrom) 
        {
            this.kind = copyFrom.kind;
            this.state = copyFrom.state;
            this.position[0] = copyFrom.position[0];
            this.position[1] = copyFrom.position[1];
            this.attack = copyFrom.attack;
            this.fromCol = copyFrom.fromCol;
            this.byteValue = copyFrom.byteValue;
            this.delay = copyFrom.delay;
            this.aValue = copyFrom.aValue;
        }
    }
    
    // Draws the piece at the cursor position, its tile overlay and the blinking cursor marker
    void drawPieces()
    {
        // num3 and num5 are zero and are added to every y and x below, so they leave positions
        // unchanged.
        int num3 = 0;
        int num4 = 0;
        int num5 = 0;
        // Shift 1 moves the whole drawing 30 pixels right and shift 3 moves it 30 pixels left; any
        // other shift draws at the base position.
        if (this.state.shift == 1) {
            num4 = 30;
        }
        else if (this.state.shift == 3) {
            num4 = -30;
        }
        // The highlight is drawn in two layers around the piece: this back layer first, so the
        // piece covers it, and a front layer at the end of the method.
        if (this.stats.progress >= 7 || this.state.mode == 3) {
            int num6;
            // Picks pieceDx[0] for the upper rows and pieceDx[3] for rows 6 and up, matching the
            // strip the piece itself is drawn from.
            if (this.state.row < 6) {
                num6 = 0;
            }
            else {
                num6 = 3;
            }
            // Alternates overlayImages 11 and 12 on each bonusTimer tick, giving a two-frame
            // flicker.
            if (this.bonusTimer % 2 < 1) {
                Renderer.drawScaled(num4 + this.state.baseX - this.pieceDx[num6] - 17 + num5, this.state.baseY + 49 + num3, 54, 19, this.game.overlayImages[11], 0, 0);
            }
            else {
                Renderer.drawScaled(num4 + this.state.baseX - this.pieceDx[num6] - 17 + num5, this.state.baseY + 49 + num3, 54, 19, this.game.overlayImages[12], 0, 0);
            }
        }
        // Cursor marker tables have only two rows, so sides 0 and 2 share row 0 and only side 1
        // uses row 1.
        int num7 = 0;
        if (this.state.side == 1) {
            num7 = 1;
        }
        // Row -1 is handled apart from the board rows: it uses the second piece strip at index 3,
        // a single tile image and cursor entry 12.
        if (this.state.row == -1) {
            Renderer.drawRegion(num4 + this.state.baseX - this.pieceDx[3] + num5, this.state.baseY + num3, this.cellImages[5], this.spriteOffsets[3], 0, this.pieceWidths[3], this.frameCodes[3]);
            Renderer.drawImage(this.cellImages[6], num4 + this.state.baseX - this.tileFrames[this.state.side][9] + num5, this.state.baseY - this.cellLimits[this.state.side][9] + num3);
            // The marker is drawn only on even player4.index values, so it blinks as that index
            // changes.
            if (this.game.player4.index % 2 == 0) {
                Renderer.drawImage(this.cellImages[11], num4 + this.state.baseX + this.cursorMoves[num7][12] + num5, this.state.baseY - this.cursorSteps[num7][12] + num3);
            }
        }
        else if (this.state.row < 6) {
            // For variants other than 2 the column indexes the tables directly, so it must be 0..2
            // (column + 3 is at most 5 and column + 9 at most 11).
            if (this.state.variant != 2) {
                // Example: column 1 takes the frame at x 19, width 20, height 61, drawn 1 pixel
                // left of baseX.
                Renderer.drawRegion(num4 + this.state.baseX - this.pieceDx[this.state.column] + num5, this.state.baseY + num3, this.cellImages[4], this.spriteOffsets[this.state.column], 0, this.pieceWidths[this.state.column], this.frameCodes[this.state.column] );
                // Rows 0–2 use sheet 0 at index column, rows 3–5 sheet 1 at column + 3. Example:
                // row 4, column 1, side 0 reads index 4: x offset 14, y offset 36, width 48,
                // height 44, source x 48.
                if (this.state.row < 3) { 
                    Renderer.drawRegion(num4 + this.state.baseX - this.tileFrames[this.state.side][this.state.column] + num5, this.state.baseY - this.cellLimits[this.state.side][this.state.column] + num3, this.cellImages[0], this.tileStates[this.state.side][this.state.column] * this.state.column, 0, this.tileStates[this.state.side][this.state.column], this.slotDurations[this.state.side][this.state.column]);
                }
                else {
                    Renderer.drawRegion(num4 + this.state.baseX - this.tileFrames[this.state.side][this.state.column + 3] + num5, this.state.baseY - this.cellLimits[this.state.side][this.state.column + 3] + num3, this.cellImages[1], this.tileStates[this.state.side][this.state.column + 3] * this.state.column, 0, this.tileStates[this.state.side][this.state.column + 3], this.slotDurations[this.state.side][this.state.column + 3]);
                }
                if (this.game.player4.index % 2 == 0) {
                    if (this.state.row < 3) {
                        Renderer.drawImage(this.cellImages[7], num4 + this.state.baseX + this.cursorMoves[num7][this.state.column] + num5, this.state.baseY - this.cursorSteps[num7][this.state.column] + num3);
                    }
                    else {
                        Renderer.drawImage(this.cellImages[8], num4 + this.state.baseX + this.cursorMoves[num7][this.state.column + 3] + num5, this.state.baseY - this.cursorSteps[num7][this.state.column + 3] + num3);
                    }
                }
            }
            else if (this.state.variant == 2) {
                // Variant 2 always draws the first piece frame; only columns 2, 6 and 10, or 4 and
                // 8, add a tile at source x 0, and any other column draws just the bare piece.
                Renderer.drawRegion(num4 + this.state.baseX - this.pieceDx[0] + num5, this.state.baseY + num3, this.cellImages[4], this.spriteOffsets[0], 0, this.pieceWidths[0], this.frameCodes[0]);
                if (this.state.column == 2 || this.state.column == 6 || this.state.column == 10) {
                    Renderer.drawRegion(num4 + this.state.baseX - this.tileFrames[this.state.side][0] + num5, this.state.baseY - this.cellLimits[this.state.side][0] + num3, this.cellImages[0], 0, 0, this.tileStates[this.state.side][0], this.slotDurations[this.state.side][0]);
                }
                else if (this.state.column == 4 || this.state.column == 8) {
                    Renderer.drawRegion(num4 + this.state.baseX - this.tileFrames[this.state.side][3] + num5, this.state.baseY - this.cellLimits[this.state.side][3] + num3, this.cellImages[1], 0, 0, this.tileStates[this.state.side][3], this.slotDurations[this.state.side][3]);
                }
                if (this.game.player4.index % 2 == 0) {
                    if (this.state.column == 2 || this.state.column == 6 || this.state.column == 10) {
                        Renderer.drawImage(this.cellImages[7], num4 + this.state.baseX + this.cursorMoves[num7][0] + num5, this.state.baseY - this.cursorSteps[num7][0] + num3);
                    }
                    else if (this.state.column == 4 || this.state.column == 8) {
                        Renderer.drawImage(this.cellImages[8], num4 + this.state.baseX + this.cursorMoves[num7][3] + num5, this.state.baseY - this.cursorSteps[num7][3] + num3);
                    }
                }
            }
        }
        else if (this.state.variant != 2) {
            // Rows 6 and up draw from the second piece strip at column + 3, so column must again
            // be 0..2.
            Renderer.drawRegion(num4 + this.state.baseX - this.pieceDx[this.state.column + 3] + num5, this.state.baseY + num3, this.cellImages[5], this.spriteOffsets[this.state.column + 3], 0, this.pieceWidths[this.state.column + 3], this.frameCodes[this.state.column + 3]);
            // Rows 6–8 use tile sheet 3 at index column + 9; rows 9 and up use sheet 2 at column +
            // 6.
            if (this.state.row < 9) { 
                Renderer.drawRegion(num4 + this.state.baseX - this.tileFrames[this.state.side][this.state.column + 9] + num5, this.state.baseY - this.cellLimits[this.state.side][this.state.column + 9] + num3, this.cellImages[3], this.tileStates[this.state.side][this.state.column + 9] * this.state.column, 0, this.tileStates[this.state.side][this.state.column + 9], this.slotDurations[this.state.side][this.state.column + 9]);
            }
            else {
                Renderer.drawRegion(num4 + this.state.baseX - this.tileFrames[this.state.side][this.state.column + 6] + num5, this.state.baseY - this.cellLimits[this.state.side][this.state.column + 6] + num3, this.cellImages[2], this.tileStates[this.state.side][this.state.column + 6] * this.state.column, 0, this.tileStates[this.state.side][this.state.column + 6], this.slotDurations[this.state.side][this.state.column + 6]);
            }
            if (this.game.player4.index % 2 == 0) {
                if (this.state.row < 9) {
                    // Outside side 1 only an 11×10 frame at column × 11 is cut from marker sheet
                    // 10; side 1 draws the whole sheet. Example: column 2 cuts at x 22.
                    if (num7 == 0) {
                        Renderer.drawRegion(num4 + this.state.baseX + this.cursorMoves[num7][this.state.column + 9] + num5, this.state.baseY - this.cursorSteps[num7][this.state.column + 9] + num3, this.cellImages[10], this.state.column * 11, 0, 11, 10);
                    }
                    else {
                        Renderer.drawImage(this.cellImages[10], num4 + this.state.baseX + this.cursorMoves[num7][this.state.column + 9] + num5, this.state.baseY - this.cursorSteps[num7][this.state.column + 9] + num3);
                    }
                }
                else {
                    Renderer.drawImage(this.cellImages[9], num4 + this.state.baseX + this.cursorMoves[num7][this.state.column + 6] + num5, this.state.baseY - this.cursorSteps[num7][this.state.column + 6] + num3);
                }
            }
        }
        else if (this.state.variant == 2) {
            // Mirrors the variant-2 case above for the lower rows: fixed piece index 3, and a tile
            // only for columns 2, 6, 10 or 4, 8.
            Renderer.drawRegion(num4 + this.state.baseX - this.pieceDx[3] + num5, this.state.baseY + num3, this.cellImages[5], this.spriteOffsets[3], 0, this.pieceWidths[3], this.frameCodes[3]);
            if (this.state.column == 2 || this.state.column == 6 || this.state.column == 10) {
                Renderer.drawRegion(num4 + this.state.baseX - this.tileFrames[this.state.side][9] + num5, this.state.baseY - this.cellLimits[this.state.side][6] + num3, this.cellImages[3], 0, 0, this.tileStates[this.state.side][9], this.slotDurations[this.state.side][9]);
            }
            else if (this.state.column == 4 || this.state.column == 8) {
                Renderer.drawRegion(num4 + this.state.baseX - this.tileFrames[this.state.side][6] + num5, this.state.baseY - this.cellLimits[this.state.side][9] + num3, this.cellImages[2], 0, 0, this.tileStates[this.state.side][6], this.slotDurations[this.state.side][6]);
            }
            if (this.game.player4.index % 2 == 0) {
                if (this.state.column == 2 || this.state.column == 6 || this.state.column == 10) {
                    if (num7 == 0) {
                        Renderer.drawRegion(num4 + this.state.baseX + this.cursorMoves[num7][9] + num5, this.state.baseY - this.cursorSteps[num7][9] + num3, this.cellImages[10], 0, 0, 11, 10);
                    }
                    else {
                        Renderer.drawImage(this.cellImages[10], num4 + this.state.baseX + this.cursorMoves[num7][9] + num5, this.state.baseY - this.cursorSteps[num7][9] + num3);
                    }
                }
                else if (this.state.column == 4 || this.state.column == 8) {
                    Renderer.drawImage(this.cellImages[9], num4 + this.state.baseX + this.cursorMoves[num7][6] + num5, this.state.baseY - this.cursorSteps[num7][6] + num3);
                }
            }
        }
        // Front highlight layer, drawn after the piece so it overlays it, using the same pieceDx
        // choice as the back layer.
        if (this.stats.progress >= 7 || this.state.mode == 3) {
            int num8;
            if (this.state.row < 6) {
                num8 = 0;
            }
            else {
                num8 = 3;
            }
            // On odd ticks the front overlay is drawn an extra time before the unconditional draw.
            if (this.bonusTimer % 2 >= 1)
                Renderer.drawScaled(num4 + this.state.baseX - this.pieceDx[num8] - 15 + num5, this.state.baseY + 14 + num3 + num5, 48, 55, this.game.overlayImages[13], 0, 0);
            Renderer.drawScaled(num4 + this.state.baseX - this.pieceDx[num8] - 15 + num5, this.state.baseY + 14 + num3 + num5, 48, 55, this.game.overlayImages[13], 0, 0);
        }
    }
    
    // Draws the animated hint bubble at the side of the board when the current stage calls for it
    void drawMarkers() {
        // Set to 1 when a cell scan or the stage rule below says the bubble is needed.
        int num = 0;
        // Bubbles appear only in cursor mode 1.
        if (this.state.mode != 1) {
            return;
        }
        // Both offsets are zero, so the bubble sits at fixed positions from the canvas origin.
        int n = 0;
        int n2 = 0;
        // Each case draws a 30×30 frame from bubbleImages[13] at x 250 from the origin, differing
        // only in its condition and y.
        if (this.game.player4.lives[3] == 10 && this.game.player.kills == 1) {
            // bonusTimer % 4 of 0, 1, 2, 3 selects source x 0, 30, 60, 30, so the bubble animates
            // forward then back.
            if (this.bonusTimer % 4 == 0) {
                Renderer.drawRegion(this.game.originX + 250, this.game.originY + 52 + n, this.game.bubbleImages[13], 0, 0, 30, 30);
            }
            else if (this.bonusTimer % 4 == 1 || this.bonusTimer % 4 == 3) {
                Renderer.drawRegion(this.game.originX + 250, this.game.originY + 52 + n, this.game.bubbleImages[13], 30, 0, 30, 30);
            }
            else if (this.bonusTimer % 4 == 2) {
                Renderer.drawRegion(this.game.originX + 250, this.game.originY + 52 + n, this.game.bubbleImages[13], 60, 0, 30, 30);
            }
            // The top layer at source x 90 drops one pixel on even ticks, giving a small bob over
            // the animated frame.
            if (this.bonusTimer % 2 == 0) {
                Renderer.drawRegion(this.game.originX + 250, this.game.originY + 53 + n, this.game.bubbleImages[13], 90, 0, 30, 30);
            }
            else {
                Renderer.drawRegion(this.game.originX + 250, this.game.originY + 52 + n, this.game.bubbleImages[13], 90, 0, 30, 30);
            }
        }
        else if (this.game.player4.lives[3] == 14 && this.game.menuState == 1) {
            // Only the first slot in state 2 matters; the method returns after drawing it, so at
            // most one bubble is drawn.
            for (int i = 0; i < 9; ++i) {
                if (this.slots[i].state == 2) {
                    if (this.bonusTimer % 4 == 0) {
                        Renderer.drawRegion(this.game.originX + 250 + n2, this.game.originY + 71 + n, this.game.bubbleImages[13], 0, 0, 30, 30);
                    }
                    else if (this.bonusTimer % 4 == 1 || this.bonusTimer % 4 == 3) {
                        Renderer.drawRegion(this.game.originX + 250 + n2, this.game.originY + 71 + n, this.game.bubbleImages[13], 30, 0, 30, 30);
                    }
                    else if (this.bonusTimer % 4 == 2) {
                        Renderer.drawRegion(this.game.originX + 250 + n2, this.game.originY + 71 + n, this.game.bubbleImages[13], 60, 0, 30, 30);
                    }
                    if (this.bonusTimer % 2 == 0) {
                        Renderer.drawRegion(this.game.originX + 250 + n2, this.game.originY + 72 + n, this.game.bubbleImages[13], 90, 0, 30, 30);
                        return;
                    }
                    Renderer.drawRegion(this.game.originX + 250 + n2, this.game.originY + 71 + n, this.game.bubbleImages[13], 90, 0, 30, 30);
                    return;
                }
            }
        }
        else if ((this.game.menuState == 0 || this.game.menuState == 2)) {
            // Stages 11 and 12 show the bubble only while some cell in the active rows has state 1
            // or 6.
            if (this.game.player4.lives[3] == 11 || this.game.player4.lives[3] == 12) {
                // The row count comes from the spawn table at the cursor's cell coordinates; both
                // loops stop at the first match.
                for (int j = 0; j < this.game.spawnTable[this.state.cell[0]][this.state.cell[1]][0]; ++j) {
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
            // Stage 13 shows the bubble whenever clock progress is still below 7, regardless of
            // the cells.
            if (this.game.player4.lives[3] == 13 && this.stats.progress < 7) {
                num = 1;
            }
            // Nothing is drawn unless one of the checks above set the flag.
            if (num != 1) {
                return;
            }
            if (this.bonusTimer % 4 == 0) {
                Renderer.drawRegion(this.game.originX + 250 + n2, this.game.originY + 40 + n, this.game.bubbleImages[13], 0, 0, 30, 30);
            }
            else if (this.bonusTimer % 4 == 1 || this.bonusTimer % 4 == 3) {
                Renderer.drawRegion(this.game.originX + 250 + n2, this.game.originY + 40 + n, this.game.bubbleImages[13], 30, 0, 30, 30);
            }
            else if (this.bonusTimer % 4 == 2) {
                Renderer.drawRegion(this.game.originX + 250 + n2, this.game.originY + 40 + n, this.game.bubbleImages[13], 60, 0, 30, 30);
            }
            if (this.bonusTimer % 2 == 0) {
                Renderer.drawRegion(this.game.originX + 250 + n2, this.game.originY + 41 + n, this.game.bubbleImages[13], 90, 0, 30, 30);
            }
            else {
                Renderer.drawRegion(this.game.originX + 250 + n2, this.game.originY + 40 + n, this.game.bubbleImages[13], 90, 0, 30, 30);
            }
        }
    }
    
    // Draws the fixed decoration sprites placed for levels 16 to 20
    void drawLevelSprites() {
        // frame2 of the canvas selects the layout; only values 16 to 20 draw anything.
        int level = this.game.frame2;
        int y_offset = 160;
        if (level % 2 == 0) {
            y_offset = 160;
        }
        else {
            y_offset = 155;
        }
        int xoff = 50 + level * 14;
        // Folds lives[3] of 10..19 into 0..4 for cornerOffsets. Example: 13 gives 3 (width 39) and
        // 17 gives 7, then 2 (width 40). Values below 10 or above 19 index outside the table.
        int idx = this.game.player4.lives[3] - 10;
        if (idx > 4) {
            idx -= 5;
        }
        // Both offsets are zero, so every sprite is placed at its listed coordinates from the
        // origin.
        int n = 0;
        int n2 = 0;
        // Each level places a fixed set of bubbleImages 10, 11 and 12 at hand-set coordinates; the
        // fifth argument, 0 to 3, varies per placement. Level 16 places seven sprites and levels
        // 17 to 20 eleven each.
        if (level == 16) {
          Renderer.drawRotated(this.game.originX + 123 + n2, this.game.originY + 119 + n, this.game.bubbleImages[12], 0, 1, 0, 0);
          Renderer.drawRotated(this.game.originX + 156 + n2, this.game.originY + 127 + n, this.game.bubbleImages[12], 0, 3, 0, 0);
          Renderer.drawRotated(this.game.originX + 123 + n2, this.game.originY + 107 + n, this.game.bubbleImages[10], 0, 0, 0, 0);
          Renderer.drawRotated(this.game.originX + 139 + n2, this.game.originY + 157 + n, this.game.bubbleImages[10], 0, 0, 0, 0);
          Renderer.drawRotated(this.game.originX + 163 + n2, this.game.originY + 106 + n, this.game.bubbleImages[10], 0, 1, 0, 0);
          Renderer.drawRotated(this.game.originX + 140 + n2, this.game.originY + 93  + n, this.game.bubbleImages[11], 0, 3, 0, 0);
          Renderer.drawRotated(this.game.originX + 154 + n2, this.game.originY + 161 + n, this.game.bubbleImages[11], 0, 0, 0, 0);
        }
        else if (level == 17) {
            Renderer.drawRotated(this.game.originX +  84 + n2, this.game.originY + 103 + n, this.game.bubbleImages[12], 0, 2, 0, 0);
            Renderer.drawRotated(this.game.originX + 168 + n2, this.game.originY + 137 + n, this.game.bubbleImages[12], 0, 2, 0, 0);
            Renderer.drawRotated(this.game.originX +  95 + n2, this.game.originY + 149 + n, this.game.bubbleImages[10], 0, 1, 0, 0);
            Renderer.drawRotated(this.game.originX + 189 + n2, this.game.originY +  94 + n, this.game.bubbleImages[10], 0, 3, 0, 0);
            Renderer.drawRotated(this.game.originX + 173 + n2, this.game.originY + 178 + n, this.game.bubbleImages[10], 0, 2, 0, 0);
            Renderer.drawRotated(this.game.originX + 115 + n2, this.game.originY +  81 + n, this.game.bubbleImages[11], 0, 2, 0, 0);
            Renderer.drawRotated(this.game.originX + 210 + n2, this.game.originY + 159 + n, this.game.bubbleImages[11], 0, 3, 0, 0);
            Renderer.drawRotated(this.game.originX + 181 + n2, this.game.originY +  44 + n, this.game.bubbleImages[12], 0, 0, 0, 0);
            Renderer.drawRotated(this.game.originX + 138 + n2, this.game.originY + 146 + n, this.game.bubbleImages[10], 0, 3, 0, 0);
            Renderer.drawRotated(this.game.originX + 137 + n2, this.game.originY + 171 + n, this.game.bubbleImages[11], 0, 1, 0, 0);
            Renderer.drawRotated(this.game.originX + 140 + n2, this.game.originY +  58 + n, this.game.bubbleImages[11], 0, 2, 0, 0);
        }
        else if (level == 18) {
            Renderer.drawRotated(this.game.originX +  77 + n2, this.game.originY + 97 + n, this.game.bubbleImages[12], 0, 3, 0, 0);
            Renderer.drawRotated(this.game.originX + 186 + n2, this.game.originY + 129 + n, this.game.bubbleImages[12], 0, 1, 0, 0);
            Renderer.drawRotated(this.game.originX +  85 + n2, this.game.originY + 135 + n, this.game.bubbleImages[10], 0, 2, 0, 0);
            Renderer.drawRotated(this.game.originX + 205 + n2, this.game.originY +  70 + n, this.game.bubbleImages[10], 0, 2, 0, 0);
            Renderer.drawRotated(this.game.originX + 180 + n2, this.game.originY + 173 + n, this.game.bubbleImages[10], 0, 3, 0, 0);
            Renderer.drawRotated(this.game.originX +  84 + n2, this.game.originY +  57 + n, this.game.bubbleImages[11], 0, 1, 0, 0);
            Renderer.drawRotated(this.game.originX + 218 + n2, this.game.originY + 170 + n, this.game.bubbleImages[11], 0, 2, 0, 0);
            Renderer.drawRotated(this.game.originX + 181 + n2, this.game.originY +  44 + n, this.game.bubbleImages[12], 0, 1, 0, 0);
            Renderer.drawRotated(this.game.originX + 122 + n2, this.game.originY + 156 + n, this.game.bubbleImages[10], 0, 2, 0, 0);
            Renderer.drawRotated(this.game.originX + 119 + n2, this.game.originY + 189 + n, this.game.bubbleImages[11], 0, 2, 0, 0);
            Renderer.drawRotated(this.game.originX + 125 + n2, this.game.originY +  41 + n, this.game.bubbleImages[11], 0, 3, 0, 0);
        }
        else if (level == 19) {
            Renderer.drawRotated(this.game.originX +  52 + n2, this.game.originY + 120 + n, this.game.bubbleImages[12], 0, 0, 0, 0);
            Renderer.drawRotated(this.game.originX + 203 + n2, this.game.originY + 144 + n, this.game.bubbleImages[12], 0, 0, 0, 0);
            Renderer.drawRotated(this.game.originX +  69 + n2, this.game.originY + 158 + n, this.game.bubbleImages[10], 0, 3, 0, 0);
            Renderer.drawRotated(this.game.originX + 225 + n2, this.game.originY +  90 + n, this.game.bubbleImages[10], 0, 1, 0, 0);
            Renderer.drawRotated(this.game.originX + 183 + n2, this.game.originY + 180 + n, this.game.bubbleImages[10], 0, 0, 0, 0);
            Renderer.drawRotated(this.game.originX +  59 + n2, this.game.originY +  83 + n, this.game.bubbleImages[11], 0, 0, 0, 0);
            Renderer.drawRotated(this.game.originX + 223 + n2, this.game.originY + 186 + n, this.game.bubbleImages[11], 0, 1, 0, 0);
            Renderer.drawRotated(this.game.originX + 199 + n2, this.game.originY +  54 + n, this.game.bubbleImages[12], 0, 2, 0, 0);
            Renderer.drawRotated(this.game.originX + 113 + n2, this.game.originY + 179 + n, this.game.bubbleImages[10], 0, 1, 0, 0);
            Renderer.drawRotated(this.game.originX + 103 + n2, this.game.originY + 219 + n, this.game.bubbleImages[11], 0, 3, 0, 0);
            Renderer.drawRotated(this.game.originX +  97 + n2, this.game.originY +  56 + n, this.game.bubbleImages[11], 0, 2, 0, 0);
        }
        else if (level == 20) {
            Renderer.drawRotated(this.game.originX +  20 + n2, this.game.originY + 166 + n, this.game.bubbleImages[12], 0, 1, 0, 0);
            Renderer.drawRotated(this.game.originX + 235 + n2, this.game.originY + 175 + n, this.game.bubbleImages[12], 0, 3, 0, 0);
            Renderer.drawRotated(this.game.originX +  29 + n2, this.game.originY + 200 + n, this.game.bubbleImages[10], 0, 0, 0, 0);
            Renderer.drawRotated(this.game.originX + 249 + n2, this.game.originY + 113 + n, this.game.bubbleImages[10], 0, 0, 0, 0);
            Renderer.drawRotated(this.game.originX + 199 + n2, this.game.originY + 205 + n, this.game.bubbleImages[10], 0, 1, 0, 0);
            Renderer.drawRotated(this.game.originX +  19 + n2, this.game.originY + 120 + n, this.game.bubbleImages[11], 0, 3, 0, 0);
            Renderer.drawRotated(this.game.originX + 248 + n2, this.game.originY + 223 + n, this.game.bubbleImages[11], 0, 0, 0, 0);
            Renderer.drawRotated(this.game.originX + 246 + n2, this.game.originY +  87 + n, this.game.bubbleImages[12], 0, 3, 0, 0);
            Renderer.drawRotated(this.game.originX + 101 + n2, this.game.originY + 207 + n, this.game.bubbleImages[10], 0, 0, 0, 0);
            // The one clipped sprite: its width comes from cornerOffsets[idx][0] with a height of
            // 23, so only this placement depends on lives[3].
            Renderer.drawRotatedClip(this.game.originX +  80 + n2, this.game.originY + 244 + n, this.game.bubbleImages[11], 0, 0, cornerOffsets[idx][0], 23, 0, 0, 0, 0 + n);
            Renderer.drawRotated(this.game.originX +  78 + n2, this.game.originY +  93 + n, this.game.bubbleImages[11], 0, 1, 0, 0);
        }
    }
}
