/*
 * Edits one procedure parameter inside a table cell, choosing a Swing component from the numeric
 * type of its JNITypeWrapper and preselecting the wrapper's current value. initComponent builds
 * that component, and getTableCellEditorComponent rebuilds it at the start of each edit.
 * getCellEditorValue reads it back as a String through the same type switch, so the two switches
 * must stay in step. List cells load recorders, cameras, tracks or presets through
 * JNIPViewDataLoader on every build. Types with no case, and some lookups that find nothing, leave
 * the component null.
 */
package de.ralvaro.smartgui.properties;

import de.ralvaro.smartgui.beans.Scene;
import de.ralvaro.smartgui.jni.JNIPViewDataLoader;
import de.ralvaro.smartgui.jni.JNITypeWrapper;
import de.ralvaro.smartgui.jni.beans.JNICamera;
import de.ralvaro.smartgui.jni.beans.JNIPreset;
import de.ralvaro.smartgui.jni.beans.JNIRecorder;
import de.ralvaro.smartgui.jni.beans.JNITrack;

import java.awt.Color;
import java.awt.Component;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellEditor;

public class SmartGUITableCellEditor extends AbstractCellEditor implements
TableCellEditor {

	/**
	 * Replaced on every edit; getCellEditorValue casts whatever component is current.
	 */
	public JComponent component = null;

	private JNITypeWrapper wrapper = null;

	protected String oldPwd = "";

	public SmartGUITableCellEditor(JNITypeWrapper wrapper) {
		this.wrapper = wrapper;
		component = initComponent(wrapper);
	}

	/**
	 * Each list combo defaults to index 0 when no entry matches the stored value. For example,
	 * camera numbers 1, 2 and 5 with a stored 5 select index 2, while a stored 7 selects index 0,
	 * the camera numbered 1.
	 */
	private JComponent initComponent(JNITypeWrapper wrapper) {
		JComponent retVal = null;
		switch (wrapper.getType()) {
		case 0:
			JComboBox cb = new JComboBox();
			cb.addItem("true");
			cb.addItem("false");
			if (wrapper.isBoolTypeValue()) {
				cb.setSelectedIndex(0);
			} else {
				cb.setSelectedIndex(1);
			}
			retVal = cb;
			break;
		case 3:
			// Cameras come from the recorder whose name matches the owner's. With no recorder name
			// the component stays null, a name with no matching recorder gives a plain text field
			// showing the number, and a matched recorder without cameras also yields null.
			String recorderName = wrapper.getOwner().getRecorderName();
			if (recorderName != null) {
				JNIRecorder recorder = null;
				Vector<JNIRecorder> recorders = JNIPViewDataLoader.getInstance().loadRecorderList().getRecorderList();
				for (int i = 0; i < recorders.size(); i++) {
					if (recorders.get(i).getRecorderName().equals(recorderName)) {
						recorder = recorders.get(i);
						break;
					}
				}
				if (recorder != null) {
					cb = new JComboBox();
					// Editable, so the user may type a value that is not in the list.
					cb.setEditable(true);
					int index = 0;
					Vector<JNICamera> cameras = recorder.getCameras();
					for (int i = 0; i < cameras.size(); i++) {
						cb.addItem(String.valueOf(cameras.get(i).getNumber()));
						if (cameras.get(i).getNumber() == wrapper.getIntTypeValue()) {
							index = i;
						}
					}
					if (cb.getItemCount() != 0) {
						cb.setSelectedIndex(index);
						retVal = cb;
					}
				} else {
					retVal = new JTextField(String.valueOf(wrapper.getIntTypeValue()));
				}
			}
			break;
		case 4:
			int min = 1;
			int max = 32;
			// Shows the stored value plus one within 1 to 32, so a stored 0 appears as 1;
			// getCellEditorValue returns the shown number unchanged.
			SpinnerNumberModel sm = new SpinnerNumberModel(wrapper
					.getIntTypeValue() + 1, min, max, 1);
			retVal = new JSpinner(sm);
			break;
		case 1:
			retVal = new JTextField(String.valueOf(wrapper
					.getIntTypeValue()));
			break;
		case 6:
			retVal = new JTextField(String.valueOf(wrapper
					.getLongTypeValue()));
			break;
		case 8:
			String tempStr = wrapper.getStringTypeValue();
			SpinnerDateModel model = null;
			// An empty string value starts the spinner at the current time. Otherwise the long
			// value is read as epoch milliseconds, and the spinner steps by the minute.
			if(tempStr.equals("")){
				 model = new SpinnerDateModel(new Date(),null,null,Calendar.MINUTE);
			}else{
				Date d = new Date(wrapper.getLongTypeValue());
				 model = new SpinnerDateModel(d,null,null,Calendar.MINUTE);
			}
			JSpinner spinner = new JSpinner(model);
			retVal = spinner;
			break;
		case 7:
			retVal = new JTextField(String.valueOf(wrapper
					.getLongTypeValue()));
			break;
		case 9:
			retVal = new JTextField( wrapper.getStringTypeValue());
			break;
		case 10:
			Vector<JNIRecorder> recorders = JNIPViewDataLoader.getInstance().loadRecorderList().getRecorderList();
			cb = new JComboBox();
			cb.setEditable(true);
			int index = 0;
			for (int i = 0; i < recorders.size(); i++) {
				cb.addItem(recorders.get(i).getRecorderName());
				if (recorders.get(i).getRecorderName().equals(wrapper.getStringTypeValue())) {
					index = i;
				}
			}
			if (cb.getItemCount() != 0) {
				cb.setSelectedIndex(index);
				retVal = cb;
			}
			break;
		case 11:
			recorderName = wrapper.getOwner().getRecorderName();
			if (recorderName != null) {
				JNIRecorder recorder = null;
				recorders = JNIPViewDataLoader.getInstance()
				.loadRecorderList().getRecorderList();
				for (int i = 0; i < recorders.size(); i++) {
					if (recorders.get(i).getRecorderName().equals(
							recorderName)) {
						recorder = recorders.get(i);
						break;
					}
				}
				if (recorder != null) {
					cb = new JComboBox();
					cb.setEditable(true);
					index = 0;
					Vector<JNITrack> tracks = recorder.getTracks();
					for (int i = 0; i < tracks.size(); i++) {
						cb.addItem(tracks.get(i).getName());
						if (tracks.get(i).getName().equals(
								wrapper.getStringTypeValue())) {
							index = i;
						}
					}
					if (cb.getItemCount() != 0) {
						cb.setSelectedIndex(index);
						retVal = cb;
					}
				} else {
					retVal = new JTextField(wrapper
							.getStringTypeValue());
				}
			}
			break;
		case 13:
			Vector<JNIPreset> presets = JNIPViewDataLoader.getInstance().loadRecorderList().getPresetList();
			cb = new JComboBox();
			cb.setEditable(true);
			index = 0;
			for (int i = 0; i < presets.size(); i++) {
				cb.addItem(presets.get(i).getName());
				if (presets.get(i).getName().equals(wrapper.getStringTypeValue())) {
					index = i;
				}
			}
			// Unlike the recorder and track lists, an empty preset list falls back to a text field
			// holding the stored string.
			if (cb.getItemCount() != 0) {
				cb.setSelectedIndex(index);
				retVal = cb;
			}else{
				retVal = new JTextField( wrapper.getStringTypeValue() );
			}
			break;
		case 14:
			retVal = new CellFileChooser( wrapper.getStringTypeValue() );
			break;
		case 15:
			Scene scene = wrapper.getScene();
			cb = new JComboBox( scene.getHwndNames() );
			retVal = cb;
			break;
		case 16:
			retVal = new JPasswordField( wrapper.getStringTypeValue() );
			break;
		default:
			break;
		}

		// Every component that was built gets the same one-pixel blue border.
		if( retVal != null ){
			retVal.setBorder(new LineBorder(Color.BLUE, 1));
		}
		return retVal;
	}


	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// Rebuilt on each edit, so the editor starts from the wrapper's current value and not from
		// an earlier edit's leftover state.
		component = initComponent(wrapper);
		if( component != null ){
			// The tooltip shows the starting value as read back through getCellEditorValue.
			component.setToolTipText(this.getCellEditorValue().toString());
		}
		return component;
	}


	public boolean stopCellEditing() {
		// Type 10 notifies the owner before super fires editingStopped, which is when JTable reads
		// the editor value and stores it through setValueAt.
		if( wrapper.getType() == 10 ){
			wrapper.getOwner().recorderNameHasChanged();
		}
		return super.stopCellEditing();
	}


	public Object getCellEditorValue() {
		String retVal = "";
		switch (wrapper.getType()) {
		case 0:
			retVal = ((JComboBox) component).getSelectedItem().toString();
			break;
		case 1:
		case 6:
		case 7:
			retVal = ((JTextField) component).getText();
			break;
		case 4:
			retVal = ((JSpinner) component).getValue().toString();
			break;
		case 8:
			Date d = (Date)(((JSpinner) component).getValue());
			// Returned as epoch milliseconds in decimal text.
			retVal = String.valueOf(d.getTime());
			break;
		case 9:
			retVal = ((JTextField) component).getText();
			break;
		case 13:
		case 11:
		case 10:
		case 3:
			// These types may have built either an editable combo or a text field, so the
			// component's class is checked before it is read.
			if( component instanceof JComboBox ){
				retVal = ((JComboBox) component).getSelectedItem().toString();
			}else if (component instanceof JTextField ){
				retVal = ((JTextField) component).getText();
			}
			break;
		case 14:
			retVal = ((CellFileChooser)component).getText();
			break;
		case 15:
			Object selected = ((JComboBox)component).getSelectedItem();
			// An empty scene list leaves nothing selected, which yields an empty string.
			retVal = selected != null ? selected.toString() : "";
			break;
		case 16:
			// The password characters are copied into a plain String.
			retVal = new String( ((JPasswordField)component).getPassword() );
			break;
		default:
			break;
		}
		return retVal;
	}
	
	
}
