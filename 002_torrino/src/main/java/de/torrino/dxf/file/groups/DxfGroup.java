package de.torrino.dxf.file.groups;

import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.DxfFile;

/**
 * Typed (code,value) pair; static group-code -> GroupType table; GroupType creates groups from the stream and pushes values into DxfReadInterface.setGroup.
 */
public abstract class DxfGroup implements DxfGroupConstants
{
    public static abstract class GroupType { public abstract byte getGroupType(); public abstract boolean isUseful(); public abstract DxfGroup createGroup(de.torrino.dxf.file.io.DedicatedDxfFileInputStream in, DxfFile f, short code) throws DxfException; public abstract void readTo(de.torrino.dxf.file.io.DedicatedDxfFileInputStream in, short code, DxfFile f, de.torrino.dxf.file.io.DxfReadInterface target) throws DxfException; }

    public static final GroupType XVAL = null;

    protected DxfGroup(short code) {
    }

    public short getCode() {
        return 0;
    }

    public GroupType getType() {
        return null;
    }

    public static GroupType type(short code) {
        return null;
    }

    public String getContentAsString() {
        return null;
    }

    public abstract Object getContent();

    public abstract void write(de.torrino.dxf.file.io.DxfWriter w) throws DxfException;

    public abstract DxfGroup getRecodedGroup(short code) throws DxfException;
}
