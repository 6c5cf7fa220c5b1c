package de.torrino.dxf.view.standard;

import de.torrino.dxf.model.standard.drawer.ShapeDrawer;
import de.torrino.gimmicks.ProgressShower;

/**
 * A print job frozen at the moment it was made (ModelDrawArea2D.PrintSnapshot is one).
 */
public interface PrintableSnapshot
{
    /**
     * This prints the state captured when the snapshot was made, not the view's current state.
     */
    void doPrint(ShapeDrawer drawer, ProgressShower progress);
}
