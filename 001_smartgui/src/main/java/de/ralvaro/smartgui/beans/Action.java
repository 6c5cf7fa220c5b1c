package de.ralvaro.smartgui.beans;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Something a graph element does when it is run: follow a link (LinkAction, type 1), call a
 * procedure of an SDK library (DllAction, type 2) or move a camera (CameraControlAction,
 * CameraControlPresetAction). toString() is the action's name: GraphElement finds, runs and
 * removes actions by it, and lists and menus show it.
 */
public abstract class Action {

	/**
	 * Type id written as the first child of the action's XML element; createInstance builds the
	 * action back from it.
	 */
	protected int type = 0;

	private GraphElement owner = null;

	private boolean defaultAction = false;

	/**
	 * Builds an empty action of the given type id for loading; null for an unknown type, which
	 * GraphElement.load then drops.
	 */
	public static Action createInstance(int type) {
		return null;
	}

	public abstract Action copy();

	public abstract void execute();

	/**
	 * Reads the action from its XML element; false drops the action.
	 */
	public boolean load(Node nAction) {
		return false;
	}

	/**
	 * Appends one XML element for the action to eActions; its first child holds the type id.
	 */
	public void save(Document document, Element eActions) {
	}

	/**
	 * Called with every scene or subscene rename; actions that store such names follow it.
	 */
	public void checkLinkIntegrity(String oldSceneName, String newSceneName, String oldSubSceneName, String newSubSceneName) {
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
