package de.ralvaro.smartgui;

import de.ralvaro.smartgui.actions.listener.ShortcutListener;
import de.ralvaro.smartgui.beans.GraphElement;
import de.ralvaro.smartgui.beans.Project;
import de.ralvaro.smartgui.beans.Scene;
import de.ralvaro.smartgui.beans.SubScene;
import de.ralvaro.smartgui.beans.Workspace;
import de.ralvaro.smartgui.hslgraph.SGScenePane;
import de.ralvaro.smartgui.jni.pguard.PGuard;
import de.ralvaro.smartgui.util.ErrorHandler;
import de.ralvaro.smartgui.util.ResourceLoader;
import de.ralvaro.smartgui.util.SGPFileFilter;
import de.ralvaro.smartgui.util.SmartGUIUtils;
import de.ralvaro.smartgui.util.XMLFileFilter;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import org.flexdock.docking.DockableFactory;

public class SmartGUI extends JFrame implements DockableFactory {

	private Workspace activeWorkspace = null;
	private Project activeProject = null;
	private Scene activeScene = null;
	private SubScene activeSubScene = null;
	private GraphElement activeGraphElement = null;
	public int mode = -1;

	private JMenuItem pMenuItemSceneNew = null;
	private JMenuItem pMenuItemSceneCopy = null;
	private JMenuItem pMenuItemScenePaste = null;
	private JMenu pMenuSDelete = null;
	private JMenuItem pMenuItemSceneDeleteAllSub = null;
	private JMenuItem pMenuItemSceneDeleteAllCon = null;

	private JPopupMenu popupMenuProject = null;
	private JMenuItem pMenuItemProjectNew = null;
	private JMenuItem pMenuItemProjectDeleteAllSce = null;
	private JMenuItem pMenuItemProjectClose = null;
	private JMenuItem pMenuItemProjectCopy = null;
	private JMenuItem pMenuItemProjectPaste = null;
	private JMenuItem pMenuItemProjectProperties = null;

	private JPopupMenu popupMenuWorkspace = null;
	private JMenuItem pMenuItemWorkspaceNew = null;
	private JMenuItem pMenuItemWorkspaceImport = null;

	private JMenuItem menuItemSaveProjectAs = null;
	private JMenuItem menuItemOpenProject = null;

	private boolean editorModeAllowed = true;
	private boolean loadingProject = false;
	private String projectLoadPath = System.getProperty("user.dir") + "\\Projects";

	private JMenuItem getPMenuItemSceneNew() {
		if (pMenuItemSceneNew == null) {
			pMenuItemSceneNew = new JMenuItem();
			pMenuItemSceneNew.setAction(getActionNewSubscene());
			pMenuItemSceneNew.setText(ResourceLoader.getInstance().loadString("lblNewSubscene"));
		}
		return pMenuItemSceneNew;
	}

	private JMenuItem getPMenuItemSceneCopy() {
		if (pMenuItemSceneCopy == null) {
			pMenuItemSceneCopy = new JMenuItem();
			pMenuItemSceneCopy.setAction(getActionCopy());
		}
		return pMenuItemSceneCopy;
	}
	
	private JMenuItem getPMenuItemScenePaste() {
		if (pMenuItemScenePaste == null) {
			pMenuItemScenePaste = new JMenuItem();
			pMenuItemScenePaste.setVisible(true);
			pMenuItemScenePaste.setAction(getActionPasteGraphEl());
		}
		return pMenuItemScenePaste;
	}

	private JMenu getPMenuSDelete() {
		if (pMenuSDelete == null) {
			pMenuSDelete = new JMenu();			
			pMenuSDelete.setText(ResourceLoader.getInstance().loadString("lblDelete"));
			pMenuSDelete.add(getPMenuItemSceneDelete());
			pMenuSDelete.add(getPMenuItemSceneDeleteAllSub());
			pMenuSDelete.add(getPMenuItemSceneDeleteAllCon());
		}
		return pMenuSDelete;
	}

