package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.i18n.I18n;
import de.torrino.trafo.Point3D;

import java.util.Collection;
import java.util.Iterator;

/**
 * Entity of type ATTRIB (Attribute).
 *
 */
public class DxfATTRIB extends DxfTEXT {

  /** Entity type name of this class */
  public static final String
    ENTITY_TYPE = "ATTRIB";


  /** 1 = Invisible attribute */
  public static final short ATT_INVISIBLE = 1;

  /** 2 = Constant */
  public static final short ATT_FIXED = 2;

  /** 4 = Verification */
  public static final short ATT_CHECK = 4;

  /** 8 = Preset value */
  public static final short ATT_PREDEFINED = 8;


  public DxfATTRIB() {
    /* nothing */
  }


  public DxfATTRIB(final DxfATTRIB attrib) {
    super(attrib);
    attribFlags = attrib.attribFlags;
    attribTag = attrib.attribTag;
    fieldLength = attrib.fieldLength;
  }



  /**
   * Short groups: 70 is the flags, 73 the field length and 74 the vertical justification, stored
   * in the inherited vAdjust. Any other group is handled by DxfTEXT.
   */
  public boolean setGroup(final short index, final short value,
                          final DxfFile file) {
    boolean rc = true;
    switch (index) {
      case 70:
        attribFlags = value;
        break;
      case 73:
        fieldLength = value;
        break;
      case 74:
        vAdjust = value;
        break;
      default:
        rc = super.setGroup(index, value, file);
        break;
    }
    return rc;
  }


  /**
   * Group 2 is the attribute tag. The remaining string groups go to DxfTEXT.
   */
  public boolean setGroup(final short index, final String value,
                          final DxfFile file) {
    boolean rc = true;
    switch (index) {
      case 2:
        attribTag = value;
        break;
      default:
        rc = super.setGroup(index, value, file);
        break;
    }
    return rc;
  }



  protected String attribTag;

  /**
   * Returns the value of the tag
   * @return the value of the tag
   */
  public String getAttributeTag() {
    return attribTag;
  }

  /**
   * Checks if the attribute is visible
   * @return <code>true</code> if the attribute is visible
   */
  public boolean getVisibility() {
    // The attribute is visible only while bit 1 is clear. For example, flags 3 (invisible and
    // constant) give false, and flags 2 give true.
    return (attribFlags & ATT_INVISIBLE) == 0;
  }


  /**
   * 0 means no flag is set, so a freshly created attribute is visible.
   */
  protected short attribFlags = 0;

  /**
   * Returns the attribute flags
   * It is a 0 or a combination of {@link #ATT_INVISIBLE},
   * {@link #ATT_FIXED}, {@link #ATT_CHECK} and {@link #ATT_PREDEFINED}.
   * @return the attribute flags
   */
  public short getAttributeFlags() {
    return attribFlags;
  }


  protected short fieldLength;

  /* ------------------------------------------------------------------ */

  public static final String AUTOCAD_CLASS_NAME
    = "AcDbAttribute";


