/*
 * Plays the game screen tick by tick through GameDriver, covering rigged swaps, scores and tokens,
 * refills, hints, locks, completing and failing a level, power-ups, pause and time attack. Most
 * tests set gem types by hand with plainBoard and rig, so that exactly one match is possible, then
 * tickUntil waits in real time for the score or the board to settle. tick(ms) adds to PlayerSave's
 * clock, so minutes of game time pass in a single tick.
 */
package com.mirator.gamestate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mirator.entity.Button;
import com.mirator.entity.Gem;
import com.mirator.entity.PlayerSave;
import com.mirator.handlers.Keys;
import com.mirator.tilemap.Tile;
import com.mirator.tilemap.TileMap;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class PlayStateTest extends GameDriver {

	private static final String LEVEL_1_1 = "/Maps/World-1/Level 1 - 1.map";

	/**
	 * Goes through the menus rather than play, so the path from the menus into play is covered
	 * too.
	 */
	private void openLevelOneOne() {
		click("ADVENTURE");
		click("World-1");
		click("Level 1 - 1");
	}

	private boolean flag(String name) {
		return field(state(), name);
	}

	/**
	 * The board is settled when each tile that isn't empty holds a gem, each empty tile holds
	 * none, no gem is mid-swap and no explosion is left.
	 */
	private boolean boardFull() {
		ArrayList<?> explosions = field(state(), "explosions");
		TileMap map = tileMap();
		for (int row = 0; row < map.getNumRows(); row++) {
			for (int col = 0; col < map.getNumCols(); col++) {
				// Comparing two booleans with != is an exclusive or: it is true when a tile and
				// its gem disagree.
				if ((map.getTileState(row, col) != Tile.EMPTY) != (gems()[row][col] != null)
						|| gems()[row][col] != null && gems()[row][col].getSwap()) {
					return false;
				}
			}
		}
		return explosions.isEmpty();
	}

	// turns every greyed tile normal but those given as {row, col}
	private void clearGreyedTiles(int[]... keep) {
		TileMap map = tileMap();
		for (int row = 0; row < map.getNumRows(); row++) {
			for (int col = 0; col < map.getNumCols(); col++) {
				boolean kept = false;
				for (int[] k : keep) {
					kept |= k[0] == row && k[1] == col;
				}
				// Only greyed tiles are converted, and the listed cells are left as they are.
				if (map.getTileState(row, col) == Tile.GREYED && !kept) {
					map.convert(row, col);
				}
			}
		}
	}

	// opens the map on a board with no match and uses the power-up on the gem in the given row and column
	private void usePower(String map, String power, int tokens, int row, int col) {
		play(map, PlayerSave.NORMAL, 1, 0);
		plainBoard();
		// The power-up's exact cost is given, so a correct charge leaves zero tokens.
		PlayerSave.setToken(tokens);
		click("Power Box");
		click(power);
		click(gems()[row][col]);
	}

	private void waitForEndMenu() throws InterruptedException {
		// The end menu moves down, and endButtonsY1 reaching 80 is taken to mean its buttons are
		// in place to be clicked.
		tickUntil(() -> (double) field(state(), "endButtonsY1") >= 80);
	}

	@Test
	void aSwapThatMakesThreeInARowScoresExplodesAndTurnsGreyedTilesNormal() throws Exception {
		openLevelOneOne();
		assertEquals(GameStateManager.PLAYSTATE, GameStateManager.getState());
		// rig(3, 2, 3) puts type 4 at (3,2), (3,3) and (2,4), and swapping (2,4) with (3,4)
		// completes row 3 from column 2 to 4.
		swap(rig(3, 2, 3));
		tickUntil(() -> PlayerSave.getScore() > 0);
		// Three gems score 30.
		assertEquals(30, PlayerSave.getScore());
		for (int col = 2; col <= 4; col++) {
			assertNull(gems()[3][col]);
			assertEquals(Tile.NORMAL, tileMap().getTileState(3, col));
		}
		// Only the matched tiles turn normal; (3,5), next to them, stays greyed.
		assertEquals(Tile.GREYED, tileMap().getTileState(3, 5));
		assertFalse(((ArrayList<?>) field(state(), "explosions")).isEmpty());
		tickUntil(this::boardFull);
	}

	@Test
	void aSwapThatMakesNoMatchSwapsBack() {
		play(LEVEL_1_1, PlayerSave.NORMAL, 1, 0);
		plainBoard();
		// plainBoard makes (5,5) type 3 and (5,6) type 2, so after the swap row 5 reads 2 2 3 3
		// around them and makes no match.
		Gem a = gems()[5][5];
		Gem b = gems()[5][6];
		int x = a.getx();
		click(a);
		click(b);
		// 40 ticks give the swap time to go out and come back.
		for (int i = 0; i < 40; i++) {
			tick();
		}
		assertSame(a, gems()[5][5]);
		assertSame(b, gems()[5][6]);
		assertEquals(x, a.getx());
		assertEquals(0, PlayerSave.getScore());
	}

	@Test
	void rowsOfThreeFourAndFiveScoreAndGiveTokens() throws Exception {
		// Each entry is row length, expected score and expected tokens.
		int[][] scoreAndTokens = { { 3, 30, 0 }, { 4, 40, 1 }, { 5, 50, 3 } };
		for (int[] expected : scoreAndTokens) {
			play(LEVEL_1_1, PlayerSave.NORMAL, 1, 0);
			swap(rig(7, 0, expected[0]));
			tickUntil(() -> PlayerSave.getScore() > 0);
			assertEquals(expected[1], PlayerSave.getScore());
			assertEquals(expected[2], PlayerSave.getToken());
		}

		// matches in one go: each one more times the combo bonus, a token from the third on
		play(LEVEL_1_1, PlayerSave.NORMAL, 1, 0);
		plainBoard();
		// Rows 3, 5 and 7 each get three type-4 gems, with plain rows between them, so three
		// separate matches appear at once and none runs down a column.
		for (int row = 3; row <= 7; row += 2) {
			for (int col = 0; col < 3; col++) {
				gems()[row][col].setGemType(4);
			}
		}
		tickUntil(() -> PlayerSave.getScore() > 0);
		// The nth match in one go scores 30 times n, 30 + 60 + 90 = 180, and only the third earns
		// a token.
		assertEquals(30 + 60 + 90, PlayerSave.getScore());
		assertEquals(1, PlayerSave.getToken());
	}

	@Test
	void newGemsComeInFromTheTopRowAndFromSpawners() throws Exception {
		play("/Maps/World-1/Level 1 - 5.map", PlayerSave.NORMAL, 1, 0);
		// On level 1-5 the tile at (1,0) is a spawner.
		assertTrue(tileMap().getTileSpawn(1, 0));
		swap(rig(2, 0, 3));
		tickUntil(() -> PlayerSave.getScore() > 0);
		assertNull(gems()[2][0]);
		tickUntil(this::boardFull);
		// (0,0) holds no gem once the board is settled, so it is an empty tile there, and the
		// spawner refills column 0 below it.
		assertNull(gems()[0][0]);
	}

	@Test
	void aHintShowsAfterTenSecondsWithoutAMatch() {
		play(LEVEL_1_1, PlayerSave.NORMAL, 1, 0);
		Gem[] pair = rig(3, 2, 3);
		// Nine seconds of game time pass without a hint, and -1 means no hint gem is chosen yet.
		tick(9000);
		assertEquals(-1, (int) field(state(), "randHintGem"));
		tick(1000);
		tick();
		ArrayList<Gem> hintGems = field(state(), "hintGems");
		Gem hinted = hintGems.get(field(state(), "randHintGem"));
		// The rigged swap is the only move on the board, so the hint must fall on one of its two
		// gems.
		assertTrue(hinted == pair[0] || hinted == pair[1]);
		assertTrue((boolean) field(hinted, "hint"));
	}

	@Test
	void aLockedGemCannotBeSwappedAndAMatchOnItBreaksTheLock() throws Exception {
		play("/Maps/World-1/Level 1 - 7.map", PlayerSave.NORMAL, 1, 0);
		Gem[] pair = rig(8, 0, 3);
		// rig(8, 0, 3) puts type 4 at (8,0), (8,1) and (7,2), so the locked gem at (8,1) is part
		// of the row.
		Gem locked = gems()[8][1];
		Gem above = gems()[7][1];
		assertTrue(tileMap().getTileLocked(8, 1));
		// Clicking the locked gem, then the gem above it, then the locked gem again must not swap
		// them, and the gem above stays selected.
		click(locked);
		click(above);
		click(locked);
		tick();
		assertSame(locked, gems()[8][1]);
		assertTrue(above.getSelected());
		click(above);

		swap(pair);
		tickUntil(() -> PlayerSave.getScore() > 0);
		assertFalse(tileMap().getTileLocked(8, 0));
		assertFalse(tileMap().getTileLocked(8, 1));
		// The match breaks the lock on (8,1) but leaves that tile greyed, while the unlocked (8,2)
		// turns normal.
		assertEquals(Tile.GREYED, tileMap().getTileState(8, 1));
		assertEquals(Tile.NORMAL, tileMap().getTileState(8, 2));
	}

	@Test
	void clearingTheLastGreyedTileCompletesTheLevelAndSavesStarsAndHighScore() throws Exception {
		openLevelOneOne();
		// The three cells of the rigged row stay greyed, so the swap clears the last of them.
		int[][] last = { { 3, 2 }, { 3, 3 }, { 3, 4 } };
		clearGreyedTiles(last);
		swap(rig(3, 2, 3));
		tickUntil(() -> PlayerSave.getLevelStars(1, 1) == 3);
		int score = PlayerSave.getScore();
		// A score above the 30 for three gems shows that a time bonus was added.
		assertTrue(score > 30, "time bonus");
		assertEquals(score, PlayerSave.getHighScore(1, 1));
		assertTrue(Files.readAllLines(home.resolve("Documents/MiraTor/Pixel Match/Players/Tester.dat"))
				.contains("L1-1:" + score + ":3"));

		// a replay that is completed again is saved again
		waitForEndMenu();
		click(button("REPLAY", "Complete Menu"));
		clearGreyedTiles(last);
		swap(rig(3, 2, 3));
		// Raising the score before the match ends means the second completion has to beat the
		// saved 1000-higher mark for the high score to be written.
		PlayerSave.setScore(score + 1000);
		tickUntil(() -> PlayerSave.getHighScore(1, 1) > score + 1000);

		waitForEndMenu();
		click(button("NEXT LEVEL", "Complete Menu"));
		assertEquals("Level 1 - 2", tileMap().getMapName());
		assertFalse(flag("stageCompleted"));
	}

	@Test
	void theLevelFailsWhenTheStarBarIsFullAndReplayStartsAPlayableTry() throws Exception {
		play(LEVEL_1_1, PlayerSave.NORMAL, 1, 0);
		// 66 ticks of 2 seconds add 132 seconds of game time with no match, which fills the star
		// bar.
		for (int i = 0; i < 66; i++) {
			tick(2000);
		}
		assertTrue(flag("stageFailed"));
		waitForEndMenu();
		// A failed try saves neither stars nor a high score.
		assertEquals(0, PlayerSave.getLevelStars(1, 1));
		assertEquals(0, PlayerSave.getHighScore(1, 1));

		click(button("REPLAY", "Complete Menu"));
		assertFalse(flag("stageFailed"));
		swap(rig(3, 2, 3));
		tickUntil(() -> PlayerSave.getScore() > 0);
		assertEquals(30, PlayerSave.getScore());
	}

	@Test
	void nextLevelIsGreyedAndDoesNothingWhereThereIsNoLevelToOpen() throws Exception {
		// Each case pairs a map with a mode; the time-attack case gets a 120-second limit and the
		// others none.
		String[][] cases = { { "/Maps/TimeAttack/Sqaure.map", "2" }, { "/Maps/Test2.map", "1" },
				{ "/Maps/World-1/Level 1 - 10.map", "1" } };
		for (String[] c : cases) {
			play(c[0], Integer.parseInt(c[1]), 1, c[1].equals("2") ? 120 : 0);
			String title = tileMap().getMapName();
			clearGreyedTiles();
			// Jumping the clock 120 seconds ends the time attack run, while the other maps
			// complete because no greyed tile is left.
			tick(120000);
			waitForEndMenu();
			assertTrue(button("NEXT LEVEL", "Complete Menu").getGreyed(), title);
			click(button("NEXT LEVEL", "Complete Menu"));
			assertEquals(title, tileMap().getMapName());
		}
	}

	@Test
	void powerUpsCostTheirTokensAndDoTheirWork() {
		play(LEVEL_1_1, PlayerSave.NORMAL, 1, 0);
		// Q gives one token.
		press(Keys.Q);
		assertEquals(1, PlayerSave.getToken());

		// too few tokens: greyed
		PlayerSave.setToken(4);
		click("Power Box");
		click("Hammer");
		assertEquals(0, PlayerSave.getPower());

		// right-click cancels a chosen power-up
		PlayerSave.setToken(5);
		click("Hammer");
		assertEquals(Button.HAMMER, PlayerSave.getPower());
		// A right-click clears the chosen power-up, so the next click on a gem takes nothing and
		// costs no tokens.
		Keys.mouseSet(Keys.RIGHTCLICK, true);
		tick();
		tick();
		assertEquals(0, PlayerSave.getPower());
		click(gems()[4][4]);
		assertNotNull(gems()[4][4]);
		assertEquals(5, PlayerSave.getToken());

		// the hammer takes one gem, the bomb a diamond, the arrows a cross
		String[] powers = { "Hammer", "Bomb", "Cross Arrows" };
		int[] cost = { 5, 10, 10 };
		int[] score = { 0, 200, 200 };
		for (int i = 0; i < powers.length; i++) {
			usePower(LEVEL_1_1, powers[i], cost[i], 4, 4);
			for (int row = 0; row < 8; row++) {
				for (int col = 0; col < 8; col++) {
					int dr = Math.abs(row - 4);
					int dc = Math.abs(col - 4);
					// Around (4,4), the hammer takes only that cell, the bomb every cell within a
					// row-plus-column distance of 2, and the arrows the same row or column out to
					// 3 cells, 13 cells each for the bomb and the arrows.
					boolean hit = i == 0 ? dr + dc == 0 : i == 1 ? dr + dc <= 2 : dr * dc == 0 && dr + dc <= 3;
					assertEquals(hit, gems()[row][col] == null, powers[i] + " at " + row + ", " + col);
				}
			}
			assertEquals(0, PlayerSave.getToken(), powers[i]);
			assertEquals(score[i], PlayerSave.getScore(), powers[i]);
		}

		// the arrows go on past an empty cell: on the test map the cell above (1, 1) is empty
		usePower("/Maps/Test2.map", "Cross Arrows", 10, 1, 1);
		for (int row = 1; row <= 4; row++) {
			assertNull(gems()[row][1], "Cross Arrows at " + row + ", 1");
		}

		play(LEVEL_1_1, PlayerSave.NORMAL, 1, 0);
		PlayerSave.setToken(15);
		// Rewind costs 15 tokens; going from 40000 ms to under 11000 ms means at least 29 seconds
		// are taken off the clock.
		PlayerSave.setTime(40000);
		click("Power Box");
		click("Rewind Time");
		assertEquals(0, PlayerSave.getToken());
		assertTrue(PlayerSave.getTime() < 11000);
	}

	@Test
	void pauseStopsTheClockAndOffersItsMenu() throws Exception {
		openLevelOneOne();
		press(Keys.P);
		assertTrue(flag("paused"));
		long before = PlayerSave.getTime();
		// These ticks add 200 ms to the clock, yet it must end less than 100 ms ahead, so while
		// paused the play screen holds the time back.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(10);
			tick(10);
		}
		press(Keys.P);
		assertFalse(flag("paused"));
		assertTrue(PlayerSave.getTime() < before + 100);

		click("Pause");
		assertTrue(flag("paused"));
		click(button("CONTINUE", "Pause Menu"));
		assertFalse(flag("paused"));

		PlayerSave.setScore(100);
		// Reset sets the score back to 0.
		click("Reset");
		assertEquals(0, PlayerSave.getScore());

		click("Pause");
		click(button("LEVEL SELECT", "Pause Menu"));
		assertEquals(GameStateManager.WORLDMENUSTATE, GameStateManager.getState());
		click("Level 1 - 1");
		click("Pause");
		click(button("MAIN MENU", "Pause Menu"));
		assertEquals(GameStateManager.MENUSTATE, GameStateManager.getState());
	}

	@Test
	void timeAttackCountsUpToTheLimitAndKeepsTheHighScore() throws Exception {
		click("TIME ATTACK");
		click("2 MINUTES");
		PlayerSave.setScore(500);
		tick(60000);
		// Time attack counts seconds up: 60000 ms reads as 60.
		assertEquals(60, (int) field(state(), "time"));
		assertFalse(flag("timeUp"));
		tick(60000);
		tick();
		assertTrue(flag("timeUp"));
		// After the time is up, the real-paced ticks run the end sequence until slot 1, the
		// two-minute slot, holds the score.
		tickUntil(() -> PlayerSave.getTAHighScore(1) > 0);
		assertEquals(PlayerSave.getScore(), PlayerSave.getTAHighScore(1));
		waitForEndMenu();
		click(button("REPLAY", "Complete Menu"));
		assertFalse(flag("timeUp"));
		tick(120000);
		tick();
		waitForEndMenu();
		click(button("LEVEL SELECT", "Complete Menu"));
		assertEquals(GameStateManager.TIMEATTACKMENUSTATE, GameStateManager.getState());
	}

	@Test
	void theTimeAttackSlotIsChosenByTheLimitAndKeepsTheBestScore() throws Exception {
		// limit, score at the end, the slot
		int[][] runs = { { 300, 5000, 2 }, { 600, 5000, 3 }, { 600, 0, 3 } };
		int[] best = new int[4];
		for (int[] run : runs) {
			play("/Maps/TimeAttack/Sqaure.map", PlayerSave.TIMEATTACK, 1, run[0]);
			PlayerSave.setScore(run[1]);
			tick(run[0] * 1000);
			// Waits until completedOnce is false again.
			tickUntil(() -> !(boolean) field(state(), "completedOnce"));
			best[run[2]] = Math.max(best[run[2]], PlayerSave.getScore());
			for (int slot = 1; slot <= 3; slot++) {
				assertEquals(best[slot], PlayerSave.getTAHighScore(slot));
			}
		}
		// The last run ends on 0, while slot 3 keeps the earlier 5000.
		assertNotEquals(PlayerSave.getScore(), PlayerSave.getTAHighScore(3));
	}

	@Test
	void matchesAndPowerUpsPlayTheirSoundsOrGoOnSilently() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Stack traces from AudioPlayer.load go to System.err and its no-line notice to
		// System.out, so a machine without sound still passes with nothing captured here.
		System.setErr(new PrintStream(printed));
		try {
			play(LEVEL_1_1, PlayerSave.NORMAL, 1, 0);
			swap(rig(3, 2, 3));
			tickUntil(() -> PlayerSave.getScore() > 0);
			usePower(LEVEL_1_1, "Hammer", 5, 4, 4);
			assertEquals(0, PlayerSave.getToken());
		} finally {
			System.setErr(err);
		}
		assertEquals("", printed.toString());
	}
}
