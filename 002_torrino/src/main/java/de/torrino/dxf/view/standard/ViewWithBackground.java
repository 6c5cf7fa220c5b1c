package de.torrino.dxf.view.standard;

import java.awt.Color;

/**
 * View with background color; NORMAL_COLORS/INVERT_COLORS = the 256 AutoCAD ACI colors for dark/light background (type name unknown: any class with Color getColor(short)).
 */
public interface ViewWithBackground extends View
{
    public static final ColorTable NORMAL_COLORS = null;

    public static final ColorTable INVERT_COLORS = null;

    public static interface ColorTable { Color getColor(short aci); }

    Color getBackgroundColor();

    void setBackgroundColor(Color c);

    boolean isSwappingBW();
}
