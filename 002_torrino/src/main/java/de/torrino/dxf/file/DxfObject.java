package de.torrino.dxf.file;

import de.torrino.dxf.file.io.DxfIOInterface;
import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Vector3D;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of all DXF objects: default group handling (group 100 subclass markers), start line, type
 * name, the factories creating objects by DXF keyword, and copy helpers for subclasses.
 */
public abstract class DxfObject implements DxfIOInterface
{
    /** Line of the file where this object starts, 0 if it was not read. */
    private int startLine;

    /** The subclass marker (group 100) read last, <code>null</code> before the first one. */
    private String currentAutocadClassMarker;

    /** Basic constructor. */
    protected DxfObject()
    {
        // empty
    }

    /** Copy constructor. */
    protected DxfObject(final DxfObject other)
    {
        // The subclass marker is not copied; a copy starts with null.
        this.startLine = other.startLine;
    }

    /**
     * Creates the entity for a keyword of the ENTITIES or BLOCKS section.
     * @param keyword  the entity name, e.g. "LINE"
     * @param reporter where to report problems
     * @return a new, empty entity; a {@link DxfUnknownEntity} for a keyword without an entity
     *         class and for the ENDSEC that ends the entity list
     */
    public static DxfEntity entityByName(final String keyword, final DxfReporter reporter)
    {
        // The keyword must not be null: a switch on a null String throws NullPointerException.
        switch (keyword)
        {
            case "3DFACE":    return new Dxf3DFACE();
            case "ARC":       return new DxfARC();
            case "ATTDEF":    return new DxfATTDEF();
            case "ATTRIB":    return new DxfATTRIB();
            case "BLOCK":     return new DxfBLOCK();
            case "CIRCLE":    return new DxfCIRCLE();
            case "DIMENSION": return new DxfDIMENSION();
            case "ELLIPSE":   return new DxfELLIPSE();
            case "ENDBLK":    return new DxfENDBLK();
            case "HATCH":     return new DxfHATCH();
            case "INSERT":    return new DxfINSERT();
            case "LEADER":    return new DxfLEADER();
            case "LINE":      return new DxfLINE();
            case "LWPOLYLINE": return new DxfLWPOLYLINE();
            case "MTEXT":     return new DxfMTEXT();
            case "POINT":     return new DxfPOINT();
            case "POLYLINE":  return new DxfPOLYLINE();
            case "SEQEND":    return new DxfSEQEND();
            case "SOLID":     return new DxfSOLID();
            case "SPLINE":    return new DxfSPLINE();
            case "TEXT":      return new DxfTEXT();
            case "TRACE":     return new DxfTRACE();
            case "VERTEX":    return new DxfVERTEX();
            case "VIEWPORT":  return new DxfVIEWPORT();
            // Never returns null; unknown keywords keep their name in the placeholder entity.
            default:          return new DxfUnknownEntity(keyword);
        }
    }

    /**
     * Creates the table entry for a keyword of the TABLES section.
     * @return a new, empty table entry; a {@link DxfGenericTable} for the TABLE, ENDTAB and
     *         ENDSEC markers and for a keyword without a table class
     */
    public static DxfTable tableByName(final String keyword)
    {
        switch (keyword)
        {
            case "BLOCK_RECORD": return new DxfBLOCK_RECORD();
            case "LAYER":        return new DxfLAYER();
            case "LTYPE":        return new DxfLTYPE();
            case "STYLE":        return new DxfSTYLE();
            default:             return new DxfGenericTable(keyword);
        }
    }

    /**
     * Creates the object for a keyword of the OBJECTS section.
     * @return a new, empty object; a {@link DxfGenericObject} for the ENDSEC and for a keyword
     *         without an object class
     */
    public static DxfHandledObject handledObjectByName(final String keyword)
    {
        switch (keyword)
        {
            case "DICTIONARY":       return new DxfDICTIONARY();
            case "DICTIONARYVAR":    return new DxfDICTIONARYVAR();
            case "IDBUFFER":         return new DxfIDBUFFER();
            case "IMAGEDEF":         return new DxfIMAGEDEF();
            case "IMAGEDEF_REACTOR": return new DxfIMAGEDEF_REACTOR();
            default:                 return new DxfGenericObject(keyword);
        }
    }

    /** Takes a double group; the base class uses none. */
    public boolean setGroup(final short code, final double value, final DxfFile f)
    {
        return false;
    }

    /** Takes a 16 bit integer group; the base class uses none. */
    public boolean setGroup(final short code, final short value, final DxfFile f)
    {
        return false;
    }

    /** Takes a 32 bit integer group; the base class uses none. */
    public boolean setGroup(final short code, final int value, final DxfFile f)
    {
        return false;
    }

