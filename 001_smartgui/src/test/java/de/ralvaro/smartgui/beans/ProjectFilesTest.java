package de.ralvaro.smartgui.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ralvaro.smartgui.SmartGUIStart;
import de.ralvaro.smartgui.util.ImageHandler;
import de.ralvaro.smartgui.util.ResourceLoader;
import de.ralvaro.smartgui.util.SmartGUIUtils;
import de.ralvaro.smartgui.util.XMLFileFilter;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A new project saved into a new folder, and a workspace saved beside it, open again; a file that
 * does not fit its schema is refused with error 10. Runs in the program folder (app/), where a new
 * project starts in tmp/.
 */
class ProjectFilesTest {

	/**
	 * A fresh folder per test, shared by the helper and the test that calls it.
	 */
	@TempDir
	Path dir;

	/** A new project with a scene and its image, saved into dir/Demo.sgp; a workspace with it in dir/site.xml. */
	private File saveProjectAndWorkspace() throws Exception {
		Project project = SmartGUIUtils.createNewProject("Demo");
		Scene scene = new Scene();
		scene.setName("Hall");
		scene.setImageFileName(ImageHandler.getInstance().importResourceIntoProject(new File("img/smartgui.png").getAbsolutePath(), project));
		project.addScene(scene);
		// Demo.sgp is a folder; the project file is project.sgp inside it.
		project.save(dir.resolve("Demo.sgp").toString(), false);

		Workspace workspace = new Workspace();
		workspace.setName("Site");
		workspace.addProject(project);
		File workspaceFile = dir.resolve("site.xml").toFile();
		workspace.save(workspaceFile.getPath());
		return workspaceFile;
	}

	@Test
	void projectSavedIntoANewFolderAndItsWorkspaceOpenAgain() throws Exception {
		// Created outside run so its loaded projects can be checked afterwards.
		Workspace workspace = new Workspace();
		// the messages of ErrorHandler's dialogs
		List<String> errors = SmartGUIStart.run(() -> {
			File workspaceFile = saveProjectAndWorkspace();
			assertTrue(new XMLFileFilter().accept(workspaceFile));
			assertTrue(workspace.load(workspaceFile.getPath()));
		});
		Project project = workspace.getProjects().get(0);
		assertEquals("Demo", project.getName());
		assertEquals("Hall", project.getScenes().get(0).getName());
		// The scene's image name is relative to the project folder.
		assertTrue(new File(dir.resolve("Demo.sgp").toFile(), project.getScenes().get(0).getImageFileName()).isFile());
		assertEquals(List.of(), errors);
	}

	@Test
	void aProjectOrWorkspaceWithAnElementItsSchemaLacksIsRefusedWithError10() throws Exception {
		List<String> errors = SmartGUIStart.run(() -> {
			File workspaceFile = saveProjectAndWorkspace();
			Path projectFile = dir.resolve("Demo.sgp").resolve("project.sgp");

			// An element unknown to the project schema, after the scenes.
			Files.writeString(projectFile, Files.readString(projectFile).replace("</scenes>", "</scenes><colour>red</colour>"));
			assertFalse(new Project().load(projectFile.toString()));
			// replace puts the element after every </name> of the workspace file.
			Files.writeString(workspaceFile.toPath(), Files.readString(workspaceFile.toPath()).replace("</name>", "</name><colour>red</colour>"));
			assertFalse(new Workspace().load(workspaceFile.getPath()));
		});
		String error10 = ResourceLoader.getInstance().loadString("excXMLParser");
		// One error 10 per refused file: project, then workspace.
		assertEquals(List.of(error10, error10), errors);
	}
}
