/*
 * A heavyweight popup menu with the four camera control functions PA, PB, PC and ALT. Each item is
 * built lazily by its getter. Its listener passes a fixed CameraLiveButtons constant to
 * executeCameraControlFCTAction on the camera stored at click time. setCamera must therefore be
 * called before the menu is shown.
 */
package de.ralvaro.smartgui;

import de.ralvaro.smartgui.graph.Camera;
import de.ralvaro.smartgui.graph.CameraLiveButtons;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class CameraFCTPopupMenu extends JPopupMenu {

  private JMenuItem menuItemPA = null;
  private JMenuItem menuItemPB = null;
  private JMenuItem menuItemPC = null;
  private JMenuItem menuItemALT = null;
  private Camera camera = null;

  public CameraFCTPopupMenu() {
    super();
    initialize();
  }

  public void initialize() {
    // A heavyweight popup is drawn in its own native window, so it can appear above heavyweight
    // components that a lightweight popup would be hidden behind.
    setLightWeightPopupEnabled(false);
    add(getMenuItemPA());
    add(getMenuItemPB());
    add(getMenuItemPC());
    add(getMenuItemALT());
  }

  public Camera getCamera() {
    return camera;
  }

  public void setCamera(Camera camera) {
    this.camera = camera;
  }

  public JMenuItem getMenuItemALT() {
    if (menuItemALT == null) {
      menuItemALT = new JMenuItem("ALT");
      menuItemALT.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // camera is read when the item is clicked, not when the listener is created, so the
          // camera passed to the latest setCamera call gets the command.
          camera.executeCameraControlFCTAction(CameraLiveButtons.FCT_ALT);
        }
      });
    }
    return menuItemALT;
  }

  public JMenuItem getMenuItemPA() {
    if (menuItemPA == null) {
      menuItemPA = new JMenuItem("PA");
      menuItemPA.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          camera.executeCameraControlFCTAction(CameraLiveButtons.FCT_PA);
        }
      });
    }
    return menuItemPA;
  }

  public JMenuItem getMenuItemPB() {
    if (menuItemPB == null) {
      menuItemPB = new JMenuItem("PB");
      menuItemPB.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          camera.executeCameraControlFCTAction(CameraLiveButtons.FCT_PB);
        }
      });
    }
    return menuItemPB;
  }

  public JMenuItem getMenuItemPC() {
    if (menuItemPC == null) {
      menuItemPC = new JMenuItem("PC");
      menuItemPC.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          camera.executeCameraControlFCTAction(CameraLiveButtons.FCT_PC);
        }
      });
    }
    return menuItemPC;
  }

}
