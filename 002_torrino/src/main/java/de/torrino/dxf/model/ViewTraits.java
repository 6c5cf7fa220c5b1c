package de.torrino.dxf.model;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.LayerVisibilityInitiate;

import java.awt.Color;

/**
 * Rendering context handed to DrawAbles: ACI color -> java.awt.Color per layer, layer visibility, skip thresholds, properties (BasicViewTraits implements most).
 */
public interface ViewTraits extends LayerVisibilityInitiate
{
    Color getColor(short aciColorIndex, DxfLAYER layer);

    boolean getBooleanProperty(String key, boolean defaultValue);

    double getSkipDrawSize();

    double getSkipTextHeight();
}
