package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;
import de.torrino.trafo.Vector3D;

/**
 * VERTEX entity: one vertex of a POLYLINE, also the vertex type of LWPOLYLINE: position (10/20/30),
 * start and end width (40, 41) and bulge (42).
 */
public class DxfVERTEX extends DxfEntity
{
    /** Entity type. */
    public static final String ENTITY_TYPE = "VERTEX"; // $NON-NLS-1$

    /** Vertex flag (70): spline frame control point, not part of the drawn line. */
    public static final short FLAG_SPLINE_FRAME = 16;

    /** Vertex flag (70): vertex of a 3D polygon mesh or polyface mesh position. */
    public static final short FLAG_MESH = 64;

    /** Vertex flag (70): polyface mesh vertex; without {@link #FLAG_MESH} a face record. */
    public static final short FLAG_POLYFACE = 128;

    /** The position (10/20/30). */
    private Point3D position = new Point3D();

    /** The width at this vertex (40). */
    private double startWidth = 0.0;

    /** The width at the next vertex (41). */
    private double endWidth = 0.0;

    /** The bulge (42): tan(arc angle / 4) of the segment to the next vertex, 0 for a line. */
    private double bulge = 0.0;

    /** Whether a width (40 or 41) was read, so the polyline's default widths do not apply. */
    private boolean hasWidth;

    /** The vertex flags (70). */
    private short flags;

    /** The vertex indices of a polyface face record (71..74), 1-based, negative for an invisible edge. */
    private short[] faceIndices = new short[4];

    /** Creates an empty entity. */
    public DxfVERTEX()
    {
    }

    /** Copy constructor. */
    protected DxfVERTEX(final DxfVERTEX other)
    {
        super(other);
        // Position and face indices are copied, so setting groups on the clone leaves the original
        // as it is.
        position = new Point3D(other.position);
        startWidth = other.startWidth;
        endWidth = other.endWidth;
        bulge = other.bulge;
        hasWidth = other.hasWidth;
        flags = other.flags;
        faceIndices = (short[])other.faceIndices.clone();
    }

    public boolean setGroup(final short code, final double value, final DxfFile dxfFile)
    {
        switch (code)
        {
            case 10:
            case 20:
            case 30:
                // code / 10 maps 10, 20, 30 to the axis index 1, 2, 3 that setCoord takes.
                setCoord(position, code / 10, value);
                return true;
            case 40:
                // Any 40 or 41, even a width of 0, keeps setDefaultWidths from changing either
                // width.
                hasWidth = true;
                startWidth = value;
                return true;
            case 41:
                hasWidth = true;
                endWidth = value;
                return true;
            case 42:
                bulge = value;
                return true;
            default:
                return super.setGroup(code, value, dxfFile);
        }
    }

    public boolean setGroup(final short code, final short value, final DxfFile dxfFile)
    {
        switch (code)
        {
            case 70:
                flags = value;
                return true;
            case 71:
            case 72:
            case 73:
            case 74:
                // code - 71 maps 71..74 to the array slots 0..3.
                faceIndices[code - 71] = value;
                return true;
            default:
                return super.setGroup(code, value, dxfFile);
        }
    }

    /** Returns the position (10/20/30). */
    public Point3D getPosition()
    {
        // Returns the field itself, not a copy.
        return position;
    }

    /** Returns the width at this vertex (40). */
    public double getStartWidth()
    {
        return startWidth;
    }

    /** Returns the width at the next vertex (41). */
    public double getEndWidth()
    {
        return endWidth;
    }

    /** Returns the bulge (42): tan(arc angle / 4) of the segment to the next vertex, 0 for a line. */
    public double getBulge()
    {
        return bulge;
    }

    /** Returns the vertex flags (70), see the FLAG_ constants. */
    public short getFlags()
    {
        return flags;
    }

    /**
     * Returns the four vertex indices (71..74) of a polyface face record: 1-based into the
     * polyline's vertices, negative if the edge from it is invisible, 0 if unused.
     */
    public short[] getFaceIndices()
    {
        return faceIndices;
    }

