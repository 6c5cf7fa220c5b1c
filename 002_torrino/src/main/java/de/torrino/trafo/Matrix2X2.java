package de.torrino.trafo;

/**
 * Linear 2D part of a transformation (no translation); a hash key for line-style scale/rotation.
 */
public class Matrix2X2 extends AbstractBasicTransformation2D
{
    private final double xx;
    private final double xy;
    private final double yx;
    private final double yy;

    /**
     * This is private, so only the copy constructor and createRotation make instances, and both
     * store a linear part only.
     */
    private Matrix2X2(double xx, double xy, double yx, double yy) {
        this.xx = xx;
        this.xy = xy;
        this.yx = yx;
        this.yy = yy;
    }

    /** Creates a copy of the linear part of <code>t</code>. */
    public Matrix2X2(Transformation2D t) {
        this(t.getXX(), t.getXY(), t.getYX(), t.getYY());
    }

    /** Creates the counter-clockwise rotation by <code>angleRad</code> (radians). */
    public static Matrix2X2 createRotation(double angleRad) {
        double cos = Math.cos(angleRad);
        double sin = Math.sin(angleRad);
        // The rows are (cos -sin) and (sin cos): an angle of pi/2 maps (1, 0) to (0, 1).
        return new Matrix2X2(cos, -sin, sin, cos);
    }

    public double getXX() {
        return xx;
    }

    public double getXY() {
        return xy;
    }

    /**
     * The translation is always zero, so equal linear parts give equal matrices whatever the
     * translation of the source was.
     */
    public double getXW() {
        return 0.0;
    }

    public double getYX() {
        return yx;
    }

    public double getYY() {
        return yy;
    }

    public double getYW() {
        return 0.0;
    }
}
