package de.torrino.dxf.file;

import de.torrino.dxf.file.io.DxfWriteInterface;
import de.torrino.dxf.file.io.ExtendedDxfWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class represents a DXF dictionary object.
 *
 * @see DxfClass
 */
public class DxfDICTIONARY extends DxfClass {

    /**
     * The group code for a soft dictionary reference
     */
    public static final short SOFT_REFERENCE_GROUP_CODE = 350;

    /**
     * The group code for a hard dictionary reference
     */
    public static final short HARD_REFERENCE_GROUP_CODE = 360;

    /**
     * Default behaviour when duplicate records added to database
     */
    public static final short DUP_NOT_APPLICABLE = 0;

    /**
     * Keep existing when same record added to database
     */
    public static final short DUP_KEEP_EXISTING = 1;

    /**
     * Use clone record when same record added to database
     */
    public static final short DUP_USE_CLONE = 2;

    /**
     * Mangle name of xref'ed dependent (e.g., block) and then add record
     */
    public static final short DUP_XREF_D0_NAME = 3;

    /**
     * Overwrite existing record when same record added to database
     */
    public static final short DUP_D0_NAME = 4;

    /**
     * Overwrite existing record as well whose name has been mangle
     */
    public static final short DUP_UNMANGLE_NAME = 5;

    public static final String AUTOCAD_CLASS_NAME = "AcDbDictionary";             // $NON-NLS-1$

    private boolean hardOwner;

    private short duplicateRecordingType;

    /**
     * These are two views of the same entries: the list keeps insertion order for writing, and the
     * map gives lookup by name. addEntry updates both.
     */
    private List entries = new ArrayList();
    private Map entryMap = new HashMap();

    /**
     * Holds the name read under group 3 until the following 350 or 360 reference arrives.
     */
    private String pendingEntryName = null;

    /**
     * Creates this object.
     */
    public DxfDICTIONARY() {
        super();
    }

    /**
     * <b>Copy constructor</b>
     *
     * @param arg the dictionary to copy
     */
    public DxfDICTIONARY(DxfDICTIONARY arg) {
        super(arg);
        hardOwner             = arg.hardOwner;
        duplicateRecordingType = arg.duplicateRecordingType;
        // The copy gets new containers, but the Entry objects are shared; their fields are final.
        // pendingEntryName is not copied and starts as null.
        entries               = flatCopy(arg.entries);
        entryMap              = new HashMap(arg.entryMap);
    }

    @Override
    public String getMainAutocadClassName() {
        return AUTOCAD_CLASS_NAME;
    }

    /**
     * The method stores the passed data for subsequent processing. This process is
     * separated into two phases for for advanced data handling.
     *
     * @param groupCode The identifier for the data type
     * @param value     The string data
     * @param file      the DXF file this data is being read from
     *
     * @return <CODE>true</CODE> - the data was stored<br>
     * <CODE>false</CODE> - the data is not valid in this object
     */
    public boolean setGroup(short groupCode, String value, DxfFile file) {
        switch (groupCode) {
        case 3:
            // A second name before a reference replaces the first one, which is then dropped.
            pendingEntryName = value;
            return true;
        case SOFT_REFERENCE_GROUP_CODE:
        case HARD_REFERENCE_GROUP_CODE:
            // A reference must follow a name; one without a pending name is rejected with false.
            // Clearing the name afterwards pairs each name with exactly one handle.
            if (pendingEntryName != null) {
                // The group code is kept so the entry is written back as a soft (350) or hard
                // (360) reference.
                addEntry(pendingEntryName, handleFromString(value), groupCode);
                pendingEntryName = null;
                return true;
            }
            return false;
        default:
            return super.setGroup(groupCode, value, file);
        }
    }

    /**
     * The method stores the passed data for subsequent processing. This process is
     * separated into two phases for for advanced data handling.
     *
     * @param groupCode The identifier for the data type
     * @param value     The short data
     * @param file      the DXF file this data is being read from
     *
     * @return <CODE>true</CODE> - the data was stored<br>
     * <CODE>false</CODE> - the data is not valid in this object
     */
    public boolean setGroup(short groupCode, short value, DxfFile file) {
        switch (groupCode) {
        case 280:
            // Any non-zero value counts as hard ownership.
            hardOwner = value != 0;
            return true;
        case 281:
            // Stored as given, with no range check against the DUP_ constants.
            duplicateRecordingType = value;
            return true;
        default:
            return super.setGroup(groupCode, value, file);
        }
    }

