package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Transformation3D;

import java.awt.Shape;

/**
 * HATCH entity: boundary paths filled solid or with a pattern of lines.
 */
public class DxfHATCH extends DxfEntity
{
    /** Entity type. */
    public static final String ENTITY_TYPE = "HATCH"; // $NON-NLS-1$

    /** Creates an empty entity. */
    public DxfHATCH()
    {
    }

    /** Tells whether the hatch is filled solid (70). */
    public boolean isSolidFill()
    {
        return false;
    }

    /** Returns the boundary paths as one shape, or <code>null</code> if there are none. */
    public Shape getBoundaryShape()
    {
        return null;
    }

    /** Returns the pattern lines clipped to the boundary, or <code>null</code> if there are none. */
    public Shape getHatchLines()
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
        return new DxfHATCH();
    }
}
