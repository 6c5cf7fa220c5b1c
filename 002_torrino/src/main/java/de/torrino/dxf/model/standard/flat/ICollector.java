package de.torrino.dxf.model.standard.flat;

import de.torrino.dxf.file.DxfLAYER;

/**
 * Conversion context, passed as the user object through DxfConverter.convert(...): receives the
 * converted drawables.
 */
public interface ICollector
{
    /** Takes a converted drawable; <code>null</code> is ignored. */
    void addDrawable(AbstractDrawAble2D d);

    /** Returns the layer that entities on layer "0" take, i.e. that of the block insert. */
    DxfLAYER getInsertionLayer();

    /** Tells whether the entities are converted as part of a block insert. */
    boolean isInserted();
}
