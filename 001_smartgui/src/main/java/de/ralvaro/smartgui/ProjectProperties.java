/*
 * Modal dialog that creates a project or edits an existing project's name and its changing-layout
 * flag. With no project supplied, the name field starts with an untitled name not yet used in the
 * active workspace, and OK creates and registers a new project. With a project supplied, the
 * fields start from that project and OK updates it in place. The OK handler checks the name
 * against the active workspace and keeps the dialog open on error. Inside the dialog, only a
 * successful OK or Cancel hides it, because the window's close box is disabled.
 */
package de.ralvaro.smartgui;

import de.ralvaro.smartgui.beans.Project;
import de.ralvaro.smartgui.util.ErrorHandler;
import de.ralvaro.smartgui.util.Modals;
import de.ralvaro.smartgui.util.ResourceLoader;
import de.ralvaro.smartgui.util.SmartGUIUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

/**
 * The project properties dialog is used to set the project name
 * and whether changing the layout is allowed.
 */
public class ProjectProperties extends JDialog {

	private JPanel jContentPane = null;
	private JPanel pnlProjectGroup = null;
	private JButton btnOK = null;
	private JButton btnCancel = null;
	private JLabel lblProjectName = null;
	private JTextField textFieldProjectName = null;
	private Frame owner = null;
	/**
	 * Stays -1 until a button decides. OK sets Modals.MR_OK only after the name passes every
	 * check.
	 */
	private int modalResult = -1;
	/**
	 * Null means OK must create a new project. Otherwise this is the project being edited, which
	 * OK changes in place.
	 */
	private Project project = null;
	private JCheckBox ccbAllowChangingView = null;
	private JLabel lblAllowChangingView = null;
	
	/**
	 * Width and height drive both the dialog size and the positioning arithmetic in initialize.
	 */
	private int width=388;
	
	private int height=180;
	
	/**
	 * This is the default constructor
	 */
	public ProjectProperties() {
		super();
		initialize();
		
	}
	
	public ProjectProperties(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		this.owner=owner;
		initialize();
	}
  
 public ProjectProperties(Frame owner, Project project, String title, boolean modal) {
	 
    // Runs initialize first, so the name field already holds the generated default name, which the
    // next lines overwrite with the project's own values. The project must not be null here.
    this(owner, title, modal);
    this.project = project;
    getCcbAllowChangingView().setSelected(project.isChangingLayoutAllowed());
    getTextFieldProjectName().setText(project.getName());
    
 }

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(width, height);
		this.setModal(true);
		// This top-left placement stays in effect only when there is no owner, because the else
		// branch below resets just the size.
		this.setBounds(new java.awt.Rectangle(0,0,width,height));
		
		if(owner!=null){
		
			int ownerX=owner.getX();
			int ownerY=owner.getY();
	
			int ownerCX=owner.getWidth();
			int ownerCY=owner.getHeight();
	
			// Centres the dialog on its owner before the check that keeps it on the screen.
			int x=ownerX+((ownerCX-width)/2);
			int y=ownerY+((ownerCY-height)/2);
	
			Dimension screenResolution = Toolkit.getDefaultToolkit().
			getScreenSize();
			
			// Pulls the dialog back onto the screen edge by edge. For example, on a screen 1024
			// wide with an owner at x 900 and width 800: x = 900+(800-388)/2 = 1106; since
			// 1106+388 > 1024, x becomes 1024-(388+10) = 626. The bottom edge keeps a 50 pixel
			// margin rather than 10.
			if((x < 0) || (y < 0) || ((x + width) > screenResolution.width) || ((y + height) > screenResolution.height)){
				// invalid position -> move the dialog back onto the screen
				if ( x < 0){
						x=10;
				}
			  
				if ( y < 0){
					y=10;
				}
			  
				if ( (x+width) > screenResolution.width){
					x = screenResolution.width - ( width + 10);
				}
			  
				if ( (y+height) > screenResolution.height){
					y = screenResolution.height - ( height + 50);
				}
			}
			this.setBounds(x,y,width,height);
		}
		else{
			this.setSize(new Dimension(width,height));
		}
	
