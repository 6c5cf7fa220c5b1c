package de.ralvaro.smartgui.graph;

/**
 * Interface for classes that have a native window handle.
 */
public interface HwndAdapter {
  
  /**
   * Name of handle which can be displayed in user interface.
   * @return The name of the handle.
   */
  public String getHwndName();
  /**
   * The native handle. 
   * @return The native handle.
   */
  public int getHwnd();
  
  /**
   * Sets the name of the handle.
   * @param name The name.
   */
  public void setHwndName(String name);
  
  /**
   * Paints the HwndAdapter element.
   */
  public void repaint();
}
