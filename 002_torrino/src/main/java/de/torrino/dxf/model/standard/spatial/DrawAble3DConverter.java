package de.torrino.dxf.model.standard.spatial;

import de.torrino.dxf.file.Dxf3DFACE;
import de.torrino.dxf.file.DxfARC;
import de.torrino.dxf.file.DxfATTDEF;
import de.torrino.dxf.file.DxfATTRIB;
import de.torrino.dxf.file.DxfBLOCK;
import de.torrino.dxf.file.DxfCIRCLE;
import de.torrino.dxf.file.DxfConverter;
import de.torrino.dxf.file.DxfDIMENSION;
import de.torrino.dxf.file.DxfEntities;
import de.torrino.dxf.file.DxfEntity;
import de.torrino.dxf.file.DxfEntitySet;
import de.torrino.dxf.file.DxfFile;
import de.torrino.dxf.file.DxfINSERT;
import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.DxfLINE;
import de.torrino.dxf.file.DxfPOINT;
import de.torrino.dxf.file.DxfPOLYLINE;
import de.torrino.dxf.file.DxfSOLID;
import de.torrino.dxf.file.DxfTEXT;
import de.torrino.dxf.file.DxfTRACE;
import de.torrino.dxf.file.LayerVisibilityInitiate;
import de.torrino.dxf.file.LineStyle;
import de.torrino.dxf.file.ProtoLine;
import de.torrino.dxf.model.ViewTraits;
import de.torrino.dxf.model.standard.PolylineDrawType;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Matrix4X3;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;
import de.torrino.trafo.Vector3D;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Converts the R12 entities into a wireframe: a tree of 3D line drawables under a DrawSet3D; the
 * 3D twin of DrawAble2DConverter. Texts have no wireframe and are left out. The context handed
 * through the entities' convert calls is the DrawSet3D that receives the result.
 */
public class DrawAble3DConverter implements DxfConverter
{
	private DrawSet3D modelSpaceTree;

	/** The entity types not to convert. */
	private final Set excludedTypes = new HashSet();

	/** Diagonal length below which a converted object is dropped; 0 keeps all. */
	private double minimalSize;

	/** Whether line types are drawn dashed. */
	private boolean supportingLineStyle = true;

	public DrawAble3DConverter() {
	}

	/**
	 * Converts the model space entities of the file; {@link #getModel()} then gives the result.
	 */
	public void convert(final DxfFile file) {
		final DxfEntities entities = file.getEntities();
		final int nrTotal = entities.getNrOfModelSpaceEntities();
		// An empty model space leaves the tree null, and the loop below does not run.
		modelSpaceTree = nrTotal > 0 ? new DrawSet3D(nrTotal) : null;
		int nrDone = 0;
		for (Iterator it = entities.getModelSpaceEntitySet().getEntities().iterator(); it.hasNext();) {
			// Progress is reported before each entity, counted from 0.
			file.showProgress(nrDone++, nrTotal);
			convertEntity((DxfEntity) it.next(), file, modelSpaceTree);
		}
		// Reported complete even when there were no entities.
		file.showProgress(1.0);
	}

	/**
	 * Returns the converted model space, or null if it has no entities.
	 */
	public DrawSet3D getModel() {
		return modelSpaceTree;
	}

	public void setConvertedType(final DxfConverter.EntityTypeEnum type, final boolean convert) {
		if (convert) {
			excludedTypes.remove(type);
		} else {
			excludedTypes.add(type);
		}
	}

	public void setMinimalSize(final double size) {
		minimalSize = size;
	}

	public void setSupportingLineStyle(final boolean support) {
		supportingLineStyle = support;
	}

	/**
	 * Lets the entity call back the convert method of its type.
	 */
	protected void convertEntity(final DxfEntity entity, final DxfFile file, final Object context) {
		entity.convert(this, file, context);
	}

	/**
	 * Tells whether the entity is of an excluded type or invisible.
	 */
	protected boolean isExcludedFromConversion(final DxfEntity entity) {
		// Unlike the 2D converter, invisible entities are skipped here as well.
		return excludedTypes.contains(entity.getEntityTypeEnum()) || entity.isInvisible();
	}

	/**
	 * Adds the lines of a prototype, given in the entity's own coordinate system, dashed by the
	 * entity's line type if line styles are supported.
	 */
	protected void addProtoLine(final ProtoLine line, final DxfEntity entity, final DxfFile file, final Object context) {
		if (line == null || isExcludedFromConversion(entity)) {
			return;
		}
		// The dash scale here is the entity's own line type scale only.
		line.fitLineStyle(supportingLineStyle ? new LineStyle(entity.getDeterminedLineType(file), entity.getLtScale()) : null);
		// Fitting the style may split the line into several strips, one per dash.
		final ProtoLine.LineStrip[] strips = line.getFitStrips();
		for (int i = 0; i < strips.length; i++) {
			add(new Lines3D(strips[i].getPoints(), strips[i].isClosed()), entity, true, context);
		}
	}

