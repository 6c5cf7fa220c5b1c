package de.ralvaro.smartgui.jni.beans;

/**
 * One camera preset known to PView.
 */
public class JNIPreset {

	private String name = "";

	/**
	 * The name is fixed at construction; nothing changes it later.
	 */
	public JNIPreset(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
