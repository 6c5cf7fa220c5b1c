/*
 * Represents an MTEXT entity and turns its formatted text into ProtoText runs. The setGroup
 * methods collect the text from the 3 groups plus the 1 group, along with position, direction,
 * height, wrap width, attachment and spacing. getProtoTexts scans the inline codes into paragraphs
 * of single-format pieces, and layOut wraps these into lines and places them by the attachment
 * point. The runs are in the text's own coordinates, which getBasicInsertionTransformation maps to
 * world coordinates. addBounds lays the text out again on each call, and write emits the groups so
 * that reading them back rebuilds the same text.
 */
package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Matrix4X3;
import de.torrino.trafo.Point2D;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;
import de.torrino.trafo.Vector3D;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * MTEXT entity: paragraph text with inline formatting, laid out into ProtoText runs.
 */
public class DxfMTEXT extends DxfEntity
{
    /** Entity type. */
    public static final String ENTITY_TYPE = "MTEXT"; // $NON-NLS-1$

    /** Distance of two base lines at line spacing factor 1, in text heights. */
    private static final double LINE_SPACING = 5.0 / 3.0;

    /** The text: the 3 groups followed by the 1 group, with inline format codes. */
    private StringBuffer text = new StringBuffer();

    /** The last part of the text (1), which follows the 3 groups. */
    private String lastPart = "";

    /** The insertion point (10/20/30), in world coordinates. */
    private Point3D insertionPoint = new Point3D();

    /** The direction of the text's x axis (11/21/31), in world coordinates; <code>null</code> if the rotation gives it. */
    private Vector3D xDirection;

    /** The nominal text height (40). */
    private double textHeight = 1.0;

    /** The width of the box the text wraps in (41), 0 for no wrapping. */
    private double referenceWidth = 0.0;

    /** The attachment point (71): 1..9 for top, middle, bottom rows of left, center, right. */
    private short attachment = 1;

    /** The line spacing factor (44). */
    private double lineSpacingFactor = 1.0;

    /** The rotation in radians (50), used without an x direction. */
    private double rotation = 0.0;

    /** The text style name (7). */
    private String styleName = "STANDARD";

    /** Creates an empty entity. */
    public DxfMTEXT()
    {
    }

    /** Copy constructor. */
    protected DxfMTEXT(final DxfMTEXT other)
    {
        super(other);
        // Copies the buffer so that later appends to either entity leave the other unchanged.
        text = new StringBuffer(other.text.toString());
        lastPart = other.lastPart;
        insertionPoint = new Point3D(other.insertionPoint);
        // A null direction is kept, so the copy also takes its x axis from the rotation.
        xDirection = other.xDirection != null ? new Vector3D(other.xDirection) : null;
        textHeight = other.textHeight;
        referenceWidth = other.referenceWidth;
        attachment = other.attachment;
        lineSpacingFactor = other.lineSpacingFactor;
        rotation = other.rotation;
        styleName = other.styleName;
    }

