package de.ralvaro.smartgui;

/**
 * This is a customized progress bar.
 */
class MyProgressBar extends javax.swing.JPanel
{
	
	/** Indicator for current progress. */
	private int progress = 0;
	
	/**
	 * Constructor for the Progress.
	 */
	public MyProgressBar()
	{
		super();
		
		setPreferredSize(new java.awt.Dimension(300, 7));
	}
	
	/**
	 * Handles the drawing of the progress items - that means paint them.
	 * 
	 * @param g Graphics context
	 */
	public void paint(java.awt.Graphics g)
	{
		// The blue part is width * progress / 100, so 40 on 300 px fills 120 px and the rest is
		// grey. Above 100 it fills all; below 0 it draws no blue.
		java.awt.Dimension size = getSize();
		g.setColor(new java.awt.Color(0, 64, 128));
		g.fillRect(0, 0, (int) (size.width * progress / 100.00), size.height);
		g.setColor(java.awt.Color.lightGray);
		g.fillRect((int) (size.width * progress / 100.00), 0, size.width,
				size.height);
	}
	
	/**
	 * Gets the current progress
	 * 
	 * @return current progress, based on 100%
	 */
	public int getProgress()
	{
		return progress;
	}
	
	/**
	 * Sets the current progress to be presented and repaints progress.
	 * 
	 * @param value current progress, based on 100%
	 */
	public void setProgress(int value)
	{
		// No range check is made. paint() reads the value as a percentage.
		progress = value;
		this.repaint();
	}
}
