/*
 * Eight camera control buttons for live mode, each carrying a CameraControlAction whose action
 * type equals the button's index and an icon loaded by name. adjustSize lays them out as a three
 * by three grid of equal cells around a given rectangle, leaving the middle cell to that
 * rectangle, with CONST_DISTANCE pixels between cells. configure rebuilds the painted and
 * hit-tested list from the parent camera's live flags, so the parent camera must be set before
 * configure is called. adjustSize positions all eight buttons whether or not configure shows them.
 */
package de.ralvaro.smartgui.graph;

import de.ralvaro.smartgui.beans.CameraControlAction;
import de.ralvaro.smartgui.util.ResourceLoader;

import java.awt.Rectangle;

/**
 * A set of global live mode buttons
 * 
 * 
 */
public class CameraLiveButtons extends BaseCameraButtons {

    // indices of buttons
    public static final int BUTTON_UP = 0;
    /**
     * Each index is also the action type given to that button's CameraControlAction in the
     * constructor, so renumbering changes what a button's action is set to.
     */
    public static final int BUTTON_LEFT = 1;
    public static final int BUTTON_DOWN = 2;
    public static final int BUTTON_RIGHT = 3;
    public static final int BUTTON_FCT = 4;
    public static final int BUTTON_PRE = 5;
    public static final int BUTTON_ZOOM_IN = 6;
    /**
     * Must match the number of indices above, 0 through 7, since the constructor creates and fills
     * exactly this many slots.
     */
    public static final int BUTTON_ZOOM_OUT = 7;

    /** total number of buttons */
    public static final int NUM_OF_BUTTONS = 8;

    // function indices
    public static final int FCT_PA = 0;
    public static final int FCT_PB = 1;
    public static final int FCT_PC = 2;
    public static final int FCT_ALT = 3;

    /**
     * constructor
     */
    public CameraLiveButtons() {
        super();

        // set the controls
        camControls = new CameraControlButton[NUM_OF_BUTTONS];
        for (int i = 0; i < NUM_OF_BUTTONS; i++) {
            // The array is created as CameraControlButton[], so storing any other CameraControl
            // type in it later would throw ArrayStoreException.
            camControls[i] = new CameraControlButton();

            // create the camera control action for default mode
            CameraControlAction cca = new CameraControlAction();
            // Loop index i doubles as the action type, linking each BUTTON_ constant to its
            // action.
            cca.setActionType(i);
            camControls[i].addAction(cca);
            // The initial list holds all eight in index order; configure later replaces it with
            // the enabled subset.
            addGraphElement((CameraControlButton) camControls[i]);
        }
        // Icons are looked up by key through ResourceLoader; true is passed as resetOriginalSize,
        // and adjustSize sets the final bounds afterwards.
        camControls[BUTTON_UP].setImageFileName(ResourceLoader.getInstance().loadIconName("icon_BUTTON_UP"), true);
        camControls[BUTTON_LEFT].setImageFileName(ResourceLoader.getInstance().loadIconName("icon_BUTTON_LEFT"), true);
        camControls[BUTTON_DOWN].setImageFileName(ResourceLoader.getInstance().loadIconName("icon_BUTTON_DOWN"), true);
        camControls[BUTTON_RIGHT].setImageFileName(ResourceLoader.getInstance().loadIconName("icon_BUTTON_RIGHT"), true);
        camControls[BUTTON_FCT].setImageFileName(ResourceLoader.getInstance().loadIconName("icon_BUTTON_FCT"), true);
        camControls[BUTTON_PRE].setImageFileName(ResourceLoader.getInstance().loadIconName("icon_BUTTON_PRE"), true);
        camControls[BUTTON_ZOOM_OUT].setImageFileName(ResourceLoader.getInstance().loadIconName("icon_BUTTON_ZOOM_OUT"), true);
        camControls[BUTTON_ZOOM_IN].setImageFileName(ResourceLoader.getInstance().loadIconName("icon_BUTTON_ZOOM_IN"), true);

    }

