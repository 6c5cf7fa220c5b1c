package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;

/**
 * SOLID entity (4 corners, codes 10..13); base of DxfTRACE, which calls preConvert() before converting.
 */
public class DxfSOLID extends DxfEntity
{
    public DxfSOLID() {
    }

    public DxfSOLID(DxfSOLID other) {
    }

    protected void preConvert() {
    }

    public Point3D[] getCorners() {
        return null;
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
