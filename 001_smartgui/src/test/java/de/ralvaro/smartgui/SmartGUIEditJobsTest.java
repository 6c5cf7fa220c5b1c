package de.ralvaro.smartgui;

import static de.ralvaro.smartgui.SmartGUIStart.choose;
import static de.ralvaro.smartgui.SmartGUIStart.chooseMode;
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
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ralvaro.smartgui.actions.listener.ActionShortcutText;
import de.ralvaro.smartgui.beans.DllAction;
import de.ralvaro.smartgui.beans.GraphElement;
import de.ralvaro.smartgui.beans.LinkAction;
import de.ralvaro.smartgui.beans.Project;
import de.ralvaro.smartgui.beans.Scene;
import de.ralvaro.smartgui.config.Config;
import de.ralvaro.smartgui.dxf.DXFDialog;
import de.ralvaro.smartgui.graph.Camera;
import de.ralvaro.smartgui.graph.CustomButton;
import de.ralvaro.smartgui.graph.GraphElementFactory;
import de.ralvaro.smartgui.graph.TextControl;
import de.ralvaro.smartgui.hslgraph.SGSceneLabel;
import de.ralvaro.smartgui.hslgraph.SGScenePane;
import de.ralvaro.smartgui.jni.beans.JNILibrary;
import de.ralvaro.smartgui.jni.beans.JNIProcedureData;
import de.ralvaro.smartgui.properties.PropertySheet;
import de.torrino.dxf.view.swing.LayerPanelSwing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The editing jobs (element properties, custom toolbar buttons, actions run in guard mode, copy,
 * paste and delete, and a DXF drawing as scene background) through the
 * started program's popups, menus, dialogs and toolbars. DLL actions call the sample SDK
 * (app/sdk), registered in the configuration as the start registers a configured library; its
 * procedure AppendValues appends "number value text" to the file its first parameter names.
 */
class SmartGUIEditJobsTest {

	@TempDir
	Path dir;

	private SmartGUI gui;

	private File background;

	private JNILibrary sampleSDK;

	@BeforeEach
	void start() throws Exception {
		gui = program();
		background = image(dir.resolve("hall.png").toFile(), 400, 300);
		sampleSDK = new JNILibrary();
		sampleSDK.initLoad("sdk/SampleSDK.xml");
		// The library is registered as at start, so the add-action dialogs offer "Sample SDK".
		Config.getInstance().getLibraries().add(sampleSDK);
		Config.getInstance().importLibrary(sampleSDK, true);
	}

	@AfterEach
	void reset() throws Exception {
		SmartGUIStart.reset();
		// Removing it keeps the next test's configuration from listing the library twice.
		Config.getInstance().removeLibrary(sampleSDK);
	}

	/** An image button's name, tooltip and image; a text's text, colour and font size */
	@Test
	void anImageButtonAndATextTakeTheirAppearanceFromTheirProperties() throws Exception {
		Project project = newProject("Shop");
		Scene scene = newScene("Hall", background);
		GraphElement button = place(4, scene, 60, 60);
		File gate = image(dir.resolve("gate.png").toFile(), 40, 30);
		properties(button, dialog -> {
			type(dialog, "Gate");
			// In component order, the first text field is the name and the second the tooltip.
			all(dialog, JTextField.class).get(1).setText("Open the gate");
			press(dialog, "lblBrowse");
			press(dialog, "lblOK");
		}, choose(gate));
		assertEquals("Gate", button.getName());
		assertEquals("Open the gate", button.getToolTip());
		// The image is copied into the project's res folder and named relative to it.
		assertEquals("res" + File.separator + "gate.png", button.getImageFileName());
		assertTrue(new File(project.getFileName(), button.getImageFileName()).isFile());
		// The button is the image's 40 x 30 plus 2 in each direction: 42 x 32.
		assertEquals(new Rectangle(42, 32), new Rectangle(button.getBounds().getSize()));

		TextControl text = (TextControl) place(5, scene, 200, 60);
		properties(text, dialog -> {
			all(dialog, JTextField.class).get(1).setText("Exit");
			// Combo 0 is the font size; combo 1 is the colour, where index 1 is blue.
			all(dialog, JComboBox.class).get(0).setSelectedItem("24");
			all(dialog, JComboBox.class).get(1).setSelectedIndex(1);
			press(dialog, "lblOK");
		});
		assertEquals("Exit", text.getText());
		assertEquals(24, text.getFontSize());
		assertEquals(Color.BLUE.getRGB(), text.getRgbColor());
	}

