package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.geom.SplineCurve;
import de.torrino.trafo.HomogeneousCoordinate3D;
import de.torrino.trafo.Point2D;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;

import java.awt.Shape;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * HATCH entity: boundary paths filled solid or with a pattern of lines, in the object coordinate
 * system.
 */
public class DxfHATCH extends DxfEntity
{
    /** Entity type. */
    public static final String ENTITY_TYPE = "HATCH"; // $NON-NLS-1$

    /** Segments per full circle of arcs in boundary paths. */
    private static final int ARC_SEGMENTS = DxfConverter.DEFAULT_CIRCLE_SEGMENTS;

    /** Most lines of one pattern line family; a denser pattern is not drawn. */
    private static final int MAX_PATTERN_LINES = 10000;

    /** Reading state: before the boundary paths, in them, in the pattern lines, in the seed points. */
    private static final int BEFORE_PATHS = 0;
    private static final int IN_PATHS = 1;
    private static final int IN_PATTERN = 2;
    private static final int IN_SEEDS = 3;

    /** The pattern name (2). */
    private String patternName = "";

    /** Whether the hatch is filled solid (70). */
    private boolean solidFill;

    /** The elevation point (10/20/30 before the paths); its z is the elevation. */
    private Point3D elevationPoint = new Point3D();

    /** The boundary paths: each a closed list of Point2D, arcs and splines flattened. */
    private List paths = new ArrayList();

    /** The pattern lines: each { angle in degrees, base x, base y, offset x, offset y, dash lengths ... }. */
    private List patternLines = new ArrayList();

    /** Where reading is, see the state constants. */
    private int state = BEFORE_PATHS;

    /** The path being read, <code>null</code> between paths. */
    private List path;

    /** Whether the path being read is a polyline (92 flag 2); its vertices are then in {@link #pathVertices}. */
    private boolean polylinePath;

    /**
     * The vertices of the polyline path being read; emptied each time a path ends.
     */
    private List pathVertices = new ArrayList();

    /** The edge being read (of a path that is not a polyline), <code>null</code> before the first. */
    private Edge edge;

    /** One edge of a boundary path while it is read. */
    private static class Edge
    {
        /** 1 line, 2 circular arc, 3 elliptic arc, 4 spline. */
        final short type;
        /**
         * Start point of a line, center of an arc, last control point of a spline (10/20).
         */
        final double[] point = new double[2];
        /**
         * End point of a line; for an elliptic arc the end of the major axis, relative to the
         * center (11/21).
         */
        final double[] second = new double[2];
        /**
         * Radius of a circular arc; for an elliptic arc the factor applied to the minor axis (40).
         */
        double radius;
        double start;
        double end;
        boolean counterclockwise;
        /**
         * Used when no group 94 gives the degree.
         */
        int degree = 3;
        final List knots = new ArrayList();
        final List controlPoints = new ArrayList();
        final List weights = new ArrayList();

        Edge(final short type)
        {
            this.type = type;
        }
    }

    /** Creates an empty entity. */
    public DxfHATCH()
    {
    }

    /** Copy constructor; the copy is read completely. */
    protected DxfHATCH(final DxfHATCH other)
    {
        super(other);
        patternName = other.patternName;
        solidFill = other.solidFill;
        elevationPoint = new Point3D(other.elevationPoint);
        for (final Iterator it = other.paths.iterator(); it.hasNext(); )
        {
            final List copy = new ArrayList();
            for (final Iterator p = ((List)it.next()).iterator(); p.hasNext(); )
            {
                // Points and pattern arrays are copied, so changing the copy leaves the original
                // untouched.
                copy.add(new Point2D((Point2D)p.next()));
            }
            paths.add(copy);
        }
        for (final Iterator it = other.patternLines.iterator(); it.hasNext(); )
        {
            patternLines.add(((double[])it.next()).clone());
        }
        // No path is open in the copy. Any later 10 or 20 is taken as a seed point, not as the
        // elevation point or path data.
        state = IN_SEEDS;
    }

