/*
 * Deletes the active graph element through the main window, then refreshes the scene label so that
 * the removal is shown.
 */
package de.ralvaro.smartgui.actions;

import de.ralvaro.smartgui.SmartGUI;
import de.ralvaro.smartgui.hslgraph.SGScenePane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ActionDeleteGraphElement extends AbstractAction
{
	public void actionPerformed(ActionEvent e) 
	{
		SmartGUI.getInstance().deleteActiveGraphElement();
		SGScenePane.getInstance().getSceneLabel().refreshScene();
	}
}
