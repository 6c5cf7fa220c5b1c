package de.torrino.geom;

import de.torrino.trafo.Point2D;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation2D;
import de.torrino.trafo.Transformation3D;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

/**
 * Factory for the GeneralShape, PolygonShape and PolylineShape implementations, plus bounds/clip
 * tests. It hands out the classes that need no access to sun.awt.geom.
 */
public class GeometryTool
{
    /** Creates an empty general shape. */
    public static GeneralShape createGeneralShape() {
        return new ImprovedGeneralPath();
    }

    /** Creates an empty general shape; a capacity below 1 gives the default capacity. */
    public static GeneralShape createGeneralShape(int initialCapacity) {
        // An explicit capacity always comes with the non-zero winding rule.
        return initialCapacity > 0
                ? new ImprovedGeneralPath(PathIterator.WIND_NON_ZERO, initialCapacity)
                : new ImprovedGeneralPath();
    }

    /** Creates a copy of <code>copy</code>. */
    public static GeneralShape createGeneralShape(GeneralShape copy) {
        // Known implementations are copied directly; any other shape is copied segment by segment,
        // without joining.
        if (copy instanceof AbstractBasicImprovedGeneralPath)
            return new ImprovedGeneralPath((AbstractBasicImprovedGeneralPath)copy);
        GeneralShape shape = new ImprovedGeneralPath();
        shape.append(copy, false);
        return shape;
    }

    /** Creates an empty closed polygon. */
    public static PolygonShape createPolygon() {
        return new PolygonShapeUnprivileged();
    }

    /** Creates an empty closed polygon with room for <code>capacity</code> vertices. */
    public static PolygonShape createPolygon(int capacity) {
        return new PolygonShapeUnprivileged(capacity);
    }

    /** Creates an empty open polyline. */
    public static PolylineShape createPolyline() {
        return new PolylineShapeUnprivileged();
    }

    /** Creates an empty open polyline with room for <code>capacity</code> vertices. */
    public static PolylineShape createPolyline(int capacity) {
        return new PolylineShapeUnprivileged(capacity);
    }

    /**
     * Tells whether the box around <code>worldBounds</code> mapped by <code>t</code> touches
     * <code>clip</code>. A <code>null</code> clip touches everything, invalid bounds touch nothing.
     */
    public static boolean intersects(Shape clip, Transformation2D t, Bounds worldBounds) {
        // Validity is tested before the null clip, so invalid bounds are never visible, even with
        // no clip.
        if (!worldBounds.isValid())
            return false;
        if (clip == null)
            return true;
        Point3D min = worldBounds.getMinimalCorner();
        Point3D max = worldBounds.getMaximalCorner();
        BoundingBox box = new BoundingBox();
        // All four corners are mapped because a rotating t can make any of them the extreme one.
        box.add(t.mult(new Point2D(min.x, min.y)));
        box.add(t.mult(new Point2D(min.x, max.y)));
        box.add(t.mult(new Point2D(max.x, min.y)));
        box.add(t.mult(new Point2D(max.x, max.y)));
        return intersects(clip, box);
    }

    /**
     * Tells whether the box around the eight corners of <code>worldBounds</code> mapped by
     * <code>t</code> touches <code>clip</code> in <i>x</i>&nbsp;and <i>y</i>.
     */
    public static boolean intersects(Shape clip, Transformation3D t, Bounds worldBounds) {
        if (!worldBounds.isValid())
            return false;
        if (clip == null)
            return true;
        Point3D min = worldBounds.getMinimalCorner();
        Point3D max = worldBounds.getMaximalCorner();
        BoundingBox box = new BoundingBox();
        // Bits 0, 1 and 2 of i choose min or max in x, y and z: i = 5 gives (max.x, min.y, max.z).
        for (int i = 0; i < 8; i++) {
            box.add(t.mult(new Point3D((i & 1) == 0 ? min.x : max.x,
                                       (i & 2) == 0 ? min.y : max.y,
                                       (i & 4) == 0 ? min.z : max.z)));
        }
        // The final test ignores z of the mapped corners.
        return intersects(clip, box);
    }

    /** Tells whether <code>t</code> maps axis-parallel boxes to axis-parallel boxes without rotating. */
    public static boolean isNonRotating(Transformation2D t) {
        // Only these two mixed terms must be exactly zero; the other terms are not looked at.
        return t.getXY() == 0.0 && t.getYX() == 0.0;
    }

    private static boolean intersects(Shape clip, BoundingBox box) {
        Point3D min = box.getMinimalCorner();
        Point3D max = box.getMaximalCorner();
        // A box of zero width or height still counts where it lies, so it gets a minimal extent.
        return clip.intersects(new Rectangle2D.Double(min.x, min.y,
                                                      Math.max(max.x - min.x, 1e-9),
                                                      Math.max(max.y - min.y, 1e-9)));
    }
}
