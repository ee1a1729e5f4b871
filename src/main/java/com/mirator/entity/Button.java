/*
 * Defines a clickable menu or game button. Its shape constant picks a frame set, and it can carry
 * an optional centred text label or an icon. Callers set the hover and greyed flags, call update()
 * to pick frame 0, 1 or 2, and then call draw() to paint that frame with the label and icon on
 * top. The text-box constructors treat x and y as the button's centre, while the icon constructors
 * treat them as its top-left corner.
 */
package com.mirator.entity;

import com.mirator.handlers.Content;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

public class Button extends Object
{
	private int BID;
	public static final int POWERBOX = 1;
	public static final int HAMMER = 2;
	public static final int BOMB = 3;
	public static final int REWINDTIME = 4;
	public static final int CROSSARROWS = 5;
	public static final int PAUSE = 6;
	public static final int RESET = 7;
	public static final int CONTINUE = 8;
	/**
	 * ButtonID is the label text drawn when textBox is set, and it is also the string that
	 * greyed() matches against.
	 */
	private String ButtonID;
	private String tag;
	/**
	 * type holds one of the shape constants 10 to 16. Any other value, including the action
	 * constants 1 to 8, gets the plain square frames.
	 */
	private int type;
	
	private boolean hover;
	private boolean textBox;
	private BufferedImage Icon;
	private boolean greyed;
	
	private ArrayList<String> ButtonIDs = new ArrayList<String>();
	/**
	 * SQAURE has no branch in the constructors, so it falls to the default square frames, but
	 * draw() checks it to inset the icon.
	 */
	public static final int SQAURE = 10;
	public static final int SQAURELARGE = 11;
	public static final int SQAUREXLARGE = 12;
	public static final int ROUND = 13;
	public static final int RECTANGLE = 14;
	public static final int ARROWR = 15;
	public static final int ARROWL = 16;
	
	/**
	 * Centres the button on (x, y), so width 100 and x 400 give a left edge of 350. The collision
	 * size and the drawn size are both set to width and height.
	 */
	public Button(int type, String ButtonID, int width, int height, int x, int y, boolean textBox)
	{ 
		ID = Object.BUTTON;
		this.ButtonID = ButtonID;
		this.type = type;
		ButtonIDs.add(ButtonID);
		this.x = x - (width/2);
		this.y = y - (height/2);
		this.cwidth = width;
		this.width = cwidth;
		this.cheight = height;
		this.height = cheight;
		this.textBox = textBox;
		// The shape picks the frame set, and any unmatched type falls through to the plain square
		// frames.
		if (type == Button.ROUND)
			animation.setFrames(Content.CircleButton);
		else if (type == Button.SQAURELARGE)
			animation.setFrames(Content.SqaureButtonL);
		else if (type == Button.SQAUREXLARGE)
			animation.setFrames(Content.SqaureButtonXL);
		else if (type == Button.RECTANGLE)
			animation.setFrames(Content.RectangleButton);
		else if (type == Button.ARROWR)
			animation.setFrames(Content.ArrowButtonRight);
		else if (type == Button.ARROWL)
			animation.setFrames(Content.ArrowButtonLeft);
		else
			animation.setFrames(Content.SqaureButton);
		// update() picks the frame with setFrame instead of letting the animation advance over
		// time.
		animation.setDelay(-1);
	}//end Button constructor

	/**
	 * Works like the first constructor, except that the collision box cwidth by cheight can differ
	 * from the drawn size. getRectangle() then centres that box inside width by height, while
	 * centring on (x, y) still uses width and height.
	 */
	public Button(int type, String ButtonID, int width, int height, int cwidth, int cheight, int x, int y, boolean textBox)
	{ 
		ID = Object.BUTTON;
		this.ButtonID = ButtonID;
		this.type = type;
		ButtonIDs.add(ButtonID);
		this.x = x - (width/2);
		this.y = y - (height/2);
		this.width = width;
		this.cwidth = cwidth;
		this.height = height;
		this.cheight = cheight;
		this.textBox = textBox;
		if (type == Button.ROUND)
			animation.setFrames(Content.CircleButton);
		else if (type == Button.SQAURELARGE)
			animation.setFrames(Content.SqaureButtonL);
		else if (type == Button.SQAUREXLARGE)
			animation.setFrames(Content.SqaureButtonXL);
		else if (type == Button.RECTANGLE)
			animation.setFrames(Content.RectangleButton);
		else if (type == Button.ARROWR)
			animation.setFrames(Content.ArrowButtonRight);
		else if (type == Button.ARROWL)
			animation.setFrames(Content.ArrowButtonLeft);
		else
			animation.setFrames(Content.SqaureButton);
		animation.setDelay(-1);
	}//end Button constructor
	
