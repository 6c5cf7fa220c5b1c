/*
 * Delegates to the main window's saveWorkspaceAs, so saving always goes through the save-as path.
 */
package de.ralvaro.smartgui.actions;

import de.ralvaro.smartgui.SmartGUI;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ActionSaveWorkspace extends AbstractAction
{
	public void actionPerformed(ActionEvent e) 
	{
		SmartGUI.getInstance().saveWorkspaceAs();
	}
}
