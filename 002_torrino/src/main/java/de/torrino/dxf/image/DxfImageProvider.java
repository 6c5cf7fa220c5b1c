package de.torrino.dxf.image;

import de.torrino.dxf.view.LayerVisibilityManager;

import java.awt.Color;
import java.awt.Image;
import java.awt.geom.Rectangle2D;

/**
 * Renders a DXF file into an AWT Image, with layer visibility and per-layer colors.
 */
public interface DxfImageProvider
{
    Rectangle2D getBounds();

    /**
     * Returns a new width x height image filled with background, with the drawing fitted into it.
     */
    Image getImage(int width, int height, Color background);

    LayerVisibilityManager getLayerVisibilityManager();

    void setLayerColor(String layerName, Color color);
}
