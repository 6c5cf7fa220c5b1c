/*
 * Saves the main window's layout to the layout file in the project's directory. setProject enables
 * the action only for a non-null project that has a save directory. That enabled state is the only
 * guard, because actionPerformed uses the project without a null check.
 */
package de.ralvaro.smartgui.actions;

import de.ralvaro.smartgui.SmartGUI;
import de.ralvaro.smartgui.beans.Project;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

public class ActionSaveLayout extends AbstractAction
{
	private Project project = null;
	
	public void actionPerformed(ActionEvent e)
	{
		SmartGUI.getInstance().saveLayout(project.getFileName() + File.separator + Project.LAYOUT_FILE);
	}
	
	public void setProject(Project project)
	{
		this.project = project;
		this.setEnabled(false);
		if ((project != null) && (project.hasSaveDirectory()))
		{
			this.setEnabled(true);
		}
	}
}
