package de.torrino.dxf.view.standard;

import java.awt.Color;

/**
 * The 256 colors of the AutoCAD color index (ACI): 1 red, 2 yellow, 3 green, 4 cyan, 5 blue,
 * 6 magenta, 7 white, 8 and 9 greys, 10 to 249 a grid of 24 hues in five shades, each full and
 * pale, and 250 to 255 greys from dark to white. The inverted table swaps black and white for
 * light backgrounds.
 */
class ColorIndexTable implements ViewWithBackground.ColorTable
{
  /** Brightness of the five shades of a hue in the grid 10..249. */
  private static final int[] SHADE_VALUES = { 255, 189, 129, 104, 79 };

  /** The smallest component of the pale variant of each shade. */
  private static final int[] PALE_MINIMA = { 170, 126, 86, 69, 53 };

  private static final int[] GREYS = { 51, 80, 105, 130, 190, 255 };

  private final Color[] colors = new Color[256];

  ColorIndexTable(boolean inverted)
  {
    Color[] basic = { Color.black, Color.red, Color.yellow, Color.green, Color.cyan, Color.blue,
                      Color.magenta, Color.white, new Color(128, 128, 128), new Color(192, 192, 192) };
    System.arraycopy(basic, 0, colors, 0, basic.length);
    for (int i = 10; i < 250; i++)
    {
      // Each hue step of 15 degrees covers ten indexes: 10..19 give hue 0, 20..29 give hue 15, and
      // 240..249 give hue 345.
      int hue = (i / 10 - 1) * 15;
      // Index pairs share a shade, for example 10 and 11 give shade 0 and 18 and 19 give shade 4.
      // Even indexes are full colors and odd ones are pale.
      int shade = (i % 10) / 2;
      int max = SHADE_VALUES[shade];
      int min = (i % 2 == 0) ? 0 : PALE_MINIMA[shade];
      // This is the position inside the 60 degree sector. For index 20 (hue 15, shade 0, full), f
      // is 0.25 and rising is 63, which gives (255, 63, 0).
      double f = (hue % 60) / 60.0;
      int rising = (int) (min + (max - min) * f);
      int falling = (int) (min + (max - min) * (1.0 - f));
      switch (hue / 60)
      {
        case 0: colors[i] = new Color(max, rising, min); break;
        case 1: colors[i] = new Color(falling, max, min); break;
        case 2: colors[i] = new Color(min, max, rising); break;
        case 3: colors[i] = new Color(min, falling, max); break;
        case 4: colors[i] = new Color(rising, min, max); break;
        default: colors[i] = new Color(max, min, falling); break;
      }
    }
    for (int i = 0; i < GREYS.length; i++)
    {
      colors[250 + i] = new Color(GREYS[i], GREYS[i], GREYS[i]);
    }
    if (inverted)
    {
      // Colors are compared, not indexes, so index 7 and index 255 (both white) become black, and
      // index 0 becomes white.
      for (int i = 0; i < colors.length; i++)
      {
        if (Color.white.equals(colors[i])) colors[i] = Color.black;
        else if (Color.black.equals(colors[i])) colors[i] = Color.white;
      }
    }
  }

  /**
   * A negative index (the color of a layer that is off) gives the color of its absolute value; an
   * index past 255 (an unresolved BYLAYER) gives the color of 7.
   */
  public Color getColor(short aci)
  {
    // In int, Math.abs(Short.MIN_VALUE) is 32768, which is past 255, so it also maps to index 7.
    int index = Math.abs(aci);
    return index < colors.length ? colors[index] : colors[7];
  }
}
