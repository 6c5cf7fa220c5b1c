package de.torrino.trafo;

/**
 * Immutable 2D affine transformation; the result type of {@link Transformation2D#mult(Transformation2D)}.
 */
public class ImmutableTransformation2D extends AbstractBasicTransformation2D
{
    /**
     * The rows are (xx xy xw) and (yx yy yw), with an implied third row (0 0 1), and xw and yw
     * hold the translation.
     */
    private final double xx;
    private final double xy;
    private final double xw;
    private final double yx;
    private final double yy;
    private final double yw;

    /** Creates the transformation from its coefficients, row by row. */
    public ImmutableTransformation2D(double xx, double xy, double xw, double yx, double yy, double yw) {
        this.xx = xx;
        this.xy = xy;
        this.xw = xw;
        this.yx = yx;
        this.yy = yy;
        this.yw = yw;
    }

    /** Creates a copy of <code>t</code>. */
    public ImmutableTransformation2D(Transformation2D t) {
        // The values are read once, so later changes to a mutable t do not reach this copy.
        xx = t.getXX();
        xy = t.getXY();
        xw = t.getXW();
        yx = t.getYX();
        yy = t.getYY();
        yw = t.getYW();
    }

    public double getXX() {
        return xx;
    }

    public double getXY() {
        return xy;
    }

    public double getXW() {
        return xw;
    }

    public double getYX() {
        return yx;
    }

    public double getYY() {
        return yy;
    }

    public double getYW() {
        return yw;
    }
}
