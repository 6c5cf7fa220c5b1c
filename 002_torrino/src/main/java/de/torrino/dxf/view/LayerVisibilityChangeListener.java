package de.torrino.dxf.view;

import de.torrino.dxf.file.DxfLAYER;

/**
 * A listener for changes in layer visibility.
 */
public interface LayerVisibilityChangeListener
{
  /**
   * A layer visibility has been changed.
   * @param manager the manager which sends the message
   * @param layer the layer which changes its visibility
   * @param uniqueName the unique name in this manager of the layer
   * @param newVisibility the new visibility
   */
  void layerVisibilityChanged( LayerVisibilityManager manager, DxfLAYER layer, String uniqueName, boolean newVisibility );

  /**
   * The layers this manager manages has changed. reset the list of the current layers.
   * @param manager the manager which sends the message
   */
  void resetLayers( LayerVisibilityManager manager );

}
