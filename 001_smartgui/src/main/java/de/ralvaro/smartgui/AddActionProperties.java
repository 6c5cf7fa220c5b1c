/*
 * Lets the user pick a procedure from a library and attach it to a graph element as a new
 * DllAction. The combo box offers a "--" placeholder, then the eligible configured libraries, then
 * the active project's libraries. Each change of selection refills the procedure list, leaving out
 * procedures the element already carries from the same project. Pressing OK builds a new
 * JNIProcedureData from the selection, wraps it in a DllAction and adds it to the element.
 * modalResult then records which button closed the dialog. Building the content pane creates the
 * list before the combo box, because filling the combo box already fires its listener.
 */
package de.ralvaro.smartgui;

import de.ralvaro.smartgui.beans.Action;
import de.ralvaro.smartgui.beans.DllAction;
import de.ralvaro.smartgui.beans.GraphElement;
import de.ralvaro.smartgui.beans.Project;
import de.ralvaro.smartgui.config.Config;
import de.ralvaro.smartgui.jni.JNIGenericSDKConnector;
import de.ralvaro.smartgui.jni.beans.JNILibrary;
import de.ralvaro.smartgui.jni.beans.JNIProcedureData;
import de.ralvaro.smartgui.util.Modals;
import de.ralvaro.smartgui.util.ResourceLoader;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * @brief Class representing the JDialog component used for adding new actions to a graph element 
 *
 */
public class AddActionProperties extends JDialog {
  private JPanel jContentPanel = null;
  private JList listAllActions = null;
  private JButton btnOK = null;
  private JButton btnCancel = null;
  /**
   * Stays 0 until OK or Cancel is pressed, so a caller that reads it after the window was closed
   * another way still sees 0.
   */
  private int modalResult = 0;
  private Dialog owner = null;
  private GraphElement graphElement = null;
  /**
   * Set by the list selection listener; becomes null again when the selection is cleared, for
   * example when the list model is replaced.
   */
  private JNIProcedureData selectedProcedure = null;
  private JLabel lblLibraries = null;
  private JLabel lblActions = null;
  private JComboBox cbLibraries = null;
  private JScrollPane scrollPaneAllActions = null;