	private JMenuItem getPMenuItemSceneDeleteAllSub() {
		if (pMenuItemSceneDeleteAllSub == null) {
			pMenuItemSceneDeleteAllSub = new JMenuItem();
			pMenuItemSceneDeleteAllSub.setText(ResourceLoader.getInstance().loadString("lblAllSubscenes"));
			pMenuItemSceneDeleteAllSub.addActionListener(new ActionListener() {

				
				public void actionPerformed(ActionEvent e) {					
					// Needs an active scene. Clearing the subscenes also drops the active
					// subscene, so nothing keeps referring to a removed subscene.
					activeScene.getSubScenes().clear();
					activeSubScene = null;
					setActiveItems();
					updateModel(activeScene, true);
				}
			});
		}
		return pMenuItemSceneDeleteAllSub;
	}

	/**
	 * The scene label is refreshed after the model update, so the pane shows the now-empty scene.
	 */
	public void deleteAllControls() {
		activeScene.removeAllElements();
		updateModel(activeScene, true);
		SGScenePane.getInstance().getSceneLabel().refreshScene();
	}

	private JMenuItem getPMenuItemSceneDeleteAllCon() {
		if (pMenuItemSceneDeleteAllCon == null) {
			pMenuItemSceneDeleteAllCon = new JMenuItem();
			pMenuItemSceneDeleteAllCon.setAction(getActionDeleteAllControls());
			pMenuItemSceneDeleteAllCon.setText(ResourceLoader.getInstance().loadString("lblAllControls"));			
		}
		return pMenuItemSceneDeleteAllCon;
	}

	private JPopupMenu getPopupMenuProject() {

		if (popupMenuProject == null) {
			popupMenuProject = new JPopupMenu();
			popupMenuProject.add(getPMenuItemProjectNew());
			popupMenuProject.add(getPMenuItemProjectDeleteAllSce());
			popupMenuProject.add(new JSeparator());
			popupMenuProject.add(getPMenuItemSaveProject());
			popupMenuProject.add(getPMenuItemProjectClose());
			popupMenuProject.add(getPMenuItemProjectProperties());
			popupMenuProject.add(new JSeparator());
			popupMenuProject.add(getPMenuItemProjectCopy());
			popupMenuProject.add(getPMenuItemProjectPaste());
			popupMenuProject.add(new JSeparator());
			popupMenuProject.add(getPMenuItemSaveLayout());
			popupMenuProject.add(getPMenuItemLoadLayout());
			popupMenuProject.add(getJSeparator());
			popupMenuProject.add(getPMenuItemReport());
			// Heavyweight popups are used here, most likely so the menus can show above
			// heavyweight docking components.
			popupMenuProject.setLightWeightPopupEnabled(false);
		}
		return popupMenuProject;

	}

	private JMenuItem getPMenuItemProjectNew() {

		if (pMenuItemProjectNew == null) {
			pMenuItemProjectNew = new JMenuItem();
			pMenuItemProjectNew.setAction(getActionNewScene());
			pMenuItemProjectNew.setText(ResourceLoader.getInstance().loadString("lblNewScene"));
		}
		return pMenuItemProjectNew;

	}

	private JMenuItem getPMenuItemProjectDeleteAllSce() {

		if (pMenuItemProjectDeleteAllSce == null) {
			pMenuItemProjectDeleteAllSce = new JMenuItem();
			pMenuItemProjectDeleteAllSce.setAction(getActionDeleteAllScenes());
			pMenuItemProjectDeleteAllSce.setText(ResourceLoader.getInstance().loadString("lblDeleteAllSce"));
		}
		return pMenuItemProjectDeleteAllSce;

	}

