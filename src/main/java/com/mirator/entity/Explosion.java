/*
 * Plays the gem-explosion frames once at a fixed spot, with a delay of 100 between frames. After
 * that it flags itself for removal, so its owner can drop it through getRemove().
 */
package com.mirator.entity;

import com.mirator.handlers.Content;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class Explosion extends Object
{
	private BufferedImage[] sprites;
	
	public Explosion(int x, int y)
	{ 
 		this.x = x;
 		this.y = y;
		sprites = Content.GemExplosion;
		animation.setFrames(sprites);
		animation.setDelay(100);
	}
	
	public void update() 
	{	
		animation.update();
		if (animation.hasPlayedOnce()) 
		{
			remove = true;
		}
	}//end update
	
	public void draw(Graphics2D g) 
	{
		super.draw(g);
	}//end draw
 
}
