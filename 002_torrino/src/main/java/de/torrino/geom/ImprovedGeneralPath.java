package de.torrino.geom;

import java.awt.geom.Path2D;

/**
 * The general shape created by {@link GeometryTool}: an improved general path whose containment
 * and intersection tests go through the public {@link Path2D} helpers.
 */
class ImprovedGeneralPath extends AbstractBasicImprovedGeneralPath implements Cloneable
{
    public ImprovedGeneralPath() {
    }

    public ImprovedGeneralPath(int winding, int initialCapacity) {
        super(winding, initialCapacity);
    }

    public ImprovedGeneralPath(AbstractBasicImprovedGeneralPath path) {
        super(path);
    }

    /**
     * Each test walks the whole path again without a transform, and the iterator's winding rule
     * decides inside.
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

    /**
     * Goes through the copy constructor instead of Object.clone, so no CloneNotSupportedException
     * can arise.
     */
    public Object clone() {
        return new ImprovedGeneralPath(this);
    }
}
