package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Transformation3D;

/**
 * ENDBLK entity: ends the entities of a BLOCK (DxfBLOCK stops adding on it).
 */
public class DxfENDBLK extends DxfEntity
{
    /** Entity type. */
    public static final String ENTITY_TYPE = "ENDBLK"; // $NON-NLS-1$

    /** Creates an empty entity. */
    public DxfENDBLK()
    {
    }

    /** Copy constructor. */
    protected DxfENDBLK(final DxfENDBLK other)
    {
        super(other);
    }

    public String getMainAutocadClassName()
    {
        return "AcDbBlockEnd"; // $NON-NLS-1$
    }

    public void write(final ExtendedDxfWriter writer, final DxfFile dxfFile) throws DxfException
    {
        // Only the preamble and the extended data are written, since the entity has no groups of
        // its own.
        writePreamble(writer, dxfFile, false);
        writeEED(writer, dxfFile);
    }

    /**
     * It has no geometry, so the bounds stay unchanged.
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
        return new DxfENDBLK(this);
    }
}
