/*
 * Keeps the listener list for layer visibility managers and turns visibility changes into listener
 * calls. Subclasses call setLayerVisibility, which writes to the layer only on a real change and
 * then reaches informListeners through layerVisibilityHasChanged. resetListeners tells each
 * listener to reload its layers. Both notify methods copy the list while holding its lock and call
 * the listeners after releasing it, so a listener may add or remove listeners during its callback.
 */
package de.torrino.dxf.view;

import de.torrino.dxf.file.DxfLAYER;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A layer visibility manager manages the layers to hide/show.
 */
public abstract class AbstractDirectLayerVisibilityManager implements LayerVisibilityManager
{
  /**
   * Guarded by synchronizing on the list itself. It holds no duplicates because
   * addLayerVisibilityChangeListener checks contains before adding.
   */
  private Collection layerVisibilityListeners = new LinkedList();

  protected void resetListeners()
  {
    List l;

    synchronized (layerVisibilityListeners)
    {
      l = new ArrayList( layerVisibilityListeners );
    }

    for (Iterator it = l.iterator(); it.hasNext();)
    {
      LayerVisibilityChangeListener listener = (LayerVisibilityChangeListener) it.next();
      listener.resetLayers( this );
    }
  }

  protected synchronized void informListeners( DxfLAYER layer, String uniqueName, boolean newState )
  {
    List l;

    synchronized (layerVisibilityListeners)
    {
      l = new ArrayList( layerVisibilityListeners );
    }

    for (Iterator it = l.iterator(); it.hasNext();)
    {
      LayerVisibilityChangeListener listener = (LayerVisibilityChangeListener) it.next();
      listener.layerVisibilityChanged( this, layer, uniqueName, newState );
    }
  }

  /**
   * Adds a LayerVisibilityChangeListener to this Manager.
   */
  public void addLayerVisibilityChangeListener( LayerVisibilityChangeListener listener )
  {
    synchronized (layerVisibilityListeners)
    {
      if (!layerVisibilityListeners.contains( listener ))
      {
        layerVisibilityListeners.add( listener );
      }
    }
  }

  /**
   * Removes a LayerVisibilityChangeListener from this Manager.
   */
  public synchronized void removeLayerVisibilityChangeListener( LayerVisibilityChangeListener listener )
  {
    synchronized (layerVisibilityListeners)
    {
      layerVisibilityListeners.remove( listener );
    }
  }

  public boolean getLayerVisibility( DxfLAYER layer )
  {
    // A null layer counts as hidden.
    return layer == null ? false : layer.getVisibility();
  }

  protected void setLayerVisibility( DxfLAYER layer, String uniqueName, boolean visibility )
  {
    // The layer must not be null. Setting a layer to the visibility it already has sends no event,
    // so a global set to the current state stays silent.
    if (visibility != layer.getVisibility())
    {
      layer.setVisibility( visibility );
      layerVisibilityHasChanged( layer, uniqueName, visibility );
    }
  }

  /**
   * called, when the visibility of a layer has changed.
   * By default, all listeners will be informed.
   */
  protected void layerVisibilityHasChanged( DxfLAYER layer, String uniqueName, boolean newState )
  {
    // Subclasses may override this hook to add work or suppress notification, since it is the only
    // path from setLayerVisibility to the listeners.
    informListeners( layer, uniqueName, newState );
  }

  public boolean isReferenced( DxfLAYER layer )
  {
    return layer == null ? false : layer.isReferenced();
  }
}
