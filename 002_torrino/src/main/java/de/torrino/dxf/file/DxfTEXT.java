package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Matrix4X3;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;

/**
 * TEXT entity: a single line of text (codes 1, 7, 10/20/30, 11/21/31, 40, 41, 50, 51, 71, 72, 73),
 * in the object coordinate system;
 * base of DxfATTRIB and DxfATTDEF.
 */
public class DxfTEXT extends DxfEntity
{
    /** Entity type. */
    public static final String ENTITY_TYPE = "TEXT"; // $NON-NLS-1$

    /** The text. */
    private String text = "";

    /** The text height (40). */
    private double textHeight = 0.0;

    /** The first alignment point (10/20/30). */
    private Point3D insertionPoint = new Point3D();

    /**
     * The second alignment point (11/21/31), used unless the text is left aligned;
     * <code>null</code> if the text has none.
     */
    private Point3D adjust;

    /** The horizontal justification (72). */
    private short hAdjust = 0;

    /** The vertical justification (73; 74 for ATTRIB). */
    protected short vAdjust = 0;

    /** The rotation in radians (50 holds degrees). */
    private double rotation = 0.0;

    /** The relative x scale factor (41). */
    private double aspectRatio = 1.0;

    /** The slant: the shear factor tan(oblique angle), where 51 holds the oblique angle in degrees. */
    private double slantAngle = 0.0;

    /** The text style name (7). */
    private String styleName = "STANDARD";

    /** The text generation flags (71): 2 mirrors in x, 4 in y. */
    private short mirror = 0;

    /** Creates an empty entity. */
    public DxfTEXT()
    {
    }

    /** Copy constructor. */
    public DxfTEXT(final DxfTEXT other)
    {
        super(other);
        text = other.text;
        textHeight = other.textHeight;
        insertionPoint = new Point3D(other.insertionPoint);
        adjust = copy(other.adjust);
        hAdjust = other.hAdjust;
        vAdjust = other.vAdjust;
        rotation = other.rotation;
        aspectRatio = other.aspectRatio;
        slantAngle = other.slantAngle;
        styleName = other.styleName;
        mirror = other.mirror;
    }

    /** Group 1 is the text, 7 the style name. */
    public boolean setGroup(final short code, final String value, final DxfFile dxfFile)
    {
        switch (code)
        {
            case 1:
                text = value;
                return true;
            case 7:
                styleName = value;
                return true;
            default:
                return super.setGroup(code, value, dxfFile);
        }
    }

    /**
     * Groups 10/20/30 are the insertion point, 11/21/31 the alignment point, 40 the height, 41
     * the width factor, 50 the rotation and 51 the oblique angle (both in degrees).
     */
    public boolean setGroup(final short code, final double value, final DxfFile dxfFile)
    {
        switch (code)
        {
            case 10:
            case 20:
            case 30:
                setCoord(insertionPoint, code / 10, value);
                return true;
            case 11:
            case 21:
            case 31:
                // The alignment point is created on the first 11/21/31 group, so it stays null
                // when none is read.
                if (adjust == null)
                {
                    adjust = new Point3D();
                }
                setCoord(adjust, code / 10, value);
                return true;
            case 40:
                textHeight = value;
                return true;
            case 41:
                aspectRatio = value;
                return true;
            case 50:
                // For example, 90 degrees is stored as pi/2.
                rotation = Math.toRadians(value);
                return true;
            case 51:
                // For example, an oblique angle of 45 degrees is stored as the shear factor 1.0.
                slantAngle = Math.tan(Math.toRadians(value));
                return true;
            default:
                return super.setGroup(code, value, dxfFile);
        }
    }

    /** Group 71 holds the generation flags, 72 the horizontal and 73 the vertical justification. */
    public boolean setGroup(final short code, final short value, final DxfFile dxfFile)
    {
        switch (code)
        {
            case 71:
                mirror = value;
                return true;
            case 72:
                hAdjust = value;
                return true;
            case 73:
                vAdjust = value;
                return true;
            default:
                return super.setGroup(code, value, dxfFile);
        }
    }

    /** Returns the text. */
    public String getText()
    {
        return text;
    }

    /** Returns the text height (40). */
    public double getTextHeight()
    {
        return textHeight;
    }

    /** Returns the first alignment point (10/20/30). */
    public Point3D getInsertionPoint()
    {
        return insertionPoint;
    }

    /**
     * Returns the second alignment point (11/21/31), used unless the text is left aligned;
     * <code>null</code> if the text has none.
     */
    public Point3D getAdjust()
    {
        return adjust;
    }

    /** Returns the horizontal justification (72). */
    public short getHAdjust()
    {
        return hAdjust;
    }

    /** Returns the vertical justification (73; 74 for ATTRIB). */
    public short getVAdjust()
    {
        return vAdjust;
    }

