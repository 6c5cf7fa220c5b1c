package de.torrino.dxf.file;

/**
 * DIMSTYLE values merged with entity overrides (DIMTAD, DIMTVP, arrow block ...).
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