  /**
   * Unlike DxfATTDEF, group 74 is written with the text groups before the subclass marker, and the
   * EED is written at the very end. If the order is changed, the two classes should stay
   * consistent with what their readers expect.
   */
  public void write(final ExtendedDxfWriter writer, final DxfFile file) throws DxfException {

    // Preamble for all entites
    writePreamble(writer, file, true);

    // Group 10, 20, 30: Insertion point (in OCS) (DXF: X, Y, Z)
    writer.write(10, getInsertionPoint());

    // Group 40: Text height (DXF: X local units)
    writer.write(40, getTextHeight());

    // Group 1: Text string (DXF: X/Y Default value (string))
    writer.write(1, getText());

    // Group 50: Rotation angle (in degrees) (DXF: X)
    writer.writeAngle(50, getRotation(), 0.0);

    // Group 41: Relative X scale factor - width (DXF: X)
    writer.write(41, getAspectRatio(), 1.0);

    // Group 51: Oblique angle (in degrees) (DXF: X), from the slant tan(oblique angle)
    writer.writeAngle(51, Math.atan(getSlantAngle()), 0.0);

    // Group 7: Text style name (DXF: X Default: STANDARD)
    if (getStyleName() != null)
      writer.write(7, getStyleName(), "STANDARD");

    // Group 71: Text generation flags (DXF: X)
    writer.write(71, getMirror(), 0);

    // Group 72: Horizontal text justification type (DXF: X)
    writer.write(72, getHAdjust(), 0);

    // Group 74: Vertical text justification type (DXF: X)
    writer.write(74, getVAdjust(), 0);

    // Group 11, 21, 31: Second alignment point (in OCS)  (DXF: X, Y, Z)
    final Point3D p = getAdjust();
    // The second alignment point is written only when it is non-null and not at the origin.
    if (p != null && (p.x != 0 || p.y != 0 || p.z != 0))
      writer.write(11, p);

    writeUpward(writer);

    // The subclass marker is only written for R13 and newer files.
    if (file.isR13orNewer())
      writeSubclassMarker(writer, AUTOCAD_CLASS_NAME);

    // Group 2: Attribute tag string (DXF: X)
    writer.write(2, attribTag);

    // Group 70: Attribute flags (DXF: X)
    writer.write(70, attribFlags);

    // Group 73: Field length (DXF: X)
    writer.write(73, fieldLength, 0);

    // Handled points
    writer.addWritePoints(11);

    // EED
    writeEED(writer, file);

  }


  public DxfHandledObject getClone() {
    return new DxfATTRIB(this);
  }


  /**
   * The inherited text properties list vertical justification under group 73. For attributes that
   * value belongs to group 74, because 73 is the field length.
   */
  public void collectProperties(final DxfFile file, final Collection result) {
    super.collectProperties(file, result);

    // rename vAdjust information
    for (final Iterator i = result.iterator(); i.hasNext(); ) {
      final EntityPropertyInfo info = (EntityPropertyInfo) i.next();
      final short[] groups = info.getGroups();
      // Only the first entry with group 73 is relabelled, then the loop stops. This has to run
      // before the field-length entry (also group 73) is added below, or that entry would be
      // renamed instead.
      if (groups != null && groups[0] == 73) {
        info.setGroup(74);
        break;
      }
    }

    // Tag field
    result.add(EntityPropertyInfo.get("infATTRIBtag", attribTag, 2));

    // Flags

    if (attribFlags == 0)
      result.add(EntityPropertyInfo.get("infATTRIBflags", I18n.getString("valNoFlags"), 70));
    else {
      // Flag names are joined in bit order with " / ", and a separator is added only once
      // something is in the buffer. For example, flags 5 give the invisible and verification
      // texts. Flags made only of other bits, such as 16, give an empty string.
      final StringBuffer buf = new StringBuffer();
      if ((attribFlags & ATT_INVISIBLE) != 0)
        buf.append(I18n.getString("valATT_INVISIBLE"));
      if ((attribFlags & ATT_FIXED) != 0) {
        if (buf.length() > 0)
          buf.append(" / ");
        buf.append(I18n.getString("valATT_FIXED"));
      }
      if ((attribFlags & ATT_CHECK) != 0) {
        if (buf.length() > 0)
          buf.append(" / ");
        buf.append(I18n.getString("valATT_CHECK"));
      }
      if ((attribFlags & ATT_PREDEFINED) != 0) {
        if (buf.length() > 0)
          buf.append(" / ");
        buf.append(I18n.getString("valATT_PREDEFINED"));
      }
      result.add(EntityPropertyInfo.get("infATTRIBflags", buf.toString(),
          70));
    }

    // Field Length
    result.add(EntityPropertyInfo.get("infATTRIBfieldLength", new Integer(fieldLength), 73));

  }


  public DxfConverter.EntityTypeEnum getEntityTypeEnum() {
    return DxfConverter.ENTITY_TYPE_ATTRIB;
  }


  public String getEntityType() {
    return ENTITY_TYPE;
  }


  public void convert(final DxfConverter aConverter, final DxfFile aFile,
                      final Object aContext) {
    aConverter.convert(this, aFile, aContext);
  }

}
