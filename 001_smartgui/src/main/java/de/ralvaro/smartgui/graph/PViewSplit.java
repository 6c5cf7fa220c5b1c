package de.ralvaro.smartgui.graph;

import de.ralvaro.smartgui.SmartGUI;
import de.ralvaro.smartgui.beans.GraphElement;
import de.ralvaro.smartgui.hslgraph.SGSceneLabel;
import de.ralvaro.smartgui.hslgraph.SGScenePane;
import de.ralvaro.smartgui.pview.NativePanel;
import de.ralvaro.smartgui.util.SmartGUIUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import org.w3c.dom.Node;

/**
 * This element represents a split window of the pview. 
 * It has an extra property which refers to the native panel.
 */
public class PViewSplit extends GraphElement implements HwndAdapter {
  
  /**
   * Panel representing the split with the Native handle.
   */
  private NativePanel pviewPanel = null;  

  /**
   * Actual scene label.
   */
  private SGSceneLabel sceneLabel = null;
  
  /**
   * Actual HWND of the element.
   */
  private int Hwnd = 0;
  
  /**
   * Constructor.
   */
  public PViewSplit() {
    // Each split gets its own native panel added to the shared scene label; its handle is read
    // right after creation.
    setType(GraphElement.ELEMENT_TYPE_PVIEW_SPLIT);
    pviewPanel = new NativePanel();
    pviewPanel.setEnabled(true);
    sceneLabel = SGScenePane.getInstance().getSceneLabel();
    sceneLabel.add(pviewPanel);
    Hwnd = pviewPanel.getHwnd();
  }
  
  /**
   * Copy constructor. 
   * @param copyOfGraphElement Element to be copied.
   */
  public PViewSplit(PViewSplit copyOfGraphElement) {
    copyFrom(copyOfGraphElement);  
  }
  
  /**
   * Copy method.
   * @param copyOfGraphElement Element to be copied.
   */
  public void copyFrom(PViewSplit copyOfGraphElement) {
    // The copy gets a fresh native panel instead of sharing the source's window handle.
    pviewPanel = new NativePanel();
    sceneLabel = SGScenePane.getInstance().getSceneLabel();
    sceneLabel.add(pviewPanel);
    Hwnd = pviewPanel.getHwnd();
    super.copyFrom(copyOfGraphElement);
  }
  
  /**
   * @return The split copy.
   */
  public GraphElement copy() {
    return new PViewSplit(this);
  }

  /**
   * Painting of the PViewSplit control.
   * @param g Graphics on which the paint has to be executed.
   */
  public void paint(Graphics g) {
    Graphics2D g2 = (Graphics2D) g;
    Color oldColor = g2.getColor();
    Stroke oldStroke = g2.getStroke();
    Font oldFont = g2.getFont();
    
    //nativePanel positioning
    if (!sceneLabel.isPaintingForNavPanel()) {
      
      // Scene coordinates are scaled to the zoom and rounded, then shrunk by 2 pixels each side to
      // stay inside the painted border.
      int x = (int)((getX() * sceneLabel.getZoomData().getScaleX()) + 0.5) + 2;
      int y = (int)((getY() * sceneLabel.getZoomData().getScaleY()) + 0.5) + 2;
      int width = (int)((getWidth() * sceneLabel.getZoomData().getScaleX()) + 0.5) - 4;
      int height = (int)((getHeight() * sceneLabel.getZoomData().getScaleY()) + 0.5) - 4;
      
      // The native panel shows only in mode 1 and when wholly inside the visible area, so it never
      // covers other components.
      if (((SmartGUI.getInstance().getMode() == SmartGUI.MODE_GUARD) && sceneLabel.getVisibleRect().contains(x, y, width, height))) {
        pviewPanel.setBounds(x, y, width, height);
        pviewPanel.setVisible(true);
      } else {
        pviewPanel.setVisible(false);
      }
    }
    
    g2.setColor(Color.BLACK);
    g2.fillRect(getX(), getY(), getWidth(), getHeight());

    g2.setColor(Color.BLACK);
    g2.drawRect(getX(), getY(), getWidth(), getHeight());

    g2.setColor(Color.WHITE);
    g2.drawRect(getX() + 1, getY() + 1, getWidth() - 2, getHeight() - 2);
    
    if (selected) {
      g2.setColor(Color.BLUE);
      g2.setStroke(getBoundsStroke());
      g.drawRect(getX() + 1, getY() + 1, getWidth() - 2, getHeight() - 2);
    }

    // Label is drawn only if the box is large enough to hold it.
    if ((getHeight() > 16) && (getWidth() > 60)) {
      g2.drawString("PViewSplit", getX() + 4, getY() + 14);
    }

    if (hovered) {    
      g2.setColor(Color.RED);
      g2.setStroke(getBoundsStroke());
      g.drawRect(getX() + 1, getY() + 1, getWidth() - 2, getHeight() - 2);
    }  
    
    g2.setColor(oldColor);
    g2.setStroke(oldStroke);
    g2.setFont(oldFont);
  }  
  
  /**
   * @return The window handle of the split control.
   */
  public int getHwnd() {
    SmartGUIUtils.debugMessage("[PViewSplit]: Name " + getName() + " HWND" + Hwnd);
    // Returns the live panel's handle; the Hwnd field is used only in the debug message.
    return pviewPanel.getHwnd();
  }

  /**
   * Hides the native panel of the split.
   */
  public void hidePViewSplit() {
    pviewPanel.setVisible(false);
  }

  /**
   * @see de.ralvaro.smartgui.graph.HwndAdapter#getHwndName()
   */
  public String getHwndName() {
    //WE USE THE NAME OF THE PVIEWSPLIT FOR OUR OWN
    return getName();
  }

  /**
   * @see de.ralvaro.smartgui.graph.HwndAdapter#setHwndName(String)
   */
  public void setHwndName(String name) {
    //WE USE THE NAME OF THE PVIEWSPLIT FOR OUR OWN
    setName(name);
  }  
  
  /**
   * Loads the pview split.  
   * @param nGraphElement Node where pview split has to be loaded from.
   */
  public void load(Node nGraphElement) {
    // A new native panel is created on load before the base fields are read.
    if ((pviewPanel != null) && (sceneLabel != null)) {
      sceneLabel.remove(pviewPanel);
    }
    pviewPanel = new NativePanel();
    pviewPanel.setEnabled(true);
    sceneLabel = SGScenePane.getInstance().getSceneLabel();
    sceneLabel.add(pviewPanel);
    Hwnd = pviewPanel.getHwnd();
    super.load(nGraphElement);
  }
  
  /**
   * @see de.ralvaro.smartgui.graph.HwndAdapter#repaint()
   */
  public void repaint() {
    pviewPanel.repaint();
  }
}
