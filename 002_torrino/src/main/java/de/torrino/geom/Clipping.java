package de.torrino.geom;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Integer line and polyline clipping against a rectangle (Cohen-Sutherland), so that coordinates
 * far outside the visible area never reach the Graphics; each method tells whether anything was
 * drawn.
 */
public class Clipping
{
    private static final int LEFT = 1, RIGHT = 2, BOTTOM = 4, TOP = 8;

    /**
     * Draws the part of the line from (x1,y1) to (x2,y2) that lies in <code>clip</code>.
     * @param clip the clip rectangle, <code>null</code> draws the whole line
     * @return <code>true</code> if a part of the line was drawn
     */
    public static boolean drawLine(Graphics g, int x1, int y1, int x2, int y2, Rectangle clip) {
        if (clip == null) {
            g.drawLine(x1, y1, x2, y2);
            return true;
        }
        double minX = clip.x, minY = clip.y;
        // The right and bottom borders are x + width and y + height, so points on them count as
        // inside.
        double maxX = clip.x + clip.width, maxY = clip.y + clip.height;
        double ax = x1, ay = y1, bx = x2, by = y2;
        int codeA = code(ax, ay, minX, minY, maxX, maxY);
        int codeB = code(bx, by, minX, minY, maxX, maxY);
        // Ends when both ends are inside, which draws, or when both lie beyond one border, which
        // shows nothing. Each pass moves one outside end onto a border.
        while ((codeA | codeB) != 0) {
            if ((codeA & codeB) != 0)
                return false;
            // Moves the end point that is outside onto the border it crosses.
            int out = codeA != 0 ? codeA : codeB;
            double x, y;
            if ((out & TOP) != 0) {
                // No division by zero here: the TOP bit of only one end means ay and by lie on
                // different sides of maxY.
                x = ax + (bx - ax) * (maxY - ay) / (by - ay);
                y = maxY;
            }
            else if ((out & BOTTOM) != 0) {
                x = ax + (bx - ax) * (minY - ay) / (by - ay);
                y = minY;
            }
            else if ((out & RIGHT) != 0) {
                y = ay + (by - ay) * (maxX - ax) / (bx - ax);
                x = maxX;
            }
            else {
                y = ay + (by - ay) * (minX - ax) / (bx - ax);
                x = minX;
            }
            // When both ends are outside, A is moved first.
            if (out == codeA) {
                ax = x;
                ay = y;
                codeA = code(ax, ay, minX, minY, maxX, maxY);
            }
            else {
                bx = x;
                by = y;
                codeB = code(bx, by, minX, minY, maxX, maxY);
            }
        }
        // Rounding the clipped ends may land one pixel beside the border.
        g.drawLine((int)Math.round(ax), (int)Math.round(ay), (int)Math.round(bx), (int)Math.round(by));
        return true;
    }

    /**
     * Draws the parts of the polyline through the first <code>n</code> points that lie in
     * <code>clip</code>; a single point is drawn as a line of zero length.
     * @return <code>true</code> if any part was drawn
     */
    public static boolean drawPolyline(Graphics g, int[] x, int[] y, int n, Rectangle clip) {
        // n == 1 still draws a dot; n <= 0 draws nothing and returns false.
        if (n == 1)
            return drawLine(g, x[0], y[0], x[0], y[0], clip);
        boolean drawn = false;
        for (int i = 1; i < n; i++) {
            if (drawLine(g, x[i - 1], y[i - 1], x[i], y[i], clip))
                drawn = true;
        }
        return drawn;
    }

    /**
     * Left and right exclude each other, as do bottom and top, so at most two bits are set; TOP
     * means y above maxY, whatever the screen direction.
     */
    private static int code(double x, double y, double minX, double minY, double maxX, double maxY) {
        int code = 0;
        if (x < minX)
            code |= LEFT;
        else if (x > maxX)
            code |= RIGHT;
        if (y < minY)
            code |= BOTTOM;
        else if (y > maxY)
            code |= TOP;
        return code;
    }
}
