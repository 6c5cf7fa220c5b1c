/*
 * Implements 4x4 homogeneous-matrix arithmetic purely through the sixteen entry getters getXX to
 * getWW, so a subclass only has to supply storage for the entries. Points are treated as
 * (x,y,z,1), pushed through all four rows and divided by the resulting w. Vectors use only the
 * upper-left 3x3 block, so translation and the fourth row never affect them. Products with another
 * Transformation3D yield a new ImmutableTransformation3D, while products with a Matrix4X4 and the
 * inverse yield a Matrix4X4. No fields are held: every method reads the getters afresh, and
 * equals, hashCode and hasPerspective define identity from the entries alone.
 */
package de.torrino.trafo;

public abstract class AbstractBasicTransformation3D implements Transformation3D {

    /**
     * Any Transformation3D can compare equal, not only subclasses of this class. Entries are
     * compared with ==, so 0.0 equals -0.0, while a NaN entry makes two distinct objects unequal;
     * the identity check above still returns true for the same object.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (! (o instanceof Transformation3D)) return false;
    
        Transformation3D transformation3D = (Transformation3D)o;
    
        if (getXX() != transformation3D.getXX()) return false;
        if (getXY() != transformation3D.getXY()) return false;
        if (getXZ() != transformation3D.getXZ()) return false;
        if (getXW() != transformation3D.getXW()) return false;
        if (getYX() != transformation3D.getYX()) return false;
        if (getYY() != transformation3D.getYY()) return false;
        if (getYZ() != transformation3D.getYZ()) return false;
        if (getYW() != transformation3D.getYW()) return false;
        if (getZX() != transformation3D.getZX()) return false;
        if (getZY() != transformation3D.getZY()) return false;
        if (getZZ() != transformation3D.getZZ()) return false;
        if (getZW() != transformation3D.getZW()) return false;
    
        // When neither side has perspective, both fourth rows are exactly (0,0,0,1) up to the sign
        // of zero, so skipping this comparison gives the same answer. A NaN in that row makes
        // hasPerspective true, which forces the comparison here.
        if (this.hasPerspective() || transformation3D.hasPerspective()) {
            if (getWX() != transformation3D.getWX()) return false;
            if (getWY() != transformation3D.getWY()) return false;
            if (getWZ() != transformation3D.getWZ()) return false;
            if (getWW() != transformation3D.getWW()) return false;
        }
    
        return true;
    }
    
    public int hashCode() {
        // The fourth row is always hashed, even though equals may skip it. This stays consistent
        // because equal transformations without perspective both carry (0,0,0,1) there.
        int result = 0;
        long temp;
    
        // All sixteen entries are combined in row-major order with multiplier 29. Adding 0.0 maps
        // -0.0 to 0.0, matching the == comparison in equals.
        temp = Double.doubleToLongBits(getXX() + 0.0);
        result = 29 * result + (int)(temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getXY() + 0.0);
        result = 29 * result + (int)(temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getXZ() + 0.0);
        result = 29 * result + (int)(temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getXW() + 0.0);
        result = 29 * result + (int)(temp ^ (temp >>> 32));
    
        temp = Double.doubleToLongBits(getYX() + 0.0);
        result = 29 * result + (int)(temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getYY() + 0.0);
        result = 29 * result + (int)(temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getYZ() + 0.0);
        result = 29 * result + (int)(temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getYW() + 0.0);
        result = 29 * result + (int)(temp ^ (temp >>> 32));
    
        temp = Double.doubleToLongBits(getZX() + 0.0);
        result = 29 * result + (int)(temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getZY() + 0.0);
        result = 29 * result + (int)(temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getZZ() + 0.0);
        result = 29 * result + (int)(temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getZW() + 0.0);
        result = 29 * result + (int)(temp ^ (temp >>> 32));
    
        temp = Double.doubleToLongBits(getWX() + 0.0);
        result = 29 * result + (int)(temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getWY() + 0.0);
        result = 29 * result + (int)(temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getWZ() + 0.0);
        result = 29 * result + (int)(temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getWW() + 0.0);
        result = 29 * result + (int)(temp ^ (temp >>> 32));
    
        return result;
    }
    
    /**
     * Multiplies by the 3x3 block only, treating v as a direction. For example, a pure translation
     * by (5,0,0) returns a vector equal to v.
     */
    public Vector3D mult(Vector3D v) {
        return new Vector3D(
                getXX()*v.x + getXY()*v.y + getXZ()*v.z,
                getYX()*v.x + getYY()*v.y + getYZ()*v.z,
                getZX()*v.x + getZY()*v.y + getZZ()*v.z);
    }
    
