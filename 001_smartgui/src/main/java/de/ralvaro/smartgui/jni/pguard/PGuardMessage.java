/*
 * Carries the code of one PGuard event and is passed to the listener's native read each time; it
 * holds -1 until set, and the constants name codes 0 to 6.
 */
package de.ralvaro.smartgui.jni.pguard;

public class PGuardMessage
{
	private int message = -1;
	
	public static final int EMPTY_MESSAGE = 0;
	public static final int NEW_ALARM = 1;
	public static final int CONFIRM_ALARM = 2;
	public static final int DEFER_ALARM = 3;
	public static final int DELETE_ALARM = 4;
	public static final int ALARM_IN_WORK = 5;
	public static final int EXIT_PGUARD = 6;

	public PGuardMessage()
	{
		// Empty
	}
	
	public int getMessage()
	{
		return message;
	}

	public void setMessage(int message)
	{
		this.message = message;
	}
}
