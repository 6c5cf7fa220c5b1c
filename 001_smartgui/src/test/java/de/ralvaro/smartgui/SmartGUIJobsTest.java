/*
 * Drives the started SmartGUI program end to end through its Swing controls, using the static
 * helpers of SmartGUIStart to create projects and scenes, click menus and popups, answer dialogs
 * and send mouse events to the scene label. Each test gets a fresh program and a 400 by 300
 * background image from start, and SmartGUIStart.reset runs after it. Most actions go through run,
 * whose later arguments handle the dialogs the action opens, and several tests expect run to
 * return an empty list. Scene coordinates are multiplied by the label's zoom scale before they
 * become mouse positions, and the assertions read the model beans, the active scene or element,
 * and painted pixels.
 */
package de.ralvaro.smartgui;

import static de.ralvaro.smartgui.SmartGUIStart.choose;
import static de.ralvaro.smartgui.SmartGUIStart.chooseMode;
import static de.ralvaro.smartgui.SmartGUIStart.drag;
import static de.ralvaro.smartgui.SmartGUIStart.find;
import static de.ralvaro.smartgui.SmartGUIStart.image;
import static de.ralvaro.smartgui.SmartGUIStart.menu;
import static de.ralvaro.smartgui.SmartGUIStart.mouse;
import static de.ralvaro.smartgui.SmartGUIStart.newProject;
import static de.ralvaro.smartgui.SmartGUIStart.newScene;
import static de.ralvaro.smartgui.SmartGUIStart.option;
import static de.ralvaro.smartgui.SmartGUIStart.popup;
import static de.ralvaro.smartgui.SmartGUIStart.press;
import static de.ralvaro.smartgui.SmartGUIStart.program;
import static de.ralvaro.smartgui.SmartGUIStart.run;
import static de.ralvaro.smartgui.SmartGUIStart.text;
import static de.ralvaro.smartgui.SmartGUIStart.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ralvaro.smartgui.beans.GraphElement;
import de.ralvaro.smartgui.beans.LinkAction;
import de.ralvaro.smartgui.beans.Project;
import de.ralvaro.smartgui.beans.Scene;
import de.ralvaro.smartgui.beans.SubScene;
import de.ralvaro.smartgui.graph.GraphElementFactory;
import de.ralvaro.smartgui.hslgraph.SGSceneLabel;
import de.ralvaro.smartgui.hslgraph.SGScenePane;
import de.ralvaro.smartgui.subscene.SubsceneDialog;
import de.ralvaro.smartgui.util.SmartGUIUtils;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JOptionPane;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The editing jobs (start, workspaces, projects, scenes, modes and elements) through the started
 * program's menus, popups, view combo box
 * and scene; links in guard mode.
 */
class SmartGUIJobsTest {

	/**
	 * JUnit supplies a new temporary folder for each test, and the images, workspace files and
	 * project folders are all written below it.
	 */
	@TempDir
	Path dir;

	private SmartGUI gui;

	private File background;

	@BeforeEach
	void start() throws Exception {
		gui = program();
		background = image(dir.resolve("hall.png").toFile(), 400, 300);
	}

	/**
	 * SmartGUIStart.reset runs after every test, including failing ones, and the workspace test
	 * also calls it between a save and the reopening.
	 */
	@AfterEach
	void reset() throws Exception {
		SmartGUIStart.reset();
	}

	@Test
	void startOpensTheCommandLineProjectInEditorModeAndWritesTheDebugLog() throws Exception {
		// The start-up must have opened exactly one project, START_PROJECT, and left the program
		// in editor mode.
		assertEquals(List.of(SmartGUIStart.START_PROJECT), SmartGUIStart.getProjectsOpenedAtStart());
		assertEquals(SmartGUI.MODE_EDIT, gui.getMode());
		assertTrue(gui.isShowing());
		// The version line is read back from the log file on disk, not from the console.
		assertTrue(Files.readString(Path.of(SmartGUIUtils.LOG_FILE)).contains("[SmartGUI VERSION]: 1.1.2"));

		// a debug line from another thread does not wait for System.err, which printStackTrace holds
		Thread logging = new Thread(() -> SmartGUIUtils.debugMessage("logged beside a stack trace"));
		// The test holds System.err's monitor while another thread logs, so a debugMessage that
		// locked System.err would block; the 5000 ms join timeout keeps the test from hanging, so
		// that isAlive can report the block.
		synchronized (System.err) {
			logging.start();
			logging.join(5000);
			assertFalse(logging.isAlive());
		}
		assertTrue(Files.readString(Path.of(SmartGUIUtils.LOG_FILE)).contains("logged beside a stack trace"));

		// Standard output is redirected to capture the usage text that main prints for the /?
		// argument, and the finally block restores it even if main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream usage = new ByteArrayOutputStream();
		System.setOut(new PrintStream(usage));
		try {
			SmartGUI.main(new String[] { "/?" });
		} finally {
			System.setOut(out);
		}
		assertTrue(usage.toString().contains("-SmartGUI.editorMode=value"));
	}

