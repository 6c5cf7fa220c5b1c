package de.torrino.trafo;

import java.awt.geom.AffineTransform;

/**
 * 2D affine transformation, rows XX XY XW and YX YY YW; AbstractBasicTransformation2D implements
 * all of it on top of the coefficient getters.
 */
public interface Transformation2D
{
    /** The identity. */
    Transformation2D IDENTITY = new ImmutableTransformation2D(1, 0, 0, 0, 1, 0);

    /**
     * The rows are (XX XY XW) and (YX YY YW), and XW and YW are the translation.
     */
    double getXX();

    double getXY();

    double getXW();

    double getYX();

    double getYY();

    double getYW();

    Point2D mult(Point2D p);

    Vector2D mult(Vector2D v);

    HomogeneousCoordinate2D mult(HomogeneousCoordinate2D h);

    Matrix3X2 mult(Matrix3X2 m);

    /**
     * The product is an ImmutableTransformation2D, so it does not follow later changes to either
     * factor.
     */
    Transformation2D mult(Transformation2D t);

    void transform(Point2D p);

    void transform(Vector2D v);

    void transform(HomogeneousCoordinate2D h);

    void transform(Point2D[] points, int[] xResults, int[] yResults, int count);

    double getDeterminant();

    Transformation2D getInverse();

    boolean hasTranslation();

    AffineTransform toAffineTransform();
}
