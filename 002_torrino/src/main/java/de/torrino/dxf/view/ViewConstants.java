/*
 * Shared view constants: view-state codes, a title font and color index, compass bit flags for
 * placing coordinates, drawing reduction modes and overlay masks.
 */
package de.torrino.dxf.view;

import java.awt.Font;

/**
 * part of ViewComponent to help clients using rendering hints
 */
public interface ViewConstants
{
  int STATE_DEFAULT    = 0;
  int STATE_XY_VIEW    = 122;
  int STATE_XZ_VIEW    = 121;
  int STATE_YZ_VIEW    = 120;

  Font TITLE_FONT = new Font("TimesRoman", Font.BOLD, 14);
  short WHITE_COLOR = 7;

  int SOUTH = 1;
  int NORTH = 2;
  int WEST  = 4;
  int EAST  = 8;
  /**
   * Each corner combines one horizontal and one vertical bit, for example COORDS_NW = 4|2 = 6.
   */
  int COORDS_NW = WEST | NORTH;
  int COORDS_NE = EAST | NORTH;
  int COORDS_SW = WEST | SOUTH;
  int COORDS_SE = EAST | SOUTH;


  int DRAW_NO_REDUCE       = 0;
  int DRAW_STATICALLY_REDUCED   = 1;
  int DRAW_DYNAMICALLY_REDUCED   = 2;
  /**
   * These are bit masks, so DRAW_ALL_MODES = 1|2 = 3, and ALL_OVERLAYS is likewise 3.
   */
  int DRAW_ALL_MODES = DRAW_STATICALLY_REDUCED | DRAW_DYNAMICALLY_REDUCED;

  int MINIMAL_ZOOMING_THRESHOLD = 15;

  int NO_OVERLAYS = 0x00;
  int BG_OVERLAYS = 0x01;
  int FG_OVERLAYS = 0x02;
  int ALL_OVERLAYS = BG_OVERLAYS | FG_OVERLAYS;
}
