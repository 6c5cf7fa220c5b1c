/*
 * Implements PolylineShape on top of AbstractPolygonShapeUnprivileged and adds only a closed flag,
 * which starts false.
 */
package de.torrino.geom;

class PolylineShapeUnprivileged extends AbstractPolygonShapeUnprivileged implements PolylineShape, Cloneable {

    private boolean closed;

    public PolylineShapeUnprivileged() {
    }

    public PolylineShapeUnprivileged(int n) {
        super(n);
    }

    /**
     * Copies the source shape and its closed flag; clone relies on this, so a clone keeps the
     * flag's value.
     */
    public PolylineShapeUnprivileged(AbstractPolygonShapeUnprivileged shape) {
        super(shape);
        closed = shape.isClosed();
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public Object clone() {
        return new PolylineShapeUnprivileged(this);
    }
}
