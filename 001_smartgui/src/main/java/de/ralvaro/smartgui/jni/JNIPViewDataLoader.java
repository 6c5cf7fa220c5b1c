package de.ralvaro.smartgui.jni;

import de.ralvaro.smartgui.jni.beans.JNIPViewData;

/**
 * Reads from PView whether it is running and which recorders (with their cameras and tracks) and
 * presets it knows.
 */
public class JNIPViewDataLoader {

	private static JNIPViewDataLoader instance = null;

	public static JNIPViewDataLoader getInstance() {
		if (instance == null) {
			instance = new JNIPViewDataLoader();
		}
		return instance;
	}

	public boolean isPViewPresent() {
		return false;
	}

	public JNIPViewData loadRecorderList() {
		return new JNIPViewData();
	}
}
