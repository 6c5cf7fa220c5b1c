package de.torrino.dxf.file;

import de.torrino.dxf.file.io.DxfGroupAccess;
import de.torrino.dxf.file.io.ExtendedDxfWriter;

/**
 This section class represents the `BLOCKS' section.
 <p>All sub drawings are stored as DxfBLOCK entities.
  The <code>DxfBlocks</code> class itself is in the same
  situation as most other high-level classes: it only
  manages the resulting list and provides search-functionality</p>
 
 @see de.torrino.dxf.file.DxfBLOCK

 */
public class DxfBlocks extends DxfSection {

  public static final String SECTION_NAME = "BLOCKS";


  public DxfBlocks() {
    super(SECTION_NAME);
  }


  public DxfBlocks(final DxfBlocks blocks) {
    super(blocks);
    // The copy gets its own DxfBlockSet built from the source's blocks.
    blockSet = new DxfBlockSet(blocks.blockSet);
  }



  public void read(final DxfGroupAccess groupAccess, final DxfReporter reporter) throws DxfException {
    // Entities are read straight into the block set, whose addEntity rejects anything that is not
    // a BLOCK.
    groupAccess.readEntities(blockSet);
  }


  protected DxfBlockSet blockSet = new DxfBlockSet();


  public DxfBLOCK getBlock(final String blockname) {
    return blockSet.getBlock(blockname);
  }


  public int prepareWrite(final DxfFile file) {
    // The count is the section's own count plus the count of every block.
    return super.prepareWrite(file) + blockSet.prepareWrite(file);
  }


  public void write(final ExtendedDxfWriter writer, final DxfFile file) throws DxfException {

    // Order: section header, all blocks, then ENDSEC.
    writePreamble(writer);
    blockSet.write(writer, file);
    writeEndsec(writer);
  }


  /**
   * For R13 and newer, the section starts with *MODEL_SPACE and *PAPER_SPACE blocks, and paper
   * space is marked as tile. Older files get an empty section.
   */
  static DxfBlocks createDefaultBlocksSection(final DxfFile file) {
    final DxfBlocks blocks = new DxfBlocks();

    // Create default blocks for -- Model -- and -- Paper -- Space
    if (file.isR13orNewer()) {
      DxfBLOCK block;

      block = new DxfBLOCK(DxfBLOCK.BLOCK_MODEL_SPACE);
      blocks.addBlock(block);
      // Each block's handle is checked against the file right after it is added.
      file.checkHandle(block);

      block = new DxfBLOCK(DxfBLOCK.BLOCK_PAPER_SPACE);
      block.setTile(true);
      blocks.addBlock(block);
      file.checkHandle(block);

    }

    return blocks;
  }


  public void addBlock(final DxfBLOCK block) {
    blockSet.addBlock(block);
  }


  public void registerHandledObjects(final DxfFile file) {
    blockSet.registerHandledObjects(file);
  }


  public DxfSection getClone() {
    return new DxfBlocks(this);
  }


  void finishRead(final DxfFile file) {
    super.finishRead(file);
    // The section itself is finished first, then every block.
    blockSet.finishRead(file);
  }


  public void clear() {
    super.clear();
    blockSet.clear();
  }


}
