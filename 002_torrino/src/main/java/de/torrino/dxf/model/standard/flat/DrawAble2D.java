package de.torrino.dxf.model.standard.flat;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.LayerVisibilityInitiate;
import de.torrino.dxf.model.ViewTraits;
import de.torrino.geom.Bounds;
import de.torrino.gimmicks.ProgressShower;
import de.torrino.trafo.Transformation2D;

/**
 * An interface to describe a 2D DrawAble object (an object that may
 * be drawn).
 */
public interface DrawAble2D {
    /**
     * Draws this drawable.
     * @param traits the view traits used for visibility
     * @param drawer the drawer interface for drawing the object
     * @param trafo the current transformation from DXF space to the
     *   target coordinate space (usually the screen)
     * @param defaultLayer the layer to use if this DrawAble is normal on the default layer
     * @param defaultColor the color to use if the drawable has color by layer
     */
    void draw(ViewTraits traits, Drawer2D drawer, Transformation2D trafo,
              DxfLAYER defaultLayer, short defaultColor);

    /**
     * Draw only a specific part of this entity. This is needed
     * in animations to show the creation of an object. It makes
     * sense to support this for DxfPOLYLINE's, DxfLWPOLYLINE's etc.
     * @param traits the view traits used for visibility and color
     * @param drawer the drawer interface for drawing the object
     * @param trafo the current transformation from DXF space to the
     *   target coordinate space (usually the screen)
     * @param defaultLayer the default layer to use for color handling (name "0" DxfLAYER)
     * @param defaultColor the color to use if the drawable has color by layer
     * @param part the current part of this object to draw, starting with 0
     * @param partSize the number of parts this object is made of.
     */
    void draw(ViewTraits traits, Drawer2D drawer, Transformation2D trafo,
              DxfLAYER defaultLayer, short defaultColor,
              int part, int partSize);

    /**
     * Draws this drawable and reports the progress while doing so.
     * @param traits the view traits used for visibility and color
     * @param drawer the drawer interface for drawing the object
     * @param trafo the current transformation from DXF space to the
     *   target coordinate space (usually the screen)
     * @param defaultLayer the layer to use if this DrawAble is normal on the default layer
     * @param defaultColor the color to use if the drawable has color by layer
     * @param progressShower progress to show, may be <code>null</code>
     */
    void draw(ViewTraits traits, Drawer2D drawer, Transformation2D trafo,
              DxfLAYER defaultLayer, short defaultColor, ProgressShower progressShower);

    /**
     * Calculates the bounds of the
     * actual drawable.
     * @param initiate the visibility initiate to check against
     * @param bounds the bounds to update with the current object
     * @param trafo the current transformation from DXF space to the
     *   target coordinate space (usually the screen)
     * @param defaultLayer the layer to use if this DrawAble is normal on the default layer
     * @param checkVisibility if true, the visibility is checked. If false, the objects
     * 	are handled as being visible
     * @return number of visited vertices/elements/whatever
     */
    int calcBounds(LayerVisibilityInitiate initiate, Bounds bounds,
        Transformation2D trafo, DxfLAYER defaultLayer, boolean checkVisibility);

}
