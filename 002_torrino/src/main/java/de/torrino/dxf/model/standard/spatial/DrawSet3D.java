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
	/**
	 * Transformation applied to all DrawAbles of this set, may be null.
	 */
	private Transformation3D trafo;

	/**
	 * Slots 0 to nrDrawAbles - 1 hold non-null entries and the rest are unused. The array stays
	 * null until the first add unless a positive size was given.
	 */
	private AbstractDrawAble3D[] drawables;

	private int nrDrawAbles;

	public DrawSet3D() {
	}

	public DrawSet3D(final Transformation3D trafo) {
		this.trafo = trafo;
	}

	public DrawSet3D(final int size) {
		this(null, size);
	}

	public DrawSet3D(final Transformation3D trafo, final int size) {
		this.trafo = trafo;
		// A size of zero or less leaves the array null, and addDrawAble then starts with 4 slots.
		if (size > 0) {
			drawables = new AbstractDrawAble3D[size];
		}
	}

	protected Transformation3D getTrafo() {
		return trafo;
	}

	public int getNrDrawAbles() {
		return nrDrawAbles;
	}

	AbstractDrawAble3D getDrawAble(final int index) {
		// Indexes outside 0..nrDrawAbles - 1 give null instead of throwing.
		return index < 0 || index >= nrDrawAbles ? null : drawables[index];
	}

	/**
	 * Adds a DrawAble; null is ignored. The array grows as needed.
	 */
	public synchronized void addDrawAble(final AbstractDrawAble3D drawable) {
		if (drawable == null) {
			return;
		}
		if (drawables == null) {
			drawables = new AbstractDrawAble3D[4];
		} else if (nrDrawAbles == drawables.length) {
			// The capacity doubles (4, 8, 16, ...), so n adds copy fewer than 2n references in
			// all.
			final AbstractDrawAble3D[] tmp = new AbstractDrawAble3D[2 * drawables.length];
			System.arraycopy(drawables, 0, tmp, 0, nrDrawAbles);
			drawables = tmp;
		}
		drawables[nrDrawAbles++] = drawable;
	}

	/**
	 * Returns a set with the same transformation and attributes holding the first nrOfItems
	 * DrawAbles of this one.
	 */
	protected DrawSet3D getPartialClone(final int nrOfItems) {
		// The capacity is the full count even when fewer items are copied, so extrude refilling
		// all items never has to grow the array.
		final DrawSet3D rv = new DrawSet3D(trafo, nrDrawAbles);
		for (int index = 0; index < nrOfItems && index < nrDrawAbles; index++) {
			rv.addDrawAble(drawables[index]);
		}
		rv.setLayer(layer);
		rv.setColorIndex(color);
		rv.setSelector(selector);
		rv.setLineStyleName(lineStyleName);
		return rv;
	}

	public void draw(final ViewTraits viewTraits, final Drawer3D drawer, final Transformation3D parentTrafo,
	                 final DxfLAYER defLayer, final short defColorIndex) {
		draw(viewTraits, drawer, parentTrafo, defLayer, defColorIndex, 0, nrDrawAbles);
	}

	/**
	 * Draws the DrawAbles from startIndex up to endIndex (exclusive).
	 */
	public void draw(final ViewTraits viewTraits, final Drawer3D drawer, final Transformation3D parentTrafo,
	                 final DxfLAYER defLayer, final short defColorIndex, final int startIndex, final int endIndex) {
		final Transformation3D t = calculateTrafo(parentTrafo);
		// Children get the resolved layer and color as their defaults, so by-block settings pass down.
		final DxfLAYER lay = getCorrectLayer(defLayer);
		final short colIndex = calcColor(defColorIndex, defLayer);
		// The range is clamped to 0..nrDrawAbles, so indexes out of range draw nothing instead of
		// throwing.
		for (int i = Math.max(startIndex, 0); i < Math.min(endIndex, nrDrawAbles); i++) {
			drawables[i].draw(viewTraits, drawer, t, lay, colIndex);
		}
	}

	public int calcBounds(final LayerVisibilityInitiate layerVisibility, final Bounds bounds, final Transformation3D parentTrafo,
	                      final DxfLAYER defLayer, final boolean checkIfInitBox) {
		final Transformation3D t = calculateTrafo(parentTrafo);
		final DxfLAYER lay = getCorrectLayer(defLayer);
		int count = 0;
		for (int i = 0; i < nrDrawAbles; i++) {
			count += drawables[i].calcBounds(layerVisibility, bounds, t, lay, checkIfInitBox);
		}
		return count;
	}

	/**
	 * The new transformation acts after the existing one.
	 */
	public void transformBy(final Transformation3D transformation) {
		// With no transformation yet, the given one is stored as it is.
		trafo = trafo == null ? transformation : transformation.mult(trafo);
	}

	public AbstractDrawAble3D extrude(final double distance, final Vector3D direction) {
		// A clone without items keeps the transformation and attributes. A child whose extrude
		// gives null is dropped, because addDrawAble ignores null.
		final DrawSet3D rv = getPartialClone(0);
		for (int i = 0; i < nrDrawAbles; i++) {
			rv.addDrawAble(drawables[i].extrude(distance, direction));
		}
		return rv;
	}

	/**
	 * Missing transformations count as identity, so children never receive null: no parent and no
	 * own transformation give IDENTITY.
	 */
	private Transformation3D calculateTrafo(final Transformation3D parentTrafo) {
		if (trafo == null) {
			return parentTrafo == null ? Transformation3D.IDENTITY : parentTrafo;
		}
		return parentTrafo == null ? trafo : parentTrafo.mult(trafo);
	}
}
