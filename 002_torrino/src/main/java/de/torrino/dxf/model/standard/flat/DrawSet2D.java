package de.torrino.dxf.model.standard.flat;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.LayerVisibilityInitiate;
import de.torrino.dxf.file.LineStyle;
import de.torrino.dxf.file.MinimalistLayerVisibilityInitiate;
import de.torrino.dxf.model.ViewTraits;
import de.torrino.geom.BoundingBox;
import de.torrino.geom.Bounds;
import de.torrino.geom.GeometryTool;
import de.torrino.gimmicks.ProgressShower;
import de.torrino.trafo.Matrix3X2;
import de.torrino.trafo.Point2D;
import de.torrino.trafo.Transformation2D;
import de.torrino.util.Utility;

/**
 * DrawAble: a bunch of DrawAbles
 */
public class DrawSet2D extends AbstractDrawAble2D {
  /**
   * Maximum <i>Clip Complexity</i> before super box for clipping is created.
   * Setable by parameter <tt>drawset.clip.limit</tt> (Default: 8)
   */
  public static final int CLIP_COMPLEXITY_LIMIT = Utility.getIntParameter("drawset.clip.limit", 8);

  /**
   * Transformation to be applied to all DrawAbles of this set.
   */
  protected Transformation2D trafo;


  /**
   * The DrawAbles contained.
   */
  protected AbstractDrawAble2D[] drawables;

  /**
   * The number of DrawAbles contained.
   */
  protected int nrDrawAbles;

  /**
   * Cached box of all children in this set's own coordinates, built in calcBounds once the clip
   * complexity exceeds CLIP_COMPLEXITY_LIMIT. It stays null until then. linesCount sums what the
   * children report into it.
   */
  private Bounds bounds;
  private int linesCount;

  /**
   * Constructor with number of Elements.
   * @param trafo the transformation to be applied to all elements of this block
   * @param size the initial capacity of this set
   */
  public DrawSet2D(Transformation2D trafo, int size) {
    this.trafo = trafo;
    // A size of 0 or less leaves drawables null; addDrawAble then allocates 4 slots on the first
    // add.
    if (size > 0)
      drawables = new AbstractDrawAble2D[size];
  }

  public DrawSet2D() {
  }

  /**
   * Constructor with transformation.
   * @param trafo  the transformation to be applied to all elements of this block
   */
  public DrawSet2D(Transformation2D trafo) {
    this.trafo = trafo;
  }

  /**
   * Constructor with size.
   * @param size the size of this set
   */
  public DrawSet2D(int size) {
    if (size > 0)
      drawables = new AbstractDrawAble2D[size];
  }

  protected Transformation2D getTrafo() {
    return this.trafo;
  }


  /**
   * Returns the number of contained DrawAbles.
   * @return the number of contained DrawAbles.
   */
  public int getNrDrawAbles() {
    return nrDrawAbles;
  }


  /**
   * Draws all contaiend DrawAbles
   *
   * @param parentTrafo  the transformation to be applied to all contained DrawAbles
   */
  @Override
  public void draw(ViewTraits traits, Drawer2D context, Transformation2D parentTrafo, DxfLAYER overrideLayer, short overrideColorIndex) {
    Transformation2D d2d = calculateTrafo(parentTrafo);
    // Skips the whole set at once when the cached box is off view. Without a cache, every child is
    // tried.
    if (bounds != null && context.isClipped(d2d, bounds))
      return;
    DxfLAYER lay = getCorrectLayer(overrideLayer);
    short colIndex = calcColor(overrideColorIndex, overrideLayer);
    // Children receive the resolved layer and colour as their overrides, so by-block settings pass
    // down.
    for (int i = 0; i < nrDrawAbles; i++)
      drawables[i].draw(traits, context, d2d, lay, colIndex);
  }

  /**
   * Draws all contaiend DrawAbles
   *
   * @param parentTrafo  the transformation to be applied to all contained DrawAbles
   * @param progressShower progress to show
   */
  @Override
  public void draw(ViewTraits traits, Drawer2D context, Transformation2D parentTrafo,
                   DxfLAYER overrideLayer, short overrideColorIndex, ProgressShower progressShower)
  {
    if (progressShower == null)
      draw(traits, context, parentTrafo, overrideLayer, overrideColorIndex);
    else {
      Transformation2D d2d = calculateTrafo(parentTrafo);
      if (bounds != null && context.isClipped(d2d, bounds))
        return;
      DxfLAYER lay = getCorrectLayer(overrideLayer);
      short colIndex = calcColor(overrideColorIndex, overrideLayer);
      for (int i = 0; i < nrDrawAbles; i++) {
        drawables[i].draw(traits, context, d2d, lay, colIndex);
        // Reports the 0-based index, so the last call shows nrDrawAbles - 1 of nrDrawAbles.
        progressShower.showProgress(i, nrDrawAbles);
      }
    }
  }

