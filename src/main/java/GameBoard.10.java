import javax.microedition.lcdui.Image;

public class GameBoard {

	GameCanvas game;

	int[] spriteWidths = new int[] { 26, 30, 31, 18, 27, 19, 30, 25, 30, 31, 30, 27, 34, 33, 35, 28, 25, 22, 18, 27, 31, 30, 27, 14 };

	int[] spriteOffsets = { -3, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -5, -7, -3, -4, -4, -4, -4, -4, -4 };

	int[] rowBaseY = { 61, 61, 61, 60, 60, 60 };
	int[][] cellOffsetX = { { 9, 14, 16, 9, 14, 16, 4, 9, 12, 4, 10, 13 }, { 9, 14, 16, 9, 14, 16, 4, 9, 12, 4, 10, 13 },
			{ 9, 14, 16, 9, 14, 16, 4, 9, 12, 4, 10, 13 } };
	int[][] cellOffsetY = { { 37, 36, 36, 37, 36, 36, 38, 35, 33, 38, 35, 33 }, { 37, 36, 36, 37, 36, 36, 38, 35, 33, 38, 35, 33 },
			{ 37, 36, 36, 37, 36, 36, 38, 35, 33, 38, 35, 33 } };

	int[] startOffsets = new int[] { 212, 56, 134, 208, 56, 134, 208 };
	int[] startDelays = new int[] { 118, 108, 108, 108, 142, 142, 142 };

	class Cell {
		int kind;
		int state;
		int[] position = new int[2];
		// countdown while a spawned cell waits
		int cooldown;
		int attack;
		int fromCol;
		int byteValue;
		int delay;
		int aValue;

		/**
		 * Leaves cooldown unchanged.
		 */
		public void reset() {
			kind = 0;
			state = 0;
			position[0] = 0;
			position[1] = 0;
			attack = 0;
			fromCol = 0;
			byteValue = 0;
			delay = 0;
			aValue = 0;
		}

		/**
		 * Leaves cooldown unchanged.
		 */
		public void copyFrom(Cell other) {
			kind = other.kind;
			state = other.state;
			position[0] = other.position[0];
			position[1] = other.position[1];
			attack = other.attack;
			fromCol = other.fromCol;
			byteValue = other.byteValue;
			delay = other.delay;
			aValue = other.aValue;
		}
	}

