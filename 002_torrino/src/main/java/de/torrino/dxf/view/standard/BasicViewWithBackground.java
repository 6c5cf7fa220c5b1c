package de.torrino.dxf.view.standard;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.view.LayerVisibilityManager;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class BasicViewWithBackground extends de.torrino.dxf.view.standard.BasicView
  implements de.torrino.dxf.view.standard.ViewWithBackground
{
  /**
   * Milliseconds a layer fade runs by default.
   */
  public static final long DEFAULT_ANIMATION_DURATION = 500L;
  /**
   * A fade is started only if at least this many frames fit into the animation duration.
   */
  private static final long MIN_LAYER_ANIMATION_FRAMES = 5L;

  /**
   * The selected objects are drawn with this
   * color index.
   */
  public final static short SELECTION_COLOR_INDEX = 256;

  private boolean swapBW;

  // Properties:
  private Color backgroundColor;
  private java.util.List backgroundColorListeners;
  private Color selectionColor;

  private long lastDrawDuration;
  private de.torrino.dxf.view.standard.ViewSettingsProvider viewSettingsProvider;
  private long maxLayerAnimationDuration;


  private final java.beans.PropertyChangeListener[] references = new java.beans.PropertyChangeListener[3];

  public BasicViewWithBackground(LayerVisibilityManager layerMgr, Color backgroundColor)
  {
    super(layerMgr);
    this.backgroundColorListeners = new java.util.LinkedList();
    this.selectionColor = new Color(255, 0, 255);
    // Starts huge so no layer fade is started before a first draw time is known.
    this.lastDrawDuration = Integer.MAX_VALUE;
    this.maxLayerAnimationDuration = DEFAULT_ANIMATION_DURATION;
    this.setBackgroundColor(backgroundColor);
  }

  public BasicViewWithBackground(LayerVisibilityManager layerMgr,
                            final de.torrino.dxf.view.standard.ViewSettingsProvider settingsProvider)
  {
    super(layerMgr);
    this.backgroundColorListeners = new java.util.LinkedList();
    this.selectionColor = new Color(255, 0, 255);
    this.lastDrawDuration = Integer.MAX_VALUE;
    this.maxLayerAnimationDuration = DEFAULT_ANIMATION_DURATION;
    this.viewSettingsProvider = settingsProvider;
    if (settingsProvider != null)
    {
      this.setBackgroundColor(settingsProvider.getBackgroundColor());
      this.setSkipDrawSize(settingsProvider.getSkipDrawSize());
      // Both skip settings start from the skip draw size; the text height listener below overrides
      // it once that property is reported.
      this.setSkipTextHeight(settingsProvider.getSkipDrawSize());
      // The listeners are kept in references, which holds the only strong references to them here.
      settingsProvider.addPropertyChangeListener("View_BackgroundColor",
            this.references[0] = new java.beans.PropertyChangeListener()
      {
        public void propertyChange(java.beans.PropertyChangeEvent evt)
        {
          BasicViewWithBackground.this.setBackgroundColor((Color) evt.getNewValue());
        }
      }, true);
      settingsProvider.addPropertyChangeListener("View_SkipDrawSize",
            this.references[1] = new java.beans.PropertyChangeListener()
      {
        public void propertyChange(java.beans.PropertyChangeEvent evt)
        {
          BasicViewWithBackground.this.setSkipDrawSize((Double) evt.getNewValue());
        }
      }, true);
      settingsProvider.addPropertyChangeListener("View_SkipTextHeight",
            this.references[2] = new java.beans.PropertyChangeListener()
      {
        public void propertyChange(java.beans.PropertyChangeEvent evt)
        {
          BasicViewWithBackground.this.setSkipTextHeight((Double) evt.getNewValue());
        }
      }, true);
    }
  }

  /**
   * Returns the Color for the specified
   * color index. Depending on the
   * current colors of the background
   * the result of this method call
   * is either taken from the NORMAL_COLORS
   * or the INVERT_COLORS instance.
   * <br>
   * If the index is SELECTION_COLOR_INDEX
   * the selection color is returned
   * for any background.
   * <br>
   * If the layer is currently animated, the color
   * is blended with the background color.
   *
   * @param index the color index
   * @param layer the layer
   * @return the Color object
   * @see #getSelectionColor()
   */
  public Color getColor(short index, DxfLAYER layer)
  {
    // First check if there are currently animated layers
    if (!this.animatedLayerMap.isEmpty())
    {
      // Retrieve the layer info for the specified layer
      // and if one exists in the map ...
      final BasicViewWithBackground.AnimatedLayerInfo layerInfo = (BasicViewWithBackground.AnimatedLayerInfo) this.animatedLayerMap.get(layer);
      if (layerInfo != null)
      {
        // .... let the layer info calculate the
        // correct color value
        return layerInfo.getColor(index);
      }
    }
    return this.getColor(index);
  }

  protected Color getColor(short index)
  {
    // Selection color wins over the background swap; otherwise bright backgrounds use the inverted
    // table so dark colors stay visible.
    return index == SELECTION_COLOR_INDEX ? this.selectionColor :
        this.swapBW ? de.torrino.dxf.view.standard.ViewWithBackground.INVERT_COLORS.getColor(index) :
        de.torrino.dxf.view.standard.ViewWithBackground.NORMAL_COLORS.getColor(index);
  }

  public ViewSettingsProvider getViewSettingsProvider()
  {
    return this.viewSettingsProvider;
  }

  public abstract Component getViewComponent();

  public void setBackgroundColor(Color c)
  {
    // Null and unchanged colors are ignored, so listeners and the redraw fire only on a real
    // change.
    if (c != null && !c.equals(this.backgroundColor))
    {
      // Weighted brightness in 0..1; for example white gives 1.0 and pure green 0.53, both above
      // 0.5, so black and white are swapped.
      double colorValue = (double) c.getRed() * 0.3 / 255 +
          (double) c.getGreen() * 0.53 / 255 +
          (double) c.getBlue() * 0.17 / 255;
      this.swapBW = colorValue > 0.5;
      this.backgroundColor = c;
      this.informBackgroundColorListeners(c, this.swapBW);
      this.refreshView();
    }
  }

  public boolean isSwappingBW()
  {
    return this.swapBW;
  }

  public Color getBackgroundColor()
  {
    return this.backgroundColor;
  }

  public void addBackgroundColorListener(de.torrino.dxf.view.standard.BackgroundColorListener l)
  {
    if (!this.backgroundColorListeners.contains(l))
    {
      this.backgroundColorListeners.add(l);
    }
  }

  public void removeBackgroundColorListener(de.torrino.dxf.view.standard.BackgroundColorListener l)
  {
    this.backgroundColorListeners.remove(l);
  }

  private void informBackgroundColorListeners(Color backgroundColor, boolean swapBW)
  {
    de.torrino.dxf.view.standard.BackgroundColorListener l;

    for (java.util.Iterator i = this.backgroundColorListeners.iterator(); i.hasNext();)
    {
      l = (de.torrino.dxf.view.standard.BackgroundColorListener) i.next();
      l.backgroundColorChanged(this, backgroundColor, swapBW);
    }
  }

  public Color getSelectionColor()
  {
    return this.selectionColor;
  }

  public void setSelectionColor(Color c)
  {
    this.selectionColor = c;
  }

  public void layerVisibilityChanged(LayerVisibilityManager mgr, DxfLAYER layer,
                                     String layerName, boolean visible)
  {
    // Animate only if five frames fit: with a 60 ms draw, 60*5=300 < 500 starts a fade, while 120
    // ms gives 600 and skips it. Draw times below 20 ms count as 20.
    if (Math.max(this.lastDrawDuration, 20L) * MIN_LAYER_ANIMATION_FRAMES < this.maxLayerAnimationDuration)
    {
      // There is enough time left, so lets add the animation
      this.addAnimationLayer(layer, visible);
    }
    this.refreshView();
  }

  /**
   * Maps the layers which are currently animated
   * to their animation info.
   */
  private Map animatedLayerMap = new HashMap();

  private void addAnimationLayer(DxfLAYER layer, boolean visible)
  {
    // Check if there is currently a map entry
    // in our layerMap with the specified layer
    AnimatedLayerInfo oldInfo = (AnimatedLayerInfo) this.animatedLayerMap.get(layer);
    AnimatedLayerInfo newInfo;

    // Re-toggling during a fade keeps the elapsed time, so the new fade starts from a matching
    // alpha rather than from zero.
    if (oldInfo != null)
    {
      // There is already something for this layer so reuse the time
      // elapsed yet
      newInfo = new AnimatedLayerInfo(layer, visible, oldInfo.getAccumulatedDuration());
    }
    else
    {
      newInfo = new AnimatedLayerInfo(layer, visible);
    }
    this.animatedLayerMap.put(layer, newInfo);
  }

  public void startingModelRedraw(de.torrino.dxf.view.standard.BasicViewComponentProvider source)
  {
  }

  public void finishedModelRedraw(de.torrino.dxf.view.standard.BasicViewComponentProvider source, long duration)
  {
    this.lastDrawDuration = duration;
    if (!this.animatedLayerMap.isEmpty())
    {
      // Advances each fade by twice the last draw time, at least draw time plus five; e.g. a 40 ms
      // draw steps 80 ms.
      long refreshTime = this.lastDrawDuration + Math.max(MIN_LAYER_ANIMATION_FRAMES, duration);
      // Copies the values so entries can be removed from the map while iterating.
      ArrayList removeList = new java.util.ArrayList(this.animatedLayerMap.values());
      for (Iterator i = removeList.iterator(); i.hasNext();)
      {
        AnimatedLayerInfo info = (AnimatedLayerInfo) i.next();
        if (info.nextStep(refreshTime))
        {
          this.animatedLayerMap.remove(info.getLayer());
        }
      }
      // Another redraw is requested while fades remain, which drives the next step; once the map
      // is empty this stops.
      this.refreshView();
    }
  }

  public boolean getLayerVisibility(DxfLAYER layer)
  {
    // If there is a animator for this layer, just show it
    if (!this.animatedLayerMap.isEmpty() && this.animatedLayerMap.containsKey(layer))
    {
      return true;
    }
    // otherwise call super class
    else
    {
      return super.getLayerVisibility(layer);
    }
  }

  public Component getDecoratedViewComponent()
  {
    return this.getViewComponent();
  }

  public long getMaxLayerAnimationDuration()
  {
    return maxLayerAnimationDuration;
  }

  public void setMaxLayerAnimationDuration(long maxLayerAnimationDuration)
  {
    this.maxLayerAnimationDuration = maxLayerAnimationDuration;
  }

  /**
   * This class holds information about the currently animated layer.
   */
  private class AnimatedLayerInfo
  {
    private final DxfLAYER layer;
    private final boolean visibility;
    private int accumulatedDuration = 0;

    private float alpha;
    /**
     * Blended colors cached by color index, grown on demand; null entries are not yet computed.
     */
    private Color[] colors;

    public AnimatedLayerInfo(DxfLAYER layer, boolean visibility)
    {
      this.layer = layer;
      this.visibility = visibility;
      this.calculateAlpha();
    }

    public AnimatedLayerInfo(DxfLAYER layer, boolean visibility, int accumulatedDuration)
    {
      this.layer = layer;
      this.visibility = visibility;
      this.accumulatedDuration = accumulatedDuration;
      this.calculateAlpha();
    }

    private void calculateAlpha()
    {
      if (this.visibility)
      {
        // Fading in, alpha rises from 0 to 1; with 250 of 500 ms elapsed alpha is 0.5.
        this.alpha = (float) Math.min(this.accumulatedDuration, maxLayerAnimationDuration) /
            maxLayerAnimationDuration;
      }
      else
      {
        this.alpha = (float) (maxLayerAnimationDuration -
            Math.min(this.accumulatedDuration, maxLayerAnimationDuration)) / maxLayerAnimationDuration;
      }
      // Recomputes only cached entries; empty slots are blended lazily by getColor.
      if (this.colors != null)
      {
        Color backColor = getBackgroundColor();
        float beta = 1.0f - this.alpha;
        for (int i = 0; i < this.colors.length; i++)
        {
          if (this.colors[i] != null)
          {
            Color c = BasicViewWithBackground.this.getColor((short) i);
            this.colors[i] = new Color((int) (c.getRed()*this.alpha + backColor.getRed()*beta),
                                       (int) (c.getGreen()*this.alpha + backColor.getGreen()*beta),
                                       (int) (c.getBlue()*this.alpha + backColor.getBlue()*beta));
          }
        }
      }
    }

    public int getAccumulatedDuration()
    {
      return this.accumulatedDuration;
    }

    /**
     * Do the simulation by adding the specified amount of time
     * to the accumulated duration, and checks whether the end
     * of the animation has been reached
     * @param duration the amount of time to add
     * @return <code>true</code> if the animation has ended
     */
    public boolean nextStep(long duration)
    {
      this.accumulatedDuration += duration;
      // At the end of the fade alpha is not updated; the caller drops this info.
      if (this.accumulatedDuration >= maxLayerAnimationDuration)
      {
        // time is up, animation has to end
        return true;
      }
      this.calculateAlpha();
      return false;
    }

    public Color getColor(short index)
    {
      // Negative indices are not cached and get the unblended color.
      if (index < 0)
      {
        return BasicViewWithBackground.this.getColor(index);
      }
      if (this.colors == null || index >= this.colors.length)
      {
        // Grows the cache to exactly index+1 entries, keeping existing blends.
        Color[] newArray = new Color[index + 1];
        if (this.colors != null)
        {
          System.arraycopy(this.colors, 0, newArray, 0, this.colors.length);
        }
        this.colors = newArray;
      }
      if (this.colors[index] == null)
      {
        // blend the base color with the background color
        Color c = BasicViewWithBackground.this.getColor(index);
        Color backColor = BasicViewWithBackground.this.getBackgroundColor();
        float beta = 1.0f - alpha;
        // Linear blend toward the background: alpha 0.25 of red 255 on black gives red 63.
        this.colors[index] = new Color((int) (c.getRed()*this.alpha + backColor.getRed()*beta),
                                       (int) (c.getGreen()*this.alpha + backColor.getGreen()*beta),
                                       (int) (c.getBlue()*this.alpha + backColor.getBlue()*beta));
      }
      return this.colors[index];
    }

    public DxfLAYER getLayer()
    {
      return this.layer;
    }

  }


}
