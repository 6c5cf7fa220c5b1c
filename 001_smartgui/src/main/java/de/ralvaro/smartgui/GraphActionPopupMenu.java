/*
 * A popup menu that lists a graph element's actions as menu items. Choosing an item runs that
 * action directly through its own listener rather than by index.
 */
package de.ralvaro.smartgui;

import de.ralvaro.smartgui.beans.Action;
import de.ralvaro.smartgui.beans.DllAction;
import de.ralvaro.smartgui.beans.GraphElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class GraphActionPopupMenu extends JPopupMenu
{
	private final static int height = 23;

	private GraphElement graphElement = null;

	private JButton btnOk;

	private JButton btnCancel;

	private ArrayList<JCheckBox> checkBoxes = null;

	/**
	 * Private, so callers must supply a graph element and a title.
	 */
	private GraphActionPopupMenu()
	{
		super();
	}

	public GraphActionPopupMenu(GraphElement graphElement, String title)
	{
		super(title);

		this.graphElement = graphElement;
		initialize();
		initializeActions();
	}

	private void initialize()
	{
		this.setSize(217, 99);
	}

	private void initializeActions()
	{
		if (graphElement != null)
		{
			ArrayList<Action> actions = graphElement.getActions();
			JMenuItem menuItem = null;

			int count = actions.size();

			for (int i = 0; i < count; i++)
			{
				menuItem = new JMenuItem(actions.get(i).toString());
				menuItem.setToolTipText(menuItem.getText());
				menuItem.addActionListener(new ButtonAction(actions.get(i)));

				this.add(menuItem);
				this.setSize(this.getWidth(), this.getHeight() + count
						* height);

				// DLL-backed actions stay in the list but are greyed out when their procedure data
				// reports them as disabled.
				if(actions.get(i) instanceof DllAction)
				{
					DllAction dllAction = (DllAction)actions.get(i);
					menuItem.setEnabled(dllAction.getProcedureData().isEnabled());
				}
			}
		}
	}

	/**
	 * Binds one Action to one menu item when the item is created, so each item runs exactly the
	 * action it was built from.
	 */
	private class ButtonAction implements ActionListener
	{
		Action action = null;

		public ButtonAction(Action act)
		{
			action = act;
		}

		public void actionPerformed(ActionEvent e)
		{
			action.execute();
		}
	}
}
