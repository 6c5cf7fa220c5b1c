package de.torrino.dxf.fonts;

/**
 * A loaded text font (SHX stroke font or substitute); hands out unit-size glyph outlines.
 */
public abstract class DxfFont
{
    public abstract CharShape getChar(char c, double size, CharShape defaultChar);

    public abstract CharShape getDefaultChar(double size);

    public abstract double getVerticalAdvance(double size);

    public abstract int getFontType();
}
