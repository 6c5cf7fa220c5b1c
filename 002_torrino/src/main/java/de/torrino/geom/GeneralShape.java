package de.torrino.geom;

import de.torrino.trafo.Point2D;
import de.torrino.trafo.Point3D;

import java.awt.Shape;
import java.awt.geom.AffineTransform;

/**
 * Improved GeneralPath: double precision, accepts torrino point types and keeps its bounds up to
 * date (AbstractBasicImprovedGeneralPath implements it; GeometryTool creates instances).
 */
public interface GeneralShape extends Shape, Cloneable
{
    void moveTo(double x, double y);

    void moveTo(Point2D p);

    /** Moves to <i>x</i>&nbsp;and <i>y</i>&nbsp;of <code>p</code>; <i>z</i>&nbsp;is ignored. */
    void moveTo(Point3D p);

    void lineTo(double x, double y);

    void lineTo(Point2D p);

    /** Draws a line to <i>x</i>&nbsp;and <i>y</i>&nbsp;of <code>p</code>; <i>z</i>&nbsp;is ignored. */
    void lineTo(Point3D p);

    /**
     * The control point comes before the end point.
     */
    void quadTo(double cx, double cy, double x, double y);

    /**
     * Both control points come before the end point, as in java.awt.geom.Path2D.
     */
    void curveTo(double c1x, double c1y, double c2x, double c2y, double x, double y);

    void closePath();

    /** Appends the segments of <code>s</code>, joining its first move with a line if <code>connect</code>. */
    void append(Shape s, boolean connect);

    /** Removes all segments. */
    void reset();

    /** Trims the internal storage to the used size. */
    void adjustSize();

    /** Transforms all points of this shape. */
    void transform(AffineTransform at);

    boolean isEmpty();

    /** Returns the number of points that define this shape. */
    int getNumberDefinitionPoints();
}
