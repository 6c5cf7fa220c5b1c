package de.ralvaro.smartgui;

import de.ralvaro.smartgui.graph.Camera;
import de.ralvaro.smartgui.util.ResourceLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * @brief Class extending the JPopupMenu and representing the context menu for a Camera for the individual control
 *
 */
public class CameraINDPopupMenu extends JPopupMenu {

  /**
   * Context menu that moves a camera one index forward or backward.
   */
  private JMenuItem menuItemOneForward = null;
  private JMenuItem menuItemOneBackward = null;

  /**
   * Must be set through setCamera before the menu is used; the handlers do not check for null.
   */
  private Camera camera = null;

  public CameraINDPopupMenu() {
    super();
    initialize();
  }

  private void initialize() {
    add(getMenuItemOneForward());
    add(getMenuItemOneBackward());
  }

  /**
   * @brief Return the One Step Backward menu item for individual camera control 
   * @return JMenuItem
   *            The One Step Backward menu entry
   */
  private JMenuItem getMenuItemOneBackward() {
    if (menuItemOneBackward == null) {
      menuItemOneBackward = new JMenuItem(ResourceLoader.getInstance().loadString("lblOneIndexBackward"));
      menuItemOneBackward.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Acts on whichever camera was set last, because the menu instance is reused.
          camera.oneIndexBackward();
        }
      });
    }
    return menuItemOneBackward;
  }

  /**
   * @brief Return the One Step Forward menu item for individual camera control 
   * @return JMenuItem
   *            The One Step Forward menu entry
   */
  private JMenuItem getMenuItemOneForward() {
    if (menuItemOneForward == null) {
      menuItemOneForward = new JMenuItem(ResourceLoader.getInstance().loadString("lblOneIndexForward"));
      menuItemOneForward.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          camera.oneIndexForward();
        }
      });
    }
    return menuItemOneForward;
  }

  /**
   * @brief Method used to get the camera that this context menu affects 
   * @return Camera
   *         The camera that this context menu represents
   */
  public Camera getCamera() {
    return camera;
  }

  
  /**
   * @brief Method called to sets the camera that will be used for the camera commands to be executed at menu selection event
   * @param camera
   *  The camera that will be used for the camera commands to be executed at menu selection event
   */
  public void setCamera(Camera camera) {
    this.camera = camera;
  }

}
