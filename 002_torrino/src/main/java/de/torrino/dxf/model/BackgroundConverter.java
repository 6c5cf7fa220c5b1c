package de.torrino.dxf.model;

import de.torrino.dxf.file.DxfFile;
import de.torrino.util.Worker;

/**
 * Background model construction job (subclasses implement execute()); likely a de.torrino.util.Worker.
 */
public abstract class BackgroundConverter extends Worker
{
    protected BackgroundConverter(DxfFile file) { }

    public DxfFile getDxfFile() {
        return null;
    }
}
