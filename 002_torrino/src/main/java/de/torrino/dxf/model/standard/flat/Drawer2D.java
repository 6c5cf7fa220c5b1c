package de.torrino.dxf.model.standard.flat;

import de.torrino.dxf.model.standard.PolylineDrawType;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Point2D;
import de.torrino.trafo.Transformation2D;

import java.awt.Color;
import java.awt.Shape;

/**
 * Implementations of this Interface will receive a pregenerated 2-D model of a file to draw.
 */
public interface Drawer2D {

    /**
     * Draw a line segment.
     * @param start the start point of the line to draw
     * @param end the end point of the line to draw
     * @param trafo the <em>World to Device</em> transformation
     * @param color the color to use
     */
    void drawLine(Point2D start, Point2D end,
                  Transformation2D trafo, Color color);

    /**
     * Draw a polyline segment.
     * @param points
     * @param n the number of points to draw
     * @param trafo the <em>World to Device</em> transformation
     * @param color the color to use
     */
    void drawPolyline(Point2D[] points, int n,
                      Transformation2D trafo, Color color, PolylineDrawType polylineDrawType);

    /**
     * Draw a {@link Shape}.
     * @param shapeToDraw
     * @param trafo the <em>World to Device</em> transformation
     * @param color the color to use
     * @param fill if <code>true</code> then fill, if <code>false</code> draw only the contour line
     */
    void drawShape(Shape shapeToDraw,
                   Transformation2D trafo, Color color, boolean fill);

    /**
     * Begin an area of high quality rendering.
     */
    void beginHighQualityRendering();

    /**
     * End an area of high quality rendering.
     */
    void endHighQualityRendering();

    /**
     * See if the referred object is clipped away by the current clip.
     * @param trafo the <em>World to Device</em> transformation
     * @param bounds the bounding box in world coorinates
     */
    boolean isClipped(Transformation2D trafo, Bounds bounds);

}
