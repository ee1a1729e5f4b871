/*
 * Runs the main menu: four buttons for ADVENTURE, TIME ATTACK, OPTIONS and QUIT, checked each
 * frame against the mouse for hover and clicks. The first two switch screens through the manager
 * and OPTIONS only prints. QUIT or Escape set Game.loading and end the process.
 */
package com.mirator.gamestate;

import com.mirator.entity.Button;
import com.mirator.entity.Mouse;
import com.mirator.entity.PlayerSave;
import com.mirator.handlers.Content;
import com.mirator.handlers.Keys;
import com.mirator.main.Game;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

public class MenuState extends GameState {

	private Mouse mouse;

	private ArrayList<Button> buttons;

	protected double rotation = 0.2;
	protected double angle = 90;

	public MenuState(GameStateManager gsm) {
		this.gsm = gsm;
		init();
	}

	public void init() {

		mouse = new Mouse();

		buttons = new ArrayList<Button>();

		// Clears any time limit left from an earlier time-attack run whenever the main menu is
		// shown.
		PlayerSave.setTimeLimit(0);

		buttons.add(new Button(Button.RECTANGLE, "ADVENTURE", 180, 44, 320, 230, true));

		buttons.add(new Button(Button.RECTANGLE, "TIME ATTACK", 180, 44, 320, 280, true));

		buttons.add(new Button(Button.RECTANGLE, "OPTIONS", 180, 44, 320, 330, true));

		buttons.add(new Button(Button.RECTANGLE, "QUIT", 180, 44, 320, 380, true));
	}

	public void update() {
		handleInput();
		for (int i = 0; i < buttons.size(); i++) {
			Button b = buttons.get(i);

			b.update();

			// Button IDs are matched against the label strings given in init, so renaming a label
			// also means changing the matching branch here.
			if (b.intersects(mouse)) {
				b.setHover(true);
				if (mouse.getClicked()) {
					if (b.getButtonID() == "ADVENTURE") {
						gsm.setState(GameStateManager.ADVENTUREMENUSTATE);
					} else if (b.getButtonID() == "TIME ATTACK") {
						gsm.setState(GameStateManager.TIMEATTACKMENUSTATE);
					} else if (b.getButtonID() == "OPTIONS") {
						System.out.println("Options");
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

	public void draw(Graphics2D g) {
		g.drawImage(Content.Title, (320 - (Content.Title.getWidth() / 2)), 50, null);
		g.setColor(Color.WHITE);
		g.setFont(gsm.pixelFont14);
		for (int i = 0; i < buttons.size(); i++) {
			Button b = buttons.get(i);
			b.draw(g);
		}
		// The cursor is drawn after the buttons so it stays on top.
		mouse.draw(g);
	}

	public void handleInput() {
		mouse.update();
		if (Keys.isKeyPressed(Keys.ESCAPE)) {
			Game.loading = true;
			System.exit(0);
		}
		// W starts a play session directly on a fixed map in normal mode with no time limit,
		// skipping the world menus.
		if (Keys.isKeyPressed(Keys.W)) {
			PlayerSave.setMap("/Maps/Test2.map");
			PlayerSave.setMode(PlayerSave.NORMAL);
			PlayerSave.setTimeLimit(0);
			gsm.setState(GameStateManager.PLAYSTATE);
		}
	}

}
