package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Transformation3D;

/**
 * POLYLINE entity with VERTEX children up to SEQEND (needs getEntityCollector() and VERTEX/SEQEND classes, not named in tree); only its type is referenced.
 */
public class DxfPOLYLINE extends DxfEntity
{
    public DxfPOLYLINE() {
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
