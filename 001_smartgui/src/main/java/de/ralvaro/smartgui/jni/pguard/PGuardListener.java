/*
 * Runs the PGuard event loop on its own thread. It starts the native instance on a second thread,
 * then blocks on getNextPGuardMessage and turns each event into an alarm reload. After every event
 * the scene label and the alarm wave timer are refreshed. On exit the native instance is destroyed
 * and the presence timer restarted.
 */
package de.ralvaro.smartgui.jni.pguard;

import de.ralvaro.smartgui.SmartGUI;
import de.ralvaro.smartgui.config.Config;
import de.ralvaro.smartgui.graph.Camera;
import de.ralvaro.smartgui.hslgraph.SGScenePane;
import de.ralvaro.smartgui.util.SmartGUIUtils;

import javax.swing.Timer;

public class PGuardListener extends Thread
{	
	static
	{
		System.loadLibrary("PViewInterface");
		System.loadLibrary("JNIGenericSDKConnector");
	}
	
	/**
	 * The presence-check timer from PGuard, restarted on exit so that a later start of PGuard is
	 * detected again.
	 */
	private Timer timer;
	
	public PGuardListener(Timer timer)
	{
		super();
		this.timer = timer;
	}

	@Override
	public void run()
	{
		PGuardMessage message = new PGuardMessage();
		
		// runInstance runs on a separate thread, leaving this one free to wait for messages.
		new Thread()
		{
			public void run()
			{
				runInstance();
			}
		}.start();
		
		// One message object is reused for every read, and the loop ends when the native call
		// returns false.
		while(getNextPGuardMessage(message))
		{
			SmartGUIUtils.debugMessage("[PGUARD EVENT]: " + message.getMessage());
			switch(message.getMessage())
			{
				case PGuardMessage.ALARM_IN_WORK:
					PGuard.getInstance().setAlarmInWork();
					PGuard.getInstance().loadAlarmData();
					break;
				
				case PGuardMessage.DEFER_ALARM:
					PGuard.getInstance().setAlarmInWork(new AlarmInfo());
					PGuard.getInstance().loadAlarmData();
					break;
				
				case PGuardMessage.DELETE_ALARM:
					{
						PGuard.getInstance().loadAlarmData();
					}
					break;
				
				case PGuardMessage.NEW_ALARM:
					{
						// The reload comes first so that the camera chosen for focus reflects the
						// new alarm.
						PGuard.getInstance().loadAlarmData();
						
						// Kamera fokussieren
						if(Config.getInstance().isAutoFocusMostCriticalAlarm()) 
						{
							Camera alarmCamera = PGuard.getInstance().getMostCriticalAlarmCamera();
							if(alarmCamera != null)
							{
								SmartGUI.getInstance().focusAlarm(alarmCamera);
							}
						}
					}
					break;
		
				case PGuardMessage.CONFIRM_ALARM:
					PGuard.getInstance().setAlarmInWork(new AlarmInfo());
					PGuard.getInstance().loadAlarmData();
					break;
				
				// Empty messages skip the reload but still trigger the refresh after the switch.
				case PGuardMessage.EMPTY_MESSAGE:
					break;
								
				case PGuardMessage.EXIT_PGUARD:
					PGuard.getInstance().setAlarmInWork(new AlarmInfo());
					PGuard.getInstance().loadAlarmData();
					break;				
			}

			// Codes not handled in the switch fall through to the refresh steps below.
			if(message.getMessage() == PGuardMessage.EXIT_PGUARD)
			{
				destroyInstance();
				timer.start();
				SmartGUIUtils.debugMessage("[PGUARD EXIT]");
				SmartGUI.getInstance().updatePGuardOptions();
			}

			SGScenePane.getInstance().getSceneLabel().refreshScene();
			SmartGUI.getInstance().updateAlarmWaveTimer();
		}
		
		super.run();
	}
	
	private native boolean getNextPGuardMessage(PGuardMessage pGuardMessage);
	
	private native void destroyInstance();

	private native void runInstance();
}