	/**
	 * Gives the drawable the entity's thickness, layer and color, puts it into the world coordinate
	 * system (from the entity's own one if <code>ocs</code> is set) and adds it to the set in
	 * <code>context</code>, unless it is smaller than the minimal size.
	 */
	protected void add(AbstractDrawAble3D drawable, final DxfEntity entity, final boolean ocs, final Object context) {
		if (ocs) {
			// The transformation comes first so the drawable is in world coordinates before it is
			// extruded and measured.
			drawable.transformBy(entity.getBasicInsertionTransformation());
		}
		// In world coordinates the thickness goes along the extrusion direction, also for entities
		// such as LINE whose own coordinate system is the world's.
		if (entity.getThickness() != 0.0) {
			// Extrusion may return a new drawable, so layer, color and line type are set after it,
			// on the result.
			drawable = drawable.extrude(entity.getThickness(), entity.getUpwardDirection());
		}
		drawable.setLayer(entity.getLayer());
		drawable.setColorIndex(entity.getColor());
		drawable.setLineStyleName(entity.getLtypeName());
		// The size check uses the final world extent, including thickness.
		if (minimalSize > 0.0 && drawable.getBoundingBox().getDiagonal().length() < minimalSize) {
			return;
		}
		((DrawSet3D) context).addDrawAble(drawable);
	}

	/**
	 * Adds the block's set placed by the transformation, with the entity's layer and color for what
	 * is drawn by block.
	 */
	protected void addBlock(final DxfBLOCK block, final Transformation3D trafo, final DxfEntity entity, final DxfFile file, final Object context) {
		if (block != null && !isExcludedFromConversion(entity)) {
			// The transformation already places the block, so add() gets ocs false and does not
			// transform again.
			final DrawSet3D set = new DrawSet3D(trafo, 1);
			convert(block, file, set);
			add(set, entity, false, context);
		}
	}

	public void convert(final Dxf3DFACE face, final DxfFile file, final Object context) {
		if (!isExcludedFromConversion(face)) {
			// The face corners are in world coordinates and drawn as one closed line, with no
			// regard to invisible edges.
			add(new Lines3D(face.getCorners(), true), face, false, context);
		}
	}

	public void convert(final DxfARC arc, final DxfFile file, final Object context) {
		addProtoLine(arc.toProtoLine(DEFAULT_CIRCLE_SEGMENTS), arc, file, context);
	}

	/**
	 * Converts the block's entities into a set whose origin is the block's base point.
	 */
	public void convert(final DxfBLOCK block, final DxfFile file, final Object context) {
		final Point3D base = block.getBasePoint();
		// Shifts by minus the base point, so the base point lands at the set's origin.
		final BlockDrawSet3D set = new BlockDrawSet3D(block.getBlockName(),
			Matrix4X3.createTranslation(-base.x, -base.y, -base.z), block.getEntities().getNrOfEntities());
		// Each call converts the block anew; there is no cache as in the 2D converter.
		convert(block.getEntities(), file, set);
		((DrawSet3D) context).addDrawAble(set);
	}

	public void convert(final DxfCIRCLE circle, final DxfFile file, final Object context) {
		addProtoLine(circle.toProtoLine(DEFAULT_CIRCLE_SEGMENTS), circle, file, context);
	}

	public void convert(final DxfDIMENSION dimension, final DxfFile file, final Object context) {
		// The dimension block is placed as it is, with the identity transformation.
		addBlock(dimension.getBlock(file), Transformation3D.IDENTITY, dimension, file, context);
	}

	/**
	 * One copy of the block for each column and row; the attributes are texts and left out.
	 */
	public void convert(final DxfINSERT insert, final DxfFile file, final Object context) {
		for (int row = 0; row < insert.getRows(); row++) {
			for (int column = 0; column < insert.getColumns(); column++) {
				// Each copy converts the block again, with its own placement for its column and
				// row.
				addBlock(insert.getBlock(file), insert.getInsertionTransformation(column, row), insert, file, context);
			}
		}
	}

	public void convert(final DxfLINE line, final DxfFile file, final Object context) {
		final ProtoLine proto = new ProtoLine();
		proto.addVertex(line.getStart());
		proto.addVertex(line.getEnd());
		addProtoLine(proto, line, file, context);
	}

	public void convert(final DxfPOINT point, final DxfFile file, final Object context) {
		if (!isExcludedFromConversion(point)) {
			// A point is a zero-length line with both ends at the position, so it still gets
			// bounds and can be extruded.
			add(new Lines3D(new Point3D[] { point.getPosition(), point.getPosition() }, false), point, false, context);
		}
	}

