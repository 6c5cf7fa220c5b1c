package de.ralvaro.smartgui.beans;

/**
 * Action of a camera's preset button: the camera moves to the preset with the given zero-based
 * number.
 */
public class CameraControlPresetAction extends Action {

	private int presetNumber = 0;

	public CameraControlPresetAction(int presetNumber) {
		this.presetNumber = presetNumber;
	}

	public Action copy() {
		return null;
	}

	public void execute() {
	}

	public int getPresetNumber() {
		return presetNumber;
	}
}
