package de.torrino.dxf.fonts;

/**
 * Constants shared by the font classes.
 */
public interface DxfFontConstants
{
    /** Font type of stroke fonts (SHX): their glyphs are drawn as lines. */
    int FONT_TYPE_STROKES = 1;

    /** Font type of outline fonts: their glyphs are drawn filled. */
    int FONT_TYPE_OUTLINES = 2;
}
