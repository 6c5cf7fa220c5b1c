package de.torrino.dxf.model.standard.flat;

import de.torrino.dxf.file.DxfLAYER;

/**
 * Conversion context passed as 'Object user' through DxfConverter.convert(...).
 */
public interface ICollector
{
    void addDrawable(AbstractDrawAble2D d);

    DxfLAYER getInsertionLayer();

    boolean isInserted();
}
