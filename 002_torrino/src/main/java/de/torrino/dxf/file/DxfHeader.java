/*
 * Holds the header section's variables as ordered name/value pairs, which are filled either by
 * reading group codes or by setting them directly, and are written back in insertion order. Each
 * variable name maps to a VarGroup in variableMap, while variableList keeps the names in the order
 * they were first added, so writing keeps that order. Two lazily derived caches, the code page and
 * the version, are computed from the $DWGCODEPAGE and $ACADVER variables. Setting either variable
 * clears its cache. Typed getters canonize the name, look up the group and fall back to a default
 * when the group is absent or of another group type.
 */
package de.torrino.dxf.file;

import de.torrino.dxf.file.groups.DxfFloatGroup;
import de.torrino.dxf.file.groups.DxfGroup;
import de.torrino.dxf.file.groups.DxfIntGroup;
import de.torrino.dxf.file.groups.DxfPoint2DGroup;
import de.torrino.dxf.file.groups.DxfPoint3DGroup;
import de.torrino.dxf.file.groups.DxfStringGroup;
import de.torrino.dxf.file.io.DxfGroupAccess;
import de.torrino.dxf.file.io.DxfWriter;
import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.trafo.Point3D;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The DXF header section.
 */
public class DxfHeader extends DxfSection {
    public static final String SECTION_NAME = "HEADER";

    /**
     * Generic group codes for variable values. Point variables use 10/20/30 for their x/y/z parts,
     * and the read loop groups these codes into a single point.
     */
    public static final short STD_CODE_STRING = 1;
    public static final short STD_CODE_STYLE = 2;
    public static final short STD_CODE_INTFLAG = 70;
    public static final short STD_CODE_X_COORD = 10;
    public static final short STD_CODE_Y_COORD = 20;
    public static final short STD_CODE_Z_COORD = 30;

    public static final short STD_CODE_FLOAT = 40;
    public static final short STD_CODE_ANGLE = 50;

    public static final String VAR_ACADVER = "$ACADVER";
    public static final short CODE_ACADVER = 1;

    public static final String VAR_ACADMAINTVER = "$ACADMAINTVER";
    public static final short CODE_ACADMAINTVER = 70;
    public static final short DEFAULT_VALUE_ACADMAINTVER = 0;

    public static final String VAR_ATTMODE = "$ATTMODE";
    public static final short CODE_ATTMODE = 70;

    public static final String VAR_DWGCODEPAGE = "$DWGCODEPAGE";
    public static final short CODE_DWGCODEPAGE = 3;

    public static final String VAR_EXTMAX = "$EXTMAX";
    public static final short CODE_EXTMAX_X = STD_CODE_X_COORD;
    public static final short CODE_EXTMAX_Y = STD_CODE_Y_COORD;
    public static final short CODE_EXTMAX_Z = STD_CODE_Z_COORD;

    public static final String VAR_EXTMIN = "$EXTMIN";
    public static final short CODE_EXTMIN_X = STD_CODE_X_COORD;
    public static final short CODE_EXTMIN_Y = STD_CODE_Y_COORD;
    public static final short CODE_EXTMIN_Z = STD_CODE_Z_COORD;

    public static final String VAR_FILLMODE = "$FILLMODE";
    public static final short CODE_FILL_MODE = 70;

    public static final String VAR_INSBASE = "$INSBASE";
    public static final short CODE_INSBASE_X = STD_CODE_X_COORD;
    public static final short CODE_INSBASE_Y = STD_CODE_Y_COORD;
    public static final short CODE_INSBASE_Z = STD_CODE_Z_COORD;

    public static final String VAR_LTSCALE = "$LTSCALE";
    public static final short CODE_LTSCALE = STD_CODE_FLOAT;

    public static final String VAR_PDMODE = "$PDMODE";
    public static final short CODE_PDMODE = STD_CODE_INTFLAG;

    public static final String VAR_PDSIZE = "$PDSIZE";
    public static final short CODE_PDSIZE = STD_CODE_FLOAT;

    public static final String VAR_HANDLING = "$HANDLING";
    public static final short CODE_HANDLING = STD_CODE_INTFLAG;

    public static final String VAR_HANDSEED = "$HANDSEED";
    public static final short CODE_HANDSEED = 5;

    public static final String VAR_SPLFRAME = "$SPLFRAME";
    public static final short CODE_SPLFRAME = STD_CODE_INTFLAG;

    /**
     * Group code that opens each variable. Every value group read after it belongs to that name
     * until the next code 9 or the end of the section.
     */
    public static final short VARIABLE_NAME_GROUP_CODE = 9;

