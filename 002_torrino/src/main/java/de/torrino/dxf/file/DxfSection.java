package de.torrino.dxf.file;

import de.torrino.dxf.file.io.DxfGroupAccess;
import de.torrino.dxf.file.io.DxfWriteInterface;
import de.torrino.dxf.file.io.ExtendedDxfWriter;

/**
 * Base of HEADER/CLASSES/BLOCKS/ENTITIES(/TABLES/OBJECTS) sections: name, read/finishRead, SECTION/ENDSEC writing, skipping.
 */
public abstract class DxfSection implements DxfWriteInterface
{
    protected DxfSection(String name) {
    }

    protected DxfSection(DxfSection other) {
    }

    public String getName() {
        return null;
    }

    abstract void read(DxfGroupAccess ga, DxfReporter reporter) throws DxfException;

    void finishRead(DxfFile f) {
    }

    public void clear() {
    }

    public int prepareWrite(DxfFile f) {
        return 0;
    }

    public void write(ExtendedDxfWriter w, DxfFile f) throws DxfException {
    }

    protected void writePreamble(ExtendedDxfWriter w) throws DxfException {
    }

    protected void writeEndsec(ExtendedDxfWriter w) throws DxfException {
    }

    protected void skipSection(DxfGroupAccess ga, DxfReporter reporter) throws DxfException {
    }

    public void registerHandledObjects(DxfFile f) {
    }

    public abstract DxfSection getClone();
}
