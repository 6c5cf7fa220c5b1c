package de.torrino.dxf.model.standard.flat;

import de.torrino.dxf.file.DxfConverter;
import de.torrino.dxf.file.DxfFile;
import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.DxfTEXT;
import de.torrino.dxf.file.LayerVisibilityInitiate;
import de.torrino.dxf.file.ProtoText;
import de.torrino.dxf.fonts.DxfFont;
import de.torrino.dxf.fonts.DxfFontConstants;
import de.torrino.dxf.fonts.DxfFontLoadListener;
import de.torrino.dxf.model.ViewTraits;
import de.torrino.geom.BoundingBox;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Matrix3X2;
import de.torrino.trafo.Point2D;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation2D;
import de.torrino.trafo.Vector2D;
import de.torrino.util.Utility;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;

/**
 * An abstraction for text drawing in 2-D commands based on DxfTEXT objects.
 */
public class DrawText2D extends AbstractDrawAble2D implements DxfFontConstants {

    private static final int CLIP_COMPLEXITY_LIMIT = Utility.getIntParameter("drawtext.clip.limit", 8);

    public static final String DRAW_TEXT_VIEW_PROPERTY = "DRAW_TEXT";

    protected Matrix3X2 localTrafo;

    private DrawChar2D[] drawChars = null;
    private DrawLines2D[] underlines = null;

    protected BoundingBox bounds;

    protected int nrLines = 0;

    /** The character spacing factor. */
    private double charSpacingFactor = 1.0;

    private boolean filled;

    /** The (original) text height. */
    private double height;


    /**
     * Create a new DrawText2D object.
     *
     * @param trafo the transformation matrix to use (if any)
     * @param text the original TEXT element
     * @param file the containing file
     * @param fontFinder the Font finder
     */
    protected DrawText2D(Matrix3X2 trafo, DxfTEXT text, DxfFile file, FontFinder2D fontFinder) {
        this(trafo, text, file, fontFinder, null, null, null);
    }