	@Test
	void guardModeHidesTheEditingMenusAndToolsAndEditorModeShowsThemAgain() throws Exception {
		newProject("Site");
		newScene("Hall", background);
		// The camera tool button is found by its localized tooltip, not by its position in the
		// toolbar.
		JToggleButton camera = find(gui.getContentPane(), JToggleButton.class, button -> text("lblCameraBtn").equals(button.getToolTipText()));

		chooseMode(SmartGUI.MODE_GUARD);
		assertEquals(SmartGUI.MODE_GUARD, gui.getMode());
		assertFalse(menu("lblScene").isVisible());
		assertFalse(camera.isShowing());

		chooseMode(SmartGUI.MODE_EDIT);
		assertEquals(SmartGUI.MODE_EDIT, gui.getMode());
		assertTrue(menu("lblScene").isVisible());
		assertTrue(camera.isShowing());
	}

	/** Saving the workspace saves its new project first */
	@Test
	void workspaceSavedWithItsNewProjectOpensAgain() throws Exception {
		newProject("Plant");
		File workspace = dir.resolve("site.xml").toFile();
		// The save is answered first with the workspace file and then with the folder Plant.sgp
		// for the unsaved project.
		assertEquals(List.of(), run(() -> menu("lblProgram", "lblSaveWorkspace").doClick(), choose(workspace), choose(dir.resolve("Plant.sgp").toFile())));
		SmartGUIStart.reset();

		assertEquals(List.of(), run(() -> menu("lblProgram", "lblOpenWorkspace").doClick(), choose(workspace)));
		assertEquals("Plant", gui.getActiveWorkspace().getProjects().get(0).getName());

		// a workspace saved in its project's folder
		SmartGUIStart.reset();
		newProject("Mill");
		// Here the workspace file lies inside Mill.sgp, the same folder that is chosen for the
		// project.
		File inside = dir.resolve("Mill.sgp").resolve("site.xml").toFile();
		assertEquals(List.of(), run(() -> menu("lblProgram", "lblSaveWorkspace").doClick(), choose(inside), choose(dir.resolve("Mill.sgp").toFile())));
		SmartGUIStart.reset();

		assertEquals(List.of(), run(() -> menu("lblProgram", "lblOpenWorkspace").doClick(), choose(inside)));
		assertEquals("Mill", gui.getActiveWorkspace().getProjects().get(0).getName());
	}

	@Test
	void projectNewSaveAsPropertiesDeleteAllScenesSaveCloseAndOpen() throws Exception {
		Project project = newProject("Depot");
		newScene("Hall", background);
		File folder = dir.resolve("Depot.sgp").toFile();
		assertEquals(List.of(), run(() -> menu("lblProgram", "lblSaveProjectAs").doClick(), choose(folder)));
		assertTrue(new File(folder, "project.sgp").isFile());

		// The properties dialog renames the project to Store; the name is checked only after the
		// project is closed and reopened.
		run(() -> popup(project, "lblProperties").doClick(), dialog -> {
			type(dialog, "Store");
			press(dialog, "lblOK");
		});
		run(() -> popup(project, "lblDeleteAllSce").doClick());
		assertEquals(List.of(), run(() -> menu("lblProgram", "lblSaveProject").doClick()));
		// The close is answered with NO, and afterwards the workspace must hold no projects.
		run(() -> popup(project, "lblCloseProject").doClick(), option(JOptionPane.NO_OPTION));
		assertTrue(gui.getActiveWorkspace().getProjects().isEmpty());

		// Reopening from project.sgp shows that the saved file kept both the rename and the
		// deletion of all scenes.
		assertEquals(List.of(), run(() -> menu("lblProgram", "lblOpenProject").doClick(), choose(new File(folder, "project.sgp"))));
		Project opened = gui.getActiveWorkspace().getProjects().get(0);
		assertEquals("Store", opened.getName());
		assertTrue(opened.getScenes().isEmpty());
	}