    /** Gives the vertex the widths of its polyline unless it has widths of its own. */
    void setDefaultWidths(final double start, final double end)
    {
        if (!hasWidth)
        {
            startWidth = start;
            endWidth = end;
        }
    }

    /**
     * Returns the arc of a bulged segment from <code>from</code> to <code>to</code> in x and y:
     * { center x, center y, radius, start angle, signed sweep angle } (radians, a positive sweep
     * runs counterclockwise); <code>null</code> for a straight segment.
     */
    static double[] getBulgeArc(final Point3D from, final Point3D to, final double bulge)
    {
        final double dx = to.x - from.x;
        final double dy = to.y - from.y;
        final double chord = Math.sqrt(dx * dx + dy * dy);
        // A zero bulge is a line; coincident ends have no chord to bend.
        if (bulge == 0.0 || chord == 0.0)
        {
            return null;
        }
        // Example: bulge 1 gives a sweep of pi, the counterclockwise half circle; -1 gives the
        // clockwise one.
        final double sweep = 4 * Math.atan(bulge);
        // the center lies on the chord's perpendicular bisector, left of the chord for a
        // counterclockwise arc under a half circle
        final double h = 0.5 / Math.tan(sweep / 2);
        // h is the midpoint-to-center distance per unit of chord length; a sweep over pi makes the
        // tangent negative and puts the center on the other side.
        final double cx = (from.x + to.x) / 2 - dy * h;
        final double cy = (from.y + to.y) / 2 + dx * h;
        // The sine is negative for a clockwise sweep, hence abs. Example: chord 2, bulge 1 puts
        // the center at the chord middle, radius 1.
        return new double[] { cx, cy, Math.abs(chord / (2 * Math.sin(sweep / 2))),
                              Math.atan2(from.y - cy, from.x - cx), sweep };
    }

    /**
     * Adds the bounds of the line through <code>vertices</code>, with the arcs of bulged
     * segments, to <code>bounds</code>.
     */
    static void addBounds(final DxfVERTEX[] vertices, final boolean closed, final Bounds bounds, final Transformation3D trafo)
    {
        for (int i = 0; i < vertices.length; i++)
        {
            final Point3D from = vertices[i].getPosition();
            bounds.add(trafo.mult(from));
            // Only a closed line gives the last vertex a segment, back to vertex 0 by the modulo;
            // a single closed vertex meets itself and has no arc.
            if (i + 1 < vertices.length || closed)
            {
                final double[] arc = getBulgeArc(from, vertices[(i + 1) % vertices.length].getPosition(), vertices[i].getBulge());
                if (arc != null)
                {
                    // a clockwise arc is the counterclockwise one from its end
                    DxfELLIPSE.addArcBounds(bounds, trafo, new Point3D(arc[0], arc[1], from.z),
                                            new Vector3D(arc[2], 0.0, 0.0), new Vector3D(0.0, arc[2], 0.0),
                                            arc[4] < 0.0 ? arc[3] + arc[4] : arc[3], Math.abs(arc[4]));
                }
            }
        }
    }

    public void write(final ExtendedDxfWriter writer, final DxfFile dxfFile) throws DxfException
    {
        writePreamble(writer, dxfFile, false);
        writer.write(10, position);
        writer.write(40, startWidth, 0.0);
        writer.write(41, endWidth, 0.0);
        writer.write(42, bulge, 0.0);
        writer.write(70, flags, 0);
        for (int i = 0; i < faceIndices.length; i++)
        {
            writer.write(71 + i, faceIndices[i], 0);
        }
        writeEED(writer, dxfFile);
    }

    public void addBounds(final Bounds bounds, final Transformation3D trafo, final DxfFile dxfFile)
    {
        // Only the position; bulge arcs are added by the static addBounds, which sees the next
        // vertex.
        bounds.add(trafo.mult(position));
    }

    public String getEntityType()
    {
        return ENTITY_TYPE;
    }

    public DxfHandledObject getClone()
    {
        return new DxfVERTEX(this);
    }
}
