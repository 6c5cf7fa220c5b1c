package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Transformation3D;

/**
 * SPLINE entity: degree, knots, control or fit points and weights; drawn as its ProtoLine
 * (computed by geom.SplineCurve).
 */
public class DxfSPLINE extends DxfEntity
{
    /** Entity type. */
    public static final String ENTITY_TYPE = "SPLINE"; // $NON-NLS-1$

    /** Creates an empty entity. */
    public DxfSPLINE()
    {
    }

    /**
     * Returns the spline as polyline, or <code>null</code> if it has no valid curve.
     */
    public ProtoLine toProtoLine()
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
        return new DxfSPLINE();
    }
}
