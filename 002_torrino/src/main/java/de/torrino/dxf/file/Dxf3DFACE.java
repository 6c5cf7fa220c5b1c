package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Transformation3D;

/**
 * 3DFACE entity: a 3D triangle or quadrilateral with flags for invisible edges.
 */
public class Dxf3DFACE extends DxfEntity
{
    /** Entity type. */
    public static final String ENTITY_TYPE = "3DFACE"; // $NON-NLS-1$

    /** Creates an empty entity. */
    public Dxf3DFACE()
    {
    }

    public void convert(final DxfConverter converter, final DxfFile dxfFile, final Object user)
    {
        converter.convert(this, dxfFile, user);
    }

    public DxfConverter.EntityTypeEnum getEntityTypeEnum()
    {
        return DxfConverter.ENTITY_TYPE_3DFACE;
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
        return new Dxf3DFACE();
    }
}
