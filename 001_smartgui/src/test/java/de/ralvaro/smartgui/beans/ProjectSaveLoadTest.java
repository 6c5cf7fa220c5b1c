/*
 * Builds projects in memory with scenes, a subscene, transparent buttons carrying link actions, an
 * image button and a toolbar button, then saves and reloads them. The round trip is checked by
 * saving the loaded project again and comparing the file text, and by checking that the links
 * point to the loaded scene objects themselves. A second test renames a scene through
 * checkLinkIntegrity and checks that the link keeps its target. The helpers give each scene the
 * image name res/<name>.png, and give each link button a default link action.
 */
package de.ralvaro.smartgui.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.ralvaro.smartgui.SmartGUIStart;
import de.ralvaro.smartgui.graph.CustomButton;
import de.ralvaro.smartgui.graph.CustomToolbarButton;
import de.ralvaro.smartgui.graph.GraphElementFactory;
import de.ralvaro.smartgui.graph.TransparentButton;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectSaveLoadTest {

	/**
	 * The links sit on transparent buttons; the image button loads its image when it is loaded,
	 * through ImageHandler.loadImage, which needs the started program.
	 */
	@Test
	void projectWithLinksAnImageButtonAndAToolbarButtonLoadsBackAsItWasSaved(@TempDir Path dir) throws Exception {
		SmartGUIStart.program();
		Project project = new Project();
		Scene hall = scene(project, "Hall");
		Scene yard = scene(project, "Yard");
		SubScene gate = new SubScene();
		gate.setName("Gate");
		yard.addSubScene(gate);
		hall.addGraphElement(linkButton("toGate", "Yard", "Gate"));
		hall.addGraphElement(linkButton("toYard", "Yard", ""));
		// After loading, this element must come back as a CustomToolbarButton in the project's
		// button container.
		project.getCustomButtonContainer().addGraphElement(
				GraphElementFactory.createInstance(9, project.getCustomButtonContainer()));

		// Until branch linux lands, Project.save and load join paths with '\', so the file is
		// "<folder>\project.sgp" and the res folder "<folder>\res"; both forms are laid out.
		String folder = dir.toString();
		Files.createDirectories(dir.resolve("res"));
		Files.createDirectories(Paths.get(folder + "\\res"));
		// The image is written at 40×30, so the loaded button's width of 40 shows that the image
		// was read from this file.
		SmartGUIStart.image(dir.resolve("res").resolve("gate.png").toFile(), 40, 30);
		CustomButton gateButton = new CustomButton();
		gateButton.setName("gate");
		hall.addGraphElement(gateButton);
		gateButton.setImageFileName("res/gate.png", false);
		project.setFileName(folder);
		project.save(folder, false);
		Path file = Files.exists(dir.resolve("project.sgp")) ? dir.resolve("project.sgp") : Paths.get(folder + "\\project.sgp");
		String saved = Files.readString(file);

		Project loaded = new Project(file.toString());
		// Saving the loaded project over the same file must reproduce the text exactly; a field
		// lost or changed on load would alter it.
		loaded.save(folder, false);
		assertEquals(saved, Files.readString(file));

		Scene loadedHall = loaded.getScene("Hall");
		Scene loadedYard = loaded.getScene("Yard");
		// assertSame requires the very subscene object of the loaded Yard, not an equal copy.
		assertSame(loadedYard.getSubScene("Gate"), ((LinkAction) loadedHall.getGraphElement("toGate").getAction("Link")).getTarget());
		// An empty subscene name makes the link target the scene itself.
		assertSame(loadedYard, ((LinkAction) loadedHall.getGraphElement("toYard").getAction("Link")).getTarget());
		assertInstanceOf(CustomToolbarButton.class, loaded.getCustomButtonContainer().getGraphElements().get(0));
		GraphElement loadedGate = loadedHall.getGraphElement("gate");
		assertInstanceOf(CustomButton.class, loadedGate);
		assertEquals(40, loadedGate.getImage().getWidth(null));
	}

	@Test
	void aLinkFollowsTheRenameOfItsScene() {
		Project project = new Project();
		Scene hall = scene(project, "Hall");
		Scene yard = scene(project, "Yard");
		GraphElement button = linkButton("toYard", "Yard", "");
		hall.addGraphElement(button);

		// as SceneDialog renames a scene
		yard.setName("Court");
		project.checkLinkIntegrity("Yard", "Court", null, null);
		// The target is still the same Scene object after the rename.
		assertSame(yard, ((LinkAction) button.getAction("Link")).getTarget());
	}

	private static Scene scene(Project project, String name) {
		Scene scene = new Scene();
		scene.setName(name);
		scene.setImageFileName("res/" + name + ".png");
		project.addScene(scene);
		return scene;
	}

	private static GraphElement linkButton(String name, String sceneName, String subSceneName) {
		GraphElement button = new TransparentButton();
		button.setName(name);
		// An empty subSceneName links to the scene itself, as the loaded toYard link shows.
		LinkAction link = new LinkAction(1, button, sceneName, subSceneName);
		link.setDefaultAction(true);
		button.addAction(link);
		return button;
	}
}
