package de.ralvaro.smartgui.jni;

import de.ralvaro.smartgui.beans.Scene;
import de.ralvaro.smartgui.graph.HwndAdapter;
import de.ralvaro.smartgui.jni.beans.JNIProcedureData;

import java.text.DateFormat;
import java.util.Date;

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
		// Owner and window handle are the same objects as in wrapper. A copy used in another
		// procedure needs setOwner before getScene.
		id = wrapper.id;
		type = wrapper.type;
		displayName = wrapper.displayName;
		owner = wrapper.owner;
		boolTypeValue = wrapper.boolTypeValue;
		intTypeValue = wrapper.intTypeValue;
		longTypeValue = wrapper.longTypeValue;
		stringTypeValue = wrapper.stringTypeValue;
		hwndTypeValue = wrapper.hwndTypeValue;
	}

	/**
	 * Reads a parameter as saved with a project; it has the attributes of the idl declaration.
	 * A window handle is resolved later, by Scene.postHwndTypeInit.
	 */
	public JNITypeWrapper(Node nParameter) {
		initLoad(nParameter);
	}

	/**
	 * Reads a parameter declaration of an idl file: id, type, displayName and the optional default
	 * value, written as save writes it.
	 */
	public void initLoad(Node nParameter) {
		Element eParameter = (Element) nParameter;
		// A missing id or type attribute reads as empty text, and parseInt throws
		// NumberFormatException on it.
		id = Integer.parseInt(eParameter.getAttribute("id"));
		type = Integer.parseInt(eParameter.getAttribute("type"));
		displayName = eParameter.getAttribute("displayName");
		// A missing value reads as empty text and keeps the default of the type.
		readValue(eParameter.getAttribute("value"));
	}

	/**
	 * Appends one element for this parameter to eParameters.
	 */
	public void save(Document document, Element eParameters) {
		Element eParameter = document.createElement("parameter");
		eParameters.appendChild(eParameter);
		eParameter.setAttribute("id", String.valueOf(id));
		eParameter.setAttribute("type", String.valueOf(type));
		eParameter.setAttribute("displayName", displayName);
		eParameter.setAttribute("value", getValueText());
	}

	/**
	 * Takes a value as the parameter's editor gives it, as text.
	 */
	public void setValue(Object value) {
		// value must not be null.
		String text = value.toString();
		// The split is shown one-based and kept zero-based.
		if (type == 4) {
			// The text must be a number here. Unlike in readValue, a NumberFormatException from
			// this line reaches the caller. Typed "3" is stored as 2.
			text = String.valueOf(Integer.parseInt(text) - 1);
		}
		readValue(text);
		if (type == 15) {
			// The handle is resolved at once, so owner and its parent action must already be set.
			initHwndAdapter();
		}
	}

	/**
	 * Sets the value of the type from its stored text; text that is no number leaves a number as
	 * it was.
	 */
	private void readValue(String text) {
		try {
			switch (type) {
			case 0:
				boolTypeValue = Boolean.parseBoolean(text);
				break;
			case 1:
			case 3:
			case 4:
				intTypeValue = Integer.parseInt(text);
				break;
			case 6:
			case 7:
				longTypeValue = Long.parseLong(text);
				break;
			case 8:
				// Epoch milliseconds; the empty text means no date is set.
				longTypeValue = text.equals("") ? 0 : Long.parseLong(text);
				// The raw text is kept so that toString can tell an unset date ("") from epoch 0.
				stringTypeValue = text;
				break;
			default:
				stringTypeValue = text;
				break;
			}
		} catch (NumberFormatException e) {
			// The value stays as it was.
		}
	}

	/**
	 * The value as it is stored: the split zero-based, a date as its milliseconds, a window
	 * handle as its name.
	 */
	private String getValueText() {
		// The string value serves the date (as its millisecond text), text, file, password and
		// window-handle name.
		String retVal = stringTypeValue;
		switch (type) {
		case 0:
			retVal = String.valueOf(boolTypeValue);
			break;
		case 1:
		case 3:
		case 4:
			retVal = String.valueOf(intTypeValue);
			break;
		case 6:
		case 7:
			retVal = String.valueOf(longTypeValue);
			break;
		default:
			break;
		}
		return retVal;
	}

	/**
	 * The value as the property sheet shows it: the split one-based, a date in the format of its
	 * editor.
	 */
	public String toString() {
		String retVal = getValueText();
		if (type == 4) {
			// Stored 2 is shown as "3".
			retVal = String.valueOf(intTypeValue + 1);
		} else if (type == 8 && !stringTypeValue.equals("")) {
			// The date is formatted with the default locale's short date and time. An unset date
			// shows as empty text.
			retVal = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(longTypeValue));
		}
		return retVal;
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
		// This throws NullPointerException while owner or its parent action is unset.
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

	public HwndAdapter getHwndTypeValue() {
		return hwndTypeValue;
	}

	public void setHwndTypeValue(HwndAdapter hwndTypeValue) {
		this.hwndTypeValue = hwndTypeValue;
	}
}
