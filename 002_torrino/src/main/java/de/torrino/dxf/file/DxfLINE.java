package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;

/**
 * LINE entity: a straight line from a start to an end point (10/20/30, 11/21/31).
 */
public class DxfLINE extends DxfEntity
{
    /** Entity type. */
    public static final String ENTITY_TYPE = "LINE"; // $NON-NLS-1$

    /** The start point (10/20/30). */
    private Point3D start = new Point3D();

    /** The end point (11/21/31). */
    private Point3D end = new Point3D();

    /** Creates an empty entity. */
    public DxfLINE()
    {
    }

    /** Copy constructor. */
    protected DxfLINE(final DxfLINE other)
    {
        super(other);
        start = new Point3D(other.start);
        end = new Point3D(other.end);
    }

    /** Returns the start point (10/20/30). */
    public Point3D getStart()
    {
        return start;
    }

    /** Returns the end point (11/21/31). */
    public Point3D getEnd()
    {
        return end;
    }

    public void convert(final DxfConverter converter, final DxfFile dxfFile, final Object user)
    {
        converter.convert(this, dxfFile, user);
    }

    public DxfConverter.EntityTypeEnum getEntityTypeEnum()
    {
        return DxfConverter.ENTITY_TYPE_LINE;
    }

    public void write(final ExtendedDxfWriter writer, final DxfFile dxfFile) throws DxfException
    {
    }

    public void addBounds(final Bounds bounds, final Transformation3D trafo, final DxfFile dxfFile)
    {
        bounds.add(trafo.mult(start));
        bounds.add(trafo.mult(end));
    }

    public String getEntityType()
    {
        return ENTITY_TYPE;
    }

    public DxfHandledObject getClone()
    {
        return new DxfLINE(this);
    }
}
