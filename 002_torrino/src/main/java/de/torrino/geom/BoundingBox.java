package de.torrino.geom;

import de.torrino.trafo.Point2D;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Vector3D;

import java.awt.geom.Rectangle2D;

/**
 * Axis-aligned 3D box; invalid until the first point is added.
 */
public class BoundingBox extends Bounds
{
    public BoundingBox() {
    }

    public BoundingBox(Bounds b) {
    }

    public BoundingBox(Rectangle2D r) {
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

    public Vector3D getDiagonal() {
        return null;
    }

    public Point3D getSphereCenter() {
        return null;
    }
}
