/*
 * Lets a Swing file chooser show directories, so the user can browse, and regular files ending in
 * .sgp; other entries are hidden.
 */
package de.ralvaro.smartgui.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class SGPFileFilter extends FileFilter {

    @Override
    public boolean accept(File pathname) {
        boolean retVal = false;

        // Lowercasing first lets .SGP match too.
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
        return "SGP files *.sgp";
    }
}
