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
import de.torrino.dxf.file.DxfVERTEX;
import de.torrino.dxf.file.ProtoLine;

import java.util.HashSet;
import java.util.Set;

/**
 * Converts the R12 entities (LINE, ARC, CIRCLE, POLYLINE, INSERT/BLOCK, TEXT/ATTRIB, SOLID/TRACE,
 * 3DFACE, POINT, DIMENSION) into a tree of 2D drawables under one DrawSet2D per space.
 */
public class DrawAble2DConverter implements DxfConverter
{
    protected DrawSet2D modelSpaceTree;

    protected DrawSet2D paperSpaceTree;

    /** Segments of a full circle when arcs are turned into lines. */
    public static final int CIRCLE_SEGMENTS = DxfConverter.DEFAULT_CIRCLE_SEGMENTS;

    /** The entity types not to convert. */
    private final Set excludedTypes = new HashSet();

    /** Diagonal length below which a converted object is dropped; 0 keeps all. */
    private double minimalSize;

    /** Whether line types are drawn dashed. */
    private boolean supportingLineStyle = true;

    public DrawAble2DConverter() {
    }

    /** Converts all entities of <code>f</code>; {@link #getModel()} then gives the result. */
    public void convert(DxfFile f) {
    }

    /** Returns the converted model space, or <code>null</code> if it has no entities. */
    public DrawSet2D getModel() {
        return modelSpaceTree;
    }

    /** Sets whether entities of <code>type</code> are converted. */
    public void setConvertedType(DxfConverter.EntityTypeEnum type, boolean convert) {
        if (convert)
            excludedTypes.remove(type);
        else
            excludedTypes.add(type);
    }

    public void setMinimalSize(double size) {
        minimalSize = size;
    }

    public double getMinimalSize() {
        return minimalSize;
    }

    public void setSupportingLineStyle(boolean support) {
        supportingLineStyle = support;
    }

    /** Tells whether <code>e</code> is of a type that is not to be converted. */
    protected boolean isExcludedFromConversion(DxfEntity e, Object context) {
        return excludedTypes.contains(e.getEntityTypeEnum());
    }

    protected AbstractDrawAble2D convertPolyline(DxfVERTEX[] vertices, DxfEntity e, boolean closed, boolean plineGen, DxfFile f, boolean inserted) {
        return null;
    }

    protected AbstractDrawAble2D createDrawAbleFromProtoLine(ProtoLine pl, DxfEntity e, DxfFile f, boolean inserted) {
        return null;
    }

    protected void setEntityInfo(AbstractDrawAble2D d, DxfEntity e, DxfFile f) {
    }

    /** Finishes a converted drawable of <code>e</code> and returns it. */
    protected AbstractDrawAble2D finalConv(AbstractDrawAble2D d, DxfEntity e, boolean filled) {
        return d;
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
