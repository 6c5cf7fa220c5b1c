package de.ralvaro.smartgui.graph;

import de.ralvaro.smartgui.beans.Action;

/**
 * A camera control for cameras
 * 
 * 
 */
public interface CameraControl {

    /**
     * @return the camera the control is working for
     */
    public Camera getParentCamera();

    /**
     * @param parentCamera
     *            the camera the control is working for
     */
    public void setParentCamera(Camera parentCamera);

    /**
     * stop executing the currently active action
     */
    public void stopExecutingActions();

    /**
     * set image filename dynamically
     * 
     * @param imageFileName
     *            the name to use
     */
    public void setImageFileName(String imageFileName, boolean resetOriginalSize);

    /**
     * set the bounds
     */
    public void setBounds(int x, int y, int w, int h);

    /**
     * add the given Action
     * 
     * @param action
     */
    public void addAction(Action action);
}
