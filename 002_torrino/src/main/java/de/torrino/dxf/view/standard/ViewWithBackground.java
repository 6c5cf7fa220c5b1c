package de.torrino.dxf.view.standard;

import java.awt.Color;

/**
 * View with a background color; NORMAL_COLORS and INVERT_COLORS give the 256 AutoCAD color
 * index (ACI) colors for a dark and a light background.
 */
public interface ViewWithBackground extends View
{
    /** The colors for a dark background. */
    ColorTable NORMAL_COLORS = new ColorIndexTable(false);

    /** The colors for a light background: dark and light colors swapped. */
    ColorTable INVERT_COLORS = new ColorIndexTable(true);

    /** Table of the 256 AutoCAD color index (ACI) colors. */
    interface ColorTable
    {
        /** Returns the color of index <code>aci</code>. */
        Color getColor(short aci);
    }

    Color getBackgroundColor();

    void setBackgroundColor(Color c);

    /**
     * PrintViewWrapper returns true whenever it prints inverted. Both color tables are built once,
     * when the interface is initialized, and shared.
     */
    boolean isSwappingBW();
}
