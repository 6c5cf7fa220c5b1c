package de.torrino.dxf.view;

/**
 * Something which can be moved backward and forward.
 */
public interface BackForthMover
{
  /**
   * BasicViewStack reports changes of these two states to its BorderListeners.
   */
  boolean canGoForward();

  boolean canGoBackward();

  void addBorderListener( BorderListener listener );

  void removeBorderListener( BorderListener listener );

}