	/**
	 * Works like the first constructor, but also stores a tag that callers can read back with
	 * getTag().
	 */
	public Button(int type, String ButtonID, String tag, int width, int height, int x, int y, boolean textBox)
	{ 
		ID = Object.BUTTON;
		this.ButtonID = ButtonID;
		this.tag = tag;
		this.type = type;
		ButtonIDs.add(ButtonID);
		this.x = x - (width/2);
		this.y = y - (height/2);
		this.cwidth = width;
		this.width = cwidth;
		this.cheight = height;
		this.height = cheight;
		this.textBox = textBox;
		if (type == Button.ROUND)
			animation.setFrames(Content.CircleButton);
		else if (type == Button.SQAURELARGE)
			animation.setFrames(Content.SqaureButtonL);
		else if (type == Button.SQAUREXLARGE)
			animation.setFrames(Content.SqaureButtonXL);
		else if (type == Button.RECTANGLE)
			animation.setFrames(Content.RectangleButton);
		else if (type == Button.ARROWR)
			animation.setFrames(Content.ArrowButtonRight);
		else if (type == Button.ARROWL)
			animation.setFrames(Content.ArrowButtonLeft);
		else
			animation.setFrames(Content.SqaureButton);
		animation.setDelay(-1);
	}//end Button constructor
	
	/**
	 * Icon buttons keep (x, y) as the top-left corner, and because textBox stays false, no label
	 * is drawn.
	 */
	public Button(int type, String ButtonID, int width, int height, int x, int y, BufferedImage Icon)
	{ 
		ID = Object.BUTTON;
		this.ButtonID = ButtonID;
		ButtonIDs.add(ButtonID);
		this.Icon = Icon;
		this.type = type;
		this.x = x;
		this.y = y;
		this.cwidth = width;
		this.width = cwidth;
		this.cheight = height;
		this.height = cheight;
		if (type == Button.ROUND)
			animation.setFrames(Content.CircleButton);
		else if (type == Button.SQAURELARGE)
			animation.setFrames(Content.SqaureButtonL);
		else if (type == Button.SQAUREXLARGE)
			animation.setFrames(Content.SqaureButtonXL);
		else if (type == Button.RECTANGLE)
			animation.setFrames(Content.RectangleButton);
		else if (type == Button.ARROWR)
			animation.setFrames(Content.ArrowButtonRight);
		else if (type == Button.ARROWL)
			animation.setFrames(Content.ArrowButtonLeft);
		else
			animation.setFrames(Content.SqaureButton);
		animation.setDelay(-1);
	}//end Button constructor

	/**
	 * This is the icon form of the separate-collision-size constructor, with (x, y) used unchanged
	 * as the corner.
	 */
	public Button(int type, String ButtonID, int width, int height, int cwidth, int cheight, int x, int y, BufferedImage Icon)
	{ 
		ID = Object.BUTTON;
		this.ButtonID = ButtonID;
		ButtonIDs.add(ButtonID);
		this.Icon = Icon;
		this.type = type;
		this.x = x;
		this.y = y;
		this.width = width;
		this.cwidth = cwidth;
		this.height = height;
		this.cheight = cheight;
		if (type == Button.ROUND)
			animation.setFrames(Content.CircleButton);
		else if (type == Button.SQAURELARGE)
			animation.setFrames(Content.SqaureButtonL);
		else if (type == Button.SQAUREXLARGE)
			animation.setFrames(Content.SqaureButtonXL);
		else if (type == Button.RECTANGLE)
			animation.setFrames(Content.RectangleButton);
		else if (type == Button.ARROWR)
			animation.setFrames(Content.ArrowButtonRight);
		else if (type == Button.ARROWL)
			animation.setFrames(Content.ArrowButtonLeft);
		else
			animation.setFrames(Content.SqaureButton);
		animation.setDelay(-1);
	}//end Button constructor

