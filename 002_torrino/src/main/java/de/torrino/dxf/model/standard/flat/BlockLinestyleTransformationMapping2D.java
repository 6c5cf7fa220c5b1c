package de.torrino.dxf.model.standard.flat;

import de.torrino.dxf.file.LineStyle;
import de.torrino.trafo.Matrix2X2;
import de.torrino.trafo.Transformation2D;

import java.util.HashMap;
import java.util.Map;

/**
 * A cache of compiled block sets, keyed by block name, linestyle and transformation.
 */
class BlockLinestyleTransformationMapping2D {

    /**
     * Values may be null when a sized compile dropped the set, so lookups must tell a missing key
     * from a stored null.
     */
    private final Map  drawSetMap    = new HashMap();

    /**
     * Creates a new BlockLinestyleTransformationMapping2D without elements.
     */
    public BlockLinestyleTransformationMapping2D() {
    }

    /**
     * An implementation semantically identical to
     * {@link de.torrino.dxf.model.standard.flat.BlockDrawSet2D#compile(de.torrino.trafo.Transformation2D, de.torrino.dxf.file.LineStyle, de.torrino.dxf.model.standard.flat.BlockLinestyleTransformationMapping2D)
     * BlockDrawSet2D.compile} with caching.
     *
     * @param toTransform the BlockDrawSet2D to be compiled
     * @param baseLineStyle the line style
     * @param baseTrafo the transformation
     * @return the compiled set
     * @see #getSet(BlockDrawSet2D, LineStyle, de.torrino.trafo.Transformation2D, double)
     */
    public AbstractDrawAble2D getSet(BlockDrawSet2D toTransform, LineStyle baseLineStyle, Transformation2D baseTrafo) {
        Key key = new Key(toTransform.getBlockName(), baseLineStyle, baseTrafo);
        AbstractDrawAble2D result = (AbstractDrawAble2D) drawSetMap.get(key);
        // A stored null is treated as a miss here and compiled again.
        if (result == null) {
            result = toTransform.getCompiledSet(baseTrafo, baseLineStyle, this);
            drawSetMap.put(key, result);
        }
        return result;
    }

    /**
     * An implementation semantically identical to
     * {@link de.torrino.dxf.model.standard.flat.BlockDrawSet2D#compile(de.torrino.trafo.Transformation2D, de.torrino.dxf.file.LineStyle, de.torrino.dxf.model.standard.flat.BlockLinestyleTransformationMapping2D, double)
     * BlockDrawSet2D.compile} with caching. A cached <code>null</code> result is reused as well.
     *
     * @param toTransform the BlockDrawSet2D to be compiled
     * @param baseLineStyle the line style
     * @param baseTrafo the transformation
     * @param minD the lower size limit (bounding box diagonal length)
     * @return the compiled set or <code>null</code> when it is not big enough
     * @see #getSet(BlockDrawSet2D, LineStyle, de.torrino.trafo.Transformation2D)
     */
    public AbstractDrawAble2D getSet(BlockDrawSet2D toTransform, LineStyle baseLineStyle, Transformation2D baseTrafo, double minD) {
        // minD is not part of the key, so a result cached for one minD is returned for any other.
        Key key = new Key(toTransform.getBlockName(), baseLineStyle, baseTrafo);
        AbstractDrawAble2D result;

        // containsKey is used so a cached null from a too-small set is returned without
        // recompiling.
        if (drawSetMap.containsKey(key)) {
            result = (AbstractDrawAble2D) drawSetMap.get(key);
        } else {
            result = toTransform.getCompiledSet(baseTrafo, baseLineStyle, this, minD);
            drawSetMap.put(key, result);
        }

        return result;
    }

    /**
     * Cache key made of block name, linestyle name and a copy of the transformation.
     */
    private static class Key {
        private final String blockName;
        private final String lineStyleName;
        private final Transformation2D transformation;
        private final int hashcode;

        public Key(String blockName, LineStyle lineStyle, Transformation2D transformation) {
            this.blockName = blockName;
            // A null line style shares its key with one named CONTINUOUS.
            this.lineStyleName = lineStyle != null ? lineStyle.getName() : "CONTINUOUS";
            // Copied so a caller changing its transformation later cannot alter a key already in
            // the map.
            this.transformation = new Matrix2X2(transformation);

            int result;
            result = blockName.hashCode();
            // Example: with block hash 1 and line style hash 2, the value is 29*1+2 = 31 before
            // the transformation is mixed in.
            result = 29 * result + lineStyleName.hashCode();
            // Hashes the copy, which equals compares, so that the places of the inserts do not
            // count.
            result = 29 * result + this.transformation.hashCode();

            hashcode = result;
        }

        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            final Key key = (Key) o;

            if (!blockName.equals(key.blockName)) return false;
            if (!lineStyleName.equals(key.lineStyleName)) return false;
            if (!transformation.equals(key.transformation)) return false;

            return true;
        }

        public int hashCode() {
            return hashcode;
        }
    }
}
