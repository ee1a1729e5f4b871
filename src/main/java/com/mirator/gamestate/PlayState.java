/*
 * Runs one stage of a match-three board. init loads the map named in PlayerSave and fills every
 * non-empty tile with gems, redrawing a gem while any line of three exists. It repeats the whole
 * fill until checkForMoves counts at least 13 swaps that would make a match. Each update applies
 * clicks to gems, buttons or power-ups, flags and scores matches, turns flagged gems into
 * explosions and refills holes from above. It also advances the clock, the star meter and the
 * end-of-stage scroll. draw renders the same fields, and PlayerSave holds the shared score,
 * tokens, clock and progress.
 */
package com.mirator.gamestate;

import com.mirator.audio.AudioPlayer;
import com.mirator.entity.Button;
import com.mirator.entity.Explosion;
import com.mirator.entity.Gem;
import com.mirator.entity.Lock;
import com.mirator.entity.Mouse;
import com.mirator.entity.PlayerSave;
import com.mirator.handlers.Content;
import com.mirator.handlers.Keys;
import com.mirator.main.Game;
import com.mirator.tilemap.Tile;
import com.mirator.tilemap.TileMap;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * Game state for a single stage. update advances it by one tick and draw renders it; both read the
 * grids and flags below, and init resets all of them.
 */
public class PlayState extends GameState {

	private TileMap tileMap;

	private Mouse mouse;

	/**
	 * Indexed [row][col] like the tile map; null means an empty tile, or a cell whose gem was
	 * removed and that fillSpace has not yet refilled.
	 */
	private Gem[][] gems;
	/**
	 * Non-null only on cells the tile map reports as locked; a lock is flagged for removal when a
	 * gem on its cell is removed.
	 */
	private Lock[][] locks;
	/**
	 * The two gems of the player's last swap, kept until the swap animation ends so update can
	 * swap them back if the swap made no match.
	 */
	private Gem tempGem;
	private Gem tempGem2;
	/**
	 * Index into hintGems of the gem currently showing a hint, or -1 when no hint is shown.
	 */
	private int randHintGem = -1;

	/**
	 * Filled by getAMatch with both gems of every adjacent swap that makes a match, so a gem may
	 * appear more than once.
	 */
	private ArrayList<Gem> hintGems;
	private ArrayList<Explosion> explosions;
	private ArrayList<Button> buttons;

	// Pause Overlay
	private Color pause;
	/**
	 * Map name; in campaign stages the level number is parsed from the text after " - ", so the
	 * name must contain that separator followed by an integer.
	 */
	private String title;
	/**
	 * Re-read in init, so this initial value only matters before init runs.
	 */
	private int world = PlayerSave.getWorld();

	/**
	 * Either PlayerSave.NORMAL (campaign, with a 66-frame star meter) or PlayerSave.TIMEATTACK (a
	 * timer against timeLimit).
	 */
	private int mode;

	/*
	 * Time variables
	 */
	private int timeFrame = 0;
	/**
	 * Star-meter frame at the moment the stage ended; draw copies timeFrame into it only while the
	 * stage is still running, and the saved star count is taken from it.
	 */
	private int timeFrameStop = 0;
	/**
	 * Stage length in seconds; the star meter advances one of its 66 frames every timeSwitch
	 * seconds, e.g. a 132-second limit gives 2.0 seconds per frame.
	 */
	private double timeLimit;
	private double timeSwitch;
	/**
	 * PlayerSave clock value in milliseconds at the last star-meter advance.
	 */
	private long prevTime;
	/**
	 * Cleared when the stage ends, which freezes both the displayed time and the star meter.
	 */
	boolean updateTime = true;
	/**
	 * Whole seconds of the PlayerSave clock, taken from the millisecond value divided by 1000.
	 */
	private int time;
	/**
	 * Pause start in System.nanoTime units; on resume the elapsed pause is subtracted from the
	 * PlayerSave clock so paused time is not counted.
	 */
	private long pausedStartTime;
	private long pausedElapsed;
	private boolean timeUp;
	/**
	 * Value of time when a gem was last removed; a hint appears once 10 seconds pass without a
	 * removal.
	 */
	private long hintTime = 0;
	private boolean foundHint;
	private boolean hideBoard;

	// SCROLL Y Variables

	private double multY;
	/**
	 * Lowest start Y the board reaches in the end animation: it first drops 50 pixels below its
	 * start, then rises off screen.
	 */
	private double lowY;
	/**
	 * Becomes true once the board has reached lowY and started rising.
	 */
	private boolean lowYOnce;
	/**
	 * Y of the end banner; it starts at -100, above the screen, and slides down to just past 110.
	 */
	private double endTitleY;
	/**
	 * Offsets of the four end-menu buttons below the banner, grown by the end animation.
	 */
	private double endButtonsY1;
	private double endButtonsY2;
	private double endButtonsY3;
	private double endButtonsY4;
	/**
	 * True when the summed gem Y positions stopped changing after a sampling window of at least 30
	 * ticks; the end animation waits for it so gems settle first.
	 */
	private boolean noMovement;
	/**
	 * Sum of every live gem's Y for this tick, compared with prevY from the previous tick.
	 */
	private int currY;
	private int prevY;
	private int sample;

	/**
	 * Ticks since the stage ended; the score bonus, end animation and end-button placement start
	 * at 100.
	 */
	private int endWait;
	/**
	 * 0 when no power is armed, otherwise Button.HAMMER, Button.BOMB or Button.CROSSARROWS, set
	 * from the power menu and used by checkSelected on the next gem click.
	 */
	private int currentPower = 0;
	private boolean showPowerMenu;

	/**
	 * Number of adjacent swaps that would make a match, recomputed by checkForMoves; fillSpace
	 * reads it to pick gem types when it is zero.
	 */
	private int currentMoves = 0;
	/**
	 * True when any gem reports getWait this tick; fillSpace spawns no new gems while it is set.
	 */
	private boolean gemWait;
	/**
	 * Latch so one held click acts on one gem only; cleared whenever the mouse is not clicked.
	 */
	private boolean swaped;

	/**
	 * True while any gem is animating a swap or drop; matching and clicks are held off until it
	 * clears.
	 */
	private boolean swaping;
	private boolean shouldCheck;
	/**
	 * Cleared in the tick a gem is removed and set again once every explosion has finished, so
	 * refilling waits for the effects.
	 */
	private boolean shouldFill;
	/**
	 * Alternates match sounds between the two keys loaded in init.
	 */
	private boolean soundMatch = true;
	/**
	 * Chain multiplier for match scores; reset to 1 on each gem click and incremented after each
	 * match.
	 */
	private int multBonus;
	private boolean paused;
	private boolean stageCompleted;
	/**
	 * Guards the save update so it runs once per stage.
	 */
	private boolean completedOnce = true; // Check to see if Stage is actually
											// completed
	private boolean stageFailed;

