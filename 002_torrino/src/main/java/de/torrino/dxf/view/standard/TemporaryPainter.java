package de.torrino.dxf.view.standard;

import de.torrino.dxf.model.standard.drawer.ShapeDrawer;
import de.torrino.gimmicks.ProgressShower;

/**
 * Paints the model into a ShapeDrawer outside the normal paint cycle (ModelDrawArea2D is one).
 */
public interface TemporaryPainter
{
    /**
     * Here inverted means the colors for a light background, as in PrintViewWrapper.
     */
    boolean paintTemporary(ShapeDrawer drawer, double width, double height, boolean inverted, int maxLinesPossible, ProgressShower shower);
}
