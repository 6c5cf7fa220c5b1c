package de.torrino.dxf.file;

/**
 * Object that lives on a layer (DxfEntity implements it with final methods).
 */
public interface LayeredObject
{
    String getLayerName();

    DxfLAYER getLayer();
}
