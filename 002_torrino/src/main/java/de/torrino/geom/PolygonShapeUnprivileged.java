package de.torrino.geom;

/**
 * The closed polygon created by {@link GeometryTool}; the closed twin of PolylineShapeUnprivileged.
 */
class PolygonShapeUnprivileged extends AbstractPolygonShapeUnprivileged implements Cloneable {

    public PolygonShapeUnprivileged() {
    }

    /**
     * n is the initial vertex capacity; the no-argument constructor uses 16.
     */
    public PolygonShapeUnprivileged(int n) {
        super(n);
    }

    public PolygonShapeUnprivileged(AbstractPolygonShapeUnprivileged shape) {
        super(shape);
    }

    /** A polygon is always closed. */
    public boolean isClosed() {
        return true;
    }

    /**
     * Copies through the copy constructor, so the clone is again a closed polygon.
     */
    public Object clone() {
        return new PolygonShapeUnprivileged(this);
    }
}
