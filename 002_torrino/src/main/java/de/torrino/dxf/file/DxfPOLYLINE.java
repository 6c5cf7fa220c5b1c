package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * POLYLINE entity: a 2D/3D polyline or mesh whose VERTEX entities follow it up to a SEQEND.
 */
public class DxfPOLYLINE extends DxfEntity implements DxfEntityCollector
{
    /** Entity type. */
    public static final String ENTITY_TYPE = "POLYLINE"; // $NON-NLS-1$

    /** Flags (70) of polylines whose vertices are in world coordinates: 3D polyline, 3D mesh, polyface mesh. */
    private static final int WORLD_COORDINATE_TYPES = 8 | 16 | 64;

    /** The flags (70): 1 closed, 4 spline fit, 8 3D polyline, 16 3D mesh, 64 polyface mesh, 128 line type generated through the vertices. */
    private short type = 0;

    /** The elevation point (10/20/30); its z is the elevation of a 2D polyline. */
    private Point3D elevationPoint = new Point3D();

    /** The default start width (40). */
    private double startWidth = 0.0;

    /** The default end width (41). */
    private double endWidth = 0.0;

    /** The vertex count in M direction of a mesh (71). */
    private short meshM = 0;

    /** The vertex count in N direction of a mesh (72). */
    private short meshN = 0;

    /** All VERTEX entities, in file order. */
    private List vertices = new ArrayList();

    /** The SEQEND ending the vertices, <code>null</code> before it is read or written. */
    private DxfEntity seqend;

    /** Creates an empty entity. */
    public DxfPOLYLINE()
    {
    }

    /** Copy constructor. */
    protected DxfPOLYLINE(final DxfPOLYLINE other)
    {
        // The copy gets its own elevation point, so changing one entity's point leaves the other
        // unchanged.
        super(other);
        type = other.type;
        elevationPoint = new Point3D(other.elevationPoint);
        startWidth = other.startWidth;
        endWidth = other.endWidth;
        meshM = other.meshM;
        meshN = other.meshN;
        // Each vertex is cloned, so the copy owns its own vertex list and the vertices in it.
        for (final Iterator it = other.vertices.iterator(); it.hasNext(); )
        {
            vertices.add(((DxfEntity)it.next()).getClone());
        }
        seqend = copy(other.seqend);
    }

    public boolean setGroup(final short code, final double value, final DxfFile dxfFile)
    {
        switch (code)
        {
            case 10:
            case 20:
            case 30:
                // code / 10 maps 10, 20 and 30 to the axis index 1, 2 and 3.
                setCoord(elevationPoint, code / 10, value);
                return true;
            case 40:
                startWidth = value;
                return true;
            case 41:
                endWidth = value;
                return true;
            default:
                return super.setGroup(code, value, dxfFile);
        }
    }

    public boolean setGroup(final short code, final short value, final DxfFile dxfFile)
    {
        switch (code)
        {
            // The "vertices follow" flag is accepted and dropped; write always puts out 66 with 1.
            case 66:
                // vertices always follow
                return true;
            case 70:
                type = value;
                return true;
            case 71:
                meshM = value;
                return true;
            case 72:
                meshN = value;
                return true;
            default:
                return super.setGroup(code, value, dxfFile);
        }
    }

    /** Takes the VERTEX entities; the SEQEND ends them. */
    public boolean addEntity(final DxfEntity entity) throws DxfException
    {
        if (entity instanceof DxfVERTEX)
        {
            // Returning true keeps the vertex in this polyline.
            vertices.add(entity);
            return true;
        }
        if (entity instanceof DxfSEQEND)
        {
            // The SEQEND is kept for handle registration and writing, but false is still returned
            // for it, as for any other entity.
            seqend = entity;
        }
        return false;
    }

    public DxfEntityCollector getEntityCollector()
    {
        return this;
    }

    public void registerHandledObjects(final DxfFile dxfFile)
    {
        for (final Iterator it = vertices.iterator(); it.hasNext(); )
        {
            ((DxfEntity)it.next()).registerHandle(dxfFile);
        }
        if (seqend != null)
        {
            seqend.registerHandle(dxfFile);
        }
    }

    /** Gives the vertices of a 2D polyline its elevation and its default widths. */
    public boolean finishRead(final DxfFile dxfFile)
    {
        // A polyline is flat only when none of the flags 8, 16 or 64 is set. For example, type 1
        // (closed 2D) is flat, but type 9 (closed 3D) is not.
        final boolean flat = (type & WORLD_COORDINATE_TYPES) == 0;
        for (final Iterator it = vertices.iterator(); it.hasNext(); )
        {
            final DxfVERTEX vertex = (DxfVERTEX)it.next();
            // Default widths are handed on to every vertex, including 3D and mesh vertices.
            vertex.setDefaultWidths(startWidth, endWidth);
            if (flat)
            {
                // This replaces the z read for the vertex, so a 2D vertex always lies at the
                // polyline's elevation.
                vertex.getPosition().z = elevationPoint.z;
            }
        }
        // The vertex adjustments run before the superclass finishes reading.
        return super.finishRead(dxfFile);
    }

    /** Returns the flags (70): 1 closed (in M for a mesh), 128 line type generated through the vertices; see the class doc for more. */
    public short getType()
    {
        return type;
    }

    /** Tells whether this is a 3D polygon mesh (flag 16); {@link #getMeshM()} times {@link #getMeshN()} vertices, row by row. */
    public boolean isPolygonMesh()
    {
        return (type & 16) != 0;
    }

    /** Tells whether this is a polyface mesh (flag 64); {@link #getFaces()} are its faces. */
    public boolean isPolyfaceMesh()
    {
        return (type & 64) != 0;
    }

