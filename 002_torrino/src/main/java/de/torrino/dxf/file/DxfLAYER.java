package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;

/**
 * LAYER table entry: name, color (negative when the layer is off), line type name and flags,
 * plus the visibility flag that layer managers switch while viewing.
 */
public class DxfLAYER extends DxfTable
{
    /** Color number (62); negative if the layer is off. */
    private short color = 7;

    /** Line type name (6). */
    private String lineTypeName = "CONTINUOUS";

    /** Whether the layer is shown; set by the layer managers, not read from the file. */
    private boolean visibility = true;

    /** Creates an empty entry. */
    public DxfLAYER()
    {
    }

    /** Creates the layer named <code>name</code> with default settings. */
    public DxfLAYER(final String name)
    {
        super(name);
    }

    /** Copy constructor. */
    public DxfLAYER(final DxfLAYER other)
    {
        super(other);
        color = other.color;
        lineTypeName = other.lineTypeName;
        visibility = other.visibility;
    }

    /** Takes the line type name (6). */
    public boolean setGroup(final short code, final String value, final DxfFile f)
    {
        if (code == 6)
        {
            lineTypeName = value;
            return true;
        }
        return super.setGroup(code, value, f);
    }

    /** Takes the color (62). */
    public boolean setGroup(final short code, final short value, final DxfFile f)
    {
        if (code == 62)
        {
            color = value;
            return true;
        }
        return super.setGroup(code, value, f);
    }

    /** Returns the name shown to users. */
    public String getDisplayName()
    {
        return getName();
    }

    /** Returns the color number; negative if the layer is off. */
    public short getColor()
    {
        return color;
    }

    /** Tells whether this is the layer "0", whose entities inside blocks take the insert's layer. */
    public boolean isLayer0()
    {
        return "0".equals(getName());
    }

    public String getLineTypeName()
    {
        return lineTypeName;
    }

    public boolean getVisibility()
    {
        return visibility;
    }

    public void setVisibility(final boolean visible)
    {
        visibility = visible;
    }

    /** Writes the entry with its color (62) and line type name (6). */
    public void write(final ExtendedDxfWriter w, final DxfFile f) throws DxfException
    {
        writePreamble(w, f);
        w.write(62, color);
        w.write(6, lineTypeName);
    }

    int getTablesTypeConstant()
    {
        // type constant of the layer table
        return 2;
    }

    public DxfHandledObject getClone()
    {
        return new DxfLAYER(this);
    }
}
