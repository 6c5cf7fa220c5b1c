package de.ralvaro.smartgui;

import de.ralvaro.smartgui.actions.ActionCopy;
import de.ralvaro.smartgui.actions.ActionDeleteGraphElement;
import de.ralvaro.smartgui.actions.ActionLoadLayout;
import de.ralvaro.smartgui.actions.ActionPasteGraphEl;
import de.ralvaro.smartgui.actions.ActionPasteProject;
import de.ralvaro.smartgui.actions.ActionPasteScene;
import de.ralvaro.smartgui.actions.ActionSaveLayout;
import de.ralvaro.smartgui.beans.GraphElement;
import de.ralvaro.smartgui.beans.Project;
import de.ralvaro.smartgui.beans.Scene;
import de.ralvaro.smartgui.beans.SubScene;
import de.ralvaro.smartgui.beans.Workspace;
import de.ralvaro.smartgui.config.Config;
import de.ralvaro.smartgui.hslgraph.SGScenePane;
import de.ralvaro.smartgui.report.ReportWizardDialog;
import de.ralvaro.smartgui.util.ResourceLoader;
import de.ralvaro.smartgui.util.SmartGUIUtils;
import de.ralvaro.smartgui.util.XMLFileFilter;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import org.flexdock.docking.DockableFactory;

public class SmartGUI extends JFrame implements DockableFactory{

	//Model
	private Workspace activeWorkspace = null;
	private Project activeProject = null;
	private Scene activeScene = null;
	private SubScene activeSubScene = null;
	private GraphElement activeGraphElement = null;

	private JMenuItem menuItemSaveWorkspace = null;
	private JMenuItem menuItemOpenWorkspace = null;
	
	//Edit DockCtrl Context Menu 
	private JPopupMenu popupMenuSubScene = null;
	//PopUpMenu
	private JMenu pMenuSSDelete = null;
	private JMenuItem pMenuItemSubSceneDelete = null;
	private JMenuItem pMenuItemSubSceneDeleteAll = null;
	private JMenuItem pMenuItemSubSceneProperties = null;
	private JMenuItem menuItemImportSDK = null;
	
	//MenuEdit
	private JMenu menuEdit = null;
	private JMenuItem menuItemCopy = null;
	private JMenuItem menuItemPaste = null;
	private JMenuItem menuItemDelete = null;
	private ActionDeleteGraphElement actionDeleteGraphElement = null;
	private ActionCopy actionCopy = null;
	private ActionPasteGraphEl actionPasteGraphEl = null;
	private ActionPasteScene actionPasteScene = null;
	private ActionPasteProject actionPasteProject = null;
	
	//PopUpMenu Workspace 
	private JMenuItem pMenuItemWorkspacePaste = null;
	
	private JMenuItem menuItemNewProject = null;
	private JMenuItem pMenuItemSaveLayout = null;
	private JMenuItem pMenuItemLoadLayout = null;

