import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public class GameBoard {
    GameCanvas game;
    /**
     * Only element 0 of Boff and boff is read here; handleKey copies them into state.armor and
     * state.ammo whenever the row cursor moves.
     */
    int wShootPic[] = { 26, 30, 31, 18, 27, 19, 30, 25, 30, 31, 30, 27, 
            34, 33, 35, 28, 25, 22, 18, 27, 31, 30, 27, 14};
    int hitNumber[] = { 61, 61, 61, 60, 60, 60};
    int cimgoff[][] = {
            {9, 14, 16, 9, 14, 16, 4, 9, 12, 4, 10, 13}, {9, 14, 16, 9, 14, 16, 4, 9, 12, 4, 10, 13}, {9, 14, 16, 9, 14, 16, 4, 9, 12, 4, 10, 13}     };
    int awidth1[][] = {
            {37, 36, 36, 37, 36, 36, 38, 35, 33, 38, 35, 33}, {37, 36, 36, 37, 36, 36, 38, 35, 33, 38, 35, 33}, {37, 36, 36, 37, 36, 36, 38, 35, 33, 38, 35, 33}     };
    int cdata[][] = {
            {41, 41, 41, 48, 48, 48, 47, 47, 47, 48, 48, 48}, {39, 39, 39, 39, 39, 39, 38, 38, 38, 38, 38, 38}, {41, 41, 41, 48, 48, 48, 47, 47, 47, 48, 48, 48}     };
    int Boff[] = { 212, 56, 134, 208, 56, 134, 208};
    int boff[] = { 118, 108, 108, 108, 142, 142, 142};
    PlayerState state;
    Cell cells[][];
    Cell slots[];
    Stats stats;
    int activeRow;
    int activeCount;
    int tick;
    int bonusTimer;
    int baseY;
    int spawnChance;
    int gameState;
    boolean finished;
    int currentPic;
    int countPic;
    int itemCount;
    Image p_ran[] = new Image[12];
    Image eImage[] = new Image[23];
    Image _hp[] = new Image[13];
    Image hp_[] = new Image[8];
    /**
     * Indexed by kind + aValue * 8 and holding wait, perfect and late lengths in ticks. 25 rows
     * fit kind 0..8 with aValue 0..2, since the last index is 8 + 2 * 8 = 24.
     */
    int drink[][] = new int[25][3];
    /**
     * Each row is a {min, max} pair passed to Rng.nextRange for spawnChance. The row is chosen by
     * the band state.selection falls in: 1, 2..10, 11..20, 21..30, 31..40, or 41 and up.
     */
    int creat[][] = {
            { 50, 80}, { 50, 70}, { 40, 70}, { 30, 70}, { 40, 60}, { 30, 60}
    };
    int rise[][] = {
            { 30, 2}, { 30, 2}, { 30, 4}, { 20, 4}, { 20, 5}, { 20, 5}
    };
    int dif[] = { 20, 25, 30};

    {
        state = new PlayerState();
        cells = new Cell[3][12];
        slots = new Cell[9];
        stats = new Stats();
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

    class Cell {
        int kind;
        int state;
        // for slots: the board cell they serve; for board cells, position[0] is a countdown
        int position[];
        int attack;
        int fromCol;
        int byteValue;
        int delay;
        int aValue;

        public Cell() {
            position = new int[2];
        }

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
         * Copies the position values into this cell's own array rather than sharing the other
         * array. Later changes to other.position do not show up here.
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

    void drawBorder(int i) {
        GameCanvas.graphics.setColor(0xff, 0, 0);
        GameCanvas.graphics.drawRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        return;
    }

    /**
     * Digit and * 0 # keys map to items in keypad order, row * 3 + column: 1 gives 0, 5 gives 4, 7
     * gives 6, and * gives 9.
     */
    void handleKey(int keyCode) {
        switch (keyCode) {
		    case -4:
				activeRow++;
				// Row count is spawnTable[..][0], so activeRow stays in 0..rows-1. The highlight
				// fields are set only when the cursor actually moved.
				if (activeRow > game.spawnTable[state.choices[0]][state.choices[1]][0] - 1) {
					activeRow = game.spawnTable[state.choices[0]][state.choices[1]][0] - 1;
				} else {
					state.armor = Boff[0];
					state.ammo = boff[0];
					state.lives = -1;
					state.score = 4;
				}
				break;
			
		case -3:
		    activeRow--;
		    if (activeRow < 0) {
		        activeRow = 0;
		    } else {
		        state.armor = Boff[0];
		        state.ammo = boff[0];
		        state.lives = -1;
		        state.score = 2;
		    }
		    break;								
		case -2:
		    if (game.paused3 == true) {
		        bonusTimer = baseY - 10;
		    }
		    break;
			
		case -7:
		    if (game.actionsEnabled) {
		        state.shield++;
		    }
		    break;
			
		case -6:
		    if (game.actionsEnabled) {
		        game.player4.lives[3]++;
		    }
		    break;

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

		case -1: 
			// Opens menu 6 only when lives[3] is 11..13 and kills is 1. For 11 or 12, at least one
			// active-row cell must be in state 1 or 6. For 13, aCount must be below 7.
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
				// Swaps menuState between 0 and 1. handleAction's -5 case repeats the rest of this
				// block, so changes must be made in both places.
				game.menuState = 1 - game.menuState;
				if (stats.aCount < 7) {
					if (countPic > 0) {
						countPic--;
					} else {
						if (state.kills == 3)
							state.kills = 2;
						itemCount--;
						state.level--;
					}
				} else if (state.kills == 3 && countPic > 0)
					countPic--;
				tick = 0;
				break;
        default:
            break;
        }
    }

    void handleAction(int keyCode) {
        switch (keyCode) {
            case -5:
				game.menuState = 0;
				if (stats.aCount < 7) {
					if (countPic > 0) {
						countPic--;
					} else {
						if (state.kills == 3) {
							state.kills = 2;
						}
						itemCount--;
						state.level--;
					}

				}
				else if (state.kills == 3 && countPic > 0) {
					countPic--;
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
                // Every slot still in state 2 gets 1 + rank[0][5] added to its progress at once.
                for (int i = 0; i < 9; i++) {
                    if (slots[i].state == 2) {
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
     * In phase 0, only a slot in state 2 can be acted on; a free slot is then ignored. With a
     * nonzero phase, a free slot serves the cursor cell: it fails (state 5) when phase differs
     * from a nonzero kind, otherwise it starts serving (state 2).
     */
    void updateUnit(int idx) {
        if (state.phase == 0
                && (slots[idx].state == 0 || slots[idx].state == 5
                        || slots[idx].state == 3 || slots[idx].state == 4)) {
            return;
        }
        if (slots[idx].state == 0) {
            if (cells[state.cursor[0]][state.cursor[1]].position[0] > 0) {
                cells[state.cursor[0]][state.cursor[1]].position[0] = 0;
            }
            if (state.phase != slots[idx].kind && slots[idx].kind != 0) {
                slots[idx].state = 5;
                cells[state.cursor[0]][state.cursor[1]].state = 5;
                cells[state.cursor[0]][state.cursor[1]].fromCol = 0;
                cells[state.cursor[0]][state.cursor[1]].aValue = 0;
                slots[idx].delay = 0;
                state.phase = 0;
                state.cursor[0] = state.cursor[1] = 0;
                activeCount--;
                // Same shield rule as the timeout paths in updateBoard: aValue 1 adds 2 and aValue
                // 2 adds 4. Keep all copies in step.
                if (slots[idx].aValue == 1) {
                    state.shield += 2;
                } else
                    if (slots[idx].aValue == 2) {
                    state.shield += 4;
                }
                playEffect(5);
            } else {
                cells[state.cursor[0]][state.cursor[1]].state = 2;
                slots[idx].state = 2;
                slots[idx].position[0] = state.cursor[0];
                slots[idx].position[1] = state.cursor[1];
                state.cursor[0] = state.cursor[1] = 0;
                state.phase = 0;
                cells[state.cursor[0]][state.cursor[1]].aValue = 0;
                slots[idx].byteValue = 0;
                slots[idx].attack = 0;
                slots[idx].fromCol = 0;
            }
        } else if (slots[idx].state == 2) {
            // A kind 0 slot at wait + 5 or more parks its cell in state 8 with aValue 50 and frees
            // itself. updateBoard counts that down and respawns the cell after it goes below 0.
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
                // Progress grades against the drink row. Below wait it fails. Above wait + 4 and
                // below wait + perfect it scores best (state 3). Anything else scores state 4.
                // Example with wait 20 and perfect 10: 25..29 gives state 3, while 20..24 or 30
                // and up gives state 4.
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
                slots[idx].delay = 0;
                cells[slots[idx].position[0]][slots[idx].position[1]].fromCol = 0;
                cells[slots[idx].position[0]][slots[idx].position[1]].aValue = 0;
                activeCount--;
            }
        }
    }

    void updateBoard() {
        int arands[] = new int[36];
        if (game.menuState == 5 || game.menuState == 6
                || game.menuState == 7 || game.phase != 0) {
            return;
        }
        // Timers advance before the menuState 4 and kills check, so they keep running while the
        // rest of the update is skipped.
        tickTimers();
        if (game.menuState == 4 || game.player.kills == 1) {
            return;
        }
        if (game.player4.mode[0] == 37) {
            // The turn advances at spawnTable[..][2] + 300 and + 600. mode[0] 37 shifts both
            // checks 100 ticks later.
            if (bonusTimer == game.spawnTable[state.choices[0]][state.choices[1]][2]
                    + 300 + 100
                    || bonusTimer == game.spawnTable[state.choices[0]][state.choices[1]][2]
                            + 600 + 100) {
                advanceTurn();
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
        // Counts 0..5 once, then parks at -1 and stops counting.
        if (stats.rounds > -1) {
            stats.rounds++;
            if (stats.rounds > 5) {
                stats.rounds = -1;
            }
        }
        if (spawnChance == 0) {
            for (int i = 0; i < 36; i++) {
                arands[i] = -1;
            }

            // collect the free cells, then pick one of them at random
            int freeCount = 0;
            // arands holds row * 12 + col for each free cell, at most 3 * 12 = 36 entries. For
            // example, 29 decodes to row 2, col 5.
            for (int row = 0; row < game.spawnTable[state.choices[0]][state.choices[1]][0]; row++) {
                for (int col = 0; col < 12; col++) {
                    if (cells[row][col].state == 0) {
                        arands[freeCount] = row * 12 + col;
                        freeCount++;
                    }
                }

            }

            if (freeCount > 0) {
                // The loop leaves only once spawnChance is nonzero. A picked cell that already has
                // a fromCol is skipped and another pick is drawn.
                do {
                    int pick = Rng.nextInt(freeCount);
                    if (arands[pick] != -1) {
                        int row = arands[pick] / 12;
                        int col = arands[pick] % 12;
                        if (cells[row][col].fromCol == 0) {
                            // fromCol 0 marks a cell as unassigned elsewhere, so the + 1 keeps a
                            // fresh value nonzero. The second draw is a single retry and is not
                            // checked again.
                            cells[row][col].fromCol = Rng.nextInt(8) + 1;
                            if (slots[cells[row][col].fromCol].state != 0) {
                                cells[row][col].fromCol = Rng.nextInt(8) + 1;
                            }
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

        for (int i = 0; i < 9; i++) {
            int waitTime = drink[slots[i].kind + slots[i].aValue * 8][0];
            int perfectTime = drink[slots[i].kind + slots[i].aValue * 8][1];
            int lateTime = drink[slots[i].kind + slots[i].aValue * 8][2];
            // A graded or failed slot shows its result until delay passes 6, then returns to free.
            if ((slots[i].state == 5 || slots[i].state == 3
                    || slots[i].state == 4)
                    && slots[i].delay > 6) {
                slots[i].state = 0;
                cells[slots[i].position[0]][slots[i].position[1]].state = 0;
                slots[i].byteValue = 0;
                slots[i].position[0] = slots[i].position[1] = 0;
                slots[i].delay = 0;
                cells[slots[i].position[0]][slots[i].position[1]].delay++;
            }
            // Past wait + perfect + late while its cell is still assigned, a serving slot times
            // out as a fail.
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
                // attack counts ticks spent inside the perfect window; fromCol counts ticks after
                // it.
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
                // A waiting cell fails once its aValue reaches attack + 200. position[0] holds off
                // that count until it reaches 0.
                if (cells[row][col].aValue >= cells[row][col].attack + 200) {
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
                        && cells[row][col].position[0] < 1) {
                    cells[row][col].aValue++;
                } else if ((cells[row][col].state == 1 || cells[row][col].state == 6)
                        && cells[row][col].position[0] > 0) {
                    cells[row][col].position[0]--;
                } else if (cells[row][col].state == 8) {
                    cells[row][col].aValue--;
                    if (cells[row][col].aValue < 0) {
                        cells[row][col].fromCol = Rng.nextInt(8) + 1;
                        cells[row][col].state = 1;
                        cells[row][col].aValue = 0;
                    }
                }
                // Result states clear to free after aValue passes 4. Starting from 0, that is 5
                // increments followed by the clearing tick.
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

        // Drops the selection when the cursor cell is no longer assigned, unless it is showing a
        // fail.
        if (state.phase != 0 && cells[state.cursor[0]][state.cursor[1]].fromCol == 0
                && cells[state.cursor[0]][state.cursor[1]].state != 5) {
            state.phase = 0;
            state.cursor[0] = state.cursor[1] = 0;
        }
        if (state.stage != 0) {
            // Stage ±1 runs combo 0,1,2,1,0 and then stops. Stage 2 runs combo up to 10 and then
            // resets both to 0.
            state.combo += state.stage;
            if (state.stage == 1 || state.stage == -1) {
                if (state.combo == 2) {
                    state.stage = -1;
                } else if (state.combo == 0) {
                    state.stage = 0;
                }
            } else if (state.stage == 2 && state.combo == 10) {
                state.stage = 0;
                state.combo = 0;
            }
        }
        if (currentPic != 0) {
            currentPic--;
        }
        // Key highlights are set to 4 or 2 and step down once to 3 or 1. The next tick then clears
        // them to 0, so a highlight lasts two ticks.
        if (state.score == 2 || state.score == 4) {
            state.score--;
        } else if (state.score != 0) {
            state.score = 0;
        }
    }


    void drawLevelUp() {
        // gameState advances on every call, before it is drawn.
        gameState++;
		String s = "升 级: ".concat(String.valueOf(String.valueOf(gameState)));
        Painter.fillRect(GameCanvas.centerX - 60, GameCanvas.frameTick - 40, 120, 80, 0xffffff);
        Rng.drawText(s, GameCanvas.centerX, GameCanvas.frameTick - 5, 2);
    }
}
