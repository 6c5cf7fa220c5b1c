package de.torrino.geom;

import de.torrino.trafo.HomogeneousCoordinate3D;

/**
 * One Bezier piece of a NURBS (homogeneous control points).
 */
public class BezierCurveSegment
{
    public BezierCurveSegment(HomogeneousCoordinate3D[] controlPoints) {
    }

    public HomogeneousCoordinate3D[] getControlPoints() {
        return null;
    }
}
