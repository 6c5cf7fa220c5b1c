package de.torrino.dxf.view.standard;

import de.torrino.dxf.model.standard.drawer.ShapeDrawer;
import de.torrino.gimmicks.ProgressShower;

/**
 * Frozen print job (ModelDrawArea2D.PrintSnapshot implements it).
 */
public interface PrintableSnapshot
{
    void doPrint(ShapeDrawer drawer, ProgressShower progress);
}
