package de.torrino.dxf.model.standard.drawer;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Clip all shapes against a bounding rectangle before passing them to a different {@link ShapeDrawer}.
 *
 */
public class ClippingShapeDrawerWrapper implements ShapeDrawer {
    private final ShapeDrawer drawer;
    private final Rectangle2D clipRect;

    /**
     * Create a clipping shape drawer.
     *
     * @param drawer the actual shape drawer
     * @param bounds the clipping rectangle
     */
    public ClippingShapeDrawerWrapper(final ShapeDrawer drawer, final Rectangle2D bounds) {
        this(drawer, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }

    /**
     * Create a clipping shape drawer.
     *
     * @param drawer the actual shape drawer
     * @param x      top left corner of the clipping rectangle
     * @param y      top left corner of the clipping rectangle
     * @param width  width of the clipping rectangle
     * @param height height of the clipping rectangle
     */
    public ClippingShapeDrawerWrapper(final ShapeDrawer drawer, final double x, final double y, final double width, final double height) {
        this.drawer = drawer;
        // The bounds are copied, so later changes to the caller's rectangle do not move the clip
        // area.
        this.clipRect = new Rectangle2D.Double(x, y, width, height);
    }

    /**
     * Draws a Shape having foreground color {@code color}.
     *
     * @param shape  the shape to be drawn
     * @param color  the foreground color
     * @param filled if the {@code drawShape} operation should fill primitives
     */
    public void drawShape(final Shape shape, final Color color, final boolean filled) {
        // Only whole shapes are kept or dropped; a shape partly inside is passed on unclipped.
        if (shape.intersects(clipRect)) {
            drawer.drawShape(shape, color, filled);
        }
    }

    /**
     * Activate any mechanism to decrease rendering speed in order to gain a better drawing quality.
     */
    public void beginHighQualityRendering() {
        drawer.beginHighQualityRendering();
    }

    /**
     * Disable any mechanism activated previously to decrease rendering speed in order to gain a better drawing quality.
     */
    public void endHighQualityRendering() {
        drawer.endHighQualityRendering();
    }
}
