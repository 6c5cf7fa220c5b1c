package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Transformation3D;

/**
 * ENDBLK marker entity (DxfBLOCK.addEntity stops on it; created by createEndblk()).
 */
public class DxfENDBLK extends DxfEntity
{
    public DxfENDBLK() {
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
