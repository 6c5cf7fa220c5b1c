/*
 * Keeps the PGuard alarm state for the active project in one shared instance. A Swing timer polls
 * until PGuard is present, then hands over to a PGuardListener, whose events call back into
 * setAlarmInWork and loadAlarmData. loadAlarmData reduces the native alarm list to the most
 * critical alarm per camera and recorder. loadAlarmInfoIntoProject then copies those alarms onto
 * the project's cameras and picks the single most critical one for the status text. The
 * alarm-in-work timestamp must be fetched before loadAlarmData runs, so that the alarm in work can
 * be found again.
 */
package de.ralvaro.smartgui.jni.pguard;

import de.ralvaro.smartgui.SmartGUI;
import de.ralvaro.smartgui.beans.Project;
import de.ralvaro.smartgui.beans.Scene;
import de.ralvaro.smartgui.graph.Camera;
import de.ralvaro.smartgui.util.SmartGUIUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Timer;

public class PGuard
{
	static
	{
		// The native libraries must be loaded before any native method of this class is called.
		System.loadLibrary("PViewInterface");
		System.loadLibrary("JNIGenericSDKConnector");
	}
	
	private static PGuard instanceThis = null;
	
	public static final int TIMER_CYCLE_INTERVAL = 1000;
	
	private Timer pguardCheckTimer;
	
	private PGuardListener pguardListener;
	
	private Camera mostCriticalAlarmCamera = null;
	
	/**
	 * Keyed by camera number and recorder joined with "_", the same format
	 * loadAlarmInfoIntoProject builds from each camera.
	 */
	private Map<String, AlarmInfo> alarmInfoMap = new HashMap<String, AlarmInfo>();
	
	Project activeProject = null;
	
	private long alarmInWorkTimestamp = 0;
	private AlarmInfo alarmInWork = new AlarmInfo();
	
	private native boolean openAlarmList();
	private native boolean closeAlarmList();
	private native int getAlarmListCount();
	private native boolean getAlarmInfo(AlarmInfo alarmInfoObject, int index);
	private native long getAlarmInWork();
	
	public native boolean isPGuardPresent();
	
	private PGuard()
	{
		// Leer
	}
	
	public static PGuard getInstance()
	{
		if(instanceThis == null)
		{
			instanceThis = new PGuard();
		}
		
		return instanceThis;
	}
	
	public void loadAlarmData()
	{		
		// Cleared first, so a missing project or a failed open leaves no alarms at all. The alarm
		// in work is found again among the alarms read.
		alarmInfoMap.clear();
		alarmInWork = new AlarmInfo();
		
		if(activeProject != null && openAlarmList())
		{
			int alarmCount = getAlarmListCount();
			SmartGUIUtils.debugMessage("[ALARM COUNT]: " + alarmCount);
			// Stops at the first failed read, so alarms after it are not loaded this round.
			for(int i = 0; i < alarmCount; i++)
			{
				AlarmInfo currentInfo = new AlarmInfo();
				if(getAlarmInfo(currentInfo, i) == false)
				{
					break;
				}
				
				// Derives the converted timestamp, used for ranking and display, from the raw
				// alarm timestamp.
				currentInfo.setTimestamp(currentInfo.getAlarmTimestamp());
				
				if(currentInfo.getAlarmTimestamp() == alarmInWorkTimestamp)
				{
					alarmInWork = currentInfo;
				}
				
				// Alarms with camera 0 or below stay out of the map, though they can still become
				// the alarm in work.
				if(currentInfo.getCamera() > 0)
				{
					String key = currentInfo.getCamera() + "_" + currentInfo.getRecorder();
					AlarmInfo existingAlarmInfo = alarmInfoMap.get(key);
					
					if(existingAlarmInfo != null)
					{
						// A lower priority number wins, and on equal priority the later timestamp
						// wins. Example: under key "3_R1" an alarm of priority 1 replaces one of
						// priority 2, and of two priority-1 alarms the newer one stays.
						if(existingAlarmInfo.getPriority() > currentInfo.getPriority() ||
							(existingAlarmInfo.getPriority() == currentInfo.getPriority() && 
							 existingAlarmInfo.getTimestamp() < currentInfo.getTimestamp()))
						{
							alarmInfoMap.remove(key);
							existingAlarmInfo = null;
						}
					}
					if(existingAlarmInfo == null)
					{
						alarmInfoMap.put(key, currentInfo);					
					}
				}
				SmartGUIUtils.debugMessage("" + currentInfo);
			}
			
			closeAlarmList();
		}
		
		// Also runs when no alarm list can be read, so the empty map clears the cameras' alarms
		// and the status text.
		if(activeProject != null)
		{
			loadAlarmInfoIntoProject();
		}
	}

	public void startPGuardPresenceChecking()
	{		
		// Polls once a second on the Swing timer thread; the timer is handed to the listener so
		// polling can restart when PGuard exits.
		pguardCheckTimer = new Timer(TIMER_CYCLE_INTERVAL , new ActionListener() 
        {
                public void actionPerformed(ActionEvent evt) 
                {
                	if(isPGuardPresent())
                	{
                		pguardCheckTimer.stop();
                		
                		pguardListener = new PGuardListener(pguardCheckTimer);
                		pguardListener.start();
                		
                		SmartGUIUtils.debugMessage("PGuard started");
                	
                		SmartGUI.getInstance().updatePGuardOptions();
                	}
                }
        });
		
		pguardCheckTimer.start();
	}
	
