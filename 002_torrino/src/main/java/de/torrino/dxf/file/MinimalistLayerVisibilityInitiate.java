package de.torrino.dxf.file;

/**
 * Singleton used for bounds caching in DrawSet2D (e.g. visibility from the layer's own flag or always true).
 */
public class MinimalistLayerVisibilityInitiate implements LayerVisibilityInitiate
{
    public static final MinimalistLayerVisibilityInitiate INSTANCE = null;

    public boolean getLayerVisibility(DxfLAYER layer) {
        return false;
    }
}
