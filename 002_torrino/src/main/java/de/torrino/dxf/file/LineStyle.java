package de.torrino.dxf.file;

/**
 * Dash pattern of an LTYPE table entry at a scale; walks the dash and gap lengths along a line.
 */
public class LineStyle
{
    /** The style of solid lines. */
    public static final LineStyle CONTINUOUS_LINE_STYLE = new LineStyle(null, 1.0);

    /** The line type, <code>null</code> for continuous lines. */
    private final DxfLTYPE ltype;

    private final double scale;

    /**
     * Creates the style of <code>ltype</code> at <code>scale</code>.
     * @param ltype the line type, <code>null</code> for continuous lines
     */
    public LineStyle(final DxfLTYPE ltype, final double scale)
    {
        this.ltype = ltype;
        this.scale = scale;
    }

    /** Returns the line type name; "CONTINUOUS" for solid lines. */
    public String getName()
    {
        return ltype != null ? ltype.getName() : "CONTINUOUS";
    }

    /** Tells whether lines are drawn solid. */
    public boolean isContinuous()
    {
        return ltype == null || ltype.getPattern().length == 0;
    }

    /** Returns <code>style</code> with its scale multiplied by <code>scale</code>. */
    public static LineStyle getScaledLineStyle(final LineStyle style, final double scale)
    {
        return scale == 1.0 ? style : new LineStyle(style.ltype, style.scale * scale);
    }

    /**
     * Returns the dash and gap lengths for a line of <code>totalLength</code>.
     * @param closed whether the line is closed, so the pattern may run over its start
     */
    public SegmentWalker lineSegments(final double totalLength, final boolean closed)
    {
        return new SegmentWalker(totalLength);
    }
}
