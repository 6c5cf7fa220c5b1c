package de.ralvaro.smartgui.actions.listener;

import java.util.ArrayList;

import javax.swing.JTextField;

/**
 * Text field that records the key codes of a shortcut as they are pressed and shows them.
 */
public class ActionShortcutText extends JTextField {

	private ArrayList<Integer> codes = new ArrayList<Integer>();

	public ArrayList<Integer> getCodes() {
		return codes;
	}

	public void setCodes(ArrayList<Integer> codes) {
		this.codes = codes;
	}
}
