package com.mirator.handlers;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

// Input state that the GamePanel fills in from its key and mouse events.
// A key or button counts as pressed during the one tick after it went down.
public class Keys {
	
	public static final int NUM_KEYS = 256;
	
	public static final int ESCAPE = KeyEvent.VK_ESCAPE;
	public static final int W = KeyEvent.VK_W;
	public static final int E = KeyEvent.VK_E;
	public static final int P = KeyEvent.VK_P;
	public static final int Q = KeyEvent.VK_Q;
	
	public static final int LEFTCLICK = MouseEvent.BUTTON1;
	public static final int RIGHTCLICK = MouseEvent.BUTTON3;
	
	// mouse position in the 640x480 picture
	public static int mouseX;
	public static int mouseY;
	
	private static boolean[] keyDown = new boolean[NUM_KEYS];
	private static boolean[] keyHit = new boolean[NUM_KEYS];
	private static boolean[] keyPressed = new boolean[NUM_KEYS];
	
	private static boolean[] mouseHit = new boolean[MouseEvent.BUTTON3 + 1];
	private static boolean[] mousePressed = new boolean[MouseEvent.BUTTON3 + 1];
	
	public static synchronized void keySet(int key, boolean down) {
		if(key < 0 || key >= NUM_KEYS) return;
		// a held key repeats its press events: only the first one counts
		if(down && !keyDown[key]) keyHit[key] = true;
		keyDown[key] = down;
	}
	
	public static synchronized void mouseSet(int button, boolean down) {
		if(down && button > 0 && button < mouseHit.length) mouseHit[button] = true;
	}
	
	public static synchronized void mouseMoved(int x, int y) {
		mouseX = x;
		mouseY = y;
	}
	
	// called once a tick, after the game state's update
	public static synchronized void update() {
		keyPressed = keyHit;
		keyHit = new boolean[NUM_KEYS];
		mousePressed = mouseHit;
		mouseHit = new boolean[mousePressed.length];
	}
	
	public static synchronized boolean isKeyPressed(int key) {
		return keyPressed[key];
	}
	
	public static synchronized boolean isMousePressed(int button) {
		return mousePressed[button];
	}
	
}
