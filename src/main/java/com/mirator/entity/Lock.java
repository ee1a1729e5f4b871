/*
 * Shows the lock-tile frames at a fixed top-left position, and its update() does nothing, so it
 * never moves or animates on its own.
 */
package com.mirator.entity;

import com.mirator.handlers.Content;

import java.awt.Graphics2D;

public class Lock extends Object
{
	public Lock(int x, int y)
	{ 
 		this.x = x;
 		this.y = y;
 		this.animation.setFrames(Content.LockTile);
 		animation.setDelay(-1);
	}
	
	public void update() 
	{
		
	}
	
	public void draw(Graphics2D g) 
	{
		super.draw(g);
	}
 
}
