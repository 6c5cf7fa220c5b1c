package de.torrino.dxf.model.standard.spatial;

import de.torrino.dxf.file.Dxf14Converter;
import de.torrino.dxf.file.DxfELLIPSE;
import de.torrino.dxf.file.DxfFile;
import de.torrino.dxf.file.DxfHATCH;
import de.torrino.dxf.file.DxfLEADER;
import de.torrino.dxf.file.DxfLWPOLYLINE;
import de.torrino.dxf.file.DxfMTEXT;
import de.torrino.dxf.file.DxfSPLINE;
import de.torrino.dxf.file.DxfVIEWPORT;

/**
 * 3D converter that also knows the R13/R14 entity types; the 3D twin of DrawAble2D14Converter.
 */
public class DrawAble3D14Converter extends DrawAble3DConverter implements Dxf14Converter
{
    public DrawAble3D14Converter() {
    }

    public void convert(DxfLWPOLYLINE e, DxfFile f, Object user) {
    }

    public void convert(DxfELLIPSE e, DxfFile f, Object user) {
    }

    public void convert(DxfSPLINE e, DxfFile f, Object user) {
    }

    public void convert(DxfMTEXT e, DxfFile f, Object user) {
    }

    public void convert(DxfHATCH e, DxfFile f, Object user) {
    }

    public void convert(DxfLEADER e, DxfFile f, Object user) {
    }

    public void convert(DxfVIEWPORT e, DxfFile f, Object user) {
    }
}