    /**
     * Create a new DrawText2D object.
     * @param trafo the transformation matrix to use (if any)
     * @param text the original TEXT element
     * @param file the containing file
     * @param fontFinder the Font finder
     * @param converter the Converter to use, if this <code>DrawText2D</code> needs to "morph"
     * @param collector the Collector to use, if this <code>DrawText2D</code> needs to "morph"
     * @param defaultFont the default font to use while loading, if this <code>DrawText2D</code> needs to "morph"
     */
    public DrawText2D(Matrix3X2 trafo, final DxfTEXT text, final DxfFile file, FontFinder2D fontFinder,
            final DxfConverter converter, final DrawSet2D collector, final DxfFont defaultFont) {
        String textString = text.getText();
        height = text.getTextHeight();
        if ((textString != null) && (textString.length() > 0)) {
            StringCharacterIterator it = new StringCharacterIterator(textString);
            final StringBuffer textBuffer = new StringBuffer();
            // One slot per input character is enough, because the cleaned text is never longer
            // than the input; each slot holds bit 1 for an underline toggle and bit 2 for an
            // overline toggle at that cleaned index.
            final int[] underLineInfo = new int[textString.length()];
            int unCount = 0;
            int ocCount = 0;

            // Walk the raw text once, turning %% control codes and ^ escapes into plain characters
            // and recording where underline and overline toggles fall in the cleaned text.
            char c = it.first();
            while (c != CharacterIterator.DONE) {
                if (c == '%') {
                    // A single '%' not followed by another '%' is kept literally, and the iterator
                    // steps back so the next character is read normally.
                    if (it.next() != '%') {
                        textBuffer.append('%');
                        it.previous();
                    } else {
                        char d = it.next();
                        switch (d) {
                            case 'U': // fall through
                            case 'u':
                                // XOR toggles the bit, so two toggles at the same position cancel
                                // out and the count still rises by two.
                                underLineInfo[textBuffer.length()] ^= 1;
                                unCount++;
                                break;
                            case 'O': // fall through
                            case 'o':
                                underLineInfo[textBuffer.length()] ^= 2;
                                ocCount++;
                                break;
                            case 'D': // fall through
                            case 'd':
                                textBuffer.append((char)176);
                                break;
                            case 'P': // fall through
                            case 'p':
                                textBuffer.append((char)177);
                                break;
                            case 'C': // fall through
                            case 'c':
                                textBuffer.append((char)248);
                                break;
                            case '%':
                                textBuffer.append('%');
                                break;
                            default:
                                // A numeric code takes at most three digits, so "%%1234" yields
                                // the character 123 followed by a literal '4'.
                                if ((d >= '0') && (d <= '9')) {
                                    // some more digits?
                                    int dmax = 3; // only allow 3-digit symbols
                                    d -= '0'; // convert to digit
                                    // The pre-decrement runs only after the digit test passes, so
                                    // a third digit is still accepted, but the character after it
                                    // ends the loop and is pushed back by previous().
                                    for (char e = it.next(); (e >= '0') && (e <= '9') && (--dmax > 0); e = it.next()) {
                                        d *= 10;
                                        d += e - '0';
                                    }
                                    textBuffer.append(d);
                                }
                                // This runs for both numeric and unknown codes and puts back the
                                // first character that was not consumed; an unknown code such as
                                // "%%x" is therefore dropped while the 'x' is kept.
                                it.previous();
                        }
                    }
                } else if (c == '^') {
                    // A caret followed by a space gives a literal '^' and drops the space; a caret
                    // followed by anything else drops both characters.
                    if (it.next() == ' ') {
                        textBuffer.append('^');
                    };
                } else {
                    textBuffer.append(c);
                }
                c = it.next();
            }

            // Only listen for the font being loaded if a converter is given.
            final DxfFontLoadListener listener = converter == null ? null : new DxfFontLoadListener() {
                public void fontLoaded(DxfFont font) {
                    DrawSet2D substituteCollector = new DrawSet2D(1);
                    text.convert(converter, file, substituteCollector);
                    collector.exchangeDrawAble(DrawText2D.this, substituteCollector.getDrawAble(0));
                }
                public DxfFont getSubstituteFont() {
                    return defaultFont;
                }
            };

            DxfFont2D font2D = fontFinder.getFont2D(file.getStyle(text.getStyleName()).getCanonicalFontName(),
                    file, file, listener);

            // Font type 1 is drawn as plain strokes; every other type is drawn filled under
            // high-quality rendering.
            filled = font2D.getDxfFont().getFontType() != 1;

            String str = textBuffer.toString();


            int underDex = 0;
            int udCounter = 0;
            it = new StringCharacterIterator(str);
            drawChars = new DrawChar2D[str.length()];
            c = it.first();
            while (c != CharacterIterator.DONE) {
                drawChars[udCounter++] = font2D.getDrawChar2D(c);
                c = it.next();
            }
            // The cleaned text has exactly one char per array slot, so this trim never shrinks the
            // array; it is kept only as a guard.
            if (udCounter < drawChars.length) {
                DrawChar2D[] drawChars2 = new DrawChar2D[udCounter];
                System.arraycopy(drawChars, 0, drawChars2, 0, udCounter);
                drawChars = drawChars2;
            }
            if (unCount+ocCount > 0) {
                // Each line needs two toggles, so this is an upper bound: 3 underline toggles plus
                // 1 overline toggle reserve 2 + 1 = 3 slots.
                underlines = new DrawLines2D[(unCount+1)/2 + (ocCount+1)/2];

                // -Float.MAX_VALUE marks that no line is currently open
                double startUdLine = -Float.MAX_VALUE;
                double startOcLine = -Float.MAX_VALUE;

                double hpos = 0.0;
                // Toggle positions refer to the cleaned text, and hpos is the advance in
                // text-height units before that character, so a line runs from its opening toggle
                // up to the character where the closing toggle sits.
                for (int idx = 0; idx < drawChars.length; idx++) {
                    if ((underLineInfo[idx] & 1) != 0) {
                        if (startUdLine == -Float.MAX_VALUE) {
                            startUdLine = hpos;
                        } else {
                            DrawLines2D drawBoxline = new DrawLines2D(2);
                            // Line heights are in units of text height and are scaled later by
                            // localTrafo: underlines sit at -0.2, overlines at 1.1.
                            drawBoxline.addPoint(startUdLine, -0.2f);
                            drawBoxline.addPoint(hpos, -0.2f);
                            startUdLine = -Float.MAX_VALUE;
                            underlines[underDex++] = drawBoxline;
                            // Layer and color come from the inherited fields at construction time;
                            // setLayer and setColorIndex push later changes down to these lines.
                            drawBoxline.setLayer(layer);
                            drawBoxline.setColorIndex(color);
                        }
                    }
                    if ((underLineInfo[idx] & 2) != 0) {
                        if (startOcLine == -Float.MAX_VALUE) {
                            startOcLine = hpos;
                        } else {
                            DrawLines2D drawBoxline = new DrawLines2D(2);
                            drawBoxline.addPoint(startOcLine, 1.1f);
                            drawBoxline.addPoint(hpos, 1.1f);
                            startOcLine = -Float.MAX_VALUE;
                            underlines[underDex++] = drawBoxline;
                            drawBoxline.setLayer(layer);
                            drawBoxline.setColorIndex(color);
                        }
                    }
                    hpos += drawChars[idx].hAdvance;
                }
                // A line that is still open at the end of the text is closed at the total advance.
                if (startUdLine != -Float.MAX_VALUE) {
                    DrawLines2D drawBoxline = new DrawLines2D(2);
                    drawBoxline.addPoint(startUdLine, -0.2f);
                    drawBoxline.addPoint(hpos, -0.2f);
                    underlines[underDex++] = drawBoxline;
                    drawBoxline.setLayer(layer);
                    drawBoxline.setColorIndex(color);
                }
                if (startOcLine != -Float.MAX_VALUE) {
                    DrawLines2D drawBoxline = new DrawLines2D(2);
                    drawBoxline.addPoint(startOcLine, 1.1f);
                    drawBoxline.addPoint(hpos, 1.1f);
                    underlines[underDex++] = drawBoxline;
                    drawBoxline.setLayer(layer);
                    drawBoxline.setColorIndex(color);
                }
                // Shrink to the lines actually built; when nothing was emitted the array becomes
                // null, which is what draw checks for.
                if (underDex < underlines.length) {
                    if (underDex == 0) {
                        underlines = null;
                    } else {
                        DrawLines2D[] dl = new DrawLines2D[underDex];
                        System.arraycopy(underlines, 0, dl, 0, underDex);
                        underlines = dl;
                    }
                }
            }

            // Bounds are gathered in local glyph units first, with each glyph moved right by the
            // advances of the glyphs before it.
            bounds = new BoundingBox();

            Matrix3X2 movingTrafo = new Matrix3X2();
            for (int idx = 0; idx < drawChars.length; idx++) {
                drawChars[idx].calcBounds(bounds, movingTrafo);
                movingTrafo.translate(drawChars[idx].hAdvance, 0.0);
                nrLines += drawChars[idx].nrLines;
            }

            // Empty or invisible text leaves bounds invalid and localTrafo null, and nrLines stays
            // 0, which makes draw skip it.
            if (bounds.isValid()) {

                Point3D sphereCenter = bounds.getSphereCenter();
                Point3D minimalCorner = bounds.getMinimalCorner();
                Point3D maximalCorner = bounds.getMaximalCorner();

                Point3D globalRefPoint = text.getInsertionPoint();
                Point3D localRefPoint = text.getAdjust();

                double translateX = 0;
                double translateY = 0;

                // When an alignment point is present it becomes the anchor; left alignment goes
                // back to the insertion point.
                if (localRefPoint != null) {
                    globalRefPoint = localRefPoint;
                    switch (text.getVAdjust()) {
                        case 1: // bottom
                            translateY = - minimalCorner.y;
                            break;
                        case 2: // middle
                            // "Middle" uses half the top height, which assumes the glyph bottom
                            // lies at 0 rather than at the bounds minimum.
                            translateY = - maximalCorner.y / 2;
                            break;
                        case 3: // top
                            translateY = - maximalCorner.y;
                            break;
                        default:
                    }
                    switch (text.getHAdjust()) {
                        case 0: // left
                            globalRefPoint = text.getInsertionPoint();
                            break;
                        case 1: // center
                            translateX = - sphereCenter.x;
                            break;
                        case 2: // right, fall through
                        case 3: // aligned
                        case 5: // fit
                            translateX = - maximalCorner.x;
                            break;
                        case 4: // middle
                            translateX = - sphereCenter.x;
                            translateY = - sphereCenter.y;
                            break;
                        default:
                    }
                }

                // initialize the transformation object
                double height = text.getTextHeight();
                // The columns give x scaled by height times aspect ratio, with the slant added as
                // a shear from y, and y scaled by height.
                localTrafo = new Matrix3X2(
                        height * text.getAspectRatio(), height * text.getSlantAngle(),
                        0, 0,
                        height, 0
                );
                localTrafo.translate(translateX, translateY);

                if (trafo != null) {
                    // Order matters: the caller's trafo is applied after the alignment shift, then
                    // the mirror, then the rotation, and the anchor translation comes last in
                    // world coordinates.
                    localTrafo.multLeftBy(trafo);
                }

                short txtMirror = text.getMirror();
                if (txtMirror != 0) {
                    // Bit 2 of the mirror flags flips x and bit 4 flips y.
                    Matrix3X2 mirror = new Matrix3X2(
                            (txtMirror & 2) != 0 ? -1.0 : 1.0, 0,
                            0, 0,
                            (txtMirror & 4) != 0 ? -1.0 : 1.0, 0);
                    localTrafo.multLeftBy(mirror);
                }

                localTrafo.rot(text.getRotation());

                localTrafo.translateLeft(
                        globalRefPoint.x,
                        globalRefPoint.y
                        );

                // From here on the bounds are those of the placed text, as draw and calcBounds
                // take them.
                BoundingBox placedBounds = new BoundingBox();
                calcBounds(placedBounds, localTrafo);
                bounds = placedBounds;
            }
        }
    }

