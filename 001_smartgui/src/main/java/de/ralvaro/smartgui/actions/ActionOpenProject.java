/*
 * Opens a project by delegating to openProject on the main window singleton.
 */
package de.ralvaro.smartgui.actions;

import de.ralvaro.smartgui.SmartGUI;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ActionOpenProject extends AbstractAction
{
	public void actionPerformed(ActionEvent e) 
	{
		SmartGUI.getInstance().openProject();
	}
}
