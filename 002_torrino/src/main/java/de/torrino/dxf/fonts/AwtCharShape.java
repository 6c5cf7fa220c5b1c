package de.torrino.dxf.fonts;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A glyph of an {@link AwtDxfFont}: the outline of a JDK font glyph, filled when drawn. Its
 * strokes are the flattened outline.
 */
public class AwtCharShape extends CharShape
{
    private final Shape outline;

    private final float[][][] lines;

    private final float horizontalAdvance;

    private final float verticalAdvance;

    /**
     * @param outline           the glyph outline, with the base line on the x axis and y upwards
     * @param flatness          the largest distance of the strokes from the curved outline
     * @param horizontalAdvance the distance to the next glyph
     * @param verticalAdvance   the distance to the next line
     */
    public AwtCharShape(Shape outline, double flatness, float horizontalAdvance, float verticalAdvance) {
        this.outline = outline;
        this.horizontalAdvance = horizontalAdvance;
        this.verticalAdvance = verticalAdvance;

        // Each closed contour of the outline becomes one stroke that ends where it started.
        List<List<float[]>> strokes = new ArrayList<List<float[]>>();
        List<float[]> stroke = null;
        float[] coords = new float[6];
        // With a flatness, the iterator yields only MOVETO, LINETO and CLOSE, so no curve cases
        // are needed and coords holds just one point each time.
        for (PathIterator it = outline.getPathIterator(null, flatness); !it.isDone(); it.next()) {
            switch (it.currentSegment(coords)) {
                case PathIterator.SEG_MOVETO:
                    stroke = new ArrayList<float[]>();
                    strokes.add(stroke);
                    stroke.add(new float[] { coords[0], coords[1] });
                    break;
                case PathIterator.SEG_LINETO:
                    // This needs each contour to start with MOVETO; before the first one, stroke
                    // is still null.
                    stroke.add(new float[] { coords[0], coords[1] });
                    break;
                case PathIterator.SEG_CLOSE:
                    // This adds the first point's array itself, not a copy, so the stroke ends
                    // where it began; changing one changes the other.
                    stroke.add(stroke.get(0));
                    break;
            }
        }
        // There is one entry per contour; an outline with no contours, such as a blank glyph,
        // gives an empty array.
        lines = new float[strokes.size()][][];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = strokes.get(i).toArray(new float[0][]);
        }
    }

    /**
     * Returns the internal array, not a copy, so changes made by the caller show up in this glyph.
     */
    public float[][][] getLineArray() {
        return lines;
    }

    public float getHorizontalAdvance() {
        return horizontalAdvance;
    }

    public float getVerticalAdvance() {
        return verticalAdvance;
    }

    /**
     * Always true: the strokes trace the glyph outline, so drawing it filled is what shows the
     * glyph.
     */
    public boolean isFilled() {
        return true;
    }

    public Rectangle getBounds() {
        return outline.getBounds();
    }

    public Rectangle2D getBounds2D() {
        return outline.getBounds2D();
    }

    public boolean contains(double x, double y) {
        return outline.contains(x, y);
    }

    public boolean contains(Point2D p) {
        return outline.contains(p);
    }

    public boolean intersects(double x, double y, double w, double h) {
        return outline.intersects(x, y, w, h);
    }

    public boolean intersects(Rectangle2D r) {
        return outline.intersects(r);
    }

    public boolean contains(double x, double y, double w, double h) {
        return outline.contains(x, y, w, h);
    }

    public boolean contains(Rectangle2D r) {
        return outline.contains(r);
    }

    public PathIterator getPathIterator(AffineTransform at) {
        return outline.getPathIterator(at);
    }

    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        return outline.getPathIterator(at, flatness);
    }
}
