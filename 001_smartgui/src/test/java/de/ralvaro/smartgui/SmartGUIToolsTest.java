package de.ralvaro.smartgui;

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
import static de.ralvaro.smartgui.SmartGUIStart.showing;
import static de.ralvaro.smartgui.SmartGUIStart.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ralvaro.smartgui.beans.DllAction;
import de.ralvaro.smartgui.beans.GraphElement;
import de.ralvaro.smartgui.beans.Project;
import de.ralvaro.smartgui.beans.Scene;
import de.ralvaro.smartgui.beans.SubScene;
import de.ralvaro.smartgui.config.Config;
import de.ralvaro.smartgui.graph.Camera;
import de.ralvaro.smartgui.graph.GraphElementFactory;
import de.ralvaro.smartgui.hslgraph.SGSceneLabel;
import de.ralvaro.smartgui.hslgraph.SGScenePane;
import de.ralvaro.smartgui.hslgraph.SGZoomSettingsDialog;
import de.ralvaro.smartgui.report.ReportDialog;
import de.ralvaro.smartgui.util.ResourceLoader;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The tool jobs (zoom, docks, layout, SDKs, report, preferences and about) through the started
 * program's menus, popups, toolbars and
 * dialogs. The configuration file the program writes (config/config.xml of the program folder) is
 * put back after each test.
 */
class SmartGUIToolsTest {

	/**
	 * Relative, so resolved against the working directory.
	 */
	private static final Path CONFIG_FILE = Path.of("config", "config.xml");

	/**
	 * A new folder for each test.
	 */
	@TempDir
	Path dir;

	private SmartGUI gui;

	private File background;

	private byte[] config;

	@BeforeEach
	void start() throws Exception {
		gui = program();
		background = image(dir.resolve("hall.png").toFile(), 800, 600);
		// Read before the test changes it; reset writes these bytes back.
		config = Files.readAllBytes(CONFIG_FILE);
	}

	@AfterEach
	void reset() throws Exception {
		// The projects are closed before the configuration goes back.
		SmartGUIStart.reset();
		Files.write(CONFIG_FILE, config);
		// Reloaded so the running program takes the restored file, not only the disk.
		Config.getInstance().loadConfiguration();
	}

	/** The scene popup's zoom, the navigation panel's click, popup and zoom settings */
	@Test
	void sceneZoomedFromItsPopupAndNavigatedAndZoomedInTheNavigationPanel() throws Exception {
		newProject("Dock");
		Scene scene = newScene("Hall", background);
		SGSceneLabel label = SGScenePane.getInstance().getSceneLabel();
		run(() -> find(popup(scene, "lblZoom"), JMenuItem.class, item -> "400%".equals(item.getText())).doClick());
		assertEquals(4.0, label.getZoomData().getScaleX());

		// the navigation panel shows the scene at the zoom chosen in its popup menu; a click in it
		// brings that part of the scene into view
		JLabel navigation = gui.getNavPanel().getLabel();
		// " 15%" with its leading space, as the item's text. The 800 px background at 15% is 120
		// px wide, within 1 px.
		run(() -> navigationPopupItem(navigation, " 15%").doClick());
		assertEquals(120, navigation.getPreferredSize().width, 1);
		run(() -> {
			// (90,60) is 3/4 of the 120 px width and 2/3 of the 90 px height, that is (600,400) in
			// the scene, or (2400,1600) at 400%.
			mouse(navigation, MouseEvent.MOUSE_PRESSED, 90, 60, MouseEvent.BUTTON1);
			mouse(navigation, MouseEvent.MOUSE_RELEASED, 90, 60, MouseEvent.BUTTON1);
		});
		assertTrue(label.getPane().getScrollPane().getViewport().getViewRect().contains(2400, 1600));

		run(() -> navigationPopupItem(navigation, "Custom...").doClick());
		SGZoomSettingsDialog settings = showing(SGZoomSettingsDialog.class);
		run(() -> {
			// At 10% the 800 px background is 80 px wide.
			find(settings, JComboBox.class, combo -> true).setSelectedItem(" 10%");
			find(settings, AbstractButton.class, button -> "OK".equals(button.getText())).doClick();
		});
		assertFalse(settings.isShowing());
		assertEquals(80, navigation.getPreferredSize().width, 1);
	}

