/*
 * Feeds AWT key and mouse events to a GamePanel's listener methods and checks, through
 * Keys.update, that a press counts in exactly one tick. Keys is static, so its state carries from
 * one step of the test to the next.
 */
package com.mirator.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mirator.handlers.Keys;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

class GamePanelTest {

	@Test
	void aKeyOrClickCountsOnlyInTheTickAfterItWentDown() {
		GamePanel panel = new GamePanel();
		KeyEvent p = new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_P, 'p');
		panel.keyPressed(p);
		// Before an update the press sits only in keyHit, while isKeyPressed reads the last tick's
		// array.
		assertFalse(Keys.isKeyPressed(Keys.P));
		Keys.update();
		assertTrue(Keys.isKeyPressed(Keys.P));
		// a held key repeats its press: it still counts once
		panel.keyPressed(p);
		Keys.update();
		assertFalse(Keys.isKeyPressed(Keys.P));
		// The release clears keyDown, so the next press counts again.
		panel.keyReleased(p);
		panel.keyPressed(p);
		Keys.update();
		assertTrue(Keys.isKeyPressed(Keys.P));

		// a click between two ticks, even when released before the tick
		panel.mousePressed(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, 120, 340, 1, false, MouseEvent.BUTTON1));
		// mouseSet records only presses, so releasing before the tick still leaves the click
		// counted.
		panel.mouseReleased(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, 0, 120, 340, 1, false, MouseEvent.BUTTON1));
		Keys.update();
		assertTrue(Keys.isMousePressed(Keys.LEFTCLICK));
		assertFalse(Keys.isMousePressed(Keys.RIGHTCLICK));
		assertEquals(120, Keys.mouseX);
		assertEquals(340, Keys.mouseY);
		// Each update swaps in a fresh empty array, so the click is gone a tick later.
		Keys.update();
		assertFalse(Keys.isMousePressed(Keys.LEFTCLICK));
	}
}
