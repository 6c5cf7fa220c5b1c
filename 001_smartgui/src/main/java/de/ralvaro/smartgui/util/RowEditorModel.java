package de.ralvaro.smartgui.util;

import java.util.Hashtable;

import javax.swing.table.TableCellEditor;

/**
 * Cell editors of a table by row, for tables whose rows need different editors.
 */
public class RowEditorModel {

	private Hashtable<Integer, TableCellEditor> editors = new Hashtable<Integer, TableCellEditor>();

	public void removeAll() {
		editors.clear();
	}

	public void addEditorForRow(int row, TableCellEditor editor) {
		// Hashtable refuses a null editor with a NullPointerException. A later editor for the same
		// row replaces the earlier one.
		editors.put(row, editor);
	}

	/**
	 * Returns null when the row has no editor of its own.
	 */
	public TableCellEditor getEditor(int row) {
		return editors.get(row);
	}
}
