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
        // Each corner is copied, so the clone shares no points with the original.
        for (int i = 0; i < corners.length; i++)
        {
            corners[i] = new Point3D(other.corners[i]);
        }
        hasFourthCorner = other.hasFourthCorner;
    }

    /** Whether the fourth corner was read; without it, it equals the third. */
    private boolean hasFourthCorner;

    /** Groups 10..13, 20..23 and 30..33 are x, y and z of the four corners. */
    public boolean setGroup(final short code, final double value, final DxfFile dxfFile)
    {
        // code % 10 picks the corner and code / 10 picks the axis. For example, 22 sets y of
        // corner 2. Codes 14..19 and 40 and above fall through to the superclass.
        if (code >= 10 && code < 40 && code % 10 < 4)
        {
            // Any of 13, 23 or 33 counts as a read fourth corner.
            hasFourthCorner |= code % 10 == 3;
            setCoord(corners[code % 10], code / 10, value);
            return true;
        }
        return super.setGroup(code, value, dxfFile);
    }

    /** A solid of three corners gets the third as its fourth corner. */
    public boolean finishRead(final DxfFile dxfFile)
    {
        if (!hasFourthCorner)
        {
            // This is a copy, so corners 2 and 3 stay separate points.
            corners[3] = new Point3D(corners[2]);
        }
        return super.finishRead(dxfFile);
    }

    /**
     * Returns the four corners (10..13/20..23/30..33), in file order, in the object coordinate
     * system; the outline runs through them in the order 0, 1, 3, 2.
     */
    public Point3D[] getCorners()
    {
        // The internal array is returned, so changes to it change the entity.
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

    public String getMainAutocadClassName()
    {
        return "AcDbTrace"; // $NON-NLS-1$
    }

    public void write(final ExtendedDxfWriter writer, final DxfFile dxfFile) throws DxfException
    {
        writePreamble(writer, dxfFile, true);
        for (int i = 0; i < corners.length; i++)
        {
            writer.write(10 + i, corners[i]);
        }
        writeUpward(writer);
        writeEED(writer, dxfFile);
    }

    /** Adds the corners in the object coordinate system, with a thickness also moved up by it. */
    public void addBounds(final Bounds bounds, final Transformation3D trafo, final DxfFile dxfFile)
    {
        final Transformation3D t = transformWithArbitraryAxisTransformation(trafo);
        for (int i = 0; i < corners.length; i++)
        {
            bounds.add(t.mult(corners[i]));
            // With a thickness of 0, the same point is added twice.
            bounds.add(t.mult(new Point3D(corners[i].x, corners[i].y, corners[i].z + getThickness())));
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
