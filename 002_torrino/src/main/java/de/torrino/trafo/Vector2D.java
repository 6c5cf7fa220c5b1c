package de.torrino.trafo;

/**
 * Mutable 2D direction vector.
 */
public class Vector2D extends CoordPair
{
    /** Creates the vector (x,y). */
    public Vector2D( double x, double y ) {
        super( x, y );
    }

    /** Returns the euclidean length. */
    public double length() {
        // The null vector gives 0.
        return Math.sqrt( x * x + y * y );
    }
}
