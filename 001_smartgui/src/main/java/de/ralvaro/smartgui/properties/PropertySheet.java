/*
 * Shows the parameters of one procedure as a two-column table, with the name on the left and the
 * value on the right, and only the value column can be edited. loadProcData swaps in a fresh table
 * model, registers one SmartGUITableCellEditor per parameter row in the RowEditorModel and
 * installs the custom renderer on the value column. getCellEditor then picks the per-row editor.
 * When an edit is committed, the inner model hands the editor's value to that row's parameter
 * wrapper.
 */
package de.ralvaro.smartgui.properties;

import de.ralvaro.smartgui.jni.JNITypeWrapper;
import de.ralvaro.smartgui.jni.beans.JNIProcedureData;
import de.ralvaro.smartgui.util.ResourceLoader;
import de.ralvaro.smartgui.util.RowEditorModel;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

public class PropertySheet extends JTable {

	private RowEditorModel rowModel = null;

	public PropertySheet() {
		super();
		setModel( new JNIProcTableModel() );
		rowModel = new RowEditorModel();
	}

	public RowEditorModel getRowModel() {
		return rowModel;
	}


	public void setRowModel(RowEditorModel rowModel) {
		this.rowModel = rowModel;
	}


	public boolean isCellEditable(int row, int col) {
		return col > 0;
	}


	public void loadProcData(JNIProcedureData procData) {
		if( procData != null ){
			JNIProcTableModel tm = new JNIProcTableModel( procData );
			setModel( tm );
			// Editors are keyed by row index, so the previous procedure's editors are dropped
			// before row i is bound to parameter i.
			rowModel.removeAll();
			Vector<JNITypeWrapper> parameters = procData.getParameters();
			for( int i = 0; i < parameters.size(); i++ ){
				SmartGUITableCellEditor editor = new SmartGUITableCellEditor( parameters.get( i ) );
				rowModel.addEditorForRow( i, editor );
			}
			SmartGUITableCellRenderer renderer = new SmartGUITableCellRenderer();
			// Set after setModel, because by default a new model makes JTable rebuild its columns,
			// which would discard a renderer set earlier.
			getColumnModel().getColumn( 1 ).setCellRenderer( renderer );
		}else {
			setModel( new JNIProcTableModel() );
		}
	}


	public TableCellEditor getCellEditor(int row, int col) {
		TableCellEditor tmpEditor = null;
		// A row with no registered editor falls back to JTable's default editor for that column.
		if (rowModel != null) {
			tmpEditor = rowModel.getEditor(row);
		}
		if (tmpEditor != null) {
			return tmpEditor;
		}

		return super.getCellEditor(row, col);

	}

	private class JNIProcTableModel extends AbstractTableModel {
		private JNIProcedureData jniProcedureData;

		public JNIProcTableModel() {
			super();
		}

		public JNIProcTableModel(JNIProcedureData jniProcedureData) {
			this();
			this.jniProcedureData = jniProcedureData;
		}

		public int getColumnCount() {
			return 2;
		}

		public int getRowCount() {
			// With no procedure data the table shows zero rows.
			int retVal = 0;
			if (jniProcedureData != null) {
				retVal = jniProcedureData.getParameters().size();
			}
			return retVal;
		}

		public String getColumnName(int col) {
			if( col == 0 ){
				return ResourceLoader.getInstance().loadString("lblParameter");
			}else{
				return ResourceLoader.getInstance().loadString("lblValue");
			}
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			Object retVal = null;

			if (jniProcedureData != null) {

				if (columnIndex == 0) {
					retVal = jniProcedureData.getParameter(rowIndex).getDisplayName();
				}
				if (columnIndex == 1) {
					// The value column holds the wrapper itself rather than its text, so the
					// renderer can recognise it with instanceof and read its type.
					retVal = jniProcedureData.getParameter(rowIndex);
				}
			}
			return retVal;
		}

		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			// Receives the String that SmartGUITableCellEditor.getCellEditorValue produced for
			// this row.
			jniProcedureData.getParameter(rowIndex).setValue(aValue);
		}

		public boolean isCellEditable(int row, int col) {
			return col > 0;
		}

		public JNIProcedureData getJniProcedureData() {
			return jniProcedureData;
		}


		public void setJniProcedureData(JNIProcedureData jniProcedureData) {
			this.jniProcedureData = jniProcedureData;
		}

	}

}