    public boolean setGroup(final short code, final String value, final DxfFile dxfFile)
    {
        if (code == 2)
        {
            patternName = value;
            return true;
        }
        return super.setGroup(code, value, dxfFile);
    }

    public boolean setGroup(final short code, final int value, final DxfFile dxfFile)
    {
        switch (code)
        {
            case 91:
                // From the path count on, groups 10/20/30 belong to paths, not to the elevation
                // point.
                state = IN_PATHS;
                return true;
            case 92:
                // A new path ends the one before it, adding its last edge or its polyline
                // vertices.
                finishPath();
                path = new ArrayList();
                polylinePath = (value & 2) != 0;
                return true;
            case 98:
                finishPath();
                // The seed points follow the paths, so the last path ends here.
                state = IN_SEEDS;
                return true;
            case 94:
                if (edge != null)
                {
                    edge.degree = value;
                }
                return true;
            default:
                // counts (93, 95, 96, 97) are given by the lists
                return code >= 90 && code <= 99 || super.setGroup(code, value, dxfFile);
        }
    }

    public boolean setGroup(final short code, final short value, final DxfFile dxfFile)
    {
        switch (code)
        {
            case 70:
                solidFill = value != 0;
                return true;
            case 72:
                // In a polyline path, 72 is a bulge flag, not an edge type, so it is ignored
                // there.
                if (state == IN_PATHS && path != null && !polylinePath)
                {
                    finishEdge();
                    edge = new Edge(value);
                }
                return true;
            case 73:
                if (edge != null && !polylinePath)
                {
                    // Read only for edges. In a polyline path, 73 is the closed flag, and every
                    // path is closed anyway.
                    edge.counterclockwise = value != 0;
                }
                return true;
            case 75:
            case 76:
            case 77:
                // These groups come after the paths, so the last open path ends here. Later
                // doubles no longer reach the path methods because path is null.
                finishPath();
                return true;
            case 78:
                finishPath();
                // Code 78 is the count of pattern lines, which follow it.
                state = IN_PATTERN;
                return true;
            default:
                return code >= 71 && code <= 79 || super.setGroup(code, value, dxfFile);
        }
    }

    public boolean setGroup(final short code, final double value, final DxfFile dxfFile)
    {
        if (state == BEFORE_PATHS && code >= 10 && code <= 30 && code % 10 == 0)
        {
            // The codes 10, 20 and 30 give the axes 1, 2 and 3.
            setCoord(elevationPoint, code / 10, value);
            return true;
        }
        if (state == IN_PATHS && path != null)
        {
            return polylinePath ? setPolylineGroup(code, value, dxfFile) : setEdgeGroup(code, value);
        }
        // Code 47 is excluded here so that it reaches the super class. The codes 48, 50, 51 and 52
        // are taken and dropped.
        if (state == IN_PATTERN && code >= 43 && code <= 53 && code != 47)
        {
            if (code == 53)
            {
                // Code 53 starts a family. Its base point and offset are zero until 43 to 46
                // arrive.
                patternLines.add(new double[] { value, 0.0, 0.0, 0.0, 0.0 });
            }
            else if (!patternLines.isEmpty())
            {
                double[] line = (double[])patternLines.get(patternLines.size() - 1);
                if (code == 49)
                {
                    // Arrays have a fixed length, so each dash grows a copy, which replaces the
                    // stored array.
                    line = Arrays.copyOf(line, line.length + 1);
                    patternLines.set(patternLines.size() - 1, line);
                    line[line.length - 1] = value;
                }
                else if (code <= 46)
                {
                    // Codes 43 and 44 give the base point (indexes 1 and 2); codes 45 and 46 give
                    // the offset (indexes 3 and 4).
                    line[code - 42] = value;
                }
            }
            return true;
        }
        // Seed points are taken but not kept.
        return state == IN_SEEDS && (code == 10 || code == 20) || super.setGroup(code, value, dxfFile);
    }

