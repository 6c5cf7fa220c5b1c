package de.torrino.dxf.file;

import de.torrino.trafo.Matrix4X3;
import de.torrino.trafo.Point2D;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation2D;

/**
 * 3D polyline prototype produced by entities (circle/ellipse/spline/polyline), optionally with widths; fits a LineStyle into dash strips.
 */
public class ProtoLine
{
    public static class LineStrip { public Point3D[] getPoints() { return null; } public boolean isClosed() { return false; } }

    public static class LineStrip2D { public LineStrip2D(LineStrip s) { } public LineStrip2D(Point3D[] points, boolean flag, boolean closed) { } public Point2D[] getPoints() { return null; } public boolean isClosed() { return false; } public void transformBy(Transformation2D t) { } }

    public ProtoLine() {
    }

    public void addVertex(Point3D p) {
    }

    public void addVertex(double x, double y, double z) {
    }

    public void close() {
    }

    public boolean isClosed() {
        return false;
    }

    public boolean hasWidth() {
        return false;
    }

    public boolean isNonContinouus() {
        return false;
    }

    public Point2D[] getOriginalPoints2D() {
        return null;
    }

    public LineStrip[] getFitStrips() {
        return null;
    }

    public void fitLineStyle(LineStyle style) {
    }

    public void fitLineStyle(LineStyle style, Matrix4X3 trafo, boolean segmentWise) {
    }
}
