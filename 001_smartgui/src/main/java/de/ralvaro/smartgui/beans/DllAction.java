package de.ralvaro.smartgui.beans;

import de.ralvaro.smartgui.jni.beans.JNIProcedureData;

/**
 * Action that calls one procedure of an SDK library with the parameter values stored in its
 * procedure data. inProjectSDK tells whether the library comes with the project or with the
 * SmartGUI configuration.
 */
public class DllAction extends Action {

	private JNIProcedureData procedureData = null;

	private boolean inProjectSDK = false;

	/**
	 * Empty action, filled by load (Action.createInstance).
	 */
	public DllAction() {
		this.type = 2;
	}

	public DllAction(int type, GraphElement owner, JNIProcedureData procedureData) {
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

	public Action copy() {
		return null;
	}

	public void execute() {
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
