package de.torrino.dxf.file;

/**
 * STYLE table entry (class name inferred; reached only via DxfFile.getStyle(name)): font file name, height, width factor, oblique angle.
 */
public class DxfSTYLE extends DxfTable
{
    public DxfSTYLE() {
    }

    public String getCanonicalFontName() {
        return null;
    }

    int getTablesTypeConstant() {
        return 0;
    }

    public DxfHandledObject getClone() {
        return null;
    }
}
