package de.torrino.geom;

import de.torrino.trafo.Transformation2D;
import de.torrino.trafo.Transformation3D;

import java.awt.Shape;

/**
 * Factory + helpers: creates GeneralShape/PolygonShape/PolylineShape implementations (needs concrete closed-polygon and general-path classes, not named anywhere), bounds/clip tests.
 */
public class GeometryTool
{
    public static GeneralShape createGeneralShape() {
        return null;
    }

    public static GeneralShape createGeneralShape(int initialCapacity) {
        return null;
    }

    public static GeneralShape createGeneralShape(GeneralShape copy) {
        return null;
    }

    public static PolygonShape createPolygon() {
        return null;
    }

    public static PolygonShape createPolygon(int capacity) {
        return null;
    }

    public static PolylineShape createPolyline() {
        return null;
    }

    public static PolylineShape createPolyline(int capacity) {
        return null;
    }

    public static boolean intersects(Shape clip, Transformation2D t, Bounds worldBounds) {
        return false;
    }

    public static boolean intersects(Shape clip, Transformation3D t, Bounds worldBounds) {
        return false;
    }

    public static boolean isNonRotating(Transformation2D t) {
        return false;
    }
}
