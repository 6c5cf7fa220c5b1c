package de.ralvaro.smartgui.graph;

import de.ralvaro.smartgui.beans.CameraControlAction;
import de.ralvaro.smartgui.util.ResourceLoader;

import java.awt.Rectangle;

/**
 * This class represents the track control buttons for a given camera.
 *  
 */
public class CameraTrackButtons extends BaseCameraButtons {
  
  /**
   * Button to go one image backwards.
   */
  public static final int BUTTON_ONE_BACKWARD = 0;

  /**
   * Button to go to reverse position.
   */
  public static final int BUTTON_REVERSE = 1;

  /**
   * Button to go one image forward.
   */
  public static final int BUTTON_ONE_FORWARD = 2;

  /**
   * Button to go to forward position.
   */
  public static final int BUTTON_FORWARD = 3;

  /**
   * Button to display tracking index.
   */
  public static final int BUTTON_IND = 4;
  
  /**
   * Button to switch the track.
   */
  public static final int BUTTON_TRC = 5;

  /**
   * Button to go to high speed forward direction.
   */
  public static final int BUTTON_FFORWARD = 6;

  /**
   * Button to go to high speed reverse direction.
   */
  public static final int BUTTON_FREVERSE = 7;
  
  /**
   * Button which sends camera to the beginning of the track.
   */
  public static final int BUTTON_TRACK_START = 8;
  
  /**
   * Button which sends camera to the end of a track.
   */
  public static final int BUTTON_TRACK_END = 9;

  /**
   * Button which stops the camera.
   */
  public static final int BUTTON_STOP = 10;
  
  /**
   * Number of buttons to be displayed. 
   */
  public static final int NUM_OF_BUTTONS = 11;
  
  /**
   * Default
   */
  public CameraTrackButtons() {
    // Button index equals the CameraControlAction type, so the BUTTON_ constants double as action
    // types.
    camControls = new CameraControlButton[NUM_OF_BUTTONS];
    for (int i = 0; i < NUM_OF_BUTTONS; i++) {
      camControls[i] = new CameraControlButton();
      CameraControlAction cca = new CameraControlAction();
      cca.setActionType(i);
      camControls[i].addAction(cca);

      // All buttons are added here; configure() later narrows them to those the camera enables.
      addGraphElement((CameraControlButton) camControls[i]);
    }

    camControls[BUTTON_ONE_BACKWARD].setImageFileName(ResourceLoader.getInstance().loadIconName("icon_BUTTON_ONE_BACKWARD"), true);
    camControls[BUTTON_REVERSE].setImageFileName(ResourceLoader.getInstance().loadIconName("icon_BUTTON_REVERSE"), true);
    camControls[BUTTON_ONE_FORWARD].setImageFileName(ResourceLoader.getInstance().loadIconName("icon_BUTTON_ONE_FORWARD"), true);
    camControls[BUTTON_FORWARD].setImageFileName(ResourceLoader.getInstance().loadIconName("icon_BUTTON_FORWARD"), true);
    camControls[BUTTON_IND].setImageFileName(ResourceLoader.getInstance().loadIconName("icon_BUTTON_IND"), true);
    camControls[BUTTON_TRC].setImageFileName(ResourceLoader.getInstance().loadIconName("icon_BUTTON_TRC"), true);
    camControls[BUTTON_FFORWARD].setImageFileName(ResourceLoader.getInstance().loadIconName("icon_BUTTON_FFORWARD"), true);
    camControls[BUTTON_FREVERSE].setImageFileName(ResourceLoader.getInstance().loadIconName("icon_BUTTON_FREVERSE"), true);
    camControls[BUTTON_TRACK_START].setImageFileName(ResourceLoader.getInstance().loadIconName("icon_BUTTON_TRACK_START"), true);
    camControls[BUTTON_TRACK_END].setImageFileName(ResourceLoader.getInstance().loadIconName("icon_BUTTON_TRACK_END"), true);
    camControls[BUTTON_STOP].setImageFileName(ResourceLoader.getInstance().loadIconName("icon_BUTTON_STOP"), true);    
  }
  
