package com.mirator.gamestate;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mirator.entity.Button;
import com.mirator.entity.Gem;
import com.mirator.entity.PlayerSave;
import com.mirator.handlers.Keys;
import com.mirator.main.Game;
import com.mirator.tilemap.TileMap;

import java.awt.Graphics2D;
import java.awt.HeadlessException;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

// Runs the game as GamePanel does (update, Keys.update, draw, one tick at a time),
// with the player's files in a temporary home folder.
abstract class GameDriver {

	@TempDir
	Path home;

	GameStateManager gsm;
	/**
	 * Drawing goes to an off-screen image, so no display is needed.
	 */
	private Graphics2D g = new BufferedImage(Game.WIDTH, Game.HEIGHT, BufferedImage.TYPE_INT_RGB).createGraphics();

	@BeforeEach
	void start() throws Exception {
		// This must come before newPlayer, or the player file lands in the real home folder.
		System.setProperty("user.home", home.toString());
		newPlayer("Tester");
		gsm = new GameStateManager();
	}

	// the first start: the name dialog can't open without a display, then the name it returns is written
	static void newPlayer(String name) {
		assertThrows(HeadlessException.class, PlayerSave::getPlayer);
		PlayerSave.createPlayer(name);
	}

	void tick() {
		tick(16);
	}

	void tick(long ms) {
		// The game reads its clock from PlayerSave, so a tick moves it on by ms. 16 ms is about 60
		// ticks a second.
		PlayerSave.setTime(PlayerSave.getTime() + ms);
		gsm.update();
		Keys.update();
		gsm.draw(g);
	}

	// ticks at the game's own pace, 60 a second: explosions last their real milliseconds
	void tickUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			tick();
			Thread.sleep(16);
		}
	}

	void click(int x, int y) {
		Keys.mouseMoved(x, y);
		// Both calls come before the tick, as in GamePanelTest. The first tick's Keys.update
		// latches the click, and only the second tick's gsm.update sees it.
		Keys.mouseSet(Keys.LEFTCLICK, true);
		Keys.mouseSet(Keys.LEFTCLICK, false);
		tick();
		tick();
	}

	void click(Button b) {
		click(b.getx() + b.getWidth() / 2, b.gety() + b.getHeight() / 2);
	}

	void click(String buttonID) {
		click(button(buttonID, null));
	}

	void click(Gem gem) {
		// Clicks 16 pixels in from the gem's corner on both axes.
		click(gem.getx() + 16, gem.gety() + 16);
	}

	void press(int key) {
		Keys.keySet(key, true);
		Keys.keySet(key, false);
		tick();
		tick();
	}

	GameState state() {
		// Reads the private array by reflection and picks the current state.
		return ((GameState[]) field(gsm, "gameStates"))[GameStateManager.getState()];
	}

	Button button(String buttonID, String tag) {
		ArrayList<Button> buttons = field(state(), "buttons");
		for (Button b : buttons) {
			if (b.getButtonID().equals(buttonID) && (tag == null || tag.equals(b.getTag()))) {
				return b;
			}
		}
		throw new AssertionError("no button " + buttonID);
	}

	// opens a map in the play screen the way the menus do
	void play(String map, int mode, int world, int timeLimit) {
		PlayerSave.setMap(map);
		PlayerSave.setMode(mode);
		PlayerSave.setWorld(world);
		PlayerSave.setTimeLimit(timeLimit);
		gsm.setState(GameStateManager.PLAYSTATE);
	}

	Gem[][] gems() {
		return field(state(), "gems");
	}

	TileMap tileMap() {
		return field(state(), "tileMap");
	}

	// a board with no match on it and no gem of type 4: rows alternate 0 1 0 1 and 2 3 2 3
	void plainBoard() {
		Gem[][] gems = gems();
		for (int row = 0; row < gems.length; row++) {
			for (int col = 0; col < gems[row].length; col++) {
				if (gems[row][col] != null) {
					// Example: row 0 gives types 0 1 0 1 and row 1 gives 2 3 2 3. Neighbours
					// always differ in each row and column.
					gems[row][col].setGemType(row % 2 * 2 + col % 2);
				}
			}
		}
	}

	// lays gems of type 4 on (row, col) onwards, length of them, the third one a row higher;
	// returns the two gems whose swap makes the row
	Gem[] rig(int row, int col, int length) {
		plainBoard();
		Gem[][] gems = gems();
		for (int i = 0; i < length; i++) {
			// Example rig(3, 2, 3): type 4 goes on (3,2), (3,3) and (2,4), and swapping (2,4) with
			// (3,4) makes the row. Row must be at least 1.
			gems[i == 2 ? row - 1 : row][col + i].setGemType(4);
		}
		return new Gem[] { gems[row - 1][col + 2], gems[row][col + 2] };
	}

	void swap(Gem[] pair) {
		click(pair[0]);
		click(pair[1]);
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) {
		try {
			// Only the object's own class is searched, not its superclasses.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
