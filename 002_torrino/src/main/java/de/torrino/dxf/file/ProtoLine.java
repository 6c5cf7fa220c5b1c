package de.torrino.dxf.file;

import de.torrino.trafo.Matrix4X3;
import de.torrino.trafo.Point2D;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation2D;
import de.torrino.trafo.Vector3D;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

/**
 * Polyline prototype made by entities (circle, ellipse, spline, polyline), optionally with
 * widths; {@link #fitLineStyle} cuts it into the dash strips of a line style.
 */
public class ProtoLine
{
    /** One piece of a fitted line: a 3D polyline, maybe closed. */
    public static class LineStrip
    {
        private final Point3D[] points;

        private final boolean closed;

        LineStrip(final Point3D[] points, final boolean closed)
        {
            this.points = points;
            this.closed = closed;
        }

        public Point3D[] getPoints()
        {
            return points;
        }

        public boolean isClosed()
        {
            return closed;
        }
    }

    /** A line strip projected to 2D, which can be transformed in place. */
    public static class LineStrip2D
    {
        private final Point2D[] points;

        private final boolean closed;

        /** Creates the 2D form of <code>s</code> (z is dropped). */
        public LineStrip2D(final LineStrip s)
        {
            this(s.getPoints(), false, s.isClosed());
        }

        /**
         * Creates a strip through the x and y of <code>points</code>.
         * @param flag    always <code>false</code> at the existing call site; its meaning is open
         * @param closed  whether the last point joins the first
         */
        public LineStrip2D(final Point3D[] points, final boolean flag, final boolean closed)
        {
            this.points = new Point2D[points.length];
            for (int i = 0; i < points.length; i++)
            {
                // New Point2D objects, so transformBy never moves the points of the source strip.
                this.points[i] = new Point2D(points[i]);
            }
            this.closed = closed;
        }

        public Point2D[] getPoints()
        {
            return points;
        }

        public boolean isClosed()
        {
            return closed;
        }

        /** Transforms the points in place. */
        public void transformBy(final Transformation2D t)
        {
            for (int i = 0; i < points.length; i++)
            {
                t.transform(points[i]);
            }
        }
    }

    /** The vertices, in order. */
    private final List vertices = new ArrayList();

    /** The full width at each vertex (Double), <code>null</code> for a line without width. */
    private List widths;

    /** The indices of the vertices that only lie on an arc between two polyline vertices. */
    private final BitSet arcPoints = new BitSet();

    private boolean closed;

    /** The strips of the last fit, <code>null</code> before the first one. */
    private LineStrip[] fitStrips;

    /** Whether the last fit was with a dashed line style. */
    private boolean nonContinuous;

    /** Creates an empty, open line. */
    public ProtoLine()
    {
    }

