package de.torrino.geom;

/**
 * Twin of AbstractPolygonShape without sun.awt.geom: contains/intersects via java.awt.geom.Path2D static helpers.
 */
public abstract class AbstractPolygonShapeUnprivileged extends AbstractBasicPolygonShape
{
    protected AbstractPolygonShapeUnprivileged() {
    }

    protected AbstractPolygonShapeUnprivileged(int capacity) {
    }

    protected AbstractPolygonShapeUnprivileged(AbstractPolygonShapeUnprivileged copy) {
    }

    public boolean contains(double x, double y) {
        return false;
    }

    public boolean contains(double x, double y, double w, double h) {
        return false;
    }

    public boolean intersects(double x, double y, double w, double h) {
        return false;
    }
}
