package de.ralvaro.smartgui.graph;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ralvaro.smartgui.SmartGUIStart;
import de.ralvaro.smartgui.beans.Project;
import de.ralvaro.smartgui.beans.Scene;
import de.ralvaro.smartgui.util.ResourceLoader;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class CameraPViewTest {

	@Test
	void liveModeShowsTheCameraOnItsSplitInThePViewLog() throws Exception {
		// the split binds to the program's PView window
		SmartGUIStart.program();
		Path log = Path.of("pview/pview.log");
		Files.deleteIfExists(log);
		Project project = new Project();
		Scene scene = new Scene();
		project.addScene(scene);
		Camera camera = new Camera();
		scene.addGraphElement(camera);
		camera.setRecorderId("Entrance");
		camera.setCameraId(2);
		camera.setSplitNumber(0);
		camera.setPViewSplit(ResourceLoader.getInstance().loadString("lblPView"));

		camera.setMode(Camera.CAMERA_MODE_LIVE);
		assertTrue(Files.readString(log).contains("setLive(Entrance, 2, 0, 0) = true; split 0: live Entrance/2 "));
	}
}
