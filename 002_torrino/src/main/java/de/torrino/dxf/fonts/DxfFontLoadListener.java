package de.torrino.dxf.fonts;

/**
 * Callback for fonts loaded in the background; DrawText2D swaps in a re-converted text when the
 * real font arrives.
 */
public interface DxfFontLoadListener
{
    /** Called when <code>font</code> has been loaded. */
    void fontLoaded(DxfFont font);

    /** Returns the font used until the real one is loaded. */
    DxfFont getSubstituteFont();
}
