package de.ralvaro.smartgui.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import de.ralvaro.smartgui.SmartGUIStart;
import de.ralvaro.smartgui.config.Config;
import de.ralvaro.smartgui.graph.TransparentButton;
import de.ralvaro.smartgui.jni.beans.JNILibrary;
import de.ralvaro.smartgui.jni.beans.JNIProcedureData;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * DLL actions on the procedure AppendValues of the sample SDK (app/sdk), which appends its number,
 * value and text to the file its first parameter names.
 */
class DllActionTest {

	/**
	 * The first parameter names the file the procedure appends to, here one in the test's own
	 * folder.
	 */
	private static JNIProcedureData appendValues(JNILibrary library, Path file) {
		JNIProcedureData procedure = new JNIProcedureData(library.getProcedureData("AppendValues"));
		procedure.getParameter(0).setStringTypeValue(file.toString());
		return procedure;
	}

	/**
	 * Saved and loaded as ProjectSaveLoadTest does, on a transparent button; the loaded action
	 * finds its library in the configuration and runs through genericInvoke.
	 */
	@Test
	void savedInAProjectItLoadsWithItsParametersAndRunsTheProcedure(@TempDir Path dir) throws Exception {
		JNILibrary library = new JNILibrary();
		library.initLoad("sdk/SampleSDK.xml");
		// Registered in the configuration, where the loaded action looks its library up; finally
		// removes it again for the other tests.
		Config.getInstance().getLibraries().add(library);
		try {
			Config.getInstance().importLibrary(library, true);
			Project project = new Project();
			Scene scene = new Scene();
			scene.setName("Hall");
			scene.setImageFileName("res/Hall.png");
			project.addScene(scene);
			GraphElement button = new TransparentButton();
			button.setName("append");
			JNIProcedureData procedure = appendValues(library, dir.resolve("out.txt"));
			procedure.getParameter(1).setValue("42");
			procedure.getParameter(2).setValue("7");
			procedure.getParameter(3).setValue("hello PView");
			DllAction action = new DllAction(2, button, procedure);
			procedure.setParentAction(action);
			button.addAction(action);
			scene.addGraphElement(button);
			// The scene's image name points into res/, so the project folder gets that folder
			// before saving.
			Files.createDirectories(dir.resolve("res"));
			project.setFileName(dir.toString());
			project.save(dir.toString(), false);

			Project loaded = new Project(dir.resolve("project.sgp").toString());
			// The action is looked up by library and procedure display names, joined by '/'.
			loaded.getScene("Hall").getGraphElement("append").getAction("Sample SDK/Append values").execute();
			assertEquals(List.of("42 7 hello PView"), Files.readAllLines(dir.resolve("out.txt")));
		} finally {
			Config.getInstance().removeLibrary(library);
		}
	}

	/**
	 * Called with the id -1, genericInvoke would fail and the action would report error 31 in a
	 * dialog.
	 */
	@Test
	void anActionWhoseLibraryIsNotRegisteredDoesNotCallTheSDK(@TempDir Path dir) throws Exception {
		SmartGUIStart.program();
		JNILibrary library = new JNILibrary();
		library.initLoad("sdk/SampleSDK.xml");
		// The library is loaded but never imported into the configuration.
		DllAction action = new DllAction(2, null, appendValues(library, dir.resolve("out.txt")));
		// run returns the messages of the error dialogs; none may show.
		assertEquals(List.of(), SmartGUIStart.run(() -> action.execute()));
		assertFalse(Files.exists(dir.resolve("out.txt")));
	}
}
