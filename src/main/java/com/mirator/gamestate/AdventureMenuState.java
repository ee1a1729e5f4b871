/*
 * Builds the adventure world-select screen: a 3-by-2 grid of world buttons plus BACK. World-1 is
 * always open and World-2 opens once the player has 20 total stars. Each update polls the mouse
 * and keyboard first, then updates every button. For buttons that are not greyed, it sets hover,
 * and on a click it stores the chosen world in PlayerSave and switches to the world menu. draw
 * paints the title, the buttons, the star requirements and the labels, with the cursor last so it
 * sits on top.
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

public class AdventureMenuState extends GameState {
	
	private Mouse mouse;
	
	private ArrayList<Button> buttons;
	
	public AdventureMenuState(GameStateManager gsm) {
		this.gsm = gsm;
		init();
	}
	@Override
	public void init() {

		mouse = new Mouse();
		
		buttons = new ArrayList<Button>();
		
		// Resets the shared save to normal mode with no time limit, so a run started from a world
		// does not keep settings left by the time-attack menu.
		PlayerSave.setMode(PlayerSave.NORMAL);
		PlayerSave.setTimeLimit(0);
		
		buttons.add(new Button(Button.SQAUREXLARGE, "World-1", 120, 120, 100, 100, 128, 190, true));
		
		Button b1 = new Button(Button.SQAUREXLARGE, "World-2", 120, 120, 100, 100, 320, 190, true);
		// The star total is read only when init runs, so World-2 is ungreyed only when this screen
		// is rebuilt, not as stars change while it is open.
		if (PlayerSave.getTotalStars() < 20) {
			b1.setGreyed(true);
		}
		buttons.add(b1);
		
		Button b2 = new Button(Button.SQAUREXLARGE, "World-3", 120, 120, 100, 100, 512, 190, true);
		b2.setGreyed(true);
		buttons.add(b2);
		
		Button b3 = new Button(Button.SQAUREXLARGE, "World-4", 120, 120, 100, 100, 128, 315, true);
		b3.setGreyed(true);
		buttons.add(b3);
		
		Button b4 = new Button(Button.SQAUREXLARGE, "World-5", 120, 120, 100, 100, 320, 315, true);
		b4.setGreyed(true);
		buttons.add(b4);
		
		Button b5 = new Button(Button.SQAUREXLARGE, "World-6", 120, 120, 100, 100, 512, 315, true);
		b5.setGreyed(true);
		buttons.add(b5);
		
		buttons.add(new Button(Button.RECTANGLE, "BACK", 180, 44, 320, 430, true));
	}
	
	@Override
	public void update() {
		handleInput();
		for(int i=0; i < buttons.size(); i++) {
			Button b = buttons.get(i);
			
			b.update();
			
			// Greyed buttons are still updated but never get hover or clicks, so a locked world
			// can't be entered.
			if(!b.getGreyed()) {
				if(b.intersects(mouse)) {
					b.setHover(true);
					if(mouse.getClicked()) {
						if(b.getButtonID() == "World-1") {
							PlayerSave.setWorld(1);
							gsm.setState(GameStateManager.WORLDMENUSTATE);
						} else if(b.getButtonID() == "World-2") {
							PlayerSave.setWorld(2);
							gsm.setState(GameStateManager.WORLDMENUSTATE);
						}else if(b.getButtonID() == "World-3") {
							PlayerSave.setWorld(3);
							gsm.setState(GameStateManager.WORLDMENUSTATE);
						}else if(b.getButtonID() == "World-4") {
							PlayerSave.setWorld(4);
							gsm.setState(GameStateManager.WORLDMENUSTATE);
						}else if(b.getButtonID() == "World-5") {
							PlayerSave.setWorld(5);
							gsm.setState(GameStateManager.WORLDMENUSTATE);
						}else if(b.getButtonID() == "World-6") {
							PlayerSave.setWorld(6);
							gsm.setState(GameStateManager.WORLDMENUSTATE);
						} else if(b.getButtonID() == "BACK") {
							gsm.setState(GameStateManager.MENUSTATE);
						}
					}
				} else {
					b.setHover(false);
				}
			}
		}	
	}

	@Override
	public void draw(Graphics2D g) {
		g.drawImage(Content.Adventure, (320 - (Content.Adventure.getWidth() / 2)), 40, null);
		g.setColor(Color.WHITE);
		g.setFont(gsm.pixelFont22);
		for(int i=0; i < buttons.size(); i++) {
			Button b = buttons.get(i);
			b.draw(g);
		}
		g.setFont(gsm.pixelFont14);
		// Star icons and counts sit over World-1 and World-2, showing 0 and 20, the same 20 used
		// by the unlock check in init.
		g.drawImage(Content.StarS[0],100,210,null);
		g.drawImage(Content.StarS[0],290,210,null);
		g.drawString("x 0", 125, 225);
		g.drawString("x 20", 315, 225);
		gsm.drawCenteredString("Coming Soon", 128, 350, g);
		gsm.drawCenteredString("Coming Soon", 321, 350, g);
		gsm.drawCenteredString("Coming Soon", 514, 350, g);
		gsm.drawCenteredString("Coming Soon", 514, 225, g);
		mouse.draw(g);
	}

	@Override
	public void handleInput() {
		mouse.update();
		if(Keys.isKeyPressed(Keys.ESCAPE)) {
			gsm.setState(GameStateManager.MENUSTATE);
		}
	}

}
