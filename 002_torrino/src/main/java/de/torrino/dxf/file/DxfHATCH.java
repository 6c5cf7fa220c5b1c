package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Transformation3D;

import java.awt.Shape;

/**
 * HATCH: boundary paths and pattern lines as java.awt.Shape; solid flag (70).
 */
public class DxfHATCH extends DxfEntity
{
    public DxfHATCH() {
    }

    public boolean isSolidFill() {
        return false;
    }

    public Shape getBoundaryShape() {
        return null;
    }

    public Shape getHatchLines() {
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
