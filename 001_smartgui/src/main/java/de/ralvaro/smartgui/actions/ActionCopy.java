/*
 * Delegates copying to the main window singleton's copy method.
 */
package de.ralvaro.smartgui.actions;

import de.ralvaro.smartgui.SmartGUI;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ActionCopy extends AbstractAction
{
	public void actionPerformed(ActionEvent e) 
	{
		SmartGUI.getInstance().copy();
	}
}
