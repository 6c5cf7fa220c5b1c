package de.torrino.dxf.file;

/**
 * Converter that also knows the R13/R14 entity types (DrawAble2D14Converter and
 * DrawAble3D14Converter implement it).
 */
public interface Dxf14Converter extends DxfConverter
{
    /**
     * These are reached only through converters implementing this interface; other converters
     * never see the R13/R14 entity types.
     */
    void convert(DxfLWPOLYLINE e, DxfFile f, Object user);

    void convert(DxfELLIPSE e, DxfFile f, Object user);

    void convert(DxfSPLINE e, DxfFile f, Object user);

    void convert(DxfMTEXT e, DxfFile f, Object user);

    void convert(DxfHATCH e, DxfFile f, Object user);

    void convert(DxfLEADER e, DxfFile f, Object user);

    void convert(DxfVIEWPORT e, DxfFile f, Object user);
}
