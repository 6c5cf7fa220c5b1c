/*
 * File chooser filter that shows every directory, so the user can browse, and regular files whose
 * lower-cased name ends in one of the five listed extensions, so "Photo.JPG" is accepted. A path
 * that is neither a file nor a directory is rejected.
 */
package de.ralvaro.smartgui.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ImageFileFilter extends FileFilter {

	@Override
	public boolean accept(File pathname) {
		String lowered = null;
		
	    boolean retVal = false;
    
	    lowered = pathname.getName().toLowerCase();
	    
	    if(pathname.isFile()) {
	    	if(lowered.endsWith(".png") || lowered.endsWith(".jpg") || lowered.endsWith(".jpeg") || lowered.endsWith(".gif") || lowered.endsWith(".dxf") ) {
	    		retVal = true;
	    	}
	    }

	    else if(pathname.isDirectory()) {
	    	retVal = true;
	    }  
    
	    return retVal;
	}

	@Override
	public String getDescription() {
		return "Images *.PNG, *.JPG, *.JPEG, *.GIF, *.DXF";
	}
}
