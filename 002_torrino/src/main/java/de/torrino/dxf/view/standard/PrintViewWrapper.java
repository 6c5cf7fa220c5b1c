package de.torrino.dxf.view.standard;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.view.LayerVisibilityManager;
import de.torrino.dxf.view.ViewChangeListener;
import de.torrino.dxf.view.standard.flat.View2D;

import java.awt.Color;
import java.awt.Component;
import java.awt.geom.Rectangle2D;

/**
 * Wraps a View2D for printing, optionally with inverted colors and a fixed list of visible layers.
 */
public class PrintViewWrapper implements ViewWithBackground
{
    public PrintViewWrapper(View2D view, boolean inverted, DxfLAYER[] layers) {
    }

    public Color getBackgroundColor() {
        return null;
    }

    public void setBackgroundColor(Color c) {
    }

    public boolean isSwappingBW() {
        return false;
    }

    public Color getColor(short aci, DxfLAYER layer) {
        return null;
    }

    public boolean getBooleanProperty(String key, boolean def) {
        return false;
    }

    public double getSkipDrawSize() {
        return 0.0;
    }

    public double getSkipTextHeight() {
        return 0.0;
    }

    public boolean getLayerVisibility(DxfLAYER layer) {
        return false;
    }

    public Component getViewComponent() {
        return null;
    }

    public void refreshView() {
    }

    public PrintableSnapshot getPrintableSnapshot(Rectangle2D paperBounds, boolean inverted) {
        return null;
    }

    public LayerVisibilityManager getLayerVisibilityManager() {
        return null;
    }

    public void setLayerVisibilityManager(LayerVisibilityManager m) {
    }

    public void addViewChangeListener(ViewChangeListener l) {
    }

    public void removeViewChangeListener(ViewChangeListener l) {
    }
}
