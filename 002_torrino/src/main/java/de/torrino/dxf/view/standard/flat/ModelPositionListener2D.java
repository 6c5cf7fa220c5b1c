package de.torrino.dxf.view.standard.flat;

import de.torrino.trafo.Point2D;

/**
 * A listener for 2D model changes - for example zoom factor, pan/offset or
 * a new visible and zoomed area.
 */
public interface ModelPositionListener2D {

  /**
   * Gets called when the model position changed.
   * @param posInModel the position in model space
   */
  public void positionChanged(Point2D posInModel);

  /**
   * Gets called when the model position changed.
   * @param posInModel the position in model space
   */
  public void positionChanged(Point2D posInModel, double zoom, boolean isZoomChanged);
}
