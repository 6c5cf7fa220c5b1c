/*
 * Checks that PView is present and that loadRecorderList returns two recorders, cameras numbered 1
 * to 4 for Entrance, each recorder's tracks, and PView's presets in file order.
 */
package de.ralvaro.smartgui.jni;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ralvaro.smartgui.jni.beans.JNICamera;
import de.ralvaro.smartgui.jni.beans.JNIPViewData;
import de.ralvaro.smartgui.jni.beans.JNIPreset;
import de.ralvaro.smartgui.jni.beans.JNIRecorder;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * PView's data is that of the stand-in's data file, app/pview/recorders.txt.
 */
class JNIPViewDataLoaderTest {

	@Test
	void loadsTheRecordersWithTheirCamerasAndTracksAndThePresetsOfPView() {
		JNIPViewDataLoader loader = JNIPViewDataLoader.getInstance();
		// Presence is asserted first, so a failing load is not mistaken for missing data.
		assertTrue(loader.isPViewPresent());
		JNIPViewData data = loader.loadRecorderList();

		assertEquals(2, data.getRecorderList().size());
		JNIRecorder entrance = data.getRecorder("Entrance");
		assertEquals(List.of(1, 2, 3, 4), entrance.getCameras().stream().map(JNICamera::getNumber).toList());
		// Compared through the list's text, so the track order counts as well.
		assertEquals("[Day, Night, Alarm]", entrance.getTracks().toString());
		assertTrue(entrance.isCameraActive(2));
		assertEquals("[Day]", data.getRecorder("Parking").getTracks().toString());
		assertEquals(List.of("Gate", "Door", "Overview"), data.getPresetList().stream().map(JNIPreset::getName).toList());
	}
}
