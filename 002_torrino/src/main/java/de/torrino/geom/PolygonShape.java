package de.torrino.geom;

import de.torrino.trafo.Point2D;

import java.awt.Shape;

/**
 * Polygon/polyline of java.awt.geom.Point2D vertices; implemented by AbstractBasicPolygonShape.
 */
public interface PolygonShape extends Shape, Cloneable
{
    void addVertex(double x, double y);

    void addVertex(java.awt.geom.Point2D p);

    void adjustCapacity(int n);

    void adjustSize();

    void reset();

    int getNumberVertices();

    java.awt.geom.Point2D getVertex(int i);

    java.awt.geom.Point2D[] getVertices();

    java.awt.geom.Point2D getParametricPoint(double t);

    boolean isClosed();
}
