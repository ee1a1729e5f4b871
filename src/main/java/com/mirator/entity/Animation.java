/*
 * Steps through a sequence of frames by elapsed time: each update moves at most one frame ahead
 * once more than delay milliseconds have passed, then wraps to the first frame and marks one full
 * play; setFrames restarts from frame zero.
 */
package com.mirator.entity;

import java.awt.image.BufferedImage;

public class Animation
{
	private BufferedImage[] frames;
	private int currentFrame;
	
	private long startTime;
	private long delay; // milliseconds a frame, -1 never advances
	
	private boolean playedOnce;
	
	public void setFrames(BufferedImage[] frames)
	{
		this.frames = frames;
		currentFrame = 0;
		startTime = System.nanoTime();
		playedOnce = false;
	}//end setFrames
	
	public void setFrames(BufferedImage frame)
	{
		setFrames(new BufferedImage[] { frame });
	}//end setFrames
	
	public void setDelay(long d)
	{
		delay = d;
	}
	
	public void setFrame(int i)
	{
		currentFrame = i;
	}
	
	public void update()
	{
		if (delay == -1)
			return;
		
		// Nanoseconds divided by 1,000,000 give milliseconds, e.g. 50,000,000 ns is 50 ms.
		long elapsed = (System.nanoTime() - startTime) / 1000000;
		if (elapsed > delay)
		{
			currentFrame++;
			startTime = System.nanoTime();
		}
		// Checked after the step, so leaving the last frame lands on index zero, never on
		// frames.length.
		if (currentFrame == frames.length)
		{
			currentFrame = 0;
			playedOnce = true;
		}
	}//end update
	
	public BufferedImage getImage()
	{
		return frames[currentFrame];
	}
	
	public boolean hasPlayedOnce()
	{
		return playedOnce;
	}
}
