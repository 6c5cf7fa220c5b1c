package de.torrino.dxf.model.standard;

import de.torrino.dxf.file.DxfLAYER;

/**
 * An object that has information on how it is to be drawn to
 * {@link de.torrino.dxf.model.standard.drawer.ShapeDrawer}s.
 */
public interface DrawAble {

    /**
     * Set the layer for this DrawAble.
     * @param layer the new layer
     */
    void setLayer(DxfLAYER layer);

    /**
     * Set the color index for this DrawAble.
     * @param colorIndex the new color index
     * @see de.torrino.dxf.file.DxfLAYER
     */
    void setColorIndex(short colorIndex);

    /**
     * Set the linetype name for this DrawAble.
     * @param val the new linetype name
     */
    void setLineStyleName(String val);

}
