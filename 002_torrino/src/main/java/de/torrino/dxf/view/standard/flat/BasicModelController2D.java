package de.torrino.dxf.view.standard.flat;

import de.torrino.dxf.model.standard.drawer.ShapeDrawer;
import de.torrino.dxf.view.BasicViewStack;
import de.torrino.dxf.view.BorderListener;
import de.torrino.dxf.view.OverlayPainter;
import de.torrino.dxf.view.ViewComponentProvider;
import de.torrino.geom.Bounds;
import de.torrino.gimmicks.ExtendedAdjustable;
import de.torrino.trafo.Matrix3X2;
import de.torrino.trafo.Transformation2D;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Zoom, pan and scroll controller of a ModelDrawArea2D: zoom history, zoom rectangle and
 * scrollbars (ExtendedAdjustable). The mouse wheel zooms around the mouse, a drag with the left
 * button opens the zoom rectangle, a drag with another button pans.
 */
public class BasicModelController2D implements ModelController2D {

  /** Zoom factor of one wheel step. */
  private static final double WHEEL_ZOOM = 1.25;

  private final ModelDrawArea2D area;
  private final ExtendedAdjustable horizontal;
  private final ExtendedAdjustable vertical;
  /** The views shown before, as {center x, center y, scale}. */
  private final BasicViewStack history = new BasicViewStack();
  private final List inlayPainters = new LinkedList();
  private Color zoomRectangleColor = Color.red;
  /**
   * Multiplies the fitted scale on reset; for example, 0.9 makes the model fill 90 percent of the
   * tighter window side.
   */
  private double startZoom = 1.0;

  // the view: the model point in the middle of the window and the pixels per model unit
  private double centerX;
  private double centerY;
  /**
   * Pixels per model unit. The mouse and scroll code divides by it.
   */
  private double scale = 1.0;
  /**
   * Zero until the first resize. Fitting and the scrollbars do nothing while width or height is
   * zero.
   */
  private Dimension size = new Dimension();
  /** False until the whole model was fitted into a window of known size. */
  private boolean fitted;

  /** The model point at scrollbar value 0: the left and the upper end of the scrolled range. */
  private double scrollOriginX;
  private double scrollOriginY;
  /** Set while the scrollbars are set from here, so their events are not taken as scrolling. */
  private boolean adjusting;

  // mouse dragging
  private Point dragStart;
  private double dragCenterX;
  private double dragCenterY;
  private boolean panning;
  private Rectangle zoomRectangle;

  public BasicModelController2D(ModelDrawArea2D area, ExtendedAdjustable horizontal, ExtendedAdjustable vertical) {
    this.area = area;
    this.horizontal = horizontal;
    this.vertical = vertical;
    area.setController(this);

    MouseHandler mouse = new MouseHandler();
    Component comp = area.getViewComponent();
    comp.addMouseListener(mouse);
    comp.addMouseMotionListener(mouse);
    comp.addMouseWheelListener(mouse);

    area.addOverlayPainter(new OverlayPainter() {
      public void paintOverlay(Graphics g, Dimension overlaySize) {
        // Read once into a local, so the null test and the drawing see the same rectangle.
        Rectangle r = zoomRectangle;
        if (r != null) {
          g.setColor(zoomRectangleColor);
          g.drawRect(r.x, r.y, r.width, r.height);
        }
      }
    }, false);

    AdjustmentListener scrolling = new AdjustmentListener() {
      public void adjustmentValueChanged(AdjustmentEvent e) {
        // Events caused by updateScrollbars are ignored. Otherwise the int-rounded scrollbar value
        // would be fed back and shift the center.
        if (!adjusting) scrolled();
      }
    };
    // Either scrollbar may be null; updateScrollbars then does nothing at all.
    if (horizontal != null) horizontal.addAdjustmentListener(scrolling);
    if (vertical != null) vertical.addAdjustmentListener(scrolling);
  }

  //============================================================================================
  // zoom rectangle
  //============================================================================================

  public Color getZoomRectangleColor() {
    return zoomRectangleColor;
  }

  public void setZoomRectangleColor(Color c) {
    zoomRectangleColor = c;
  }

  //============================================================================================
  // history
  //============================================================================================

  public boolean canGoForward() {
    return history.canGoForward();
  }

