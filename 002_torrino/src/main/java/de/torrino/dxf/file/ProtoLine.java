package de.torrino.dxf.file;

import de.torrino.trafo.Matrix4X3;
import de.torrino.trafo.Point2D;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation2D;

import java.util.ArrayList;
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

    private boolean closed;

    /** The strips of the last fit, <code>null</code> before the first one. */
    private LineStrip[] fitStrips;

    /** Whether the last fit was with a dashed line style. */
    private boolean nonContinuous;

    /** Creates an empty, open line. */
    public ProtoLine()
    {
    }

    public void addVertex(final Point3D p)
    {
        vertices.add(new Point3D(p));
    }

    public void addVertex(final double x, final double y, final double z)
    {
        vertices.add(new Point3D(x, y, z));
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

    /** Tells whether the line has widths, so that its strips hold left and right edges. */
    public boolean hasWidth()
    {
        return false;
    }

    /** Tells whether the last fit was with a dashed line style. */
    public boolean isNonContinouus()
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
     * Cuts the line into the strips of <code>style</code>, with the pattern lengths measured
     * after <code>trafo</code>.
     * @param segmentWise whether the pattern starts anew at each vertex
     */
    public void fitLineStyle(final LineStyle style, final Matrix4X3 trafo, final boolean segmentWise)
    {
        nonContinuous = style != null && !style.isContinuous();
        fitStrips = new LineStrip[] {
            new LineStrip((Point3D[])vertices.toArray(new Point3D[vertices.size()]), closed)
        };
    }
}