  /**
   * Draws all contained DrawAbles.
   *
   * @param parentTrafo  the transformation to be applied to all contained DrawAbles
   */
  @Override
  public void draw(ViewTraits traits, Drawer2D context, Transformation2D parentTrafo,
                   DxfLAYER overrideLayer, short overrideColorIndex, int remainder, int modulo) {
    Transformation2D d2d = calculateTrafo(parentTrafo);
    if (bounds != null && context.isClipped(d2d, bounds))
      return;
    DxfLAYER lay = getCorrectLayer(overrideLayer);
    short colIndex = calcColor(overrideColorIndex, overrideLayer);
    for (int i = 0; i < nrDrawAbles; i++) {
      drawables[i].draw(traits, context, d2d, lay, colIndex, remainder, modulo);
      // Counts down per child and wraps to modulo - 1 below 0. With remainder 1 and modulo 2, the
      // children get 1, 0, 1, 0, ...
      if (--remainder < 0)
        remainder = modulo - 1;
    }
  }

  /**
   * Adds a DrawAble. The array size will automatically be adjusted.
   * @param drawable the DrawAble to add, ignored if <tt>null</tt>
   */
  public synchronized void addDrawAble(AbstractDrawAble2D drawable) {
    if (drawable == null)
      return;
    if (drawables == null)
      drawables = new AbstractDrawAble2D[4];
    else if (nrDrawAbles == drawables.length) {
      // Capacity doubles: 4, 8, 16, ...
      AbstractDrawAble2D[] tmp = new AbstractDrawAble2D[2 * drawables.length];
      System.arraycopy(drawables, 0, tmp, 0, drawables.length);
      drawables = tmp;
    }
    drawables[nrDrawAbles++] = drawable;
    // Once the cache exists, each new child is folded into it in set coordinates, without any
    // layer visibility check.
    if (bounds != null)
      linesCount += drawable.calcBounds(MinimalistLayerVisibilityInitiate.INSTANCE, bounds, Transformation2D.IDENTITY, null, false);
  }

  /**
   * @param index position of the requested DrawAble
   * @return the AbstractDrawAble at position <tt>index</tt>
   */
  AbstractDrawAble2D getDrawAble(int index) {
    // Checks against the capacity, not nrDrawAbles, so an unfilled slot yields null.
    if (drawables == null || index < 0 || index >= drawables.length)
      return null;
    return drawables[index];
  }
  /**
   * Replaces a contained DrawAble by another one.
   * @param oldDrawable the DrawAble to replace
   * @param newDrawAble its replacement
   */
  synchronized void exchangeDrawAble(AbstractDrawAble2D oldDrawable, AbstractDrawAble2D newDrawAble) {
    if (drawables == null)
      return;
    // Replaces only the first identical reference (==). Does nothing if oldDrawable is absent.
    for (int i = 0; i < drawables.length; i++)
      if (drawables[i] == oldDrawable) {
        drawables[i] = newDrawAble;
        return;
      }
  }

  /**
   * Sets the transformation of this instance.
   *
   * @param trafo New transformation. May <tt>null</tt>.
   */
  public void setTrafo(Matrix3X2 trafo) {
    this.trafo = trafo;
  }

  /**
   * Calculates the bounds of this DrawSet.
   *
   * @param bounds The bounds: extended, if the block is (partially) visible through the layer visibility.
   * @param trafo A Transformation to apply.
   * @param layer The active layer.
   * @param pedantic The pedantic flag. If <tt>true</tt>, the layer visibility is checked. This call may be slow.
   * @return the <i>Clip Complexity</i>, i.e. the total number of contained <i>AtomLines</i>.
   */
  public int calcBounds(LayerVisibilityInitiate lvi, Bounds bounds, Transformation2D trafo, DxfLAYER layer, boolean pedantic) {
    int cc = 0;
    Transformation2D t1;
    // This set's own trafo is applied first, then the given one.
    if (trafo == null)
      t1 = this.trafo == null ? Transformation2D.IDENTITY : this.trafo;
    else
      if (this.trafo == null)
        t1 = trafo;
      else
        t1 = trafo.mult(this.trafo);
    DxfLAYER correctLayer = getCorrectLayer(layer);

    // Re-walks the children when visibility must be checked, or when no cache exists. It also does
    // so when t1 rotates, because two transformed corners no longer bound a rotated box. The cache
    // path leaves cc at 0.
    if (pedantic || !GeometryTool.isNonRotating(t1) || this.bounds == null) {
      for (int i = 0; i < nrDrawAbles; ++i) {
        cc += drawables[i].calcBounds(lvi, bounds, t1, correctLayer, pedantic);
      }
    }
    else if (this.bounds.isValid()) {
      bounds.add(t1.mult(new Point2D(this.bounds.getMinimalCorner())));
      bounds.add(t1.mult(new Point2D(this.bounds.getMaximalCorner())));
    }

    // Built only once, with identity and no visibility check, so the cache fits every later trafo
    // and layer state.
    if (cc > CLIP_COMPLEXITY_LIMIT && this.bounds == null) {
      this.bounds = new BoundingBox();
      linesCount = 0;
      for (int i = 0; i < nrDrawAbles; ++i)
        linesCount += drawables[i].calcBounds(MinimalistLayerVisibilityInitiate.INSTANCE, this.bounds, Transformation2D.IDENTITY, layer, false);
    }
    return cc;
  }