  public boolean canGoBackward() {
    return history.canGoBackward();
  }

  public void addBorderListener(BorderListener l) {
    history.addBorderListener(l);
  }

  public void removeBorderListener(BorderListener l) {
    history.removeBorderListener(l);
  }

  public void goForward() {
    double[] state = (double[]) history.forward();
    // Passed false so that stepping through the history does not add the step again.
    if (state != null) show(state[0], state[1], state[2], false);
  }

  public void goBackward() {
    double[] state = (double[]) history.backward();
    if (state != null) show(state[0], state[1], state[2], false);
  }

  //============================================================================================
  // reset
  //============================================================================================

  /**
   * A 2D view knows only the one reset state: the whole model, scaled by the start zoom.
   */
  public void reset(int mode) {
    double[] state = getResetState();
    if (state != null) {
      // Set so that a later first resize does not fit the model a second time and overwrite this
      // state.
      fitted = true;
      show(state[0], state[1], state[2], true);
    }
  }

  public boolean isResetState(int mode) {
    double[] state = getResetState();
    // Exact comparison: any pan or zoom, however small, ends the reset state, while the same model
    // and size reproduce equal values.
    return state != null && state[0] == centerX && state[1] == centerY && state[2] == scale;
  }

  /**
   * Called when the model changed: the history is dropped and the new model fitted.
   */
  public void reInitialize() {
    history.clear();
    // If there is no window size yet, reset does nothing, and the first resized call then fits the
    // new model.
    fitted = false;
    reset(STATE_DEFAULT);
    area.updateView();
  }

  /**
   * The view keeps its middle and scale; the first known size fits the model.
   */
  public void resized(ViewComponentProvider source, Dimension newSize) {
    // Copied, so later changes to the caller's Dimension do not move the view.
    size = new Dimension(newSize);
    // Only the first size that comes with a model fits it. Later resizes keep center and scale, so
    // the window shows more or less of the model.
    double[] state = fitted ? null : getResetState();
    if (state != null) {
      fitted = true;
      centerX = state[0];
      centerY = state[1];
      scale = state[2];
      history.add(state);
    }
    updateScrollbars();
  }

  /**
   * Returns {center x, center y, scale} that show the whole model, or null without a model or
   * window size.
   */
  private double[] getResetState() {
    Bounds b = area.getModelBounds();
    if (b == null || !b.isValid() || size.width <= 0 || size.height <= 0) return null;
    double w = b.getMaximalCorner().x - b.getMinimalCorner().x;
    double h = b.getMaximalCorner().y - b.getMinimalCorner().y;
    // Using size - 1 makes the model span exactly that many pixels: 101 pixels over 10 units give
    // 10 pixels per unit, or 100 pixels. A zero extent drops out of the minimum, and a single
    // point gives scale 1 without startZoom.
    double s = Math.min(w > 0 ? (size.width - 1) / w : Double.MAX_VALUE, h > 0 ? (size.height - 1) / h : Double.MAX_VALUE);
    return new double[] { (b.getMinimalCorner().x + b.getMaximalCorner().x) / 2,
                          (b.getMinimalCorner().y + b.getMaximalCorner().y) / 2,
                          s == Double.MAX_VALUE ? 1.0 : s * startZoom };
  }

  private void show(double x, double y, double s, boolean remember) {
    centerX = x;
    centerY = y;
    scale = s;
    if (remember) history.add(new double[] { x, y, s });
    updateScrollbars();
    area.updateView();
  }

  //============================================================================================
  // reduced drawing: the draw area does it
  //============================================================================================

  public int getReducedDrawMode() {
    return area.getReducedDrawMode();
  }

  public void setReducedDrawMode(int mode) {
    area.setReducedDrawMode(mode);
  }

  public void setMaxStaticReducedLines(int count) {
    area.setMaxStaticReducedLines(count);
  }

  public int getMaxStaticReducedLines() {
    return area.getMaxStaticReducedLines();
  }

  public void setMaxDynamicReducedObjects(int count) {
    area.setMaxDynamicReducedObjects(count);
  }

  public int getMaxDynamicReducedObjects() {
    return area.getMaxDynamicReducedObjects();
  }

  //============================================================================================
  // transformations and zoom
  //============================================================================================

