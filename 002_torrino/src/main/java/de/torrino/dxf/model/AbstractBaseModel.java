package de.torrino.dxf.model;

import de.torrino.dxf.file.DxfFile;
import de.torrino.dxf.file.DxfLAYER;

/**
 * Model base keeping the DxfFile it was made from; its layers are those of the file's LAYER
 * table, its default layer is "0".
 */
public abstract class AbstractBaseModel implements Model
{
    /**
     * Set once by the constructor; all getters read through to this file, and this class keeps no
     * copy of its layers.
     */
    private final DxfFile file;

    protected AbstractBaseModel(DxfFile file) {
        this.file = file;
    }

    public DxfFile getDxfFile() {
        return file;
    }

    public String getDxfFileName() {
        return file.getFileName();
    }

    public DxfLAYER[] getLayers() {
        return file.getLayers();
    }

    /** Returns the layer "0", which is added to the file if it lacks one. */
    public DxfLAYER getDefaultLayer() {
        return file.getLayer("0", true);
    }
}
