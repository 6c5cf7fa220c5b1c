package de.torrino.dxf.model.standard.spatial;

import de.torrino.dxf.file.Dxf3DFACE;
import de.torrino.dxf.file.DxfARC;
import de.torrino.dxf.file.DxfATTDEF;
import de.torrino.dxf.file.DxfATTRIB;
import de.torrino.dxf.file.DxfBLOCK;
import de.torrino.dxf.file.DxfCIRCLE;
import de.torrino.dxf.file.DxfConverter;
import de.torrino.dxf.file.DxfDIMENSION;
import de.torrino.dxf.file.DxfEntitySet;
import de.torrino.dxf.file.DxfFile;
import de.torrino.dxf.file.DxfINSERT;
import de.torrino.dxf.file.DxfLINE;
import de.torrino.dxf.file.DxfPOINT;
import de.torrino.dxf.file.DxfPOLYLINE;
import de.torrino.dxf.file.DxfSOLID;
import de.torrino.dxf.file.DxfTEXT;
import de.torrino.dxf.file.DxfTRACE;

/**
 * Converts the R12 entities into a tree of 3D drawables under a DrawSet3D; the 3D twin of
 * DrawAble2DConverter.
 */
public class DrawAble3DConverter implements DxfConverter
{
    public DrawAble3DConverter() {
    }

    public void convert(DxfFile f) {
    }

    public DrawSet3D getModel() {
        return null;
    }

    public void setConvertedType(DxfConverter.EntityTypeEnum type, boolean convert) {
    }

    public void setMinimalSize(double size) {
    }

    public void setSupportingLineStyle(boolean support) {
    }

    public void convert(Dxf3DFACE e, DxfFile f, Object user) {
    }

    public void convert(DxfARC e, DxfFile f, Object user) {
    }

    public void convert(DxfBLOCK e, DxfFile f, Object user) {
    }

    public void convert(DxfCIRCLE e, DxfFile f, Object user) {
    }

    public void convert(DxfDIMENSION e, DxfFile f, Object user) {
    }

    public void convert(DxfINSERT e, DxfFile f, Object user) {
    }

    public void convert(DxfLINE e, DxfFile f, Object user) {
    }

    public void convert(DxfPOINT e, DxfFile f, Object user) {
    }

    public void convert(DxfPOLYLINE e, DxfFile f, Object user) {
    }

    public void convert(DxfSOLID e, DxfFile f, Object user) {
    }

    public void convert(DxfTEXT e, DxfFile f, Object user) {
    }

    public void convert(DxfTRACE e, DxfFile f, Object user) {
    }

    public void convert(DxfATTDEF e, DxfFile f, Object user) {
    }

    public void convert(DxfATTRIB e, DxfFile f, Object user) {
    }

    public void convert(DxfEntitySet s, DxfFile f, Object user) {
    }
}
