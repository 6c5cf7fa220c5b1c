package de.torrino.dxf.image;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.view.BasicViewTraits;
import de.torrino.dxf.view.LayerVisibilityManager;
import de.torrino.dxf.view.standard.ViewWithBackground;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * The view traits of an image provider: the visibility of its layer manager, the color index
 * table that fits the background, and colors set for single layers.
 */
class ImageViewTraits extends BasicViewTraits
{
    private final LayerVisibilityManager layerManager;

    /** Layer name -> the color all its objects are drawn in. */
    private final Map layerColors = new HashMap();

    private ViewWithBackground.ColorTable colorTable = ViewWithBackground.NORMAL_COLORS;

    ImageViewTraits(LayerVisibilityManager layerManager)
    {
        this.layerManager = layerManager;
    }

    /**
     * A later call for the same name replaces the color; a null color makes getColor fall back to
     * the table again.
     */
    void setLayerColor(String layerName, Color color)
    {
        layerColors.put(layerName, color);
    }

    /**
     * Chooses the table for the background: on a bright one (weighted brightness above one half,
     * as BasicViewWithBackground has it) white and black are swapped.
     */
    void setBackground(Color c)
    {
        // The weights add up to 1, so the value lies in 0..1; e.g. mid grey 128,128,128 gives
        // about 0.502 and counts as bright.
        double colorValue = c.getRed() * 0.3 / 255 + c.getGreen() * 0.53 / 255 + c.getBlue() * 0.17 / 255;
        colorTable = colorValue > 0.5 ? ViewWithBackground.INVERT_COLORS : ViewWithBackground.NORMAL_COLORS;
    }

    public Color getColor(short aciColorIndex, DxfLAYER layer)
    {
        // A layer color overrides the color index for all of that layer's objects; without a
        // layer, the table decides.
        Color c = layer == null ? null : (Color) layerColors.get(layer.getName());
        return c != null ? c : colorTable.getColor(aciColorIndex);
    }

    public boolean getLayerVisibility(DxfLAYER layer)
    {
        return layerManager.getLayerVisibility(layer);
    }
}
