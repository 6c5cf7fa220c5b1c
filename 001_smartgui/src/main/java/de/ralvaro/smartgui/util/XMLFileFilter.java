/*
 * Same accept rule as the .sgp chooser filter, keyed on .xml: directories pass, regular files only
 * by extension.
 */
package de.ralvaro.smartgui.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows directories and .xml files (workspaces) in any letter case.
 */
public class XMLFileFilter extends FileFilter {

    @Override
    public boolean accept(File pathname) {
        boolean retVal = false;

        String lowered = pathname.getName().toLowerCase();

        // A path that is neither a file nor a directory, such as one that no longer exists, is
        // rejected.
        if (pathname.isFile()) {
            if (lowered.endsWith(".xml")) {
                retVal = true;
            }
        } else if (pathname.isDirectory()) {
            retVal = true;
        }

        return retVal;
    }

    @Override
    public String getDescription() {
        return "SmartGUI workspace files *.xml";
    }
}
