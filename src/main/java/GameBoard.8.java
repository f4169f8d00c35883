import javax.microedition.lcdui.Image;

/**
 * Paints one row of the board: the 12 cells of cells[activeRow], laid out as two grids of 2 rows
 * by 3 columns, the second drawn 113 pixels below the first. It relies on the per-kind tables
 * below.
 */
public class GameBoard {

	GameCanvas game;

	/**
	 * The 24-entry tables are indexed by cell kind, so kind must be 0..23. cardOffsetX and
	 * cardOffsetY place the base image cardImages[kind] from the cell origin.
	 */
	int[] cardOffsetX = {26, 26, 36, 21, 24, 24, 46, 26, 26, 36, 36, 28, 26, 27, 29, 24, 31, 25, 21, 24, 38, 27, 25, 38};

	int[] cardOffsetY = {5, 4, 2, 10, 7, 4, 3, 4, 4, 2, 0, 4, 6, 1, 1, 5, 2, 1, 10, 7, 3, 8, 5, 5};

	/**
	 * A non-zero altSpriteA marks the body image cardImages[kind * 2 + 24] as a horizontal strip
	 * of frames that wide. altIndex is then the frame height.
	 */
	int[] altSpriteA = {0, 0, 0, 0, 0, 39, 42, 0, 0, 0, 0, 46, 0, 52, 42, 0, 51, 33, 0, 0, 0, 42, 41, 52};

	int[] altIndex = {0, 0, 0, 0, 0, 41, 42, 0, 0, 0, 0, 43, 0, 41, 43, 0, 45, 38, 0, 0, 0, 48, 47, 38};

	/**
	 * Subtracted from the base image position to place the body image.
	 */
	int[] cardAnchorX = {7, 10, 1, 17, 12, 13, -5, 11, 10, 1, 5, 8, 15, 23, 5, 12, 11, 9, 17, 12, -1, 7, 9, 7};

	int[] cardAnchorY = {30, 35, 37, 29, 30, 34, 36, 40, 35, 37, 38, 38, 38, 39, 35, 34, 42, 34, 29, 30, 36, 36, 39, 31};

	/**
	 * Subtracted from the base image position to place the badge strip cardImages[kind * 2 + 25].
	 * badgeWidth and spriteIds give its frame width and height.
	 */
	int[] badgeAnchorX = {-3, 3, -8, 4, 4, 4, -20, 1, 3, -8, -8, 7, 3, 5, -2, 5, -3, 3, 4, 4, -13, 4, 1, -12};

	int[] badgeAnchorY = {16, 24, 29, 10, 18, 14, 25, 21, 24, 29, 27, 31, 24, 31, 34, 22, 22, 22, 10, 18, 26, 22, 23, 8};

	int[] badgeWidth = {27, 26, 24, 26, 25, 25, 26, 24, 26, 24, 25, 44, 29, 34, 30, 26, 25, 26, 26, 25, 24, 30, 27, 22};

	int[] spriteIds = {26, 30, 31, 18, 27, 19, 30, 25, 30, 31, 30, 27, 34, 33, 35, 28, 25, 22, 18, 27, 31, 30, 27, 14};

	int[][] cellLimits = {{37, 36, 36, 37, 36, 36, 38, 35, 33, 38, 35, 33}, {37, 36, 36, 37, 36, 36, 38, 35, 33, 38, 35, 33}, {37, 36, 36, 37, 36, 36, 38, 35, 33, 38, 35, 33}};

	int[][] slotDurations = {{44, 44, 44, 44, 44, 44, 46, 46, 46, 46, 46, 46}, {42, 42, 42, 43, 43, 43, 45, 45, 45, 45, 45, 45}, {44, 44, 44, 44, 44, 44, 46, 46, 46, 46, 46, 46}};

	PlayerState state = new PlayerState();

	/**
	 * activeRow picks the row to paint and must be 0..2. Within a row, cells 0..5 form the upper
	 * grid and 6..11 the lower.
	 */
	Cell[][] cells = new Cell[3][12];
	int activeRow;
	/**
	 * bonusTimer drives the backdrop scroll.
	 */
	int bonusTimer;
	int frame;

