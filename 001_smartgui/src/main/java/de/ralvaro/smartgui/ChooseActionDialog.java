/*
 * Shows a dialog with one check box per action of a graph element and, on OK, runs each checked
 * action by its index. The constructor first builds the fixed layout. It then adds the check
 * boxes, grows the dialog, panel and buttons by one row height per action, and centres the dialog
 * on its owner. The checkBoxes list keeps the same order as the element's action list, which lets
 * the OK handler map each box back to an action index.
 */
package de.ralvaro.smartgui;

import de.ralvaro.smartgui.beans.Action;
import de.ralvaro.smartgui.beans.GraphElement;
import de.ralvaro.smartgui.util.ResourceLoader;
import de.ralvaro.smartgui.util.SmartGUIUtils;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class ChooseActionDialog extends JDialog
{
	private JPanel jContentPane = null;
	
	private JPanel panelChooseAction = null;
	
	private JButton btnCancel = null;
	
	private JButton btnOk = null;
	
	/**
	 * Pixel height of one action row; the dialog, the panel and both buttons all shift or grow by
	 * count times this value.
	 */
	private final static int height = 23;
	
	private ArrayList<JCheckBox> checkBoxes = null;
	
	private Frame owner = null;
	
	private GraphElement graphElement = null;
	
	public ChooseActionDialog()
	{
		super();
		checkBoxes = new ArrayList<JCheckBox>();
		initialize();
	}
	
	/**
	 * The order matters: initialize must create the panel and buttons before initializeActions
	 * adds rows and moves them.
	 */
	public ChooseActionDialog(Frame owner, String title, boolean modal,
			GraphElement graphElement)
	{
		super(owner, title, modal);
		this.owner = owner;
		this.graphElement = graphElement;
		checkBoxes = new ArrayList<JCheckBox>();
		initialize();
		initializeActions();
	}
	
	private void initialize()
	{
		this.setSize(217, 99);
		this.setContentPane(getJContentPane());
	}
	
	private void initializeActions()
	{
		if (graphElement != null)
		{
			ArrayList<Action> actions = graphElement.getActions();
			JCheckBox cb = null;
			int count = actions.size();
			for (int i = 0; i < count; i++)
			{
				cb = new JCheckBox(actions.get(i).toString());
				cb.setToolTipText(cb.getText());
				this.panelChooseAction.add(cb);
				checkBoxes.add(cb);
			}
			// The content pane uses a null layout, so nothing resizes by itself and each size is
			// set by hand. With three actions the dialog grows from 99 to 168 pixels, the buttons
			// move from y 43 to 112, and the panel grows from 36 to 105 pixels tall.
			this.setSize(this.getWidth(), this.getHeight() + count * height);
			btnCancel.setLocation(btnCancel.getX(), btnCancel.getY() + count
					* height);
			btnOk.setLocation(btnOk.getX(), btnOk.getY() + count * height);
			panelChooseAction.setSize(panelChooseAction.getWidth(),
					panelChooseAction.getHeight() + count * height);
			
			if (owner != null)
			{
				int ownerX = owner.getX();
				int ownerY = owner.getY();
				
				int ownerCX = owner.getWidth();
				int ownerCY = owner.getHeight();
				
				int x, y;
				// Integer centring on the owner: an owner at x 100 and 800 wide with a 217-wide
				// dialog gives x = 100 + 583 / 2 = 391.
				x = ownerX + ((ownerCX - getWidth()) / 2);
				y = ownerY + ((ownerCY - getHeight()) / 2);
				
				this.setBounds(x, y, this.getWidth(), this.getHeight());
			}
		}
	}
	
	private JPanel getJContentPane()
	{
		if (jContentPane == null)
		{
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			jContentPane.add(getPanelChooseAction(), null);
			jContentPane.add(getBtnCancel(), null);
			jContentPane.add(getBtnOk(), null);
		}
		return jContentPane;
	}
	
	private JPanel getPanelChooseAction()
	{
		if (panelChooseAction == null)
		{
			panelChooseAction = new JPanel();
			// getPanelChooseAction() returns the panel just assigned, because the field is no longer
			// null.
			// BoxLayout.Y_AXIS stacks the check boxes.
			panelChooseAction.setLayout(new BoxLayout(getPanelChooseAction(),
					BoxLayout.Y_AXIS));
			panelChooseAction.setBorder(BorderFactory.createTitledBorder(null,
					"Choose action", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, null, null));
			panelChooseAction.setName("jPanel");
			panelChooseAction.setBounds(new java.awt.Rectangle(0, 0, 209, 36));
		}
		return panelChooseAction;
	}
	
	private JButton getBtnCancel()
	{
		if (btnCancel == null)
		{
			btnCancel = new JButton();
			btnCancel.setBounds(new java.awt.Rectangle(109, 43, 90, 22));
			btnCancel.setText(ResourceLoader.getInstance().loadString(
					"lblCancel"));
			btnCancel.addActionListener(new java.awt.event.ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// Cancel only hides the dialog and runs no action.
						ChooseActionDialog.this.setVisible(false);
						SmartGUIUtils.debugMessage("Cancel");
					}
				});
		}
		return btnCancel;
	}
	
	private JButton getBtnOk()
	{
		if (btnOk == null)
		{
			btnOk = new JButton();
			btnOk.setBounds(new java.awt.Rectangle(11, 43, 90, 22));
			btnOk.setSelected(true);
			btnOk.setText(ResourceLoader.getInstance().loadString("lblOK"));
			btnOk.setHorizontalAlignment(SwingConstants.CENTER);
			btnOk.setVerticalAlignment(SwingConstants.CENTER);
			btnOk.addActionListener(new java.awt.event.ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						ChooseActionDialog.this.setVisible(false);
						JCheckBox cb = null;
						// Index i in checkBoxes equals the action's index in getActions, so
						// executeAction(i) runs the matching action. Without a graph element the
						// list is empty and the loop does nothing.
						for (int i = 0; i < checkBoxes.size(); i++)
						{
							cb = checkBoxes.get(i);
							if (cb.isSelected())
							{
								graphElement.executeAction(i);
							}
						}
					}
				});
		}
		return btnOk;
	}
	
}
