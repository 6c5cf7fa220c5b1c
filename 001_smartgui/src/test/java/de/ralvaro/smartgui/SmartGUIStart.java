package de.ralvaro.smartgui;

import de.ralvaro.smartgui.beans.Project;
import de.ralvaro.smartgui.beans.Scene;
import de.ralvaro.smartgui.dongle.DongleKey;
import de.ralvaro.smartgui.util.ResourceLoader;
import de.ralvaro.smartgui.util.SmartGUIUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * SmartGUI for the tests. Surefire runs all test classes in one JVM, so the program starts once,
 * through its own main, after the test plugs the key of the dongle stand-in in. Steps run on the
 * event thread, as the menus run them, and the modal dialogs they show are answered in turn.
 */
public class SmartGUIStart {

	/** The project named on the start's command line: src/test/resources/Lobby.sgp. */
	public static final String START_PROJECT = "Lobby";

	/** Names of the projects open when main returned; null until the start. */
	private static List<String> projectsOpenedAtStart = null;

	/**
	 * The program, started on the first call in editor mode with the debug log and the start
	 * project on the command line. The projects main opened are noted and closed again, so each
	 * test begins with an empty workspace.
	 */
	public static synchronized SmartGUI program() throws Exception {
		// Surefire runs every test class in one JVM, so only the first call starts the program;
		// synchronized keeps two callers from starting it twice.
		if (projectsOpenedAtStart == null) {
			// The debug log is deleted first, so it holds only this start.
			Files.deleteIfExists(Path.of(SmartGUIUtils.LOG_FILE));
			// Goes before main, so the program finds the key when it starts.
			DongleKey.plugIn();
			// The resource URL goes through toURI, so escapes such as %20 become plain characters
			// in the path; a resource inside a jar has no file and throws here.
			String startProject = new File(SmartGUIStart.class.getResource("/Lobby.sgp/project.sgp").toURI()).getPath();
			SmartGUI.main(new String[] { "-SmartGUI.editorMode=true", "-SmartGUI.debug=true", startProject });
			// Set only after main returned, so a start that throws leaves it null and the next
			// call starts again.
			projectsOpenedAtStart = new ArrayList<String>();
			for (Project project : SmartGUI.getInstance().getActiveWorkspace().getProjects()) {
				projectsOpenedAtStart.add(project.getName());
			}
			// The names stay noted, though reset closes these projects.
			reset();
		}
		return SmartGUI.getInstance();
	}

	/**
	 * Null until the first call of program().
	 */
	public static List<String> getProjectsOpenedAtStart() {
		return projectsOpenedAtStart;
	}

	/** Back to editor mode with no project open; the prompts on the way are answered No. */
	public static void reset() throws Exception {
		SmartGUI gui = SmartGUI.getInstance();
		// The mode is changed in its own run, before the close step: run cannot be called from
		// inside a step.
		if (gui.getMode() != SmartGUI.MODE_EDIT) {
			chooseMode(SmartGUI.MODE_EDIT);
		}
		run(() -> {
			// A copy, since closeProject changes the workspace's list while it is being walked.
			for (Project project : new ArrayList<Project>(gui.getActiveWorkspace().getProjects())) {
				gui.closeProject(project);
			}
			gui.setActiveItems();
		});
	}

	/**
	 * Chooses the mode in the view combo box. Guard mode first asks whether to save the open
	 * projects, if any: No.
	 */
	public static void chooseMode(int mode) throws Exception {
		// The first combo box in the content pane is taken as the view selector, and its index
		// must equal the mode constant.
		JComboBox<?> view = find(program().getContentPane(), JComboBox.class, combo -> true);
		// Only guard mode with open projects asks; an answer given when no dialog shows makes run
		// fail.
		if (mode == SmartGUI.MODE_GUARD && !program().getActiveWorkspace().getProjects().isEmpty()) {
			run(() -> view.setSelectedIndex(mode), option(JOptionPane.NO_OPTION));
		} else {
			run(() -> view.setSelectedIndex(mode));
		}
	}

	/** Program > New project, named in its dialog; returns the new, active project. */
	public static Project newProject(String name) throws Exception {
		// The menu is looked up inside the step, so it is on the event thread too.
		run(() -> menu("lblProgram", "lblNewProject").doClick(), dialog -> {
			type(dialog, name);
			press(dialog, "lblOK");
		});
		return program().getActiveProject();
	}

