package de.ralvaro.smartgui.actions.listener;

import java.awt.EventQueue;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.Pipe;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import de.ralvaro.smartgui.beans.GraphElement;
import de.ralvaro.smartgui.beans.Project;
import de.ralvaro.smartgui.beans.Scene;

/**
 * Thread that listens for the keyboard shortcuts of the active project's graph elements in guard
 * mode and runs the default action of the element whose shortcut was typed. The hook catches the
 * keys; useHook and stopHook switch it on and off.
 * <p>
 * The hook is a KeyEventDispatcher, so it sees the keys typed into any window of this program
 * (there is no system-wide hook). The keys pressed together form a sequence, joined with "_" in
 * the order they were pressed, as GraphElement.getCodesKey joins an element's codes. When the
 * sequence is one that setAction registered, the hook writes it into a pipe. The thread reads the
 * sequences from the pipe and hands each one to the event thread, which finds the element in the
 * project given to loadShortcuts and runs its default action. While the thread waits in the read
 * it is RUNNABLE, also when suspended: SmartGUI.runKeyboardListener resumes a RUNNABLE listener
 * and starts any other.
 */
public class ShortcutListener extends Thread {

	/**
	 * Built by the first getInstance call. The whole program shares this one listener and its
	 * pipe.
	 */
	private static ShortcutListener instance = null;

	// The project whose elements run when their shortcut is typed
	private volatile Project project = null;

	// The sequences the hook reacts to
	private Set<String> shortcuts = Collections.synchronizedSet(new HashSet<String>());

	// The keys pressed since no key was held, and the keys held now; used on the event thread
	private ArrayList<Integer> codes = new ArrayList<Integer>();

	private HashSet<Integer> pressedKeys = new HashSet<Integer>();

	/**
	 * Carries each sequence, one per line, from the hook on the event thread to this thread.
	 */
	private Pipe pipe = null;

	private KeyEventDispatcher hook = new KeyEventDispatcher() {
		public boolean dispatchKeyEvent(KeyEvent e) {
			// Only presses and releases matter here, because KEY_TYPED events carry no key code.
			if (e.getID() == KeyEvent.KEY_PRESSED) {
				keyPressed(e.getKeyCode());
			} else if (e.getID() == KeyEvent.KEY_RELEASED) {
				// A release does not shorten the sequence. Only the next press after all keys are
				// up starts a new one.
				pressedKeys.remove(e.getKeyCode());
			}
			// The key still goes to the component it was typed into.
			return false;
		}
	};

	// When no window of this program is active, the keys held lose their release events.
	private PropertyChangeListener activeWindowListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			if (evt.getNewValue() == null) {
				// Forget the held keys. Otherwise a key released in another program would count as
				// still held, and the next press would not start a new sequence.
				codes.clear();
				pressedKeys.clear();
			}
		}
	};

	public static ShortcutListener getInstance() {
		if (instance == null) {
			instance = new ShortcutListener();
		}
		return instance;
	}

	private ShortcutListener() {
		super("ShortcutListener");
		try {
			pipe = Pipe.open();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called before start: the listener does not keep the program running.
	 */
	public void init() {
		// Throws IllegalThreadStateException once the thread has started.
		setDaemon(true);
	}

	public void useHook() {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(hook);
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("activeWindow", activeWindowListener);
	}

	/**
	 * Removes the hook and forgets the keys pressed so far.
	 */
	public void stopHook() {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(hook);
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener("activeWindow", activeWindowListener);
		// When the hook is added again, the first key pressed starts a fresh sequence.
		codes.clear();
		pressedKeys.clear();
	}

	/**
	 * Takes the shortcuts of all graph elements and toolbar buttons of the project; those
	 * registered before are dropped.
	 */
	public void loadShortcuts(Project project) {
		this.project = project;
		shortcuts.clear();
		// This is a copy, so adding the toolbar here leaves the project's own scene list
		// unchanged.
		ArrayList<Scene> scenes = new ArrayList<Scene>(project.getScenes());
		scenes.add(project.getCustomButtonContainer());
		Iterator<Scene> sceneIterator = scenes.iterator();
		while (sceneIterator.hasNext()) {
			Iterator<GraphElement> elementIterator = sceneIterator.next().getGraphElements().iterator();
			while (elementIterator.hasNext()) {
				GraphElement element = elementIterator.next();
				// "_" can never match: every sequence the hook builds holds at least one code, and
				// "_" only ever stands between two codes.
				if (!element.getCodesKey().equals("_")) {
					setAction(element);
				}
			}
		}
	}

	/**
	 * Registers the shortcut of one graph element; called while a scene loads, in both modes.
	 */
	public void setAction(GraphElement graphElement) {
		shortcuts.add(graphElement.getCodesKey());
	}

	/**
	 * Reads the sequences the hook writes, one a line, until the pipe closes.
	 */
	public void run() {
		// The hook writes the sequences as bytes in the default charset, and they are read back in
		// the same charset. They contain only digits and "_".
		BufferedReader reader = new BufferedReader(new InputStreamReader(Channels.newInputStream(pipe.source())));
		try {
			String sequence = reader.readLine();
			while (sequence != null) {
				final String shortcutSequence = sequence;
				// The lookup and the action run on the event thread. The project is read when the
				// runnable runs, so a project loaded after the write is the one searched.
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						// Without a project (guard mode entered with none open) nothing runs.
						GraphElement element = project == null ? null : project.getGraphElementByShortcut(shortcutSequence);
						// A sequence no scene element has runs the toolbar button that has it.
						if (element == null && project != null) {
							element = project.getCustomButtonContainer().getGraphElementByShortcut(shortcutSequence);
						}
						if (element != null) {
							element.executeDefaultAction();
						}
					}
				});
				// readLine returns null only after the sink closes, which ends the loop and the
				// thread.
				sequence = reader.readLine();
			}
		} catch (IOException e) {
			// A read failure also ends the loop, and with it the thread.
			e.printStackTrace();
		}
	}

	private void keyPressed(int keyCode) {
		// The first press after all keys are up starts a new sequence.
		if (pressedKeys.isEmpty()) {
			codes.clear();
		}
		// A held key repeats its key press, which adds nothing.
		if (pressedKeys.add(keyCode)) {
			codes.add(keyCode);
			// For example, Ctrl (17) then F1 (112) gives "17_112".
			String sequence = "";
			for (int i = 0; i < codes.size(); i++) {
				sequence += (i > 0 ? "_" : "") + codes.get(i);
			}
			// The check runs on every new key. So a shortcut fires as soon as its last key goes
			// down, and if both "17" and "17_112" are registered, both fire.
			if (shortcuts.contains(sequence)) {
				try {
					// The line end marks where one sequence stops, so readLine can split them.
					pipe.sink().write(ByteBuffer.wrap((sequence + "\n").getBytes()));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