    /**
     * Treats the 2D vector as having z = 0, so the third column drops out; the result is still
     * three-dimensional.
     */
    public Vector3D mult(Vector2D v) {
        return new Vector3D(
                getXX()*v.x + getXY()*v.y,
                getYX()*v.x + getYY()*v.y,
                getZX()*v.x + getZY()*v.y);
    }
    
    /**
     * Treats p as (x,y,z,1), so the fourth column adds the translation. The fourth row gives w,
     * and the three coordinates are then multiplied by 1/w.
     */
    public Point3D mult(Point3D p) {
        Point3D result = new Point3D(
                getXX()*p.x + getXY()*p.y + getXZ()*p.z + getXW(),
                getYX()*p.x + getYY()*p.y + getYZ()*p.z + getYW(),
                getZX()*p.x + getZY()*p.y + getZZ()*p.z + getZW());
        // For a transformation without perspective this is 0+0+0+1, so w = 1. If w is 0, then 1/w
        // is infinite and the coordinates become infinite, or NaN where a coordinate is 0.
        double w = getWX()*p.x + getWY()*p.y + getWZ()*p.z + getWW();
        result.scale(1/w);
        return result;
    }
    
    /**
     * Same as the Point3D case with z taken as 0, so the third column (XZ, YZ, ZZ, WZ) is never
     * read.
     */
    public Point3D mult(Point2D p) {
        Point3D result = new Point3D(
                getXX()*p.x + getXY()*p.y + getXW(),
                getYX()*p.x + getYY()*p.y + getYW(),
                getZX()*p.x + getZY()*p.y + getZW());
        double w = getWX()*p.x + getWY()*p.y + getWW();
        result.scale(1/w);
        return result;
    }
    