	public void fireActiveProjectChanged()
	{
		activeProject = SmartGUI.getInstance().getActiveProject();
		
		if(activeProject != null)
		{
			// The camera list is rebuilt before the alarm load walks the scenes' cameras.
			activeProject.generateCameraList();
			loadAlarmData();
		}
	}
	
	private void loadAlarmInfoIntoProject()
	{
		mostCriticalAlarmCamera = null;
		
		// Starts from a default instance whose large priority loses to any mapped alarm with a
		// smaller priority number.
		AlarmInfo mostCriticalAlarm = new AlarmInfo();
				
		for(Iterator<Scene> sceneIter = activeProject.getScenes().iterator(); sceneIter.hasNext(); )
		{
			Scene currentScene = sceneIter.next();
			
			for(Iterator<Camera> cameraIter = currentScene.getCameraList().iterator(); cameraIter.hasNext(); )
			{
				Camera currentCamera = cameraIter.next();
				
				// Cleared first so that only cameras matching the current alarm in work end up
				// marked.
				currentCamera.setAlarmInWork(false);
				
				String alarmKey = currentCamera.getCameraId() + "_" + currentCamera.getRecorderId();
			
				AlarmInfo alarmInfo = alarmInfoMap.get(alarmKey);
				
				// Null when the camera has no alarm, which clears any alarm left from the previous
				// load.
				currentCamera.setMostCriticalAlarm(alarmInfo);
				
				if(currentCamera.getCameraId() == alarmInWork.getCamera() && currentCamera.getRecorderId().equals(alarmInWork.getRecorder()))
				{
					currentCamera.setAlarmInWork(true);
				}
				
				if(alarmInfo != null)
				{
					// Same ranking as in loadAlarmData, but ties are broken on the raw alarm
					// timestamp; the strict comparisons keep the first camera found on a full tie.
					if( (mostCriticalAlarm.getPriority() > alarmInfo.getPriority()) ||
						(mostCriticalAlarm.getPriority() == alarmInfo.getPriority() && 
						 mostCriticalAlarm.getAlarmTimestamp() < alarmInfo.getAlarmTimestamp()))
					{
						mostCriticalAlarm = alarmInfo;
						mostCriticalAlarmCamera = currentCamera;
					}
				}
			}
		}
		
		if(mostCriticalAlarmCamera != null)
		{
			SmartGUI.getInstance().setStatusAlarmText("[MOST CRITICAL ALARM]: " + mostCriticalAlarmCamera.getMostCriticalAlarm());
			SmartGUIUtils.debugMessage("[MOST CRITICAL ALARM]: " + mostCriticalAlarmCamera.getMostCriticalAlarm());	
		}
		else
		{
			SmartGUI.getInstance().setStatusAlarmText(" ");
		}
	}
	
	public void setAlarmInWork()
	{
		// Marks cameras using the alarms from the previous load; loadAlarmData later recomputes
		// the marks against the new list.
		alarmInWorkTimestamp = getAlarmInWork();
		SmartGUIUtils.debugMessage("ALARM_IN_WORK TIMESTAMP]: " + alarmInWorkTimestamp);
		
		if(activeProject != null)
		{
			for(Iterator<Scene> sceneIter = activeProject.getScenes().iterator(); sceneIter.hasNext(); )
			{
				Scene currentScene = sceneIter.next();
				
				for(Iterator<Camera> cameraIter = currentScene.getCameraList().iterator(); cameraIter.hasNext(); )
				{
					Camera currentCamera = cameraIter.next();
					
					currentCamera.setAlarmInWork(false);
					
					AlarmInfo alarmInfo = currentCamera.getMostCriticalAlarm();
					
					if(alarmInfo != null)
					{
						if(alarmInfo.getAlarmTimestamp() == alarmInWorkTimestamp)
						{
							currentCamera.setAlarmInWork(true);
							SmartGUIUtils.debugMessage("SetAlarmInWork");
						}
					}		
				}
			}
		}
	}
	
	public void setAlarmInWork(AlarmInfo alarmInWork)
	{
		// loadAlarmData replaces this on its next run with the alarm matching the stored
		// alarm-in-work timestamp, or with a blank instance.
		this.alarmInWork = alarmInWork;
	}
	
	public Camera getMostCriticalAlarmCamera()
	{
		return mostCriticalAlarmCamera;
	}

	public void setMostCriticalAlarmCamera(Camera mostCriticalAlarmCamera)
	{
		this.mostCriticalAlarmCamera = mostCriticalAlarmCamera;
	}
	
	public void refreshAlarmInfo()
	{
		// The new alarm-in-work timestamp has to be stored before loadAlarmData matches alarms
		// against it.
		PGuard.getInstance().setAlarmInWork();
		PGuard.getInstance().loadAlarmData();
		
		SmartGUI.getInstance().updateAlarmWaveTimer();
	}

	public Map<String, AlarmInfo> getAlarmInfoMap() {
		return alarmInfoMap;
	}	
}
