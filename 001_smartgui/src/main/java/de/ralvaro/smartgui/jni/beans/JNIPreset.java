package de.ralvaro.smartgui.jni.beans;

/**
 * One camera preset known to PView.
 */
public class JNIPreset {

	private String name = "";

	public String getName() {
		return name;
	}
}
