package de.torrino.dxf.fonts;

/**
 * A loaded text font (SHX stroke font or a substitute); hands out glyph outlines of a given size.
 */
public abstract class DxfFont
{
    /** Returns the glyph of <code>c</code>, or <code>defaultChar</code> if the font lacks it. */
    public abstract CharShape getChar(char c, double size, CharShape defaultChar);

    /** Returns the glyph drawn for characters the font lacks. */
    public abstract CharShape getDefaultChar(double size);

    /** Returns the line distance for text of height <code>size</code>. */
    public abstract double getVerticalAdvance(double size);

    /** Returns the font type; type 1 fonts are drawn as strokes, all others filled. */
    public abstract int getFontType();
}
