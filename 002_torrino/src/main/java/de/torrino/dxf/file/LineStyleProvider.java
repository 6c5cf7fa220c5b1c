package de.torrino.dxf.file;

/**
 * Optional override of line styles per DXF style name/layer (View2D).
 */
public interface LineStyleProvider
{
    LineStyle getLineStyle(String dxfStyleName, LineStyle defaultStyle, DxfLAYER layer);
}
