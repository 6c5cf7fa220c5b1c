/*
 * Declares the operations of a 3D drawing back end: lines, polylines and AWT shapes drawn in a
 * color through a Transformation3D, calls that begin and end high-quality rendering, and a
 * clipping test of bounds under a transformation.
 */
package de.torrino.dxf.model.standard.spatial;

import de.torrino.dxf.model.standard.PolylineDrawType;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;

import java.awt.Color;
import java.awt.Shape;

/**
 * 3D drawing back end (AbstractBasicGraphicsDrawer3D and ClippedIntegerGraphicsDrawer3D implement
 * it).
 */
public interface Drawer3D
{
    void drawLine(Point3D from, Point3D to, Transformation3D t, Color c);

    void drawPolyline(Point3D[] pts, int n, Transformation3D t, Color c, PolylineDrawType type);

    void drawShape(Shape s, Transformation3D t, Color c, boolean fill);

    void beginHighQualityRendering();

    void endHighQualityRendering();

    boolean isClipped(Transformation3D t, Bounds b);
}
