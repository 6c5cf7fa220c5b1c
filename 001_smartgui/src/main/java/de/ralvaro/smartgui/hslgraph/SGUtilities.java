/*
 * Loads an image icon from a package's resources/images folder. The class path of the applet
 * instance's class is tried first and a URL relative to the applet code base second; null is
 * returned with a debug message when neither yields an icon.
 */
package de.ralvaro.smartgui.hslgraph;

import de.ralvaro.smartgui.SmartGUI;
import de.ralvaro.smartgui.util.SmartGUIUtils;

import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;

public class SGUtilities {
    public static ImageIcon loadImageIcon(String pkg, String filename) {
   	ImageIcon i = null;
   	URL url = null;
        try {
	    // first try the class path, then fall back to the applet code base
	    StringBuffer sb = new StringBuffer();
	    // The leading slash makes getResource resolve the path from the class path root rather
	    // than from the class's own package.
	    sb.append("/");
	    sb.append(pkg);
	    sb.append("/resources/images/");
	    sb.append(filename);
	    
	    // getResource returns null when no such resource exists, and then the code base is tried.
	    url = SmartGUI.getAppletInstance().getClass().getResource(sb.toString());
	    
	    if ( url != null )
	        i = new ImageIcon(url);
	    if ( i != null )
	    	return i;
	    
	    sb = new StringBuffer();
	    sb.append(pkg);
	    sb.append("/resources/images/");
	    sb.append(filename);

	    url = new URL(SmartGUI.getAppletInstance().getCodeBase(), sb.toString());
	    
	    if ( url != null )
	    i = new ImageIcon(url);
	    if ( i != null )
	    	return i;

	} catch (MalformedURLException e) {
	    SmartGUIUtils.debugMessage("Bad image URL: " + url);
	} catch (NullPointerException e) {
		SmartGUIUtils.debugMessage("NullPointer: " + filename);
	}
	SmartGUIUtils.debugMessage("Image not found: " + filename);
	return null;
    }
    
    /**
     * Uses the fixed package path "dlm/SmartGUI" for the lookup.
     */
    public static ImageIcon loadImageIcon(String filename) {
    	ImageIcon icon = loadImageIcon("dlm/SmartGUI", filename);
    	icon = loadImageIcon("dlm/SmartGUI", filename);
     return icon;
    }
    
}
