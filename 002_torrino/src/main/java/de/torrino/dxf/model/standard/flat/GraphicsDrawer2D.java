package de.torrino.dxf.model.standard.flat;

import de.torrino.dxf.model.standard.PolylineDrawType;
import de.torrino.geom.Bounds;
import de.torrino.geom.GeneralShape;
import de.torrino.geom.GeometryTool;
import de.torrino.geom.PolylineShape;
import de.torrino.trafo.Point2D;
import de.torrino.trafo.Transformation2D;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;

/**
 * A drawer for drawing 2D graphics to a java.awt.Graphics2D object
 */

public class GraphicsDrawer2D extends AbstractBasicGraphicsDrawer2D {
    /**
     * These scratch objects are reused by every call. One drawer must therefore not be used by
     * several threads at once.
     */
    private final Line2D.Double line;
    private final PolylineShape polyline;
    private final Point2D transformed;
    private final double[] coords;
    private final GeneralShape path;
    private final boolean doPreClipping;
    
    /**
     * Creates a new graphics drawer for the given Graphics2D object using
     * {@link #RENDER_NICE} render quality (see {@link #setRenderQuality}) and
     * high quality enabled (see {@link #beginHighQualityRendering}).
     * A pre-clipping of the graphical entities is done.
     * @param graphics the graphics object to be used
     */
    public GraphicsDrawer2D (Graphics2D graphics) {
    	this (graphics, RENDER_NICE, true);
    }
    
    /**
     * Creates a new graphics drawer for the given Graphics2D object using
     * to given render quality and high quality setting as defaults.
     * A pre-clipping of the graphical entities is done.
     * @param graphics the graphics object to be used
     * @param renderQuality the desired default rendering quality (see {@link #setRenderQuality})
     * @param highQuality the desired default high quality setting  (see {@link #beginHighQualityRendering})
     */
    public GraphicsDrawer2D (Graphics2D graphics, RenderQuality renderQuality, boolean highQuality) {
    	this (graphics, renderQuality, highQuality, true);
    }
    
    /**
     * Creates a new graphics drawer for the given Graphics2D object using
     * to given render quality and high quality setting as defaults.
     * @param graphics the graphics object to be used
     * @param renderQuality the desired default rendering quality (see {@link #setRenderQuality})
     * @param highQuality the desired default high quality setting  (see {@link #beginHighQualityRendering})
     * @param doPreClipping a switch to indicate whether pre-clipping is desired
     */
    public GraphicsDrawer2D (Graphics2D graphics, RenderQuality renderQuality, boolean highQuality, boolean doPreClipping) {
    	super (graphics, renderQuality, highQuality);
    	line = new Line2D.Double ();
    	// This is only the initial capacity. Each drawPolyline call adjusts it to the vertex count
    	// it needs.
    	polyline = GeometryTool.createPolyline (1024);
    	transformed = new Point2D ();
    	// Six doubles are the most a PathIterator segment returns: a cubic segment has three
    	// points.
    	coords = new double[6];
    	path = GeometryTool.createGeneralShape (0);
    	this.doPreClipping = doPreClipping;
    }
    
    public void drawLine (Point2D p1, Point2D p2, Transformation2D trafo, Color color) {
        transformed.setFrom (p1);
        trafo.transform (transformed);
        // The first point is copied out because transformed is reused for the second point.
        double x1 = transformed.x;
        double y1 = transformed.y;
        transformed.setFrom (p2);
        trafo.transform (transformed);
        line.setLine (x1, y1, transformed.x, transformed.y);
        g.setColor (color);
        g.draw (line);
    }
    /**
     * Only the first n entries of point are used. The array may be longer.
     */
    public void drawPolyline (Point2D[] point, int n, Transformation2D trafo, Color color, PolylineDrawType drawType) {
        polyline.reset ();
        polyline.adjustCapacity (n);
        polyline.setClosed (drawType.isClosed ());
        g.setColor (color);
        for (int i = 0; i < n; i++) {
            transformed.setFrom (point[i]);
            trafo.transform (transformed);
            polyline.addVertex (transformed.x, transformed.y);
        }
        // With n == 0 nothing is drawn, and point[0] is never touched.
        if (polyline.getNumberVertices () > 0) {
            // If the polyline did not accept the closed flag, the first point is appended again so
            // the outline still returns to its start.
            if (drawType.isClosed () && !polyline.isClosed ()) {
                transformed.setFrom (point[0]);
                trafo.transform (transformed);
                polyline.addVertex (transformed.x, transformed.y);
            }
            if (drawType.isFilled ()) {
                g.fill (polyline);
            } else {
                g.draw (polyline);
            }
        }
    }
    public void drawShape (Shape shape, Transformation2D trafo, Color color, boolean filled) {
        path.reset ();
        // A null transform yields the raw coordinates. The Transformation2D is then applied point
        // by point, because it is not an AffineTransform.
        PathIterator pathIt = shape.getPathIterator (null);
        while (!pathIt.isDone ()) {
            switch (pathIt.currentSegment (coords)) {
                case PathIterator.SEG_MOVETO :
                    transformed.x = coords[0];
                	transformed.y = coords[1];
	                trafo.transform (transformed);
	                path.moveTo (transformed);
	                break;
                case PathIterator.SEG_LINETO :
	                transformed.x = coords[0];
	                transformed.y = coords[1];
	                trafo.transform (transformed);
	                path.lineTo (transformed);
	                break;
                case PathIterator.SEG_QUADTO :
	                transformed.x = coords[0];
	                transformed.y = coords[1];
	                trafo.transform (transformed);
	                // The control point is saved before transformed is overwritten by the end
	                // point.
	                double quadX = transformed.x;
	                double quadY = transformed.y;
	                transformed.x = coords[2];
	                transformed.y = coords[3];
	                trafo.transform (transformed);
	                path.quadTo (quadX, quadY, transformed.x, transformed.y);
                    break;
                case PathIterator.SEG_CUBICTO :
                    transformed.x = coords[0];
                    transformed.y = coords[1];
                    trafo.transform (transformed);
                    // Both control points are saved before transformed is reused for the end
                    // point.
                    double cubicX0 = transformed.x;
                    double cubicY0 = transformed.y;
                    transformed.x = coords[2];
                    transformed.y = coords[3];
                    trafo.transform (transformed);
                    double cubicX1 = transformed.x;
                    double cubicY1 = transformed.y;
                    transformed.x = coords[4];
                    transformed.y = coords[5];
                    trafo.transform (transformed);
                    path.curveTo (cubicX0, cubicY0, cubicX1, cubicY1, transformed.x, transformed.y);
                    break;
                // SEG_CLOSE carries no coordinates.
                case PathIterator.SEG_CLOSE :
                	path.closePath ();
                	break;
            }
            pathIt.next ();
        }
    	g.setColor (color);
    	if (filled) {
    		g.fill (path);
    	} else {
    		g.draw (path);
    	}
    }

    public boolean isClipped (Transformation2D trafo, Bounds worldBounds) {
    	// Without pre-clipping this is always false. Otherwise the bounds are clipped away when
    	// they do not touch the current clip under trafo.
    	return !doPreClipping ? false : !GeometryTool.intersects (g.getClip (), trafo, worldBounds);
    }
}
