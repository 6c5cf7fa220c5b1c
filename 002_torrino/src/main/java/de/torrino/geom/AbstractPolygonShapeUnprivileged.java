package de.torrino.geom;

import java.awt.geom.Path2D;

/**
 * Abstract polygon shape which implements the containment and intersection tests
 * based on the shape's path, by the public {@link Path2D} helpers only.
 */
abstract class AbstractPolygonShapeUnprivileged
        extends AbstractBasicPolygonShape
{
    /**
     * Default room for 16 vertices.
     */
    protected AbstractPolygonShapeUnprivileged() {
        super(16);
    }

    protected AbstractPolygonShapeUnprivileged(int capacity) {
        super(capacity);
    }

    protected AbstractPolygonShapeUnprivileged(AbstractPolygonShapeUnprivileged copy) {
        super(copy);
    }

    /**
     * Each test walks a fresh, untransformed path iterator, so its cost grows with the vertex
     * count on every call.
     */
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
