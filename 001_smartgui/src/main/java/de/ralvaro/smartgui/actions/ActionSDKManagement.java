/*
 * Opens the SDK management dialog over the main window with a localized title, true and the shared
 * Config instance. Nothing is read back once setVisible returns.
 */
package de.ralvaro.smartgui.actions;

import de.ralvaro.smartgui.SDKManagement;
import de.ralvaro.smartgui.SmartGUI;
import de.ralvaro.smartgui.config.Config;
import de.ralvaro.smartgui.util.ResourceLoader;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ActionSDKManagement extends AbstractAction
{
	public void actionPerformed(ActionEvent e) 
	{
		SDKManagement dlg = new SDKManagement(SmartGUI.getInstance(), ResourceLoader.getInstance().loadString("titlSDKManagement"), true, Config.getInstance());
		dlg.setVisible(true);
	}
}
