package de.torrino.dxf.model.standard.spatial;

import de.torrino.dxf.file.LineStyle;
import de.torrino.trafo.Matrix3X3;
import de.torrino.trafo.Transformation3D;

import java.util.HashMap;
import java.util.Map;

/**
 * The class implements a set (map) of different AbstractDrawAble3D items with
 * their corresponding block names, their line style and their transformations.
 * This is used for identifying blocks with identical transformations and
 * line style settings.
 */
class BlockLinestyleTransformationMapping3D {

	private final Map drawSetMap = new HashMap();

	/**
	 * Constructor.
	 */
	public BlockLinestyleTransformationMapping3D() {
	}

	/**
	 * Obtains the compiled set for the given Set.
	 *
	 * @param set the set to be compiled.
	 * @param lineStyle   the line style, or null for a continuous line.
	 * @param trafo       the transformation Matrix3X3 for the set.
	 *
	 * @return the compiled set.
	 */
	public AbstractDrawAble3D getSet(final BlockDrawSet3D set, final LineStyle lineStyle, final Transformation3D trafo) {
		final Key key = new Key(set.getBlockName(), lineStyle, trafo);

		AbstractDrawAble3D drawSet;

		// A null compiled result is also stored, so containsKey (not get) is needed to tell a
		// cached null from a miss.
		if (drawSetMap.containsKey(key)) {
			drawSet = (AbstractDrawAble3D) drawSetMap.get(key);
		} else {
			// Compilation may recurse into this map for nested blocks before the put below.
			drawSet = set.getCompiledSet(trafo, lineStyle, this);
			drawSetMap.put(key, drawSet);
		}
		return drawSet;
	}

	/**
	 * Obtains the compiled set for the given Set.
	 *
	 * @param set the set to be compiled.
	 * @param lineStyle   the line style, or null for a continuous line.
	 * @param trafo       the transformation Matrix3X3 for the set.
	 * @param minSize     the minimal size of the bounding box.
	 *
	 * @return the compiled set.
	 */
	public AbstractDrawAble3D getSet(final BlockDrawSet3D set, final LineStyle lineStyle, final Transformation3D trafo, final double minSize) {
		final Key key = new Key(set.getBlockName(), lineStyle, trafo);

		AbstractDrawAble3D drawSet;

		if (drawSetMap.containsKey(key)) {
			drawSet = (AbstractDrawAble3D) drawSetMap.get(key);
		} else {
			drawSet = set.getCompiledSet(trafo, lineStyle, this, minSize);
			drawSetMap.put(key, drawSet);
		}
		return drawSet;
	}
	/**
	 * The Key object is used as a key in the map of AbstractDrawAble3D items.
	 */
	private static class Key {
		private final String blockName;
		private final String lineStyleName;
		private final Transformation3D transformation;
		private final int hashcode;

		public Key(final String blockName, final LineStyle lineStyle, final Transformation3D trafo) {
			this.blockName = blockName;
			// A null line style is keyed as CONTINUOUS, so null and a style of that name share one
			// cache entry.
			this.lineStyleName = lineStyle != null ? lineStyle.getName() : "CONTINUOUS";
			// Copy taken because the caller's transformation object may be changed afterwards,
			// which would corrupt the key.
			this.transformation = new Matrix3X3(trafo); // Create copy because the calling transformation may change!
			// The hash uses the passed trafo, not the copy; equal keys need Matrix3X3 and the
			// original type to hash alike.
			hashcode = 29 * (29 * blockName.hashCode() + lineStyleName.hashCode()) + trafo.hashCode();
		}

		public boolean equals(final Object o) {
			if (this == o) {
				return true;
			}
			if ((o == null) || (getClass() != o.getClass())) {
				return false;
			}

			final Key key = (Key) o;

			if (!blockName.equals(key.blockName)) {
				return false;
			}

			if (!lineStyleName.equals(key.lineStyleName)) {
				return false;
			}

			if (!transformation.equals(key.transformation)) {
				return false;
			}

			return true;
		}

		public int hashCode() {
			return hashcode;
		}
	}
}
