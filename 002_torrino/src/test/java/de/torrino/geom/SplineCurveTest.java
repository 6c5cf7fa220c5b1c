package de.torrino.geom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.torrino.trafo.Point3D;

import java.awt.geom.Rectangle2D;

import org.junit.jupiter.api.Test;

/**
 * Splines turn into shapes through their Bezier pieces, and their weights pull the curve.
 */
class SplineCurveTest {

    @Test
    void everyBezierPieceOfASplineMakesItsShape() {
        // Degree 2 with 4 control points needs 4 + 2 + 1 = 7 knots; the tripled end knots pin the
        // curve to (0, 0) and (4, 0).
        SplineCurve spline = new SplineCurve(2, new double[] { 0, 0, 0, 1, 2, 2, 2 }, new Point3D[] {
            new Point3D(0, 0, 0), new Point3D(1, 2, 0), new Point3D(3, 2, 0), new Point3D(4, 0, 0) });

        Rectangle2D bounds = spline.toShape(false, 0.01).getBounds2D();

        // At knot 1 the curve passes (2, 2), midway between the upper control points, so the
        // bounds are exactly 4 by 2.
        assertEquals(new Rectangle2D.Double(0, 0, 4, 2), bounds);

        // with uniform knots the curve runs from the first to the last knot of its valid range
        SplineCurve unclamped = new SplineCurve(2, new double[] { 0, 1, 2, 3, 4, 5, 6 }, new Point3D[] {
            new Point3D(0, 0, 0), new Point3D(1, 2, 0), new Point3D(3, 2, 0), new Point3D(4, 0, 0) });

        // It starts at (0.5, 1) and ends at (3.5, 1), the midpoints of the outer control legs, and
        // still peaks at (2, 2).
        assertEquals(new Rectangle2D.Double(0.5, 1, 3, 1), unclamped.toShape(false, 0.01).getBounds2D());
    }

    @Test
    void weightedControlPointsGiveAnExactQuarterCircle() {
        SplineCurve spline = new SplineCurve(2);
        spline.addKnots(new double[] { 0, 0, 0, 1, 1, 1 });
        spline.addControlPoint(new Point3D(1, 0, 0), 1);
        // A middle weight of cos 45 degrees makes the rational quadratic an exact 90-degree arc of
        // radius 1.
        spline.addControlPoint(new Point3D(1, 1, 0), Math.sqrt(0.5));
        spline.addControlPoint(new Point3D(0, 1, 0), 1);

        Point3D p = spline.calcPoint(0.3);

        assertEquals(1.0, Math.hypot(p.x, p.y), 1e-9);
    }
}