	/**
	 * A camera's recorder and camera from the PView stand-in's data file (pview/recorders.txt:
	 * recorder Entrance with cameras 1-4 and tracks Day, Night, Alarm), its split, dome, presets
	 * and its default action, track with the track chosen in the track dialog (Shoot, preselected);
	 * its new name kept after a wrong camera number was refused
	 */
	@Test
	void aCameraTakesRecorderCameraSplitDomePresetsAndDefaultTrackFromItsProperties() throws Exception {
		newProject("Bank");
		Scene scene = newScene("Hall", background);
		Camera camera = (Camera) place(1, scene, 60, 60);
		List<String> offered = new ArrayList<String>();
		assertEquals(List.of(), properties(camera, dialog -> {
			List<JComboBox> combos = all(dialog, JComboBox.class);
			// a new name with a wrong camera number typed for an unknown recorder: refused, the
			// dialog stays and keeps that name
			type(dialog, "Vault");
			combos.get(0).setSelectedItem("Annex");
			combos.get(1).setSelectedItem("0");
			// The unknown recorder with camera 0 is refused. option(OK_OPTION) answers the message
			// and the dialog stays open.
			press(dialog, "lblOK");
			combos.get(0).setSelectedItem("Entrance");
			// The camera numbers are recorded after Entrance is chosen: 1 to 4.
			offered.addAll(items(combos.get(1)));
			combos.get(1).setSelectedItem("3");
			// The split is shown one-based, so "3" is stored as 2.
			combos.get(2).setSelectedItem("3");
			find(dialog, JCheckBox.class, box -> text("lblDomeCamera").equals(box.getText())).setSelected(true);
			combos.get(4).setSelectedItem("3");
			// Default action index 2 is the track action, which makes btntrack open the track
			// dialog.
			combos.get(5).setSelectedIndex(2);
			press(dialog, "btntrack");
			press(dialog, "lblOK");
		}, option(JOptionPane.OK_OPTION), dialog -> {
			// The track dialog lists Shoot and Mirror before the recorder's tracks. Shoot is
			// preselected.
			offered.addAll(items(find(dialog, JList.class, list -> true)));
			press(dialog, "lblOK");
		}));
		assertEquals(List.of("1", "2", "3", "4", "Shoot", "Mirror", "Day", "Night", "Alarm"), offered);
		assertEquals("Vault", camera.getName());
		assertEquals("Entrance", camera.getRecorderId());
		assertEquals(3, camera.getCameraId());
		assertEquals(2, camera.getSplitNumber());
		assertTrue(camera.isDomeCamera());
		assertEquals(3, camera.getNumberOfPresets());
		assertEquals(2, camera.getDefaultAction());
		assertEquals("Shoot", camera.getTrackToPlay());
		// The track type is the index in that list: Shoot 0, Night 3.
		assertEquals(0, camera.getTrackType());

		// a named track stays the default when the dialog is opened and closed again
		properties(camera, dialog -> {
			press(dialog, "btntrack");
			press(dialog, "lblOK");
		}, dialog -> {
			// Shoot, Mirror, Day, Night, Alarm
			find(dialog, JList.class, list -> true).setSelectedIndex(3);
			press(dialog, "lblOK");
		});
		// Opening and closing the dialog without the track dialog keeps Night.
		properties(camera, dialog -> press(dialog, "lblOK"));
		assertEquals("Night", camera.getTrackToPlay());
		assertEquals(3, camera.getTrackType());
	}

