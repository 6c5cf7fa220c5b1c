package de.torrino.dxf.model.standard.spatial;

import de.torrino.dxf.file.DxfConverter;
import de.torrino.dxf.file.DxfFile;
import de.torrino.dxf.model.AbstractBaseModel;
import de.torrino.geom.BoundingBox;

import java.util.Collection;
import java.util.Iterator;

/**
 * Default implementation of a 3d spatial/perspective model.
 *
 * @see SpatialModel
 *
 * @noinspection unused
 */
public class DefaultSpatialModel extends AbstractBaseModel implements SpatialModel {

    /**
     * The root node of the draw able hierarchie.
     */
    private DrawSet3D rootNode;

	/**
	 * Creates a new instance of the DrawAble3DConverter.
	 *
	 * @return the converter.
	 */
	protected DrawAble3DConverter createDrawAbleConverter() {
		// Subclasses override this to choose a different converter; it runs inside the
		// constructor, before subclass fields are set.
		return new DrawAble3D14Converter();
	}

	/**
     * Constructor. Generates the default scene model from the given
     * DXF file.
     *
     * @param dxfFile the dxf file to convert.
     */
    public DefaultSpatialModel(final DxfFile dxfFile) {
        // No ignored types, line styles supported, no minimum size.
        this(dxfFile, null);
    }

    /**
     * Constructor. Generates the default scene model from the given
     * DXF file.
     *
     * @param dxfFile the dxf file to convert.
     * @param typesToIgnore the types found here won't be converted.
     */
    public DefaultSpatialModel(final DxfFile dxfFile, final Collection typesToIgnore) {
		this(dxfFile, typesToIgnore, true);
    }

	/**
	 * Constructor. Generates the default scene model from the given
	 * DXF file.
	 *
	 * @param dxfFile the dxf file to convert.
	 * @param typesToIgnore the types found here won't be converted.
	 * @param supportLineStyle true if line style should be supported.
	 */
	public DefaultSpatialModel(final DxfFile dxfFile, final Collection typesToIgnore, final boolean supportLineStyle) {
		// A factor of 0 switches size filtering off.
		this(dxfFile, typesToIgnore, supportLineStyle, 0.0);
	}

	/**
	 * Constructor. Generates the default scene model from the given
	 * DXF file.
	 *
	 * @param dxfFile the dxf file to convert.
	 * @param typesToIgnore the types found here won't be converted.
	 * @param supportLineStyle true if line style should be supported.
	 * @param minBBoxSizeFactor factor to be multiplied with the diagonal length of the bounding box to
	 * get the threshold for the minimum size.
	 */
	public DefaultSpatialModel(final DxfFile dxfFile, final Collection typesToIgnore, final boolean supportLineStyle, final double minBBoxSizeFactor) {
		super(dxfFile);
		final DrawAble3DConverter converter = createDrawAbleConverter();
		if (typesToIgnore != null) {
			Iterator it = typesToIgnore.iterator();
			while (it.hasNext()) {
				// Every element must be a DxfConverter.EntityTypeEnum, otherwise a
				// ClassCastException is thrown.
				final DxfConverter.EntityTypeEnum type = (DxfConverter.EntityTypeEnum) it.next();
				converter.setConvertedType(type, false);
			}
		}
		// The threshold is relative to the whole file, e.g. factor 0.001 with a 5000 unit diagonal
		// drops items below 5 units.
		if (minBBoxSizeFactor > 0.0) {
			final BoundingBox dxfFileBounds = dxfFile.getEntities().getBoundingBox(dxfFile);
			// When the file bounds are invalid, for example with no entities, no minimum size is
			// set.
			if (dxfFileBounds.isValid()) {
				converter.setMinimalSize(minBBoxSizeFactor * dxfFileBounds.getDiagonal().length());
			}
		}
		converter.setSupportingLineStyle(supportLineStyle);
        // All converter settings must be made before convert, which builds the tree read by
        // getModel.
        converter.convert(dxfFile);
        this.rootNode = converter.getModel();
    }

    public DrawSet3D getDrawAbleRoot() {
        return this.rootNode;
    }
}
