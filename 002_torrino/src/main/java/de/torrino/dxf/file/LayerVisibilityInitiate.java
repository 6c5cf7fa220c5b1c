package de.torrino.dxf.file;

/**
 * Answers whether a layer is currently visible (ViewTraits and LayerVisibilityManager extend it).
 */
public interface LayerVisibilityInitiate
{
    /**
     * MinimalistLayerVisibilityInitiate answers true for a null layer.
     */
    boolean getLayerVisibility(DxfLAYER layer);
}
