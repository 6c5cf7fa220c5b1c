/*
 * Keeps a list of prepared flat models and paints them into an off-screen image on the component
 * that the subclass supplies. setModel and addModel wrap each model in FlatPreparedModel, which
 * measures its bounds and line count once; the combined bounds are grown and then the controller
 * is reinitialised and a repaint is flagged. doPaint rebuilds the buffer when the size changes and
 * redraws only while isChanged is set. drawModel chooses between a full draw and a draw reduced by
 * lines or by objects. Printing, through createPrintSnapshot or paintTemporary, reuses the same
 * prepared models with the controller's print transformation.
 */
package de.torrino.dxf.view.standard.flat;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.model.ViewTraits;
import de.torrino.dxf.model.standard.drawer.ShapeDrawer;
import de.torrino.dxf.model.standard.flat.ClippedIntegerGraphicsDrawer2D;
import de.torrino.dxf.model.standard.flat.Drawer2D;
import de.torrino.dxf.model.standard.flat.FlatModel;
import de.torrino.dxf.model.standard.flat.ShapeDrawerWrapper2D;
import de.torrino.dxf.view.standard.BasicViewComponentProvider;
import de.torrino.dxf.view.standard.PrintViewWrapper;
import de.torrino.dxf.view.standard.PrintableSnapshot;
import de.torrino.dxf.view.standard.View;
import de.torrino.dxf.view.standard.ViewWithBackground;
import de.torrino.geom.BoundingBox;
import de.torrino.geom.Bounds;
import de.torrino.gimmicks.ProgressShower;
import de.torrino.trafo.Matrix2X2;
import de.torrino.trafo.Matrix3X2;
import de.torrino.trafo.Transformation2D;
import de.torrino.trafo.Transformation3D;
import de.torrino.util.Utility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * An abstract component to visualize a 2D model.
 */
