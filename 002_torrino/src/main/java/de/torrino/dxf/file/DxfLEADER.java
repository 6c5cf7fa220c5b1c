package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;
import de.torrino.trafo.Vector3D;

import java.awt.Shape;

/**
 * LEADER: vertices, hook line, arrow head (block or standard shape), annotation handle, dimstyle.
 */
public class DxfLEADER extends DxfEntity
{
    public DxfLEADER() {
    }

    public Point3D[] getVertices() {
        return null;
    }

    public ExtendedDimStyleSettings getDimStyleSettings(DxfFile f) {
        return null;
    }

    public boolean isSplinePath() {
        return false;
    }

    public boolean hasHookline() {
        return false;
    }

    public boolean isHooklineDirHorizontal() {
        return false;
    }

    public DxfHandle getAnnotationHandle() {
        return null;
    }

    public Vector3D getHorizontalDirection() {
        return null;
    }

    public boolean hasArrowHead() {
        return false;
    }

    public Shape getStandardArrowHead(ExtendedDimStyleSettings dss) {
        return null;
    }

    public Transformation3D getArrowHeadTransformation() {
        return null;
    }

    public Transformation3D getArrowHeadTransformation(ExtendedDimStyleSettings dss) {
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
