package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;

/**
 * SOLID entity: a filled triangle or quadrilateral of four corners (codes 10..13); base of DxfTRACE,
 * which calls {@link #preConvert()} before it is converted.
 */
public class DxfSOLID extends DxfEntity
{
    /** Entity type. */
    public static final String ENTITY_TYPE = "SOLID"; // $NON-NLS-1$

    /** The four corners (10..13/20..23/30..33), in file order. */
    private Point3D[] corners = new Point3D[] { new Point3D(), new Point3D(), new Point3D(), new Point3D() };

    /** Creates an empty entity. */
    public DxfSOLID()
    {
    }

    /** Copy constructor. */
    public DxfSOLID(final DxfSOLID other)
    {
        super(other);
        for (int i = 0; i < corners.length; i++)
        {
            corners[i] = new Point3D(other.corners[i]);
        }
    }

    /** Returns the four corners (10..13/20..23/30..33), in file order. */
    public Point3D[] getCorners()
    {
        return corners;
    }

    /** Prepares the entity for conversion; DxfTRACE calls it before it is handed to a converter. */
    protected void preConvert()
    {
        // nothing to prepare for a plain SOLID
    }

    public void convert(final DxfConverter converter, final DxfFile dxfFile, final Object user)
    {
        converter.convert(this, dxfFile, user);
    }

    public DxfConverter.EntityTypeEnum getEntityTypeEnum()
    {
        return DxfConverter.ENTITY_TYPE_SOLID;
    }

    public void write(final ExtendedDxfWriter writer, final DxfFile dxfFile) throws DxfException
    {
    }

    public void addBounds(final Bounds bounds, final Transformation3D trafo, final DxfFile dxfFile)
    {
        for (int i = 0; i < corners.length; i++)
        {
            bounds.add(trafo.mult(corners[i]));
        }
    }

    public String getEntityType()
    {
        return ENTITY_TYPE;
    }

    public DxfHandledObject getClone()
    {
        return new DxfSOLID(this);
    }
}
