package de.torrino.dxf.model.standard.spatial;

import de.torrino.dxf.file.DxfFile;
import de.torrino.dxf.model.AbstractBaseModel;

/**
 * Spatial model whose root node is set by its subclasses (WireframeModel).
 */
public class DrawAble3DModel extends AbstractBaseModel implements SpatialModel
{
  /**
   * Stays null until a subclass calls setDrawableRootNode, so callers of getDrawAbleRoot must
   * handle null.
   */
  private DrawSet3D rootNode;

  protected DrawAble3DModel( DxfFile f )
  {
    super( f );
  }

  protected void setDrawableRootNode( DrawSet3D root )
  {
    rootNode = root;
  }

  /**
   * Returns null for a drawing without entities.
   */
  public DrawSet3D getDrawAbleRoot()
  {
    return rootNode;
  }
}
