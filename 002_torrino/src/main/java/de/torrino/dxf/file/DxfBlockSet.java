package de.torrino.dxf.file;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class represents the set of sub drawings.
 * They are stored in a list (unsorted) and a map.
 *
 */
public class DxfBlockSet extends DxfEntitySet {

  /**
   * Keys are the upper-cased block names, which makes getBlock case-insensitive. With duplicate
   * names, the later block replaces the earlier one in the map, while both stay in the list.
   */
  private final Map blockMap;

  public DxfBlockSet() {
    super();
    this.blockMap = new HashMap();
  }


  public DxfBlockSet(final int capacity) {
    super(capacity);
    this.blockMap = new HashMap(capacity);
  }


  /**
   Copy-constructor.
   @param set set to copy
  */
  public DxfBlockSet(final DxfBlockSet set) {
    super(set);
    blockMap = new HashMap(set.blockMap.size());
    // The map is rebuilt from this set's own entity list, so it refers to the entries held by this
    // set. Every entry must be a DxfBLOCK with a non-null name.
    for (final Iterator iterator = entities.iterator(); iterator.hasNext(); ) {
      final DxfBLOCK block = (DxfBLOCK)iterator.next();
      blockMap.put(block.getBlockName().toUpperCase(), block);
    }
  }


  public DxfBLOCK getBlock(final String blockKey) {
    // A null key gives null.
    return blockKey != null ? (DxfBLOCK)blockMap.get(blockKey.toUpperCase()) : null;
  }


  public void addBlock(final DxfBLOCK block) {
    // The map is updated only when the block was actually added to the list.
    if (addEntityInternally(block))
      blockMap.put(block.getBlockName().toUpperCase(), block);
  }


  public boolean addEntity(final DxfEntity entity) throws DxfException {
    final boolean added = super.addEntity(entity);
    if (added) {
      // put object also in the BLOCK map
      try {
        // A non-BLOCK entity causes err!BlocksNoBlock, reporting its type and start line.
        final DxfBLOCK block = (DxfBLOCK)entity;
        blockMap.put(block.getBlockName().toUpperCase(), block);
      } catch (ClassCastException ex) {
        throw new DxfException("err!BlocksNoBlock",
                               new Object[]{entity.getEntityType(), new Integer(entity.getStartLine())});
      }
    }
    return added;
  }
}
