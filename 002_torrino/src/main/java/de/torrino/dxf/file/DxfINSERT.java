package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Matrix4X3;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * INSERT entity: a block reference with insertion point, scales, rotation, rows and columns, and
 * ATTRIB entities following it.
 */
public class DxfINSERT extends DxfEntity implements DxfEntityCollector
{
    /** Entity type. */
    public static final String ENTITY_TYPE = "INSERT"; // $NON-NLS-1$

    /** The name of the inserted block (2). */
    private String blockName;

    /** The insertion point (10/20/30), in the object coordinate system. */
    private Point3D insertionPoint = new Point3D();

    /** The scale factors in x, y and z (41, 42, 43). */
    private double scaleX = 1.0;

    private double scaleY = 1.0;

    private double scaleZ = 1.0;

    /** The rotation in radians (50 holds degrees). */
    private double rotation = 0.0;

    /** The column and row counts (70, 71). */
    private short columns = 1;

    private short rows = 1;

    /** The column and row spacing (44, 45). */
    private double columnSpacing = 0.0;

    private double rowSpacing = 0.0;

    /** Whether ATTRIB entities follow up to a SEQEND (66). */
    private boolean attributesFollow;

    /** The ATTRIB entities, in file order. */
    private List attributes = new ArrayList();

    /** The SEQEND ending the attributes, <code>null</code> if there is none (yet). */
    private DxfEntity seqend;

    /** Creates an empty entity. */
    public DxfINSERT()
    {
    }

    /** Copy constructor. */
    protected DxfINSERT(final DxfINSERT other)
    {
        super(other);
        blockName = other.blockName;
        // A new point, so changing the copy's insertion point leaves the original unchanged.
        insertionPoint = new Point3D(other.insertionPoint);
        scaleX = other.scaleX;
        scaleY = other.scaleY;
        scaleZ = other.scaleZ;
        rotation = other.rotation;
        columns = other.columns;
        rows = other.rows;
        columnSpacing = other.columnSpacing;
        rowSpacing = other.rowSpacing;
        attributesFollow = other.attributesFollow;
        for (final Iterator it = other.attributes.iterator(); it.hasNext(); )
        {
            // The copy gets its own clone of each attribute, so the two inserts never share ATTRIB
            // entities.
            attributes.add(((DxfEntity)it.next()).getClone());
        }
        seqend = copy(other.seqend);
    }

    public boolean setGroup(final short code, final String value, final DxfFile dxfFile)
    {
        if (code == 2)
        {
            blockName = value;
            return true;
        }
        return super.setGroup(code, value, dxfFile);
    }

    public boolean setGroup(final short code, final double value, final DxfFile dxfFile)
    {
        switch (code)
        {
            case 10:
            case 20:
            case 30:
                // Integer division maps 10, 20 and 30 to the coordinate indices 1, 2 and 3.
                setCoord(insertionPoint, code / 10, value);
                return true;
            case 41:
                scaleX = value;
                return true;
            case 42:
                scaleY = value;
                return true;
            case 43:
                scaleZ = value;
                return true;
            case 44:
                columnSpacing = value;
                return true;
            case 45:
                rowSpacing = value;
                return true;
            case 50:
                // Kept in radians because getInsertionTransformation passes it straight to cos and
                // sin.
                rotation = Math.toRadians(value);
                return true;
            default:
                return super.setGroup(code, value, dxfFile);
        }
    }

    public boolean setGroup(final short code, final short value, final DxfFile dxfFile)
    {
        switch (code)
        {
            case 66:
                // Any nonzero value counts as set.
                attributesFollow = value != 0;
                return true;
            case 70:
                // Zero or negative counts are kept as read. addBounds treats them as one copy.
                columns = value;
                return true;
            case 71:
                rows = value;
                return true;
            default:
                return super.setGroup(code, value, dxfFile);
        }
    }

