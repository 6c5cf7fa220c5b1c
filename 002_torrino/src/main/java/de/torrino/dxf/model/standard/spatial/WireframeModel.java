package de.torrino.dxf.model.standard.spatial;

import de.torrino.dxf.file.DxfConverter;
import de.torrino.dxf.file.DxfFile;
import de.torrino.geom.BoundingBox;

import java.util.Collection;
import java.util.Iterator;

/**
 * A 3D model whose drawable root node comes from a DrawAble3D14Converter run over the whole file.
 */
public class WireframeModel extends DrawAble3DModel
{
  /**
   * Constructs a new WireframeModel from the given dxfFile.
   * @param dxfFile the DxfFile
   */
  public WireframeModel( DxfFile dxfFile )
  {
    this( dxfFile, null );
  }

  /**
   * Constructs a new WireframeModel from the given dxfFile.
   * @param dxfFile the DxfFile
   */
  public WireframeModel( DxfFile dxfFile, Collection /* DxfConverter.EntityTypeEnum */ excludedEntities )
  {
    this( dxfFile, excludedEntities, true );
  }

  /**
   * Constructs a new WireframeModel from the given dxfFile.
   * @param dxfFile the DxfFile
   * @param excludedEntities Collection of EntityType enums to exclude from conversion
   * @param supportingLineStyle flag, whether line style and color should be used
   */
  public WireframeModel( DxfFile dxfFile, Collection /* DxfConverter.EntityTypeEnum */ excludedEntities, boolean supportingLineStyle )
  {
    // A minimal size factor of 0.0 switches size filtering off, because the filter is only applied
    // for factors above zero.
    this( dxfFile, excludedEntities, supportingLineStyle, 0.0 );
  }

  /**
   * Constructs a new WireframeModel from the given dxfFile.
   * @param dxfFile the DxfFile
   * @param excludedEntities Collection of EntityType enums to exclude from conversion
   * @param supportingLineStyle flag, whether line style and color should be used
   * @param minimalSizeFactor the factor to the file diagonal. Entities whose drawing size is smaller than this value will NOT be drawn
   */
  public WireframeModel( DxfFile dxfFile, Collection /* DxfConverter.EntityTypeEnum */ excludedEntities, boolean supportingLineStyle, double minimalSizeFactor )
  {
    super(dxfFile);

    DrawAble3D14Converter converter = new DrawAble3D14Converter();
    if (excludedEntities != null)
    {
      // Every element must be a DxfConverter.EntityTypeEnum, or the cast throws
      // ClassCastException.
      for (Iterator it = excludedEntities.iterator(); it.hasNext();)
      {
        DxfConverter.EntityTypeEnum entityType = (DxfConverter.EntityTypeEnum) it.next();
        converter.setConvertedType(entityType, false);
      }
    }
    // The minimal size is relative to the file's extent. For example, a diagonal of 200 and a
    // factor of 0.01 skip entities smaller than 2.
    if (minimalSizeFactor > 0.0)
    {
      // estimate the file diagonal length
      BoundingBox boundingBox = dxfFile.getEntities().getBoundingBox(dxfFile);
      // An invalid bounding box leaves the converter's minimal size untouched, so nothing is
      // filtered by size.
      if (boundingBox.isValid())
      {
        // set its factor as minimal size
        converter.setMinimalSize(minimalSizeFactor * boundingBox.getDiagonal().length());
      }
    }
    // All settings must be made before convert(), which reads them during the single conversion
    // pass.
    converter.setSupportingLineStyle(supportingLineStyle);
    converter.convert( dxfFile );
    setDrawableRootNode( converter.getModel() );
  }
}