	private ActionSaveLayout actionSaveLayout = null;
	private ActionLoadLayout actionLoadLayout = null;
	//report
	private JMenuItem menuItemReport = null;
	private JMenu menuPreferences = null;
	private JMenu menuLanguage = null;
	private JCheckBoxMenuItem menuItemGerman = null;
	private JCheckBoxMenuItem menuItemEnglish = null;
	private JMenuItem pMenuItemWorkspaceSave = null;

	
	/**
	 * Saves the active workspace. activeWorkspace must not be null. Without a file name, the user
	 * picks one under the "Projects" folder of the working directory. Unsaved projects are saved
	 * first, and an existing file is overwritten only after confirmation.
	 */
	public void saveWorkspace(){

		String savePath = activeWorkspace.getFileName();
		String message = "";
		if(savePath == null){
			
			JFileChooser chooser = new JFileChooser();
			chooser.setFileFilter(new XMLFileFilter());
			chooser.setDialogTitle(ResourceLoader.getInstance().loadString("lblSaveWorkspace"));
			chooser.setCurrentDirectory(new File(System.getProperty("user.dir") + "\\Projects"));
			chooser.setSelectedFile(new File(activeWorkspace.getName()+".xml"));
			int retVal = chooser.showSaveDialog(this);
			if (retVal == JFileChooser.APPROVE_OPTION) {
				
				// projects that were never saved get saved first
				Project tempProject = null;
				for (int i = 0; i < activeWorkspace.getProjects().size(); i++) {
					tempProject = (Project)activeWorkspace.getProjects().get(i);
					if (tempProject.getFileName()==null) {
						activeProject=tempProject;
						// Every workspace project without a file name is made active and run
						// through the Save Project As handler before the workspace file is
						// written. This leaves activeProject pointing at the last unsaved project.
						// It also relies on that menu item having at least one listener at index
						// 0.
						getMenuItemSaveProjectAs().getActionListeners()[0].actionPerformed(null);
					}
				}
				savePath = chooser.getSelectedFile().getPath();
				// The ".xml" suffix is checked case-insensitively, so "ws.XML" is kept as is,
				// while "ws" becomes "ws.xml".
				if (!savePath.toLowerCase().endsWith(".xml")) {
					savePath = savePath + ".xml";
				}				
				// The file name shown in the overwrite prompt is cut at the last backslash. For
				// example, "C:\Projects\ws.xml" gives "ws.xml". On a path with no backslash,
				// lastIndexOf returns -1 and the whole path is used.
				String fileName = savePath.substring(savePath.lastIndexOf("\\")+1, savePath.length());
				
				if (SmartGUIUtils.fileExists(savePath)) {
					message = String.format(ResourceLoader.getInstance().loadString("msgOverwriteWrkSpc"), fileName);
					int choice = JOptionPane.showConfirmDialog(this, message,
							ResourceLoader.getInstance().loadString("lblOverwriteWrkSpc"), JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, ResourceLoader.getInstance().loadIcon("icon_WARNING_LARGE"));
					// YES_OPTION and OK_OPTION are both 0, so a Yes answer saves. No or closing
					// the dialog leaves the existing file untouched, and nothing further is shown.
					if (choice == JOptionPane.OK_OPTION) {						
						activeWorkspace.save(savePath);
					}
				} else {
					activeWorkspace.save(savePath);
				}

			}
					
		
		}else{
			// A workspace that already has a file name is saved with a null path, and only this
			// branch shows the saved confirmation. A first save through the chooser shows no
			// confirmation.
			activeWorkspace.save(null);
			message = String.format(ResourceLoader.getInstance().loadString("msgSavedWrkSpc"), activeWorkspace.getFileName());
			SmartGUIUtils.popShowOkMessage((JComponent)SmartGUI.getInstance().getContentPane(),message, activeWorkspace.getName());
		}
	}

	/**
	 * Only configures and shows the dialog. The chooser subclass handles the result of
	 * showSaveDialog, which is ignored here. The default selection is the current file name if
	 * there is one, otherwise "<workspace name>.xml".
	 */
	public void saveWorkspaceAs(){

		SaveWorkspaceFileChooser chooser = new SaveWorkspaceFileChooser();
		chooser.setFileFilter(new XMLFileFilter());
		chooser.setDialogTitle(ResourceLoader.getInstance().loadString("lblSaveWorkspace"));
		chooser.setCurrentDirectory(new File(System.getProperty("user.dir") + "\\Projects"));
		String defaultFileName = (activeWorkspace.getFileName() != null)?(activeWorkspace.getFileName()):(activeWorkspace.getName()+".xml");
		chooser.setSelectedFile(new File(defaultFileName));
		chooser.showSaveDialog(this);
	}
	
	private JMenuItem getMenuItemSaveWorkspace() {
		if ( menuItemSaveWorkspace == null) {
			menuItemSaveWorkspace = new JMenuItem();
			menuItemSaveWorkspace.setAction(getActionSaveWorkspace());
			menuItemSaveWorkspace.setText(ResourceLoader.getInstance().loadString("lblSaveWorkspace"));
		}
		return menuItemSaveWorkspace;
	}
	
