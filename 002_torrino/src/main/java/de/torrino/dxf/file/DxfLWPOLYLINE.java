package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Transformation3D;

/**
 * LWPOLYLINE entity: a 2D polyline whose vertices (with bulges and widths) are part of the entity.
 */
public class DxfLWPOLYLINE extends DxfEntity
{
    /** Entity type. */
    public static final String ENTITY_TYPE = "LWPOLYLINE"; // $NON-NLS-1$

    /** The flags (70): 1 closed, 128 line type generated through the vertices. */
    private short type = 0;

    /** The vertices. */
    private DxfVERTEX[] vertices = new DxfVERTEX[0];

    /** Creates an empty entity. */
    public DxfLWPOLYLINE()
    {
    }

    /** Copy constructor. */
    protected DxfLWPOLYLINE(final DxfLWPOLYLINE other)
    {
        super(other);
        type = other.type;
        vertices = (DxfVERTEX[])other.vertices.clone();
    }

    /** Returns the flags (70): 1 closed, 128 line type generated through the vertices. */
    public short getType()
    {
        return type;
    }

    /** Returns the vertices. */
    public DxfVERTEX[] getVertices()
    {
        return vertices;
    }

    public void convert(final Dxf14Converter converter, final DxfFile dxfFile, final Object user)
    {
        converter.convert(this, dxfFile, user);
    }

    public void write(final ExtendedDxfWriter writer, final DxfFile dxfFile) throws DxfException
    {
    }

    public void addBounds(final Bounds bounds, final Transformation3D trafo, final DxfFile dxfFile)
    {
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
