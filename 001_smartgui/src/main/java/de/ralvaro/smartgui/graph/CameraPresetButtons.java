package de.ralvaro.smartgui.graph;

import de.ralvaro.smartgui.beans.CameraControlPresetAction;
import de.ralvaro.smartgui.beans.GraphElement;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class represents the preset buttons in 360 degrees. 
 */
public class CameraPresetButtons extends BaseCameraButtons {
  
  /**
   * Circle where buttons are placed. 
   */
  Rectangle circleBounds = new Rectangle();

  /**
   * Default
   */
  public CameraPresetButtons() {
    // Starts with no buttons; configure() or load() fills the array once the parent camera's
    // preset count is known.
    camControls = new CameraControlButton[0];
  }

  /**
   * Copy method. Does not use world transformations. Copies absolute elements in absolute coordinates.
   * @param copyOfGraphElement Element to be copied.
   */
  public void copyFrom(CameraPresetButtons copyOfGraphElement) {
    clearControls();
    int numOfButtons = copyOfGraphElement.camControls.length;
    camControls = new CameraControl[numOfButtons];
    for (int i = 0; i < numOfButtons; i++) {
      // Each button is deep-copied through copy(), so the copy shares no button objects with the
      // source.
      camControls[i] = (CameraControl) ((AngleControlButton) copyOfGraphElement.camControls[i]).copy();      
      addGraphElement((AngleControlButton) camControls[i]);
    }
  }
  
  /**
   * Copy constructor. Does not use world transformations. Copies absolute elements in absolute coordinates.
   * @param copyOfGraphElement Element to be copied
   */
  public CameraPresetButtons(CameraPresetButtons copyOfGraphElement) {
    copyFrom(copyOfGraphElement);
  }
  
  /**
   * @return @see de.ralvaro.smartgui.graph.BaseCameraButtons#copy()
   */
  public CameraPresetButtons copy() {
    return new CameraPresetButtons(this);
  }

  /**
   * Adjustes the amount of preset buttons to reflect the amounts of presets. 
   * In case more buttons have been added.
   */
  public void configure() {
    // Non-dome cameras have no presets, so every preset button is dropped.
    if (!parentCamera.isDomeCamera()) {
      clearControls();
      camControls = new CameraControl[0];
    } else {
      int numOfPresets = parentCamera.getNumberOfPresets();  
      // Only a change in the preset count rebuilds the buttons; an equal count keeps positions and
      // actions untouched.
      if (numOfPresets != camControlList.size()) {
        // Number of existing buttons that survive, the smaller of the old and new counts; e.g. 5
        // old and 3 presets keeps 3.
        int limit = ((numOfPresets > camControlList.size()) ? camControlList.size() : numOfPresets);
  
        CameraControl tmpControls[] = new CameraControl[numOfPresets];  
        clearControls();
        for (int i = 0; i < limit; i++) {
          AngleControlButton tmpControl = new AngleControlButton();
          // Reads from the old camControls array, which is replaced only after this loop.
          tmpControl.copyFrom((AngleControlButton) camControls[i]);        
          tmpControls[i] = tmpControl;
          addGraphElement(tmpControl);
        }
  
        camControls = tmpControls;
        
        // Only buttons beyond the surviving ones get a new preset action; preset numbers are their
        // zero-based index.
        for (int i = limit; i < numOfPresets; i++) {
          AngleControlButton presetButton = new AngleControlButton();
          camControls[i] = presetButton;
          addGraphElement(presetButton);
          camControls[i].setParentCamera(parentCamera);
          CameraControlPresetAction action = new CameraControlPresetAction(i);
          action.setOwner(parentCamera);          
          presetButton.addAction(action);
          
        }
        if (numOfPresets - limit > 0) {
          // Only the new buttons are placed, so surviving buttons keep their angles.
          spreadButtonsArroundCircle(numOfPresets - limit);
        }        
      }
    }
  }
  
  /**
   * If the camera moves, the circleBounds moves as well.
   */
  public void move(int diffX, int diffY) {
    circleBounds.translate(diffX, diffY);
    super.move(diffX, diffY);
    // Recomputes the circle from the already translated circleBounds so the buttons follow the
    // camera.
    adjustSize(circleBounds);
  }
  
  /**
   * Adjustes the size of the circle for the preset buttons.
   */
  public void adjustSize(Rectangle aroundRect) {
    super.adjustSize(aroundRect);
    
    // Circle is 25 pixels wider than the camera, centred on aroundRect; e.g. diameter 100 and
    // width 50 gives sliceX = x - 25.
    int buttonAngleCircleDiameter = this.getParentCamera().getDiameter() + 25;
    int sliceX = aroundRect.x - (buttonAngleCircleDiameter - aroundRect.width) / 2;
    int sliceY = aroundRect.y - (buttonAngleCircleDiameter - aroundRect.height) / 2;
    circleBounds.setBounds(sliceX, sliceY, buttonAngleCircleDiameter, buttonAngleCircleDiameter);

    for (int i = 0; i < camControls.length; i++) {
      ((AngleControlPoint)camControls[i]).setCircleBounds(sliceX, sliceY, buttonAngleCircleDiameter, buttonAngleCircleDiameter);
      ((AngleControlPoint)camControls[i]).setAngle(((AngleControlPoint)camControls[i]).getAngle());          
    }     
  }  
  
