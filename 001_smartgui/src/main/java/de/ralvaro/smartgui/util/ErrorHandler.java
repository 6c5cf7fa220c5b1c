/*
 * Shows a modal error dialog for a numeric error code. handle maps the code to a title key and a
 * message key, loads both texts through ResourceLoader, and passes them with the error icon to
 * JOptionPane. Callers that need a detail in the text call setParameter first. Ten of the codes
 * put that value into the message, and it is kept for later calls until replaced. One shared
 * instance holds the icon, the last title and message, and the parameter.
 */
package de.ralvaro.smartgui.util;

import de.ralvaro.smartgui.SmartGUI;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class ErrorHandler {
	private static ErrorHandler instance = null;
	
	/**
	 * Icon passed to every dialog; set once in the constructor to the loaded error icon.
	 */
	private Icon icon = null;
	private Icon errorIcon = null;
	
	/**
	 * Last title and message built by handle; kept between calls, so a code without a case shows
	 * them again.
	 */
	private String message = null;
	private String title = null;
	
	/**
	 * Detail text for the next handle call; it is never cleared, so a later parameterized code
	 * without a new setParameter shows the old value.
	 */
	private String parameter = null;
	
	/**
	 * These values are the codes passed to handle. 16 to 19 are unassigned, and SDK_IMPORT and
	 * PROJECT_SDK_IMPORT have no case in handle.
	 */
	public static final int UNDEFINED_ERROR = 0;
	public static final int MISSING_TEXT_PROJECT_NAME = 1;
	public static final int MISSING_TEXT_SCENE_NAME = 2;
	public static final int MISSING_TEXT_OBJECT_NAME = 3;
	public static final int MISSING_BKG_IMAGE = 4;
	public static final int EXISTS_PROJECT_NAME = 5;
	public static final int EXISTS_SCENE_NAME = 6;
	public static final int EXISTS_OBJECT_NAME = 7;
	public static final int NO_SELECTED_PROJECT = 8;
	public static final int NUMBER_FORMAT = 9;
	public static final int EXC_XML_PARSER = 10;
	public static final int EXC_IO = 11;
	public static final int EXC_FILE_NOT_FOUND = 12;
	public static final int EXC_TRANSFORMER = 13;
	public static final int EXC_IMAGE_LOAD = 14;
	public static final int EXC_MISSING_DLLS = 15;
	public static final int FILE_SELECTION = 20;
	public static final int SDK_IMPORT = 21;
	public static final int LIBRARY_NOT_REGISTRED = 22;
	public static final int EXISTS_LIBRARY = 23;
	public static final int MISSING_CONFIG_XML = 24;
	public static final int FAILED_DIR_CREATION = 25;
	public static final int AMBIGUOUS_KEY_SEQUENCE = 26;
	public static final int PASTE_AMBIGUOUS_KEY_SEQUENCE = 27;
	public static final int IMAGE_TOO_LARGE = 28;
	public static final int DXF_FILE_READ = 29;
	public static final int DONGLE_IS_INVALID = 30;
	public static final int ACTION_EXECUTION_ERROR = 31;	
	public static final int PROJECT_SDK_IMPORT = 32;
	public static final int LIBRARY_IN_USAGE = 33;
	public static final int PROJECT_LIBRARY_NOT_REGISTERED = 34;
	public static final int PROJECT_PATH_INCORRECT = 35;
		
	/**
	 * Loads the error icon once; private, so getInstance is the only way to get the handler.
	 */
	private ErrorHandler() {
		errorIcon = ResourceLoader.getInstance().loadIcon("icon_ERROR");
		icon = errorIcon;
	}
	
	public static ErrorHandler getInstance() {
		if(instance == null) {
			instance = new ErrorHandler();
		}
		
		return instance;
	}
	
	/**
	 * Must be called before handle for the codes whose message includes the value; null prints as
	 * "null" in both String.format and string concatenation.
	 */
	public void setParameter(String parameter) {
		this.parameter = parameter;
	}
	
	/**
	 * Builds title and message for errorCode, then blocks in a modal dialog until the user closes
	 * it. A code with no case skips the switch and shows the title and message left by the
	 * previous call, or nulls on the first call.
	 */
	public void handle(int errorCode) {
		// Stays null for every code except ACTION_EXECUTION_ERROR, so JOptionPane places those
		// dialogs on its default frame.
		Component parentComponent = null;
				
		switch(errorCode) {
		
			case UNDEFINED_ERROR: {
				title = ResourceLoader.getInstance().loadString("errtitError");
				message = ResourceLoader.getInstance().loadString("errUndefinedError");
				
				break;
			}
			
			case MISSING_TEXT_PROJECT_NAME: {
				title = ResourceLoader.getInstance().loadString("errtitNameNotSpecif");
				message = ResourceLoader.getInstance().loadString("errMissingTextProjectName");
				break;
			}
			
			case MISSING_TEXT_SCENE_NAME: {
				title = ResourceLoader.getInstance().loadString("errtitNameNotSpecif");
				message = ResourceLoader.getInstance().loadString("errMissingTextSceneName");

				break;
				
			}
			
			case MISSING_TEXT_OBJECT_NAME:  {
				title = ResourceLoader.getInstance().loadString("errtitNameNotSpecif");
				message = ResourceLoader.getInstance().loadString("errMissingTextObjectName");
				
				break;
			}
				
			case MISSING_BKG_IMAGE: {
				title = ResourceLoader.getInstance().loadString("errtitBkgImgNotSpecif");
				message = ResourceLoader.getInstance().loadString("errMissingBkgImg");
				
				break;
			}
		
			case EXISTS_PROJECT_NAME: {
				title = ResourceLoader.getInstance().loadString("errtitNameAmbiguous");
				// A %s in the loaded template is replaced by parameter, and a template without a
				// specifier ignores it. For example, template "Project %s exists" with parameter
				// "Demo" gives "Project Demo exists".
				message = String.format(ResourceLoader.getInstance().loadString("errProjectName"), parameter);

				break;
			}
			
			case EXISTS_SCENE_NAME: {
				title = ResourceLoader.getInstance().loadString("errtitNameAmbiguous");
				message = String.format(ResourceLoader.getInstance().loadString("errSceneName"), parameter);

				break;
			}
			
			case EXISTS_OBJECT_NAME: {
				title = ResourceLoader.getInstance().loadString("errtitNameAmbiguous");
				message = String.format(ResourceLoader.getInstance().loadString("errObjectName"), parameter);
				break;
			}
			
			case NO_SELECTED_PROJECT: {
				title = ResourceLoader.getInstance().loadString("errtitNoProject");
				message = ResourceLoader.getInstance().loadString("errSelProjectFirst");
				break;
			}
			
			case NUMBER_FORMAT: {
				title = ResourceLoader.getInstance().loadString("errtitNumberFormat");
				// Concatenates instead of formatting: with parameter "12a" the message ends in "
				// '12a'".
				message = ResourceLoader.getInstance().loadString("errNumberFormat") + " '" + parameter + "'";
				break;
			}
			
			case EXC_XML_PARSER: {
				// The five codes from EXC_XML_PARSER to EXC_IMAGE_LOAD share this title key and
				// differ only in their message key.
				title = ResourceLoader.getInstance().loadString("errtitException");
				message = ResourceLoader.getInstance().loadString("excXMLParser");
				break;
			}
			case EXC_IO: {
				title = ResourceLoader.getInstance().loadString("errtitException");
				message = ResourceLoader.getInstance().loadString("excIO");
				break;
			}
			
			case EXC_FILE_NOT_FOUND: {
				title = ResourceLoader.getInstance().loadString("errtitException");
				message = ResourceLoader.getInstance().loadString("excFileNotFound");
				break;
			}
			
			case EXC_TRANSFORMER: {
				title = ResourceLoader.getInstance().loadString("errtitException");
				message = ResourceLoader.getInstance().loadString("excTransformer");
				break;
			}
			
			case EXC_IMAGE_LOAD: {
				title = ResourceLoader.getInstance().loadString("errtitException");
				message = ResourceLoader.getInstance().loadString("excImageLoad");
				break;
			}
			
			case EXC_MISSING_DLLS: {
				title = ResourceLoader.getInstance().loadString("errMissingSDKs");
				// Unlike the EXC_ codes above, this one has its own title key and formats
				// parameter into the message.
				message = String.format(ResourceLoader.getInstance().loadString("msgMissingSDKs"), parameter);
				break;
			}
			
			case FILE_SELECTION: {
				title = ResourceLoader.getInstance().loadString("errtitFileSel");
				message = String.format(ResourceLoader.getInstance().loadString("errFileSel"), parameter);
				break;
			}
			
			case LIBRARY_NOT_REGISTRED: {
				title = ResourceLoader.getInstance().loadString("errtitRegistration");
				message = String.format(ResourceLoader.getInstance().loadString("errLibraryRegistration"), parameter);
				break;
			}
			
			case EXISTS_LIBRARY: {
				title = ResourceLoader.getInstance().loadString("errtitRegistration");
				// Shares its title with LIBRARY_NOT_REGISTRED, but this message takes no
				// parameter.
				message = ResourceLoader.getInstance().loadString("errLibraryExists");
				break;
			}
			
			case MISSING_CONFIG_XML: {
				// Reuses the file-selection title, with a fixed message instead of the formatted
				// one.
				title = ResourceLoader.getInstance().loadString("errtitFileSel");
				message = ResourceLoader.getInstance().loadString("errMissingConfig");
				break;
			}
			
			case FAILED_DIR_CREATION: {
				title = ResourceLoader.getInstance().loadString("errtitFailedDirCreation");
				message = ResourceLoader.getInstance().loadString("errFailedDirCreation");
				break;
			}		
					
			// Both shortcut codes use fixed texts; parameter is not read.
			case AMBIGUOUS_KEY_SEQUENCE: {
				title = ResourceLoader.getInstance().loadString("errtitAmbigousShortcut");
				message =ResourceLoader.getInstance().loadString("errAmbigousShortcut");
				break;
			}
			
			case PASTE_AMBIGUOUS_KEY_SEQUENCE: {
				title = ResourceLoader.getInstance().loadString("errtitPasteAmbigShortcut");
				message = ResourceLoader.getInstance().loadString("errPasteAmbigShortcut");
				break;
			}
			
			case IMAGE_TOO_LARGE: {
				title = ResourceLoader.getInstance().loadString("errtitlOutOfMemory");
				message = ResourceLoader.getInstance().loadString("msgImageTooLarge");
				break;
			}			
			case DXF_FILE_READ: {
				title = ResourceLoader.getInstance().loadString("errtitDXF");
				message = ResourceLoader.getInstance().loadString("errDXFRead");
				break;
			}
			
			case DONGLE_IS_INVALID: {
				title = ResourceLoader.getInstance().loadString("errtitInvDongle");
				message = ResourceLoader.getInstance().loadString("errInvDongle");
				break;
			}
			
			case ACTION_EXECUTION_ERROR: {
				title = ResourceLoader.getInstance().loadString("errtitActionExecution");
				message = String.format(ResourceLoader.getInstance().loadString("errActionExecution"), parameter);
				// The only case that gives the dialog an owner, so it appears over the main
				// window.
				parentComponent = SmartGUI.getInstance();
				break;
			}		
			
			case LIBRARY_IN_USAGE: {
				// Although the keys name a warning, the dialog below still uses ERROR_MESSAGE and
				// the error icon.
				title = ResourceLoader.getInstance().loadString("wrnttllibraryinusage");
				message = ResourceLoader.getInstance().loadString("wrnlibraryinusage");
				break;
			}	
			
			case PROJECT_LIBRARY_NOT_REGISTERED: {
				title = ResourceLoader.getInstance().loadString("errttllibrarynotregistered");
				message = String.format(ResourceLoader.getInstance().loadString("errlibrarynotregistered"), parameter);
				break;
			}
			
			case PROJECT_PATH_INCORRECT: {
				title = ResourceLoader.getInstance().loadString("errttlprojectpathincorrect");
				message = String.format(ResourceLoader.getInstance().loadString("errprojectpathincorrect"), parameter);
				break;
			}
			

		}
		
		
	
		// Blocks the calling thread until dismissed; the custom icon replaces the default one that
		// ERROR_MESSAGE would pick.
		JOptionPane.showMessageDialog(parentComponent, message, title, JOptionPane.ERROR_MESSAGE, icon);	

	}

}
