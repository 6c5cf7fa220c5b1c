/*
 * Builds a panel with one check box per layer of the manager, plus three buttons that act on all
 * layers, and keeps the boxes and the manager in step. A click on a box writes that layer's
 * visibility to the manager. The manager's callbacks then either update the single matching box,
 * found through the boxes map, or rebuild the whole list.
 */
package de.torrino.dxf.view.swing;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.view.LayerVisibilityChangeListener;
import de.torrino.dxf.view.LayerVisibilityManager;
import de.torrino.i18n.I18n;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Swing list of the layers of a LayerVisibilityManager with a visibility check box each. Its
 * child 0 holds the buttons that switch all layers, child 1 is the scrollable layer list and
 * child 2 the title, which users may resize or remove.
 */
public class LayerPanelSwing extends JPanel implements LayerVisibilityChangeListener
{
  private final LayerVisibilityManager manager;
  private final JPanel list = new JPanel();
  /** Layer -> its check box. */
  private final Map boxes = new HashMap();

  public LayerPanelSwing(LayerVisibilityManager manager)
  {
    super(new BorderLayout());
    this.manager = manager;
    JPanel buttons = new JPanel(new GridLayout(1, 3));
    buttons.add(createButton("btnLayersAllOn"));
    buttons.add(createButton("btnLayersAllOff"));
    buttons.add(createButton("btnLayersToggle"));
    list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
    // The order of adding is the child order callers rely on.
    add(buttons, BorderLayout.SOUTH);
    add(new JScrollPane(list), BorderLayout.CENTER);
    add(new JLabel(I18n.getString("lblLayers")), BorderLayout.NORTH);
    // The list is filled before the panel registers as a listener, so it shows the manager's
    // layers from the start.
    fillList();
    manager.addLayerVisibilityChangeListener(this);
  }

  private JButton createButton(final String key)
  {
    JButton button = new JButton(I18n.getString(key));
    button.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // The button key picks the action: btnLayersToggle flips all layers; otherwise all layers
        // are shown for btnLayersAllOn and hidden for btnLayersAllOff.
        if (key.equals("btnLayersToggle")) manager.globalToggleVisibility();
        else manager.globalSetVisibility(key.equals("btnLayersAllOn"));
      }
    });
    return button;
  }

  private void fillList()
  {
    // Old boxes and map entries are dropped first, so a reset rebuilds the list without
    // duplicates.
    list.removeAll();
    boxes.clear();
    DxfLAYER[] layers = manager.getAllLayers();
    for (int i = 0; i < layers.length; i++)
    {
      final DxfLAYER layer = layers[i];
      final JCheckBox box = new JCheckBox(layer.getDisplayName(), manager.getLayerVisibility(layer));
      box.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          manager.setLayerVisibility(layer, box.isSelected());
        }
      });
      boxes.put(layer, box);
      list.add(box);
    }
    // The boxes were replaced after layout, so the list must be laid out and painted again.
    list.revalidate();
    list.repaint();
  }

  public void layerVisibilityChanged(LayerVisibilityManager m, DxfLAYER layer, String uniqueName, boolean visible)
  {
    JCheckBox box = (JCheckBox) boxes.get(layer);
    // A layer with no box, because it was not listed at the last fill, is ignored. setSelected
    // fires no action event, so this update does not call the manager again.
    if (box != null) box.setSelected(visible);
  }

  public void resetLayers(LayerVisibilityManager m)
  {
    fillList();
  }
}
