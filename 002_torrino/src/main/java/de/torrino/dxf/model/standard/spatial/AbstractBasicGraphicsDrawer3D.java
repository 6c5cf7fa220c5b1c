package de.torrino.dxf.model.standard.spatial;

import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Setup for drawing 3d objects with java.awt
 *
 * @noinspection unused
 */
public abstract class AbstractBasicGraphicsDrawer3D implements Drawer3D {

	protected final Graphics2D g;
	private final Object normalAntiAlias;
	private final Object highAntiAlias;
	private final boolean toggleAADuringHQR;

	protected AbstractBasicGraphicsDrawer3D(Graphics2D g, boolean antiAliasOnForHQ) {
		this.g = g;
		// save current AntiAliasValue
		normalAntiAlias = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		// depending on antiAliasOnForHQ, to use antialiasing during High Quality Rendering or not
		highAntiAlias = normalAntiAlias.equals(RenderingHints.VALUE_ANTIALIAS_ON) ?  normalAntiAlias :
			antiAliasOnForHQ ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF;
		// When the hint is already on, or off is wanted and already set, high equals normal and
		// the begin/end calls leave the Graphics2D untouched.
		toggleAADuringHQR = ! highAntiAlias.equals(normalAntiAlias);
	}

    /**
     * Sets antialiasing on if antiAliasOnForHQ is set to true
     */
    public void beginHighQualityRendering() {
		// Only touches the hint when the two values differ, so pairing this with
		// endHighQualityRendering restores the value read at construction.
		if (toggleAADuringHQR) g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, highAntiAlias);
    }

    /**
     * Resets antialiasing (if set to HIGH).
     */
    public void endHighQualityRendering() {
		// Restores the antialiasing value captured in the constructor, not whatever was current
		// just before beginHighQualityRendering.
		if (toggleAADuringHQR) g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, normalAntiAlias);
    }

	public Graphics2D getG() {
		return g;
	}

}
