package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Transformation3D;

/**
 * MTEXT entity: paragraph text with inline formatting, laid out into ProtoText runs.
 */
public class DxfMTEXT extends DxfEntity
{
    /** Entity type. */
    public static final String ENTITY_TYPE = "MTEXT"; // $NON-NLS-1$

    /** Creates an empty entity. */
    public DxfMTEXT()
    {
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
        return new DxfMTEXT();
    }
}
