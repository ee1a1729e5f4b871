package com.mirator.entity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JOptionPane;

public class PlayerSave {

	// Player Data
	private static int score = 0;
	private static long time = 0;
	private static double timeLimit = 0;
	private static int power = 0;
	private static int token = 0;
	
	// Play Modes
	public static final int NORMAL = 1;
	public static final int TIMEATTACK = 2;
	
	// Worlds
	public static final int WORLD1 = 1;
	public static final int WORLD2 = 2;
	public static final int WORLD3 = 3;
	public static final int WORLD4 = 4;
	public static final int WORLD5 = 5;
	public static final int WORLD6 = 6;
	/**
	 * Sizes every per-world array, so it must match the WORLD constants and the rows filled by
	 * setLevelReq.
	 */
	public static final int totalWorlds = 6;
	
	// Determines which map to load
	private static String map = "/Maps/test.map";
	
	// Map title for game screen
	private static String mapTitle = "Test";
	
	// Your current play mode (NORMAL, TIMEATTACK, TEST LEVEL)
	private static int mode = NORMAL;
	
	// Current world
	private static int world = WORLD1;
	
	// Player and High Score data
	private static int[][] LevelReq;
	private static String playerName;
	private static int totalStars;
	private static String[] Players;
	private static int[][] HighScores;
	private static int[] TAHighScores;
	private static int[][] PlayerStars;
	private static boolean newPlayerList;
	
	/**
	 * Initialization. (For running new levels
	 * or refreshing a full level)
	 * 
	 * Keeps world and mode constant.
	 */
	public static void init() {
		// timeLimit, power, map and mapTitle are not reset here.
		score = 0;
		token = 0;
		time = 0;
	}
	
	/**
	 * Returns player score
	 * 
	 * @return the score
	 */
	public static int getScore() {
		return score;
	}
	
	/**
	 * Sets player score
	 * 
	 * @param i the score to set
	 */
	public static void setScore(int i) {
		score = i;
	}
	
	/**
	 * Add to player score
	 * 
	 * @param i the amount to add
	 */
	public static void addScore(int i) {
		score += i;
	}
	
	/**
	 * Returns player token count
	 * 
	 * @return the token count
	 */
	public static int getToken() {
		return token;
	}
	
	/**
	 * Sets player token count
	 * 
	 * @param i the token count to set
	 */
	public static void setToken(int i) {
		token = i;
	}
	
	/**
	 * Add to player token count
	 * 
	 * @param i the amount to add
	 */
	public static void addToken(int i) {
		token += i;
	}
	
	/**
	 * Returns player time
	 * 
	 * @return the time
	 */
	public static long getTime() {
		return time;
	}
	
	/**
	 * Sets player time
	 * 
	 * @param t the time to set
	 */
	public static void setTime(long t) {
		time = t;
	}
	
	/**
	 * Returns the time limit
	 * 
	 * @return the time limit
	 */
	public static double getTimeLimit() {
		return timeLimit;
	}
	
	/**
	 * Sets the time limit
	 * 
	 * @param t - the time in seconds
	 */
	public static void setTimeLimit(double t) {
		timeLimit = t;
	}
	
	/**
	 * Returns the power (Time Left to Spare)
	 * 
	 * @return the power
	 */
	public static long getPower() {
		return power;
	}
	
	/**
	 * Sets the power
	 * 
	 * @param p - the power
	 */
	public static void setPower(int p) {
		power = p;
	}
	
	/**
	 * Returns which map to load
	 * 
	 * @return the map
	 */
	public static String getMap() {
		return map;
	}
	
	/**
	 * Sets the map file to load
	 * 
	 * @param m - the map to set
	 */
	public static void setMap(String m) {
		map = m;
	}
	
	/**
	 * Returns the map title
	 * 
	 * @return the map title
	 */
	public static String getMapTitle() {
		return mapTitle;
	}
	
	/**
	 * Sets the map title
	 * 
	 * @param m - the map title to set
	 */
	public static void setMapTitle(String m) {
		mapTitle = m;
	}
	
	/**
	 * Returns the mode the player is in
	 * 
	 * (NORMAL, TIMEATTACK, TEST LEVEL)
	 * 
	 * @return the mode
	 */
	public static int getMode() {
		return mode;
	}
	
	/**
	 * Sets the mode the player is in
	 * 
	 * @param m - the mode to set
	 */
	public static void setMode(int m) {
		mode = m;
	}
	
	/**
	 * Gets the current world
	 * 
	 * @return the world
	 */
	public static int getWorld() {
		return world;
	}
	
