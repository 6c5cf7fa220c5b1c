package de.torrino.dxf.model.standard.flat;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.LineStyle;
import de.torrino.trafo.Transformation2D;

/**
 * A {@link de.torrino.dxf.model.standard.flat.DrawSet2D} that knows the block it belongs to.
 * Compilation calls get delegated to a
 * {@link de.torrino.dxf.model.standard.flat.BlockLinestyleTransformationMapping2D mapping}
 * which caches the compiled sets.
 *
 */
public class BlockDrawSet2D extends DrawSet2D {
    private final String blockName;

    /**
     * Creates a new BlockDrawSet2D with space for drawAbleCount DrawAbles.
     *
     * @param blockName the name of the block which created this BlockDrawSet2D
     * @param trafo the trafo to be set
     * @param drawAbleCount the number of DrawAbles this set is supposed to hold
     */
    public BlockDrawSet2D(String blockName, Transformation2D trafo, int drawAbleCount) {
        super(trafo, drawAbleCount);
        this.blockName = blockName;
    }

    /**
     * Creates a new BlockDrawSet2D with default capacity.
     *
     * @param blockName the name of the block which created this BlockDrawSet2D
     */
    public BlockDrawSet2D(String blockName) {
        super();
        this.blockName = blockName;
    }

    /**
     * Creates a new BlockDrawSet2D with a recorded transformation.
     *
     * @param trafo the trafo to be set
     * @param blockName the name of the block which created this BlockDrawSet2D
     */
    public BlockDrawSet2D(Transformation2D trafo, String blockName) {
        super(trafo);
        this.blockName = blockName;
    }

    /**
     * Creates a new BlockDrawSet2D with space for drawAbleCount DrawAbles.
     *
     * @param drawAbleCount the number of DrawAbles this set is supposed to hold
     * @param blockName the name of the block which created this BlockDrawSet2D
     */
    public BlockDrawSet2D(int drawAbleCount, String blockName) {
        super(drawAbleCount);
        this.blockName = blockName;
    }

    /**
     * Accessor for the block name of this set.
     * @return the block name
     */
    public String getBlockName() {
        return blockName;
    }

    /**
     * Compiles this set via the cache, which reuses an already compiled set for the same
     * block name, line style and transformation.
     *
     * @param baseTrafo the transformation
     * @param baseLineStyle the line style
     * @param cache the cache for compiled block sets
     * @return the compiled set
     */
    public AbstractDrawAble2D compile(Transformation2D baseTrafo, LineStyle baseLineStyle, BlockLinestyleTransformationMapping2D cache) {
        // The cache decides whether to compile; it calls back into getCompiledSet on a miss.
        return cache.getSet(this, baseLineStyle, baseTrafo);
    }

    /**
     * Compiles this set via the cache, with a lower size limit.
     *
     * @param baseTrafo the transformation
     * @param baseLineStyle the line style
     * @param cache the cache for compiled block sets
     * @param minD the lower size limit (bounding box diagonal length)
     * @return the compiled set or <code>null</code> when it is not big enough
     */
    public AbstractDrawAble2D compile(Transformation2D baseTrafo, LineStyle baseLineStyle, BlockLinestyleTransformationMapping2D cache, double minD) {
        return cache.getSet(this, baseLineStyle, baseTrafo, minD);
    }

    /**
     * Compiles this set without using the cache.
     * This is called by the {@link BlockLinestyleTransformationMapping2D cache}.
     *
     * @param baseTrafo the transformation
     * @param baseLineStyle the line style
     * @param cache the cache for compiled block sets
     * @return the compiled set
     */
    public AbstractDrawAble2D getCompiledSet(Transformation2D baseTrafo, LineStyle baseLineStyle, BlockLinestyleTransformationMapping2D cache) {
        // Calls the DrawSet2D compile directly, bypassing the cache lookup in this class and
        // avoiding endless recursion through the cache.
        return super.compile(baseTrafo, baseLineStyle, cache);
    }

    /**
     * Compiles this set without using the cache, with a lower size limit.
     * This is called by the {@link BlockLinestyleTransformationMapping2D cache}.
     *
     * @param baseTrafo the transformation
     * @param baseLineStyle the line style
     * @param cache the cache for compiled block sets
     * @param minD the lower size limit (bounding box diagonal length)
     * @return the compiled set or <code>null</code> when it is not big enough
     */
    public AbstractDrawAble2D getCompiledSet(Transformation2D baseTrafo, LineStyle baseLineStyle, BlockLinestyleTransformationMapping2D cache, double minD) {
        return super.compile(baseTrafo, baseLineStyle, cache, minD);
    }

    /**
     * Always returns the layer handed in, ignoring the layer of this set.
     *
     * @param layer the layer handed in
     * @return the same layer
     */
    public DxfLAYER getCorrectLayer(DxfLAYER layer) {
        // The block's own layer never overrides, so contents take the layer of the insert being
        // drawn.
        return layer;
    }

    /**
     * Creates a new BlockDrawSet2D containing the first DrawAbles of this set.
     * Layer, color, selector and linestyle are copied.
     *
     * @param drawAbleCount the number of DrawAbles to copy
     * @return a new BlockDrawSet2D
     */
    protected DrawSet2D getPartialClone(int drawAbleCount) {
        // The new set is sized for all current DrawAbles though only drawAbleCount are copied.
        DrawSet2D clone = new BlockDrawSet2D(blockName, getTrafo(), getNrDrawAbles());

        // Zero or a negative count yields an empty clone with copied attributes; a count above the
        // size is not checked here.
        if (drawAbleCount > 0) {
            for (int i = 0; i < drawAbleCount; i++) {
                clone.addDrawAble(getDrawAble(i));
            }
        }

        // The attributes are shared by reference with this set, not deep copied.
        clone.setLayer(layer);
        clone.setColorIndex(color);
        clone.setSelector(selector);
        clone.setLineStyleName(lineStyleName);

        return clone;
    }
}
