/*
 * Opens the game window and switches it between windowed and fullscreen on one graphics device.
 * The constructor saves the device and its current display mode for later restoring, then adds a
 * GamePanel and shows the window. The window, device and modes are static and shared by every
 * setFullscreen caller.
 */
package com.mirator.main;

import java.awt.BorderLayout;
import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class Game
{
	//dimensions of game window (INTERNAL)
	public static final int WIDTH = 640;
	public static final int HEIGHT = 480;

	//window
	static JFrame window = new JFrame("Pixel Match");

	//device
	private static GraphicsDevice device = null;

	//display modes
	private static DisplayMode dispMode = new DisplayMode(WIDTH, HEIGHT, 32, 60);
	private static DisplayMode dispModeOld = null;

	protected static boolean fullscreen = false;

	//drawing panel
	private JPanel drawingArea = null;

	public static boolean loading = false;

	//Constructor
	public Game(GraphicsDevice gd)
	{
		device = gd;
		dispModeOld = gd.getDisplayMode();
		window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Because fullscreen starts false, this call changes nothing.
		setFullscreen(false);

		drawingArea = new GamePanel();

		window.getContentPane().setLayout(new BorderLayout());
		window.getContentPane().add(drawingArea);
		// Window is 640+6 by 480+28, giving 646x508.
		window.setSize(WIDTH+6, HEIGHT+28);
		window.setResizable(false);
		window.setLocationRelativeTo(null);
		window.setVisible(true);
	}

	public static void main(String[] args)
	{
		new Game(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice());
	}

	public void onExit()
	{
		//ends program
		window.setVisible(false);
		window.dispose();
		System.exit(0);
	}

	//sets fullscreen
	//param: fullscreen on / off
	public static void setFullscreen(boolean b)
	{
		// Repeating the current value does nothing; otherwise device must already be set by the
		// constructor.
		if(fullscreen != b)
		{
			fullscreen = b;
			if(!fullscreen)
			{
				//windowed
				device.setDisplayMode(dispModeOld);
				window.setVisible(false);
				// Disposing first lets setUndecorated run, since Swing refuses decoration changes
				// on a displayable frame.
				window.dispose();
				window.setUndecorated(false);
				device.setFullScreenWindow(null);

				window.setSize(WIDTH+6, HEIGHT+28);
				window.setLocationRelativeTo(null);
				window.setVisible(true);
			}
			else
			{
				//fullscreen
				window.setVisible(false);
				window.dispose();
				window.setUndecorated(true);
				device.setFullScreenWindow(window);
				device.setDisplayMode(dispMode);
				window.setVisible(true);
			}
			window.repaint();
			// Cleared only after an actual switch.
			loading = false;
		}
	}

	//returns whether fullscreen is on
	public static boolean isFullscreen()
	{
		return fullscreen;
	}
}
