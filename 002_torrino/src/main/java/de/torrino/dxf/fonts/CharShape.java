package de.torrino.dxf.fonts;

import java.awt.Shape;

/**
 * One glyph: a java.awt.Shape plus stroke polylines (float[line][point][x|y]) and advances.
 */
public abstract class CharShape implements Shape
{
    public abstract float[][][] getLineArray();

    public abstract float getHorizontalAdvance();

    public abstract float getVerticalAdvance();

    public abstract boolean isFilled();
}
