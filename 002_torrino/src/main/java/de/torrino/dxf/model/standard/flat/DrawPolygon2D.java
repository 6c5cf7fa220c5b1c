/*
 * Draws a closed polygon from the point array and count inherited from DrawLines2D: both
 * constructors mark the shape closed, and draw renders it as a filled polyline in the color
 * resolved for its layer.
 */
package de.torrino.dxf.model.standard.flat;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.model.ViewTraits;
import de.torrino.dxf.model.standard.PolylineDrawType;
import de.torrino.trafo.Transformation2D;

/**
 * DrawAble: a polygon.
 */
public class DrawPolygon2D extends DrawLines2D {

  public DrawPolygon2D() {
    isClosed = true;
  }

  public DrawPolygon2D(int nr) {
    super(nr);
    isClosed = true;
  }

  @Override
  public void draw (ViewTraits traits, Drawer2D drawer, Transformation2D d2d, DxfLAYER lay, short colIndex) {
    DxfLAYER correctLay = getCorrectLayer(lay);
    // When the resolved layer is hidden, drawing stops here, before any color is worked out.
    if (!traits.getLayerVisibility(correctLay))
      return;

    colIndex = calcColor(colIndex, lay);
    drawer.drawPolyline(line, nrPoints, d2d, traits.getColor(colIndex, correctLay), PolylineDrawType.DRAW_FILLED);
  }

}
