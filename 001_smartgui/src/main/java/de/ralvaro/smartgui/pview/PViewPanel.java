/*
 * Hosts one NativePanel in the centre of a BorderLayout so its native window handle can be read
 * through getHwnd. It also carries a settable handle name and shows a red two-pixel border while
 * marked connected.
 */
package de.ralvaro.smartgui.pview;

import de.ralvaro.smartgui.graph.HwndAdapter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class PViewPanel extends JPanel implements HwndAdapter {

	private NativePanel np = null;
	private String hwndName;
	private Border connectedBorder;
	
	public PViewPanel(String name) {
		setPreferredSize(new Dimension(300, 230));
		setLayout(new BorderLayout());
		np = new NativePanel();
		add(np, BorderLayout.CENTER);
		
		// Each construction overwrites this static field, so getInstance returns the most recently
		// built panel, or null before any exists.
		instance = this;
		
		hwndName = name;
		
		connectedBorder = BorderFactory.createLineBorder(Color.red, 2);
	}
	
	private static PViewPanel instance = null;
	
	public static PViewPanel getInstance() {
		return instance;
	}
	
	public String getHwndName() {
		return hwndName;
	}

	public void setHwndName(String name) {
		hwndName = name;
	}
	
	/**
	 * Delegates to NativePanel, which hands its current Graphics to the native HwndHandler call.
	 */
	public int getHwnd() {
		return np.getHwnd();
	}

	/**
	 * Passing false removes the border entirely rather than swapping in another one.
	 */
	public void setConnected(boolean connected) {
		if(connected)
			setBorder(connectedBorder);
		else
			setBorder(null);
		repaint();
	}
	
}
