package de.ralvaro.smartgui.graph;

import de.ralvaro.smartgui.beans.GraphElement;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Stroke;

import org.w3c.dom.Node;

/**
 * Scene element shown as an image button (type 4). Camera control buttons and custom toolbar
 * buttons are custom buttons too.
 */
public class CustomButton extends GraphElement {

  public CustomButton() {
    setType(GraphElement.ELEMENT_TYPE_CUSTOM_BUTTON);
  }

  /**
   * Copy constructor. The copy is an image button, also when copyButton is a toolbar button that
   * is pasted into a scene; CustomToolbarButton sets its own type again.
   * @param copyButton Element to be copied
   */
  public CustomButton(CustomButton copyButton) {
    super(copyButton);
    setType(GraphElement.ELEMENT_TYPE_CUSTOM_BUTTON);
    loadImage(false);
  }

  public GraphElement copy() {
    return new CustomButton(this);
  }

  /**
   * Paints the image scaled into the bounds, or a frame without one, with the selection and hover
   * frames of a link control.
   * @param g The graphics the element should be painted on
   */
  public void paint(Graphics g) {
    Graphics2D g2 = (Graphics2D) g;
    Color oldColor = g2.getColor();
    Stroke oldStroke = g2.getStroke();

    Image img = getImage();
    if (img != null) {
      g2.drawImage(img, this.getX(), this.getY(), this.getWidth(), this.getHeight(), this);
    } else {
      // Without an image the frame keeps the button visible on the scene.
      g2.setColor(Color.GRAY);
      // drawRect covers width + 1 pixels, so the frame is drawn one smaller to stay inside the
      // bounds. At width 40 it spans x to x + 39.
      g2.drawRect(this.getX(), this.getY(), this.getWidth() - 1, this.getHeight() - 1);
    }

    if (this.selected) {
      g2.setColor(Color.BLUE);
      g2.setStroke(getBoundsStroke());
      // The frame is inset by 1 and shrunk by 2 so the wider bounds stroke stays inside the
      // bounds. Hover is drawn after selection, so red covers blue when both apply.
      g2.drawRect(this.getX() + 1, this.getY() + 1, this.getWidth() - 2, this.getHeight() - 2);
    }

    if (this.hovered) {
      g2.setColor(Color.RED);
      g2.setStroke(getBoundsStroke());
      g2.drawRect(this.getX() + 1, this.getY() + 1, this.getWidth() - 2, this.getHeight() - 2);
    }
    // Colour and stroke are restored because the same Graphics paints the next elements.
    g2.setColor(oldColor);
    g2.setStroke(oldStroke);
  }

  public void load(Node nGraphElement) {
    super.load(nGraphElement);
    // Image reloads after the base fields are read, since they may name a different image file.
    loadImage(false);
  }
}
