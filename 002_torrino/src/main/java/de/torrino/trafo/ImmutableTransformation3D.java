/*
 * Holds sixteen matrix coefficients in final fields and never changes them after construction. It
 * is filled either from explicit values or by copying any Transformation3D through its getters,
 * and each getter hands its field back as stored.
 */
package de.torrino.trafo;

/**
 * Immutable 4x4 transformation; the result type of {@link Transformation3D#mult(Transformation3D)}
 * and the type of {@link Transformation3D#IDENTITY}.
 */
public class ImmutableTransformation3D extends AbstractBasicTransformation3D
{
    /**
     * The first letter of each name is the row, the second the column; as in Matrix3X2, where
     * translateLeft adds to xw, the w column holds the translation part.
     */
    private final double xx;
    private final double xy;
    private final double xz;
    private final double xw;
    private final double yx;
    private final double yy;
    private final double yz;
    private final double yw;
    private final double zx;
    private final double zy;
    private final double zz;
    private final double zw;
    private final double wx;
    private final double wy;
    private final double wz;
    private final double ww;

    /** Creates the transformation from its coefficients, row by row. */
    public ImmutableTransformation3D(double xx, double xy, double xz, double xw,
                                     double yx, double yy, double yz, double yw,
                                     double zx, double zy, double zz, double zw,
                                     double wx, double wy, double wz, double ww) {
        // Arguments are taken row by row, so the identity is 1,0,0,0, 0,1,0,0, 0,0,1,0, 0,0,0,1.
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
    public ImmutableTransformation3D(Transformation3D t) {
        // Each getter is read once into a primitive field, so later changes to a mutable t do not
        // reach this copy.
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

    /**
     * No getter computes anything, so the sixteen values stay as given and one instance can be
     * shared by many callers.
     */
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
