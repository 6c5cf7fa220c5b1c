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
import static de.ralvaro.smartgui.SmartGUIStart.press;
import static de.ralvaro.smartgui.SmartGUIStart.program;
import static de.ralvaro.smartgui.SmartGUIStart.run;
import static de.ralvaro.smartgui.SmartGUIStart.text;
import static de.ralvaro.smartgui.SmartGUIStart.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ralvaro.smartgui.beans.Scene;
import de.ralvaro.smartgui.dongle.DongleKey;
import de.ralvaro.smartgui.graph.Camera;
import de.ralvaro.smartgui.graph.GraphElementFactory;
import de.ralvaro.smartgui.graph.PViewSplit;
import de.ralvaro.smartgui.hslgraph.SGSceneLabel;
import de.ralvaro.smartgui.hslgraph.SGScenePane;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The guard-mode jobs (camera operation, seen in the PView stand-in's log, PGuard alarms from the
 * alarm file, and exit) through the started program.
 */
class SmartGUIGuardJobsTest {

	/**
	 * Relative to the working directory, so the log outlives the temporary folder. Tests delete it
	 * just before the steps they check, so it holds only their own lines.
	 */
	private static final Path PVIEW_LOG = Path.of("pview/pview.log");

	/**
	 * Also relative to the working directory. The program finds PGuard by this file being there,
	 * so the file must not be left for the next test.
	 */
	private static final Path ALARMS = Path.of("pguard/alarms.txt");

	@TempDir
	Path dir;

	private SmartGUI gui;

	private File background;

	@BeforeEach
	void start() throws Exception {
		gui = program();
		background = image(dir.resolve("hall.png").toFile(), 400, 300);
	}

	@AfterEach
	void reset() throws Exception {
		// Deleted before the program is reset, so the next test starts with PGuard absent and its
		// menu disabled.
		Files.deleteIfExists(ALARMS);
		SmartGUIStart.reset();
	}

	/** Waits for the condition, 5 seconds at most, and tells whether it came true. */
	private static boolean until(BooleanSupplier condition) throws Exception {
		// 5000 ms with 50 ms naps gives about 100 polls at most.
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		// Checked once more after the deadline, so a condition that came true during the last nap
		// still counts.
		return condition.getAsBoolean();
	}

	/**
	 * A camera of the recorder on split 3 of PView, as its properties dialog sets one up: function
	 * and preset buttons, three presets.
	 */
	private static Camera camera(Scene scene, String recorder, int number) {
		Camera camera = (Camera) GraphElementFactory.createInstance(1, scene);
		scene.addGraphElement(camera);
		// Bounds 200, 150, 30, 30 put the centre at 215, 165, which guardMode and button aim at.
		camera.setBounds(200, 150, 30, 30);
		camera.setRecorderId(recorder);
		camera.setCameraId(number);
		camera.setSplitNumber(3);
		camera.setLiveFunction(true);
		camera.setDomeCamera(true);
		camera.setNumberOfPresets(3);
		camera.configureCameraControls();
		return camera;
	}

	/** Right-clicks the camera in the scene and chooses the item of its guard popup menu. */
	private void guardMode(Camera camera, String id) throws Exception {
		SGSceneLabel label = SGScenePane.getInstance().getSceneLabel();
		double scale = label.getZoomData().getScaleX();
		// Scene coordinates times the label's zoom scale give the label pixel; the cast truncates.
		int x = (int) (camera.getBounds().getCenterX() * scale);
		int y = (int) (camera.getBounds().getCenterY() * scale);
		// Press, release and choice share one run call, so chooseItem finds the popup the release
		// opened.
		run(() -> {
			mouse(label, MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON3);
			mouse(label, MouseEvent.MOUSE_RELEASED, x, y, MouseEvent.BUTTON3);
			chooseItem(gui.getPopupMenuGuardModeCamera(), text(id));
		});
	}

