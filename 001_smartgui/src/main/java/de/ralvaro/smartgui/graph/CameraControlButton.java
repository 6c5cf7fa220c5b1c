package de.ralvaro.smartgui.graph;

/**
 * A button belonging to a given camera
 * 
 * 
 */
public class CameraControlButton extends CustomButton implements CameraControl {

    /** the camera this button belongs to */
    private Camera parentCamera = null;

    /**
     * Null until setParentCamera is called.
     */
    @Override
    public Camera getParentCamera() {
        return parentCamera;
    }

    @Override
    public void setParentCamera(Camera parentCamera) {
        this.parentCamera = parentCamera;
    }

    @Override
    public void stopExecutingActions() {
        // With no camera this call does nothing.
        if (parentCamera != null) {
            parentCamera.stopExecutingAction();
        }
    }

}
