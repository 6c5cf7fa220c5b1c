package de.ralvaro.smartgui.jni.pguard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ralvaro.smartgui.beans.Project;
import de.ralvaro.smartgui.dongle.DongleKey;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PGuardTest
{
	private static final Path ALARMS = Path.of("pguard/alarms.txt");

	@AfterEach
	void stopPGuard() throws Exception
	{
		Files.deleteIfExists(ALARMS);
	}

	@Test
	void loadsTheAlarmsOfTheAlarmFileAndReportsANewOne() throws Exception
	{
		// the alarm refresh reaches the main window, which starts only with the key
		DongleKey.plugIn();
		PGuard pguard = PGuard.getInstance();
		assertFalse(pguard.isPGuardPresent());
		Files.createDirectories(ALARMS.getParent());
		Files.writeString(ALARMS, "1700000000|Entrance|2|1|Day\n");
		assertTrue(pguard.isPGuardPresent());

		pguard.activeProject = new Project();
		pguard.loadAlarmData();
		assertEquals(1, pguard.getAlarmInfoMap().get("2_Entrance").getPriority());

		new PGuardListener(new Timer(PGuard.TIMER_CYCLE_INTERVAL, null)).start();
		Files.writeString(ALARMS, "1700000060|Entrance|3|0|Night\n", StandardOpenOption.APPEND);
		long end = System.currentTimeMillis() + 5000;
		while (pguard.getAlarmInfoMap().get("3_Entrance") == null && System.currentTimeMillis() < end)
		{
			Thread.sleep(50);
		}
		assertNotNull(pguard.getAlarmInfoMap().get("3_Entrance"));
	}
}