    public boolean setGroup(final short code, final String value, final DxfFile dxfFile)
    {
        switch (code)
        {
            // A later 1 group replaces an earlier one, while 3 groups accumulate in file order.
            case 1:
                lastPart = value;
                return true;
            case 3:
                text.append(value);
                return true;
            case 7:
                styleName = value;
                return true;
            default:
                return super.setGroup(code, value, dxfFile);
        }
    }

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
                // The vector is created only when the first 11/21/31 group arrives, so a null
                // direction means the file gave none and the rotation decides.
                if (xDirection == null)
                {
                    xDirection = new Vector3D();
                }
                setCoord(xDirection, code / 10, value);
                return true;
            case 40:
                textHeight = value;
                return true;
            case 41:
                referenceWidth = value;
                return true;
            case 44:
                lineSpacingFactor = value;
                return true;
            case 50:
                rotation = value;
                return true;
            default:
                return super.setGroup(code, value, dxfFile);
        }
    }

    public boolean setGroup(final short code, final short value, final DxfFile dxfFile)
    {
        if (code == 71)
        {
            attachment = value;
            return true;
        }
        return super.setGroup(code, value, dxfFile);
    }

    /** Returns the whole text with its format codes. */
    public String getText()
    {
        return text.toString() + lastPart;
    }

    /**
     * Returns the transformation from the text's own coordinates (origin at the insertion point,
     * x along the text) to world coordinates; the ProtoText runs are in the text's coordinates.
     */
    public Transformation3D getBasicInsertionTransformation()
    {
        final Vector3D normal = getUpwardDirection();
        // Falls back to the rotation when no direction was given or it has zero length. The angle
        // is turned into a vector in the object plane and then into world coordinates; rotation
        // π/2, for example, starts from (0, 1, 0).
        final Vector3D x = xDirection != null && xDirection.length() > 0.0
            ? new Vector3D(xDirection)
            : getArbitraryAxisTransformationOrUnity().mult(new Vector3D(Math.cos(rotation), Math.sin(rotation), 0.0));
        x.normalize();
        // The matrix columns are the text's x axis, y axis and normal, and the fourth column is
        // the insertion point as the translation.
        final Vector3D y = normal.cross(x);
        return new Matrix4X3(x.x, y.x, normal.x, insertionPoint.x,
                             x.y, y.y, normal.y, insertionPoint.y,
                             x.z, y.z, normal.z, insertionPoint.z);
    }

    /** The character format in force at a place of the text. */
    private static class Format implements Cloneable
    {
        String font;
        double height;
        double width = 1.0;
        double slant = 0.0;
        double spacing = 1.0;
        boolean underlined;
        boolean overlined;

        /**
         * clone() makes a field-by-field copy, and every field is a primitive or a String.
         * Changing a copy therefore never alters the pieces that still hold the old format.
         */
        Format copy()
        {
            try
            {
                return (Format)clone();
            }
            catch (CloneNotSupportedException e)
            {
                throw new InternalError(e.toString());
            }
        }

        double getWidth(final String s)
        {
            // Scales the font's width of s by the height, the width factor and the tracking
            // factor.
            return ProtoText.getTextWidth(font, s) * height * width * spacing;
        }
    }

    /** A piece of text in one format. */
    private static class Piece
    {
        /**
         * The format is shared by reference; layOut merges neighbouring words only when their
         * pieces hold the identical Format object.
         */
        final Format format;
        final StringBuffer text = new StringBuffer();

        Piece(final Format format)
        {
            this.format = format;
        }
    }

    /**
     * Lays the text out into runs of one format each, in the text's own coordinates (see
     * {@link #getBasicInsertionTransformation()}): paragraphs (\P) and, with a reference width,
     * word wrapping make the lines; lines stand 5/3 of their highest text height times the line
     * spacing factor apart; the attachment point gives where the insertion point is. Format codes
     * for height, width, oblique angle, tracking, font, underline, overline and stacking are
     * followed; colors and alignment codes are dropped.
     * @param dxfFile the drawing, for the text style's font
     */
    public ProtoText[] getProtoTexts(final DxfFile dxfFile)
    {
        Format format = new Format();
        format.font = dxfFile.getStyle(styleName).getCanonicalFontName();
        format.height = textHeight;
        final List paragraphs = new ArrayList();
        List paragraph = new ArrayList();
        paragraphs.add(paragraph);
        // Holds the format that was in force at each open brace, so the matching close brace can
        // restore it.
        final LinkedList stack = new LinkedList();
        final String s = getText();
        Piece piece = new Piece(format);
        for (int i = 0; i < s.length(); i++)
        {
            final char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length())
            {
                final char code = s.charAt(++i);
                // These codes take a parameter that ends at the next ';', or at the end of the
                // text if no ';' follows. Setting i to that end lets the loop's i++ step past the
                // ';'.
                if ("HWQTfFACcpS".indexOf(code) >= 0)
                {
                    int end = s.indexOf(';', i);
                    if (end < 0)
                    {
                        end = s.length();
                    }
                    final String parameter = s.substring(i + 1, end);
                    i = end;
                    if (code == 'S')
                    {
                        // A stacked fraction is written inline, so "\S1#2;" yields "1/2". The A,
                        // C, c and p codes are consumed and dropped.
                        piece.text.append(parameter.replace('^', '/').replace('#', '/'));
                    }
                    else if ("HWQTfF".indexOf(code) >= 0)
                    {
                        // Closes the current piece and copies the format before changing it, so
                        // the text already read keeps its old format.
                        paragraph.add(piece);
                        format = format.copy();
                        setFormat(format, code, parameter);
                        piece = new Piece(format);
                    }
                }
                else if (code == 'P' || code == 'N')
                {
                    // \P and \N both start a new paragraph, and the current format carries over
                    // into it.
                    paragraph.add(piece);
                    paragraph = new ArrayList();
                    paragraphs.add(paragraph);
                    piece = new Piece(format);
                }
                else if ("LlOo".indexOf(code) >= 0)
                {
                    paragraph.add(piece);
                    format = format.copy();
                    if (code == 'L' || code == 'l')
                    {
                        // \L turns underlining on and \l turns it off; \O and \o do the same for
                        // overlining.
                        format.underlined = code == 'L';
                    }
                    else
                    {
                        format.overlined = code == 'O';
                    }
                    piece = new Piece(format);
                }
                else if (code == '~')
                {
                    // A \~ becomes an ordinary space, so the wrapping in layOut may also break
                    // after it.
                    piece.text.append(' ');
                }
                else if (code == 'U' && i + 5 < s.length() && s.charAt(i + 1) == '+')
                {
                    try
                    {
                        piece.text.append((char)Integer.parseInt(s.substring(i + 2, i + 6), 16));
                        i += 5;
                    }
                    catch (NumberFormatException e)
                    {
                        // no character code: dropped
                    }
                }
                else if (code == '\\' || code == '{' || code == '}')
                {
                    // Escaped backslashes and braces are kept literally. Any other character after
                    // a backslash is dropped together with the backslash.
                    piece.text.append(code);
                }
            }
            else if (c == '{' || c == '}')
            {
                paragraph.add(piece);
                if (c == '{')
                {
                    // Pushing the current object is enough, because every later change works on a
                    // copy. A close brace with no open brace left keeps the current format.
                    stack.addFirst(format);
                }
                else if (!stack.isEmpty())
                {
                    format = (Format)stack.removeFirst();
                }
                piece = new Piece(format);
            }
            else if (c == '%' && s.startsWith("%%", i) && i + 2 < s.length())
            {
                // Upper and lower case letters after %% are treated alike. d, p and c become the
                // characters with codes 176, 177 and 248, and any other letter is kept without the
                // %%.
                final char code = Character.toLowerCase(s.charAt(i += 2));
                piece.text.append(code == 'd' ? (char)176 : code == 'p' ? (char)177 : code == 'c' ? (char)248 : code);
            }
            else
            {
                piece.text.append(c);
            }
        }
        // The final piece is added even when it is empty; empty text yields no words in layOut, so
        // it makes no run.
        paragraph.add(piece);
        return layOut(paragraphs);
    }

    /** Sets the format of a \H, \W, \Q, \T, \f or \F code with its parameter. */
    private static void setFormat(final Format format, final char code, final String parameter)
    {
        if (code == 'f' || code == 'F')
        {
            // Keeps the part before the first '|', drops any directory and lowercases the rest. A
            // trailing ".shx" is removed too, so "C:\Fonts\romans.shx" becomes "romans".
            String font = parameter.split("\\|")[0].replace('\\', '/');
            font = font.substring(font.lastIndexOf('/') + 1).toLowerCase();
            format.font = font.endsWith(".shx") ? font.substring(0, font.length() - 4) : font;
            return;
        }
        // A trailing 'x' makes the value a factor of the current one; \H2x on height 2.5, for
        // example, gives 5.0.
        final boolean relative = parameter.endsWith("x");
        final double value;
        try
        {
            value = Double.parseDouble(relative ? parameter.substring(0, parameter.length() - 1) : parameter);
        }
        catch (NumberFormatException e)
        {
            // A parameter that isn't a number leaves the format unchanged.
            return;
        }
        switch (code)
        {
            case 'H':
                format.height = relative ? format.height * value : value;
                break;
            case 'W':
                format.width = relative ? format.width * value : value;
                break;
            case 'Q':
                // The oblique angle is given in degrees and kept as its tangent; 15 degrees gives
                // about 0.268.
                format.slant = Math.tan(Math.toRadians(value));
                break;
            default:
                format.spacing = value;
        }
    }

    /** Wraps the paragraphs (lists of pieces) into lines and places the lines' runs. */
    private ProtoText[] layOut(final List paragraphs)
    {
        final List lines = new ArrayList();
        for (int p = 0; p < paragraphs.size(); p++)
        {
            // Each paragraph starts on a new line, and x is the width already used on the current
            // line.
            List line = new ArrayList();
            lines.add(line);
            double x = 0.0;
            final List pieces = (List)paragraphs.get(p);
            for (int k = 0; k < pieces.size(); k++)
            {
                final Piece piece = (Piece)pieces.get(k);
                // words keep the space after them
                final String[] words = piece.text.toString().split("(?<= )");
                for (int w = 0; w < words.length; w++)
                {
                    if (words[w].length() == 0)
                    {
                        continue;
                    }
                    final double width = piece.format.getWidth(words[w]);
                    // Wraps only when the line already holds text, so a word wider than the box
                    // stays on its own line and overflows. The word's own spaces don't count
                    // toward the overflow test.
                    if (referenceWidth > 0.0 && x > 0.0 && x + piece.format.getWidth(words[w].trim()) > referenceWidth)
                    {
                        // the space at the wrap is dropped
                        final StringBuffer end = ((Piece)line.get(line.size() - 1)).text;
                        // Only the trailing spaces of the line's last piece are removed.
                        end.setLength(end.toString().replaceAll(" +$", "").length());
                        line = new ArrayList();
                        lines.add(line);
                        x = 0.0;
                    }
                    // Consecutive words in the same format are merged into one piece, so each run
                    // covers as much text as possible.
                    Piece last = line.isEmpty() ? null : (Piece)line.get(line.size() - 1);
                    if (last == null || last.format != piece.format)
                    {
                        line.add(last = new Piece(piece.format));
                    }
                    last.text.append(words[w]);
                    x += width;
                }
            }
        }
        final List runs = new ArrayList();
        final double[] baselines = new double[lines.size()];
        double baseline = 0.0;
        for (int l = 0; l < lines.size(); l++)
        {
            // An empty line keeps the nominal height; otherwise the line's height is the greatest
            // height among its pieces.
            double height = textHeight;
            final List line = (List)lines.get(l);
            for (int k = 0; k < line.size(); k++)
            {
                height = k == 0 ? ((Piece)line.get(k)).format.height : Math.max(height, ((Piece)line.get(k)).format.height);
            }
            // The first baseline is one line height below the top, and each later one lies its own
            // line's height times 5/3 times the spacing factor lower. With height 2.5 and factor
            // 1, for example, two lines get baselines at -2.5 and about -6.667.
            baseline -= l == 0 ? height : height * LINE_SPACING * lineSpacingFactor;
            baselines[l] = baseline;
        }
        // Attachment values 1 to 9 give rows top, middle, bottom and columns left, center, right;
        // 5, for example, gives row 1 and column 1.
        final int row = (attachment - 1) / 3;
        final int column = (attachment - 1) % 3;
        // baseline now holds the last line's baseline. Middle attachment shifts the lines up by
        // half of it and bottom attachment by all of it, so the last baseline ends up at y = 0.
        final double shift = row == 1 ? -baseline / 2 : row == 2 ? -baseline : 0.0;
        for (int l = 0; l < lines.size(); l++)
        {
            final List line = (List)lines.get(l);
            double width = 0.0;
            for (int k = 0; k < line.size(); k++)
            {
                width += ((Piece)line.get(k)).format.getWidth(((Piece)line.get(k)).text.toString());
            }
            // Each line is aligned on its own, so a centered line starts at minus half its width.
            double x = column == 1 ? -width / 2 : column == 2 ? -width : 0.0;
            for (int k = 0; k < line.size(); k++)
            {
                final Piece piece = (Piece)line.get(k);
                final Format f = piece.format;
                runs.add(new ProtoText(piece.text.toString(), f.font, f.height, f.width, f.slant, f.spacing,
                                       new Point2D(x, baselines[l] + shift), f.underlined, f.overlined));
                x += f.getWidth(piece.text.toString());
            }
        }
        return (ProtoText[])runs.toArray(new ProtoText[runs.size()]);
    }

    public void convert(final Dxf14Converter converter, final DxfFile dxfFile, final Object user)
    {
        converter.convert(this, dxfFile, user);
    }

    public void convert(final DxfConverter converter, final DxfFile dxfFile, final Object user)
    {
        if (converter instanceof Dxf14Converter)
        {
            convert((Dxf14Converter)converter, dxfFile, user);
        }
    }

    public String getMainAutocadClassName()
    {
        return "AcDbMText"; // $NON-NLS-1$
    }

    public void write(final ExtendedDxfWriter writer, final DxfFile dxfFile) throws DxfException
    {
        writePreamble(writer, dxfFile, false);
        writer.write(10, insertionPoint);
        writer.write(40, textHeight);
        writer.write(41, referenceWidth);
        writer.write(71, attachment);
        // Splits the text into 3 groups of at most 250 characters and writes the last part as the
        // 1 group. Reading the file back joins these into the same getText result.
        for (int i = 0; i < text.length(); i += 250)
        {
            writer.write(3, text.substring(i, Math.min(i + 250, text.length())));
        }
        writer.write(1, lastPart);
        writer.write(7, styleName, "STANDARD");
        writeUpward(writer);
        // Writes 11 only when a direction was read, so on reading back the rotation still applies
        // to an entity that had none.
        if (xDirection != null)
        {
            writer.write(11, xDirection);
        }
        writer.write(50, rotation, 0.0);
        writer.write(44, lineSpacingFactor, 1.0);
        writeEED(writer, dxfFile);
    }

    /** Adds the corners of the runs' bounds. */
    public void addBounds(final Bounds bounds, final Transformation3D trafo, final DxfFile dxfFile)
    {
        final Transformation3D t = trafo.mult(getBasicInsertionTransformation());
        // Lays out the text anew on each call, which needs the text style from dxfFile.
        final ProtoText[] runs = getProtoTexts(dxfFile);
        // The insertion point is always added, so an entity with empty text still contributes a
        // point.
        bounds.add(t.mult(new Point2D(0.0, 0.0)));
        for (int i = 0; i < runs.length; i++)
        {
            final Point3D min = runs[i].getBoundingBox().getMinimalCorner();
            final Point3D max = runs[i].getBoundingBox().getMaximalCorner();
            // Adds all four corners of each run's box in the text plane, because a rotated
            // transformation can move any corner to the extreme.
            bounds.add(t.mult(new Point2D(min.x, min.y)));
            bounds.add(t.mult(new Point2D(max.x, min.y)));
            bounds.add(t.mult(new Point2D(min.x, max.y)));
            bounds.add(t.mult(new Point2D(max.x, max.y)));
        }
    }

    public String getEntityType()
    {
        return ENTITY_TYPE;
    }

    public DxfHandledObject getClone()
    {
        return new DxfMTEXT(this);
    }
}
