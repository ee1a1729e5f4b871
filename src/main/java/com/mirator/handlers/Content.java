/*
 * Loads every sprite used by the game into public static fields when the class is first used, by
 * cutting cells out of image resources on the classpath. Single images come from the
 * offset-and-size load, and most are then doubled by enlarge. Frame arrays come from the numFrames
 * loads, which read cells left to right, row by row. The scaled variant enlarges the whole sheet
 * first, so the cell sizes passed to it are in enlarged pixels. Each loader catches any exception,
 * prints it and returns null.
 */
package com.mirator.handlers;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

public class Content {
	//Tiles
	public static BufferedImage GreyedTile = enlarge(load("/Sprites/Tiles/SlantTileGreyed.png", 20, 20, 0, 0), 2);
	public static BufferedImage NormalTile = enlarge(load("/Sprites/Tiles/SlantTile.png", 20, 20, 0, 0), 2);
	public static BufferedImage LockTile = enlarge(load("/Sprites/Tiles/LockTile.png", 20, 20, 0, 0), 2);
	
	//Gems
	public static BufferedImage Sapphire = enlarge(load("/Sprites/Gems/Sapphire.png", 16, 16, 0, 0), 2);
	public static BufferedImage Amber = enlarge(load("/Sprites/Gems/Amber.png", 16, 16, 0, 0), 2);
	public static BufferedImage Amethyst = enlarge(load("/Sprites/Gems/Amethyst.png", 16, 16, 0, 0), 2);
	public static BufferedImage Diamond = enlarge(load("/Sprites/Gems/Diamond.png", 16, 16, 0, 0), 2);
	public static BufferedImage Emerald = enlarge(load("/Sprites/Gems/Emerald.png", 16, 16, 0, 0), 2);
	public static BufferedImage Ruby = enlarge(load("/Sprites/Gems/Ruby.png", 16, 16, 0, 0), 2);
	
	//Abilities
	public static BufferedImage Bomb = enlarge(load("/Sprites/Abilities/Bomb.png", 20, 20, 0, 0), 2);
	public static BufferedImage Hammer = enlarge(load("/Sprites/Abilities/Hammer.png", 20, 20, 0, 0), 2);
	public static BufferedImage CrossArrows = enlarge(load("/Sprites/Abilities/Cross Arrows.png", 20, 20, 0, 0), 2);
	
	//Animations
	public static BufferedImage[] GemExplosion = load("/Sprites/Gems/GemExplosion.png", 30, 40, 6);
	
	//Backgrounds
	public static BufferedImage BlueSky = enlarge(load("/Backgrounds/Blue Sky.png", 320, 240, 0, 0), 2);	
	public static BufferedImage Sky = enlarge(load("/Backgrounds/Sky.png", 320, 240, 0, 0), 2);
	public static BufferedImage Title = enlarge(load("/Backgrounds/Title.png", 151, 64, 0, 0), 2);
	public static BufferedImage LevelComplete = enlarge(load("/Backgrounds/Level Complete Logo.png", 261, 32, 0, 0), 2);
	public static BufferedImage LevelFailed = enlarge(load("/Backgrounds/Level Failed Logo.png", 225, 32, 0, 0), 2);
	public static BufferedImage TimesUp = enlarge(load("/Backgrounds/Times Up Logo.png", 160, 32, 0, 0), 2);
	public static BufferedImage TimeAttack = enlarge(load("/Backgrounds/Time Attack Logo.png", 206, 32, 0, 0), 2);
	public static BufferedImage Adventure = enlarge(load("/Backgrounds/Adventure Logo.png", 179, 32, 0, 0), 2);
	
	public static BufferedImage WorldPlate = enlarge(load("/Backgrounds/World Logo Plate.png", 128, 32, 0, 0), 2);
	public static BufferedImage Sun = enlarge(load("/Backgrounds/Sun.png", 64, 64, 0, 0), 2);
	public static BufferedImage Cloud1 = enlarge(load("/Backgrounds/Cloud 1.png", 32, 32, 0, 0), 2);
	
