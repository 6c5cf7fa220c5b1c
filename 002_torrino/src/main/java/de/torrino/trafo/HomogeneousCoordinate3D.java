package de.torrino.trafo;

/**
 * 3D homogeneous coordinate (x,y,z,w) used as weighted NURBS control point in SplineCurve.
 * A point with weight <i>w</i>&nbsp;is stored as (w*x, w*y, w*z, w).
 */
public class HomogeneousCoordinate3D
{
    public double x;

    public double y;

    public double z;

    public double w;

    /** Creates the coordinate from its four components. */
    public HomogeneousCoordinate3D( double x, double y, double z, double w ) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    /** Creates a copy of <code>h</code>. */
    public HomogeneousCoordinate3D( HomogeneousCoordinate3D h ) {
        this( h.x, h.y, h.z, h.w );
    }

    /** Creates the coordinate from a 2D one, with <i>z</i>&nbsp;= 0. */
    public HomogeneousCoordinate3D( HomogeneousCoordinate2D h ) {
        this( h.x, h.y, 0.0, h.w );
    }

    /** Creates the point <code>p</code> with weight 1 and <i>z</i>&nbsp;= 0. */
    public HomogeneousCoordinate3D( Point2D p ) {
        this( p, 1.0 );
    }

    /** Creates the point <code>p</code> with weight <code>w</code> and <i>z</i>&nbsp;= 0. */
    public HomogeneousCoordinate3D( Point2D p, double w ) {
        // The coordinates are premultiplied by the weight: p = (2, 3) with w = 0.5 gives (1, 1.5,
        // 0, 0.5).
        this( p.x * w, p.y * w, 0.0, w );
    }

    /** Creates the point <code>p</code> with weight 1. */
    public HomogeneousCoordinate3D( Point3D p ) {
        this( p, 1.0 );
    }

    /** Creates the point <code>p</code> with weight <code>w</code>. */
    public HomogeneousCoordinate3D( Point3D p, double w ) {
        this( p.x * w, p.y * w, p.z * w, w );
    }

    /** Returns all four components scaled by <code>f</code>; this coordinate stays unchanged. */
    public HomogeneousCoordinate3D mult( double f ) {
        return new HomogeneousCoordinate3D( x * f, y * f, z * f, w * f );
    }

    /** Adds <code>h</code> component by component. */
    public void add( HomogeneousCoordinate3D h ) {
        // This changes the coordinate in place, unlike mult, which returns a new one.
        x += h.x;
        y += h.y;
        z += h.z;
        w += h.w;
    }

    /** Returns the point moved by <code>v</code>, keeping its weight. */
    public HomogeneousCoordinate3D translate( Vector3D v ) {
        // v is scaled by w because x, y and z are premultiplied: w = 2 and x = 2 (point 1) with
        // v.x = 3 give 8, which is point 4.
        return new HomogeneousCoordinate3D( x + v.x * w, y + v.y * w, z + v.z * w, w );
    }

    /** Returns the cartesian point (x/w, y/w, z/w); a weight of 0 is taken as 1. */
    public Point3D toPoint() {
        // Weight 0 is returned undivided, so there is no division by zero, and weight 1 skips the
        // division.
        if( w == 0.0 || w == 1.0 )
            return new Point3D( x, y, z );
        return new Point3D( x / w, y / w, z / w );
    }

    /** Returns the direction part (x, y, z), ignoring the weight. */
    public Vector3D toVector() {
        // For a weight other than 1 this gives the premultiplied values, not the cartesian ones.
        return new Vector3D( x, y, z );
    }
}
