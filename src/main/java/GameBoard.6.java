import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * Runs the timed item-effect animation and its settlement, a few overlay screens, and a key
 * handler that adjusts game settings.
 */
public class GameBoard {
	GameCanvas game;
	
	int[] cardOffsetX = { 26, 26, 36, 21, 24, 24, 46, 26, 26, 36, 36, 28, 26, 27, 29, 24, 31, 25, 21, 24, 38, 27, 25, 38 };
	int[] colOffsets = { 40, 36, 49, 33, 33, 34, 56, 36, 36, 49, 46, 43, 39, 38, 43, 37, 43, 38, 33, 33, 48, 39, 35, 47 };
	int[] altIndex = { 0, 0, 0, 0, 0, 41, 42, 0, 0, 0, 0, 43, 0, 41, 43, 0, 45, 38, 0, 0, 0, 48, 47, 38 };
	int[] cardAnchorX = { 7, 10, 1, 17, 12, 13, -5, 11, 10, 1, 5, 8, 15, 23, 5, 12, 11, 9, 17, 12, -1, 7, 9, 7 };
	int[] frameCodes = { 61, 61, 61, 60, 60, 60 };
	/**
	 * Rows are the effect style 0-4 computed in drawScene; columns 0-3 hold the width used to
	 * centre bubbleImages 0-3, and bodySizes holds the matching heights.
	 */
	int[][] bodyBounds = { { 92, 77, 102, 77 }, { 103, 101, 105, 104 }, { 93, 85, 98, 79 }, { 103, 103, 102, 80 },{ 92, 74, 92, 74 } };
	int[][] bodySizes = { { 100, 100, 100, 100 }, { 116, 116, 119, 119 }, { 101, 101, 102, 102 }, { 109, 109, 106, 106 },{ 104, 104, 108, 108 } };
	
	/**
	 * Per style, the x and y offsets of bubbleImages 4 from the fixed centre, drawn after frame
	 * 14.
	 */
	int[][] labelOffsets = { { 12, 23 }, { 3, 36 }, { 4, 21 }, { 6, 29 }, { 9, 29 } };
	/**
	 * Columns 0-4 are x offsets for bubbleImages 5-9; cellOffsets holds the matching y offsets,
	 * both relative to the fixed centre.
	 */
	int[][] cellInfo = { { 45, 51, 9, 9, 52 }, { 54, 22, 0, 1, 58 }, { 47, 41, 8, 10, 52 },{ 55, 43, 5, 6, 54 }, { 52, 61, 7, 7, 10 } };
	int[][] cellOffsets = { { 21, 45, 44, 5, 6 }, { 50, 57, 58, 24, 21 }, { 11, 41, 42, 0, 4 }, { 38, 50, 50, 18, 7 }, { 7, 52, 52, 41, -2 }};
	/**
	 * Clip width and height for the scattered bubbleImages 10, with cornerOffsets for 11 and
	 * menuRanges for 12. Only row 4 is read, because the scatter frames are drawn only for style
	 * 4.
	 */
	int[][] hatOffsets = { { 29, 24 }, { 38, 37 }, { 34, 29 }, { 33, 32 }, { 37, 43 } };
	int[][] cornerOffsets = { { 41, 35 }, { 43, 42 }, { 40, 34 }, { 39, 39 }, { 41, 47 } };
	int[][] menuRanges = { { 46, 37 }, { 57, 55 }, { 51, 44 }, { 49, 48 }, { 50, 57 } };
	
    Cursor state = new Cursor();

    /**
     * The loops below walk exactly 3 x 12 cells and 9 slots, so resizing these means changing
     * those bounds too.
     */
    Cell[][] cells = new Cell[3][12];      
    Cell[] slots = new Cell[9];			
    int activeCount;		
    boolean finished;		
    
    int frame;
    int anchor;				
    
    int itemCount;
      
	Image[] cellImages = new Image[12];
	Image[] iconImages = new Image[23];
	Image[] bars = new Image[8];
    
    /**
     * Style 4 reads drinkTable[kind + aValue * 8][0], so kind + aValue * 8 must stay below 25;
     * kind 3 with aValue 2 gives row 19.
     */
    int[][] drinkTable = new int[25][3];
    int[] baseValues = { 0, 10, 10, 50, 10, 10, 10, 30, 30, 30, 10, 30, 30, 30, 30, 50, 30, 50 };
    
    class Cell
    {
    	int kind;
    	int state;
    	int[] position = new int[2];
    	int progress;
    	int attack;
    	int fromCol;
    	int byteValue;
    	int delay;
    	int aValue;
    	
