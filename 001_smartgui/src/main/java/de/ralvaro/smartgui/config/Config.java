package de.ralvaro.smartgui.config;

import de.ralvaro.smartgui.beans.Project;
import de.ralvaro.smartgui.jni.JNIGenericSDKConnector;
import de.ralvaro.smartgui.jni.beans.JNILibrary;
import de.ralvaro.smartgui.jni.beans.JNIProcedureData;
import de.ralvaro.smartgui.util.ErrorHandler;
import de.ralvaro.smartgui.util.ResourceLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Application-wide settings: the language, the number of cached images, automatic focus on the
 * most critical alarm and the SDK libraries of SmartGUI are kept in the configuration file; the
 * editor and debug flags come from the command line and last for one run. The file is
 * config/config.xml in the working directory, the program folder:
 * {@code <config><languageId/><numberOfImages/><autoFocusMostCriticalAlarm/><libraries><library/>*</libraries></config>};
 * each library element has the attributes JNILibrary.save writes without a project.
 */
public class Config {

	private static Config instance = null;

	/**
	 * Debug and editor come only from the command line and are never written to the file.
	 */
	private boolean debug = false;

	private boolean editor = false;

	/**
	 * ResourceLoader.ENG (0) or ResourceLoader.GER (1).
	 */
	private int languageId = ResourceLoader.ENG;

	/**
	 * Size of ImageFileLoader's image cache, 0..20; 10 is its MAX_CACHED_IMAGES.
	 */
	private int numberOfImages = 10;

	private boolean autoFocusMostCriticalAlarm = false;

	/**
	 * Read from and saved to the file in list order. A library that failed to register stays here
	 * with id -1.
	 */
	private ArrayList<JNILibrary> libraries = new ArrayList<JNILibrary>();

	public static Config getInstance() {
		if (instance == null) {
			instance = new Config();
		}
		return instance;
	}

	private static String getConfigFileName() {
		// Depends on the working directory. For example, with user.dir /opt/app this gives
		// /opt/app/config/config.xml.
		return System.getProperty("user.dir") + File.separator + "config" + File.separator + "config.xml";
	}

	/**
	 * Reads the configuration file and registers its libraries; a missing or unreadable file is
	 * reported (error 24) and the defaults stay. The language takes effect here, so a change made
	 * in the menu applies at the next start.
	 */
	public void loadConfiguration() {
		// Cleared first so that a second call does not list the libraries twice.
		libraries.clear();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities or DTDs of the parsed file
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();

			// A missing file throws an IOException, which is reported below.
			Document document = builder.parse(new File(getConfigFileName()));
			NodeList childNodes = document.getDocumentElement().getChildNodes();
			Node tempNode = null;

			for (int i = 0; i < childNodes.getLength(); i++) {
				tempNode = childNodes.item(i);
				String nodeName = tempNode.getNodeName();

				if (nodeName.equals("languageId")) {
					// trim allows whitespace and line breaks around a value, as in an indented
					// file. A value that is not a number stops the reading here: fields read
					// before it keep their new values, and the rest keep their old ones.
					languageId = Integer.parseInt(tempNode.getTextContent().trim());
				} else if (nodeName.equals("numberOfImages")) {
					numberOfImages = Integer.parseInt(tempNode.getTextContent().trim());
				} else if (nodeName.equals("autoFocusMostCriticalAlarm")) {
					// Any text other than "true", in any case, gives false.
					autoFocusMostCriticalAlarm = Boolean.parseBoolean(tempNode.getTextContent().trim());
				} else if (nodeName.equals("libraries")) {
					// Each library is registered as soon as it is read.
					loadLibraries(tempNode.getChildNodes());
				}
			}
		} catch (ParserConfigurationException e) {
			ErrorHandler.getInstance().handle(ErrorHandler.MISSING_CONFIG_XML);
			e.printStackTrace();
		} catch (SAXException e) {
			ErrorHandler.getInstance().handle(ErrorHandler.MISSING_CONFIG_XML);
			e.printStackTrace();
		} catch (IOException e) {
			ErrorHandler.getInstance().handle(ErrorHandler.MISSING_CONFIG_XML);
			e.printStackTrace();
		} catch (NumberFormatException e) {
			// A bad number is reported the same way as a missing file.
			ErrorHandler.getInstance().handle(ErrorHandler.MISSING_CONFIG_XML);
			e.printStackTrace();
		}