	/**
	 * Meshes have no polyline form and are left out.
	 */
	public void convert(final DxfPOLYLINE polyline, final DxfFile file, final Object context) {
		addProtoLine(polyline.toProtoLine(DEFAULT_CIRCLE_SEGMENTS), polyline, file, context);
	}

	public void convert(final DxfSOLID solid, final DxfFile file, final Object context) {
		if (!isExcludedFromConversion(solid)) {
			// The corners go 1, 2, 4, 3 around the outline.
			final Point3D[] corners = solid.getCorners();
			// Corners are stored in zigzag order; 1, 2, 4, 3 walks around the outline.
			add(new Lines3D(new Point3D[] { corners[0], corners[1], corners[3], corners[2] }, true), solid, true, context);
		}
	}

	public void convert(final DxfTEXT text, final DxfFile file, final Object context) {
	}

	public void convert(final DxfTRACE trace, final DxfFile file, final Object context) {
		convert((DxfSOLID) trace, file, context);
	}

	public void convert(final DxfATTDEF attdef, final DxfFile file, final Object context) {
	}

	public void convert(final DxfATTRIB attrib, final DxfFile file, final Object context) {
	}

	public void convert(final DxfEntitySet set, final DxfFile file, final Object context) {
		final Collection entities = set.getEntities();
		for (Iterator it = entities.iterator(); it.hasNext();) {
			convertEntity((DxfEntity) it.next(), file, context);
		}
	}

	/**
	 * A polyline, maybe closed: the leaf of the wireframe.
	 */
	static class Lines3D extends AbstractDrawAble3D {

		private final Point3D[] points;

		private final boolean closed;

		/**
		 * The points are copied, as transformBy moves them.
		 */
		Lines3D(final Point3D[] points, final boolean closed) {
			// Each point is copied, so transforming one drawable never moves the points of another
			// or of the entity.
			this.points = new Point3D[points.length];
			for (int i = 0; i < points.length; i++) {
				this.points[i] = new Point3D(points[i]);
			}
			this.closed = closed;
		}

		public void draw(final ViewTraits viewTraits, final Drawer3D drawer, final Transformation3D trafo,
		                 final DxfLAYER defLayer, final short defColorIndex) {
			if (isVisible(viewTraits, defLayer)) {
				drawer.drawPolyline(points, points.length, trafo,
					viewTraits.getColor(calcColor(defColorIndex, defLayer), getCorrectLayer(defLayer)),
					closed ? PolylineDrawType.DRAW_CLOSED : PolylineDrawType.DRAW_OPEN);
			}
		}

		/**
		 * The whole line is item 0.
		 */
		public void draw(final ViewTraits viewTraits, final Drawer3D drawer, final Transformation3D trafo,
		                 final DxfLAYER defLayer, final short defColorIndex, final int startIndex, final int endIndex) {
			// Drawn only when the requested range includes index 0.
			if (startIndex <= 0 && endIndex > 0) {
				draw(viewTraits, drawer, trafo, defLayer, defColorIndex);
			}
		}

		public int calcBounds(final LayerVisibilityInitiate layerVisibility, final Bounds bounds, final Transformation3D trafo,
		                      final DxfLAYER defLayer, final boolean checkIfInitBox) {
			if (checkIfInitBox && !isVisible(layerVisibility, defLayer)) {
				return 0;
			}
			for (int i = 0; i < points.length; i++) {
				// A null transformation adds the points as they are.
				bounds.add(trafo == null ? points[i] : trafo.mult(points[i]));
			}
			// The count of segments between the points, e.g. 1 for a point given as two equal
			// ends.
			return points.length - 1;
		}

		public void transformBy(final Transformation3D trafo) {
			for (int i = 0; i < points.length; i++) {
				// Moves the points in place.
				trafo.transform(points[i]);
			}
		}

		/**
		 * Returns the line, its copy moved by the extrusion and the lines joining their points.
		 */
		public AbstractDrawAble3D extrude(final double distance, final Vector3D direction) {
			final Vector3D shift = direction.mult(distance);
			final Point3D[] moved = new Point3D[points.length];
			// One joining line per point plus the two outlines. For example, 4 points give 6
			// lines.
			final DrawSet3D rv = new DrawSet3D(points.length + 2);
			for (int i = 0; i < points.length; i++) {
				moved[i] = points[i].plus(shift);
				rv.addDrawAble(new Lines3D(new Point3D[] { points[i], moved[i] }, false));
			}
			// The Lines3D constructor copies the points, so the original and the moved outline do
			// not share them.
			rv.addDrawAble(new Lines3D(points, closed));
			rv.addDrawAble(new Lines3D(moved, closed));
			// The new set takes over this line's layer, color and line type, so the caller may set
			// them either before or after extruding.
			rv.setLayer(layer);
			rv.setColorIndex(color);
			rv.setLineStyleName(lineStyleName);
			return rv;
		}
	}
}