  /**
   * Transforms a DrawAble by a transformation.
   *
   * @param transformation The transformation to be multiplied to the current transformation from left.
   */
  public void transformBy(Transformation2D transformation) {
    // Multiplied from the left, so the new transformation acts after the existing one.
    if (this.trafo != null) this.trafo = transformation.mult(this.trafo);
    else this.trafo = transformation;
  }

  private Transformation2D calculateTrafo(Transformation2D parentTrafo) {
    Transformation2D d2d;
    if (trafo == null)
      d2d = parentTrafo;
    else {
      // Works on a new matrix so multLeftBy leaves the stored trafo unchanged.
      Matrix3X2 nm = new Matrix3X2(trafo);
      if (parentTrafo != null)
        nm.multLeftBy(parentTrafo);
      d2d = nm;
    }
    return d2d;
  }

  @Override
  public AbstractDrawAble2D compile(Transformation2D parentTrafo, LineStyle defaultLineStyle, BlockLinestyleTransformationMapping2D blockLineMap) {

    // calculate current trafo
    Transformation2D d2d;
    // Stays null when both the parent and own trafo are null.
    if (parentTrafo == null)
      d2d = trafo;
    else if (trafo == null)
      d2d =parentTrafo;
    else
      d2d = parentTrafo.mult(trafo);

    // compile all elements
    DrawSet2D newSet = null;
    for (int i = 0; i < nrDrawAbles; i++) {
      AbstractDrawAble2D compiledElem = drawables[i].compile(d2d, defaultLineStyle, blockLineMap);
      // Copy-on-write: the set is cloned only at the first changed child. That clone holds the
      // unchanged children before index i. Children that compile to null are dropped.
      if (compiledElem != drawables[i]) { // new compiled elem
        if (newSet == null)
          newSet = getPartialClone(i);
        if (compiledElem != null)
          newSet.addDrawAble(compiledElem);
      }
      else if (newSet != null)
        newSet.addDrawAble(compiledElem);
    }

    DrawSet2D compiledDrawSet = (newSet == null) ? this : newSet;
    // An empty set compiles to null, so its parent drops it too.
    if (compiledDrawSet.nrDrawAbles == 0)
      return null;
    // Reaching here means at least one element, so drawables is non-null. When nothing changed,
    // this trims the set itself.
    compiledDrawSet.refitSizes();
    return compiledDrawSet;
  }

  @Override
  public AbstractDrawAble2D compile(Transformation2D parentTrafo, LineStyle defaultLineStyle,
                                    BlockLinestyleTransformationMapping2D blockLineMap, double acceptableError) {

    // calculate current transformation
    Transformation2D d2d;
    if (parentTrafo == null)
      d2d = trafo;
    else if (trafo == null)
      d2d =parentTrafo;
    else
      d2d = parentTrafo.mult(trafo);

    // compile elements
    DrawSet2D newSet = null;
    for (int i = 0; i < nrDrawAbles; i++) {
      AbstractDrawAble2D compiledElem = drawables[i].compile(d2d, defaultLineStyle, blockLineMap, acceptableError);
      if (compiledElem != drawables[i]) { // new compiled elem
        if (newSet == null)
          newSet = getPartialClone(i);
        if (compiledElem != null)
          newSet.addDrawAble(compiledElem);
      }
      else if (newSet != null)
        newSet.addDrawAble(compiledElem);
    }

    DrawSet2D compiledDrawSet = (newSet == null) ? this : newSet;
    if (compiledDrawSet.nrDrawAbles == 0)
      return null;
    compiledDrawSet.refitSizes();
    return compiledDrawSet;
  }

  protected DrawSet2D getPartialClone(int size) {
    // Capacity nrDrawAbles suffices, because compile adds at most one element per original child.
    // With 0 elements, drawables stays null. The size > 0 test avoids copying from it.
    DrawSet2D cloned = new DrawSet2D(this.trafo, this.nrDrawAbles);
    if (size > 0) {
      System.arraycopy(this.drawables, 0, cloned.drawables, 0, size);
      cloned.nrDrawAbles = size;
    }
    cloned.setLayer(this.layer);
    cloned.setColorIndex(this.color);
    cloned.setSelector(this.selector);
    cloned.setLineStyleName(this.lineStyleName);
    if (this.bounds != null)
      cloned.bounds = new BoundingBox(this.bounds);
    cloned.linesCount = this.linesCount;
    return cloned;
  }

  protected void refitSizes() {
    if (drawables.length > nrDrawAbles) {
      AbstractDrawAble2D[] tmp = new AbstractDrawAble2D[nrDrawAbles];
      System.arraycopy(this.drawables, 0, tmp, 0, nrDrawAbles);
      drawables = tmp;
    }
  }
}
