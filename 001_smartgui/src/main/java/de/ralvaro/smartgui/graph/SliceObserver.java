package de.ralvaro.smartgui.graph;

/**
 * This class listens to slices which belong to a pie.
 */
public interface SliceObserver {
  
  /**
   * Notifies the observer that the start angle of the slice changed. 
   * @param newAngle New start angle of the slice.
   */
  public void startAngleChanged(int newAngle);
  
  /**
   * Notifies the observer that the end angle of the slice changed. 
   * @param newAngle New end angle of the slice.
   */
  public void endAngleChanged(int newAngle);
  
  /**
   * Notifies the observer that the slices angles have changed
   */
  public void anglesChanged();  
}