    /**
     * Create a new DrawText2D object from a ProtoText.
     * @param text the prototype text
     * @param file the file that the <code>ProtoText</code> is created from
     * @param fontFinder the Font Finder
     * @param listener a listener handed to the font finder for font loading
     */
    public DrawText2D(ProtoText text, DxfFile file, FontFinder2D fontFinder, DxfFontLoadListener listener) {
        DxfFont2D font2D = fontFinder.getFont2D(text.getFont().getFontName(), file, file, listener);

        height = text.getSize();
        filled = font2D.getDxfFont().getFontType() != 1;

        // initialize the transformation object
        double height = text.getSize();
        // A ProtoText comes pre-positioned, so there is no alignment handling and the start
        // position is used directly as the origin.
        localTrafo = new Matrix3X2(
                height * text.getAspectRatio(), height * text.getSlant(),
                0, 0,
                height, 0
        );

        Point2D refPoint = text.getStartPosition();
        localTrafo.translateLeft(refPoint.x, refPoint.y);

        drawChars = new DrawChar2D[text.getText().length()];
        StringCharacterIterator it = new StringCharacterIterator(text.getText());

        int idx = 0;
        char c;
        double hpos = 0;
        charSpacingFactor = text.getCharSpacingFactor();
        for (c = it.first(); c != CharacterIterator.DONE; c = it.next()) {
            drawChars[idx] = font2D.getDrawChar2D(c);
            // The total advance includes the spacing factor, matching how drawText steps from one
            // glyph to the next.
            hpos += drawChars[idx].hAdvance * charSpacingFactor;
            nrLines += drawChars[idx].nrLines;
            idx++;
        }
        if (text.isUnderlined() && text.isOverlined()) {
            DrawLines2D line1 = new DrawLines2D(2);
            line1.addPoint(0.0, -0.2f);
            line1.addPoint(hpos, -0.2f);
            DrawLines2D line2 = new DrawLines2D(2);
            line2.addPoint(0.0, 1.1f);
            line2.addPoint(hpos, 1.1f);
            underlines = new DrawLines2D[] { line1, line2 };
        } else if (text.isUnderlined()) {
            DrawLines2D line = new DrawLines2D(2);
            line.addPoint(0.0, -0.2f);
            line.addPoint(hpos, -0.2f);
            underlines = new DrawLines2D[] { line };
        } else if (text.isOverlined()) {
            DrawLines2D line = new DrawLines2D(2);
            line.addPoint(0.0, 1.1f);
            line.addPoint(hpos, 1.1f);
            underlines = new DrawLines2D[] { line };
        }

        // Here the bounds come from the ProtoText itself rather than from the glyphs.
        bounds = text.getBoundingBox();
    }