    /**
     * Cached code page, where null means it has not been computed yet. getCodePage fills it from
     * $DWGCODEPAGE, and setVariableValue or read reset it to null to force a new lookup.
     */
    private DxfCodePage codePage = null;
    /**
     * Cached version, where null means it has not been computed yet. getVersion derives it from
     * $ACADVER, and setVariableValue resets it when $ACADVER changes.
     */
    private DxfVersion version;

    /**
     * Variable names in first-insertion order, which drives write(). A name is added once even if
     * its value is replaced later.
     */
    private List variableList;
    /**
     * Maps each variable name to its VarGroup. It must hold exactly the names in variableList,
     * because write() looks up every listed name here.
     */
    private Map variableMap;

    /**
     * Builds a minimal header for a new file with $ACADVER, $HANDLING, $HANDSEED and $DWGCODEPAGE,
     * plus $ACADMAINTVER for versions newer than R12. Handles are turned on (1) only for versions
     * newer than R12 and off (0) otherwise.
     */
    static DxfHeader createDefaultHeaderSection(final DxfVersion version, final DxfCodePage codePage) {
        final DxfHeader header = new DxfHeader();
        try {
            header.setVariableValue(VAR_ACADVER, new DxfStringGroup(CODE_ACADVER, version.toString()));
            if (version.compareTo(DxfVersion.VERSION_ACAD_R12) > 0) {
                header.setVariableValue(VAR_ACADMAINTVER, new DxfIntGroup(
                        CODE_ACADMAINTVER,
                        DEFAULT_VALUE_ACADMAINTVER));
                header.setVariableValue(VAR_HANDLING, new DxfIntGroup(CODE_HANDLING, (short) 1));
            } else {
                header.setVariableValue(VAR_HANDLING, new DxfIntGroup(CODE_HANDLING, (short) 0));
            }
            header.setVariableValue(VAR_HANDSEED, new DxfStringGroup(CODE_HANDSEED, "1"));

            header.setVariableValue(VAR_DWGCODEPAGE, new DxfStringGroup(CODE_DWGCODEPAGE, codePage.getDxfName()));
        }
        catch (DxfException e) {
            // this should not happen, and if it does we can only show an error message
            e.printStackTrace();
        }
        return header;
    }

    public DxfHeader() {
        super(SECTION_NAME);
        this.variableMap = new HashMap();
        this.variableList = new ArrayList();
    }

    /**
     * Copies the name order and the map entries; the VarGroup objects themselves are shared with
     * the source, not duplicated. If the source has no $HANDLING, one is added that is 1 when the
     * source reports R13 or newer and 0 otherwise.
     */
    public DxfHeader(final DxfHeader header) {
        super(header);
        this.variableList = new ArrayList(header.variableList.size());
        this.variableMap = new HashMap();
        for (Iterator it = header.variableList.iterator(); it.hasNext();) {
            final String key = (String) it.next();
            this.variableList.add(key);
            this.variableMap.put(key, header.variableMap.get(key));
        }
        this.codePage = header.codePage;
        this.version = header.version;
        // add $HANDLING variable if missing
        try {
            if (header.getVariableValue(VAR_HANDLING) == null) {
                addVariable(
                        VAR_HANDLING,
                        new DxfIntGroup(CODE_HANDLING, (short) (header.isR13orNewer() ? 1 : 0)));
            }
        }
        catch (DxfException e) {
            // won't happen
        }
    }

