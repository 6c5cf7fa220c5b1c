package de.ralvaro.smartgui.actions.listener;

import de.ralvaro.smartgui.beans.GraphElement;
import de.ralvaro.smartgui.beans.Project;

/**
 * Thread that listens for the keyboard shortcuts of the active project's graph elements in guard
 * mode and runs the default action of the element whose shortcut was typed. The hook catches the
 * keys; useHook and stopHook switch it on and off.
 */
public class ShortcutListener extends Thread {

	private static ShortcutListener instance = null;

	public static ShortcutListener getInstance() {
		if (instance == null) {
			instance = new ShortcutListener();
		}
		return instance;
	}

	public void init() {
	}

	public void useHook() {
	}

	public void stopHook() {
	}

	/**
	 * Takes the shortcuts of all graph elements of the project.
	 */
	public void loadShortcuts(Project project) {
	}

	/**
	 * Registers the shortcut of one graph element; called while a scene loads, in both modes.
	 */
	public void setAction(GraphElement graphElement) {
	}
}
