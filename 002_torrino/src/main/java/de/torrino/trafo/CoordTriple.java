package de.torrino.trafo;

/**
 * Mutable base for three-dimensional coordinates; the public fields can change at any time, and
 * equality and hash follow the current values.
 */
public abstract class CoordTriple
{

    public double x, y, z;

    /** Creates a new instance with all coordinates set to <code>0.0</code>.
     */
    CoordTriple() {
    }

    /** Creates a new instance with the specified coordinates.
     */
    CoordTriple( double x_, double y_, double z_ ) {
        x = x_;
        y = y_;
        z = z_;
    }

    /** Creates a new instance with the specified coordinates.
     */
    CoordTriple( CoordTriple coord ) {
        // setFrom() is final, so a subclass cannot change what this constructor does.
        setFrom( coord );
    }

    /** Creates a new instance with the <code>x</code> and <code>y</code> coordinate from the
     * specified two dim coordinates and sets the <i>z</i>&nbsp;coordinate to&nbsp;<code>0</code>.
     */
    CoordTriple( CoordPair coord ) {
        x = coord.x;
        y = coord.y;
        z = 0.0;
    }

    /** Sets the <i>x</i>,&nbsp;<i>y</i>&nbsp;and <i>z</i>&nbsp;coordinate from the specified coordinate.
     */
    public final void setFrom( CoordTriple coord ) {
        x = coord.x;
        y = coord.y;
        z = coord.z;
    }

    /** Sets the <i>x</i>&nbsp;and <i>y</i>&nbsp;coordinate from the specified coordinate. Sets the
     * <i>z</i>&nbsp;coordinate to&nbsp;<code>0</code>.
     */
    public final void setFrom( CoordPair coord ) {
        x = coord.x;
        y = coord.y;
        z = 0.0;
    }

    /** Sets the <i>x</i>,&nbsp;<i>y</i>&nbsp;and <i>z</i>&nbsp;coordinate.
     */
    public final void setFrom( double x_, double y_, double z_ ) {
        x = x_;
        y = y_;
        z = z_;
    }

    /** Adds the specified value to the current <i>x</i>,&nbsp;<i>y</i>&nbsp;and <i>z</i>&nbsp;coordinates.
     */
    public final void add( double x_, double y_, double z_ ) {
        x += x_;
        y += y_;
        z += z_;
    }

    /** Subtracts the specified value from the current <i>x</i>,&nbsp;<i>y</i>&nbsp;and <i>z</i>&nbsp;coordinates.
     */
    public final void sub( double x_, double y_, double z_ ) {
        x -= x_;
        y -= y_;
        z -= z_;
    }

    /** Applies <i>coord = coord * f</i> to the current coordinates.
     */
    public final void scale( double f ) {
        // An f of 1.0 is skipped because it cannot change the values.
        if( f != 1.0 ) {
            x *= f;
            y *= f;
            z *= f;
        }
    }

    public boolean equals( Object o ) {
        if( this == o )
            return true;
        // Instances of different CoordTriple subclasses with equal coordinates match, but a
        // CoordPair never does.
        if( !(o instanceof CoordTriple) )
            return false;

        final CoordTriple coordTriple = (CoordTriple)o;

        if( x != coordTriple.x )
            return false;
        if( y != coordTriple.y )
            return false;
        if( z != coordTriple.z )
            return false;

        return true;
    }

    public int hashCode() {
        int result;
        long temp;
        // Zero maps to 0 so that 0.0 and -0.0, equal under equals(), hash alike.
        temp = x != 0.0d ? Double.doubleToLongBits( x ) : 0L;
        result = (int)(temp ^ (temp >>> 32));
        temp = y != 0.0d ? Double.doubleToLongBits( y ) : 0L;
        result = 29 * result + (int)(temp ^ (temp >>> 32));
        temp = z != 0.0d ? Double.doubleToLongBits( z ) : 0L;
        result = 29 * result + (int)(temp ^ (temp >>> 32));
        return result;
    }

    public String toString() {
        // Gives e.g. "1.0,2.0,3.0" with no spaces.
        return new StringBuffer().append( x ).append( "," ).append( y ).append( "," ).append( z ).toString();
    }

}
