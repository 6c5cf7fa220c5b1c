package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Transformation3D;

import java.util.Collection;
import java.util.List;

/**
 * Ordered entity list; addEntity returns false on ENDSEC (stop signal for DxfGroupAccess.readEntities); bounds/write/handle helpers.
 */
public class DxfEntitySet implements DxfEntityCollector
{
    protected List entities;

    public DxfEntitySet() {
    }

    public DxfEntitySet(int capacity) {
    }

    public DxfEntitySet(DxfEntitySet other) {
    }

    public boolean addEntity(DxfEntity e) throws DxfException {
        return false;
    }

    protected boolean addEntityInternally(DxfEntity e) {
        return false;
    }

    public void addEntitySet(DxfEntitySet s) {
    }

    public Collection getEntities() {
        return null;
    }

    public int getNrOfEntities() {
        return 0;
    }

    public void clear() {
    }

    public void finishRead(DxfFile f) {
    }

    public void registerHandledObjects(DxfFile f) {
    }

    public int prepareWrite(DxfFile f) {
        return 0;
    }

    public void write(ExtendedDxfWriter w, DxfFile f) throws DxfException {
    }

    public void addBounds(Bounds b, Transformation3D t, DxfFile f) {
    }
}
