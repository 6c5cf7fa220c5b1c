package de.torrino.dxf.model.standard.flat;

import de.torrino.dxf.file.DxfConverter;
import de.torrino.dxf.file.DxfFile;
import de.torrino.dxf.model.AbstractBaseModel;
import de.torrino.geom.BoundingBox;

import java.util.Collection;
import java.util.Iterator;

/**
 * A class implementing a 2D model from a DxfFile. It uses
 * a root DrawAble2D element as the model core.
 */
public class DefaultFlatModel
    extends AbstractBaseModel
    implements FlatModel
{
    private DrawSet2D rootNode;

    /**
     * Creates the DrawAble converter object to use. Override in subclasses if
     * you need a mode sophisticated DrawAbleConverter.
     */
    protected DrawAble2DConverter createDrawAbleConverter()
    {
        return new DrawAble2D14Converter();
    }

    public DefaultFlatModel(DxfFile file)
    {
        this(file, null);
    }

    public DefaultFlatModel(DxfFile file, Collection exclTypes)
    {
        this(file, exclTypes, true);
    }

    public DefaultFlatModel(DxfFile file, Collection exclTypes, boolean supportLinestyles)
    {
        this(file, exclTypes, supportLinestyles, 0.0d);
    }

    public DefaultFlatModel(DxfFile file, Collection exclTypes, boolean supportLinestyles, double minimalSize)
    {
        // The model is built entirely in the constructor. The converter is configured first, then
        // convert() runs, and rootNode is taken from its result. Settings made after convert()
        // would have no effect.
        super(file);

        // create the converter
        DrawAble2DConverter converter = createDrawAbleConverter();

        // setup what not to convert
        if (exclTypes != null) {
            // Every element must be a DxfConverter.EntityTypeEnum; any other element throws
            // ClassCastException. A null collection excludes nothing.
            for (Iterator iterator = exclTypes.iterator(); iterator.hasNext();) {
                DxfConverter.EntityTypeEnum entityType = (DxfConverter.EntityTypeEnum) (iterator.next());
                converter.setConvertedType(entityType, false);
            }
        }

        // set minimal size
        if (minimalSize > 0.0d) {
            // setup the minimal size
            BoundingBox bbox = file.getEntities().getBoundingBox(file);
            if (bbox.isValid()) {
                // minimalSize is relative to the drawing's extent. For example, 0.001 with a
                // bounding box diagonal of 500 gives an absolute minimal size of 0.5.
                converter.setMinimalSize(minimalSize * bbox.getDiagonal().length());
            }
            converter.setMinimalSize(minimalSize * bbox.getDiagonal().length());
        }

        // set support linestyles
        converter.setSupportingLineStyle(supportLinestyles);
        // do it
        converter.convert(file);
        // get the model
        rootNode = converter.getModel();
    }

    /**
     * Return the root node of the model.
     * @return the root node
     */
    public DrawSet2D getDrawAbleRoot() {return rootNode;}
}
