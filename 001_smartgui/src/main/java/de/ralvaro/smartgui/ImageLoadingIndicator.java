/*
 * An always-on-top orange frame used as an image-loading indicator, shared through a single lazily
 * created instance. The static show and dispose methods only toggle that instance's visibility on
 * the Swing event thread; neither one disposes the frame.
 */
package de.ralvaro.smartgui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

public class ImageLoadingIndicator extends JFrame
{
	
	private JPanel jContentPane = null;
	
	private Frame owner = null;
	
	private JLabel lblImageLoadingMessage = null;
	
	private static ImageLoadingIndicator instanceThis = null;
	
	public ImageLoadingIndicator(Frame owner, String title)
	{
		super(title);
		
		this.owner = owner;
		
		initialize();
	}
	
	public ImageLoadingIndicator()
	{
		super();
		
		initialize();
	}
	
	private void initialize()
	{
		this.setSize(296, 144);
		
		// getInstance uses the no-argument constructor, so the shared instance never has an owner
		// and only gets the fixed 296 by 144 size. Centring applies only to frames built with an
		// owner.
		if (owner != null)
		{
			int ownerX = owner.getX();
			int ownerY = owner.getY();
			
			int ownerCX = owner.getWidth();
			int ownerCY = owner.getHeight();
			
			int x, y;
			
			x = ownerX + ((ownerCX - 296) / 2);
			y = ownerY + ((ownerCY - 144) / 2);
			
			this.setBounds(x, y, 296, 144);
		}
		else
		{
			this.setSize(new Dimension(296, 144));
		}
		
		this.setAlwaysOnTop(true);
		this.setContentPane(getJContentPane());
		jContentPane.setBackground(Color.ORANGE);
		getRootPane().setOpaque(false);
	}
	
	private JPanel getJContentPane()
	{
		if (jContentPane == null)
		{
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			jContentPane.setBackground(Color.ORANGE);
		}
		return jContentPane;
	}
	
	/**
	 * Runs later on the event thread, so the caller does not wait for the frame to appear.
	 */
	public static void showIndicator()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				getInstance().setVisible(true);
			}
		});
	}
	
	/**
	 * Hides rather than disposes, so a later showIndicator reuses the same frame.
	 */
	public static void disposeIndicator()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				getInstance().setVisible(false);
			}
		});
	}
	
	protected javax.swing.JRootPane createRootPane()
	{
		return new JRootPane();
	}
	
	/**
	 * Created on the first call; when that first call comes through showIndicator or
	 * disposeIndicator, the frame is built on the event thread.
	 */
	public static ImageLoadingIndicator getInstance()
	{
		if (instanceThis == null)
		{
			instanceThis = new ImageLoadingIndicator();
		}
		
		return instanceThis;
	}
}
