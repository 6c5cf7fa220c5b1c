package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Transformation3D;

/**
 * 3DFACE (4 corners, invisible-edge flags); only its type is referenced.
 */
public class Dxf3DFACE extends DxfEntity
{
    public Dxf3DFACE() {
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
