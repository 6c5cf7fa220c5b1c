package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Transformation3D;

/**
 * SEQEND entity: ends the VERTEX entities of a POLYLINE and the ATTRIB entities of an INSERT.
 */
public class DxfSEQEND extends DxfEntity
{
    /** Entity type. */
    public static final String ENTITY_TYPE = "SEQEND"; // $NON-NLS-1$

    /** Creates an empty entity. */
    public DxfSEQEND()
    {
    }

    /** Copy constructor. */
    protected DxfSEQEND(final DxfSEQEND other)
    {
        super(other);
    }

    /**
     * A SEQEND carries no groups of its own, only the preamble and extended data.
     */
    public void write(final ExtendedDxfWriter writer, final DxfFile dxfFile) throws DxfException
    {
        writePreamble(writer, dxfFile, false);
        writeEED(writer, dxfFile);
    }

    /**
     * A SEQEND has no geometry, so it adds nothing to the bounds.
     */
    public void addBounds(final Bounds bounds, final Transformation3D trafo, final DxfFile dxfFile)
    {
    }

    public String getEntityType()
    {
        return ENTITY_TYPE;
    }

    public DxfHandledObject getClone()
    {
        return new DxfSEQEND(this);
    }
}
