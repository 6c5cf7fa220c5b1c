package de.torrino.dxf.image;

import de.torrino.dxf.view.LayerVisibilityManager;
import de.torrino.gimmicks.ProgressShower;

import java.awt.Color;
import java.awt.Image;
import java.awt.geom.Rectangle2D;

/**
 * Image provider on the 2D model: loads the file into a DefaultFlatModel and draws its DrawSet2D
 * into a BufferedImage, fitted to the image and with the y axis pointing up.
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
