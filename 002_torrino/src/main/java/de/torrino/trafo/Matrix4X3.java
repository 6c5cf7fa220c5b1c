package de.torrino.trafo;

/**
 * 3D affine matrix (last row 0 0 0 1); arbitrary-axis (OCS) and block-insert transformations.
 */
public class Matrix4X3 extends AbstractBasicTransformation3D
{
    /**
     * Only the first three rows are stored, and the getters return (0 0 0 1) for the fourth, so
     * this never has a perspective.
     */
    private double xx;
    private double xy;
    private double xz;
    private double xw;
    private double yx;
    private double yy;
    private double yz;
    private double yw;
    private double zx;
    private double zy;
    private double zz;
    private double zw;

    /** Creates the matrix from the coefficients of its first three rows, row by row. */
    public Matrix4X3(double xx, double xy, double xz, double xw,
                     double yx, double yy, double yz, double yw,
                     double zx, double zy, double zz, double zw) {
        this.xx = xx;
        this.xy = xy;
        this.xz = xz;
        this.xw = xw;
        this.yx = yx;
        this.yy = yy;
        this.yz = yz;
        this.yw = yw;
        this.zx = zx;
        this.zy = zy;
        this.zz = zz;
        this.zw = zw;
    }

    /**
     * Creates the 3D form of a 2D transformation: <i>x</i>&nbsp;and <i>y</i>&nbsp;are mapped
     * as by <code>t</code>, <i>z</i>&nbsp;stays unchanged.
     */
    public Matrix4X3(Transformation2D t) {
        // The 2D translation goes into the w column, and the z row is the unit row, so z passes
        // unchanged.
        this(t.getXX(), t.getXY(), 0.0, t.getXW(),
             t.getYX(), t.getYY(), 0.0, t.getYW(),
             0.0, 0.0, 1.0, 0.0);
    }

    /** Creates a pure translation by (dx, dy, dz). */
    public static Matrix4X3 createTranslation(double dx, double dy, double dz) {
        // Applied to the point (0, 0, 0) this gives (dx, dy, dz), while a vector with w = 0 is not
        // moved.
        return new Matrix4X3(1.0, 0.0, 0.0, dx,
                             0.0, 1.0, 0.0, dy,
                             0.0, 0.0, 1.0, dz);
    }

    public double getXX() {
        return xx;
    }

    public double getXY() {
        return xy;
    }

    public double getXZ() {
        return xz;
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

    public double getYZ() {
        return yz;
    }

    public double getYW() {
        return yw;
    }

    public double getZX() {
        return zx;
    }

    public double getZY() {
        return zy;
    }

    public double getZZ() {
        return zz;
    }

    public double getZW() {
        return zw;
    }

    public double getWX() {
        return 0.0;
    }

    public double getWY() {
        return 0.0;
    }

    public double getWZ() {
        return 0.0;
    }

    public double getWW() {
        return 1.0;
    }
}