  /**
   * Maps the model to the window: the view's middle to the window's middle, y up.
   */
  public Transformation2D getTransformation() {
    // x' = scale * (x - centerX) + width / 2 and y' = height / 2 - scale * (y - centerY), with y
    // flipped for screen coordinates. For example, width 200, scale 2 and centerX 10 map x 15 to
    // 110.
    return new Matrix3X2(scale, 0, size.width / 2.0 - scale * centerX, 0, -scale, size.height / 2.0 + scale * centerY);
  }

  /**
   * Maps what the window shows into the paper bounds, as large as it fits; before the window has
   * a size, the whole model.
   */
  public Transformation2D getPrintTransformation(Rectangle2D paperBounds) {
    // The visible model extent is the window size divided by the scale; for example, 800 pixels at
    // 4 pixels per unit give 200 units.
    double x = centerX, y = centerY, w, h;
    if (size.width > 0 && size.height > 0) {
      w = size.width / Math.abs(scale);
      h = size.height / Math.abs(scale);
    } else {
      Bounds b = area.getModelBounds();
      if (b == null) return getTransformation();
      w = b.getMaximalCorner().x - b.getMinimalCorner().x;
      h = b.getMaximalCorner().y - b.getMinimalCorner().y;
      x = b.getMinimalCorner().x + w / 2;
      y = b.getMinimalCorner().y + h / 2;
    }
    // The tighter direction decides the scale. Zero extents are skipped, and a single point gives
    // scale 1.
    double s = Math.min(w > 0 ? paperBounds.getWidth() / w : Double.MAX_VALUE, h > 0 ? paperBounds.getHeight() / h : Double.MAX_VALUE);
    if (s == Double.MAX_VALUE) s = 1.0;
    // Same layout as the window transformation, centered on the paper and without the size - 1
    // margin.
    return new Matrix3X2(s, 0, paperBounds.getCenterX() - s * x, 0, -s, paperBounds.getCenterY() + s * y);
  }

  /**
   * Values below 1e-10 count as zero and are ignored.
   */
  public void scaleZoom(double value) {
    // A zero factor would set the scale to 0, and the mouse code divides by it.
    if (Math.abs(value) < 1.e-10) return;
    show(centerX, centerY, scale * value, true);
  }

  public double getStartZoom() {
    return startZoom;
  }

  public void setStartZoom(double factor) {
    startZoom = factor;
  }

  /**
   * Returns the pixels per model unit.
   */
  public double getWindowScaling() {
    return scale;
  }

  //============================================================================================
  // inlay painters
  //============================================================================================

  public void addInlayModelPainter(InlayModelPainter2D p) {
    // Duplicates are ignored, so each painter is called once per paint.
    if (!inlayPainters.contains(p)) inlayPainters.add(p);
  }

  public void removeInlayModelPainter(InlayModelPainter2D p) {
    inlayPainters.remove(p);
  }

  public void callInlayModelPainters(Graphics2D g, Transformation2D t) {
    for (Iterator it = inlayPainters.iterator(); it.hasNext();) {
      ((InlayModelPainter2D) it.next()).draw(g, t);
    }
  }

  public void callInlayModelPainters(ShapeDrawer d, Transformation2D t) {
    for (Iterator it = inlayPainters.iterator(); it.hasNext();) {
      ((InlayModelPainter2D) it.next()).draw(d, t);
    }
  }

  public Collection getInlayModelPainters() {
    // Returns a copy, so callers cannot change the registered painters.
    return new ArrayList(inlayPainters);
  }

  //============================================================================================
  // scrollbars
  //============================================================================================

  /**
   * The scrollbars run in pixels over the model and the window together.
   */
  private void updateScrollbars() {
    Bounds b = area.getModelBounds();
    if (horizontal == null || vertical == null || b == null || !b.isValid() || size.width <= 0 || size.height <= 0) return;
    double s = Math.abs(scale);
    double halfW = size.width / (2 * s);
    double halfH = size.height / (2 * s);
    // The range covers the model and the visible window together, so the bars can show a view
    // panned off the model. Y starts at the top, which is the larger y, because screen y grows
    // downwards.
    scrollOriginX = Math.min(b.getMinimalCorner().x, centerX - halfW);
    scrollOriginY = Math.max(b.getMaximalCorner().y, centerY + halfH);
    double maxX = Math.max(b.getMaximalCorner().x, centerX + halfW);
    double minY = Math.min(b.getMinimalCorner().y, centerY - halfH);
    adjusting = true;
    // Example: model x 0..100, scale 2, width 100 and centerX 50 give halfW 25, value 50 and
    // maximum 200.
    setAdjustable(horizontal, (centerX - halfW - scrollOriginX) * s, size.width, (maxX - scrollOriginX) * s);
    setAdjustable(vertical, (scrollOriginY - centerY - halfH) * s, size.height, (scrollOriginY - minY) * s);
    adjusting = false;
  }

