package de.torrino.trafo;

/**
 * Mutable 3D vector with dot/cross products (used for extrusion normals, splines).
 */
public class Vector3D extends CoordTriple
{
    /** Creates the null vector. */
    public Vector3D() {
    }

    /** Creates the vector (x,y,z). */
    public Vector3D( double x, double y, double z ) {
        super( x, y, z );
    }

    /** Creates a copy of the given coordinates. */
    public Vector3D( CoordTriple v ) {
        super( v );
    }

    /** Returns the euclidean length. */
    public double length() {
        return Math.sqrt( lengthSquared() );
    }

    /** Returns the squared length, which is cheaper than {@link #length()}. */
    public double lengthSquared() {
        // Compare squared lengths to avoid the square root.
        return x * x + y * y + z * z;
    }

    /** Scales this vector to length 1; the null vector stays unchanged. */
    public void normalize() {
        double len = length();
        // The null vector is skipped, so there is no division by zero.
        if( len != 0.0 )
            scale( 1.0 / len );
    }

    /** Returns the cross product <i>this&nbsp;x&nbsp;v</i>. */
    public Vector3D cross( Vector3D v ) {
        // The order matters: x-axis cross y-axis is the z-axis, and v.cross(this) gives the
        // negative.
        return new Vector3D( y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x );
    }

    /** Returns the scalar (dot) product. */
    public double mult( Vector3D v ) {
        return x * v.x + y * v.y + z * v.z;
    }

    /** Returns this vector scaled by <code>f</code>; this vector stays unchanged. */
    public Vector3D mult( double f ) {
        return new Vector3D( x * f, y * f, z * f );
    }

    /** Returns the sum of this vector and <code>v</code>; this vector stays unchanged. */
    public Vector3D plus( Vector3D v ) {
        return new Vector3D( x + v.x, y + v.y, z + v.z );
    }
}
