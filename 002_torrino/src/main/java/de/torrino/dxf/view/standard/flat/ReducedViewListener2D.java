package de.torrino.dxf.view.standard.flat;

import de.torrino.dxf.view.ViewConstants;

/**
 * A listener that gets informed when a {@link ModelDrawArea2D} has set
 * the reduced drawing mode. This should be used to inform the user
 * of the different representation.
 */
public interface ReducedViewListener2D extends ViewConstants {

   /**
    * Gets called, when the {@link View2D} has changed the reduced drawing
    * mode.
    * @param view the source view
    * @param reduceMode the new reduce mode,
    * @see #DRAW_NO_REDUCE
    * @see #DRAW_STATICALLY_REDUCED
    * @see #DRAW_DYNAMICALLY_REDUCED
    */
   public void drawingModeChanged(View2D view, int reduceMode);

}
