/*
 * Draws the value column of the parameter table. Type 16 values are masked in a password field,
 * and type 4 values are shown in a spinner at the stored number plus one, matching the editor.
 * Other wrapper values fall back to the default label, which shows the wrapper's toString.
 */
package de.ralvaro.smartgui.properties;

import de.ralvaro.smartgui.jni.JNITypeWrapper;

import java.awt.Component;

import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.DefaultTableCellRenderer;

public class SmartGUITableCellRenderer extends DefaultTableCellRenderer {


	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Component component = null;
		JNITypeWrapper wrapper = null;
		// A null table counts as enabled.
		setEnabled( table == null || table.isEnabled() );
		if( value instanceof JNITypeWrapper ){
			wrapper = (JNITypeWrapper) value;
			if (wrapper.getType() == 16) {
				JPasswordField passwordField = new JPasswordField(wrapper.getStringTypeValue());
				passwordField.setBorder( null );
				component = passwordField;
			}
			else if( wrapper.getType() == 4 )
			{
				int min = 1;
				int max = 32;
				SpinnerNumberModel sm = new SpinnerNumberModel(wrapper
						.getIntTypeValue() + 1, min, max, 1);
				JSpinner spinner = new JSpinner(sm);
				spinner.setBorder( null );
				component = spinner;
			}
			else{
				component = super.getTableCellRendererComponent(
						table, value, isSelected, hasFocus, row, column );
			}
		}
		
		// Runs on every path and only configures the inherited label; the component chosen above
		// is what gets returned, and it is null for values that are not wrappers.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		return component;
	}
}