    /**
     * Creates the line through polyline vertices. A segment whose start vertex has a bulge
     * becomes an arc of <code>segments</code> segments per full circle; the width runs linearly
     * from the start width of a vertex to its end width at the next vertex.
     * @param closed whether the last vertex joins the first
     */
    public ProtoLine(final DxfVERTEX[] vertices, final boolean closed, final int segments)
    {
        final int n = vertices.length;
        // widths exists only if some vertex has a nonzero width; then every vertex added here gets
        // an entry, keeping widths aligned with vertices.
        for (int i = 0; i < n && widths == null; i++)
        {
            if (vertices[i].getStartWidth() != 0.0 || vertices[i].getEndWidth() != 0.0)
            {
                widths = new ArrayList();
            }
        }
        // A closed line has one more segment, from the last vertex back to the first.
        final int last = closed ? n : n - 1;
        for (int i = 0; i < last; i++)
        {
            final DxfVERTEX v = vertices[i];
            final Point3D from = v.getPosition();
            final Point3D to = vertices[(i + 1) % n].getPosition();
            // Example: previous end width 2, this start width 1: the vertex is added with 2 here,
            // then again below with 1.
            if (i > 0 && vertices[i - 1].getEndWidth() != v.getStartWidth())
            {
                // the width jumps at this vertex: it is there twice, with both widths
                addVertex(from, vertices[i - 1].getEndWidth());
            }
            final double[] arc = DxfVERTEX.getBulgeArc(from, to, v.getBulge());
            // Example: a half circle (sweep pi) at 32 segments per circle takes 16 steps; a
            // straight segment takes 1.
            final int steps = arc == null ? 1 : Math.max(1, (int)Math.ceil(Math.abs(arc[4]) * segments / (2 * Math.PI)));
            for (int k = 0; k < steps; k++)
            {
                // f stops short of 1: the segment's end point comes from the next segment or from
                // the closing code below.
                final double f = (double)k / steps;
                final double width = v.getStartWidth() + f * (v.getEndWidth() - v.getStartWidth());
                if (k == 0)
                {
                    addVertex(from, width);
                }
                else
                {
                    // Set before adding, so the bit holds the index of the vertex about to be
                    // added.
                    arcPoints.set(this.vertices.size());
                    final double angle = arc[3] + f * arc[4];
                    addVertex(new Point3D(arc[0] + arc[2] * Math.cos(angle), arc[1] + arc[2] * Math.sin(angle),
                                          from.z + f * (to.z - from.z)), width);
                }
            }
        }
        if (closed)
        {
            // Vertex 0 is only repeated for a width jump; otherwise the closing segment ends at
            // the first entry.
            if (n > 1 && vertices[n - 1].getEndWidth() != vertices[0].getStartWidth())
            {
                addVertex(vertices[0].getPosition(), vertices[n - 1].getEndWidth());
            }
            close();
        }
        else if (n > 0)
        {
            // The end vertex takes the end width of the vertex before it; a lone vertex takes its
            // own start width.
            addVertex(vertices[n - 1].getPosition(), n > 1 ? vertices[n - 2].getEndWidth() : vertices[0].getStartWidth());
        }
    }

    public void addVertex(final Point3D p)
    {
        vertices.add(new Point3D(p));
    }

    public void addVertex(final double x, final double y, final double z)
    {
        vertices.add(new Point3D(x, y, z));
    }

    /** Adds a vertex with the full line width there, when the line has widths. */
    private void addVertex(final Point3D p, final double width)
    {
        addVertex(p);
        // The public addVertex overloads add no width entry, so they keep the lists aligned only
        // on a line without widths.
        if (widths != null)
        {
            widths.add(new Double(width));
        }
    }

    /** Joins the last vertex to the first. */
    public void close()
    {
        closed = true;
    }

    public boolean isClosed()
    {
        return closed;
    }

    /**
     * Tells whether the line has widths; then every fit strip holds the left and right edge
     * points in turn (left, right, left, right, ...).
     */
    public boolean hasWidth()
    {
        return widths != null;
    }

    /** Tells whether the last fit was with a dashed line style. */
    public boolean isNonContinuous()
    {
        return nonContinuous;
    }

    /** Returns the x and y of the vertices as they were added. */
    public Point2D[] getOriginalPoints2D()
    {
        final Point2D[] points = new Point2D[vertices.size()];
        for (int i = 0; i < points.length; i++)
        {
            points[i] = new Point2D((Point3D)vertices.get(i));
        }
        return points;
    }

    /** Returns the strips of the last {@link #fitLineStyle} call. */
    public LineStrip[] getFitStrips()
    {
        return fitStrips;
    }

    /** Cuts the line into the strips of <code>style</code>; <code>null</code> is continuous. */
    public void fitLineStyle(final LineStyle style)
    {
        fitLineStyle(style, null, false);
    }

