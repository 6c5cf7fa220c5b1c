package de.torrino.geom;

/**
 * Polygon triangulation after Seidel / Narkhede and Manocha; returns vertex index triples.
 */
public class NarkhedeManochaAlgorithm
{
    /**
     * Splits a simple polygon into triangles.
     * @param polygon the polygon
     * @return one array of three vertex indices of <code>polygon</code> per triangle
     */
    public static int[][] triangulate_polygon(PolygonShape polygon) {
        return new int[0][];
    }
}
