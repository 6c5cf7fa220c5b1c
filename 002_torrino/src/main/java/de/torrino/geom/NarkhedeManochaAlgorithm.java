package de.torrino.geom;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Polygon triangulation; returns vertex index triples. It cuts off one ear (a convex corner whose
 * triangle holds no other corner) after another, which is enough for the simple polygons
 * PolygonTool hands in.
 */
public class NarkhedeManochaAlgorithm
{
    /**
     * Splits a simple polygon into triangles.
     * @param polygon the polygon
     * @return one array of three vertex indices of <code>polygon</code> per triangle
     */
    public static int[][] triangulate_polygon(PolygonShape polygon) {
        // Fewer than three vertices give no triangles, and three give exactly one.
        int n = polygon.getNumberVertices();
        Point2D[] v = new Point2D[n];
        double area = 0.0;
        for (int i = 0; i < n; i++)
            v[i] = polygon.getVertex(i);
        // Twice the signed area: positive for counter-clockwise order with y up. The unit square
        // (0,0), (1,0), (1,1), (0,1) gives 2.
        for (int i = 0; i < n; i++)
            area += v[i].getX() * v[(i + 1) % n].getY() - v[(i + 1) % n].getX() * v[i].getY();

        // The corners still to be cut, counter-clockwise, so that a convex corner turns left.
        List<Integer> corners = new ArrayList<Integer>(n);
        for (int i = 0; i < n; i++)
            corners.add(area >= 0.0 ? i : n - 1 - i);

        List<int[]> triangles = new ArrayList<int[]>();
        int i = 0;
        int misses = 0;
        while (corners.size() > 3) {
            int size = corners.size();
            int prev = corners.get((i + size - 1) % size);
            int cur = corners.get(i % size);
            int next = corners.get((i + 1) % size);
            // Strictly positive, so collinear corners are never ears.
            boolean ear = turn(v[prev], v[cur], v[next]) > 0.0;
            for (int k = 0; ear && k < size; k++) {
                int other = corners.get(k);
                // A corner on the triangle's border also blocks the ear, since inside counts the
                // border.
                if (other != prev && other != cur && other != next && inside(v[other], v[prev], v[cur], v[next]))
                    ear = false;
            }
            // A full round without an ear leaves only straight or degenerate corners: drop one.
            if (ear || misses >= size) {
                if (ear)
                    triangles.add(new int[] { prev, cur, next });
                // After the removal, i already points at the next corner, so it is not advanced.
                corners.remove(i % size);
                misses = 0;
            }
            else {
                i++;
                misses++;
            }
            // Keeps i in range after a removal has shrunk the list.
            i %= corners.size();
        }
        // The last three corners always become the final triangle, without an ear test.
        if (corners.size() == 3)
            triangles.add(new int[] { corners.get(0), corners.get(1), corners.get(2) });
        return triangles.toArray(new int[triangles.size()][]);
    }

    /** Returns the cross product of <i>b&nbsp;-&nbsp;a</i>&nbsp;and <i>c&nbsp;-&nbsp;b</i>: positive for a left turn. */
    private static double turn(Point2D a, Point2D b, Point2D c) {
        return (b.getX() - a.getX()) * (c.getY() - b.getY()) - (b.getY() - a.getY()) * (c.getX() - b.getX());
    }

    /** Tells whether <code>p</code> lies in or on the counter-clockwise triangle a, b, c. */
    private static boolean inside(Point2D p, Point2D a, Point2D b, Point2D c) {
        return turn(a, b, p) >= 0.0 && turn(b, c, p) >= 0.0 && turn(c, a, p) >= 0.0;
    }
}
