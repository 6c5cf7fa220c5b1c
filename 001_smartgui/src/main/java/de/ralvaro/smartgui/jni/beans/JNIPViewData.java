/*
 * Holds the recorders and camera presets known to the PView view as two vectors, and finds a
 * recorder by name ignoring case. Null recorders and presets are dropped by the add methods,
 * though the setters replace a whole list as given.
 */
package de.ralvaro.smartgui.jni.beans;

import java.util.Iterator;
import java.util.Vector;

public class JNIPViewData {
	private Vector<JNIRecorder> recorderList = null;
	
	private Vector<JNIPreset> presetList = null;
	
	public JNIPViewData() {
		recorderList = new Vector<JNIRecorder>();
		presetList = new Vector<JNIPreset>();
	}
	
	public void addRecorder(JNIRecorder recorder) {
		if(recorder != null)
			recorderList.add(recorder);
	}

	public void addPreset(JNIPreset preset) {
		if(preset != null)
			presetList.add(preset);
	}

	public Vector<JNIPreset> getPresetList() {
		return presetList;
	}

	public Vector<JNIRecorder> getRecorderList() {
		return recorderList;
	}

	public void setPresetList(Vector<JNIPreset> presetList) {
		this.presetList = presetList;
	}

	public void setRecorderList(Vector<JNIRecorder> recorderList) {
		this.recorderList = recorderList;
	}
	
	public JNIRecorder getRecorder(String recorderId) {
		JNIRecorder retVal = null;
		
		// Returns the first recorder whose name equals recorderId ignoring case, e.g. "Rec1"
		// matches "REC1"; null when none match or recorderId is null.
		Iterator<JNIRecorder> iter = recorderList.iterator();
		
		while(iter.hasNext()) {
			JNIRecorder rec = iter.next();
			if(rec.getRecorderName().equalsIgnoreCase(recorderId)) {
				retVal = rec;
				break;
			}
		}
		
		return retVal;
	}
}
