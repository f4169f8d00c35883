import javax.microedition.lcdui.Image;

/**
 * Each draw method also advances a shared counter (game.frame2 or bonusTimer), so calling one
 * twice per frame doubles its animation speed.
 */
public class GameBoard {
  GameCanvas game;
  PlayerState state = new PlayerState();
  Stats stats = new Stats();
  int activeCount;
  int blocked;
  int bonusTimer;
  int baseY;
  boolean finished;
  int frame;
  Image[] barImages = new Image[13];
  Image[] buttonImages = new Image[38];
  Image[] bars = new Image[8];
  Image[] faceImages = new Image[5];

  /**
   * reset() zeroes every counter, so a new field has to be added there as well or it will survive
   * a reset.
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
   * Draws aCount with a backdrop chosen by rounds 1 to 5, using only a tens and a units digit.
   * Nothing is drawn when aCount is 1 or less, when rounds is negative, or when rounds is 0 or
   * above 5.
   */
  void drawBonus() {
    if (this.stats.rounds < 0) {
      return;
    }
    int offsetX = 0;
    int offsetY = 0;
    if (this.stats.aCount > 1) {
      // counts above 9 are drawn as a tens digit followed by a units digit
      if (this.stats.rounds == 1) {
        // Digits come from a strip of 13 px cells indexed by the digit, so for 27 the tens cell
        // starts at x 26 and the units cell at x 91. The units digit keeps a fixed x and the tens
        // digit goes 13 px to its left. The backdrop moves left by the same 13 px, from 198 to
        // 185.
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
          // With rounds 3, each digit is drawn twice: first small from buttonImages[26], then from
          // the 22 px cells of buttonImages[27] on top. The large cells are placed only 13 px
          // apart, so they overlap.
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

      // This backdrop is drawn after the digits for rounds 2 to 4, so it covers them where they
      // overlap, and moving it earlier changes the layering. An aCount below 7 uses index rounds -
      // 1 (1 to 3), and any larger aCount uses rounds + 3 (5 to 7). For example, rounds 3 with
      // aCount 8 uses effectImages[6] at x 160, which moves 13 px left to 147 once there are two
      // digits.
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

  void drawProgressBar() {
    boolean gained = false;
    // every tenth tick the level rises until it reaches its target
    if (this.state.level < this.state.gold && this.bonusTimer % 10 == 0) {
      // Each step adds 4 to level when player4.mode[0] is 39 and 2 otherwise, and adds 1 to shield
      // up to 100.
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

    // The board is painted first so the overlay lands on top of it. No board is drawn while
    // game.blocked is nonzero.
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
    // Here frame2 runs 0 to 11 and picks a 57 px cell. Ticks 0, 1, 4 and 5 use cell 0; 2 and 3 use
    // 57; 6, 7, 10 and 11 use 114; 8 and 9 use 171.
    if (this.game.frame2 != 0 && this.game.frame2 != 1 && this.game.frame2 != 4 && this.game.frame2 != 5) {
      if (this.game.frame2 == 2 || this.game.frame2 == 3) {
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

    // This extra sprite appears only on ticks 6 to 9, while ticks 10 and 11 reuse cell 114 without
    // it.
    if (this.game.frame2 == 6 || this.game.frame2 == 7) {
      Painter.drawImage(this.game.bunkImages[3], this.game.originX + 86 + offsetX, this.game.originY + 111 + offsetY);
    } else if (this.game.frame2 == 8 || this.game.frame2 == 9) {
      Painter.drawImage(this.game.bunkImages[4], this.game.originX + 86 + offsetX, this.game.originY + 111 + offsetY);
    }

    // progress bar is 80 pixels wide, drawn one pixel column at a time
    int barWidth = 80 * this.state.level / this.state.gold;

    for (int column = 0; column < barWidth; ++column) {
      // On the tick that raised the level, the last column comes from source row 3 instead of row
      // 0, which marks the newly gained edge.
      if (column == barWidth - 1 && gained == true) {
        Painter.drawRegion(this.game.originX + 89 + column + offsetX, this.game.originY + 216 + offsetY, this.game.icons[4], 0, 3, 1, 3);
      } else {
        Painter.drawRegion(this.game.originX + 89 + column + offsetX, this.game.originY + 216 + offsetY, this.game.icons[4], 0, 0, 1, 3);
      }
    }

    // Integer math leaves this equal to shield, which the cap above keeps at most 100. The gauge
    // grows upward from y 210, and the marker below sits 22 px above its top.
    int shieldHeight = 100 * this.state.shield / 100;
    Painter.drawRegionEx(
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

    // Wrapping after 11 keeps the 12 tick cycle that the cell choices above rely on.
    ++this.game.frame2;
    if (this.game.frame2 > 11) {
      this.game.frame2 = 0;
    }
  }

  /**
   * Each step lasts two calls, because step is frame2 / 2. Steps 1 and 3 show the upper 77 px half
   * of faceImages[1], and steps 2 and 4 show the lower half.
   */
  void drawResult() {
    int offsetY = 0;
    int offsetX = 0;
    int step = this.game.frame2 / 2;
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

    if (this.state.mode == 1 && step > 5) {
      if (step == 6) {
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
      }
    } else if (this.state.mode == 2 && step > 5) {
      Painter.drawRegion(this.game.originX + 96 + offsetX, this.game.originY + 215 + offsetY, this.faceImages[2], 0, 0, 128, 23);

      if (step == 6 || step == 8 || step == 10 || step == 12) {
        Painter.drawScaled(this.game.originX + 88 + offsetX, this.game.originY + 149, 145, 35, this.game.effectImages[8], 0, 0);
        Painter.drawImage(this.faceImages[4], this.game.originX + 127 + offsetX, this.game.originY + 119);
      }

      if (step == 7 || step == 9 || step == 11 || step == 13) {
        Painter.drawScaled(this.game.originX + 88 + offsetX, this.game.originY + 150, 145, 35, this.game.effectImages[8], 0, 0);
        Painter.drawImageAnchored(this.game.originX + 127 + offsetX, this.game.originY + 119, this.faceImages[4], 20, 0, 0, 0);
      }
    }

    ++this.game.frame2;
    // once the animation has run its course, free its images and leave the screen
    if (this.state.mode == 1 && this.game.frame2 > 29 || this.state.mode == 2 && this.game.frame2 > 27) {
      this.game.frame2 = 0;
      this.game.clearImages(this.faceImages, 5);
      this.game.effectImages[8] = null;
      if (this.game.alive == 0) {
        this.game.menuState = 0;
      } else if (this.game.alive == 1) {
        this.game.buttonImages3[2] = null;
        this.game.menuState = 2;
      }
    }
  }

  /**
   * The 5 by 5 tiles of 70 px cover 350 px from the origin. bonusTimer and frame2 each advance
   * once per call.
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
    // The sprite moves every two ticks. For timer 2 to 11, bars[4] climbs 10 px right and 10 px up
    // per step; after that bars[5] to [7] run along y 85 until 27, and from 28 on nothing is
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
    // A negative entry marks an empty slot, which still gets its frame but no icon. Otherwise the
    // entry indexes cards, and its bonus picks an 18 px cell here and a 20 px cell in the mode
    // slots below.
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

    ++this.bonusTimer;
    // Because this compares with ==, mode2 is set only on the call that brings the timer to
    // exactly 30.
    if (this.bonusTimer == 30) {
      this.game.mode2 = 1;
    }

    ++this.game.frame2;
    // This method wraps game.frame2 at 310, while drawProgressBar wraps the same counter after 11.
    if (this.game.frame2 >= 310) {
      this.game.frame2 = 0;
    }
  }
}
