package de.ralvaro.smartgui.jni.pguard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ralvaro.smartgui.beans.Project;
import de.ralvaro.smartgui.SmartGUIStart;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PGuardTest
{
	/**
	 * Relative to the working directory.
	 */
	private static final Path ALARMS = Path.of("pguard/alarms.txt");

	@AfterEach
	void stopPGuard() throws Exception
	{
		// Removing the file lets the next test start without an alarm file.
		Files.deleteIfExists(ALARMS);
	}

	/** The alarm of the camera, once a listener loaded it (5 seconds at most), or null. */
	private AlarmInfo alarmOf(String camera) throws Exception
	{
		// Polls every 50 ms for at most 5 s.
		long end = System.currentTimeMillis() + 5000;
		while (PGuard.getInstance().getAlarmInfoMap().get(camera) == null && System.currentTimeMillis() < end)
		{
			Thread.sleep(50);
		}
		return PGuard.getInstance().getAlarmInfoMap().get(camera);
	}

	@Test
	void loadsTheAlarmsOfTheAlarmFileAndReportsANewOne() throws Exception
	{
		// the alarm refresh reaches the main window; the program's presence check starts the
		// listener, which loads the alarms, once the alarm file is there
		SmartGUIStart.program();
		PGuard pguard = PGuard.getInstance();
		// Without the alarm file PGuard is not present.
		assertFalse(pguard.isPGuardPresent());
		pguard.activeProject = new Project();
		Files.createDirectories(ALARMS.getParent());
		Files.writeString(ALARMS, "1700000000|Entrance|2|1|Day\n");
		assertTrue(pguard.isPGuardPresent());
		// The line gives camera 2 of Entrance with priority 1, kept under the key 2_Entrance.
		assertEquals(1, alarmOf("2_Entrance").getPriority());

		// Appended, not rewritten: the listener must pick up a line added later.
		Files.writeString(ALARMS, "1700000060|Entrance|3|0|Night\n", StandardOpenOption.APPEND);
		assertNotNull(alarmOf("3_Entrance"));
	}
}
