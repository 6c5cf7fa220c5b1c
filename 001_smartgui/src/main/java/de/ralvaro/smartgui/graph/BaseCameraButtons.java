package de.ralvaro.smartgui.graph;

import de.ralvaro.smartgui.beans.Action;
import de.ralvaro.smartgui.beans.GraphElement;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A group of camera control buttons (arrows)
 * 
 */
public class BaseCameraButtons {

    /** list of custom buttons */
    protected ArrayList<GraphElement> camControlList = new ArrayList<GraphElement>();

    /** should be painted */
    private boolean visible = true;
    
    /** parent camera */
    protected Camera parentCamera = null;

    /** distance between the graph buttons */
    public static final int CONST_DISTANCE = 4;

    /** controls contained in the button list */
    protected CameraControl[] camControls = null;

    /**
     * paint all buttons
     */
    public void paint(Graphics g) {
        // Hidden groups draw nothing, and getGraphElementAt returns null for them too.
        if (visible) {
            Iterator<GraphElement> iter = camControlList.iterator();
            while (iter.hasNext()) {
                iter.next().paint(g);
            }
        }
    }

    /**
     * move elements
     * 
     * @param diffX
     * @param diffY
     */
    public void move(int diffX, int diffY) {
        Iterator<GraphElement> iter = camControlList.iterator();
        while (iter.hasNext()) {
            // Moves every listed element by the same delta; controls removed by clearControls are
            // not moved.
            iter.next().move(diffX, diffY);
        }
    }

    /**
     * @param x
     * @param y
     * @return the button at x,y
     */
    public GraphElement getGraphElementAt(int x, int y) {
        GraphElement retVal = null;

        if (visible) {
            Iterator<GraphElement> iter = camControlList.iterator();
            GraphElement ge = null;
            while (iter.hasNext()) {
                ge = iter.next();
                // The first match in list order wins, so elements added earlier take hit priority
                // over later ones.
                if (ge.isAtPoint(x, y)) {
                    retVal = ge;
                    break;
                }
            }
        }
        return retVal;
    }

    /**
     * @return the visible
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * @param visible
     *            the visible to set
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * adds given GraphElement to list
     * 
     * @param ge
     *            the graph element to add
     */
    public void addGraphElement(GraphElement ge) {
        // No duplicate check, so an element added twice is painted and moved twice.
        camControlList.add(ge);
    }

    /**
     * adjust the buttons to fit around the given rectangle
     * 
     * @param aroundRect
     *            the rectangle to arrange the buttons around
     */
    public void adjustSize(Rectangle aroundRect) {
        // no op
    }

    /**
     * @return the parentCamera
     */
    public Camera getParentCamera() {
        return parentCamera;
    }

    /**
     * set this set's parent camera
     * 
     * @param parentCamera
     *            the parentCamera to set
     */
    public void setParentCamera(Camera parentCamera) {
        this.parentCamera = parentCamera;
        // camControls must be set by the subclass constructor before this call, or a
        // NullPointerException follows.
        for (int i = 0; i < camControls.length; i++) {
            camControls[i].setParentCamera(parentCamera);

            // Only the first action of each control gets the camera as owner; controls with no
            // actions are skipped.
            if (((GraphElement) camControls[i]).getActionsCount() != 0) {
                Action action = ((GraphElement) camControls[i]).getAction(0);
                action.setOwner(parentCamera);
            }
        }
    }

    /**
     * clear all controls
     */
    public void clearControls() {
        camControlList.clear();
    }

    /**
     * configure this panel after loading
     */
    public void configure() {
        // no op
    }

}
