/*
 * Passes nearly every call straight to the wrapped View2D but keeps three things of its own. The
 * set of visible layers and the background color are both taken once, in the constructor. The
 * inverted flag switches colors to INVERT_COLORS and forces black-white swapping.
 */
package de.torrino.dxf.view.standard;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.view.LayerVisibilityManager;
import de.torrino.dxf.view.ViewChangeListener;
import de.torrino.dxf.view.standard.flat.View2D;

import java.awt.Color;
import java.awt.Component;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.Set;

/**
 * Wraps a View2D for printing: the layers visible when the wrapper is made stay the printed ones,
 * and inverted printing puts the drawing on white with the colors for a light background.
 */
public class PrintViewWrapper implements ViewWithBackground
{
  private final View2D view;
  private final boolean inverted;
  /**
   * Filled only in the constructor, so later visibility changes in the wrapped view do not reach
   * it.
   */
  private final Set visibleLayers = new HashSet();
  private Color backgroundColor;

  public PrintViewWrapper(View2D view, boolean inverted, DxfLAYER[] layers)
  {
    this.view = view;
    this.inverted = inverted;
    for (int i = 0; i < layers.length; i++)
    {
      if (view.getLayerVisibility(layers[i])) visibleLayers.add(layers[i]);
    }
    // When not inverted, the view's background at this moment is copied, so a later change to the
    // view's background is not seen here.
    backgroundColor = inverted ? Color.white : view.getBackgroundColor();
  }

  public Color getBackgroundColor()
  {
    return backgroundColor;
  }

  public void setBackgroundColor(Color c)
  {
    backgroundColor = c;
  }

  public boolean isSwappingBW()
  {
    return inverted || view.isSwappingBW();
  }

  public Color getColor(short aci, DxfLAYER layer)
  {
    // When inverted, the layer is ignored and the index alone picks the color; for example, index
    // 7 gives black instead of white.
    return inverted ? INVERT_COLORS.getColor(aci) : view.getColor(aci, layer);
  }

  public boolean getBooleanProperty(String key, boolean def)
  {
    return view.getBooleanProperty(key, def);
  }

  public double getSkipDrawSize()
  {
    return view.getSkipDrawSize();
  }

  public double getSkipTextHeight()
  {
    return view.getSkipTextHeight();
  }

  public boolean getLayerVisibility(DxfLAYER layer)
  {
    // A layer missing from the constructor's array counts as hidden.
    return visibleLayers.contains(layer);
  }

  public Component getViewComponent()
  {
    return view.getViewComponent();
  }

  public void refreshView()
  {
    view.refreshView();
  }

  /**
   * Passes the caller's inverted flag on unchanged; the wrapper's own flag plays no part here.
   */
  public PrintableSnapshot getPrintableSnapshot(Rectangle2D paperBounds, boolean inverted)
  {
    return view.getPrintableSnapshot(paperBounds, inverted);
  }

  public LayerVisibilityManager getLayerVisibilityManager()
  {
    return view.getLayerVisibilityManager();
  }

  public void setLayerVisibilityManager(LayerVisibilityManager m)
  {
    view.setLayerVisibilityManager(m);
  }

  public void addViewChangeListener(ViewChangeListener l)
  {
    view.addViewChangeListener(l);
  }

  public void removeViewChangeListener(ViewChangeListener l)
  {
    view.removeViewChangeListener(l);
  }
}