    /**
     * Cuts the line into the dashes of <code>style</code>, one strip per dash; a continuous (or
     * <code>null</code>) style gives one strip of the whole line. The strip points stay in the
     * coordinates of the vertices.
     * @param trafo       the transformation after which the pattern lengths are measured,
     *                    <code>null</code> for none
     * @param segmentWise whether the pattern starts anew at each vertex (the points on the arc of
     *                    a bulged polyline segment do not count as vertices)
     */
    public void fitLineStyle(final LineStyle style, final Matrix4X3 trafo, final boolean segmentWise)
    {
        final Point3D[] points = (Point3D[])vertices.toArray(new Point3D[vertices.size()]);
        final Point3D[] edges = widths != null ? getEdges(points) : null;
        nonContinuous = style != null && !style.isContinuous() && points.length > 1;
        if (!nonContinuous)
        {
            // With widths the strip holds the left and right edge pairs instead of the center
            // points.
            fitStrips = new LineStrip[] { new LineStrip(edges != null ? edges : points, closed) };
            return;
        }
        final int n = points.length;
        final double[] lengths = new double[closed ? n : n - 1];
        double total = 0.0;
        for (int i = 0; i < lengths.length; i++)
        {
            Point3D a = points[i];
            Point3D b = points[(i + 1) % n];
            // Lengths are measured after trafo, so dash sizes are in transformed units while the
            // strip points stay untransformed.
            if (trafo != null)
            {
                a = trafo.mult(a);
                b = trafo.mult(b);
            }
            lengths[i] = b.minus(a).length();
            total += lengths[i];
        }
        final List strips = new ArrayList();
        if (segmentWise)
        {
            double length = 0.0;
            for (int first = 0, i = 0; i < lengths.length; i++)
            {
                length += lengths[i];
                // A run ends at the last segment or before a vertex that is no arc point, so the
                // pattern restarts only at true polyline vertices.
                if (i + 1 == lengths.length || !arcPoints.get(i + 1))
                {
                    cut(style.lineSegments(length, false), first, i + 1, lengths, points, edges, strips);
                    first = i + 1;
                    length = 0.0;
                }
            }
        }
        else
        {
            cut(style.lineSegments(total, closed), 0, lengths.length, lengths, points, edges, strips);
        }
        fitStrips = (LineStrip[])strips.toArray(new LineStrip[strips.size()]);
    }

    /**
     * Cuts the segments <code>first</code> to <code>end</code> (exclusive) into the dashes of
     * <code>walker</code>; a <code>null</code> walker makes them one strip.
     */
    private void cut(final SegmentWalker walker, final int first, final int end, final double[] lengths,
                            final Point3D[] points, final Point3D[] edges, final List strips)
    {
        final List strip = new ArrayList();
        if (walker == null)
        {
            // end is inclusive here; on a closed line it can be n, which addStripPoint wraps to
            // vertex 0.
            for (int i = first; i <= end; i++)
            {
                addStripPoint(strip, i, 0.0, points, edges);
            }
            strips.add(new LineStrip((Point3D[])strip.toArray(new Point3D[strip.size()]), false));
            return;
        }
        int segment = first;
        double position = 0.0;
        while (walker.hasMoreSegments() && segment < end)
        {
            double length = walker.nextSegment();
            // Negative lengths are gaps; a zero length is a dash, giving a strip of one point
            // twice.
            final boolean dash = length >= 0.0;
            length = Math.abs(length);
            strip.clear();
            if (dash)
            {
                addStripPoint(strip, segment, fraction(position, lengths[segment]), points, edges);
            }
            // walk over the vertices the dash or gap passes
            while (length > lengths[segment] - position)
            {
                length -= lengths[segment] - position;
                position = 0.0;
                if (++segment == end)
                {
                    // Past the last segment, the rest of the dash or gap is dropped.
                    break;
                }
                if (dash)
                {
                    addStripPoint(strip, segment, 0.0, points, edges);
                }
            }
            if (segment < end)
            {
                position += length;
                if (dash)
                {
                    addStripPoint(strip, segment, fraction(position, lengths[segment]), points, edges);
                }
            }
            else if (dash)
            {
                addStripPoint(strip, end, 0.0, points, edges);
            }
            if (dash)
            {
                strips.add(new LineStrip((Point3D[])strip.toArray(new Point3D[strip.size()]), false));
            }
        }
    }

    private static double fraction(final double position, final double length)
    {
        // A zero-length segment gives 0 instead of 0/0.
        return length > 0.0 ? position / length : 0.0;
    }

