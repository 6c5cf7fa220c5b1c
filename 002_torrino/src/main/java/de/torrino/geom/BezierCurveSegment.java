package de.torrino.geom;

import de.torrino.trafo.HomogeneousCoordinate3D;

/**
 * One Bezier piece of a NURBS curve, given by its homogeneous control points.
 */
public class BezierCurveSegment
{
    private final HomogeneousCoordinate3D[] controlPoints;

    /** Keeps a copy of the array: SplineCurve reuses its array for the next segment. */
    public BezierCurveSegment(HomogeneousCoordinate3D[] controlPoints) {
        this.controlPoints = controlPoints.clone();
    }

    /**
     * Returns the internal array itself; changing its elements changes this segment.
     */
    public HomogeneousCoordinate3D[] getControlPoints() {
        return controlPoints;
    }
}
