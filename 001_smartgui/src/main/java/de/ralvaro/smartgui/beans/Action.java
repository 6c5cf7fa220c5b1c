package de.ralvaro.smartgui.beans;

import de.ralvaro.smartgui.graph.Camera;
import de.ralvaro.smartgui.graph.CameraControl;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Something a graph element does when it is run: follow a link (LinkAction, type 1), call a
 * procedure of an SDK library (DllAction, type 2) or move a camera (CameraControlAction, type 3,
 * and CameraControlPresetAction, type 4). toString() is the action's name: GraphElement finds,
 * runs and removes actions by it, and lists and menus show it.
 */
public abstract class Action {

	/**
	 * Type id written as the first child of the action's XML element; createInstance builds the
	 * action back from it.
	 */
	protected int type = 0;

	/**
	 * The graph element the action belongs to. Copies keep the same owner.
	 */
	private GraphElement owner = null;

	/**
	 * Saved and loaded with the action, and carried over by copy.
	 */
	private boolean defaultAction = false;

	/**
	 * Builds an empty action of the given type id for loading; null for an unknown type, which
	 * GraphElement.load then drops. Camera control actions (type 3) belong to the camera's live
	 * and track buttons, which are never saved.
	 */
	public static Action createInstance(int type) {
		Action retVal = null;
		switch (type) {
			case 1:
				retVal = new LinkAction();
				break;
			case 2:
				retVal = new DllAction();
				break;
			case 4:
				// Preset 0 until load reads the saved presetNumber.
				retVal = new CameraControlPresetAction(0);
				break;
			default:
				break;
		}
		return retVal;
	}

	public abstract Action copy();

	public abstract void execute();

	/**
	 * Reads the fields every action has. A subclass reads its own children after calling this,
	 * and returns false to have the action dropped.
	 */
	public boolean load(Node nAction) {
		NodeList childNodes = nAction.getChildNodes();
		Node tempNode = null;
		for (int i = 0; i < childNodes.getLength(); i++) {
			tempNode = childNodes.item(i);
			if (tempNode.getNodeName().equals("type")) {
				// Replaces the type that the subclass constructor set with the saved one.
				type = Integer.parseInt(tempNode.getFirstChild().getNodeValue());
			} else if (tempNode.getNodeName().equals("defaultAction")) {
				defaultAction = Boolean.parseBoolean(tempNode.getFirstChild().getNodeValue());
			}
		}
		return true;
	}

	/**
	 * Appends an "action" element to eActions with the type id as its first child, then the
	 * default flag. A subclass appends its own children to the returned element after calling
	 * this.
	 */
	public Element save(Document document, Element eActions) {
		Element eAction = document.createElement("action");

		Element eType = document.createElement("type");
		eAction.appendChild(eType);
		eType.appendChild(document.createTextNode(String.valueOf(type)));

		Element eDefaultAction = document.createElement("defaultAction");
		eAction.appendChild(eDefaultAction);
		eDefaultAction.appendChild(document.createTextNode(String.valueOf(defaultAction)));

		// The element is attached before it is returned, so the children a subclass adds end up in
		// the placed element.
		eActions.appendChild(eAction);
		return eAction;
	}

	/**
	 * Called with every scene or subscene rename; actions that store such names follow it.
	 */
	public void checkLinkIntegrity(String oldSceneName, String newSceneName, String oldSubSceneName, String newSubSceneName) {
	}

	/**
	 * The camera a camera action works on: its owner is the camera itself or, once the button
	 * holding the action has re-owned it, one of the camera's control buttons.
	 */
	protected Camera getOwnerCamera() {
		if (owner instanceof Camera) {
			return (Camera) owner;
		}
		// An owner that is neither a Camera nor a CameraControl throws ClassCastException. A null
		// owner throws NullPointerException.
		return ((CameraControl) owner).getParentCamera();
	}

	public GraphElement getOwner() {
		return owner;
	}

	public void setOwner(GraphElement owner) {
		this.owner = owner;
	}

	public boolean isDefaultAction() {
		return defaultAction;
	}

	public void setDefaultAction(boolean defaultAction) {
		this.defaultAction = defaultAction;
	}
}