	/**
	 * Presses and releases the left button on the camera's control button in the cell of the grid
	 * around the camera (column -1 to 1, row -1 to 2; the camera is at 0, 0).
	 */
	@SafeVarargs
	private void button(Camera camera, int column, int row, Consumer<Window>... answers) throws Exception {
		SGSceneLabel label = SGScenePane.getInstance().getSceneLabel();
		double scale = label.getZoomData().getScaleX();
		// Neighbouring cells are one camera size plus a 4 pixel gap apart. For the 30 by 30 camera
		// centred at 215, 165, column 1 and row -1 aim at 249, 131 before scaling.
		int x = (int) ((camera.getBounds().getCenterX() + column * (camera.getWidth() + 4)) * scale);
		int y = (int) ((camera.getBounds().getCenterY() + row * (camera.getHeight() + 4)) * scale);
		run(() -> {
			mouse(label, MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON1);
			mouse(label, MouseEvent.MOUSE_RELEASED, x, y, MouseEvent.BUTTON1);
		}, answers);
	}

	/** Chooses the item of the popup menu, which must be showing, as a click on it does. */
	private static void chooseItem(JPopupMenu menu, String text) {
		assertTrue(menu.isVisible());
		JMenuItem item = find(menu, JMenuItem.class, any -> text.equals(any.getText()));
		// The selection path is cleared and the menu hidden first, as a real click closes the menu
		// before the item's action runs.
		MenuSelectionManager.defaultManager().clearSelectedPath();
		menu.setVisible(false);
		item.doClick();
	}

	/** Answers the track selection dialog with the entry. */
	private static Consumer<Window> track(String entry) {
		return dialog -> {
			// Any JList matches, so the dialog is expected to hold just one.
			JList<?> list = find(dialog, JList.class, any -> true);
			// With no matching entry the selection stays as it was, and OK is still pressed.
			for (int i = 0; i < list.getModel().getSize(); i++) {
				if (entry.equals(String.valueOf(list.getModel().getElementAt(i)))) {
					list.setSelectedIndex(i);
				}
			}
			press(dialog, "lblOK");
		};
	}

	/** Live through the guard popup; steering, zoom, function and preset buttons; idle */
	@Test
	void aLiveCameraIsSteeredZoomedAndSetToAFunctionAndAPresetOnItsSplit() throws Exception {
		newProject("Site");
		Camera camera = camera(newScene("Hall", background), "Entrance", 2);
		chooseMode(SmartGUI.MODE_GUARD);
		// Cleared after the mode switch, so the expected lines begin with the live call.
		Files.deleteIfExists(PVIEW_LOG);

		guardMode(camera, "lblLive");
		// Each control button logs twice: the press sends 1 and the release 0, as in
		// setCameraUp(1, 3) then setCameraUp(0, 3). The last argument is split 3.
		button(camera, 0, -1);
		button(camera, 1, 1);
		button(camera, -1, -1);
		run(() -> chooseItem(gui.getPopupMenuCameraFCT(), "PB"));
		button(camera, 1, -1);
		// The third preset item goes out as setCameraPreset(2, 3) and is logged as preset 2.
		run(() -> chooseItem(gui.getPopupMenuCameraPresets(), text("lblPreset") + " 3"));
		guardMode(camera, "lblIdle");

		String live = "split 3: live Entrance/2 pan 0 ";
		assertEquals(List.of(
				"setLive(Entrance, 2, 0, 3) = true; " + live + "tilt 0 zoom 0 function 0 preset 0",
				"setCameraUp(1, 3); " + live + "tilt 0 zoom 0 function 0 preset 0",
				"setCameraUp(0, 3); " + live + "tilt 1 zoom 0 function 0 preset 0",
				"setCameraZoomIn(1, 3); " + live + "tilt 1 zoom 0 function 0 preset 0",
				"setCameraZoomIn(0, 3); " + live + "tilt 1 zoom 1 function 0 preset 0",
				"setCameraFunction(1, 3) = true; " + live + "tilt 1 zoom 1 function 1 preset 0",
				"setCameraPreset(2, 3); " + live + "tilt 1 zoom 1 function 1 preset 2",
				"closeConnection(3) = true; split 3: idle"), Files.readAllLines(PVIEW_LOG));
	}

