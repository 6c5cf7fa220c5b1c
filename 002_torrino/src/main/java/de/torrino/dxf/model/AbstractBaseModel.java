package de.torrino.dxf.model;

import de.torrino.dxf.file.DxfFile;
import de.torrino.dxf.file.DxfLAYER;

/**
 * Model base keeping the DxfFile; layers from the file's LAYER table, default layer "0".
 */
public abstract class AbstractBaseModel implements Model
{
    protected AbstractBaseModel(DxfFile file) {
    }

    public DxfFile getDxfFile() {
        return null;
    }

    public String getDxfFileName() {
        return null;
    }

    public DxfLAYER[] getLayers() {
        return null;
    }

    public DxfLAYER getDefaultLayer() {
        return null;
    }
}
