/*
 * Runs the construction of a WireframeModel as a background converter step. The constructors keep
 * the file and the excluded entity types, execute builds the model, and getModel returns it; it
 * stays null until execute has run.
 */
package de.torrino.dxf.model.standard.spatial;

import de.torrino.dxf.file.DxfFile;
import de.torrino.dxf.model.BackgroundConverter;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This pseudo-converter has no converting abilities but simply creates
 * a WireframeModel from the DXF file. <p>
 */
public class WireframeBackgroundConverter extends BackgroundConverter
{
  private Collection /* DxfConverter.EntityTypeEnum */ excludedEntities;
  private WireframeModel model;

  public WireframeBackgroundConverter( DxfFile dxfFile )
  {
    this( dxfFile, null );
  }

  public WireframeBackgroundConverter( DxfFile dxfFile, Collection /* DxfConverter.EntityTypeEnum */ excludedEntities )
  {
    super( dxfFile );
    // Copies the collection so later changes by the caller cannot alter the exclusions. Null stays
    // null, and WireframeModel then excludes nothing.
    this.excludedEntities = excludedEntities == null ? null : new ArrayList( excludedEntities );
  }

  protected void execute() throws Exception
  {
    model = new WireframeModel( getDxfFile(), excludedEntities );
  }

  public WireframeModel getModel()
  {
    return model;
  }

}
