package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;

/**
 * OBJECTS section entry that is read (all its groups are taken and dropped) but not interpreted;
 * it writes nothing.
 */
public abstract class DxfSkippedHandledObject extends DxfHandledObject
{
    protected DxfSkippedHandledObject()
    {
    }

    protected DxfSkippedHandledObject(final DxfSkippedHandledObject other)
    {
        super(other);
    }

    /** Takes every group, so none is reported as unknown. */
    public boolean setGroup(final short code, final double value, final DxfFile f)
    {
        // True marks the group as taken; its value is dropped.
        return true;
    }

    public boolean setGroup(final short code, final short value, final DxfFile f)
    {
        return true;
    }

    public boolean setGroup(final short code, final int value, final DxfFile f)
    {
        return true;
    }

    public boolean setGroup(final short code, final String value, final DxfFile f)
    {
        // The handle and owner groups are still kept.
        super.setGroup(code, value, f);
        // True is returned even when the superclass does not take the group.
        return true;
    }

    public boolean setGroup(final short code, final byte[] value, final DxfFile f)
    {
        return true;
    }

    /** Writes nothing: the object is dropped from written files. */
    public void write(final ExtendedDxfWriter w, final DxfFile f) throws DxfException
    {
        // skipped objects are not written
    }
}
