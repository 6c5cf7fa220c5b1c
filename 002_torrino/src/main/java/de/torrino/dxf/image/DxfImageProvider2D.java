package de.torrino.dxf.image;

import de.torrino.dxf.view.LayerVisibilityManager;
import de.torrino.gimmicks.ProgressShower;

import java.awt.Color;
import java.awt.Image;
import java.awt.geom.Rectangle2D;

/**
 * Loads file -> DefaultFlatModel -> draws DrawSet2D into a BufferedImage (fit bounds, flip Y).
 */
public class DxfImageProvider2D implements DxfImageProvider
{
    public DxfImageProvider2D(String dxfPath, ProgressShower progress) throws Exception {
    }

    public Rectangle2D getBounds() {
        return null;
    }

    public Image getImage(int width, int height, Color background) {
        return null;
    }

    public LayerVisibilityManager getLayerVisibilityManager() {
        return null;
    }

    public void setLayerColor(String layerName, Color color) {
    }
}
