/*
 * Holds one block table record. Reading happens through setGroup calls in file order: group 340
 * sets the layout handle, repeated 310 groups build up the preview bytes, and 331 handles are
 * collected only between the 102 "{BLKREFS" and "}" markers. write emits the same groups again,
 * with the handle list inside the same markers.
 */
package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 This class represents a BLOCK_RECORD table entry.
 <p>Class to store information about BLOCKs.</p>
 
 */
public class DxfBLOCK_RECORD extends DxfTable {

  /** Constructor taking the record name. */
  public DxfBLOCK_RECORD(final String symbolName) {
    super(symbolName);
  }


  DxfBLOCK_RECORD() {
    // nothing
  }


  DxfBLOCK_RECORD(final DxfBLOCK_RECORD blockRecord) {
    super(blockRecord);
    // The preview array is shared with the source record; only the handle list goes through
    // flatCopy.
    layoutHandle = blockRecord.layoutHandle;
    preview = blockRecord.preview;
    blockRefs = flatCopy(blockRecord.blockRefs);
  }



  public boolean setGroup(final short index, final byte[] data,
                          final DxfFile file) {
    boolean rc;
    switch(index) {
      case 310:
        // Group 310 can repeat, so each chunk is passed to addBinaryData together with the bytes
        // gathered so far.
        preview = addBinaryData(preview, data);
        rc = true;
        break;
      default:
        rc = super.setGroup(index, data, file);
    }
    return rc;
  }


  public static final String BLKREFS_START_TAG = "{BLKREFS";
  public static final String BLKREFS_END_TAG = "}";

  /**
   * True only between the start and end markers; the 331 case depends on it to tell block
   * references from other 331 groups.
   */
  boolean readingBLKREFS = false;

  public boolean setGroup(final short index, final String data,
                          final DxfFile file) {
    switch(index) {
      case 102:
        // A start marker replaces any earlier list with a new empty one; a second start marker
        // before the end marker falls through to the superclass.
        if (!readingBLKREFS && BLKREFS_START_TAG.equals(data)) {
          readingBLKREFS = true;
          blockRefs = new ArrayList();
          return true;
        }
        if (readingBLKREFS && BLKREFS_END_TAG.equals(data)) {
          readingBLKREFS = false;
          return true;
        }
        break;
      case 331:
        if (readingBLKREFS) {
          blockRefs.add(handleFromString(data));
          return true;
        }
        break;
      case 340:
        layoutHandle = handleFromString(data);
        return true;
      default:
        break;
    }
    // Unmatched 102 markers, and 331 groups outside the markers, reach the superclass here.
    return super.setGroup(index, data, file);
  }


  public int prepareWrite(final DxfFile file) {
    int c = super.prepareWrite(file);
    // The two extra counts match addWritePoints(2) in write.
    return c+2;
  }


  public void write(final ExtendedDxfWriter writer, final DxfFile file) throws DxfException {
    // Write the header
    writePreamble(writer, file);

    // 340: Hard-pointer id of associated layout
    writer.write(340, layoutHandle, null);

    // 310: Preview image data
    writer.write(310, preview, null);

    // 331: block reference handles
    if (blockRefs != null) {
      // Even an empty list writes the marker pair, so an empty bracket that was read is written
      // back.
      writer.write(102, BLKREFS_START_TAG);
      for (final Iterator i = blockRefs.iterator(); i.hasNext(); )
        writer.write(331, (DxfHandle)i.next());
      writer.write(102, BLKREFS_END_TAG);
    }

    // Add point handles
    writer.addWritePoints(2);

    // Handle extended entity data (all DXF versions with EED)
    writeEED(writer, file);
  }


  public DxfHandle getLayoutHandle() {
    return layoutHandle;
  }


  public byte[] getPreview() {
    // A copy is returned so callers cannot change the stored bytes.
    if (preview == null)
      return preview;
    final byte[] b = new byte[preview.length];
    System.arraycopy(preview, 0, b, 0, b.length);
    return b;
  }


  public String getMainAutocadClassName() {
    return AUTOCAD_CLASS_NAME;
  }


  public static final String AUTOCAD_CLASS_NAME
    = "AcDbBlockTableRecord";


  // The members...


  private DxfHandle layoutHandle;
  private byte[] preview;
  private List blockRefs = null;


  int getTablesTypeConstant() {
    // type constant of the block record table
    return 8;
  }

  /* ------------------------------------------------------------------ */


  public DxfHandledObject getClone() {
    return new DxfBLOCK_RECORD(this);
  }

}
