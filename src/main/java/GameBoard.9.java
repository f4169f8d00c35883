import javax.microedition.lcdui.Image;

/**
 * Draws the portrait panel for the selected cell. The 24-entry tables are indexed by a cell's
 * kind, so kind must be 0 to 23.
 */
public class GameBoard {
	    GameCanvas game;
	    /**
	     * A zero means the kind's image is drawn whole. A nonzero entry is the width of its first
	     * frame in a horizontal strip.
	     */
	    int[] altSpriteA =         {0, 0, 0, 0, 0, 39, 42, 0, 0, 0, 0, 46, 0, 52, 42, 0, 51, 33, 0, 0, 0, 42, 41, 52};
	    int[] cardAnchorX =        {7, 10, 1, 17, 12, 13, -5, 11, 10, 1, 5, 8, 15, 23, 5, 12, 11, 9, 17, 12, -1, 7, 9, 7};
	    int[] cardAnchorY =        {30, 35, 37, 29, 30, 34, 36, 40, 35, 37, 38, 38, 38, 39, 35, 34, 42, 34, 29, 30, 36, 36, 39, 31};
	    int[] badgeAnchorX =       {-3, 3, -8, 4, 4, 4, -20, 1, 3, -8, -8, 7, 3, 5, -2, 5, -3, 3, 4, 4, -13, 4, 1, -12};
	    int[] badgeAnchorY =       {16, 24, 29, 10, 18, 14, 25, 21, 24, 29, 27, 31, 24, 31, 34, 22, 22, 22, 10, 18, 26, 22, 23, 8};
	    /**
	     * The badge is read as the second frame of its sheet, starting at x = badgeWidth.
	     */
	    int[] badgeWidth =         {27, 26, 24, 26, 25, 25, 26, 24, 26, 24, 25, 44, 29, 34, 30, 26, 25, 26, 26, 25, 24, 30, 27, 22};
	    /**
	     * Passed as the height of the badge frame.
	     */
	    int[] spriteIds =          {26, 30, 31, 18, 27, 19, 30, 25, 30, 31, 30, 27, 34, 33, 35, 28, 25, 22, 18, 27, 31, 30, 27, 14};
	    Cursor state = new Cursor();
		Cell[][] cells = new Cell[3][12];
	    boolean finished;
	    int frame;
	    /**
	     * A kind's body image is at 24 + kind * 2 and its badge sheet at 25 + kind * 2 (kind 23
	     * uses 70 and 71). Slots 73 and 74 hold the effect strips.
	     */
	    Image[] cardImages = new Image[76];
	    Image[] iconImages = new Image[23];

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
	        // The portrait is centred on this point by subtracting half the sprite size.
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
	        // Nothing is drawn unless the cursor is active. position[0] must be below 3 and
	        // position[1] below 12.
	        if (state.active != 0) {
	            int kind = cells[state.position[0]][state.position[1]].kind;
	            // 1: attack below hits, 0/2/3: growing margin of attack over hits
	            int damageLevel = 0;
	            if (cells[state.position[0]][state.position[1]].attack < cells[state.position[0]][state.position[1]].hits) {
	                damageLevel = 1;
	            } else if (cells[state.position[0]][state.position[1]].attack - cells[state.position[0]][state.position[1]].hits < 66) {
	                damageLevel = 0;
	            } else if (cells[state.position[0]][state.position[1]].attack - cells[state.position[0]][state.position[1]].hits < 132) {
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
	            // Kind 17 has a strip width of 33. Level 3 shows its second frame instead of
	            // adding a badge.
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
	                        // Badge top-left is the sprite top-left plus cardAnchor minus
	                        // badgeAnchor. For kind 0 that is (7 + 3, 30 - 16) = (10, 14).
	                        Painter.drawRegion((portraitX - spriteWidth / 2 + cardAnchorX[kind]) - badgeAnchorX[kind], (portraitY - spriteHeight / 2 + cardAnchorY[kind]) - badgeAnchorY[kind], cardImages[25 + kind * 2], badgeWidth[kind], 0, badgeWidth[kind], spriteIds[kind]);
	                    }
	                }
	            }
	            if (cells[state.position[0]][state.position[1]].state != 5) {
	                if (damageLevel == 2) {
	                    // A 16x16 frame centred on the sprite's upper-left quarter point. An odd
	                    // attack selects the second frame.
	                    Painter.drawRegion((portraitX - spriteWidth / 2 + spriteWidth / 4) - 8, (portraitY - spriteHeight / 2 + spriteHeight / 4) - 8, cardImages[74], (cells[state.position[0]][state.position[1]].attack % 2) * 16, 0, 16, 16);
	                } else if (damageLevel == 3) {
	                    // A 54x22 frame straddling the sprite's top edge, 11 pixels above it.
	                    Painter.drawRegion((portraitX - spriteWidth / 2 + spriteWidth / 2 - 29) + 5, (portraitY - spriteHeight / 2) - 11, cardImages[73], (cells[state.position[0]][state.position[1]].attack % 2) * 54, 0, 54, 22);
	                }
	            }
	            Painter.drawImage(iconImages[6], gaugeX, gaugeY);
	            // gauge fill, drawn bottom-up, 30 pixels for a margin of 200
	            int gaugeLength = 30 * (cells[state.position[0]][state.position[1]].attack - cells[state.position[0]][state.position[1]].hits) / 200;
	            for (int step = 0; step < gaugeLength; step++) {
	                Painter.drawImage(iconImages[8], gaugeX + 2, gaugeY + 1 + 30 - step);
	            }

	            // Only even lengths above 24 get the outline and the second row pass, drawn one
	            // pixel lower. Margin 174 (length 26) qualifies; 180 (length 27) does not.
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
	            // attack < 3 and attack > 2 cover every value, so a state-5 cell is always redrawn
	            // over the portrait above. The low-attack case shows the second frame for every
	            // kind.
	            if (cells[state.position[0]][state.position[1]].state == 5 && cells[state.position[0]][state.position[1]].attack < 3) {
	                if (kind == 17) {
	                    Painter.drawRegion(portraitX - finalWidth / 2, portraitY - finalHeight / 2, cardImages[24 + kind * 2], finalWidth, 0, finalWidth, finalHeight);
	                } else {
	                    Painter.drawRegion(portraitX - finalWidth / 2, portraitY - finalHeight / 2, cardImages[24 + kind * 2], finalWidth, 0, finalWidth, finalHeight);
	                }
	            } else if (cells[state.position[0]][state.position[1]].state == 5 && cells[state.position[0]][state.position[1]].attack > 2) {
	                if (kind == 17) {
	                    Painter.drawRegion(portraitX - finalWidth / 2, portraitY - finalHeight / 2, cardImages[24 + kind * 2], finalWidth, 0, finalWidth, finalHeight);
	                } else {
	                    if (altSpriteA[kind] > 0) {
	                        Painter.drawRegion(portraitX - finalWidth / 2, portraitY - finalHeight / 2, cardImages[24 + kind * 2], 0, 0, finalWidth, finalHeight);
	                    } else {
	                        Painter.drawImage(cardImages[24 + kind * 2], portraitX - finalWidth / 2, portraitY - finalHeight / 2);
	                    }
	                    // Adds the level-3 badge whatever the damage level.
	                    Painter.drawRegion((portraitX - finalWidth / 2 + cardAnchorX[kind]) - badgeAnchorX[kind], (portraitY - finalHeight / 2 + cardAnchorY[kind]) - badgeAnchorY[kind], cardImages[25 + kind * 2], badgeWidth[kind], 0, badgeWidth[kind], spriteIds[kind]);
	                }
	            }
	        }
	    }

}
