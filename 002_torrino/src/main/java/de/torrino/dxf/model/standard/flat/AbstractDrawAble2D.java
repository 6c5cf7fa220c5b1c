package de.torrino.dxf.model.standard.flat;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.LineStyle;
import de.torrino.dxf.model.ViewTraits;
import de.torrino.dxf.model.standard.AbstractDrawAble;
import de.torrino.geom.BoundingBox;
import de.torrino.gimmicks.ProgressShower;
import de.torrino.trafo.Transformation2D;

/**
 * An implementation of {@link de.torrino.dxf.model.standard.flat.DrawAble2D} on top of
 * {@link de.torrino.dxf.model.standard.AbstractDrawAble}.
 *
 * @see de.torrino.dxf.model.standard.flat.DrawSet2D
 */

public abstract class AbstractDrawAble2D extends AbstractDrawAble implements DrawAble2D {

    /**
     * Transform this object by the supplied {@link de.torrino.trafo.Transformation2D trafo}.
     * @param trafo an arbitrary 2D Transformation
     */
    public abstract void transformBy(Transformation2D trafo);

    /**
     * Draws this object in one step, so there is no progress to report: the default just calls
     * the draw method without progress. Sets override it to report progress per child.
     */
    public void draw(ViewTraits traits, Drawer2D drawer, Transformation2D trafo,
                     DxfLAYER defaultLayer, short defaultColor, ProgressShower progressShower) {
        draw(traits, drawer, trafo, defaultLayer, defaultColor);
    }

    /**
     * This is the dummy implementation of the compile method: no compilation occurs. The
     * {@link de.torrino.trafo.Transformation2D trafo} and {@link de.torrino.dxf.file.LineStyle}
     * hints are employed in certain subclasses.
     *
     * @param posTrafo the transformation
     * @param baseLineStyle the line style
     * @param cache the cache for compiled block sets
     * @return this instance
     */
    public AbstractDrawAble2D compile(Transformation2D posTrafo, LineStyle baseLineStyle, BlockLinestyleTransformationMapping2D cache) {
        return this;
    }

    /**
     * Compiles this object like {@link #compile(Transformation2D, LineStyle, BlockLinestyleTransformationMapping2D)}
     * but drops the result if its bounding box is invalid or its diagonal is shorter than <code>minD</code>.
     *
     * @param baseTrafo the transformation
     * @param baseLineStyle the line style
     * @param cache the cache for compiled block sets
     * @param minD the lower size limit (bounding box diagonal length)
     * @return the compiled object when it is big enough or <code>null</code> when it is not
     */
    public AbstractDrawAble2D compile(Transformation2D baseTrafo, LineStyle baseLineStyle, BlockLinestyleTransformationMapping2D cache, double minD) {
        // Subclasses may return another object or null, so the size check uses the returned object
        // and not this.
        AbstractDrawAble2D self = this.compile(baseTrafo, baseLineStyle, cache);

        if (self != null) {
            BoundingBox myBounds = self.getBoundingBox(baseTrafo);

            // A box with no content counts as invalid and is dropped like one below minD.
            if (! myBounds.isValid() || (myBounds.getDiagonal().length() < minD)) {
                self = null;
            }
        }
        return self;
    }

    /**
     * Calculate the bounding box of the drawable - from scratch.
     * Trafo maps local to world.
     *
     * @param baseTrafo world transformation to apply to all coordinates
     * @return a bounding box around all entities
     */
    public BoundingBox getBoundingBox(Transformation2D baseTrafo) {
        BoundingBox bounds = new BoundingBox();

        // All layers count as visible here, so hidden layers still widen the box.
        calcBounds(AbstractDrawAble.ALL_LAYERS_ON, bounds, baseTrafo, null, false);

        return bounds;
    }
}
