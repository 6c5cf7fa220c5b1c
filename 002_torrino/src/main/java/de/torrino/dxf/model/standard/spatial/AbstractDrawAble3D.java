package de.torrino.dxf.model.standard.spatial;

import de.torrino.dxf.file.LineStyle;
import de.torrino.dxf.model.standard.AbstractDrawAble;
import de.torrino.geom.BoundingBox;
import de.torrino.trafo.Transformation3D;
import de.torrino.trafo.Vector3D;

/**
 * Abstract base class for all 3D DrawAble objects.
 *
 * @noinspection RedundantIfStatement
 */
public abstract class AbstractDrawAble3D extends AbstractDrawAble implements DrawAble3D {

	protected AbstractDrawAble3D() {
		super();
	}

	protected AbstractDrawAble3D(final AbstractDrawAble3D d) {
		super(d);
	}

	/**
	 * Transforms this DrawAble using the given transformation.
	 *
	 * @param trafo the trafo to transform this drawable with.
	 */
	public abstract void transformBy(final Transformation3D trafo);

	/**
	 * Extrudes this drawAble by the given distance in positive z-direction.
	 *
	 * @param distance the extrusion distance.
	 *  @return the extruded DrawAble.
	 */
	public AbstractDrawAble3D extrude(final double distance) {
		return extrude(distance, new Vector3D(0, 0, 1));
	}

	/**
	 * Extrudes this drawAble by the given distance in the given direction.
	 *
	 * @param distance  the extrusion distance.
	 * @param direction the extrusion direction.
	 *
	 * @return the extruded DrawAble.
	 */
	public abstract AbstractDrawAble3D extrude(final double distance, final Vector3D direction);

	/**
	 * Returns a compiled version of this DrawAble. The trafo may contain a
	 * mirror Matrix3X3, but the output of the DrawAble must be compiled preserving
	 * that mirror.
	 * <p/>
	 * If no compilation is useful, then this AbstractDrawAble3D may return null to
	 * indicate that this DrawAble should not be used.
	 *
	 * @param trafo           the transformation (including mirror)
	 * @param style           the current line style
	 * @param blockTrafoMap   mapping from block name - line style - transformation to their compiled AbstractDrawAble3D
	 *
	 * @return the compiled DrawAble3D
	 */
	public AbstractDrawAble3D compile(final Transformation3D trafo, final LineStyle style, final BlockLinestyleTransformationMapping3D blockTrafoMap) {
		return this;
	}

	/**
	 * Returns a compiled version of this DrawAble if the bounding box
	 * is not too small. The trafo may contain a
	 * mirror Matrix3X3, but the output of the DrawAble must be compiled preserving
	 * that mirror.
	 * <p/>
	 * If no compilation is useful, then this AbstractDrawAble3D may return null to
	 * indicate that this DrawAble should not be used.
	 *
	 * @param trafo           the transformation (including mirror)
	 * @param style           the current line style
	 * @param blockTrafoMap   mapping from block name - line style - transformation to their compiled AbstractDrawAble3D
	 * @param minSize         the minimal size of the bounding box to be added.
	 *
	 * @return the compiled DrawAble3D
	 */
	public AbstractDrawAble3D compile(final Transformation3D trafo, final LineStyle style, final BlockLinestyleTransformationMapping3D blockTrafoMap, final double minSize) {
		// The result is tested after compilation, so a block compiled to a tiny extent is dropped
		// even if its source looked larger.
		AbstractDrawAble3D rv = this.compile(trafo, style, blockTrafoMap);
		if (rv != null) {
			BoundingBox b = rv.getBoundingBox(trafo);
			// An invalid box (nothing contributed bounds) is treated as too small, so empty
			// drawables are always discarded here; with minSize 0 only invalid boxes are dropped.
			if ( ! b.isValid() || b.getDiagonal().length() < minSize) {
				rv = null;
			}
		}
		return rv;
	}

	/**
	 * Return the bounding box of this item, taking the transformation into account.
	 *
	 * @param trafo the transformation or null for identity
	 * @return     the bounding box
	 */
	public BoundingBox getBoundingBox(final Transformation3D trafo) {
		final BoundingBox b = new BoundingBox();
		// Bounds are gathered with every layer on and no default layer, so hidden layers still
		// count toward the size.
		calcBounds(ALL_LAYERS_ON, b, trafo, null, false);
		return b;
	}

	/**
	 * Return the bounding box of this item, without transformation.
	 *
	 * @return the bounding box.
	 */
	public BoundingBox getBoundingBox() {
		final BoundingBox b = new BoundingBox();
		// Same as the transforming variant but with the identity, so coordinates stay in object
		// space.
		calcBounds(ALL_LAYERS_ON, b, Transformation3D.IDENTITY, null, false);
		return b;
	}
}