		// This runs even when reading failed, using whatever languageId holds at that point.
		ResourceLoader.getInstance().setLanguage(languageId);
	}

	/**
	 * The file names are those JNILibrary.save writes; the idl is read from the sdk folder of the
	 * working directory and names the dll. A library that cannot be read or registered stays in the
	 * list with id -1, so it is kept in the file.
	 */
	private void loadLibraries(NodeList nlLibraries) {
		// The file stores only file names; the folder is added here.
		String sdkFolder = System.getProperty("user.dir") + File.separator + Project.SDK_FOLDER + File.separator;
		for (int i = 0; i < nlLibraries.getLength(); i++) {
			// The name check skips the whitespace text nodes between library elements, so the cast
			// only ever sees elements.
			if (nlLibraries.item(i).getNodeName().equals("library")) {
				Element eLibrary = (Element) nlLibraries.item(i);
				JNILibrary library = new JNILibrary();
				library.setIdlFileName(sdkFolder + eLibrary.getAttribute("idlFileName"));
				library.setDllFileName(sdkFolder + eLibrary.getAttribute("dllFileName"));
				// A missing attribute gives false.
				library.setRemovable(Boolean.parseBoolean(eLibrary.getAttribute("removable")));
				library.setDefault(Boolean.parseBoolean(eLibrary.getAttribute("isDefault")));
				library.setAsDistributable(Boolean.parseBoolean(eLibrary.getAttribute("distributable")));

				libraries.add(library);
				importLibrary(library, false);
			}
		}
	}

	public void saveConfigData() {
		try {
			// The file is rebuilt from the fields alone, so it ends up holding exactly what
			// loadConfiguration reads.
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document document = builder.newDocument();

			Element eConfig = document.createElement("config");
			document.appendChild(eConfig);

			Element eLanguageId = document.createElement("languageId");
			eConfig.appendChild(eLanguageId);
			eLanguageId.appendChild(document.createTextNode(languageId + ""));

			Element eNumberOfImages = document.createElement("numberOfImages");
			eConfig.appendChild(eNumberOfImages);
			eNumberOfImages.appendChild(document.createTextNode(numberOfImages + ""));

			Element eAutoFocus = document.createElement("autoFocusMostCriticalAlarm");
			eConfig.appendChild(eAutoFocus);
			eAutoFocus.appendChild(document.createTextNode(autoFocusMostCriticalAlarm + ""));

			Element eLibraries = document.createElement("libraries");
			eConfig.appendChild(eLibraries);
			for (JNILibrary library : libraries) {
				Element eLibrary = document.createElement("library");
				eLibraries.appendChild(eLibrary);
				library.save(eLibrary, false);
			}

			// try-with-resources closes the file even when the transform fails.
			try (OutputStream out = new FileOutputStream(getConfigFileName())) {
				TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(out));
			}
		} catch (FileNotFoundException e) {
			ErrorHandler.getInstance().handle(ErrorHandler.EXC_FILE_NOT_FOUND);
			e.printStackTrace();
		} catch (IOException e) {
			ErrorHandler.getInstance().handle(ErrorHandler.EXC_IO);
			e.printStackTrace();
		} catch (TransformerException e) {
			ErrorHandler.getInstance().handle(ErrorHandler.EXC_TRANSFORMER);
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			ErrorHandler.getInstance().handle(ErrorHandler.EXC_XML_PARSER);
			e.printStackTrace();
		}
	}

	/**
	 * Returns the library with the given display name, or null.
	 */
	public JNILibrary getLibrary(String displayName) {
		JNILibrary retVal = null;
		for (JNILibrary library : libraries) {
			// The first match wins, and names must match exactly.
			if (library.getDisplayName().equals(displayName)) {
				retVal = library;
				break;
			}
		}
		return retVal;
	}

	/**
	 * Returns the procedure, by its entry point name, of the named library, or null.
	 */
	public JNIProcedureData getProcedureData(String libraryDisplayName, String procedureName) {
		JNIProcedureData retVal = null;
		JNILibrary library = getLibrary(libraryDisplayName);
		if (library != null) {
			retVal = library.getProcedureData(procedureName);
		}
		return retVal;
	}

	/**
	 * Registers a library of the list, parsing its idl first unless alreadyParsed, and sets the
	 * id it gets. Returns false when it is not registered: it then keeps id -1 and the caller
	 * reports it. An invalid dongle ends the program, as for a project's library.
	 */
	public boolean importLibrary(JNILibrary library, boolean alreadyParsed) {
		boolean retVal = false;
		try {
			if (!alreadyParsed) {
				// With alreadyParsed true, the library's idl is taken as already read.
				library.initLoad(library.getIdlFileName());
			}
			int id = JNIGenericSDKConnector.getInstance().registerLibrary(library.getDllFileName());

			// An invalid dongle is reported as error 30, and the program exits at once with status
			// 0.
			if (id == JNIGenericSDKConnector.INVALID_DONGLE) {
				ErrorHandler.getInstance().handle(30);
				System.exit(0);
			}

			// Any other id is taken as a registration and stored on the library.
			if (id != JNIGenericSDKConnector.INVALID_LIBRARY_ID) {
				library.setId(id);
				retVal = true;
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return retVal;
	}

	/**
	 * Unregisters the library, when it was registered, and removes it from the list.
	 */
	public void removeLibrary(JNILibrary library) {
		// Any id of -1 or below means not registered, and such a library is not unregistered.
		if (library.getId() > -1) {
			JNIGenericSDKConnector.getInstance().unregisterLibrary(library.getId());
		}
		// Removed by equals. A library that is not in the list leaves it unchanged.
		libraries.remove(library);
	}

	public boolean getDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public boolean isEditor() {
		return editor;
	}

	public void setEditor(boolean editor) {
		this.editor = editor;
	}

	public int getLanguageId() {
		return languageId;
	}

	public void setLanguageId(int languageId) {
		this.languageId = languageId;
	}

	public int getNumberOfImages() {
		return numberOfImages;
	}

	public void setNumberOfImages(int numberOfImages) {
		this.numberOfImages = numberOfImages;
	}

	public boolean isAutoFocusMostCriticalAlarm() {
		return autoFocusMostCriticalAlarm;
	}

	public void setAutoFocusMostCriticalAlarm(boolean autoFocusMostCriticalAlarm) {
		this.autoFocusMostCriticalAlarm = autoFocusMostCriticalAlarm;
	}

	/**
	 * The live list; callers add to it directly.
	 */
	public ArrayList<JNILibrary> getLibraries() {
		return libraries;
	}
}