    /**
     * Computes this * trafo: each result entry is a row of this dotted with a column of trafo.
     * Applying the result to a point therefore applies trafo first and this second.
     */
    public Transformation3D mult(Transformation3D trafo) {
        if (trafo != null) {
            // Every entry of this is read once into a local, so each getter is called once rather
            // than once per term.
            double xx1 = this.getXX();
            double yx1 = this.getYX();
            double zx1 = this.getZX();
            double wx1 = this.getWX();
            double xy1 = this.getXY();
            double yy1 = this.getYY();
            double zy1 = this.getZY();
            double wy1 = this.getWY();
            double xz1 = this.getXZ();
            double yz1 = this.getYZ();
            double zz1 = this.getZZ();
            double wz1 = this.getWZ();
            double xw1 = this.getXW();
            double yw1 = this.getYW();
            double zw1 = this.getZW();
            double ww1 = this.getWW();
            // When trafo has no perspective, its fourth row is (0,0,0,1). The wx2, wy2 and wz2
            // terms are then zero and ww2 is 1, which is what the shorter branch below hard-codes.
            // For example, the XW entry becomes xx1*xw2 + xy1*yw2 + xz1*zw2 + xw1.
            if (trafo.hasPerspective()) {
                double xx2 = trafo.getXX();
                double yx2 = trafo.getYX();
                double zx2 = trafo.getZX();
                double wx2 = trafo.getWX();
                double xy2 = trafo.getXY();
                double yy2 = trafo.getYY();
                double zy2 = trafo.getZY();
                double wy2 = trafo.getWY();
                double xz2 = trafo.getXZ();
                double yz2 = trafo.getYZ();
                double zz2 = trafo.getZZ();
                double wz2 = trafo.getWZ();
                double xw2 = trafo.getXW();
                double yw2 = trafo.getYW();
                double zw2 = trafo.getZW();
                double ww2 = trafo.getWW();
                return new ImmutableTransformation3D(
                        xx1*xx2 + xy1*yx2 + xz1*zx2 + xw1*wx2,
                        xx1*xy2 + xy1*yy2 + xz1*zy2 + xw1*wy2,
                        xx1*xz2 + xy1*yz2 + xz1*zz2 + xw1*wz2,
                        xx1*xw2 + xy1*yw2 + xz1*zw2 + xw1*ww2,
                        yx1*xx2 + yy1*yx2 + yz1*zx2 + yw1*wx2,
                        yx1*xy2 + yy1*yy2 + yz1*zy2 + yw1*wy2,
                        yx1*xz2 + yy1*yz2 + yz1*zz2 + yw1*wz2,
                        yx1*xw2 + yy1*yw2 + yz1*zw2 + yw1*ww2,
                        zx1*xx2 + zy1*yx2 + zz1*zx2 + zw1*wx2,
                        zx1*xy2 + zy1*yy2 + zz1*zy2 + zw1*wy2,
                        zx1*xz2 + zy1*yz2 + zz1*zz2 + zw1*wz2,
                        zx1*xw2 + zy1*yw2 + zz1*zw2 + zw1*ww2,
                        wx1*xx2 + wy1*yx2 + wz1*zx2 + ww1*wx2,
                        wx1*xy2 + wy1*yy2 + wz1*zy2 + ww1*wy2,
                        wx1*xz2 + wy1*yz2 + wz1*zz2 + ww1*wz2,
                        wx1*xw2 + wy1*yw2 + wz1*zw2 + ww1*ww2);
            }
            else {
                double xx2 = trafo.getXX();
                double yx2 = trafo.getYX();
                double zx2 = trafo.getZX();
                double xy2 = trafo.getXY();
                double yy2 = trafo.getYY();
                double zy2 = trafo.getZY();
                double xz2 = trafo.getXZ();
                double yz2 = trafo.getYZ();
                double zz2 = trafo.getZZ();
                double xw2 = trafo.getXW();
                double yw2 = trafo.getYW();
                double zw2 = trafo.getZW();
                return new ImmutableTransformation3D(
                        xx1*xx2 + xy1*yx2 + xz1*zx2,
                        xx1*xy2 + xy1*yy2 + xz1*zy2,
                        xx1*xz2 + xy1*yz2 + xz1*zz2,
                        xx1*xw2 + xy1*yw2 + xz1*zw2 + xw1,
                        yx1*xx2 + yy1*yx2 + yz1*zx2,
                        yx1*xy2 + yy1*yy2 + yz1*zy2,
                        yx1*xz2 + yy1*yz2 + yz1*zz2,
                        yx1*xw2 + yy1*yw2 + yz1*zw2 + yw1,
                        zx1*xx2 + zy1*yx2 + zz1*zx2,
                        zx1*xy2 + zy1*yy2 + zz1*zy2,
                        zx1*xz2 + zy1*yz2 + zz1*zz2,
                        zx1*xw2 + zy1*yw2 + zz1*zw2 + zw1,
                        wx1*xx2 + wy1*yx2 + wz1*zx2,
                        wx1*xy2 + wy1*yy2 + wz1*zy2,
                        wx1*xz2 + wy1*yz2 + wz1*zz2,
                        wx1*xw2 + wy1*yw2 + wz1*zw2 + ww1);
            }
        }
        else {
            // A null argument is treated like the identity and yields a copy of this.
            return new ImmutableTransformation3D(this);
        }
    }
    
    /**
     * Transforms a copy, so h itself is left unchanged.
     */
    public HomogeneousCoordinate3D mult(HomogeneousCoordinate3D h) {
        HomogeneousCoordinate3D result = new HomogeneousCoordinate3D(h);
        transform(result);
        return result;
    }
    
    /**
     * Applies the full matrix to (x,y,z,w) without dividing by w, so the result stays homogeneous.
     * All four results go into locals before any write, because each row reads all four old
     * components.
     */
    public void transform(HomogeneousCoordinate3D h) {
        double x = getXX()*h.x + getXY()*h.y + getXZ()*h.z + getXW()*h.w;
        double y = getYX()*h.x + getYY()*h.y + getYZ()*h.z + getYW()*h.w;
        double z = getZX()*h.x + getZY()*h.y + getZZ()*h.z + getZW()*h.w;
        double w = getWX()*h.x + getWY()*h.y + getWZ()*h.z + getWW()*h.w;
        h.x = x; h.y = y; h.z = z; h.w = w;
    }

