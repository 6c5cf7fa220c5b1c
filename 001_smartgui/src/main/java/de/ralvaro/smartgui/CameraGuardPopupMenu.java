package de.ralvaro.smartgui;

import de.ralvaro.smartgui.graph.Camera;
import de.ralvaro.smartgui.hslgraph.SGScenePane;
import de.ralvaro.smartgui.util.ResourceLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

/**
 * @brief Class extending the JPopupMenu and representing the context menu for a Camera
 *
 */
public class CameraGuardPopupMenu extends JPopupMenu {

  private JCheckBoxMenuItem cameraIdleCheckBoxMenuItem;
  private JCheckBoxMenuItem cameraLiveCheckBoxMenuItem;
  private JCheckBoxMenuItem cameraTrackCheckBoxMenuItem;

  private Camera camera = null;

  CameraGuardPopupMenu() {
    super();
    add(getCameraIdleCheckBoxMenuItem());
    add(getCameraLiveCheckBoxMenuItem());
    add(getCameraTrackCheckBoxMenuItem());

    // The group allows only one mode to be checked at a time.
    ButtonGroup guardCameraMenuItemGroup = new ButtonGroup();
    guardCameraMenuItemGroup.add(cameraIdleCheckBoxMenuItem);
    guardCameraMenuItemGroup.add(cameraLiveCheckBoxMenuItem);
    guardCameraMenuItemGroup.add(cameraTrackCheckBoxMenuItem);
  }

  public Camera getCamera() {
    return camera;
  }

  /**
   * The camera must not be null; its mode is read at once.
   */
  public void setCamera(Camera camera) {
    this.camera = camera;
    // mode: 0 = idle, 1 = live, 2 = track
    switch (camera.getMode()) {
      case Camera.CAMERA_MODE_IDLE:
        cameraIdleCheckBoxMenuItem.setSelected(true);
        break;
      case Camera.CAMERA_MODE_LIVE:
        cameraLiveCheckBoxMenuItem.setSelected(true);
        break;
      case Camera.CAMERA_MODE_TRACK:
        cameraTrackCheckBoxMenuItem.setSelected(true);
        break;
      // Any other mode leaves the earlier check mark unchanged.
      default:
        break;
    }
    boolean enable = true;
    // A usage context of 0 disables all three mode items.
    if (camera.getUsageContext() == Camera.CAMERA_USAGE_CONTEXT_INVALID) {
      enable = false;
    }
    getCameraIdleCheckBoxMenuItem().setEnabled(enable);
    getCameraLiveCheckBoxMenuItem().setEnabled(enable);
    getCameraTrackCheckBoxMenuItem().setEnabled(enable);
  }

  /**
   * @brief Return the Idle Mode check box for the context menu of a camera  
   * @return JCheckBoxMenuItem
   *           The idle mode item of this context menu
   */

  private JCheckBoxMenuItem getCameraIdleCheckBoxMenuItem() {
    if (cameraIdleCheckBoxMenuItem == null) {
      cameraIdleCheckBoxMenuItem = new JCheckBoxMenuItem(ResourceLoader.getInstance().loadString("lblIdle"));
      cameraIdleCheckBoxMenuItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          camera.setMode(Camera.CAMERA_MODE_IDLE);
          // The scene is repainted so the new mode shows at once.
          SGScenePane.getInstance().getSceneLabel().refreshScene();
        }
      });
    }
    return cameraIdleCheckBoxMenuItem;
  }

  /**
   * @brief Return the Live Mode check box for the context menu of a camera  
   * @return JCheckBoxMenuItem
   *           The live mode item of this context menu
   */
  private JCheckBoxMenuItem getCameraLiveCheckBoxMenuItem() {
    if (cameraLiveCheckBoxMenuItem == null) {
      cameraLiveCheckBoxMenuItem = new JCheckBoxMenuItem(ResourceLoader.getInstance().loadString("lblLive"));
      cameraLiveCheckBoxMenuItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          camera.setMode(Camera.CAMERA_MODE_LIVE);
          SGScenePane.getInstance().getSceneLabel().refreshScene();
        }
      });
    }
    return cameraLiveCheckBoxMenuItem;
  }

  /**
   * @brief Return the Track Mode check box for the context menu of a camera  
   * @return JCheckBoxMenuItem
   *           The track mode item of this context menu
   */
  private JCheckBoxMenuItem getCameraTrackCheckBoxMenuItem() {
    if (cameraTrackCheckBoxMenuItem == null) {
      cameraTrackCheckBoxMenuItem = new JCheckBoxMenuItem(ResourceLoader.getInstance().loadString("lblTrack"));
      cameraTrackCheckBoxMenuItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          camera.setMode(Camera.CAMERA_MODE_TRACK);
          SGScenePane.getInstance().getSceneLabel().refreshScene();
        }
      });
    }
    return cameraTrackCheckBoxMenuItem;
  }

}
