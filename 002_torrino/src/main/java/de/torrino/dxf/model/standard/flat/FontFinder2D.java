/*
 * Declares lookup of a 2D font by name for a DXF file, with reporter and load listener, and a font
 * availability check.
 */
package de.torrino.dxf.model.standard.flat;

import de.torrino.dxf.file.DxfFile;
import de.torrino.dxf.file.DxfReporter;
import de.torrino.dxf.fonts.DxfFontConstants;
import de.torrino.dxf.fonts.DxfFontLoadListener;

public interface FontFinder2D extends DxfFontConstants {
    public DxfFont2D getFont2D (String fontName, DxfFile dxfFile, DxfReporter reporter, DxfFontLoadListener listener);
    public boolean fontsAvailable (DxfFile dxfFile);
}
