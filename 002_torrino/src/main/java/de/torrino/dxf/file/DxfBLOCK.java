package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Matrix4X3;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;

import java.util.Collection;

/**
 This class represents a BLOCK entity.

 @see de.torrino.dxf.file.DxfBlocks
 @see de.torrino.dxf.file.DxfEntity

 *
 */
public class DxfBLOCK extends DxfEntity implements DxfEntityCollector {

  /** Entity type name of this class */
  public static final String
    ENTITY_TYPE = "BLOCK";

  /** Name of the model space block */
  public static final String BLOCK_MODEL_SPACE = "*MODEL_SPACE";

  /** Name of the paper space block */
  public static final String BLOCK_PAPER_SPACE = "*PAPER_SPACE";


  /**
   * Constructor for a new unnamed block.
   */
  public DxfBLOCK() {
    // Every new block starts with colour value 0. createEndblk later copies this colour to a
    // generated ENDBLK.
    color = 0;
  }


  /**
   * Constructor for a simple (and probably empty) block with
   * given type and block name.
   * @param name the name of this type and block
   */
  public DxfBLOCK(final String name) {
    // The block name and the type name (group 3) are both set to the given name.
    this();
    setBlockName(name);
    setTypeName(name);
  }


  /**
   * Copy-constructor.
   * @param block block to copy
   */
  public DxfBLOCK(final DxfBLOCK block) {
    super(block);
    blockName = block.blockName;
    typeName = block.typeName;
    external = block.external;
    description = block.description;
    type = block.type;
    basePoint = copy(block.basePoint);
    entitySet = copy(block.entitySet);
    attdefMap = copy(block.attdefMap);
    endblk = copy(block.endblk);
  }



  /**
   * String groups: 1 is the xref path, 2 the block name, 3 the type name and 4 the description.
   * Anything else goes to DxfEntity.
   */
  public boolean setGroup(final short index, final String value,
                          final DxfFile file) {
    boolean rc = true;
    switch (index) {

      case 1:
        external = value;
        break;

      case 2:
        blockName = value;
        break;

      case 3:
        typeName = value;
        break;

      case 4:
        description = value;
        break;

      default:
        rc = super.setGroup(index, value, file);
        break;
    }
    return rc;
  }



  /**
   * index / 10 maps groups 10, 20 and 30 to coordinates 1, 2 and 3 of the base point.
   */
  public boolean setGroup(final short index, final double value,
                          final DxfFile file) {
    boolean rc = true;
    switch (index) {
      case 10:
      case 20:
      case 30:
        setCoord(basePoint, index / 10, value);
        break;
      default:
        rc = super.setGroup(index, value, file);
        break;
    }
    return rc;
  }



  /**
   * Group 70 holds the block-type flags.
   */
  public boolean setGroup(final short index, final short value,
                          final DxfFile file) {
    boolean rc;
    switch (index) {
      case 70:
        type = value;
        rc = true;
        break;
      default:
        rc = super.setGroup(index, value, file);
        break;
    }
    return rc;
  }



  /**
   * Returns false for a null block name. The comparison is case-sensitive, unlike the upper-cased
   * lookups in DxfBlockSet.
   */
  public boolean isBlockNamed(final String name) {
    return blockName != null && blockName.equals(name);
  }


  protected String blockName;
  protected String typeName;
  protected String external;
  protected String description;
  protected short type;
  protected Point3D basePoint = new Point3D();
  protected DxfEntitySet entitySet = new DxfEntitySet();
  /**
   * Stays null until the first ATTDEF is added.
   */
  protected KeywordMapping attdefMap = null;
  protected DxfEntity endblk;


  /**
   * Adding a nested BLOCK throws. An ENDBLK is stored separately, is not added to the entity set,
   * and is the only case that returns false. An ATTDEF is added to the entity set and is also
   * indexed by its tag.
   */
  public boolean addEntity(final DxfEntity entity) throws DxfException {
    boolean rc = true;

    // Check a few things...

    if (entity instanceof DxfBLOCK) {
      // Nested Block ??
      throw new DxfException("err!Nested");
    } else if (entity instanceof DxfENDBLK) {
      rc = false;
      endblk = entity;
    } else {
      if (entity instanceof DxfATTDEF) {
        if (attdefMap == null)
          attdefMap = new KeywordMapping();
        final DxfATTDEF attdef = (DxfATTDEF)entity;
        attdefMap.put(attdef.getAttributeTag(), attdef);
      }
      entitySet.addEntity(entity);
    }

    return rc;
  }


  public DxfEntityCollector getEntityCollector() {
    return this;
  }

  /* ------------------------------------------------------------------ */

  public void convert(final DxfConverter converter, final DxfFile file, final Object context) {
    converter.convert(this, file, context);
  }



  public final String getBlockName() {
    return blockName;
  }

  public final String getTypeName() {
    return typeName;
  }

  public final String getExternal() {
    return external;
  }

  public String getDescription() {
    return description;
  }

  public final int getType() {
    return type;
  }

  public final Point3D getBasePoint() {
    return basePoint;
  }


  public final DxfEntitySet getEntities() {
    return entitySet;
  }

  /**
   * Never returns the internal mapping. When no ATTDEF has been added, the result is a new empty
   * mapping.
   */
  public KeywordMapping getAttdefMap() {
    return attdefMap == null ? new KeywordMapping() : new KeywordMapping(attdefMap);
  }


