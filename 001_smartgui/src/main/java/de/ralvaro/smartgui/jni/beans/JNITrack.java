package de.ralvaro.smartgui.jni.beans;

/**
 * One recorded track of a PView recorder. The track list of TrackSelectionDialog shows it by its
 * name.
 */
public class JNITrack {

	private String name = "";

	public JNITrack(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * A JList renders this text, so the track dialog shows the bare name.
	 */
	public String toString() {
		return name;
	}
}
