package de.torrino.geom;

/**
 * Seidel/Narkhede-Manocha polygon triangulation; returns vertex index triples.
 */
public class NarkhedeManochaAlgorithm
{
    public static int[][] triangulate_polygon(PolygonShape polygon) {
        return null;
    }
}