    	/**
    	 * progress is not cleared here; callers that need it zeroed must set it themselves.
    	 */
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
    	 * Copies element by element into this cell's own position array, so the two cells never
    	 * share it. progress is again left unchanged.
    	 */
    	public void copyFrom(Cell other)
    	{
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
		// Only lives[3] values 10-19 yield a style 0-4, the rows the offset tables hold: 10-14 map
		// directly and 15-19 fold down by 5, so 17 gives 2.
		int aStyle = this.game.player4.lives[3] - 10;
		if (aStyle > 4) {
			aStyle -= 5;
		}
		int aItem = 0;
		int aColor = 0;
		this.game.frame2++;
		//动画结束后按类型结算效果
		if (this.game.frame2 >= 21){
			if (aStyle == 0){
				this.game.cellIndex++;
				this.game.frame2 = -1;
			} else if (aStyle == 1) {
				for (int a1 = 0; a1 < 3; a1++) {
					for (int a3 = 0; a3 < 12; a3++) {
						// Only cells in state 1 or 6 are affected. kind, position and byteValue
						// survive here, unlike in Cell.reset.
						if ((this.cells[a1][a3].state == 1) || (this.cells[a1][a3].state == 6)) {
							this.cells[a1][a3].state = 0;
							this.cells[a1][a3].aValue = 0;
							this.cells[a1][a3].progress = 0;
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
							// Completes progress and raises aValue to at least attack, never
							// lowering it.
							this.cells[a1][a3].progress = 100;
							if (this.cells[a1][a3].aValue < this.cells[a1][a3].attack){
								this.cells[a1][a3].aValue = this.cells[a1][a3].attack;
							}
						}	
					}
				}
			} else if (aStyle == 3) {
				this.anchor += 10;
				// Mode 3 is kept by the check that sets every other mode to 2.
				this.state.mode = 3;
			} else if (aStyle == 4) {
				for (int a2 = 0; a2 < 9; a2++) {
					if (this.slots[a2].state == 2) {
						this.slots[a2].byteValue = this.drinkTable[this.slots[a2].kind + this.slots[a2].aValue * 8][0];
					}
				}
			}
			// After style 4, menuState is 1. Otherwise it is 0 when game.alive is 0 and 2 when it
			// is not.
			if (aStyle == 4) {
				this.game.menuState = 1;
			} else if (this.game.alive == 0) {
				this.game.menuState = 0;
			} else {
				this.game.menuState = 2;
			}
			this.game.clearImages(this.game.bubbleImages, 14);
			if (this.state.mode != 3){
				this.state.mode = 2;
			}
			// A count of -1 returns before any decrement, so that item is never used up or
			// removed.
			if (this.game.itemCounts[this.game.player4.count[3]] == -1){
				return;
			}
			//道具用完后从列表中移除
			if (--this.game.itemCounts[this.game.player4.count[3]] < 1){
				// tmp keeps the removed item's list position. tmpIds aliases player4.lives, so the
				// next two lines also clear lives[3].
				int tmp = this.game.player4.count[3];
				int[] tmpIds = this.game.player4.lives;
				this.game.player4.count[3] = -1;
				tmpIds[3] = -1;
				// Selections 3 and 4 that point past the removed position move down by one. This
				// applies to player4 and to every slots2 entry whose index is above 0, so they
				// still name the same items after compaction.
				int a = 3;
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
				// itemCounts[tmp] was already below 1 after the first decrement, so this branch
				// runs whenever removal starts.
				if (--this.game.itemCounts[tmp] < 1){
					this.game.slotIds[tmp] = -1;
					this.game.itemCounts[tmp] = -1;
					// Shifts slotIds and itemCounts left from tmp, writing -1 into each vacated
					// place. It stops at the first -1 or at position 49, so both arrays need at
					// least 50 entries.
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
     * Draws one frame of the effect and then advances it. The frame is read before advanceStage
     * increments it.
     */
    void drawScene()
    {
    	int aFrame2 = this.game.frame2;
    	// Mode 1 is a silent lead-in: it counts frame2 past 8, restarts it at 0 in mode 2, and
    	// draws nothing.
    	if (this.state.mode == 1) {
    		this.game.frame2++;
    		if (this.game.frame2 > 8) {
    			this.game.frame2 = 0;
    			this.state.mode = 2;
    		}
    		return;
    	}
    	
    	int aItem2 = this.game.player4.lives[3] - 10;
    	if (aItem2 > 4) {
    		aItem2 -= 5;
    	}
    	int aState2 = 0;
    	// Even frames sit at y 160 and odd frames at 155, which makes the body bob.
    	if ((aFrame2 % 2) == 0){
    		aState2 =160;
    	}
    	else {
    		aState2 =155;
    	}
    	// Frames 0-7 slide right 14 px per frame, so frame 0 is at x 50 and frame 7 at 148. From
    	// frame 8 on, the body stays at x 160.
    	int aAnchor2 = 50 + aFrame2 * 14;
    	int y4 = 0;
    	int x4 = 0;
    	
    	// Subtracting half of the table width and height centres each image on its anchor.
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
    	// Style 4 scatters pieces over frames 16-20 instead of calling drawLevelSprites, placing
    	// them further out each frame.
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
    	// Advancing only after drawing keeps aFrame2 in step with the frame just shown.
    	advanceStage();
    }
    
    void drawServiceMessages()
    {
    	Painter.darkenRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight, 5);
    	this.game.drawFrame();
    	
    	// Centres the character image on x 214 using its own width.
    	Painter.drawRegion(this.game.originX + 214 - this.game.widths2[this.game.player4.gold]/2 , this.game.originY + 78, this.game.characterImages[this.game.player4.gold], 0, 0, this.game.widths2[this.game.player4.gold], this.game.heights2[this.game.player4.gold]);
    	
    	// characterImages[38] is a strip of 40 px rows, one per gold value. iconImages[10] has 13
    	// px rows indexed by player4.index minus 1, so index 3 reads from y 26.
    	Painter.drawRegion(this.game.originX + 46, this.game.originY + 190, this.game.characterImages[38], 0, this.game.player4.gold * 40, 79, 40);
    	
    	Painter.drawRegion(this.game.originX + 152, this.game.originY + 202, this.game.iconImages[10], 0, (this.game.player4.index - 1) * 13, 96, 13);
    	
    	// Two notice lines: drink service ends, and food service begins.
    	Rng.drawString("结束提供饮料服务.", this.game.originX + 51, this.game.originY + 223, 1);
    	Rng.drawString("开始提供食品服务.", this.game.originX + 51, this.game.originY + 237, 1);
    }
    
    /**
     * index selects the overlay: below 16 a dimmed panel, from 16 on a banner with a blinking
     * image.
     */
    void drawBackground(int index)
    {
    	int x3 = 0;
        int y3 = 0;
        if (index < 16) {
        	Painter.darkenScreen(16);
        	// Indexes 0 and 1 draw only the dimming. 2-5 show the left 172 px half of the panel
        	// image and 6-15 the right half.
        	if ((index == 2) || (index == 3) || (index == 4) || (index == 5)){
            	Painter.drawRegion(this.game.originX + 73 + x3, this.game.originY + 86 + y3, this.game.gameOverImages[0], 0, 0, 172, 128);
            }
            else if (index > 4){
            	Painter.drawRegion(this.game.originX + 73 + x3, this.game.originY + 86 + y3, this.game.gameOverImages[0], 172, 0, 172, 128);
            }
        } else {
            Painter.darkenRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight, 16);
            // An odd index shows the top 35 px row of the banner, an even index the bottom row.
            if (index % 2 != 0) {
            	Painter.drawRegion(this.game.originX + 72 + x3, this.game.originY + 118 + y3, this.game.gameOverImages[1], 0, 0, 176, 35);
            }
            else{
            	Painter.drawRegion(this.game.originX + 72 + x3, this.game.originY + 118 + y3, this.game.gameOverImages[1], 0, 35, 176, 35);
            }
            // The image shows for two steps out of four: 16 and 17 shown, 18 and 19 hidden.
            if ((index % 4) < 2){
            	Painter.drawImage(this.game.gameOverImages[2], this.game.originX + 99 + x3, this.game.originY + 229 + y3);
            }
        }
    }
    
    void drawStatusBar() {
        // 16777215 is 0xFFFFFF, white.
        Painter.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight, 16777215);
        this.game.drawFrame();
        this.game.drawSlotTimed(this.game.settings[0].slots, this.game.settings[0].choices, this.game.settings[0].maxHealth, this.game.settings[0].index, this.game.settings[0].shield, this.game.settings[0].score, this.game.settings[1].slots, this.game.settings[1].choices, this.game.settings[1].maxHealth, this.game.settings[1].index, this.game.settings[1].shield, this.game.settings[1].score);
    }
    
    //处理键盘输入
    void handleKey2(int kcode) {
		// Each key adjusts one setting within a clamp: settings slots 0-14, settings[1].maxHealth
		// 0-10, player4.index 0-10. Keys 7 and 9 toggle an index between 0 and 1.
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
		// Copies state.values into the slots, then clears game.alive before resetGame(-5). With
		// alive at 0, advanceStage later picks menuState 0.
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
}
