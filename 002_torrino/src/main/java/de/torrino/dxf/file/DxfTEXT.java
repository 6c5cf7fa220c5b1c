package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;

/**
 * TEXT entity (codes 1,7,10/20/30,11/21/31,40,41,50,51,71,72,73); base of DxfATTRIB/DxfATTDEF.
 */
public class DxfTEXT extends DxfEntity
{
    protected short vAdjust;

    public DxfTEXT() {
    }

    public DxfTEXT(DxfTEXT other) {
    }

    public String getText() {
        return null;
    }

    public double getTextHeight() {
        return 0.0;
    }

    public Point3D getInsertionPoint() {
        return null;
    }

    public Point3D getAdjust() {
        return null;
    }

    public short getHAdjust() {
        return 0;
    }

    public short getVAdjust() {
        return 0;
    }

    public double getRotation() {
        return 0.0;
    }

    public double getAspectRatio() {
        return 0.0;
    }

    public double getSlantAngle() {
        return 0.0;
    }

    public String getStyleName() {
        return null;
    }

    public short getMirror() {
        return 0;
    }

    public void write(ExtendedDxfWriter w, DxfFile f) throws DxfException {
    }

    public void addBounds(Bounds b, Transformation3D t, DxfFile f) {
    }

    public String getEntityType() {
        return null;
    }

    public DxfHandledObject getClone() {
        return null;
    }
}