	class Stats {
		int elseCount;
		int hintCount;
		int hits;
		int action;
		int combo;
		int powerLevel;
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
			powerLevel = 0;
			byteCount = 0;
			bonus = 0;
			combo2 = 0;
			best = 0;
			rounds = 0;
		}
	}

	Cursor state = new Cursor();
	Cell[][] cells = new Cell[3][12];
	Stats stats = new Stats();

	Image[] cellImages = new Image[12];
	Image[] iconImages = new Image[23];
	Image[] barImages = new Image[13];
	Image[] bars = new Image[8];

	int[][] bonusTimes = new int[][] { { 30, 2 }, { 30, 2 }, { 30, 4 }, { 20, 4 }, { 20, 5 }, { 20, 5 } };
	int[][] largeSizes = new int[][] { { 80, 120 }, { 80, 110 }, { 70, 110 }, { 60, 110 }, { 70, 100 }, { 60, 100 } };
	int[] thresholds = new int[] { 20, 25, 30 };
	int[] baseValues = new int[] { 0, 10, 10, 50, 10, 10, 10, 30, 30, 30, 10, 30, 30, 30, 30, 50, 30, 50 };
	int[] keyFlashes = new int[9];

	void onKeyRepeated(int k) {
		switch (k) {
		case -7:
			if (game.debugMode) {
				state.credits++;
			}
			break;
		case -6:
			if (game.debugMode) {
				stats.powerLevel = 7;
				if (game.debugBoost) {
					state.credits += 10;
				}
			}
			break;
		case -5:
			if (state.recipe != 0) {
				if (cells[state.selected[0]][state.selected[1]].cooldown > 0) {
					cells[state.selected[0]][state.selected[1]].cooldown = 0;
				}
				for (int i = 0; i < 4; i++) {
					counterBuffer[i] = 0;
					recipeBuffer[i] = 0;
				}
				// Each code digit lands in a distinct random slot.
				if (game.player4.rank[1][3] == 0) {
					// place the code digits in random slots
					for (int i = 0; i < 4; i++) {
						int j;
						do {
							j = Rng.nextInt(4);
						} while (recipeBuffer[j] != 0);
						recipeBuffer[j] = recipes[state.recipe][i];
					}
				} else {
					for (int i = 0; i < 4; i++) {
						recipeBuffer[i] = recipes[state.recipe][i];
					}
				}
				cursorRow = 0;
				elapsed = 0;
				cells[activeRow][state.column].state = 2;
				game.menuState = 3;
				for (int i = 0; i < 0; i++) {
					keyFlashes[i] = 0;
				}
				// Below power level 7 an attempt uses up an anchor first, and only without one
				// costs an item and a life. Mode 3 drops to mode 2 when that happens.
				if (stats.powerLevel < 7) {
					if (anchor > 0) {
						anchor--;
					} else {
						if (state.mode == 3) {
							state.mode = 2;
						}
						itemCount--;
						state.lives--;
					}
				} else if (state.mode == 3 && anchor > 0) {
					anchor--;
				}
			}
			break;
		case -4:
			// Clamps activeRow to the rows the current stage uses. The cursor resets only on a
			// real move.
			if (++activeRow > game.spawnTable[state.stage[0]][state.stage[1]][0] - 1) {
				activeRow = game.spawnTable[state.stage[0]][state.stage[1]][0] - 1;
				break;
			}
			state.posX = startOffsets[0];
			state.posY = startDelays[0];
			state.column = -1;
			state.recipe = 0;
			state.moveAnim = 4;
			break;
		case -3:
			if (--activeRow < 0) {
				activeRow = 0;
				break;
			}
			state.posX = startOffsets[0];
			state.posY = startDelays[0];
			state.column = -1;
			state.recipe = 0;
			state.moveAnim = 2;
			break;
		case -2:
			if (game.debugBoost) {
				bonusTimer = game.spawnTable[state.stage[0]][state.stage[1]][2] - 10;
			}
			break;
		case -1:
			if (game.player4.lives[3] < 11 || game.player4.lives[3] > 13 || state.mode != 1) {
				break;
			}
			int w = 0;
			// Values 11 and 12 need at least one waiting cell (state 1 or 6); value 13 needs power
			// level below 7.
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
			if (game.player4.lives[3] == 13 && stats.powerLevel < 7) {
				w = 1;
			}
			if (w == 1) {
				if (state.helpState == 0) {
					game.menuState = 6;
				}
				game.loadPetImages();
			}
			break;
		// Standard MIDP key codes: 49 to 57 are keys 1 to 9, 42 is star, 48 is zero and 35 is
		// pound. They map onto the 12 cells in keypad order.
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

	void onKeyPressed(int k) {
		switch (k) {
		// checks the timing of the entered code
		case -5:
			{
					if (counterBuffer[3] == 0) return;
					if (cells[state.selected[0]][state.selected[1]].state != 2) return;
					// elapsed runs from 0 to 1000 once the fourth digit is in, so s scales it to
					// 0..46.
					int s = 46 * elapsed / 1000;
					// f is the target mark on that 0..46 scale. With baseValue 30: 1000*30/100 =
					// 300, 46*300/1000 = 13, so f = 33 and at rank 0 the window is s 30..38. Each
					// rank step widens the window by 2 on each side.
					int f = 46 - 46 * (1000 * baseValues[state.recipe] / 100) / 1000;
					// aValue 3 means the digits did not match, so any timing fails. 1 means exact
					// order and 2 means the right digits in the wrong order.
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
					// aValue goes back to being the result display counter that update advances.
					cells[state.selected[0]][state.selected[1]].aValue = 0;
			}
			break;
		// clears the last entered digit
		case 35:
			// Works only before timing starts, and clears from the highest filled slot down to
			// slot 0.
			if (elapsed == 0) {
				if (counterBuffer[2] != 0) { counterBuffer[2] = 0; break; }
				if (counterBuffer[1] != 0) { counterBuffer[1] = 0; break; }
				if (counterBuffer[0] != 0) {
					counterBuffer[0] = 0;
				}
			}
			break;
		case 42:
		case 48: if (game.debugMode) { stats.powerLevel++; stats.rounds = 0; } break;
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

	void placeValue(int slot) {
		int count = 0;
		int count2 = 0;
		int temp[] = new int[4];
		if (cells[state.selected[0]][state.selected[1]].state == 5 || cells[state.selected[0]][state.selected[1]].state == 4 || cells[state.selected[0]][state.selected[1]].state == 3) {
			return;
		}
		if (counterBuffer[3] != 0) {
			return;
		}
		for (int i = 0; i < 4; i++) {
			// A zero slot counts as empty; the first empty slot takes the digit.
			if (counterBuffer[i] == 0) {
				counterBuffer[i] = digitValues[slot];
				keyFlashes[slot] = 1;
				if (i == 3) {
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
					// count 4 means the same digits in any order; count2 then checks each
					// position.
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
					// Restarts elapsed so the timing of this attempt starts from the fourth digit.
					elapsed = 0;
				}
				return;
			}
		}
	}

	void update() {
		if (game.menuState != 5 && game.menuState != 6 && game.menuState != 7 && game.fadeState == 0) {
			tickTimers();
			if (blocked == 0 && game.overlay.active == 0) {
				if (game.menuState == 4) {
					return;
				}
				if (bonusTimer == 300 || bonusTimer == 600) {
					advanceTurn();
					if (state.eventCount > 0) {
						return;
					}
				}
				// Counts up to 5 updates, then parks at -1.
				if (stats.rounds > -1 && ++stats.rounds > 5) {
					stats.rounds = -1;
				}
				if (spawnChance == 0) {
					// spawn into a random empty cell
					do {
						int row = Rng.nextInt(game.spawnTable[state.stage[0]][state.stage[1]][0]);
						int col = Rng.nextInt(12);
						if (cells[row][col].fromCol == 0) {
							if (kindGroups[0][cells[row][col].kind] == 1) {
								cells[row][col].fromCol = Rng.nextInt(11) + 1;
							} else if (kindGroups[0][cells[row][col].kind] == 2) {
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
							// Spawn gap bands are level 1, 2-10, 11-20, 21-30, 31-40 and 41 up; a
							// level below 1 sets no gap.
							if (state.level == 1) {
								spawnChance = Rng.range(largeSizes[0][0], largeSizes[0][1]);
							} else if (state.level >= 2 && state.level <= 10) {
								spawnChance = Rng.range(largeSizes[1][0], largeSizes[1][1]);
							} else if (state.level >= 11 && state.level <= 20) {
								spawnChance = Rng.range(largeSizes[2][0], largeSizes[2][1]);
							} else if (state.level >= 21 && state.level <= 30) {
								spawnChance = Rng.range(largeSizes[3][0], largeSizes[3][1]);
							} else if (state.level >= 31 && state.level <= 40) {
								spawnChance = Rng.range(largeSizes[4][0], largeSizes[4][1]);
							} else if (state.level >= 41) {
								spawnChance = Rng.range(largeSizes[5][0], largeSizes[5][1]);
							}
						}
					} while (spawnChance == 0);
				}
				for (int row = 0; row < 3; row++) {
					for (int col = 0; col < 12; col++) {
						// While waiting in state 1 or 6, aValue counts frames; at 200 plus attack
						// the cell expires as a failure.
						if (cells[row][col].aValue >= 200 + cells[row][col].attack) {
							cells[row][col].state = 5;
							cells[row][col].aValue = 0;
							if (state.selected[0] == row && state.selected[1] == col) {
								state.recipe = 0;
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
						// In result states 3 to 5, aValue shows the result for five more updates
						// before the cell empties.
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
				// Values 4 and 2 mark the move direction; each counts down once and is then
				// cleared, so both last two updates.
				if (state.moveAnim != 2 && state.moveAnim != 4) {
					if (state.moveAnim != 0) {
						state.moveAnim = 0;
					}
				} else {
					state.moveAnim--;
				}
				if (state.bounceStep != 0) {
					state.bounceOffset += state.bounceStep;
					// A step of plus or minus 1 rises to 2 and falls back to 0. A step of 2 runs
					// to 10 and then stops.
					if (state.bounceStep != 1 && state.bounceStep != -1) {
						if (state.bounceStep == 2 && state.bounceOffset == 10) {
							state.bounceStep = 0;
							state.bounceOffset = 0;
						}
					} else if (state.bounceOffset == 2) {
						state.bounceStep = -1;
					} else if (state.bounceOffset == 0) {
						state.bounceStep = 0;
					}
				}
				if (game.menuState == 3) {
					if ((cells[state.selected[0]][state.selected[1]].state == 5 || cells[state.selected[0]][state.selected[1]].state == 4 || cells[state.selected[0]][state.selected[1]].state == 3)
							&& cells[state.selected[0]][state.selected[1]].aValue > 4) {
						cells[state.selected[0]][state.selected[1]].aValue = 0;
						state.recipe = 0;
						cells[state.selected[0]][state.selected[1]].fromCol = 0;
						game.menuState = 2;
						activeCount--;
						// Same cost rule as starting an attempt.
						if (stats.powerLevel < 7) {
							if (anchor > 0) {
								anchor--;
							} else {
								if (state.mode == 3) {
									state.mode = 2;
								}
								itemCount--;
								state.lives--;
							}
						} else if (state.mode == 3 && anchor > 0) {
							anchor--;
						}
					}
					for (int i = 0; i < 9; i++) {
						// A pressed key stays lit from 1 until it passes 4, then clears.
						if (keyFlashes[i] != 0 && ++keyFlashes[i] > 4) {
							keyFlashes[i] = 0;
						}
					}
					if (cells[state.selected[0]][state.selected[1]].state == 2) {
						cursorRow++;
						if (counterBuffer[3] > 0) {
							elapsed += thresholds[game.player4.rank[1][4]];
						}
						// The attempt fails after 100 plus 10 per rank update frames, or once
						// elapsed passes 1000. At 20 per frame, that takes 51 frames.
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

	int activeRow;
	int activeCount;
	int blocked;
	int[] counterBuffer = new int[4];
	int cursorRow;
	int elapsed;
	int[] digitValues = new int[9];
	int[] recipeBuffer = new int[4];
	int bonusTimer;
	int spawnChance;
	int frame;
	int anchor;
	int itemCount;
}
