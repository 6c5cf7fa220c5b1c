package de.torrino.geom;

import java.awt.geom.PathIterator;

import sun.awt.geom.Crossings;
import sun.awt.geom.Curve;

/**
 * Abstract polygon shape which implements the containment and intersection tests
 * based on the shape's path.
 */
abstract class AbstractPolygonShape
        extends AbstractBasicPolygonShape
{
    protected AbstractPolygonShape() {
        super(16);
    }

    protected AbstractPolygonShape(int capacity) {
        super(capacity);
    }

    protected AbstractPolygonShape(AbstractPolygonShape copy) {
        super(copy);
    }

    public boolean contains(double x, double y) {
        // Counts how often the path crosses around the point. Non-zero needs any nonzero count;
        // even-odd needs an odd count.
        int cross = Curve.crossingsForPath(getPathIterator(null), x, y);
        return getWindingRule() == PathIterator.WIND_NON_ZERO
                ? cross != 0
                : (cross & 1) != 0;
    }

    public boolean contains(double x, double y, double w, double h) {
        Crossings cross = Crossings.findCrossings(getPathIterator(null), x, y, x + w, y + h);
        // A null result from findCrossings counts as not contained.
        return (cross != null && cross.covers(y, y + h));
    }

    public boolean intersects(double x, double y, double w, double h) {
        Crossings cross = Crossings.findCrossings(getPathIterator(null), x, y, x + w, y + h);
        // A null result from findCrossings counts as an intersection.
        return (cross == null || !cross.isEmpty());
    }
}
