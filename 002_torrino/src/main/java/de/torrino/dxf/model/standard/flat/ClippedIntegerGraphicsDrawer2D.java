package de.torrino.dxf.model.standard.flat;

import de.torrino.dxf.model.standard.PolylineDrawType;
import de.torrino.geom.Bounds;
import de.torrino.geom.Clipping;
import de.torrino.geom.GeneralShape;
import de.torrino.geom.GeometryTool;
import de.torrino.trafo.Point2D;
import de.torrino.trafo.Transformation2D;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * A Drawer2D implementation on top of a {@link java.awt.Graphics2D} instance
 * which clips items against a rectangle before drawing them.
 *
 */

public class ClippedIntegerGraphicsDrawer2D extends AbstractBasicGraphicsDrawer2D {

    /** the bounding box around the pixel values for clipping away objects early */
    private final Rectangle clipBounds;

    private int[] x;
    private int[] y;

    private Point2D[] lineArray;

    private GeneralShape path;

    private int drawnItemCounter;
    private int clippedAwayItemCounter;

    private int reduceFactor = 1;
    private int reduceCounter;

    /**
     * Creates a new ClippedIntegerGraphicsDrawer2D from
     * a {@link java.awt.Graphics2D} instance. Based on the quality parameter we set
     * the following {@link java.awt.RenderingHints}:
     * <pre>
     *  if RENDER_FAST:  on for fractional metrics, speed for alpha interpolation, speed
     *   for rendering, off anti-aliasing
     *  if RENDER_STANDARD: on for fractional metrics, speed for alpha interpolation, no
     *   change for rendering, no change in anti-aliasing
     *  if RENDER_NICE : on for fractional metrics, speed for alpha interpolation, quality
     *   for rendering, on anti-aliasing
     * </pre>
     * The clipping rectangle is also set as clip of <code>g</code>.
     *
     * @param g the Graphics2D instance to work on
     * @param clipBounds the clipping rectangle
     * @param quality the hint specificator
     * @param highQualityAntiAlias whether to use anti-aliasing during high quality rendering
     */
    public ClippedIntegerGraphicsDrawer2D(Graphics2D g, Rectangle clipBounds, RenderQuality quality, boolean highQualityAntiAlias) {
        super(g, quality, highQualityAntiAlias);

        // Starting buffers for screen coordinates; they grow in drawPolyline and are never shrunk.
        this.x = new int[1024];
        this.y = new int[1024];

        // Reused by drawLine to avoid allocating an array per line.
        this.lineArray = new Point2D[2];
        this.path = GeometryTool.createGeneralShape();

        // Copied so later changes to the caller's rectangle do not alter the clipping area.
        this.clipBounds = new Rectangle(clipBounds);

        g.setClip(clipBounds);
    }

    /**
     * Creates a new ClippedIntegerGraphicsDrawer2D from
     * a {@link java.awt.Graphics2D} instance, calling
     * {@link #ClippedIntegerGraphicsDrawer2D(Graphics2D, Rectangle, RenderQuality, boolean)
     * ClippedIntegerGraphicsDrawer2D(g, clipBounds, RENDER_STANDARD, highQualityAntiAlias)}
     * internally.
     *
     * @param g the Graphics2D instance to work on
     * @param clipBounds the clipping rectangle
     * @param highQualityAntiAlias whether to use anti-aliasing during high quality rendering
     */
    public ClippedIntegerGraphicsDrawer2D(Graphics2D g, Rectangle clipBounds, boolean highQualityAntiAlias) {
        this(g, clipBounds, RENDER_STANDARD, highQualityAntiAlias);
    }

    /**
     * Set the reduce factor: only every n-th item is drawn.
     * @param val the reduce factor, at least 1
     */
    public void setReduceFactor(int val) {
        // Zero would cause a division by zero in the modulo below.
        if (val < 1)
            throw new IllegalArgumentException("reduceFactor has to be greater than 0!");

        this.reduceFactor = val;
    }

    public int getReduceFactor() {
        return reduceFactor;
    }

    /**
     * Accessor.
     * @return the total number of all items since construction or call to {@link #resetCounters()}
     */
    public int getCompleteItemCounter() {
        return drawnItemCounter + clippedAwayItemCounter;
    }

    /**
     * Accessor.
     * @return the number of items since construction or call to {@link #resetCounters()}
     * that have been drawn
     */
    public int getDrawnItemCounter() {
        return drawnItemCounter;
    }

