/*
 * Shows a report string in a monospaced, scrollable text area, with a Close button along the
 * bottom edge. The constructor calls initialize, which builds the whole component tree through
 * lazy getters. A right-click popup offers Copy, which puts the selected text on the system
 * clipboard. The dialog itself is the single ActionListener for both the button and the menu item,
 * and it tells them apart by event source.
 */
package de.ralvaro.smartgui.report;

import de.ralvaro.smartgui.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ReportDialog extends JDialog implements ActionListener {

	private JPanel jContentPane = null;

	private JPanel commandPanel = null;

	private JTextArea reportTextArea = null;

	private JButton closeButton = null;

	private JPanel reportPanel = null;

	private JScrollPane reportScrollPane = null;
	
	private JPopupMenu copyPopupMenu = null;
	private JMenuItem copyMenuItem = null;
	
	/**
	 * setLocationRelativeTo runs after initialize because positioning relative to the owner uses
	 * the size that initialize sets.
	 */
	public ReportDialog(Dialog owner) {
		super(owner);
		initialize();
		setLocationRelativeTo(owner);
	}

	/**
	 * This method initializes this dialog
	 *
	 */
	private void initialize() {
		setSize(390, 362);
		setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Each getter creates its component only when the field is null and returns the cached one
		// afterwards. Building the content pane pulls in the command panel, report panel, scroll
		// pane and text area in turn.
		if (jContentPane == null) {
			BorderLayout borderLayout = new BorderLayout();
			borderLayout.setHgap(0);
			borderLayout.setVgap(0);
			jContentPane = new JPanel();
			jContentPane.setLayout(borderLayout);
			jContentPane.add(getCommandPanel(), BorderLayout.SOUTH);
			jContentPane.add(getReportPanel(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * This method initializes commandPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getCommandPanel() {
		if (commandPanel == null) {
			commandPanel = new JPanel();
			commandPanel.setPreferredSize(new Dimension(10, 40));
			commandPanel.add(getCloseButton(), null);
		}
		return commandPanel;
	}

	/**
	 * This method initializes reportTextArea	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getReportTextArea() {
		if (reportTextArea == null) {
			reportTextArea = new JTextArea();
			// A tab size of 2 and a fixed-width Courier font keep indented report columns aligned.
			reportTextArea.setTabSize(2);
			reportTextArea.setFont(new Font("Courier", Font.PLAIN, 12));
			// The popup check runs on both press and release because Swing reports the popup
			// trigger on press on some platforms and on release on others.
			reportTextArea.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					maybeShowPopup(e);
				}

				@Override
				public void mouseReleased(MouseEvent e) {
					maybeShowPopup(e);
				}

				private void maybeShowPopup(MouseEvent e) {
					if (e.isPopupTrigger()) {
						// The popup menu and its Copy item are created on the first trigger, so
						// copyMenuItem stays null until then.
						getCopyPopupMenu().show(e.getComponent(),
								e.getX(), e.getY());
					}
				}
			});
		}
		return reportTextArea;
	}

	private JButton getCloseButton() {
		if (closeButton == null) {
			closeButton = new JButton();
			closeButton.setText(ResourceLoader.getInstance().loadString("lblClose"));
			closeButton.addActionListener(this);
		}
		return closeButton;
	}

	public void actionPerformed(ActionEvent e) {
		// Close only hides the dialog without disposing it, so the same instance can be shown
		// again after another setReport.
		if(e.getSource() == closeButton)
			setVisible(false);
		
		// Only the currently selected text is copied, not the whole report.
		if(e.getSource() == copyMenuItem) {
			StringSelection stringSelection = new StringSelection(
					reportTextArea.getSelectedText());
			Clipboard clipboard = Toolkit.getDefaultToolkit().
					getSystemClipboard();
			clipboard.setContents(stringSelection, null);
		}
	}
	
	/**
	 * This works right after construction because the constructor has already built
	 * reportTextArea; each call replaces all previous text.
	 */
	public void setReport(String report) {
		reportTextArea.setText(report);
	}

	/**
	 * This method initializes reportPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getReportPanel() {
		if (reportPanel == null) {
			reportPanel = new JPanel();
			reportPanel.setLayout(new BorderLayout());
			reportPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
			reportPanel.add(getReportScrollPane(), BorderLayout.CENTER);
		}
		return reportPanel;
	}

	/**
	 * This method initializes reportScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getReportScrollPane() {
		if (reportScrollPane == null) {
			reportScrollPane = new JScrollPane();
			reportScrollPane.setViewportView(getReportTextArea());
		}
		return reportScrollPane;
	}

	/**
	 * This method initializes copyPopupMenu	
	 * 	
	 * @return javax.swing.JPopupMenu	
	 */
	private JPopupMenu getCopyPopupMenu() {
		if (copyPopupMenu == null) {
			copyPopupMenu = new JPopupMenu();
			copyPopupMenu.add(getCopyMenuItem());
		}
		return copyPopupMenu;
	}

	/**
	 * This method initializes copyMenuItem	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getCopyMenuItem() {
		if (copyMenuItem == null) {
			copyMenuItem = new JMenuItem();
			copyMenuItem.setText(ResourceLoader.getInstance().loadString("lblCopy"));
			copyMenuItem.addActionListener(this);
		}
		return copyMenuItem;
	}

}