    /**
     * Same product as the Transformation3D overload, but it always uses all sixteen terms and
     * returns a Matrix4X4. A null argument yields a copy of this.
     */
    public Matrix4X4 mult(Matrix4X4 trafo) {
        if (trafo != null) {
            double xx1 = this.getXX();
            double yx1 = this.getYX();
            double zx1 = this.getZX();
            double wx1 = this.getWX();
            double xy1 = this.getXY();
            double yy1 = this.getYY();
            double zy1 = this.getZY();
            double wy1 = this.getWY();
            double xz1 = this.getXZ();
            double yz1 = this.getYZ();
            double zz1 = this.getZZ();
            double wz1 = this.getWZ();
            double xw1 = this.getXW();
            double yw1 = this.getYW();
            double zw1 = this.getZW();
            double ww1 = this.getWW();
            double xx2 = trafo.getXX();
            double yx2 = trafo.getYX();
            double zx2 = trafo.getZX();
            double wx2 = trafo.getWX();
            double xy2 = trafo.getXY();
            double yy2 = trafo.getYY();
            double zy2 = trafo.getZY();
            double wy2 = trafo.getWY();
            double xz2 = trafo.getXZ();
            double yz2 = trafo.getYZ();
            double zz2 = trafo.getZZ();
            double wz2 = trafo.getWZ();
            double xw2 = trafo.getXW();
            double yw2 = trafo.getYW();
            double zw2 = trafo.getZW();
            double ww2 = trafo.getWW();
            return new Matrix4X4(
                    xx1*xx2 + xy1*yx2 + xz1*zx2 + xw1*wx2,
                    xx1*xy2 + xy1*yy2 + xz1*zy2 + xw1*wy2,
                    xx1*xz2 + xy1*yz2 + xz1*zz2 + xw1*wz2,
                    xx1*xw2 + xy1*yw2 + xz1*zw2 + xw1*ww2,
                    yx1*xx2 + yy1*yx2 + yz1*zx2 + yw1*wx2,
                    yx1*xy2 + yy1*yy2 + yz1*zy2 + yw1*wy2,
                    yx1*xz2 + yy1*yz2 + yz1*zz2 + yw1*wz2,
                    yx1*xw2 + yy1*yw2 + yz1*zw2 + yw1*ww2,
                    zx1*xx2 + zy1*yx2 + zz1*zx2 + zw1*wx2,
                    zx1*xy2 + zy1*yy2 + zz1*zy2 + zw1*wy2,
                    zx1*xz2 + zy1*yz2 + zz1*zz2 + zw1*wz2,
                    zx1*xw2 + zy1*yw2 + zz1*zw2 + zw1*ww2,
                    wx1*xx2 + wy1*yx2 + wz1*zx2 + ww1*wx2,
                    wx1*xy2 + wy1*yy2 + wz1*zy2 + ww1*wy2,
                    wx1*xz2 + wy1*yz2 + wz1*zz2 + ww1*wz2,
                    wx1*xw2 + wy1*yw2 + wz1*zw2 + ww1*ww2);
        }
        else {
            return new Matrix4X4(this);
        }
    }
    
    /**
     * Transforms the first size points into screen-style arrays, walking indices from size-1 down
     * to 0. A size of zero or less does nothing, and every array needs at least size entries.
     */
    public void transform(Point3D[] points, int[] x, int[] y, double[] z, int size) {
        // A single scratch point is reused for every element, so the points in the array are not
        // modified.
        Point3D temp = new Point3D();
        while (--size >= 0) {
            temp.setFrom(points[size]);
            transform(temp);
            // The cast truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2, while z keeps
            // full precision.
            x[size] = (int)temp.x;
            y[size] = (int)temp.y;
            z[size] = temp.z;
        }
    }
    
    /**
     * Returns the entries in row-major order, so index 4*row+col holds an entry. For example,
     * index 3 is XW and index 12 is WX.
     */
    public double[] getComponents() {
        return new double[]{getXX(), getXY(), getXZ(), getXW(),
                getYX(), getYY(), getYZ(), getYW(),
                getZX(), getZY(), getZZ(), getZW(),
                getWX(), getWY(), getWZ(), getWW()};
    }
    
    /**
     * Works in place on the 3x3 block only. The locals keep the old x and y available while z is
     * still being computed.
     */
    public void transform(Vector3D v) {
        double x = getXX()*v.x + getXY()*v.y + getXZ()*v.z;
        double y = getYX()*v.x + getYY()*v.y + getYZ()*v.z;
        double z = getZX()*v.x + getZY()*v.y + getZZ()*v.z;
        v.x = x; v.y = y; v.z = z;
    }
    
    /**
     * Works in place and divides by the homogeneous w, like mult(Point3D). A w of 0 yields
     * infinite or NaN coordinates.
     */
    public void transform(Point3D p) {
        double x = getXX()*p.x + getXY()*p.y + getXZ()*p.z + getXW();
        double y = getYX()*p.x + getYY()*p.y + getYZ()*p.z + getYW();
        double z = getZX()*p.x + getZY()*p.y + getZZ()*p.z + getZW();
        double w = getWX()*p.x + getWY()*p.y + getWZ()*p.z + getWW();
        p.x = x / w; p.y = y / w; p.z = z / w;
    }
    
