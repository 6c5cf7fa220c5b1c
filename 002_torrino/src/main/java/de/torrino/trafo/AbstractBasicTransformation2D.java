package de.torrino.trafo;

import java.awt.geom.AffineTransform;

/**
 * Abstract basic implementation of Transformation2D.
 */
public abstract class AbstractBasicTransformation2D implements Transformation2D {

  //-----------------------------------------------------------------------------------------------
  // Object overrides
  //-----------------------------------------------------------------------------------------------

  /**
   * Compares another object (<tt>obj</tt>) to this object.
   * Returns <tt>true</tt> if the other object is a <code>Transformation2D</code>
   * and all 2D coefficients are equal.
   *
   * @param obj the object to compare
   * @return the equality status
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof Transformation2D)) return false;

    Transformation2D other = (Transformation2D)obj;

    if (getXX() != other.getXX()) return false;
    if (getXY() != other.getXY()) return false;
    if (getXW() != other.getXW()) return false;
    if (getYX() != other.getYX()) return false;
    if (getYY() != other.getYY()) return false;
    if (getYW() != other.getYW()) return false;

    return true;
  }

  /**
   * Computes a hash code
   *
   * @return hash code
   */
  @Override
  public int hashCode() {
    // Hashes the same six 2D coefficients that equals compares, so equal transformations get equal
    // hash codes. Adding 0.0 maps -0.0 to 0.0, matching the == comparison in equals.
    long bits = Double.doubleToLongBits(getXX() + 0.0);
    int result = (int)(bits ^ (bits >>> 32));
    bits = Double.doubleToLongBits(getXY() + 0.0);
    result = 29 * result + (int)(bits ^ (bits >>> 32));
    bits = Double.doubleToLongBits(getXW() + 0.0);
    result = 29 * result + (int)(bits ^ (bits >>> 32));
    bits = Double.doubleToLongBits(getYX() + 0.0);
    result = 29 * result + (int)(bits ^ (bits >>> 32));
    bits = Double.doubleToLongBits(getYY() + 0.0);
    result = 29 * result + (int)(bits ^ (bits >>> 32));
    bits = Double.doubleToLongBits(getYW() + 0.0);
    result = 29 * result + (int)(bits ^ (bits >>> 32));
    return result;
  }

  //-----------------------------------------------------------------------------------------------
  // Vector2D
  //-----------------------------------------------------------------------------------------------

  /**
   * Performs a transformation on given <code>Vector2D</code>.
   * This ignores the known translation coefficients, because
   * this is a vector.
   *
   * @param vector the given vector
   * @return the transformed vector
   */
  public Vector2D mult(Vector2D vector) {
    return new Vector2D(
        getXX() * vector.x + getXY() * vector.y,
        getYX() * vector.x + getYY() * vector.y
    );
  }

  public void transform(Vector2D vector) {
    // Both results are computed before either field is written, because the y result still needs
    // the old x.
    double dx = getXX() * vector.x + getXY() * vector.y;
    double dy = getYX() * vector.x + getYY() * vector.y;
    vector.x = dx;
    vector.y = dy;
  }

  //-----------------------------------------------------------------------------------------------
  // Point2D
  //-----------------------------------------------------------------------------------------------

  /**
   * Performs a transformation on given <code>Point2D</code>.
   *
   * @param point the given point
   * @return the transformed point
   */
  public Point2D mult(Point2D point) {
    return new Point2D(
        getXX() * point.x + getXY() * point.y + getXW(),
        getYX() * point.x + getYY() * point.y + getYW()
    );
  }

  public void transform(Point2D point) {
    // Temporaries are needed here because point.x is read again after the first result is known.
    double dx = (getXX() * point.x + getXY() * point.y + getXW());
    double dy = (getYX() * point.x + getYY() * point.y + getYW());
    point.x = dx;
    point.y = dy;
  }

  //-----------------------------------------------------------------------------------------------
  // HomogeneousCoordinate2D
  //-----------------------------------------------------------------------------------------------

  /**
   * Performs a transformation on given <code>HomogeneousCoordinate2D</code>.
   * The <code>w</code> coordinate will not be changed.
   *
   * @param vector the given vector
   * @return the transformed point
   */
  public HomogeneousCoordinate2D mult(HomogeneousCoordinate2D vector) {
    HomogeneousCoordinate2D result = new HomogeneousCoordinate2D(vector);
    transform(result);
    return result;
  }

  /**
   * {@inheritDoc}
   * The <code>w</code> coordinate will not be changed.
   */
  public void transform(HomogeneousCoordinate2D vector) {
    // Translation is scaled by w, so w = 0 acts like a vector and w = 1 like a point.
    double dx = (getXX() * vector.x + getXY() * vector.y + getXW() * vector.w);
    double dy = (getYX() * vector.x + getYY() * vector.y + getYW() * vector.w);
    vector.x = dx;
    vector.y = dy;
  }

  //-----------------------------------------------------------------------------------------------
  // Matrix3X2
  //-----------------------------------------------------------------------------------------------

