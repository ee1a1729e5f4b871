/*
 * Models one board gem with a random type and sprite, a grid cell (row, col) and a sliding double
 * position (bx, by). swap() sets a target and exchanges cells, then update() moves the gem 4
 * pixels per axis per call until it reaches the target. draw() copies the sliding position into
 * the integer x and y, paints the sprite, and adds a yellow frame when selected or a red double
 * frame when hinted.
 */
package com.mirator.entity;

import com.mirator.handlers.Content;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class Gem extends Object
{
	private BufferedImage sprite;
	private int gemType;
	
	private boolean wait = false;
	
	private boolean selected = false;
	private boolean swap = false;
	
	private int tempx;
	private int tempy;
	
	/**
	 * This is the step per update on each axis, so the distance to the target must be a multiple
	 * of 4 for the gem to stop exactly on it.
	 */
	private double dx = 4;
	private double dy = 4;
	
	private double bx;
	private double by;
	
	private int row;
	private int col;
	
	private boolean hint = false;
	
	public static final int NUMOFGEMS = 6;
	public static final int SAPPHIRE = 0;
	public static final int RUBY = 1;
	public static final int EMERALD = 2;
	public static final int DIAMOND = 3;
	public static final int AMBER = 4;
	public static final int AMETHYST = 5;
	
	public Gem(int x, int y, int row, int col)
	{ 
 		ID = Object.GEM;
 		this.row = row;
 		this.col = col;
		// Math.random() is in [0, 1), so this gives 1 to 6, which map to types 0 to 5 below. The
		// default case is never reached.
		int randomInt = (int)(Math.random() * NUMOFGEMS + 1);
		
		switch (randomInt)
		{
			case 1: sprite = Content.Sapphire;
					gemType = SAPPHIRE;
					break;
			case 2: sprite = Content.Ruby;
					gemType = RUBY;
					break;
			case 3: sprite = Content.Emerald;
					gemType = EMERALD;
					break;
			case 4: sprite = Content.Diamond;
					gemType = DIAMOND;
					break;
			case 5: sprite = Content.Amber;
					gemType = AMBER;
					break;
			case 6: sprite = Content.Amethyst;
					gemType = AMETHYST;
					break;
			default: break;
		}
 		
		cwidth = 32;
		this.width = cwidth;
		
		cheight = 32;
		this.height = cheight;
		
		this.x = x;
		this.y = y;
		
		// bx and by hold the sliding position, and x and y only catch up to it in draw().
		this.bx = x;
		this.by = y;
	}//end Gem constructor
	
	public void update() 
	{ 
		// step toward the swap target until it is reached on both axes
		if (swap)
		{
			// swap stays set only while some axis still differs from the target, so it drops to
			// false on the first update after the gem arrives.
			swap = false;
			int dirx = tempx - (int)bx;
			if (dirx != 0)
			{
				swap = true;
				if (dirx > 0)
				{
					bx += dx;
				}
				else
				{
					bx -= dx;
				}
				// wait clears when the remaining distance is a multiple of 40. For a 40-pixel move
				// it clears on arrival, and for an 80-pixel move it clears at the halfway point.
				if ((tempx - bx) % 40 == 0)
				{
					wait = false;
				}
			}
			
			int diry = tempy - (int)by;
			if (diry != 0)
			{
				swap = true;
				if (diry > 0)
				{
					by += dy;
				}
				else
				{
					by -= dy;
				}
				if ((tempy - by) % 40 == 0)
				{
					wait = false;
				}
			}
		}
	}//end update
	
	public void draw(Graphics2D g) 
	{
		x = (int)bx;
		y = (int)by;
		g.drawImage(sprite, x, y, null);
		if (selected)
		{
			g.setColor(Color.YELLOW);
			g.drawRect(x - 2, y - 2, width + 4, height + 4);
		}
		else if (hint)
		{
			g.setColor(Color.RED);
			g.drawRect(x - 2, y - 2, width + 4, height + 4);
			g.drawRect(x - 1, y - 1, width + 2, height + 2);
		}
	}//end draw

	/**
	 * Exchanges cells with g and makes each gem slide to the other's current x and y. The old row
	 * and column are saved before they are overwritten. Unlike the four-argument form, this does
	 * not set wait.
	 */
	public void swap(Gem g)
	{
		swap = true;
		g.setSwap(true);
		
		int temprow = this.row;
		int tempcol = this.col;
		
		tempx = g.getx();
		tempy = g.gety();
		
		row = g.getRow();
		col = g.getCol();
		
		g.setTempPosition(this.x, this.y);
		
		g.setRow(temprow);
		g.setCol(tempcol);
	}
	
	/**
	 * Sets the target and cell directly and raises wait, which update() clears as the gem nears
	 * its target.
	 */
	public void swap(int tempx, int tempy, int row, int col)
	{
		swap = true;
		wait = true;
		this.tempx = tempx;
		this.tempy = tempy;
		
		this.row = row;
		this.col = col;
	}
	
	public int getGemType()
	{
		return gemType;
	}
	
	public boolean getWait()
	{
		return wait;
	}
	
	/**
	 * An unknown value leaves the current type and sprite unchanged.
	 */
	public void setGemType(int type)
	{
		switch (type)
		{
			case SAPPHIRE: sprite = Content.Sapphire;
					gemType = SAPPHIRE;
					break;
			case RUBY: sprite = Content.Ruby;
					gemType = RUBY;
					break;
			case EMERALD: sprite = Content.Emerald;
					gemType = EMERALD;
					break;
			case DIAMOND: sprite = Content.Diamond;
					gemType = DIAMOND;
					break;
			case AMBER: sprite = Content.Amber;
					gemType = AMBER;
					break;
			case AMETHYST: sprite = Content.Amethyst;
					gemType = AMETHYST;
					break;
			default: break;
		}
	}
	
	/**
	 * Shifts the sliding position directly, outside any swap, and the change shows on the next
	 * draw().
	 */
	public void addX(double x)
	{
		bx += x;
	}
	
	public void addY(double y)
	{
		by += y;
	}
	
	public boolean getSelected()
	{
		return selected;
	}
	
	public void setSelected(boolean b)
	{
		selected = b;
	}
	
	public int getRow()
	{
		return row;
	}
	
	public void setRow(int r)
	{
		row = r;
	}
	
	public int getCol()
	{
		return col;
	}
	
	public void setCol(int c)
	{
		col = c;
	}

	public boolean getSwap()
	{
		return swap;
	}

	public void setSwap(boolean b)
	{
		swap = b;
	}
	
	public void setHint(boolean b)
	{
		hint = b;
	}
	
	public void setTempPosition(int x, int y)
	{
		this.tempx = x;
		this.tempy = y;
	}
}
