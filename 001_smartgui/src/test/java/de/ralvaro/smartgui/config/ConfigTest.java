/*
 * Checks that the language, image count, alarm-focus flag and library list stored by
 * saveConfigData come back through loadConfiguration. The test points user.dir at a temporary
 * folder holding config and sdk subfolders. It then changes the shared Config singleton, saves,
 * overwrites the values and reloads. The finally block restores user.dir and the singleton's
 * values, because the singleton outlives this test.
 */
package de.ralvaro.smartgui.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ralvaro.smartgui.jni.beans.JNILibrary;
import de.ralvaro.smartgui.util.ResourceLoader;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The configuration written by saveConfigData reads back through loadConfiguration, in a program
 * folder of its own (Config finds its file through user.dir).
 */
class ConfigTest {

    @Test
    void savedSettingsAndLibrariesLoadBack(@TempDir Path dir) throws Exception {
        // Created before the save, which writes its file below the folder user.dir names.
        Files.createDirectory(dir.resolve("config"));
        // The sample SDK in this program folder's sdk folder
        Files.createDirectory(dir.resolve("sdk"));
        // Copied from the working directory's sdk folder, so the test must run from the program
        // folder; the native library goes next to its idl so the sample SDK can be registered on
        // load.
        Files.copy(Path.of("sdk/SampleSDK.xml"), dir.resolve("sdk/SampleSDK.xml"));
        Files.copy(Path.of("sdk/libSampleSDK.so"), dir.resolve("sdk/libSampleSDK.so"));
        // Kept so the finally block can put the real program folder back.
        String userDir = System.getProperty("user.dir");
        Config config = Config.getInstance();
        try {
            System.setProperty("user.dir", dir.toString());
            config.setLanguageId(ResourceLoader.GER);
            config.setNumberOfImages(3);
            config.setAutoFocusMostCriticalAlarm(true);
            JNILibrary library = new JNILibrary();
            library.setIdlFileName("cams.xml");
            library.setDllFileName("cams.dll");
            // Non-default flags on this entry, so that reading them back proves they were stored.
            library.setRemovable(false);
            library.setDefault(true);
            config.getLibraries().add(library);
            JNILibrary sample = new JNILibrary();
            sample.setIdlFileName("SampleSDK.xml");
            sample.setDllFileName("SampleSDK.dll");
            config.getLibraries().add(sample);
            // The file now holds GER, 3, true and both libraries; everything after this must come
            // from the file.
            config.saveConfigData();

            // Each value is set apart from the saved one, so the assertions below only pass if the
            // load overwrote it.
            config.setLanguageId(ResourceLoader.ENG);
            config.setNumberOfImages(10);
            config.setAutoFocusMostCriticalAlarm(false);
            config.loadConfiguration();

            assertEquals(ResourceLoader.GER, config.getLanguageId());
            // Loading also pushes the language into ResourceLoader, not just into Config.
            assertEquals(ResourceLoader.GER, ResourceLoader.getInstance().getLanguage());
            assertEquals(3, config.getNumberOfImages());
            assertTrue(config.isAutoFocusMostCriticalAlarm());
            // Its idl is not in the sdk folder: the library stays listed, unregistered, and no
            // native call is made.
            assertEquals(2, config.getLibraries().size());
            JNILibrary loaded = config.getLibraries().get(0);
            // The bare name "cams.xml" comes back resolved against the sdk folder under user.dir.
            assertEquals(dir.resolve("sdk").resolve("cams.xml").toString(), loaded.getIdlFileName());
            assertEquals(-1, loaded.getId());
            assertFalse(loaded.isRemovable());
            assertTrue(loaded.isDefault());
            // The sample SDK is registered, and its procedures are found with their library.
            JNILibrary loadedSample = config.getLibrary("Sample SDK");
            assertTrue(loadedSample.getId() >= 0);
            // The procedure points at the very library object in Config's list, not at a copy.
            assertSame(loadedSample, config.getProcedureData("Sample SDK", "AppendValues").getParentLibrary());
        } finally {
            System.setProperty("user.dir", userDir);
            // Clears both entries added above, so no library leaks into other tests using the
            // singleton.
            config.getLibraries().clear();
            config.setLanguageId(ResourceLoader.ENG);
            config.setNumberOfImages(10);
            config.setAutoFocusMostCriticalAlarm(false);
            ResourceLoader.getInstance().setLanguage(ResourceLoader.ENG);
        }
    }
}
