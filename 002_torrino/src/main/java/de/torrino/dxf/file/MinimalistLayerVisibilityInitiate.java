package de.torrino.dxf.file;

/**
 * Visibility by the layers' own visibility flags, used when no view decides it (e.g. for the
 * cached bounds of DrawSet2D).
 */
public class MinimalistLayerVisibilityInitiate implements LayerVisibilityInitiate
{
    /**
     * The only instance; the constructor is private and the class holds no state.
     */
    public static final MinimalistLayerVisibilityInitiate INSTANCE = new MinimalistLayerVisibilityInitiate();

    private MinimalistLayerVisibilityInitiate()
    {
    }

    /** A <code>null</code> layer counts as visible. */
    public boolean getLayerVisibility(final DxfLAYER layer)
    {
        return layer == null || layer.getVisibility();
    }
}
