package de.ralvaro.smartgui.beans;

/**
 * Action of a camera's live or track control button. The action type is the button index, one
 * of the BUTTON_ constants of CameraLiveButtons or CameraTrackButtons; the camera carries it out.
 */
public class CameraControlAction extends Action {

	private int actionType = 0;

	public Action copy() {
		return null;
	}

	public void execute() {
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}
}
