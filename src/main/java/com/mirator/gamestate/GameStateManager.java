/*
 * Owns the screen flow: it loads shared fonts, audio and a scrolling cloud background, then keeps
 * only the current screen object alive in an array indexed by the state constants. setState swaps
 * screens by discarding the old object and building a new one, so each screen starts from its init
 * values every time it is entered. Each frame, update and draw run the background first and then
 * the current screen. draw also adds a player-and-stars header and a version label on menu
 * screens.
 */
package com.mirator.gamestate;

import com.mirator.audio.AudioPlayer;
import com.mirator.entity.PlayerSave;
import com.mirator.handlers.Content;
import com.mirator.main.Game;
import com.mirator.tilemap.Background;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.io.IOException;

public class GameStateManager {

	private GameState[] gameStates;
	/**
	 * Static so other code can read the current and previous screen through getState and
	 * getLastState without holding this manager.
	 */
	private static int currentState;
	private static int lastState;
	
	private Background bg1;
	
	public Font font;
	public Font pixelFont22;
	public Font pixelFont20;
	public Font pixelFont16;
	public Font pixelFont14;
	public Font ipixelu;

	public static final int NUMGAMESTATES = 5;
	public static final int MENUSTATE = 0;
	public static final int PLAYSTATE = 1;
	public static final int TIMEATTACKMENUSTATE = 2;
	public static final int ADVENTUREMENUSTATE = 3;
	public static final int WORLDMENUSTATE = 4;
	
	public GameStateManager() throws IOException {

		// Load failures are only printed, so any font not created before the failure stays null
		// and construction continues.
		try {
			font = new Font("Arial", Font.PLAIN, 22);
			pixelFont22 = Font.createFont(Font.PLAIN, getClass().getResourceAsStream("/Fonts/Minecraft.ttf")).deriveFont(22f);
			pixelFont20 = Font.createFont(Font.PLAIN, getClass().getResourceAsStream("/Fonts/Minecraft.ttf")).deriveFont(20f);
			pixelFont16 = Font.createFont(Font.PLAIN, getClass().getResourceAsStream("/Fonts/Minecraft.ttf")).deriveFont(16f);
			pixelFont14 = Font.createFont(Font.PLAIN, getClass().getResourceAsStream("/Fonts/Minecraft.ttf")).deriveFont(14f);
			ipixelu = Font.createFont(Font.PLAIN, getClass().getResourceAsStream("/Fonts/I-pixel-u.ttf")).deriveFont(44f);
			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
			ge.registerFont(Font.createFont(Font.PLAIN, getClass().getResourceAsStream("/Fonts/Minecraft.ttf")));
			ge.registerFont(Font.createFont(Font.PLAIN, getClass().getResourceAsStream("/Fonts/Minecraft.ttf")));
			ge.registerFont(Font.createFont(Font.PLAIN, getClass().getResourceAsStream("/Fonts/Minecraft.ttf")));
			ge.registerFont(Font.createFont(Font.PLAIN, getClass().getResourceAsStream("/Fonts/Minecraft.ttf")));
			ge.registerFont(Font.createFont(Font.PLAIN, getClass().getResourceAsStream("/Fonts/I-pixel-u.ttf")));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (FontFormatException e) {
			e.printStackTrace();
		}
		
		AudioPlayer.init();

		bg1 = new Background(Content.CloudBG, 1);
		bg1.setVector(-0.5, 0);

		gameStates = new GameState[NUMGAMESTATES];

		currentState = MENUSTATE;
		loadState(currentState);
		
		PlayerSave.getPlayer();

	}

	/**
	 * Values outside 0 to NUMGAMESTATES-1 match no branch; setState then indexes gameStates with
	 * them and throws an out-of-bounds exception.
	 */
	private void loadState(int state) {
		if(state == MENUSTATE)
			gameStates[state] = new MenuState(this);
		if(state == PLAYSTATE)
			gameStates[state] = new PlayState(this);
		if(state == TIMEATTACKMENUSTATE)
			gameStates[state] = new TimeAttackMenuState(this);
		if(state == ADVENTUREMENUSTATE)
			gameStates[state] = new AdventureMenuState(this);
		if(state == WORLDMENUSTATE)
			gameStates[state] = new WorldMenuState(this);
	}

	private void unloadState(int state) {
		gameStates[state] = null;
	}

	public void setState(int state) {
		// The old screen is dropped before the new one is built, so choosing the current state
		// again gives a fresh instance. The new screen's constructor already calls init, and the
		// call below runs it a second time.
		unloadState(currentState);
		lastState = currentState;
		currentState = state;
		loadState(currentState);
		gameStates[currentState].init();
	}

	public void update() {
		bg1.update();
		if(gameStates[currentState] == null)
			return;
		gameStates[currentState].update();
	}

	public void draw(Graphics2D g) {
		
		g.setColor(Color.black);
		g.fillRect(0, 0, Game.WIDTH, Game.HEIGHT);
		
		bg1.draw(g);
		
		if(currentState != PLAYSTATE) {
			g.setColor(Color.BLACK);
			g.setFont(pixelFont16);
			g.drawString("Player: " + PlayerSave.getPlayerName()+ "   Stars: "+PlayerSave.getTotalStars(), 8, 20);
		}
		
		if(gameStates[currentState] == null)
			return;
		gameStates[currentState].draw(g);
		
		g.setColor(Color.gray);
		g.setFont(font);
		if(currentState != PLAYSTATE && currentState !=WORLDMENUSTATE)
			g.drawString("BETA V.2.0", 5, 470);
		
	}
	
	/**
	 * Treats w and h as the centre point, not a size: x = (2w - width)/2 = w - width/2. For w =
	 * 128 and a string 80 pixels wide, x = (256 - 80)/2 = 88, so the text spans 88 to 168 around
	 * 128; y likewise puts the text's vertical middle at h.
	 */
	public void drawCenteredString(String s, int w, int h, Graphics g) {
        FontMetrics fm = g.getFontMetrics();
        int x = (w*2 - fm.stringWidth(s))/2;
        int y = fm.getAscent() + (h*2 - (fm.getAscent() + fm.getDescent()))/2;
        g.drawString(s, x, y);
    }

	public static int getState() {
		return currentState;
	}
	public static int getLastState() {
		return lastState;
	}

}