	/**
	 * A link's target scene; a button's DLL actions added from the sample SDK with their
	 * parameters, the second made the default action, and a shortcut typed into its field
	 */
	@Test
	void aLinkTakesItsTargetAndAButtonItsDllActionsDefaultActionAndShortcut() throws Exception {
		newProject("Park");
		Scene hall = newScene("Hall", background);
		newScene("Yard", background);
		select(hall);
		GraphElement link = place(6, hall, 60, 60);
		properties(link, dialog -> {
			// The target combo is the one whose items include the scene Yard.
			find(dialog, JComboBox.class, combo -> items(combo).contains("Yard")).setSelectedItem("Yard");
			press(dialog, "lblOK");
		});
		assertEquals("Yard", ((LinkAction) link.getAction("Link")).getSceneName());
		assertTrue(link.getAction("Link").isDefaultAction());

		GraphElement button = place(3, hall, 200, 60);
		properties(button, dialog -> {
			press(dialog, "lblAddBtn");
			// Row 1, column 1 is the value of the first action's second parameter.
			find(dialog, PropertySheet.class, sheet -> true).setValueAt("42", 1, 1);
			press(dialog, "lblAddBtn");
			// The checkbox without text is the default-action box of the action added last.
			find(dialog, JCheckBox.class, box -> box.getText().isEmpty()).doClick();
			find(dialog, JTabbedPane.class, any -> true).setSelectedIndex(1);
			// Tab 1 holds the shortcut field.
			keys(find(dialog, ActionShortcutText.class, any -> true), KeyEvent.VK_CONTROL, KeyEvent.VK_F2);
			press(dialog, "lblOK");
		}, addAction("Append values"), addAction("Read line"));
		DllAction append = (DllAction) button.getAction("Sample SDK/Append values");
		DllAction read = (DllAction) button.getAction("Sample SDK/Read line");
		assertEquals(42, append.getProcedureData().getParameter(1).getIntTypeValue());
		assertFalse(append.isDefaultAction());
		assertTrue(read.isDefaultAction());
		assertEquals(Arrays.asList(KeyEvent.VK_CONTROL, KeyEvent.VK_F2), button.getCodes());
	}

	/**
	 * The "new button" label adds a toolbar button, edited with an action of the sample SDK;
	 * its popup's Properties edits it again and gives it a shortcut; a click and the shortcut in
	 * guard mode run its actions
	 */
	@Test
	void aCustomToolbarButtonIsAddedEditedAndRunInGuardMode() throws Exception {
		Project project = newProject("Mill");
		Path out = dir.resolve("toolbar.txt");
		JLabel newButton = find(gui.getContentPane(), JLabel.class, label -> text("lblNewCustomButton").equals(label.getText()));
		run(() -> mouse(newButton, MouseEvent.MOUSE_RELEASED, 5, 5, MouseEvent.BUTTON1), dialog -> {
			press(dialog, "lblAddBtn");
			PropertySheet parameters = find(dialog, PropertySheet.class, sheet -> true);
			// Row 0 is the output file and row 3 the text. Rows 1 and 2 keep their declared
			// defaults, written as "1 0".
			parameters.setValueAt(out.toString(), 0, 1);
			parameters.setValueAt("toolbar", 3, 1);
			press(dialog, "lblOK");
		}, addAction("Append values"));
		CustomToolbarJButton button = find(gui.getContentPane(), CustomToolbarJButton.class, any -> true);
		// The toolbar component wraps the project's first custom button itself.
		assertSame(button.getCustomToolbarButton(), project.getCustomButtonContainer().getGraphElements().get(0));

		run(() -> {
			mouse(button, MouseEvent.MOUSE_RELEASED, 5, 5, MouseEvent.BUTTON3);
			item(gui.getPopupMenuGraphElement(), "lblOrdProperties").doClick();
		}, dialog -> {
			all(dialog, JTextField.class).get(1).setText("Write the log");
			find(dialog, JTabbedPane.class, any -> true).setSelectedIndex(1);
			keys(find(dialog, ActionShortcutText.class, any -> true), KeyEvent.VK_F9);
			press(dialog, "lblOK");
		});
		assertEquals("Write the log", button.getToolTipText());

		chooseMode(SmartGUI.MODE_GUARD);
		// The button is looked up again after the mode change instead of reusing the earlier
		// reference.
		CustomToolbarJButton shown = find(gui.getContentPane(), CustomToolbarJButton.class, any -> true);
		run(() -> mouse(shown, MouseEvent.MOUSE_RELEASED, 5, 5, MouseEvent.BUTTON1));
		assertEquals(List.of("1 0 toolbar"), Files.readAllLines(out));
		// its shortcut runs it too
		run(() -> keys(SGScenePane.getInstance().getSceneLabel(), KeyEvent.VK_F9));
		// This waits up to 100 x 20 ms = 2 s for the shortcut's line, which this run does not wait
		// for.
		for (int i = 0; i < 100 && Files.readAllLines(out).size() < 2; i++) {
			Thread.sleep(20);
		}
		assertEquals(List.of("1 0 toolbar", "1 0 toolbar"), Files.readAllLines(out));
	}

