package de.torrino.dxf.view.standard;

import java.awt.Color;
import java.beans.PropertyChangeListener;

/**
 * Source of view settings (background color, skip size) that tells listeners about changes.
 */
public interface ViewSettingsProvider
{
    Color getBackgroundColor();

    double getSkipDrawSize();

    /**
     * The property argument names the single setting the listener is registered for.
     */
    void addPropertyChangeListener(String property, PropertyChangeListener l, boolean weak);
}
