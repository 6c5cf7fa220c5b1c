package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;

/**
 * STYLE table entry (a text style): font file name, height, width factor and oblique angle.
 */
public class DxfSTYLE extends DxfTable
{
    /** Primary font file name (3). */
    private String fontFileName = "txt";

    /** Creates an empty entry. */
    public DxfSTYLE()
    {
    }

    /** Copy constructor. */
    private DxfSTYLE(final DxfSTYLE other)
    {
        super(other);
        fontFileName = other.fontFileName;
    }

    /** Takes the primary font file name (3). */
    public boolean setGroup(final short code, final String value, final DxfFile f)
    {
        if (code == 3)
        {
            fontFileName = value;
            return true;
        }
        return super.setGroup(code, value, f);
    }

    /** Returns the font file name in lower case, without path and ".shx" extension, e.g. "txt". */
    public String getCanonicalFontName()
    {
        String name = fontFileName.replace('\\', '/');
        name = name.substring(name.lastIndexOf('/') + 1).toLowerCase();
        return name.endsWith(".shx") ? name.substring(0, name.length() - 4) : name;
    }

    /** Writes the entry with its primary font file name (3). */
    public void write(final ExtendedDxfWriter w, final DxfFile f) throws DxfException
    {
        writePreamble(w, f);
        w.write(3, fontFileName);
    }

    int getTablesTypeConstant()
    {
        // type constant of the text style table
        return 3;
    }

    public DxfHandledObject getClone()
    {
        return new DxfSTYLE(this);
    }
}
