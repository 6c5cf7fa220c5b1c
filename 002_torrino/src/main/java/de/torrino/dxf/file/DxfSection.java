package de.torrino.dxf.file;

import de.torrino.dxf.file.io.DxfGroupAccess;
import de.torrino.dxf.file.io.DxfWriteInterface;
import de.torrino.dxf.file.io.ExtendedDxfWriter;

/**
 * Base of the file sections (HEADER, CLASSES, BLOCKS, ENTITIES): section name, reading,
 * SECTION/ENDSEC writing and skipping a section that is not kept.
 */
public abstract class DxfSection implements DxfWriteInterface
{
    /** The section name, e.g. "ENTITIES". */
    private final String name;

    /** Creates the section named <code>name</code>. */
    protected DxfSection(final String name)
    {
        this.name = name;
    }

    /** Copy constructor. */
    protected DxfSection(final DxfSection other)
    {
        this.name = other.name;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Reads the section content; the groups "0 SECTION" and "2 name" have been read already.
     * Reading ends after the group "0 ENDSEC".
     */
    abstract void read(DxfGroupAccess ga, DxfReporter reporter) throws DxfException;

    /** Called when the whole file has been read. */
    void finishRead(final DxfFile f)
    {
        // nothing to finish in the base class
    }

    /** Removes the section content. */
    public void clear()
    {
        // no content in the base class
    }

    /** Returns the number of write points of the SECTION and ENDSEC groups. */
    public int prepareWrite(final DxfFile f)
    {
        // One write point each for SECTION and ENDSEC, matching writePreamble and writeEndsec.
        return 2;
    }

    /** Writes the section; the base class writes it empty. */
    public void write(final ExtendedDxfWriter w, final DxfFile f) throws DxfException
    {
        writePreamble(w);
        writeEndsec(w);
    }

    /** Writes "0 SECTION" and "2 name". */
    protected void writePreamble(final ExtendedDxfWriter w) throws DxfException
    {
        w.write(0, "SECTION");
        w.write(2, name);
        w.addWritePoints(1);
    }

    /** Writes "0 ENDSEC". */
    protected void writeEndsec(final ExtendedDxfWriter w) throws DxfException
    {
        w.write(0, "ENDSEC");
        w.addWritePoints(1);
    }

    /** Reads past all groups up to and including "0 ENDSEC". */
    protected void skipSection(final DxfGroupAccess ga, final DxfReporter reporter) throws DxfException
    {
        // At least one group is always read. A 0 group with any other keyword, such as "0 LINE",
        // does not end the loop.
        do
        {
            ga.read(true);
        }
        while (ga.getCode() != 0 || !"ENDSEC".equals(ga.valToKeyword()));
    }

    /** Registers the handles of the section's objects; the base class has none. */
    public void registerHandledObjects(final DxfFile f)
    {
        // no objects in the base class
    }

    public abstract DxfSection getClone();
}
