package de.torrino.dxf.file;

/**
 * Double-dispatch hook for R14+ entities (DxfEntity already implements convert(Dxf14Converter,...)).
 */
public interface Dxf14Convertable
{
    void convert(Dxf14Converter conv, DxfFile f, Object user);
}
