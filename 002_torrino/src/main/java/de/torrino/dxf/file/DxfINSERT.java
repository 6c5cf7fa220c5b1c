package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Transformation3D;

/**
 * INSERT (block reference: name, insertion point, scales, rotation, rows/columns, ATTRIB children); only its type is referenced.
 */
public class DxfINSERT extends DxfEntity
{
    public DxfINSERT() {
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