    /** Takes the vertices of a polyline path: 10 starts one, 20 and 42 belong to it. */
    private boolean setPolylineGroup(final short code, final double value, final DxfFile dxfFile)
    {
        if (code == 10)
        {
            pathVertices.add(new DxfVERTEX());
        }
        if ((code == 10 || code == 20 || code == 42) && !pathVertices.isEmpty())
        {
            // A 20 or 42 (bulge) that comes before any 10 is not taken.
            return ((DxfVERTEX)pathVertices.get(pathVertices.size() - 1)).setGroup(code, value, dxfFile);
        }
        return false;
    }

    /** Takes the data of the edge being read. */
    private boolean setEdgeGroup(final short code, final double value)
    {
        if (edge == null)
        {
            return false;
        }
        switch (code)
        {
            case 10:
                if (edge.type == 4)
                {
                    // For a spline, each 10 starts a new control point, and the 20 after it
                    // completes it.
                    edge.controlPoints.add(new double[2]);
                    ((double[])edge.controlPoints.get(edge.controlPoints.size() - 1))[0] = value;
                }
                edge.point[0] = value;
                return true;
            case 20:
                if (edge.type == 4 && !edge.controlPoints.isEmpty())
                {
                    ((double[])edge.controlPoints.get(edge.controlPoints.size() - 1))[1] = value;
                }
                edge.point[1] = value;
                return true;
            case 11:
                edge.second[0] = value;
                return true;
            case 21:
                edge.second[1] = value;
                return true;
            case 40:
                if (edge.type == 4)
                {
                    // For a spline, each 40 is one knot.
                    edge.knots.add(new Double(value));
                }
                edge.radius = value;
                return true;
            case 42:
                edge.weights.add(new Double(value));
                return true;
            case 50:
                edge.start = value;
                return true;
            case 51:
                edge.end = value;
                return true;
            default:
                // fit points and tangents of splines
                return code >= 10 && code <= 23;
        }
    }

    /** Adds the points of the edge read last to the path. */
    private void finishEdge()
    {
        if (edge == null)
        {
            return;
        }
        final Edge e = edge;
        // The edge is cleared before its points are added, so a later finishPath cannot add it a
        // second time.
        edge = null;
        if (e.type == 1)
        {
            addPathPoint(e.point[0], e.point[1]);
            addPathPoint(e.second[0], e.second[1]);
        }
        else if (e.type == 2 || e.type == 3)
        {
            // a clockwise arc has its angles counted clockwise
            final double sign = e.counterclockwise ? 1.0 : -1.0;
            // Equal angles give a full circle. Example: start 350, end 10 gives -340 % 360 = -340,
            // which plus 360 is a 20° sweep.
            double sweep = (e.end - e.start) % 360.0;
            if (sweep <= 0.0)
            {
                sweep += 360.0;
            }
            final double majorX = e.type == 2 ? e.radius : e.second[0];
            final double majorY = e.type == 2 ? 0.0 : e.second[1];
            final double ratio = e.type == 2 ? 1.0 : e.radius;
            // An arc gets steps in proportion to its sweep, and at least one. For example, 90°
            // gets a quarter of ARC_SEGMENTS, rounded up.
            final int steps = Math.max(1, (int)Math.ceil(sweep * ARC_SEGMENTS / 360.0));
            for (int i = 0; i <= steps; i++)
            {
                final double a = sign * Math.toRadians(e.start + sweep * i / steps);
                // The point is center + major·cos(a) + ratio·(-majorY, majorX)·sin(a). For a
                // circle this is center + r·(cos a, sin a).
                addPathPoint(e.point[0] + majorX * Math.cos(a) - ratio * majorY * Math.sin(a),
                             e.point[1] + majorY * Math.cos(a) + ratio * majorX * Math.sin(a));
            }
        }
        else if (e.type == 4)
        {
            final double[] knots = new double[e.knots.size()];
            for (int i = 0; i < knots.length; i++)
            {
                knots[i] = ((Double)e.knots.get(i)).doubleValue();
            }
            final HomogeneousCoordinate3D[] points = new HomogeneousCoordinate3D[e.controlPoints.size()];
            for (int i = 0; i < points.length; i++)
            {
                final double[] p = (double[])e.controlPoints.get(i);
                // Weights are used only if there is exactly one per control point; otherwise every
                // weight is 1.
                final double weight = e.weights.size() == points.length ? ((Double)e.weights.get(i)).doubleValue() : 1.0;
                points[i] = new HomogeneousCoordinate3D(new Point3D(p[0], p[1], 0.0), weight);
            }
            final SplineCurve curve = new SplineCurve(e.degree, knots, points);
            // An invalid spline adds no points to the path.
            if (curve.isValid())
            {
                final Point3D[] fit = curve.createFitPoints(ARC_SEGMENTS);
                for (int i = 0; i < fit.length; i++)
                {
                    addPathPoint(fit[i].x, fit[i].y);
                }
            }
        }
    }

