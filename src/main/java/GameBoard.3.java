import javax.microedition.lcdui.Image;

public class GameBoard {
   GameCanvas game;
   int[] cardOffsetX = new int[]{26, 26, 36, 21, 24, 24, 46, 26, 26, 36, 36, 28, 26, 27, 29, 24, 31, 25, 21, 24, 38, 27, 25, 38};
   int[] colOffsets = new int[]{40, 36, 49, 33, 33, 34, 56, 36, 36, 49, 46, 43, 39, 38, 43, 37, 43, 38, 33, 33, 48, 39, 35, 47};
   int[] spriteIds = new int[]{26, 30, 31, 18, 27, 19, 30, 25, 30, 31, 30, 27, 34, 33, 35, 28, 25, 22, 18, 27, 31, 30, 27, 14};
   int[] frameCodes = new int[]{61, 61, 61, 60, 60, 60};
   int[][] frameTable = new int[][]{{9, 14, 16, 9, 14, 16, 4, 9, 12, 4, 10, 13}, {9, 14, 16, 9, 14, 16, 4, 9, 12, 4, 10, 13}, {9, 14, 16, 9, 14, 16, 4, 9, 12, 4, 10, 13}};
   int[][] cellLimits = new int[][]{{37, 36, 36, 37, 36, 36, 38, 35, 33, 38, 35, 33}, {37, 36, 36, 37, 36, 36, 38, 35, 33, 38, 35, 33}, {37, 36, 36, 37, 36, 36, 38, 35, 33, 38, 35, 33}};
   int[][] tileStates = new int[][]{{41, 41, 41, 48, 48, 48, 47, 47, 47, 48, 48, 48}, {39, 39, 39, 39, 39, 39, 38, 38, 38, 38, 38, 38}, {41, 41, 41, 48, 48, 48, 47, 47, 47, 48, 48, 48}};
   int[][] cellInfo = new int[][]{{45, 51, 9, 9, 52}, {54, 22, 0, 1, 58}, {47, 41, 8, 10, 52}, {55, 43, 5, 6, 54}, {52, 61, 7, 7, 10}};
   GameBoard.PlayerState state = new GameBoard.PlayerState();
   GameBoard.Cell[][] cells = new GameBoard.Cell[3][12];
   GameBoard.Cell[] slots = new GameBoard.Cell[9];
   GameBoard.Stats stats = new GameBoard.Stats();
   int activeRow;
   int activeCount;
   int[] counterBuffer = new int[4];
   int cursorRow;
   int elapsed;
   int[] digitValues = new int[9];
   int tick;
   int bonusTimer;
   int baseY;
   boolean finished;
   int frame;
   Image[] cellImages = new Image[12];
   Image[] iconImages = new Image[23];
   Image[] barImages = new Image[13];
   Image[] buttonImages = new Image[38];
   Image[] faceImages = new Image[5];
   int[][] baseTimes=new int[][]{{30, 2}, {30, 2}, {30, 4}, {20, 4}, {20, 5}, {20, 5}};
   int[][] bonusTimes=new int[][]{{30, 2}, {30, 2}, {30, 4}, {20, 4}, {20, 5}, {20, 5}};
   int[] baseValues=new int[]{0, 10, 10, 50, 10, 10, 10, 30, 30, 30, 10, 30, 30, 30, 30, 50, 30, 50};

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
       * Copies the position element by element so that two cells never share one array. The
       * three-way swap in advanceTurn depends on this.
       */
      public void copyFrom(GameBoard.Cell other) {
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

   void advanceTurn() {
      // A fresh scratch cell per call, used only as the temporary in the slot swaps.
      GameBoard.Cell swap = new GameBoard.Cell();
      int other;
      // undo a previous shuffle: put each slot back where its kind belongs
      if(this.state.mode == 2) {
         // The restore only works if the nine slots hold kinds 0..8 once each; a missing kind
         // leaves its slot where the shuffle put it.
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
      // Cleared before the early returns below, so a shuffle from the last turn is always undone
      // even when no new event is rolled this turn.
      this.state.mode = 0;
      if(this.game.player4.mode[0] == 37) {
         // No event is rolled on the two trigger ticks: 600, and the spawn timing plus 600 (plus a
         // further 100 while player4.mode[0] is 37).
         if(this.bonusTimer == 600||this.bonusTimer == this.game.spawnTable[this.state.choices[0]][this.state.choices[1]][2] + 600 + 100) {
            return;
         }
      } else if(this.bonusTimer == 600||this.bonusTimer == this.game.spawnTable[this.state.choices[0]][this.state.choices[1]][2] + 600) {
         return;
      }
      // When both targets are armed, a coin flip picks which one to roll, so at most one event
      // starts per turn. A target is zeroed once it fires, so each fires at most once until it is
      // set again.
      if(this.state.targets[0] != 0&&this.state.targets[1] != 0) {
         if(Rng.nextInt(100) < 50) {
            // The chance is the target minus 5 per rank point. For example, target 40 with rank 3
            // gives 40 - 15 = 25, a 25% chance. A result of 0 or less never fires.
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
      if(this.state.mode == 2) {
         // Each slot swaps with any of the nine, itself included, so some slots may not move. When
         // alive is nonzero, only the digit order is shuffled and the slots stay in place.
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
         // An event that starts during menuState 3 drops the pending cursor cell and its counters
         // before the menu is switched to 5.
         if(this.game.menuState == 3) {
            this.cursorRow = 0;
            this.elapsed = 0;
            int[] buf = this.counterBuffer;
            buf[3] = buf[2] = buf[1] = this.counterBuffer[0] = 0;
            this.cells[this.state.cursor[0]][this.state.cursor[1]].state = 0;
            this.cells[this.state.cursor[0]][this.state.cursor[1]].aValue = 0;
            PlayerState state = this.state;
            this.cells[this.state.cursor[0]][this.state.cursor[1]].fromCol = 0;
            state.phase = 0;
            int[] cursor = this.state.cursor;
            cursor[0] = this.state.cursor[1] = 0;
            --this.activeCount;
         }

         this.game.menuState = 5;
         this.game.frame2 = 0;
         this.game.effectImages[8] = Rng.loadFrame("alpha", 8);

         for(other = 0; other < 3; ++other) {
            this.game.flags[other] = 1;
         }

         this.game.reloadImages("outbreak", this.faceImages, this.game.flags);
         if(this.state.mode == 1) {
            this.faceImages[4] = Rng.loadFrame("outbreak", 6);
         } else if(this.state.mode == 2) {
            this.faceImages[4] = Rng.loadFrame("outbreak", 4);
         }
      }

   }

   /**
    * Sets a cell's attack from the selection band, then adds card bonuses. Bands: 1, 2..10 (0 and
    * negatives fall here too), 11..20, 21..30, 31..40, and the rest. Only column 0 of the time
    * tables is read.
    */
   void applyBonus(int row, int col) {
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
         } else if(this.state.selection < 53) {
            this.cells[row][col].attack = this.bonusTimes[5][0];
         }
      }

      // The mode[2] card adds a flat 20. Categories 0..2 match the kind's first class against
      // 1..3; category 4 matches second class 1, and category 3 matches second class 2.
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

      // The item slot uses the same category rules, but adds 10 per unit. For example, an amount
      // of 3 adds 30 on top of any card bonus.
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

   void drawTurnHud(int time) {
      int ready = 0;
      int hudY = 240;
      int dy = 0;
      int dx = 0;

      int wobble = this.bonusTimer % 480;
      Painter.drawImage(this.buttonImages[7], 0, this.game.originY + 30 + dy);

      // Progress bar width out of 120 px. For example, time 30 with baseY 60 gives 60 px. baseY
      // must not be 0.
      int barWidth = time * 120 / this.baseY;
      int x = barWidth + 3;
      int y = 5;
      Painter.drawRegion(x, y, this.buttonImages[1],
            0, 14, 75, 23);
      // Element [0] of the spawn entry is the number of rows. A single row draws its one pip in
      // the second position (offset 11), not the first.
      if(this.game.spawnTable[this.state.choices[0]][this.state.choices[1]][0] == 1) {
         Painter.drawRegion(x + 26 + 11, y + 6, this.buttonImages[1],
               38, 0, 10, 10);
      } else {
         for(int i = 0; i < this.game.spawnTable[this.state.choices[0]][this.state.choices[1]][0]; ++i) {
            Painter.drawRegion(x + 26 + i * 11, y + 6, this.buttonImages[1],
                  38, 0, 10, 10);
         }
      }

      if(this.game.spawnTable[this.state.choices[0]][this.state.choices[1]][0] == 1) {
         Painter.drawRegion(x + 26 + 11, y + 6, this.buttonImages[1],
               48, 0, 10, 10);
      }else {
         // The filled pip marks the active row, each pip being 11 px to the right of the previous
         // one.
         Painter.drawRegion(x + 26 + this.activeRow * 11, y + 6, this.buttonImages[1],
               48, 0, 10, 10);
      }

      Painter.drawRegion(GameCanvas.screenWidth - 39, 0, this.buttonImages[5],
            0, this.activeRow * 14, 39, 14);

      for(int lane = 0; lane < 3; ++lane) {
         for(int slot = 0; slot < 12; ++slot) {
            // The break means each lane adds at most 1 to ready, however many of its slots are in
            // state 1.
            if(this.cells[lane][slot].state == 1) {
               // Only ticks 3..5 draw the highlight, so it blinks on and off while tick cycles
               // 0..5.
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

      // tick only advances while something is ready and the menu is in state 0 or 2. Otherwise the
      // blink holds still.
      if(ready > 0 && (this.game.menuState == 0 || this.game.menuState == 2) &&
            ++this.tick > 5) {
         this.tick = 0;
      }

      Painter.drawRegion(this.game.originX + 94 + dx, this.game.originY + 34 + dy, this.buttonImages[8],
            0, 0, barWidth, 2);
      Painter.drawRegion(x + 46, this.game.originY + 27 + dy, this.buttonImages[1],
            58, 0, 10, 9);
      Painter.drawImage(this.buttonImages[this.state.choices[0] + 28], this.game.originX + 45 + dx,
            this.game.originY + 27 + dy);
      Painter.drawImage(this.buttonImages[this.state.choices[1] + 28], this.game.originX + 223 + dx,
            this.game.originY + 27 + dy);
   }

   void drawStatus() {
      Painter.drawImage(this.buttonImages[0], this.game.originX + 40, this.game.originY + 267);
      // A negative index hides the number altogether.
      if(this.state.index > -1) {
         String label;
         // Digits are drawn in groups of three, each preceded by a separator dot. For example,
         // 1002345 shows "1", two padding zeros, "2", then "345".
         if(this.state.index > 999999) {
            Painter.drawRegion(this.game.originX + 223, this.game.originY + 279, this.game.bannerImages[7],
                  0, 3, 3, 3);
            label = "".concat(String.valueOf(this.state.index / 1000000));
            this.game.drawText(label, this.game.originX + 223, this.game.originY + 275, 4, 9);
            // The thousands group is zero-padded here only when a millions group is shown. Below a
            // million, it prints without leading zeros.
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

      if(this.frame != 3&&this.frame != 0&&this.game.menuState != 4) {
         Painter.drawImage(this.buttonImages[9], this.game.originX + 45, this.game.originY + 285);
      } else if(this.game.menuState == 4&&this.game.frame2 % 4 < 2) {
         Painter.drawImage(this.buttonImages[9], this.game.originX + 45, this.game.originY + 285);
      }

      Painter.drawRegion(this.game.originX + 72, this.game.originY + 276, this.buttonImages[14],
            0, 0, 100 * this.state.level / this.state.gold, 5);
      Painter.drawRegion(this.game.originX + 72, this.game.originY + 293, this.buttonImages[14],
            0, 5, 100 * this.state.shield / 100, 5);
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

      if(this.game.menuState == 1) {
         if(this.finished) {
            Painter.drawImage(this.buttonImages[15], this.game.originX + 138, this.game.originY + 297 - 1);
         }

         // The flag is cleared after every menuState 1 frame, so the image shows for one frame
         // each time finished is set.
         this.finished = false;
      } else if(this.game.menuState == 3) {
         Painter.drawImage(this.barImages[10], 106, 306);
         Painter.drawImage(this.barImages[11], 192, 306);
      } else {
         byte offset1;
         byte offset2;
         // Score 1 moves the left arrow 2 px further left. Score 2..3 moves the right arrow 2 px
         // further right. Score 0 or 4 and up leaves both in place.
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
         // The left arrow shows only when there is a row before the active one, and the right
         // arrow only when there is a row after it.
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

   void drawCombo() {
      int found = 0;
      int dy = 0;
      int dx = 0;

      for(int lane = 0; lane < 3; ++lane) {
         for(int slot = 0; slot < 12; ++slot) {
            if(this.cells[lane][slot].state == 1 && this.game.phase == 0 &&
                  (this.game.player.kills == 0 || this.game.inDialog > 0)) {
               ++found;
               break;
            }

            // found is reset for every slot that does not match, so it ends as 0 or 1. The inner
            // break stops on the first match, and the outer break skips the other lanes.
            found = 0;
         }

         if(found != 0) {
            break;
         }
      }

      if(found > 0) {
         // tick 0..2, 3..5 and 6..8 pick the three 35 px strips in turn. This counter is the same
         // one drawTurnHud wraps after 5.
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
}