    /**
     * Accessor.
     * @return the number of items since construction or call to {@link #resetCounters()}
     * that have been clipped away
     */
    public int getClippedAwayItemCounter() {
        return clippedAwayItemCounter;
    }

    /**
     * Resets all item counters to zero.
     */
    public void resetCounters() {
        this.clippedAwayItemCounter = 0;
        this.drawnItemCounter = 0;
    }

    // abstract implementations

    /**
     * Draws a straight line between two 2D points using the specified color.
     *
     * @param point1 the first end point of the line
     * @param point2 the second end point of the line
     * @param t the transformation from line point coordinates to screen coordinates
     * @param color  the color to use to draw the line
     */
    public void drawLine(Point2D point1, Point2D point2, Transformation2D t, Color color) {
        lineArray[0] = point1;
        lineArray[1] = point2;
        drawPolyline(lineArray, 2, t, color, PolylineDrawType.DRAW_OPEN);
    }

    /**
     * Draws a polyline.
     *
     * @param points the points of the polyline
     * @param n the number of points
     * @param t the transformation from polyline point coordinates to screen coordinates
     * @param color  the color to use to draw the line
     * @param drawType the draw type of the polyline
     */
    public void drawPolyline(Point2D[] points, int n, Transformation2D t, Color color, PolylineDrawType drawType) {
        // Every call counts, even skipped ones; with factor 3 only calls 0, 3, 6 and so on are
        // drawn. Skipped items go into neither counter.
        if ((reduceCounter++ % reduceFactor) != 0) {
            return;
        }

        int nn = n;

        // Two or fewer points are never closed, whatever the draw type.
        boolean isClosed = (drawType != PolylineDrawType.DRAW_OPEN) && (n > 2);

        if (isClosed) {
            nn++; // room for repeating the first point
        }

        // check if we need to re-initialize x[] and y[]

        if (nn > x.length) {
            // Grows to at least double to limit reallocations; example: 1024 slots and 1500 points
            // give 2048, 5000 points give 5000.
            int newLength = (nn<2*x.length) ? 2*x.length : nn;
            x = new int[newLength];
            y = new int[newLength];
        }

        // Only n points are transformed; the closing point is added by copying afterwards.
        t.transform(points, x, y, n);

        if (isClosed) {
            x[n] = x[0];
            y[n] = y[0];
        }

        g.setColor(color);

        if (Clipping.drawPolyline(g, x, y, nn, clipBounds)) {
            drawnItemCounter++;
        } else {
            clippedAwayItemCounter++;
        }
    }

    /**
     * Draws a shape using commands of the {@link java.awt.Graphics2D Graphics2D} class.
     *
     * @param shape the shape that is to be drawn
     * @param t the transformation from shape coordinates to screen coordinates
     * @param color  the color to use to draw the shape
     * @param fill whether this shape should be painted filled or in outline
     */
    public void drawShape(Shape shape, Transformation2D t, Color color, boolean fill) {
        if ((reduceCounter++ % reduceFactor) != 0) {
            return;
        }

        // build a temporary AffineTransform from the Transformation2D

        AffineTransform at = new AffineTransform(
                                        t.getXX(),
                                        t.getYX(),
                                        t.getXY(),
                                        t.getYY(),
                                        t.getXW(),
                                        t.getYW());

        path.reset();
        path.append(shape, false);
        // path is a reused field, so this drawer is not meant for concurrent calls.
        path.transform(at);

        Rectangle2D pathBounds = path.getBounds2D();

        // A zero-width or zero-height shape has degenerate bounds, so only the path itself is
        // tested; otherwise the cheaper bounds test comes first.
        if (path.isEmpty() ||
                (
                        ((pathBounds.getWidth() == 0) || (pathBounds.getHeight() == 0)) ?
                            !path.intersects(clipBounds) :
                            !(pathBounds.intersects(clipBounds) || path.intersects(clipBounds))
                )
            ) {
            clippedAwayItemCounter++;
        } else {
            g.setColor(color);

            if (fill) {
                g.fill(path);
            } else {
                g.draw(path);
            }

            drawnItemCounter++;
        }
    }

    /**
     * Find out whether a shape lies completely outside this drawer's clipping area.
     *
     * @param t the transformation from the shape's coordinates to screen coordinates
     * @param b the bounds of the shape
     *
     * @return <code>true</code> when the bounds do not intersect the clipping area
     */
    public boolean isClipped(Transformation2D t, Bounds b) {
        // Lets callers skip building a shape that would only be counted as clipped away; the
        // counters are not touched here.
        return ! GeometryTool.intersects(clipBounds, t, b);
    }

}
