package de.ralvaro.smartgui.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ralvaro.smartgui.util.ImageHandler;
import de.ralvaro.smartgui.util.ResourceLoader;
import de.ralvaro.smartgui.util.SmartGUIUtils;
import de.ralvaro.smartgui.util.XMLFileFilter;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A new project saved into a new folder, and a workspace saved beside it, open again; a file that
 * does not fit its schema is refused with error 10. Runs in the program folder (app/), where a new
 * project starts in tmp/.
 */
class ProjectFilesTest {

	@TempDir
	Path dir;

	/** Messages of the error dialogs ErrorHandler shows; each one is closed as soon as it is seen. */
	private final List<String> errors = new CopyOnWriteArrayList<String>();

	private final Timer errorCloser = new Timer(50, event -> {
		for (Window window : Window.getWindows()) {
			if (window instanceof JDialog && window.isShowing()) {
				errors.add(((JOptionPane) ((JDialog) window).getContentPane().getComponent(0)).getMessage().toString());
				window.dispose();
			}
		}
	});

	@BeforeEach
	void startErrorCloser() {
		errorCloser.start();
	}

	@AfterEach
	void stopErrorCloser() {
		errorCloser.stop();
	}

	/** A new project with a scene and its image, saved into dir/Demo.sgp; a workspace with it in dir/site.xml. */
	private File saveProjectAndWorkspace() throws Exception {
		Project project = SmartGUIUtils.createNewProject("Demo");
		Scene scene = new Scene();
		scene.setName("Hall");
		scene.setImageFileName(ImageHandler.getInstance().importResourceIntoProject(new File("img/smartgui.png").getAbsolutePath(), project));
		project.addScene(scene);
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
		File workspaceFile = saveProjectAndWorkspace();

		assertTrue(new XMLFileFilter().accept(workspaceFile));
		Workspace workspace = new Workspace();
		assertTrue(workspace.load(workspaceFile.getPath()));
		Project project = workspace.getProjects().get(0);
		assertEquals("Demo", project.getName());
		assertEquals("Hall", project.getScenes().get(0).getName());
		assertTrue(new File(dir.resolve("Demo.sgp").toFile(), project.getScenes().get(0).getImageFileName()).isFile());
		assertEquals(List.of(), errors);
	}

	@Test
	void aProjectOrWorkspaceWithAnElementItsSchemaLacksIsRefusedWithError10() throws Exception {
		File workspaceFile = saveProjectAndWorkspace();
		Path projectFile = dir.resolve("Demo.sgp").resolve("project.sgp");

		Files.writeString(projectFile, Files.readString(projectFile).replace("</scenes>", "</scenes><colour>red</colour>"));
		assertFalse(new Project().load(projectFile.toString()));
		Files.writeString(workspaceFile.toPath(), Files.readString(workspaceFile.toPath()).replace("</name>", "</name><colour>red</colour>"));
		assertFalse(new Workspace().load(workspaceFile.getPath()));
		String error10 = ResourceLoader.getInstance().loadString("excXMLParser");
		assertEquals(List.of(error10, error10), errors);
	}
}
