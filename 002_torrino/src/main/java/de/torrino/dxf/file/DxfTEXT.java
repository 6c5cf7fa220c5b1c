package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;

/**
 * TEXT entity: a single line of text (codes 1, 7, 10/20/30, 11/21/31, 40, 41, 50, 51, 71, 72, 73);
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

    /** The second alignment point (11/21/31), used unless the text is left aligned. */
    private Point3D adjust = new Point3D();

    /** The horizontal justification (72). */
    private short hAdjust = 0;

    /** The vertical justification (73; 74 for ATTRIB). */
    protected short vAdjust = 0;

    /** The rotation in radians (50 holds degrees). */
    private double rotation = 0.0;

    /** The relative x scale factor (41). */
    private double aspectRatio = 1.0;

    /** The oblique angle (51) in radians. */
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
        adjust = new Point3D(other.adjust);
        hAdjust = other.hAdjust;
        vAdjust = other.vAdjust;
        rotation = other.rotation;
        aspectRatio = other.aspectRatio;
        slantAngle = other.slantAngle;
        styleName = other.styleName;
        mirror = other.mirror;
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

    /** Returns the second alignment point (11/21/31), used unless the text is left aligned. */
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

    /** Returns the oblique angle (51) in radians. */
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

    public void write(final ExtendedDxfWriter writer, final DxfFile dxfFile) throws DxfException
    {
    }

    public void addBounds(final Bounds bounds, final Transformation3D trafo, final DxfFile dxfFile)
    {
        bounds.add(trafo.mult(insertionPoint));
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
