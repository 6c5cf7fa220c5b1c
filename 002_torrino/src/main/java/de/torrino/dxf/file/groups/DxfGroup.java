package de.torrino.dxf.file.groups;

import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.DxfFile;
import de.torrino.dxf.file.io.DedicatedDxfFileInputStream;
import de.torrino.dxf.file.io.DxfReadInterface;
import de.torrino.dxf.file.io.DxfWriter;

/**
 * A typed DXF group, i.e. a group code and its value. The static table {@link #type(short)} gives
 * the {@link GroupType} of each group code, which reads values of that type from the stream.
 */
public abstract class DxfGroup implements DxfGroupConstants
{
    /** The value type of a range of group codes. */
    public static abstract class GroupType
    {
        /** Returns one of the GROUP_TYPE_* constants. */
        public abstract byte getGroupType();

        /** Tells whether groups of this type carry drawing data (comments and unknown groups do not). */
        public abstract boolean isUseful();

        /** Reads the current value from <code>in</code> as a group with code <code>code</code>. */
        public abstract DxfGroup createGroup(DedicatedDxfFileInputStream in, DxfFile f, short code) throws DxfException;

        /** Reads the current value from <code>in</code> and hands it to the matching setGroup of <code>target</code>. */
        public abstract void readTo(DedicatedDxfFileInputStream in, short code, DxfFile f, DxfReadInterface target) throws DxfException;
    }

    /** The type of the x coordinate codes (10..18, 110..112, 210, 1010..1013), which start a point. */
    public static final GroupType XVAL = null;

    /** The group code. */
    private final short code;

    /** Creates a group with code <code>code</code>. */
    protected DxfGroup(short code) {
        this.code = code;
    }

    public short getCode() {
        return code;
    }

    /** Returns the value type of this group's code. */
    public GroupType getType() {
        return type(code);
    }

    /** Returns the value type of group code <code>code</code>. */
    public static GroupType type(short code) {
        return null;
    }

    /** Returns the value as string. */
    public String getContentAsString() {
        return String.valueOf(getContent());
    }

    /** Returns the value. */
    public abstract Object getContent();

    /** Writes this group. */
    public abstract void write(DxfWriter w) throws DxfException;

    /** Returns a group with the same value and code <code>code</code>. */
    public abstract DxfGroup getRecodedGroup(short code) throws DxfException;
}
