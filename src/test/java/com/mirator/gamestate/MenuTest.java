/*
 * Drives the menus by clicking buttons and pressing keys through GameDriver, and checks which game
 * state each one leads to and which worlds and levels are greyed for a given number of stars. The
 * stars helper fakes progress by writing star counts straight into the player save.
 */
package com.mirator.gamestate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mirator.entity.PlayerSave;
import com.mirator.handlers.Keys;

import org.junit.jupiter.api.Test;

class MenuTest extends GameDriver {

	/**
	 * Spreads the total over the 20 levels in order, at most three each: 11 gives 3, 3, 3 and 2 to
	 * levels 1-1 to 1-4 and 0 to the rest.
	 */
	private static void stars(int total) {
		for (int i = 0; i < 20; i++) {
			PlayerSave.setLevelStars(i / 10 + 1, i % 10 + 1, Math.max(0, Math.min(3, total - 3 * i)));
		}
		// Writes the stars to the player file, as a completed level does.
		PlayerSave.updatePlayer();
	}

	@Test
	void mainMenuOpensAdventureTimeAttackAndTheTestMap() {
		click("ADVENTURE");
		assertEquals(GameStateManager.ADVENTUREMENUSTATE, GameStateManager.getState());
		press(Keys.ESCAPE);
		click("TIME ATTACK");
		assertEquals(GameStateManager.TIMEATTACKMENUSTATE, GameStateManager.getState());
		press(Keys.ESCAPE);
		click("OPTIONS");
		// OPTIONS leaves the game on the main menu.
		assertEquals(GameStateManager.MENUSTATE, GameStateManager.getState());

		// W on the main menu opens the test map directly.
		press(Keys.W);
		assertEquals(GameStateManager.PLAYSTATE, GameStateManager.getState());
		assertEquals("TEST", tileMap().getMapName());
	}

	@Test
	void adventureMenuOpensWorldOneAndWorldTwoFromTwentyStars() {
		click("ADVENTURE");
		for (int w = 2; w <= 6; w++) {
			assertTrue(button("World-" + w, null).getGreyed());
		}
		// A greyed world button does nothing, so the adventure menu stays open.
		click("World-2");
		assertEquals(GameStateManager.ADVENTUREMENUSTATE, GameStateManager.getState());
		click("World-1");
		assertEquals(GameStateManager.WORLDMENUSTATE, GameStateManager.getState());
		press(Keys.ESCAPE);
		click("BACK");
		assertEquals(GameStateManager.MENUSTATE, GameStateManager.getState());

		// 20 stars open World-2 but leave World-3 greyed.
		stars(20);
		click("ADVENTURE");
		assertTrue(button("World-3", null).getGreyed());
		click("World-2");
		assertEquals(GameStateManager.WORLDMENUSTATE, GameStateManager.getState());
		assertEquals(2, PlayerSave.getWorld());
	}

	@Test
	void worldMenuOpensTheLevelsThePlayerHasTheStarsFor() {
		// 11 stars open levels up to 1-6 and leave 1-7 greyed; the Right Arrow turns the page to
		// levels 6 to 10.
		stars(11);
		click("ADVENTURE");
		click("World-1");
		assertFalse(button("Level 1 - 5", null).getGreyed());
		click("Right Arrow");
		assertFalse(button("Level 1 - 6", null).getGreyed());
		assertTrue(button("Level 1 - 7", null).getGreyed());
		click("Level 1 - 7");
		assertEquals(GameStateManager.WORLDMENUSTATE, GameStateManager.getState());
		click("Left Arrow");
		click("BACK");
		assertEquals(GameStateManager.ADVENTUREMENUSTATE, GameStateManager.getState());

		click("World-1");
		click("Right Arrow");
		click("Level 1 - 6");
		assertEquals(GameStateManager.PLAYSTATE, GameStateManager.getState());
		// The map path comes from the world folder and the button's label.
		assertEquals("/Maps/World-1/Level 1 - 6.map", PlayerSave.getMap());
		assertEquals("Level 1 - 6", tileMap().getMapName());
		press(Keys.ESCAPE);
		assertEquals(GameStateManager.MENUSTATE, GameStateManager.getState());
	}

	@Test
	void everyLevelAButtonOpensHasItsMap() {
		// 66 stars cover three on each of the 20 levels, so every level button is open.
		stars(66);
		for (int w = 1; w <= 2; w++) {
			for (int l = 1; l <= 10; l++) {
				click("ADVENTURE");
				click("World-" + w);
				if (l > 5) {
					click("Right Arrow");
				}
				String level = "Level " + w + " - " + l;
				// Checking the resource first makes a missing map fail with the level's name.
				assertNotNull(getClass().getResource("/Maps/World-" + w + "/" + level + ".map"), level);
				click(level);
				assertEquals(level, tileMap().getMapName());
				press(Keys.ESCAPE);
			}
		}
	}

	@Test
	void timeAttackMenuStartsTheSquareMapWithTheChosenLimit() {
		click("TIME ATTACK");
		click("BACK");
		assertEquals(GameStateManager.MENUSTATE, GameStateManager.getState());
		click("TIME ATTACK");
		click("5 MINUTES");
		assertEquals(GameStateManager.PLAYSTATE, GameStateManager.getState());
		// The 5 MINUTES button sets a 300-second limit.
		assertEquals("/Maps/TimeAttack/Sqaure.map", PlayerSave.getMap());
		assertEquals(300, PlayerSave.getTimeLimit());
		assertEquals(PlayerSave.TIMEATTACK, PlayerSave.getMode());
	}
}