	/**
	 * Track through the guard popup on a PView split of the scene; a track, shoot and mirror
	 * chosen by TRC; track commands; IND
	 */
	@Test
	void aTrackCameraPlaysTheChosenTrackShootAndMirrorInItsPViewSplit() throws Exception {
		newProject("Site");
		Scene scene = newScene("Hall", background);
		Camera camera = camera(scene, "Entrance", 2);
		PViewSplit split = (PViewSplit) GraphElementFactory.createInstance(7, scene);
		scene.addGraphElement(split);
		split.setBounds(20, 20, 120, 90);
		// as the properties dialog's split list connects it
		camera.setConnectedPViewSplit(split);
		chooseMode(SmartGUI.MODE_GUARD);
		// Cleared after the mode switch, so the expected setSplitHandle comes from choosing Track,
		// not from guard mode.
		Files.deleteIfExists(PVIEW_LOG);

		// Track first hands the split's window to split 3. Idle closes the connection and then
		// releases the handle, after which the lines show no window.
		guardMode(camera, "lblTrack");
		button(camera, 1, -1, track("Night"));
		button(camera, 1, 1);
		button(camera, 0, -1);
		button(camera, -1, -1);
		// One index forward moves the logged index from 0 to 1.
		run(() -> chooseItem(gui.getPopupMenuIND(), text("lblOneIndexForward")));
		button(camera, 0, 2);
		// Shoot and Mirror, chosen from the same dialog, replace the track. Each starts again at 0
		// ms, speed 0, index 0.
		button(camera, 1, -1, track("Shoot"));
		button(camera, 1, -1, track("Mirror"));
		guardMode(camera, "lblIdle");

		// The handle is logged in hexadecimal with a 0x prefix.
		String hwnd = "0x" + Integer.toHexString(split.getHwnd());
		String window = " window " + hwnd;
		assertEquals(List.of(
				"setSplitHandle(3, " + hwnd + ") = true; split 3: idle" + window,
				"setTrack(Entrance, Night, 2, 0, 0, 3) = true; split 3: track Entrance/2 track Night at 0 ms speed 0 index 0" + window,
				"setTrackCommand(4, 0, 3) = true; split 3: track Entrance/2 track Night at 0 ms speed 4 index 0" + window,
				"setTrackCommand(8, 0, 3) = true; split 3: track Entrance/2 track Night at 40 ms speed 0 index 0" + window,
				"setTrackCommand(11, 0, 3) = true; split 3: track Entrance/2 track Night at 40 ms speed 0 index 1" + window,
				"setTrackCommand(0, 0, 3) = true; split 3: track Entrance/2 track Night at 40 ms speed 0 index 1" + window,
				"setShoot(3) = true; split 3: shoot Entrance/2 at 0 ms speed 0 index 0" + window,
				"setMirror(3) = true; split 3: mirror Entrance/2 at 0 ms speed 0 index 0" + window,
				"closeConnection(3) = true; split 3: idle" + window,
				"releaseSplitHandle(3) = true; split 3: idle"), Files.readAllLines(PVIEW_LOG));
	}

