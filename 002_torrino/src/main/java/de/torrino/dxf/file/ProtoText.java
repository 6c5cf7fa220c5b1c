package de.torrino.dxf.file;

import de.torrino.geom.BoundingBox;
import de.torrino.trafo.Point2D;

import java.awt.Font;
import java.awt.font.FontRenderContext;

/**
 * One laid-out run of text (from MTEXT): text, font, size, slant, start position and bounds, all
 * in the coordinates of the text it came from. Widths are measured with the AWT font of the
 * run's font name, at an em size equal to the text height.
 */
public class ProtoText
{
    /** Context for measuring text widths, without transformation or antialiasing. */
    private static final FontRenderContext RENDER_CONTEXT = new FontRenderContext(null, false, false);

    private final String text;

    private final Font font;

    private final double size;

    private final double aspectRatio;

    private final double slant;

    private final double charSpacingFactor;

    private final Point2D startPosition;

    private final boolean underlined;

    private final boolean overlined;

    private final BoundingBox boundingBox = new BoundingBox();

    /**
     * Creates a run.
     * @param fontName          the DXF font name, as a text style's canonical font name (e.g. "txt")
     * @param size              the text height
     * @param aspectRatio       the width factor
     * @param slant             the shear factor, the tangent of the oblique angle
     * @param charSpacingFactor the factor on the advance from one character to the next
     * @param startPosition     the left end of the base line
     */
    public ProtoText(final String text, final String fontName, final double size, final double aspectRatio,
                     final double slant, final double charSpacingFactor, final Point2D startPosition,
                     final boolean underlined, final boolean overlined)
    {
        this.text = text;
        // Names AWT does not know still get a size 1 font whose getFontName returns the DXF name,
        // whatever face AWT measures with.
        this.font = new NamedFont(fontName);
        this.size = size;
        this.aspectRatio = aspectRatio;
        this.slant = slant;
        this.charSpacingFactor = charSpacingFactor;
        this.startPosition = startPosition;
        this.underlined = underlined;
        this.overlined = overlined;
        // Must come after all fields are set, because getWidth reads text, font, size, aspectRatio
        // and charSpacingFactor.
        final double width = getWidth();
        // from the underline below the base line up to the overline, the top sheared by the slant
        boundingBox.add(new Point2D(startPosition.x + Math.min(0.0, -0.2 * size * slant), startPosition.y - 0.2 * size));
        // Example: start (0, 0), size 2, slant 0.5, width 10 gives corners (-0.2, -0.4) and (11.1,
        // 2.2). A negative slant widens the box on the left and leaves the right at the width.
        boundingBox.add(new Point2D(startPosition.x + width + Math.max(0.0, 1.1 * size * slant), startPosition.y + 1.1 * size));
    }

    /** Returns the advance width of the run. */
    double getWidth()
    {
        // Scales the width at height 1. Example: 3.0 at em 1, size 2, aspect 0.8, spacing 1.0
        // gives 4.8. The spacing factor scales the whole width.
        return getTextWidth(font, text) * size * aspectRatio * charSpacingFactor;
    }

    /** Returns the advance width of <code>text</code> in the font named <code>fontName</code> at height 1. */
    static double getTextWidth(final String fontName, final String text)
    {
        // Uses a plain AWT font, not a NamedFont, so the name is taken exactly as AWT resolves it.
        return getTextWidth(new Font(fontName, Font.PLAIN, 1), text);
    }

    private static double getTextWidth(final Font font, final String text)
    {
        // Empty text measures 0 without asking AWT.
        return text.length() == 0 ? 0.0 : font.getStringBounds(text, RENDER_CONTEXT).getWidth();
    }

    public String getText()
    {
        return text;
    }

    /** Returns the font; its font name is the DXF font name the run was made with. */
    public Font getFont()
    {
        return font;
    }

    public double getSize()
    {
        return size;
    }

    public double getAspectRatio()
    {
        return aspectRatio;
    }

    public double getSlant()
    {
        return slant;
    }

    public double getCharSpacingFactor()
    {
        return charSpacingFactor;
    }

    public Point2D getStartPosition()
    {
        return startPosition;
    }

    public boolean isUnderlined()
    {
        return underlined;
    }

    public boolean isOverlined()
    {
        return overlined;
    }

    /** Returns the bounds of the run, underline and overline included. */
    public BoundingBox getBoundingBox()
    {
        return boundingBox;
    }

    /** AWT font of size 1 that keeps the DXF font name it was made with as its font name. */
    private static class NamedFont extends Font
    {
        private final String dxfFontName;

        NamedFont(final String dxfFontName)
        {
            super(dxfFontName, Font.PLAIN, 1);
            this.dxfFontName = dxfFontName;
        }

        public String getFontName()
        {
            return dxfFontName;
        }
    }
}
