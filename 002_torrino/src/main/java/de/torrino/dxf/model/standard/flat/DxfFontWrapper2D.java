/*
 * Wraps a DxfFont so its glyphs can be fetched as DrawChar2D objects at unit size, building each
 * one on first request and caching it per character so later requests reuse the same object.
 */
package de.torrino.dxf.model.standard.flat;

import de.torrino.dxf.fonts.CharShape;
import de.torrino.dxf.fonts.DxfFont;

import java.util.HashMap;
import java.util.Map;

/**
 * An implementation of a Drawable DXF font.
 */
public class DxfFontWrapper2D implements DxfFont2D {

    private DxfFont font;
    private Map drawables = new HashMap();

    public DxfFontWrapper2D(DxfFont font) {
        this.font = font;
    }

    public DrawChar2D getDrawChar2D(char c) {
        DrawChar2D drawChar2D = (DrawChar2D)drawables.get(new Character(c));
        if (drawChar2D == null) {
            // Characters missing from the font fall back to the font's default glyph, also fetched
            // at size 1.0.
            CharShape charShape = font.getChar(c, 1.0, font.getDefaultChar(1.0));
            drawChar2D = new DrawChar2D(charShape);
            drawables.put(new Character(c), drawChar2D);
        }
        return drawChar2D;
    }

    public float getVerticalAdvance() {
        return (float)(font.getVerticalAdvance(1.0));
    }

    public DxfFont getDxfFont() {
        return font;
    }
}
