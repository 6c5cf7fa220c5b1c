package de.ralvaro.smartgui.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows directories and .sgp files in any letter case, the same test as SGPFileFilter with a
 * different description.
 */
public class XMLFileFilter extends FileFilter {

    @Override
    public boolean accept(File pathname) {
        boolean retVal = false;

        String lowered = pathname.getName().toLowerCase();

        if (pathname.isFile()) {
            if (lowered.endsWith(".sgp")) {
                retVal = true;
            }
        } else if (pathname.isDirectory()) {
            retVal = true;
        }

        return retVal;
    }

    @Override
    public String getDescription() {
        return "SmartGUI project files *.sgp";
    }
}
