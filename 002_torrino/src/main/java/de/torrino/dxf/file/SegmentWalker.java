package de.torrino.dxf.file;

/**
 * Iterator over the dash (length &gt;= 0) and gap (length &lt; 0) lengths of a line style along a
 * line of a given total length.
 */
public class SegmentWalker
{
    /** The pattern elements: dashes positive, gaps negative, dots 0. */
    private final double[] pattern;

    /** Index of the next pattern element. */
    private int index;

    /** Length not handed out yet. */
    private double remaining;

    /**
     * Creates the walker laying <code>pattern</code> over a line of <code>totalLength</code>,
     * starting with the first element; the pattern must have a positive length.
     */
    SegmentWalker(final double[] pattern, final double totalLength)
    {
        this.pattern = pattern;
        remaining = totalLength;
    }

    public boolean hasMoreSegments()
    {
        // A total length of 0 or less yields no segments at all.
        return remaining > 0.0;
    }

    /**
     * Returns the next length: positive for a dash, negative for a gap. The last one is cut so
     * that all lengths add up to the total length.
     */
    public double nextSegment()
    {
        final double element = pattern[index];
        // Wraps around, so the pattern repeats until the length is used up.
        index = (index + 1) % pattern.length;
        // A dot (0) yields 0 and uses no length, which is why the pattern needs a positive total.
        final double length = Math.min(Math.abs(element), remaining);
        remaining -= length;
        // Example: pattern {2, -1}, total 4 gives 2, -1, 1; the absolute values add up to 4.
        return element < 0.0 ? -length : length;
    }
}