	/**
	 * Loads the chosen file into a fresh Workspace. On a failed load the active workspace becomes
	 * null, so callers of updateModel must handle a null model. The active project, scene and
	 * graph element are cleared in both cases. Cancelling the chooser changes nothing.
	 */
	public void openWorkspace(){
		
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new XMLFileFilter());
		chooser.setDialogTitle(ResourceLoader.getInstance().loadString("lblOpenWorkspace"));
		chooser.setCurrentDirectory(new File(System.getProperty("user.dir") + "\\Projects"));
		int retVal = chooser.showOpenDialog(this);
		if(retVal == JFileChooser.APPROVE_OPTION) {
			
			Workspace newWorkspace = new Workspace();
			
			if (newWorkspace.load(chooser.getSelectedFile().getPath())) {
				activeWorkspace = newWorkspace;
			}else{
				activeWorkspace = null;
			}
			
			setActiveWorkspace(getActiveWorkspace());
			activeProject = null;
			activeScene = null;
			activeGraphElement = null;
			
			updateModel(activeWorkspace, true);
		}
	}
	
	private JMenuItem getMenuItemOpenWorkspace() {
		if ( menuItemOpenWorkspace == null) {
			menuItemOpenWorkspace = new JMenuItem();
			menuItemOpenWorkspace.setAction(getActionOpenWorkspace());
			menuItemOpenWorkspace.setText(ResourceLoader.getInstance().loadString("lblOpenWorkspace"));
		}
		return menuItemOpenWorkspace;
	}
	

	public JPopupMenu getPopupMenuSubScene() {
		if ( popupMenuSubScene == null) {
			popupMenuSubScene = new JPopupMenu();
			popupMenuSubScene.add(getPMenuSSDelete());
			popupMenuSubScene.add(getPMenuItemSubSceneProperties());
			// Heavyweight popups are used so the menu is not hidden behind heavyweight components
			// in the docking layout. The Edit menu at line 289 does the same.
			popupMenuSubScene.setLightWeightPopupEnabled(false);	
		}
		return popupMenuSubScene;
	}

	private JMenu getPMenuSSDelete() {
		if(pMenuSSDelete == null){
			pMenuSSDelete = new JMenu();
			pMenuSSDelete.setText(ResourceLoader.getInstance().loadString("lblDelete"));
			pMenuSSDelete.add(getPMenuItemSubSceneDelete());
			pMenuSSDelete.add(getPMenuItemSubSceneDeleteAll());
		}
		return pMenuSSDelete;
	}

	//	PopUpMenu Components
	private JMenuItem getPMenuItemSubSceneDelete() {
		if(pMenuItemSubSceneDelete == null){
			pMenuItemSubSceneDelete = new JMenuItem();
			pMenuItemSubSceneDelete.setText(ResourceLoader.getInstance().loadString("lblSubScene"));

			pMenuItemSubSceneDelete.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					
					// Requires activeScene to be set. The active sub-scene is removed, then
					// cleared before setActiveItems, so the selection no longer refers to the
					// deleted object.
					activeScene.getSubScenes().remove(activeSubScene);			
					activeSubScene = null;
					setActiveItems();
					updateModel(activeScene, true);
					
				}
			});
		}
		return pMenuItemSubSceneDelete;
	}
	
	/**
	 * Removes every graph element of the active scene whose bounds lie completely inside the
	 * active sub-scene. Elements that only overlap its border stay. Both activeSubScene and
	 * activeScene must be non-null.
	 */
	public void deleteAllSubsceneCtrls(){

		Rectangle SubsceneRec = activeSubScene.getBounds();
		Rectangle graphRec = new Rectangle();
		// The loop iterates over a copy because removeGraphElement changes the scene's own list.
		// Indexing that live list while removing would skip the element after each removal.
		ArrayList<GraphElement> graphElems = new ArrayList<GraphElement> (activeScene.getGraphElements());
		for (int i = 0; i < graphElems.size(); i++) {
			graphRec = graphElems.get(i).getBounds();

			if(SubsceneRec.contains(graphRec)){
				activeScene.removeGraphElement(graphElems.get(i));
				}
		}
		updateModel(activeScene, true);
		// The scene label is refreshed explicitly after updateModel so that the removed controls
		// disappear from the drawing.
		SGScenePane.getInstance().getSceneLabel().refreshScene();
	}
	private JMenuItem getPMenuItemSubSceneDeleteAll() {
		if(pMenuItemSubSceneDeleteAll == null){
			pMenuItemSubSceneDeleteAll = new JMenuItem();
			pMenuItemSubSceneDeleteAll.setAction(getActionDeleteAllSubSceneCtrls());
			pMenuItemSubSceneDeleteAll.setText(ResourceLoader.getInstance().loadString("lblAllControls"));
		}
		return pMenuItemSubSceneDeleteAll;
	}

	private JMenuItem getPMenuItemSubSceneProperties() {
		if(pMenuItemSubSceneProperties == null){
			pMenuItemSubSceneProperties = new JMenuItem();
			pMenuItemSubSceneProperties.setText(ResourceLoader.getInstance().loadString("lblProperties"));
			pMenuItemSubSceneProperties.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					editSubSceneProperties();

				}
			});
		}
		return pMenuItemSubSceneProperties;
	}
	
		
	private JMenuItem getMenuItemImportSDK() {
		if(menuItemImportSDK == null){
			menuItemImportSDK = new JMenuItem();
			menuItemImportSDK.setAction(getActionSDKManagement());
			menuItemImportSDK.setText(ResourceLoader.getInstance().loadString("lblSDKManagement"));
		}
		return menuItemImportSDK;
	}

	private JMenu getMenuEdit() {
		if(menuEdit == null){
			menuEdit = new JMenu();
			menuEdit.getPopupMenu().setLightWeightPopupEnabled(false);
			menuEdit.setText(ResourceLoader.getInstance().loadString("lblEdit"));
			menuEdit.setEnabled(true);
			menuEdit.add(getMenuItemCopy());
			menuEdit.add(getMenuItemPaste());
			menuEdit.add(getMenuItemDelete());
		}
		return menuEdit;
	}

	private JMenuItem getMenuItemCopy() {
		if(menuItemCopy == null){
			menuItemCopy = new JMenuItem();
			// setAction below replaces this text with the action's NAME, so the literal is not
			// what the menu shows. The same holds for "Paste" and "Delete".
			menuItemCopy.setText("Copy");
			menuItemCopy.setAction(getActionCopy());
			menuItemCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
		}
		return menuItemCopy;
	}

	private JMenuItem getMenuItemPaste() {
		if(menuItemPaste == null){
			menuItemPaste = new JMenuItem();
			menuItemPaste.setText("Paste");
			menuItemPaste.setEnabled(true);
			menuItemPaste.setAction(getActionPasteGraphEl());
			menuItemPaste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK));
		}
		return menuItemPaste;
	}



	private JMenuItem getMenuItemDelete() {
		if(menuItemDelete == null){
			menuItemDelete = new JMenuItem();
			menuItemDelete.setText("Delete");
			menuItemDelete.setEnabled(true);
			menuItemDelete.setAction(getActionDeleteGraphElement());
			menuItemDelete.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		}
		return menuItemDelete;
	}
	
	public ActionDeleteGraphElement getActionDeleteGraphElement(){

	    if(actionDeleteGraphElement == null){
	    	actionDeleteGraphElement = new ActionDeleteGraphElement();
	    	actionDeleteGraphElement.putValue(Action.NAME, ResourceLoader.getInstance().loadString("lblDelete"));
	    	actionDeleteGraphElement.putValue(Action.SMALL_ICON, ResourceLoader.getInstance().loadIcon("icon_DELETE"));
	    	actionDeleteGraphElement.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_DELETE);
	    	// Copy, delete and the paste actions start disabled and are only enabled elsewhere
	    	// once there is a selection or clipboard content. The menu items stay enabled, but
	    	// clicking them does nothing until the action is enabled.
	    	actionDeleteGraphElement.setEnabled(false);
		}
		return actionDeleteGraphElement;
    }
	
	public ActionCopy getActionCopy(){

	    if(actionCopy == null){
	    	actionCopy = new ActionCopy();
	    	actionCopy.putValue(Action.NAME, ResourceLoader.getInstance().loadString("lblCopy"));
	    	actionCopy.putValue(Action.SMALL_ICON, ResourceLoader.getInstance().loadIcon("icon_COPY"));
	    	actionCopy.setEnabled(false);

		}
		return actionCopy;
    }
	
	private ActionPasteGraphEl getActionPasteGraphEl(){

	    if(actionPasteGraphEl == null){
	    	actionPasteGraphEl = new ActionPasteGraphEl();
	    	actionPasteGraphEl.setEnabled(false);
	    	actionPasteGraphEl.putValue(Action.NAME, ResourceLoader.getInstance().loadString("lblPaste"));
	    	actionPasteGraphEl.putValue(Action.SMALL_ICON, ResourceLoader.getInstance().loadIcon("icon_PASTE"));
	    	actionPasteGraphEl.setEnabled(false);

		}
		return actionPasteGraphEl;
    }
	
	private ActionPasteScene getActionPasteScene(){

	    if(actionPasteScene == null){
	    	actionPasteScene = new ActionPasteScene();
	    	actionPasteScene.setEnabled(false);
	    	actionPasteScene.putValue(Action.NAME, ResourceLoader.getInstance().loadString("lblPasteScene"));
	    	actionPasteScene.putValue(Action.SMALL_ICON, ResourceLoader.getInstance().loadIcon("icon_PASTE"));
	    	actionPasteScene.setEnabled(false);

		}
		return actionPasteScene;
    }
	
	private ActionPasteProject getActionPasteProject(){

	    if(actionPasteProject == null){
	    	actionPasteProject = new ActionPasteProject();
	    	actionPasteProject.setEnabled(false);
	    	actionPasteProject.putValue(Action.NAME, ResourceLoader.getInstance().loadString("lblPasteProject"));
	    	actionPasteProject.putValue(Action.SMALL_ICON, ResourceLoader.getInstance().loadIcon("icon_PASTE"));
		}
		return actionPasteProject;
    }

	private JMenuItem getPMenuItemWorkspacePaste() {
		if(pMenuItemWorkspacePaste == null){
			pMenuItemWorkspacePaste = new JMenuItem();
			pMenuItemWorkspacePaste.setText("Paste Project");
			pMenuItemWorkspacePaste.setAction(getActionPasteProject());
		}
		return pMenuItemWorkspacePaste;
	}

	private JMenuItem getMenuItemNewProject() {
		if(menuItemNewProject == null){
			menuItemNewProject = new JMenuItem();
			menuItemNewProject.setAction(getActionNewProject());
			menuItemNewProject.setText(ResourceLoader.getInstance().loadString("lblNewProject"));
		}
		return menuItemNewProject;
	}
	private JMenuItem getPMenuItemSaveLayout() {
		if(pMenuItemSaveLayout == null){
			pMenuItemSaveLayout = new JMenuItem();
			pMenuItemSaveLayout.setAction(getActionSaveLayout());
			pMenuItemSaveLayout.setText(ResourceLoader.getInstance().loadString("lblSaveSmartGUILayout"));
			// The save-layout item is created hidden, while the load-layout item is visible.
			pMenuItemSaveLayout.setVisible(false);
		}
		return pMenuItemSaveLayout;
	}
	private JMenuItem getPMenuItemLoadLayout() {
		if(pMenuItemLoadLayout == null){
			pMenuItemLoadLayout = new JMenuItem();
			pMenuItemLoadLayout.setAction(getActionLoadLayout());
			pMenuItemLoadLayout.setText(ResourceLoader.getInstance().loadString("lblRestoreSmartGUILayout"));
		}
		return pMenuItemLoadLayout;
	}
	private ActionSaveLayout getActionSaveLayout(){
		if(actionSaveLayout == null){
			actionSaveLayout = new ActionSaveLayout();
		}
		return  actionSaveLayout;
	}
	
	private ActionLoadLayout getActionLoadLayout(){
		if(actionLoadLayout == null){
			actionLoadLayout = new ActionLoadLayout();
		}
		return  actionLoadLayout;
	}
	private JMenuItem getMenuItemReport() {
		if(menuItemReport == null){
			menuItemReport = new JMenuItem();
			menuItemReport.setText(ResourceLoader.getInstance().loadString("lblReport"));

			menuItemReport.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent e) {

					// The report wizard needs an active project. Without one, an error is shown
					// instead of opening the dialog.
					if (SmartGUI.getInstance().getActiveProject() == null) {
						String msg = ResourceLoader.getInstance().loadString("lblNoProject");
						JOptionPane.showMessageDialog(SmartGUI.getInstance(), msg, "Error", JOptionPane.ERROR_MESSAGE, null);
						return;
					}

					ReportWizardDialog reportWizDialog = new ReportWizardDialog(SmartGUI.getInstance(), SmartGUI
							.getInstance().getActiveProject());
					reportWizDialog.setVisible(true);

				}
			});
		}
		return menuItemReport;
	}
	
	private JMenu getMenuPreferences() {
		if (menuPreferences == null) {
			menuPreferences = new JMenu();
			menuPreferences.setText(ResourceLoader.getInstance().loadString("lblPreferences"));
			menuPreferences.add(getMenuLanguage());
			menuPreferences.add(getMenuItemOptions());
		}
		return menuPreferences;
	}
	
	private JMenu getMenuLanguage() {
		if  (menuLanguage == null) {
			menuLanguage = new JMenu();
			menuLanguage.setText(ResourceLoader.getInstance().loadString("lblLanguage"));
			menuLanguage.add(getMenuItemGerman());
			menuLanguage.add(getMenuItemEnglish());
			
			// The group makes German and English mutually exclusive, so checking one unchecks the
			// other. Its initial state comes from the configured language id: 1 is German and 0 is
			// English.
			ButtonGroup itemGroupLanguage = new ButtonGroup();
			itemGroupLanguage.add(getMenuItemGerman());
			itemGroupLanguage.add(getMenuItemEnglish());
		}
		return menuLanguage;
	}


	private JCheckBoxMenuItem getMenuItemGerman() {
		if (menuItemGerman == null) {
			menuItemGerman = new JCheckBoxMenuItem();
			menuItemGerman.setText(ResourceLoader.getInstance().loadString("lblGerman"));
			if (Config.getInstance().getLanguageId() == 1) {
				menuItemGerman.setSelected(true);
			}
			menuItemGerman.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent e) {

					
					SmartGUIUtils.debugMessage("[LANGUAGE SET TO GERMAN]");
					
					// The language is only stored when it actually changes. The message tells the
					// user the setting is being applied, and the loaded strings are not reloaded
					// here.
					if (Config.getInstance().getLanguageId() != 1) {
						Config.getInstance().setLanguageId(1);
						Config.getInstance().saveConfigData();
						SmartGUIUtils.popShowOkMessage(getJContentPane(), ResourceLoader.getInstance().loadString("msgtextApplyingSettings"), ResourceLoader.getInstance().loadString("msgtitlApplyingSettings"));
					}

				}
			});
		}
		return menuItemGerman;
	}


	private JCheckBoxMenuItem getMenuItemEnglish() {
		if (menuItemEnglish == null) {
			menuItemEnglish = new JCheckBoxMenuItem();
			menuItemEnglish.setText(ResourceLoader.getInstance().loadString("lblEnglish"));
			if (Config.getInstance().getLanguageId() == 0) {
				menuItemEnglish.setSelected(true);
			}
			menuItemEnglish.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent e) {

					SmartGUIUtils.debugMessage("[LANGUAGE SET TO ENGLISH]");
					
					if (Config.getInstance().getLanguageId() != 0) {
						Config.getInstance().setLanguageId(0);
						Config.getInstance().saveConfigData();
						SmartGUIUtils.popShowOkMessage(getJContentPane(), ResourceLoader.getInstance().loadString("msgtextApplyingSettings"), ResourceLoader.getInstance().loadString("msgtitlApplyingSettings"));
					}

				}
			});
		}
		return menuItemEnglish;
	}
	
	private JMenuItem getPMenuItemWorkspaceSave() {
		if(pMenuItemWorkspaceSave == null){
			pMenuItemWorkspaceSave = new JMenuItem();
			pMenuItemWorkspaceSave.setAction(getActionSaveWorkspace());
			pMenuItemWorkspaceSave.setText(ResourceLoader.getInstance().loadString("lblSaveWorkspace"));
		}
		return pMenuItemWorkspaceSave;
	}


}
