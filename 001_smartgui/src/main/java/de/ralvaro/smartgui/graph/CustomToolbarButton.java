package de.ralvaro.smartgui.graph;

import de.ralvaro.smartgui.CustomToolbarJButton;
import de.ralvaro.smartgui.beans.GraphElement;

/**
 * Button to be displayed in custom toolbar at runtime.
 */
public class CustomToolbarButton extends CustomButton {

  /**
   * Parent button which displays this element in the Client system.
   */
  CustomToolbarJButton parentJButton = null;

  /**
  * Constructor. 
  */
  public CustomToolbarButton() {
    // Type 9 matches the case in GraphElementFactory that creates toolbar buttons.
    setType(GraphElement.ELEMENT_TYPE_CUSTOM_TOOLBAR_BUTTON);
  }

  /**
   * Copy constructor. Does not use world transformations. Copies absolute elements in 
   * absolute coordinates.
   * @param copyElement Element to be copied
   */
  public CustomToolbarButton(CustomToolbarButton copyElement) {
    super(copyElement);
    setType(GraphElement.ELEMENT_TYPE_CUSTOM_TOOLBAR_BUTTON);
    // The parent JButton is shared with the source, not duplicated.
    parentJButton = copyElement.getParentJButton();
  }

  /**
   * Constructor. Creates a toolbar button from the given custom button.
   * @param copyButton Element to be copied
   */
  public CustomToolbarButton(CustomButton copyButton) {
    // Made from a plain custom button, the parent JButton stays null until set.
    super(copyButton);
    setType(GraphElement.ELEMENT_TYPE_CUSTOM_TOOLBAR_BUTTON);
  }

  /**
   * Specifies the parent button which belongs to this graph element.
   * @param jButton Parent button.
   */
  public void setParentJButton(CustomToolbarJButton jButton) {
    parentJButton = jButton;
  }
  
  /**
   * @return The parent JButton.
   */
  public CustomToolbarJButton getParentJButton() {
    return parentJButton;
  }
  
  /**
   *@see de.ralvaro.smartgui.beans.GraphElement#copy()
   */
  public GraphElement copy() {
    return new CustomToolbarButton(this);
  }  
}