public abstract class ModelDrawArea2D
      extends BasicViewComponentProvider
      implements View2DConstants
   {
   //============================================================================================
   // Constants
   //============================================================================================

   private static final String UNPAID = null;

   /**
    * Default cap for static reduction. drawModel divides the total line count by it to get the
    * divider, so 60000 lines give a divider of 3.
    */
   public static final int DEFAULT_REDUCED_LINES = 20000;

   //============================================================================================
   // Attributes
   //============================================================================================

   private java.util.List  modelList = new LinkedList();
   /**
    * Union of the bounds of all accepted models. It is null until the first valid model arrives
    * and again after clearModelViews.
    */
   protected Bounds                bounds;
   /**
    * Sum of the line counts of every model passed to addModel, including a model that is then
    * dropped; it is the numerator of the static reduction divider.
    */
   protected int                   nrLines;

   // double-buffering:
   private Image                   offImg;
   /**
    * Graphics of offImg. It is recreated together with offImg whenever the draw size changes.
    */
   private Graphics2D                  offGC;
   /**
    * Set by updateView and on resize. doPaint redraws the model into offImg only while this is
    * true, and clears it before drawing.
    */
   private boolean                 isChanged;
   /**
    * Size of the current off-screen image, compared in doPaint to detect a resize. It is null
    * before the first successful paint, so the first paint always allocates an image.
    */
   protected Dimension             lastSize;

   /**
    * Set only through setController. Some paths check for null, but drawModel, createPrintSnapshot
    * and paintTemporary call it directly, so it must be set before drawing or printing.
    */
   private ModelController2D           controller;
   protected View2D                    view;

   private int                     maxReducedLines    = DEFAULT_REDUCED_LINES;
   /**
    * Object cap for dynamic reduction. Because it starts positive, the constructor picks dynamic
    * mode.
    */
   private int                     maxReducedObjects  = 2000;
   // 0: off, 1: by lines, 2: by objects
   private int                     reduceMode;
   /**
    * When true and the current mode has a positive cap, drawModel takes the reduced path. It is
    * toggled by displayReducedModel.
    */
   private boolean                 drawReduced        = false;
   /**
    * Number of items drawn by the last full draw. The dynamic factor is derived from it, so it
    * stays zero until one full draw has run.
    */
   private int                     nrVisibleObjects;
   private java.util.List reducedViewListeners = new LinkedList();

   // some links:
   protected Component comp;

   // some statistics
   private long lastModelDrawTimeMillis;

   private boolean showingBoundingBox = true;

   //============================================================================================
   // Abstract methods and their implementations
   //============================================================================================

   /**
    * Gets a component, that is suitable to display the model and does the painting work.
    * @return a suitable component, not <code>null</code>.
    */
   protected abstract Component getDrawComponent();

   //============================================================================================
   // Constructor
   //============================================================================================

   public ModelDrawArea2D(View2D view) {

      // The abstract getDrawComponent runs before the subclass constructor body and before view is
      // assigned, so an implementation cannot rely on fields that its own constructor sets.
      comp = getDrawComponent();
      this.view = view;

      // decide the reduce mode (2: by objects, 1: by lines, 0: off):
      if (maxReducedObjects > 0) reduceMode = DRAW_DYNAMICALLY_REDUCED;
      else {
         // Reached only when maxReducedObjects is not positive. With the initial values 2000 and
         // 20000 this branch is not taken at construction.
         if (maxReducedLines > 0) reduceMode = DRAW_STATICALLY_REDUCED;
         else reduceMode = DRAW_NO_REDUCE;
      }
   }

   //============================================================================================
   // model management methods
   //============================================================================================

   public void clearModelViews() {
      // Only a non-empty list is reset; clearing an empty area does nothing, not even a repaint.
      if (!modelList.isEmpty()) {
         modelList.clear();
         // Resetting bounds makes the next addModel start a fresh union.
         bounds  = null;
         nrLines = 0;
         if (controller != null) controller.reInitialize();
         updateView();
      }
   }

   public void setModel(FlatModel model) {

      // Clearing first means the bounds and line count cover only the new model. A null model
      // leaves the area empty.
      clearModelViews();
      addModel(model);
   }

   public void addModel(FlatModel model) {

      // A null model is ignored. Any other model is measured once by FlatPreparedModel against
      // this area's view.
      if (model != null)
         addModel(new FlatPreparedModel(model, view));
   }

   protected void addModel(PreparedModel model) {

      // A new box is built from the old bounds plus the model's bounds, so a rejected model leaves
      // the stored bounds untouched.
      Bounds newBounds = new BoundingBox();
      if (bounds != null) newBounds.add(bounds);
      newBounds.add(model.getModelBounds());

      // The lines are counted before the validity check, so a dropped model still raises the
      // static reduction divider.
      nrLines += model.getModelLines();

      // Invalid bounds drop the model and keep the earlier accumulated bounds and models.
      if (newBounds.isValid()) {
         bounds = newBounds;
         modelList.add(model);
      }

      // Reinitialisation and repaint happen in both cases, also when the model was dropped.
      if (controller != null) controller.reInitialize();
      updateView();
   }

   public void setController(ModelController2D controller) {

      // No repaint is triggered here; the next doPaint uses the new controller.
      this.controller = controller;
   }

   //============================================================================================
   // view painting & refreshing
   //============================================================================================

   protected Image doPaint(Graphics g, Dimension dim, boolean doCallOverlayPainters, boolean isFull) {

      // With no models the target is filled with the background colour and only the lower overlays
      // are drawn. Returning null signals that there is no buffered image.
      if (!hasValidModel()) {
         g.setColor(view.getBackgroundColor());
         g.fillRect(0, 0, dim.width, dim.height);
         if (doCallOverlayPainters) callLowerOverlayPainters(g, dim);
         return null;
      }

      // For a zero or negative size, a relayout and repaint are requested instead of allocating an
      // empty image.
      if (dim.width <= 0 || dim.height <= 0) {
         comp.invalidate();
         comp.repaint();
         return null;
      }

      // dim.equals(null) is false, so the first paint always enters this branch.
      if (!dim.equals(lastSize)) {

         // Without a controller the resize is put off until one is set.
         if (controller == null) {
            Utility.debug("controller == null!");
            return null;
         }
         // The buffer matches the target size. The controller learns the new size before the
         // redraw, so getTransformation below already reflects it.
         offImg = comp.createImage(dim.width, dim.height);
         offGC  = (Graphics2D)offImg.getGraphics();
         controller.resized(this, dim);
         isChanged = true;
         // lastSize is stored only after success, so a resize put off for lack of a controller is
         // retried on the next paint.
         this.lastSize = dim;
      }
      if (isChanged) {
         // The flag is cleared before drawing, so an updateView that arrives during the draw
         // schedules another redraw.
         isChanged = false;

         if (controller == null) {
            Utility.debug("controller == null!");
            return null;
         } else {

            Transformation2D trans = controller.getTransformation();

            // clear off-GC
            Rectangle r = new Rectangle(0, 0, dim.width, dim.height);
            // The clip is set to the whole buffer because FlatPreparedModel builds its clipped
            // drawer from g.getClipBounds().
            offGC.setClip(r);

            offGC.setColor(view.getBackgroundColor());
            offGC.fillRect(0, 0, dim.width, dim.height);

            // The timing covers only drawModel, not the overlays. The result is reported to the
            // view and kept for getLastRedrawPaintTimeMillis.
            long startPaintTimeMillis = System.currentTimeMillis();

            // start redrawing:
            view.startingModelRedraw(this);
            drawModel(view, offGC, trans, null);
            lastModelDrawTimeMillis = System.currentTimeMillis() - startPaintTimeMillis;
            view.finishedModelRedraw(this, lastModelDrawTimeMillis);

            // call overlay painters
            if (doCallOverlayPainters) {
               callLowerOverlayPainters(offGC, dim);
            }

            if (UNPAID != null) {
               offGC.setFont(new Font("Serif", Font.BOLD, 24));
               offGC.setColor(Color.pink);
               FontMetrics fm = offGC.getFontMetrics();
               int w = fm.stringWidth(UNPAID), h = fm.getHeight();
               offGC.drawString(UNPAID,
                                (dim.width-w)/2,
                                (dim.height+h)/2);
            }
         }
      }
      // When isChanged was false, the previous image is returned without redrawing.
      return offImg;
   }

   protected long getLastRedrawPaintTimeMillis() {
      return lastModelDrawTimeMillis;
   }

   public void updateView() {

      isChanged = true;
      repaint();
   }

   //============================================================================================
   // view-update utilities
   //============================================================================================

   public Bounds getModelBounds() {

      return modelList.isEmpty()? null : bounds;
   }

   public Bounds getModelBounds(double rotationAngle) {

      if (modelList.isEmpty()) return null;

      // Each model recomputes its bounds with the rotation as its transformation, rather than
      // rotating the stored unrotated box.
      Matrix2X2 rotation = Matrix2X2.createRotation(rotationAngle);
      BoundingBox rotatedBB = new BoundingBox();

      for (Iterator iter = modelList.iterator(); iter.hasNext();)
         ((PreparedModel)iter.next()).addModelBounds(rotatedBB, rotation, view);

      return rotatedBB;
   }

   //============================================================================================
   // PrintableProvider implementation
   //============================================================================================

   public PrintSnapshot createPrintSnapshot(final Rectangle2D paperBounds,
                                            boolean inverted) {
      // Returns null when there are no models.
      if (!hasValidModel()) return null;

      // Layers from every model are gathered for the print wrapper. The capacity is only an
      // initial size hint.
      final Collection models = new ArrayList(1024);
      for (Iterator iter = modelList.iterator(); iter.hasNext();) {
         models.addAll(Arrays.asList(((PreparedModel)iter.next()).getLayers()));
      }

      // The wrapper receives the inverted flag and every layer, and the snapshot draws through it
      // instead of through the live view.
      PrintViewWrapper printView = new PrintViewWrapper(view, inverted, (DxfLAYER[])models.toArray(new DxfLAYER[models.size()]));

      // Built from the controller's print transformation for these paper bounds and from its
      // current inlay painters.
      return new PrintSnapshot(printView,
                               controller.getPrintTransformation(paperBounds),
                               modelList,
                               controller.getInlayModelPainters(),
                               paperBounds);
   }

   //============================================================================================
   // reduced-draw management
   //============================================================================================

   public void setReducedDrawMode(int mode) {
      // Only the three known modes are accepted; any other value throws before any state changes.
      switch (mode) {
         case DRAW_NO_REDUCE:
         case DRAW_STATICALLY_REDUCED:
         case DRAW_DYNAMICALLY_REDUCED: break;
         default: throw new IllegalArgumentException("Wrong argument: mode="+mode);
      }
      // Setting the same mode does nothing. A change repaints only while reduced drawing is
      // active, since otherwise the mode has no visible effect.
      if (mode == reduceMode) return;
      reduceMode = mode;
      if (drawReduced) {
         updateView();
      }
   }

   public int getReducedDrawMode() {
      return reduceMode;
   }

   public void displayReducedModel(boolean yesno) {
      // Repaints only on an actual change.
      if (drawReduced == yesno) return;
      drawReduced = yesno;
      updateView();
   }

   public boolean displayingReducedModel() {
      return drawReduced;
   }

   public void setMaxStaticReducedLines(int max) {
      // The value is not validated; zero or less disables static reduction in drawModel. The
      // constructor's mode choice is not redone.
      maxReducedLines = max;
   }

   public int getMaxStaticReducedLines() {
      return maxReducedLines;
   }

   public void setMaxDynamicReducedObjects(int max) {
      // The value is not validated; zero or less disables dynamic reduction in drawModel.
      maxReducedObjects = max;
   }

   public int getMaxDynamicReducedObjects() {
      return maxReducedObjects;
   }

   public void addReducedViewListener(ReducedViewListener2D rv) {
      // Duplicates are ignored, so each listener is called once per notification.
      if (!reducedViewListeners.contains(rv)) reducedViewListeners.add(rv);
   }

   public void removeReducedViewListener(ReducedViewListener2D rv) {
      reducedViewListeners.remove(rv);
   }

   protected void reducedViewHasChanged(int reduceMode) {
      // Calls each listener in registration order, passing this area's view as the source.
      for (Iterator iter = reducedViewListeners.iterator(); iter.hasNext();) {
         ((ReducedViewListener2D)iter.next()).drawingModeChanged(view, reduceMode);
      }
   }

   //============================================================================================
   // ViewConstants implementation
   //============================================================================================

   public Component getViewComponent() {

      return comp;
   }

   public void repaint() {
      comp.repaint();
   }

   public Dimension getSize() {
      return comp.getSize();
   }

   //============================================================================================
   // drawing stuff
   //============================================================================================

   protected boolean hasValidModel() {

      // A model is listed only after it passed the bounds check in addModel.
      return !modelList.isEmpty();
   }

   protected void drawModel(ViewWithBackground background,
                          Graphics2D g,
                          Transformation2D trans,
                          ProgressShower shower)
   {
      // reduce mode 1: by lines, 2: by objects
      if (drawReduced && ((maxReducedLines > 0 && reduceMode == DRAW_STATICALLY_REDUCED) ||
                          (maxReducedObjects > 0 && reduceMode == DRAW_DYNAMICALLY_REDUCED))) {
         int factor;
         boolean mode;
         // Dynamic mode thins by entities (mode true); static mode thins by lines (mode false).
         if (reduceMode == DRAW_DYNAMICALLY_REDUCED) {
            mode = true;
            // Integer division plus one keeps the factor at 1 or more. For example, 5000 visible
            // objects with a cap of 2000 give 5000/2000+1 = 3.
            factor = nrVisibleObjects / maxReducedObjects + 1;
         } else {
            mode = false;
            // The divider comes from the total line count. For example, 60000 lines with a cap of
            // 20000 give 3, while fewer lines than the cap give 0, which line mode passes on
            // unchanged.
            factor = nrLines / maxReducedLines;
         }
         for (Iterator iter = modelList.iterator(); iter.hasNext();) {
            ((PreparedModel)iter.next()).drawModel(background, g, trans, factor, mode);
         }
      } else {
         // The full draw shows a wait cursor, and the finally block restores the earlier cursor
         // even if a model throws.
         Cursor currentCursor = comp.getCursor();
         comp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         try {
            boolean doAntiAliasedText = getDrawTTFAntialiased();
            // The counter is reset before summing so it reflects only this full draw; it feeds the
            // next dynamic factor.
            nrVisibleObjects = 0;
            for (Iterator iter = modelList.iterator(); iter.hasNext();) {
               nrVisibleObjects += ((PreparedModel)iter.next()).drawModel(background, g, trans, doAntiAliasedText, shower);
            }
         } finally {
            comp.setCursor(currentCursor);
         }
      }
      
      // draw overlays
      controller.callInlayModelPainters(g, trans);
   }   
      
   protected void drawModel(ViewWithBackground background,
                            ShapeDrawer drawer,
                            Transformation2D trans,
                            ProgressShower shower)
   {
      // This variant has no reduction and no cursor handling. paintTemporary uses it for output
      // through a ShapeDrawer.
      for (Iterator iter = modelList.iterator(); iter.hasNext();) {
         ((PreparedModel)iter.next()).drawModel(background, drawer, trans, shower);
      }
      // draw overlays
      controller.callInlayModelPainters(drawer, trans);
   }

   public Transformation3D getRotationMatrix() {
      // A flat area has no 3D rotation, so the result is null.
      return null;
   }

   public ViewTraits getView() {
      return view;
   }

   public Collection getFlatModels() {
      LinkedList models = new LinkedList();
      for (Iterator iter = modelList.iterator(); iter.hasNext();) {
         PreparedModel model = (PreparedModel)iter.next();
         // FlatPreparedModel always reports itself as 2D, so every model added through the
         // FlatModel overloads lands here.
         if (model.is2D()) model.addModelTo(models);
      }
      return models;
   }

   public Collection getNonFlatModels() {
      LinkedList models = new LinkedList();
      for (Iterator iter = modelList.iterator(); iter.hasNext();) {
         PreparedModel model = (PreparedModel)iter.next();
         // This collects only prepared models that report themselves as not 2D, which
         // FlatPreparedModel never does.
         if (!model.is2D()) model.addModelTo(models);
      }
      return models;
   }

   public boolean paintTemporary(ShapeDrawer drawer, double width, double height, boolean inverted, int maxLinesPossible, ProgressShower shower) {
      // Returns false without drawing when there is nothing to draw or either size is not
      // positive.
      if (!hasValidModel() || width <= 0 || height <= 0) return false;

      // The paper starts at the origin with the given size, and the controller maps model space
      // onto it.
      Rectangle2D.Double paperBounds = new Rectangle2D.Double(0.0, 0.0, width, height);
      Matrix3X2 transform = new Matrix3X2(controller.getPrintTransformation(paperBounds));

      final Collection models = new ArrayList(1024);
      for (Iterator iter = modelList.iterator(); iter.hasNext();) {
         models.addAll(Arrays.asList(((PreparedModel)iter.next()).getLayers()));
      }

      PrintViewWrapper printView = new PrintViewWrapper(view, inverted, (DxfLAYER[])models.toArray(new DxfLAYER[models.size()]));
      // The paper is filled with the print background first, so the models and overlays are drawn
      // over it.
      drawer.drawShape(paperBounds, printView.getBackgroundColor(), true);
      drawModel(printView,
                drawer,
                transform,
                shower);
      return true;
   }

   public boolean isShowingBoundingBox() {
      return showingBoundingBox;
   }

   public void setShowingBoundingBox(boolean showingBoundingBox) {
      this.showingBoundingBox = showingBoundingBox;
   }

   //============================================================================================
   // Class FlatPreparedModel
   //============================================================================================

   private static class FlatPreparedModel
         implements PreparedModel {

      private final FlatModel model;
      /**
       * Bounds and line count are computed once in the constructor with the identity
       * transformation. getModelBounds and getModelLines return these stored values.
       */
      private final Bounds    modelBounds;
      private final int       modelLines;

      public FlatPreparedModel(FlatModel model, View2D view) {

         this.model = model;
         modelBounds = new BoundingBox();
         // calcBounds fills modelBounds, and its return value is kept as the line count.
         modelLines = model.getDrawAbleRoot().calcBounds(view, modelBounds, Transformation2D.IDENTITY, model.getDefaultLayer(), true);
      }

      public int drawModel(ViewWithBackground background, Graphics2D g, Transformation2D trans, boolean doAntiAliased, ProgressShower shower) {
         // The drawer is clipped to the graphics' current clip. Its item counter is returned, and
         // the full draw sums it into nrVisibleObjects.
         ClippedIntegerGraphicsDrawer2D wrapper = new ClippedIntegerGraphicsDrawer2D(g, g.getClipBounds(), doAntiAliased);
         drawModel(background, wrapper, trans,  shower);
         return wrapper.getDrawnItemCounter();
      }

      public void drawModel(ViewWithBackground background, ShapeDrawer drawer, Transformation2D trans, ProgressShower shower) {
         // The ShapeDrawer is adapted to Drawer2D, so every path ends in the same root draw call.
         drawModel(background, new ShapeDrawerWrapper2D(drawer), trans, shower);
      }

      public void drawModel(ViewWithBackground background, Drawer2D drawer, Transformation2D trans, ProgressShower shower) {
         // The draw starts at the default layer with white as the inherited colour.
         model.getDrawAbleRoot().draw(background, drawer, trans, model.getDefaultLayer(),
                                      WHITE_COLOR,
                                      shower);
      }

      public void drawModel(ViewWithBackground background, ShapeDrawer drawer, Transformation2D trans, int divider) {
         drawModel(background, new ShapeDrawerWrapper2D(drawer), trans, divider);
      }

      public int drawModel(ViewWithBackground background, Graphics2D g, Transformation2D trans, int divider, boolean byEntities) {
         // Reduced draws never use anti-aliasing.
         ClippedIntegerGraphicsDrawer2D wrapper = new ClippedIntegerGraphicsDrawer2D(g, g.getClipBounds(), false);
         if (byEntities) {
            // In entity mode the divider becomes the wrapper's reduce factor, at least 1, and the
            // line divider is zeroed so that only one kind of thinning applies.
            wrapper.setReduceFactor(divider == 0 ? 1 : divider);
            divider = 0;
         }
         drawModel(background, wrapper, trans, divider);
         // Scaling by the factor estimates the full count; for example, 700 drawn items with a
         // factor of 3 report 2100.
         return wrapper.getDrawnItemCounter() * wrapper.getReduceFactor();
      }

      public void drawModel(ViewWithBackground background, Drawer2D drawer, Transformation2D trans, int divider) {
         // The reduced draw passes 0 and the divider where the full draw passes the progress
         // shower.
         model.getDrawAbleRoot().draw(background, drawer, trans, model.getDefaultLayer(),
                                      WHITE_COLOR,
                                      0,
                                      divider);
      }

      public Bounds getModelBounds() {

         return modelBounds;
      }

      public void addModelBounds(Bounds bb, Transformation2D trans, View view) {
         // Unlike getModelBounds, this recomputes with the given transformation and adds the
         // result to whatever the caller's box already holds.
         model.getDrawAbleRoot().calcBounds(view, bb, trans, model.getDefaultLayer(), true);
      }
      public int getModelLines() { return modelLines; }

      public boolean is2D() { return true; }

      public void addModelTo(Collection c) { c.add(model); }

      public DxfLAYER[] getLayers() {
         return model.getLayers();
      }

   }

   //============================================================================================
   // Class PreparedModel
   //============================================================================================

   protected interface PreparedModel {

      public int drawModel(ViewWithBackground background, Graphics2D g, Transformation2D trans, boolean doAntiAliased, ProgressShower shower);
      public void drawModel(ViewWithBackground background, ShapeDrawer drawer, Transformation2D trans, ProgressShower shower);
      public int drawModel(ViewWithBackground background, Graphics2D g, Transformation2D trans, int divider, boolean byEntities);
      public void drawModel(ViewWithBackground background, ShapeDrawer drawer, Transformation2D trans, int divider);
      public Bounds getModelBounds();
      public void addModelBounds(Bounds bb, Transformation2D trans, View view);
      /**
       * The value that addModel adds to nrLines.
       */
      public int getModelLines();

      /**
       * Decides whether addModelTo contributes to getFlatModels or to getNonFlatModels.
       */
      public boolean is2D();
      public void addModelTo(Collection c);

      public DxfLAYER[] getLayers();

   }

   //============================================================================================
   // Class PrintSnapshot
   //============================================================================================

   public static class PrintSnapshot
         implements PrintableSnapshot {

      private final ViewWithBackground printView;
      private final Transformation2D        trans;
      private final Collection            models;
      private final Collection            overlays;
      private final Rectangle2D           paperBounds;

      PrintSnapshot(ViewWithBackground printView,
                    Transformation2D trans,
                    Collection models,
                    Collection overlays,
                    Rectangle2D paperBounds)
      {
         this.printView = printView;
         this.trans = trans;
         // Copies taken here fix the model list and the painters as they were at snapshot time;
         // later addModel or painter changes do not affect the print.
         this.models = new ArrayList(models);
         this.overlays = new ArrayList(overlays);
         // The rectangle is cloned, so a caller that changes its rectangle afterwards does not
         // move the print.
         this.paperBounds = (Rectangle2D)paperBounds.clone();
      }

      public void doPrint(ShapeDrawer drawer, ProgressShower shower) {
         // Background first, then models, then overlays, so the overlays end up on top.
         drawer.drawShape(paperBounds, printView.getBackgroundColor(), true);   
         
         for (Iterator iter = models.iterator(); iter.hasNext();) {
            ((PreparedModel)iter.next()).drawModel(printView,
                                                   drawer,
                                                   trans,
                                                   shower);
         }
         for (Iterator iter = overlays.iterator(); iter.hasNext();) {
            ((InlayModelPainter2D)iter.next()).draw(drawer, trans);
         }
      }

      public Transformation2D getPrintTransformation() {
         return trans;
      }
   }

}