    /** Appends a point to the path unless it repeats the last one. */
    private void addPathPoint(final double x, final double y)
    {
        final Point2D last = path.isEmpty() ? null : (Point2D)path.get(path.size() - 1);
        // The comparison is exact. It drops the end point an edge shares with the start of the
        // next one.
        if (last == null || last.x != x || last.y != y)
        {
            path.add(new Point2D(x, y));
        }
    }

    /** Ends the path being read, if any. */
    private void finishPath()
    {
        if (path == null)
        {
            return;
        }
        if (polylinePath)
        {
            // The polyline is always closed, and bulges are flattened with ARC_SEGMENTS.
            final ProtoLine line = new ProtoLine((DxfVERTEX[])pathVertices.toArray(new DxfVERTEX[pathVertices.size()]), true, ARC_SEGMENTS);
            path.addAll(Arrays.asList(line.getOriginalPoints2D()));
            pathVertices.clear();
        }
        else
        {
            finishEdge();
        }
        // A path with fewer than two points encloses nothing and is dropped.
        if (path.size() > 1)
        {
            paths.add(path);
        }
        path = null;
    }

    /** Ends the last path and takes the elevation of the elevation point. */
    public boolean finishRead(final DxfFile dxfFile)
    {
        finishPath();
        // A zero z leaves any elevation set elsewhere unchanged.
        if (elevationPoint.z != 0.0)
        {
            setElevation(elevationPoint.z);
        }
        return super.finishRead(dxfFile);
    }

    /** Tells whether the hatch is filled solid (70). */
    public boolean isSolidFill()
    {
        return solidFill;
    }

    /**
     * Returns the boundary paths as one shape (even-odd filled), in the object coordinate system;
     * empty if there are none.
     */
    public Shape getBoundaryShape()
    {
        // Even-odd filling makes inner paths into holes, whatever their direction.
        final Path2D.Double shape = new Path2D.Double(Path2D.WIND_EVEN_ODD);
        for (final Iterator it = paths.iterator(); it.hasNext(); )
        {
            final List points = (List)it.next();
            for (int i = 0; i < points.size(); i++)
            {
                final Point2D p = (Point2D)points.get(i);
                if (i == 0)
                {
                    shape.moveTo(p.x, p.y);
                }
                else
                {
                    shape.lineTo(p.x, p.y);
                }
            }
            shape.closePath();
        }
        return shape;
    }

    /**
     * Returns the pattern lines clipped to the boundary (even-odd) as line segments, in the object
     * coordinate system, or <code>null</code> if there are none.
     */
    public Shape getHatchLines()
    {
        if (solidFill || paths.isEmpty() || patternLines.isEmpty())
        {
            return null;
        }
        final Path2D.Double lines = new Path2D.Double();
        for (final Iterator it = patternLines.iterator(); it.hasNext(); )
        {
            addPatternLines(lines, (double[])it.next());
        }
        return lines;
    }