	/**
	 * PGuard found through its alarm file; its alarms on their cameras, the most critical in
	 * the status bar and in waves; focused by the toolbar button and automatically; an alarm in
	 * work after Refresh; no alarms and no waves once PGuard is gone
	 */
	@Test
	void pguardAlarmsShowOnTheirCamerasAndTheMostCriticalIsFocused() throws Exception {
		newProject("Site");
		Scene hall = newScene("Hall", background);
		Camera entrance = camera(hall, "Entrance", 2);
		Scene yard = newScene("Yard", background);
		Camera parking = camera(yard, "Parking", 1);
		chooseMode(SmartGUI.MODE_GUARD);
		JMenu pguard = (JMenu) menu("lblPGuard");
		// With no alarm file yet, the PGuard menu is disabled.
		assertFalse(pguard.isEnabled());
		assertSame(hall, gui.getActiveScene());

		Files.createDirectories(ALARMS.getParent());
		// Fields are split by |. Recorder and camera number pick the camera, and the fourth field
		// is the priority the asserts below read back.
		Files.writeString(ALARMS, "1700000000|Entrance|2|3|Day\n1700000060|Parking|1|0|Day\n");
		// the status text comes once all cameras have their alarms, the waves after it
		assertTrue(until(() -> pguard.isEnabled() && gui.getLblStatusAlarm().getText().startsWith("[MOST CRITICAL ALARM]")
				&& gui.alarmWaveTimer.isRunning()));
		assertEquals(3, entrance.getMostCriticalAlarm().getPriority());
		assertEquals(0, parking.getMostCriticalAlarm().getPriority());
		// The lower number is the more critical: Parking's 0 wins over Entrance's 3.
		assertEquals("[MOST CRITICAL ALARM]: " + parking.getMostCriticalAlarm(), gui.getLblStatusAlarm().getText());

		// Focusing moves to the scene of the most critical alarm, so the active scene turns from
		// Hall to Yard.
		run(() -> find(gui.getContentPane(), JButton.class, button -> text("lblFocusMostCriticalAlarm").equals(button.getToolTipText())).doClick());
		assertSame(yard, gui.getActiveScene());
		SGSceneLabel label = SGScenePane.getInstance().getSceneLabel();
		BufferedImage shot = new BufferedImage(label.getWidth(), label.getHeight(), BufferedImage.TYPE_INT_RGB);
		int[] radius = new int[1];
		// The radius is read in the same run as the paint, so the wave checked is the one drawn.
		run(() -> {
			radius[0] = label.getShortRangeAlarmWave();
			label.paint(shot.getGraphics());
		});
		double scale = label.getZoomData().getScaleX();
		// The pixel one radius left of Parking's centre lies on the red wave.
		assertEquals(Color.RED.getRGB(), shot.getRGB((int) ((parking.getBounds().getCenterX() - radius[0]) * scale),
				(int) (parking.getBounds().getCenterY() * scale)));

		// Automatic focus is stored in config/config.xml. The file is read first and written back
		// in finally, and the second click turns the option off again, so neither outlasts the
		// test.
		String config = Files.readString(Path.of("config/config.xml"));
		try {
			run(() -> menu("lblPGuard", "lblAutomaticFocus").doClick());
			// An Entrance alarm of priority 0, newer than Parking's, makes automatic focus switch
			// back to Hall.
			Files.writeString(ALARMS, "1700000120|Entrance|2|0|Night\n", StandardOpenOption.APPEND);
			assertTrue(until(() -> gui.getActiveScene() == hall));
		} finally {
			run(() -> menu("lblPGuard", "lblAutomaticFocus").doClick());
			Files.writeString(Path.of("config/config.xml"), config);
		}

		// The inwork line names the time of the Entrance alarm appended above.
		Files.writeString(ALARMS, "inwork=1700000120\n", StandardOpenOption.APPEND);
		run(() -> {
			// The assert runs in the same run call, right after the refresh.
			menu("lblPGuard", "lblRefreshAlarmStatus").doClick();
			assertTrue(entrance.isAlarmInWork());
		});

		// Without the file PGuard counts as gone.
		Files.delete(ALARMS);
		assertTrue(until(() -> !pguard.isEnabled() && !gui.alarmWaveTimer.isRunning()));
		// the alarms, the one in work and the status text go with PGuard
		assertNull(entrance.getMostCriticalAlarm());
		assertFalse(entrance.isAlarmInWork());
		assertEquals(" ", gui.getLblStatusAlarm().getText());
	}

