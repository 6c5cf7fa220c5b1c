package de.ralvaro.smartgui.graph;

import de.ralvaro.smartgui.beans.GraphElement;

/**
 * Scene element shown as an image button (type 4). Camera control buttons and custom toolbar
 * buttons are custom buttons too.
 */
public class CustomButton extends GraphElement {

  public CustomButton() {
    setType(4);
  }

  /**
   * Copy constructor.
   * @param copyButton Element to be copied
   */
  public CustomButton(CustomButton copyButton) {
    super(copyButton);
  }
}