	/**
	 * Stores the manager before init, because init and update use it for fonts and state changes;
	 * Reset, Replay and Next Level call init again.
	 */
	public PlayState(GameStateManager gsm) {
		this.gsm = gsm;
		init();
	}

	@Override
	public void init() {
		tileMap = new TileMap(40);
		// The map must be loaded and initialised before rows, columns, start Y and time limit are
		// read from it.
		tileMap.loadMap(PlayerSave.getMap());
		tileMap.init();

		mode = PlayerSave.getMode();
		title = tileMap.getMapName();
		world = PlayerSave.getWorld();

		// The end animation drops the board 50 pixels below its starting Y before it rises.
		lowY = tileMap.getStartY() + 50;

		updateTime = true;
		timeFrame = 0;
		prevTime = 0;
		timeFrameStop = 0;
		timeLimit = PlayerSave.getTimeLimit();
		// A nonzero limit stored in PlayerSave takes precedence; 0.0 means the map's own limit is
		// used.
		if (timeLimit == 0.0) {
			timeLimit = tileMap.getTimeLimit();
		}
		// Divides the stage into the 66 star-meter frames, e.g. a 66-second limit gives one frame
		// per second.
		timeSwitch = timeLimit / 66.0;

		// Black with alpha 120 of 255, drawn over the whole screen while paused.
		pause = new Color(0, 0, 0, 120);

		PlayerSave.init();
		mouse = new Mouse();

		// Both grids match the map's size, so every [row][col] lookup in this class uses tile-map
		// coordinates.
		gems = new Gem[tileMap.getNumRows()][tileMap.getNumCols()];
		locks = new Lock[tileMap.getNumRows()][tileMap.getNumCols()];
		explosions = new ArrayList<Explosion>();
		buttons = new ArrayList<Button>();
		hintGems = new ArrayList<Gem>();
		randHintGem = -1;
		foundHint = false;
		hideBoard = false;

		multY = 0;
		lowYOnce = false;
		endTitleY = -100;
		endButtonsY1 = 0;
		endButtonsY2 = 0;
		endButtonsY3 = 0;
		endButtonsY4 = 0;
		endWait = 0;
		stageCompleted = false;
		stageFailed = false;
		timeUp = false;
		completedOnce = true;

		// Adds Buttons For Game
		buttons.add(new Button(Button.SQAURE, "Power Box", 60, 60, 320, 10,
				null));
		// Buttons tagged "Power Menu" are only updated and clickable while showPowerMenu is set;
		// untagged buttons form the always-visible HUD.
		buttons.add(new Button(Button.SQAURE, "Hammer", "Power Menu", 60, 60,
				235, 180, Content.Hammer));
		buttons.add(new Button(Button.SQAURE, "Cross Arrows", "Power Menu", 60,
				60, 235, 290, Content.CrossArrows));
		buttons.add(new Button(Button.SQAURE, "Bomb", "Power Menu", 60, 60,
				345, 180, Content.Bomb));
		buttons.add(new Button(Button.SQAURE, "Rewind Time", "Power Menu", 60,
				60, 345, 290, Content.RewindTime));
		buttons.add(new Button(Button.ROUND, "Pause", 60, 40, 55, 35, 495, 10,
				Content.PauseIcon));
		buttons.add(new Button(Button.ROUND, "Reset", 60, 40, 55, 35, 565, 10,
				Content.ResetIcon));

		// Pause Menu Buttons
		buttons.add(new Button(Button.RECTANGLE, "CONTINUE", "Pause Menu", 180,
				44, 320, 200, true));
		// "Pause Menu" buttons are skipped in the normal update path and handled only in the
		// paused branch.
		buttons.add(new Button(Button.RECTANGLE, "LEVEL SELECT", "Pause Menu",
				180, 44, 320, 250, true));
		buttons.add(new Button(Button.RECTANGLE, "MAIN MENU", "Pause Menu", 180,
				44, 320, 300, true));
		buttons.add(new Button(Button.RECTANGLE, "QUIT", "Pause Menu", 180, 44,
				320, 350, true));

		// Stage Complete Buttons
		buttons.add(new Button(Button.RECTANGLE, "NEXT LEVEL", "Complete Menu",
				180, 44, 320, (int) (endTitleY + endButtonsY1), true));
		// "Complete Menu" buttons start at endTitleY plus a zero offset, i.e. y -100 off screen,
		// and update moves them with the banner once endWait reaches 100.
		buttons.add(new Button(Button.RECTANGLE, "REPLAY", "Complete Menu",
				180, 44, 320, (int) (endTitleY + endButtonsY2), true));
		buttons.add(new Button(Button.RECTANGLE, "LEVEL SELECT",
				"Complete Menu", 180, 44, 320, (int) (endTitleY + endButtonsY3),
				true));
		buttons.add(new Button(Button.RECTANGLE, "MAIN MENU", "Complete Menu",
				180, 44, 320, (int) (endTitleY + endButtonsY4), true));

		currentMoves = 0;
		currentPower = 0;
		multBonus = 1;

		time = 0;
		hintTime = 0;
		// Each pass rebuilds every gem and lock, then checkForMoves recounts; the board is
		// accepted only when at least 13 swaps would make a match.
		while (currentMoves <= 12) { // Generate Matches Till board is ready;
			for (int row = 0; row < tileMap.getNumRows(); row++) {
				for (int col = 0; col < tileMap.getNumCols(); col++) {
					if (tileMap.getTileState(row, col) != Tile.EMPTY) {
						boolean clear = false;
						/*
						 * If Match is made at start of stage Keep Generating
						 * Tile Until theres no match
						 */
						while (!clear) {
							// The 4-pixel inset centres the gem in its tile. checkMatch scans the
							// whole grid, so a gem is replaced until no line of three exists among
							// all gems placed so far.
							gems[row][col] = new Gem(tileMap.getTileX(row, col)
									+ 4, tileMap.getTileY(row, col)
									+ 4, row, col);
							if (!checkMatch()) {
								clear = true;
							}
						}
					}
					// Locks sit at the tile corner without the gem's inset.
					if (tileMap.getTileLocked(row, col)) {
						locks[row][col] = new Lock(tileMap.getTileX(row, col),
								tileMap.getTileY(row, col));
					}
				}
			}
			checkForMoves();
		}

		// SFX
		AudioPlayer.load("/SFX/Match.mp3", "match");
		// The same clip is registered under two keys, and matchGems alternates between them
		// through soundMatch.
		AudioPlayer.load("/SFX/Match.mp3", "match2");
		AudioPlayer.load("/SFX/Bomb.mp3", "bomb");
		AudioPlayer.load("/SFX/Hammer.mp3", "hammer");
	}