	@Test
	void sceneNewWithItsBackgroundPropertiesDeleteAllControlsAndDelete() throws Exception {
		Project project = newProject("Yard");
		Scene scene = newScene("Gate", background);
		// The background image must exist in the project's folder under the scene's image file
		// name.
		assertTrue(new File(project.getFileName(), scene.getImageFileName()).isFile());

		run(() -> menu("lblScene", "lblProperties").doClick(), dialog -> {
			type(dialog, "Entry");
			press(dialog, "lblOK");
		});
		assertEquals("Entry", scene.getName());

		// An element is added so that the later change to a 4 by 3 background has something that
		// does not fit.
		run(() -> scene.addGraphElement(GraphElementFactory.createInstance(5, scene)));
		// a rename with a background too small for the element, declined and then cancelled,
		// leaves the scene as it was
		File small = image(dir.resolve("small.png").toFile(), 4, 3);
		run(() -> menu("lblScene", "lblProperties").doClick(), dialog -> {
			type(dialog, "Door");
			press(dialog, "lblBrowse");
			press(dialog, "lblOK");
			press(dialog, "lblCancel");
		}, choose(small), option(JOptionPane.NO_OPTION));
		assertEquals("Entry", scene.getName());
		// Delete All Controls empties the element list but keeps the scene; only the second popup
		// removes the scene from the project.
		run(() -> popup(scene, "lblDelete", "lblAllControls").doClick());
		assertTrue(scene.getGraphElements().isEmpty());
		run(() -> popup(scene, "lblDelete", "lblScene").doClick());
		assertTrue(project.getScenes().isEmpty());
		// the deleted scene is neither active nor shown
		assertNotSame(scene, gui.getActiveScene());
		assertNotSame(scene, SGScenePane.getInstance().getSceneLabel().getScene());
	}

	@Test
	void subsceneNewPropertiesAndDelete() throws Exception {
		newProject("Mall");
		Scene scene = newScene("Hall", background);

		run(() -> menu("lblScene", "lblNewSubscene").doClick());
		SubsceneDialog dialog = SubsceneDialog.getInstance();
		run(() -> {
			// Dragging on the dialog's own scene label from (20,20) to (120,90) gives the subscene
			// a positive width before it is named.
			drag(dialog.getSceneLabel(), 20, 20, 120, 90);
			type(dialog, "Door");
			press(dialog, "lblOK");
		});
		SubScene subScene = scene.getSubScene("Door");
		assertFalse(dialog.isShowing());
		assertTrue(subScene.getBounds().width > 0);

		// Properties reopens the same dialog instance, so the rename is typed into it.
		run(() -> popup(subScene, "lblProperties").doClick());
		run(() -> {
			type(dialog, "Exit");
			press(dialog, "lblOK");
		});
		assertEquals("Exit", subScene.getName());
		run(() -> popup(subScene, "lblDelete", "lblSubScene").doClick());
		assertTrue(scene.getSubScenes().isEmpty());
	}

