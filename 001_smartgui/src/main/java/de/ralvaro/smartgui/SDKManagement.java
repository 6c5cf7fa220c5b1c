/*
 * Provides a modal dialog for viewing, importing and removing the SDK libraries known to SmartGUI.
 * The list shows the libraries from the Config passed in, plus the registered libraries of the
 * active project, if there is one. Selecting an entry fills the information panel and decides
 * whether Remove is enabled. Add, Add project SDK and Remove change the Config or the active
 * project and then rebuild the list through reloadModel, so the list always matches the current
 * state. The Config must be given through the four-argument constructor before initialize runs,
 * because building the list reads it.
 */
package de.ralvaro.smartgui;

import de.ralvaro.smartgui.beans.Project;
import de.ralvaro.smartgui.config.Config;
import de.ralvaro.smartgui.jni.JNIGenericSDKConnector;
import de.ralvaro.smartgui.jni.beans.JNILibrary;
import de.ralvaro.smartgui.test.SDKListCellRenderer;
import de.ralvaro.smartgui.util.ErrorHandler;
import de.ralvaro.smartgui.util.Modals;
import de.ralvaro.smartgui.util.ResourceLoader;
import de.ralvaro.smartgui.util.SmartGUIUtils;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * SmartGUIs GUI for handling SDK loading and management
 */
@SuppressWarnings("serial")
public class SDKManagement extends JDialog {
	
	private JPanel jContentPane = null;
	private JButton btnAdd = null;
	private JButton btnRemove = null;
	private JPanel pnlSDKInfo = null;
	private JLabel lblName = null;
	private JLabel lblXmlFile = null;
	private JLabel lblDllFile = null;
	private JLabel lblNameValue = null;
	private JLabel lblIDLValue = null;
	private JLabel lblDLLValue = null;
	private JButton btnClose = null;
	private JScrollPane spSDKList = null;
	private JPanel pnlListGroup = null;
	private JList listSDKNamesList = null;
	/**
	 * Parent frame; when set, initialize centres the dialog over it instead of only sizing it.
	 */
	private Frame owner = null;
	/**
	 * Fixed dialog size in pixels, used both for sizing and for the centring and clamping
	 * arithmetic in initialize.
	 */
	private int width = 374;
	private int height = 366;
	/**
	 * Backing model of the SDK list; reloadModel clears and refills it, and every handler calls
	 * reloadModel after changing the libraries.
	 */
	private DefaultListModel listModel = new DefaultListModel();
	/**
	 * Source of the statically loaded libraries read by reloadModel and changed by Add and Remove;
	 * it stays null with the no-argument constructor.
	 */
	private Config config = null;
	/** Label height constant */
	private int lblHeight = 5;
	/** Labels variance constant */
	private int variance = 10;
	/**
	 * Checkbox that marks the selected library as distributable; the selection listener enables it
	 * only for removable libraries that belong to no project.
	 */
	private JCheckBox cboxSetAsDistributable = null;
	private JLabel lblSetAsDistributable = null;
	private JButton btnAddProjectSDK = null;
	private JButton btnMissingSDKs = null;

	/**
	 * Builds the dialog without an owner, so initialize only sizes it and does not position it.
	 */
	public SDKManagement() {
		initialize();
	}
	
	/**
	 * Stores owner and config before initialize, because initialize reads the owner's bounds and
	 * the list it builds reads config.
	 */
	public SDKManagement(Frame owner, String title, boolean modal, Config config){
		super(owner, title, modal);
		this.owner = owner;
		this.config = config;
		initialize();		
	}

