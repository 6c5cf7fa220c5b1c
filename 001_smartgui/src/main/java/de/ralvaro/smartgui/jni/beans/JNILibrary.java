/*
 * Describes one native library for the generic JNI connector: its display name, idl and dll file
 * paths, registration id and the procedures it exports. initLoad(String) parses and validates the
 * idl XML file, then hands its root element to initLoad(Element), which resolves the dll path and
 * builds a JNIProcedureData for each procedure child. save writes the settings back as attributes,
 * storing only file names without directories. Flags such as removable, default, distributable and
 * in-project are held here for the rest of the program and round-trip through save.
 */
package de.ralvaro.smartgui.jni.beans;

import de.ralvaro.smartgui.SmartGUI;
import de.ralvaro.smartgui.beans.Project;
import de.ralvaro.smartgui.jni.JNIGenericSDKConnector;
import de.ralvaro.smartgui.util.ResourceLoader;
import de.ralvaro.smartgui.util.SmartGUIUtils;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class JNILibrary {
	
	private String dllFileName = "";

	private String idlFileName = "";

	private String displayName = "";

	/**
	 * Stays INVALID_LIBRARY_ID until a caller stores the id returned from registration through
	 * setId.
	 */
	private int id = JNIGenericSDKConnector.INVALID_LIBRARY_ID;
	
	/**
	 * Package-private, so classes in this package can read it directly as well as through
	 * isRemovable.
	 */
	boolean removable = true;

	private Vector<JNIProcedureData> proceduresData = null;
	
	private boolean distributable = false;
	
	private boolean isDefault = false;
	
	private boolean isInProject = false;

	private Project belongsToProject = null;

	public JNILibrary() {
		// Only this constructor creates the vector up front; the Element constructor relies on
		// initLoad to create it.
		proceduresData = new Vector<JNIProcedureData>();
	}

	public JNILibrary(Element eLibrary) throws ParserConfigurationException,
			SAXException, IOException {
		initLoad(eLibrary);
	}

	public String toString() {
		// Projects prefix the name of the project currently active in SmartGUI, not
		// belongsToProject, giving e.g. "MyProject/Lib"; otherwise only the display name.
		return isInProject ? SmartGUI.getInstance()
				.getActiveProject().getName()
				+ "/" + displayName : displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDllFileName() {
		return dllFileName;
	}

	public void setDllFileName(String dllFileName) {
		this.dllFileName = dllFileName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Vector<JNIProcedureData> getProceduresData() {
		return proceduresData;
	}

	public void setProcedureDatas(Vector<JNIProcedureData> procedureDatas) {
		proceduresData = procedureDatas;
	}

	public void addProcedureData(JNIProcedureData procedureData) {
		if (procedureData != null)
			proceduresData.add(procedureData);
	}

	public void clearProceduresData() {
		proceduresData.clear();
	}

	public JNIProcedureData getProcedureData(int index) {
		return proceduresData.get(index);
	}

	public JNIProcedureData getProcedureData(String name) {
		// Linear search by entry-point name, which JNIProcedureData.initLoad reads from the
		// "entryPoint" attribute. Returns the first match, or null when none matches.
		JNIProcedureData retVal = null;
		JNIProcedureData tempProc = null;
		for (int i = 0; i < proceduresData.size(); i++) {
			tempProc = proceduresData.get(i);
			if (tempProc.getName().equals(name)) {
				retVal = tempProc;
				break;
			}
		}
		return retVal;
	}

	public void initLoad(Element eLibrary) {
		// A new vector is created, so calling initLoad again drops the procedures loaded before.
		proceduresData = new Vector<JNIProcedureData>();

		// Get the display name of the library.
		String displayName = eLibrary.getAttribute("displayName");
		setDisplayName(displayName);

		// Get the dll fileName
		String dllFileName = eLibrary.getAttribute("dllFileName");
		
		// A relative dll file name is resolved against the directory of the idl file
		if( false == new File(dllFileName).isAbsolute() ) {
			// idlFileName must be set first, as initLoad(String) does; with an empty idl name the
			// dll is resolved against the working directory instead.
			String idlAbsolutePath = new File(idlFileName).getAbsolutePath();
			// Keeps everything up to and including the last separator, e.g. idl "/x/a.idl" and
			// dll "b.dll" give "/x/b.dll".
			dllFileName = idlFileName.length() == 0 ? new File(dllFileName).getAbsolutePath()
					: idlAbsolutePath.substring(0, idlAbsolutePath.lastIndexOf(File.separatorChar)+1) + dllFileName;
		}
		
		setDllFileName(dllFileName);

		// Now load the procedures data of the library.
		NodeList childNodes = eLibrary.getChildNodes();
		Node tempNode = null;
		JNIProcedureData tempProcedure = null;
		for (int i = 0; i < childNodes.getLength(); i++) {
			tempNode = childNodes.item(i);
			if (tempNode.getNodeName().equals("procedure")) {
				// Each procedure is linked back to this library and told its display name, so its
				// toString and save work without a later lookup.
				tempProcedure = new JNIProcedureData();
				tempProcedure.initLoad(tempNode);
				tempProcedure.setParentLibrary(this);
				tempProcedure.setLibraryDisplayName(getDisplayName());

				// Add the procedure to the library list of procedure data for
				// this library
				proceduresData.add(tempProcedure);
			}
		}
	}

	public void initLoad(String libraryPath)
			throws ParserConfigurationException, SAXException, IOException {
		// libraryPath is the idl file that describes the library's exported
		// functions.
		setIdlFileName(libraryPath);

		// Get a new document builder factory
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// External entities, XInclude and entity-reference expansion are turned off, so the parse
		// reads only the given file.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setXIncludeAware(false);
		factory.setExpandEntityReferences(false);

		// Load the IDL schema to validate the library description
		factory.setSchema(ResourceLoader.getInstance().loadSchema("xmlSchemaIDL"));
		// Must be set before newDocumentBuilder, since the builder takes the factory's settings
		// when it is created.
		factory.setNamespaceAware(true);

		// create a new builder and parse the document
		DocumentBuilder builder = factory.newDocumentBuilder();
		builder.setErrorHandler(SmartGUIUtils.SCHEMA_ERROR_HANDLER);

		// Parse problems are reported to SCHEMA_ERROR_HANDLER; IO and SAX failures propagate to
		// the caller and leave idlFileName already set.
		Document document = builder.parse(new File(libraryPath));

		// Get to the document element library
		Element eLibrary = document.getDocumentElement();

		initLoad(eLibrary);
	}

	public boolean isRemovable() {
		return removable;
	}

	public void setRemovable(boolean removable) {
		this.removable = removable;
	}

	public String getIdlFileName() {
		return idlFileName;
	}

	public void setIdlFileName(String idlFileName) {
		this.idlFileName = idlFileName;
	}

	public void save(Element eLibrary, boolean saveInProject) {

		String idlFileNameToSave = idlFileName;
		String dllFileNameToSave = dllFileName;
		// Keeps only the text after the last separator; with no separator lastIndexOf gives -1, so
		// the index becomes 0 and the whole name is kept, e.g. "/x/b.dll" gives "b.dll".
		int startIndex = dllFileName.lastIndexOf(File.separator)+1;
		dllFileNameToSave = dllFileName.substring(startIndex);
		
		startIndex = idlFileName.lastIndexOf(File.separator)+1;
		idlFileNameToSave = idlFileName.substring(startIndex);
		
		// The display name is written only when saving into a project.
		if (saveInProject)
			eLibrary.setAttribute("displayName", displayName);
		
		eLibrary.setAttribute("idlFileName", idlFileNameToSave);
		
		eLibrary.setAttribute("dllFileName", dllFileNameToSave);

		// Booleans are written as "true" or "false".
		eLibrary.setAttribute("removable", removable + "");
		eLibrary.setAttribute("isDefault", isDefault + "");
		eLibrary.setAttribute("distributable", distributable + "");
	}

	public boolean isDistributable() {
		return distributable;
	}

	public void setAsDistributable(boolean addedToProject) {
		this.distributable = addedToProject;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isdefault) {
		isDefault = isdefault;
	}

	public boolean isInProject() {
		return isInProject;
	}

	public void setInProject(boolean isInProject) {
		this.isInProject = isInProject;
	}

	public Project getBelongsToProject() {
		return belongsToProject;
	}

	public void setBelongsToProject(Project belongsToProject) {
		this.belongsToProject = belongsToProject;
	}
}
