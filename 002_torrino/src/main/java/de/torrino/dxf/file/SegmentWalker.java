package de.torrino.dxf.file;

/**
 * Iterator over the dash (length &gt;= 0) and gap (length &lt; 0) lengths of a line style along a
 * line of a given total length.
 */
public class SegmentWalker
{
    /** Length not handed out yet. */
    private double remaining;

    SegmentWalker(final double totalLength)
    {
        remaining = totalLength;
    }

    public boolean hasMoreSegments()
    {
        return remaining > 0.0;
    }

    /** Returns the next length: positive for a dash, negative for a gap. */
    public double nextSegment()
    {
        final double length = remaining;
        remaining = 0.0;
        return length;
    }
}
