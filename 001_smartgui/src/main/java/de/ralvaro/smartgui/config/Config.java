package de.ralvaro.smartgui.config;

import de.ralvaro.smartgui.jni.beans.JNILibrary;
import de.ralvaro.smartgui.jni.beans.JNIProcedureData;

import java.util.ArrayList;

/**
 * Application-wide settings: the language, the number of cached images, automatic focus on the
 * most critical alarm and the SDK libraries of SmartGUI are kept in the configuration file; the
 * editor and debug flags come from the command line and last for one run.
 */
public class Config {

	private static Config instance = null;

	private boolean debug = false;

	private boolean editor = false;

	/**
	 * ResourceLoader.ENG (0) or ResourceLoader.GER (1).
	 */
	private int languageId = 0;

	private int numberOfImages = 0;

	private boolean autoFocusMostCriticalAlarm = false;

	private ArrayList<JNILibrary> libraries = new ArrayList<JNILibrary>();

	public static Config getInstance() {
		if (instance == null) {
			instance = new Config();
		}
		return instance;
	}

	public void loadConfiguration() {
	}

	public void saveConfigData() {
	}

	/**
	 * Returns the library with the given display name, or null.
	 */
	public JNILibrary getLibrary(String displayName) {
		return null;
	}

	/**
	 * Returns the procedure of the named library, or null.
	 */
	public JNIProcedureData getProcedureData(String libraryDisplayName, String procedureName) {
		return null;
	}

	/**
	 * Registers the library and adds it to the list; parses its idl first unless alreadyParsed.
	 * Returns false when it cannot be registered.
	 */
	public boolean importLibrary(JNILibrary library, boolean alreadyParsed) {
		return false;
	}

	/**
	 * Unregisters the library and removes it from the list.
	 */
	public void removeLibrary(JNILibrary library) {
	}

	public boolean getDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public boolean isEditor() {
		return editor;
	}

	public void setEditor(boolean editor) {
		this.editor = editor;
	}

	public int getLanguageId() {
		return languageId;
	}

	public void setLanguageId(int languageId) {
		this.languageId = languageId;
	}

	public int getNumberOfImages() {
		return numberOfImages;
	}

	public void setNumberOfImages(int numberOfImages) {
		this.numberOfImages = numberOfImages;
	}

	public boolean isAutoFocusMostCriticalAlarm() {
		return autoFocusMostCriticalAlarm;
	}

	public void setAutoFocusMostCriticalAlarm(boolean autoFocusMostCriticalAlarm) {
		this.autoFocusMostCriticalAlarm = autoFocusMostCriticalAlarm;
	}

	/**
	 * The live list; callers add to it directly.
	 */
	public ArrayList<JNILibrary> getLibraries() {
		return libraries;
	}
}
