package com.mirator.tilemap;

import com.mirator.handlers.Content;

import java.awt.image.BufferedImage;

//Tile object class
public class Tile
{
	/**
	 * Only changeState to NORMAL replaces this image; other state changes keep the current
	 * picture.
	 */
	private BufferedImage image;

	private int state;
	private int rowNum;
	private int colNum;
	private boolean spawner;
	private boolean locked;
	/**
	 * Screen position in pixels, rewritten by TileMap in init and on every draw.
	 */
	private int x;
	private int y;

	//types of tiles
	public static final int EMPTY = 0; //empty tile
	public static final int NORMAL = 1; //regular LIT tile
	public static final int SPAWN = 2; //spawner tile (lit)
	public static final int GREYED = 3; //greyed out tile
	/**
	 * Loaded tiles never hold SPAWN or LOCKED. TileMap turns those codes into NORMAL or GREYED and
	 * sets the spawner or locked flag.
	 */
	public static final int LOCKED = 4; //locked tile

	//Constructor
	public Tile(BufferedImage normal, int thisState, int row, int col)
	{
		image = normal;
		state = thisState;
		rowNum = row;
		colNum = col;
	}

	public BufferedImage getImage() {return image;}
	public int getState() {return state;}
	public void setState(int newState) {state = newState;}
	public int getRowNum() {return rowNum;}
	public void setRowNum(int newRow) {rowNum = newRow;}
	public int getColNum() {return colNum;}
	public void setColNum(int newCol) {colNum = newCol;}
	public boolean getSpawner() {return spawner;}
	public void setSpawner(boolean newVal) {spawner = newVal;}
	public boolean getLocked() {return locked;}
	public void setLocked(boolean newVal) {locked = newVal;}

	public int getX() {return x;}
	public int getY() {return y;}
	public void setX(int newX) {x = newX;}
	public void setY(int newY) {y = newY;}

	//changes state and image of tile
	public void changeState(int newState)
	{
		//changes state of tile
		state = newState;

		//sets image
		if(state == NORMAL) image = Content.NormalTile;
	}
}
