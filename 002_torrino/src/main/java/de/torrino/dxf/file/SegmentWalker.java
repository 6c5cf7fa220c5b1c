package de.torrino.dxf.file;

/**
 * Iterator over dash (>=0) / gap (<0) lengths for a given total length.
 */
public class SegmentWalker
{
    public boolean hasMoreSegments() {
        return false;
    }

    public double nextSegment() {
        return 0.0;
    }
}
