package de.ralvaro.smartgui.graph;

import de.ralvaro.smartgui.beans.GraphElement;
import de.ralvaro.smartgui.beans.Scene;
import de.ralvaro.smartgui.util.ResourceLoader;
import de.ralvaro.smartgui.util.SmartGUIUtils;

/**
 * Factory that creates all the graphelements and adds usefull default values.
 */
public class GraphElementFactory {  

  /**
   * Creates an instance of type elementViewType. Usefull default values will be set.
   * @param elementViewType Type of element to be created.
   * @param parentScene Parent scene.
   * @return The new element with property elementViewType belonging to parentScene.
   */
  public static GraphElement createInstance(int elementViewType, Scene parentScene) {
    GraphElement retVal = null;
    
    // Types 2 and 8 and unknown values leave retVal null, and the name assignment below then
    // throws NullPointerException.
    switch (elementViewType) {
      case GraphElement.ELEMENT_TYPE_BASIC:
        retVal = new GraphElement();
        break;
      case GraphElement.ELEMENT_TYPE_CAMERA:
        retVal = new Camera();
        break;
      case GraphElement.ELEMENT_TYPE_TRANSPARENT:
        retVal = new TransparentButton();
        break;
      case GraphElement.ELEMENT_TYPE_CUSTOM_BUTTON:
        retVal = new CustomButton();
        break;
      case GraphElement.ELEMENT_TYPE_TEXT_CONTROL:
        retVal = new TextControl();
        break;
      case GraphElement.ELEMENT_TYPE_LINK_CONTROL:
        retVal = new LinkControl();
        break;
      case GraphElement.ELEMENT_TYPE_PVIEW_SPLIT:
        retVal = new PViewSplit();
        break; 
      case GraphElement.ELEMENT_TYPE_CUSTOM_TOOLBAR_BUTTON:
        retVal = new CustomToolbarButton();
        retVal.setImageFileName(ResourceLoader.getInstance().loadIconName("icon_CUSTOM_BUTTON_TOOLBAR"), false);
        break;
      default:
        //do nothing
    }
    
    // Name is a localized "untitled" label plus a counter, adjusted to be unique within
    // parentScene.
    retVal.setName(SmartGUIUtils.findAvailableGraphElementName(ResourceLoader.getInstance().loadString("lblUntitled") + "_" + SmartGUIUtils.getCounterValue(), parentScene));    
    retVal.setParentScene(parentScene);
    
    return retVal;
  }
}
