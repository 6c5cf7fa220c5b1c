package de.torrino.dxf.model.standard.flat;

import de.torrino.dxf.file.DxfFile;
import de.torrino.dxf.file.DxfReporter;
import de.torrino.dxf.fonts.AwtDxfFont;
import de.torrino.dxf.fonts.DxfFontLoadListener;

import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

/**
 * The font finder of the converter: no font files ship, so each font of a drawing is stood in for
 * by a font of the JDK, the installed font of that name if there is one (e.g. "arial.ttf" or a
 * ProtoText's font), else the JDK's sans serif font (e.g. for the SHX fonts "txt" and "romans").
 * Fonts are ready at once, so the load listener is never called.
 */
public class DefaultFontFinder2D implements FontFinder2D
{
    /** The fonts found so far, by name. */
    private final Map fonts = new HashMap();

    /**
     * Synchronized because one cache serves all callers. The key is the name as asked, so "Arial"
     * and "arial.ttf" are cached apart even when they give the same font.
     */
    public synchronized DxfFont2D getFont2D(String fontName, DxfFile dxfFile, DxfReporter reporter, DxfFontLoadListener listener) {
        DxfFont2D font = (DxfFont2D)fonts.get(fontName);
        if (font == null) {
            // The suffix test ignores case: "ARIAL.TTF" looks up the family "ARIAL".
            String name = fontName.toLowerCase().endsWith(".ttf") ? fontName.substring(0, fontName.length() - 4) : fontName;
            Font awtFont = new Font(name, Font.PLAIN, 1);
            // An unknown name gives the JDK's fallback family Dialog.
            if (Font.DIALOG.equals(awtFont.getFamily()) && !Font.DIALOG.equalsIgnoreCase(name)) {
                awtFont = new Font(Font.SANS_SERIF, Font.PLAIN, 1);
            }
            font = new DxfFontWrapper2D(new AwtDxfFont(awtFont));
            fonts.put(fontName, font);
        }
        return font;
    }

    public boolean fontsAvailable(DxfFile dxfFile) {
        return true;
    }
}
