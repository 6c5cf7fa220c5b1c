package de.ralvaro.smartgui.beans;

/**
 * Action of a camera's live or track control button. The action type is the button index, one
 * of the BUTTON_ constants of CameraLiveButtons or CameraTrackButtons; the camera carries it out.
 * The buttons are built with the camera and never saved.
 */
public class CameraControlAction extends Action {

	/**
	 * Button index handed to the camera; 0 until setActionType is called.
	 */
	private int actionType = 0;

	public CameraControlAction() {
		// createInstance does not build type 3, so these actions are never loaded from a file.
		this.type = 3;
	}

	public Action copy() {
		CameraControlAction copy = new CameraControlAction();
		copy.setActionType(actionType);
		// The copy works on the same camera.
		copy.setOwner(getOwner());
		copy.setDefaultAction(isDefaultAction());
		return copy;
	}

	/**
	 * Starts the camera's movement or command for this button; Camera.stopExecutingAction ends a
	 * movement when the button is released.
	 */
	public void execute() {
		getOwnerCamera().executeCameraControlAction(actionType);
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}
}