  /**
   * Right-multiplies this transformation with the given matrix.
   *
   * @param matrix the matrix, <code>null</code> is handled like the identity
   * @return the resulting matrix
   */
  public Matrix3X2 mult(Matrix3X2 matrix) {
    if (matrix != null) {
      // Store attributes from 'this' transformation
      double ixx = getXX();
      double iyx = getYX();
      double ixy = getXY();
      double iyy = getYY();
      double ixw = getXW();
      double iyw = getYW();

      // Copy attributes from matrix
      double mxx = matrix.getXX();
      double myx = matrix.getYX();
      double mxy = matrix.getXY();
      double myy = matrix.getYY();
      double mxw = matrix.getXW();
      double myw = matrix.getYW();
      // The result is this * matrix, so applied to a point it runs matrix first and then this.
      // Translation becomes this's linear part applied to matrix's translation, plus this's own.
      return new Matrix3X2(
          ixx * mxx + ixy * myx,
          ixx * mxy + ixy * myy,
          ixx * mxw + ixy * myw + ixw,

          iyx * mxx + iyy * myx,
          iyx * mxy + iyy * myy,
          iyx * mxw + iyy * myw + iyw
      );
    }
    else {
      return new Matrix3X2(this);
    }
  }

  //-----------------------------------------------------------------------------------------------
  // Transformation2D
  //-----------------------------------------------------------------------------------------------

  public Transformation2D mult(Transformation2D trafo) {
    if (trafo != null) {
      // Store attributes from 'this' transformation
      double ixx = getXX();
      double iyx = getYX();
      double ixy = getXY();
      double iyy = getYY();
      double ixw = getXW();
      double iyw = getYW();

      // With no translation in trafo, mxw and myw are both zero, so the translation terms reduce
      // to this's own ixw and iyw.
      if (trafo.hasTranslation()) {
        // Copy attributes from transformation <code>trafo</code>
        double mxx = trafo.getXX();
        double myx = trafo.getYX();
        double mxy = trafo.getXY();
        double myy = trafo.getYY();
        double mxw = trafo.getXW();
        double myw = trafo.getYW();
        // Compute new matrix as result of "this" right mult "trafo"
        return new ImmutableTransformation2D(
            ixx * mxx + ixy * myx,
            ixx * mxy + ixy * myy,
            ixx * mxw + ixy * myw + ixw,

            iyx * mxx + iyy * myx,
            iyx * mxy + iyy * myy,
            iyx * mxw + iyy * myw + iyw
        );
      }
      else {
        double mxx = trafo.getXX();
        double myx = trafo.getYX();
        double mxy = trafo.getXY();
        double myy = trafo.getYY();
        return new ImmutableTransformation2D(
            ixx * mxx + ixy * myx, ixx * mxy + ixy * myy, ixw,
            iyx * mxx + iyy * myx, iyx * mxy + iyy * myy, iyw
            );
      }
    }
    else {
      // A null trafo counts as identity, so the result is an immutable copy of this.
      return new ImmutableTransformation2D(this);
    }
  }

  public double getDeterminant() {
    // Determinant of the 2x2 linear part only; translation does not affect it.
    return (getXX()*getYY()) - (getXY()*getYX());
  }

  public Transformation2D getInverse() {
    // Store attributes
    double ixx = getXX();
    double iyx = getYX();
    double ixy = getXY();
    double iyy = getYY();
    double ixw = getXW();
    double iyw = getYW();

    double det = ixx * iyy - ixy * iyx;
    // Only an exactly zero determinant yields null. A nearly singular matrix still inverts, to
    // very large coefficients.
    if (det == 0.0) {
      return null;
    }
    else {
      // Example: xx = 2, yy = 1, xw = 4 gives det 2, inverse xx 0.5 and xw (0 - 4) / 2 = -2, so x'
      // = 0.5 * x - 2 undoes x' = 2 * x + 4.
      return new Matrix3X2(
          iyy / det, -ixy / det, (ixy*iyw - ixw*iyy) / det,
          -iyx / det, ixx / det, -(ixx*iyw - ixw*iyx) / det
          );

    }
  }

  public boolean hasTranslation() {
    // Exact comparison: any nonzero offset, however tiny, counts as translation.
    return (getXW() != 0) || (getYW() != 0);
  }

  //-----------------------------------------------------------------------------------------------
  // Point2D[] --> int[][]
  //-----------------------------------------------------------------------------------------------

  /**
   * Performs a full transformation (translation included) on all given 2D points
   * and stores the truncated results into the given arrays of <code>int</code>.
   * <p>The same restrictions like for {@link #transform (Point2D)} applies.
   * Default implementation: each point will be transformed separately.
   *
   * @param points     the given 2D points
   * @param xResults   the target <code>int</code> array for x coordinate values
   * @param yResults   the target <code>int</code> array for y coordinate values
   * @param count      number of points to be transformed from 0 to <code>count - 1</code>
   * @see #transform (Point2D)
   */
  public void transform (Point2D[] points, int[] xResults, int[] yResults, int count) {
    // A reused temporary keeps the input points unchanged and avoids one allocation per point.
    Point2D temp = new Point2D();
    int i = count;
    // Runs from count - 1 down to 0; a count of zero or less writes nothing. Both result arrays
    // need at least count entries.
    while (--i >= 0) {
      temp.setFrom(points[i]);
      transform(temp);
      // The int cast truncates toward zero: 2.7 becomes 2 and -2.7 becomes -2.
      xResults[i] = (int)temp.x;
      yResults[i] = (int)temp.y;
    }
  }

  //-----------------------------------------------------------------------------------------------
  // AffineTransform converter
  //-----------------------------------------------------------------------------------------------

  /**
   * Returns this transformation as a <code>java.awt.geom.AffineTransform</code>.
   *
   * @return an equivalent <code>AffineTransform</code>
   */
  public AffineTransform toAffineTransform() {
    // AffineTransform takes m00, m10, m01, m11, m02, m12, so YX comes before XY.
    return new AffineTransform(getXX(), getYX(), getXY(), getYY(), getXW(), getYW());
  }
}