    /** Takes the ATTRIB entities; anything else, normally the SEQEND, ends them. */
    public boolean addEntity(final DxfEntity entity) throws DxfException
    {
        // Returning true keeps the collection going for the next entity.
        if (entity instanceof DxfATTRIB)
        {
            attributes.add(entity);
            return true;
        }
        // The SEQEND is kept so its handle is registered and it is written back. Returning false
        // ends the collection. Any other entity is not stored here.
        if (entity instanceof DxfSEQEND)
        {
            seqend = entity;
        }
        return false;
    }

    /** Returns this insert while attributes follow it (66), else <code>null</code>. */
    public DxfEntityCollector getEntityCollector()
    {
        // Only while 66 is set are the following entities handed to this insert.
        return attributesFollow ? this : null;
    }

    public void registerHandledObjects(final DxfFile dxfFile)
    {
        for (final Iterator it = attributes.iterator(); it.hasNext(); )
        {
            ((DxfEntity)it.next()).registerHandle(dxfFile);
        }
        // The SEQEND is null when none was read and prepareWrite has not yet run.
        if (seqend != null)
        {
            seqend.registerHandle(dxfFile);
        }
    }

    /** Returns the name of the inserted block (2). */
    public String getBlockName()
    {
        return blockName;
    }

    /** Returns the inserted block of <code>dxfFile</code>, <code>null</code> if it has none of that name. */
    public DxfBLOCK getBlock(final DxfFile dxfFile)
    {
        return dxfFile.getBlock(blockName);
    }

    /** Returns the insertion point (10/20/30), in the object coordinate system. */
    public Point3D getInsertionPoint()
    {
        return insertionPoint;
    }

    public double getScaleX()
    {
        return scaleX;
    }

    public double getScaleY()
    {
        return scaleY;
    }

    public double getScaleZ()
    {
        return scaleZ;
    }

    /** Returns the rotation in radians (50 holds degrees). */
    public double getRotation()
    {
        return rotation;
    }

    /** Returns the column count (70), at least 1 for a plain insert. */
    public short getColumns()
    {
        return columns;
    }

    /** Returns the row count (71), at least 1 for a plain insert. */
    public short getRows()
    {
        return rows;
    }

    public double getColumnSpacing()
    {
        return columnSpacing;
    }

    public double getRowSpacing()
    {
        return rowSpacing;
    }

    /** Returns the ATTRIB entities that followed the insert, in world placement of their own. */
    public DxfATTRIB[] getAttributes()
    {
        return (DxfATTRIB[])attributes.toArray(new DxfATTRIB[attributes.size()]);
    }

    /**
     * Returns the transformation from the block's coordinates, relative to its base point, to
     * world coordinates for the copy in <code>column</code> and <code>row</code> (from 0): scaled,
     * moved by the array spacing, rotated, moved to the insertion point, then through the object
     * coordinate system. The block's base point is not in it (DxfBLOCK.addBounds applies it).
     */
    public Transformation3D getInsertionTransformation(final int column, final int row)
    {
        // Example: rotation 90 degrees, scaleX 2, column 1 with columnSpacing 10, insertion point
        // (5, 0, 0). Then dx = 10 and the translation is (5, 10). The block point (1, 0) maps to
        // (5, 12). The spacing is rotated with the block but not scaled.
        final double cos = Math.cos(rotation);
        final double sin = Math.sin(rotation);
        final double dx = column * columnSpacing;
        final double dy = row * rowSpacing;
        // The object coordinate system sits on the left, so it is applied after the rotation and
        // the move to the insertion point.
        return getArbitraryAxisTransformationOrUnity().mult(
            new Matrix4X3(cos * scaleX, -sin * scaleY, 0.0, insertionPoint.x + cos * dx - sin * dy,
                          sin * scaleX, cos * scaleY, 0.0, insertionPoint.y + sin * dx + cos * dy,
                          0.0, 0.0, scaleZ, insertionPoint.z));
    }

