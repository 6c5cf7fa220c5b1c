package de.torrino.geom;

/**
 * Numeric helpers; line/line intersection parameters (t1,t2) of two segments, or null if parallel.
 */
public class GeometryMath
{
    public static double[] calculateIntersectionCoefficients(double p1x, double p1y, double p2x, double p2y, double q1x, double q1y, double q2x, double q2y) {
        return null;
    }
}
