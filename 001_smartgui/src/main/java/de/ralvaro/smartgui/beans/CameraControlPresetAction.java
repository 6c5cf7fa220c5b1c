/*
 * Camera preset action, type 4, whose preset number is stored in the project XML after the fields
 * every action has; copy keeps the owner and default flag, and execute hands the number to the
 * owner's camera.
 */
package de.ralvaro.smartgui.beans;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Action of a camera's preset button: the camera moves to the preset with the given zero-based
 * number.
 */
public class CameraControlPresetAction extends Action {

	private int presetNumber = 0;

	/**
	 * Action.createInstance passes 0; load then replaces it with the saved number.
	 */
	public CameraControlPresetAction(int presetNumber) {
		this.type = 4;
		this.presetNumber = presetNumber;
	}

	public Action copy() {
		CameraControlPresetAction copy = new CameraControlPresetAction(presetNumber);
		copy.setOwner(getOwner());
		copy.setDefaultAction(isDefaultAction());
		return copy;
	}

	public void execute() {
		// The owner must be a Camera or one of its control buttons.
		getOwnerCamera().executeCameraPresetAction(presetNumber);
	}

	public boolean load(Node nAction) {
		boolean retVal = super.load(nAction);
		NodeList childNodes = nAction.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			if (childNodes.item(i).getNodeName().equals("presetNumber")) {
				presetNumber = Integer.parseInt(childNodes.item(i).getFirstChild().getNodeValue());
			}
		}
		return retVal;
	}

	public Element save(Document document, Element eActions) {
		// The base element already holds type and defaultAction, so presetNumber is appended after
		// them.
		Element eAction = super.save(document, eActions);

		Element ePresetNumber = document.createElement("presetNumber");
		eAction.appendChild(ePresetNumber);
		ePresetNumber.appendChild(document.createTextNode(String.valueOf(presetNumber)));

		return eAction;
	}

	public int getPresetNumber() {
		return presetNumber;
	}
}