    /** Returns the rotation in radians (50 holds degrees). */
    public double getRotation()
    {
        return rotation;
    }

    /** Returns the relative x scale factor (41). */
    public double getAspectRatio()
    {
        return aspectRatio;
    }

    /** Returns the slant: the shear factor tan(oblique angle), where 51 holds the oblique angle in degrees. */
    public double getSlantAngle()
    {
        return slantAngle;
    }

    /** Returns the text style name (7). */
    public String getStyleName()
    {
        return styleName;
    }

    /** Returns the text generation flags (71): 2 mirrors in x, 4 in y. */
    public short getMirror()
    {
        return mirror;
    }

    public void convert(final DxfConverter converter, final DxfFile dxfFile, final Object user)
    {
        converter.convert(this, dxfFile, user);
    }

    public DxfConverter.EntityTypeEnum getEntityTypeEnum()
    {
        return DxfConverter.ENTITY_TYPE_TEXT;
    }

    public String getMainAutocadClassName()
    {
        return "AcDbText"; // $NON-NLS-1$
    }

    public void write(final ExtendedDxfWriter writer, final DxfFile dxfFile) throws DxfException
    {
        writePreamble(writer, dxfFile, true);
        writer.write(10, insertionPoint);
        writer.write(40, textHeight);
        writer.write(1, text);
        writer.writeAngle(50, rotation, 0.0);
        writer.write(41, aspectRatio, 1.0);
        // atan turns the shear factor back into an angle, e.g. 1.0 into pi/4.
        writer.writeAngle(51, Math.atan(slantAngle), 0.0);
        writer.write(7, styleName, "STANDARD");
        writer.write(71, mirror, 0);
        writer.write(72, hAdjust, 0);
        if (adjust != null)
        {
            writer.write(11, adjust);
        }
        writeUpward(writer);
        // In R13 and newer files, 73 follows a second AcDbText subclass marker.
        if (dxfFile.isR13orNewer())
        {
            writeSubclassMarker(writer, getMainAutocadClassName());
        }
        writer.write(73, vAdjust, 0);
        writeEED(writer, dxfFile);
    }

    /**
     * Adds the corners of the text's box: as wide as the text in the AWT font of its style's font
     * name, as high as the text height, placed as DrawText2D places the text (aligned and fit
     * texts like right aligned ones at the alignment point).
     */
    public void addBounds(final Bounds bounds, final Transformation3D trafo, final DxfFile dxfFile)
    {
        // The font width is scaled by the height and the width factor.
        final double width = ProtoText.getTextWidth(dxfFile.getStyle(styleName).getCanonicalFontName(), text)
            * textHeight * aspectRatio;
        Point3D anchor = insertionPoint;
        double dx = 0.0;
        double dy = 0.0;
        // The alignment point is used only if it exists and the justification is not 0/0.
        if (adjust != null && (hAdjust != 0 || vAdjust != 0))
        {
            anchor = adjust;
            // 2 (middle) moves the box down by half the height and 3 (top) by the full height. 0
            // and 1 leave it on the point.
            dy = vAdjust == 2 ? -textHeight / 2 : vAdjust == 3 ? -textHeight : 0.0;
            switch (hAdjust)
            {
                case 1:
                    dx = -width / 2;
                    break;
                case 2:
                // 3 (aligned) and 5 (fit) are placed like 2 (right).
                case 3:
                case 5:
                    dx = -width;
                    break;
                case 4:
                    // 4 (middle) centres the box both ways and overrides the vertical shift.
                    dx = -width / 2;
                    dy = -textHeight / 2;
                    break;
                default:
                    anchor = insertionPoint;
            }
        }
        final double cos = Math.cos(rotation);
        final double sin = Math.sin(rotation);
        // The box is rotated about the anchor in the object coordinate system.
        final Transformation3D t = transformWithArbitraryAxisTransformation(trafo).mult(
            new Matrix4X3(cos, -sin, 0, anchor.x, sin, cos, 0, anchor.y, 0, 0, 1, anchor.z));
        final double mirrorX = (mirror & 2) != 0 ? -1.0 : 1.0;
        final double mirrorY = (mirror & 4) != 0 ? -1.0 : 1.0;
        for (int corner = 0; corner < 4; corner++)
        {
            // Bit 0 of corner picks the right edge and bit 1 the top edge, so 0..3 give all four
            // corners.
            final double x = dx + ((corner & 1) != 0 ? width : 0.0);
            final double y = dy + ((corner & 2) != 0 ? textHeight : 0.0);
            // The slant shifts x by slantAngle times y. Mirroring then flips about the anchor.
            bounds.add(t.mult(new Point3D(mirrorX * (x + slantAngle * y), mirrorY * y, 0.0)));
        }
    }

    public String getEntityType()
    {
        return ENTITY_TYPE;
    }

    public DxfHandledObject getClone()
    {
        return new DxfTEXT(this);
    }
}
