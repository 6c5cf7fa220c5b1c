/*
 * Asks the PGuard singleton to refresh its alarm information whenever the action fires.
 */
package de.ralvaro.smartgui.actions;

import de.ralvaro.smartgui.jni.pguard.PGuard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ActionRefreshAlarmStatus extends AbstractAction
{
	public void actionPerformed(ActionEvent e) 
	{
		PGuard.getInstance().refreshAlarmInfo();
	}
}
