package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Transformation3D;

/**
 * INSERT entity: a block reference with insertion point, scales, rotation, rows and columns, and
 * ATTRIB entities following it.
 */
public class DxfINSERT extends DxfEntity
{
    /** Entity type. */
    public static final String ENTITY_TYPE = "INSERT"; // $NON-NLS-1$

    /** Creates an empty entity. */
    public DxfINSERT()
    {
    }

    public void convert(final DxfConverter converter, final DxfFile dxfFile, final Object user)
    {
        converter.convert(this, dxfFile, user);
    }

    public DxfConverter.EntityTypeEnum getEntityTypeEnum()
    {
        return DxfConverter.ENTITY_TYPE_INSERT;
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
        return new DxfINSERT();
    }
}
