/*
 * Holds the nine linear coefficients of a 3D transformation, copied once from a Transformation3D.
 * Its translation column and perspective row are reported as those of the identity, so code that
 * reads the getters sees a purely linear map.
 */
package de.torrino.trafo;

/**
 * Linear 3D part of a transformation (no translation or perspective); a hash key in
 * BlockLinestyleTransformationMapping3D.
 */
public class Matrix3X3 extends AbstractBasicTransformation3D
{
    /**
     * Final and set only in the constructor, so a matrix never changes after creation; the
     * translation and W row of the source are not kept.
     */
    private final double xx;
    private final double xy;
    private final double xz;
    private final double yx;
    private final double yy;
    private final double yz;
    private final double zx;
    private final double zy;
    private final double zz;

    /** Creates a copy of the linear part of <code>t</code>. */
    public Matrix3X3(Transformation3D t) {
        xx = t.getXX();
        xy = t.getXY();
        xz = t.getXZ();
        yx = t.getYX();
        yy = t.getYY();
        yz = t.getYZ();
        zx = t.getZX();
        zy = t.getZY();
        zz = t.getZZ();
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

    /**
     * Always 0, like getYW and getZW, so any translation the source held in its W column is
     * dropped.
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

    public double getYZ() {
        return yz;
    }

    public double getYW() {
        return 0.0;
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
        return 0.0;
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

    /**
     * With the W row fixed at 0 0 0 1, copying from a perspective matrix drops the perspective as
     * well.
     */
    public double getWW() {
        return 1.0;
    }
}