	/**
	 * Exit (it ends the JVM, so the program runs in a JVM of its own, see main): in the editor
	 * Exit asks to save; Cancel keeps the program, No leaves the saved project file as it was and
	 * cleans the project folder of the image it no longer names. In guard mode Exit sets the live
	 * camera idle.
	 */
	@Test
	void exitAsksToSaveAndCleansTheProjectFolderInTheEditorAndSetsTheCamerasIdleInGuardMode() throws Exception {
		// yard.png must exist before the editor run picks it in the scene properties.
		image(dir.resolve("yard.png").toFile(), 400, 300);
		assertEquals(0, exit("-SmartGUI.editorMode=true"));
		Path project = dir.resolve("Gate.sgp");
		// The saved project keeps hall.png in res. yard.png, which No left unsaved, is removed
		// from the folder on exit.
		assertTrue(Files.exists(project.resolve("res/hall.png")));
		assertFalse(Files.exists(project.resolve("res/yard.png")));
		assertTrue(Files.readString(project.resolve("project.sgp")).contains("hall.png"));

		Files.deleteIfExists(PVIEW_LOG);
		// The guard run opens the project that the editor run saved.
		assertEquals(0, exit("-SmartGUI.editorMode=false", project.resolve("project.sgp").toString()));
		assertEquals(List.of("setLive(Entrance, 2, 0, 3) = true; split 3: live Entrance/2 pan 0 tilt 0 zoom 0 function 0 preset 0",
				"closeConnection(3) = true; split 3: idle"), Files.readAllLines(PVIEW_LOG));
	}

	/** Runs main below in a JVM of its own, set up as this one, and returns its exit status. */
	private int exit(String... arguments) throws Exception {
		// The child runs this class's main with the same java, class path and library path, and
		// the temporary folder comes first.
		List<String> command = new ArrayList<String>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), "-Djava.library.path=" + System.getProperty("java.library.path"),
				SmartGUIGuardJobsTest.class.getName(), dir.toString()));
		command.addAll(List.of(arguments));
		// Output is merged and discarded, so a full pipe cannot stall the child.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// Fails if the child is still running after 60 seconds.
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		return process.exitValue();
	}

	/**
	 * Exit in a JVM of its own: the test's folder, then SmartGUI's arguments. Plugs the key in and
	 * starts SmartGUI with the arguments. In the editor it makes the project Gate in the folder
	 * with the scene Hall (hall.png), saved, then gives the scene yard.png; in guard mode, on the
	 * project given, it sets the scene's camera live. Then it chooses Program > Exit, answered
	 * Cancel and then No in the editor. The status is the program's, or 1 if it did not end.
	 */
	public static void main(String[] args) throws Exception {
		try {
			// The key is plugged in before SmartGUI starts.
			DongleKey.plugIn();
			// The first argument is the test folder, so SmartGUI gets only the rest.
			SmartGUI.main(Arrays.copyOfRange(args, 1, args.length));
			SmartGUI gui = SmartGUI.getInstance();
			File dir = new File(args[0]);
			if (gui.getMode() == SmartGUI.MODE_EDIT) {
				run(() -> menu("lblProgram", "lblNewProject").doClick(), dialog -> {
					type(dialog, "Gate");
					press(dialog, "lblOK");
				});
				run(() -> menu("lblScene", "lblNew").doClick(), dialog -> {
					type(dialog, "Hall");
					press(dialog, "lblBrowse");
					press(dialog, "lblOK");
				}, choose(new File(dir, "hall.png")));
				camera(gui.getActiveScene(), "Entrance", 2);
				run(() -> menu("lblProgram", "lblSaveProjectAs").doClick(), choose(new File(dir, "Gate.sgp")));
				run(() -> menu("lblScene", "lblProperties").doClick(), dialog -> {
					press(dialog, "lblBrowse");
					press(dialog, "lblOK");
				}, choose(new File(dir, "yard.png")));
				// Cancel must leave the program running so that the second Exit is reached.
				run(() -> menu("lblProgram", "lblExit").doClick(), option(JOptionPane.CANCEL_OPTION));
				run(() -> menu("lblProgram", "lblExit").doClick(), option(JOptionPane.NO_OPTION));
			} else {
				// The first element of the first scene is the camera placed in the editor run.
				Camera camera = (Camera) gui.getActiveProject().getScenes().get(0).getGraphElements().get(0);
				run(() -> camera.setMode(Camera.CAMERA_MODE_LIVE));
				run(() -> menu("lblProgram", "lblExit").doClick());
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Reached when Exit did not end the JVM, a throw included, so the status is then 1.
		System.exit(1);
	}
}
