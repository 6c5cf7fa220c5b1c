package de.torrino.dxf.model.standard.flat;

import de.torrino.dxf.file.DxfLAYER;

/**
 * The {@link ICollector} that appends the converted drawables to a DrawSet2D.
 */
public class Collector implements ICollector
{
    private final DrawSet2D target;

    /**
     * convert(DxfBLOCK) passes this on to the collector of the block's own entities.
     */
    private final DxfLAYER insertionLayer;

    /**
     * When set, line types taken from the insert are left open (a null style) in the drawables.
     */
    private final boolean inserted;

    /**
     * @param target         the set receiving the drawables
     * @param insertionLayer the layer that entities on layer "0" take
     * @param inserted       whether the entities are converted as part of a block insert
     */
    public Collector(DrawSet2D target, DxfLAYER insertionLayer, boolean inserted) {
        this.target = target;
        this.insertionLayer = insertionLayer;
        this.inserted = inserted;
    }

    public void addDrawable(AbstractDrawAble2D d) {
        target.addDrawAble(d);
    }

    public DxfLAYER getInsertionLayer() {
        return insertionLayer;
    }

    public boolean isInserted() {
        return inserted;
    }
}