	@Override
	public void update() {
		// Get Key Presses
		handleInput();
		// While paused, only the pause-menu branch at the end of this method runs.
		if (!paused) {

			// Clicks are applied before matching, so a swap started this tick sets swaping and
			// holds off matchGems until the animation ends.
			checkSelected();
			// shouldCheck and swaping still hold last tick's values here, because the gem loop
			// below recomputes them.
			if (shouldCheck) {
				if (!swaping) {
					matchGems();
				}
			}

			// If Empty space is found -> Fill Pieces
			if (shouldFill) {
				fillSpace();
			}
			// Campaign completion is assumed and then cancelled in the gem loop if any live gem
			// sits on a GREYED tile, so the stage completes once no such gem remains.
			if (mode == PlayerSave.NORMAL) {
				stageCompleted = true;
			}

			// Reset each tick; the gem loop sets them again from each gem's swap and wait flags.
			shouldCheck = true;
			swaping = false;

			gemWait = false;

			// Update Gem Position
			for (int row = 0; row < tileMap.getNumRows(); row++) {
				for (int col = 0; col < tileMap.getNumCols(); col++) {
					Gem gm = gems[row][col];
					if (gm != null) {
						// A greyed unlocked tile is converted, while a locked tile is only
						// unlocked. A greyed locked tile therefore needs two removals on it before
						// it converts.
						if (gm.getRemove()) {
							if (tileMap.getTileState(row, col) == Tile.GREYED && !tileMap.getTileLocked(row, col)) {
								tileMap.convert(row, col);
							}
							if (tileMap.getTileLocked(row, col)) {
								tileMap.setTileLocked(row, col, false);
								locks[row][col].setRemove(true);
							}
							explosions.add(new Explosion(gm.getx() + 1,
									gm.gety() - 4));
							// Holding off refill until the explosions end avoids refilling a cell
							// during its effect; resetting hintTime restarts the 10-second hint
							// countdown.
							gems[row][col] = null;
							shouldFill = false;
							hintTime = time;
							foundHint = false;
						} else {

							gm.update();

							if (gm.getWait()) {
								gemWait = true;
							}
							if (gm.getSwap()) {
								shouldCheck = false;
								swaping = true;
							}

							if (tileMap.getTileState(row, col) == Tile.GREYED) {
								stageCompleted = false;
							}

							// The summed Y is compared against the previous tick below to detect
							// when the board has stopped moving.
							currY += gm.gety();
						}
					}
				}
			}

			// This runs in the first tick after the player's swap animation ends. matchGems was
			// skipped that tick because shouldCheck was false, so checkMatch still sees any line
			// the swap created.
			if (!swaping) {
				if (tempGem != null && tempGem2 != null) {
					if (!checkMatch()) {
						int trow = tempGem.getRow();
						int tcol = tempGem.getCol();
						int trow2 = tempGem2.getRow();
						int tcol2 = tempGem2.getCol();
						// The swap made no match: animate the two gems back and restore their grid
						// cells, then drop the pair.
						gems[trow][tcol].swap(gems[trow2][tcol2]);
						gems[trow][tcol] = gems[trow2][tcol2];
						gems[trow2][tcol2] = tempGem;
						tempGem = null;
						tempGem2 = null;
					} else {
						tempGem = null;
						tempGem2 = null;
					}
				}
			}

			// After 10 idle seconds, getAMatch runs once per idle period, and the chosen gem keeps
			// its hint flag set every tick.
			if (time - hintTime >= 10) {
				if (!foundHint) {
					getAMatch();
					foundHint = true;
				}
				if (randHintGem != -1) {
					hintGems.get(randHintGem).setHint(true);
				}
			} else {
				// A removal resets hintTime, so the hint is cleared and the list emptied for the
				// next idle period.
				if (randHintGem != -1) {
					hintGems.get(randHintGem).setHint(false);
					randHintGem = -1;
					hintGems = new ArrayList<Gem>();
				}
			}

			// Once at least 30 ticks have been sampled, a still tick sets noMovement and restarts
			// the count. Any movement after that point clears it.
			sample++;
			if (currY == prevY && sample >= 30) {
				sample = 0;
				noMovement = true;
			} else if (currY != prevY && sample >= 30) {
				noMovement = false;
			}
			prevY = currY;

			currY = 0;

			// Greyed buttons are skipped entirely, so a NEXT LEVEL button greyed once stays
			// inactive until init rebuilds the list.
			for (int i = 0; i < buttons.size(); i++) {
				Button b = buttons.get(i);
				if (!b.greyed()) {
					if (b.getTag() != "Pause Menu") {
						if (b.getTag() != "Power Menu" || showPowerMenu == true) {

							if (b.getTag() == "Complete Menu") {
								// After 100 end ticks the four end buttons follow the sliding
								// banner, 10 pixels below it plus their own growing offsets.
								if (endWait >= 100) {
									if (b.getButtonID() == "NEXT LEVEL") {
										b.setPosition(b.getx(),
												(int) (endTitleY + 10 + endButtonsY1));
									}
									if (b.getButtonID() == "REPLAY") {
										b.setPosition(b.getx(),
												(int) (endTitleY + 10 + endButtonsY2));
									}
									if (b.getButtonID() == "LEVEL SELECT") {
										b.setPosition(b.getx(),
												(int) (endTitleY + 10 + endButtonsY3));
									}
									if (b.getButtonID() == "MAIN MENU") {
										b.setPosition(b.getx(),
												(int) (endTitleY + 10 + endButtonsY4));
									}
								}
							}

							// && binds tighter than ||. NEXT LEVEL is greyed on the TEST map or
							// outside campaign mode. In campaign mode it is also greyed when total
							// stars are below getLevelReq for this world and level number, or when
							// the level number is 10.
							if (b.getButtonID() == "NEXT LEVEL" && (title.equals("TEST") || mode != PlayerSave.NORMAL)
									|| !title.equals("TEST")
									&& mode == PlayerSave.NORMAL
									&& ((b.getButtonID() == "NEXT LEVEL" && PlayerSave
											.getTotalStars() < PlayerSave
											.getLevelReq(
													world,
													Integer.parseInt(title
															.split(" - ")[1]))) || b
											.getButtonID() == "NEXT LEVEL"
											&& Integer.parseInt(title
													.split(" - ")[1]) == 10)) {
								b.setGreyed(true);
							}

							b.update();
							if (b.intersects(mouse)) {
								b.setHover(true);
								if (mouse.getClicked()) {

									// Power Ups
									if (b.getButtonID() == "Hammer") {
										currentPower = Button.HAMMER;
										mouse.setType(Mouse.HAMMER);
										showPowerMenu = false;
									} else if (b.getButtonID() == "Bomb") {
										currentPower = Button.BOMB;
										mouse.setType(Mouse.BOMB);
										showPowerMenu = false;
									} else if (b.getButtonID() == "Rewind Time") {
										// Rewind takes 30000 ms off the clock, clamped at 0, and
										// moves the star meter back 30 seconds' worth of frames.
										// For example, timeSwitch 2.0 moves it back 15 frames; the
										// compound assignment truncates to int. It charges 15
										// tokens.
										PlayerSave.setTime(PlayerSave.getTime()
												- 30000);
										if (PlayerSave.getTime() < 0) {
											PlayerSave.setTime(0);
										}
										timeFrame -= 30 / (timeSwitch);
										if (timeFrame < 0) {
											timeFrame = 0;
										}
										PlayerSave.addToken(-15);
										showPowerMenu = false;
									} else if (b.getButtonID() == "Cross Arrows") {
										currentPower = Button.CROSSARROWS;
										mouse.setType(Mouse.CROSSARROWS);
										showPowerMenu = false;
									} else if (b.getButtonID() == "Power Box"
											&& !stageCompleted) {
										// The power menu, pause and reset do nothing once the
										// stage is complete.
										showPowerMenu = !showPowerMenu;
									} else if (b.getButtonID() == "Pause"
											&& !stageCompleted) {
										paused = true;
										pausedStartTime = System.nanoTime();
									} else if (b.getButtonID() == "Reset"
											&& !stageCompleted) {
										this.init();
									} else if (b.getButtonID() == "NEXT LEVEL" && !b.getGreyed()) {
										// Builds the next map path from the world and title. For
										// example, world 1 and title "Forest - 3" give
										// "/Maps/World-1/Forest - 4.map", because split("-")[0]
										// keeps "Forest " and "- " is appended back.
										PlayerSave
												.setMap("/Maps/World-"
														+ world
														+ "/"
														+ title.split("-")[0]
														+ "- "
														+ (Integer
																.parseInt(title
																		.split(" - ")[1]) + 1)
														+ ".map");
										this.init();
									} else if (b.getButtonID() == "MAIN MENU") {
										gsm.setState(GameStateManager.MENUSTATE);
									} else if (b.getButtonID() == "LEVEL SELECT") {
										gsm.setState(GameStateManager
												.getLastState());
									} else if (b.getButtonID() == "REPLAY") {
										this.init();
									}

									// Any button click clears gem selection, so a gem selected
									// earlier cannot pair with a later click.
									unselectAll();
								}
							} else {
								b.setHover(false);
							}
						}
					}
				}
			}

			// Locks flagged by a gem removal are dropped here, one tick after the flag is set.
			for (int row = 0; row < tileMap.getNumRows(); row++) {
				for (int col = 0; col < tileMap.getNumCols(); col++) {
					Lock lk = locks[row][col];
					if (lk != null) {
						if (lk.getRemove()) {
							locks[row][col] = null;
						} else {
							lk.update();
						}
					}
				}
			}

			// Decrementing i after removal keeps the next explosion from being skipped as the list
			// shifts left.
			for (int i = 0; i < explosions.size(); i++) {
				explosions.get(i).update();
				if (explosions.get(i).getRemove()) {
					explosions.remove(i);
					i--;
				}
			}

			// Refilling resumes only after every explosion has finished.
			if (explosions.size() == 0) {
				shouldFill = true;
			}

			// Campaign mode - count frames for time
			if (PlayerSave.getTime() - prevTime >= timeSwitch * 1000
					&& updateTime) {
				prevTime = PlayerSave.getTime();
				if (mode == PlayerSave.NORMAL) {
					timeFrame++;
					if (timeFrame > 66) {
						timeFrame = 66;
					}
					if (timeFrame == 66 && !stageCompleted && !timeUp) {
						stageFailed = true;
					}
				}
			}

			// Time Attack Mode - Timer
			if (mode == PlayerSave.TIMEATTACK) {
				if (time >= timeLimit) {
					timeUp = true;
				}
			}

			// Check Moves
			if (!swaping || !shouldFill) {
				this.checkForMoves();
			}

			if (updateTime) {
				time = (int) PlayerSave.getTime() / 1000;

			}
			// The stage has ended: freeze the clock and force swaping on. Next tick, checkSelected
			// then ignores clicks and matchGems does not run.
			if (stageFailed || stageCompleted || timeUp) {
				updateTime = false;
				swaping = true;
				showPowerMenu = false;
				paused = false;

				endWait++;

				// After 100 end ticks, each tick adds a bonus and advances the meter until frame
				// 66. For example, timeLimit 120 gives a base of 20, paid as 30 per tick while the
				// frame is under 23, 25 under 45, and 20 after.
				if (!stageFailed && timeFrame < 66) {
					if (endWait >= 100) { // Add time bonus to score
						if (timeFrame < 23) {
							PlayerSave
									.addScore((int) (1.5 * (timeLimit / 6.0)));
						} else if (timeFrame < 45) {
							PlayerSave
									.addScore((int) (1.25 * (timeLimit / 6.0)));
						} else {
							PlayerSave.addScore((int) (timeLimit / 6.0));
						}
						timeFrame++;
					}
				}

				// Update save features
				if (!stageFailed && completedOnce && !title.equals("TEST")
						&& timeFrame >= 66) {
					completedOnce = false;
					if (mode == PlayerSave.NORMAL) {
						int numStars = 3;
						if (timeFrameStop >= 45) {
							numStars = 1;
						} else if (timeFrameStop >= 23) {
							numStars = 2;
						}
						if (PlayerSave.getHighScore(world,
								Integer.parseInt(title.split(" - ")[1])) < PlayerSave
								.getScore()) {
							PlayerSave.setHighScore(world,
									Integer.parseInt(title.split(" - ")[1]),
									PlayerSave.getScore());
						}
						if (PlayerSave.getLevelStars(world,
								Integer.parseInt(title.split(" - ")[1])) < numStars) {
							PlayerSave.setLevelStars(world,
									Integer.parseInt(title.split(" - ")[1]),
									numStars);
						}
					} else if (mode == PlayerSave.TIMEATTACK) {
						// Time-attack high scores are kept in slots: 1 by default, 2 for a
						// 300-second limit, 3 for a 600-second limit.
						int n = 1;
						if (timeLimit == 300) {
							n = 2;
						}
						if (timeLimit == 600) {
							n = 3;
						}
						if(PlayerSave.getTAHighScore(n) < PlayerSave.getScore()){
							PlayerSave.setTAHighScore(n, PlayerSave.getScore());
						}
					}
					PlayerSave.updatePlayer();
				}

				// dirY starts at -4 and grows by 0.1 per tick, clamped to -0.2 if it reaches 0
				// first, so the board drops toward lowY. It then rises, with multY falling 0.4 per
				// tick, until start Y passes -600.
				if (noMovement) {
					if (endWait >= 100) {
						double dirY = -4.0 + multY;
						if (lowYOnce == false && dirY >= 0.0) {
							dirY = -0.2;
						}
						if (tileMap.getStartY() <= lowY && lowYOnce == false) {
							tileMap.addStartY(-dirY);
							for (int row = 0; row < tileMap.getNumRows(); row++) {
								for (int col = 0; col < tileMap.getNumCols(); col++) {
									Gem gm = gems[row][col];
									if (gm != null) {
										gm.addY(-dirY);
									}
								}
							}
						} else {
							if (tileMap.getStartY() >= -600.0) {
								lowYOnce = true;
								tileMap.addStartY(dirY);
								for (int row = 0; row < tileMap.getNumRows(); row++) {
									for (int col = 0; col < tileMap
											.getNumCols(); col++) {
										Gem gm = gems[row][col];
										if (gm != null) {
											gm.addY(dirY);
										}
									}
								}
							}
						}

						if (lowYOnce == false) {
							multY += 0.1;
						} else {
							multY -= 0.4;
						}

						// The banner slides down 5 pixels per tick once the board is above -300,
						// stopping just past 110.
						if (tileMap.getStartY() <= -300.0 && endTitleY <= 110) {
							endTitleY += 5.0;
						}

						// Buttons first drop together to offset 30, then spread at 1, 2, 3 and 4
						// pixels per tick for 50 ticks. This ends at offsets 80, 130, 180 and 230,
						// 50 pixels apart.
						if (endTitleY > 110 && endButtonsY1 < 30) {
							endButtonsY1 += 5.0;
							endButtonsY2 += 5.0;
							endButtonsY3 += 5.0;
							endButtonsY4 += 5.0;
						} else if (endButtonsY1 >= 30 && endButtonsY1 < 80) {
							endButtonsY1 += 1.0;
							endButtonsY2 += 2.0;
							endButtonsY3 += 3.0;
							endButtonsY4 += 4.0;
						}
					}
				}
			}
		} else {
			for (int i = 0; i < buttons.size(); i++) {
				Button b = buttons.get(i);
				// The Pause button loses its hover while paused, because the hover path below runs
				// only for Pause Menu buttons.
				if (b.getButtonID() == "Pause") {
					b.setHover(false);
					b.update();
				}
				if (b.getTag() == "Pause Menu") {
					b.update();
					if (b.intersects(mouse)) {
						b.setHover(true);
						if (mouse.getClicked()) {

							// Current Buttons
							if (b.getButtonID() == "MAIN MENU") {
								gsm.setState(GameStateManager.MENUSTATE);
							} else if (b.getButtonID() == "LEVEL SELECT") {
								gsm.setState(GameStateManager.getLastState());
							} else if (b.getButtonID() == "CONTINUE") {
								// Resuming subtracts the pause length, converted from nanoseconds
								// to milliseconds, from the clock, matching the P-key path in
								// handleInput.
								pausedElapsed = System.nanoTime()
										- pausedStartTime;
								PlayerSave.setTime(PlayerSave.getTime()
										- pausedElapsed / 1000000);
								paused = false;
							} else if (b.getButtonID() == "QUIT") {
								Game.loading = true;
								System.exit(0);
							}
						}
					} else {
						b.setHover(false);
					}
				}
			}
		}

		// Publishes the armed power to PlayerSave every tick, paused or not.
		PlayerSave.setPower(currentPower);
	}

