package de.torrino.trafo;

/**
 * Mutable 2D point (public x,y via CoordPair); point - point = vector, point + vector = point.
 */
public class Point2D extends CoordPair
{
    /** Creates the point (0,0). */
    public Point2D() {
    }

    /** Creates the point (x,y). */
    public Point2D( double x, double y ) {
        super( x, y );
    }

    /** Creates a copy of the given coordinates. */
    public Point2D( CoordPair p ) {
        super( p );
    }

    /** Creates the point from the <i>x</i>&nbsp;and <i>y</i>&nbsp;of the given coordinates. */
    public Point2D( CoordTriple p ) {
        // The z of p is dropped.
        super( p );
    }

    /** Returns the vector from <code>p</code> to this point. */
    public Vector2D minus( Point2D p ) {
        // The result points from p to this point, so a.minus(b) is a - b.
        return new Vector2D( x - p.x, y - p.y );
    }

    /** Returns this point moved by <code>v</code>; this point stays unchanged. */
    public Point2D plus( Vector2D v ) {
        return new Point2D( x + v.x, y + v.y );
    }

    /** Moves this point by <code>v</code>. */
    public void add( Vector2D v ) {
        // This changes the point in place, unlike plus.
        x += v.x;
        y += v.y;
    }
}