	/**
	 * Kept at the file's own size with no enlarge, unlike most backgrounds.
	 */
	public static BufferedImage CloudBG = load("/Backgrounds/CloudSkyTest2.png", 1280, 480, 0, 0);
	
	//HUD
	public static BufferedImage TopBarHUD = load("/HUD/Top Bar HUD.png", 640, 80, 0, 0);
	public static BufferedImage TokenB = enlarge(load("/HUD/Token.png", 20, 20, 0, 0), 2);
	/**
	 * The same token as TokenB, left at its original 20x20 instead of doubled.
	 */
	public static BufferedImage TokenS = load("/HUD/Token.png", 20, 20, 0, 0);
	
	public static BufferedImage[] StarS = load("/HUD/Star.png", 20, 20, 2);
	/**
	 * The sheet is doubled before cutting, so 40x40 cells here are the same two frames as StarS at
	 * twice the size.
	 */
	public static BufferedImage[] Star = load("/HUD/Star.png", 40, 40, 2, 2.0);
	/**
	 * Cells of 140x8 are measured on the doubled sheet, and the array holds 67 frames.
	 */
	public static BufferedImage[] StarFill = load("/HUD/Star Fill Bar.png", 140, 8, 67, 2.0);
	
	public static BufferedImage PowerMenu = enlarge(load("/HUD/Power Menu.png", 120, 120, 0, 0), 2);
	public static BufferedImage WorldMenu = enlarge(load("/HUD/World Menu.png", 268, 126, 0, 0), 2);
	public static BufferedImage TimeMenu = enlarge(load("/HUD/Time Menu.png", 121, 80, 0, 0), 2);
	public static BufferedImage PageMenu = enlarge(load("/HUD/Page Menu.png", 109, 27, 0, 0), 2);
	
	public static BufferedImage RewindTime = enlarge(load("/HUD/Rewind Time.png", 20, 20, 0, 0), 2);
	public static BufferedImage PauseIcon = enlarge(load("/HUD/Pause Icon.png", 30, 20, 0, 0), 2);
	public static BufferedImage ResetIcon = enlarge(load("/HUD/Reset Icon.png", 30, 20, 0, 0), 2);
	
	//Buttons
	public static BufferedImage[] RectangleButton = load("/HUD/Rectangle Button.png", 180, 44, 3, 2.0);
	public static BufferedImage[] SqaureButton = load("/HUD/Sqaure Button.png", 60, 60, 3, 2.0);
	public static BufferedImage[] SqaureButtonL = load("/HUD/Sqaure Button L.png", 90, 90, 3, 2.0);
	public static BufferedImage[] SqaureButtonXL = load("/HUD/Sqaure Button XL.png", 120, 120, 3, 2.0);
	public static BufferedImage[] CircleButton = load("/HUD/Circle Button.png", 60, 40, 2, 2.0);
	
	public static BufferedImage[] ArrowButtonRight = load("/HUD/Arrow Button Right.png", 24, 30, 3, 2.0);
	public static BufferedImage[] ArrowButtonLeft = load("/HUD/Arrow Button Left.png", 24, 30, 3, 2.0);
	
	
	/**
	 * Integer division drops any partial cell at the right or bottom edge; a 100-pixel-wide sheet
	 * with 30-pixel cells yields 3 columns.
	 */
	public static BufferedImage[][] load(String path, int cellWidth, int cellHeight) {
		try {
			BufferedImage spritesheet = ImageIO.read(Content.class.getResource(path));
			int width = spritesheet.getWidth() / cellWidth;
			int height = spritesheet.getHeight() / cellHeight;
			BufferedImage[][] ret = new BufferedImage[height][width];
			for (int i = 0; i < height; i++){
				for (int j = 0; j < width; j++) {
					ret[i][j] = spritesheet.getSubimage(j * cellWidth, i * cellHeight, cellWidth, cellHeight);					
				}
			}
			
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Error loading graphics.");
			
			return null;
		}
	}
	