	@Override
	public void draw(Graphics2D g) {
		g.drawImage(Content.BlueSky, 0, 0, null);

		// Draws Map

		if (!paused) {

			tileMap.draw(g);
			for (int row = 0; row < tileMap.getNumRows(); row++) {
				for (int col = 0; col < tileMap.getNumCols(); col++) {
					Gem gm = gems[row][col];
					if (gm != null) {
						gm.draw(g);

						// Outlines the gem under the cursor, 2 pixels outside its bounds.
						if (gm.intersects(mouse)) {
							g.setColor(Color.blue);
							g.drawRect(gm.getx() - 2, gm.gety() - 2,
									gm.getWidth() + 4, gm.getHeight() + 4);
						}
					}

				}
			}

			for (int row = 0; row < tileMap.getNumRows(); row++) {
				for (int col = 0; col < tileMap.getNumCols(); col++) {
					Lock lk = locks[row][col];
					if (lk != null) {
						lk.draw(g);
					}
				}
			}

			for (int i = 0; i < explosions.size(); i++) {
				explosions.get(i).draw(g);
			}
		}

		g.drawImage(Content.TopBarHUD, 0, 0, null);
		g.drawImage(Content.TokenB, 385, 20, null);

		g.setColor(Color.white);
		g.setFont(gsm.pixelFont20);

		if (mode == PlayerSave.NORMAL) {
			// timeFrameStop is latched here in draw, so it keeps the frame reached when the stage
			// completed or time ran out.
			if (!stageCompleted && !timeUp) {
				timeFrameStop = timeFrame;
			}
			// Stars
			if (timeFrame > 66 && timeFrameStop > 66) {
				g.drawImage(Content.Star[1], 160, 15, null);
			} else {
				g.drawImage(Content.Star[0], 160, 15, null);
			}
			if (timeFrame >= 45 && timeFrameStop > 45) {
				g.drawImage(Content.Star[1], 210, 15, null);
			} else {
				g.drawImage(Content.Star[0], 210, 15, null);
			}
			if (timeFrame >= 23 && timeFrameStop > 23) {
				g.drawImage(Content.Star[1], 260, 15, null);
			} else {
				g.drawImage(Content.Star[0], 260, 15, null);
			}
			// timeFrame stays within 0 to 66, so StarFill needs an image for each of those 67
			// frames.
			g.drawImage(Content.StarFill[timeFrame], 160, 60, null);
		} else {
			g.drawString("Time: " + time + " / " + (int) timeLimit, 160, 48);
		}
		gsm.drawCenteredString(title, 72, 42, g);
		g.drawString("x " + PlayerSave.getToken(), 430, 48);

		g.setFont(gsm.pixelFont20);
		gsm.drawCenteredString("Score : " + PlayerSave.getScore(), 550, 60, g);

		if (showPowerMenu) {
			// Prices drawn beside each power match what update and checkSelected charge: hammer 5,
			// cross arrows 10, bomb 10 and rewind 15 tokens.
			g.drawImage(Content.PowerMenu, 200, 160, null);
			g.drawImage(Content.TokenS, 273, 250, null);
			g.drawImage(Content.TokenS, 273, 360, null);
			g.drawImage(Content.TokenS, 383, 250, null);
			g.drawImage(Content.TokenS, 383, 360, null);
			g.setFont(gsm.pixelFont16);
			gsm.drawCenteredString("5 x ", 260, 261, g);
			gsm.drawCenteredString("10 x ", 260, 371, g);
			gsm.drawCenteredString("10 x ", 370, 261, g);
			gsm.drawCenteredString("15 x ", 370, 371, g);
			for (int i = 0; i < buttons.size(); i++) {
				Button b = buttons.get(i);
				if (b.getTag() == null || b.getTag() == "Power Menu") {
					b.draw(g);
				}
			}
		} else {
			g.setFont(gsm.pixelFont14);
			for (int i = 0; i < buttons.size(); i++) {
				Button b = buttons.get(i);
				// Complete Menu buttons are always drawn when the power menu is closed; before the
				// end animation they sit off screen at y -100.
				if (b.getTag() == null || b.getTag() == "Complete Menu") {
					b.draw(g);
				}
			}
		}

		g.setFont(gsm.pixelFont14);
		gsm.drawCenteredString("Power", 350, 35, g);
		gsm.drawCenteredString("Ups", 350, 50, g);

		if (mode == PlayerSave.NORMAL) {
			// Banners are drawn at endTitleY, which is -100 (off screen) until the end animation
			// moves it.
			if (this.stageFailed) {
				g.drawImage(Content.LevelFailed, 320
						- Content.LevelFailed.getWidth() / 2, (int) endTitleY,
						null);
			} else if (this.stageCompleted) {
				g.drawImage(Content.LevelComplete, 320
						- Content.LevelComplete.getWidth() / 2,
						(int) endTitleY, null);
			}
		} else {
			if (this.timeUp) {
				g.drawImage(Content.TimesUp,
						320 - Content.TimesUp.getWidth() / 2, (int) endTitleY,
						null);
			}
		}

		if (paused) {
			g.setColor(pause);
			g.fillRect(0, 0, Game.WIDTH, Game.HEIGHT);

			for (int i = 0; i < buttons.size(); i++) {
				Button b = buttons.get(i);
				if (b.getTag() == "Pause Menu") {
					b.draw(g);
				}
			}
		}

		// Draw Cursor
		mouse.draw(g);
	}

