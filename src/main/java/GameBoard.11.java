import javax.microedition.lcdui.Image;

public class GameBoard {

    GameCanvas game;

    /**
     * Every 24-entry table here is indexed by Tile.kind, so kind must stay in 0..23. Adding a kind
     * means adding one entry at the same position in every table.
     */
    int[] cardOffsetX = { 26, 26, 36, 21, 24, 24, 46, 26, 26, 36, 36, 28, 26, 27, 29, 24, 31, 25, 21, 24, 38, 27, 25, 38 };

    int[] cardOffsetY = { 5, 4, 2, 10, 7, 4, 3, 4, 4, 2, 0, 4, 6, 1, 1, 5, 2, 1, 10, 7, 3, 8, 5, 5 };

    /**
     * A non-zero entry means cardImages[kind*2+24] is a horizontal strip of frames this wide, with
     * altIndex as the frame height. Zero means a single image drawn whole. Kind 17, for example,
     * has 33x38 frames at source x 0, 33 and 66.
     */
    int[] altSpriteA = { 0, 0, 0, 0, 0, 39, 42, 0, 0, 0, 0, 46, 0, 52, 42, 0, 51, 33, 0, 0, 0, 42, 41, 52 };

    int[] altIndex = { 0, 0, 0, 0, 0, 41, 42, 0, 0, 0, 0, 43, 0, 41, 43, 0, 45, 38, 0, 0, 0, 48, 47, 38 };

    int[] cardAnchorX = { 7, 10, 1, 17, 12, 13, -5, 11, 10, 1, 5, 8, 15, 23, 5, 12, 11, 9, 17, 12, -1, 7, 9, 7 };

    int[] cardAnchorY = { 30, 35, 37, 29, 30, 34, 36, 40, 35, 37, 38, 38, 38, 39, 35, 34, 42, 34, 29, 30, 36, 36, 39, 31 };

    int[] badgeAnchorX = { -3, 3, -8, 4, 4, 4, -20, 1, 3, -8, -8, 7, 3, 5, -2, 5, -3, 3, 4, 4, -13, 4, 1, -12 };

    int[] badgeAnchorY = { 16, 24, 29, 10, 18, 14, 25, 21, 24, 29, 27, 31, 24, 31, 34, 22, 22, 22, 10, 18, 26, 22, 23, 8 };

    /**
     * badgeWidth and spriteIds are the frame width and height in the badge strip
     * cardImages[kind*2+25]. Its frames sit at x 0, badgeWidth and 2*badgeWidth.
     */
    int[] badgeWidth = { 27, 26, 24, 26, 25, 25, 26, 24, 26, 24, 25, 44, 29, 34, 30, 26, 25, 26, 26, 25, 24, 30, 27, 22 };

    int[] spriteIds = { 26, 30, 31, 18, 27, 19, 30, 25, 30, 31, 30, 27, 34, 33, 35, 28, 25, 22, 18, 27, 31, 30, 27, 14 };

    int[] labelX = { 19, 13, 30, 15, 14, 9, 38, 14, 13, 30, 26, 33, 22, 21, 23, 13, 23, 27, 15, 14, 27, 22, 22, 28 };

    int[] deltas = { -3, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -5, -7, -3, -4, -4, -4, -4, -4, -4 };

    int[] labelWidths = { 15, 13, 11, 11, 11, 7, 9, 14, 13, 11, 12, 12, 14, 13, 13, 7, 9, 9, 11, 11, 14, 9, 10, 12 };

    /**
     * This is the source x of each kind's label in cardImages[75], read with labelWidths. Kinds 1
     * and 8, 2 and 9, 3 and 18, and 4 and 19 share a label.
     */
    int[] frameStarts = { 0, 98, 111, 211, 222, 68, 75, 84, 98, 111, 122, 134, 146, 160, 173, 186, 193, 202, 211, 222, 233, 247, 256, 266 };

