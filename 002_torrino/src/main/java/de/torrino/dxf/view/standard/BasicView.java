/*
 * Abstract base for DXF views that keeps a list of view change listeners and follows a layer
 * visibility manager. Every layer visibility change or layer reset becomes a viewChanged call to
 * each registered listener, in registration order. Printing uses the snapshot returned by
 * getPrintableSnapshot.
 */
package de.torrino.dxf.view.standard;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.view.BasicViewTraits;
import de.torrino.dxf.view.LayerVisibilityChangeListener;
import de.torrino.dxf.view.LayerVisibilityManager;
import de.torrino.dxf.view.SimpleLayerVisibilityManager;
import de.torrino.dxf.view.ViewChangeListener;
import de.torrino.gimmicks.ProgressShower;

import java.awt.Component;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

/**
 * Ein View für DXF-Darstellung auf Basis einer Komponente, die ausgedehnt werden muss.
 */
public abstract class BasicView extends BasicViewTraits
  implements de.torrino.dxf.view.standard.View, LayerVisibilityChangeListener
{
  private java.util.List viewChangeListeners;
  protected LayerVisibilityManager layerMgr;

  public BasicView(LayerVisibilityManager layerMgr)
  {
    this.viewChangeListeners = new java.util.LinkedList();
    // With a null manager, layerMgr stays null and no listener is registered. getLayerVisibility
    // needs a manager, so setLayerVisibilityManager must be called first.
    if (layerMgr != null) this.setLayerVisibilityManager(layerMgr);
  }

  public abstract Component getViewComponent();

  public void addViewChangeListener(ViewChangeListener l)
  {
    // A listener that is already registered is ignored, so it is notified only once per change.
    if (!this.viewChangeListeners.contains(l))
    {
      this.viewChangeListeners.add(l);
    }
  }

  public void removeViewChangeListener(ViewChangeListener l)
  {
    this.viewChangeListeners.remove(l);
  }

  protected void viewHasChanged()
  {
    ViewChangeListener l;
    for (Iterator i = this.viewChangeListeners.iterator(); i.hasNext();)
    {
      l = (ViewChangeListener) i.next();
      l.viewChanged(this);
    }
  }

  public boolean getLayerVisibility(DxfLAYER layer)
  {
    return this.layerMgr.getLayerVisibility(layer);
  }

  public void setLayerVisibilityManager(LayerVisibilityManager mgr)
  {
    // The view unregisters from the old manager first so it no longer reacts to that manager's
    // changes. The new manager must not be null because it is registered at once.
    if (this.layerMgr != null) this.layerMgr.removeLayerVisibilityChangeListener(this);
    this.layerMgr = mgr;
    this.layerMgr.addLayerVisibilityChangeListener(this);
  }

  public LayerVisibilityManager getLayerVisibilityManager()
  {
    return this.layerMgr;
  }

  /**
   * The layer name, number and flag are not used here: any change leads to a full notification.
   */
  public void layerVisibilityChanged(de.torrino.dxf.view.LayerVisibilityManager source,
                                     String layerName, int layerNumber,
                                     boolean visible)
  {
    this.viewHasChanged();
  }

  public void resetLayers(SimpleLayerVisibilityManager mgr)
  {
    this.viewHasChanged();
  }

  public boolean printView(de.torrino.dxf.model.standard.drawer.ShapeDrawer drawer,
                           Rectangle2D boundingBox, boolean drawObjects,
                           ProgressShower progress)
  {
    PrintableSnapshot snapshot = this.getPrintableSnapshot(boundingBox, drawObjects);
    // Without a snapshot, nothing is printed and false is returned.
    if (snapshot != null)
    {
      snapshot.doPrint(drawer, progress);
      return true;
    }
    else
    {
      return false;
    }
  }

}
