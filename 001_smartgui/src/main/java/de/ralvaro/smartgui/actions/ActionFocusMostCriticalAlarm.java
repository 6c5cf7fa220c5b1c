/*
 * Asks PGuard for the camera with the most critical alarm and, if there is one, has the main
 * window focus that alarm; a null camera leaves everything unchanged.
 */
package de.ralvaro.smartgui.actions;

import de.ralvaro.smartgui.SmartGUI;
import de.ralvaro.smartgui.graph.Camera;
import de.ralvaro.smartgui.jni.pguard.PGuard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ActionFocusMostCriticalAlarm extends AbstractAction
{
	public void actionPerformed(ActionEvent e) 
	{
		Camera alarmCamera = PGuard.getInstance().getMostCriticalAlarmCamera();
		if (alarmCamera != null)
		{
			SmartGUI.getInstance().focusAlarm(alarmCamera);
		}
	}
}
