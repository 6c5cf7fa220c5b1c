package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Transformation3D;

/**
 * ELLIPSE entity: center, major axis, axis ratio and start/end parameter; drawn as its ProtoLine.
 */
public class DxfELLIPSE extends DxfEntity
{
    /** Entity type. */
    public static final String ENTITY_TYPE = "ELLIPSE"; // $NON-NLS-1$

    /** Creates an empty entity. */
    public DxfELLIPSE()
    {
    }

    /**
     * Returns the ellipse as polyline with <code>segments</code> segments per full turn.
     */
    public ProtoLine toProtoLine(final int segments)
    {
        return null;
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
        return new DxfELLIPSE();
    }
}