    public void draw(ViewTraits traits, Drawer2D drawer, Transformation2D trafo, DxfLAYER layer, short colorIndex) {
        if (isVisible(traits, layer) && traits.getBooleanProperty(DRAW_TEXT_VIEW_PROPERTY, true)) {
            if (nrLines > 0) {
                // The drawing of the text is triggered by the DRAW_TEXT view property and by the layer visibility flag.
                Color textColor = traits.getColor(calcColor(colorIndex, layer), getCorrectLayer(layer));
                // The clip test is done only for texts with more than CLIP_COMPLEXITY_LIMIT
                // strokes, where it is cheaper than simply drawing them.
                if ((nrLines > CLIP_COMPLEXITY_LIMIT) && drawer.isClipped(trafo, bounds)) {
                    return;
                }
                // If the text is too small, draw only its bounding rectangle.
                if ((traits.getSkipTextHeight() > 0) && bounds.isValid()) {
                    Point3D minimalCorner = bounds.getMinimalCorner();
                    Point3D maximalCorner = bounds.getMaximalCorner();
                    // The on-screen height is the larger of the nominal text height and the box
                    // height, mapped through trafo; if it is below the skip threshold, only the
                    // outline box is drawn.
                    Transformation2D skipTrafo = (trafo != null) ? trafo : Transformation2D.IDENTITY;
                    double delta = skipTrafo.mult(new Vector2D(0, Math.max(height, maximalCorner.y - minimalCorner.y))).length();
                    if (delta < traits.getSkipTextHeight()) {
                        drawer.drawShape(new Rectangle2D.Double(minimalCorner.x, minimalCorner.y,
                                                                maximalCorner.x - minimalCorner.x,
                                                                maximalCorner.y - minimalCorner.y),
                                         trafo, textColor, false);
                        return;
                    }
                }
                // A fresh matrix is made here because drawText translates it once per glyph, and
                // that must not change localTrafo.
                Matrix3X2 dTrafo;
                if (trafo != null) {
                    dTrafo = trafo.mult(localTrafo);
                } else {
                    dTrafo = new Matrix3X2(localTrafo);
                }
                if (underlines != null) {
                    for (int idx = 0; idx < underlines.length; idx++) {
                        underlines[idx].draw(traits, drawer, dTrafo, layer, colorIndex);
                    }
                }
                if (filled) {
                    try {
                        drawer.beginHighQualityRendering();
                        drawText(drawer, dTrafo, textColor);
                    } finally {
                        drawer.endHighQualityRendering();
                    }
                } else {
                    drawText(drawer, dTrafo, textColor);
                }
            }
        }
    }

