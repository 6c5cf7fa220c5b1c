package de.torrino.dxf.model;

import de.torrino.dxf.file.DxfLAYER;

/**
 * A converted drawing ready for viewing: source file name, layers, default layer.
 */
public interface Model
{
    /**
     * The name of the DxfFile the model was converted from.
     */
    String getDxfFileName();

    DxfLAYER[] getLayers();

    DxfLAYER getDefaultLayer();
}
