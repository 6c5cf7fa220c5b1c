/*
 * Declares a 3D transformation as sixteen coefficient getters, rows X, Y and Z followed by the
 * homogeneous W row. It adds products and transforms of points, vectors and matrices, and an
 * identity constant built from its sixteen coefficients in row order.
 */
package de.torrino.trafo;

/**
 * 3D projective transformation, a 4x4 matrix XX..WW; AbstractBasicTransformation3D implements
 * all of it on top of the coefficient getters.
 */
public interface Transformation3D
{
    /** The identity. */
    Transformation3D IDENTITY = new ImmutableTransformation3D(1, 0, 0, 0, 0, 1, 0, 0,
                                                              0, 0, 1, 0, 0, 0, 0, 1);

    double getXX();

    double getXY();

    double getXZ();

    double getXW();

    double getYX();

    double getYY();

    double getYZ();

    double getYW();

    double getZX();

    double getZY();

    double getZZ();

    double getZW();

    /**
     * The W row; for an affine transformation it is 0 0 0 1.
     */
    double getWX();

    double getWY();

    double getWZ();

    double getWW();

    Vector3D mult(Vector3D v);

    Vector3D mult(Vector2D v);

    Point3D mult(Point3D p);

    Point3D mult(Point2D p);

    Transformation3D mult(Transformation3D t);

    HomogeneousCoordinate3D mult(HomogeneousCoordinate3D h);

    Matrix4X4 mult(Matrix4X4 m);

    /**
     * The transform methods return nothing, so their effect can only reach the caller through the
     * argument they are given.
     */
    void transform(HomogeneousCoordinate3D h);

    void transform(Vector3D v);

    void transform(Point3D p);

    void transform(Point3D[] points, int[] x, int[] y, double[] z, int size);

    double[] getComponents();

    double getDeterminant();

    boolean hasPerspective();

    Transformation3D getInverse();
}
