/*
 * Round preset button drawn on a camera view: a red circle outline filling its bounds, a
 * translucent orange fill while active, and the one-based preset number of its first action
 * centered inside. It inherits positioning, copying and XML handling from AngleControlPoint and
 * adds its own startAngle and endAngle, calling the superclass first in copyFrom, load and save.
 * Painting saves and restores the Graphics2D color, composite, stroke and font. Any paint while
 * not hovered also clears the connected flag on the PViewPanel singleton.
 */
package de.ralvaro.smartgui.graph;

import de.ralvaro.smartgui.beans.CameraControlPresetAction;
import de.ralvaro.smartgui.beans.GraphElement;
import de.ralvaro.smartgui.pview.PViewPanel;
import de.ralvaro.smartgui.util.SmartGUIUtils;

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

/**
 * Control for inserted camera buttons
 * 
 * 
 */
public class AngleControlButton extends AngleControlPoint {

    public static final int BUTTON_DIAMETER = 32;

    /** shape positions for arc 2d */
    private int startAngle = 0;
    /**
     * Defaults of 0 and 20; these values are only stored, copied and persisted here, and paint
     * always draws a full 360 degree circle regardless of them.
     */
    private int endAngle = 20;

    /** is the preset active */
    private boolean active = false;

    /**
     * One bold 18 point font shared by every button; a null name gives the platform's default
     * logical font.
     */
    private static final Font font = new Font(null, Font.BOLD, 18);

    /**
     * constructor
     */
    public AngleControlButton() {
        super();
        // The superclass constructor has already sized the element to 12 by 12; the setBounds
        // below enlarges it to 20 by 20 at the same position.
        setName(" ");

        // initialize the size
        setBounds(getX(), getY(), 20, 20);
    }

    /**
     * copies data from given control point into this
     */
    public void copyFrom(AngleControlButton angleControlButton) {
        // The superclass copies circle bounds, slice observer, angle and parent camera; only the
        // two angles specific to this class are copied afterwards.
        super.copyFrom(angleControlButton);

        startAngle = angleControlButton.startAngle;
        endAngle = angleControlButton.endAngle;
    }

    /**
     * constructor
     */
    public AngleControlButton(AngleControlButton angleControlButton) {
        // The implicit superclass constructor runs first, so everything copyFrom sets replaces
        // those defaults.
        copyFrom(angleControlButton);
    }

    /**
     * @return an exact copy of this button
     */
    @Override
    public GraphElement copy() {
        // Returning this subclass keeps the start and end angles, which an inherited copy building
        // an AngleControlPoint would drop.
        return new AngleControlButton(this);
    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;

        // save the set values
        Color oldColor = g2.getColor();
        // Assumes the current composite is an AlphaComposite; any other Composite type makes this
        // cast throw.
        AlphaComposite oldAlpha = (AlphaComposite) g2.getComposite();
        Stroke oldStroke = g2.getStroke();
        Font oldFont = g2.getFont();

        // create alpha composite for shape
        AlphaComposite myAlpha = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f);

        // set alpha composite for shape
        g2.setComposite(myAlpha);
        // Only an active button gets the fill: orange at 40 percent opacity over the full circle
        // of the bounds.
        if (active) {
            // fill the shape
            g2.setColor(Color.ORANGE);
            g2.fillArc(getX(), getY(), getWidth(), getHeight(), 0, 360);
        }
        // The previous color, composite and stroke are restored right after the fill, so the red
        // outline and the label draw opaque.
        g2.setColor(oldColor);
        g2.setComposite(oldAlpha);
        g2.setStroke(oldStroke);
        g2.setColor(Color.RED);