    @Override
    public int prepareWrite(DxfFile context) {
        // The two write points here match addWritePoints(2) in write(). Entries count their own
        // points.
        return super.prepareWrite(context) + 2;
    }

    @Override
    public void write(ExtendedDxfWriter writer, DxfFile context) throws DxfException {
        // Order: preamble, groups 280 and 281, then the entries in the order they were added.
        writePreamble(writer, context);
        writer.write(280, hardOwner, false);
        writer.write(281, duplicateRecordingType, DUP_NOT_APPLICABLE);
        for (Iterator iter = entries.iterator(); iter.hasNext(); ) {
            DxfDICTIONARY.Entry entry = (DxfDICTIONARY.Entry) iter.next();
            entry.write(writer, context);
        }

        writer.addWritePoints(2);
    }

    /**
     * Returns <CODE>true</CODE> when the entries in a dictionary are owned hard
     *
     * @see #setHardOwner
     * @see #getDuplicateRecordingType
     */
    public boolean isHardOwner() {
        return (hardOwner);
    }

    /**
     * Sets whether the entries in this dictionary are owned hard.
     *
     * @see #isHardOwner
     * @see #setDuplicateRecordingType
     */
    public void setHardOwner(boolean value) {
        this.hardOwner = value;
    }

    /**
     * Getter method for the duplicate recording type
     *
     * @see #setDuplicateRecordingType
     * @see #isHardOwner
     */
    public short getDuplicateRecordingType() {
        return duplicateRecordingType;
    }

    /**
     * Setter method for the duplicate recording type.
     *
     * @param value one of the following values:<br>
     *              {@link #DUP_XREF_D0_NAME DUP_XREF_D0_NAME}<br>
     *              {@link #DUP_D0_NAME DUP_D0_NAME}<br>
     *              {@link #DUP_USE_CLONE DUP_USE_CLONE}<br>
     *              {@link #DUP_KEEP_EXISTING DUP_KEEP_EXISTING}<br>
     *              {@link #DUP_NOT_APPLICABLE DUP_NOT_APPLICABLE}<br>
     *              {@link #DUP_UNMANGLE_NAME DUP_UNMANGLE_NAME}
     * @see #getDuplicateRecordingType
     * @see #isHardOwner
     */
    public void setDuplicateRecordingType(short value) {
        this.duplicateRecordingType = value;
    }

    /**
     * Getter for the Dictonary entries. This method converts the <code>List</code>
     * into an array of <code>Entry</code>s and returns it.
     */
    public Entry[] getEntries() {
        Entry[] result = new Entry[entries.size()];
        // The array keeps list order. It is a snapshot that later addEntry calls do not change.
        for (int i = result.length - 1; i >= 0; i--) {
            result[i] = (Entry) entries.get(i);
        }
        return result;
    }

    /**
     * Adds an entry to this dictionary.
     */
    public void addEntry(String key, DxfHandle handle, short groupCode) {
        Entry entry = new Entry(key, handle, groupCode);
        // For a duplicate key the list keeps both entries and all of them are written, while the
        // map and getHandle see only the last one.
        entries.add(entry);
        entryMap.put(key, entry);
    }

    public boolean isDictionary() {
        return true;
    }

    /**
     * Looks for the item with the name <code>key</code> and returns the handle
     * connected with the item.
     */
    public DxfHandle getHandle(String key) {
        Entry e = (Entry) entryMap.get(key);
        if (e != null) {
            return e.getHandle();
        }
        // Returns null when the key is unknown.
        return null;
    }

    @Override
    public DxfHandledObject getClone() {
        return new DxfDICTIONARY(this);
    }

    /**
     * A named entry of a dictionary.
     */
    public static class Entry implements DxfWriteInterface {
        private final String name;
        private final DxfHandle handle;
        private final short handleGroupCode;

        public Entry(String name, DxfHandle handle, short handleGroupCode) {
            this.name            = name;
            this.handle          = handle;
            this.handleGroupCode = handleGroupCode;
        }

        @Override
        public int prepareWrite(@SuppressWarnings("unused") DxfFile context) {
            return 2;
        }

        @Override
        public void write(ExtendedDxfWriter writer,
                          @SuppressWarnings("unused") DxfFile context)
                throws DxfException {
            // The name goes under group 3 first, then the handle under its recorded code, matching
            // the order setGroup expects when reading.
            writer.write(3, name);
            writer.write(handleGroupCode, handle);
            writer.addWritePoints(2);
        }

        public String getName() {
            return name;
        }

        public DxfHandle getHandle() {
            return handle;
        }
    }

}
