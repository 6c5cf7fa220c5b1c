package de.torrino.dxf.model.standard.drawer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;

/**
 * An implementation of ShapeDrawer that works on a Graphics2D object.
 */
public class GraphicsShapeDrawer implements ShapeDrawer {

    /*
    * Our version of an enum for the graphics rendering hints presets that we offer by our constructor.
    */
    public static class RenderQuality {
        private final String tag;

        /**
         * Package-private, so the three constants below are the only instances and identity
         * comparison in the constructor is enough.
         */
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

    /** the Graphics object that does the hard work */
    protected final Graphics2D g;

    private Object normalAntiAlias;

    /**
     * Constructs a new {@link de.torrino.dxf.model.standard.drawer.ShapeDrawer} from
     * a {@link java.awt.Graphics2D} instance. Based on the quality parameter we set
     * the following {@link java.awt.RenderingHints}:
     *
     *  if RENDER_FAST:  on for fractional metrics, speed for alpha interpolation, speed
     *   for rendering, off anti-aliasing
     *  if RENDER_STANDARD: on for fractional metrics, speed for alpha interpolation, no
     *   change for rendering, no change in anti-aliasing
     *  if RENDER_NICE : on for fractional metrics, speed for alpha interpolation, quality
     *   for rendering, on anti-aliasing
     *
     * @param g the Graphics2D instance to work on
     * @param quality the hint specificator
     */
    public GraphicsShapeDrawer(Graphics2D g, RenderQuality quality) {
        this.g = g;

        // set some standard rendering hints
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
        // Any other value, including RENDER_STANDARD or null, leaves rendering and anti-aliasing
        // hints as the Graphics2D had them.
        if (quality == RENDER_FAST) {
            g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        } else if (quality == RENDER_NICE) {
            g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }

        // completed render hinting

        normalAntiAlias = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        // A Graphics2D may report no hint; falling back to DEFAULT keeps the restoring call from
        // passing null.
        if (normalAntiAlias == null) {
            normalAntiAlias = RenderingHints.VALUE_ANTIALIAS_DEFAULT;
        }

    }

    /**
     * Constructs a new {@link de.torrino.dxf.model.standard.drawer.ShapeDrawer} from
     * a {@link java.awt.Graphics2D} instance using {@link #RENDER_STANDARD}.
     *
     * @param g The Graphics2D instance
     */
    public GraphicsShapeDrawer(Graphics2D g) {
        this(g, RENDER_STANDARD);
    }

    /**
     * Activate any mechanism to decrease rendering speed in order to gain a better drawing quality.
     * This switches anti-aliasing on.
     */
    public void beginHighQualityRendering() {
        // Switches anti-aliasing on even if it already was; calls are not counted, so nested
        // begin/end pairs are not supported.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }

    /**
     * Disable any mechanism activated previously to decrease rendering speed in order to gain a better drawing quality.
     */
    public void endHighQualityRendering() {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, normalAntiAlias);
    }

    /**
     * Draws a Shape having foreground color {@code color}.
     *
     * @param shape  the shape to be drawn
     * @param color  the foreground color
     * @param filled if the {@code drawShape} operation should fill primitives
     */
    public void drawShape(Shape shape, Color color, boolean filled) {
        // Sets the colour on the shared Graphics2D; it stays set after the call.
        g.setColor(color);
        if (filled) {
            g.fill(shape);
        } else {
            g.draw(shape);
        }
    }
}
