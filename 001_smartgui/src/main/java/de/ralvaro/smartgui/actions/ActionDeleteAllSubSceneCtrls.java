/*
 * Removes all subscene controls by delegating to deleteAllSubsceneCtrls on the main window
 * singleton.
 */
package de.ralvaro.smartgui.actions;

import de.ralvaro.smartgui.SmartGUI;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ActionDeleteAllSubSceneCtrls extends AbstractAction
{
	public void actionPerformed(ActionEvent e) 
	{
		SmartGUI.getInstance().deleteAllSubsceneCtrls();
	}
}
