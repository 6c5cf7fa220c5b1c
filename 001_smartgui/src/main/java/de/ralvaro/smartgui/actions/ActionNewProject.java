/*
 * Shows the new-project properties dialog over the main window. Only an MR_OK result hands the
 * dialog's project to the main window's model and refreshes the active items; any other result
 * changes nothing.
 */
package de.ralvaro.smartgui.actions;

import de.ralvaro.smartgui.ProjectProperties;
import de.ralvaro.smartgui.SmartGUI;
import de.ralvaro.smartgui.util.Modals;
import de.ralvaro.smartgui.util.ResourceLoader;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ActionNewProject extends AbstractAction
{
	public void actionPerformed(ActionEvent e) 
	{
		ProjectProperties dlg = new ProjectProperties(SmartGUI.getInstance(), ResourceLoader.getInstance().loadString("lblNewProject"), true);
		dlg.setVisible(true);
		if (dlg.getModalResult() == Modals.MR_OK) // Wenn OK gedrückt wurde
		{
			SmartGUI.getInstance().updateModel(dlg.getProject(), true);
			SmartGUI.getInstance().setActiveItems();
		}
	}
}
