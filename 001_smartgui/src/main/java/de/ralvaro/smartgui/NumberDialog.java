/*
 * Modal dialog that lets the user pick a count from 0 to 20, preselected from the configured
 * number of images. The constructor builds the layout once through lazily created components. The
 * combo box listener keeps selectedValue in step with the choice, and OK or Cancel stores a Modals
 * code and hides the dialog. Because the dialog is modal, the caller's setVisible(true) returns
 * only once it is hidden, and getModalResult and getSelectedValue then report the outcome. Nothing
 * here writes the choice back to Config; the caller has to do that.
 */
package de.ralvaro.smartgui;

import de.ralvaro.smartgui.config.Config;
import de.ralvaro.smartgui.util.Modals;
import de.ralvaro.smartgui.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class NumberDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	private JPanel jContentPane = null;
	private Panel pnl = null;
	private JComboBox   cmbboxNumberOfImages = null;

	/**
	 * Stays 0 until OK or Cancel is pressed, so closing the dialog with the window's close box
	 * leaves it at 0.
	 */
	private int modalResult = 0;
	private JButton btnOk = null;
	private JButton btnCancel = null;

	private Frame owner; 
	private JLabel lblNumber = null;

	/**
	 * Starts at the configured count the combo box preselects.
	 */
	protected int selectedValue = 0;	

	public NumberDialog(Frame owner)
	{
		super(owner,true);
		this.owner=owner;
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize()
	{
		// These are the dimensions that remain in effect, because the closing setSize(cX, cY) runs
		// after every other size call in this method.
		int cX = 252;
		int cY = 153;

		this.setSize(new Dimension(cX, cY));
		this.setModal(true);
		this.setSize(new java.awt.Dimension(321,250));

		if(owner!=null)
		{
			int ownerX=owner.getX();
			int ownerY=owner.getY();

			int ownerCX=owner.getWidth();
			int ownerCY=owner.getHeight();

			// Centres the dialog on its owner. For example, an owner at (100,100) sized 800x600
			// gives x = 100+(800-252)/2 = 374 and y = 100+(600-153)/2 = 323.
			int x=ownerX+((ownerCX-cX)/2);
			int y=ownerY+((ownerCY-cY)/2);

			Dimension screenResolution = Toolkit.getDefaultToolkit().
			getScreenSize();

			// If the computed corner lands off the screen, for example at a negative x when the
			// owner is dragged past the left edge, the dialog is centred on the screen instead.
			if((x < 0) || (y < 0) || (x > screenResolution.width) || (y > screenResolution.height))
			{
				// invalid position -> center the dialog
				this.setBounds((screenResolution.width - cX)/2, (screenResolution.height - cY)/2, cX, cY);
			}
			else
			{
				this.setBounds(x,y,cX, cY);
			}
		}
		else
		{
			// With no owner, only the size is set, and the position is left as it is.
			this.setSize(new Dimension(cX, cY));
		}
		this.setSize(cX,cY);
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
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getPnl(), java.awt.BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * This method initializes pnl
	 * 
	 * @return java.awt.Panel
	 */
	private Panel getPnl()
	{
		if (pnl == null)
		{
			pnl = new Panel();
			pnl.setSize(new java.awt.Dimension(252,192));
			// Absolute layout means each child is placed by its own size and location, so
			// constraint objects passed to add play no part in placement.
			pnl.setLayout(null);
			pnl.add(getLblNumber(), null);
			pnl.add(getCmbboxNumberOfImages(), null);
			pnl.add(getBtnOk(), null);
			pnl.add(getBtnCancel(), new java.awt.GridBagConstraints());
		}
		return pnl;
	}
	/**
	 * This method initializes lblNumber
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getLblNumber()
	{
		if (lblNumber == null)
		{
			lblNumber = new JLabel();
			lblNumber.setLocation(new java.awt.Point(18,11));
			lblNumber.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT);
			lblNumber.setSize(new java.awt.Dimension(210,22));
			lblNumber.setText(ResourceLoader.getInstance().loadString("lblcashenumber"));
		}
		return lblNumber;
	}
	/**
	 * This method initializes cmbboxNumberOfImages
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getCmbboxNumberOfImages()
	{		
		if (cmbboxNumberOfImages == null)
		{
			cmbboxNumberOfImages = new JComboBox();			
			cmbboxNumberOfImages.setBounds(new java.awt.Rectangle(97,44,130,22));
			int i=0;
			int index = 0;
			int currentValue=Config.getInstance().getNumberOfImages();
			// The items are boxed Integers 0..20, so item i sits at index i and the matching index
			// equals the configured value. A configured count outside 0..20 leaves index at 0; for
			// example, 25 preselects 0.
			for (i=0; i<=20; i++)
			{
				cmbboxNumberOfImages.addItem(i);
				if( i==currentValue)
				{
					index=i;
				}
			}
			cmbboxNumberOfImages.setSelectedIndex(index);		
			// Seeds the result from the preselection, so getSelectedValue returns a sensible value
			// even if the user never touches the box.
			selectedValue = index;

			cmbboxNumberOfImages.addActionListener(new java.awt.event.ActionListener() 
			{
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{
					try
					{
						int selection;

						// A null selection maps to 0. The cast depends on every item being an
						// Integer, as added above.
						if (cmbboxNumberOfImages.getSelectedItem() != null)
						{
							selection = ((Integer)cmbboxNumberOfImages.getSelectedItem()).intValue();

							selectedValue=selection;
						}
						else
						{
							selectedValue = 0;
						}

					}
					catch (java.lang.RuntimeException ex)
					{
						ex.printStackTrace();
					}	
				}
			});

		}
		return cmbboxNumberOfImages;
	}

	/**
	 * This method initializes btnOk
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnOk()
	{
		if (btnOk == null)
		{
			btnOk = new JButton();
			btnOk.setSize(new java.awt.Dimension(69,22));
			btnOk.setLocation(new java.awt.Point(73,91));
			btnOk.setText("Ok");
			btnOk.addActionListener(new java.awt.event.ActionListener() 
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// Records OK before hiding, so the value is already set when the caller's
					// blocking setVisible(true) returns.
					modalResult = Modals.MR_OK;
					NumberDialog.this.setVisible(false);
				}
			});
		}
		return btnOk;
	}

	/**
	 * This method initializes btnCancel
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnCancel()
	{
		if (btnCancel == null)
		{
			btnCancel = new JButton();
			btnCancel.setSize(new java.awt.Dimension(71,22));
			btnCancel.setLocation(new java.awt.Point(155,91));
			btnCancel.setText("Cancel");
			btnCancel.addActionListener(new java.awt.event.ActionListener() 
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					modalResult = Modals.MR_CANCEL;
					NumberDialog.this.setVisible(false);
				}
			});
		}
		return btnCancel;
	}

	/**
	 * @return Returns the modalResult.
	 */
	public int getModalResult()
	{
		return modalResult;
	}
	/**
	 * @return Returns the selectedValue.
	 */
	public int getSelectedValue()
	{
		// Holds the last selection, or the preselected value, whichever button was pressed, so
		// callers should check getModalResult first.
		return selectedValue;
	}


}
