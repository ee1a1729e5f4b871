/*
 * Follows the pointer from Keys on each update, records the left-click state, and draws a cursor
 * sprite that setType() chooses for normal, hammer, bomb or cross-arrows mode.
 */
package com.mirator.entity;

import com.mirator.handlers.Content;
import com.mirator.handlers.Keys;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class Mouse extends Object
{
	private BufferedImage sprite;
	private boolean mouseClicked;
	
	/**
	 * These doubles hide the inherited int x and y. update() writes both sets, so draw() reads
	 * these while getRectangle() reads the base fields.
	 */
	double x;
	double y;
	
	private int type;
	public static final int NORMAL = 0;
	public static final int HAMMER = 1;
	public static final int BOMB = 2;
	public static final int CROSSARROWS = 3;
	
	public Mouse()
	{
		// width and height stay 0, so getRectangle() gets diffW and diffH of 2, and the 4 by 4 box
		// starts 2 pixels right of and below the pointer.
		cwidth = 4;
		cheight = 4;
		x = Keys.mouseX;
		y = Keys.mouseY;
		sprite = null;
		animation.setFrames(sprite);
		animation.setDelay(-1);
	}
	
	public void update() 
	{
		x = Keys.mouseX;
		y = Keys.mouseY;
		super.x = Keys.mouseX;
		super.y = Keys.mouseY;
		
		mouseClicked = Keys.isMousePressed(Keys.LEFTCLICK);
	}//end update
	
	public void draw(Graphics2D g) 
	{
		g.drawImage(animation.getImage(), (int)x, (int)y, null);
	}//end draw
	
	public boolean getClicked()
	{
		return mouseClicked;
	}
	
	/**
	 * An unrecognised type keeps the previous sprite, but the new type is still stored.
	 */
	public void setType(int type)
	{
		this.type = type;
		
		if (type == Mouse.NORMAL)
		{
			sprite = null;
		}
		if (type == Mouse.HAMMER)
		{
			sprite = Content.Hammer;
		}
		if (type == Mouse.BOMB)
		{
			sprite = Content.Bomb;
		}
		if (type ==Mouse.CROSSARROWS)
		{
			sprite = Content.CrossArrows;
		}
		
		animation.setFrames(sprite);
	}
	
	public int getType()
	{
		return type;
	}
}