    /**
     * Reads groups until code 0 with ENDSEC and throws on any other code 0. A variable's value is
     * stored when the next code 9 or ENDSEC arrives. For coordinates the stored type depends on
     * which parts were seen: 10, 20 and 30 give a 3D point, 10 and 20 give a 2D point, and 10
     * alone gives a float group holding x. For example, $INSBASE followed by 10=0, 20=0 and 30=0
     * becomes a DxfPoint3DGroup.
     */
    public void read(final DxfGroupAccess reader, final DxfReporter reporter)
        throws DxfException
    {
        // Names from the file are stored as read and are not canonized. A value group that arrives
        // before the first code 9 is stored under the empty name.
        String currentName = "";
        Point3D point = null;
        boolean has2 = false;
        boolean has3 = false;
        for (; ; ) {
            final DxfGroup obj = reader.readGroup();
            final short code = obj.getCode();
            switch (code) {
                case STD_CODE_X_COORD:
                    if (point == null) {
                        point = new Point3D();
                    }
                    point.x = reader.valToDouble();
                    break;

                case STD_CODE_Y_COORD:
                    if (point == null) {
                        point = new Point3D();
                    }
                    has2=true;
                    point.y = reader.valToDouble();
                    break;

                case STD_CODE_Z_COORD:
                    if (point == null) {
                        point = new Point3D();
                    }
                    has3=true;
                    point.z = reader.valToDouble();
                    break;

                case 0:
                    if (!"ENDSEC".equals(obj.getContentAsString())) {
                        throw new DxfException(
                            "err!InHeader",
                            new String[]{obj.getContentAsString(),
                                         String.valueOf(reader.getLineNr())});
                    }

                    if (point != null) {
                        if (has3) {
                            addVariable(currentName, new DxfPoint3DGroup(STD_CODE_X_COORD, point));
                        } else if (has2) {
                            addVariable(currentName, new DxfPoint2DGroup(STD_CODE_X_COORD, point.x, point.y));
                        } else {
                            addVariable(currentName, new DxfFloatGroup(STD_CODE_X_COORD, point.x));
                        }
                    }
                    return;

                case VARIABLE_NAME_GROUP_CODE:
                    // Stores the pending point under the previous name, then resets the point
                    // state so the new variable starts with no coordinate parts.
                    if (point != null) {
                        if (has3) {
                            addVariable(currentName, new DxfPoint3DGroup(STD_CODE_X_COORD, point));
                        } else if (has2) {
                            addVariable(currentName, new DxfPoint2DGroup(STD_CODE_X_COORD, point.x, point.y));
                        } else {
                            addVariable(currentName, new DxfFloatGroup(STD_CODE_X_COORD, point.x));
                        }
                        point = null;
                        has2 = false;
                        has3 = false;
                    }
                    currentName = obj.getContentAsString();
                    break;

                // Code 3 groups are always stored. Only when the current name is $DWGCODEPAGE is
                // the code page re-resolved and tested.
                case CODE_DWGCODEPAGE:
                    addVariable(currentName, obj);
                    if (currentName.equals(VAR_DWGCODEPAGE)) {
                        reporter.showStatus("   $DWGCODEPAGE=" + obj.getContentAsString());
                        // Clears the cache so that getCodePage looks the name up again from the
                        // value that was just stored.
                        this.codePage = null;
                        // call the method here to check codepage
                        final DxfCodePage cp = getCodePage();
                        // Passes a fixed six-byte sample through the code page's mapper. If the
                        // mapper returns the unsupported-encoding marker, the code page is set to
                        // CODEPAGE_UNSET and a warning is reported.
                        if (cp != DxfCodePage.CODEPAGE_UNSET) {
                            /* test --> has mapper? */
                            final byte[] bytes = new byte[]{ 0x45, 0x4E, 0x44, 0x53, 0x45, 0x46}; // "ENDSEF"
                            if (   "?<UNSUPPORTED ENCODING>?"
                                .equals(cp.getMapper().bytesToUnicode(bytes, 0, bytes.length, '?')))
                            {
                                this.codePage = DxfCodePage.CODEPAGE_UNSET;
                                reporter.showWarningRes(
                                    "err!UnsupportedCodepage",
                                    new String[]{obj.getContentAsString(),
                                                 String.valueOf(reader.getLineNr())});
                            }
                        }
                    }
                    break;

                // Code 1 only adds a status message for $ACADVER, then falls through so the group
                // is stored like any other value.
                case CODE_ACADVER:
                    if (currentName.equals(VAR_ACADVER)) {
                        reporter.showStatus("   $ACADVER=" + obj.getContentAsString());
                    }
                    // and just fall through...

                default:
                    addVariable(currentName, obj);
            }
        }
    }

    /**
     * Lazy lookup. Because CODEPAGE_UNSET is not null, an unknown or missing name is cached too
     * and is only looked up again after the cache is reset.
     */
    public DxfCodePage getCodePage() {
        if (this.codePage == null) {
            this.codePage = getCodePage(getStringVar(VAR_DWGCODEPAGE));
        }
        return this.codePage;
    }

    /**
     * Same lookup as the one-argument form, except that CODEPAGE_UNSET is replaced by the given
     * default.
     */
    public static DxfCodePage getCodePage(final String name, final DxfCodePage defaultCodePage) {
        final DxfCodePage ret = getCodePage(name);
        return   ret == DxfCodePage.CODEPAGE_UNSET
               ? defaultCodePage
               : ret;

    }