	/**
	 * Scene > New scene in the active project, named in its dialog, with the image chosen through
	 * its Browse button as background; returns the new, active scene.
	 */
	public static Scene newScene(String name, File image) throws Exception {
		// The answers go in order: the scene dialog, then the chooser that Browse opens.
		// press(Browse) stays inside the modal chooser until choose(image) approves it, and only
		// then is OK pressed.
		run(() -> menu("lblScene", "lblNew").doClick(), dialog -> {
			type(dialog, name);
			press(dialog, "lblBrowse");
			press(dialog, "lblOK");
		}, choose(image));
		return program().getActiveScene();
	}

	/** A blank image of the size, written to the file; a background for scenes. */
	public static File image(File file, int width, int height) throws Exception {
		// A new TYPE_INT_RGB image has all pixels black.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	/**
	 * Runs the step on the event thread and hands each modal dialog it shows, in turn, to the next
	 * answer (on the event thread, after the dialog showed). A dialog beyond the answers, or one
	 * its answer left open for 10 seconds, is closed; the messages of those dialogs (their titles
	 * if they have none) are returned. Answers left over fail.
	 */
	@SafeVarargs
	public static List<String> run(Step step, Consumer<Window>... answers) throws Exception {
		Deque<Consumer<Window>> left = new ArrayDeque<Consumer<Window>>(Arrays.asList(answers));
		Map<Window, Long> answered = new HashMap<Window, Long>();
		List<String> closed = new ArrayList<String>();
		// The Swing timer fires on the event thread, every 50 ms, even while the step waits inside
		// a modal dialog, since that dialog keeps dispatching events.
		Timer timer = new Timer(50, event -> {
			// Dropping windows that stopped showing lets a dialog object that is shown again take
			// the next answer.
			answered.keySet().removeIf(window -> !window.isShowing());
			for (Window window : Window.getWindows()) {
				if (window instanceof Dialog && ((Dialog) window).isModal() && window.isShowing()) {
					Long since = answered.get(window);
					if (since == null && !left.isEmpty()) {
						answered.put(window, System.currentTimeMillis());
						Consumer<Window> answer = left.poll();
						// The answer runs after this timer callback returns, not inside it, so an
						// answer that opens another modal dialog does not hold up the timer.
						EventQueue.invokeLater(() -> answer.accept(window));
					} else if (since == null || System.currentTimeMillis() - since > 10000) {
						// The message is read before dispose.
						closed.add(message(window));
						window.dispose();
					}
				}
			}
		});
		List<Throwable> thrown = new ArrayList<Throwable>();
		// invokeAndWait throws an Error when called from the event thread, so run must not be
		// called from inside a step or an answer.
		EventQueue.invokeAndWait(() -> {
			timer.start();
			try {
				step.run();
			} catch (Exception | AssertionError e) {
				thrown.add(e);
			} finally {
				timer.stop();
			}
		});
		if (!thrown.isEmpty()) {
			// The step's failure takes precedence over leftover answers.
			throw new AssertionError("closed: " + closed, thrown.get(0));
		}
		if (!left.isEmpty()) {
			throw new AssertionError(left.size() + " dialog(s) expected but not shown; closed: " + closed);
		}
		return closed;
	}

	/** A step of the program, run on the event thread. */
	public interface Step {
		void run() throws Exception;
	}

	private static String message(Window window) {
		// Option panes give their message, other dialogs their title; String.valueOf turns a
		// non-text message into its toString.
		JOptionPane pane = find(window, JOptionPane.class, any -> true);
		return pane != null ? String.valueOf(pane.getMessage()) : ((Dialog) window).getTitle();
	}

	/** The text of a resource id. */
	public static String text(String id) {
		return ResourceLoader.getInstance().loadString(id);
	}

	/** The first component of the type under root that fits, or null. */
	public static <T extends Component> T find(Component root, Class<T> type, Predicate<T> fits) {
		// Depth-first: the root itself, then each child in order.
		if (type.isInstance(root) && fits.test(type.cast(root))) {
			return type.cast(root);
		}
		// A JMenu keeps its items in its popup menu rather than as children, so they come from
		// getMenuComponents.
		Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents()
				: root instanceof Container ? ((Container) root).getComponents() : new Component[0];
		for (Component child : children) {
			T found = find(child, type, fits);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The item of the menu bar reached through the menus of these resource ids. */
	public static JMenuItem menu(String... ids) {
		return item(SmartGUI.getInstance().getJMenuBar(), ids);
	}

	/**
	 * Right-clicks the object's row in the workspace tree, as the user opens its popup menu, and
	 * returns the item reached through these resource ids; the popup is closed again.
	 */
	public static JMenuItem popup(Object object, String... ids) {
		JTree tree = SmartGUI.getInstance().getTreeWorkspace();
		// getRowCount grows as rows expand, so this loop also reaches the rows it uncovers.
		for (int row = 0; row < tree.getRowCount(); row++) {
			tree.expandRow(row);
		}
		for (int row = 0; row < tree.getRowCount(); row++) {
			// Matched by identity, so an equal but different object is not taken.
			if (((DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject() == object) {
				Rectangle bounds = tree.getRowBounds(row);
				// The popup trigger flag is set on the press itself, at 5 px into the row and its
				// middle in height.
				tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
						bounds.x + 5, bounds.y + bounds.height / 2, 1, true, MouseEvent.BUTTON3));
			}
		}
		// shown[0] is the root popup. With nothing shown the item is null.
		MenuElement[] shown = MenuSelectionManager.defaultManager().getSelectedPath();
		JMenuItem item = shown.length > 0 ? item((JPopupMenu) shown[0], ids) : null;
		// The popup is closed before the item is returned; doClick on the item still fires its
		// action.
		MenuSelectionManager.defaultManager().clearSelectedPath();
		return item;
	}

	private static JMenuItem item(Component menu, String... ids) {
		for (String id : ids) {
			// Each id narrows the search to the item found for the one before, compared in the
			// current language. An id not found gives null, and every later find on null returns
			// null as well.
			menu = find(menu, JMenuItem.class, item -> text(id).equals(item.getText()));
		}
		return (JMenuItem) menu;
	}

	/** Sends a mouse event of the button (pressed, released, or held in a drag) to the component. */
	public static void mouse(Component component, int id, int x, int y, int button) {
		// Modifiers carry the button's mask only while it is held (press and drag). Only press and
		// release name a button; moves and drags name none.
		boolean held = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED;
		int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
		component.dispatchEvent(new MouseEvent(component, id, System.currentTimeMillis(), held ? mask : 0, x, y, 1, false,
				id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_RELEASED ? button : MouseEvent.NOBUTTON));
	}

	/** Moves to the one point, presses the left button there, drags and releases it at the other. */
	public static void drag(Component component, int fromX, int fromY, int toX, int toY) {
		mouse(component, MouseEvent.MOUSE_MOVED, fromX, fromY, MouseEvent.NOBUTTON);
		mouse(component, MouseEvent.MOUSE_PRESSED, fromX, fromY, MouseEvent.BUTTON1);
		// A step halfway, so listeners see motion before the end; for (0,0) to (100,50) that is
		// (50,25).
		mouse(component, MouseEvent.MOUSE_DRAGGED, (fromX + toX) / 2, (fromY + toY) / 2, MouseEvent.BUTTON1);
		mouse(component, MouseEvent.MOUSE_DRAGGED, toX, toY, MouseEvent.BUTTON1);
		mouse(component, MouseEvent.MOUSE_RELEASED, toX, toY, MouseEvent.BUTTON1);
	}

	/** Puts the text into the dialog's first text field. */
	public static void type(Window dialog, String text) {
		// Throws NullPointerException if the dialog has no text field.
		find(dialog, JTextField.class, field -> true).setText(text);
	}

	/** Presses the dialog's button with the text of the resource id. */
	public static void press(Window dialog, String id) {
		find(dialog, AbstractButton.class, button -> text(id).equals(button.getText())).doClick();
	}

	/** Answers an option pane with the option. */
	public static Consumer<Window> option(int option) {
		// Setting the value makes the pane's own dialog close.
		return dialog -> find(dialog, JOptionPane.class, any -> true).setValue(option);
	}

	/** Answers a file chooser with the file. */
	public static Consumer<Window> choose(File file) {
		return dialog -> {
			JFileChooser chooser = find(dialog, JFileChooser.class, any -> true);
			chooser.setCurrentDirectory(file.getParentFile());
			chooser.setSelectedFile(file);
			// Approving fires APPROVE_SELECTION and closes the chooser's dialog.
			chooser.approveSelection();
		};
	}

	/** The dialog of the type that is showing, or null. */
	public static <T extends JDialog> T showing(Class<T> type) {
		// getWindows also lists hidden and disposed windows, hence isShowing.
		for (Window window : Window.getWindows()) {
			if (type.isInstance(window) && window.isShowing()) {
				return type.cast(window);
			}
		}
		return null;
	}
}
