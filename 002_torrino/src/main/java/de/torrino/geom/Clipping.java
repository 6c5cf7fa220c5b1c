package de.torrino.geom;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Integer line/polyline clipping against a rectangle (pre-Java-1.4 fallback and ClippedIntegerGraphicsDrawer2D/3D); returns true if something was drawn.
 */
public class Clipping
{
    public static boolean drawLine(Graphics g, int x1, int y1, int x2, int y2, Rectangle clip) {
        return false;
    }

    public static boolean drawPolyline(Graphics g, int[] x, int[] y, int n, Rectangle clip) {
        return false;
    }
}