  /**
   * Returns the object at the given location. 
   * @param x x-location.
   * @param y y-location
   * @return Element at location. Null if no element is found.
   */
  public GraphElement getGraphElementAt(int x, int y) {
    GraphElement retVal = null;
    if (isVisible()) {
      GraphElement ge;
      Iterator<GraphElement> iter = camControlList.iterator();
      while (iter.hasNext()) {
        ge = iter.next();
        if (ge.isAtPoint(x, y)) {
          retVal = ge;
          break;
        }
      }
    }
    return retVal;
  }  
  
  /**
   * Spread newly added buttons arround circle. 
   * @param noOfNewPresets new presets which have been added.
   */
  public void spreadButtonsArroundCircle(int noOfNewPresets) {
    // Angle step uses the total button count, so new buttons sit where an even spread of all
    // buttons would put them; e.g. 4 buttons gives 0, 90, 180, 270.
    int numOfControls = camControlList.size();
    if (numOfControls != 0) {
      int angleOffset = 360 / numOfControls;
      int startIndex = numOfControls - noOfNewPresets;
      int angle = 0;
      AngleControlButton button;      
      
      for (int i = startIndex; i < numOfControls; i++) {
        button = (AngleControlButton) camControlList.get(i);
        angle = angleOffset * i;
        button.setAngle(angle);
        // Each button covers 10 degrees either side of its angle.
        button.setStartAngle(angle - 10);
        button.setEndAngle(angle + 10);
  
      }      
    }
  }
  
  /**
   * Loads the camera preset buttons.
   * @param nGraphElement Graph element having sub-elements.
   */  
  public void load(Node nGraphElement) {
    NodeList childNodes = nGraphElement.getChildNodes();
    clearControls();
    int numOfPresets = 0;
    // The array is sized from the number of "graphElement" children, so every slot is filled.
    for (int i = 0; i < childNodes.getLength(); i++) {
      if (childNodes.item(i).getNodeName().equals("graphElement")) {
        numOfPresets++;
      }
    }
    camControls = new CameraControl[numOfPresets];

    int n  = 0;

    for(int i = 0; i < childNodes.getLength(); i++){
      Node node = childNodes.item(i);
        
      if(node.getNodeName().equals("graphElement")){
        AngleControlButton newPresetButton = new AngleControlButton();
        newPresetButton.load(node);
        camControls[n] = newPresetButton;
        addGraphElement(newPresetButton);
        camControls[n].setParentCamera(parentCamera);
        // Preset numbers come from the order of the elements in the file, not from saved data, and
        // old actions are replaced.
        CameraControlPresetAction action = new CameraControlPresetAction(n);
        action.setOwner(parentCamera);        
        newPresetButton.removeAllActions();
        newPresetButton.addAction(action);
        
        n++;
      }
    }
  }
  
  /**
   * Saves the camera preset buttons in the given scene file
   * @param document XML-Document.
   * @param eGraphElements Parent camera
   * @return The camera including preset buttons.
   */
  public Element save(Document document, Element eGraphElements) {  
    Element eGraphElement = document.createElement("cameraPresetButtons");
    for (int i = 0; i < camControls.length; i++) {
      Element elCamControlButton = ((AngleControlButton)camControls[i]).save(document, eGraphElements);
      eGraphElement.appendChild(elCamControlButton);
    }          
    
    return eGraphElement;
  }
  
  /**
   * Returns the preset button for a given preset number. 
   * @param presetNumber Preset-number to be returned.
   * @return The preset button.
   */
  public AngleControlButton getPresetButton(int presetNumber) {
    AngleControlButton retVal = null;
    try {
      // Out-of-range numbers are printed and yield null rather than throwing.
      retVal = (AngleControlButton) camControlList.get(presetNumber);
    } catch(Exception ex) {
      ex.printStackTrace();
    }
    return retVal;
  }
  
  /**
   * Camera preset buttons are painted if visible, or if the parent dome camera is hovered in mode 0. 
   */
  public void paint(Graphics g) {
    // Mode 0 hover lets a dome camera show its presets while they are otherwise hidden.
    if (isVisible() || ((parentCamera != null) && parentCamera.isDomeCamera() && parentCamera.isHovered() && parentCamera.getMode() == Camera.CAMERA_MODE_IDLE)) {
      GraphElement button;
    
      Iterator<GraphElement> iter = camControlList.iterator();
      while (iter.hasNext()) {
        button = iter.next();
        button.paint(g);
      }
    }
  }
}
