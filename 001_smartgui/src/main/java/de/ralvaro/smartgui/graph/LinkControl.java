/*
 * Draws a link element as a raised light-blue button with its image inset inside a bevelled
 * border, plus blue and red outlines for selection and hover. Copying and loading first let the
 * base element take over the fields, then reload the image.
 */
package de.ralvaro.smartgui.graph;

import de.ralvaro.smartgui.beans.GraphElement;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Stroke;

import org.w3c.dom.Node;

public class LinkControl extends GraphElement {

  public LinkControl() {
    setType(GraphElement.ELEMENT_TYPE_LINK_CONTROL);
  }
  
  public LinkControl(LinkControl copyOfGraphElement) {
    copyFrom(copyOfGraphElement);  
  }
  
  /**
   * Copy method.
   * @param copyOfGraphElement Element to be copied.
   */
  public void copyFrom(LinkControl copyOfGraphElement) {
    super.copyFrom(copyOfGraphElement);
    
    // Runs after the base copy so the image is loaded from the copied element's settings.
    loadImage(false);
  }  
  
  public GraphElement copy() {
    return new LinkControl(this);
  }
  
  /**
   * Paints the link control at the given graphics context.
   * @param g The graphics the element should be painted on
   */
  public void paint(Graphics g) {
    // Colour, composite and stroke are saved here and restored at the end, so the caller's
    // graphics context is unchanged; the composite must be an AlphaComposite for this cast.
    Graphics2D g2 = (Graphics2D) g;
    Color oldColor = g2.getColor();
    AlphaComposite oldAlpha = (AlphaComposite)g2.getComposite();    
    Stroke oldStroke = g2.getStroke();

    Color buttonColor = new Color(179, 209, 244);

    g2.setColor(buttonColor);
    g2.fillRect(this.getX(), this.getY(), this.getWidth(), this.getHeight());    
    
    //draw edges
    g2.setColor(Color.LIGHT_GRAY);
    g2.drawLine(this.getX(), this.getY(), this.getX() + this.getWidth(), this.getY());
    g2.drawLine(this.getX(), this.getY(), this.getX(), this.getY() + this.getHeight() - 1);    
    
    g2.setColor(Color.WHITE);
    g2.drawLine(this.getX() + 1, this.getY() + 1, this.getX() + this.getWidth() - 1, this.getY() + 1);
    g2.drawLine(this.getX() + 1, this.getY() + 1, this.getX() + 1, this.getY() + this.getHeight() - 1);    
    
    g2.setColor(Color.GRAY);
    g2.drawLine(this.getX() + 1, this.getY() + this.getHeight() - 1, this.getX() + this.getWidth() - 1, this.getY() + this.getHeight() - 1);
    g2.drawLine(this.getX() + this.getWidth() - 1, this.getY() + 1, this.getX() + this.getWidth() - 1, this.getY() + this.getHeight() - 1);    
    
    g2.setColor(Color.BLACK);
    g2.drawLine(this.getX(), this.getY() + this.getHeight(), this.getX() + this.getWidth(), this.getY() + this.getHeight());
    g2.drawLine(this.getX() + this.getWidth(), this.getY(), this.getX() + this.getWidth(), this.getY() + this.getHeight());    
    
    //draw image
    g2.setComposite(oldAlpha);
    Image img = getImage();
    if (img != null) {
      // Scales the image into the border's inner area; e.g. a 50 by 20 element draws a 48 by 18
      // image at (x + 1, y + 1).
      g2.drawImage(img, this.getX() + 1, this.getY() + 1, this.getWidth() - 2, this.getHeight() - 2, this);        
    }
    
    if (this.selected) {
      g2.setColor(Color.BLUE);
      g2.setStroke(getBoundsStroke());
      g2.drawRect(this.getX() + 1, this.getY() + 1, this.getWidth() - 2, this.getHeight() - 2);
    }
  
    // Drawn after the selection outline, so a red hover outline covers the blue one when both
    // apply.
    if (this.hovered) {    
      g2.setColor(Color.RED);
      g2.setStroke(getBoundsStroke());
      g2.drawRect(this.getX() + 1, this.getY() + 1, this.getWidth() - 2, this.getHeight() - 2);
    }  
    g2.setColor(oldColor);
    g2.setComposite(oldAlpha);
    g2.setStroke(oldStroke);
  }  
  
  public void load(Node nGraphElement) {
    super.load(nGraphElement);
    // Reloads the image only after the base load has read the element's settings.
    loadImage(false);
  }
}
