package de.torrino.trafo;

/**
 * Mutable 2D affine matrix; in-place left/right multiplication, translation, rotation.
 */
public class Matrix3X2 extends AbstractBasicTransformation2D
{
    private double xx;
    private double xy;
    private double xw;
    private double yx;
    private double yy;
    private double yw;

    /** Creates the identity. */
    public Matrix3X2() {
        // This is the identity: unit diagonal and no translation.
        this(1.0, 0.0, 0.0, 0.0, 1.0, 0.0);
    }

    /** Creates the matrix from its coefficients, row by row. */
    public Matrix3X2(double xx, double xy, double xw, double yx, double yy, double yw) {
        this.xx = xx;
        this.xy = xy;
        this.xw = xw;
        this.yx = yx;
        this.yy = yy;
        this.yw = yw;
    }

    /** Creates a copy of <code>t</code>. */
    public Matrix3X2(Transformation2D t) {
        xx = t.getXX();
        xy = t.getXY();
        xw = t.getXW();
        yx = t.getYX();
        yy = t.getYY();
        yw = t.getYW();
    }

    /** Creates the 2D part of <code>t</code>: its <i>x</i>&nbsp;and <i>y</i>&nbsp;rows without <i>z</i>. */
    public Matrix3X2(Transformation3D t) {
        // The z column and the z and w rows of t are dropped, so any z dependence or perspective
        // is lost.
        this(t.getXX(), t.getXY(), t.getXW(), t.getYX(), t.getYY(), t.getYW());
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

    /** Sets this matrix to <code>t * this</code>, so <code>t</code> is applied after it. */
    public void multLeftBy(Transformation2D t) {
        set(t.getXX(), t.getXY(), t.getXW(), t.getYX(), t.getYY(), t.getYW(),
            xx, xy, xw, yx, yy, yw);
    }

    /** Sets this matrix to <code>this * T(dx,dy)</code>: the translation is applied first. */
    public void translate(double dx, double dy) {
        // The translation is applied first, so the linear part maps (dx, dy): with a 2x scale,
        // translate(1, 0) adds 2 to xw.
        xw += xx * dx + xy * dy;
        yw += yx * dx + yy * dy;
    }

    /** Sets this matrix to <code>T(dx,dy) * this</code>: the translation is applied last. */
    public void translateLeft(double dx, double dy) {
        // The translation is applied last, so it adds to the offset unscaled.
        xw += dx;
        yw += dy;
    }

    /**
     * Sets this matrix to <code>R * this</code>, where <code>R</code> rotates counter-clockwise
     * by <code>angleRad</code> (radians) around the origin: the rotation is applied last.
     */
    public void rot(double angleRad) {
        // The rotation has no offset, so rotating also turns the existing translation xw, yw
        // around the origin.
        double cos = Math.cos(angleRad);
        double sin = Math.sin(angleRad);
        set(cos, -sin, 0.0, sin, cos, 0.0, xx, xy, xw, yx, yy, yw);
    }

    /** Sets this matrix to the product of the matrices <code>a * b</code>. */
    private void set(double axx, double axy, double axw, double ayx, double ayy, double ayw,
                     double bxx, double bxy, double bxw, double byx, double byy, double byw) {
        // All arguments are read before any field is written, so the in-place product never uses
        // its own partial results. The third rows are both (0 0 1), which gives xw as a's linear
        // part times b's offset plus a's offset.
        xx = axx * bxx + axy * byx;
        xy = axx * bxy + axy * byy;
        xw = axx * bxw + axy * byw + axw;
        yx = ayx * bxx + ayy * byx;
        yy = ayx * bxy + ayy * byy;
        yw = ayx * bxw + ayy * byw + ayw;
    }
}
