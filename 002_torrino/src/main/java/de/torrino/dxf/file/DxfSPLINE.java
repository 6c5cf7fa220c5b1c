package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Transformation3D;

/**
 * SPLINE (degree, knots, control/fit points, weights) -> ProtoLine (via geom.SplineCurve), may return null.
 */
public class DxfSPLINE extends DxfEntity
{
    public DxfSPLINE() {
    }

    public ProtoLine toProtoLine() {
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
