package com.mirator.tilemap;

import com.mirator.handlers.Content;
import com.mirator.main.Game;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

//Map object class
public class TileMap
{
	//position
	private double startX;
	private double startY;
	private int[][] map; //map of tiles

	//tile dimensions
	private int tileSize;

	//map data
	private String mapName;
	private int timeLimit;
	private int numRows;
	private int numCols;

	//map size
	private int width;
	private int height;

	//tiles
	private Tile[][] tiles;

	//Constructor
	public TileMap(int tileSize)
	{
		this.tileSize = tileSize;
	}

	//loads map
	public void loadMap(String map)
	{
		try
		{
			System.out.println(map);
			//load resource
			InputStream in = getClass().getResourceAsStream(map);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));

			//grabs map data from text document
			mapName = br.readLine();
			// File layout: name, time limit, row count, column count, then one line of column
			// codes per row.
			timeLimit = Integer.parseInt(br.readLine());
			numRows = Integer.parseInt(br.readLine());
			numCols = Integer.parseInt(br.readLine());

			//initializes tiles and 2D array
			tiles = new Tile[numRows][numCols];
			this.map = new int[numRows][numCols];

			//initializes width and height
			width = numCols * tileSize;
			height = numRows * tileSize;

			//calculates the starting coordinates
			startX = (Game.WIDTH - width)/2;
			// The division is done in ints before widening, so 5 columns of 45 px give (640 -
			// 225)/2 = 207, not 207.5. The map is centred and then lowered 40 px.
			startY = (Game.HEIGHT - height)/2 + 40;