		this.setContentPane(getJContentPane());
		//ignore closing the window with 'X'
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	}
	
	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			jContentPane.add(getPnlProjectGroup(), null);
			jContentPane.add(getBtnOK(), null);
			jContentPane.add(getBtnCancel(), null);
		}
		return jContentPane;
	}
	
	/**
	 * This method initializes pnlProjectGroup
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlProjectGroup() {
		if (pnlProjectGroup == null) {
			lblAllowChangingView = new JLabel();
			lblAllowChangingView.setBounds(new java.awt.Rectangle(12,59,317,22));
			lblAllowChangingView.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT);
			lblAllowChangingView.setText(ResourceLoader.getInstance().loadString("lblDockAllowChangingView"));
			lblProjectName = new JLabel();
			lblProjectName.setText(ResourceLoader.getInstance().loadString("lblProjectName"));
			lblProjectName.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT);
			lblProjectName.setBounds(new java.awt.Rectangle(12,31,127,22));
			pnlProjectGroup = new JPanel();
			pnlProjectGroup.setLayout(null);
			pnlProjectGroup.setBounds(new java.awt.Rectangle(8,13,364,93));
			pnlProjectGroup.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black, 1),
															                  ResourceLoader.getInstance().loadString("lblProjectPropGroupTitle"),
															                  TitledBorder.DEFAULT_JUSTIFICATION,
															                  TitledBorder.DEFAULT_POSITION,
															                  new Font("Dialog", Font.PLAIN, 12),
															                  new Color(51, 51, 51)));
			pnlProjectGroup.add(lblProjectName, null);
			pnlProjectGroup.add(getTextFieldProjectName(), null);
			pnlProjectGroup.add(getCcbAllowChangingView(), null);
			pnlProjectGroup.add(lblAllowChangingView, null);
		}
		return pnlProjectGroup;
	}
	
	/**
	 * This method initializes btnOK
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnOK() {
		if (btnOK == null) {
			btnOK = new JButton();
			btnOK.setBounds(new java.awt.Rectangle(184,115,90,22));
			btnOK.setText(ResourceLoader.getInstance().loadString("lblOK"));
			btnOK.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					
					String projectName = getTextFieldProjectName().getText();
					
					// An empty name reports an error and leaves the dialog open, with modalResult
					// unchanged.
					if(projectName != null && !(projectName.equals("")))
					{
					  // Looks up an existing project with the typed name in the active workspace.
					  Project checkProject = SmartGUI.getInstance().getActiveWorkspace().getProject(projectName);
					  
					  boolean result = true;
					  
					  if(checkProject != null)
					  {
					    // A name match counts as a conflict only when it is a different project
					    // object, compared by identity. Keeping the edited project's own name
					    // passes.
					    if(project == null || (project != null && checkProject != project))
					    {
						    ErrorHandler.getInstance().setParameter(projectName);
						    ErrorHandler.getInstance().handle(ErrorHandler.EXISTS_PROJECT_NAME);
						    result = false;
					    }
					  }
					  else
					  {
					    // A free name with no project yet creates the project and adds it to the
					    // workspace before the fields are applied below. When editing, a free name
					    // simply renames the project.
					    if(project == null)
					    {
	              project = SmartGUIUtils.createNewProject(projectName);
	              SmartGUI.getInstance().getActiveWorkspace().addProject(project);
					    }
					  }
					  if(result)
					  {
					    modalResult = Modals.MR_OK;
					    // The project is non-null here in every case: it was either supplied, just
					    // created, or is the same object found by the lookup.
					    project.setName(projectName);
					    project.setChangingLayoutAllowed(ccbAllowChangingView.isSelected());
					    setVisible(false);
					  }
					}
					else
					{
					  ErrorHandler.getInstance().handle(ErrorHandler.MISSING_TEXT_PROJECT_NAME);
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
			btnCancel.setBounds(new java.awt.Rectangle(280,115,90,22));
			btnCancel.setText(ResourceLoader.getInstance().loadString("lblCancel"));
			btnCancel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Cancel changes nothing on the project, because OK applies the name and flag
					// only after the checks succeed.
					modalResult = Modals.MR_CANCEL;
					setVisible(false);
				}
			});
		}
		return btnCancel;
	}
	/**
	 * This method initializes textFieldProjectName
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTextFieldProjectName() {
		// The default name is computed once, when the field is first built, from the localized
		// untitled label plus a counter value. findAvailableProjectName then checks it against the
		// active workspace.
		if (textFieldProjectName == null) 
		{
		    textFieldProjectName = new JTextField();
		    textFieldProjectName.setBounds(new java.awt.Rectangle(142,32,211,22));
		    //Calculate default name
		    textFieldProjectName.setText(SmartGUIUtils.findAvailableProjectName(ResourceLoader.getInstance().loadString("lblUntitled")+"_"+SmartGUIUtils.getCounterValue(),
		    										SmartGUI.getInstance().getActiveWorkspace()));
		}
		return textFieldProjectName;
	}
	 /**
	  * @return Returns the modalResult.
	  */
	 public int getModalResult() {
	  return modalResult;
	 }
	 /**
	  * @param modal_result The modalResult to set.
	  */
	 public void setModalResult(int modal_result) {
	  // Lets a caller preset or override the result that getModalResult reports.
	  modalResult = modal_result;
	 }
	  /**
	   * @return Returns the project.
	   */
	  public Project getProject()
	  {
	    return project;
	  }
	  /**
	   * @param project The project to set.
	   */
	  public void setProject(Project project)
	  {
	    // Only changes which project OK checks against and updates. The name field and checkbox
	    // keep what they already show.
	    this.project = project;
	  }
  /**
   * This method initialises ccbAllowChangingView
   *
   * @return javax.swing.JCheckBox
   */
  private JCheckBox getCcbAllowChangingView() {
    if (ccbAllowChangingView == null) {
      ccbAllowChangingView = new JCheckBox();
      ccbAllowChangingView.setBounds(new java.awt.Rectangle(334,60,21,21));
    }
    return ccbAllowChangingView;
  }
}