    /**
     * Adds the lines of one pattern line family: through the base point and moved by multiples
     * of the offset, each cut to the inside of the boundary and then into its dashes.
     */
    private void addPatternLines(final Path2D.Double lines, final double[] family)
    {
        final double angle = Math.toRadians(family[0]);
        final double dx = Math.cos(angle);
        final double dy = Math.sin(angle);
        // The spacing is the offset projected on the normal (-dy, dx), which is the distance
        // between neighboring lines. An offset along the line gives no spacing, so the family is
        // skipped.
        final double spacing = family[3] * -dy + family[4] * dx;
        if (Math.abs(spacing) < 1e-12)
        {
            return;
        }
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        for (final Iterator it = paths.iterator(); it.hasNext(); )
        {
            for (final Iterator p = ((List)it.next()).iterator(); p.hasNext(); )
            {
                final Point2D point = (Point2D)p.next();
                // The distance of the point from the base line, counted in spacings. Example:
                // angle 0, offset (0, 2) and points with y from 1 to 7 give 0.5 to 3.5, so lines k
                // = 1 to 3 (y = 2, 4, 6).
                final double distance = ((point.x - family[1]) * -dy + (point.y - family[2]) * dx) / spacing;
                min = Math.min(min, distance);
                max = Math.max(max, distance);
            }
        }
        if (max - min > MAX_PATTERN_LINES)
        {
            return;
        }
        // The index is a long because min and max can lie far from zero even when their difference
        // is small.
        for (long k = (long)Math.ceil(min); k <= max; k++)
        {
            // Line k starts at base + k·offset, and its dash pattern starts there too.
            final double px = family[1] + k * family[3];
            final double py = family[2] + k * family[4];
            final double[] crossings = getCrossings(px, py, dx, dy);
            // Sorted crossings taken in pairs give the stretches inside the boundary by the
            // even-odd rule.
            for (int i = 0; i + 1 < crossings.length; i += 2)
            {
                addDashes(lines, family, px, py, dx, dy, crossings[i], crossings[i + 1]);
            }
        }
    }

    /** Returns the sorted positions along the line through (px, py) in direction (dx, dy) where it crosses the boundary. */
    private double[] getCrossings(final double px, final double py, final double dx, final double dy)
    {
        final List result = new ArrayList();
        for (final Iterator it = paths.iterator(); it.hasNext(); )
        {
            final List points = (List)it.next();
            for (int i = 0; i < points.size(); i++)
            {
                final Point2D a = (Point2D)points.get(i);
                // The modulo adds the edge from the last point back to the first.
                final Point2D b = (Point2D)points.get((i + 1) % points.size());
                final double sa = (a.x - px) * -dy + (a.y - py) * dx;
                final double sb = (b.x - px) * -dy + (b.y - py) * dx;
                // The strict test counts a vertex lying on the line as being on one side only, so
                // a line touching a vertex is not split.
                if ((sa > 0.0) != (sb > 0.0))
                {
                    final double ta = (a.x - px) * dx + (a.y - py) * dy;
                    final double tb = (b.x - px) * dx + (b.y - py) * dy;
                    // The crossing position is linear interpolation along the edge at sa / (sa -
                    // sb).
                    result.add(new Double(ta + (tb - ta) * sa / (sa - sb)));
                }
            }
        }
        final double[] crossings = new double[result.size()];
        for (int i = 0; i < crossings.length; i++)
        {
            crossings[i] = ((Double)result.get(i)).doubleValue();
        }
        Arrays.sort(crossings);
        return crossings;
    }

