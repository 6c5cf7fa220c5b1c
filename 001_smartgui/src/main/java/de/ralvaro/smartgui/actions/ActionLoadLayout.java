/*
 * Loads the layout file in the project's directory into the main window, then updates the dock
 * button states. setProject enables the action only for a non-null project whose layout file
 * exists. It checks for the file only at that moment, so setProject must be called again after the
 * file appears or disappears.
 */
package de.ralvaro.smartgui.actions;

import de.ralvaro.smartgui.SmartGUI;
import de.ralvaro.smartgui.beans.Project;
import de.ralvaro.smartgui.util.SmartGUIUtils;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

public class ActionLoadLayout extends AbstractAction
{
	private Project project = null;
	
	public void setProject(Project project)
	{
		this.setEnabled(false);
		this.project = project;
		if (project != null)
		{
			if (SmartGUIUtils.fileExists(project.getFileName() + File.separator + Project.LAYOUT_FILE))
			{
				this.setEnabled(true);
			}
			else
			{
				this.setEnabled(false);
			}
		}
	}
	
	public void actionPerformed(ActionEvent e) 
	{
		if (project != null)
		{
			SmartGUI.getInstance().loadLayout(project.getFileName() + File.separator + Project.LAYOUT_FILE, project.isChangingLayoutAllowed());
			SmartGUI.getInstance().updateDockButtonStates();
		}
	}
}
