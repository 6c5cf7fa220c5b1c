/*
 * Builds a panel around the draw area returned by the abstract getModelDrawArea and forwards
 * model, refresh and print requests to that area. The controller is created lazily on first
 * request. If scrollbars were requested, that first request also creates both scrollbars and adds
 * them east and south of the panel. The view registers itself with the layer visibility manager,
 * so a visibility reset repaints the area. Line styles are looked up through an optional provider.
 */
package de.torrino.dxf.view.standard.flat;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.LineStyle;
import de.torrino.dxf.file.LineStyleProvider;
import de.torrino.dxf.model.Model;
import de.torrino.dxf.model.standard.flat.FlatModel;
import de.torrino.dxf.view.LayerVisibilityChangeListener;
import de.torrino.dxf.view.LayerVisibilityManager;
import de.torrino.dxf.view.ViewComponentProvider;
import de.torrino.dxf.view.ViewConstants;
import de.torrino.dxf.view.standard.BasicViewWithBackground;
import de.torrino.dxf.view.standard.ModelController;
import de.torrino.dxf.view.standard.PrintableSnapshot;
import de.torrino.dxf.view.standard.ViewSettingsProvider;
import de.torrino.gimmicks.ExtendedAdjustable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.geom.Rectangle2D;

/**
 * An abstract view, that allows to display a {@link FlatModel}.
 */
public abstract class View2D
        extends BasicViewWithBackground
        implements LayerVisibilityChangeListener, ViewConstants
{

  //============================================================================================
  // Attributes
  //============================================================================================

  private BasicModelController2D controller;
  /**
   * Created in init; its centre holds the draw area's component.
   */
  protected Container panel;
  protected boolean hasScrollbars;

  /**
   * Optional. Without it getLineStyle returns null.
   */
  private LineStyleProvider lineStyleProvider;

  //============================================================================================
  // Internal
  //============================================================================================

  private void init(LayerVisibilityManager manager, boolean withScrollbars) {

    // init runs from the constructors and calls the abstract createPanel and getModelDrawArea, so
    // subclasses must be able to answer both before their own constructors finish.
    panel = createPanel(new BorderLayout());
    panel.add(getModelDrawArea().getViewComponent(), BorderLayout.CENTER);
    // No scrollbars are built here; the flag is read later by getBasicModelController2D.
    hasScrollbars = withScrollbars;

    // From here on, resetLayers calls from the manager trigger a repaint of the draw area.
    manager.addLayerVisibilityChangeListener(this);
  }

  //============================================================================================
  // create methods
  //============================================================================================

  protected BasicModelController2D createModelController(ModelDrawArea2D modelDrawArea, ExtendedAdjustable horizontal,
                                                         ExtendedAdjustable vertical) {
    // Builds the controller around getModelDrawArea() with the given scrollbars. Subclasses may
    // override this to supply their own controller.
    return new BasicModelController2D(getModelDrawArea(), horizontal, vertical);
  }

  protected abstract Container createPanel(LayoutManager layout);

  protected abstract ExtendedAdjustable createVerticalScrollbar();

  protected abstract ExtendedAdjustable createHorizontalScrollbar();

  //============================================================================================
  // View constructor
  //============================================================================================

  public View2D(LayerVisibilityManager manager, ViewSettingsProvider gs) {
    // Scrollbars are on by default.
    this(manager, gs, true);
  }

  public View2D(LayerVisibilityManager manager, Color bgColor) {
    this(manager, bgColor, true);
  }

  public View2D(LayerVisibilityManager manager, Color bgColor, boolean withScrollbars) {
    super(manager, bgColor);
    init(manager, withScrollbars);
  }

  public View2D(LayerVisibilityManager manager, ViewSettingsProvider gs, boolean withScrollbars) {
    super(manager, gs);
    init(manager, withScrollbars);
  }

  //============================================================================================
  // model draw area
  //============================================================================================

  public abstract ModelDrawArea2D getModelDrawArea();

  //============================================================================================
  // ModelDisplay implementation
  //============================================================================================

  public void setModel(Model model) {

    // The cast requires a FlatModel; any other Model fails with a ClassCastException. The
    // following call creates the view's controller on first use and reinitialises it.
    getModelDrawArea().setModel((FlatModel) model);
    getModelController().reInitialize();
  }

  public Component getViewComponent() {

    return panel;
  }

  public ViewComponentProvider getViewComponentProvider() {
    return getModelDrawArea();
  }

  public void refreshView() {

    getModelDrawArea().updateView();
  }

  public PrintableSnapshot getPrintableSnapshot(Rectangle2D paperBounds, boolean inverted) {

    // Goes through getModelDrawArea2D, which subclasses may override. The result is null when the
    // area holds no model.
    return getModelDrawArea2D().createPrintSnapshot(paperBounds, inverted);
  }

  //============================================================================================
  // implementation of LayerVisibilityChangeListener
  //============================================================================================

  public void resetLayers(LayerVisibilityManager visManager) {

    // Any layer visibility reset forces a full redraw of the model.
    getModelDrawArea().updateView();
  }

  //============================================================================================
  // ModelView2D
  //============================================================================================

  public ModelController getModelController() {

    return getModelController2D();
  }

  public ModelController2D getModelController2D() {

    return getBasicModelController2D();
  }

  public BasicModelController2D getBasicModelController2D() {

    // Lazy creation: the first call from any accessor builds the controller, so scrollbars are
    // added only when the controller is first requested.
    if (controller == null) {
      if (hasScrollbars) {
        ExtendedAdjustable vert = createVerticalScrollbar();
        // The cast requires the scrollbar implementations to be AWT components.
        panel.add(BorderLayout.EAST, (Component) vert);
        ExtendedAdjustable hor = createHorizontalScrollbar();
        panel.add(BorderLayout.SOUTH, (Component) hor);
        controller = createModelController(getModelDrawArea(), hor, vert);
      } else {
        controller = createModelController(getModelDrawArea(), null, null);
      }
    }
    return controller;
  }

  //============================================================================================
  // line style/weight translation
  //============================================================================================

  public LineStyle getLineStyle(String dxfStyle, LineStyle defStyle, DxfLAYER layer) {

    // Without a provider the result is null; defStyle is not applied here.
    if (lineStyleProvider != null) return lineStyleProvider.getLineStyle(dxfStyle, defStyle, layer);
    return null;
  }

  //============================================================================================
  // ZoomRectangle settings
  //============================================================================================

  public void setZoomRectangleColor(Color color) {
    // Goes through the lazy accessor, so setting the colour may create the controller and, with
    // scrollbars enabled, add them to the panel.
    getBasicModelController2D().setZoomRectangleColor(color);
  }

  public Color getZoomRectangleColor() {
    return getBasicModelController2D().getZoomRectangleColor();
  }

  //============================================================================================
  // line style manager
  //============================================================================================

  public void setLineStyleManager(LineStyleProvider manager) {

    lineStyleProvider = manager;
  }

  public LineStyleProvider getLineStyleManager() {

    return lineStyleProvider;
  }

  //============================================================================================
  // utilities
  //============================================================================================

  protected ModelDrawArea2D getModelDrawArea2D() {
    // Hook used by getPrintableSnapshot; by default it returns getModelDrawArea().
    return getModelDrawArea();
  }

}
