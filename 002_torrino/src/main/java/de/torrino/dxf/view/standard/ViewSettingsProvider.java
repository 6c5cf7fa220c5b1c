package de.torrino.dxf.view.standard;

import java.awt.Color;
import java.beans.PropertyChangeListener;

/**
 * Settings source for views (background color, skip size) with property-change notification.
 */
public interface ViewSettingsProvider
{
    Color getBackgroundColor();

    double getSkipDrawSize();

    void addPropertyChangeListener(String property, PropertyChangeListener l, boolean weak);
}
