/*
 * Stores all sixteen coefficients of a 3D projective transformation and returns each one unchanged
 * from its getter. The coefficients are either given row by row or copied from any
 * Transformation3D. Unlike Matrix3X3 and Matrix4X3, it keeps the W row, so a perspective in the
 * source survives the copy.
 */
package de.torrino.trafo;

/**
 * Full 4x4 matrix including the perspective row.
 */
public class Matrix4X4 extends AbstractBasicTransformation3D
{
    /**
     * The first letter names the row and the second the column, as the constructor's row-by-row
     * parameter order shows; W is the homogeneous row and column.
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
    /**
     * The W row: 0 0 0 1 for an affine map, such as those Matrix3X3 and Matrix4X3 report, and
     * anything else for a perspective.
     */
    private double wx;
    private double wy;
    private double wz;
    private double ww;

    /** Creates the matrix from its coefficients, row by row. */
    public Matrix4X4(double xx, double xy, double xz, double xw,
                     double yx, double yy, double yz, double yw,
                     double zx, double zy, double zz, double zw,
                     double wx, double wy, double wz, double ww) {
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
        this.wx = wx;
        this.wy = wy;
        this.wz = wz;
        this.ww = ww;
    }

    /** Creates a copy of <code>t</code>. */
    public Matrix4X4(Transformation3D t) {
        // Each getter is read once and its double is stored, so later changes to t are not seen
        // here; copying a Matrix3X3 gives xw, yw, zw, wx, wy and wz of 0 and ww of 1.
        xx = t.getXX();
        xy = t.getXY();
        xz = t.getXZ();
        xw = t.getXW();
        yx = t.getYX();
        yy = t.getYY();
        yz = t.getYZ();
        yw = t.getYW();
        zx = t.getZX();
        zy = t.getZY();
        zz = t.getZZ();
        zw = t.getZW();
        wx = t.getWX();
        wy = t.getWY();
        wz = t.getWZ();
        ww = t.getWW();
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
        return wx;
    }

    public double getWY() {
        return wy;
    }

    public double getWZ() {
        return wz;
    }

    public double getWW() {
        return ww;
    }
}
