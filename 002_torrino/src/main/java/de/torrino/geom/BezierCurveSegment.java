package de.torrino.geom;

import de.torrino.trafo.HomogeneousCoordinate3D;

/**
 * One Bezier piece of a NURBS curve, given by its homogeneous control points.
 */
public class BezierCurveSegment
{
    private final HomogeneousCoordinate3D[] controlPoints;

    public BezierCurveSegment(HomogeneousCoordinate3D[] controlPoints) {
        this.controlPoints = controlPoints;
    }

    public HomogeneousCoordinate3D[] getControlPoints() {
        return controlPoints;
    }
}
