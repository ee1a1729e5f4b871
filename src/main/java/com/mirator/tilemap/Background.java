package com.mirator.tilemap;

import com.mirator.main.Game;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

//Scrolling background, repeated so that it always covers the screen
public class Background
{
	private BufferedImage image;

	//position and speed
	private double x;
	private double y;
	private double dx;
	private double dy;

	private double moveScale;

	//Constructor
	public Background(BufferedImage image, double moveScale)
	{
		this.image = image;
		this.moveScale = moveScale;
	}

	public void setVector(double dx, double dy)
	{
		this.dx = dx;
		this.dy = dy;
	}

	public void update() //moves and wraps around the image size
	{
		x = (x + dx * moveScale) % image.getWidth();
		y = (y + dy * moveScale) % image.getHeight();
	}

	public void draw(Graphics2D g) //draws the image as often as the screen needs
	{
		int startX = (int)(x > 0 ? x - image.getWidth() : x);
		int startY = (int)(y > 0 ? y - image.getHeight() : y);
		for(int drawX = startX; drawX < Game.WIDTH; drawX += image.getWidth())
			for(int drawY = startY; drawY < Game.HEIGHT; drawY += image.getHeight())
				g.drawImage(image, drawX, drawY, null);
	}
}
