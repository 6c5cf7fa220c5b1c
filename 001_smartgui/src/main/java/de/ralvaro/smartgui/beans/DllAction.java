package de.ralvaro.smartgui.beans;

import de.ralvaro.smartgui.jni.JNIGenericSDKConnector;
import de.ralvaro.smartgui.jni.beans.JNILibrary;
import de.ralvaro.smartgui.jni.beans.JNIProcedureData;
import de.ralvaro.smartgui.util.ErrorHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Action that calls one procedure of an SDK library with the parameter values stored in its
 * procedure data. inProjectSDK tells whether the library comes with the project or with the
 * SmartGUI configuration.
 */
public class DllAction extends Action {

	/**
	 * toString, copy, execute and save use this without a null check, so an action in use needs a
	 * procedure.
	 */
	private JNIProcedureData procedureData = null;

	private boolean inProjectSDK = false;

	/**
	 * Empty action, filled by load (Action.createInstance).
	 */
	public DllAction() {
		this.type = 2;
	}

	public DllAction(int type, GraphElement owner, JNIProcedureData procedureData) {
		// The type is stored as given. createInstance builds this class only for type 2.
		this.type = type;
		setOwner(owner);
		this.procedureData = procedureData;
	}

	/**
	 * The name is that of the procedure: "library/procedure".
	 */
	public String toString() {
		return procedureData.toString();
	}

	/**
	 * The copy has its own procedure, with copies of the parameters.
	 */
	public Action copy() {
		DllAction copy = new DllAction(type, getOwner(), new JNIProcedureData(procedureData));
		// The copied procedure points back to the copy, not to this action.
		copy.procedureData.setParentAction(copy);
		copy.setInProjectSDK(inProjectSDK);
		copy.setDefaultAction(isDefaultAction());
		return copy;
	}

	/**
	 * Calls the procedure through its registered library; a disabled procedure, or one whose
	 * library is missing or not registered (id -1), is not called. A failed call is reported
	 * (error 31).
	 */
	public void execute() {
		JNILibrary library = procedureData.getParentLibrary();
		// These cases return without any report. Only a call that fails is reported.
		if (!procedureData.isEnabled() || library == null || library.getId() == JNIGenericSDKConnector.INVALID_LIBRARY_ID) {
			return;
		}
		if (!JNIGenericSDKConnector.getInstance().genericInvoke(library.getId(), procedureData.getName(), procedureData.getParametersArray())) {
			// The action's name is set before handle is called, so the report can include it.
			ErrorHandler.getInstance().setParameter(toString());
			ErrorHandler.getInstance().handle(ErrorHandler.ACTION_EXECUTION_ERROR);
		}
	}

	/**
	 * inProjectSDK is read first: it tells the procedure whether to look its library up in the
	 * SmartGUI configuration.
	 */
	public boolean load(Node nAction) {
		boolean retVal = super.load(nAction);
		NodeList childNodes = nAction.getChildNodes();
		Node tempNode = null;
		for (int i = 0; i < childNodes.getLength(); i++) {
			tempNode = childNodes.item(i);
			if (tempNode.getNodeName().equals("inProjectSDK")) {
				inProjectSDK = Boolean.parseBoolean(tempNode.getFirstChild().getNodeValue());
			} else if (tempNode.getNodeName().equals("procedure")) {
				procedureData = new JNIProcedureData();
				// Children are read in document order. save writes inProjectSDK before procedure,
				// so the flag is already set here. A file with the opposite order loads the
				// procedure with false.
				procedureData.load(tempNode, inProjectSDK);
				procedureData.setParentAction(this);
			}
		}
		return retVal;
	}

	public Element save(Document document, Element eActions) {
		Element eAction = super.save(document, eActions);

		Element eInProjectSDK = document.createElement("inProjectSDK");
		eAction.appendChild(eInProjectSDK);
		eInProjectSDK.appendChild(document.createTextNode(String.valueOf(inProjectSDK)));

		Element eProcedure = document.createElement("procedure");
		eAction.appendChild(eProcedure);
		// The procedure writes its own children into this element.
		procedureData.save(document, eProcedure);

		return eAction;
	}

	public JNIProcedureData getProcedureData() {
		return procedureData;
	}

	public boolean isInProjectSDK() {
		return inProjectSDK;
	}

	public void setInProjectSDK(boolean inProjectSDK) {
		this.inProjectSDK = inProjectSDK;
	}
}
