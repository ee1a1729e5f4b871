/*
 * Runs the time-attack menu: three Level-tagged buttons for 2, 5 and 10 minute runs, a BACK
 * button, and a stored high score beside each run length. Clicking a Level button sets the time
 * limit in seconds and a fixed time-attack map in PlayerSave, then starts play. BACK or Escape
 * return to the main menu.
 */
package com.mirator.gamestate;

import com.mirator.entity.Button;
import com.mirator.entity.Mouse;
import com.mirator.entity.PlayerSave;
import com.mirator.handlers.Content;
import com.mirator.handlers.Keys;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

public class TimeAttackMenuState extends GameState {

	private Mouse mouse;
	
	private ArrayList<Button> buttons;
	
	public TimeAttackMenuState(GameStateManager gsm) {
		this.gsm = gsm;
		init();
	}
	
	public void init() {

		mouse = new Mouse();
		
		buttons = new ArrayList<Button>();
		
		// Entering this menu switches the shared save to time-attack mode; the limit stays 0 until
		// a length is chosen.
		PlayerSave.setMode(PlayerSave.TIMEATTACK);
		PlayerSave.setTimeLimit(0);
		
		buttons.add(new Button(Button.RECTANGLE, "2 MINUTES","Level", 180, 44, 213, 200, true));
		
		buttons.add(new Button(Button.RECTANGLE, "5 MINUTES","Level", 180, 44, 213, 250, true));
		
		buttons.add(new Button(Button.RECTANGLE, "10 MINUTES","Level", 180, 44, 213, 300, true));
		
		buttons.add(new Button(Button.RECTANGLE, "BACK", 180, 44, 320, 400, true));
	}
	
	public void update() {
		handleInput();
		for(int i=0; i < buttons.size(); i++) {
			Button b = buttons.get(i);
			
			b.update();
			
			if(b.intersects(mouse)) {
				b.setHover(true);
				if(mouse.getClicked()) {
					// Every Level button ends in the same map and play switch; only the limit
					// differs, for example 5 MINUTES sets 300 = 5 × 60 seconds.
					if(b.getTag() == "Level") {
						if(b.getButtonID() == "2 MINUTES") {
							PlayerSave.setTimeLimit(120);
						} else if(b.getButtonID() == "5 MINUTES") {
							PlayerSave.setTimeLimit(300);
						}else if(b.getButtonID() == "10 MINUTES") {
							PlayerSave.setTimeLimit(600);
						}
						PlayerSave.setMap("/Maps/TimeAttack/Sqaure.map");
						gsm.setState(GameStateManager.PLAYSTATE);
					} else if(b.getButtonID() == "BACK") {
						gsm.setState(GameStateManager.MENUSTATE);
					}
				}
			} else {
				b.setHover(false);
			}
		}
		
	}
	
	public void draw(Graphics2D g) {
		g.drawImage(Content.TimeAttack, (320 - (Content.TimeAttack.getWidth() / 2)), 50, null);
		g.drawImage(Content.TimeMenu, 330, 168, null);
		g.setColor(Color.WHITE);
		g.setFont(gsm.pixelFont14);
		for(int i=0; i < buttons.size(); i++) {
			Button b = buttons.get(i);
			b.draw(g);
		}
		g.setFont(gsm.pixelFont22);
		// High scores 1 to 3 line up with the 2, 5 and 10 minute buttons, each drawn 5 pixels
		// below its button's y.
		g.drawString("High Score : "+PlayerSave.getTAHighScore(1),345,205);
		g.drawString("High Score : "+PlayerSave.getTAHighScore(2),345,255);
		g.drawString("High Score : "+PlayerSave.getTAHighScore(3),345,305);
		mouse.draw(g);
	}
	
	public void handleInput() {
		mouse.update();
		if(Keys.isKeyPressed(Keys.ESCAPE)) {
			gsm.setState(GameStateManager.MENUSTATE);
		}
	}

}