    /** Returns the entities of the inserted block, <code>null</code> if there is no such block. */
    public DxfEntitySet getSubEntities(final DxfFile dxfFile)
    {
        final DxfBLOCK block = getBlock(dxfFile);
        return block != null ? block.getEntities() : null;
    }

    public void convert(final DxfConverter converter, final DxfFile dxfFile, final Object user)
    {
        converter.convert(this, dxfFile, user);
    }

    public DxfConverter.EntityTypeEnum getEntityTypeEnum()
    {
        return DxfConverter.ENTITY_TYPE_INSERT;
    }

    public String getMainAutocadClassName()
    {
        return "AcDbBlockReference"; // $NON-NLS-1$
    }

    public int prepareWrite(final DxfFile dxfFile)
    {
        // The point counts of the insert, its attributes and the SEQEND are added up.
        int points = super.prepareWrite(dxfFile);
        for (final Iterator it = attributes.iterator(); it.hasNext(); )
        {
            points += ((DxfEntity)it.next()).prepareWrite(dxfFile);
        }
        if (!attributes.isEmpty())
        {
            // When attributes exist but no SEQEND was read, one is created on the insert's layer.
            // write needs it, so prepareWrite must run first.
            if (seqend == null)
            {
                seqend = new DxfSEQEND();
                seqend.setLayerName(getLayerName());
            }
            points += seqend.prepareWrite(dxfFile);
        }
        return points;
    }

    /** Writes the insert and its attributes with their SEQEND; {@link #prepareWrite} must run first. */
    public void write(final ExtendedDxfWriter writer, final DxfFile dxfFile) throws DxfException
    {
        writePreamble(writer, dxfFile, true);
        // The 66 flag comes from whether attributes exist, not from the flag that was read, so it
        // always matches the SEQEND written at the end.
        writer.write(66, !attributes.isEmpty(), false);
        writer.write(2, blockName);
        writer.write(10, insertionPoint);
        writer.write(41, scaleX, 1.0);
        writer.write(42, scaleY, 1.0);
        writer.write(43, scaleZ, 1.0);
        writer.writeAngle(50, rotation, 0.0);
        writer.write(70, columns, 1);
        writer.write(71, rows, 1);
        writer.write(44, columnSpacing, 0.0);
        writer.write(45, rowSpacing, 0.0);
        writeUpward(writer);
        writeEED(writer, dxfFile);
        if (!attributes.isEmpty())
        {
            for (final Iterator it = attributes.iterator(); it.hasNext(); )
            {
                ((DxfEntity)it.next()).write(writer, dxfFile);
            }
            // The SEQEND is not null here, because prepareWrite created it for a non-empty
            // attribute list.
            seqend.write(writer, dxfFile);
        }
    }

    /** Adds the block's bounds for every row and column, and those of the attributes. */
    public void addBounds(final Bounds bounds, final Transformation3D trafo, final DxfFile dxfFile)
    {
        final DxfBLOCK block = getBlock(dxfFile);
        // With no block of that name, only the attributes add bounds.
        if (block != null)
        {
            // Math.max makes a zero or negative count still give one copy.
            for (int column = 0; column < Math.max(1, (int)columns); column++)
            {
                for (int row = 0; row < Math.max(1, (int)rows); row++)
                {
                    block.addBounds(bounds, trafo.mult(getInsertionTransformation(column, row)), dxfFile);
                }
            }
        }
        // Attributes carry their own placement, so they get trafo alone, without the insertion
        // transformation.
        for (final Iterator it = attributes.iterator(); it.hasNext(); )
        {
            ((DxfEntity)it.next()).addBounds(bounds, trafo, dxfFile);
        }
    }

    public String getEntityType()
    {
        return ENTITY_TYPE;
    }

    public DxfHandledObject getClone()
    {
        return new DxfINSERT(this);
    }
}
