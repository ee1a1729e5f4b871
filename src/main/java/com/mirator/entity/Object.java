/*
 * Serves as the base for screen objects and holds the position, the drawn size, a collision size,
 * an Animation of frames and a removal flag. getRectangle() centres the collision box within the
 * drawn box for intersects(). draw() paints the current frame, and when rotation is enabled it
 * rotates the frame about its centre by a little more on each call.
 */
package com.mirator.entity;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;

public abstract class Object
{
	protected int ID;
	public static final int GEM = 0;	
	public static final int MOUSE = 1;
	public static final int BUTTON = 2;	

	protected int x;
	protected int y;
	protected int width;
	protected int height;
	protected int cwidth;
	protected int cheight;
	protected int diffW;
	protected int diffH;
	
	protected int currRow;
	protected int currCol;
	
	protected double xdest;
	protected double ydest;
	
	protected double xtemp;
	protected double ytemp;
	
	protected boolean topLeft;
	protected boolean topRight;
	protected boolean bottomLeft;
	protected boolean bottomRight;
	
	protected Animation animation;
	protected int currentAction;
	protected int previousAction;
	
	protected double rotation = -1;
	protected double angle = 90;
	
	protected boolean remove;
	
	public Object() 
	{
		animation = new Animation();
	}
	
	public boolean intersects(Object o) 
	{
		return getRectangle().intersects(o.getRectangle());
	}//end intersects
	
	public Rectangle getRectangle() 
	{	
		// The half-difference is made non-negative, so the box is centred whichever size is
		// larger. For example, width 40 with cwidth 32 gives diffW 4 and a box starting at x + 4.
		diffW = (width - cwidth)/2;
		diffH = (height - cheight)/2;
		if(diffW !=0 && diffW < 0)
		{
			diffW *= -1;
		}
		if(diffH !=0 && diffH < 0)
		{
			diffH *= -1;
		}
		
		return new Rectangle(x + diffW, y + diffH, cwidth, cheight);
	}//end getRectangle
	
	public void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
	
	public void drawHitBox(Graphics2D g)
	{
		g.setColor(Color.MAGENTA);
    	// Uses the diffW and diffH from the last getRectangle() call, so both are 0 until that
    	// call has run.
    	g.drawRect(x + diffW, y + diffH, cwidth, cheight);
	}
	
	public void draw(Graphics2D g) 
	{
		// A rotation of -1 turns rotation off. Any other value is added to angle, in degrees,
		// after each rotated draw.
		if (rotation != -1)
		{
			double rotationRequired = Math.toRadians (angle);
			double locationX = animation.getImage().getWidth() / 2;
			double locationY = animation.getImage().getHeight() / 2;
			AffineTransform tx = AffineTransform.getRotateInstance(rotationRequired, locationX, locationY);
			AffineTransformOp op = new AffineTransformOp(tx, AffineTransformOp.TYPE_BILINEAR);
			
			g.drawImage(op.filter(animation.getImage(), null), x, y, null);

			angle += rotation; 
			
			// Wraps angle to 1 or 359 rather than 0 or 360, so angle 359 plus a rotation of 2
			// gives 361, which becomes 1.
			if (angle >= 360)
				angle = 1;
			if (angle <= 0)
				angle = 359;
		}
		else
		{
			g.drawImage(animation.getImage(), x, y, null);
		}
	}//end draw
	
	public int getx() 
	{
		return x;
	}//end getx
	
	public int gety() 
	{
		return y;
	}//end gety
	
	public int getWidth() 
	{
		return width;
	}//end getWidth
	
	public int getHeight() 
	{
		return height;
	}//end getHeight
	
	public int getCWidth() 
	{
		return cwidth;
	}//end getCWidth
	
	public int getCHeight() 
	{
		return cheight;
	}//end getCHeight
	
	public int getDiffW()
	{
		return diffW;
	}
	
	public int getDiffH()
	{
		return diffH;
	}
	
	public boolean getRemove() 
	{
		return remove;
	}//end getRemove
	
	public void setRemove(boolean b)
	{
		remove = b;
	}
	
	public int getID()
	{
		return ID;
	}//end getID
}
