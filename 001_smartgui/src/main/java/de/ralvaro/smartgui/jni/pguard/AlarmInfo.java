/*
 * Holds one alarm from the native alarm list: its camera, recorder, track, priority and two time
 * values, plus a table of colors from red to white. Wherever alarms are ranked, a lower priority
 * number counts as more critical, and toString builds the localized one-line status text.
 */
package de.ralvaro.smartgui.jni.pguard;

import de.ralvaro.smartgui.jni.JNIGenericSDKConnector;
import de.ralvaro.smartgui.util.ResourceLoader;

import java.awt.Color;
import java.util.Date;
import java.util.TimeZone;

public class AlarmInfo
{
	private int camera = 0;
	private String recorder = "";
	private long timestamp = 0;
	private String track = "";
	/**
	 * The default is a large number, so a fresh instance loses to any real alarm when alarms are
	 * ranked by lowest priority.
	 */
	private int priority = 0x0FFFFFFF;
	/**
	 * Raw time value: loadAlarmData passes it to setTimestamp and compares it with the
	 * alarm-in-work time.
	 */
	private long alarmTimestamp = 0;
	
	public static final Color[] alarmPriorityColors = 
	{	
			Color.RED, 
			new Color(255, 100, 0), 
			new Color(255, 150, 0), 
			new Color(255, 255, 70), 
			new Color(255, 255, 150), 
			Color.WHITE
	};
	
	public int getCamera()
	{
		return camera;
	}
	public void setCamera(int camera)
	{
		this.camera = camera;
	}
	public String getRecorder()
	{
		return recorder;
	}
	public void setRecorder(String recorder)
	{
		this.recorder = recorder;
	}
	public long getTimestamp()
	{
		return timestamp;
	}
	public void setTimestamp(long timestamp)
	{
		// Stored as seconds with the default zone's offset removed, daylight saving included.
		long localSeconds = JNIGenericSDKConnector.getInstance().convertTmTime(timestamp);
		// Example: with a one-hour offset (3 600 000 ms) and localSeconds 7200, this stores 7200 -
		// 3600 = 3600.
		this.timestamp = localSeconds - ((TimeZone.getDefault()).getOffset(localSeconds * 1000) / 1000);
	}
	public String getTrack()
	{
		return track;
	}
	public void setTrack(String track)
	{
		this.track = track;
	}
	public int getPriority()
	{
		return priority;
	}
	public void setPriority(int priority)
	{
		this.priority = priority;
	}
	public long getAlarmTimestamp() 
	{
		return alarmTimestamp;
	}
	public void setAlarmTimestamp(long timestampID) 
	{
		this.alarmTimestamp = timestampID;
	}
	
	@Override
	public String toString()
	{
		String retVal = "";
		
		// Seconds are multiplied by 1000 because Date takes milliseconds.
		retVal = ResourceLoader.getInstance().loadString("lblAlarmArrivalTime") + " " + new Date(timestamp * 1000) + "  |  "; 
		retVal += ResourceLoader.getInstance().loadString("lblAlarmRecorder") + " " + recorder + "  |  ";
		retVal += ResourceLoader.getInstance().loadString("lblAlarmCamera") + " " + camera + "  |  ";
		// Shown one-based, so priority 0 prints as 1.
		retVal += ResourceLoader.getInstance().loadString("lblAlarmPriority") + " " + (priority + 1) + "  |  "; 
		retVal += ResourceLoader.getInstance().loadString("lblAlarmTrack") + " " + track; 
		
		return retVal; 
	}
}
