package de.torrino.dxf.model.standard.flat;

import de.torrino.dxf.fonts.DxfFont;
import de.torrino.dxf.fonts.DxfFontConstants;

/**
 * A representation for fonts used when drawing a {@link FlatModel}.
 */
public interface DxfFont2D extends DxfFontConstants {

    /**
     * Glyphs come at unit size; the caller scales them by the text height.
     */
    public DrawChar2D getDrawChar2D(char c);

    public float getVerticalAdvance();

    public DxfFont getDxfFont();

}