        // draw the outline
        g2.drawArc(getX(), getY(), getWidth(), getHeight(), 0, 360);
        // A missing first action, or one that is not a CameraControlPresetAction, throws here; the
        // label is then skipped, a debug message is logged and painting continues with the hover
        // outline.
        try {
            g2.setFont(font);
            CameraControlPresetAction action = (CameraControlPresetAction) getAction(0);
            int presetNumber = action.getPresetNumber();

            // Left-to-right evaluation adds first and then concatenates, so preset number 2 is
            // shown as "3", not "21".
            Rectangle2D rect = font.getStringBounds(presetNumber + 1 + "", new FontRenderContext(new AffineTransform(), false, false));

            // determine text x and y position
            int textX = (int) getBounds().getCenterX() - (int) rect.getWidth() / 2;
            // The text box is centered on the bounds: with a 20 by 20 button at (100,100) and a 10
            // by 24 string, textX is 110 - 5 = 105 and textY is 110 - 12 = 98.
            int textY = (int) getBounds().getCenterY() - (int) rect.getHeight() / 2;

            // drawString takes the baseline, so the text height less 4 pixels is added to the box
            // top; in the example above the baseline lands at 98 + 24 - 4 = 118.
            g2.drawString(presetNumber + 1 + "", textX, textY + (int) rect.getHeight() - 4);
        } catch (Exception ex) {
            SmartGUIUtils.debugMessage("[NO PRESET ACTION]");
        }

        // Hovering redraws the outline in red with the wider bounds stroke over the thin one.
        if (hovered) {
            g2.setStroke(getBoundsStroke());
            g2.drawArc(getX(), getY(), getWidth(), getHeight(), 0, 360);
        } else {
            PViewPanel.getInstance().setConnected(false);
        }

        // reastablish the old color
        g2.setColor(oldColor);
        // Restoring all four settings, font included, leaves the Graphics2D as it was passed in
        // for whatever paints next.
        g2.setComposite(oldAlpha);
        g2.setStroke(oldStroke);
        g2.setFont(oldFont);

    }

    /**
     * @return the endAngle
     */
    public int getEndAngle() {
        return endAngle;
    }

    /**
     * @param endAngle
     *            the endAngle to set
     */
    public void setEndAngle(int endAngle) {
        this.endAngle = endAngle;
    }

    /**
     * @return the startAngle
     */
    public int getStartAngle() {
        return startAngle;
    }

    /**
     * @param startAngle
     *            the startAngle to set
     */
    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
    }

    /**
     * @return the active
     */
    public boolean isActive() {
        return active;
    }

    /**
     * @param active
     *            the active to set
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    // /////////////////////////////////////////////////////
    // XML 4 CLASS START
    // /////////////////////////////////////////////////////
    @Override
    public void load(Node nGraphElement) {
        // The superclass reads its fields first; missing child elements keep the current values,
        // non-numeric text throws NumberFormatException, and an empty element has no first child,
        // which makes the read fail.
        super.load(nGraphElement);

        // get the node list
        NodeList childNodes = nGraphElement.getChildNodes();
        Node node = null;
        for (int i = 0; i < childNodes.getLength(); i++) {
            node = childNodes.item(i);

            if (node.getNodeName().equals("startAngle")) {
                startAngle = Integer.parseInt(node.getFirstChild().getNodeValue());
            } else if (node.getNodeName().equals("endAngle")) {
                endAngle = Integer.parseInt(node.getFirstChild().getNodeValue());
            }

        }

    }

    @Override
    public Element save(Document document, Element eGraphElements) {

        // The superclass creates and returns the element, so startAngle and endAngle are appended
        // after its children; load finds them by name, not by position.
        Element eGraphElement = super.save(document, eGraphElements);

        // write the start angle
        Element elStartAngle = document.createElement("startAngle");
        eGraphElement.appendChild(elStartAngle);
        elStartAngle.appendChild(document.createTextNode(startAngle + ""));

        // write the end angle
        Element elEndAngle = document.createElement("endAngle");
        eGraphElement.appendChild(elEndAngle);
        elEndAngle.appendChild(document.createTextNode(endAngle + ""));

        return eGraphElement;
    }

    // /////////////////////////////////////////////////////
    // XML 4 CLASS END
    // /////////////////////////////////////////////////////

}
