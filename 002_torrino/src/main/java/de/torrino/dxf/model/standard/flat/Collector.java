package de.torrino.dxf.model.standard.flat;

import de.torrino.dxf.file.DxfLAYER;

/**
 * ICollector that appends to a DrawSet2D.
 */
public class Collector implements ICollector
{
    public Collector(DrawSet2D target, DxfLAYER insertionLayer, boolean inserted) {
    }

    public void addDrawable(AbstractDrawAble2D d) {
    }

    public DxfLAYER getInsertionLayer() {
        return null;
    }

    public boolean isInserted() {
        return false;
    }
}
