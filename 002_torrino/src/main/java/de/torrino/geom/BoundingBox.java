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
    /**
     * False until the first point arrives; until then the corners are only the initial zeros.
     */
    private boolean valid;

    private double minX, minY, minZ, maxX, maxY, maxZ;

    /** Creates an invalid (empty) box. */
    public BoundingBox() {
    }

    /** Creates the box around <code>b</code>. */
    public BoundingBox(Bounds b) {
        add(b);
    }

    /** Creates the box around <code>r</code> at <i>z</i>&nbsp;= 0. */
    public BoundingBox(Rectangle2D r) {
        // Two opposite corners are enough to span an axis-aligned box.
        add(r.getMinX(), r.getMinY(), 0.0);
        add(r.getMaxX(), r.getMaxY(), 0.0);
    }

    public void add(Point3D p) {
        add(p.x, p.y, p.z);
    }

    public void add(Point2D p) {
        add(p.x, p.y, 0.0);
    }

    public void add(Bounds b) {
        // The guard matters because an invalid box still reports the origin as its corners.
        if (b.isValid()) {
            add(b.getMinimalCorner());
            add(b.getMaximalCorner());
        }
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * On an invalid box this is the origin rather than an error; check isValid first.
     */
    public Point3D getMinimalCorner() {
        return new Point3D(minX, minY, minZ);
    }

    public Point3D getMaximalCorner() {
        return new Point3D(maxX, maxY, maxZ);
    }

    /** Returns the vector from the minimal to the maximal corner. */
    public Vector3D getDiagonal() {
        return new Vector3D(maxX - minX, maxY - minY, maxZ - minZ);
    }

    /** Returns the center of the box. */
    public Point3D getSphereCenter() {
        // Example: corners (0,0,0) and (2,4,6) give (1,2,3).
        return new Point3D((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2);
    }

    private void add(double x, double y, double z) {
        // The first point sets both corners, so a single point is a valid box of zero size.
        if (!valid) {
            minX = maxX = x;
            minY = maxY = y;
            minZ = maxZ = z;
            valid = true;
        }
        else {
            minX = Math.min(minX, x);
            minY = Math.min(minY, y);
            minZ = Math.min(minZ, z);
            maxX = Math.max(maxX, x);
            maxY = Math.max(maxY, y);
            maxZ = Math.max(maxZ, z);
        }
    }

    public String toString() {
        return valid ? "[" + getMinimalCorner() + " - " + getMaximalCorner() + "]" : "[invalid]";
    }
}
