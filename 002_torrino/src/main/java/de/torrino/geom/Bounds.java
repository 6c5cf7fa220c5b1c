package de.torrino.geom;

import de.torrino.trafo.Point2D;
import de.torrino.trafo.Point3D;

/**
 * Growable 3D extent: points and other bounds are added to it (2D points with <i>z</i>&nbsp;= 0);
 * base of BoundingBox and BoundingSphere.
 */
public abstract class Bounds
{
    /** Widens these bounds to include <code>p</code>. */
    public abstract void add(Point3D p);

    /** Widens these bounds to include <code>p</code> at <i>z</i>&nbsp;= 0. */
    public abstract void add(Point2D p);

    /** Widens these bounds to include <code>b</code>; invalid bounds add nothing. */
    public abstract void add(Bounds b);

    /** Tells whether anything was added yet. */
    public abstract boolean isValid();

    /** Returns the corner with the smallest coordinates of the surrounding box. */
    public abstract Point3D getMinimalCorner();

    /** Returns the corner with the largest coordinates of the surrounding box. */
    public abstract Point3D getMaximalCorner();
}
