/*
 * Small modal dialog, positioned relative to its owner dialog and titled from a resource string,
 * with one text field for an IP address and OK and Cancel buttons. Both buttons hide the dialog,
 * and the field's text is read and written through getIp and setIp. The dialog records no result
 * code, so a caller cannot tell from this class which button closed it.
 */
package de.ralvaro.smartgui;

import de.ralvaro.smartgui.util.ResourceLoader;

import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RemotePviewIPDialog extends JDialog
{
	private JPanel jContentPane = null;

	private JLabel ipLabel = null;

	private JTextField ipTextField = null;

	private JButton okButton = null;

	private JButton cancelButton = null;

	/**
	 * Creates the modal dialog centered on its owner
	 */
	public RemotePviewIPDialog(JDialog owner)
	{
		super(owner, true);
		setTitle(ResourceLoader.getInstance().loadString("lblRemotePviewStation"));
		initialize();
		// Runs after initialize so the final size is known when the dialog is positioned against
		// its owner.
		setLocationRelativeTo(owner);
	}

	/**
	 * This method initializes this
	 */
	private void initialize()
	{
		this.setSize(300, 121);
		this.setResizable(false);
		this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane()
	{
		if (jContentPane == null)
		{
			ipLabel = new JLabel();
			ipLabel.setBounds(new Rectangle(15, 16, 61, 20));
			ipLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			ipLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
			ipLabel.setText(ResourceLoader.getInstance().loadString("lblIP"));
			jContentPane = new JPanel();
			// Absolute layout, so every child relies on the bounds set on it.
			jContentPane.setLayout(null);
			jContentPane.add(ipLabel, null);
			jContentPane.add(getIpTextField());
			jContentPane.add(getOkButton());
			jContentPane.add(getCancelButton());
		}
		return jContentPane;
	}

	private JTextField getIpTextField()
	{
		if (ipTextField == null)
		{
			ipTextField = new JTextField();
			ipTextField.setBounds(new java.awt.Rectangle(85, 15, 180, 22));
		}
		return ipTextField;
	}

	private JButton getOkButton()
	{
		if (okButton == null)
		{
			okButton = new JButton();
			okButton.setBounds(new java.awt.Rectangle(85, 59, 90, 22));
			okButton.setText(ResourceLoader.getInstance().loadString("lblOK"));
			okButton.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					JOptionPane.showMessageDialog(RemotePviewIPDialog.this, "TODO: connecting");
					RemotePviewIPDialog.this.setVisible(false);
				}
			});
		}
		return okButton;
	}

	private JButton getCancelButton()
	{
		if (cancelButton == null)
		{
			cancelButton = new JButton();
			cancelButton.setBounds(new java.awt.Rectangle(180, 59, 90, 22));
			cancelButton.setText(ResourceLoader.getInstance().loadString("lblCancel"));
			cancelButton.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// Cancel leaves the typed text in place, so getIp still returns it afterwards.
					RemotePviewIPDialog.this.setVisible(false);
				}
			});
		}
		return cancelButton;
	}

	public String getIp()
	{
		// The field is built during construction, so getIp and setIp work any time after the
		// constructor returns. The text comes back exactly as typed.
		return this.ipTextField.getText();
	}

	public void setIp(String ip)
	{
		this.ipTextField.setText(ip);
	}
}
