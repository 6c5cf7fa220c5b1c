package de.torrino.dxf.view;

import de.torrino.dxf.model.ViewTraits;

/**
 * A listener for object view changes
 */
public interface ViewChangeListener
{
  /**
   * The changed view traits are the only argument.
   */
  void viewChanged( ViewTraits view );

}
