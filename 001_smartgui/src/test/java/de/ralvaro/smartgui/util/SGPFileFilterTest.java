/*
 * Checks that SGPFileFilter accepts a folder and an existing .SGP file, and rejects an .xml file
 * and a .sgp name never created.
 */
package de.ralvaro.smartgui.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SGPFileFilterTest {

    @Test
    void theProjectChooserListsFoldersAndProjectFilesOnly(@TempDir Path dir) throws Exception {
        SGPFileFilter filter = new SGPFileFilter();
        assertTrue(filter.accept(Files.createDirectory(dir.resolve("demo")).toFile()));
        // The upper-case extension is accepted.
        assertTrue(filter.accept(Files.createFile(dir.resolve("project.SGP")).toFile()));
        assertFalse(filter.accept(Files.createFile(dir.resolve("workspace.xml")).toFile()));
        // This file is never created on disk.
        assertFalse(filter.accept(new File(dir.toFile(), "missing.sgp")));
    }
}
