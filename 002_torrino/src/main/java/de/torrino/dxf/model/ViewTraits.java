package de.torrino.dxf.model;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.LayerVisibilityInitiate;

import java.awt.Color;

/**
 * Rendering context handed to the drawables: colors, layer visibility, size thresholds below
 * which objects are skipped, and view properties (BasicViewTraits implements most of it).
 */
public interface ViewTraits extends LayerVisibilityInitiate
{
    /** Returns the color for an AutoCAD color index (ACI) of an object on <code>layer</code>. */
    Color getColor(short aciColorIndex, DxfLAYER layer);

    /** Returns the view property <code>key</code>, or <code>defaultValue</code> if it is not set. */
    boolean getBooleanProperty(String key, boolean defaultValue);

    /** Returns the size in pixels below which objects are not drawn. */
    double getSkipDrawSize();

    /** Returns the text height in pixels below which texts are not drawn. */
    double getSkipTextHeight();
}