    /** Takes a string group; the base class keeps the subclass marker (group 100). */
    public boolean setGroup(final short code, final String value, final DxfFile f)
    {
        if (code == 100)
        {
            // Each group 100 overwrites the one before; only the last read is kept.
            currentAutocadClassMarker = value;
            return true;
        }
        return false;
    }

    /** Takes a binary group; the base class uses none. */
    public boolean setGroup(final short code, final byte[] value, final DxfFile f)
    {
        return false;
    }

    /**
     * Called when all groups of this object have been read.
     * @return <code>true</code> if the object is complete
     */
    public boolean finishRead(final DxfFile f)
    {
        return true;
    }

    /**
     * Prepares writing.
     * @return the number of write points this object will report
     */
    public int prepareWrite(final DxfFile f)
    {
        return 0;
    }

    public abstract void write(ExtendedDxfWriter w, DxfFile f) throws DxfException;

    public void setStartLine(final int line)
    {
        this.startLine = line;
    }

    public int getStartLine()
    {
        return startLine;
    }

    /** Returns the DXF type name: the class name without the leading "Dxf", e.g. "LINE". */
    public String getObjectType()
    {
        final String name = getClass().getSimpleName();
        // DxfMTEXT gives "MTEXT"; a class name without the prefix is returned unchanged.
        return name.startsWith("Dxf") ? name.substring(3) : name;
    }

    /** Returns the subclass marker of this object type from R13 on, or <code>null</code> if it has none. */
    public String getMainAutocadClassName()
    {
        return null;
    }

    /** Returns the subclass marker read last, or <code>null</code> before the first one. */
    protected String getCurrentAutocadClassMarker()
    {
        return currentAutocadClassMarker;
    }

    /** Writes the subclass marker (group 100); a <code>null</code> marker writes nothing. */
    protected void writeSubclassMarker(final ExtendedDxfWriter w, final String marker) throws DxfException
    {
        // Types without a marker pass null and write no group 100.
        if (marker != null)
        {
            w.write(100, marker);
        }
    }

    /** Writes the extended entity data (groups 1000 and up) of this object. */
    protected void writeEED(final ExtendedDxfWriter w, final DxfFile f) throws DxfException
    {
        // no extended entity data is kept yet
    }

    /** Index 1, 2 and 3 set x, y and z of <code>v</code>; any other index is ignored. */
    protected void setCoord(final Vector3D v, final int index, final double value)
    {
        // Callers pass the group code divided by 10, so 10/20/30 and 11/21/31 map to 1/2/3.
        switch (index)
        {
            case 1:
                v.x = value;
                break;
            case 2:
                v.y = value;
                break;
            case 3:
                v.z = value;
                break;
        }
    }

    /**
     * Returns this object as polyline approximated by <code>segments</code> segments per full
     * circle, or <code>null</code> if it has no such form.
     */
    public ProtoLine toProtoLine(final int segments)
    {
        return null;
    }

    /** Returns <code>old</code> followed by <code>more</code>; either may be <code>null</code>. */
    protected static byte[] addBinaryData(final byte[] old, final byte[] more)
    {
        // With one side null, the other argument itself is returned, not a copy, so the caller
        // shares that array.
        if (old == null)
        {
            return more;
        }
        if (more == null)
        {
            return old;
        }
        final byte[] result = new byte[old.length + more.length];
        System.arraycopy(old, 0, result, 0, old.length);
        System.arraycopy(more, 0, result, old.length, more.length);
        return result;
    }

    /** Returns a new list with the same elements, or <code>null</code> for <code>null</code>. */
    protected static List flatCopy(final List l)
    {
        // The list is new but its elements are shared.
        return l != null ? new ArrayList(l) : null;
    }

    /** Returns a copy of <code>p</code>, or <code>null</code> for <code>null</code>. */
    protected static Point3D copy(final Point3D p)
    {
        return p != null ? new Point3D(p) : null;
    }

    /** Returns a copy of <code>s</code> with copied entities, or <code>null</code> for <code>null</code>. */
    protected static DxfEntitySet copy(final DxfEntitySet s)
    {
        return s != null ? new DxfEntitySet(s) : null;
    }

    /** Returns a copy of <code>m</code>, or <code>null</code> for <code>null</code>. */
    protected static KeywordMapping copy(final KeywordMapping m)
    {
        return m != null ? new KeywordMapping(m) : null;
    }

    /** Returns a clone of <code>e</code>, or <code>null</code> for <code>null</code>. */
    protected static DxfEntity copy(final DxfEntity e)
    {
        // getClone runs the subclass's copy constructor, so the concrete type is kept.
        return e != null ? (DxfEntity)e.getClone() : null;
    }
}