	private void initialize() {
		this.setSize(new Dimension(width, height));
		// Centres the dialog on the owner, e.g. an owner at (100,50) sized 800x600 gives x =
		// 100+(800-374)/2 = 313 and y = 50+(600-366)/2 = 167.
		if(owner != null){
			int ownerX = owner.getX();
			int ownerY = owner.getY();
			int ownerCX = owner.getWidth();
			int ownerCY = owner.getHeight();
			int x = ownerX + (ownerCX-width)/2;
			int y = ownerY + (ownerCY-height)/2;
			Dimension screenResolution = Toolkit.getDefaultToolkit().getScreenSize();
			// Pulls the dialog back on screen when centring pushes it past an edge; each axis is
			// corrected on its own.
			if(x < 0 || y < 0 || x+width > screenResolution.width || y+height > screenResolution.height){
				if(x<0)
					x = 10;
				if(y<0)
					y = 10;
				// Leaves a 10-pixel margin on the right, e.g. on a 1280-pixel-wide screen x
				// becomes 1280-384 = 896.
				if(x + width > screenResolution.width)
					x = screenResolution.width - (width +10);
				// Leaves a 50-pixel margin at the bottom, e.g. on a 1024-pixel-high screen y
				// becomes 1024-416 = 608.
				if(y + height > screenResolution.height)
					y = screenResolution.height - (height +50);					
			}
			this.setBounds(x, y, width, height);
		}
		else{
			this.setSize(new Dimension(width, height));
		}
        // Must come before the border calls below, since the value labels are created only while
        // the content pane is built.
        this.setContentPane(getJContentPane());
        lblNameValue.setBorder(new LineBorder(Color.GRAY));
        lblIDLValue.setBorder(new LineBorder(Color.GRAY));
        lblDLLValue.setBorder(new LineBorder(Color.GRAY));
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // The project SDK buttons are usable only while a project is open; their handlers check
        // for an active project again when they run.
        if(SmartGUI.getInstance().getActiveProject() != null){
        	this.getBtnAddProjectSDK().setEnabled(true);
        	this.getBtnMissingSDKs().setEnabled(true);
        }else{
        	this.getBtnAddProjectSDK().setEnabled(false);
        	this.getBtnMissingSDKs().setEnabled(false);
        }
        
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			// The order matters: Remove and the info panel labels are created before the list
			// group, because the list's selection listener uses them on the first selection.
			jContentPane.add(getBtnAdd(), null);
			jContentPane.add(getBtnRemove(), null);
			jContentPane.add(getPnlSDKInfo(), null);
			jContentPane.add(getBtnClose(), null);
			jContentPane.add(getPnlListGroup(), null);
			jContentPane.add(getBtnAddProjectSDK(), null);
			jContentPane.add(getBtnMissingSDKs(), null);
		}
		return jContentPane;
	}
	
	/**
	 * Label for the distribute SDK checkbox
	 */
	private JLabel getLblSetAsDistributable(){
		if(lblSetAsDistributable == null){
			lblSetAsDistributable = new JLabel();
			lblSetAsDistributable.setText(ResourceLoader.getInstance().loadString("lblDistributeSDK"));
			// Starts hidden and, like the checkbox, is not added to any panel in this dialog.
			lblSetAsDistributable.setVisible(false);
		}
		return lblSetAsDistributable;
	}

	/**
	 * Button "Add" to load SDK from a file
	 */
	private JButton getBtnAdd() {
		// The import reads the selected file into a new JNILibrary and checks that its display
		// name is free and its DLL exists and registers. Only then is the library added to the
		// Config, the active project reloaded, the Config saved and the new entry selected.
		if (btnAdd == null) {
			btnAdd = new JButton();
			btnAdd.setBounds(new Rectangle(158, 265, 90, 22));
			btnAdd.setText(ResourceLoader.getInstance().loadString("lblAdd"));
			btnAdd.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The default import folder is the sdk subfolder of the working directory.
					String sdkFolder = System.getProperty("user.dir") +File.separator + "sdk";
					SDKImportDialog fileChooser = new SDKImportDialog(SDKManagement.this, true, sdkFolder);
					fileChooser.setVisible(true);

					// Anything other than OK (for example a cancel) leaves the library list
					// unchanged.
					if(fileChooser.getModal() == Modals.MR_OK){
						JNILibrary library = new JNILibrary();
						boolean resultOK = true;
						try {
							File f = fileChooser.getSelectedFile();
							// A parser or IO failure here only reports the error and clears
							// resultOK, so none of the later steps run.
							library.initLoad(f.getAbsolutePath());
						} catch (ParserConfigurationException e1) {
							ErrorHandler.getInstance().handle(ErrorHandler.EXC_XML_PARSER);
							resultOK = false;
							e1.printStackTrace();
						} catch (SAXException e1) {
							ErrorHandler.getInstance().handle(ErrorHandler.EXC_XML_PARSER);
							resultOK = false;
							e1.printStackTrace();
						} catch (IOException e1) {
							ErrorHandler.getInstance().handle(ErrorHandler.EXC_IO);
							resultOK = false;
							e1.printStackTrace();
						}
						//Check for duplicate names
						if(resultOK && config.getLibrary(library.getDisplayName()) != null && !config.getLibrary(library.getDisplayName()).isInProject()){
							ErrorHandler.getInstance().handle(ErrorHandler.EXISTS_LIBRARY);
							resultOK = false;
						}
						if(resultOK){
							// A relative DLL name resolves against the working directory and is
							// stored as an absolute path before import.
							String dllFileName = library.getDllFileName();
							File dllFile = new File(dllFileName);
							if(dllFile.exists() && dllFile.isFile()){
								library.setDllFileName(dllFile.getAbsolutePath());
								// A DLL that exists but fails importLibrary is reported with its
								// absolute path, while a missing DLL is reported with the name
								// from the file.
								if(!config.importLibrary(library, true)){
									ErrorHandler.getInstance().setParameter(library.getDllFileName());
									ErrorHandler.getInstance().handle(ErrorHandler.LIBRARY_NOT_REGISTRED);
									resultOK = false;
								}
							}
							else{
								ErrorHandler.getInstance().setParameter(dllFileName);
								ErrorHandler.getInstance().handle(ErrorHandler.LIBRARY_NOT_REGISTRED);
								resultOK = false;
							}
						}
						// Only a library whose DLL exists and registers joins the config. The
						// config is saved and the list rebuilt so the new library can be
						// selected and its details shown.
						if(resultOK){
							Config.getInstance().getLibraries().add(library);
							// Reloading the open project's libraries keeps its view in step with
							// the newly added SDK.
							Project activeProject = SmartGUI.getInstance().getActiveProject();
							if(activeProject != null){
								activeProject.reloadLibraries(true);
							}
							Config.getInstance().saveConfigData();
							
							reloadModel();
							// Selecting the new entry fires the selection listener, which fills
							// the information panel and sets the Remove button.
							listSDKNamesList.setSelectedValue(library, true);
						}
					}
								
				}
			});
		}
		return btnAdd;
	}

	/**
	 * Button "Remove" to delete selected SDK from SDK list
	 */
	private JButton getBtnRemove() {
		if (btnRemove == null) {
			btnRemove = new JButton();
			btnRemove.setBounds(new Rectangle(261, 265, 90, 22));
			btnRemove.setText(ResourceLoader.getInstance().loadString("lblRemove"));
			btnRemove.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// With no selection library is null and resultOK stays false, so the handler
					// does nothing.
					JNILibrary library = (JNILibrary) listSDKNamesList.getSelectedValue();
					int selectionIndex = listSDKNamesList.getSelectedIndex();
					boolean resultOK = false;
					if(library != null){
						String message = String.format(ResourceLoader.getInstance().loadString("msgAreYouSureRemoveSDK"), library.getDisplayName());
						// The removal happens only after the user answers Yes to the confirmation
						// built from the library's display name.
						int result = SmartGUIUtils.popYesNoMessage((JComponent) SDKManagement.this.getContentPane(), message, ResourceLoader.getInstance().loadString("msgtitlRemoveSDK"));
						if(result == JOptionPane.YES_OPTION)
							resultOK = true;
					}
					if(resultOK){
						Project activeProject = SmartGUI.getInstance().getActiveProject();
						// A static library leaves the Config only if it is not a project library
						// and the Config knows its display name; the Config is saved right away.
						if(!library.isInProject() && config.getLibrary(library.getDisplayName()) != null){//removing library from statically loaded
							config.removeLibrary(library);
							config.saveConfigData();
						}
						else if(library.isInProject() && activeProject != null && library.getBelongsToProject() == activeProject){
							// A project library with the invalid id is only reported, never
							// removed.
							if(library.getId() == JNIGenericSDKConnector.INVALID_LIBRARY_ID){
								ErrorHandler.getInstance().setParameter(library.toString());
								ErrorHandler.getInstance().handle(ErrorHandler.PROJECT_LIBRARY_NOT_REGISTERED);
							}
							else if(!activeProject.isLibraryInUsage(library)){
								JNILibrary projectLibrary = activeProject.getProjectLibrary(library.getDisplayName());
								if(projectLibrary != null && projectLibrary == library){
									activeProject.removeLibraryFromProject(library);
								}
							}else
								ErrorHandler.getInstance().handle(ErrorHandler.LIBRARY_IN_USAGE);
						}
						// Selection keeps the old index, or moves to the last entry if the list
						// got shorter, e.g. removing the last of 3 entries (index 2) selects index
						// 1.
						reloadModel();
						if(listModel.size() <= selectionIndex)
							selectionIndex =listModel.size()-1;
						listSDKNamesList.setSelectedIndex(selectionIndex);
					}
				}
			});
		}
		return btnRemove;
	}

	/**
	 * Information panel where all important SDK information is stored
	 */
	private JPanel getPnlSDKInfo() {
		// Labels on the left are 66 pixels wide and right-aligned; the value labels to their right
		// are 250 pixels wide, and the selection listener overwrites their text.
		if (pnlSDKInfo == null) {
			lblDLLValue = new JLabel();
			lblDLLValue.setBounds(new Rectangle(82, 65, 250, 22));
			lblDLLValue.setText("C:\\Program Files\\Ralvaro\\SmartGUI\\lib\\JNIGenericConnector.dll");
			lblIDLValue = new JLabel();
			lblIDLValue.setBounds(new Rectangle(82, 41, 250, 22));
			lblIDLValue.setText("C:\\Program Files\\Ralvaro\\SmartGUI\\sdk\\SmartGUI.xml");
			lblNameValue = new JLabel();
			lblNameValue.setBounds(new Rectangle(82, 16, 250, 22));
			lblNameValue.setText("SmartGUI SDK");
			lblDllFile = new JLabel();
			lblDllFile.setBounds(new Rectangle(13, 65, 66, 22));
			lblDllFile.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			lblDllFile.setText(ResourceLoader.getInstance().loadString("lblDLLFile"));
			lblXmlFile = new JLabel();
			lblXmlFile.setBounds(new Rectangle(13, 40, 66, 22));
			lblXmlFile.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			lblXmlFile.setText(ResourceLoader.getInstance().loadString("lblIDLFile"));
			lblName = new JLabel();
			lblName.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			lblName.setLocation(new Point(13, 16));
			lblName.setSize(new Dimension(66, 22));
			lblName.setText(ResourceLoader.getInstance().loadString("lblName"));
			pnlSDKInfo = new JPanel();
			pnlSDKInfo.setLayout(null);
			pnlSDKInfo.setBounds(new Rectangle(10, 152, 342, 102));
			pnlSDKInfo.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black,1), ResourceLoader.getInstance().loadString("lblSDKInformation"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12), new java.awt.Color(51, 51, 51)));
			pnlSDKInfo.add(lblName, null);
			pnlSDKInfo.add(lblXmlFile, null);
			pnlSDKInfo.add(lblDllFile, null);
			pnlSDKInfo.add(lblNameValue, null);
			pnlSDKInfo.add(lblIDLValue, null);
			pnlSDKInfo.add(lblDLLValue, null);
			
		}
		return pnlSDKInfo;
	}

	/**
	 * Close button
	 */
	private JButton getBtnClose() {
		if (btnClose == null) {
			btnClose = new JButton();
			btnClose.setBounds(new Rectangle(261, 296, 90, 22));
			btnClose.setText(ResourceLoader.getInstance().loadString("lblClose"));
			btnClose.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Only hides the dialog; DISPOSE_ON_CLOSE applies only when the window itself
					// is closed.
					SDKManagement.this.setVisible(false);					
				}
			});
		}
		return btnClose;
	}

	/**
	 * Scrollpane with JList inside
	 */
	private JScrollPane getSpSDKList() {
		if (spSDKList == null) {
			spSDKList = new JScrollPane();
			spSDKList.setViewportView(getListSDKNamesList());
		}
		return spSDKList;
	}
	
	/**
	 * Panel for group ScrollPane and JList
	 */
	private JPanel getPnlListGroup() {
		if (pnlListGroup == null) {
			// One-row grid so the scroll pane fills the titled panel.
			GridLayout gridLayout = new GridLayout();
			gridLayout.setRows(1);
			pnlListGroup = new JPanel();
			pnlListGroup.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black,1), ResourceLoader.getInstance().loadString("lblInstalledSDKs"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12), new java.awt.Color(51, 51, 51)));
			pnlListGroup.setLayout(gridLayout);
			pnlListGroup.setBounds(new Rectangle(10, 11, 342, 125));
			pnlListGroup.add(getSpSDKList(), null);
		}
		return pnlListGroup;
	}

	/**
	 * JList to hold SDKs
	 */
	private JList getListSDKNamesList() {
		// Creates the list with the SDK cell renderer and fills the model before attaching it. It
		// allows a single selection and selects the first entry, which fires the listener once.
		if (listSDKNamesList == null) {
			listSDKNamesList = new JList();
			listSDKNamesList.setCellRenderer(new SDKListCellRenderer());
			reloadModel();
			listSDKNamesList.setModel(listModel);
			listSDKNamesList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			// Copies the selected library's name, IDL file and DLL file into the value labels and
			// their tooltips, or empty strings when nothing is selected.
			listSDKNamesList.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					JNILibrary library = (JNILibrary)listSDKNamesList.getSelectedValue();
					boolean btnRemoveEnabled = false;
					String nameValue ="";
					String idlValue = "";
					String dllValue = "";
					if(library != null){
						btnRemoveEnabled = library.isRemovable();
						nameValue = library.getDisplayName();
						idlValue = library.getIdlFileName();
						dllValue = library.getDllFileName();
						//Decide what to do with the project distribution label
						getCboxSetAsDistributable().setEnabled(library.isRemovable() && library.getBelongsToProject() == null);
						getLblSetAsDistributable().setEnabled(library.isRemovable() && library.getBelongsToProject() == null);
						getCboxSetAsDistributable().setSelected(library.isDistributable() && library.getBelongsToProject() == null);
						// A removable library still cannot be removed while its id is the invalid
						// library id.
						if(library.isRemovable()){
							if(library.getId() == JNIGenericSDKConnector.INVALID_LIBRARY_ID){
								btnRemoveEnabled = false;
							}
							else{
								btnRemoveEnabled = true;
							}
						}
					}
					btnRemove.setEnabled(btnRemoveEnabled);
					lblNameValue.setText(nameValue);
					lblNameValue.setToolTipText(nameValue);
					lblIDLValue.setText(idlValue);
					lblIDLValue.setToolTipText(idlValue);
					lblDLLValue.setText(dllValue);
					lblDLLValue.setToolTipText(dllValue);
				}
			});
			// On an empty model JList ignores this index, so the value labels keep the text set in
			// getPnlSDKInfo.
			listSDKNamesList.setSelectedIndex(0);
		}
		return listSDKNamesList;
	}
	
	/**
	 * Rebuilds the model from scratch so repeated calls never duplicate entries.
	 */
	private void reloadModel(){
		listModel.clear();
		ArrayList<JNILibrary> libraries = config.getLibraries();
		Iterator<JNILibrary> libIterator = libraries.iterator();
		while(libIterator.hasNext()){
			JNILibrary library = libIterator.next();
			// Inserting at index 0 reverses the order and puts project libraries above static
			// ones, e.g. Config [A, B] and project [P] give [P, B, A].
			listModel.add(0, library);
		}
		Project activeProject = SmartGUI.getInstance().getActiveProject();
		if(activeProject != null){
			ListIterator<JNILibrary> lstLibraries = SmartGUI.getInstance().getActiveProject().getProjectLibraries().listIterator();
			while(lstLibraries.hasNext()){
				JNILibrary library = lstLibraries.next();
				// Project libraries with the invalid id are left out of the list.
				if(library.getId() != JNIGenericSDKConnector.INVALID_LIBRARY_ID)
					listModel.add(0,library);
			}
		}
	}
	
	/**
	 * set as Distributable checkbox
	 */
	private JCheckBox getCboxSetAsDistributable(){
		// Toggling sets the selected library's distributable flag and saves the Config
		// immediately.
		if(cboxSetAsDistributable == null){
			cboxSetAsDistributable = new JCheckBox();
			cboxSetAsDistributable.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					
					Object obj = getListSDKNamesList().getSelectedValue();
					if(obj instanceof JNILibrary){
						JNILibrary library = ((JNILibrary)obj);
						library.setAsDistributable(cboxSetAsDistributable.isSelected());
						
						Config.getInstance().saveConfigData();
					}					
				}
			});
		}
		// Runs on every call, so each use of this getter hides the checkbox again.
		cboxSetAsDistributable.setVisible(false);
		return cboxSetAsDistributable;
	}

	/**
	 * @return the btnAddProjectSDK
	 */
	private JButton getBtnAddProjectSDK() {
		// Opens the import dialog in the open project's SDK folder and imports the chosen file
		// into the project, then refreshes the list.
		if(btnAddProjectSDK == null){
			btnAddProjectSDK = new JButton();			
			btnAddProjectSDK.setBounds(new Rectangle(14, 265, 130, 22));			
			btnAddProjectSDK.setText(ResourceLoader.getInstance().loadString("btnAddProjectSDK"));
			// The import runs on mouse release; the other mouse callbacks do nothing.
			btnAddProjectSDK.addMouseListener(new MouseListener() {
				
				@Override
				public void mouseReleased(MouseEvent e) {
					Project project = SmartGUI.getInstance().getActiveProject();
					if(project != null){
						// The start folder is the project's file name followed by the project SDK
						// folder name.
						String projectSDKFolder = project.getFileName() + File.separator + Project.SDK_FOLDER;
						SDKImportDialog fileChooser = new SDKImportDialog(SDKManagement.this, true, projectSDKFolder);
						fileChooser.setVisible(true);

						if(fileChooser.getModal() == Modals.MR_OK){
							SmartGUI.getInstance().getActiveProject().importSDKfromFile(fileChooser.getSelectedFile().getAbsolutePath());
							reloadModel();
						}
					}
				}
				@Override
				public void mouseClicked(MouseEvent e) {}
				
				@Override
				public void mousePressed(MouseEvent e) {}
				
				@Override
				public void mouseExited(MouseEvent e) {}
				
				@Override
				public void mouseEntered(MouseEvent e) {}
			});
		}
		return btnAddProjectSDK;
	}

	/**
	 * @return the btnMissingSDKs
	 */
	private JButton getBtnMissingSDKs() {
		// Reports the open project's missing DLLs, or shows a message when there are none.
		if(btnMissingSDKs == null){
			btnMissingSDKs = new JButton();
			btnMissingSDKs.setBounds(new Rectangle(14, 298, 130, 22));
			btnMissingSDKs.setText(ResourceLoader.getInstance().loadString("lblMissingSDKs"));
			btnMissingSDKs.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					Project activeProject = SmartGUI.getInstance().getActiveProject();
					if(activeProject != null){
						// Only the library names (the table keys) are used; their Boolean values
						// are not read here.
						Hashtable<String, Boolean> missingDlls = activeProject.getMissingDlls(true);
						if(missingDlls != null && missingDlls.size() > 0){
							Enumeration<String> enumLibraryNames = missingDlls.keys();
							ArrayList<String> lstLibraryNames = new ArrayList<String>();
							while(enumLibraryNames.hasMoreElements()){
								lstLibraryNames.add(enumLibraryNames.nextElement());
							}
							activeProject.handleMissingDlls(lstLibraryNames);
						}else{
							String title = ResourceLoader.getInstance().loadString("ttlmissingSDKs");
							String message = ResourceLoader.getInstance().loadString("msgnomissingSDKs");
							// A null or empty table both lead to this message, shown without a
							// parent component.
							JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
						}
					}
				}
			});
		}
		return btnMissingSDKs;
	}	

	
}
