package de.torrino.geom;

import de.torrino.trafo.Point2D;
import de.torrino.trafo.Point3D;

import java.awt.Shape;
import java.awt.geom.AffineTransform;

/**
 * Improved GeneralPath (double precision, torrino point types); implemented by AbstractBasicImprovedGeneralPath (abstract: concrete subclass must add contains(x,y), contains(x,y,w,h), intersects(x,y,w,h)).
 */
public interface GeneralShape extends Shape, Cloneable
{
    void moveTo(double x, double y);

    void moveTo(Point2D p);

    void moveTo(Point3D p);

    void lineTo(double x, double y);

    void lineTo(Point2D p);

    void lineTo(Point3D p);

    void quadTo(double cx, double cy, double x, double y);

    void curveTo(double c1x, double c1y, double c2x, double c2y, double x, double y);

    void closePath();

    void append(Shape s, boolean connect);

    void reset();

    void adjustSize();

    void transform(AffineTransform at);

    boolean isEmpty();

    int getNumberDefinitionPoints();
}