	private JMenuItem getPMenuItemProjectClose() {

		if (pMenuItemProjectClose == null) {
			pMenuItemProjectClose = new JMenuItem();
			pMenuItemProjectClose.setText(ResourceLoader.getInstance().loadString("lblCloseProject"));
			pMenuItemProjectClose.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int close = onProjectClose();
					// Any answer other than cancel, including "no" to saving, still closes the
					// project. The menu state is refreshed either way.
					if (close != JOptionPane.CANCEL_OPTION) {
						closeProject(activeProject);
					}
					setActiveItems();
				}
			});
		}
		return pMenuItemProjectClose;

	}

	private JMenuItem getPMenuItemProjectCopy() {

		if (pMenuItemProjectCopy == null) {
			pMenuItemProjectCopy = new JMenuItem();
			pMenuItemProjectCopy.setAction(getActionCopy());
		}
		return pMenuItemProjectCopy;

	}

	private JMenuItem getPMenuItemProjectPaste() {

		if (pMenuItemProjectPaste == null) {
			pMenuItemProjectPaste = new JMenuItem();
			pMenuItemProjectPaste.setAction(getActionPasteScene());
		}
		return pMenuItemProjectPaste;

	}

	private JMenuItem getPMenuItemProjectProperties() {
		if (pMenuItemProjectProperties == null) {
			pMenuItemProjectProperties = new JMenuItem();
			pMenuItemProjectProperties.setText(ResourceLoader.getInstance().loadString("lblProperties"));
			pMenuItemProjectProperties.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ProjectProperties dlg = new ProjectProperties(SmartGUI.this, activeProject, "", true);
					dlg.setVisible(true);
				}
			});

		}
		return pMenuItemProjectProperties;

	}

	private JPopupMenu getPopupMenuWorkspace() {

		if (popupMenuWorkspace == null) {
			popupMenuWorkspace = new JPopupMenu();
			popupMenuWorkspace.add(getPMenuItemWorkspaceNew());
			popupMenuWorkspace.add(getPMenuItemWorkspaceImport());
			popupMenuWorkspace.add(getPMenuItemWorkspacePaste());
			popupMenuWorkspace.add(getPMenuItemWorkspaceSave());
			popupMenuWorkspace.setLightWeightPopupEnabled(false);
		}
		return popupMenuWorkspace;

	}

	private JMenuItem getPMenuItemWorkspaceNew() {
		if (pMenuItemWorkspaceNew == null) {
			pMenuItemWorkspaceNew = new JMenuItem();
			pMenuItemWorkspaceNew.setAction(getActionNewProject());
			pMenuItemWorkspaceNew.setText(ResourceLoader.getInstance().loadString("lblNewProject"));
		}
		return pMenuItemWorkspaceNew;

	}

	private JMenuItem getPMenuItemWorkspaceImport() {
		if (pMenuItemWorkspaceImport == null) {
			pMenuItemWorkspaceImport = new JMenuItem();
			pMenuItemWorkspaceImport.setAction(getActionOpenProject());
			pMenuItemWorkspaceImport.setText(ResourceLoader.getInstance().loadString("lblOpenProject"));
		}
		return pMenuItemWorkspaceImport;

	}

	public int saveProject() {
		String savePath = activeProject.getFileName();
		int retVal = JFileChooser.CANCEL_OPTION;

		// A project with no file name, or one whose path starts with "tmp\\", has no real place
		// yet, so it goes through the save-as dialog instead of a plain save.
		if ((savePath == null) || (savePath.startsWith("tmp\\"))) {
			retVal = saveProjectAs();
		} else {
			activeProject.save(null, false);
			retVal = JFileChooser.APPROVE_OPTION;
		}		
		// The layout file is written only after a confirmed save. It goes under the project's file
		// name used as a folder, e.g. "C:\\P\\Demo.sgp\\smartgui_layout.dat".
		if(retVal == JFileChooser.APPROVE_OPTION){
			saveLayout(activeProject.getFileName() + "\\" + "smartgui_layout.dat");
		}
		
		return retVal;
	}

	private class SaveProjectFileChooser extends JFileChooser {
		String dirName = "";

		/**
		 * Runs when the user confirms in the save dialog. Any answer but YES to the overwrite
		 * prompt returns before super.approveSelection(), so the dialog stays open and nothing is
		 * written.
		 */
		public void approveSelection() {
			String savePath = this.getSelectedFile().getPath();

			// The extension check ignores case, so "Demo.SGP" is kept as it is, while "Demo"
			// becomes "Demo.sgp".
			if (!savePath.toLowerCase().endsWith(".sgp")) {
				savePath = savePath + ".sgp";
			}

			if (SmartGUIUtils.fileExists(savePath)) {
				String message = String.format(ResourceLoader.getInstance().loadString("msgOverwritePrj"), dirName);

				int choice = JOptionPane.showConfirmDialog(this, message,
						ResourceLoader.getInstance().loadString("lblOverwritePrj"), JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, ResourceLoader.getInstance().loadIcon("icon_WARNING_LARGE"));
				SmartGUIUtils.debugMessage("[OVERWRITE CONFIRMATION DIALOG]");
				switch (choice) {
				case JOptionPane.YES_OPTION:
					// Saving onto the project's own file is a plain save, not an overwrite
					String targetSavePath = savePath;
					boolean overwrite = true;
					if ((activeProject.getFileName() != null) && (savePath.equalsIgnoreCase(activeProject.getFileName()))) {
						targetSavePath = null;
						overwrite = false;
					}
					activeProject.save(targetSavePath, overwrite);
					break;
				default:
					return;
				}

			} else {
				activeProject.save(savePath, false);
			}

			super.approveSelection();
		}

		public void setDirName(String dirName) {
			this.dirName = dirName;
		}
	}

	private class SaveWorkspaceFileChooser extends JFileChooser {
		String dirName = "";

		/**
		 * Before the workspace file is written, every project without a file name is made active
		 * and saved through the save-as action. This leaves activeProject pointing at the last
		 * such project.
		 */
		public void approveSelection() {
			Project tempProject = null;
			// Projects without a file are saved first via "save as"
			for (int i = 0; i < activeWorkspace.getProjects().size(); i++) {
				tempProject = (Project)activeWorkspace.getProjects().get(i);
				if (tempProject.getFileName()==null){
					activeProject = tempProject;
					// Calls the first listener directly with a null event. This needs the save-as
					// item to have at least one listener, which setAction provides.
					getMenuItemSaveProjectAs().getActionListeners()[0].actionPerformed(null);
				}
			}
			
			String savePath = this.getSelectedFile().getPath();

			if (!savePath.toLowerCase().endsWith(".xml")) {
				savePath = savePath + ".xml";
			}

			// Takes the part after the last backslash as the name shown in the overwrite prompt,
			// e.g. "C:\\W\\ws.xml" gives "ws.xml". A path with no backslash is used whole.
			String fileName = savePath.substring(savePath.lastIndexOf("\\") + 1, savePath.length());

			if (SmartGUIUtils.fileExists(savePath)) {
				String message = String.format(ResourceLoader.getInstance().loadString("msgOverwriteWrkSpc"), fileName);

				int choice = JOptionPane.showConfirmDialog(this, message,
						ResourceLoader.getInstance().loadString("lblOverwriteWrkSpc"), JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, ResourceLoader.getInstance().loadIcon("icon_WARNING_LARGE"));
				switch (choice) {
				case JOptionPane.YES_OPTION:
					activeWorkspace.save(savePath);
					break;
				default:
					return;
				}

			} else {
				activeWorkspace.save(savePath);
			}

			super.approveSelection();
		}

		public void setDirName(String dirName) {
			this.dirName = dirName;
		}
	}

	/**
	 * Shows the save dialog. The actual writing happens in
	 * SaveProjectFileChooser.approveSelection, so by the time the dialog returns APPROVE_OPTION
	 * the project is already saved.
	 */
	public int saveProjectAs() {
		int retVal = JFileChooser.CANCEL_OPTION;
		String savePath = activeProject.getFileName();
		SaveProjectFileChooser chooser = new SaveProjectFileChooser();
		chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		chooser.setFileFilter(new SGPFileFilter());
		chooser.setDialogTitle(ResourceLoader.getInstance().loadString("lblSaveProject"));

		File saveDir = null;
		// New and temporary projects start in the Projects folder under the working directory.
		// Saved projects start in the folder of their current file.
		if (savePath == null || savePath.equals("") || savePath.startsWith("tmp\\")) {
			saveDir = new File(System.getProperty("user.dir") + "\\Projects");
		} else {
			saveDir = new File(savePath).getParentFile();
		}
		if (savePath != null) {
			chooser.setSelectedFile(new File(savePath));
		}
		chooser.addPropertyChangeListener(new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
				SaveProjectFileChooser theFileChooser = (SaveProjectFileChooser) propertyChangeEvent.getSource();

				// Each time the user changes folder, the suggested file name is reset to the
				// project name plus ".sgp". A name typed before the change is lost.
				if (propertyChangeEvent.getPropertyName().equals(JFileChooser.DIRECTORY_CHANGED_PROPERTY)) {
					theFileChooser.setSelectedFile(new File(activeProject.getName() + ".sgp"));
				}
			}
		});
		// dirName is the last path element of the current file, used only in the overwrite
		// message. It is empty when the project has never been saved.
		String dirName = (savePath == null) ? "" : savePath.substring(savePath.lastIndexOf("\\") + 1, savePath.length());
		chooser.setDirName(dirName);
		chooser.setCurrentDirectory(saveDir);
		retVal = chooser.showSaveDialog(this);
		
		if(retVal == JFileChooser.APPROVE_OPTION){
			saveLayout(activeProject.getFileName() + "\\" + "smartgui_layout.dat");
		}
		return retVal;
	}

	private JMenuItem getMenuItemSaveProjectAs() {
		if (menuItemSaveProjectAs == null) {
			menuItemSaveProjectAs = new JMenuItem();
			menuItemSaveProjectAs.setAction(getActionSaveProjectAs());
			menuItemSaveProjectAs.setText(ResourceLoader.getInstance().loadString("lblSaveProjectAs"));
		}
		return menuItemSaveProjectAs;
	}

	public void openProject() {
		// loadingProject stays true for the whole open, including when the user cancels, and is
		// reset at the end.
		loadingProject = true;		
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new XMLFileFilter());
		chooser.setDialogTitle(ResourceLoader.getInstance().loadString("lblOpenProject"));		
		chooser.setCurrentDirectory(new File(projectLoadPath));
		int retVal = chooser.showOpenDialog(this);
		
		if (retVal == JFileChooser.APPROVE_OPTION) {
			Project newProject = new Project();
			boolean resultOK = true;
			resultOK = newProject.load(chooser.getSelectedFile().getPath());
			// In editor mode, loading a project whose name is already in the workspace is refused
			// with error 5, so project names stay unique there.
			if (resultOK && activeWorkspace.getProject(newProject.getName()) != null && editorModeAllowed) {
				resultOK = false;
				ErrorHandler.getInstance().setParameter(newProject.getName());
				ErrorHandler.getInstance().handle(5);
			}			
			
			if (resultOK) {
				// In mode 1 only one project is kept open: the first project in the workspace is
				// closed before the new one is added.
				if (mode == 1) {
					if (activeWorkspace.getProjects().size() != 0){
						closeProject(((Project) activeWorkspace.getProjects().get(0)));
					}
				}
				newProject.setParentWorkspace(activeWorkspace);
				activeWorkspace.addProject(newProject);
				activeProject = newProject;
				activeScene = null;
				activeGraphElement = null;				
				updateModel((Object) activeProject, true);
				setToolbarCustom(activeProject.getCustomButtonContainer().getGraphElements());				
				if (mode == 1) {
					boolean toolbarNavigationVisible = false;
					// Mode 1 restores the saved layout and shortcuts. It then ties the close
					// action, docking and navigation toolbar to whether the project allows
					// changing the layout.
					loadLayout(activeProject.getFileName() + "\\" + "smartgui_layout.dat", true);					
					ShortcutListener.getInstance().loadShortcuts(activeProject);					
					// Wenn der ChangeLayout explizit im Projekt auf false gesetzt wird.
					if(!activeProject.isChangingLayoutAllowed()){
						enableCloseAction(false);
					} else {
						enableCloseAction(true);
					}
					setDockingDisabled(!activeProject.isChangingLayoutAllowed());
					
					PGuard.getInstance().fireActiveProjectChanged();
					
					// Man soll die Navigationstoolbar anzeigen, wenn man das Layout verschieben bzw. veraendern darf.
					if(activeProject.isChangingLayoutAllowed()){
						toolbarNavigationVisible = true;
					}
					getToolbarNavigation().setVisible(toolbarNavigationVisible);
					
					
					// The custom toolbar is shown only with more than one component. A single
					// component is treated as an empty toolbar.
					if(getToolbarCustom().getComponentCount()>1){
						getToolbarCustom().setVisible(true);
					} else {
						getToolbarCustom().setVisible(false);
					}
				}
				
				// The next open dialog starts in the folder of this project. If the file has no
				// parent, the Projects folder under the working directory is used instead.
				File activeProjectFile = new File(activeProject.getFileName());
				projectLoadPath = (activeProjectFile.getParent() == null) ? System.getProperty("user.dir") + "\\Projects" : activeProjectFile
						.getParent().toString();
			}
			setActiveItems();
		}
		loadingProject = false;
	}

	/**
	 * Same flow as openProject, but without a dialog. A missing file reports error 35, and any
	 * load exception is printed and treated as failure. setActiveItems always runs.
	 */
	public void openProjectFromPath(String path) {
		Project newProject = new Project();
		loadingProject = true;
		boolean resultOK = false;
		try {
			if (SmartGUIUtils.fileExists(path)) {
				File file = new File(path);
				resultOK = newProject.load(file.getAbsolutePath());
			} else {
				ErrorHandler.getInstance().setParameter(path);
				ErrorHandler.getInstance().handle(35);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (resultOK && activeWorkspace.getProject(newProject.getName()) != null && editorModeAllowed) {
			resultOK = false;
			ErrorHandler.getInstance().setParameter(newProject.getName());
			ErrorHandler.getInstance().handle(5);
		}
		if (resultOK) {						
			if (mode == 1) {
				if (activeWorkspace.getProjects().size() != 0){
					closeProject(((Project) activeWorkspace.getProjects().get(0)));
				}
			}
			newProject.setParentWorkspace(activeWorkspace);
			activeWorkspace.addProject(newProject);
			activeProject = newProject;
			activeScene = null;
			activeGraphElement = null;
			
			updateModel((Object) activeProject, true);
			setToolbarCustom(activeProject.getCustomButtonContainer().getGraphElements());
			
			if (mode == 1) {
				boolean toolbarNavigationVisible = false;
				loadLayout(activeProject.getFileName() + "\\" + "smartgui_layout.dat", true);
				ShortcutListener.getInstance().loadShortcuts(activeProject);
				
				
				// Wenn der ChangeLayout explizit im Projekt auf false gesetzt wird.
				if(!activeProject.isChangingLayoutAllowed()){
					enableCloseAction(false);
				} else {
					enableCloseAction(true);
				}

				setDockingDisabled(!activeProject.isChangingLayoutAllowed());
				PGuard.getInstance().fireActiveProjectChanged();

				// Man soll die Navigationstoolbar anzeigen, wenn man das Layout verschieben bzw. veraendern darf.
				if(activeProject.isChangingLayoutAllowed()){
					toolbarNavigationVisible = true;
				}
				getToolbarNavigation().setVisible(toolbarNavigationVisible);
				
				
				if(getToolbarCustom().getComponentCount()>1){
					getToolbarCustom().setVisible(true);
				} else {
					getToolbarCustom().setVisible(false);
				}
			}

			File activeProjectFile = new File(activeProject.getFileName());
			projectLoadPath = (activeProjectFile.getParent() == null) ? System.getProperty("user.dir") + "\\Projects" : activeProjectFile
					.getParent().toString();
		}
		setActiveItems();		
		loadingProject = false;
	}

	private JMenuItem getMenuItemOpenProject() {
		if (menuItemOpenProject == null) {
			menuItemOpenProject = new JMenuItem();
			menuItemOpenProject.setAction(getActionOpenProject());
			menuItemOpenProject.setText(ResourceLoader.getInstance().loadString("lblOpenProject"));
			menuItemOpenProject.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK));
		}
		return menuItemOpenProject;
	}

}
