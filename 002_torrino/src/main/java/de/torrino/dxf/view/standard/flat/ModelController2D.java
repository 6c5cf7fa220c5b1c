package de.torrino.dxf.view.standard.flat;

import de.torrino.dxf.model.standard.drawer.ShapeDrawer;
import de.torrino.dxf.view.standard.ModelController;
import de.torrino.trafo.Transformation2D;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Collection;

/**
 * An extended controller interface, used for 2D views.
 */
public interface ModelController2D extends ModelController, View2DConstants
{
   /**
    * Creates a transformation, with which the current model
    * can be displayed.
    * @return the transformation, never null
    */
   public Transformation2D getTransformation();

   /**
    * Gets a transformation, which whould be used to print
    * this view drawn in a window with transformation.
    * @return the transformation
    */
   public Transformation2D getPrintTransformation(Rectangle2D paperBounds);

   /**
    * Scales the view with the given value. If the value gets
    * negative the object appears to get inverted (horizontally an vertically),
    * so <code>scaleZoom(-1.0)</code> shows the object from the backside.
    * @param value the zoom factor (1.0 equals original view). If the value
    * is smaller than 1.e-10 the function must treat it as zero!
    */
   public void scaleZoom(double value);

   /**
    * Gets a value that describes how big the model should be in relation to
    * the window size. The value of 1.0 will cause the view to display the
    * complete model, initially.
    * @return the factor used for the first zoom
    */
   public double getStartZoom();

   /**
    * Sets a value that describes how big the model should be in relation to
    * the window size. The value of 1.0 will cause the view to display the
    * complete model, initially.
    * @param factor the factor to use for the first zoom
    */
   public void setStartZoom(double factor);

   /**
    * Gets the scaling value of the window.
    * @return the window scaling
    */
   public double getWindowScaling();

   /**
    * Adds an Inlay painter to this model controller.
    * This painter should draw graphics into the view, using
    * the current transformation (which is usually != the identity).
    * @param painter the inlay model painter to be added.
    */
   public void addInlayModelPainter(InlayModelPainter2D painter);

   /**
    * Removes an Inlay painter from this model controller.
    * @param painter the inlay model painter to be removed.
    */
   public void removeInlayModelPainter(InlayModelPainter2D painter);

   /**
    * Draws all overlay painters currently known into the given
    * graphics.
    * @param g2d the graphics to use
    * @param trans the transormation
    * @see #addInlayModelPainter
    */
   public void callInlayModelPainters(Graphics2D g2d, Transformation2D trans);

   /**
    * Draws all overlay painters currently known into the given
    * drawer.
    * @param drawer the drawer to use
    * @param trans the transormation
    * @see #addInlayModelPainter
    */
   public void callInlayModelPainters(ShapeDrawer drawer, Transformation2D trans);

   /**
    * Gets a collection of all inlay model painters. This may be used
    * to check whether an object is in that collection.
    * @return the collection
    */
   public Collection getInlayModelPainters();
}
