/*
 * A dialog that edits a LinkAction's sub-scene name and scene name through two text fields.
 * Construction fills the fields from the action. OK checks that both fields are non-empty, writes
 * them back and hides the dialog, while Cancel hides it without touching the action. The project
 * field maps to the sub-scene name and the scene field to the scene name. All components use
 * absolute bounds inside null layouts.
 */
package de.ralvaro.smartgui;

import de.ralvaro.smartgui.beans.LinkAction;
import de.ralvaro.smartgui.util.ErrorHandler;
import de.ralvaro.smartgui.util.ResourceLoader;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class LinkActionProperties extends JDialog
{
	private JPanel jContentPane = null;
	
	private JPanel pnlActionFieldsGroup = null;
	
	private JLabel lblProject = null;
	
	private JTextField textProject = null;
	
	private JLabel lblScene = null;
	
	private JTextField textScene = null;
	
	private JButton btnOK = null;
	
	private JButton btnCancel = null;
	
	private Dialog owner = null;
	
	private LinkAction action = null;
	
	public LinkActionProperties()
	{
		super();
		initialize();
	}
	
	/**
	 * The action must be non-null, because initialize reads its names straight away.
	 */
	public LinkActionProperties(Dialog owner, String title, boolean modal, LinkAction action)
	{
		super(owner, title, modal);
		
		this.owner = owner;
		this.action = action;
		
		initialize();
	}
	
	private void initialize()
	{
		// Centres against the owner using a height of 158. A 600 by 400 owner at 50, 50 gives x =
		// 50 + 275 / 2 = 187 and y = 50 + 242 / 2 = 171.
		if (owner != null)
		{
			int ownerX = owner.getX();
			int ownerY = owner.getY();
			
			int ownerCX = owner.getWidth();
			int ownerCY = owner.getHeight();
			
			int x, y;
			
			x = ownerX + ((ownerCX - 325) / 2);
			y = ownerY + ((ownerCY - 158) / 2);
			
			this.setBounds(x, y, 325, 158);
		}
		
		// setSize keeps the computed location but makes the dialog 198 tall. That leaves room for
		// the buttons at y 130 below the 100-pixel field group that starts at y 17.
		this.setSize(new Dimension(325, 198));
		this.setContentPane(getJContentPane());
		// The fields are filled only here, during construction. Text typed and then cancelled
		// would still show if the same dialog were shown again.
		getTextProject().setText(action.getSubSceneName());
		getTextScene().setText(action.getSceneName());
	}
	
	private JPanel getJContentPane()
	{
		if (jContentPane == null)
		{
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			jContentPane.add(getPnlActionFieldsGroup(), null);
			jContentPane.add(getBtnOK(), null);
			jContentPane.add(getBtnCancel(), null);
		}
		return jContentPane;
	}
	
	private JPanel getPnlActionFieldsGroup()
	{
		if (pnlActionFieldsGroup == null)
		{
			lblProject = new JLabel();
			lblProject.setBounds(new java.awt.Rectangle(14, 24, 70, 22));
			lblProject.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT);
			lblProject.setText(ResourceLoader.getInstance().loadString("lblProject"));
			lblScene = new JLabel();
			lblScene.setText(ResourceLoader.getInstance().loadString("lblScene"));
			lblScene.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT);
			lblScene.setBounds(new java.awt.Rectangle(14, 60, 70, 22));
			pnlActionFieldsGroup = new JPanel();
			pnlActionFieldsGroup.setLayout(null);
			pnlActionFieldsGroup.setBounds(new java.awt.Rectangle(10, 17, 298, 100));
			pnlActionFieldsGroup.setBorder(BorderFactory.createTitledBorder(
					BorderFactory.createLineBorder(Color.black, 1),
					"Link Options", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog",
							java.awt.Font.PLAIN, 12), new java.awt.Color(51,
							51, 51)));
			pnlActionFieldsGroup.add(lblScene, null);
			pnlActionFieldsGroup.add(getTextScene(), null);
			pnlActionFieldsGroup.add(getTextProject(), null);
			pnlActionFieldsGroup.add(lblProject, null);
		}
		return pnlActionFieldsGroup;
	}
	
	private JTextField getTextProject()
	{
		if (textProject == null)
		{
			textProject = new JTextField();
			textProject.setBounds(new java.awt.Rectangle(91, 24, 190, 22));
		}
		return textProject;
	}
	
	private JTextField getTextScene()
	{
		if (textScene == null)
		{
			textScene = new JTextField();
			textScene.setBounds(new java.awt.Rectangle(92, 60, 190, 22));
			textScene.setComponentOrientation(java.awt.ComponentOrientation.LEFT_TO_RIGHT);
		}
		return textScene;
	}
	
	private JButton getBtnOK()
	{
		if (btnOK == null)
		{
			btnOK = new JButton();
			btnOK.setBounds(new java.awt.Rectangle(104, 130, 90, 22));
			btnOK.setText(ResourceLoader.getInstance().loadString("lblOK"));
			btnOK.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Checks the project field before the scene field and stops at the first empty
					// one, so a click reports at most one error. A field holding only spaces
					// passes, because equals("") compares exactly.
					if (getTextProject().getText().equals(""))
					{
						ErrorHandler.getInstance().handle(ErrorHandler.MISSING_TEXT_PROJECT_NAME);
					}
					else if (getTextScene().getText().equals(""))
					{
						ErrorHandler.getInstance().handle(ErrorHandler.MISSING_TEXT_SCENE_NAME);
					}
					else
					{
						// Both names are written only when both are present, so a failed check
						// leaves the action unchanged and the dialog open.
						action.setSubSceneName(getTextProject().getText());
						action.setSceneName(getTextScene().getText());
						setVisible(false);
					}
				}
			});
		}
		return btnOK;
	}
	
	private JButton getBtnCancel()
	{
		if (btnCancel == null)
		{
			btnCancel = new JButton();
			btnCancel.setBounds(new java.awt.Rectangle(202, 130, 90, 22));
			btnCancel.setText(ResourceLoader.getInstance().loadString("lblCancel"));
			btnCancel.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Hides without writing either field back to the action.
					setVisible(false);
				}
			});
		}
		return btnCancel;
	}
	
}
