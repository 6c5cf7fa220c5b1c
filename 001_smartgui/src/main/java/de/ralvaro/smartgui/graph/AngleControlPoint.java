package de.ralvaro.smartgui.graph;

import de.ralvaro.smartgui.beans.GraphElement;
import de.ralvaro.smartgui.util.SmartGUIUtils;

import java.awt.Point;
import java.awt.Rectangle;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A control point for maniulating the slice shape's borders
 * 
 */
public class AngleControlPoint extends GraphElement implements CameraControl {

    /** bounding rectangle of the circle */
    private Rectangle circleBounds = new Rectangle(0, 0, 10, 10);

    /**
     * Notified after every moveAbsolute; it may stay null, which disables the notification.
     */
    private SliceObserver sliceObserver = null;

    /** the current angle in degrees */
    protected int angle = 0;
    
    /** parent camera */
    Camera parentCamera = null;

    /**
     * default constructor for the angle control point
     */
    public AngleControlPoint() {
        // Sized at 12 by 12 here; a subclass may set its own size after this.
        super();

        // initialize the size
        setBounds(getX(), getY(), 12, 12);

        setName(" ");
    }

    /**
     * copies data from given control point into this
     */
    public void copyFrom(AngleControlPoint angleControlPoint) {
        super.copyFrom(angleControlPoint);

        // Copies the values into this point's own rectangle, so the two points never share bounds.
        circleBounds.setBounds(angleControlPoint.circleBounds);

        // do not create a new instance here
        sliceObserver = angleControlPoint.sliceObserver;
        angle = angleControlPoint.angle;

        // Shared reference: the copy reports to the same camera.
        parentCamera = angleControlPoint.parentCamera;
    }

    /**
     * constructor
     */
    public AngleControlPoint(AngleControlPoint angleControlPoint) {
        // copyFrom is virtual, so copying a subclass runs the subclass override.
        copyFrom(angleControlPoint);
    }

    /**
     * @return an exact copy of this control point
     */
    @Override
    public GraphElement copy() {
        return new AngleControlPoint(this);
    }

    /**
     * move within given absolute x,y coordinates
     * 
     * @param x
     *            absolute x coordinates
     * @param y
     *            absolute y coordinates
     */
    public void moveAbsolute(int x, int y) {
        // get the circle's center
        int circleCenterX = (int) circleBounds.getBounds().getCenterX();
        // Truncating to int loses half a pixel when the bounds have an odd width.
        int circleCenterY = (int) circleBounds.getBounds().getCenterY();
        // get new point
        Point newPoint = SmartGUIUtils.calculateCirclePoint(circleCenterX, circleCenterY, circleBounds.width / 2, x, y);

        // move to the new location
        super.move(newPoint.x - getX() - getWidth() / 2, newPoint.y - getY() - getHeight() / 2);

        // set the new angle
        angle = SmartGUIUtils.calculateAngleDegrees(circleCenterX, circleCenterY,// original center point
                newPoint.x, newPoint.y);// new point

        // The angle is updated before the observer is told, so it reads the new value.
        if (sliceObserver != null) {
            sliceObserver.anglesChanged();
        }
    }

    /**
     * set circle bounds for this lement
     * 
     * @param circleBounds
     *            bounds to set
     */
    public void setCircleBounds(Rectangle circleBounds) {
        // Only the values are copied; the caller's Rectangle is not kept.
        setCircleBounds(circleBounds.x, circleBounds.y, circleBounds.width, circleBounds.height);
    }

    /**
     * set circle bounds for this lement
     * 
     * @param x
     *            of circle base
     * @param y
     *            of circle base
     * @param w
     *            width of circle base
     * @param h
     *            height of circle base
     */
    public void setCircleBounds(int x, int y, int w, int h) {
        this.circleBounds.setBounds(x, y, w, h);
    }

    /**
     * get circle bounds of this control point
     * 
     * @return circle bounds
     */
    public Rectangle getCircleBounds() {
        return circleBounds;
    }

    /**
     * get slice observer for this angle control
     * 
     * @return slice observer
     */
    public SliceObserver getSliceObserver() {
        return sliceObserver;
    }

    /**
     * set slice observer for this angle control
     * 
     * @param sliceObserver
     */
    public void setSliceObserver(SliceObserver sliceObserver) {
        this.sliceObserver = sliceObserver;
    }

    /**
     * set the cusp to given angle
     * 
     * @param angle
     *            to set
     */
    public void setAngle(int angle) {

        // get coordinates from angle
        int x = (int) ((circleBounds.width / 2) * Math.cos(Math.toRadians(angle)));
        // Uses the width as the diameter for both axes, so this assumes a round, not oval, circle.
        int y = (int) ((circleBounds.width / 2) * Math.sin(Math.toRadians(angle)));
        x += (int) circleBounds.getCenterX();
        // Screen y grows downward, so it is subtracted to keep angles counterclockwise. Example:
        // center (50,50), width 100, 90 degrees gives (50,0).
        y = (int) circleBounds.getCenterY() - y;
        // This call also recomputes angle from the rounded position; the next line puts back the
        // exact requested value.
        moveCenterAbsolute(x, y);

        this.angle = angle;
    }

    /**
     * get the cusp angle in degrees
     * 
     * @return the cusp angle
     */
    public int getAngle() {
        return angle;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.ralvaro.smartgui.beans.GraphElement#moveCenterAbsolute(int, int)
     */
    @Override
    public void moveCenterAbsolute(int x, int y) {
        // Keep the angle in step with the center after any direct move.
        super.moveCenterAbsolute(x, y);

        // update angle because we have been moved
        angle = SmartGUIUtils.calculateAngleDegrees((int) circleBounds.getCenterX(), (int) circleBounds.getCenterY(), x, y);
    }

    /**
     * @return the parentCamera
     */
    @Override
    public Camera getParentCamera() {
        return parentCamera;
    }

    /**
     * @param parentCamera
     *            the camera the control is working for
     */
    @Override
    public void setParentCamera(Camera parentCamera) {
        this.parentCamera = parentCamera;
    }

    @Override
    public void stopExecutingActions() {
        // A control without a camera ignores the stop request.
        if (parentCamera != null) {
            parentCamera.stopExecutingAction();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.ralvaro.smartgui.beans.GraphElement#load(org.w3c.dom.Node)
     */
    @Override
    public void load(Node nGraphElement) {
        super.load(nGraphElement);

        // get the node list
        NodeList childNodes = nGraphElement.getChildNodes();
        Node node = null;
        for (int i = 0; i < childNodes.getLength(); i++) {
            node = childNodes.item(i);

            if (node.getNodeName().equals("angle")) {
                // Replaces only the stored number; the point is not moved until setAngle is
                // called.
                angle = Integer.parseInt(node.getFirstChild().getNodeValue());
            }
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see de.ralvaro.smartgui.beans.GraphElement#save(org.w3c.dom.Document, org.w3c.dom.Element)
     */
    @Override
    public Element save(Document document, Element eGraphElements) {

        Element eGraphElement = super.save(document, eGraphElements);

        // write the angle
        Element elAngle = document.createElement("angle");
        eGraphElement.appendChild(elAngle);
        elAngle.appendChild(document.createTextNode(angle + ""));

        return eGraphElement;
    }
}
