/*
 * Holds a paper space viewport's center, width and height as read from DXF group codes 10/20/30,
 * 40 and 41, and writes them back in that order. It adds its frame's corners to bounds, copies
 * itself for cloning, and is passed on only to converters that are a Dxf14Converter.
 */
package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;

/**
 * VIEWPORT entity: a paper space view of model space (converters skip it).
 */
public class DxfVIEWPORT extends DxfEntity
{
    /** Entity type. */
    public static final String ENTITY_TYPE = "VIEWPORT"; // $NON-NLS-1$

    /** The center (10/20/30), in paper space coordinates. */
    private Point3D center = new Point3D();

    /** The width (40) and height (41) in paper space. */
    private double width;

    /**
     * The height (41) in paper space.
     */
    private double height;

    /** Creates an empty entity. */
    public DxfVIEWPORT()
    {
    }

    /** Copy constructor. */
    protected DxfVIEWPORT(final DxfVIEWPORT other)
    {
        super(other);
        // A new point, so the clone and the original do not move each other's center.
        center = new Point3D(other.center);
        width = other.width;
        height = other.height;
    }

    public boolean setGroup(final short code, final double value, final DxfFile dxfFile)
    {
        switch (code)
        {
            case 10:
            case 20:
            case 30:
                // code / 10 turns 10, 20 and 30 into 1, 2 and 3, choosing the coordinate of the
                // center to set.
                setCoord(center, code / 10, value);
                return true;
            case 40:
                width = value;
                return true;
            case 41:
                height = value;
                return true;
            default:
                // All other group codes go to the base entity, which decides whether they are
                // accepted.
                return super.setGroup(code, value, dxfFile);
        }
    }

    public void convert(final Dxf14Converter converter, final DxfFile dxfFile, final Object user)
    {
        converter.convert(this, dxfFile, user);
    }

    public void convert(final DxfConverter converter, final DxfFile dxfFile, final Object user)
    {
        // Any other converter gets nothing for a viewport.
        if (converter instanceof Dxf14Converter)
        {
            convert((Dxf14Converter)converter, dxfFile, user);
        }
    }

    public String getMainAutocadClassName()
    {
        return "AcDbViewport"; // $NON-NLS-1$
    }

    public void write(final ExtendedDxfWriter writer, final DxfFile dxfFile) throws DxfException
    {
        writePreamble(writer, dxfFile, false);
        writer.write(10, center);
        writer.write(40, width);
        writer.write(41, height);
        writeEED(writer, dxfFile);
    }

    /** Adds the corners of the viewport's frame. */
    public void addBounds(final Bounds bounds, final Transformation3D trafo, final DxfFile dxfFile)
    {
        // Two opposite corners are added, each transformed: with center (5, 5, 0), width 4 and
        // height 2 they are (3, 4, 0) and (7, 6, 0).
        bounds.add(trafo.mult(new Point3D(center.x - width / 2, center.y - height / 2, center.z)));
        bounds.add(trafo.mult(new Point3D(center.x + width / 2, center.y + height / 2, center.z)));
    }

    public String getEntityType()
    {
        return ENTITY_TYPE;
    }

    public DxfHandledObject getClone()
    {
        return new DxfVIEWPORT(this);
    }
}