			//populates map
			String delims = "\\s+";
			for(int row = 0; row < numRows; row++)
			{
				//reads the elements of the current line
				String line = br.readLine();
				// A row line that starts with whitespace yields an empty first token, and parseInt
				// then fails.
				String[] tokens = line.split(delims);

				for(int col = 0; col < numCols; col++)
				{
					//fills map and tiles array
					this.map[row][col] = Integer.parseInt(tokens[col]);

					// Codes other than 0 to 4 leave the tile null, and init and draw dereference
					// every tile.
					if(this.map[row][col] == Tile.NORMAL) //NORMAL tile
					tiles[row][col] = new Tile(Content.NormalTile, Tile.NORMAL, row, col);

					else if(this.map[row][col] == Tile.SPAWN) //SPAWNER tile
					{
						tiles[row][col] = new Tile(Content.NormalTile, Tile.NORMAL, row, col);
						tiles[row][col].setSpawner(true);
					}

					else if(this.map[row][col] == Tile.GREYED) //GREYED tile
					tiles[row][col] = new Tile(Content.GreyedTile, Tile.GREYED, row, col);

					else if(this.map[row][col] == Tile.LOCKED) //LOCKED tile
					{
						tiles[row][col] = new Tile(Content.GreyedTile, Tile.GREYED, row, col);
						tiles[row][col].setLocked(true);
					}

					else if(this.map[row][col] == Tile.EMPTY) //EMPTY tile
					tiles[row][col] = new Tile(null, Tile.EMPTY, row, col);
				}
			}
			br.close();
		}
		catch(Exception e)
		{
			// Any failure, such as a missing resource, a bad number or a short row, is only
			// printed and leaves the map partly filled.
			e.printStackTrace();
		}
	}

	/**
	 * Sets positions only. Call it after loadMap.
	 */
	public void init() //initializes tile coordinates
	{
		//iterates through every row and col
		for(int row = 0; row < numRows; row++)
		{
			for(int col = 0; col < numCols; col++)
			{
				//calculates coordinates
				double x = startX + col * tileSize;
				double y = startY + row * tileSize;

				//set coordinates to tile
				tiles[row][col].setX((int)x);
				tiles[row][col].setY((int)y);
			}
		}
	}

	/**
	 * Also rewrites each tile's position every frame, so shifts made through addStartX or
	 * addStartY reach the tiles.
	 */
	public void draw(Graphics2D g) //draws tiles
	{
		//iterates through every row and col
		for(int row = 0; row < numRows; row++)
		{
			// Borders go only around NORMAL tiles. Outer map edges get a 2 px line that runs 2 px
			// past each end to close the corners. Inner edges are drawn only beside an EMPTY
			// neighbour and span just the tile.
			for(int col = 0; col < numCols; col++)
			{
				//calculates coordinates
				double x = startX + col * tileSize;
				double y = startY + row * tileSize;

				//checks if not an empty tile
				if(tiles[row][col].getState() != Tile.EMPTY)
					g.drawImage(tiles[row][col].getImage(), (int)x, (int)y, null); //draws tile

				//set coordinates to tile for use later in calculations
				tiles[row][col].setX((int)x);
				tiles[row][col].setY((int)y);

				//sets border color to white
				g.setColor(Color.white);
				//draws border
				//top-most tile
				if(row == 0 && tiles[row][col].getState() == Tile.NORMAL)
					g.fillRect((int)x - 2, (int)y - 2, tileSize + 4, 2);
				else if(row != 0 && tiles[row - 1][col].getState() == Tile.EMPTY && tiles[row][col].getState() == Tile.NORMAL) //inner-edge
					g.fillRect((int)x, (int)y - 2, tileSize, 2);
				//bottom-most tile
				if(row == numRows - 1 && tiles[row][col].getState() == Tile.NORMAL)
					g.fillRect((int)x - 2, (int)y + tileSize, tileSize + 4, 2);
				else if(row != numRows - 1 && tiles[row + 1][col].getState() == Tile.EMPTY && tiles[row][col].getState() == Tile.NORMAL) //inner-edge
					g.fillRect((int)x, (int)y + tileSize, tileSize, 2);
				//right-most tile
				if(col == numCols - 1 && tiles[row][col].getState() == Tile.NORMAL)
					g.fillRect((int)x + tileSize, (int)y - 2, 2, tileSize + 4);
				else if(col != numCols - 1 && tiles[row][col + 1].getState() == Tile.EMPTY && tiles[row][col].getState() == Tile.NORMAL) //inner-edge
					g.fillRect((int)x + tileSize, (int)y, 2, tileSize);
				//left-most tile
				if(col == 0 && tiles[row][col].getState() == Tile.NORMAL)
					g.fillRect((int)x - 2, (int)y - 2, 2, tileSize + 4);
				else if(col != 0 && tiles[row][col - 1].getState() == Tile.EMPTY && tiles[row][col].getState() == Tile.NORMAL) //inner-edge
					g.fillRect((int)x - 2, (int)y, 2, tileSize);
			}
		}
	}

	//converts tile to a NORMAL tile
	public void convert(int trow, int tcol)
	{
		// The spawner and locked flags stay as they were.
		tiles[trow][tcol].changeState(Tile.NORMAL);
	}

	//getters and setters
	public int getTileSize() {return tileSize;}
	public int getTileState(int row, int col) {return tiles[row][col].getState();}
	public boolean getTileSpawn(int row, int col) {return tiles[row][col].getSpawner();}
	public boolean getTileLocked(int row, int col) {return tiles[row][col].getLocked();}
	public void setTileLocked(int row, int col, boolean value) {tiles[row][col].setLocked(value);}
	public int getTileX(int row, int col) {return tiles[row][col].getX();}
	public int getTileY(int row, int col) {return tiles[row][col].getY();}
	public double getStartX() {return startX;}
	public double getStartY() {return startY;}
	public double getHeight() {return height;}
	public double getWidth() {return width;}
	/**
	 * The shift takes effect when init or draw next sets the tile positions.
	 */
	public void addStartX(double val) {startX += val;}
	public void addStartY(double val) {startY += val;}
	public int getNumRows() {return numRows;}
	public int getNumCols() {return numCols;}
	public String getMapName() {return mapName;}
	public int getTimeLimit() {return timeLimit;}
}
