package de.ralvaro.smartgui.beans;

import de.ralvaro.smartgui.SmartGUI;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Action that shows another scene, or a subscene of it, of the same project. An element has at
 * most one; it is found by its name "Link".
 */
public class LinkAction extends Action {

	/**
	 * Set by the constructor or by load. An empty element in the file leaves "".
	 */
	private String sceneName = "";

	private String subSceneName = "";

	/**
	 * Empty link, filled by load.
	 */
	public LinkAction() {
		this.type = 1;
	}

	public LinkAction(int type, GraphElement owner, String sceneName, String subSceneName) {
		this.type = type;
		setOwner(owner);
		this.sceneName = sceneName;
		this.subSceneName = subSceneName;
	}

	public String toString() {
		return "Link";
	}

	public Action copy() {
		// The copy keeps the owner, so it looks up its target through the same scene until it gets
		// a new owner.
		LinkAction copy = new LinkAction(type, getOwner(), sceneName, subSceneName);
		copy.setDefaultAction(isDefaultAction());
		return copy;
	}

	/**
	 * Selects the target in the workspace tree, which shows its scene and frames the subscene.
	 */
	public void execute() {
		// If the target is gone, null is passed on unchanged.
		SmartGUI.getInstance().setSelectedPath(getTarget());
		// Runs after the selection so the active items follow the new path.
		SmartGUI.getInstance().setActiveItems();
	}

	/**
	 * The subscene the link names or, when there is none of that name (the properties dialog
	 * stores "--" for none), its scene; null when the scene is gone too. Names are looked up in
	 * the project of the owner's scene.
	 */
	Object getTarget() {
		Scene parentScene = getOwner().getParentScene();
		// The subscene is tried first. A match there wins over the scene of the same name.
		Object retVal = parentScene.linkToSubScene(sceneName, subSceneName);
		if (retVal == null) {
			retVal = parentScene.linkToScene(sceneName);
		}
		return retVal;
	}

	/**
	 * Follows the rename of the linked scene, and of the linked subscene within it.
	 */
	public void checkLinkIntegrity(String oldSceneName, String newSceneName, String oldSubSceneName, String newSubSceneName) {
		// The subscene name changes only when the scene matches, because subscene names are looked
		// up within their scene. For example, renaming subscene A of scene S to B arrives as (S,
		// S, A, B): sceneName stays S and subSceneName becomes B, while a link to an A in another
		// scene is left alone.
		if (sceneName.equals(oldSceneName)) {
			sceneName = newSceneName;
			if (subSceneName.equals(oldSubSceneName)) {
				subSceneName = newSubSceneName;
			}
		}
	}

	/**
	 * An empty element (no subscene) leaves the name "".
	 */
	public boolean load(Node nAction) {
		boolean retVal = super.load(nAction);
		NodeList childNodes = nAction.getChildNodes();
		Node tempNode = null;
		for (int i = 0; i < childNodes.getLength(); i++) {
			tempNode = childNodes.item(i);
			if (tempNode.getNodeName().equals("sceneName") && tempNode.getFirstChild() != null) {
				sceneName = tempNode.getFirstChild().getNodeValue();
			} else if (tempNode.getNodeName().equals("subSceneName") && tempNode.getFirstChild() != null) {
				subSceneName = tempNode.getFirstChild().getNodeValue();
			}
		}
		return retVal;
	}

	public Element save(Document document, Element eActions) {
		Element eAction = super.save(document, eActions);

		Element eSceneName = document.createElement("sceneName");
		eAction.appendChild(eSceneName);
		eSceneName.appendChild(document.createTextNode(sceneName));

		Element eSubSceneName = document.createElement("subSceneName");
		eAction.appendChild(eSubSceneName);
		eSubSceneName.appendChild(document.createTextNode(subSceneName));

		return eAction;
	}

	public String getSceneName() {
		return sceneName;
	}

	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}

	public String getSubSceneName() {
		return subSceneName;
	}

	public void setSubSceneName(String subSceneName) {
		this.subSceneName = subSceneName;
	}
}
