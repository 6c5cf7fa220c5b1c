/*
 * Creates a subscene by delegating to newSubscene on the main window singleton.
 */
package de.ralvaro.smartgui.actions;

import de.ralvaro.smartgui.SmartGUI;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ActionNewSubscene extends AbstractAction
{
	public void actionPerformed(ActionEvent e) 
	{
		SmartGUI.getInstance().newSubscene();
	}
}
