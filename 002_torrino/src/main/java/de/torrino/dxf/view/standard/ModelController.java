/*
 * Contract for controllers that step a model view forward and backward, reset it per mode and
 * react to resizes of the view component. It also limits how many lines or objects reduced drawing
 * may show.
 */
package de.torrino.dxf.view.standard;

public interface ModelController extends de.torrino.dxf.view.BackForthMover,
                                         de.torrino.dxf.view.ViewConstants
{
  public void goForward();

  public void goBackward();

  public void reset(int mode);

  public boolean isResetState(int mode);

  public void reInitialize();
  
  public void resized(de.torrino.dxf.view.ViewComponentProvider source,
                      java.awt.Dimension newSize);

  public int getReducedDrawMode();

  public void setReducedDrawMode(int reducedDrawMode);

  public void setMaxStaticReducedLines(int count);

  public int getMaxStaticReducedLines();

  public void setMaxDynamicReducedObjects(int count);

  public int getMaxDynamicReducedObjects();

}
