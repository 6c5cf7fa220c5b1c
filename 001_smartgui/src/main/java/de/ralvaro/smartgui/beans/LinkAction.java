package de.ralvaro.smartgui.beans;

/**
 * Action that shows another scene, or a subscene of it, of the same project. An element has at
 * most one; it is found by its name "Link".
 */
public class LinkAction extends Action {

	private String sceneName = "";

	private String subSceneName = "";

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
		return null;
	}

	public void execute() {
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
