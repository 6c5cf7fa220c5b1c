package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Transformation3D;

/**
 * VIEWPORT entity: a paper space view of model space (converters skip it).
 */
public class DxfVIEWPORT extends DxfEntity
{
    /** Entity type. */
    public static final String ENTITY_TYPE = "VIEWPORT"; // $NON-NLS-1$

    /** Creates an empty entity. */
    public DxfVIEWPORT()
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
        return new DxfVIEWPORT();
    }
}
