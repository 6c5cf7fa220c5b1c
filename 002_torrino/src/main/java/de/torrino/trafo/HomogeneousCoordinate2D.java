package de.torrino.trafo;

/**
 * 2D homogeneous coordinate (x,y,w); w=0 is a vector, w=1 a point.
 */
public class HomogeneousCoordinate2D
{
    public double x;

    public double y;

    public double w;

    /** Creates a copy of <code>h</code>. */
    public HomogeneousCoordinate2D( HomogeneousCoordinate2D h ) {
        // The fields are public and mutable, so this copy shares no state with h.
        x = h.x;
        y = h.y;
        w = h.w;
    }
}