    int[][] cellLimits = { { 37, 36, 36, 37, 36, 36, 38, 35, 33, 38, 35, 33 }, { 37, 36, 36, 37, 36, 36, 38, 35, 33, 38, 35, 33 }, { 37, 36, 36, 37, 36, 36, 38, 35, 33, 38, 35, 33 } };

    Cursor state = new Cursor();
    /**
     * Three sets of 12 tiles. Only the set at activeRow is drawn, and every tile in it must be
     * non-null. Indices 0..5 fill the upper half and 6..11 the lower half, three per row.
     */
    Tile[][] cards = new Tile[3][12];
    int activeRow;
    int bonusTimer;
    int frame;
    /**
     * Layout of cardImages: 0..23 hold the base sprite per kind, 24..71 hold two images per kind
     * (kind*2+24 is the body, kind*2+25 the badge), and 72..75 are shared overlays. Kind 23 uses
     * 70 and 71, so 76 entries are needed.
     */
    Image[] cardImages = new Image[76];
    Image[] iconImages = new Image[23];
    Image[] barImages = new Image[13];
    Image[] buttonImages = new Image[38];

    /**
     * Per-round counters. reset() sets every field to zero.
     */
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
            elseCount = 0;
            hintCount = 0;
            hits = aCount = byteCount = bonus = combo2 = best = rounds = action = combo = 0;
        }
    }

    /**
     * Draws the tile set at activeRow. The order is the layering. Background strips, floor and
     * upper shields come first, then the upper card sprites, then the middle layer and lower
     * shields, then the upper overlays. The lower cards with their overlays come last.
     */
    void drawBoard() {
        int deltaX = 0;

        // dir 1 shifts the board 30 px right and dir 3 shifts it 30 px left; any other value
        // leaves it in place. The topmost strip ignores this shift.
        if (state.dir == 1) {
            deltaX = 0 + 30;
        } else if (state.dir == 3) {
            deltaX = 0 - 30;
        }

        Rng.seed(0, 0, 0);
        Painter.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight, 0);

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

        // With bonusTimer >= 0, scrollX is 0..319; a negative bonusTimer gives a negative
        // remainder. The two draws split the 320-wide image at scrollX. For 100, source 100..319
        // lands at x 0 and source 0..99 at x 220.
        Painter.drawRegion(0, 0 + baseY, iconImages[0], scrollX, 0, 320 - scrollX, 40);
        Painter.drawRegion(320 - scrollX, 0 + baseY, iconImages[0], 0, 0, scrollX, 40);
        // The second band follows deltaX and is cellWidth (240) wide. Its wrap-around piece has a
        // positive width only when scrollX is above 240.
        Painter.drawRegion(deltaX, 40 + baseY, iconImages[0], scrollX, 0, cellWidth, 40);
        Painter.drawRegion(deltaX + 320 - scrollX, 40 + baseY, iconImages[0], 0, 0, scrollX - cellWidth, 40);

        // Seven 36-px tiles span 252 px of the second band.
        for (int tile = 0; tile < 7; tile++) {
            Painter.drawRect(deltaX + tile * 36, 40 + baseY, 36, 40, game.effectImages[14], 0, 0);
        }

        // floor pattern depends on the selected mode
        if (game.player4.mode[2] < 0) {
            // mode[2] < 0 tiles a 5-px image 48 times (240 px). Modes 44..48 use
            // iconImages[17..21]. Any other non-negative value draws no floor.
            for (int tile = 0; tile < 48; tile++) {
                Painter.drawImage(iconImages[16], deltaX + tile * 5, 80 + baseY);
            }
        } else if (game.player4.mode[2] == 44) {
            int tile;
            for (tile = 0; tile < 11; tile++) {
                Painter.drawImage(iconImages[17], deltaX + tile * 22, 80 + baseY);
            }
            Painter.drawRegion(deltaX + tile * 22, 80 + baseY, iconImages[17], 0, 0, 20, 187);
        } else if (game.player4.mode[2] == 45) {
            int tile;
            for (tile = 0; tile < 5; tile++) {
                Painter.drawImage(iconImages[18], deltaX + tile * 46, 80 + baseY);
            }
            // tile is 5 after the loop, so the 10-px slice starts at 230 and ends the row at 240.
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
            // Three 63-px tiles plus a 51-px slice fill 240 px.
            Painter.drawRegion(deltaX + tile * 63, 80 + baseY, iconImages[20], 0, 0, 51, 187);
        } else if (game.player4.mode[2] == 48) {
            for (int tile = 0; tile < 6; tile++) {
                Painter.drawImage(iconImages[21], deltaX + tile * 40, 80 + baseY);
            }
        }

        // Three shields sit 78 px apart, at x 5, 83 and 161. mode[1] < 0 uses iconImages[2].
        // Otherwise mode[1] 41 maps to iconImages[12], 42 to 13, and so on, so 12 + mode[1] - 41
        // must stay inside the 23-entry array.
        for (int shield = 0; shield < 3; shield++) {
            if (game.player4.mode[1] < 0) {
                Painter.drawImage(iconImages[2], deltaX + shieldX + shield * columnStep, shieldY);
            } else {
                Painter.drawImage(iconImages[12 + (game.player4.mode[1] - 41)], deltaX + shieldX + shield * columnStep, shieldY);
            }
        }

        // The idle-frame rolls below read Rng after this call. Because && short-circuits, only
        // tiles in state 0 take a roll.
        Rng.seed(0, 0, 0);

        String showVersion = "";

        // upper two rows: card sprites
        for (int cardNum = 0; cardNum < 6; cardNum++) {
            // The slot's column is cardNum % 3 and its row is cardNum / 3. Card 4 is column 1, row
            // 1, which puts it 78 px across and 39 px down.
            int gri = cards[activeRow][cardNum].kind;
            int getlen = 0;
            // The tier depends on how far value is past threshold: under 66 gives 0 (including
            // below threshold), under 132 gives 2, anything more gives 3. For example, 100 past
            // gives tier 2. Tier 1 is never produced in this pass.
            if (cards[activeRow][cardNum].value - cards[activeRow][cardNum].threshold < 66)
                getlen = 0;
            else if (cards[activeRow][cardNum].value - cards[activeRow][cardNum].threshold < 132)
                getlen = 2;
            else
                getlen = 3;

            // The base sprite is drawn first so the body frames land on top of it. Kind 0 in slot
            // 0 sits at x = 44 - 26 = 18 and y = 77 + 5 = 82, before deltaX.
            Painter.drawImage(cardImages[gri], deltaX + slotX - cardOffsetX[gri] + (cardNum % 3) * columnStep, slotY + (cardNum / 3) * cellHeight + cardOffsetY[gri]);

            // Kind 17 always draws from its 3-frame strip. It uses frame 1 (source x 33) in state
            // 5 and at tier 3, frame 2 (x 66) on the idle roll, and frame 0 otherwise.
            if (gri == 17) {
                if (cards[activeRow][cardNum].state == 5 && cards[activeRow][cardNum].delay < 2) {
                    Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], altSpriteA[gri], 0, altSpriteA[gri], altIndex[gri]);
                } else if (cards[activeRow][cardNum].state == 5 && cards[activeRow][cardNum].delay > 1) {
                    Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], altSpriteA[gri], 0, altSpriteA[gri], altIndex[gri]);
                } else if (cards[activeRow][cardNum].state == 3 || cards[activeRow][cardNum].state == 4) {
                    Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], 0, 0, altSpriteA[gri], altIndex[gri]);
                    Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - badgeAnchorX[gri] + (cardNum % 3) * columnStep, slotY - badgeAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 25], 0, 0, badgeWidth[gri], spriteIds[gri]);
                    // cardImages[72] holds two 39x16 frames chosen by value % 2, so it alternates
                    // as value changes parity. Adding half the body width and subtracting 19
                    // centres it over the body. For a width of 42: 21 - 19 = 2 px right of the
                    // body's left edge.
                    Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + altSpriteA[gri] / 2 - 19 + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] - 8 + (cardNum / 3) * cellHeight, cardImages[72], cards[activeRow][cardNum].value % 2 * 39, 0, 39, 16);
                    Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] + (cardNum % 3) * columnStep + labelX[gri], slotY + (cardNum / 3) * cellHeight + deltas[gri], cardImages[75], frameStarts[gri], 0, labelWidths[gri], 24);
                } else if (cards[activeRow][cardNum].state == 0 && Rng.nextInt(100) < 5 && game.phase == 0 && game.player.kills == 0) {
                    Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], altSpriteA[gri] * 2, 0, altSpriteA[gri], altIndex[gri]);
                } else if (getlen == 3) {
                    Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], altSpriteA[gri], 0, altSpriteA[gri], altIndex[gri]);
                } else {
                    Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], 0, 0, altSpriteA[gri], altIndex[gri]);
                }
            } else {
                // Strip kinds draw body frame 0 in most states. State 5 with delay of 2 or more
                // adds badge frame 1, and states 3 and 4 add badge frame 0 plus both overlays.
                if (altSpriteA[gri] > 0) {
                    if (cards[activeRow][cardNum].state == 5 && cards[activeRow][cardNum].delay < 2) {
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], 0, 0, altSpriteA[gri], altIndex[gri]);
                    } else if (cards[activeRow][cardNum].state == 5 && cards[activeRow][cardNum].delay > 1) {
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], 0, 0, altSpriteA[gri], altIndex[gri]);
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - badgeAnchorX[gri] + (cardNum % 3) * columnStep, slotY - badgeAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 25], badgeWidth[gri], 0, badgeWidth[gri], spriteIds[gri]);
                    } else if (cards[activeRow][cardNum].state == 3 || cards[activeRow][cardNum].state == 4) {
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], 0, 0, altSpriteA[gri], altIndex[gri]);
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - badgeAnchorX[gri] + (cardNum % 3) * columnStep, slotY - badgeAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 25], 0, 0, badgeWidth[gri], spriteIds[gri]);
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + altSpriteA[gri] / 2 - 19 + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] - 8 + (cardNum / 3) * cellHeight, cardImages[72], cards[activeRow][cardNum].value % 2 * 39, 0, 39, 16);
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] + (cardNum % 3) * columnStep + labelX[gri], slotY + (cardNum / 3) * cellHeight + deltas[gri], cardImages[75], frameStarts[gri], 0, labelWidths[gri], 24);
                    } else if (cards[activeRow][cardNum].state == 0 && Rng.nextInt(100) < 5 && game.phase == 0 && game.player.kills == 0) {
                        // Kind 22 draws its idle frame at the anchor. Every other strip kind draws
                        // it 1 px lower.
                        if (gri == 22) {
                            Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], altSpriteA[gri], 0, altSpriteA[gri], altIndex[gri]);
                        } else {
                            Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + (cardNum / 3) * cellHeight + 1, cardImages[gri * 2 + 24], altSpriteA[gri], 0, altSpriteA[gri], altIndex[gri]);
                        }
                    } else {
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], 0, 0, altSpriteA[gri], altIndex[gri]);

                        // The badge is added to a resting body only at tier 3.
                        if (getlen != 2 && getlen == 3) {
                            Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - badgeAnchorX[gri] + (cardNum % 3) * columnStep, slotY - badgeAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 25], badgeWidth[gri], 0, badgeWidth[gri], spriteIds[gri]);
                        }
                    }
                } else {
                    // Non-strip kinds draw the whole body image, and its width is used to centre
                    // the overlay. In state 5 with delay under 2, and on the idle roll, the badge
                    // uses frame 2 (x = 2 * badgeWidth).
                    int fromx = Painter.getWidth(cardImages[gri * 2 + 24]);
                    Painter.getHeight(cardImages[gri * 2 + 24]);

                    if (cards[activeRow][cardNum].state == 5 && cards[activeRow][cardNum].delay < 2) {
                        Painter.drawImage(cardImages[gri * 2 + 24], deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + (cardNum / 3) * cellHeight);
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - badgeAnchorX[gri] + (cardNum % 3) * columnStep, slotY - badgeAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 25], 2 * badgeWidth[gri], 0, badgeWidth[gri], spriteIds[gri]);
                    } else if (cards[activeRow][cardNum].state == 5 && cards[activeRow][cardNum].delay > 1) {
                        Painter.drawImage(cardImages[gri * 2 + 24], deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + (cardNum / 3) * cellHeight);
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - badgeAnchorX[gri] + (cardNum % 3) * columnStep, slotY - badgeAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 25], badgeWidth[gri], 0, badgeWidth[gri], spriteIds[gri]);
                    } else if (cards[activeRow][cardNum].state == 3 || cards[activeRow][cardNum].state == 4) {
                        Painter.drawImage(cardImages[gri * 2 + 24], deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + (cardNum / 3) * cellHeight);
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - badgeAnchorX[gri] + (cardNum % 3) * columnStep, slotY - badgeAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 25], 0, 0, badgeWidth[gri], spriteIds[gri]);
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + fromx / 2 - 19 + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] - 8 + (cardNum / 3) * cellHeight, cardImages[72], cards[activeRow][cardNum].value % 2 * 39, 0, 39, 16);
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

        drawMiddleLayer();
        drawMiddleEffects();

        // The lower shield row sits at y 66 + 113 = 179. It is drawn after the middle layer so it
        // covers it.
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
            // States 0 and 2 always give tier 0 here. Other states also produce tier 1 when value
            // is below threshold, and tier 1 draws no effect. The sprite pass ignores state, so a
            // state-0 tile far past threshold can get the tier-3 badge but no effect here.
            if (cards[activeRow][cardNum].state != 0 && cards[activeRow][cardNum].state != 2) {
                if (cards[activeRow][cardNum].value < cards[activeRow][cardNum].threshold)
                    getlen = 1;
                else if (cards[activeRow][cardNum].value - cards[activeRow][cardNum].threshold < 66)
                    getlen = 0;
                else if (cards[activeRow][cardNum].value - cards[activeRow][cardNum].threshold < 132)
                    getlen = 2;
                else
                    getlen = 3;
            } else {
                getlen = 0;
            }

            // States 1 and 6 show progress. Below threshold they draw the pending icon; otherwise
            // they draw the meter.
            if (cards[activeRow][cardNum].state == 1 || cards[activeRow][cardNum].state == 6) {
                if (cards[activeRow][cardNum].value < cards[activeRow][cardNum].threshold) {
                    Painter.drawImage(iconImages[5], deltaX + pendingX + (cardNum % 3) * columnStep, pendingY + (cardNum / 3) * pendingRowStep);
                    if (cards[activeRow][cardNum].value % 4 < 2) {
                        // iconImages[4] holds one 16x18 frame per slot at cardNum * 16.
                        Painter.drawRegion(deltaX + pendingX + 19 + (cardNum % 3) * columnStep, pendingY + 12 + (cardNum / 3) * pendingRowStep, iconImages[4], cardNum * 16, 0, 16, 18);
                    } else {
                        Painter.drawRegion(deltaX + pendingX + 19 + (cardNum % 3) * columnStep, pendingY + 12 + (cardNum / 3) * pendingRowStep, iconImages[4], cardNum * 16, 0, 16, 18);
                    }
                } else {
                    if (cards[activeRow][cardNum].state == 6) {
                        Painter.drawImageAt(deltaX + stageIconX + (cardNum % 3) * columnStep, stageIconY + (cardNum / 3) * markerRowStep, buttonImages[12], 10, 0, 0, 0);
                        // barImages[3] stacks 37x27 frames vertically, one per stage, starting at
                        // stage 1. Stage 1 reads y 0 and stage 3 reads y 54.
                        Painter.drawRegion(deltaX + stageBarX + (cardNum % 3) * columnStep, stageBarY + (cardNum / 3) * markerRowStep, barImages[3], 0, (cards[activeRow][cardNum].stage - 1) * 27, 37, 27);
                    } else if (cards[activeRow][cardNum].state == 1) {
                        int minus = 0;
                        // The 30x28 frame flips every two units of value. value % 4 of 0 or 1
                        // picks frame 0, and 2 or 3 picks frame 1.
                        if (cards[activeRow][cardNum].value % 4 < 2)
                            minus = 0;
                        else
                            minus = 1;
                        Painter.drawRegion(deltaX + meterX + (cardNum % 3) * columnStep - 10, meterY + (cardNum / 3) * markerRowStep - 24, iconImages[15], minus * 30, 0, 30, 28);
                        // iconImages[1] holds one 8x10 frame per slot at cardNum * 8. Lower slots
                        // use (cardNum + 6) * 8.
                        Painter.drawRegion(deltaX + meterX + (cardNum % 3) * columnStep + 1, meterY + (cardNum / 3) * markerRowStep - 14, iconImages[1], cardNum * 8, 0, 8, 10);
                    }
                    Painter.drawImage(iconImages[6], deltaX + meterX + (cardNum % 3) * columnStep, meterY + (cardNum / 3) * markerRowStep);
                    // The meter fills 30 px per 200 units past threshold, so 100 past gives 15.
                    // Integer division truncates, a negative difference gives no steps, and the
                    // bar grows past 30 once the difference passes 200.
                    int barLen = 30 * (cards[activeRow][cardNum].value - cards[activeRow][cardNum].threshold) / 200;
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
            // The frame width used for centring is the strip frame width when the kind has a
            // strip, otherwise the whole image width. Using the image width for a strip kind would
            // centre on the whole strip.
            if (altSpriteA[gri] == 0)
                fromx = Painter.getWidth(cardImages[gri * 2 + 24]);
            else
                fromx = altSpriteA[gri];
            fromy = Painter.getHeight(cardImages[gri * 2 + 24]);

            if (getlen == 2) {
                // The tier-2 effect is one of two 16x16 frames chosen by value % 2, centred on the
                // point a quarter into the body. For fromx 40 that is 10 - 8 = 2 px in.
                Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + fromx / 4 - 8 + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + fromy / 4 - 8 + (cardNum / 3) * cellHeight, cardImages[74], cards[activeRow][cardNum].value % 2 * 16, 0, 16, 16);
            } else if (getlen == 3) {
                // The tier-3 effect is one of two 54x22 frames chosen by value % 2, starting 29 px
                // left of the body's centre line.
                Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + fromx / 2 - 29 + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] - 11 + (cardNum / 3) * cellHeight, cardImages[73], cards[activeRow][cardNum].value % 2 * 54, 0, 54, 22);
            }
            // A tile with any hits gets iconImages[22] at (meterX - 9, meterY - 8), which is (-3,
            // 55) before the column and row offsets.
            if (cards[activeRow][cardNum].hits > 0) {
                Painter.drawImage(iconImages[22], deltaX + boxt + (cardNum % 3) * columnStep, boxy + (cardNum / 3) * markerRowStep);
            }
        }

        // lower two rows: card sprites, timers, meters and effects
        for (int cardNum = 0; cardNum < 6; cardNum++) {
            // The lower half holds slots 6..11, laid out as above and shifted down by lowerOffset.
            // Sprite and effects are drawn in one pass per tile here, so a later tile's sprite can
            // cover an earlier tile's effect.
            int gri = cards[activeRow][cardNum + 6].kind;
            int getlen = 0;
            if (cards[activeRow][cardNum + 6].value - cards[activeRow][cardNum + 6].threshold < 66)
                getlen = 0;
            else if (cards[activeRow][cardNum + 6].value - cards[activeRow][cardNum + 6].threshold < 132)
                getlen = 2;
            else
                getlen = 3;

            Painter.drawImage(cardImages[gri], deltaX + slotX - cardOffsetX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset + (cardNum / 3) * cellHeight + cardOffsetY[gri]);

            if (gri == 17) {
                if (cards[activeRow][cardNum + 6].state == 5 && cards[activeRow][cardNum + 6].delay < 2) {
                    Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], altSpriteA[gri] * 2, 0, altSpriteA[gri], altIndex[gri]);
                } else if (cards[activeRow][cardNum + 6].state == 5 && cards[activeRow][cardNum + 6].delay > 1) {
                    Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], altSpriteA[gri], 0, altSpriteA[gri], altIndex[gri]);
                } else if (cards[activeRow][cardNum + 6].state == 3 || cards[activeRow][cardNum + 6].state == 4) {
                    Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - cardAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 24], 0, 0, altSpriteA[gri], altIndex[gri]);
                    Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - badgeAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - badgeAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 25], 0, 0, badgeWidth[gri], spriteIds[gri]);
                    Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + altSpriteA[gri] / 2 - 19 + (cardNum % 3) * columnStep, slotY + lowerOffset - cardAnchorY[gri] - 8 + (cardNum / 3) * cellHeight, cardImages[72], cards[activeRow][cardNum + 6].value % 2 * 39, 0, 39, 16);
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
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + altSpriteA[gri] / 2 - 19 + (cardNum % 3) * columnStep, slotY + lowerOffset - cardAnchorY[gri] - 8 + (cardNum / 3) * cellHeight, cardImages[72], cards[activeRow][cardNum + 6].value % 2 * 39, 0, 39, 16);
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
                    int fromx = Painter.getWidth(cardImages[gri * 2 + 24]);
                    Painter.getHeight(cardImages[gri * 2 + 24]);

                    if (cards[activeRow][cardNum + 6].state == 5 && cards[activeRow][cardNum + 6].delay < 2) {
                        Painter.drawImage(cardImages[gri * 2 + 24], deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - cardAnchorY[gri] + (cardNum / 3) * cellHeight);
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - badgeAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - badgeAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 25], 2 * badgeWidth[gri], 0, badgeWidth[gri], spriteIds[gri]);
                    } else if (cards[activeRow][cardNum + 6].state == 5 && cards[activeRow][cardNum + 6].delay > 1) {
                        Painter.drawImage(cardImages[gri * 2 + 24], deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - cardAnchorY[gri] + (cardNum / 3) * cellHeight);
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - badgeAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - badgeAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 25], badgeWidth[gri], 0, badgeWidth[gri], spriteIds[gri]);
                    } else if (cards[activeRow][cardNum + 6].state == 3 || cards[activeRow][cardNum + 6].state == 4) {
                        Painter.drawImage(cardImages[gri * 2 + 24], deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - cardAnchorY[gri] + (cardNum / 3) * cellHeight);
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - badgeAnchorX[gri] + (cardNum % 3) * columnStep, slotY + lowerOffset - badgeAnchorY[gri] + (cardNum / 3) * cellHeight, cardImages[gri * 2 + 25], 0, 0, badgeWidth[gri], spriteIds[gri]);
                        Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + fromx / 2 - 19 + (cardNum % 3) * columnStep, slotY + lowerOffset - cardAnchorY[gri] - 8 + (cardNum / 3) * cellHeight, cardImages[72], cards[activeRow][cardNum + 6].value % 2 * 39, 0, 39, 16);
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
                if (cards[activeRow][cardNum + 6].value < cards[activeRow][cardNum + 6].threshold) {
                    Painter.drawImage(iconImages[5], deltaX + pendingX + (cardNum % 3) * columnStep, pendingY + (cardNum / 3) * pendingRowStep + lowerOffset);
                    if (cards[activeRow][cardNum + 6].value % 4 < 2) {
                        // The frame index uses the tile index 6..11, so these slots read x 96..191
                        // of iconImages[4].
                        Painter.drawRegion(deltaX + pendingX + 19 + (cardNum % 3) * columnStep, pendingY + 12 + (cardNum / 3) * pendingRowStep + lowerOffset, iconImages[4], (cardNum + 6) * 16, 0, 16, 18);
                    } else {
                        Painter.drawRegion(deltaX + pendingX + 19 + (cardNum % 3) * columnStep, pendingY + 12 + (cardNum / 3) * pendingRowStep + lowerOffset, iconImages[4], (cardNum + 6) * 16, 0, 16, 18);
                    }
                } else {
                    if (cards[activeRow][cardNum + 6].state == 6) {
                        Painter.drawImageAt(deltaX + stageIconX + (cardNum % 3) * columnStep, stageIconY + (cardNum / 3) * markerRowStep + lowerOffset, buttonImages[12], 10, 0, 0, 0);
                        Painter.drawRegion(deltaX + stageBarX + (cardNum % 3) * columnStep, stageBarY + (cardNum / 3) * markerRowStep + lowerOffset, barImages[3], 0, (cards[activeRow][cardNum + 6].stage - 1) * 27, 37, 27);
                    } else if (cards[activeRow][cardNum + 6].state == 1) {
                        int minus = 0;
                        if (cards[activeRow][cardNum + 6].value % 4 < 2)
                            minus = 0;
                        else
                            minus = 1;
                        Painter.drawRegion(deltaX + meterX + (cardNum % 3) * columnStep - 10, meterY + (cardNum / 3) * markerRowStep - 24 + lowerOffset, iconImages[15], minus * 30, 0, 30, 28);
                        Painter.drawRegion(deltaX + meterX + (cardNum % 3) * columnStep + 1, meterY + (cardNum / 3) * markerRowStep - 14 + lowerOffset, iconImages[1], (cardNum + 6) * 8, 0, 8, 10);
                    }
                    Painter.drawImage(iconImages[6], deltaX + meterX + (cardNum % 3) * columnStep, meterY + (cardNum / 3) * markerRowStep + lowerOffset);
                    int barLen = 30 * (cards[activeRow][cardNum + 6].value - cards[activeRow][cardNum + 6].threshold) / 200;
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
                fromx = Painter.getWidth(cardImages[gri * 2 + 24]);
            else
                fromx = altSpriteA[gri];

            fromy = Painter.getHeight(cardImages[gri * 2 + 24]);

            if (getlen == 2) {
                Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + fromx / 4 - 8 + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] + fromy / 4 - 8 + (cardNum / 3) * cellHeight + lowerOffset, cardImages[74], cards[activeRow][cardNum + 6].value % 2 * 16, 0, 16, 16);
            } else if (getlen == 3) {
                Painter.drawRegion(deltaX + slotX - cardOffsetX[gri] - cardAnchorX[gri] + fromx / 2 - 29 + (cardNum % 3) * columnStep, slotY - cardAnchorY[gri] - 11 + (cardNum / 3) * cellHeight + lowerOffset, cardImages[73], cards[activeRow][cardNum + 6].value % 2 * 54, 0, 54, 22);
            }
            if (cards[activeRow][cardNum + 6].hits > 0) {
                Painter.drawImage(iconImages[22], deltaX + boxt + (cardNum % 3) * columnStep, boxy + (cardNum / 3) * markerRowStep + lowerOffset);
            }
        }
    }

}
