package de.ralvaro.smartgui.jni.beans;

/**
 * One camera of a PView recorder.
 */
public class JNICamera {

	private int number = 0;

	/**
	 * The number is fixed at construction; nothing changes it later.
	 */
	public JNICamera(int number) {
		this.number = number;
	}

	public int getNumber() {
		return number;
	}
}
