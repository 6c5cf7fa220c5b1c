/*
 * Builds a Java2D-drawable character from a CharShape: the constructor copies the shape's float
 * line array into Point2D polylines and records the advances, the longest polyline's point count
 * and the segment total, while draw and calcBounds both read the copied polylines.
 */
package de.torrino.dxf.model.standard.flat;

import de.torrino.dxf.fonts.CharShape;
import de.torrino.dxf.model.standard.PolylineDrawType;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Point2D;
import de.torrino.trafo.Transformation2D;

import java.awt.Color;

/**
 * Helper class to show a character with Java2D.
 */
public class DrawChar2D {
    /**
     * One point array per polyline; stays null when the shape has no line array or an empty one,
     * and then draw and calcBounds do nothing.
     */
    protected Point2D[][] lines;
    protected float hAdvance, vAdvance;
    protected int maxLineLen = 0;
    /**
     * Sum over polylines of points minus one, e.g. polylines of 3 and 5 points give 2 + 4 = 6
     * segments.
     */
    protected int nrLines = 0;
    private final CharShape charShape;

    /**
     * Creates a new character drawable from a character shape.
     *
     * @param shape the shape to convert
     */
    public DrawChar2D(CharShape shape) {
        charShape = shape;
        float[][][] ar = shape.getLineArray();
        if (ar != null) {
            if (ar.length > 0) {
                lines = new Point2D[ar.length][];
                for (int i = 0; i < ar.length; i++) {
                    lines[i] = new Point2D[ar[i].length];
                    int j = 0;
                    for (; j < ar[i].length; j++) {
                        lines[i][j] = new Point2D(ar[i][j][0], ar[i][j][1]);
                    }
                    if (j > maxLineLen) {
                        maxLineLen = j;
                    }
                    nrLines += (j - 1);
                }
            }
        }
        hAdvance = shape.getHorizontalAdvance();
        vAdvance = shape.getVerticalAdvance();
    }

    // -----------------------------------------------------------------------
    // Methods to draw the stuff.

    public void draw(Drawer2D drawer, Transformation2D combined, Color color) {
        if (lines != null) {
            // A filled shape is handed whole to the drawer and the copied polylines are not used,
            // though drawing still requires lines to be non-null.
            if (charShape.isFilled()) {
                // we have a filled shape, use 'drawShape()' instead:
                drawer.drawShape(charShape, combined, color, true);
            } else {
                for (int j = 0; j < lines.length; j++) {
                    drawer.drawPolyline(lines[j], lines[j].length, combined, color, PolylineDrawType.DRAW_OPEN);
                }
            }
        }
    }

    public int calcBounds(Bounds bnd, Transformation2D combined) {
        // This local hides the field and counts points rather than segments: polylines of 3 and 5
        // points return 8.
        int nrLines = 0;
        if (lines != null) {
            // Without a transformation the stored points are added to the bounds as they are.
            if (combined == null) {
                for (int j = 0; j < lines.length; j++) {
                    nrLines += lines[j].length;
                    for (int i = 0; i < lines[j].length; i++) {
                        bnd.add(lines[j][i]);
                    }
                }
            } else {
                for (int j = 0; j < lines.length; j++) {
                    nrLines += lines[j].length;
                    for (int i = 0; i < lines[j].length; i++) {
                        bnd.add(combined.mult(lines[j][i]));
                    }
                }
            }
        }
        return nrLines;
    }

}
