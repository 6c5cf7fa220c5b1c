package de.torrino.dxf.file;

/**
 * Optional override of line styles per DXF line type name and layer (View2D uses it).
 */
public interface LineStyleProvider
{
    /**
     * Returns the line style to draw with.
     * @param dxfStyleName the line type name from the file
     * @param defaultStyle the style made from the file's line type
     * @param layer        the layer of the drawn object
     */
    LineStyle getLineStyle(String dxfStyleName, LineStyle defaultStyle, DxfLAYER layer);
}
