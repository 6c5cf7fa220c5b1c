/*
 * Splits each fit strip of a ProtoLine into a left and a right edge and draws every strip as both
 * edges plus a cross line between each matching point pair, while the original points can still be
 * drawn as one polyline. transformBy moves all three point sets in place. draw checks layer
 * visibility and resolves color and layer before drawing, and calcBounds adds the edge points and
 * returns a segment count.
 */
package de.torrino.dxf.model.standard.flat;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.LayerVisibilityInitiate;
import de.torrino.dxf.file.ProtoLine;
import de.torrino.dxf.file.ProtoLine.LineStrip;
import de.torrino.dxf.file.ProtoLine.LineStrip2D;
import de.torrino.dxf.model.ViewTraits;
import de.torrino.dxf.model.standard.PolylineDrawType;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Point2D;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation2D;

import java.awt.Color;

/**
 * Artificial drawing object for WIDE static lines that are not polylines
 * A WIDE line is a line with some "real" width like an ARC or a solid.
 * This class draws a line without dashes as a real polyline. Dashed lines
 * are drawn as multiple sublines with real width.
 */

class StaticWideDrawLines2D extends AbstractDrawAble2D {
	private final Point2D[] undashed;
	private final LineStrip2D[] dashedLeft;
	private final LineStrip2D[] dashedRight;
	private final boolean closed;
	
	public StaticWideDrawLines2D (ProtoLine l) {
		undashed = l.getOriginalPoints2D ();
		LineStrip[] fitStrips = l.getFitStrips ();
		dashedLeft = new LineStrip2D[fitStrips.length];
		dashedRight = new LineStrip2D[fitStrips.length];
		for (int i = 0; i < fitStrips.length; i++) {
			Point3D[] point = fitStrips[i].getPoints ();
			// Strip points alternate between the left and right edge: p0 to p5 give left p0, p2,
			// p4 and right p1, p3, p5; an odd last point is dropped because length/2 rounds down.
			Point3D[] left = new Point3D[point.length / 2];
			Point3D[] right = new Point3D[point.length / 2];
			for (int j = point.length / 2 - 1; j >= 0; j--) {
				left[j] = point[j+j];
				right[j] = point[j+j+1];
			}
			// Both edges take their strip's closed flag, which drawWideLine later uses to close
			// each edge.
			dashedLeft[i] = new LineStrip2D (left, false, fitStrips[i].isClosed ());
			dashedRight[i] = new LineStrip2D (right, false, fitStrips[i].isClosed ());
		}
		closed = l.isClosed ();
	}
	public void transformBy (Transformation2D t) {
        for (int i = 0; i < undashed.length; i++) {
            t.transform (undashed[i]);
        }
        for (int i = 0; i < dashedLeft.length; i++) {
        	dashedLeft[i].transformBy (t);
        }
        for (int i = 0; i < dashedRight.length; i++) {
        	dashedRight[i].transformBy (t);
        }
	}
	private void drawUndashed (ViewTraits traits, Drawer2D drawer, Transformation2D trafo, DxfLAYER layer, short color) {
        if (!isVisible (traits, layer)) {
        	return;
        }

        color = calcColor (color, layer);
        layer = getCorrectLayer (layer);

        drawer.drawPolyline (undashed, undashed.length, trafo,
                             traits.getColor (color, layer), 
                             closed ? PolylineDrawType.DRAW_CLOSED : PolylineDrawType.DRAW_OPEN);
	}
	/**
	 * left and right must have equal length, as the constructor ensures, since each cross line
	 * joins left[i] with right[i].
	 */
	private static void drawWideLine (Point2D[] left, Point2D[] right,
							   		  Drawer2D drawer, Transformation2D trafo, Color col, boolean closed) {
		drawer.drawPolyline (left, left.length, trafo, col, closed ? PolylineDrawType.DRAW_CLOSED : PolylineDrawType.DRAW_OPEN);
		drawer.drawPolyline (right, right.length, trafo, col, closed ? PolylineDrawType.DRAW_CLOSED : PolylineDrawType.DRAW_OPEN);
		for (int i = left.length - 1; i >= 0; i--) {
			drawer.drawLine (left[i], right[i], trafo, col);
		}
	}
	public void draw (ViewTraits traits, Drawer2D drawer, Transformation2D trafo, DxfLAYER layer, short color) {
		if (undashed == null) {
			drawUndashed (traits, drawer, trafo, layer, color);
		} else {
            if (!isVisible (traits, layer)) {
            	return;
            }
            // The color is resolved once for all strips, and each pair is closed according to its
            // left strip.
            Color col = traits.getColor (calcColor (color, layer), getCorrectLayer (layer));
            for (int i = 0; i < dashedLeft.length; i++) {
            	drawWideLine (dashedLeft[i].getPoints (), dashedRight[i].getPoints (), drawer, trafo, col, dashedLeft[i].isClosed ());
            }
		}
	}
	
	/**
	 * At index 0 only the original points are drawn, as one polyline, never the wide strips; other
	 * indices draw nothing.
	 */
	public void draw (ViewTraits traits, Drawer2D drawer, Transformation2D trafo, DxfLAYER layer, short color, int pointIndex, int maxPointIndex) {
		if (pointIndex == 0) {
	        if (!isVisible (traits, layer)) {
	        	return;
	        }
	        color = calcColor (color, layer);
	        layer = getCorrectLayer (layer);
	        drawer.drawPolyline (undashed, undashed.length, trafo,
	                             traits.getColor (color, layer), 
	                             closed ? PolylineDrawType.DRAW_CLOSED : PolylineDrawType.DRAW_OPEN);
		}
	}

	public int calcBounds (LayerVisibilityInitiate vi, Bounds b, Transformation2D trafo, DxfLAYER layer, boolean testVisibility) {
		if (testVisibility && !isVisible (vi, layer)) {
			return 0;
		}
		// Per strip of m points each edge gives m-1 segments and the cross lines give m, so 3m-2;
		// m = 5 gives 13. A closed line adds 2 once, for the closing segment of each edge. The
		// original points are not added to the bounds.
		int result = closed ? 2 : 0;
		if (trafo == null) {
			for (int i = 0; i < dashedLeft.length; i++) {
				Point2D[] left = dashedLeft[i].getPoints ();
				Point2D[] right = dashedRight[i].getPoints ();
				for (int j = 0; j < left.length; j++) {
					b.add (left[j]);
					b.add (right[j]);
				}
				result += 3 * left.length - 2;
			}
		} else {
			for (int i = 0; i < dashedLeft.length; i++) {
				Point2D[] left = dashedLeft[i].getPoints ();
				Point2D[] right = dashedRight[i].getPoints ();
				for (int j = 0; j < left.length; j++) {
					b.add (trafo.mult (left[j]));
					b.add (trafo.mult (right[j]));
				}
				result += 3 * left.length - 2;
			}
		}
		return result;
	}
}
