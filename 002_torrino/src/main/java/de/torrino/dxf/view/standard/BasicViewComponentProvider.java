package de.torrino.dxf.view.standard;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Iterator;

/**
 * Simple abstrakte Implementierung für ViewComponentProvider.
 */
public abstract class BasicViewComponentProvider
  implements de.torrino.dxf.view.ViewComponentProvider, TemporaryPainter
{
  /**
   * Upper painters are drawn over the model image; lower ones are kept apart so a subclass can
   * call them beneath it.
   */
  private java.util.List overlayPainters;
  private java.util.List lowerOverlayPainters;

  private long lastPainterRedrawTimeMillis;
  private boolean drawTTFAntialiased = true;

  public BasicViewComponentProvider()
  {
    this.overlayPainters = new java.util.LinkedList();
    this.lowerOverlayPainters = new java.util.LinkedList();
  }

  public abstract Component getViewComponent();

  public void addOverlayPainter(de.torrino.dxf.view.OverlayPainter painter, boolean lower)
  {
    if (lower)
    {
      if (!this.lowerOverlayPainters.contains(painter))
      {
        this.lowerOverlayPainters.add(painter);
      }
    }
    else
    {
      if (!this.overlayPainters.contains(painter))
      {
        this.overlayPainters.add(painter);
      }
    }
  }

  public void removeOverlayPainter(de.torrino.dxf.view.OverlayPainter painter, boolean lower)
  {
    if (lower)
    {
      this.lowerOverlayPainters.remove(painter);
    }
    else
    {
      this.overlayPainters.remove(painter);
    }
  }

  public abstract void repaint();

  public abstract void updateView();

  public abstract Dimension getSize();

  public void doPaint(Graphics g)
  {
    // snapshot and overlay painters
    this.doPaint(g, this.getSize(), ALL_OVERLAYS);
  }

  /**
   * paintMode is a bit mask: BG_OVERLAYS runs the lower overlay painters as the model image is
   * made, FG_OVERLAYS runs the upper ones over it, and ALL_OVERLAYS does both.
   */
  private void doPaint(Graphics g, Dimension viewSize, int paintMode)
  {
    boolean doCallOverlayPainters = ((paintMode & BG_OVERLAYS) != 0);

    // TODO: HIER MUSS NOCH BESSER DIE FULL RENDER MODUS BERUECKSICHTIGT WERDEN
    Image img = this.doPaint(g.create(), viewSize, doCallOverlayPainters, false);
    // Timing starts only after the model image is produced, so this measures copying the image and
    // running overlays, not model rendering.
    long painterTimeStart = System.currentTimeMillis();
    if (img != null)
      g.drawImage(img, 0, 0, this.getViewComponent());
    // Without FG_OVERLAYS only the model image is drawn, as for an export without overlays.
    if ((paintMode & FG_OVERLAYS) != 0)
    {
      this.callOverlayPainters(g, viewSize);
    }
    // Stored separately so getLastRedrawTimeMillis can add it to the model render time.
    this.lastPainterRedrawTimeMillis = System.currentTimeMillis() - painterTimeStart;
  }

  protected abstract Image doPaint(Graphics g, Dimension viewSize,
                    boolean doCallOverlayPainters, boolean fullRedraw);

  protected abstract long getLastRedrawPaintTimeMillis();

  protected void callLowerOverlayPainters(Graphics g, Dimension viewSize)
  {
    de.torrino.dxf.view.OverlayPainter painter;

    for (Iterator i = this.lowerOverlayPainters.iterator(); i.hasNext();)
    {
      painter = (de.torrino.dxf.view.OverlayPainter) i.next();
      // Each painter gets its own Graphics copy, so color, clip or transform changes by one
      // painter do not reach the next.
      painter.paintOverlay(g.create(), viewSize);
    }
  }

  protected void callOverlayPainters(Graphics g, Dimension viewSize)
  {
    de.torrino.dxf.view.OverlayPainter painter;

    for (Iterator i = this.overlayPainters.iterator(); i.hasNext();)
    {
      painter = (de.torrino.dxf.view.OverlayPainter) i.next();
      painter.paintOverlay(g.create(), viewSize);
    }
  }

  /**
   * Renders into an offscreen image the size of the view; the component must be displayable for
   * createImage to return an image.
   */
  public Image getViewImage(int paintMode)
  {
    Dimension viewSize = this.getSize();
    Image img = this.getViewComponent().createImage(viewSize.width, viewSize.height);
    Graphics g = img.getGraphics();
    this.doPaint(g, viewSize, paintMode);
    return img;
  }

  /**
   * This method returns the time, that has been used to draw
   * the model to an image for later reuse.
   */
  public long getLastModelRedrawTimeMillis()
  {
    return this.getLastRedrawPaintTimeMillis();
  }

  /**
   * This method returns the time, that has been used to do the last
   * redraw of the View. This time normally differs from the time used
   * to generate the image model, since the saved image has to be drawn
   * to the screen and the overlay painters have to be refreshed.
   */
  public long getLastRedrawTimeMillis()
  {
    return this.getLastRedrawPaintTimeMillis() + this.lastPainterRedrawTimeMillis;
  }

  public boolean getDrawTTFAntialiased()
  {
    return this.drawTTFAntialiased;
  }

  public void setDrawTTFAntialiased(boolean aa)
  {
    // Redraws only on a real change, since a full model update is costly.
    if (this.drawTTFAntialiased != aa)
    {
      this.drawTTFAntialiased = aa;
      this.updateView();
    }
  }

}
