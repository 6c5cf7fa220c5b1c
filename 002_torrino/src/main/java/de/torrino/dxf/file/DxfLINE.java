package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;
import de.torrino.trafo.Vector3D;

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
        // The points are copied, so the clone and the original can be moved independently.
        start = new Point3D(other.start);
        end = new Point3D(other.end);
    }

    /** Groups 10/20/30 are the start, 11/21/31 the end point. */
    public boolean setGroup(final short code, final double value, final DxfFile dxfFile)
    {
        switch (code)
        {
            case 10:
            case 20:
            case 30:
                // Integer division maps 10, 20 and 30 to the coordinate indices 1, 2 and 3.
                setCoord(start, code / 10, value);
                return true;
            case 11:
            case 21:
            case 31:
                // Integer division maps 11, 21 and 31 to the same indices 1, 2 and 3.
                setCoord(end, code / 10, value);
                return true;
            default:
                return super.setGroup(code, value, dxfFile);
        }
    }

    /** Returns the start point (10/20/30). */
    public Point3D getStart()
    {
        // Returns the stored point itself, so changes to it move the line.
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

    /** Returns the identity: the line's points are in world coordinates. */
    public Transformation3D getBasicInsertionTransformation()
    {
        return Transformation3D.IDENTITY;
    }

    public String getMainAutocadClassName()
    {
        return "AcDbLine"; // $NON-NLS-1$
    }

    public void write(final ExtendedDxfWriter writer, final DxfFile dxfFile) throws DxfException
    {
        writePreamble(writer, dxfFile, true);
        writer.write(10, start);
        writer.write(11, end);
        writeUpward(writer);
        writeEED(writer, dxfFile);
    }

    /** Adds both end points, and with a thickness both again moved along the extrusion direction. */
    public void addBounds(final Bounds bounds, final Transformation3D trafo, final DxfFile dxfFile)
    {
        // The extrusion is added before trafo is applied, so it is in the line's own coordinates.
        // With thickness 0 the last two adds repeat the end points.
        final Vector3D extrusion = getUpwardDirection().mult(getThickness());
        bounds.add(trafo.mult(start));
        bounds.add(trafo.mult(end));
        bounds.add(trafo.mult(start.plus(extrusion)));
        bounds.add(trafo.mult(end.plus(extrusion)));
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