	/**
	 * Does the same grid cut as the path version, but on an image that is already loaded.
	 */
	public static BufferedImage[][] load(BufferedImage spritesheet, int cellWidth, int cellHeight) {
		try {
			int width = spritesheet.getWidth() / cellWidth;
			int height = spritesheet.getHeight() / cellHeight;
			BufferedImage[][] ret = new BufferedImage[height][width];
			for (int i = 0; i < height; i++){
				for (int j = 0; j < width; j++) {
					ret[i][j] = spritesheet.getSubimage(j * cellWidth, i * cellHeight, cellWidth, cellHeight);					
				}
			}
			
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Error loading graphics.");
			
			return null;
		}
	}
	
	/**
	 * Cells fill the array in row-major order, one slot each, so numFrames must be at least
	 * columns times rows. If it is smaller, the write past the end throws, and the catch returns
	 * null.
	 */
	public static BufferedImage[] load(String path, int cellWidth, int cellHeight, int numFrames) {
		try {
			BufferedImage spritesheet = ImageIO.read(Content.class.getResource(path));
			int width = spritesheet.getWidth() / cellWidth;
			int height = spritesheet.getHeight() / cellHeight;
			BufferedImage[] ret = new BufferedImage[numFrames];
			
			int k = 0;
			for (int i = 0; i < height; i++){
				for (int j = 0; j < width; j++) {
					ret[k] = spritesheet.getSubimage(j * cellWidth, i * cellHeight, cellWidth, cellHeight);
					k++;
				}
			}
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Error loading graphics.");
			
			return null;
		}
	}
	
	public static BufferedImage[] load(String path, int cellWidth, int cellHeight, int numFrames, double scale) {
		try {
			BufferedImage spritesheet = ImageIO.read(Content.class.getResource(path));
			// The cast truncates the scale, so 2.0 becomes 2 and a fractional scale is rounded
			// down before enlarging.
			spritesheet = enlarge(spritesheet, (int) scale);
			
			int width = spritesheet.getWidth() / cellWidth;
			int height = spritesheet.getHeight() / cellHeight;
			BufferedImage[] ret = new BufferedImage[numFrames];
			
			int k = 0;
			for (int i = 0; i < height; i++){
				for (int j = 0; j < width; j++) {
					ret[k] = spritesheet.getSubimage(j * cellWidth, i * cellHeight, cellWidth, cellHeight);
					k++;
				}
			}
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Error loading graphics.");
			
			return null;
		}
	}
	
	/**
	 * Returns one cell at the given offset; getSubimage shares pixel data with the loaded sheet
	 * rather than copying it.
	 */
	public static BufferedImage load(String path, int cellWidth, int cellHeight, int offsetX, int offsetY) {
		try {
			BufferedImage spritesheet = ImageIO.read(Content.class.getResource(path));
			return spritesheet.getSubimage(offsetX, offsetY, cellWidth, cellHeight);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Error loading graphics.");
			
			return null;
		}
	}
	
	/**
	 * Scales by nearest neighbour: each output pixel copies the source pixel at (x/scale,
	 * y/scale). With scale 2, output pixels (0,0), (1,0), (0,1) and (1,1) all take source pixel
	 * (0,0).
	 */
	public static BufferedImage enlarge(BufferedImage image, int scale) {
		int w = scale * image.getWidth();
	    int h = scale * image.getHeight();
	    BufferedImage enlargedImage = new BufferedImage(w, h, image.getType());
	    for (int y = 0; y < h; y++)
	    {
	    	for (int x = 0; x < w; x++) {
	    		enlargedImage.setRGB(x, y, image.getRGB(x / scale, y / scale));
	    	}
	    }
	    
	    return enlargedImage;
	}
	
}
