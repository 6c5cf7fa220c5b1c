package de.torrino.dxf.model.standard.flat;

import de.torrino.dxf.file.Dxf3DFACE;
import de.torrino.dxf.file.DxfARC;
import de.torrino.dxf.file.DxfATTDEF;
import de.torrino.dxf.file.DxfATTRIB;
import de.torrino.dxf.file.DxfBLOCK;
import de.torrino.dxf.file.DxfCIRCLE;
import de.torrino.dxf.file.DxfConverter;
import de.torrino.dxf.file.DxfDIMENSION;
import de.torrino.dxf.file.DxfEntity;
import de.torrino.dxf.file.DxfEntitySet;
import de.torrino.dxf.file.DxfFile;
import de.torrino.dxf.file.DxfINSERT;
import de.torrino.dxf.file.DxfLINE;
import de.torrino.dxf.file.DxfMTEXT;
import de.torrino.dxf.file.DxfPOINT;
import de.torrino.dxf.file.DxfPOLYLINE;
import de.torrino.dxf.file.DxfSOLID;
import de.torrino.dxf.file.DxfTEXT;
import de.torrino.dxf.file.DxfTRACE;
import de.torrino.dxf.file.ProtoLine;

/**
 * THE entity->drawable converter for R12 entities (LINE, ARC, CIRCLE, POLYLINE, INSERT/BLOCK, TEXT/ATTRIB, SOLID/TRACE, 3DFACE, POINT, DIMENSION) building a DrawSet2D tree; needs a FontFinder2D implementation for text.
 */
public class DrawAble2DConverter implements DxfConverter
{
    protected DrawSet2D modelSpaceTree;

    protected DrawSet2D paperSpaceTree;

    public static final int CIRCLE_SEGMENTS = DxfConverter.DEFAULT_CIRCLE_SEGMENTS;

    public DrawAble2DConverter() {
    }

    public void convert(DxfFile f) {
    }

    public DrawSet2D getModel() {
        return null;
    }

    public void setConvertedType(DxfConverter.EntityTypeEnum type, boolean convert) {
    }

    public void setMinimalSize(double size) {
    }

    public double getMinimalSize() {
        return 0.0;
    }

    public void setSupportingLineStyle(boolean support) {
    }

    protected boolean isExcludedFromConversion(DxfEntity e, Object context) {
        return false;
    }

    protected AbstractDrawAble2D convertPolyline(Object vertices, DxfEntity e, boolean closed, boolean plineGen, DxfFile f, boolean inserted) {
        return null;
    }

    protected AbstractDrawAble2D createDrawAbleFromProtoLine(ProtoLine pl, DxfEntity e, DxfFile f, boolean inserted) {
        return null;
    }

    protected void setEntityInfo(AbstractDrawAble2D d, DxfEntity e, DxfFile f) {
    }

    protected AbstractDrawAble2D finalConv(AbstractDrawAble2D d, DxfEntity e, boolean filled) {
        return null;
    }

    protected void convertText(DxfMTEXT text, DxfEntity e, DxfFile f, Object context) {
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
