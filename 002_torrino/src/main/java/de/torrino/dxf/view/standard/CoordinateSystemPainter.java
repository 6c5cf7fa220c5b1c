/*
 * Draws a small axis cross as an overlay in one corner of the view, turned by the matrix from a
 * RotationProvider. paintOverlay places an 80-pixel disc in the chosen corner and fills it with
 * the half-transparent inverse of the letter color. It then rotates the three unit vectors and
 * draws the letters of axes pointing away, then the axis lines, then the letters of axes facing
 * the viewer, so the lines cover the rear letters. The setters change color, corner or enabled
 * state and then ask the view provider for an update. As a background color listener, the painter
 * turns pure white colors black, or pure black colors white, so they stay visible.
 */
package de.torrino.dxf.view.standard;

import de.torrino.dxf.model.ViewTraits;
import de.torrino.dxf.view.RotationProvider;
import de.torrino.trafo.Transformation3D;
import de.torrino.trafo.Vector3D;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Einfacher Overlay-Painter, der ein Koordinatensystem
 * als Overlay in die View zeichnet.
 */
public class CoordinateSystemPainter
  implements de.torrino.dxf.view.OverlayPainter, BackgroundColorListener,
             de.torrino.dxf.view.ViewConstants
{
  /**
   * Diameter in pixels of the disc. The axis lines reach COORD_LINE_PERCENT percent of its radius.
   */
  private final static int COORD_SIZE = 80;
  private final static int COORD_OFFSET = 5;
  /**
   * Depth bound. It maps z to a letter font and sets the -0.001 threshold that separates rear
   * letters from front letters.
   */
  private final static double COORD_NO_SHOW = 0.999;
  private final static int COORD_LINE_PERCENT = 70;
  /**
   * Indexed by depth: the smallest font is for axes pointing away, the largest for axes pointing
   * toward the viewer.
   */
  private final static Font[] COORD_FONT =
  {
    new Font("SansSerif", Font.PLAIN, 9),
    new Font("SansSerif", Font.PLAIN, 10),
    new Font("SansSerif", Font.PLAIN, 11)
  };

  private RotationProvider rotationProvider;
  private de.torrino.dxf.view.ViewComponentProvider viewProvider;

  private boolean enabled;
  private int csPosition;
  private Color csColor, letterColor;

  public CoordinateSystemPainter(de.torrino.dxf.view.ViewComponentProvider viewProvider,
                                 RotationProvider rotationProvider)
  {
    this.enabled = true;
    this.csPosition = COORDS_SW;
    this.csColor = Color.red;
    this.letterColor = Color.white;

    this.viewProvider = viewProvider;
    this.rotationProvider = rotationProvider;

    final ViewTraits view = viewProvider.getView();
    // Only a view with a background is followed. The immediate call adapts the default red and
    // white colors to the current background.
    if (view instanceof BasicViewWithBackground)
    {
      BasicViewWithBackground vwb = (BasicViewWithBackground) view;
      vwb.addBackgroundColorListener(this);
      this.backgroundColorChanged(vwb,
                                  vwb.getBackgroundColor(),
                                  vwb.isSwappingBW());
    }
  }

  public CoordinateSystemPainter(de.torrino.dxf.view.ViewComponentProvider viewProvider,
                                 RotationProvider rotationProvider,
                                 BasicViewWithBackground bcSource)
  {
    this(viewProvider, rotationProvider);
    // If bcSource is the view itself, the contains check in addBackgroundColorListener prevents a
    // second registration.
    bcSource.addBackgroundColorListener(this);
  }

  public void setCoordinateSystemPosition(int position)
  {
    // Only the four corner constants are accepted; any other value throws. An update is requested
    // only on a real change while the painter is enabled.
    switch (position)
    {
      case COORDS_SW:
      case COORDS_NW:
      case COORDS_SE:
      case COORDS_NE:
      {
        if (position != this.csPosition)
        {
          this.csPosition = position;
          if (this.enabled)
            this.viewProvider.updateView();
        }
        return;
      }
      default :
      {
        throw new IllegalArgumentException("Wrong argument: pos=" + position);
      }
    }
  }

  public int getCoordinateSystemPosition()
  {
    return this.csPosition;
  }

  public void setEnabled(boolean f)
  {
    if (this.enabled != f)
    {
      this.enabled = f;
      this.viewProvider.updateView();
    }
  }

  public boolean isEnabled()
  {
    return this.enabled;
  }

  public void setCoordinateSystemColor(Color cColor)
  {
    // The view is updated only when the color actually changes and the painter is enabled.
    if (!this.csColor.equals(cColor))
    {
      this.csColor = cColor;
      if (this.enabled)
        this.viewProvider.updateView();
    }
  }

  public Color getCoordinateSystemColor()
  {
    return this.csColor;
  }

  public void setCoordinateLetterColor(Color cColor)
  {
    if (!this.letterColor.equals(cColor))
    {
      this.letterColor = cColor;
      if (this.enabled)
        this.viewProvider.updateView();
    }
  }

  public Color getCoordinateLetterColor()
  {
    return this.letterColor;
  }

  /**
   * Diese Methode implementiert das eigentliche Zeichnen des Koordinatensystems.
   */
  public void paintOverlay(Graphics g, Dimension viewSize)
  {
    if (this.enabled)
    {
      /* Tragen wir ein kleines Koordinatensystem ein! Bit 8: rechts, Bit 1: unten */
      final int cx = (this.csPosition & EAST) != 0 ? viewSize.width - COORD_SIZE / 2 - COORD_OFFSET - 1 : COORD_SIZE / 2 + COORD_OFFSET;
      final int cy = (this.csPosition & SOUTH) != 0 ? viewSize.height - COORD_SIZE / 2 - COORD_OFFSET - 1 : COORD_SIZE / 2 + COORD_OFFSET;

      final Graphics cg = g.create();

      /* Dann schieben wir das Koordinatensystem an seine Position */
      cg.translate(cx, cy);


      final int q = COORD_SIZE;
      final int h = q / 2;

      /* Bevor wir das Koordinatensystem malen, sollten wir eine nette Hintergrundfüllung verpassen ... */
      cg.setClip(-h, -h, q, q);

      // The inverse of the letter color at 50 percent alpha makes the letters stand out. For
      // example, white letters get a half-transparent black disc.
      cg.setColor(new Color(1f - this.letterColor.getRed()/255f, 1f - this.letterColor.getGreen()/255f, 1f - this.letterColor.getBlue()/255f, 0.5f));

      cg.fillOval(-h, -h, q, q);

      // With a null matrix, the axes stay unrotated: x right, y up, z toward the viewer.
      final Transformation3D rotationMatrix = this.rotationProvider.getRotationMatrix();

      /* Das sind normale Basis Vektoren */
      final Vector3D cvx = new Vector3D(1, 0, 0);
      final Vector3D cvy = new Vector3D(0, 1, 0);
      final Vector3D cvz = new Vector3D(0, 0, 1);

      /* Und die rotieren wir mit der Matrix. */
      if (rotationMatrix != null)
      {
        rotationMatrix.transform(cvx);
        rotationMatrix.transform(cvy);
        rotationMatrix.transform(cvz);
      }

      // COORD_NO_SHOW - 1 is -0.001. Letters with z below it are drawn before the lines, and the
      // rest after them, so each letter is drawn exactly once.
      cg.setColor(this.letterColor);

      /* Schreibe die Buchstaben für die abgewandten Vektoren */
      if (cvx.z < COORD_NO_SHOW - 1) drawCoordLetter(cg, 'x', cvx);
      if (cvy.z < COORD_NO_SHOW - 1) drawCoordLetter(cg, 'y', cvy);
      if (cvz.z < COORD_NO_SHOW - 1) drawCoordLetter(cg, 'z', cvz);

      cg.setColor(this.csColor);
      /* Dann malen wir die Achsen */
      drawCoordLine(cg, cvx);
      drawCoordLine(cg, cvy);
      drawCoordLine(cg, cvz);

      cg.setColor(this.letterColor);
      /* Schreibe die sichtbaren Buchstaben */
      if (cvx.z >= -0.001) drawCoordLetter(cg, 'x', cvx);
      if (cvy.z >= -0.001) drawCoordLetter(cg, 'y', cvy);
      if (cvz.z >= -0.001) drawCoordLetter(cg, 'z', cvz);
    }
  }

  private static void drawCoordLetter(Graphics cg, char chr, Vector3D v)
  {
    // z is mapped from [-0.999, 0.999] onto font indexes 0 to 2. At z=0 the result is floor(1.5) =
    // 1. At z=1 it is 3 and at z=-1 it is -1, so the letter of an axis pointing straight toward or
    // away from the viewer is skipped.
    final int idx = (int) Math.floor((v.z + COORD_NO_SHOW) / (2 * COORD_NO_SHOW) * COORD_FONT.length);

    if (idx < 0 || idx >= COORD_FONT.length) return;

    cg.setFont(COORD_FONT[idx]);

    /* Position des Buchstabens relativ zum Mittelpunkt */
    final int k = 170;
    // k=170 places a letter at 85 percent of the radius: a unit x vector gives 170/2*40/100 = 34
    // pixels. y is negated because screen y grows downward.
    final int zx = (int) (v.x * k / 2.0 * COORD_SIZE / 2.0) / 100;
    final int zy = -(int) (v.y * k / 2.0 * COORD_SIZE / 2.0) / 100;

    FontMetrics fm = cg.getFontMetrics();
    // The character is centered horizontally on the point, and its baseline is shifted so that it
    // appears vertically centered.
    final int cx = fm.charWidth(chr);
    final int cy = fm.getHeight() / 2 - fm.getMaxDescent();
    cg.drawChars(new char[] {chr}, 0, 1, zx - cx / 2, zy + cy);


  }

  private static void drawCoordLine(Graphics cg, Vector3D v)
  {
    // The line runs through the center from -x,-y to x,y, reaching 70 percent of the radius, which
    // is 28 pixels for a unit vector. It is skipped when its projection rounds to a point.
    final int x = (int) (v.x * COORD_LINE_PERCENT * COORD_SIZE / 2.0) / 100;
    final int y = -(int) (v.y * COORD_LINE_PERCENT * COORD_SIZE / 2.0) / 100;
    if (x != 0 || y != 0)
      cg.drawLine(-x, -y, x, y);
  }

  /**
   * Only pure white or pure black is swapped; other colors are kept. No view update is requested
   * here.
   */
  public void backgroundColorChanged(BasicViewWithBackground source, Color backgroundColor, boolean backgroundSwapBW)
  {
    if (backgroundSwapBW)
    {
      if (this.csColor.equals(Color.white))
      {
        this.csColor = Color.black;
      }
      if (this.letterColor.equals(Color.white))
      {
        this.letterColor = Color.black;
      }
    }
    else
    {
      if (this.csColor.equals(Color.black))
      {
        this.csColor = Color.white;
      }
      if (this.letterColor.equals(Color.black))
      {
        this.letterColor = Color.white;
      }
    }
  }

  /**
   * Any unknown value, including null, yields the south-west corner.
   */
  public static int getCoordinatePosition(String value)
  {
    if ("NE".equalsIgnoreCase(value)) return COORDS_NE;
    if ("NW".equalsIgnoreCase(value)) return COORDS_NW;
    if ("SE".equalsIgnoreCase(value)) return COORDS_SE;
    return COORDS_SW;
  }

}