    /**
     * Adds the point at <code>f</code> (0..1) along segment <code>segment</code>; with
     * <code>edges</code> its left and right edge points instead: at a vertex those of the corner,
     * inside the segment those across it.
     */
    private void addStripPoint(final List strip, final int segment, final double f,
                               final Point3D[] points, final Point3D[] edges)
    {
        final int n = points.length;
        // The modulo maps segment n of a closed line, and the vertex after the last, back to
        // vertex 0.
        final int a = segment % n;
        final int b = (segment + 1) % n;
        final Point3D p = interpolate(points[a], points[b], f);
        final double dx = points[b].x - points[a].x;
        final double dy = points[b].y - points[a].y;
        final double length = Math.sqrt(dx * dx + dy * dy);
        if (edges == null)
        {
            strip.add(p);
        }
        else if (f == 0.0 || length == 0.0)
        {
            strip.add(interpolate(edges[2 * a], edges[2 * b], f));
            strip.add(interpolate(edges[2 * a + 1], edges[2 * b + 1], f));
        }
        else
        {
            final double wa = ((Double)widths.get(a)).doubleValue();
            final double wb = ((Double)widths.get(b)).doubleValue();
            // Half the interpolated width along the left normal. Example: a segment along +x of
            // width 2 gives the offset (0, 1, 0).
            final Vector3D offset = new Vector3D(-dy / length, dx / length, 0.0).mult((wa + f * (wb - wa)) / 2);
            strip.add(p.plus(offset));
            strip.add(p.minus(offset));
        }
    }

    private static Point3D interpolate(final Point3D a, final Point3D b, final double f)
    {
        // f of 0 returns a copy of a rather than a itself.
        return f == 0.0 ? new Point3D(a) : a.plus(b.minus(a).mult(f));
    }

    /**
     * Returns the left and right edge point of every vertex in turn, half the width away from it;
     * at a corner along the bisector of both segments, so the edges of both meet.
     */
    private Point3D[] getEdges(final Point3D[] points)
    {
        final Point3D[] edges = new Point3D[2 * points.length];
        for (int i = 0; i < points.length; i++)
        {
            final Vector3D in = getNormal(points, i, -1);
            final Vector3D out = getNormal(points, i, 1);
            // Incoming plus outgoing normal points along the corner's bisector; an end vertex of
            // an open line has only one.
            Vector3D normal = in == null ? out : out == null ? in : in.plus(out);
            double halfWidth = ((Double)widths.get(i)).doubleValue() / 2;
            // No usable neighbor, or a full turn back where both normals cancel: both edge points
            // fall on the vertex.
            if (normal == null || normal.length() == 0.0)
            {
                normal = new Vector3D(0.0, 0.0, 0.0);
            }
            else
            {
                normal.normalize();
                // the corner point lies farther out than half the width, at most four times
                final double cos = normal.mult(in != null ? in : out);
                halfWidth /= Math.max(cos, 0.25);
            }
            edges[2 * i] = points[i].plus(normal.mult(halfWidth));
            edges[2 * i + 1] = points[i].minus(normal.mult(halfWidth));
        }
        return edges;
    }

    /**
     * Returns the unit left normal (in x and y) of the direction from vertex <code>i</code> to the
     * next different vertex in direction <code>step</code>, turned to point left of the line's
     * run; <code>null</code> if there is none.
     */
    private Vector3D getNormal(final Point3D[] points, final int i, final int step)
    {
        final int n = points.length;
        for (int j = i + step, k = 1; k < n; j += step, k++)
        {
            if (j < 0 || j >= n)
            {
                if (!closed)
                {
                    return null;
                }
                // Only a closed line wraps around; an open one has no neighbor past its ends.
                j = (j + n) % n;
            }
            // Multiplying by step turns a backward look into the line's running direction, so both
            // normals point left.
            final double dx = (points[j].x - points[i].x) * step;
            final double dy = (points[j].y - points[i].y) * step;
            final double length = Math.sqrt(dx * dx + dy * dy);
            if (length > 0.0)
            {
                // (-dy, dx) is the direction turned left; along +x it gives (0, 1, 0).
                return new Vector3D(-dy / length, dx / length, 0.0);
            }
        }
        return null;
    }
}
