package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Transformation3D;

/**
 * ELLIPSE (center, major axis, ratio, start/end parameter) -> ProtoLine.
 */
public class DxfELLIPSE extends DxfEntity
{
    public DxfELLIPSE() {
    }

    public ProtoLine toProtoLine(int segments) {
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
