package de.ralvaro.smartgui.jni;

import java.io.File;

public class JNIGenericSDKConnector {
	static {
		// PViewInterface is loaded before JNIGenericSDKConnector so the second native library can
		// bind to it when it loads; keep this order.
		System.loadLibrary("PViewInterface");
		System.loadLibrary("JNIGenericSDKConnector");
	}

	public final static int INVALID_LIBRARY_ID = -1;
	public static final int INVALID_DONGLE = -2;
	

	private static JNIGenericSDKConnector instanceThis = null;
	
	/**
	 * Lazily created singleton; synchronized so concurrent first calls still produce exactly one
	 * instance.
	 */
	public static synchronized JNIGenericSDKConnector getInstance() {
		if (instanceThis == null)
			instanceThis = new JNIGenericSDKConnector();
		return instanceThis;
	}
	
	private JNIGenericSDKConnector() {
	}
	
	/**
	 * Returns the native library id, or INVALID_LIBRARY_ID (-1) when the path has no separator or
	 * native registration throws.
	 */
	public int registerLibrary(String libraryPathName) {
		
		int retVal = INVALID_LIBRARY_ID;
		
		try {
			// lastIndexOf returns -1 for a path without a separator, so substring throws and the
			// catch below returns INVALID_LIBRARY_ID.
			String libDir = libraryPathName.substring(0, libraryPathName.lastIndexOf(File.separatorChar));
			if(true == libraryPathName.endsWith("SmartGUI") || true == libraryPathName.endsWith("PViewInterface.dll")) {
				/**
				 * In SmartGUI mode only the file name is passed to
				 * nativeRegisterLibrary, so the OS resolves the dll or SO
				 * itself.
				 */
				String fileNameOnly = libraryPathName.substring(libraryPathName.lastIndexOf(File.separatorChar) + 1);
				retVal = nativeRegisterLibrary( fileNameOnly );
			}
			else {
				// Other libraries get the full path, their directory and the working directory,
				// e.g. "/libs/a.dll" gives libDir "/libs".
				retVal = nativeRegisterLibrary( libraryPathName, libDir, System.getProperty("user.dir"));
			}
		} catch (Exception ex) {
			
			retVal = INVALID_LIBRARY_ID;
			
			ex.printStackTrace();
		}
		return retVal;
	}

	public void unregisterLibrary(int libraryId) {
		try {
			nativeUnregisterLibrary(libraryId);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void removeAllLibraries() {
		unregisterAllLibraries();
	}

	/**
	 * -1 is the value releaseSplitHandle takes to release the split handles of all cameras.
	 */
	public void releaseAllSplitHandles() {
		releaseSplitHandle(-1);
	}

	public native boolean genericInvoke(int libraryId, String procedureName,
			JNITypeWrapper[] parameterList);

	private native int nativeRegisterLibrary(String libPathName, String libDir,
			String userDir);

	private native int nativeRegisterLibrary(String libName);

	private native void nativeUnregisterLibrary(int libraryId);

	private native void unregisterAllLibraries();

	// Special functions related to PView
	public native boolean setLive(String recorderName, int camera,
			boolean liveStream, int split);

	public native boolean setTrack(String recorderId, String trackName,
			int camera, long time, boolean streamTracks, int split);

	public native boolean closeConnection(int split);

	public native void setCameraUp(boolean isPressed, int split);

	public native void setCameraDown(boolean isPressed, int split);

	public native void setCameraRight(boolean isPressed, int split);

	public native void setCameraLeft(boolean isPressed, int split);

	public native void setCameraZoomIn(boolean isPressed, int split);

	public native void setCameraZoomOut(boolean isPressed, int split);

	public native boolean setCameraFunction(int functionId, int split);

	public native void setCameraPreset(int preset, int split);

	public native boolean setTrackCommand(int command, int value,
			int split);
	
	public native boolean setShoot(int split);

	public native boolean setMirror(int split);

	public native boolean setSplitHandle(int split, int handle);

	// split is -1 to release the split handles of all cameras
	public native boolean releaseSplitHandle(int split);

	public native boolean setPViewMode(boolean fullScreen, int x, int y,
			int width, int height);

	public native boolean setActiveSplits(short splitMask);

	public native boolean bringPViewOnTop();

	public native boolean setPViewToBack();

	public native boolean closePView();

	public native long convertTmTime(long tm_time);
}
