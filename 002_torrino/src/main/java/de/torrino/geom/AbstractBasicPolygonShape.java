package de.torrino.geom;

import de.torrino.trafo.Point3D;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Basic polygon shape, which needs subclasses to implement the base methods
 *
 */
abstract class AbstractBasicPolygonShape
        implements PolygonShape, Cloneable
{
    /**
     * Slots beyond usedVertices may still hold points from before reset; addVertex reuses them.
     */
    private Point2D.Double vertices[];
    private int usedVertices = 0;

    private int windingRule = PathIterator.WIND_EVEN_ODD;

    protected AbstractBasicPolygonShape() {
        this(16);
    }

    protected AbstractBasicPolygonShape(int capacity) {
        if (capacity <= 0)
            throw new IllegalArgumentException("capacity must be positive");

        vertices = new Point2D.Double[capacity];
    }

    protected AbstractBasicPolygonShape(AbstractBasicPolygonShape copy) {
        // Sized exactly to the used vertices, possibly zero; adjustCapacity then grows a
        // zero-length array to the requested size.
        vertices = new Point2D.Double[usedVertices = copy.usedVertices];

        for (int i = copy.usedVertices-1; i >= 0; i--) {
            Point2D.Double src = copy.vertices[i];
            vertices[i] = new Point2D.Double(src.x, src.y);
        }

        windingRule = copy.getWindingRule();
    }

    // Point2D[]

    /**
     * Returns all vertices of this {@link PolygonShape}. You may change them, this will not influence this instance itself.
     * @return an array of {@link Point2D} representing the current vertices
     */
    public Point2D[] getVertices() {
        Point2D[] result = new Point2D[usedVertices];
        for (int i = 0; i < usedVertices; i++) {
            Point2D vertex = vertices[i];
            result[i] = new Point2D.Double(vertex.getX(), vertex.getY());
        }

        return result;
    }

    /** Discards all current vertices but leaves the {@link #getWindingRule() winding rule intact}. */
    public void reset() {
        usedVertices = 0;
    }

    // ImprovedShape methods

    /**
     * Specifies to the system the number of vertices to that it can prepare for adding these coordinates.
     * This does not mean that system must discard old data.
     * @param capacity then new total number of vertices to keep
     */
    public void adjustCapacity(int capacity) {
        if (capacity > vertices.length) {
            // Growth at least doubles. Example: length 16 and a request for 17 gives 32.
            if (capacity < 2 * vertices.length) {
                capacity = 2 * vertices.length;
            }
            Point2D.Double tmp[] = new Point2D.Double[capacity];
            System.arraycopy(vertices, 0, tmp, 0, vertices.length);
            vertices = tmp;
        }
    }

    public void adjustSize() {
        if (usedVertices < vertices.length) {
            Point2D.Double tmp[] = new Point2D.Double[usedVertices];
            System.arraycopy(vertices, 0, tmp, 0, usedVertices);
            vertices = tmp;
        }
    }

    public int getNumberVertices() {
        return usedVertices;
    }

    /**
     * Returns the current winding rule.
     * @return {@link PathIterator#WIND_EVEN_ODD} or {@link PathIterator#WIND_NON_ZERO}
     */
    public int getWindingRule() {
        return windingRule;
    }

    /**
     * Sets the new winding rule. Values other than {@link PathIterator#WIND_NON_ZERO} and
     * {@link PathIterator#WIND_EVEN_ODD} are ignored.
     * @param windingRule the new winding rule
     */
    public void setWindingRule(int windingRule) {
        if (windingRule == PathIterator.WIND_NON_ZERO
                || windingRule == PathIterator.WIND_EVEN_ODD)
            this.windingRule = windingRule;
    }

    public void addVertex(double x, double y) {
        adjustCapacity(usedVertices+1);
        // Reuses a point object left over from before reset instead of allocating one.
        if (vertices[usedVertices] != null) {
            vertices[usedVertices++].setLocation(x, y);
        } else {
            vertices[usedVertices++] = new Point2D.Double(x, y);
        }
    }

    public void addVertex(Point2D p) {
        addVertex(p.getX(), p.getY());
    }

    public void addVertex(de.torrino.trafo.Point2D p) {
        addVertex(p.x, p.y);
    }

    public void addVertex(Point3D p) {
        addVertex(p.x, p.y);
    }

    // Shape methods

    /**
     * Determines the actual bounding box of this {@link PolygonShape}.
     * @return the actual bounds as a too extensive {@link Rectangle} instance; {@code null} values are not possible
     */
    public Rectangle getBounds() {
        return getBounds2D().getBounds();
    }

    // Shape2D methods
    /**
     * Checks whether the point specified by the {@link Point2D} parameter
     * {@code p} is inside the boundary of the polygon shape.
     * @param p the specified {@link Point2D} instance
     * @return {@code true} if {@code p} is inside the boundary of the current shape, {@code false} otherwise.
     */
    public boolean contains(Point2D p) {
        return contains(p.getX(), p.getY());
    }

    /**
     * Determines the actual bounding box of this polygon shape.
     *
     * @return the default result {@link Rectangle2D.Double} object of the bounds.
     */
    public Rectangle2D getBounds2D() {
        double minx, maxx, miny, maxy;
        if (usedVertices > 0) {
            minx = maxx = vertices[0].getX();
            miny = maxy = vertices[0].getY();
            for (int i = 1; i < usedVertices; i++) {
                Point2D p = vertices[i];
                double x = p.getX();
                double y = p.getY();
                if (x < minx) minx = x;
                if (y < miny) miny = y;
                if (x > maxx) maxx = x;
                if (y > maxy) maxy = y;
            }
        } else {
            minx = miny = maxx = maxy = 0.0;
        }

        // An empty polygon gives a zero-size rectangle at the origin.
        return new Rectangle2D.Double(minx, miny, maxx-minx, maxy-miny);
    }

    /**
     * Checks whether the points specified by the
     * {@code r} rectangle are completely inside the boundary of the polygon shape.
     *
     * @param r the specified rectangle {@link Rectangle2D} instance
     * @see #contains
     */
    public boolean contains(Rectangle2D r) {
        return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }


    /**
     * Checks whether the {@code r} rectangle intersects the polygon shape.
     *
     * @param r the specified rectangle {@link Rectangle2D} instance
     * @see #contains
     */
    public boolean intersects(Rectangle2D r) {
        return intersects(r.getX(),
                r.getY(),
                r.getWidth(),
                r.getHeight());
    }

    public PathIterator getPathIterator(AffineTransform at) {
        return new PathIterator() {
            private int index = 0;

            public int getWindingRule() {
                return AbstractBasicPolygonShape.this.getWindingRule();
            }

            public void next() { index++; }

            // Closed with more than 2 vertices: n vertex segments plus one close. A single vertex
            // gets two steps. Otherwise one step per vertex, and none when empty.
            public boolean isDone() {
                if (isClosed() && usedVertices > 2)
                    return index > usedVertices;
                // A single vertex is emitted as a move followed by a line back to the same point.
                // If the polygon is closed, the second step is a close instead.
                if (usedVertices == 1)
                    return index > usedVertices;

                // A closed polygon with 2 vertices gets no close segment.
                return index >= usedVertices;
            }

            public int currentSegment(double[] coords) {
                if (index == usedVertices
                        && isClosed())
                    return SEG_CLOSE;

                // The second step of a single-vertex polygon repeats vertex 0.
                if (usedVertices == 1 && index == 1) {
                    coords[0] = vertices[0].getX();
                    coords[1] = vertices[0].getY();
                } else {
                    coords[0] = vertices[index].getX();
                    coords[1] = vertices[index].getY();
                }

                if (at != null) {
                    // Transforms the copied point in place inside coords.
                    at.transform(coords, 0, coords, 0, 1);
                }

                return index == 0
                        ? SEG_MOVETO
                        : SEG_LINETO;
            }

            public int currentSegment(float[] coords) {
                if (index == usedVertices
                        && isClosed())
                    return SEG_CLOSE;

                if (usedVertices == 1 && index == 1) {
                    coords[0] = (float) vertices[0].x;
                    coords[1] = (float) vertices[0].y;
                } else {
                    coords[0] = (float) vertices[index].x;
                    coords[1] = (float) vertices[index].y;
                }

                if (at != null) {
                    at.transform(coords, 0, coords, 0, 1);
                }

                return index == 0
                        ? SEG_MOVETO
                        : SEG_LINETO;
            }
        };
    }

    public PathIterator getPathIterator(AffineTransform transform, double flatness) {
        // we have only straight lines
        return getPathIterator(transform);
    }

    // PolygonShape methods

    public double getArea() {
        // Signed shoelace sum over all edges, including the edge from the last vertex back to the
        // first. Example: (0,0),(1,0),(1,1),(0,1) sum to 2, area 1; the reversed order gives -1.
        // With fewer than 3 vertices the result is 0.
        double sum = 0d;
        if (usedVertices > 2) {
            sum = vertices[usedVertices-1].x * vertices[0].y - vertices[usedVertices-1].y * vertices[0].x;
            for (int i = usedVertices-2; i >= 0; i--) {
                sum += vertices[i].x * vertices[i+1].y - vertices[i].y * vertices[i+1].x;
            }
        }

        return sum / 2d;
    }

    /**
     * Returns a point along this {@link PolygonShape} parameterized by {@code t}.<br>
     * All points are defined by the shape's vertices. So {@code 0d} is the first point,
     * {@code 1d} the second point and so on. If this {@link PolygonShape} is not closed,
     * can be {@code null} if {@code t} is negative or greather than
     * number of vertices - 1.<br>
     * For all other values of {@code t} this method returns a point on a line segment between
     * the two surrounding vertices.
     * @param t the parametrization coefficient
     * @return a Point2D instance or {@code null} if the shape is not closed and {@code t} is negative or larger than {@link #getNumberVertices()} - 1
     */
    public Point2D getParametricPoint(double t) {
        if (isClosed()) {
            // parameters beyond all vertices are wrapped around
            if (t >= usedVertices) {
                // Wraps t into [0, n). Example: n = 4 and t = 5.5 gives 1.375 - 1 = 0.375, times 4
                // = 1.5; t = -0.5 gives 3.5.
                t = (t / usedVertices - Math.floor(t / usedVertices)) * usedVertices;
            } else if (t < 0d) {
                t = (t / usedVertices - Math.floor(t / usedVertices)) * usedVertices;
            }

            int base = (int) Math.floor(t);
            double frac = t - base;
            double baseX = vertices[base].getX();
            double baseY = vertices[base].getY();
            // The modulo links the last vertex back to vertex 0 for closed polygons.
            int nextIndex = (base + 1) % usedVertices;
            double nextX = vertices[nextIndex].getX();
            double nextY = vertices[nextIndex].getY();
            return new Point2D.Double(baseX + frac * (nextX-baseX), baseY + frac * (nextY-baseY));
        } else {
            // Open polygons accept only t in [0, n-1].
            if (t < 0d || t > usedVertices-1) {
                return null;
            }

            int base = (int) Math.floor(t);
            double frac = t - base;
            // The last vertex has no successor to interpolate towards, so it is returned directly.
            if (base == usedVertices-1) {
                return new Point2D.Double(vertices[usedVertices-1].getX(), vertices[usedVertices-1].getY());
            }
            double baseX = vertices[base].getX();
            double baseY = vertices[base].getY();
            double nextX = vertices[++base].getX();
            double nextY = vertices[base].getY();
            return new Point2D.Double(baseX + frac * (nextX-baseX), baseY + frac * (nextY-baseY));
        }
    }

    public Point2D getVertex(int index) {
        if (index >= 0 && index < usedVertices) {
            Point2D vertex = vertices[index];
            return new Point2D.Double(vertex.getX(), vertex.getY());
        }
        return null;
    }

    public Point2D getFirstVertex() {
        return getVertex(0);
    }

    public Point2D getLastVertex() {
        return getVertex(usedVertices-1);
    }

    public void invertSequence() {
        // Swaps mirrored pairs; with an odd count the middle vertex stays. This flips the sign of
        // getArea.
        for (int i = usedVertices/2-1; i >= 0; i--) {
            Point2D.Double tmp = vertices[i];
            vertices[i] = vertices[usedVertices-i-1];
            vertices[usedVertices-i-1] = tmp;
        }
    }

    // Cloneable methods
    public abstract Object clone();

    public PolygonShape getClone() {
        return (PolygonShape) clone();
    }
}
