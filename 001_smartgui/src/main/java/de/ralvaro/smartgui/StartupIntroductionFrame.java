/*
 * An undecorated startup frame, kept as a single shared instance, that shows the splash image with
 * a progress bar below it. initialize() picks the editor or standard splash icon from Config,
 * builds a BorderLayout content pane with the splash panel in the centre and the progress bar at
 * the bottom, and centres the frame on screen. Calls to setProgress are forwarded to the progress
 * bar.
 */
package de.ralvaro.smartgui;

import de.ralvaro.smartgui.config.Config;
import de.ralvaro.smartgui.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A frame that shows a logo and the progress of the startup of the SmartGUI
 * modules.
 * 
 */
public class StartupIntroductionFrame extends JFrame {

	private javax.swing.JPanel jContentPane = null;

	private JLabel lblMessage = null;

	private Icon splashScreenImage = null;

	private MyProgressBar progressBar;

	private SplashScreenPanel splashScreenPanel;

	/**
	 * Instance.
	 */
	static StartupIntroductionFrame instance = null;

	/**
	 * Constructor.
	 */
	private StartupIntroductionFrame() {
		initialize();
	}
	
	/**
	 * Returns instance.
	 * 
	 * @return instance of this class
	 */
	public static StartupIntroductionFrame getInstance() {
		if (instance == null) {
			instance = new StartupIntroductionFrame();
			// Must come after the constructor, because the progress bar exists only once
			// initialize() has built the content pane.
			instance.setProgress(0);
		}
		return instance;
	}

	/**
	 * Initiliziation.
	 */
	private void initialize() {

		String iconID = "splashSmartGUI";
		// The editor build loads "splashSmartGUIEditor", any other build "splashSmartGUI".
		if (Config.getInstance().isEditor()) {
			iconID = "splashSmartGUIEditor";
		}
		splashScreenImage = ResourceLoader.getInstance().loadIcon(iconID);
		int width = splashScreenImage.getIconWidth();
		int height = splashScreenImage.getIconHeight();
		// The extra 25 pixels allow for the progress bar below the image.
		height += 25;
		setSize(width, height + 25);
		setContentPane(getJContentPane());
		setTitle(ResourceLoader.getInstance().loadString("lblApplication"));
		setUndecorated(true);
		setAlwaysOnTop(false);
		
		// The splash frame never takes focus.
		setFocusable(false);
		setFocusableWindowState(false);
		
		
		Dimension screenResolution = Toolkit.getDefaultToolkit()
				.getScreenSize();
		// Centres the frame on screen using the icon width and the padded height.
		int newX = (screenResolution.width - width) / 2;
		int newY = (screenResolution.height - height) / 2;
		StartupIntroductionFrame.this.setBounds(newX, newY, width, height);
		// pack() resizes the frame to the preferred size of its content, the splash panel and the
		// progress bar, and keeps the centred position.
		pack();
	}

	/**
	 * Initialize content.
	 * 
	 * @return Content pane (JPanel)
	 */
	private javax.swing.JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new javax.swing.JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getProgressBar(), BorderLayout.SOUTH);
			jContentPane.add(getSplashScreenPanel(), BorderLayout.CENTER);
		}

		return jContentPane;
	}

	/**
	 * Progress bar.
	 * 
	 * @return Progress bar to show module initialization
	 */
	private MyProgressBar getProgressBar() {
		if (progressBar == null) {
			progressBar = new MyProgressBar();
		}
		return progressBar;
	}

	/**
	 * Splash screen panel.
	 * 
	 * @return Splash screen to paint
	 */
	private SplashScreenPanel getSplashScreenPanel() {
		if (splashScreenPanel == null) {
			splashScreenPanel = new SplashScreenPanel(splashScreenImage);
		}
		return splashScreenPanel;
	}
	
	/**
	 * Uses the progress bar created while building the content pane, so it works only on a
	 * constructed instance, which getInstance() provides.
	 */
	public void setProgress(int progress) {
		progressBar.setProgress(progress);
	}

}
