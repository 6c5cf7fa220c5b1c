/*
 * Creates a scene by delegating to newScene on the main window singleton.
 */
package de.ralvaro.smartgui.actions;

import de.ralvaro.smartgui.SmartGUI;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ActionNewScene extends AbstractAction
{
	public void actionPerformed(ActionEvent e) 
	{
		SmartGUI.getInstance().newScene();
	}
}
