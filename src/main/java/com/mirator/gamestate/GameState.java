/*
 * Base for each screen; GameStateManager creates one and runs its update and draw each frame.
 */
package com.mirator.gamestate;

import java.awt.Graphics2D;

public abstract class GameState {
	
	protected GameStateManager gsm;
	
	public abstract void init();
	public abstract void update();
	public abstract void draw(Graphics2D g);
	public abstract void handleInput();


}
