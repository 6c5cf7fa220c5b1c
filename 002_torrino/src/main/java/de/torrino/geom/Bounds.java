package de.torrino.geom;

import de.torrino.trafo.Point2D;
import de.torrino.trafo.Point3D;

/**
 * Abstract growable 3D extent (collects points; 2D points get z=0); base of BoundingBox/BoundingSphere.
 */
public abstract class Bounds
{
    public abstract void add(Point3D p);

    public abstract void add(Point2D p);

    public abstract void add(Bounds b);

    public abstract boolean isValid();

    public abstract Point3D getMinimalCorner();

    public abstract Point3D getMaximalCorner();
}
