/*
 * Runs the game on its own thread once the panel joins a window. Each tick adds the real elapsed
 * milliseconds to the player's clock, updates the game state, rolls Keys input over, and draws
 * into an offscreen image. That image is then copied to the panel. The loop sleeps out the rest of
 * the tick. Listener methods only forward AWT events to Keys.
 */
package com.mirator.main;

import com.mirator.entity.PlayerSave;
import com.mirator.gamestate.GameStateManager;
import com.mirator.handlers.Keys;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.swing.JPanel;

//drawing area, game loop and input of the window
public class GamePanel extends JPanel implements Runnable, KeyListener, MouseListener, MouseMotionListener
{
	//ticks a second
	public static final int FPS = 60;
	/**
	 * Integer division makes this 16 ms, so a fast loop runs about 62 ticks a second.
	 */
	private static final long TARGET_TIME = 1000 / FPS;

	//game thread
	private Thread thread;

	//image the game draws into
	private BufferedImage image;
	private Graphics2D g;

	private GameStateManager gsm;

	//Constructor
	public GamePanel()
	{
		super();
		setPreferredSize(new Dimension(Game.WIDTH, Game.HEIGHT));
		setFocusable(true);
		requestFocus();
	}

	//starts the game once the panel is in the window
	public void addNotify()
	{
		super.addNotify();
		// The null check keeps a repeated addNotify from starting a second thread or adding the
		// listeners twice.
		if(thread == null)
		{
			addKeyListener(this);
			addMouseListener(this);
			addMouseMotionListener(this);
			thread = new Thread(this);
			thread.start();
		}
	}

	//game loop
	public void run()
	{
		image = new BufferedImage(Game.WIDTH, Game.HEIGHT, BufferedImage.TYPE_INT_RGB);
		g = (Graphics2D) image.getGraphics();
		try
		{
			gsm = new GameStateManager();
		}
		catch(IOException e)
		{
			e.printStackTrace();
			// Without a manager the thread ends and nothing is ever drawn.
			return;
		}

		long last = System.nanoTime() / 1000000;
		while(true)
		{
			long start = System.nanoTime();

			//the player's clock runs by the real milliseconds that passed
			long now = start / 1000000;
			// Uses the millisecond stamps of consecutive ticks, e.g. 17 ms apart adds 17 to the
			// saved time.
			PlayerSave.setTime(PlayerSave.getTime() + now - last);
			last = now;

			gsm.update();
			// Runs after gsm.update, so presses that arrive during a tick reach the game state on
			// the next update.
			Keys.update();
			gsm.draw(g);
			drawToScreen();

			// If a tick took 16 ms or more, wait is zero or negative and the loop goes on at once.
			long wait = TARGET_TIME - (System.nanoTime() - start) / 1000000;
			if(wait > 0)
			{
				try
				{
					Thread.sleep(wait);
				}
				catch(InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	//draws the image to the panel
	private void drawToScreen()
	{
		Graphics g2 = getGraphics();
		g2.drawImage(image, 0, 0, Game.WIDTH, Game.HEIGHT, null);
		g2.dispose();
	}

	//input
	public void keyTyped(KeyEvent e) {}
	public void keyPressed(KeyEvent e) {Keys.keySet(e.getKeyCode(), true);}
	public void keyReleased(KeyEvent e) {Keys.keySet(e.getKeyCode(), false);}

	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e)
	{
		// The position is stored before the button, so a click reads the coordinates where it
		// happened.
		Keys.mouseMoved(e.getX(), e.getY());
		Keys.mouseSet(e.getButton(), true);
	}
	public void mouseReleased(MouseEvent e) {Keys.mouseSet(e.getButton(), false);}
	public void mouseMoved(MouseEvent e) {Keys.mouseMoved(e.getX(), e.getY());}
	public void mouseDragged(MouseEvent e) {Keys.mouseMoved(e.getX(), e.getY());}
}
