package de.torrino.geom;

import de.torrino.trafo.Point2D;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Vector3D;

/**
 * Sphere around all added points, grown point by point (not the smallest possible one);
 * DrawShape2D skips shapes whose radius is below half the skip size.
 */
public class BoundingSphere extends Bounds
{
    /**
     * Null while invalid; the corner getters then throw, so call them only when isValid is true.
     */
    private Point3D center;

    private double radius;

    /** Creates an invalid (empty) sphere. */
    public BoundingSphere() {
    }

    /** Widens the sphere just enough to hold <code>p</code>, moving its center towards it. */
    public void add(Point3D p) {
        if (center == null) {
            center = new Point3D(p);
            return;
        }
        Vector3D toP = p.minus(center);
        double distance = toP.length();
        if (distance > radius) {
            // Points inside change nothing; otherwise the new sphere touches the far side of the
            // old one and p. Radius 2 with p at distance 6 gives radius 4, with the center moved 2
            // towards p.
            double newRadius = (radius + distance) / 2;
            center = center.plus(toP.mult((newRadius - radius) / distance));
            radius = newRadius;
        }
    }

    public void add(Point2D p) {
        add(new Point3D(p.x, p.y, 0.0));
    }

    /** Adds the box around <code>b</code>. */
    public void add(Bounds b) {
        if (b.isValid()) {
            add(b.getMinimalCorner());
            add(b.getMaximalCorner());
        }
    }

    public boolean isValid() {
        return center != null;
    }

    public Point3D getMinimalCorner() {
        return new Point3D(center.x - radius, center.y - radius, center.z - radius);
    }

    public Point3D getMaximalCorner() {
        return new Point3D(center.x + radius, center.y + radius, center.z + radius);
    }

    public double getSphereRadius() {
        return radius;
    }
}
