package de.torrino.dxf.model;

import de.torrino.dxf.file.DxfFile;
import de.torrino.util.Worker;

/**
 * Job that builds a model from a DxfFile in the background; subclasses build it in execute().
 */
public abstract class BackgroundConverter extends Worker
{
    /**
     * The source of the conversion, fixed for the job's life; subclasses read it through
     * getDxfFile().
     */
    private final DxfFile file;

    protected BackgroundConverter(DxfFile file) {
        this.file = file;
    }

    public DxfFile getDxfFile() {
        return file;
    }
}
