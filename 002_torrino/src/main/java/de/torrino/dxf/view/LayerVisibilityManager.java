package de.torrino.dxf.view;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.LayerVisibilityInitiate;

import java.util.Comparator;

/**
 * A layer visibility manager manages the layers to hide/show.
 */
public interface LayerVisibilityManager extends LayerVisibilityInitiate
{
  /**
   * Retrieves the (unique) filenames of the managed files
   * @return an array with the unique filenames
   */
  String[] getFilenames();

  /**
   * Retrieves the layers assigned to a file.
   * @param filename the name of the file. See getFilenames.
   * @return an array with the covered layers
   */
  DxfLAYER[] getLayers( String filename );

  /**
   * Retrieves all layers, unique, sorted
   * @return an array with the covered layers
   */
  DxfLAYER[] getAllLayers();

  /**
   * Toggles visibility of all layers.
   */
  void globalToggleVisibility();

  /**
   * Sets visibility of all layers to on or off
   */
  void globalSetVisibility( boolean on );

  /**
   * sets the new visibility of the layer
   * @param layer the layer to change
   * @param visibility the new visibility of the layer
   */
  void setLayerVisibility( DxfLAYER layer, boolean visibility );

  /**
   * Implementations given here return false for a null layer.
   */
  boolean isReferenced( DxfLAYER layer );

  /**
   * Adds a LayerVisibilityChangeListener to this Manager.
   */
  void addLayerVisibilityChangeListener( LayerVisibilityChangeListener listener );

  /**
   * Removes a LayerVisibilityChangeListener from this Manager.
   */
  void removeLayerVisibilityChangeListener( LayerVisibilityChangeListener listener );

  /**
   * Names that parse as a long sort numerically before all other names, so "2" < "10" < "abc". The
   * rest compare case-insensitively. "7" and "007" compare as equal.
   */
  Comparator LAYER_COMPARATOR = new Comparator()
  {
    public int compare( Object o1, Object o2 )
    {
      String s1 = ((DxfLAYER) o1).getDisplayName();
      String s2 = ((DxfLAYER) o2).getDisplayName();
      Long l1;
      try
      {
        l1 = Long.valueOf( s1 );
      }
      catch (NumberFormatException ex)
      {
        l1 = null;
      }
      Long l2;
      try
      {
        l2 = Long.valueOf( s2 );
      }
      catch (NumberFormatException ex)
      {
        l2 = null;
      }
      if (l1 == null && l2 == null)
      {
        return s1.compareToIgnoreCase( s2 );
      }
      else if (l1 != null && l2 != null)
      {
        return l1.compareTo( l2 );
      }
      else if (l1 != null)
      {
        // Only the first name is numeric, so it goes first.
        return -1;
      }
      else
      {
        return 1;
      }
    }
  };

}
