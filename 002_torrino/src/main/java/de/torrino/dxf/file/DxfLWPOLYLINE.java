package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Transformation3D;

/**
 * LWPOLYLINE (flags 70: bit1 closed, bit128 plinegen; vertices with bulge/widths).
 */
public class DxfLWPOLYLINE extends DxfEntity
{
    public DxfLWPOLYLINE() {
    }

    public short getType() {
        return 0;
    }

    public Object getVertices() {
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
