/*
 * A text element on the drawing surface. It draws a string in a chosen font and colour, and its
 * bounds are sized from the string's measured extent. It is saved to and restored from XML child
 * elements named text, rgbColor and fontSize. setText and setFontSize recompute the bounds, so the
 * bounds stay matched to the current string and font.
 */
package de.ralvaro.smartgui.graph;

import de.ralvaro.smartgui.beans.GraphElement;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TextControl extends GraphElement {

  private String text = null;
  private Font font = null;
  private int rgbColor = 0;
  private int fontSize = 14;
  
  
  /**
   * Colour actually used for drawing; setRgbColor keeps it in step with rgbColor.
   */
  Color fontColor = Color.BLACK;
  
  public TextControl() {
    setType(GraphElement.ELEMENT_TYPE_TEXT_CONTROL);
    text = "<<TEXT>>";
    font = new Font(null, Font.PLAIN, 10);
    // Needs text and font already assigned, because it measures the text with that font.
    calculateBorders();

  }

  public TextControl(TextControl text) {
    copyFrom(text);
  }

  public void copyFrom(TextControl text) {
    super.copyFrom(text);
    // Only name, style and size are carried over into a fresh Font instance.
    font = new Font(new String(text.getFont().getName()), text.getFont().getStyle(), text.getFont().getSize());
    this.setRgbColor(text.rgbColor);
    fontSize = text.fontSize;
    // Runs after the font is copied, so the bounds that setText recomputes use the copied font.
    this.setText(new String(text.getText()));
    
  }

  public GraphElement copy() {
    return new TextControl(this);
  }
  
  public Font getFont() {
    return font;
  }

  public void setFont(Font font) {
    this.font = font;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
    calculateBorders();
  }

  public void paint(Graphics g) {
    Graphics2D g2 = (Graphics2D) g;
    Color oldColor = g2.getColor();
    AlphaComposite oldAlpha = (AlphaComposite) g2.getComposite();
    Stroke oldStroke = g2.getStroke();
    Font oldFont = g2.getFont();
    if (selected) {
      g2.setColor(Color.BLUE);
    } else {
      g2.setColor(fontColor);
    }
    // Checked after selection, so a hovered element is drawn red even when it is selected.
    if (hovered) {
      g2.setColor(Color.RED);
    }
    g2.setFont(font);
    // The baseline sits at the bottom edge of the bounds, so the glyphs are drawn inside the
    // measured box above it.
    g2.drawString(text, getX(), getY() + getHeight());
    g2.setColor(oldColor);
    g2.setComposite(oldAlpha);
    g2.setStroke(oldStroke);
    g2.setFont(oldFont);
  }

  public void calculateBorders() {
    // Measured with an identity transform and no antialiasing or fractional metrics; the casts
    // truncate, so a width of 57.8 becomes 57.
    Rectangle2D rect = font.getStringBounds(text, new FontRenderContext(new AffineTransform(), false, false));
    // Keeps the current position and only resizes.
    setBounds(getX(), getY(), (int) rect.getWidth(), (int) rect.getHeight());
  }
  
  public void load(Node nGraphElement) {
    super.load(nGraphElement);
    NodeList childNodes = nGraphElement.getChildNodes();
    Element tempNode = null;

    for (int i = 0; i < childNodes.getLength(); i++) {
      tempNode = (Element) childNodes.item(i);
      if (tempNode.getNodeName().equals("text")) {
        setText(tempNode.getTextContent());
      } else if (tempNode.getNodeName().equals("font")) {
		// the font is rebuilt from the fontSize element
      } else if (tempNode.getNodeName().equals(
          "rgbColor")) {
        setRgbColor(Integer.parseInt(tempNode.getAttribute("value")));
      } else if (tempNode.getNodeName().equals(
          "fontSize")) {
        // Rebuilds the font and the bounds, so the last of text and fontSize in child order
        // determines the final bounds.
        setFontSize(Integer.parseInt(tempNode.getAttribute("value")));
      }
      
    }

  }
  
  public Element save(Document document, Element eGraphElements) {
    Element eGraphElement = super.save(document, eGraphElements);
    
    Element eText = document.createElement("text");
    eGraphElement.appendChild(eText);
    eText.appendChild(document.createTextNode(text));
    
	Element eRgbColor = document.createElement("rgbColor");
	// Written as a decimal int string so that load can read it back with Integer.parseInt.
	eRgbColor.setAttribute("value", rgbColor + "");
	eGraphElement.appendChild(eRgbColor);
	
	Element eFontSize = document.createElement("fontSize");
	eFontSize.setAttribute("value", fontSize + "");
	eGraphElement.appendChild(eFontSize);
	

 	return eGraphElement;    

  }

  public int getRgbColor() {
	return rgbColor;
  }

  public void setRgbColor(int rgbColor) {
	this.rgbColor = rgbColor;
	// Color(int) takes the low 24 bits as RGB and is always opaque, so 0xFF0000 gives pure red.
	fontColor = new Color(rgbColor);
  }

  public int getFontSize() {
	return fontSize;
  }

  public void setFontSize(int fontSize) {
	this.fontSize = fontSize;
	// Replaces the whole font with a plain face of the default family, dropping any name or style
	// set through setFont or copyFrom.
	font = new Font(null, Font.PLAIN, fontSize);
	calculateBorders();
  }

}
