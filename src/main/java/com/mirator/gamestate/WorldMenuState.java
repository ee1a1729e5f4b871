/*
 * Shows one world's level-select screen: two pages of five level buttons, a BACK button and two
 * page arrows, with each row's star requirement, earned stars and high score drawn beside it. init
 * rebuilds the whole button list from the world read from PlayerSave and the altpage flag, then
 * greys out levels the player lacks the stars for. Each frame, update polls the mouse and keyboard
 * and greys the arrow that points away from the other page. A click either stores a map path in
 * PlayerSave and switches to the play state, flips the page and calls init again, or returns to
 * the adventure menu. draw uses the same world and page offset to label and fill each row.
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

public class WorldMenuState extends GameState {
	
	private Mouse mouse;
	private ArrayList<Button> buttons;
	
	/**
	 * Read once when the state is built; field initializers run before the constructor body, so
	 * init already sees the saved world.
	 */
	private int world = PlayerSave.getWorld();
	/**
	 * False shows levels 1 to 5 and true shows levels 6 to 10; it starts false, so a fresh menu
	 * opens on page 1.
	 */
	private boolean altpage;
	
	public WorldMenuState(GameStateManager gsm) {
		this.gsm = gsm;
		init();
	}
	
	public void init() {
		mouse = new Mouse();
		buttons = new ArrayList<Button>();
		
		// Entering this menu always resets the mode to NORMAL and the time limit to 0, so a level
		// started from here uses those settings.
		PlayerSave.setMode(PlayerSave.NORMAL);
		PlayerSave.setTimeLimit(0);
		
		//Creates the level buttons for the current page and a Back button
		for (int i = 1; i < 6; i++) {
			Button button = null;
			
			if (!altpage) {
				if (world == 1) {
					// The button ID is both the visible label and, later, the map file name; rows
					// sit at y = 105 + 50*i, giving 155 through 355 for i = 1 to 5.
					button = new Button(Button.RECTANGLE, "Level 1 - " + i, "Level", 180, 44, 128, 105 + 50 * i, true);
				} else if (world == 2) {
					button = new Button(Button.RECTANGLE, "Level 2 - " + i, "Level", 180, 44, 128, 105 + 50 * i, true);
				} else if (world == 3) {
					button = new Button(Button.RECTANGLE, "Level 3 - " + i, "Level", 180, 44, 128, 105 + 50 * i, true);
				} else if (world == 4) {
					button = new Button(Button.RECTANGLE, "Level 4 - " + i, "Level", 180, 44, 128, 105 + 50 * i, true);
				} else if (world == 5) {
					button = new Button(Button.RECTANGLE, "Level 5 - " + i, "Level", 180, 44, 128, 105 + 50 * i, true);
				} else if (world == 6) {
					button = new Button(Button.RECTANGLE, "Level 6 - " + i, "Level", 180, 44, 128, 105 + 50 * i, true);
				}
			} else {
				if (world == 1) {
					// Page 2 adds 5 to the level number, so for world 2, i = 3 gives "Level 2 - 8"
					// on the third row.
					button = new Button(Button.RECTANGLE, "Level 1 - " + (i + 5), "Level", 180, 44, 128, 105 + 50 * i, true);
				} else if (world == 2) {
					button = new Button(Button.RECTANGLE, "Level 2 - " + (i + 5), "Level", 180, 44, 128, 105 + 50 * i, true);
				} else if (world == 3) {
					button = new Button(Button.RECTANGLE, "Level 3 - " + (i + 5), "Level", 180, 44, 128, 105 + 50 * i, true);
				} else if (world == 4) {
					button = new Button(Button.RECTANGLE, "Level 4 - " + (i + 5), "Level", 180, 44, 128, 105 + 50 * i, true);
				} else if (world == 5) {
					button = new Button(Button.RECTANGLE, "Level 5 - " + (i + 5), "Level", 180, 44, 128, 105 + 50 * i, true);
				} else if (world == 6) {
					button = new Button(Button.RECTANGLE, "Level 6 - " + (i + 5), "Level", 180, 44, 128, 105 + 50 * i, true);
				}
			}
			
			// The list is ordered as five level buttons, then BACK, then the right and left
			// arrows.
			buttons.add(button);
		}
		
		buttons.add(new Button(Button.RECTANGLE, "BACK", 180, 44, 440, 430, true));
		
		//Creates the arrows for changing between pages
		buttons.add(new Button(Button.ARROWR, "Right Arrow", 24, 30, 215, 420, false));
		buttons.add(new Button(Button.ARROWL, "Left Arrow", 24, 30, 175, 420, false));
		
		// This has to run after the level buttons are added, because it finds them by their IDs.
		greyLevels();
	}

	public void update() {
		handleInput();
		
		//Loops through each button to update any changes
		for(int i = 0; i < buttons.size(); i++) {
			Button button = buttons.get(i);
			
			// The arrows' greyed state is reset every frame from the page flag, so only the arrow
			// leading to the other page can be clicked.
			if (altpage) {
				if (button.getButtonID() == "Right Arrow") {
					button.setGreyed(true);
				}
				if (button.getButtonID() == "Left Arrow") {
					button.setGreyed(false);
				}
			} else {
				if (button.getButtonID() == "Right Arrow") {
					button.setGreyed(false);
				}
				if (button.getButtonID() == "Left Arrow") {
					button.setGreyed(true);
				}
			}
			
			button.update();

			//Sets the hover state when the mouse is over the button, and on a click
			//performs the action for that button
			if (!button.getGreyed()) {
				if (button.intersects(mouse)) {
					button.setHover(true);
					if (mouse.getClicked()) {
						if (button.getTag() == "Level") {
							
							//Sets the map to the clicked on level which is used to load
							if (world == 1) {
								// For example, button "Level 3 - 7" in world 3 sets the map to
								// "/Maps/World-3/Level 3 - 7.map".
								PlayerSave.setMap("/Maps/World-1/" + button.getButtonID() + ".map");
							} else if (world == 2) {
								PlayerSave.setMap("/Maps/World-2/" + button.getButtonID() + ".map");
							} else if (world == 3) {
								PlayerSave.setMap("/Maps/World-3/" + button.getButtonID() + ".map");
							} else if (world == 4) {
								PlayerSave.setMap("/Maps/World-4/" + button.getButtonID() + ".map");
							} else if (world == 5) {
								PlayerSave.setMap("/Maps/World-5/" + button.getButtonID() + ".map");
							} else if (world == 6) {
								PlayerSave.setMap("/Maps/World-6/" + button.getButtonID() + ".map");
							}
							gsm.setState(GameStateManager.PLAYSTATE);
							
						} else if (button.getButtonID() == "Right Arrow") {
							altpage = true;
							// init replaces the buttons list and the Mouse, so the rest of this
							// loop reads from the newly built list.
							init();
						} else if (button.getButtonID() == "Left Arrow") {
							altpage = false;
							init();
						} else if (button.getButtonID() == "BACK") {
							gsm.setState(GameStateManager.ADVENTUREMENUSTATE);
						}
					}
				} else {
					button.setHover(false);
				}
			}
		}
	}

	public void draw(Graphics2D g) {
		// Subtracting half the plate's width centres it on x = 320.
		g.drawImage(Content.WorldPlate, 320 - Content.WorldPlate.getWidth() / 2, 40, null);
		g.setColor(Color.WHITE);
		g.setFont(gsm.ipixelu);
		g.drawImage(Content.WorldMenu, 250, 130, null);
		g.drawImage(Content.PageMenu, 27, 395, null);
		
		if (world == 1) {
			gsm.drawCenteredString("WORLD 1",320, 70, g);
		} else if (world == 2) {
			gsm.drawCenteredString("WORLD 2",320, 70, g);
		} else if (world == 3) {
			gsm.drawCenteredString("WORLD 3",320, 70, g);
		} else if (world == 4) {
			gsm.drawCenteredString("WORLD 4",320, 70, g);
		} else if (world == 5) {
			gsm.drawCenteredString("WORLD 5",320, 70, g);
		} else if (world == 6) {
			gsm.drawCenteredString("WORLD 6",320, 70, g);
		}
		
		g.setFont(gsm.pixelFont20);
		
		//Draw the icon for each level in a tab and the high score
		int m = 0;
		// On page 2 the offset m shifts lookups to levels 6 to 10.
		if (altpage) m = 5;
		
		for (int i = 0; i < 5; i++) {
			g.drawImage(Content.Star[0],  260, 135 + 50 * i, null);
			// Row i shows the high score for level i + 1 + m, with the text baseline at y = 162 +
			// 50*i.
			g.drawString("Star: " + "              " + "Score: " + PlayerSave.getHighScore(world, i + 1 + m), 360, 162 + 50 * i);
		}
		
		g.setFont(gsm.pixelFont22);
		//Draw each pages text
		if (!altpage) {
			g.drawString("Page 1/2", 40, 430);
		} else {
			g.drawString("Page 2/2", 40, 430);
		}
		
		drawStars(g);
		drawLevelReq(g); //Draws the requirements for each of the levels
		
		//Loops through the buttons and draws them to the screen
		for (int i = 0; i < buttons.size(); i++) {
			Button button = buttons.get(i);
			button.draw(g);
		}
		mouse.draw(g);
	}
	
	//Draws the requirements for each of the levels
	public void drawLevelReq(Graphics2D g) {
		if (!altpage) {
			for (int i = 1; i < 6; i++) {
				// Each requirement is printed on the row of its level, so level 7 on page 2 lands
				// at y = 165 + 50.
				g.drawString("x " + PlayerSave.getLevelReq(world, i), 305, 165 + (i - 1) * 50);
			}
		} else {
			for (int i = 6; i < 11; i++) {
				g.drawString("x " + PlayerSave.getLevelReq(world, i), 305, 165 + (i - 6) * 50);
			}
		}
	}
	
	//Draws the stars on each tab
	public void drawStars(Graphics2D g) {
		int m = 0;
		if (altpage) m = 5;
		
		for (int i = 1; i < 6; i++) {
			int starRight;
			int starMiddle;
			int starLeft;
			// StarS index 0 marks an earned star and index 1 an unearned one, filled from the
			// left. For example, 2 stars gives left 0, middle 0 and right 1; any count above 2
			// takes the final branch and shows all three earned.
			if (PlayerSave.getLevelStars(world, i + m) == 0) {
				starRight = 1;
				starMiddle = 1;
				starLeft = 1;
			} else if (PlayerSave.getLevelStars(world, i + m) == 1) {
				starRight = 1;
				starMiddle = 1;
				starLeft = 0;
			} else if (PlayerSave.getLevelStars(world, i + m) == 2) {
				starRight = 1;
				starMiddle = 0;
				starLeft = 0;
			} else {
				starRight = 0;
				starMiddle = 0;
				starLeft = 0;
			}
			
			g.drawImage(Content.StarS[starLeft], 420, 145 + (i - 1) * 50, null);
			g.drawImage(Content.StarS[starMiddle], 440, 145 + (i - 1) * 50, null);
			g.drawImage(Content.StarS[starRight], 460, 145 + (i - 1) * 50, null);
		}
	}
	
	//Greys out the level button when player doesnt have enough stars
	public void greyLevels() {
		int m = 0;
		if (altpage) m = 5;
		
		for (int j = 0; j < buttons.size(); j++) {
			Button button = buttons.get(j);
			// Only the five level names of the current page are compared, so BACK and the arrows
			// never match.
			for (int i = 1 + m; i < 6 + m; i++) {
				if (button.getButtonID().equals("Level " + world + " - " + i)) {
					// A level is greyed when the player's total stars are below its requirement;
					// having exactly the required number is enough to leave it enabled.
					if (PlayerSave.getTotalStars() < PlayerSave.getLevelReq(world, i)) {
						button.setGreyed(true);
					}
				}
			}
		}
	}
	
	//input handler
	public void handleInput() {
		mouse.update();
		// Escape leaves for the adventure menu, the same as clicking BACK.
		if (Keys.isKeyPressed(Keys.ESCAPE)) gsm.setState(GameStateManager.ADVENTUREMENUSTATE);
	}
}
