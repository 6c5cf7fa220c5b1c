package de.torrino.dxf.file;

/**
 * Object that lives on a layer (DxfEntity implements it).
 */
public interface LayeredObject
{
    String getLayerName();

    /** Returns the layer, or <code>null</code> before it was looked up in the file. */
    DxfLAYER getLayer();
}
