package de.torrino.dxf.model.standard.flat;

import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Basic common implementation of {@link Drawer2D} for {@link Graphics2D Graphics2D} based implementations.
 *
 */
public abstract class AbstractBasicGraphicsDrawer2D implements Drawer2D {

    /*
    * Our version of an enum for the graphics rendering hints presets that we offer by our constructor.
    */
    protected static class RenderQuality {
        private final String tag;

        RenderQuality(String tag) {
            this.tag = tag;
        }

        public String toString() {
            return "RenderQuality: " + tag;
        }
    }

    /**
     * Our strongly typed enum for the hinting preference we hand in to our
     * constructor.
     */
    public static RenderQuality RENDER_FAST = new RenderQuality("RENDER_FAST");
    public static RenderQuality RENDER_STANDARD = new RenderQuality("RENDER_STANDARD");
    public static RenderQuality RENDER_NICE = new RenderQuality("RENDER_NICE");

    /** the Graphics object that does the hard work in subclasses*/
    protected final Graphics2D g;

    private final Object normalAntiAlias;
    private final Object highAntiAlias;
    private final boolean toggleAADuringHQR;

    /**
     * Constructs a new drawer from
     * a {@link Graphics2D} instance. Based on the quality parameter we set
     * the following {@link RenderingHints}:
     * <pre>
     *  if RENDER_FAST:  on for fractional metrics, speed for alpha interpolation, speed
     *   for rendering, off anti-aliasing
     *  if RENDER_STANDARD: on for fractional metrics, speed for alpha interpolation, no
     *   change for rendering, no change in anti-aliasing
     *  if RENDER_NICE : on for fractional metrics, speed for alpha interpolation, quality
     *   for rendering, on anti-aliasing
     * </pre>
     * If anti-aliasing is already on after this, high quality rendering keeps it. Otherwise
     * the boolean parameter decides whether {@link #beginHighQualityRendering beginHighQualityRendering}
     * switches anti-aliasing on and {@link #endHighQualityRendering endHighQualityRendering} restores it.
     *
     * @param g the Graphics2D instance to work on
     * @param quality the hint specificator
     * @param highQualityAntiAlias whether to use anti-aliasing during high quality rendering
     */
    protected AbstractBasicGraphicsDrawer2D(Graphics2D g, RenderQuality quality, boolean highQualityAntiAlias) {
        this.g = g;

        // set some standard rendering hints
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
        if (quality == RENDER_FAST) {
            g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        } else if (quality == RENDER_NICE) {
            g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }

        // completed render hinting

        normalAntiAlias = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        // Unlike GraphicsShapeDrawer, there is no null check here; a Graphics2D reporting no
        // anti-aliasing hint throws a NullPointerException.
        highAntiAlias = normalAntiAlias.equals(RenderingHints.VALUE_ANTIALIAS_ON) ?
                normalAntiAlias : (highQualityAntiAlias ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
        // When both settings match, begin and end leave the Graphics2D untouched.
        toggleAADuringHQR = !highAntiAlias.equals(normalAntiAlias);

    }

    /**
     * Activate any mechanism to decrease rendering speed in order to gain a better drawing quality.
     * Switches anti-aliasing to the high quality setting if it differs from the normal one.
     */
    public void beginHighQualityRendering() {
        if (toggleAADuringHQR) {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, highAntiAlias);
        }
    }

    /**
     * Disable any mechanism activated previously to decrease rendering speed in order to gain a better drawing quality.
     */
    public void endHighQualityRendering() {
        if (toggleAADuringHQR) {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, normalAntiAlias);
        }
    }

    /**
     * Returns the current Graphics2D.
     * @return a Graphics object
     */
    public Graphics2D getG() {
        return g;
    }
}
