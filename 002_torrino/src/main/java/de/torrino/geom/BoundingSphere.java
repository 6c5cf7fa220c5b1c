package de.torrino.geom;

import de.torrino.trafo.Point2D;
import de.torrino.trafo.Point3D;

/**
 * Bounding sphere of added points (DrawShape2D skips shapes whose radius < skip size/2).
 */
public class BoundingSphere extends Bounds
{
    public BoundingSphere() {
    }

    public void add(Point3D p) {
    }

    public void add(Point2D p) {
    }

    public void add(Bounds b) {
    }

    public boolean isValid() {
        return false;
    }

    public Point3D getMinimalCorner() {
        return null;
    }

    public Point3D getMaximalCorner() {
        return null;
    }

    public double getSphereRadius() {
        return 0.0;
    }
}
