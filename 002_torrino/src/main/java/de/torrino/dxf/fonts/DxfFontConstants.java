package de.torrino.dxf.fonts;

/**
 * Constants shared by the font classes.
 */
public interface DxfFontConstants
{
}
