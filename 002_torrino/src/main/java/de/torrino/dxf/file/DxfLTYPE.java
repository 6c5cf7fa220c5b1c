package de.torrino.dxf.file;

/**
 * LTYPE table entry: dash pattern (group 49 elements, 73 count, 40 total length) consumed by LineStyle.
 */
public class DxfLTYPE extends DxfTable
{
    public DxfLTYPE() {
    }

    public DxfLTYPE(DxfLTYPE other) {
    }

    public double getPatternLength() {
        return 0.0;
    }

    public double[] getPattern() {
        return null;
    }

    int getTablesTypeConstant() {
        return 0;
    }

    public DxfHandledObject getClone() {
        return null;
    }
}