	/**
	 * This is the icon form with a tag, with (x, y) used unchanged as the corner.
	 */
	public Button(int type, String ButtonID, String tag, int width, int height, int x, int y, BufferedImage Icon)
	{ 
		ID = Object.BUTTON;
		this.ButtonID = ButtonID;
		this.tag = tag;
		ButtonIDs.add(ButtonID);
		this.Icon = Icon;
		this.type = type;
		this.x = x;
		this.y = y;
		this.cwidth = width;
		this.width = cwidth;
		this.cheight = height;
		this.height = cheight;
		if (type == Button.ROUND)
			animation.setFrames(Content.CircleButton);
		else if (type == Button.SQAURELARGE)
			animation.setFrames(Content.SqaureButtonL);
		else if (type == Button.SQAUREXLARGE)
			animation.setFrames(Content.SqaureButtonXL);
		else if (type == Button.RECTANGLE)
			animation.setFrames(Content.RectangleButton);
		else if (type == Button.ARROWR)
			animation.setFrames(Content.ArrowButtonRight);
		else if (type == Button.ARROWL)
			animation.setFrames(Content.ArrowButtonLeft);
		else
			animation.setFrames(Content.SqaureButton);
		animation.setDelay(-1);
	}//end Button constructor

	/**
	 * Greyed wins over hover, so a greyed button shows frame 2 even while hovered. Otherwise it
	 * shows frame 1 on hover and frame 0 at rest. It must run before draw() for the shown frame to
	 * match the flags.
	 */
	public void update() 
	{
		if(greyed == true)
			{animation.setFrame(2);}
		else if(hover)
			{animation.setFrame(1);}
		else
			{animation.setFrame(0);}
	}//end update
	
	public void draw(Graphics2D g) 
	{
		// The base draw paints the current frame at (x, y) first, so the label and icon land on
		// top of it.
		super.draw(g);
		
		if (textBox)
		{
			g.setColor(Color.WHITE);
			// The label is centred on the middle of the drawn box, using width and height rather
			// than the collision size.
			drawCenteredString(this.ButtonID, x + width/2, y + height/2, g);
		}
		
		// Square buttons inset the icon by a sixth of their size, so a 48 by 48 button draws it 8
		// pixels in from the corner. Other shapes draw it at the corner itself.
		if (Icon != null && type == SQAURE)
		{
			g.drawImage(Icon, x + width/6, y + height/6, null);
		}
		else
		{
			g.drawImage(Icon, x, y, null);
		}
	}//end draw
	
	public void setHover(boolean b) 
	{
		hover = b;
	}//end setHover
  
	public int getBID() 
	{
		return BID;
	}//end getBID
	
	public String getButtonID()
	{
		return ButtonID;
	}
	
	public void setTag(String s)
	{
		this.tag = s;
	}
	
	public String getTag()
	{
		return tag;
	}
	
	public void setGreyed(boolean b)
	{
		greyed = b;
	}
	
	public boolean getGreyed()
	{
		return greyed;
	}
	
	/**
	 * Compares PlayerSave.getToken() with a threshold tied to each label: Hammer 5, Bomb and Cross
	 * Arrows 10, Rewind Time 15. When the count is below the threshold, it shows frame 2 and
	 * returns true. It does not touch the greyed field, so the next update() chooses the frame
	 * again from the greyed and hover flags.
	 */
	public boolean greyed()
	{
		if ("Hammer".equals(ButtonID) && PlayerSave.getToken() < 5) 
		{
			animation.setFrame(2);
		}
		else if ("Bomb".equals(ButtonID) && PlayerSave.getToken() < 10) 
		{
			animation.setFrame(2);
		}
		else if ("Cross Arrows".equals(ButtonID) && PlayerSave.getToken() < 10)
		{
			animation.setFrame(2);
		}
		else if ("Rewind Time".equals(ButtonID) && PlayerSave.getToken() < 15)
		{
			animation.setFrame(2);
		}
		else
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Treats w and h as the centre point. x works out to w minus half the text width, and the
	 * baseline is placed so that ascent plus descent is centred on h. With w 200, h 100, text
	 * width 60, ascent 12 and descent 4, the text is drawn at (170, 104).
	 */
	public void drawCenteredString(String s, int w, int h, Graphics g) 
	{
	    FontMetrics fm = g.getFontMetrics();
	   int x = (2*w - fm.stringWidth(s)) / 2;
	    int y = fm.getAscent() + (2*h - (fm.getAscent() + fm.getDescent())) / 2;
	    g.drawString(s, x, y);
	}
	
}
