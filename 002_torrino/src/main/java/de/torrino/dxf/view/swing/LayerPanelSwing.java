package de.torrino.dxf.view.swing;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.view.LayerVisibilityChangeListener;
import de.torrino.dxf.view.LayerVisibilityManager;

import javax.swing.JPanel;

/**
 * Swing layer list with visibility check boxes for a LayerVisibilityManager; smartgui relies on child order: getComponent(1) = scrollable layer list (resized 170x200), getComponent(2) = layer title (removed).
 */
public class LayerPanelSwing extends JPanel implements LayerVisibilityChangeListener
{
    public LayerPanelSwing(LayerVisibilityManager manager) {
    }

    public void layerVisibilityChanged(LayerVisibilityManager m, DxfLAYER layer, String uniqueName, boolean visible) {
    }

    public void resetLayers(LayerVisibilityManager m) {
    }
}