    /**
     * Uses cofactor expansion along the first row, and each bracketed term is a 3x3 minor expanded
     * along its own first row. For the identity this reduces to 1*(1*(1*1-0*0)-0+0) = 1.
     */
    public double getDeterminant() {
        double trafo_11 = getXX(), trafo_12 = getXY(), trafo_13 = getXZ(), trafo_14 = getXW();
        double trafo_21 = getYX(), trafo_22 = getYY(), trafo_23 = getYZ(), trafo_24 = getYW();
        double trafo_31 = getZX(), trafo_32 = getZY(), trafo_33 = getZZ(), trafo_34 = getZW();
        double trafo_41 = getWX(), trafo_42 = getWY(), trafo_43 = getWZ(), trafo_44 = getWW();
        return trafo_11*(trafo_22*(trafo_33*trafo_44 - trafo_34*trafo_43) - trafo_23*(trafo_32*trafo_44 - trafo_34*trafo_42) + trafo_24*(trafo_32*trafo_43 - trafo_33*trafo_42))
        - trafo_12*(trafo_21*(trafo_33*trafo_44 - trafo_34*trafo_43) - trafo_23*(trafo_31*trafo_44 - trafo_34*trafo_41) + trafo_24*(trafo_31*trafo_43 - trafo_33*trafo_41))
        + trafo_13*(trafo_21*(trafo_32*trafo_44 - trafo_34*trafo_42) - trafo_22*(trafo_31*trafo_44 - trafo_34*trafo_41) + trafo_24*(trafo_31*trafo_42 - trafo_32*trafo_41))
        - trafo_14*(trafo_21*(trafo_32*trafo_43 - trafo_33*trafo_42) - trafo_22*(trafo_31*trafo_43 - trafo_33*trafo_41) + trafo_23*(trafo_31*trafo_42 - trafo_32*trafo_41));
    }
    
    /**
     * Returns true whenever the fourth row differs from (0,0,0,1). Because != is true for NaN, a
     * NaN in that row also counts as perspective.
     */
    public boolean hasPerspective() {
        return getWZ() != 0.0 || getWX() != 0.0 || getWY() != 0.0 || getWW() != 1.0;
    }
    