  /**
   * Adjusts size of track buttons so the resemble an shape as on the live monitor.
   * @param aroundRect Rectangle around track button images.
   */
  public void adjustSize(Rectangle aroundRect) {
    // Every button has the size of aroundRect and sits on a grid with 4 pixel gaps; e.g. width 20
    // puts BUTTON_FORWARD 24 pixels right of the centre cell.
    Rectangle buttonRect = new Rectangle(aroundRect);
    buttonRect.setBounds(aroundRect.x, aroundRect.y, aroundRect.width, aroundRect.height);
    camControls[BUTTON_ONE_FORWARD].setBounds(buttonRect.x, buttonRect.y - aroundRect.height - CONST_DISTANCE, buttonRect.width, buttonRect.height);
    camControls[BUTTON_REVERSE].setBounds(buttonRect.x - aroundRect.width - CONST_DISTANCE, buttonRect.y, buttonRect.width, buttonRect.height);
    camControls[BUTTON_ONE_BACKWARD].setBounds(buttonRect.x, buttonRect.y + aroundRect.height + CONST_DISTANCE, buttonRect.width, buttonRect.height);
    camControls[BUTTON_FORWARD].setBounds(buttonRect.x + aroundRect.width + CONST_DISTANCE, buttonRect.y, buttonRect.width, buttonRect.height);
    camControls[BUTTON_IND].setBounds(buttonRect.x - aroundRect.width - CONST_DISTANCE, buttonRect.y - aroundRect.height - CONST_DISTANCE, buttonRect.width, buttonRect.height);
    camControls[BUTTON_TRC].setBounds(buttonRect.x + aroundRect.width + CONST_DISTANCE, buttonRect.y - aroundRect.height - CONST_DISTANCE, buttonRect.width, buttonRect.height);
    camControls[BUTTON_FREVERSE].setBounds(buttonRect.x - aroundRect.width - CONST_DISTANCE, buttonRect.y + aroundRect.height + CONST_DISTANCE, buttonRect.width, buttonRect.height);
    camControls[BUTTON_FFORWARD].setBounds(buttonRect.x + aroundRect.width + CONST_DISTANCE, buttonRect.y + aroundRect.height + CONST_DISTANCE, buttonRect.width, buttonRect.height);
    // Third row, two cells below the centre, holds stop and the track start and end buttons.
    camControls[BUTTON_STOP].setBounds(buttonRect.x, buttonRect.y + (aroundRect.height + CONST_DISTANCE) * 2, buttonRect.width, buttonRect.height);
    camControls[BUTTON_TRACK_START].setBounds(buttonRect.x - aroundRect.width - CONST_DISTANCE, buttonRect.y + (aroundRect.height + CONST_DISTANCE) * 2, buttonRect.width, buttonRect.height);
    camControls[BUTTON_TRACK_END].setBounds(buttonRect.x + aroundRect.width + CONST_DISTANCE, buttonRect.y + (aroundRect.height + CONST_DISTANCE) * 2, buttonRect.width, buttonRect.height);    
  }

  /**
   * Adds the buttons enabled by the track settings of the parent camera.
   */
  public void configure() {
    // Buttons stay in camControls; only those enabled by the camera settings are re-added to the
    // visible list.
    clearControls();
    
    if (parentCamera.isTrackSwitchTrack()) {
      addGraphElement((CameraControlButton) camControls[BUTTON_TRC]);
    }
    
    if (parentCamera.isTrackIndex()) {
      addGraphElement((CameraControlButton) camControls[BUTTON_IND]);
    }

    if (parentCamera.isTrackPlaybackControls()) {
      addGraphElement((CameraControlButton) camControls[BUTTON_ONE_BACKWARD]);
      addGraphElement((CameraControlButton) camControls[BUTTON_REVERSE]);
      addGraphElement((CameraControlButton) camControls[BUTTON_ONE_FORWARD]);
      addGraphElement((CameraControlButton) camControls[BUTTON_FORWARD]);
      addGraphElement((CameraControlButton) camControls[BUTTON_FFORWARD]);
      addGraphElement((CameraControlButton) camControls[BUTTON_FREVERSE]);
      addGraphElement((CameraControlButton) camControls[BUTTON_TRACK_START]);
      addGraphElement((CameraControlButton) camControls[BUTTON_TRACK_END]);
      addGraphElement((CameraControlButton) camControls[BUTTON_STOP]);      
    }
     
  }
}
