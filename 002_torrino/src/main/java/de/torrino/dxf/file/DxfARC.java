package de.torrino.dxf.file;

/**
 * ARC entity: a circle arc from a start to an end angle (codes 50 and 51).
 */
public class DxfARC extends DxfCIRCLE
{
    /** Entity type. */
    public static final String ENTITY_TYPE = "ARC"; // $NON-NLS-1$

    /** The start angle in radians (50 holds degrees). */
    private double startAngle = 0.0;

    /** The end angle in radians (51 holds degrees). */
    private double endAngle = 0.0;

    /** Creates an empty entity. */
    public DxfARC()
    {
    }

    /** Copy constructor. */
    protected DxfARC(final DxfARC other)
    {
        super(other);
        startAngle = other.startAngle;
        endAngle = other.endAngle;
    }

    /** Returns the start angle in radians (50 holds degrees). */
    public double getStartAngle()
    {
        return startAngle;
    }

    /** Returns the end angle in radians (51 holds degrees). */
    public double getEndAngle()
    {
        return endAngle;
    }

    public void convert(final DxfConverter converter, final DxfFile dxfFile, final Object user)
    {
        converter.convert(this, dxfFile, user);
    }

    public DxfConverter.EntityTypeEnum getEntityTypeEnum()
    {
        return DxfConverter.ENTITY_TYPE_ARC;
    }

    public String getEntityType()
    {
        return ENTITY_TYPE;
    }

    public DxfHandledObject getClone()
    {
        return new DxfARC(this);
    }
}
