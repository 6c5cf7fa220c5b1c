package de.torrino.geom;

import java.awt.geom.Path2D;

/**
 * Abstract polygon shape which implements the containment and intersection tests
 * based on the shape's path.
 */
abstract class AbstractPolygonShape
        extends AbstractBasicPolygonShape
{
    protected AbstractPolygonShape() {
        super(16);
    }

    protected AbstractPolygonShape(int capacity) {
        super(capacity);
    }

    protected AbstractPolygonShape(AbstractPolygonShape copy) {
        super(copy);
    }

    // The tests go through the public Path2D helpers, which count the path crossings under the
    // path's own winding rule.
    public boolean contains(double x, double y) {
        return Path2D.contains(getPathIterator(null), x, y);
    }

    public boolean contains(double x, double y, double w, double h) {
        return Path2D.contains(getPathIterator(null), x, y, w, h);
    }

    public boolean intersects(double x, double y, double w, double h) {
        return Path2D.intersects(getPathIterator(null), x, y, w, h);
    }
}
