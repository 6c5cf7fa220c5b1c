package de.torrino.dxf.model.standard.drawer;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;

/**
 * <p/>
 * Collection of useful methods when working with {@link de.torrino.dxf.model.standard.drawer.ShapeDrawer}s.
 */
public class ShapeDrawerTool {

    /**
     * Draws a line using the specified Color.
     *
     * @param sd the target
     * @param x the x coordinate of the first end point of the line
     * @param y the y coordinate of the first end point of the line
     * @param x1 the x coordinate of the second end point of the line
     * @param y1 the y coordinate of the second end point of the line
     * @param color the color to use to draw the line
     */
    public static void drawLine(ShapeDrawer sd, double x, double y, double x1, double y1, Color color) {
        // Lines are always stroked, never filled.
        sd.drawShape(new Line2D.Double(x, y, x1, y1), color, false);
    }

    /**
     * Draws a String of text using the specified Font and Color. Convenience method.
     *
     * @param sd the target
     * @param str the String to be rendered
     * @param x the x coordinate where the String should be rendered
     * @param y the y coordinate where the String should be rendered
     * @param font the Font to use to render the string
     * @param color the Color to use to render the str string
     * @see #drawText(de.torrino.dxf.model.standard.drawer.ShapeDrawer, String, java.awt.geom.AffineTransform, java.awt.Font, java.awt.Color)
     */
    public static void drawText(ShapeDrawer sd, String str, double x, double y, Font font, Color color) {
        drawText(sd, str, AffineTransform.getTranslateInstance(x, y), font, color);
    }

    /**
     * Draws a String of text using the specified Font and Color.
     *
     * @param sd the target
     * @param str the String to be rendered
     * @param at the affine transformation for the font face
     * @param font the Font to use to render the string
     * @param color the Color to use to render the str string
     */
    public static void drawText(ShapeDrawer sd, String str, AffineTransform at, Font font, Color color) {
        // Glyph outlines are filled, so text ignores stroke settings; the render context uses the
        // same transform with anti-aliasing off and fractional metrics on.
        sd.drawShape(at.createTransformedShape(
                font.createGlyphVector(new FontRenderContext(at, false, true), str).getOutline()), color, true);
    }

    /**
     * Draws a String of text using the specified Font and Color. Convenience method.
     *
     * @param sd the target
     * @param s the String to be rendered
     * @param x the x coordinate where the String should be rendered
     * @param y the y coordinate where the String should be rendered
     * @param at the affine transformation for the font face
     * @param font the Font to use to render the string
     * @param color the Color to use to render the str string
     * @see #drawText(de.torrino.dxf.model.standard.drawer.ShapeDrawer, String, java.awt.geom.AffineTransform, java.awt.Font, java.awt.Color)
     */
    public static void drawText(ShapeDrawer sd, String s, double x, double y, AffineTransform at, Font font, Color color) {
        // The translation is applied after the font transform, so x and y are in the target space
        // and not scaled or rotated by at.
        AffineTransform at2 = AffineTransform.getTranslateInstance(x, y);
        at2.concatenate(at);
        drawText(sd, s, at2, font, color);
    }
}
