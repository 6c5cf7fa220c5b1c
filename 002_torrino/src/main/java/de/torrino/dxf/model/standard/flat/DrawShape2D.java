package de.torrino.dxf.model.standard.flat;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.LayerVisibilityInitiate;
import de.torrino.dxf.model.ViewTraits;
import de.torrino.geom.BoundingBox;
import de.torrino.geom.BoundingSphere;
import de.torrino.geom.Bounds;
import de.torrino.geom.GeneralShape;
import de.torrino.geom.GeometryTool;
import de.torrino.trafo.Point2D;
import de.torrino.trafo.Transformation2D;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * DrawAble for spline curves etc.
 */
public class DrawShape2D extends AbstractDrawAble2D {
  /**
   * Starts empty; the constructor appends the initial shape.
   */
  private GeneralShape path = GeometryTool.createGeneralShape(0);  // the path
  private boolean filled;  // whether the path is filled

  /**
   * Constructor.
   *
   * @param shape the initial path
   * @param fill fill mode
   */
  public DrawShape2D(Shape shape, boolean fill) {
    path.append(shape, false);
    filled = fill;
  }

  /**
   * Concat lines to this path.
   *
   * @param shape the path that should be added
   * @param connect <CODE>true</CODE> if a line has to be added to connect the start point.
   */
  public void append(Shape shape, boolean connect) {
    path.append(shape, connect);
  }


  @Override
  public void transformBy(Transformation2D transformation) {
    // AffineTransform takes its matrix column by column (m00, m10, m01, m11, m02, m12), hence the
    // interleaved getter order.
    AffineTransform at = new AffineTransform(
      transformation.getXX(), transformation.getYX(),
      transformation.getXY(), transformation.getYY(),
      transformation.getXW(), transformation.getYW());
    path.transform(at);
  }

  /**
   * Draws the curve.
   */
  @Override
  public void draw(ViewTraits traits, Drawer2D context, Transformation2D d2d, DxfLAYER overrideLayer, short overrideColorIndex) {
    if (!isVisible(traits, overrideLayer))
      return;
    DxfLAYER correctLayer = getCorrectLayer(overrideLayer);
    double size = traits.getSkipDrawSize();
    // The small-size skip applies only with a positive skip size and more than 4 definition
    // points. Simpler paths are always drawn.
    if (size > 0 && path.getNumberDefinitionPoints() > 4) {
      Rectangle2D bbox = path.getBounds2D();
      if (bbox != null) {
        double x = bbox.getX();
        double y = bbox.getY();
        double w = bbox.getWidth();
        double h = bbox.getHeight();
        // A zero-size box is always drawn. For a box of zero width or height, only the distinct
        // corners are added.
        if (w != 0 || h != 0) {
          Point2D point = new Point2D();
          BoundingSphere bs = new BoundingSphere();
          point.setFrom(x, y);
          d2d.transform(point);
          bs.add(point);
          if (w != 0) {
            point.setFrom(x+w, y);
            d2d.transform(point);
            bs.add(point);
          }
          if (h != 0) {
            point.setFrom(x, y+h);
            d2d.transform(point);
            bs.add(point);
          }
          if (w != 0 && h != 0) {
            point.setFrom(x+w, y+h);
            d2d.transform(point);
            bs.add(point);
          }

          // skip if too small
          if (bs.getSphereRadius() < size/2)
            return;
        }
      }
    }
    context.drawShape(path, d2d, traits.getColor(calcColor(overrideColorIndex, overrideLayer), correctLayer), filled);
  }


  @Override
  public void draw(ViewTraits traits, Drawer2D context, Transformation2D d2d, DxfLAYER overrideLayer,
                   short overrideColorIndex, int remainder, int modulo) {
    // Drawn only in the pass where remainder is 0.
    if (remainder == 0)
      draw(traits, context, d2d, overrideLayer, overrideColorIndex);
  }


  @Override
  public int calcBounds(LayerVisibilityInitiate lvi, Bounds bounds, Transformation2D parentTrafo, DxfLAYER layer, boolean checkVisibility) {
    if (checkVisibility && !isVisible(lvi, layer))
      return 0;
    GeneralShape shape = GeometryTool.createGeneralShape(path);
    // The box is taken after transforming, so a rotated curve gets its own tight box rather than a
    // rotated one.
    shape.transform(createAffineTransform(parentTrafo));
    Rectangle2D r = shape.getBounds2D();
    // Rectangle2D.isEmpty is true when width or height is not positive. So an axis-parallel
    // straight path adds no bounds and counts 0. Otherwise it counts 1 towards the clip
    // complexity.
    if (!r.isEmpty()) {
      bounds.add(new BoundingBox(r));
      return 1;
    }
    return 0;
  }

  private static AffineTransform createAffineTransform(Transformation2D trafo) {
    return new AffineTransform(
      trafo.getXX(), trafo.getYX(),
      trafo.getXY(), trafo.getYY(),
      trafo.getXW(), trafo.getYW());
  }

}