    /**
     * The caller must supply a non-empty drawChars array, because the last glyph is drawn outside
     * the loop; the loop leaves out the translate after it.
     */
    private void drawText(Drawer2D drawer, Matrix3X2 trafo, Color textColor) {
        int idx;
        for (idx = 0; idx < drawChars.length-1; idx++) {
            drawChars[idx].draw(drawer, trafo, textColor);
            trafo.translate(drawChars[idx].hAdvance * charSpacingFactor, 0.0);
        }
        drawChars[idx].draw(drawer, trafo,textColor);
    }

    /**
     * Draws the whole text when called for the first character index, nothing otherwise.
     *
     * @param traits the ViewTraits object
     * @param g the drawer to draw on
     * @param trafo the geometry transformation
     * @param layer the layer
     * @param colorIndex the color index
     * @param charIndex the character index
     * @param obj ignored
     */
    public void draw(ViewTraits traits, Drawer2D g, Transformation2D trafo, DxfLAYER layer, short colorIndex, int charIndex, int obj) {
        if (charIndex == 0) {
            draw(traits, g, trafo, layer, colorIndex);
        }
    }

    /**
     * Calculates the bounding box given by this object.
     * The result is stored in a supplied Bounds object.
     *
     * @param ivis the LayerVisibilityInitiate object
     * @param b the Bounds object to store the result
     * @param trafo an optional additional transformation (may be <code>null</code>)
     * @return the number of primitives contributed
     */
    public int calcBounds(LayerVisibilityInitiate ivis, Bounds b, Transformation2D trafo, DxfLAYER layer, boolean parentEnabled) {
        // The layer check is skipped when parentEnabled is false.
        if (parentEnabled && !isVisible(ivis, layer)) {
            return 0;
        }
        return calcBounds(b, trafo);
    }

