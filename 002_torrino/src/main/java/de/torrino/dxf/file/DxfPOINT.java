/*
 * Reads the position of a single point from the coordinate groups into a Point3D, writes it back
 * after the common entity preamble, followed by the upward direction and the extended data, and
 * adds to bounds both that position and the position raised by the entity's thickness. getClone
 * goes through the copy constructor, which builds a new Point3D from the original position.
 */
package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;

/**
 * POINT entity: a single point.
 */
public class DxfPOINT extends DxfEntity
{
    /** Entity type. */
    public static final String ENTITY_TYPE = "POINT"; // $NON-NLS-1$

    /** The position (10/20/30), in world coordinates. */
    private Point3D position = new Point3D();

    /** Creates an empty entity. */
    public DxfPOINT()
    {
    }

    /** Copy constructor. */
    protected DxfPOINT(final DxfPOINT other)
    {
        super(other);
        position = new Point3D(other.position);
    }

    public boolean setGroup(final short code, final double value, final DxfFile dxfFile)
    {
        switch (code)
        {
            case 10:
            case 20:
            case 30:
                // Dividing the group code by ten turns 10, 20 and 30 into the indices 1, 2 and 3
                // that setCoord maps to x, y and z.
                setCoord(position, code / 10, value);
                return true;
            default:
                return super.setGroup(code, value, dxfFile);
        }
    }

    /** Returns the position (10/20/30), in world coordinates. */
    public Point3D getPosition()
    {
        return position;
    }

    /** Returns the identity: the point is in world coordinates. */
    public Transformation3D getBasicInsertionTransformation()
    {
        return Transformation3D.IDENTITY;
    }

    public void convert(final DxfConverter converter, final DxfFile dxfFile, final Object user)
    {
        converter.convert(this, dxfFile, user);
    }

    public DxfConverter.EntityTypeEnum getEntityTypeEnum()
    {
        return DxfConverter.ENTITY_TYPE_POINT;
    }

    public String getMainAutocadClassName()
    {
        return "AcDbPoint"; // $NON-NLS-1$
    }

    public void write(final ExtendedDxfWriter writer, final DxfFile dxfFile) throws DxfException
    {
        writePreamble(writer, dxfFile, true);
        writer.write(10, position);
        writeUpward(writer);
        writeEED(writer, dxfFile);
    }

    public void addBounds(final Bounds bounds, final Transformation3D trafo, final DxfFile dxfFile)
    {
        bounds.add(trafo.mult(position));
        // The top of the extruded point is the position moved along the upward direction by the
        // thickness; with thickness 0 this adds the same point a second time.
        bounds.add(trafo.mult(position.plus(getUpwardDirection().mult(getThickness()))));
    }

    public String getEntityType()
    {
        return ENTITY_TYPE;
    }

    public DxfHandledObject getClone()
    {
        return new DxfPOINT(this);
    }
}
