package de.torrino.dxf.fonts;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;

/**
 * A DXF font whose glyphs come from a font of the JDK; it stands in for the drawing's SHX and
 * TrueType fonts, which are not shipped. A text of height 1 has capital letters of height 1, as
 * in the DXF.
 */
public class AwtDxfFont extends DxfFont implements DxfFontConstants
{
    /** The glyphs are taken at this point size, then scaled down. */
    private static final float GLYPH_SIZE = 100.0f;

    /**
     * This one context serves both measuring and glyph creation, so the two agree.
     */
    private static final FontRenderContext RENDER_CONTEXT = new FontRenderContext(null, true, true);

    private final Font font;

    /** Factor from the glyphs at GLYPH_SIZE to capital letters of height 1. */
    private final double unit;

    /** Line distance of a text of height 1. */
    private final double lineDistance;

    /** @param font the JDK font, at any size */
    public AwtDxfFont(Font font) {
        this.font = font.deriveFont(GLYPH_SIZE);
        // The visual height of "H" at GLYPH_SIZE counts as the capital height; e.g. 70 gives unit
        // 1/70, so an "H" of size 1 ends up 1 high.
        double capitalHeight = this.font.createGlyphVector(RENDER_CONTEXT, "H").getVisualBounds().getHeight();
        // A font with no visible "H" falls back to the point size, which avoids a division by
        // zero.
        unit = 1.0 / (capitalHeight > 0.0 ? capitalHeight : GLYPH_SIZE);
        lineDistance = this.font.getLineMetrics("H", RENDER_CONTEXT).getHeight() * unit;
    }

    public CharShape getChar(char c, double size, CharShape defaultChar) {
        // Characters the font cannot display get defaultChar unchanged, whatever it is.
        return font.canDisplay(c) ? createChar(c, size) : defaultChar;
    }

    public CharShape getDefaultChar(double size) {
        return createChar('?', size);
    }

    public double getVerticalAdvance(double size) {
        return size * lineDistance;
    }

    public int getFontType() {
        return FONT_TYPE_OUTLINES;
    }

    private CharShape createChar(char c, double size) {
        GlyphVector glyph = font.createGlyphVector(RENDER_CONTEXT, new char[] { c });
        double scale = size * unit;
        // The JDK's y axis points down, the drawing's up.
        AffineTransform toDrawing = new AffineTransform(scale, 0.0, 0.0, -scale, 0.0, 0.0);
        // The flatness is 1% of the text height; e.g. size 2.5 gives 0.025.
        return new AwtCharShape(toDrawing.createTransformedShape(glyph.getGlyphOutline(0)), size / 100.0,
                                (float)(glyph.getGlyphMetrics(0).getAdvanceX() * scale),
                                (float)getVerticalAdvance(size));
    }
}