    /** Returns the vertex count in M direction of a polygon mesh (71). */
    public short getMeshM()
    {
        return meshM;
    }

    /** Returns the vertex count in N direction of a polygon mesh (72). */
    public short getMeshN()
    {
        return meshN;
    }

    /**
     * Returns the vertices that make the line (or mesh): without the frame points of a spline
     * fit polyline and without the face records of a polyface mesh.
     */
    public DxfVERTEX[] getVertices()
    {
        final List result = new ArrayList(vertices.size());
        for (final Iterator it = vertices.iterator(); it.hasNext(); )
        {
            final DxfVERTEX vertex = (DxfVERTEX)it.next();
            final short flags = vertex.getFlags();
            // Spline frame points are left out. A vertex with the polyface flag and without the
            // mesh flag is a face record and is also left out. A polyface vertex that also has the
            // mesh flag is a position and stays.
            if ((flags & DxfVERTEX.FLAG_SPLINE_FRAME) == 0
                && (flags & (DxfVERTEX.FLAG_POLYFACE | DxfVERTEX.FLAG_MESH)) != DxfVERTEX.FLAG_POLYFACE)
            {
                result.add(vertex);
            }
        }
        return (DxfVERTEX[])result.toArray(new DxfVERTEX[result.size()]);
    }

    /** Returns the face records of a polyface mesh; their face indices count in {@link #getVertices()}. */
    public DxfVERTEX[] getFaces()
    {
        final List result = new ArrayList();
        for (final Iterator it = vertices.iterator(); it.hasNext(); )
        {
            final DxfVERTEX vertex = (DxfVERTEX)it.next();
            if ((vertex.getFlags() & (DxfVERTEX.FLAG_POLYFACE | DxfVERTEX.FLAG_MESH)) == DxfVERTEX.FLAG_POLYFACE)
            {
                result.add(vertex);
            }
        }
        return (DxfVERTEX[])result.toArray(new DxfVERTEX[result.size()]);
    }

    /**
     * Returns the line through the vertices with its arcs and widths, in the polyline's own
     * coordinates; <code>null</code> for a mesh.
     */
    public ProtoLine toProtoLine(final int segments)
    {
        // Flag 1 closes the line. Meshes give no line.
        return isPolygonMesh() || isPolyfaceMesh() ? null : new ProtoLine(getVertices(), (type & 1) != 0, segments);
    }

    /** Returns the object coordinate system of a 2D polyline, the identity for 3D polylines and meshes. */
    public Transformation3D getBasicInsertionTransformation()
    {
        // Only 2D polylines, with none of flags 8, 16 or 64, use the object coordinate system.
        return (type & WORLD_COORDINATE_TYPES) == 0 ? super.getBasicInsertionTransformation() : Transformation3D.IDENTITY;
    }

    public void convert(final DxfConverter converter, final DxfFile dxfFile, final Object user)
    {
        converter.convert(this, dxfFile, user);
    }

    public DxfConverter.EntityTypeEnum getEntityTypeEnum()
    {
        return DxfConverter.ENTITY_TYPE_POLYLINE;
    }

    public String getMainAutocadClassName()
    {
        return (type & WORLD_COORDINATE_TYPES) == 0 ? "AcDb2dPolyline" : "AcDb3dPolyline"; // $NON-NLS-1$
    }

    public int prepareWrite(final DxfFile dxfFile)
    {
        int points = super.prepareWrite(dxfFile);
        for (final Iterator it = vertices.iterator(); it.hasNext(); )
        {
            points += ((DxfEntity)it.next()).prepareWrite(dxfFile);
        }
        // A polyline that was built rather than read gets its SEQEND here, on the polyline's
        // layer. write relies on this, since it uses seqend without a null check.
        if (seqend == null)
        {
            seqend = new DxfSEQEND();
            seqend.setLayerName(getLayerName());
        }
        // The write points of the polyline, all its vertices and the SEQEND are summed.
        return points + seqend.prepareWrite(dxfFile);
    }

    /** Writes the polyline, its vertices and the SEQEND; {@link #prepareWrite} must run first. */
    public void write(final ExtendedDxfWriter writer, final DxfFile dxfFile) throws DxfException
    {
        writePreamble(writer, dxfFile, true);
        // 66 is always written as 1 because a SEQEND always follows.
        writer.write(66, 1);
        writer.write(10, elevationPoint);
        writer.write(40, startWidth, 0.0);
        writer.write(41, endWidth, 0.0);
        writer.write(70, type, 0);
        writer.write(71, meshM, 0);
        writer.write(72, meshN, 0);
        writeUpward(writer);
        writeEED(writer, dxfFile);
        for (final Iterator it = vertices.iterator(); it.hasNext(); )
        {
            ((DxfEntity)it.next()).write(writer, dxfFile);
        }
        // seqend is non-null only after prepareWrite or after reading a SEQEND.
        seqend.write(writer, dxfFile);
    }

    public void addBounds(final Bounds bounds, final Transformation3D trafo, final DxfFile dxfFile)
    {
        final Transformation3D t = trafo.mult(getBasicInsertionTransformation());
        // Only a non-mesh polyline with flag 1 adds a closing segment to its bounds.
        DxfVERTEX.addBounds(getVertices(), (type & 1) != 0 && !isPolygonMesh() && !isPolyfaceMesh(), bounds, t);
    }

    public String getEntityType()
    {
        return ENTITY_TYPE;
    }

    public DxfHandledObject getClone()
    {
        return new DxfPOLYLINE(this);
    }
}