    /**
     * Compares the name against each known code page's DXF name, ignoring case, and returns the
     * first match. It returns CODEPAGE_UNSET for null or for a name with no match.
     */
    public static DxfCodePage getCodePage(final String name) {
        DxfCodePage ret = DxfCodePage.CODEPAGE_UNSET;
        if (name == null) return ret;

        // first, we match the name
        for (int i = 0; i < DxfCodePage.CODEPAGES.length; i++) {
            if (name.equalsIgnoreCase(DxfCodePage.CODEPAGES[i].getDxfName())) {
                ret = DxfCodePage.CODEPAGES[i];
                break;
            }
        }

        return ret;
    }

    /**
     * Used while reading. A repeated name replaces the stored value but keeps the name's first
     * position in variableList.
     */
    private void addVariable(final String currentName, final DxfGroup obj) {
        final VarGroup varObj = new VarGroup(currentName, obj);
        if (!this.variableMap.containsKey(currentName)) {
            this.variableList.add(currentName);
        }
        this.variableMap.put(currentName, varObj);
    }

    /**
     * Normalizes a name to upper case with a leading '$', so both "acadver" and "$acadver" become
     * "$ACADVER".
     */
    private static String canonize(final String name) {
        return   !name.startsWith("$")
               ? "$" + name.toUpperCase()
               : name.toUpperCase();
    }

    /**
     * Returns a string variable.
     *
     * @param name the variable name
     * @return the variable's contents as a string or <tt>null</tt> if not found
     */
    public String getStringVar(final String name) {
        return getStringVarCanonized(canonize(name));
    }

    private String getStringVarCanonized(final String name) {
        final DxfGroup varObj = getVariableValue(name);
        if (varObj != null) {
            return varObj.getContentAsString();
        }
        return null;
    }

    /**
     * Returns an int variable.
     *
     * @param name the variable name
     * @param defaultValue the default value for <em>name</em>
     *
     * @return the variable's contents as an int or <em>defaultValue</em> if
     *         not found
     */
    public short getIntVar(final String name, final int defaultValue) {
        // The name is canonized later inside getVariableValue, so short forms like "ltscale" also
        // work here.
        return getIntVarCanonized(name, defaultValue);
    }

    /**
     * Returns an int variable.
     *
     * @param name the variable name
     *
     * @return the variable's contents as an int or 0 if not found
     */
    public short getIntVar(final String name) {
        return getIntVar(name, 0);
    }

    public boolean getBooleanVar(final String name, final boolean defaultValue) {
        // A defined variable that is not an int group reads as false (through the int default of
        // 0) rather than as defaultValue. The default applies only when the name is absent.
        return isDefinedVariable(name) ? getIntVar(name) != 0 : defaultValue;
    }

    public double getFloatVar(final String name, final double defaultValue) {
        return getFloatVarCanonized(name, defaultValue);
    }

    /**
     * Returns a boolean variable. This looks for an integer variable and
     * interprets it as 0 = <tt>false</tt> <tt>true</tt> for all other.
     *
     * @param name the variable name
     *
     * @return the variable's contents or <tt>false</tt> if not found
     */
    public boolean getBooleanVar(final String name) {
        return getBooleanVar(name, false);
    }

    /**
     * A stored group of another type, for example a string group, fails the cast, and the default
     * is returned instead.
     */
    private short getIntVarCanonized(final String name, final int defaultValue) {
        final DxfGroup obj = getVariableValue(name);
        if (obj != null) {
            try {
                final DxfIntGroup intObj = (DxfIntGroup) obj;
                return intObj.getValue();
            }
            catch (ClassCastException e) {
                // no interger object = error --> falling back to default
            }
        }
        return (short) defaultValue;
    }

    private double getFloatVarCanonized(final String name, final double defaultValue) {
        final DxfGroup obj = getVariableValue(name);
        if (obj != null) {
            try {
                final DxfFloatGroup floatObj = (DxfFloatGroup) obj;
                return floatObj.getValue();
            }
            catch (ClassCastException e) {
                // no float object = error --> falling back to default
            }
        }
        return defaultValue;
    }

    /**
     * Only a DxfPoint3DGroup counts. A variable read with just 10 and 20 is a 2D point group and
     * yields null.
     */
    private Point3D getPoint3DVarCanonized(final String name) {
        final DxfGroup obj = getVariableValue(name);
        if (obj != null) {
            try {
                final DxfPoint3DGroup point3DObj = (DxfPoint3DGroup) obj;
                return point3DObj.getValue();
            }
            catch (ClassCastException e) {
                // no 3D point object = error --> falling back to default
            }
        }
        return null;
    }

    /**
     * Tests for presence under the canonized name, whatever the stored group type.
     */
    public boolean isDefinedVariable(final String name) {
        return this.variableMap.containsKey(canonize(name));
    }