	/**
	 * Tries each unlocked adjacent pair in place, checks the whole grid for a line, then restores
	 * the pair. Results are appended to hintGems, which update empties only when it clears a shown
	 * hint.
	 */
	public void getAMatch() {
		// Check ROW SWAP
		for (int row = 0; row < tileMap.getNumRows(); row++) {
			for (int col = 0; col < tileMap.getNumCols() - 1; col++) {
				Gem gm = gems[row][col];
				if (gm != null && tileMap.getTileLocked(row, col) != true) {
					Gem gm2 = gems[row][col + 1];

					if (gm2 != null && tileMap.getTileLocked(row, col + 1) != true) {
						gems[row][col] = gm2;
						gems[row][col + 1] = gm;
						if (this.checkMatch()) {
							hintGems.add(gems[row][col]);
							hintGems.add(gems[row][col + 1]);
						}
						gems[row][col] = gm;
						gems[row][col + 1] = gm2;
					}
				}
			}
		}
		// Check COL SWAP
		for (int col = 0; col < tileMap.getNumCols(); col++) {
			for (int row = 0; row < tileMap.getNumRows() - 1; row++) {
				Gem gm = gems[row][col];
				if (gm != null && tileMap.getTileLocked(row, col) != true) {
					Gem gm2 = gems[row + 1][col];

					if (gm2 != null && tileMap.getTileLocked(row + 1, col) != true) {
						gems[row][col] = gm2;
						gems[row + 1][col] = gm;

						if (this.checkMatch()) {
							hintGems.add(gems[row][col]);
							hintGems.add(gems[row + 1][col]);
						}

						gems[row][col] = gm;
						gems[row + 1][col] = gm2;
					}
				}
			}
		}

		// Each productive swap adds two entries, so with one available move the hint picks either
		// gem of that pair.
		if (hintGems.isEmpty()) {
			randHintGem = -1; // No move available to hint
		} else {
			// Select a random gem to display hint
			randHintGem = (int) (Math.random() * hintGems.size());
		}
	}

