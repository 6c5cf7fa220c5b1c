/*
 * Adapts Drawer2D calls to a wrapped ShapeDrawer: each line, polyline or shape is mapped through
 * the given Transformation2D and passed to the wrapped drawer's drawShape with its color and fill
 * flag, while high quality calls are forwarded unchanged. The line, polyline, point and path
 * objects are reused on every call, so the wrapped drawer must not keep the shape it receives, and
 * one instance serves one caller at a time.
 */
package de.torrino.dxf.model.standard.flat;

import de.torrino.dxf.model.standard.PolylineDrawType;
import de.torrino.dxf.model.standard.drawer.ShapeDrawer;
import de.torrino.geom.Bounds;
import de.torrino.geom.GeneralShape;
import de.torrino.geom.GeometryTool;
import de.torrino.geom.PolylineShape;
import de.torrino.trafo.Point2D;
import de.torrino.trafo.Transformation2D;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;

/**
 * A 2D drawer which forwards transformed shapes to a wrapped ShapeDrawer
 */

public class ShapeDrawerWrapper2D implements Drawer2D {
    private final ShapeDrawer wrapped;
    private final Line2D.Double line;
    private final PolylineShape polyline;
    private final Point2D transformed;
    private final GeneralShape path;
    
    public ShapeDrawerWrapper2D (ShapeDrawer wrapped) {
    	this.wrapped = wrapped;
    	line = new Line2D.Double ();
    	polyline = GeometryTool.createPolyline (1024);
    	transformed = new Point2D ();
    	path = GeometryTool.createGeneralShape (0);
    }
    
    /**
     * Both ends go through the shared transformed point, so x1 and y1 are copied out before
     * transforming p2 overwrites it.
     */
    public void drawLine (Point2D p1, Point2D p2, Transformation2D trafo, Color color) {
        transformed.setFrom (p1);
        trafo.transform (transformed);
        double x1 = transformed.x;
        double y1 = transformed.y;
        transformed.setFrom (p2);
        trafo.transform (transformed);
        line.setLine (x1, y1, transformed.x, transformed.y);
        wrapped.drawShape (line, color, false);
    }
    public void drawPolyline (Point2D[] point, int n, Transformation2D trafo, Color color, PolylineDrawType drawType) {
        polyline.reset ();
        polyline.adjustCapacity (n);
        polyline.setClosed (drawType.isClosed ());
        for (int i = 0; i < n; i++) {
            transformed.setFrom (point[i]);
            trafo.transform (transformed);
            polyline.addVertex (transformed.x, transformed.y);
        }
        if (polyline.getNumberVertices () > 0) {
            // A closed draw type whose polyline does not report itself closed gets the first point
            // appended again, so A, B, C becomes A, B, C, A; with n of 0 nothing is drawn and
            // point[0] is never read.
            if (drawType.isClosed () && !polyline.isClosed ()) {
                transformed.setFrom (point[0]);
                trafo.transform (transformed);
                polyline.addVertex (transformed.x, transformed.y);
            }
            wrapped.drawShape (polyline, color, drawType.isFilled ());
        }
    }
    public void drawShape (Shape shape, Transformation2D trafo, Color color, boolean filled) {
        // Maps the trafo to java.awt matrix order, so x' = XX*x + XY*y + XW and y' = YX*x + YY*y +
        // YW.
        AffineTransform t = new AffineTransform (
            trafo.getXX (), trafo.getYX (),
            trafo.getXY (), trafo.getYY (),
            trafo.getXW (), trafo.getYW ());
        path.reset ();
        path.append (shape, false);
        path.transform (t);
        wrapped.drawShape (path, color, filled);
    }

    public void beginHighQualityRendering () {
        wrapped.beginHighQualityRendering ();
    }

    public void endHighQualityRendering () {
        wrapped.endHighQualityRendering ();
    }

	/**
	 * With no pre-clipping here, every entity is passed on to the wrapped drawer.
	 */
	public boolean isClipped (Transformation2D trafo, Bounds worldBounds) {
		return false;
	}
}