  public boolean finishRead(final DxfFile file) {
    // Nothing is done here unless the base point has a non-zero Z. In that case the external Z
    // must be set on every sub-entity before the entity set's finishRead runs. The ENDBLK is
    // created if it is missing and finished as well, so it matches.
    if (basePoint.z != 0.0) {
      // Base point Z-coordinate set:
      // all sub entities get the Z coordinate of the base point
      // as their external Z coordinate.
      for (final DxfEntity entity : (Collection<DxfEntity>) entitySet.getEntities())
        entity.setExternalZ(basePoint.z);
      entitySet.finishRead(file);
      // ENDBLK has to be in sync with the Z coordinate, too
      createEndblk();
      endblk.finishRead(file);
    }
    return super.finishRead(file);
  }


  public void collectProperties(final DxfFile file, final Collection result) {
    super.collectProperties(file, result);

    // Entityname
    result.add(EntityPropertyInfo.get("infBLOCKname", getBlockName(), 2));

    // Type
    if (getTypeName() != null)
      result.add(EntityPropertyInfo.get("infBLOCKtype", getTypeName(), 1));

    // external file
    if (getExternal() != null)
      result.add(EntityPropertyInfo.get("infBLOCKexternal", getExternal(), 3));

    // Reference point
    result.add(EntityPropertyInfo.get("infBLOCKrefPoint", getBasePoint(), 10));

    // Description
    if (getDescription() != null)
      result.add(EntityPropertyInfo.get("infBLOCKdescription",
          getDescription(), 4));

    // Type Flags
    result.add(EntityPropertyInfo.get("infBLOCKflags", type, 70));

  }


  public String getMainAutocadClassName() {
    return AUTOCAD_CLASS_NAME;
  }


  public static final String AUTOCAD_CLASS_NAME
    = "AcDbBlockBegin";


  /**
   * Creates an ENDBLK only if none was read or added. It takes the layer, tile and colour of this
   * block, and an existing ENDBLK is left unchanged.
   */
  protected void createEndblk() {
    if (endblk == null) {
      // Create end block at once
      endblk = new DxfENDBLK();
      // ENDBLK is like this
      endblk.setLayerName(getLayerName());
      endblk.setTile(getTile());
      endblk.setColor(getColor());
    }
  }


  /**
   * Creating the ENDBLK here guarantees it exists for endblk.prepareWrite and for write(). The
   * extra 6 matches writer.addWritePoints(6) in write().
   */
  public int prepareWrite(final DxfFile file) {
    int c = super.prepareWrite(file);

    // Register all handles of "sub-object" entities.
    final DxfEntitySet entitySet = getEntities();
    if (entitySet != null)
      c += entitySet.prepareWrite(file);

    // ENDBLK is always computed.
    createEndblk();

    c += endblk.prepareWrite(file);
    // plus the points added in write()
    return c + 6;
  }


  /**
   * endblk must exist before this is called. prepareWrite or registerHandledObjects creates it.
   */
  public void write(final ExtendedDxfWriter writer, final DxfFile file) throws DxfException {

    writePreamble(writer, file, true);

    // Group 2: The block name
    writer.write(2, getBlockName());

    // Group 70: Block-type flags
    writer.write(70, getType());

    // Group 10, 20, 30: Base point (in WCS) (DXF: X, Y, Z)
    writer.write(10, getBasePoint());

    // Group 3: Reference block name
    writer.write(3, getTypeName());

    // Group 1: Xref path name
    // Group 4: Block description
    if (file.isR13orNewer()) {
      // For R13 and newer, group 1 is always written and group 4 only when a description is set.
      // Older files get group 1 only when it is non-null, and never a description.
      writer.write(1, getExternal());
      // description is only written if set
      writer.write(4, getDescription(), null);
    } else
      writer.write(1, getExternal(), null);

    // Handled objects
    writer.addWritePoints(6);

    // Order: block header, then EED, then all sub-entities, then the ENDBLK.
    writeUpward(writer);

    // EED
    writeEED(writer, file);

    // Write SubEntities
    final DxfEntitySet entitySet = getEntities();
    if (entitySet != null)
      entitySet.write(writer, file);

    endblk.write(writer, file);
  }


  public void setBlockName(final String blockName) {
    this.blockName = blockName;
  }

  public void setTypeName(final String typeName) {
    this.typeName = typeName;
  }

  public void setExternal(final String external) {
    this.external = external;
  }

  public void setDescription(final String description) {
    this.description = description;
  }

  public void setType(final short type) {
    this.type = type;
  }

  public void setBasePoint(final Point3D basePoint) {
    // Stores the given point itself, so later changes to the caller's point also move this block's
    // base point.
    this.basePoint = basePoint;
  }


  public DxfHandledObject getClone() {
    return new DxfBLOCK(this);
  }


  public void registerHandledObjects(final DxfFile file) {
    entitySet.registerHandledObjects(file);
    createEndblk();
    // The sub-entity handles are registered first, then the ENDBLK handle, which is created here
    // if needed.
    endblk.registerHandle(file);
  }


  public DxfATTDEF getAttributeDefinition(final String attTag) {
    // Returns null when no ATTDEF was added or no definition exists for the tag.
    return attdefMap == null ? null : (DxfATTDEF)attdefMap.get(attTag);
  }

  public void addBounds(final Bounds bounds, final Transformation3D transformation,
                        final DxfFile file) {

    // Shifts the contents by the negative base point so they sit relative to it. For example, with
    // base (5, 2, 0), a point (7, 3, 0) becomes (2, 1, 0) before the caller's transformation
    // applies.
    final Matrix4X3 templateTrsf = Matrix4X3.createTranslation(-basePoint.x, -basePoint.y, -basePoint.z);

    entitySet.addBounds(bounds, transformation.mult(templateTrsf), file);
  }


  public DxfEntitySet getSubEntities(final DxfFile file) {
    return entitySet;
  }


  public DxfConverter.EntityTypeEnum getEntityTypeEnum() {
    return DxfConverter.ENTITY_TYPE_BLOCK;
  }

  public String getEntityType() {
    return ENTITY_TYPE;
  }

}
