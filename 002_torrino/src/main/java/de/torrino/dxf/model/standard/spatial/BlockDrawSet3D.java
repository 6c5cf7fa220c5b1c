package de.torrino.dxf.model.standard.spatial;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.LineStyle;
import de.torrino.trafo.Transformation3D;

/**
 * A DrawSet3D that represents a block in DXF.
 *
 * @noinspection unused
 */
public class BlockDrawSet3D extends DrawSet3D {

	private final String blockName;

	/**
	 * Constructor.
	 *
	 * @param blockName     the block name.
	 * @param trafo         the transformation to apply.
	 * @param drawAbleCount the initial count of drawables.
	 */
	public BlockDrawSet3D(final String blockName, final Transformation3D trafo, final int drawAbleCount) {
		super(trafo, drawAbleCount);
		this.blockName = blockName;
	}

	/**
	 * Constructor.
	 *
	 * @param blockName the block name.
	 */
	public BlockDrawSet3D(final String blockName) {
		super();
		this.blockName = blockName;
	}

	/**
	 * Constructor.
	 *
	 * @param trafo     the transformation.
	 * @param blockName the block name.
	 */
	public BlockDrawSet3D(final Transformation3D trafo, final String blockName) {
		super(trafo);
		this.blockName = blockName;
	}

	/**
	 * Constructor.
	 *
	 * @param drawAbleCount the initial count of drawables.
	 * @param blockName     the block name.
	 */
	public BlockDrawSet3D(final int drawAbleCount, final String blockName) {
		super(drawAbleCount);
		this.blockName = blockName;
	}

	/**
	 * Returns the block name.
	 *
	 * @return the block name.
	 */
	public String getBlockName() {
		return blockName;
	}

	public AbstractDrawAble3D compile(final Transformation3D trafo, final LineStyle lineStyle, final BlockLinestyleTransformationMapping3D blockTrafoMap) {
		// Compilation goes through the shared map so equal block, line style and transformation
		// combinations are compiled once and reused.
		return blockTrafoMap.getSet(this, lineStyle, trafo);
	}

	public AbstractDrawAble3D compile(final Transformation3D trafo, final LineStyle lineStyle, final BlockLinestyleTransformationMapping3D blockTrafoMap, final double minSize) {
		// The map key ignores minSize; the first call for a key decides whether the cached result
		// was size-filtered.
		return blockTrafoMap.getSet(this, lineStyle, trafo, minSize);
	}

	public AbstractDrawAble3D getCompiledSet(final Transformation3D trafo, final LineStyle lineStyle, final BlockLinestyleTransformationMapping3D blockTrafoMap) {
		// Called back by the mapping on a cache miss; this runs the real DrawSet3D compilation and
		// must not go through the overriding compile, which would recurse into the map.
		return super.compile(trafo, lineStyle, blockTrafoMap);
	}

	public AbstractDrawAble3D getCompiledSet(final Transformation3D trafo, final LineStyle lineStyle, final BlockLinestyleTransformationMapping3D blockTrafoMap, final double minSize) {
		return super.compile(trafo, lineStyle, blockTrafoMap, minSize);
	}

	/**
	 * Returns the layer unchanged, so block contents keep the layer they are passed.
	 */
	public DxfLAYER getCorrectLayer(final DxfLAYER layer) {
		return layer;
	}

	protected DrawSet3D getPartialClone(final int nrOfItems) {
		// Capacity is the full drawable count although only nrOfItems are copied.
		BlockDrawSet3D rv = new BlockDrawSet3D(blockName, getTrafo(), getNrDrawAbles());
		// For zero or negative nrOfItems the clone holds no drawables but still gets the
		// attributes below.
		if (nrOfItems > 0) {
			for (int index = 0; index < nrOfItems; index++) {
				rv.addDrawAble(getDrawAble(index));
			}
		}
		// Layer, color, selector and line style name are copied so the partial clone draws like
		// the original.
		rv.setLayer(layer);
		rv.setColorIndex(color);
		rv.setSelector(selector);
		rv.setLineStyleName(lineStyleName);
		return rv;
	}
}
