package de.torrino.dxf.file;

/**
 * Dimension style (DIMSTYLE) values merged with the overrides of one entity: DIMTAD, DIMTVP,
 * arrow block, ...
 */
public class ExtendedDimStyleSettings
{
    public short getShortValue(String var) {
        return 0;
    }

    public double getDoubleValue(String var) {
        return 0.0;
    }

    public DxfBLOCK getArrowHeadBlock(DxfFile f) {
        return null;
    }
}
