package de.torrino.dxf.file.groups;

import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.DxfFile;
import de.torrino.dxf.file.io.DedicatedDxfFileInputStream;
import de.torrino.dxf.file.io.DxfReadInterface;
import de.torrino.dxf.file.io.DxfWriter;
import de.torrino.dxf.fonts.Unicode;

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
    public static final GroupType XVAL = new BasicGroupType(GROUP_TYPE_FLOAT, "XVAL");

    /** The group types of the other codes; one instance each, shared by all codes of the type. */
    private static final GroupType STRING = new BasicGroupType(GROUP_TYPE_STRING, "STRING");
    private static final GroupType KEYWORD = new BasicGroupType(GROUP_TYPE_KEYWORD, "KEYWORD");
    private static final GroupType INT = new BasicGroupType(GROUP_TYPE_INT, "INT");
    private static final GroupType LONGINT = new BasicGroupType(GROUP_TYPE_LONGINT, "LONGINT");
    /**
     * FLOAT and XVAL share GROUP_TYPE_FLOAT, so only a comparison with XVAL itself tells a point
     * start from another float.
     */
    private static final GroupType FLOAT = new BasicGroupType(GROUP_TYPE_FLOAT, "FLOAT");
    private static final GroupType BYTEARR = new BasicGroupType(GROUP_TYPE_BYTEARR, "BYTEARRAY");
    private static final GroupType COMMENT = new BasicGroupType(GROUP_TYPE_COMMENT, "COMMENT");
    private static final GroupType UNKNOWN = new BasicGroupType(GROUP_TYPE_UNKNOWN, "UNKNOWN");

    /** The group type of each code from 0 to 1071, after the code ranges of the DXF reference. */
    private static final GroupType[] TYPES = new GroupType[1072];

    static {
        // Later calls overwrite earlier ones, so every code not named below stays UNKNOWN. Each
        // narrower range must follow the wider one it refines.
        setTypes(0, 1071, UNKNOWN);
        setTypes(0, 9, STRING);
        TYPES[0] = KEYWORD;     // object type
        TYPES[9] = KEYWORD;     // header variable name
        setTypes(10, 59, FLOAT);
        // Must follow the FLOAT range, or XVAL would be overwritten.
        setTypes(10, 18, XVAL);
        setTypes(60, 79, INT);
        setTypes(90, 99, LONGINT);
        TYPES[100] = KEYWORD;   // subclass marker
        TYPES[102] = KEYWORD;   // control string, e.g. "{ACAD_REACTORS"
        TYPES[105] = STRING;    // DIMSTYLE handle
        setTypes(110, 149, FLOAT);
        setTypes(110, 112, XVAL);
        // 64 bit integers have no setGroup of their own and are handed on as their decimal text
        setTypes(160, 169, STRING);
        setTypes(170, 179, INT);
        setTypes(210, 239, FLOAT);
        TYPES[210] = XVAL;
        setTypes(270, 289, INT);
        // The table says INT, but binary files hold booleans as one byte; the stream reads them
        // that way itself.
        setTypes(290, 299, INT);        // booleans
        setTypes(300, 309, STRING);
        setTypes(310, 319, BYTEARR);
        setTypes(320, 369, STRING);     // handles
        setTypes(370, 389, INT);
        setTypes(390, 399, STRING);
        setTypes(400, 409, INT);
        setTypes(410, 419, STRING);
        setTypes(420, 429, LONGINT);
        setTypes(430, 439, STRING);
        setTypes(440, 459, LONGINT);
        setTypes(460, 469, FLOAT);
        setTypes(470, 481, STRING);
        TYPES[COMMENT_NUM] = COMMENT;
        setTypes(EED_START, 1009, STRING);
        // Must follow the EED string range, which it overrides.
        TYPES[1004] = BYTEARR;
        setTypes(1010, 1059, FLOAT);
        setTypes(1010, 1013, XVAL);
        setTypes(1060, 1070, INT);
        // 1071 is the last index of the 1072 entries.
        TYPES[1071] = LONGINT;
    }

    /** Sets the type of the codes <code>from</code> to <code>to</code> (both included). */
    private static void setTypes(int from, int to, GroupType type) {
        for (int code = from; code <= to; code++)
            TYPES[code] = type;
    }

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
        // Codes outside the table are UNKNOWN, including negative ones from two byte binary codes
        // above 32767.
        return code >= 0 && code < TYPES.length ? TYPES[code] : UNKNOWN;
    }

    /** Returns the value as string. */
    public String getContentAsString() {
        // A null content gives "null".
        return String.valueOf(getContent());
    }

    /** Returns the value. */
    public abstract Object getContent();

    /** Writes this group. */
    public abstract void write(DxfWriter w) throws DxfException;

    /** Returns a group with the same value and code <code>code</code>. */
    public abstract DxfGroup getRecodedGroup(short code) throws DxfException;

    /** The group type of one GROUP_TYPE_* constant. */
    private static final class BasicGroupType extends GroupType
    {
        private final byte groupType;

        /** The name shown in messages. */
        private final String name;

        BasicGroupType(byte groupType, String name) {
            this.groupType = groupType;
            this.name = name;
        }

        public byte getGroupType() {
            return groupType;
        }

        public boolean isUseful() {
            // Only these two types are skipped; KEYWORD and the rest count as drawing data.
            return groupType != GROUP_TYPE_COMMENT && groupType != GROUP_TYPE_UNKNOWN;
        }

        public DxfGroup createGroup(DedicatedDxfFileInputStream in, DxfFile f, short code) throws DxfException {
            switch (groupType) {
                case GROUP_TYPE_STRING:
                    // Strings are decoded with the file's code page; keywords are plain trimmed
                    // text.
                    return new DxfStringGroup(code, in.getString(f.getCodePage().getMapper()));
                case GROUP_TYPE_KEYWORD:
                    return new DxfKeywordGroup(code, in.getKeyword());
                case GROUP_TYPE_INT:
                    return new DxfIntGroup(code, in.getInt());
                case GROUP_TYPE_LONGINT:
                    return new DxfLongIntGroup(code, in.getLongInt());
                case GROUP_TYPE_FLOAT:
                    return new DxfFloatGroup(code, in.getDouble());
                case GROUP_TYPE_BYTEARR:
                    return new DxfByteArrayGroup(code, in.getByteArray());
                case GROUP_TYPE_COMMENT:
                    // comments are ISO 8859-1, whatever the code page, as DxfGroupAccess reads them
                    return new DxfCommentGroup(in.getString(Unicode.UC_ISO_1));
                default:
                    // Reached for UNKNOWN codes; the message names the code and the type.
                    throw new DxfException("err!GroupCode", new Object[] {new Short(code), name});
            }
        }

        public void readTo(DedicatedDxfFileInputStream in, short code, DxfFile f, DxfReadInterface target) throws DxfException {
            switch (groupType) {
                case GROUP_TYPE_STRING:
                    target.setGroup(code, in.getString(f.getCodePage().getMapper()), f);
                    break;
                case GROUP_TYPE_KEYWORD:
                    target.setGroup(code, in.getKeyword(), f);
                    break;
                case GROUP_TYPE_INT:
                    // The overload of setGroup is picked by the getter's return type: short here,
                    // int for LONGINT. Changing a getter's type sends the value to another
                    // setGroup.
                    target.setGroup(code, in.getInt(), f);
                    break;
                case GROUP_TYPE_LONGINT:
                    target.setGroup(code, in.getLongInt(), f);
                    break;
                case GROUP_TYPE_FLOAT:
                    target.setGroup(code, in.getDouble(), f);
                    break;
                case GROUP_TYPE_BYTEARR:
                    target.setGroup(code, in.getByteArray(), f);
                    break;
                default:
                    // comments and unknown groups carry nothing for the target
            }
        }

        public String toString() {
            return name;
        }
    }
}
