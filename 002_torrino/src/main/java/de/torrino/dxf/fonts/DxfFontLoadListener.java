package de.torrino.dxf.fonts;

/**
 * Callback for asynchronous font loading; DrawText2D swaps in a re-converted text when the real font arrives.
 */
public interface DxfFontLoadListener
{
    void fontLoaded(DxfFont font);

    DxfFont getSubstituteFont();
}
