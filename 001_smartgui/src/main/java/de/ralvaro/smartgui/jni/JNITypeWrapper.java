package de.ralvaro.smartgui.jni;

import de.ralvaro.smartgui.beans.Scene;
import de.ralvaro.smartgui.graph.HwndAdapter;
import de.ralvaro.smartgui.jni.beans.JNIProcedureData;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One typed parameter of a procedure; an array of them is handed to genericInvoke. The type code
 * picks which value is used and how it is edited: 0 bool, 1 int, 3 camera number, 4 split
 * (stored zero-based, shown one-based), 6 and 7 long, 8 date and time in milliseconds (empty
 * text while unset), 9 text, 10 recorder, 11 track, 13 preset, 14 file, 15 window handle (by
 * name), 16 password.
 */
public class JNITypeWrapper {

	/**
	 * Zero-based position in the procedure's parameter list.
	 */
	private int id = 0;

	private int type = 0;

	private String displayName = "";

	private JNIProcedureData owner = null;

	private boolean boolTypeValue = false;

	private int intTypeValue = 0;

	private long longTypeValue = 0;

	private String stringTypeValue = "";

	private HwndAdapter hwndTypeValue = null;

	public JNITypeWrapper() {
	}

	/**
	 * Copy constructor.
	 */
	public JNITypeWrapper(JNITypeWrapper wrapper) {
	}

	/**
	 * Reads a parameter as saved with a project.
	 */
	public JNITypeWrapper(Node nParameter) {
	}

	/**
	 * Reads a parameter declaration of an idl file.
	 */
	public void initLoad(Node nParameter) {
	}

	/**
	 * Appends one element for this parameter to eParameters.
	 */
	public void save(Document document, Element eParameters) {
	}

	/**
	 * Takes a value as the parameter's editor gives it, as text.
	 */
	public void setValue(Object value) {
	}

	/**
	 * Resolves the window-handle value from its name in the scene.
	 */
	public void initHwndAdapter() {
		hwndTypeValue = getScene().getHwndInterface(stringTypeValue);
	}

	/**
	 * The scene of the element whose action owns this parameter.
	 */
	public Scene getScene() {
		return owner.getParentAction().getOwner().getParentScene();
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getDisplayName() {
		return displayName;
	}

	public JNIProcedureData getOwner() {
		return owner;
	}

	public void setOwner(JNIProcedureData owner) {
		this.owner = owner;
	}

	public boolean isBoolTypeValue() {
		return boolTypeValue;
	}

	public int getIntTypeValue() {
		return intTypeValue;
	}

	public void setIntTypeValue(int intTypeValue) {
		this.intTypeValue = intTypeValue;
	}

	public long getLongTypeValue() {
		return longTypeValue;
	}

	public String getStringTypeValue() {
		return stringTypeValue;
	}

	public void setStringTypeValue(String stringTypeValue) {
		this.stringTypeValue = stringTypeValue;
	}

	public void setHwndTypeValue(HwndAdapter hwndTypeValue) {
		this.hwndTypeValue = hwndTypeValue;
	}
}