	/** Each control toolbar button places its element; an element is selected, moved and resized; two lassoed move together */
	@Test
	void elementsArePlacedSelectedMovedAndResized() throws Exception {
		newProject("Port");
		Scene scene = newScene("Hall", background);
		SGSceneLabel label = SGScenePane.getInstance().getSceneLabel();
		// Every element coordinate is multiplied by this scale to get a label position; for
		// example, the third click tool is placed at x = (40 + 80 * 2) * scale, which is 200 at
		// scale 1.0.
		double scale = label.getZoomData().getScaleX();

		String[] placedByClick = { "lblCameraBtn", "lblImageButton", "lblTextControlBtn", "lblLinkControlBtn" };
		for (int i = 0; i < placedByClick.length; i++) {
			int x = (int) ((40 + 80 * i) * scale);
			String tool = placedByClick[i];
			run(() -> {
				find(gui.getContentPane(), JToggleButton.class, button -> text(tool).equals(button.getToolTipText())).doClick();
				mouse(label, MouseEvent.MOUSE_PRESSED, x, (int) (50 * scale), MouseEvent.BUTTON1);
				mouse(label, MouseEvent.MOUSE_RELEASED, x, (int) (50 * scale), MouseEvent.BUTTON1);
			});
		}
		// These two tools are placed by a drag that spans 100 by 100 scaled units, and the 160
		// step keeps the second drag clear of the first.
		String[] placedByDrag = { "lblTransparentBtn", "lblPViewSplitBtn" };
		for (int i = 0; i < placedByDrag.length; i++) {
			int x = (int) ((40 + 160 * i) * scale);
			String tool = placedByDrag[i];
			run(() -> {
				find(gui.getContentPane(), JToggleButton.class, button -> text(tool).equals(button.getToolTipText())).doClick();
				drag(label, x, (int) (150 * scale), x + (int) (100 * scale), (int) (250 * scale));
			});
		}
		// The TreeMap sorts the element types, so the list comparison expects six distinct types
		// in ascending order; an element of a repeated type would overwrite the earlier one and
		// make the list shorter.
		Map<Integer, GraphElement> placed = new TreeMap<Integer, GraphElement>();
		for (GraphElement element : scene.getGraphElements()) {
			placed.put(element.getType(), element);
		}
		assertEquals(List.of(1, 3, 4, 5, 6, 7), new ArrayList<Integer>(placed.keySet()));

		GraphElement camera = placed.get(1);
		// The bounds are copied because the element's own bounds change when it moves.
		Rectangle bounds = new Rectangle(camera.getBounds());
		// Pressing at the camera's centre selects it, and dragging by 30 and 20 scaled units must
		// move it that far in element coordinates, within 2 for rounding.
		run(() -> drag(label, (int) (bounds.getCenterX() * scale), (int) (bounds.getCenterY() * scale),
				(int) ((bounds.getCenterX() + 30) * scale), (int) ((bounds.getCenterY() + 20) * scale)));
		assertSame(camera, gui.getActiveGraphElement());
		assertEquals(bounds.x + 30, camera.getX(), 2);
		assertEquals(bounds.y + 20, camera.getY(), 2);

		GraphElement split = placed.get(7);
		Rectangle drawn = new Rectangle(split.getBounds());
		// The drag starts one pixel inside the bottom-right corner; a 100 by 100 element, for
		// example, must grow to 140 by 120, within 3.
		run(() -> drag(label, (int) ((drawn.getMaxX() - 1) * scale), (int) ((drawn.getMaxY() - 1) * scale),
				(int) ((drawn.getMaxX() + 39) * scale), (int) ((drawn.getMaxY() + 19) * scale)));
		assertEquals(drawn.width + 40, split.getWidth(), 3);
		assertEquals(drawn.height + 20, split.getHeight(), 3);

		// the image button, which has no image yet, shows its frame
		GraphElement button = placed.get(4);
		BufferedImage shot = new BufferedImage(label.getWidth(), label.getHeight(), BufferedImage.TYPE_INT_RGB);
		run(() -> label.paint(shot.getGraphics()));
		// The pixel is sampled at the horizontal centre of the button's top edge, where the gray
		// frame is expected.
		assertEquals(Color.GRAY.getRGB(), shot.getRGB((int) (button.getBounds().getCenterX() * scale), (int) (button.getY() * scale)));

		// after that resize, the camera and the image button lassoed together move together
		Rectangle both = camera.getBounds().union(button.getBounds());
		// The lasso starts near the label's origin and ends 2 past the union of both bounds, so it
		// encloses both elements.
		run(() -> drag(label, 1, 1, (int) ((both.getMaxX() + 2) * scale), (int) ((both.getMaxY() + 2) * scale)));
		Rectangle moved = new Rectangle(camera.getBounds());
		Rectangle other = new Rectangle(button.getBounds());
		// Moving the camera by 10 must shift the button by the same 10.
		run(() -> drag(label, (int) (moved.getCenterX() * scale), (int) (moved.getCenterY() * scale),
				(int) ((moved.getCenterX() + 10) * scale), (int) ((moved.getCenterY() + 10) * scale)));
		assertEquals(moved.x + 10, camera.getX(), 2);
		assertEquals(other.x + 10, button.getX(), 2);
	}

	/** A link's default action, run by a click in guard mode, shows its target scene */
	@Test
	void aClickOnALinkInGuardModeSelectsItsTargetScene() throws Exception {
		newProject("Zoo");
		Scene hall = newScene("Hall", background);
		Scene yard = newScene("Yard", background);
		GraphElement link = GraphElementFactory.createInstance(6, hall);
		// as the element's properties dialog sets a link up
		LinkAction action = new LinkAction(1, link, "Yard", "--");
		action.setDefaultAction(true);
		link.addAction(action);
		run(() -> hall.addGraphElement(link));

		chooseMode(SmartGUI.MODE_GUARD);
		// Guard mode keeps Hall active until the press at the link's centre makes Yard the active
		// scene.
		assertSame(hall, gui.getActiveScene());
		SGSceneLabel label = SGScenePane.getInstance().getSceneLabel();
		double scale = label.getZoomData().getScaleX();
		run(() -> mouse(label, MouseEvent.MOUSE_PRESSED, (int) (link.getBounds().getCenterX() * scale),
				(int) (link.getBounds().getCenterY() * scale), MouseEvent.BUTTON1));
		assertSame(yard, gui.getActiveScene());
	}
}
