package de.torrino.dxf.view.standard.flat;

import de.torrino.dxf.model.standard.drawer.ShapeDrawer;
import de.torrino.trafo.Transformation2D;

import java.awt.Graphics2D;

/**
 * An interface that must be implemented to actually draw graphics into the 2D view.
 * All coordinates must be transformed (using the provided {@link Transformation2D transformation})
 * to draw directly into the view/model space (in contrast to a logical space).
 *
 */
public interface InlayModelPainter2D {
   /**
    * Implementations must transform every coordinate with the given transformation, because the
    * graphics draws in view space, not in model space.
    */
   public void draw(Graphics2D g2d,
                    Transformation2D trans);

   /**
    * Variant used for printing and temporary painting; the same transformation rule applies to the
    * drawer.
    */
   public void draw(ShapeDrawer drawer,
                    Transformation2D trans);
}
