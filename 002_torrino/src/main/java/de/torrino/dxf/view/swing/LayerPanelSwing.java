package de.torrino.dxf.view.swing;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.view.LayerVisibilityChangeListener;
import de.torrino.dxf.view.LayerVisibilityManager;

import javax.swing.JPanel;

/**
 * Swing list of the layers of a LayerVisibilityManager with a visibility check box each. Its
 * child 1 is the scrollable layer list and child 2 the title, which users may resize or remove.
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
