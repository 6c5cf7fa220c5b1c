package de.torrino.dxf.view.standard;

import de.torrino.dxf.model.ViewTraits;
import de.torrino.dxf.view.LayerVisibilityManager;
import de.torrino.dxf.view.ViewChangeListener;

import java.awt.Component;
import java.awt.geom.Rectangle2D;

/**
 * A view of a model, with its layer visibility manager and printable snapshots (BasicView
 * implements it).
 */
public interface View extends ViewTraits
{
    Component getViewComponent();

    void refreshView();

    /**
     * The snapshot keeps the state at creation, so view changes made after this call do not alter
     * what prints.
     */
    PrintableSnapshot getPrintableSnapshot(Rectangle2D paperBounds, boolean inverted);

    LayerVisibilityManager getLayerVisibilityManager();

    void setLayerVisibilityManager(LayerVisibilityManager m);

    void addViewChangeListener(ViewChangeListener l);

    void removeViewChangeListener(ViewChangeListener l);
}
