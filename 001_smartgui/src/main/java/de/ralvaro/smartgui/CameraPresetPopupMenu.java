/*
 * A heavyweight popup menu whose items are rebuilt on each setCamera call, one item per preset of
 * that camera. Each item runs executeCameraPresetAction with its preset index on the camera
 * current at click time.
 */
package de.ralvaro.smartgui;

import de.ralvaro.smartgui.graph.Camera;
import de.ralvaro.smartgui.util.ResourceLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class CameraPresetPopupMenu extends JPopupMenu {

  private Camera camera = null;

  public CameraPresetPopupMenu() {
    super();
    initialize();
  }

  public void initialize() {
    setLightWeightPopupEnabled(false);
   }

  public Camera getCamera() {
    return camera;
  }

  public void setCamera(Camera camera) {
    this.camera = camera;
    // Removing the old items first keeps a camera with fewer presets from inheriting entries of
    // the previous one; with zero presets the menu ends up empty.
    removeAll();
    int presetNum = camera.getNumberOfPresets();
    for(int i = 0; i < presetNum; i++) {
      // Labels count from 1 while indices count from 0: a camera with 3 presets gets items "Preset
      // 1" to "Preset 3", bound to indices 0, 1 and 2.
      JMenuItem newMenuItem = new JMenuItem(ResourceLoader.getInstance().loadString("lblPreset")+ " " + (i + 1));
      CameraPresetAction action = new CameraPresetAction(i);
      newMenuItem.addActionListener(action);
      add(newMenuItem);
    }
  }

  /**
   * @brief Class representing the Presets Menu Option 
   *
   */
  private class CameraPresetAction implements ActionListener {  
    private int presetNumber = -1;
    
    /**
     * @brief Constructor method 
     *  @param presetNumber
     *    The number corresponding to the selected preset
     */
    public CameraPresetAction (int presetNumber) {
      this.presetNumber = presetNumber;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
      // camera is the outer menu's field, read when the item is clicked.
      camera.executeCameraPresetAction(presetNumber);
    }    
  }
}