	/** The navigation panel's popup menu, opened by a right click, and its item of that text */
	private static JMenuItem navigationPopupItem(JLabel navigation, String itemText) {
		// A press marked as popup trigger, as on platforms that open popups on press.
		navigation.dispatchEvent(new MouseEvent(navigation, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON3_DOWN_MASK, 20, 20, 1, true, MouseEvent.BUTTON3));
		// Throws if no popup opened, since the path is then empty.
		JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		JMenuItem item = find(popup, JMenuItem.class, any -> itemText.equals(any.getText()));
		MenuSelectionManager.defaultManager().clearSelectedPath();
		return item;
	}

	/** Each dock toggle hides and shows its dock; a click in the tree makes its object active */
	@Test
	void dockTogglesHideAndShowTheirDocksAndTheTreeSelectsProjectAndScene() throws Exception {
		Project project = newProject("Quay");
		Scene scene = newScene("Hall", background);
		String[] toggles = { "lblTreeViewBtn", "lblPViewSplitViewBtn", "lblNavigation", "lblPGuardView" };
		// Paired with the toggles by index.
		Component[] docks = { gui.getTreeWorkspace(), gui.getDockable("central_pview").getComponent(), gui.getNavPanel(), gui.getAlarmWindow() };
		for (int i = 0; i < toggles.length; i++) {
			String toggle = toggles[i];
			JToggleButton button = find(gui.getContentPane(), JToggleButton.class, any -> text(toggle).equals(any.getToolTipText()));
			// The start state is read rather than assumed, since each toggle may start shown or
			// hidden.
			boolean shown = docks[i].isShowing();
			run(button::doClick);
			assertEquals(!shown, docks[i].isShowing(), toggle);
			assertEquals(!shown, button.isSelected(), toggle);
			run(() -> {
				button.doClick();
				// a dock shown again leaves the navigation panel the fit it had, so it paints its scene
				gui.getNavPanel().paint(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
			});
			assertEquals(shown, docks[i].isShowing(), toggle);
		}

		run(() -> clickInTree(project));
		assertSame(project, gui.getActiveProject());
		assertNull(gui.getActiveScene());
		run(() -> clickInTree(scene));
		assertSame(scene, gui.getActiveScene());
		// a click on the scene that is active already fits it to the pane
		SGSceneLabel label = SGScenePane.getInstance().getSceneLabel();
		// 800% first, so 6400 x 4800 px are certain to exceed the pane and the fit must shrink
		// them.
		run(() -> find(popup(scene, "lblZoom"), JMenuItem.class, item -> "800%".equals(item.getText())).doClick());
		run(() -> clickInTree(scene));
		Dimension pane = label.getPane().getScrollPane().getSize();
		// The fit is checked against the 800 x 600 background.
		assertTrue(800 * label.getZoomData().getScaleX() <= pane.width && 600 * label.getZoomData().getScaleY() <= pane.height);
	}

	/** A left click on the object's row of the workspace tree */
	private void clickInTree(Object object) {
		JTree tree = gui.getTreeWorkspace();
		for (int row = 0; row < tree.getRowCount(); row++) {
			if (((DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject() == object) {
				Rectangle bounds = tree.getRowBounds(row);
				mouse(tree, MouseEvent.MOUSE_PRESSED, bounds.x + 5, bounds.y + bounds.height / 2, MouseEvent.BUTTON1);
				mouse(tree, MouseEvent.MOUSE_RELEASED, bounds.x + 5, bounds.y + bounds.height / 2, MouseEvent.BUTTON1);
			}
		}
	}

	/** Saving the project saves its layout, which its popup restores */
	@Test
	void layoutSavedWithTheProjectIsRestoredFromItsPopup() throws Exception {
		Project project = newProject("Pier");
		File folder = dir.resolve("Pier.sgp").toFile();
		// An empty list: no dialog was left unanswered and closed.
		assertEquals(List.of(), run(() -> menu("lblProgram", "lblSaveProjectAs").doClick(), SmartGUIStart.choose(folder)));
		assertTrue(new File(folder, "smartgui_layout.dat").isFile());

		JToggleButton pviewToggle = find(gui.getContentPane(), JToggleButton.class, any -> text("lblPViewSplitViewBtn").equals(any.getToolTipText()));
		Component pview = gui.getDockable("central_pview").getComponent();
		run(pviewToggle::doClick);
		assertFalse(pview.isShowing());
		run(() -> popup(project, "lblRestoreSmartGUILayout").doClick());
		assertTrue(pview.isShowing());
		assertTrue(pviewToggle.isSelected());
	}

	/**
	 * Program > SDK management refuses an SDK without its library and imports the sample SDK
	 * by its IDL into the configuration; a DLL action uses it; once removed, it is reported missing
	 */
	@Test
	void sdkImportedByItsIdlRemovedAndReportedMissing() throws Exception {
		newProject("Mill");
		Scene scene = newScene("Hall", background);
		// an SDK whose library file is missing is refused and stays out of the configuration
		Path missing = Path.of("sdk", "MissingSDK.xml");
		// Name and library are replaced, so the copy names a library file that is not there.
		Files.writeString(missing, Files.readString(Path.of("sdk", "SampleSDK.xml")).replace("Sample SDK", "Missing SDK")
				.replace("libSampleSDK.so", "libMissingSDK.so"));
		try {
			// The one dialog closed unanswered is the refusal. chooseSdk answers the import dialog
			// that Add opens.
			assertEquals(1, run(() -> menu("lblProgram", "lblSDKManagement").doClick(), dialog -> {
				press(dialog, "lblAdd");
				press(dialog, "lblClose");
			}, chooseSdk("MissingSDK.xml")).size());
		} finally {
			// Deleted even on failure, so later tests do not see the copy.
			Files.delete(missing);
		}
		assertNull(Config.getInstance().getLibrary("Missing SDK"));
		assertFalse(new String(Files.readAllBytes(CONFIG_FILE)).contains("MissingSDK.xml"));

		run(() -> menu("lblProgram", "lblSDKManagement").doClick(), dialog -> {
			press(dialog, "lblAdd");
			press(dialog, "lblClose");
		}, chooseSdk("SampleSDK.xml"));
		assertTrue(new String(Files.readAllBytes(CONFIG_FILE)).contains("idlFileName=\"SampleSDK.xml\""));
		assertTrue(Config.getInstance().getLibrary("Sample SDK").getId() >= 0);

		GraphElement button = GraphElementFactory.createInstance(3, scene);
		scene.addGraphElement(button);
		// as the element's properties dialog adds a DLL action
		button.addAction(new DllAction(2, button, Config.getInstance().getProcedureData("Sample SDK", "AppendValues")));
		// YES answers the removal prompt. The missing-SDKs dialog gets no answer, so run closes it
		// and returns its message.
		List<String> closed = run(() -> menu("lblProgram", "lblSDKManagement").doClick(), dialog -> {
			find(dialog, JList.class, list -> true).setSelectedValue(Config.getInstance().getLibrary("Sample SDK"), false);
			press(dialog, "lblRemove");
			press(dialog, "lblMissingSDKs");
			press(dialog, "lblClose");
		}, option(JOptionPane.YES_OPTION));
		assertNull(Config.getInstance().getLibrary("Sample SDK"));
		assertFalse(new String(Files.readAllBytes(CONFIG_FILE)).contains("SampleSDK.xml"));
		assertEquals(1, closed.size());
		assertTrue(closed.get(0).contains("Sample SDK"), closed.get(0));
	}

	/** Picks the SDK's IDL in the SDK import dialog */
	private static Consumer<Window> chooseSdk(String idl) {
		return dialog -> {
			find(dialog, JList.class, list -> true).setSelectedValue(idl, false);
			press(dialog, "lblOK");
		};
	}

	/** An SDK in the project's sdk folder is added to the project and removed again */
	@Test
	void projectSdkAddedFromTheProjectFolderAndRemoved() throws Exception {
		Project project = newProject("Kiln");
		// The project's own sdk folder; Files.copy throws if it is missing or already holds the
		// file.
		Path projectSdk = Path.of(project.getFileName(), "sdk");
		Files.copy(Path.of("sdk", "SampleSDK.xml"), projectSdk.resolve("SampleSDK.xml"));
		Files.copy(Path.of("sdk", "libSampleSDK.so"), projectSdk.resolve("libSampleSDK.so"));
		run(() -> menu("lblProgram", "lblSDKManagement").doClick(), dialog -> {
			AbstractButton addProjectSdk = find(dialog, AbstractButton.class, button -> text("btnAddProjectSDK").equals(button.getText()));
			// A real mouse release is sent, since doClick sends no mouse events.
			mouse(addProjectSdk, MouseEvent.MOUSE_RELEASED, 5, 5, MouseEvent.BUTTON1);
			press(dialog, "lblClose");
		}, chooseSdk("SampleSDK.xml"));
		assertTrue(project.getProjectLibrary("Sample SDK").getId() >= 0);

		run(() -> menu("lblProgram", "lblSDKManagement").doClick(), dialog -> {
			find(dialog, JList.class, list -> true).setSelectedValue(project.getProjectLibrary("Sample SDK"), false);
			press(dialog, "lblRemove");
			press(dialog, "lblClose");
		}, option(JOptionPane.YES_OPTION));
		assertTrue(project.getProjectLibraries().isEmpty());
	}

	/** The report wizard's report lists the scene's subscene, camera, button, recorder and SDK */
	@Test
	void reportListsScenesSubscenesCamerasButtonsRecordersAndSdk() throws Exception {
		Project project = newProject("Yard");
		Scene scene = newScene("Hall", background);
		SubScene door = new SubScene();
		door.setName("Door");
		door.setBounds(new Rectangle(0, 0, 300, 300));
		scene.addSubScene(door);
		// a second subscene, which holds neither element
		SubScene gate = new SubScene();
		gate.setName("Gate");
		// Door spans y 0-300 and Gate y 320-380. The camera at (50,50) lies in Door; the button at
		// (500,400) lies in neither.
		gate.setBounds(new Rectangle(0, 320, 300, 60));
		scene.addSubScene(gate);
		Camera camera = (Camera) GraphElementFactory.createInstance(1, scene);
		camera.setName("Lobby cam");
		camera.setRecorderId("R7");
		camera.setBounds(50, 50, 40, 40);
		scene.addGraphElement(camera);
		GraphElement button = GraphElementFactory.createInstance(3, scene);
		button.setName("Exit");
		button.setBounds(500, 400, 60, 40);
		scene.addGraphElement(button);
		Path projectSdk = Path.of(project.getFileName(), "sdk");
		Files.copy(Path.of("sdk", "SampleSDK.xml"), projectSdk.resolve("SampleSDK.xml"));
		Files.copy(Path.of("sdk", "libSampleSDK.so"), projectSdk.resolve("libSampleSDK.so"));
		project.importSDKfromFile(projectSdk.resolve("SampleSDK.xml").toAbsolutePath().toString());
		button.addAction(new DllAction(2, button, project.getProjectLibrary("Sample SDK").getProcedureData("ReadLine")));

		// An array, so the answer can store the text.
		String[] report = new String[1];
		run(() -> menu("lblProgram", "lblReport").doClick(), wizard -> {
			press(wizard, "lblGenerateReport");
			// Still showing after Generate's click returns, so it can be read directly.
			ReportDialog reportDialog = showing(ReportDialog.class);
			report[0] = find(reportDialog, JTextArea.class, any -> true).getText();
			press(reportDialog, "lblClose");
			press(wizard, "lblCancel");
		});
		assertTrue(report[0].contains("\tHall\n\t\t" + text("lblSubscenes") + "\n\t\t\tDoor\n\t\t\t\t" + text("lblCameras") + "\n\t\t\t\t\tLobby cam\n"), report[0]);
		assertTrue(report[0].contains("\t\t" + text("lblButtons") + "\n\t\t\tExit\n"), report[0]);
		// each element is listed once, in its subscene or else at the scene's level
		assertEquals(1, report[0].split("Lobby cam\n", -1).length - 1, report[0]);
		assertEquals(1, report[0].split("Exit\n", -1).length - 1, report[0]);
		assertTrue(report[0].contains(text("lblRecorders") + "\n\tR7\n"), report[0]);
		assertTrue(report[0].contains("SDK Library : Sample SDK\n") && report[0].contains(text("lblLocation") + ": " + text("lblProject") + "\n"), report[0]);
	}

	/**
	 * The language chosen is kept in the configuration and applied at the next start, by
	 * loadConfiguration; so is the number of cached images chosen in the options
	 */
	@Test
	void languageAndNumberOfCachedImagesAreKeptAndTheLanguageAppliedAtTheNextStart() throws Exception {
		// The one dialog closed unanswered carries the applying-settings message.
		assertEquals(List.of(text("msgtextApplyingSettings")), run(() -> menu("lblPreferences", "lblLanguage", "lblGerman").doClick()));
		run(() -> menu("lblPreferences", "menuitemOptions").doClick(), dialog -> {
			// An Integer, which must equal an item of the combo box to be selected.
			find(dialog, JComboBox.class, any -> true).setSelectedItem(3);
			find(dialog, AbstractButton.class, button -> "Ok".equals(button.getText())).doClick();
		});
		// the running program keeps its language
		assertEquals(ResourceLoader.ENG, ResourceLoader.getInstance().getLanguage());
		String kept = new String(Files.readAllBytes(CONFIG_FILE));
		assertTrue(kept.contains("<languageId>1</languageId>") && kept.contains("<numberOfImages>3</numberOfImages>"), kept);

		// Other values first, so loading the file visibly changes them back.
		Config.getInstance().setLanguageId(ResourceLoader.ENG);
		Config.getInstance().setNumberOfImages(10);
		try {
			// as the next start does
			Config.getInstance().loadConfiguration();
			assertEquals(ResourceLoader.GER, ResourceLoader.getInstance().getLanguage());
			assertEquals(3, Config.getInstance().getNumberOfImages());
		} finally {
			// The language is restored even if an assertion fails. The English menu item below
			// then writes the choice back, before reset restores the file.
			ResourceLoader.getInstance().setLanguage(ResourceLoader.ENG);
		}
		run(() -> menu("lblPreferences", "lblLanguage", "lblEnglish").doClick());
	}

	@Test
	void aboutShowsTheVersionAndTheJavaVersion() throws Exception {
		StringBuilder shown = new StringBuilder();
		run(() -> menu("lblHelp", "lblAbout").doClick(), dialog -> {
			// The predicate always answers false, so find visits every label and collects all
			// their texts.
			find(dialog, JLabel.class, label -> {
				shown.append(label.getText()).append('\n');
				return false;
			});
			press(dialog, "lblOK");
		});
		assertTrue(shown.toString().contains("1.1.2") && shown.toString().contains(System.getProperty("java.version")), shown.toString());
	}
}
