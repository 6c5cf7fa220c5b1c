/*
 * Describes one callable procedure of a native library: its entry-point name, display name, owning
 * JNILibrary and ordered parameter wrappers. initLoad fills it from a procedure element of the
 * library's idl file, while load and save read and write the form stored with a saved action,
 * where load looks the procedure up in Config and enables it only when found. Parameters sit in a
 * Vector at the position given by each wrapper's id, and each loaded wrapper's owner points back
 * at this object. copyFrom builds new parameter wrappers but shares the library and action
 * references.
 */
package de.ralvaro.smartgui.jni.beans;

import de.ralvaro.smartgui.beans.DllAction;
import de.ralvaro.smartgui.config.Config;
import de.ralvaro.smartgui.jni.JNITypeWrapper;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class JNIProcedureData {

	private String name = "";

	private String displayName = "";

	private JNILibrary parentLibrary = null;

	private Vector<JNITypeWrapper> parameters = null;

	private DllAction parentAction = null;
	
	private boolean enabled = true;
	
	
	// Display name of the library, used for display and saving when no
	// parent library is set.
	private String libraryDisplayName = "";
	
	public JNIProcedureData() {
		parameters = new Vector<JNITypeWrapper>();
	}
	
	public JNIProcedureData(JNIProcedureData procedureData) {
		// Runs the no-argument constructor first so the parameters vector exists before copyFrom
		// clears it.
		this();
		copyFrom(procedureData);
	}
	
	public JNIProcedureData(Node nProcedure) {
		// Passes false, so the procedure is looked up in Config by library and entry-point name.
		load(nProcedure, false);
	}
	
	public String toString() {
		// Uses the parent library's text, which may include a project prefix, else the stored
		// library display name, e.g. "Lib/Open Door".
		return (null != parentLibrary) ? parentLibrary.toString() + "/" + displayName : libraryDisplayName + "/"+ displayName;
	}
	
	public void copyFrom(JNIProcedureData procedureData) {
		this.name = new String(procedureData.name);
		this.displayName = new String(procedureData.displayName);
		this.parentLibrary = procedureData.parentLibrary;
		this.parentAction = procedureData.parentAction;
		
		this.libraryDisplayName = procedureData.libraryDisplayName;
		this.enabled = procedureData.enabled;
		
		// Clears before copying so that calling copyFrom on a filled object does not keep its old
		// parameters.
		this.parameters.clear();
		
		for (int i = 0; i < procedureData.parameters.size(); i++) {
			// Each wrapper is rebuilt from the source's wrapper, so editing a copy's parameter
			// values does not change the source.
			JNITypeWrapper newWrapper = new JNITypeWrapper(procedureData.parameters.get(i));
			parameters.add(newWrapper);
		}
	}

	public JNIProcedureData copy() {
		return new JNIProcedureData(this);
	}
	
	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public JNILibrary getParentLibrary() {
		return parentLibrary;
	}

	public void setParentLibrary(JNILibrary parentLibrary) {
		this.parentLibrary = parentLibrary;
	}

	public Vector<JNITypeWrapper> getParameters() {
		return parameters;
	}

	public void setParameters(Vector<JNITypeWrapper> parameters) {
		this.parameters = parameters;
	}

	public void addParameter(JNITypeWrapper newParameter) {
		parameters.add(newParameter);
	}

	public void clearParameters() {
		parameters.clear();
	}

	public JNITypeWrapper getParameter(int parameterIndex) {
		return parameters.get(parameterIndex);
	}

	public JNITypeWrapper[] getParametersArray() {
		// A new array holding the same wrapper objects, so value changes made through the array
		// show in the vector.
		JNITypeWrapper retVal[] = new JNITypeWrapper[parameters.size()];

		for (int i = 0; i < parameters.size(); i++) {
			JNITypeWrapper tmpParameter = parameters.get(i);
			retVal[i] = tmpParameter;
		}

		return retVal;
	}

	public String getRecorderName() {
		String retVal = null;

		JNITypeWrapper tempWrapper = null;
		for (int i = 0; i < parameters.size(); i++) {
			tempWrapper = parameters.get(i);
			// The first parameter of type 10 holds the recorder name
			if (tempWrapper.getType() == 10) {
				// Returns null when no parameter has type 10.
				retVal = tempWrapper.getStringTypeValue();
				break;
			}
		}

		return retVal;
	}

	public void recorderNameHasChanged() {
		JNITypeWrapper tempWrapper = null;
		for (int i = 0; i < parameters.size(); i++) {
			tempWrapper = parameters.get(i);
			// Reset the parameters of types 3 and 11 that depend on the recorder
			if (tempWrapper.getType() == 3)
				tempWrapper.setIntTypeValue(0);
			// Both checks run for every wrapper; other types keep their values.
			if (tempWrapper.getType() == 11)
				tempWrapper.setStringTypeValue("");
		}
	}
	
	public void initLoad(Node nProcedure) {
		parameters = new Vector<JNITypeWrapper>();

		// Find the attributes of the procedure node
		Element eProcedure = (Element) nProcedure;
		// The idl's "name" attribute becomes the display name and "entryPoint" the name used to
		// call into the library.
		displayName = eProcedure.getAttribute("name");
		name = eProcedure.getAttribute("entryPoint");

		// Now find the parameters list
		NodeList childNodes = nProcedure.getChildNodes();
		NodeList nlParameters = null;
		Node tempNode = null, tempNode2 = null;
		JNITypeWrapper tempType = null;

		for (int i = 0; i < childNodes.getLength(); i++) {
			tempNode = childNodes.item(i);
			if (tempNode.getNodeName().equals("parameters")) {
				nlParameters = tempNode.getChildNodes();

				// Now add all found parameters to the library parameters array
				for (int j = 0; j < nlParameters.getLength(); j++) {
					tempNode2 = nlParameters.item(j);
					if (tempNode2.getNodeName().equals("parameter")) {

						tempType = new JNITypeWrapper();
						tempType.initLoad(nlParameters.item(j));
						tempType.setOwner(this);

						// Add the parameter to the procedure's vector of
						// parameter
						parameters.add(tempType.getId(), tempType);
					}
				}
			}
		}
	}

	public boolean load(Node nProcedure, boolean isInProject) {
		parameters = new Vector<JNITypeWrapper>();

		NodeList childNodes = nProcedure.getChildNodes();
		Node tempNode = null;

		String libraryDisplayName = "", tempName = "", tempDisplayName = "";

		for (int i = 0; i < childNodes.getLength(); i++) {
			tempNode = childNodes.item(i);

			if (tempNode.getNodeName().equals("libraryDisplayName")) {
				// getFirstChild needs a text child here, so these elements must not be empty.
				libraryDisplayName = tempNode.getFirstChild().getNodeValue();
			} else if (tempNode.getNodeName().equals("name")) {
				tempName = tempNode.getFirstChild().getNodeValue();
			} else if (tempNode.getNodeName().equals("displayName")) {
				tempDisplayName = tempNode.getFirstChild().getNodeValue();
			}
		}

		JNIProcedureData tempProc = null;

		// Project loads skip the Config lookup, so they always take the saved names and end up
		// disabled.
		if (!isInProject)
			tempProc = Config.getInstance().getProcedureData(
					libraryDisplayName, tempName);

		if (tempProc != null) {
			// We have the procedure wrapper, so use it.
			name = new String(tempProc.getName());
			displayName = new String(tempProc.getDisplayName());
			parentLibrary = tempProc.getParentLibrary();
			// Names come from the Config entry rather than the saved text, so renamed display
			// names in the library take effect.
			this.libraryDisplayName = tempProc.getParentLibrary().getDisplayName();
			
			setEnabled(true);
		} else {
			name = tempName;
			displayName = tempDisplayName;
			parentLibrary = null;
			this.libraryDisplayName = libraryDisplayName;
			
			// No matching procedure was found, so this one is disabled.
			setEnabled(false);
		}

		// Parameters are always read from the saved node, even when the procedure was found in
		// Config, so saved argument values are kept.
		JNITypeWrapper tempWrapper = null;
		for (int i = 0; i < childNodes.getLength(); i++) {
			tempNode = childNodes.item(i);
			if (tempNode.getNodeName().equals("parameters")) {
				NodeList nlParameters = tempNode.getChildNodes();
				Node tempNode2 = null;
				for (int j = 0; j < nlParameters.getLength(); j++) {
					tempNode2 = nlParameters.item(j);
					tempWrapper = new JNITypeWrapper(tempNode2);
					tempWrapper.setOwner(this);

					parameters.add(tempWrapper.getId(), tempWrapper);
				}
			}
		}

		// Returns true in every case.
		return true;
	}

	public void save(Document document, Element eProcedure) {

		// Save the library display name
		Element eLibraryFileName = document.createElement("libraryDisplayName");
		eProcedure.appendChild(eLibraryFileName);
		// Falls back to the stored library name when no parent library is set, so a disabled
		// procedure keeps its library name when saved again.
		String libraryName = (parentLibrary != null) ? (parentLibrary.getDisplayName()) : (libraryDisplayName);
		eLibraryFileName.appendChild(document.createTextNode(libraryName));

		// save the name of the procedure
		Element eName = document.createElement("name");
		eProcedure.appendChild(eName);
		eName.appendChild(document.createTextNode(name));

		// save the display name of the procedure
		Element eDisplayName = document.createElement("displayName");
		eProcedure.appendChild(eDisplayName);
		eDisplayName.appendChild(document.createTextNode(displayName));

		// save all the parameters
		Element eParameters = document.createElement("parameters");
		eProcedure.appendChild(eParameters);

		JNITypeWrapper tempWrapper = null;
		for (int i = 0; i < parameters.size(); i++) {
			tempWrapper = parameters.get(i);
			// Each wrapper writes itself under the parameters element in vector order, which load
			// reads back by id.
			tempWrapper.save(document, eParameters);
		}
	}

	public DllAction getParentAction() {
		return parentAction;
	}

	public void setParentAction(DllAction parentAction) {
		this.parentAction = parentAction;

		// Re-points every current parameter's owner at this procedure, e.g. after setParameters
		// has put in wrappers from elsewhere.
		for (JNITypeWrapper wrapper : parameters) {
			wrapper.setOwner(this);
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getLibraryDisplayName() {
		return libraryDisplayName;
	}

	public void setLibraryDisplayName(String libraryDisplayName) {
		this.libraryDisplayName = libraryDisplayName;
	}
}
