/*
 * A panel sized to a splash icon that paints the icon at its top-left corner and draws a bold
 * version line near its bottom edge. The icon passed in must be an ImageIcon, because paint()
 * casts it to reach the image.
 */
package de.ralvaro.smartgui;

import de.ralvaro.smartgui.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Panel for the splash screen image.
 * 
 */
class SplashScreenPanel extends JPanel {

	private Icon splashScreenImage = null;

	private static final long serialVersionUID = 7378888787527808204L;

	/**
	 * Constructor.
	 * 
	 * @param splashScreenImage
	 *            Logo to show on this panel
	 */
	public SplashScreenPanel(Icon splashScreenImage) {
		this.splashScreenImage = splashScreenImage;
		// The panel takes exactly the icon's size, as both its preferred and current size.
		int width = splashScreenImage.getIconWidth();
		int height = splashScreenImage.getIconHeight();
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(width, height));
		setSize(width, height);
	}

	@Override
	public void paint(Graphics g) {
		Dimension size = getSize();
		g.drawImage(((ImageIcon) splashScreenImage).getImage(), 0, 0, null);
		// Localized "lblVersion" text followed by a fixed version number.
		String text = ResourceLoader.getInstance().loadString("lblVersion")
				+ " " + "1.1.2";
		Font font = new Font(null, Font.BOLD, 14);
		g.setFont(font);
		Rectangle2D rect = font.getStringBounds(text, new FontRenderContext(
				new AffineTransform(), false, false));
		int xOffset = (size.height - (int) rect.getHeight()) / 2;
		// The baseline sits 10 pixels above the bottom of the panel.
		g.drawString(text, xOffset, size.height - 10);
	}
}
