package de.ralvaro.smartgui.pview;

import de.ralvaro.smartgui.jni.JNIGenericSDKConnector;
import de.ralvaro.smartgui.jni.beans.JNILibrary;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Panel;

/**
 * This class provides a Panel that may be used as container for a native window
 * 
 */
public class NativePanel extends Panel {
	private static final long serialVersionUID = 1L;
	private JNIGenericSDKConnector gc;
	private JNILibrary library;
	private boolean showVideo;

	// load native library required for method getHwnd
	static {
		// jawt is loaded before HwndHandler so the native getNativeHwnd can resolve the AWT native
		// interface it draws the handle from.
		System.loadLibrary("jawt");
		System.loadLibrary("HwndHandler");
	}

	/**
	 * Defined native in the HwndHandler library
	 * 
	 * @param g
	 *            Used as source to compute the hwnd
	 * @return Native hwnd of this panel
	 */
	private native int getNativeHwnd(Graphics g);

	public NativePanel() {
		setBackground(Color.gray);
		// Ignoring repaint and the empty update keep AWT from clearing or painting over the area
		// the native window draws into.
		setIgnoreRepaint(true);
		gc = JNIGenericSDKConnector.getInstance();
	}

	public void update(Graphics g) {
		// intentionally empty
	}

	public int getHwnd() {
		// getGraphics returns null until the panel is displayable, so call this only after the
		// panel has been added to a shown window.
		return getNativeHwnd(getGraphics());
	}

	public static void main(String[] args) {
	}
}