    /** Adds the dashes of the pattern line between the positions <code>from</code> and <code>to</code>; the pattern starts at the line's base point. */
    private static void addDashes(final Path2D.Double lines, final double[] family, final double px, final double py,
                                  final double dx, final double dy, final double from, final double to)
    {
        double patternLength = 0.0;
        for (int i = 5; i < family.length; i++)
        {
            // Positive lengths are dashes and negative ones are gaps. Zero is a dot.
            patternLength += Math.abs(family[i]);
        }
        // With no dashes, or too many repeats, the stretch is drawn as one continuous line.
        if (patternLength <= 0.0 || (to - from) / patternLength > MAX_PATTERN_LINES)
        {
            lines.moveTo(px + from * dx, py + from * dy);
            lines.lineTo(px + to * dx, py + to * dy);
            return;
        }
        // The start is aligned to a whole pattern before from, so dashes line up with the base
        // point. Example: length 3 and from 7.5 give 6.
        double position = Math.floor(from / patternLength) * patternLength;
        while (position < to)
        {
            for (int i = 5; i < family.length && position < to; i++)
            {
                final double next = position + Math.abs(family[i]);
                if (family[i] >= 0.0 && next >= from)
                {
                    // A dash crossing the boundary is cut at from and to.
                    final double a = Math.max(position, from);
                    final double b = Math.min(next, to);
                    lines.moveTo(px + a * dx, py + a * dy);
                    lines.lineTo(px + b * dx, py + b * dy);
                }
                position = next;
            }
        }
    }

    public void convert(final Dxf14Converter converter, final DxfFile dxfFile, final Object user)
    {
        converter.convert(this, dxfFile, user);
    }

    public void convert(final DxfConverter converter, final DxfFile dxfFile, final Object user)
    {
        if (converter instanceof Dxf14Converter)
        {
            convert((Dxf14Converter)converter, dxfFile, user);
        }
    }

    public String getMainAutocadClassName()
    {
        return "AcDbHatch"; // $NON-NLS-1$
    }

    /** Writes the hatch with its boundary paths as polylines. */
    public void write(final ExtendedDxfWriter writer, final DxfFile dxfFile) throws DxfException
    {
        writePreamble(writer, dxfFile, false);
        // On reading, this 10 comes before the path count, so it becomes the elevation point
        // again.
        writer.write(10, new Point3D(0.0, 0.0, getElevation()));
        writeUpward(writer);
        writer.write(2, patternName);
        writer.write(70, solidFill ? 1 : 0);
        writer.write(71, 0);
        writer.writeLong(91, paths.size());
        for (final Iterator it = paths.iterator(); it.hasNext(); )
        {
            final List points = (List)it.next();
            // Every path is written as a closed polyline without bulges (92 flag 2, 72 = 0, 73 =
            // 1). Arcs and splines therefore come back already flattened.
            writer.writeLong(92, 2);
            writer.write(72, 0);
            writer.write(73, 1);
            writer.writeLong(93, points.size());
            for (final Iterator p = points.iterator(); p.hasNext(); )
            {
                writer.write(10, (Point2D)p.next());
            }
            // The paths have no source boundary objects.
            writer.writeLong(97, 0);
        }
        writer.write(75, 0);
        writer.write(76, 1);
        if (!solidFill && !patternLines.isEmpty())
        {
            // The pattern lines are written in the order 53, 43 to 46, 79 and 49 that setGroup
            // reads back.
            writer.write(78, patternLines.size());
            for (final Iterator it = patternLines.iterator(); it.hasNext(); )
            {
                final double[] line = (double[])it.next();
                writer.write(53, line[0]);
                writer.write(43, line[1]);
                writer.write(44, line[2]);
                writer.write(45, line[3]);
                writer.write(46, line[4]);
                writer.write(79, line.length - 5);
                for (int i = 5; i < line.length; i++)
                {
                    writer.write(49, line[i]);
                }
            }
        }
        writeEED(writer, dxfFile);
    }

    /** Adds the points of the boundary paths. */
    public void addBounds(final Bounds bounds, final Transformation3D trafo, final DxfFile dxfFile)
    {
        // The points are in the object coordinate system, so the arbitrary axis transformation
        // comes first.
        final Transformation3D t = transformWithArbitraryAxisTransformation(trafo);
        for (final Iterator it = paths.iterator(); it.hasNext(); )
        {
            for (final Iterator p = ((List)it.next()).iterator(); p.hasNext(); )
            {
                bounds.add(t.mult((Point2D)p.next()));
            }
        }
    }

    public String getEntityType()
    {
        return ENTITY_TYPE;
    }

    public DxfHandledObject getClone()
    {
        return new DxfHATCH(this);
    }
}
