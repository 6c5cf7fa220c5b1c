package de.ralvaro.smartgui.jni;

import de.ralvaro.smartgui.jni.beans.JNIPViewData;

/**
 * Reads from PView whether it is running and which recorders (with their cameras and tracks) and
 * presets it knows.
 */
public class JNIPViewDataLoader {
	static {
		// As in JNIGenericSDKConnector: PViewInterface first, so JNIGenericSDKConnector binds to it.
		System.loadLibrary("PViewInterface");
		System.loadLibrary("JNIGenericSDKConnector");
	}

	private static JNIPViewDataLoader instance = null;

	/**
	 * The instance is created on the first call, and every later call returns that same object.
	 */
	public static JNIPViewDataLoader getInstance() {
		if (instance == null) {
			instance = new JNIPViewDataLoader();
		}
		return instance;
	}

	private JNIPViewDataLoader() {
	}

	public boolean isPViewPresent() {
		return nativeIsPViewPresent();
	}

	/**
	 * Asks PView on every call, so the lists follow its changes; without PView they are empty.
	 */
	public JNIPViewData loadRecorderList() {
		// Each call fills a new object, so data returned by an earlier call is never changed.
		JNIPViewData retVal = new JNIPViewData();
		nativeLoadRecorderList(retVal);
		return retVal;
	}

	private native boolean nativeIsPViewPresent();

	// Fills data through addRecorder and addPreset.
	private native void nativeLoadRecorderList(JNIPViewData data);
}
