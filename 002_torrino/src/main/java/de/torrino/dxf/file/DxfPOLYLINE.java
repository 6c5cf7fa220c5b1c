package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Transformation3D;

/**
 * POLYLINE entity: a 2D/3D polyline or mesh whose VERTEX entities follow it up to a SEQEND.
 */
public class DxfPOLYLINE extends DxfEntity
{
    /** Entity type. */
    public static final String ENTITY_TYPE = "POLYLINE"; // $NON-NLS-1$

    /** Creates an empty entity. */
    public DxfPOLYLINE()
    {
    }

    public void convert(final DxfConverter converter, final DxfFile dxfFile, final Object user)
    {
        converter.convert(this, dxfFile, user);
    }

    public DxfConverter.EntityTypeEnum getEntityTypeEnum()
    {
        return DxfConverter.ENTITY_TYPE_POLYLINE;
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
        return new DxfPOLYLINE();
    }
}
