package de.torrino.trafo;

/**
 * Mutable 3D point (public x,y,z via CoordTriple); point - point = vector, point +/- vector = point.
 */
public class Point3D extends CoordTriple
{
    /** Creates the point (0,0,0). */
    public Point3D() {
    }

    /** Creates the point (x,y,z). */
    public Point3D( double x, double y, double z ) {
        super( x, y, z );
    }

    /** Creates a copy of the given coordinates. */
    public Point3D( CoordTriple p ) {
        super( p );
    }

    /** Returns the vector from <code>p</code> to this point. */
    public Vector3D minus( Point3D p ) {
        // The result points from p to this point: (3,0,0) minus (1,0,0) is (2,0,0).
        return new Vector3D( x - p.x, y - p.y, z - p.z );
    }

    /** Returns this point moved by <code>-v</code>; this point stays unchanged. */
    public Point3D minus( Vector3D v ) {
        // The result is the same as plus(v) with v negated.
        return new Point3D( x - v.x, y - v.y, z - v.z );
    }

    /** Returns this point moved by <code>v</code>; this point stays unchanged. */
    public Point3D plus( Vector3D v ) {
        return new Point3D( x + v.x, y + v.y, z + v.z );
    }
}