	/**
	 * Scans windows of three not yet flagged, in rows then columns. Scoring is 30 × multBonus for
	 * three, plus 10 × multBonus for each 4th and 5th gem, with 1 and 2 tokens for those extras.
	 * For example, a first five-in-a-row scores 50 and 3 tokens.
	 */
	public void matchGems() {
		// Horizontal Match
		for (int row = 0; row < tileMap.getNumRows(); row++) {
			for (int col = 0; col < tileMap.getNumCols(); col++) {
				if (col + 2 < tileMap.getNumCols() && gems[row][col] != null
						&& gems[row][col + 1] != null
						&& gems[row][col + 2] != null) {
					// Flagged gems end a window, so a line of four is scored once from its first
					// cell. A gem flagged by the horizontal pass also blocks any vertical window
					// that contains it.
					if (gems[row][col].getRemove() != true) {
						if (gems[row][col + 1].getRemove() != true
								&& gems[row][col + 2].getRemove() != true) {
							if (gems[row][col].getGemType() == gems[row][col + 1]
									.getGemType()
									&& gems[row][col].getGemType() == gems[row][col + 2]
											.getGemType()) {
								if (col + 3 < tileMap.getNumCols()
										&& gems[row][col + 3] != null && gems[row][col]
										.getGemType() == gems[row][col + 3].getGemType()) {
									if (col + 4 < tileMap.getNumCols()
											&& gems[row][col + 4] != null && gems[row][col]
											.getGemType() == gems[row][col + 4].getGemType()) {
										gems[row][col + 4].setRemove(true);
										PlayerSave.addScore(10 * multBonus);
										System.out.print("+" + 10 * multBonus);
										PlayerSave.addToken(2);
									}
									gems[row][col + 3].setRemove(true);
									PlayerSave.addScore(10 * multBonus);
									System.out.print("+" + 10 * multBonus);
									PlayerSave.addToken(1);
								}
								gems[row][col].setRemove(true);
								gems[row][col + 1].setRemove(true);
								gems[row][col + 2].setRemove(true);
								PlayerSave.addScore(30 * multBonus);
								System.out.println("+" + 30 * multBonus);
								System.out.println("Bonus - " + multBonus);
								// From the third chained match on, each match also pays one token.
								if (multBonus > 2) {
									PlayerSave.addToken(1);
								}
								multBonus++;

								if (soundMatch) {
									AudioPlayer.play("match", 1.0);
								} else {
									AudioPlayer.play("match2", 1.0);
								}

								soundMatch = !soundMatch;
							}
						}
					}
				}
			}
		}

		// Vertical Match
		for (int col = 0; col < tileMap.getNumCols(); col++) {
			for (int row = 0; row < tileMap.getNumRows(); row++) {
				if (row + 2 < tileMap.getNumRows() && gems[row][col] != null
						&& gems[row + 1][col] != null
						&& gems[row + 2][col] != null) {
					if (gems[row][col].getRemove() != true) {
						if (gems[row + 1][col].getRemove() != true
								&& gems[row + 2][col].getRemove() != true) {
							if (gems[row][col].getGemType() == gems[row + 1][col]
									.getGemType()
									&& gems[row][col].getGemType() == gems[row + 2][col]
											.getGemType()) {
								if (row + 3 < tileMap.getNumRows()
										&& gems[row + 3][col] != null && gems[row][col]
										.getGemType() == gems[row + 3][col].getGemType()) {
									if (row + 4 < tileMap.getNumRows()
											&& gems[row + 4][col] != null && gems[row][col]
											.getGemType() == gems[row + 4][col].getGemType()) {
										gems[row + 4][col].setRemove(true);
										PlayerSave.addScore(10 * multBonus);
										System.out.print("+" + 10 * multBonus);
										PlayerSave.addToken(2);
									}
									gems[row + 3][col].setRemove(true);
									PlayerSave.addScore(10 * multBonus);
									System.out.print("+" + 10 * multBonus);
									PlayerSave.addToken(1);
								}
								gems[row][col].setRemove(true);
								gems[row + 1][col].setRemove(true);
								gems[row + 2][col].setRemove(true);
								PlayerSave.addScore(30 * multBonus);
								System.out.println("+" + 30 * multBonus);
								System.out.println("Bonus - " + multBonus);
								if (multBonus > 2) {
									PlayerSave.addToken(1);
								}
								multBonus++;
								// Sound
								if (soundMatch) {
									AudioPlayer.play("match", 1.0);
								} else {
									AudioPlayer.play("match2", 1.0);
								}

								soundMatch = !soundMatch;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Compares gem types only, ignoring remove flags, and scans the whole grid without stopping
	 * early. It returns true if any line of three exists anywhere.
	 */
	public boolean checkMatch() {
		boolean match = false;
		// Horizontal Match
		for (int row = 0; row < tileMap.getNumRows(); row++) {
			for (int col = 0; col < tileMap.getNumCols(); col++) {
				if (col + 2 < tileMap.getNumCols() && gems[row][col] != null
						&& gems[row][col + 1] != null
						&& gems[row][col + 2] != null) {
					if (gems[row][col].getGemType() == gems[row][col + 1]
							.getGemType()
							&& gems[row][col].getGemType() == gems[row][col + 2]
									.getGemType()) {
						match = true;
					}
				}
			}
		}

		// Vertical Match
		for (int col = 0; col < tileMap.getNumCols(); col++) {
			for (int row = 0; row < tileMap.getNumRows(); row++) {
				if (row + 2 < tileMap.getNumRows() && gems[row][col] != null
						&& gems[row + 1][col] != null
						&& gems[row + 2][col] != null) {
					if (gems[row][col].getGemType() == gems[row + 1][col]
							.getGemType()
							&& gems[row][col].getGemType() == gems[row + 2][col]
									.getGemType()) {
						match = true;
					}
				}
			}
		}
		return match;
	}

	public void fillSpace() {
		// Rows are walked bottom-up, so a gem pulled down leaves its old cell empty for a later
		// row of the same pass. Locked cells are never filled or emptied.
		for (int col = tileMap.getNumCols() - 1; col >= 0; col--) {
			int z = 0;
			for (int row = tileMap.getNumRows() - 1; row >= 0; row--) {
				if (tileMap.getTileState(row, col) != Tile.EMPTY
						&& tileMap.getTileLocked(row, col) != true
						&& gems[row][col] == null) {
					// Top-row holes spawn a gem one tile above and animate it down onto the tile,
					// landing at the tile position plus the 4-pixel inset.
					if (row == 0 && gemWait == false) {
						gems[row][col] = new Gem(tileMap.getTileX(row, col) + 4,
								tileMap.getTileY(row, col) + 4
										- tileMap.getTileSize(), row, col);
						// With no moves left, each type is tried in the new gem until
						// checkForMoves finds a move; if none works a random type is set.
						if (currentMoves <= 0) {
							for (int i = 0; i < Gem.NUMOFGEMS; i++) {
								gems[row][col].setGemType(i);
								this.checkForMoves();
								if (currentMoves >= 1) {
									i = Gem.NUMOFGEMS;
								}
							}
							if (currentMoves <= 0) {
								int randomInt = (int) ((Math.random() * Gem.NUMOFGEMS) + 1);
								gems[row][col].setGemType(randomInt);
							}
						}
						gems[row][col].swap(gems[row][col].getx(),
								gems[row][col].gety() + tileMap.getTileSize(),
								row, col);
					} else {
						if (tileMap.getTileSpawn(row, col) && gemWait == false) {
							gems[row][col] = new Gem(tileMap.getTileX(row, col)
									+ 4, tileMap.getTileY(row, col)
									+ 4 - tileMap.getTileSize(), row, col);
							if (currentMoves <= 0) {
								for (int i = 0; i < Gem.NUMOFGEMS; i++) {
									gems[row][col].setGemType(i);
									this.checkForMoves();
									if (currentMoves >= 1) {
										i = Gem.NUMOFGEMS;
									}
								}
								if (currentMoves <= 0) {
									int randomInt = (int) ((Math.random() * Gem.NUMOFGEMS) + 1);
									gems[row][col].setGemType(randomInt);
								}
							}
							gems[row][col].swap(gems[row][col].getx(),
									gems[row][col].gety()
											+ tileMap.getTileSize(), row, col);
						}

						else {
							// Drop the nearest gem above into this space
							for (z = 1; row - z >= 0; z++) {
								if (gems[row - z][col] != null) {
									if (tileMap.getTileLocked(row, col) != true
											&& tileMap.getTileLocked(row - z,
													col) != true) {
										gems[row - z][col].swap(
												tileMap.getTileX(row, col) + 4,
												tileMap.getTileY(row, col) + 4,
												row, col);
										gems[row][col] = gems[row - z][col];
										gems[row - z][col] = null;
										swaping = true;
									}
									break;
								}
							}
						}
					}
				}
			}
		}
	}

	public void checkSelected() {
		// Releasing the mouse clears the latch, so the next click can act on a gem.
		if (mouse.getClicked() == false) {
			swaped = false;
		}
		// Check if selected any block
		for (int row = 0; row < tileMap.getNumRows(); row++) {
			for (int col = 0; col < tileMap.getNumCols(); col++) {
				Gem gm = gems[row][col];
				// This break only leaves the column loop; every later row breaks again at once, so
				// no gem is handled while a click is latched, a gem is swapping, filling is held
				// or checking is off.
				if (swaped || swaping || !shouldFill || !shouldCheck) {
					break;
				}
				if (gm != null) {
					if (mouse.getClicked()) {
						if (gm.intersects(mouse) && swaped == false
								&& tileMap.getTileLocked(row, col) == false) {
							swaped = true;
							// Every click on a gem restarts the match chain at multiplier 1.
							multBonus = 1;
							if (currentPower == 0 && showPowerMenu == false) {
								if (!gm.getSelected()) {
									gm.setSelected(true);
								} else {
									gm.setSelected(false);
								}

								// Checks Surrounding Blocks
								for (int row2 = 0; row2 < tileMap.getNumRows(); row2++) {
									for (int col2 = 0; col2 < tileMap
											.getNumCols(); col2++) {
										Gem gm2 = gems[row2][col2];
										if (gm2 != null) {
											if (gm2 != gm) {
												// A selected direct neighbour completes a swap with
												// the clicked gem. Any other selected gem that is
												// not a neighbour is deselected, so only adjacent
												// pairs can be swapped.
												if ((row2 == row && col2 == col + 1)
														|| (row2 == row && col2 == col - 1)
														|| col2 == col
														&& row2 == row + 1
														|| col2 == col
														&& row2 == row - 1) {
													// Swapping Algorithm with
													// intersecting blocks
													if (gm2.getSelected()) {
														gm.swap(gm2);
														gems[row][col] = gm2;
														gems[row2][col2] = gm;
														tempGem = gm;
														tempGem2 = gm2;
														gm.setSelected(false);
														gm2.setSelected(false);
														// Matching is held off until the swap animation
														// ends, when update either keeps the swap or
														// reverses it through tempGem and tempGem2.
														shouldCheck = false;
														swaping = true;
														break;
													}
												} else {
													gm2.setSelected(false);
												}
											}
										}
									}
								}
							} else {
								// A power fires only if enough tokens are held; otherwise the
								// click does nothing and the power stays armed.
								if (currentPower == Button.HAMMER
										&& PlayerSave.getToken() >= 5) {
									gm.setRemove(true);
									PlayerSave.addToken(-5);
									AudioPlayer.play("hammer", 1.0);
									mouse.setType(Mouse.NORMAL);
									currentPower = 0;
								} else if (currentPower == Button.BOMB
										&& PlayerSave.getToken() >= 10) {
									int r = gm.getRow();
									int c = gm.getCol();

									// Remove gems in a diamond around the target
									for (int i = -2; i < 3; i++) {
										for (int j = -2; j < 3; j++) {
											if (r + i < tileMap.getNumRows()
													&& c + j < tileMap
															.getNumCols()
													&& r + i >= 0 && c + j >= 0) {
												Gem gm2 = gems[r + i][c + j];
												if (gm2 != null) {
													// Keeps the inner 3×3 block plus the four cells two
													// steps straight out from the target, which is 13
													// cells on an open board.
													if (!(i == -2 && j != 0)
															&& !(i == 2 && j != 0)
															&& !(i != 0 && j == -2)
															&& !(i != 0 && j == 2)) {
														gems[r + i][c + j]
																.setRemove(true);
													}
												}
											}
										}
									}
									PlayerSave.addScore(200);
									PlayerSave.addToken(-10);
									AudioPlayer.play("bomb", 1.0);
									mouse.setType(Mouse.NORMAL);
									currentPower = 0;
								} else if (currentPower == Button.CROSSARROWS
										&& PlayerSave.getToken() >= 10) {
									int r = gm.getRow();
									int c = gm.getCol();

									// Cross arrows flag up to three gems each way along the
									// target's column and row, which is 13 cells on an open board,
									// including the target.
									for (int i = -3; i < 4; i++) {
										if (r + i < tileMap.getNumRows()
												&& r + i >= 0) {
											if (gems[r + i][c] != null) {
												gems[r + i][c].setRemove(true);
											}
										}

									}
									for (int i = -3; i < 4; i++) {
										if (c + i < tileMap.getNumCols()
												&& c + i >= 0) {
											if (gems[r][c + i] != null) {
												gems[r][c + i].setRemove(true);
											}
										}
									}
									PlayerSave.addScore(200);
									PlayerSave.addToken(-10);
									AudioPlayer.play("bomb", 1.0);
									mouse.setType(Mouse.NORMAL);
									currentPower = 0;
								}
							}
						}
					}
				}
			}
		}
	}

	public void unselectAll() {
		for (int row = 0; row < tileMap.getNumRows(); row++) {
			for (int col = 0; col < tileMap.getNumCols(); col++) {
				Gem gm = gems[row][col];
				if (gm != null) {
					gm.setSelected(false);
				}
			}
		}
	}

	/**
	 * Tries each unlocked adjacent pair swap in place and counts those after which checkMatch
	 * finds a line anywhere; because of that, if the board already has a line, every swap counts.
	 */
	public void checkForMoves() {
		currentMoves = 0;
		// Check ROW SWAP
		for (int row = 0; row < tileMap.getNumRows(); row++) {
			for (int col = 0; col < tileMap.getNumCols() - 1; col++) {
				Gem gm = gems[row][col];
				if (gm != null && tileMap.getTileLocked(row, col) != true) {
					Gem gm2 = gems[row][col + 1];

					if (gm2 != null && tileMap.getTileLocked(row, col + 1) != true) {
						gems[row][col] = gm2;
						gems[row][col + 1] = gm;
						if (this.checkMatch()) {
							currentMoves++;
						}
						gems[row][col] = gm;
						gems[row][col + 1] = gm2;
					}
				}
			}
		}
		// Check COL SWAP
		for (int col = 0; col < tileMap.getNumCols(); col++) {
			for (int row = 0; row < tileMap.getNumRows() - 1; row++) {
				Gem gm = gems[row][col];
				if (gm != null && tileMap.getTileLocked(row, col) != true) {
					Gem gm2 = gems[row + 1][col];

					if (gm2 != null && tileMap.getTileLocked(row + 1, col) != true) {
						gems[row][col] = gm2;
						gems[row + 1][col] = gm;

						if (this.checkMatch()) {
							currentMoves++;
						}
						gems[row][col] = gm;
						gems[row + 1][col] = gm2;
					}
				}
			}
		}
	}

	@Override
	public void handleInput() {
		mouse.update();

		if (Keys.isKeyPressed(Keys.ESCAPE)) {
			gsm.setState(GameStateManager.MENUSTATE);
		}

		if (Keys.isKeyPressed(Keys.E)) {
			hideBoard = !hideBoard;
		}

		// Pause can't be toggled once the stage is complete. Resuming subtracts the paused time
		// from the clock.
		if (Keys.isKeyPressed(Keys.P) && stageCompleted == false) {
			// Paused
			paused = !paused;
			if (paused) {
				pausedStartTime = System.nanoTime();
			} else {
				pausedElapsed = System.nanoTime() - pausedStartTime;
				PlayerSave.setTime(PlayerSave.getTime()
						- pausedElapsed / 1000000);
			}
		}

		// Right-click disarms any power, restores the normal cursor and clears selection and the
		// power menu.
		if (Keys.isMousePressed(Keys.RIGHTCLICK)) {
			currentPower = 0;
			mouse.setType(Mouse.NORMAL);
			unselectAll();
			showPowerMenu = false;
		}

		// Debugging Keys
		if (Keys.isKeyPressed(Keys.Q)) {
			PlayerSave.addToken(1);
		}

	}

}
