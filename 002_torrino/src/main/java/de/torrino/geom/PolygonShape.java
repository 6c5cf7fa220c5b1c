package de.torrino.geom;

import java.awt.Shape;
import java.awt.geom.Point2D;

/**
 * Polygon or polyline of java.awt.geom.Point2D vertices (AbstractBasicPolygonShape implements
 * it; GeometryTool creates instances).
 */
public interface PolygonShape extends Shape, Cloneable
{
    void addVertex(double x, double y);

    void addVertex(Point2D p);

    /** Makes room for at least <code>n</code> vertices. */
    void adjustCapacity(int n);

    /** Trims the internal storage to the used size. */
    void adjustSize();

    /** Removes all vertices. */
    void reset();

    int getNumberVertices();

    /**
     * Indices run from 0 to getNumberVertices() - 1, as triangulate_polygon uses them.
     */
    Point2D getVertex(int i);

    /** Returns copies of all vertices. */
    Point2D[] getVertices();

    /** Returns the point at parameter <code>t</code> along the outline. */
    Point2D getParametricPoint(double t);

    /** Tells whether the last vertex is joined to the first. */
    boolean isClosed();
}
