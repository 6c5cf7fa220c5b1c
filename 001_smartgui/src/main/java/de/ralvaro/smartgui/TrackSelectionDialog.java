/*
 * Modal dialog that lists the fixed entries "Shoot" and "Mirror" followed by the tracks of the
 * recorder named by recorderId, which are loaded through JNIPViewDataLoader when it reports PView
 * present. Selecting a row stores its index in trackType and its value in selectedValue. OK, a
 * double-click or Enter sets the result to MR_OK and hides the dialog, and Cancel sets MR_CANCEL.
 * A caller shows the dialog and, once setVisible returns, reads getModal, getTrackType and
 * getSelectedValue.
 */
package de.ralvaro.smartgui;

import de.ralvaro.smartgui.jni.JNIPViewDataLoader;
import de.ralvaro.smartgui.jni.beans.JNIPViewData;
import de.ralvaro.smartgui.jni.beans.JNIRecorder;
import de.ralvaro.smartgui.jni.beans.JNITrack;
import de.ralvaro.smartgui.util.Modals;
import de.ralvaro.smartgui.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TrackSelectionDialog extends JDialog
{
	private JPanel jContentPane = null;
	private JPanel pnlTrackListGroup = null;
	/**
	 * Created lazily by getListTracks; reloadListData uses this field directly, so it must exist
	 * before the list is filled.
	 */
	private ActionList listTracks = null;
	private JScrollPane scrollPaneTrackList = null;
	private JButton btnOK = null;
	private JButton btnCancel = null;
	/**
	 * Backing model shared by the list, filled only in reloadListData.
	 */
	private DefaultListModel listModel = new DefaultListModel();
	private Frame owner = null;
	private String recorderId = "";
	/**
	 * Dialog result: -1 until OK or Cancel sets Modals.MR_OK or MR_CANCEL.
	 */
	private int modal = -1;
	public static final int TRACK_NONE = -1;
	public static final int TRACK_SHOOT = 0;
	public static final int TRACK_MIRROR = 1;
	public static final int TRACK_REGULAR = 2;
	/**
	 * Raw selected list index, so 0 is Shoot, 1 is Mirror and 2 or more is a recorder track; it
	 * stays TRACK_NONE while nothing is selected.
	 */
	private int trackType = TRACK_NONE;
	Object selectedValue = null;
	
	public TrackSelectionDialog() 
	{
		super();
		
		initialize();
	}

	public TrackSelectionDialog(Frame owner, boolean modal, String recorderId) 
	{
		super(owner, modal);
		
		this.owner = owner;
		this.recorderId = recorderId;
		
		initialize();
	}
	
	private void initialize() 
	{
		int width = 316;
		int height = 320;
		
		this.setSize(width, height);
		// This is Dialog.setModal(boolean), not the int overload declared below, so the dialog
		// blocks regardless of the constructor's modal argument.
		this.setModal(true);

		if (owner != null)
		{
			int ownerX = owner.getX();
			int ownerY = owner.getY();
			int ownerCX = owner.getWidth();
			int ownerCY = owner.getHeight();
			
			// Centres the dialog on the owner, e.g. owner x 100 and width 800 gives 100 + (800 -
			// 316) / 2 = 342.
			int x = ownerX + ((ownerCX - width) / 2);
			int y = ownerY + ((ownerCY - (height)) / 2);

			Dimension screenResolution = Toolkit.getDefaultToolkit().getScreenSize();
			int lblHeight = 5;
			// If the centred origin falls off the screen, the dialog is centred on the screen
			// instead.
			if (x < 0 || y < 0 || x > screenResolution.width || y > screenResolution.height)
			{
				this.setBounds((screenResolution.width - width) / 2, (screenResolution.height - height) / 2, width, height);
			}
			else
			{
				this.setBounds(x, y, width, height);
			}
		}
		else
		{
			this.setSize(new Dimension(width, height));
		}

		this.setTitle(ResourceLoader.getInstance().loadString("lblSwitchingTrack"));
		// The window close button does nothing, so the dialog is hidden only through OK, Cancel, a
		// double-click or Enter.
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.setContentPane(getJContentPane());
		// Must follow getJContentPane, which creates listTracks through the scroll pane;
		// reloadListData dereferences listTracks when it selects the first row.
		reloadListData();
	}

	private JPanel getJContentPane() 
	{
		if (jContentPane == null) 
		{
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			jContentPane.add(getPnlTrackListGroup(), null);
			jContentPane.add(getBtnOK(), null);
			jContentPane.add(getBtnCancel(), null);
		}
		
		return jContentPane;
	}

	private JPanel getPnlTrackListGroup() 
	{
		if (pnlTrackListGroup == null) 
		{
			pnlTrackListGroup = new JPanel();
			pnlTrackListGroup.setLayout(new BorderLayout());
			pnlTrackListGroup.setBounds(new Rectangle(8, 10, 292, 235));
			pnlTrackListGroup.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black, 1), ResourceLoader.getInstance().loadString("lblTracks"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12), new java.awt.Color(0, 0, 0)));
			pnlTrackListGroup.add(getScrollPaneTrackList(), BorderLayout.CENTER);
		}
		return pnlTrackListGroup;
	}

	public ActionList getListTracks() 
	{
		if (listTracks == null) 
		{
			listTracks = new ActionList();
			listTracks.setModel(listModel);
			listTracks.addListSelectionListener(new ListSelectionListener() 
			{
				public void valueChanged(ListSelectionEvent e) 
				{
					// Becomes -1 when the selection is cleared, for example when the model is
					// emptied.
					trackType = listTracks.getSelectedIndex();
					selectedValue = listTracks.getSelectedValue();
				}
			});
			// The list keeps a single listener, and it fires on a double-click or Enter over
			// exactly one selected row.
			listTracks.addActionListener(new ActionListener() 
			{
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{
					onOk();
				}
			});
		}
		
		return listTracks;
	}

	private JScrollPane getScrollPaneTrackList() 
	{
		if (scrollPaneTrackList == null) 
		{
			scrollPaneTrackList = new JScrollPane();
			scrollPaneTrackList.setViewportView(getListTracks());
		}
		
		return scrollPaneTrackList;
	}

	private JButton getBtnOK() 
	{
		if (btnOK == null) 
		{
			btnOK = new JButton();
			btnOK.setBounds(new Rectangle(112, 254, 90, 22));
			btnOK.setText(ResourceLoader.getInstance().loadString("lblOK"));
			btnOK.addActionListener(new ActionListener() 
			{
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{
					onOk();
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
			btnCancel.setBounds(new Rectangle(208, 254, 90, 22));
			btnCancel.setText(ResourceLoader.getInstance().loadString("lblCancel"));
			btnCancel.addActionListener(new ActionListener() 
			{
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{
					// Cancel keeps the trackType and selectedValue of the last selection, so
					// callers must check getModal first.
					modal = Modals.MR_CANCEL;
					TrackSelectionDialog.this.setVisible(false);
				}
			});
		}
		
		return btnCancel;
	}
	
	private void reloadListData()
	{
		// With no PView or an unknown recorder the list stays empty, and trackType stays
		// TRACK_NONE.
		if (JNIPViewDataLoader.getInstance().isPViewPresent())
		{
			JNIPViewData data = JNIPViewDataLoader.getInstance().loadRecorderList();
			JNIRecorder recorder = data.getRecorder(recorderId);
			if (recorder != null)
			{
				// Shoot, Mirror und die Spuren des Recorders in die Liste laden
				listModel.clear();
				// Order matters: indices 0 and 1 must match TRACK_SHOOT and TRACK_MIRROR, and
				// recorder tracks follow from index 2.
				listModel.addElement("Shoot");
				listModel.addElement("Mirror");
				Iterator<JNITrack> iter = recorder.getTracks().iterator();
				while (iter.hasNext())
				{
					listModel.addElement(iter.next());
				}
				// Preselecting Shoot lets the selection listener set trackType to 0, so pressing
				// OK straight away returns Shoot.
				listTracks.setSelectedIndex(0);
			}
		}
	}
	
	/**
	 * JList that turns a double-click or an Enter key release into an ActionEvent for its one
	 * listener. The selected value's toString is the command string.
	 */
	class ActionList extends JList
	{
		private ActionListener actionListener = null;
		public ActionList()
		{
			addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent me)
				{
					if (actionListener == null) return;
					
					Object[] selected = getSelectedValues();
					// No event is sent for an empty or multiple selection.
					if (selected.length != 1) return;
					
					if (me.getClickCount() == 2)
					{
						System.out.println("Sending ACTION_PERFORMED to ActionListener");
						// The event source is the mouse adapter, not the list; the dialog's
						// listener ignores the event anyway.
						actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, selected[0].toString()));
						me.consume();
					}
				}
			});
			addKeyListener(new KeyAdapter()
			{
				public void keyReleased(KeyEvent ke)
				{
					if (actionListener == null) return;
					
					Object[] selected = getSelectedValues();
					if (selected.length != 1) return;
					
					if (ke.getKeyCode() == KeyEvent.VK_ENTER)
					{
						System.out.println("Sending ACTION_PERFORMED to ActionListener");
						actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, selected[0].toString()));
						ke.consume();
					}
				}
			});
			setSelectedIndex(0);
		}
		
		/**
		 * Replaces any earlier listener rather than adding to it.
		 */
		public void addActionListener(ActionListener actionListener)
		{
			this.actionListener = actionListener;
		}
	}

	/**
	 * Not Dialog.isModal: returns the MR_ result, or -1 if no button set one.
	 */
	public int getModal() 
	{
		return modal;
	}

	public void setModal(int modal) 
	{
		this.modal = modal;
	}

	public int getTrackType() 
	{
		return trackType;
	}

	public void setTrackType(int trackType) 
	{
		this.trackType = trackType;
	}

	/**
	 * Either the "Shoot"/"Mirror" string or a JNITrack bean, depending on the row chosen.
	 */
	public Object getSelectedValue()
	{
		return selectedValue;
	}

	public void setSelectedValue(Object selectedValue)
	{
		this.selectedValue = selectedValue;
	}
	
	/**
	 * Hiding the modal dialog returns control to the caller's setVisible(true).
	 */
	private void onOk()
	{
		modal = Modals.MR_OK;
		TrackSelectionDialog.this.setVisible(false);
	}
}
