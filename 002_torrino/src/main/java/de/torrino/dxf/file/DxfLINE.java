package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;

/**
 * LINE entity (10/20/30, 11/21/31); only its type is referenced (DxfConverter).
 */
public class DxfLINE extends DxfEntity
{
    public DxfLINE() {
    }

    public Point3D getStart() {
        return null;
    }

    public Point3D getEnd() {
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
