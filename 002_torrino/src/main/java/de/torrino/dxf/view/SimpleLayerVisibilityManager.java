/*
 * Manages the visibility of one model's layers. setModel rebuilds a sorted list and a name map
 * from the referenced layers, then tells listeners to reset. Name-based getters and setters look
 * the name up in the map and treat unknown names as hidden or ignore them. Changes go through the
 * inherited setLayerVisibility, so only real changes reach listeners. Methods that take a file
 * name ignore it, because only one file is held.
 */
package de.torrino.dxf.view;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.model.Model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A layer visibility manager manages the layers to hide/show.
 */
public class SimpleLayerVisibilityManager extends AbstractDirectLayerVisibilityManager
{
  private Map /* name -> Layer */ nameToLayer;
  private List /* Layer */ layers;
  private String dxfFileName;

  public SimpleLayerVisibilityManager( Model model )
  {
    setModel( model );
  }

  public synchronized void setModel( Model model )
  {
    dxfFileName = model == null ? null : model.getDxfFileName();
    // A null model yields an empty manager with no file names.
    DxfLAYER[] a = model == null ? new DxfLAYER[0] : model.getLayers();
    layers = new LinkedList();
    nameToLayer = new HashMap();
    // every layer can be listed only once
    for (int i = a.length - 1; i >= 0; --i)
    {
      // get the last layer instance asociated with the layer name
      DxfLAYER layer = a[i];
      // filter unreferenced layers
      if (!layer.isReferenced())
        continue;

      layers.add( layer );
      // The loop runs from the end, so a name that occurs twice ends up mapped to its lowest-index
      // referenced instance. The list keeps both instances.
      nameToLayer.put( layer.getName(), layer );
    }
    // LAYER_COMPARATOR puts numeric display names first in numeric order, then the others
    // case-insensitively.
    sortLayer();
    // Listeners must reload because the list and map were replaced wholesale.
    resetListeners();
  }

  private void sortLayer()
  {
    Collections.sort( layers, LAYER_COMPARATOR );
  }

  public synchronized boolean getLayerVisibility( String name )
  {
    DxfLAYER l = (DxfLAYER) nameToLayer.get( name );
    // An unknown name reads as hidden.
    return l == null ? false : getLayerVisibility( l );
  }

  public synchronized void setLayerVisibility( String name, boolean visibility )
  {
    DxfLAYER l = (DxfLAYER) nameToLayer.get( name );
    if (l != null)
    {
      // The name passed in goes to listeners as the unique name. It equals layer.getName() because
      // that is the map key.
      setLayerVisibility( l, name, visibility );
    }
  }

  public synchronized String[] getLayerNames()
  {
    String[] names = new String[layers.size()];
    int i = 0;
    for (Iterator it = layers.iterator(); it.hasNext();)
    {
      DxfLAYER layer = (DxfLAYER) it.next();
      names[i++] = layer.getName();
    }
    return names;
  }

  public synchronized void globalToggleVisibility()
  {
    for (Iterator it = layers.iterator(); it.hasNext();)
    {
      DxfLAYER l = (DxfLAYER) it.next();
      String name = l.getName();
      setLayerVisibility( l, name, !getLayerVisibility( l ) );
    }
  }

  public synchronized void globalSetVisibility( boolean on )
  {
    for (Iterator it = layers.iterator(); it.hasNext();)
    {
      DxfLAYER l = (DxfLAYER) it.next();
      String name = l.getName();
      setLayerVisibility( l, name, on );
    }
  }

  public synchronized DxfLAYER[] getLayers()
  {
    return (DxfLAYER[]) layers.toArray( new DxfLAYER[layers.size()] );
  }

  public DxfLAYER[] getAllLayers()
  {
    return getLayers();
  }

  public boolean isReferenced( DxfLAYER layer )
  {
    // Requires a non-null layer, so isReferenced(String) with an unknown name ends in a
    // NullPointerException.
    return layer.isReferenced();
  }

  public void setLayerVisibility( DxfLAYER layer, boolean visibility )
  {
    setLayerVisibility( layer, layer.getName(), visibility );
  }

  public boolean isReferenced( String name )
  {
    return isReferenced( (DxfLAYER) nameToLayer.get( name ) );
  }

  public String getLayerName( int iLay )
  {
    // iLay must be within 0 and size-1 of the sorted list. LinkedList.get walks the list to that
    // index.
    DxfLAYER layer = (DxfLAYER) layers.get( iLay );
    return layer == null ? null : layer.getName();
  }

  public String[] getFilenames()
  {
    // Holds either the single model's file name or an empty array.
    return dxfFileName == null ? new String[0] : new String[] { dxfFileName };
  }

  public DxfLAYER[] getLayers( String ignoredFilename )
  {
    return getLayers();
  }

  public DxfLAYER getLayer( String layerName )
  {
    return (DxfLAYER) nameToLayer.get( layerName );
  }
}