	/**
	 * Set the current world
	 * 
	 * @param w - the world to set
	 */
	public static void setWorld(int w) {
		world = w;
	}
	
	/**
	 * Gets the player name
	 * 
	 * @return player name
	 */
	public static String getPlayerName() {
		return playerName;
	}
	
	/**
	 * Gets the total stars for current player
	 * 
	 * @return total stars
	 */
	public static int getTotalStars() {
		return totalStars;
	}
	
	/**
	 * Returns the high score for a given world and level
	 * 
	 * @param w - The world to access high scores
	 * @param l - The level to get the high score
	 * @return - the high score
	 */
	public static int getHighScore(int w, int l) {
		// World and level numbers start at 1. Values outside 1 to totalWorlds and 1 to 10 throw,
		// as does any call before getPlayer allocates the arrays.
		return HighScores[w-1][l-1];
	}
	
	/**
	 * Returns the time attack high score for a given level
	 * 
	 * @param n - The time attack level to get the high score
	 * @return - the high score
	 */
	public static int getTAHighScore(int n) {
		// Time attack levels run from 1 to 3.
		return TAHighScores[n-1];
	}
	
	/**
	 * Gets the stars earned for a given level
	 * 
	 * @param w - The world to get the stars from. Using world #.
	 * @param l - The level to get the stars from. Using level #.
	 * @return The stars earned for the given level
	 */
	public static int getLevelStars(int w, int l) {
		return PlayerStars[w-1][l-1];
	}
	
	/**
	 * Get the level requirement for to unlock
	 * 
	 * @param w - the world to get the level from
	 * @param l - the level to get the requirement
	 * @return the level requirement
	 */
	public static int getLevelReq(int w, int l) {
		return LevelReq[w-1][l-1];
	}
	
	/**
	 * Sets the high score for a given world and level
	 * 
	 * @param w - The world to access high scores
	 * @param l - The level to get the high score
	 * @param s - the score to set
	 */
	public static void setHighScore(int w, int l, int s) {
		HighScores[w-1][l-1] = s;
	}
	
	/**
	 * Sets time attack high score for a given time attack level
	 * 
	 * @param n - The time attack level
	 * @param s - the score to set
	 */
	public static void setTAHighScore(int n, int s) {
		TAHighScores[n-1] = s;
	}
	
	/**
	 * Sets the stars earned for a given level
	 * 
	 * @param w - The world to get the stars from. Using world #.
	 * @param l - The level to get the stars from. Using level #.
	 * @param s - the stars to be set
	 */
	public static void setLevelStars(int w, int l, int s) {
		PlayerStars[w-1][l-1] = s;
	}
	
