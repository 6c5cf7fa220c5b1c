package de.torrino.dxf.fonts;

/**
 * Constant holder (no constant is referenced by current code; e.g. font type ids).
 */
public interface DxfFontConstants
{

}
