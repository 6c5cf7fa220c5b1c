/*
 * Provides a compact path editor for a table cell, with a text field and a "..." button side by
 * side on one horizontal row. Pressing the button opens a file open dialog, and an approved choice
 * writes the selected path into the field and its tooltip. getText reads the field back. The
 * getters build the child components lazily, and initialize calls them once from either
 * constructor.
 */
package de.ralvaro.smartgui.properties;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CellFileChooser extends JPanel {	
	
	private JTextField textFileChooser = null;
	private JButton btnFileChooser = null;
	
	public CellFileChooser(){
		super();
		setBorder(null);
		initialize();
	}	

	/**
	 * Creates the chooser with the given path preset in the text field
	 */
	public CellFileChooser( String path ) {
		super();
		setBorder(null);
		initialize();
		// Must come after initialize, because the text field is only created there; the dialog may
		// overwrite this path later.
		textFileChooser.setText( path );
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		setSize(178, 21);
		// Adding the field first keeps it to the left of the button under the X_AXIS box layout.
		add(getTextFileChooser(), null);
		add(getBtnFileChooser(), null);
	}

	public String getText(){
		return getTextFileChooser().getText();
	}
	
	/**
	 * This method initializes textFileChooser	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTextFileChooser() {
		if (textFileChooser == null) {
			textFileChooser = new JTextField();
			textFileChooser.setBorder(null);
			textFileChooser.setPreferredSize(new Dimension(50, 20));
		}
		return textFileChooser;
	}

	/**
	 * This method initializes btnFileChooser	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnFileChooser() {
		if (btnFileChooser == null) {
			btnFileChooser = new JButton();
			btnFileChooser.setPreferredSize(new Dimension(25, 20));
			btnFileChooser.setText("...");
			btnFileChooser.addActionListener(new ActionListener(){

				public void actionPerformed(ActionEvent e) {
					JFileChooser chooser = new JFileChooser();
					// The dialog is centred on this panel.
					int retVal = chooser.showOpenDialog(CellFileChooser.this);
					// Cancel or an error leaves the current text and tooltip untouched.
					if( retVal == JFileChooser.APPROVE_OPTION){
						// The text field can be used directly here because initialize has already
						// created it through its getter.
						textFileChooser.setText( chooser.getSelectedFile().getPath() );
						textFileChooser.setToolTipText(chooser.getSelectedFile().getPath());
					}
				}});
		}
		return btnFileChooser;
	}

}
