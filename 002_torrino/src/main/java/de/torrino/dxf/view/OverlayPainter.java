package de.torrino.dxf.view;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A Painter for Viewer Overlays
 */
public interface OverlayPainter
{
  /**
   * Receives the graphics to paint on together with the overlay's size.
   */
  void paintOverlay( Graphics g, Dimension overlaySize );
}
