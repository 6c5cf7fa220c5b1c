package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;

/**
 * DIMENSION entity: drawn as the anonymous block (*D...) it refers to.
 */
public class DxfDIMENSION extends DxfEntity
{
    /** Entity type. */
    public static final String ENTITY_TYPE = "DIMENSION"; // $NON-NLS-1$

    /** The name of the block holding the dimension's picture (2). */
    private String blockName;

    /** The dimension style name (3). */
    private String dimStyleName = "STANDARD";

    /** The dimension text (1); empty for the measurement. */
    private String text = "";

    /** The dimension type (70). */
    private short dimensionType;

    /** The definition point (10/20/30), in world coordinates. */
    private Point3D definitionPoint = new Point3D();

    /** The middle of the text (11/21/31), in the object coordinate system. */
    private Point3D textMidPoint = new Point3D();

    /** Creates an empty entity. */
    public DxfDIMENSION()
    {
    }

    /** Copy constructor. */
    protected DxfDIMENSION(final DxfDIMENSION other)
    {
        super(other);
        blockName = other.blockName;
        dimStyleName = other.dimStyleName;
        text = other.text;
        dimensionType = other.dimensionType;
        // The points are copied so the clone's coordinates stay independent, while the strings are
        // shared.
        definitionPoint = new Point3D(other.definitionPoint);
        textMidPoint = new Point3D(other.textMidPoint);
    }

    public boolean setGroup(final short code, final String value, final DxfFile dxfFile)
    {
        switch (code)
        {
            case 1:
                text = value;
                return true;
            case 2:
                blockName = value;
                return true;
            case 3:
                dimStyleName = value;
                return true;
            default:
                return super.setGroup(code, value, dxfFile);
        }
    }

    public boolean setGroup(final short code, final double value, final DxfFile dxfFile)
    {
        switch (code)
        {
            case 10:
            case 20:
            case 30:
                // code / 10 gives 1, 2 or 3 for the x, y or z coordinate.
                setCoord(definitionPoint, code / 10, value);
                return true;
            case 11:
            case 21:
            case 31:
                setCoord(textMidPoint, code / 10, value);
                return true;
            default:
                return super.setGroup(code, value, dxfFile);
        }
    }

    public boolean setGroup(final short code, final short value, final DxfFile dxfFile)
    {
        if (code == 70)
        {
            dimensionType = value;
            return true;
        }
        return super.setGroup(code, value, dxfFile);
    }

    /** Returns the name of the block holding the dimension's picture (2). */
    public String getBlockName()
    {
        return blockName;
    }

    /** Returns the block holding the dimension's picture, <code>null</code> if <code>dxfFile</code> has none of that name. */
    public DxfBLOCK getBlock(final DxfFile dxfFile)
    {
        // Without group 2 there is nothing to look up, so the result is null.
        return blockName != null ? dxfFile.getBlock(blockName) : null;
    }

    /** Returns the dimension style name (3). */
    public String getDimStyleName()
    {
        return dimStyleName;
    }

    /** Returns the entities of the dimension's block, <code>null</code> if there is no such block. */
    public DxfEntitySet getSubEntities(final DxfFile dxfFile)
    {
        final DxfBLOCK block = getBlock(dxfFile);
        // The result is null both when group 2 is missing and when the file has no block of that
        // name.
        return block != null ? block.getEntities() : null;
    }

    public void convert(final DxfConverter converter, final DxfFile dxfFile, final Object user)
    {
        converter.convert(this, dxfFile, user);
    }

    public DxfConverter.EntityTypeEnum getEntityTypeEnum()
    {
        return DxfConverter.ENTITY_TYPE_DIMENSION;
    }

    public String getMainAutocadClassName()
    {
        return "AcDbDimension"; // $NON-NLS-1$
    }

    public void write(final ExtendedDxfWriter writer, final DxfFile dxfFile) throws DxfException
    {
        writePreamble(writer, dxfFile, false);
        writer.write(2, blockName);
        writer.write(10, definitionPoint);
        writer.write(11, textMidPoint);
        writer.write(70, dimensionType);
        writer.write(1, text, "");
        writer.write(3, dimStyleName, "STANDARD");
        writeUpward(writer);
        writeEED(writer, dxfFile);
    }

    /**
     * Adds the bounds of the dimension's block, placed through the object coordinate system;
     * without the block the definition point and the text middle.
     */
    public void addBounds(final Bounds bounds, final Transformation3D trafo, final DxfFile dxfFile)
    {
        final DxfBLOCK block = getBlock(dxfFile);
        if (block != null)
        {
            // The block's entities are placed through the object coordinate system on top of
            // trafo.
            block.addBounds(bounds, transformWithArbitraryAxisTransformation(trafo), dxfFile);
        }
        else
        {
            // The definition point is in world coordinates and needs only trafo. The text middle
            // is in the object coordinate system and goes through it as well.
            bounds.add(trafo.mult(definitionPoint));
            bounds.add(transformWithArbitraryAxisTransformation(trafo).mult(textMidPoint));
        }
    }

    public String getEntityType()
    {
        return ENTITY_TYPE;
    }

    public DxfHandledObject getClone()
    {
        return new DxfDIMENSION(this);
    }
}
