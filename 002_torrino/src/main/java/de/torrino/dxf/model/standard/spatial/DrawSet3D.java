package de.torrino.dxf.model.standard.spatial;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.LayerVisibilityInitiate;
import de.torrino.dxf.model.ViewTraits;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Transformation3D;
import de.torrino.trafo.Vector3D;

/**
 * Set of 3D drawables with a transformation of its own; the 3D twin of DrawSet2D.
 */
public class DrawSet3D extends AbstractDrawAble3D
{
    public DrawSet3D() {
    }

    public DrawSet3D(Transformation3D t) {
    }

    public DrawSet3D(int size) {
    }

    public DrawSet3D(Transformation3D t, int size) {
    }

    protected Transformation3D getTrafo() {
        return null;
    }

    public int getNrDrawAbles() {
        return 0;
    }

    AbstractDrawAble3D getDrawAble(int index) {
        return null;
    }

    public void addDrawAble(AbstractDrawAble3D d) {
    }

    protected DrawSet3D getPartialClone(int nrOfItems) {
        return null;
    }

    public void draw(ViewTraits v, Drawer3D d, Transformation3D t, DxfLAYER l, short c) {
    }

    public void draw(ViewTraits v, Drawer3D d, Transformation3D t, DxfLAYER l, short c, int start, int end) {
    }

    public int calcBounds(LayerVisibilityInitiate lvi, Bounds b, Transformation3D t, DxfLAYER l, boolean check) {
        return 0;
    }

    public void transformBy(Transformation3D t) {
    }

    public AbstractDrawAble3D extrude(double distance, Vector3D direction) {
        return null;
    }
}
