/*
 * Keeps a ProtoLine's points in 2D for drawing and bounds. A continuous line is drawn as one
 * polyline of its original points, and a non-continuous line as one open polyline per fit strip.
 * Each draw path checks layer visibility, then resolves color and layer before drawing.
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
import de.torrino.trafo.Transformation2D;

import java.awt.Color;

class StaticDrawLines2D extends AbstractDrawAble2D {
	private final Point2D[] undashed;
	private final LineStrip2D[] dashed;
	private final boolean closed;
	
	public StaticDrawLines2D (ProtoLine l) {
		undashed = l.getOriginalPoints2D ();
		// dashed stays null for continuous lines, and that null selects the drawing path in draw.
		if (l.isNonContinuous ()) {
			LineStrip[] fitStrips = l.getFitStrips ();
			dashed = new LineStrip2D[fitStrips.length];
			for (int i = 0; i < dashed.length; i++) {
				dashed[i] = new LineStrip2D (fitStrips[i]);
			}
		} else {
			dashed = null;
		}
		closed = l.isClosed ();
	}
	/**
	 * Points are changed in place, so a second call applies the transformation again.
	 */
	public void transformBy (Transformation2D t) {
        for (int i = 0; i < undashed.length; i++) {
            t.transform (undashed[i]);
        }
        if (dashed != null) {
        	for (int i = 0; i < dashed.length; i++) {
        		dashed[i].transformBy (t);
        	}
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
	public void draw (ViewTraits traits, Drawer2D drawer, Transformation2D trafo, DxfLAYER layer, short color) {
		if (dashed == null) {
			drawUndashed (traits, drawer, trafo, layer, color);
		} else {
            if (!isVisible (traits, layer)) {
            	return;
            }
            // The color is resolved once and shared by all strips.
            Color col = traits.getColor (calcColor (color, layer), getCorrectLayer (layer));
            for (int i = 0; i < dashed.length; i++) {
            	Point2D[] point = dashed[i].getPoints ();
                drawer.drawPolyline (point, point.length, trafo, col, PolylineDrawType.DRAW_OPEN);
            }
		}
	}
	
	/**
	 * Only index 0 draws, so the whole line appears once when this is called for every point
	 * index.
	 */
	public void draw (ViewTraits traits, Drawer2D drawer, Transformation2D trafo, DxfLAYER layer, short color, int pointIndex, int maxPointIndex) {
		if (pointIndex == 0) {
			draw (traits, drawer, trafo, layer, color);
		}
	}

	public int calcBounds (LayerVisibilityInitiate vi, Bounds b, Transformation2D trafo, DxfLAYER layer, boolean testVisibility) {
		if (testVisibility && !isVisible (vi, layer)) {
			return 0;
		}
		if (trafo == null) {
			for (int i = 0; i < undashed.length; i++) {
				b.add (undashed[i]);
			}
		} else {
			for (int i = 0; i < undashed.length; i++) {
				b.add (trafo.mult (undashed[i]));
			}
		}
		// Returns the segment count of the original points: 4 points give 3 when open and 4 when
		// closed, while 0 or 1 points return 0 or 1; bounds use the original points even for
		// dashed lines.
		return undashed.length > 1 ? undashed.length - (closed ? 0 : 1) : undashed.length;
	}
}
