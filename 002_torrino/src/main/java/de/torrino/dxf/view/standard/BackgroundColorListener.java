/*
 * Callback by which a view with a background reports a new background color and whether black and
 * white are swapped.
 */
package de.torrino.dxf.view.standard;

import java.awt.Color;

/**
 * Listener für Änderungen der Hintergrundfarbe.
 */
public interface BackgroundColorListener
{
  public void backgroundColorChanged(BasicViewWithBackground source, Color backgroundColor,
                                     boolean backgroundSwapBW);

}
