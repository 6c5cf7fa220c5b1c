package de.ralvaro.smartgui.actions.listener;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JTextField;

/**
 * Text field that records the key codes of a shortcut as they are pressed and shows them, for
 * example "Ctrl + F1". The keys pressed together form the shortcut: the first key pressed after
 * all keys were released starts a new one. Backspace alone clears it. The codes are kept in the
 * order they were pressed, the order GraphElement.getCodesKey joins them in and ShortcutListener
 * matches them in.
 */
public class ActionShortcutText extends JTextField {

	/**
	 * The shortcut's key codes in the order they were pressed; the text shown and getCodes both
	 * follow this list.
	 */
	private ArrayList<Integer> codes = new ArrayList<Integer>();

	// The keys held down now
	private HashSet<Integer> pressedKeys = new HashSet<Integer>();

	public ActionShortcutText() {
		super();
		// The keys are consumed, so the field takes no typed text and runs no key bindings.
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				int keyCode = e.getKeyCode();
				if (pressedKeys.isEmpty()) {
					codes.clear();
				}
				// A held key repeats its key press, which adds nothing.
				if (pressedKeys.add(keyCode) && !(keyCode == KeyEvent.VK_BACK_SPACE && codes.isEmpty())) {
					// Backspace as the first key is left out, so pressed alone it clears the
					// shortcut. Pressed after another key it is recorded like any other key.
					codes.add(keyCode);
				}
				showCodes();
				e.consume();
			}

			public void keyReleased(KeyEvent e) {
				// The set empties only when every key is up, and only then does the next press
				// start a new shortcut.
				pressedKeys.remove(e.getKeyCode());
				e.consume();
			}

			public void keyTyped(KeyEvent e) {
				e.consume();
			}
		});
	}

	/**
	 * Returns a copy, so the caller's list does not change with later key presses.
	 */
	public ArrayList<Integer> getCodes() {
		return new ArrayList<Integer>(codes);
	}

	/**
	 * Takes a copy of the codes and shows them.
	 */
	public void setCodes(ArrayList<Integer> codes) {
		this.codes = new ArrayList<Integer>(codes);
		showCodes();
	}

	/**
	 * Joins the key names with " + ". When there are no codes the field is left empty.
	 */
	private void showCodes() {
		String text = "";
		for (int i = 0; i < codes.size(); i++) {
			if (i > 0) {
				text += " + ";
			}
			text += KeyEvent.getKeyText(codes.get(i).intValue());
		}
		setText(text);
	}
}