    public String getACADVER() {
        return getStringVarCanonized(VAR_ACADVER);
    }

    public short getATTMODE() {
        // When $ATTMODE is absent or not an int group, this returns 1.
        return getIntVarCanonized(VAR_ATTMODE, 1);
    }

    public String getDWGCODEPAGE() {
        return getStringVarCanonized(VAR_DWGCODEPAGE);
    }

    public Point3D getEXTMAX() {
        return getPoint3DVarCanonized(VAR_EXTMAX);
    }

    public Point3D getEXTMIN() {
        return getPoint3DVarCanonized(VAR_EXTMIN);
    }

    public boolean getFILLMODE() {
        return getIntVarCanonized(VAR_FILLMODE, 0) != 0;
    }

    public Point3D getINSBASE() {
        return getPoint3DVarCanonized(VAR_INSBASE);
    }

    public short getPDMODE() {
        return getIntVarCanonized(VAR_PDMODE, 0);
    }

    public double getPDSIZE() {
        return getFloatVarCanonized(VAR_PDSIZE, 0);
    }

    public double getLTSCALE() {
        // When $LTSCALE is absent or not a float group, this returns 1.
        return getFloatVarCanonized(VAR_LTSCALE, 1);
    }

    public boolean getSPLFRAME() {
        return getBooleanVar(VAR_SPLFRAME, false);
    }

    /**
     * Returns the value of a variable.
     * @param name the variable's name
     * @return the variable's value or <tt>null</tt> if not found.
     */
    public DxfGroup getVariableValue(final String name) {
        // Names are canonized before lookup, so lookups are case-insensitive and a missing leading
        // '$' is allowed.
        final VarGroup object =
            (VarGroup) this.variableMap.get(canonize(name));
        return object != null ? object.getGroup() : null;
    }

    /**
     * Sets a variable value.
     * @param name the variable's name
     * @param value the variable's new value.
     */
    public void setVariableValue(final String name, final DxfGroup value) {
        // Stores the value under the canonized name, appending it to the order only if the name is
        // new. Then it clears the cache that depends on this variable, so the next getCodePage or
        // getVersion call recomputes it.
        final String canonizedName = canonize(name);
        final VarGroup varGroup = new VarGroup(canonizedName, value);
        if (this.variableMap.get(canonizedName) == null) {
            this.variableList.add(canonizedName);
        }
        this.variableMap.put(canonizedName, varGroup);
        // force codepage and version update
        if (canonizedName.equals(VAR_DWGCODEPAGE)) {
            this.codePage = null;
        } else if (canonizedName.equals(VAR_ACADVER)) {
            this.version = null;
        }
    }

    public boolean isR13orNewer() {
        return getVersion().isR13orNewer();
    }

    /**
     * Lazy lookup from $ACADVER. When the lookup yields null, the version falls back to R12, and
     * that fallback is cached until $ACADVER is set again.
     */
    public DxfVersion getVersion() {
        if (this.version == null) {
            this.version = DxfVersion.getVersion(getACADVER());
            if (this.version == null) {
                this.version = DxfVersion.VERSION_ACAD_R12;
            }
        }
        return this.version;
    }

    public int prepareWrite(final DxfFile file) {
        // One write point per variable on top of the section's own, matching the addWritePoints
        // call in write().
        return super.prepareWrite(file) + this.variableList.size();
    }

    public void write(final ExtendedDxfWriter writer, final DxfFile file)
        throws DxfException
    {
        writePreamble(writer);
        // Writes the variables in variableList order, each as a code 9 name group followed by its
        // value group.
        for (final Iterator i = this.variableList.iterator(); i.hasNext();) {
            final VarGroup obj = (VarGroup) this.variableMap.get(i.next());
            obj.write(writer);
        }
        writer.addWritePoints(this.variableList.size());
        writeEndsec(writer);
    }

    public DxfSection getClone() {
        return new DxfHeader(this);
    }

    /**
     * Pairs a variable name with its value group so that it can be written as a name group
     * followed by the value's own groups.
     */
    static final class VarGroup {
        private String varname;
        private DxfGroup group;

        public VarGroup(final String varname, final DxfGroup group) {
            this.varname = varname;
            this.group = group;
        }

        public void write(final DxfWriter writer) throws DxfException {
            writer.write(VARIABLE_NAME_GROUP_CODE, this.varname);
            this.group.write(writer);
        }

        public String getVarname() {
            return this.varname;
        }

        public DxfGroup getGroup() {
            return this.group;
        }
    }
}