	/**
	 * Loads or creates player.
	 * 
	 */
	public static void getPlayer() {
		// The arrays must exist before loadPlayer or createPlayer index them. Because they are
		// freshly allocated, a new player is saved with all zeros.
		HighScores = new int[totalWorlds][10];
		TAHighScores = new int[3];
		PlayerStars = new int[totalWorlds][10];
		Players = new String[5];
		LevelReq = new int[totalWorlds][10];
		setLevelReq();
		
		FileReader fr = null;
		BufferedReader br = null;
		
		try {
			fr = new FileReader(System.getProperty("user.home") +
					"/Documents/MiraTor/Pixel Match/Players.dat");
			br = new BufferedReader(fr);
			// The first line of Players.dat names the most recent player, since updatePlayersList
			// writes that name first.
			playerName = br.readLine();
			loadPlayer(playerName);
		}
		catch(Exception e) {
			System.out.println("No Player File - LOADING");
			playerName = JOptionPane.showInputDialog("Please enter your name:");
			// Cancel returns null, so the dialog repeats until a non-empty name is given.
			while (playerName == null || playerName.equals("")) {
				playerName = JOptionPane.showInputDialog("Please enter a valid name:");
			}
			createPlayer(playerName);
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException ex) {
			    ex.printStackTrace();
			}
		}
		
	}
	
	// Loads player data for a given name here
	public static void loadPlayer(String name) {
		playerName = name;
		FileReader fr = null;
		BufferedReader br = null;
		
		try {
			fr = new FileReader(System.getProperty("user.home") +
					"/Documents/MiraTor/Pixel Match/Players/" + name + ".dat");
			br = new BufferedReader(fr);
			
			String line = "";
			totalStars = 0;
			
			for (int i = 0; i < totalWorlds; i++) {
				for (int j = 0; j < 10; j++) {
					// Reads 60 lines, world by world, each shaped like L1-3:1200:2, with the score
					// in field 1 and the stars in field 2. A missing line or a non-number throws,
					// leaving earlier slots filled and totalStars partial.
					line = br.readLine();
					HighScores[i][j] = Integer.parseInt(line.split(":")[1]);
					PlayerStars[i][j] = Integer.parseInt(line.split(":")[2]);
					totalStars += PlayerStars[i][j];
				}
			}
			
			// The three time attack lines follow, such as TimeAttack2:5400.
			for (int i = 0; i < 3; i++) {
				line = br.readLine();
				TAHighScores[i] = Integer.parseInt(line.split(":")[1]);
			}
			// Reached only when all 63 lines parsed, so a failed load leaves Players.dat
			// unchanged.
			updatePlayersList();
		}
		catch(Exception e) {
			System.out.println("ERROR LOADING " + name + " FILE");
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException ex) {
			    ex.printStackTrace();
			}
		}
		
	}
	
	// Updates currently loaded player data for a player
	public static void updatePlayer() {
		// totalStars is recomputed from PlayerStars, so changes made through setLevelStars are
		// counted here.
		totalStars = 0;
		for (int i = 0; i < totalWorlds; i++) {
			for (int j = 0; j < 10; j++) {
				totalStars += PlayerStars[i][j];
			}
		}
		
		// Creates missing folders so the writer can open the file. A missing file is only
		// reported; FileWriter then creates it.
		new File(System.getProperty("user.home") +
				"/Documents/MiraTor/Pixel Match/Players").mkdirs();
		File playerFile = new File(System.getProperty("user.home") +
				"/Documents/MiraTor/Pixel Match/Players/" 
				+ playerName + ".dat");
		if(!playerFile.exists()) System.out.println("ERROR FINDING PLAYER FILE");
		
		FileWriter fw = null;
		BufferedWriter bw = null;
		
		try {
			fw = new FileWriter(playerFile);
			bw = new BufferedWriter(fw);
			
			for (int i = 0; i < totalWorlds; i++) {
				for (int j = 0; j < 10; j++) {
					bw.write("L" + (i+1) + "-" + (j+1) + ":" + HighScores[i][j] + ":" + PlayerStars[i][j]);
					// No newline after the last level line. Each time attack line below starts
					// with one, so the file has 63 lines and no trailing newline, the layout
					// loadPlayer reads.
					if (i != totalWorlds-1 || j != 9) bw.newLine();
				}
			}
			
			for (int i = 0; i < 3; i++) {
				bw.newLine();
				bw.write("TimeAttack" + (i+1) + ":" + TAHighScores[i]);
			}
			
		} catch (Exception e) {
			System.out.println("ERROR WRITING TO PLAYER FILE");
		} finally {
			try {
				if (bw != null) {
					bw.close();
				}
			} catch (IOException ex) {
			    ex.printStackTrace();
			}
		}
	}
	
	// Creates a new player and writes to disk
	public static void createPlayer(String name) {
		new File(System.getProperty("user.home") +
				"/Documents/MiraTor/Pixel Match/Players").mkdirs();
		File playerFile = new File(System.getProperty("user.home") +
				"/Documents/MiraTor/Pixel Match/Players/" 
				+ name + ".dat");
		if(!playerFile.exists()) { 
			try{
				System.out.println("No " + name + " Player File - WRITING");
				playerFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		playerName = name;
		
		FileWriter fw = null;
		BufferedWriter bw = null;
		
		try {
			fw = new FileWriter(playerFile);
			bw = new BufferedWriter(fw);
			
			for (int i = 0; i < totalWorlds; i++) {
				for (int j = 0; j < 10; j++) {
					bw.write("L" + (i+1) + "-" + (j+1) + ":" + HighScores[i][j] + ":" + PlayerStars[i][j]);
					// Same layout as updatePlayer, so loadPlayer can read the file back.
					if (i != totalWorlds-1 || j != 9) bw.newLine();
				}
			}
			
			for (int i = 0; i < 3; i++) {
				bw.newLine();
				bw.write("TimeAttack" + (i+1) + ":" + TAHighScores[i]);
			}
			
		} catch (Exception e) {
			System.out.println("ERROR WRITING TO PLAYER FILE");
			// Exits the program when the new player's file cannot be written.
			System.exit(0);
		} finally {
			try {
				if (bw != null) {
					bw.close();
				}
			} catch (IOException ex) {
			    ex.printStackTrace();
			}
		}
		// The list is updated before loading back the file just written, which also sets
		// totalStars.
		updatePlayersList();
		loadPlayer(name);
	}
	
	/**
	 * Updates player list
	 */
	private static void updatePlayersList() {
		boolean once = false;
		newPlayerList = false;
		FileReader frp = null;
		BufferedReader brp = null;
		
		try {
			frp = new FileReader(System.getProperty("user.home") +
					"/Documents/MiraTor/Pixel Match/Players.dat");
			brp = new BufferedReader(frp);
			
			// Expects exactly five lines. A shorter file makes readLine return null, the equals
			// call throws, and the list is rebuilt as new.
			for (int i = 0; i < 5; i++) {
				Players[i] = brp.readLine();
				// Marks the first NA slot and any slot already holding this player's name, so the
				// rewrite below drops them and the current name, written first, is not listed
				// twice.
				if (Players[i].equals("NA") && !once) {
					Players[i] = "DNR";
					once = true;
				}else if (Players[i].equals(playerName)) {
					Players[i] = "DNR";
					once = true;
				}
			}
		}
		catch(Exception e) {
			System.out.println("CREATING BRAND NEW PLAYERS FILE");
			newPlayerList = true;
		} finally {
			try {
				if (brp != null) {
					brp.close();
				}
			} catch (IOException ex) {
			    ex.printStackTrace();
			}
		}
		
		File playersFile = new File(System.getProperty("user.home") +
				"/Documents/MiraTor/Pixel Match/Players.dat");
		if(!playersFile.exists()) { 
			try{
				System.out.println("No Players List File - WRITING");
				playersFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		FileWriter fwp = null;
		BufferedWriter bwp = null;
		
		try {
			fwp = new FileWriter(playersFile);
			bwp = new BufferedWriter(fwp);
			
			bwp.write(playerName);
			bwp.newLine();
			// A new list is this name followed by four NA placeholders, five lines in all.
			if (newPlayerList) {
				for (int i = 0; i < 4; i++) {
					bwp.write("NA");
					if (i != 3) bwp.newLine();
				}
			}
			else {
				for (int i = 0; i < 5; i++) {
					if (!Players[i].equals("DNR")) bwp.write(Players[i]);
					if (i != 4 && !Players[i].equals("DNR")) bwp.newLine();
				}
			}
		} catch (Exception e) {
			System.out.println("ERROR WRITING TO PLAYERS LIST FILE");
		} finally {
			try {
				if (bwp != null) {
					bwp.close();
				}
			} catch (IOException ex) {
			    ex.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Rows are worlds and columns are levels, both zero-based. Worlds 4 to 6 all require zero.
	 */
	private static void setLevelReq() {
		LevelReq[0][0] = 0; LevelReq[0][1] = 1;  LevelReq[0][2] = 3;  LevelReq[0][3] = 6;  LevelReq[0][4] = 8;  
		LevelReq[0][5] = 11; LevelReq[0][6] = 13; LevelReq[0][7] = 16; LevelReq[0][8] = 18; LevelReq[0][9] = 22;
		
		LevelReq[1][0] = 20; LevelReq[1][1] = 23; LevelReq[1][2] = 25; LevelReq[1][3] = 28; LevelReq[1][4] = 30; 
		LevelReq[1][5] = 33; LevelReq[1][6] = 35; LevelReq[1][7] = 38; LevelReq[1][8] = 40; LevelReq[1][9] = 44;
		
		LevelReq[2][0] = 42; LevelReq[2][1] = 45; LevelReq[2][2] = 47; LevelReq[2][3] = 50; LevelReq[2][4] = 52;
		LevelReq[2][5] = 55; LevelReq[2][6] = 57; LevelReq[2][7] = 60; LevelReq[2][8] = 62; LevelReq[2][9] = 66;
		
		LevelReq[3][0] = 0; LevelReq[3][1] = 0; LevelReq[3][2] = 0; LevelReq[3][3] = 0; LevelReq[3][4] = 0;
		LevelReq[3][5] = 0; LevelReq[3][6] = 0; LevelReq[3][7] = 0; LevelReq[3][8] = 0; LevelReq[3][9] = 0;
		
		LevelReq[4][0] = 0; LevelReq[4][1] = 0; LevelReq[4][2] = 0; LevelReq[4][3] = 0; LevelReq[4][4] = 0;
		LevelReq[4][5] = 0; LevelReq[4][6] = 0; LevelReq[4][7] = 0; LevelReq[4][8] = 0; LevelReq[4][9] = 0;
		
		LevelReq[5][0] = 0; LevelReq[5][1] = 0; LevelReq[5][2] = 0; LevelReq[5][3] = 0; LevelReq[5][4] = 0;
		LevelReq[5][5] = 0; LevelReq[5][6] = 0; LevelReq[5][7] = 0; LevelReq[5][8] = 0; LevelReq[5][9] = 0;
	}
}
