package de.torrino.dxf.fonts;

import java.awt.Shape;

/**
 * One glyph of a {@link DxfFont}: its outline as a java.awt.Shape, plus its stroke polylines and
 * advances.
 */
public abstract class CharShape implements Shape
{
    /** Returns the stroke polylines, indexed [line][point][0 for x, 1 for y]. */
    public abstract float[][][] getLineArray();

    /** Returns the distance to the start of the next glyph on the line. */
    public abstract float getHorizontalAdvance();

    /** Returns the distance to the next line. */
    public abstract float getVerticalAdvance();

    /** Tells whether the outline is filled (true) or only its strokes are drawn. */
    public abstract boolean isFilled();
}
