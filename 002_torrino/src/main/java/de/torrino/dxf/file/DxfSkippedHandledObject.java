package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;

/**
 * OBJECTS entry that is read (all groups swallowed) but not interpreted; writes nothing.
 */
public abstract class DxfSkippedHandledObject extends DxfHandledObject
{
    protected DxfSkippedHandledObject() {
    }

    protected DxfSkippedHandledObject(DxfSkippedHandledObject other) {
    }

    public void write(ExtendedDxfWriter w, DxfFile f) throws DxfException {
    }
}
