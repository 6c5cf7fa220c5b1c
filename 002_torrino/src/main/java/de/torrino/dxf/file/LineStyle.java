package de.torrino.dxf.file;

/**
 * Dash pattern of an LTYPE table entry at a scale; walks the dash and gap lengths along a line.
 */
public class LineStyle
{
    /** The style of solid lines. */
    public static final LineStyle CONTINUOUS_LINE_STYLE = new LineStyle(null, 1.0);

    /**
     * Most pattern repeats laid along one line; a line that would need more is drawn solid, as the
     * dashes could not be told apart anyway.
     */
    private static final double MAX_PATTERN_REPEATS = 10000.0;

    /** The line type, <code>null</code> for continuous lines. */
    private final DxfLTYPE ltype;

    private final double scale;

    /** The pattern elements multiplied by the scale. */
    private final double[] pattern;

    /** The length of one pattern repeat. */
    private final double patternLength;

    /**
     * Creates the style of <code>ltype</code> at <code>scale</code>.
     * @param ltype the line type, <code>null</code> for continuous lines
     */
    public LineStyle(final DxfLTYPE ltype, final double scale)
    {
        this.ltype = ltype;
        this.scale = scale;
        // A null line type gets an empty pattern, so its length is 0 and it counts as continuous.
        final double[] elements = ltype != null ? ltype.getPattern() : new double[0];
        pattern = new double[elements.length];
        double length = 0.0;
        for (int i = 0; i < elements.length; i++)
        {
            pattern[i] = elements[i] * scale;
            // Negative elements are gaps, so the length adds absolute values. Example: {0.5,
            // -0.25} at scale 2 gives {1.0, -0.5}, length 1.5.
            length += Math.abs(pattern[i]);
        }
        patternLength = length;
    }

    /** Returns the line type name; "CONTINUOUS" for solid lines. */
    public String getName()
    {
        return ltype != null ? ltype.getName() : "CONTINUOUS";
    }

    /** Tells whether lines are drawn solid: no line type, or one without a pattern length. */
    public boolean isContinuous()
    {
        // Written as !(x > 0), so a NaN length counts as continuous, as does a pattern of only
        // zeros.
        return !(patternLength > 0.0);
    }

    /**
     * Returns <code>style</code> with its scale multiplied by <code>scale</code>;
     * <code>null</code> (no style) stays <code>null</code>.
     */
    public static LineStyle getScaledLineStyle(final LineStyle style, final double scale)
    {
        // Scale 1 returns the same instance; scales multiply, so scaling twice compounds.
        return style == null || scale == 1.0 ? style : new LineStyle(style.ltype, style.scale * scale);
    }

    /**
     * Returns the dash and gap lengths for a line of <code>totalLength</code>, starting with the
     * first pattern element.
     * @param closed whether the line is closed
     * @return the walker, or <code>null</code> if the line is drawn solid
     */
    public SegmentWalker lineSegments(final double totalLength, final boolean closed)
    {
        // Example: with a pattern length of 1.5, a line longer than 15000 is drawn solid.
        if (isContinuous() || totalLength > MAX_PATTERN_REPEATS * patternLength)
        {
            return null;
        }
        return new SegmentWalker(pattern, totalLength);
    }
}
