package de.torrino.dxf.view;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.model.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A layer visibility manager manages the layers to hide/show.
 */
public class MultiFileLayerVisibilityManager extends AbstractDirectLayerVisibilityManager
{
  /**
   * Kept sorted by filename, case-insensitively. nameMap holds the same connectors keyed by their
   * unique name.
   */
  private List /* LayerFileConnector */ fileLayers = new LinkedList();
  private Map /* filename -> LayerFileConnector */ nameMap = new HashMap();

  public MultiFileLayerVisibilityManager( Model model )
  {
    setModel( model );
  }

  /**
   * Resets the model to only manage the given model.
   * @param model the model to manage (or null for reset)
   */
  public synchronized void setModel( Model model )
  {
    // Listeners are only reset here when no model follows, because addModel() resets them itself.
    // This avoids a double reset.
    clearModels( model == null );
    addModel( model );
  }

  /**
   * Adds a model to manage.
   * @param model the model to add (or null for no action)
   */
  public synchronized void addModel( Model model )
  {
    if (model != null)
    {
      String filename = model.getDxfFileName();
      // A repeated filename gets a numeric suffix. A second "a.dxf" becomes "a.dxf (2)", a third
      // "a.dxf (3)", and so on.
      if (nameMap.containsKey( filename ))
      {
        // get a unique name from dxffilename
        int i = 2;
        String tryName;
        do
        {
          tryName = new StringBuffer().append( filename ).append( " (" ).append( i++ ).append( ")" ).toString();
        }
        while (nameMap.containsKey( tryName ));
        filename = tryName;
      }
      DxfLAYER[] a = model.getLayers();
      LayerFileConnector con = new LayerFileConnector( filename, a );
      fileLayers.add( con );
      nameMap.put( filename, con );

      // Listeners are reset only after the list is re-sorted, so they see the final order.
      sortLayers();
      resetListeners();
    }
  }

  /**
   * A Helper class to store layer/file relation
   */
  private static class LayerFileConnector
  {
    private final String filename;
    private final DxfLAYER[] layers;

    public LayerFileConnector(String filename, DxfLAYER[] layers) {
      this.layers = layers;
      // Sorts the given array itself. No copy is made here, so the caller's array is reordered.
      Arrays.sort( layers, LAYER_COMPARATOR );
      this.filename = filename;
    }

    public DxfLAYER[] getLayers() {
      return layers;
    }

    public String getFilename() {
      return filename;
    }
  }

  /**
   * sorts the files by name
   */
  private void sortLayers()
  {
    Collections.sort( fileLayers, new Comparator()
    {
      public int compare( Object o1, Object o2 )
      {
        LayerFileConnector c1 = (LayerFileConnector) o1;
        LayerFileConnector c2 = (LayerFileConnector) o2;
        return c1.getFilename().compareToIgnoreCase( c2.getFilename() );
      }
    } );
  }

  /**
   * removes all managed models
   */
  public synchronized void clearModels()
  {
    clearModels( true );
  }

  /**
   * The reset flag lets setModel() skip the listener reset when a new model is added right
   * afterwards.
   */
  private void clearModels( boolean reset )
  {
    fileLayers.clear();
    nameMap.clear();
    if (reset)
    {
      resetListeners();
    }
  }

  /**
   * retrieves the layers of a file.
   * @param filename the file in question
   * @return the Layer array for this name
   */
  public synchronized DxfLAYER[] getLayers( String filename )
  {
    LayerFileConnector con = (LayerFileConnector) nameMap.get( filename );
    return con == null ? null : con.getLayers();
  }

  /**
   * returns the unique names of the managed files.
   */
  public String[] getFilenames()
  {
    String[] result = new String[fileLayers.size()];
    int i = 0;
    for (Iterator it = fileLayers.iterator(); it.hasNext();)
    {
      LayerFileConnector con = (LayerFileConnector) it.next();
      result[i++] = con.getFilename();
    }
    return result;
  }

  /**
   * Retrieves the layers of all managed files
   * @return an array with the covered layers
   */
  public synchronized DxfLAYER[] getAllLayers()
  {
    // The result lists files in filename order, and within each file the layers in
    // LAYER_COMPARATOR order.
    Collection c = new ArrayList( 1024 );
    for (Iterator it = fileLayers.iterator(); it.hasNext();)
    {
      LayerFileConnector con = (LayerFileConnector) it.next();
      c.addAll( Arrays.asList( con.getLayers() ) );
    }
    return (DxfLAYER[]) c.toArray( new DxfLAYER[c.size()] );
  }

  public void globalToggleVisibility()
  {
    for (Iterator it = fileLayers.iterator(); it.hasNext();)
    {
      LayerFileConnector con = (LayerFileConnector) it.next();
      DxfLAYER[] layers = con.getLayers();
      for (int j = 0; j < layers.length; j++)
      {
        DxfLAYER layer = layers[j];
        // Each layer is flipped on its own, so mixed visibilities stay mixed but inverted.
        setLayerVisibility( layer, !getLayerVisibility( layer ) );
      }
    }
  }

  public void globalSetVisibility( boolean on )
  {
    for (Iterator it = fileLayers.iterator(); it.hasNext();)
    {
      LayerFileConnector con = (LayerFileConnector) it.next();
      DxfLAYER[] layers = con.getLayers();
      for (int j = 0; j < layers.length; j++)
      {
        DxfLAYER layer = layers[j];
        setLayerVisibility( layer, on );
      }
    }
  }

  public void setLayerVisibility( DxfLAYER layer, boolean visibility )
  {
    // The layer's name is passed as its unique name, even when the file itself was renamed with a
    // suffix.
    setLayerVisibility( layer, layer.getName(), visibility );
  }

}
