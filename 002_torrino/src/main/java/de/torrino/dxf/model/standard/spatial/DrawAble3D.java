package de.torrino.dxf.model.standard.spatial;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.LayerVisibilityInitiate;
import de.torrino.dxf.model.ViewTraits;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Transformation3D;

/**
 * A DrawAble3D knows how to draw itself.
 */
public interface DrawAble3D {

    /**
     * Draws the DrawAble onto the drawer.
     *
     * @param viewTraits to have access to default view values used for resolving certain TableEntries to real values (e.g.: default color, default line weight, default view ..)
     * @param drawer to draw on.
     * @param trafo the transformation from world to viewspace.
     * @param defLayer the default layer for the drawables.
     * @param defColorIndex the default color index.
     *
     * @see de.torrino.dxf.model.standard.spatial.Drawer3D
     */
    void draw(ViewTraits viewTraits, Drawer3D drawer,
              Transformation3D trafo, DxfLAYER defLayer,
              short defColorIndex);

	/**
	 * Draws a range of the DrawAble onto the drawer. Can be ignored if progress
	 * notification is not used.
	 *
	 * @param viewTraits to have access to default view values used for resolving certain TableEntries to real values (e.g.: default color, default line weight, default view ..)
	 * @param drawer to draw on.
	 * @param trafo the transformation from world to viewspace.
	 * @param defLayer the default layer for the drawables.
	 * @param defColorIndex the default color index.
	 *  @param startIndex the start index.
	 *  @param endIndex the end index.
	 *
	 * @see de.torrino.dxf.model.standard.spatial.Drawer3D
	 */
	void draw(ViewTraits viewTraits, Drawer3D drawer,
			  Transformation3D trafo, DxfLAYER defLayer,
			  short defColorIndex, int startIndex, int endIndex);

    /**
     * Calculates the bounds of the DrawAble (or parts of it). The layer visibility is needed,
     * and the transformation trafo can be used for pre-transforming the values.
     *
     * @param layerVisibility the layer visibility.
     * @param bounds the bounds to be changed.
     * @param trafo the transformation to be used for the coordinates. Can be null for no transformation.
     * @param defLayer the default layer.
     * @param checkIfInitBox if set, the box bounds will be check for zero/one dimension
     * and if it is, then this object will be deleted.
     *
     * @return the last created index, or -1 if all objects have been temp created.
     */
    int calcBounds(LayerVisibilityInitiate layerVisibility, Bounds bounds, Transformation3D trafo, DxfLAYER defLayer, boolean checkIfInitBox);
}
