package de.torrino.geom;

/**
 * Numeric helpers for plane geometry.
 */
public class GeometryMath
{
    /**
     * Intersects the lines <i>p + t1*dp</i>&nbsp;and <i>q + t2*dq</i>, each given by a start
     * point and a direction.
     * @return {t1, t2} of the intersection point, or <code>null</code> if the lines are parallel
     */
    public static double[] calculateIntersectionCoefficients(double px, double py, double dpx, double dpy,
                                                             double qx, double qy, double dqx, double dqy) {
        // Only an exactly zero determinant counts as parallel, so nearly parallel lines give very
        // large coefficients.
        double det = dpx * dqy - dpy * dqx;
        if (det == 0.0)
            return null;
        double rx = qx - px;
        double ry = qy - py;
        // Example: p = (0,0), dp = (1,0), q = (2,-1), dq = (0,1) gives {2, 1}, both meeting at
        // (2,0).
        return new double[] { (rx * dqy - ry * dqx) / det, (rx * dpy - ry * dpx) / det };
    }
}
