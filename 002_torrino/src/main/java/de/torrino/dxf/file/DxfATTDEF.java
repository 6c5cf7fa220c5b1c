package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.trafo.Point3D;

import java.util.Collection;

/**
 * Entity of type ATTDEF (Attribute Definition).
 *
 */
public class DxfATTDEF extends DxfATTRIB {


  /** Entity type name of this class */
  public static final String
    ENTITY_TYPE = "ATTDEF";


  /**
   * A new attribute definition starts with no prompt text. All other state comes from the
   * DxfATTRIB defaults.
   */
  public DxfATTDEF() {
    /* nothing */
  }


  /**
   * Copies the prompt text. Everything else, including tag, flags and field length, is copied by
   * the DxfATTRIB constructor.
   */
  public DxfATTDEF(final DxfATTDEF attdef) {
    super(attdef);
    questionText = attdef.questionText;
  }



  /**
   * Group 3 holds the prompt text. Group 2 (tag) and all other string groups are passed on to
   * DxfATTRIB.
   */
  public boolean setGroup(final short index, final String value,
                          final DxfFile file) {
    boolean rc = true;
    switch (index) {
      case 3:
        questionText = value;
        break;
      default:
        rc = super.setGroup(index, value, file);
        break;
    }
    return rc;
  }


  protected String questionText;

  public String getQuestionText() {
    return questionText;
  }


  /* ------------------------------------------------------------------ */

  public static final String AUTOCAD_CLASS_NAME
    = "AcDbAttributeDefinition";


  /**
   * The group order differs from DxfATTRIB. Here the EED and the subclass marker come before the
   * prompt, tag and flags. Vertical justification (74) is written last rather than in the text
   * part.
   */
  public void write(final ExtendedDxfWriter writer, final DxfFile file) throws DxfException {
    final boolean inR13OrLater = file.isR13orNewer();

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

    // Group 11, 21, 31: Second alignment point (in OCS)  (DXF: X, Y, Z)
    final Point3D p = getAdjust();
    // The second alignment point is left out when it is null or exactly (0, 0, 0).
    if (p != null && (p.x != 0 || p.y != 0 || p.z != 0))
      writer.write(11, p);

    // EED
    writeEED(writer, file);

    // Files older than R13 get the attribute groups without a subclass marker.
    if (inR13OrLater)
      writeSubclassMarker(writer, AUTOCAD_CLASS_NAME);

    // Group 3: Prompt string (DXF: X)
    writer.write(3, questionText, null);

    // Group 2: Attribute tag string (DXF: X)
    writer.write(2, attribTag);

    // Group 70: Attribute flags (DXF: X)
    writer.write(70, attribFlags);

    // Group 73: Field length (DXF: X)
    writer.write(73, fieldLength, 0);

    // Group 74: Vertical text justification type (DXF: X)
    writer.write(74, getVAdjust(), 0);

    writeUpward(writer);

    // Handled points
    writer.addWritePoints(11);
  }


  public DxfHandledObject getClone() {
    return new DxfATTDEF(this);
  }


  /**
   * The prompt is appended after all inherited properties, under group 3.
   */
  public void collectProperties(final DxfFile file, final Collection result) {
    super.collectProperties(file, result);

    // Question field
    result.add(EntityPropertyInfo.get("infATTDEFquestionText", questionText, 3));

  }


  public DxfConverter.EntityTypeEnum getEntityTypeEnum() {
    return DxfConverter.ENTITY_TYPE_ATTDEF;
  }


  public String getEntityType() {
    return ENTITY_TYPE;
  }


  public void convert(final DxfConverter aConverter, final DxfFile aFile,
                      final Object aContext) {
    aConverter.convert(this, aFile, aContext);
  }
}
