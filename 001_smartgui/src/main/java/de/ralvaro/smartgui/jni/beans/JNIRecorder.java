/*
 * Holds what is known about one recorder: its name, address, the cameras and tracks it offers, and
 * an int whose bits mark which cameras are active. The vectors are created once and cleared in
 * place, so references taken from getCameras or getTracks stay valid.
 */
package de.ralvaro.smartgui.jni.beans;

import java.util.Vector;

public class JNIRecorder {
	private String recorderName = "";
	
	private String recorderIP = "";
	
	private int activeCameraFlags = 0;

	private Vector<JNICamera> cameras = null;
	
	private Vector<JNITrack> tracks = null;
	
	public JNIRecorder() {
		cameras = new Vector<JNICamera>();
		tracks = new Vector<JNITrack>();
	}
	
	public void addCamera(JNICamera camera) {
		// Adds without a null check, unlike the add methods of JNIPViewData.
		cameras.add(camera);
	}

	public void addTrack(JNITrack track) {
		tracks.add(track);
	}
	
	public void removeAllCameras() {
		// Empties the same vector rather than replacing it, so holders of getCameras see the empty
		// list.
		cameras.removeAllElements();
	}
	
	public void removeAllTracks() {
		tracks.removeAllElements();
	}
	
	public Vector<JNICamera> getCameras() {
		return cameras;
	}

	public Vector<JNITrack> getTracks() {
		return tracks;
	}

	public String getRecorderIP() {
		return recorderIP;
	}

	public void setRecorderIP(String recorderIP) {
		this.recorderIP = recorderIP;
	}

	public String getRecorderName() {
		return recorderName;
	}

	public void setRecorderName(String recorderName) {
		this.recorderName = recorderName;
	}

	public int getActiveCameraFlags() {
		return activeCameraFlags;
	}

	public void setActiveCameraFlags(int activeCameraFlags) {
		this.activeCameraFlags = activeCameraFlags;
	}
	
	public boolean isCameraActive(int cameraNumber) {
		boolean retVal = false;
		
		int mask = 1;
		// Bit n of the flags marks camera n, e.g. flags 5 (binary 101) give true for cameras 0 and
		// 2 and false for camera 1. Java uses only the low five bits of an int shift distance, so
		// camera 32 tests bit 0 again.
		if((getActiveCameraFlags() & (mask << cameraNumber)) != 0) 
			retVal = true;
			
		return retVal;
	}
}