    /**
     * Computes the inverse as the adjugate divided by the determinant, with the determinant
     * recomputed inline by the same expansion as getDeterminant. Each entry (i,j) of the result is
     * the cofactor of entry (j,i) of this, which is why the XY entry uses the minor that removes
     * row 2 and column 1.
     */
    public Transformation3D getInverse() {
        double trafo_11 = getXX(), trafo_12 = getXY(), trafo_13 = getXZ(), trafo_14 = getXW();
        double trafo_21 = getYX(), trafo_22 = getYY(), trafo_23 = getYZ(), trafo_24 = getYW();
        double trafo_31 = getZX(), trafo_32 = getZY(), trafo_33 = getZZ(), trafo_34 = getZW();
        double trafo_41 = getWX(), trafo_42 = getWY(), trafo_43 = getWZ(), trafo_44 = getWW();
        double det = trafo_11*(trafo_22*(trafo_33*trafo_44 - trafo_34*trafo_43) - trafo_23*(trafo_32*trafo_44 - trafo_34*trafo_42) + trafo_24*(trafo_32*trafo_43 - trafo_33*trafo_42))
        - trafo_12*(trafo_21*(trafo_33*trafo_44 - trafo_34*trafo_43) - trafo_23*(trafo_31*trafo_44 - trafo_34*trafo_41) + trafo_24*(trafo_31*trafo_43 - trafo_33*trafo_41))
        + trafo_13*(trafo_21*(trafo_32*trafo_44 - trafo_34*trafo_42) - trafo_22*(trafo_31*trafo_44 - trafo_34*trafo_41) + trafo_24*(trafo_31*trafo_42 - trafo_32*trafo_41))
        - trafo_14*(trafo_21*(trafo_32*trafo_43 - trafo_33*trafo_42) - trafo_22*(trafo_31*trafo_43 - trafo_33*trafo_41) + trafo_23*(trafo_31*trafo_42 - trafo_32*trafo_41));
        // Only an exactly zero determinant yields null; a nearly singular matrix still returns,
        // possibly with very large entries. Worked example for a translation by 5 along x: det is
        // 1, and the XW entry below evaluates to -(0 - 0 + 5*(1*1 - 0*0))/1 = -5.
        if (det == 0) return null;
        return new Matrix4X4(
                // XX, XY, XZ, XW
                (trafo_22*(trafo_33*trafo_44 - trafo_34*trafo_43) - trafo_23*(trafo_32*trafo_44 - trafo_34*trafo_42) + trafo_24*(trafo_32*trafo_43 - trafo_33*trafo_42))/det,
                -(trafo_12*(trafo_33*trafo_44 - trafo_34*trafo_43) - trafo_13*(trafo_32*trafo_44 - trafo_34*trafo_42) + trafo_14*(trafo_32*trafo_43 - trafo_33*trafo_42))/det,
                (trafo_12*(trafo_23*trafo_44 - trafo_24*trafo_43) - trafo_13*(trafo_22*trafo_44 - trafo_24*trafo_42) + trafo_14*(trafo_22*trafo_43 - trafo_23*trafo_42))/det,
                -(trafo_12*(trafo_23*trafo_34 - trafo_24*trafo_33) - trafo_13*(trafo_22*trafo_34 - trafo_24*trafo_32) + trafo_14*(trafo_22*trafo_33 - trafo_23*trafo_32))/det,
                // YX, YY, YZ, YW
                -(trafo_21*(trafo_33*trafo_44 - trafo_34*trafo_43) - trafo_23*(trafo_31*trafo_44 - trafo_34*trafo_41) + trafo_24*(trafo_31*trafo_43 - trafo_33*trafo_41))/det,
                (trafo_11*(trafo_33*trafo_44 - trafo_34*trafo_43) - trafo_13*(trafo_31*trafo_44 - trafo_34*trafo_41) + trafo_14*(trafo_31*trafo_43 - trafo_33*trafo_41))/det,
                -(trafo_11*(trafo_23*trafo_44 - trafo_24*trafo_43) - trafo_13*(trafo_21*trafo_44 - trafo_24*trafo_41) + trafo_14*(trafo_21*trafo_43 - trafo_23*trafo_41))/det,
                (trafo_11*(trafo_23*trafo_34 - trafo_24*trafo_33) - trafo_13*(trafo_21*trafo_34 - trafo_24*trafo_31) + trafo_14*(trafo_21*trafo_33 - trafo_23*trafo_31))/det,
                // ZX, ZY, ZZ, ZW
                (trafo_21*(trafo_32*trafo_44 - trafo_34*trafo_42) - trafo_22*(trafo_31*trafo_44 - trafo_34*trafo_41) + trafo_24*(trafo_31*trafo_42 - trafo_32*trafo_41))/det,
                -(trafo_11*(trafo_32*trafo_44 - trafo_34*trafo_42) - trafo_12*(trafo_31*trafo_44 - trafo_34*trafo_41) + trafo_14*(trafo_31*trafo_42 - trafo_32*trafo_41))/det,
                (trafo_11*(trafo_22*trafo_44 - trafo_24*trafo_42) - trafo_12*(trafo_21*trafo_44 - trafo_24*trafo_41) + trafo_14*(trafo_21*trafo_42 - trafo_22*trafo_41))/det,
                -(trafo_11*(trafo_22*trafo_34 - trafo_24*trafo_32) - trafo_12*(trafo_21*trafo_34 - trafo_24*trafo_31) + trafo_14*(trafo_21*trafo_32 - trafo_22*trafo_31))/det,
                // WX, WY, WZ, WW
                -(trafo_21*(trafo_32*trafo_43 - trafo_33*trafo_42) - trafo_22*(trafo_31*trafo_43 - trafo_33*trafo_41) + trafo_23*(trafo_31*trafo_42 - trafo_32*trafo_41))/det,
                (trafo_11*(trafo_32*trafo_43 - trafo_33*trafo_42) - trafo_12*(trafo_31*trafo_43 - trafo_33*trafo_41) + trafo_13*(trafo_31*trafo_42 - trafo_32*trafo_41))/det,
                -(trafo_11*(trafo_22*trafo_43 - trafo_23*trafo_42) - trafo_12*(trafo_21*trafo_43 - trafo_23*trafo_41) + trafo_13*(trafo_21*trafo_42 - trafo_22*trafo_41))/det,
                (trafo_11*(trafo_22*trafo_33 - trafo_23*trafo_32) - trafo_12*(trafo_21*trafo_33 - trafo_23*trafo_31) + trafo_13*(trafo_21*trafo_32 - trafo_22*trafo_31))/det);
    }
}
