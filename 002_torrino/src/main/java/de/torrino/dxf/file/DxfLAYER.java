package de.torrino.dxf.file;

/**
 * LAYER table entry: name (DxfTable), color (negative = off), linetype name, flags; runtime visibility flag toggled by layer managers.
 */
public class DxfLAYER extends DxfTable
{
    public DxfLAYER() {
    }

    public DxfLAYER(String name) {
    }

    public DxfLAYER(DxfLAYER other) {
    }

    public String getDisplayName() {
        return null;
    }

    public short getColor() {
        return 0;
    }

    public boolean isLayer0() {
        return false;
    }

    public String getLineTypeName() {
        return null;
    }

    public boolean getVisibility() {
        return false;
    }

    public void setVisibility(boolean visible) {
    }

    int getTablesTypeConstant() {
        return 0;
    }

    public DxfHandledObject getClone() {
        return null;
    }
}
