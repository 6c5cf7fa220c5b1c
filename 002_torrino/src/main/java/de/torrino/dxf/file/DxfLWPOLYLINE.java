package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Transformation3D;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * LWPOLYLINE entity: a 2D polyline whose vertices (with bulges and widths) are part of the entity.
 */
public class DxfLWPOLYLINE extends DxfEntity
{
    /** Entity type. */
    public static final String ENTITY_TYPE = "LWPOLYLINE"; // $NON-NLS-1$

    /** The flags (70): 1 closed, 128 line type generated through the vertices. */
    private short type = 0;

    /** The constant width (43) of all vertices without widths of their own. */
    private double constantWidth = 0.0;

    /** The vertices (DxfVERTEX); each 10 group starts a new one, 20, 40, 41 and 42 go to the last. */
    private List vertices = new ArrayList();

    /** Creates an empty entity. */
    public DxfLWPOLYLINE()
    {
    }

    /** Copy constructor. */
    protected DxfLWPOLYLINE(final DxfLWPOLYLINE other)
    {
        super(other);
        type = other.type;
        constantWidth = other.constantWidth;
        for (final Iterator it = other.vertices.iterator(); it.hasNext(); )
        {
            // The copy gets its own clone of each vertex, so the two polylines never share
            // vertices.
            vertices.add(((DxfVERTEX)it.next()).getClone());
        }
    }

    public boolean setGroup(final short code, final double value, final DxfFile dxfFile)
    {
        switch (code)
        {
            case 10:
                // Falls through, so the new vertex also takes this x value.
                vertices.add(new DxfVERTEX());
                // fall through
            case 20:
            case 40:
            case 41:
            case 42:
                // A group before any 10 is rejected. Otherwise the last vertex decides whether it
                // takes the group.
                return !vertices.isEmpty() && ((DxfVERTEX)vertices.get(vertices.size() - 1)).setGroup(code, value, dxfFile);
            case 43:
                // Only stored here. finishRead passes it to the vertices once all groups have been
                // read.
                constantWidth = value;
                return true;
            default:
                return super.setGroup(code, value, dxfFile);
        }
    }

    public boolean setGroup(final short code, final short value, final DxfFile dxfFile)
    {
        if (code == 70)
        {
            type = value;
            return true;
        }
        return super.setGroup(code, value, dxfFile);
    }

    public boolean setGroup(final short code, final int value, final DxfFile dxfFile)
    {
        // 90 is the vertex count, which the vertices themselves give
        return code == 90 || super.setGroup(code, value, dxfFile);
    }

    /** Gives the vertices without widths of their own the constant width. */
    public boolean finishRead(final DxfFile dxfFile)
    {
        // Runs after reading, because the 43 group and each vertex's own widths can arrive in any
        // order.
        for (final Iterator it = vertices.iterator(); it.hasNext(); )
        {
            ((DxfVERTEX)it.next()).setDefaultWidths(constantWidth, constantWidth);
        }
        return super.finishRead(dxfFile);
    }

    /** Returns the flags (70): 1 closed, 128 line type generated through the vertices. */
    public short getType()
    {
        return type;
    }

    /** Returns the vertices, in the object coordinate system at z = 0. */
    public DxfVERTEX[] getVertices()
    {
        return (DxfVERTEX[])vertices.toArray(new DxfVERTEX[vertices.size()]);
    }

    /** Returns the line through the vertices with its arcs and widths, in the object coordinate system. */
    public ProtoLine toProtoLine(final int segments)
    {
        // Only bit 1 (closed) matters here. Bit 128 is ignored.
        return new ProtoLine(getVertices(), (type & 1) != 0, segments);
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
        return "AcDbPolyline"; // $NON-NLS-1$
    }

    public void write(final ExtendedDxfWriter writer, final DxfFile dxfFile) throws DxfException
    {
        writePreamble(writer, dxfFile, true);
        // The count is taken from the list, since the 90 group read from the file is ignored.
        writer.writeLong(90, vertices.size());
        writer.write(70, type, 0);
        for (final Iterator it = vertices.iterator(); it.hasNext(); )
        {
            final DxfVERTEX vertex = (DxfVERTEX)it.next();
            // Only x and y are written. The vertices lie at z = 0 in the object coordinate system.
            writer.write(10, vertex.getPosition().x);
            writer.write(20, vertex.getPosition().y);
            // No 43 group is written. Each vertex writes its own widths, which finishRead already
            // filled from the constant width.
            writer.write(40, vertex.getStartWidth(), 0.0);
            writer.write(41, vertex.getEndWidth(), 0.0);
            writer.write(42, vertex.getBulge(), 0.0);
        }
        writeUpward(writer);
        writeEED(writer, dxfFile);
    }

    public void addBounds(final Bounds bounds, final Transformation3D trafo, final DxfFile dxfFile)
    {
        // The vertices are in the object coordinate system, so that transformation comes before
        // trafo.
        DxfVERTEX.addBounds(getVertices(), (type & 1) != 0, bounds, transformWithArbitraryAxisTransformation(trafo));
    }

    public String getEntityType()
    {
        return ENTITY_TYPE;
    }

    public DxfHandledObject getClone()
    {
        return new DxfLWPOLYLINE(this);
    }
}
