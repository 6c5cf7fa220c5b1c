/*
 * A context menu for graph elements that offers delete, copy and properties; delete and copy reuse
 * shared actions from the SmartGUI singleton. A caller can mark the menu as opened for a custom
 * toolbar button through setCustomToolbarButton, which hides Copy. Properties then edits that
 * button and drops the reference; otherwise it edits the active graph element.
 */
package de.ralvaro.smartgui;

import de.ralvaro.smartgui.graph.CustomToolbarButton;
import de.ralvaro.smartgui.util.ResourceLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class GraphElementPopupMenu extends JPopupMenu
{
	private JMenuItem pMenuItemGraphECopy = null;
	
	private JMenuItem pMenuItemGraphElDelete = null;
	
	private JMenuItem pMenuItemGraphElProperties = null;

	private CustomToolbarButton customToolbarButton = null;

	public GraphElementPopupMenu()
	{
		super();
		initialize();
	}
	
	/**
	 * Items are added in this order, so Delete appears above Copy and Properties.
	 * SmartGUI.getInstance must already return the application object, because the getters read
	 * its actions.
	 */
	public void initialize()
	{
		this.add(getPMenuItemGraphElDelete());
		this.add(getPMenuItemGraphECopy());
		this.add(getPMenuItemGraphElProperties());
	}
	
	private JMenuItem getPMenuItemGraphECopy()
	{
		if (pMenuItemGraphECopy == null)
		{
			pMenuItemGraphECopy = new JMenuItem();
			pMenuItemGraphECopy.setAction(SmartGUI.getInstance()
					.getActionCopy());
		}
		return pMenuItemGraphECopy;
	}
	
	private JMenuItem getPMenuItemGraphElDelete()
	{
		if (pMenuItemGraphElDelete == null)
		{
			pMenuItemGraphElDelete = new JMenuItem();
			pMenuItemGraphElDelete.setAction(SmartGUI.getInstance()
					.getActionDeleteGraphElement());
		}
		return pMenuItemGraphElDelete;
	}
	
	private JMenuItem getPMenuItemGraphElProperties()
	{
		if (pMenuItemGraphElProperties == null)
		{
			pMenuItemGraphElProperties = new JMenuItem();
			pMenuItemGraphElProperties.setText(ResourceLoader.getInstance().loadString("lblOrdProperties"));
			pMenuItemGraphElProperties.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if (customToolbarButton != null)
					{
						// The reference is used once, so a later Properties click without a new
						// setCustomToolbarButton call falls back to the active graph element.
						SmartGUI.getInstance().editActiveCustomGraphElement(customToolbarButton.getParentJButton());

						// Clear reference to button
						customToolbarButton = null;
					}
					else
					{
						SmartGUI.getInstance().editActiveGraphElement();
					}
				}
			});
		}
		return pMenuItemGraphElProperties;
	}

	public void setCustomToolbarButton(CustomToolbarButton customButton)
	{
		customToolbarButton = customButton;

		if (customToolbarButton != null)
		{
			getPMenuItemGraphECopy().setVisible(false);
		}
		else
		{
			getPMenuItemGraphECopy().setVisible(true);
		}
	}

	/**
	 * Unlike passing null to setCustomToolbarButton, this leaves the visibility of the Copy item
	 * unchanged.
	 */
	public void clearCustomButton()
	{
		customToolbarButton = null;
	}
}
