/*
 * Draws a line or polyline that may carry a line style by keeping one drawable per
 * style-and-transformation combination, each built lazily from a single shared ProtoLine.
 * getRepresentation is the only lookup path: it picks the style (the entity style wins), builds a
 * Key, and on a miss refits the proto line and wraps the result in a static drawable.
 * Transformations given to transformBy are accumulated and applied to each newly built drawable.
 * Layer and color changes are pushed to every cached drawable.
 */
package de.torrino.dxf.model.standard.flat;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.LayerVisibilityInitiate;
import de.torrino.dxf.file.LineStyle;
import de.torrino.dxf.file.ProtoLine;
import de.torrino.dxf.model.ViewTraits;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Matrix2X2;
import de.torrino.trafo.Matrix4X3;
import de.torrino.trafo.Transformation2D;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class is used to represent a <code>LINE</code> or a <code>POLYLINE</code> with draw
 * styles.
 * <p/>
 * It maintains a list of drawable objects with different style combinations.
 */
class DynamicDrawLines2D extends AbstractDrawAble2D {

    private Map lineStyleMap = new HashMap();

    private ProtoLine protoLine;
    /**
     * Accumulated transformation, applied to each representation when it is created.
     */
    private Transformation2D trafo = Transformation2D.IDENTITY;

    private final boolean fitSegmentWise;
    private final LineStyle entityLineStyle;
    private final double ltScale;

    public DynamicDrawLines2D(ProtoLine protoLine,
                              final LineStyle entityLineStyle,
                              double ltScale,
                              boolean fitSegmentWise) {

        this.protoLine = protoLine;
        this.ltScale = ltScale;
        this.fitSegmentWise = fitSegmentWise;
        this.entityLineStyle = entityLineStyle;

        // This runs before the first drawable is built, so that drawable is made from the proto
        // line's unstyled coordinates.
        protoLine.fitLineStyle(null); // set coordinates to their right values

        AbstractDrawAble2D da;
        // Lines with width need the wide variant; the same choice is made again in
        // getRepresentation.
        if (protoLine.hasWidth()) {
            da = new StaticWideDrawLines2D(protoLine);
        } else {
            da = new StaticDrawLines2D(protoLine);
        }
        lineStyleMap.put("CONTINUOUS", da);
        lineStyleMap.put(null, da);
    }

    public void transformBy(Transformation2D trafo) {
        // The new transformation is applied after the earlier ones. Representations that are
        // already cached keep the transformation they were built with.
        this.trafo = trafo.mult(this.trafo);
    }

    /**
     * Cache key for a representation. Continuous or null styles are keyed by name alone, so any
     * transformation maps to the same entry. Other styles also keep a Matrix2X2 copy of the
     * transformation, so each different transformation gets its own fitted representation.
     */
    private static class Key {
        private final String lineStyleName;
        private final Transformation2D transformation;

        private final int hashcode;

        public Key(LineStyle ls, Transformation2D trafo) {
            lineStyleName = ls == null ? "CONTINUOUS" : ls.getName();
            transformation = (ls == null || ls.isContinuous()) ? null : new Matrix2X2(trafo);

            int h = lineStyleName.hashCode();
            if (transformation != null) {
                // Combines the name hash with the matrix hash, so keys with equal names but
                // different matrices usually hash apart.
                h = 29 * h + transformation.hashCode();
            }
            hashcode = h;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Key)) {
                return false;
            }

            final Key key = (Key)obj;

            // Unequal hashes prove the keys differ. Equal hashes still need the full comparison
            // below.
            if (hashcode != key.hashcode) {
                return false; // this is fast
            }
            if (!lineStyleName.equals(key.lineStyleName)) {
                return false;
            }
            if (transformation != null ? !transformation.equals(key.transformation) : key.transformation != null) {
                return false;
            }

            return true;
        }

        public int hashCode() {
            return hashcode;
        }
    }

    private AbstractDrawAble2D getRepresentation(LineStyle lineStyle, Transformation2D trafo) {
        // An entity line style overrides whatever style the caller passes, including null.
        if (entityLineStyle != null) {
            lineStyle = entityLineStyle;
        }

        Key key = new Key(lineStyle, trafo);
        AbstractDrawAble2D da = (AbstractDrawAble2D)lineStyleMap.get(key);

        if (da == null) {
            Matrix4X3 m4x3 = new Matrix4X3(trafo);
            // Refits the shared proto line in place with the style scaled by ltScale and the full
            // transformation. The drawable must be built right after this, before any other fit
            // changes the proto line.
            protoLine.fitLineStyle(LineStyle.getScaledLineStyle(lineStyle, ltScale), m4x3, fitSegmentWise);

            if (protoLine.hasWidth()) {
                da = new StaticWideDrawLines2D(protoLine);
            } else {
                da = new StaticDrawLines2D(protoLine);
            }

            // A new representation takes over the current layer, color and accumulated
            // transformation before it is cached.
            da.setLayer(layer);
            da.setColorIndex(color);
            da.transformBy(this.trafo);
            lineStyleMap.put(key, da);
        }
        return da;
    }

    public void draw(ViewTraits traits, Drawer2D g, Transformation2D trafo,
                     DxfLAYER layer, short colorIndex) {
        // Asks for the null style with no transformation, which gives the continuous
        // representation unless an entity style is set.
        AbstractDrawAble2D da = getRepresentation(null, null);
        da.draw(traits, g, trafo, layer, colorIndex);
    }

    public void draw(ViewTraits traits, Drawer2D g, Transformation2D trafo,
                     DxfLAYER layer, short colorIndex,
                     int part, int partSize) {
        // Draws only for the first part, and only when the layer is visible.
        if (traits.getLayerVisibility(getCorrectLayer(layer)) && part == 0) {
            AbstractDrawAble2D da = getRepresentation(null, null);
            da.draw(traits, g, trafo, layer, colorIndex);
        }
    }

    public int calcBounds(LayerVisibilityInitiate ivis, Bounds b, Transformation2D trafo,
                          DxfLAYER layer, boolean parentEnabled) {
        // Bounds come from the continuous representation, so dashing does not affect the extent.
        AbstractDrawAble2D da = getRepresentation(LineStyle.CONTINUOUS_LINE_STYLE, null);
        return da.calcBounds(ivis, b, trafo, layer, parentEnabled);
    }

    public void setLayer(DxfLAYER layer) {
        super.setLayer(layer);
        Iterator i = lineStyleMap.values().iterator();
        while (i.hasNext()) {
            ((AbstractDrawAble2D)i.next()).setLayer(layer);
        }
    }

    public void setColorIndex(short colorIndex) {
        super.setColorIndex(colorIndex);
        Iterator i = lineStyleMap.values().iterator();
        while (i.hasNext()) {
            ((AbstractDrawAble2D)i.next()).setColorIndex(colorIndex);
        }
    }

    /**
     * Get a drawable object according to the given parameters.
     *
     * @param trafo the geometric transformation
     * @param lineStyle the line style
     * @return an appropriate drawable object
     */
    public AbstractDrawAble2D compile(Transformation2D trafo, LineStyle lineStyle,
                             final BlockLinestyleTransformationMapping2D blockLsTransformationMapping) {
        return getRepresentation(lineStyle, trafo);
    }
}
