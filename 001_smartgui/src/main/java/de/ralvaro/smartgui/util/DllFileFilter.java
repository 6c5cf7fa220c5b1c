/*
 * File chooser filter for names ending in lowercase ".dll"; the check is case-sensitive, so
 * "X.DLL" is hidden.
 */
package de.ralvaro.smartgui.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class DllFileFilter extends FileFilter {

	@Override
	public boolean accept(File f) {
	    boolean retVal = false;
	    if(f.getName().endsWith(".dll")) {
	    	retVal = true;
	    }
	    
	    return retVal;
	}

	@Override
	public String getDescription() {
		return "Windows dynamic library module";
	}

}