    /*
     * (non-Javadoc)
     * 
     * @see de.ralvaro.smartgui.graph.BaseCameraButtons#adjustSize(java.awt.Rectangle)
     */
    @Override
    public void adjustSize(Rectangle aroundRect) {

        Rectangle buttonRect = new Rectangle(aroundRect);

        // set the size
        buttonRect.setBounds(aroundRect.x, aroundRect.y, aroundRect.width, aroundRect.height);

        // Every button takes aroundRect's size and is offset by one size plus CONST_DISTANCE: for
        // (100,100,30,30), UP sits at (100,66), LEFT at (66,100), DOWN at (100,134) and RIGHT at
        // (134,100).
        camControls[BUTTON_UP].setBounds(buttonRect.x, buttonRect.y - aroundRect.height - CONST_DISTANCE, buttonRect.width, buttonRect.height);
        camControls[BUTTON_LEFT].setBounds(buttonRect.x - aroundRect.width - CONST_DISTANCE, buttonRect.y, buttonRect.width, buttonRect.height);
        camControls[BUTTON_DOWN].setBounds(buttonRect.x, buttonRect.y + aroundRect.height + CONST_DISTANCE, buttonRect.width, buttonRect.height);
        camControls[BUTTON_RIGHT].setBounds(buttonRect.x + aroundRect.width + CONST_DISTANCE, buttonRect.y, buttonRect.width, buttonRect.height);
        // The four corner cells follow from the same offsets: FCT at (66,66) top left, PRE at
        // (134,66) top right, ZOOM_OUT at (66,134) bottom left and ZOOM_IN at (134,134) bottom
        // right.
        camControls[BUTTON_FCT].setBounds(buttonRect.x - aroundRect.width - CONST_DISTANCE, buttonRect.y - aroundRect.height - CONST_DISTANCE,
                buttonRect.width, buttonRect.height);
        camControls[BUTTON_PRE].setBounds(buttonRect.x + aroundRect.width + CONST_DISTANCE, buttonRect.y - aroundRect.height - CONST_DISTANCE,
                buttonRect.width, buttonRect.height);
        camControls[BUTTON_ZOOM_OUT].setBounds(buttonRect.x - aroundRect.width - CONST_DISTANCE, buttonRect.y + aroundRect.height + CONST_DISTANCE,
                buttonRect.width, buttonRect.height);
        camControls[BUTTON_ZOOM_IN].setBounds(buttonRect.x + aroundRect.width + CONST_DISTANCE, buttonRect.y + aroundRect.height + CONST_DISTANCE,
                buttonRect.width, buttonRect.height);

    }

    /*
     * (non-Javadoc)
     * 
     * @see de.ralvaro.smartgui.graph.BaseCameraButtons#configure()
     */
    @Override
    public void configure() {
        // clear the controls to add only the ones we need
        clearControls();

        // Buttons whose flag is false remain in camControls but are neither painted nor returned
        // by getGraphElementAt; adding order sets paint order and hit-test priority, since the
        // first match wins.
        if (parentCamera.isLiveFunction()) {
            addGraphElement((CameraControlButton) camControls[BUTTON_FCT]);
        }
        if (parentCamera.isLivePreset()) {
            addGraphElement((CameraControlButton) camControls[BUTTON_PRE]);
        }
        // The zoom buttons are enabled as a pair under one flag.
        if (parentCamera.isLiveZoom()) {
            addGraphElement((CameraControlButton) camControls[BUTTON_ZOOM_OUT]);
            addGraphElement((CameraControlButton) camControls[BUTTON_ZOOM_IN]);
        }
        // All four steering arrows share one flag and are added last.
        if (parentCamera.isLiveSteering()) {
            addGraphElement((CameraControlButton) camControls[BUTTON_UP]);
            addGraphElement((CameraControlButton) camControls[BUTTON_LEFT]);
            addGraphElement((CameraControlButton) camControls[BUTTON_DOWN]);
            addGraphElement((CameraControlButton) camControls[BUTTON_RIGHT]);
        }

    }

}