    /**
     * Calculates the bounding box given by this object.
     * The result is stored in a supplied Bounds object.
     *
     * @param b the Bounds object to extend
     * @param trafo an optional geometric transformation
     * @return the number of primitives contributed
     */
    public int calcBounds(Bounds b, Transformation2D trafo) {
        if ((bounds != null) && (bounds.isValid())) {
            Transformation2D trafo2 = trafo;
            if (trafo2 == null) {
                trafo2 = Transformation2D.IDENTITY;
            }
            Point2D[] corners = new Point2D[4];
            Point3D min = bounds.getMinimalCorner();
            Point3D max = bounds.getMaximalCorner();
            corners[0] = new Point2D(min.x, min.y);
            corners[1] = new Point2D(max.x, min.y);
            corners[2] = new Point2D(min.x, max.y);
            corners[3] = new Point2D(max.x, max.y);
            for (int idx = 0; idx < corners.length; idx++) {
                corners[idx] = trafo2.mult(corners[idx]);
                b.add(corners[idx]);
            }
        }
        // The stroke count is returned even when the bounds are invalid, and none were added.
        return nrLines;
    }

    /**
     * Transform the element.
     * <p>The bounds are modified according to the tranformation.
     * @param trafo the transformation
     */
    public void transformBy(Transformation2D trafo) {
        if (localTrafo != null) {
            // The bounds are recomputed as the box around the transformed corners, so under
            // rotation they can only grow.
            if ((bounds != null) && bounds.isValid()) {
                // re-set the bounds
                BoundingBox newBounds = new BoundingBox();
                calcBounds(newBounds, trafo);
                bounds = newBounds;
            }
            localTrafo.multLeftBy(trafo);
        } else {
            // With no localTrafo, which happens for an empty text, the transformation alone
            // becomes the local transformation.
            localTrafo = new Matrix3X2(trafo);
        }
    }

    /**
     * Get the bounds of this text without any expensive geometrical operations.
     */
    public Bounds getBounds() {
        return bounds;
    }

    /**
     * Set a new color index value.
     * If this <code>DrawAble</code> is referred to multiple times while drawing a file,
     * then we need to change this index prior to drawing.
     * @param colorIndex the standard DXF color index
     */
    public void setColorIndex(short colorIndex) {
        super.setColorIndex(colorIndex);
        if (underlines != null) {
            for (int idx = underlines.length-1; idx >= 0; idx--) {
                underlines[idx].setColorIndex(colorIndex);
            }
        }
    }

    /**
     * Set a new layer.
     * If this <code>DrawAble</code> is referred to multiple times while drawing a file,
     * then we need to change the layer prior to drawing.
     * @param layer the layer
     */
    public void setLayer(DxfLAYER layer) {
        super.setLayer(layer);
        if (underlines != null) {
            for (int idx = underlines.length-1; idx >= 0; idx--) {
                underlines[idx].setLayer(layer);
            }
        }
    }
}