  private static void setAdjustable(Adjustable a, double value, int visible, double maximum) {
    // The range and visible amount are set before the value, so the new value is not clamped to
    // the old range.
    a.setMinimum(0);
    // Rounded up so the far end of the range stays reachable.
    a.setMaximum((int) Math.ceil(maximum));
    a.setVisibleAmount(visible);
    a.setValue((int) Math.round(value));
    a.setBlockIncrement(visible);
    // One unit step is a tenth of the window, but at least 1 pixel.
    a.setUnitIncrement(Math.max(1, visible / 10));
  }

  private void scrolled() {
    double s = Math.abs(scale);
    // This inverts updateScrollbars: value 50, width 100, scale 2 and origin 0 give centerX 50.
    // Scrolling is not recorded in the history.
    centerX = scrollOriginX + (horizontal.getValue() + size.width / 2.0) / s;
    centerY = scrollOriginY - (vertical.getValue() + size.height / 2.0) / s;
    area.updateView();
  }

  //============================================================================================
  // mouse
  //============================================================================================

  private class MouseHandler extends MouseAdapter {

    public void mousePressed(MouseEvent e) {
      dragStart = e.getPoint();
      dragCenterX = centerX;
      dragCenterY = centerY;
      // Any button but the left one pans, and the left one draws the zoom rectangle.
      panning = !SwingUtilities.isLeftMouseButton(e);
      // the model is drawn reduced while it moves
      if (panning) area.displayReducedModel(true);
    }

    public void mouseDragged(MouseEvent e) {
      if (dragStart == null) return;
      if (panning) {
        // Measured from the press position, not the previous event, so rounding does not add up. Y
        // is added because screen y points down.
        centerX = dragCenterX - (e.getX() - dragStart.x) / scale;
        centerY = dragCenterY + (e.getY() - dragStart.y) / scale;
        area.updateView();
      } else {
        zoomRectangle = new Rectangle(dragStart);
        zoomRectangle.add(e.getPoint());
        area.repaint();
      }
    }

    public void mouseReleased(MouseEvent e) {
      if (dragStart == null) return;
      if (panning) {
        // Reduced drawing ends before show repaints, so the final picture is complete. The pan
        // enters the history only once, here.
        area.displayReducedModel(false);
        show(centerX, centerY, scale, true);
      } else if (zoomRectangle != null && zoomRectangle.width > 2 && zoomRectangle.height > 2) {
        Rectangle r = zoomRectangle;
        // The rectangle's center becomes the new center. The scale grows by the tighter factor, so
        // a 100x50 rectangle in a 400x300 window zooms by 4.
        show(centerX + (r.getCenterX() - size.width / 2.0) / scale,
             centerY - (r.getCenterY() - size.height / 2.0) / scale,
             scale * Math.min((double) size.width / r.width, (double) size.height / r.height), true);
      }
      // Cleared in every case, so the next drag starts fresh.
      dragStart = null;
      zoomRectangle = null;
      area.repaint();
    }

    /**
     * Zooms so that the model point under the mouse stays there.
     */
    public void mouseWheelMoved(MouseWheelEvent e) {
      // The model point under the mouse, before zooming.
      double dx = e.getX() - size.width / 2.0;
      double dy = e.getY() - size.height / 2.0;
      double x = centerX + dx / scale;
      double y = centerY - dy / scale;
      // Each step toward the user (negative rotation) multiplies the scale by 1.25, and each step
      // away divides by it.
      double s = scale * Math.pow(WHEEL_ZOOM, -e.getWheelRotation());
      // The new center is chosen so that the same model point lands on the same pixel at the new
      // scale.
      show(x - dx / s, y + dy / s, s, true);
    }
  }
}
