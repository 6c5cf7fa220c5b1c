package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;

/**
 * VERTEX entity: one vertex of a POLYLINE, also the vertex type of LWPOLYLINE: position (10/20/30),
 * start and end width (40, 41) and bulge (42).
 */
public class DxfVERTEX extends DxfEntity
{
    /** Entity type. */
    public static final String ENTITY_TYPE = "VERTEX"; // $NON-NLS-1$

    /** The position (10/20/30). */
    private Point3D position = new Point3D();

    /** The width at this vertex (40). */
    private double startWidth = 0.0;

    /** The width at the next vertex (41). */
    private double endWidth = 0.0;

    /** The bulge (42): tan(arc angle / 4) of the segment to the next vertex, 0 for a line. */
    private double bulge = 0.0;

    /** Creates an empty entity. */
    public DxfVERTEX()
    {
    }

    /** Copy constructor. */
    protected DxfVERTEX(final DxfVERTEX other)
    {
        super(other);
        position = new Point3D(other.position);
        startWidth = other.startWidth;
        endWidth = other.endWidth;
        bulge = other.bulge;
    }

    /** Returns the position (10/20/30). */
    public Point3D getPosition()
    {
        return position;
    }

    /** Returns the width at this vertex (40). */
    public double getStartWidth()
    {
        return startWidth;
    }

    /** Returns the width at the next vertex (41). */
    public double getEndWidth()
    {
        return endWidth;
    }

    /** Returns the bulge (42): tan(arc angle / 4) of the segment to the next vertex, 0 for a line. */
    public double getBulge()
    {
        return bulge;
    }

    public void write(final ExtendedDxfWriter writer, final DxfFile dxfFile) throws DxfException
    {
    }

    public void addBounds(final Bounds bounds, final Transformation3D trafo, final DxfFile dxfFile)
    {
        bounds.add(trafo.mult(position));
    }

    public String getEntityType()
    {
        return ENTITY_TYPE;
    }

    public DxfHandledObject getClone()
    {
        return new DxfVERTEX(this);
    }
}
