package de.ralvaro.smartgui.actions;

import de.ralvaro.smartgui.SmartGUI;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that deletes the active scene through the main window.
 */
public class ActionDeleteScene extends AbstractAction
{
	public void actionPerformed(ActionEvent e) 
	{
		SmartGUI.getInstance().deleteActiveScene();
	}
}
