package de.torrino.trafo;

/**
 * Mutable base for two-dimensional coordinates; the public fields can change at any time.
 */
public abstract class CoordPair
{

    public double x, y;

    /** Creates a new instance with all coordinates set to <code>0.0</code>.
     */
    CoordPair() {
    }

    /** Creates a new instance with the specified coordinates.
     */
    CoordPair( double x_, double y_ ) {
        x = x_;
        y = y_;
    }

    /** Creates a new instance with the specified coordinates.
     */
    CoordPair( CoordPair coord ) {
        x = coord.x;
        y = coord.y;
    }

    /** Creates a new instance with the <code>x</code> and <code>y</code> coordinate from the
     * specified three dim coordinates.
     */
    CoordPair( CoordTriple coord ) {
        x = coord.x;
        y = coord.y;
    }

    /** Sets the <i>x</i>&nbsp;and <i>y</i>&nbsp;coordinate from the specified coordinate. The
     * <i>z</i>&nbsp;coordinate will be lost.
     */
    public final void setFrom( CoordTriple coord ) {
        x = coord.x;
        y = coord.y;
    }

    /** Sets the <i>x</i>&nbsp;and <i>y</i>&nbsp;coordinate from the specified coordinate.
     */
    public final void setFrom( CoordPair coord ) {
        x = coord.x;
        y = coord.y;
    }

    /** Sets the <i>x</i>&nbsp;and <i>y</i>&nbsp;coordinate.
     */
    public final void setFrom( double x_, double y_ ) {
        x = x_;
        y = y_;
    }

    /** Adds the specified value to the current <i>x</i>&nbsp;and <i>y</i>&nbsp;coordinates.
     */
    public final void add( double x_, double y_ ) {
        x += x_;
        y += y_;
    }

    /** Subtracts the specified value from the current <i>x</i>&nbsp;and <i>y</i>&nbsp;coordinates.
     */
    public final void sub( double x_, double y_ ) {
        x -= x_;
        y -= y_;
    }

    /** Applies <i>coord = coord * f</i> to the current coordinates.
     */
    public final void scale( double f ) {
        // Skipping an f of 1.0 saves two multiplications without changing the result.
        if( f != 1.0 ) {
            x *= f;
            y *= f;
        }
    }

    /**
     * Instances of different CoordPair subclasses with the same x and y compare equal.
     */
    public boolean equals( Object o ) {
        if( this == o )
            return true;
        if( !(o instanceof CoordPair) )
            return false;

        final CoordPair coordPair = (CoordPair)o;

        if( x != coordPair.x )
            return false;
        if( y != coordPair.y )
            return false;

        return true;
    }

    /**
     * The hash follows the current coordinates, so changing x or y while stored in a hash-based
     * collection loses the entry.
     */
    public int hashCode() {
        int result;
        long temp;
        // Zero maps to 0 so that 0.0 and -0.0, which equals() treats as equal, also hash alike.
        temp = x != 0.0d ? Double.doubleToLongBits( x ) : 0L;
        result = (int)(temp ^ (temp >>> 32));
        temp = y != 0.0d ? Double.doubleToLongBits( y ) : 0L;
        result = 29 * result + (int)(temp ^ (temp >>> 32));
        return result;
    }

    public String toString() {
        // Gives e.g. "1.0,2.0" with no spaces.
        return new StringBuffer().append( x ).append( "," ).append( y ).toString();
    }

}
