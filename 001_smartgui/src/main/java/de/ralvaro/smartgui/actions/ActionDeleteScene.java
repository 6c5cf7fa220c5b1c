package de.ralvaro.smartgui.actions;

import de.ralvaro.smartgui.SmartGUI;
import de.ralvaro.smartgui.hslgraph.SGScenePane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that deletes the active scene through the main window, then refreshes the active items
 * and the scene view as Edit > Delete does.
 */
public class ActionDeleteScene extends AbstractAction
{
	public void actionPerformed(ActionEvent e) 
	{
		SmartGUI.getInstance().deleteActiveScene();
		SmartGUI.getInstance().setActiveItems();
		SGScenePane.getInstance().getSceneLabel().setScene(SmartGUI.getInstance().getActiveScene());
	}
}
