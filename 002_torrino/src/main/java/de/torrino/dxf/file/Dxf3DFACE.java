package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;

/**
 * 3DFACE entity: a 3D triangle or quadrilateral with flags for invisible edges.
 */
public class Dxf3DFACE extends DxfEntity
{
    /** Entity type. */
    public static final String ENTITY_TYPE = "3DFACE"; // $NON-NLS-1$

    /** The four corners (10..13/20..23/30..33), in world coordinates. */
    private Point3D[] corners = new Point3D[] { new Point3D(), new Point3D(), new Point3D(), new Point3D() };

    /** Whether the fourth corner was read; without it, it equals the third. */
    private boolean hasFourthCorner;

    /** The invisible edge flags (70): 1 first, 2 second, 4 third, 8 fourth edge invisible. */
    private short invisibleEdges;

    /** Creates an empty entity. */
    public Dxf3DFACE()
    {
    }

    /** Copy constructor. */
    protected Dxf3DFACE(final Dxf3DFACE other)
    {
        super(other);
        for (int i = 0; i < corners.length; i++)
        {
            // Each corner is copied, so the clone and the original never share a point.
            corners[i] = new Point3D(other.corners[i]);
        }
        hasFourthCorner = other.hasFourthCorner;
        invisibleEdges = other.invisibleEdges;
    }

    /** Groups 10..13, 20..23 and 30..33 are x, y and z of the four corners. */
    public boolean setGroup(final short code, final double value, final DxfFile dxfFile)
    {
        // Codes 10..13, 20..23 and 30..33 qualify. code % 10 picks the corner and code / 10 (1..3)
        // the coordinate. For example, 22 sets the second coordinate of the third corner.
        if (code >= 10 && code < 40 && code % 10 < 4)
        {
            // Any of 13, 23 or 33 counts as reading the fourth corner, so finishRead keeps it.
            hasFourthCorner |= code % 10 == 3;
            setCoord(corners[code % 10], code / 10, value);
            return true;
        }
        return super.setGroup(code, value, dxfFile);
    }

    public boolean setGroup(final short code, final short value, final DxfFile dxfFile)
    {
        if (code == 70)
        {
            invisibleEdges = value;
            return true;
        }
        return super.setGroup(code, value, dxfFile);
    }

    /** A face of three corners gets the third as its fourth corner. */
    public boolean finishRead(final DxfFile dxfFile)
    {
        if (!hasFourthCorner)
        {
            // This is a copy, not the same object, so a later change to one corner leaves the
            // other as it is.
            corners[3] = new Point3D(corners[2]);
        }
        return super.finishRead(dxfFile);
    }

    /** Returns the four corners in outline order, in world coordinates. */
    public Point3D[] getCorners()
    {
        // The array itself is returned, and changes made through it alter this entity.
        return corners;
    }

    /** Returns the invisible edge flags (70): 1 first, 2 second, 4 third, 8 fourth edge (from the fourth corner to the first) invisible. */
    public short getInvisibleEdges()
    {
        return invisibleEdges;
    }

    /** Returns the identity: the corners are in world coordinates. */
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
        return DxfConverter.ENTITY_TYPE_3DFACE;
    }

    public String getMainAutocadClassName()
    {
        return "AcDbFace"; // $NON-NLS-1$
    }

    public void write(final ExtendedDxfWriter writer, final DxfFile dxfFile) throws DxfException
    {
        writePreamble(writer, dxfFile, true);
        for (int i = 0; i < corners.length; i++)
        {
            // All four corners are always written as 10..13, so a face read with three corners is
            // written with its third corner repeated.
            writer.write(10 + i, corners[i]);
        }
        writer.write(70, invisibleEdges, 0);
        writeEED(writer, dxfFile);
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
        return new Dxf3DFACE(this);
    }
}