	/**
	 * In guard mode a click runs the default DLL action through the SDK, the element's
	 * action popup runs its other action, which reads the line back into its parameter, and a
	 * link's shortcut shows its target scene
	 */
	@Test
	void inGuardModeDllActionsRunThroughTheSdkAndALinkFollowsItsShortcut() throws Exception {
		newProject("Dock");
		Scene hall = newScene("Hall", background);
		Scene yard = newScene("Yard", background);
		Path out = dir.resolve("guard.txt");
		// as the element's properties dialog sets them up
		GraphElement button = place(3, hall, 60, 60);
		JNIProcedureData append = procedure(button, "AppendValues", true, out);
		// setValue takes editor text, as the properties dialog passes it.
		append.getParameter(1).setValue("42");
		append.getParameter(2).setValue("7");
		append.getParameter(3).setValue("gate open");
		JNIProcedureData read = procedure(button, "ReadLine", false, out);
		GraphElement link = place(6, hall, 200, 60);
		LinkAction toYard = new LinkAction(1, link, "Yard", "--");
		toYard.setDefaultAction(true);
		link.addAction(toYard);
		link.setCodes(new ArrayList<Integer>(List.of(KeyEvent.VK_F5)));
		select(hall);

		chooseMode(SmartGUI.MODE_GUARD);
		SGSceneLabel label = SGScenePane.getInstance().getSceneLabel();
		Point center = center(button);
		// In guard mode a left press runs the default action. The file is already written when run
		// returns.
		run(() -> mouse(label, MouseEvent.MOUSE_PRESSED, center.x, center.y, MouseEvent.BUTTON1));
		assertEquals(List.of("42 7 gate open"), Files.readAllLines(out));

		run(() -> {
			// The right click opens the action popup. It is the first entry of the selected menu
			// path, and clearing the path closes it before its item is clicked.
			label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, center.x, center.y, 1,
					false, MouseEvent.BUTTON3));
			MenuElement[] shown = MenuSelectionManager.defaultManager().getSelectedPath();
			JPopupMenu actions = (JPopupMenu) shown[0];
			MenuSelectionManager.defaultManager().clearSelectedPath();
			find(actions, JMenuItem.class, item -> item.getText().equals("Sample SDK/Read line")).doClick();
		});
		// ReadLine stores the line it read in its third parameter.
		assertEquals("42 7 gate open", read.getParameter(2).getStringTypeValue());

		run(() -> keys(label, KeyEvent.VK_F5));
		// The scene switch may arrive later on the event thread. Each pass drains the queue, for
		// up to about 2 s.
		for (int i = 0; i < 100 && gui.getActiveScene() != yard; i++) {
			Thread.sleep(20);
			EventQueue.invokeAndWait(() -> { });
		}
		assertSame(yard, gui.getActiveScene());
	}

	/**
	 * An element, a scene, a toolbar button (pasted into a scene as an image button) and a
	 * project whose first scene holds a shortcut are copied and pasted; the pasted element and
	 * scene and the toolbar button are deleted
	 */
	@Test
	void elementsScenesToolbarButtonsAndProjectsAreCopiedPastedAndDeleted() throws Exception {
		Project project = newProject("Farm");
		Scene hall = newScene("Hall", background);
		Scene yard = newScene("Yard", background);
		GraphElement text = place(5, hall, 60, 60);
		GraphElement link = place(6, hall, 200, 60);
		link.setCodes(new ArrayList<Integer>(List.of(KeyEvent.VK_F5)));
		select(hall);

		Point center = center(text);
		SGSceneLabel label = SGScenePane.getInstance().getSceneLabel();
		run(() -> {
			// The right press and release select the element and open its popup. The popup is
			// hidden so the Edit menu acts on the selection.
			mouse(label, MouseEvent.MOUSE_PRESSED, center.x, center.y, MouseEvent.BUTTON3);
			mouse(label, MouseEvent.MOUSE_RELEASED, center.x, center.y, MouseEvent.BUTTON3);
			gui.getPopupMenuGraphElement().setVisible(false);
			menu("lblEdit", "lblCopy").doClick();
			menu("lblEdit", "lblPaste").doClick();
		});
		// The scene now holds text, link and the pasted copy.
		assertEquals(3, hall.getGraphElements().size());
		GraphElement pasted = gui.getActiveGraphElement();
		assertNotSame(text, pasted);
		assertEquals(((TextControl) text).getText(), ((TextControl) pasted).getText());
		run(() -> menu("lblEdit", "lblDelete").doClick(), option(JOptionPane.YES_OPTION));
		assertEquals(List.of(text, link), hall.getGraphElements());

		run(() -> popup(yard, "lblCopy").doClick());
		run(() -> popup(project, "lblPasteScene").doClick());
		// The pasted scene follows Hall and Yard, at index 2.
		Scene pastedScene = project.getScenes().get(2);
		assertEquals(yard.getImageFileName(), pastedScene.getImageFileName());
		select(pastedScene);
		run(() -> menu("lblEdit", "lblDelete").doClick(), option(JOptionPane.YES_OPTION));
		assertEquals(List.of(hall, yard), project.getScenes());

		JLabel newButton = find(gui.getContentPane(), JLabel.class, any -> text("lblNewCustomButton").equals(any.getText()));
		run(() -> mouse(newButton, MouseEvent.MOUSE_RELEASED, 5, 5, MouseEvent.BUTTON1), dialog -> press(dialog, "lblOK"));
		GraphElement toolbarButton = project.getCustomButtonContainer().getGraphElements().get(0);
		select(toolbarButton);
		run(() -> menu("lblEdit", "lblCopy").doClick());
		select(yard);
		run(() -> menu("lblEdit", "lblPaste").doClick());
		// The copy constructor makes the pasted toolbar button an image button of type 4.
		assertInstanceOf(CustomButton.class, yard.getGraphElement(toolbarButton.getName()));
		assertEquals(4, yard.getGraphElement(toolbarButton.getName()).getType());
		CustomToolbarJButton button = find(gui.getContentPane(), CustomToolbarJButton.class, any -> true);
		run(() -> {
			mouse(button, MouseEvent.MOUSE_RELEASED, 5, 5, MouseEvent.BUTTON3);
			item(gui.getPopupMenuGraphElement(), "lblDelete").doClick();
		}, option(JOptionPane.YES_OPTION));
		assertTrue(project.getCustomButtonContainer().getGraphElements().isEmpty());
		// Deleting the button also removes its component from the window.
		assertFalse(button.isDisplayable());

		run(() -> popup(project, "lblCopy").doClick());
		assertEquals(List.of(), run(() -> popup(gui.getActiveWorkspace(), "lblPasteProject").doClick()));
		Project copy = gui.getActiveWorkspace().getProjects().get(1);
		assertSame(copy, gui.getActiveProject());
		assertEquals(List.of("Hall", "Yard"), List.of(copy.getScenes().get(0).getName(), copy.getScenes().get(1).getName()));
		// The link's shortcut is carried over into the copied project.
		assertEquals(link.getCodesKey(), copy.getScenes().get(0).getGraphElement(link.getName()).getCodesKey());
	}

	/**
	 * The scene dialog's Browse takes a DXF drawing (two layers: a 200 x 120 frame and a
	 * circle) to the DXF dialog, whose image becomes the scene's background with the drawing's
	 * proportions; a file that is no DXF drawing gives none
	 */
	@Test
	void aDxfDrawingBecomesTheBackgroundOfANewScene() throws Exception {
		Project project = newProject("Plant");
		// The drawing has layers WALLS (a closed 200 x 120 polyline) and FURNITURE (a circle of
		// radius 20 at 60,60).
		File plan = Files.writeString(dir.resolve("plan.dxf"), String.join("\n", "0", "SECTION", "2", "TABLES", "0", "TABLE", "2",
				"LAYER", "70", "2", "0", "LAYER", "2", "WALLS", "70", "0", "62", "5", "6", "CONTINUOUS", "0", "LAYER", "2",
				"FURNITURE", "70", "0", "62", "1", "6", "CONTINUOUS", "0", "ENDTAB", "0", "ENDSEC", "0", "SECTION", "2", "ENTITIES",
				"0", "LWPOLYLINE", "8", "WALLS", "90", "4", "70", "1", "10", "0", "20", "0", "10", "200", "20", "0", "10", "200",
				"20", "120", "10", "0", "20", "120", "0", "CIRCLE", "8", "FURNITURE", "10", "60", "20", "60", "30", "0", "40",
				"20", "0", "ENDSEC", "0", "EOF", "")).toFile();
		List<String> layers = new ArrayList<String>();
		run(() -> menu("lblScene", "lblNew").doClick(), dialog -> {
			type(dialog, "Plan");
			press(dialog, "lblBrowse");
			press(dialog, "lblOK");
		}, choose(plan), dialog -> new Timer(50, event -> {
			// OK once the drawing is loaded, its layers listed and its image drawn
			LayerPanelSwing panel = find(dialog, LayerPanelSwing.class, any -> true);
			if (panel != null && ((DXFDialog) dialog).getPanel().getImage() != null) {
				((Timer) event.getSource()).stop();
				all(panel, JCheckBox.class).forEach(box -> layers.add(box.getText()));
				press(dialog, "lblOK");
			}
		}).start());
		// The panel lists the layers in this order, not in the order of the file.
		assertEquals(List.of("FURNITURE", "WALLS"), layers);
		Scene scene = project.getScene("Plan");
		assertTrue(scene.getImageFileName().endsWith(".jpg"));
		BufferedImage image = ImageIO.read(new File(project.getFileName(), scene.getImageFileName()));
		// 500 x 300 keeps the drawing's 200 : 120 = 5 : 3 proportions.
		assertEquals(List.of(500, 300), List.of(image.getWidth(), image.getHeight()));

		// a text file named .dxf: its read error, and the DXF dialog's OK leaves the scene without
		// a background
		File notes = Files.writeString(dir.resolve("notes.dxf"), "no drawing\n").toFile();
		// The array lets the lambda keep the DXF dialog for the later error answer.
		Window[] dxf = new Window[1];
		assertEquals(List.of(text("errMissingBkgImg")), run(() -> menu("lblScene", "lblNew").doClick(), dialog -> {
			type(dialog, "Notes");
			press(dialog, "lblBrowse");
			press(dialog, "lblOK");
			press(dialog, "lblCancel");
		}, choose(notes), dialog -> dxf[0] = dialog, error -> {
			assertEquals(text("errDXFRead"), find(error, JOptionPane.class, any -> true).getMessage());
			option(JOptionPane.OK_OPTION).accept(error);
			press(dxf[0], "lblOK");
		}));
		assertNull(project.getScene("Notes"));
	}

	/** Adds a new element of the type to the scene, centred on the point, on the event thread. */
	private static GraphElement place(int type, Scene scene, int x, int y) throws Exception {
		GraphElement element = GraphElementFactory.createInstance(type, scene);
		// This moves the element so that its centre lands on the point. An element of 40 x 30 at
		// 0,0 placed at 60,60 moves by 40,45.
		element.move(x - element.getX() - element.getWidth() / 2, y - element.getY() - element.getHeight() / 2);
		run(() -> scene.addGraphElement(element));
		return element;
	}

	/** A DLL action of the sample SDK's procedure on the element, writing to the file. */
	private JNIProcedureData procedure(GraphElement element, String name, boolean isDefault, Path file) {
		JNIProcedureData procedure = new JNIProcedureData(sampleSDK.getProcedureData(name));
		procedure.getParameter(0).setStringTypeValue(file.toString());
		DllAction action = new DllAction(2, element, procedure);
		// The parameters reach their scene through the procedure's parent action.
		procedure.setParentAction(action);
		action.setDefaultAction(isDefault);
		element.addAction(action);
		return procedure;
	}

	/** The element's centre in the scene label, at its zoom. */
	private static Point center(GraphElement element) {
		// Bounds are scene coordinates and the label is zoomed. At scale 0.5, a centre at 60 is
		// clicked at 30.
		double scale = SGScenePane.getInstance().getSceneLabel().getZoomData().getScaleX();
		return new Point((int) (element.getBounds().getCenterX() * scale), (int) (element.getBounds().getCenterY() * scale));
	}

	/** Right-clicks the element in the scene and chooses Properties in its popup menu. */
	@SafeVarargs
	private List<String> properties(GraphElement element, Consumer<Window>... answers) throws Exception {
		Point center = center(element);
		SGSceneLabel label = SGScenePane.getInstance().getSceneLabel();
		return run(() -> {
			mouse(label, MouseEvent.MOUSE_PRESSED, center.x, center.y, MouseEvent.BUTTON3);
			mouse(label, MouseEvent.MOUSE_RELEASED, center.x, center.y, MouseEvent.BUTTON3);
			JPopupMenu popup = gui.getPopupMenuGraphElement();
			// The popup is hidden first so it does not stay open after the item is clicked.
			popup.setVisible(false);
			item(popup, "lblOrdProperties").doClick();
		}, answers);
	}

	/** Answers the add action dialog with the sample SDK's procedure. */
	private static Consumer<Window> addAction(String procedure) {
		return dialog -> {
			JComboBox<?> libraries = find(dialog, JComboBox.class, any -> true);
			libraries.setSelectedIndex(items(libraries).indexOf("Sample SDK"));
			JList<?> list = find(dialog, JList.class, any -> true);
			for (int i = 0; i < list.getModel().getSize(); i++) {
				// Procedures are listed as "library/procedure", so only the suffix is matched.
				if (list.getModel().getElementAt(i).toString().endsWith("/" + procedure)) {
					list.setSelectedIndex(i);
				}
			}
			press(dialog, "lblOK");
		};
	}

	/** Left-clicks the object's row in the workspace tree, as the user selects it. */
	private static void select(Object object) throws Exception {
		JTree tree = SmartGUI.getInstance().getTreeWorkspace();
		run(() -> {
			for (int row = 0; row < tree.getRowCount(); row++) {
				// getRowCount grows as rows expand, so nested rows are expanded in the same pass.
				tree.expandRow(row);
			}
			for (int row = 0; row < tree.getRowCount(); row++) {
				// Matched by identity, so an equal but different object is not selected.
				if (((DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject() == object) {
					Rectangle bounds = tree.getRowBounds(row);
					tree.setSelectionRow(row);
					// Setting the selection alone does not notify the tree's mouse listeners; the
					// press acts as the user's click.
					tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
							InputEvent.BUTTON1_DOWN_MASK, bounds.x + 5, bounds.y + bounds.height / 2, 1, false, MouseEvent.BUTTON1));
				}
			}
		});
	}

	private static JMenuItem item(JPopupMenu popup, String id) {
		return find(popup, JMenuItem.class, item -> text(id).equals(item.getText()));
	}

	private static List<String> items(JComboBox<?> combo) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < combo.getItemCount(); i++) {
			items.add(String.valueOf(combo.getItemAt(i)));
		}
		return items;
	}

	private static List<String> items(JList<?> list) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < list.getModel().getSize(); i++) {
			items.add(String.valueOf(list.getModel().getElementAt(i)));
		}
		return items;
	}

	/** All components of the type under root, in the order of the component tree. */
	private static <T extends Component> List<T> all(Component root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// The root itself counts when it matches.
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof Container) {
			for (Component child : ((Container) root).getComponents()) {
				found.addAll(all(child, type));
			}
		}
		return found;
	}

	/** Presses the keys together and releases them, as the user types a shortcut. */
	private static void keys(Component component, int... keyCodes) {
		// All keys are pressed in order, then all released, so a modifier is held while the next
		// key is pressed.
		for (int id : new int[] { KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED }) {
			for (int keyCode : keyCodes) {
				component.dispatchEvent(new KeyEvent(component, id, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED));
			}
		}
	}
}