  /**
   * @brief Constructor method 
   *
   */
  public AddActionProperties() {
    super();
    initialize();
  }
  
  
  /**
   * graphElement must be assigned before initialize(), because building the combo box fires its
   * item listener, and that listener already reads graphElement through initializeActions().
   */
  public AddActionProperties(Dialog owner, String title, boolean modal, GraphElement graphElement) {
    super(owner, title, modal);
    this.owner = owner;
    this.graphElement = graphElement;
    initialize();
    initializeActions();
  }

  
  /**
   * @brief Initializes the dialog 
   */
  private void initialize() {
    if (owner != null) {
      int ownerX = owner.getX();
      int ownerY = owner.getY();
      int ownerCX = owner.getWidth();
      int ownerCY = owner.getHeight();
      // Centres the 280x300 dialog on the owner; an owner at (0,0) sized 600x500 gives x =
      // (600-280)/2 = 160 and y = (500-300)/2 = 100. Unlike AboutDialog, there is no check against
      // the screen edges.
      int x = ownerX + (ownerCX - 280) / 2;
      int y = ownerY + (ownerCY - 300) / 2;
      this.setBounds(x, y, 280, 300);
    } else
      this.setSize(new Dimension(280, 300));

    this.setContentPane(getJContentPanel());
    this.setSize(new Dimension(280, 300));
    this.setResizable(false);
  }

  
  /**
   * @brief Initializes the list of all actions
   *         
   */
  private void initializeActions() {
    DefaultListModel listModel = new DefaultListModel();

    // Index 0 is the "--" placeholder string added first by initializeLibraries(), so it yields an
    // empty list; every other entry is a JNILibrary.
    if (cbLibraries.getSelectedIndex() != 0) {
      JNILibrary library = (JNILibrary)cbLibraries.getSelectedItem();
      Vector<JNIProcedureData> allProcedures = library.getProceduresData();
      for (int i = 0; i < allProcedures.size(); i++) {
        listModel.addElement(allProcedures.get(i));
      }
    }
    
    
    JNIProcedureData tempProcedure = null;
    Action tempAction = null;
    // graphElement is null with the no-argument constructor; an empty list then means no procedure
    // is filtered out.
    ArrayList<Action> selectedActions = graphElement != null ? graphElement.getActions() : new ArrayList<Action>();

    for (int i = 0; i < listModel.getSize(); i++) {
    	  
      tempProcedure = (JNIProcedureData)listModel.getElementAt(i);
      for (int j = 0; j < selectedActions.size(); j++) {
        tempAction = selectedActions.get(j);
        // A procedure is hidden only when an action of the element has the same text, is a
        // DllAction, and its procedure's library belongs to the very same project object
        // (reference comparison) as this procedure's library.
        if (tempAction.toString().equals(tempProcedure.toString()) && tempAction instanceof DllAction) {
          DllAction dllAction = (DllAction)tempAction;
          if (dllAction.getProcedureData() != null &&
            dllAction.getProcedureData().getParentLibrary() != null &&
            dllAction.getProcedureData().getParentLibrary().getBelongsToProject() == tempProcedure.getParentLibrary().getBelongsToProject()) {
            listModel.removeElementAt(i);
            // Removing shifts the next element into slot i, so i is stepped back to check that
            // slot again; with [A,B,C] and B attached, B is removed at i=1, i becomes 0, and the
            // loop continues at i=1 with C.
            i--;
            break;
          }  
        }
      }
    }
    listAllActions.setModel(listModel);
    // Replacing the model clears the selection, so OK stays disabled until the user picks a
    // procedure again.
    getBtnOK().setEnabled(false);
  }

  
  /**
   * @brief Returns the procedure selected by the user in this dialog 
   * @return JNIProcedureData
   *           Returns the procedure selected by the user in this dialog
   */
  public JNIProcedureData getSelectedProcedure() {
    return selectedProcedure;
  }

 
  /**
   * @brief Returns 1 if the OK Button is pressed or 0 if the CANCEL button is pressed 
   * @return int
   *           The modal result of the Add Action Dialog
   * 
   */
  public int getModalResult() {
    return modalResult;
  }
  
  
  /**
   * This method initializes jContentPanel
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getJContentPanel() {
    if (jContentPanel == null) {
      lblActions = new JLabel();
      lblActions.setBounds(new Rectangle(19, 48, 67, 16));
      lblActions.setText(ResourceLoader.getInstance().loadString("lblActions"));
      lblActions.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
      lblLibraries = new JLabel();
      lblLibraries.setBounds(new Rectangle(19, 26, 66, 16));
      lblLibraries.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
      lblLibraries.setText(ResourceLoader.getInstance().loadString("lblLibraries"));
      jContentPanel = new JPanel();
      jContentPanel.setLayout(null);
      jContentPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.gray, 1), ResourceLoader
        .getInstance().loadString("lblAddActionPnl"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog",
        Font.BOLD, 12), Color.black));
      // The scroll pane, and with it listAllActions, must be created before getCbLibraries(). The
      // first addItem on the empty combo box selects that item and fires itemStateChanged, which
      // calls initializeActions() and writes to listAllActions.
      jContentPanel.add(getScrollPaneAllActions(), null);
      jContentPanel.add(getBtnOK(), null);
      jContentPanel.add(getBtnCancel(), null);
      jContentPanel.add(lblLibraries, null);
      jContentPanel.add(lblActions, null);
      jContentPanel.add(getCbLibraries(), null);
    }
    return jContentPanel;
  }

  /**
   * This method initializes listAllActions
   * 
   * @return javax.swing.JList
   */
  private JList getListAllActions() {
    if (listAllActions == null) {
      listAllActions = new JList();
      listAllActions.addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          // Any selection change enables OK, including a cleared selection; OK then reports MR_OK
          // but adds nothing, because selectedProcedure is null.
          selectedProcedure = (JNIProcedureData)listAllActions.getSelectedValue();
          getBtnOK().setEnabled(true);
        }
      });
    }
    return listAllActions;
  }

  /**
   * This method initializes btnOK
   * 
   * @return javax.swing.JButton
   */
  private JButton getBtnOK() {
    if (btnOK == null) {
      btnOK = new JButton();
      btnOK.setText(ResourceLoader.getInstance().loadString("lblOK"));
      btnOK.setSize(new Dimension(90, 22));
      btnOK.setSelected(true);
      btnOK.setEnabled(false);
      btnOK.setLocation(new Point(70, 236));
      btnOK.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          AddActionProperties.this.setVisible(false);
          // The result is set after hiding. For a modal dialog, the caller's setVisible(true)
          // returns once it is hidden, on the same event thread, after this handler finishes.
          modalResult = Modals.MR_OK;
          if (selectedProcedure != null) {
            // The action gets its own JNIProcedureData built from the selected one rather than the
            // library's list entry, and the procedure is linked back to its action through
            // setParentAction.
            JNIProcedureData tempProcedure = new JNIProcedureData(selectedProcedure);
            DllAction tempAction = new DllAction(2, graphElement, tempProcedure);
            tempProcedure.setParentAction(tempAction);
            // The first action attached to an element, whether the list is null or empty, becomes
            // its default action.
            if (graphElement.getActions() == null || (graphElement.getActions() != null && graphElement.getActions().isEmpty())) {
              tempAction.setDefaultAction(true);
            }
            graphElement.addAction(tempAction);
          }
        }
      });
    }
    return btnOK;
  }

  /**
   * This method initializes btnCancel
   * 
   * @return javax.swing.JButton
   */
  private JButton getBtnCancel() {
    if (btnCancel == null) {
      btnCancel = new JButton();
      btnCancel.setText(ResourceLoader.getInstance().loadString("lblCancel"));
      btnCancel.setSize(new Dimension(90, 22));
      btnCancel.setLocation(new Point(167, 236));
      btnCancel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          AddActionProperties.this.setVisible(false);
          modalResult = Modals.MR_CANCEL;
        }
      });
    }
    return btnCancel;
  }

  /**
   * This method initializes cbLibraries
   * 
   * @return javax.swing.JComboBox
   */
  private JComboBox getCbLibraries() {
    if (cbLibraries == null) {
      cbLibraries = new JComboBox();
      cbLibraries.setBounds(new Rectangle(93, 23, 163, 21));
      cbLibraries.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          // Runs on every item event, including the DESELECTED event that JComboBox sends before
          // SELECTED, so the list is rebuilt for each change.
          initializeActions();

          Object selectedItem = cbLibraries.getSelectedItem();
          // The "--" placeholder is a String, so choosing it leaves the list's enabled state
          // unchanged; only a JNILibrary switches it, disabling it for INVALID_LIBRARY_ID.
          if (selectedItem != null && selectedItem instanceof JNILibrary) {
            JNILibrary library = (JNILibrary)selectedItem;
            if(library.getId() == JNIGenericSDKConnector.INVALID_LIBRARY_ID)
              getListAllActions().setEnabled(false);
            else
              getListAllActions().setEnabled(true);
          }
        }
      });
    }
    initializeLibraries();
    return cbLibraries;
  }

  /**
   * @brief Initializes the Libraries combo box  
   * 
   */
  private void initializeLibraries() {
    cbLibraries.addItem("--");
    ArrayList<JNILibrary> libraries = Config.getInstance().getLibraries();
    JNILibrary tempLibrary = null;
    Project activeProject = SmartGUI.getInstance().getActiveProject();
    for (int i = 0; i < libraries.size(); i++) {
      tempLibrary = libraries.get(i);
      // A configured library is offered only if the project does not already contain it, its SDK
      // is not reported missing and its id is valid; project libraries are appended afterwards.
      if (!activeProject.isLibraryInProject(tempLibrary.getDisplayName()) && 
              !isSDKMissing(tempLibrary.getDisplayName()) && tempLibrary.getId() != JNIGenericSDKConnector.INVALID_LIBRARY_ID)
        cbLibraries.addItem(tempLibrary);
    }
    ArrayList<JNILibrary> projectLibraries = activeProject.getProjectLibraries();
    if (projectLibraries.size() > 0) {
      ListIterator<JNILibrary> lstLibraries = projectLibraries.listIterator();
      while (lstLibraries.hasNext()) {
        JNILibrary library = lstLibraries.next();
        // The project's own copy, looked up by display name, decides eligibility; a library whose
        // project entry is missing or has an invalid id is not offered.
        if (activeProject.getProjectLibrary(library.getDisplayName()) != null &&
                  activeProject.getProjectLibrary(library.getDisplayName()).getId() != JNIGenericSDKConnector.INVALID_LIBRARY_ID) {
          cbLibraries.addItem(library);
        }
      }
    }
  }
  
  private boolean isSDKMissing(String libraryName) {
    boolean retVal = false;    
    // reloadLibraries(false) is called once for each configured library checked, and its result is
    // treated as the display names of missing SDKs; a null result counts as nothing missing.
    ArrayList<String> lstSDKs = SmartGUI.getInstance().getActiveProject().reloadLibraries(false);
            
    if (lstSDKs != null && !retVal) {
      ListIterator<String> itSDKs = lstSDKs.listIterator();
      while(itSDKs.hasNext()) {
        String missingLibName = itSDKs.next();
        if (missingLibName.equals(libraryName)) {
          retVal = true;
        }
      }
    }
    
    
    return retVal;
  }

  /**
   * This method initializes scrollPaneAllActions
   * 
   * @return javax.swing.JScrollPane
   */
  private JScrollPane getScrollPaneAllActions() {
    if (scrollPaneAllActions == null) {
      scrollPaneAllActions = new JScrollPane();
      scrollPaneAllActions.setBounds(new Rectangle(16, 69, 241, 159));
      scrollPaneAllActions.setViewportView(getListAllActions());
    }
    return scrollPaneAllActions;
  }

}