	/**
	 * Indexes 0..23 hold one base image per kind, 24..71 a body and badge pair per kind, and
	 * 72..74 the shared effects.
	 */
	Image[] cardImages = new Image[76];
	Image[] iconImages = new Image[23];
	Image[] foodImages = new Image[70];

	Image[] buttonImages = new Image[38];

	/**
	 * Clears the screen, then paints back to front: backdrop, ground strip, upper frames, upper
	 * cards, markers, pieces, lower frames, upper overlays, then the lower cards with their
	 * overlays. A layer moved in this order covers or is covered by different layers.
	 */
	void paintBoard() {
		int boardOffsetX = 0;
		// The board shifts 30 pixels right when score is 1 and 30 left when it is 3. Every board
		// element adds boardOffsetX, but the top backdrop band does not.
		if (state.score == 1) {
			boardOffsetX = 30;
		} else if (state.score == 3) {
			boardOffsetX = -30;
		}
		Rng.reset(0, 0, 0);

		Painter.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight, 0);
		int heightInnerOffset = 240;
		int boardCellWith = 78;
		int boardCellHeight = 39;
		int startX = 5;
		int startY = 66;

		int innerStartX = startX + 39;
		// With startX 5 and startY 66, this anchor is x 44, y 77 for the top-left cell.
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
		// With innerBarsX 6 and innerBarsY 63, this puts the marker at x -3, y 55.
		int letRabbitX = innerBarsX - 9;
		int letRabbitY = innerBarsY - 8;
		int playerImageX = 0;
		int playerImageY = 0;
		// scrolling backdrop, wrapped every 320 pixels
		int cycledPos = bonusTimer % 320;
		// Two regions stitch the 320-pixel band together. With bonusTimer 400, cycledPos is 80, so
		// source 80..319 goes to x 0 and source 0..79 goes to x 240. A negative bonusTimer gives a
		// negative remainder in Java, so it has to stay non-negative.
		Painter.drawRegion(0, 0 + playerImageY, iconImages[0], cycledPos, 0, 320 - cycledPos, 40);
		Painter.drawRegion(320 - cycledPos, 0 + playerImageY, iconImages[0], 0, 0, cycledPos, 40);
		Painter.drawRegion(0 + boardOffsetX, 40 + playerImageY, iconImages[0], cycledPos, 0, heightInnerOffset, 40);
		Painter.drawRegion(0 + boardOffsetX + 320 - cycledPos, 40 + playerImageY, iconImages[0], 0, 0, cycledPos - heightInnerOffset, 40);
		for (int i1 = 0; i1 < 7; i1++) {
			// Seven 36-pixel tiles cover 252 pixels of the second band.
			Painter.drawTiled(0 + boardOffsetX + i1 * 36, 40 + playerImageY, 36, 40, game.effectImages[14], 0, 0);
		}
		// The strip at y 80 depends on player4.mode[2]. A negative value draws 48 copies 5 pixels
		// apart, 240 pixels in all. Values 44 to 48 tile their own image, and all but 48 finish
		// with a partial region. Any other value draws nothing here.
		if (game.player4.mode[2] < 0) {
			for (int i1 = 0; i1 < 48; i1++) {
				Painter.drawImage(iconImages[16], 0 + boardOffsetX + i1 * 5, 80 + playerImageY);
			}
		} else if (game.player4.mode[2] == 44) {
			int i1 = 0;
			for (; i1 < 11; i1++) {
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
		for (int i1 = 0; i1 < 3; i1++) {
			// A negative mode[1] uses iconImages[2]. Otherwise 41 maps to iconImages[12], 42 to 13
			// and so on, and a value above 51 would index past the 23 images.
			if (game.player4.mode[1] < 0) {
				Painter.drawImage(iconImages[2], 0 + boardOffsetX + startX + i1 * boardCellWith, startY + playerImageY);
			} else {
				Painter.drawImage(iconImages[12 + (game.player4.mode[1] - 41)], 0 + boardOffsetX + startX + i1 * boardCellWith, startY + playerImageY);
			}
		}
		// All the Rng.nextInt(100) idle-frame draws in the cell loops come after this call. Adding
		// Rng use between here and the loops shifts which cells take the idle frame.
		Rng.reset(0, 0, 0);
		String s = "";
		// upper grid, cells 0..5
		for (int i1 = 0; i1 < 2; i1++) {
			for (int j = 0; j < 3; j++) {

				// This local state shadows the PlayerState field, which is why the slot lookup
				// further down has to say this.state. Cell states 0 and 2 always map to 0.
				// Otherwise aValue below attack gives 1, and the margin aValue - attack gives 0
				// under 66, 2 under 132 and 3 from 132 up. Example: attack 10 and aValue 100 give
				// a margin of 90, so 2.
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
				// Base image for the kind, placed by the per-kind offsets. Example: kind 0 in the
				// top-left cell with no board shift lands at x = 44 - 26 = 18 and y = 77 + 5 = 82.
				// Every later layer of this cell starts from the same x.
				Painter.drawImage(cardImages[type], 0 + boardOffsetX + innerStartX - cardOffsetX[type] + j * boardCellWith, innerStartY + i1 * boardCellHeight + cardOffsetY[type]);

				// Kind 17 changes frames of its body strip, which is 33 wide and 38 high. Frame n
				// starts at source x altSpriteA[17] * n. For state 5, the delay tests below 2 and
				// above 1 together cover every delay value.
				if (type == 17) {
					if (cells[activeRow][i1 * 3 + j].state == 5 && cells[activeRow][i1 * 3 + j].delay < 2) {
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY - cardAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 24], altSpriteA[type] * 2, 0 * 0, altSpriteA[type], altIndex[type]);
					} else if (cells[activeRow][i1 * 3 + j].state == 5 && cells[activeRow][i1 * 3 + j].delay > 1) {
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY - cardAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 24], altSpriteA[type] * 1, 0 * 0, altSpriteA[type], altIndex[type]);
					} else if (cells[activeRow][i1 * 3 + j].state == 3 || cells[activeRow][i1 * 3 + j].state == 4) {
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY - cardAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 24], 0 * 0, 0 * 0, altSpriteA[type], altIndex[type]);
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - badgeAnchorX[type] + j * boardCellWith, innerStartY - badgeAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 25], 0 * 0, 0 * 0, badgeWidth[type], spriteIds[type]);
						// The cardImages[72] marker is 39 wide and shifted left by 19, so it sits
						// centred over the body. Its two frames alternate with the parity of
						// aValue.
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + altSpriteA[type] / 2 - 19 + j * boardCellWith, innerStartY - cardAnchorY[type] - 8 + i1 * boardCellHeight, cardImages[72], cells[activeRow][i1 * 3 + j].aValue % 2 * 39, 0 * 0, 39, 16);

					} else {
						// Java stops at the first false condition, so Rng.nextInt is consumed only
						// for cells in state 0. Reordering these tests changes how many draws each
						// paint makes, and so which later cells pick the idle frame.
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
							// In the idle case kind 22 draws body frame 1 at its anchor, and every
							// other strip kind draws it one pixel lower.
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
					// Kinds with altSpriteA 0 draw the body image whole, so its full width, held
					// in hei, is what centres the marker.
					int hei = Painter.imageWidth(cardImages[type * 2 + 24]);
					Painter.imageHeight(cardImages[type * 2 + 24]);
					// State 5 picks badge frame 2 when delay is below 2 and badge frame 1
					// otherwise.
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
						// The idle case shows badge frame 2, the same frame as state 5 with a
						// short delay.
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
		// Markers and pieces come after the upper cards, so upper cards never cover them. The
		// lower frames, upper overlays and the whole lower grid are painted afterwards and can
		// cover them.
		drawMarkers();
		drawPieces();
		// The same three frames as above, 113 pixels lower, behind the lower grid.
		for (int i1 = 0; i1 < 3; i1++) {
			if (game.player4.mode[1] < 0) {
				Painter.drawImage(iconImages[2], 0 + boardOffsetX + startX + i1 * boardCellWith, startY + playerImageY + 113);
			} else {
				Painter.drawImage(iconImages[12 + (game.player4.mode[1] - 41)], 0 + boardOffsetX + startX + i1 * boardCellWith, startY + playerImageY + 113);
			}
		}
		// overlays for the upper grid
		for (int i1 = 0; i1 < 2; i1++) {
			// The upper grid paints its overlays in this second pass, so every bar, icon and
			// effect lies over all six upper cards. The lower grid paints each cell's card and
			// overlays together, so a later lower card can cover an earlier cell's overlay.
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
				if (cells[activeRow][i1 * 3 + j].state == 1 || cells[activeRow][i1 * 3 + j].state == 6) {

					// Bars and icons appear only for cell states 1 and 6 with fromCol below 9.
					// While aValue is below attack, icon 5 with the cell's label replaces the bar.
					if (cells[activeRow][i1 * 3 + j].fromCol < 9) {
						if (cells[activeRow][i1 * 3 + j].aValue < cells[activeRow][i1 * 3 + j].attack) {
							Painter.drawImage(iconImages[5], 0 + boardOffsetX + constantInnerX + j * boardCellWith, topRowY + i1 * colSliderSpacing);
							if (cells[activeRow][i1 * 3 + j].aValue % 4 >= 2) {
								// Shown only while aValue % 4 is 2 or 3, so the label blinks as
								// aValue advances. Source x steps 16 per cell index, one 16-pixel
								// label for each of the 12 cells.
								Painter.drawRegion(0 + boardOffsetX + constantInnerX + 19 + j * boardCellWith, topRowY + 12 + i1 * colSliderSpacing, iconImages[4], (i1 * 3 + j) * 16, 0 * 0, 16, 18);
							}
						} else {
							if (cells[activeRow][i1 * 3 + j].state == 6) {
								Painter.drawSprite(0 + boardOffsetX + fourthBarX + j * boardCellWith, fourthBarY + i1 * rowSliderSpacing, buttonImages[12], 10, 0 * 0, 0, 0);
								// foodImages holds 70 images, so 20 + fromCol + 8 * slots[fromCol]
								// must stay below 70, and fromCol must not be negative. Source x
								// 128 selects a region 32 wide and 35 high.
								Painter.drawRegion(0 + boardOffsetX + fourthBarImageX + j * boardCellWith, fourthBarImageY + i1 * rowSliderSpacing, foodImages[20 + cells[activeRow][i1 * 3 + j].fromCol + this.state.slots[cells[activeRow][i1 * 3 + j].fromCol] * 8], 128, 0 * 0, 32, 35);
							} else if (cells[activeRow][i1 * 3 + j].state == 1) {
								int it = 0;
								// The icon frame changes every two steps of aValue: 0 for aValue %
								// 4 of 0 or 1, and 1 otherwise.
								if (cells[activeRow][i1 * 3 + j].aValue % 4 < 2) {
									it = 0;
								} else {
									it = 1;
								}
								Painter.drawRegion(0 + boardOffsetX + innerBarsX + j * boardCellWith - 10, innerBarsY + i1 * rowSliderSpacing - 24, iconImages[15], it * 30, 0 * 0, 30, 28);
								Painter.drawRegion(0 + boardOffsetX + innerBarsX + j * boardCellWith + 1, innerBarsY + i1 * rowSliderSpacing - 14, iconImages[1], (i1 * 3 + j) * 8, 0 * 0, 8, 10);
							}
							Painter.drawImage(iconImages[6], 0 + boardOffsetX + innerBarsX + j * boardCellWith, innerBarsY + i1 * rowSliderSpacing);
							// A margin of 200 fills 30 one-pixel rows, stacked upward from
							// innerBarsY + 31. Example: a margin of 132 gives 30 * 132 / 200 = 19
							// rows. The margin is never negative in this branch because it follows
							// the aValue < attack test. Margins above 200 give more than 30 rows.
							int health = 30 * (cells[activeRow][i1 * 3 + j].aValue - cells[activeRow][i1 * 3 + j].attack) / 200;
							for (int g = 0; g < health; g++) {
								Painter.drawImage(iconImages[8], 0 + boardOffsetX + innerBarsX + 2 + j * boardCellWith, innerBarsY + 1 + 30 + i1 * rowSliderSpacing - g);
							}
							// The highlight shows only when health is over 24 and even, so it
							// follows the health value, not time. A margin of 167 is the least
							// that yields 25 rows. 26 rows get the highlight, while 25 and 27 do
							// not.
							if (24 < health && health % 2 < 1) {
								Painter.drawImage(iconImages[7], 0 + boardOffsetX + innerBarsX + j * boardCellWith - 1, innerBarsY + i1 * rowSliderSpacing - 1);
								for (int g = 0; g < health; g++) {

									Painter.drawImage(iconImages[9], 0 + boardOffsetX + innerBarsX + 2 + j * boardCellWith, innerBarsY + 2 + 30 + i1 * rowSliderSpacing - g);
								}
							}
						}
					}
				}
				// hei ends up as the body frame width: altSpriteA, or the whole image width when
				// altSpriteA is 0. wid holds the body image height.
				int hei = 0;
				if (altSpriteA[type] == 0) {
					hei = Painter.imageWidth(cardImages[type * 2 + 24]);
				} else {
					hei = altSpriteA[type];
				}
				int wid = Painter.imageHeight(cardImages[type * 2 + 24]);
				// Band 2 puts a 16 by 16 effect at a quarter of the body's width and height. Band
				// 3 puts a 54 by 22 effect about centred just above the body. Both alternate
				// frames with aValue parity.
				if (state == 2) {
					Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + hei / 4 - 8 + j * boardCellWith, innerStartY - cardAnchorY[type] + wid / 4 - 8 + i1 * boardCellHeight, cardImages[74], cells[activeRow][i1 * 3 + j].aValue % 2 * 16, 0 * 0, 16, 16);
				} else if (state == 3) {
					Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + hei / 2 - 29 + j * boardCellWith, innerStartY - cardAnchorY[type] - 11 + i1 * boardCellHeight, cardImages[73], cells[activeRow][i1 * 3 + j].aValue % 2 * 54, 0 * 0, 54, 22);
				}
				// Any positive position marks the cell with icon 22, drawn at x -3 and y 55 from
				// the cell's column and row.
				if (cells[activeRow][i1 * 3 + j].position > 0) {
					Painter.drawImage(iconImages[22], 0 + boardOffsetX + letRabbitX + j * boardCellWith, letRabbitY + i1 * rowSliderSpacing);
				}
			}
		}
		// lower grid, cells 6..11, drawn 113 pixels further down
		for (int i1 = 0; i1 < 2; i1++) {
			for (int j = 0; j < 3; j++) {

				// The lower grid uses cell index + 6 and adds 113 to every y.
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
						Painter.drawRegion(0 + boardOffsetX + innerStartX - cardOffsetX[type] - cardAnchorX[type] + j * boardCellWith, innerStartY + 113 - cardAnchorY[type] + i1 * boardCellHeight, cardImages[type * 2 + 24], altSpriteA[type] * 1, 0 * 0, altSpriteA[type], altIndex[type]);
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
				if (cells[activeRow][i1 * 3 + j + 6].state == 1 || cells[activeRow][i1 * 3 + j + 6].state == 6) {
					if (cells[activeRow][i1 * 3 + j + 6].fromCol < 9) {
						if (cells[activeRow][i1 * 3 + j + 6].aValue < cells[activeRow][i1 * 3 + j + 6].attack) {
							Painter.drawImage(iconImages[5], 0 + boardOffsetX + constantInnerX + j * boardCellWith, topRowY + i1 * colSliderSpacing + 113);
							if (cells[activeRow][i1 * 3 + j + 6].aValue % 4 < 2) {
								// Source x uses the full cell index 6..11, so these labels come
								// from the right half of the same strip.
								Painter.drawRegion(0 + boardOffsetX + constantInnerX + 19 + j * boardCellWith, topRowY + 12 + i1 * colSliderSpacing + 113, iconImages[4], (i1 * 3 + j + 6) * 16, 0 * 0, 16, 18);
							} else {
								Painter.drawRegion(0 + boardOffsetX + constantInnerX + 19 + j * boardCellWith, topRowY + 12 + i1 * colSliderSpacing + 113, iconImages[4], (i1 * 3 + j + 6) * 16, 0 * 0, 16, 18);
							}
						} else {
							if (cells[activeRow][i1 * 3 + j + 6].state == 6) {
								Painter.drawSprite(0 + boardOffsetX + fourthBarX + j * boardCellWith, fourthBarY + i1 * rowSliderSpacing + 113, buttonImages[12], 10, 0 * 0, 0, 0);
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
				if (cells[activeRow][i1 * 3 + j + 6].position > 0) {
					Painter.drawImage(iconImages[22], 0 + boardOffsetX + letRabbitX + j * boardCellWith, letRabbitY + i1 * rowSliderSpacing + 113);
				}
			}
		}

	}
}
