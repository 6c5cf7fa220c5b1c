package de.ralvaro.smartgui;
import de.ralvaro.smartgui.actions.listener.ShortcutListener;
import de.ralvaro.smartgui.beans.GraphElement;
import de.ralvaro.smartgui.beans.Project;
import de.ralvaro.smartgui.beans.Scene;
import de.ralvaro.smartgui.beans.SubScene;
import de.ralvaro.smartgui.beans.Workspace;
import de.ralvaro.smartgui.graph.Camera;
import de.ralvaro.smartgui.graph.CustomButton;
import de.ralvaro.smartgui.graph.CustomToolbarButton;
import de.ralvaro.smartgui.hslgraph.SGScenePane;
import de.ralvaro.smartgui.jni.JNIGenericSDKConnector;
import de.ralvaro.smartgui.jni.beans.JNILibrary;
import de.ralvaro.smartgui.jni.pguard.PGuard;
import de.ralvaro.smartgui.subscene.SubsceneDialog;
import de.ralvaro.smartgui.util.ResourceLoader;
import de.ralvaro.smartgui.util.SmartGUIUtils;
import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.Timer;

import org.flexdock.docking.Dockable;
import org.flexdock.docking.DockableFactory;
import org.flexdock.docking.DockingManager;
import org.flexdock.docking.drag.effects.DragPreview;
import org.flexdock.docking.drag.effects.EffectsManager;
import org.flexdock.docking.drag.preview.GhostPreview;
import org.flexdock.docking.event.DockingEvent;
import org.flexdock.docking.state.PersistenceException;
import org.flexdock.perspective.PerspectiveManager;
import org.flexdock.perspective.persist.FilePersistenceHandler;
import org.flexdock.perspective.persist.PersistenceHandler;
import org.flexdock.view.View;

/**
 * Main application frame and the factory for its dockable views. The field mode is 0 in editor
 * mode and 1 in guard mode, and the same value is used as the index into the view combo box.
 */
public class SmartGUI extends JFrame implements DockableFactory {
	private SubsceneDialog subSceneDialog = null;

	private JToolBar toolbarCustom = null;

	private Workspace activeWorkspace = null;
	private Project activeProject = null;
	private Scene activeScene = null;
	private SubScene activeSubScene = null;

	private GraphElement activeGraphElement = null;
	private CustomToolbarButton activeCustomButton = null;


	public int mode = -1;

	private JPanel pnlAlarmWindow = null;

	private Hashtable<String, Dockable> dockables = new Hashtable<String, Dockable>();

	private boolean editorModeAllowed = true;

	private JLabel lblNewCustomButton = null;

	private Point toolbarCustomLoc = null;

	private String imageDefaultDir = "";

	/**
	 * Dockable view that keeps the toolbar toggle buttons in step with the docking state. The
	 * buttons are refreshed before the superclass handlers run.
	 */
	private class SmartGUIView extends View {
		public SmartGUIView(String dockID) {
			super(dockID);

			SmartGUIUtils.debugMessage("[CREATING FLEXDOCK VIEW]: " + dockID);
		}

		public void dockingComplete(DockingEvent evt) {
			updateDockButtonStates();
			super.dockingComplete(evt);
		}

		public void undockingComplete(DockingEvent arg0) {
			updateDockButtonStates();
			super.undockingComplete(arg0);
		}
	}

	/**
	 * Sets each toggle button to show whether its view is docked. This covers only the four views
	 * that have a button; "scene_panel" has none.
	 */
	public void updateDockButtonStates() {
		if (DockingManager.isDocked(getDockable("ws_explorer"))) {
			getTbtnTreeView().setSelected(true);
		} else {
			getTbtnTreeView().setSelected(false);
		}

		if (DockingManager.isDocked(getDockable("central_pview"))) {
			getTbtnPViewSplitView().setSelected(true);
		} else {
			getTbtnPViewSplitView().setSelected(false);
		}

		if (DockingManager.isDocked(getDockable("nav_panel"))) {
			getTbtnNavigation().setSelected(true);
		} else {
			getTbtnNavigation().setSelected(false);
		}

		if (DockingManager.isDocked(getDockable("alarm_window"))) {
			getTbtnPGuardView().setSelected(true);
		} else {
			getTbtnPGuardView().setSelected(false);
		}
	}

	/**
	 * Created lazily with a fixed placeholder label. Later calls return the same panel.
	 */
	public JPanel getAlarmWindow() {
		if (pnlAlarmWindow == null) {
			pnlAlarmWindow = new JPanel();
			pnlAlarmWindow.setPreferredSize(new Dimension(250, 200));
			pnlAlarmWindow.add(new JLabel(
					"< No connection to PGuard application >"));
		}
		return pnlAlarmWindow;
	}

	public boolean isEditorModeAllowed() {
		return editorModeAllowed;
	}

	/**
	 * Index 0 of the view combo box means editor and index 1 means guard. The view toolbar is
	 * hidden when editing is not allowed, so the user cannot switch modes.
	 */
	public void setEditorModeAllowed(boolean editorMode) {
		this.editorModeAllowed = editorMode;

		if(editorMode) {
			getCbView().setSelectedIndex(0);
		} else {
			getCbView().setSelectedIndex(1);
		}

		getToolBarViews().setVisible(editorMode);
	}
	
	/**
	 * Shortcuts are loaded only when editing is not allowed. In editor mode this method does
	 * nothing.
	 */
	public void setShortcuts() {
		if(!editorModeAllowed) {
			ShortcutListener.getInstance().loadShortcuts(activeProject);
		}
	}
	
	/**
	 * Installs a file persistence handler for the path, replacing the global one, so later layout
	 * saves also go to this file. The layout is restored only if the model loaded. IO and
	 * persistence errors are printed, and the current layout is kept.
	 */
	public void loadLayout(String path, boolean dockingEnabled) {

		SmartGUIUtils.debugMessage("[LOADING LAYOUT PATH]: " + path);
	
		PersistenceHandler persister = new FilePersistenceHandler(new File(path).getAbsoluteFile());
		PerspectiveManager.setPersistenceHandler(persister);
		try {
			boolean resultOK = DockingManager.loadLayoutModel();
			SmartGUIUtils.debugMessage("[LOADING LAYOUT RESULT]: " + resultOK + "");
			if (resultOK) {
				resultOK = DockingManager.restoreLayout();
				SmartGUIUtils.debugMessage("[RESTORING LAYOUT RESULT]: " + resultOK + "");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (PersistenceException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Also replaces the global persistence handler, so later loads read from this path.
	 */
	public void saveLayout(String path) {
		PersistenceHandler persister = new FilePersistenceHandler(new File(path).getAbsoluteFile());
		PerspectiveManager.setPersistenceHandler(persister);
		try {
			DockingManager.storeLayoutModel();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (PersistenceException e) {
			e.printStackTrace();
		}
	}

	public void setActiveSubScene(SubScene activeSubScene) {
		this.activeSubScene = activeSubScene;
	}

	/**
	 * Needs both an active scene and an active subscene. If either is missing, an error dialog is
	 * shown naming the first one that is missing.
	 */
	private void editSubSceneProperties() {
		if (activeScene != null) {
			if(activeSubScene!=null){			
				subSceneDialog.init(activeScene, activeSubScene);
				subSceneDialog.toggleToEditMode();
				subSceneDialog.setVisible(true);
				subSceneDialog.setFitScreen();
				
			} else {
				String msg = ResourceLoader.getInstance().loadString("lblNoSubScene");
				JOptionPane.showMessageDialog(getInstance(),msg,
					"Error", JOptionPane.ERROR_MESSAGE, null);
			}
		} else {		
			String msg = ResourceLoader.getInstance().loadString("lblNoScene");
			JOptionPane.showMessageDialog(getInstance(),msg,
				"Error", JOptionPane.ERROR_MESSAGE, null);
		}
	}

	/**
	 * Passing null as the subscene opens the dialog to create a new one. Afterwards the scene is
	 * repainted so the result shows.
	 */
	public void newSubscene() {
		if (activeScene != null) {
			subSceneDialog.init(activeScene, null);
			subSceneDialog.setVisible(true);
			subSceneDialog.setToFit();
			SGScenePane.getInstance().getSceneLabel().refreshScene();
		} else {
			String msg = ResourceLoader.getInstance().loadString("lblNoScene");
			JOptionPane.showMessageDialog(getInstance(), msg, "Error",
					JOptionPane.ERROR_MESSAGE, null);
		}
	}

	/**
	 * Keeps the field and the combo box in step. The mode must be a valid combo index (0 or 1).
	 */
	public void setMode(int mode) {
		this.mode = mode;
		getCbView().setSelectedIndex(mode);
	}

	/**
	 * The project is removed from the workspace before the model is updated, so the tree no longer
	 * shows it. The custom toolbar is reset to hold only the "new custom button" label.
	 */
	public void closeProject(Project project) {
		if (project != null) {
			project.unloadLibraries();
			activeWorkspace.removeProject(project);
			updateModel(activeWorkspace, true);

			// guard mode
			if (mode == 1) {
				project.setCamerasIdle();
			}
			if (project == activeProject) {
				activeProject = null;
			}

			toolbarCustom.removeAll();
			toolbarCustom.add(getLblNewCustomButton());
			getToolbarPanel().revalidate();
			
			JNIGenericSDKConnector.getInstance().releaseAllSplitHandles();
		}
		// The change is fired even when project is null.
		PGuard.getInstance().fireActiveProjectChanged();
	}

	/**
	 * Returns false if the user cancels either the save prompt or the multi-project confirmation.
	 * When the multi-project confirmation is cancelled, the menus stay hidden and only the project
	 * hiding is skipped.
	 */
	public boolean switchToGuard() {
		boolean retVal = true;
		SmartGUIUtils.debugMessage("Switching to guard mode");

		int choice = saveProjects();

		if (choice != JOptionPane.CANCEL_OPTION) {

			getJSeparatorProgramMenu().setVisible(false);
			getMenuItemNewProject().setVisible(false);
			getMenuItemSaveProject().setVisible(false);
			getMenuItemSaveProjectAs().setVisible(false);
			getMenuItemOpenWorkspace().setVisible(false);
			getMenuItemSaveWorkspace().setVisible(false);
			getMenuItemImportSDK().setVisible(false);
			getMenuItemRestoreSmartGUILayout().setVisible(false);
			getSceneSeparator1().setVisible(false);
			getSceneSeparator2().setVisible(false);

			getToolbarAlarm().setVisible(true);

			getMenuScene().setVisible(false);

			getMenuEdit().setVisible(false);
			getPMenuItemSceneNew().setVisible(false);
			getPMenuItemSceneCopy().setVisible(false);
			getPMenuItemScenePaste().setVisible(false);
			getPMenuSDelete().setVisible(false);
			getPMenuItemSceneProperties().setVisible(false);

			getToolbarControls().setVisible(false);

			lblNewCustomButton.setVisible(false);
			// A count of 1 means the toolbar holds only the hidden "new custom button" label, so
			// there is nothing to show.
			if (getToolbarCustom().getComponentCount() == 1) {
				getToolbarCustom().setVisible(false);
			}

			getLblStatus().setVisible(false);
			getLblStatusAlarm().setVisible(true);
			getMenuPGuard().setVisible(true);
			getToolbarNavigation().setVisible(false);

			int projectsCount = activeWorkspace.getProjects().size();
			if (projectsCount > 0) {
				Project project = null;
				// Uses the active project, or the first project if none is active. The model is
				// updated to its first scene, or to the project itself when it has no scenes.
				if(activeProject == null){
					project = (Project) activeWorkspace.getProjects().get(0);
				}else{
					project = activeProject;
				}
				ArrayList<Scene> scenes = project
						.getScenes();
				if (scenes != null && !scenes.isEmpty()) {
					updateModel(scenes.get(0), true);
				}else{// there is no scene inside the project
					updateModel(project, true);
				}
				setActiveItems();

				// With several projects, the user must confirm that all but the active one will be
				// hidden.
				if (projectsCount != 1) {
					String message = String.format(ResourceLoader
							.getInstance().loadString("msgSwitchingToGuardMessage"), activeProject.getName());
					int result = SmartGUIUtils.popOkCancelMessage(
							(JComponent) getInstance().getContentPane(), message,
							ResourceLoader.getInstance().loadString(
									"msgtitlSwitchingToGuard"));
					if (result == JOptionPane.CANCEL_OPTION) {
						retVal = false;
					}
				}
				if (retVal) {
					if (activeProject != null) {
						activeWorkspace.hideProjects(activeProject);
						updateModel(activeProject, true);
						// Docking stays disabled, and the close buttons are hidden, when the
						// project does not allow layout changes.
						setDockingDisabled(!activeProject.isChangingLayoutAllowed());
					}
					if (activeProject != null
							&& (activeProject.getCustomButtonContainer().getGraphElements() != null && !activeProject
									.getCustomButtonContainer().getGraphElements().isEmpty())) {
						getToolbarCustom().setVisible(true);
					}
					if (activeProject != null
							&& activeProject.isChangingLayoutAllowed()) {
						getToolbarNavigation().setVisible(true);
					}
					
					if(activeProject != null && !activeProject.isChangingLayoutAllowed()){
						enableCloseAction(false);
					}
						
					
					activeWorkspace.clearSelection();
					activeGraphElement = null;

					SGScenePane.getInstance().getSceneLabel().refreshScene();
					getMenuScene().setEnabled(false);
					getLblStatus().setText(" ");

					ShortcutListener.getInstance().loadShortcuts(activeProject);
				}
			}

			PGuard.getInstance().fireActiveProjectChanged();
			updateAlarmWaveTimer();
			updatePGuardOptions();

			// Runs whether or not a project was available.
			runKeyboardListener();
			setMenuOptions();
			SmartGUIUtils.debugMessage("Finished switching to guard mode");
		} else {
			enableCloseAction(true);
			SmartGUIUtils.debugMessage("Canceled switching to guard mode");
			retVal = false;
		}

		return retVal;
	}

	/**
	 * Undoes the guard-mode UI changes. Hidden projects are restored and all workspace cameras are
	 * set idle, which needs a workspace. Split handles are released first.
	 */
	public void switchToEditor() {
		SmartGUIUtils.debugMessage("Switching to editor mode");

		JNIGenericSDKConnector.getInstance().releaseAllSplitHandles();

		getJSeparatorProgramMenu().setVisible(true);
		getMenuItemNewProject().setVisible(true);
		getMenuItemSaveProject().setVisible(true);
		getMenuItemSaveProjectAs().setVisible(true);
		getMenuItemOpenWorkspace().setVisible(true);
		getMenuItemSaveWorkspace().setVisible(true);
		getMenuItemImportSDK().setVisible(true);
		getMenuItemRestoreSmartGUILayout().setVisible(false);
		
		getToolbarAlarm().setVisible(false);

		getMenuScene().setVisible(true);

		getMenuEdit().setVisible(true);
		getPMenuItemSceneNew().setVisible(true);
		getPMenuItemSceneCopy().setVisible(true);
		getPMenuItemScenePaste().setVisible(true);
		getPMenuSDelete().setVisible(true);
		getPMenuItemSceneProperties().setVisible(true);
		
		getSceneSeparator1().setVisible(true);
		getSceneSeparator2().setVisible(true);

		getToolbarControls().setVisible(true);
		getToolbarCustom().setVisible(true);
		
		SGScenePane.getInstance().getSceneLabel().getSceneInputHandler()
				.setMode(0);
		SGScenePane.getInstance().getSceneLabel().refreshScene();
		getMenuScene().setEnabled(true);
		
		getLblStatus().setVisible(true);
		getLblStatusAlarm().setVisible(false);

		getToolbarNavigation().setVisible(true);
		lblNewCustomButton.setVisible(true);
		getMenuPGuard().setVisible(false);

		if (activeWorkspace != null) {
			activeWorkspace.restoreHiddenProjects();
			activeWorkspace.setCamerasIdle();
		}
		enableCloseAction(true);
		updateModel(activeProject, true);
		
		setDockingDisabled(false);
		
		updateAlarmWaveTimer();
		setMenuOptions();
		stopKeyboardListener();

		SmartGUIUtils.debugMessage("Finished switching to editor mode");
	}

	/**
	 * Blocks or unblocks all five dock territories of every main view. Each dockable id must map
	 * to a View. A null preview turns off the drag ghost while docking is disabled.
	 */
	public void setDockingDisabled(boolean disabled) {
		String[] dockIds = {"ws_explorer", "central_pview", "scene_panel", "nav_panel", "alarm_window"};
		
		for(int i = 0; i < dockIds.length; i++) {
			View d = (View)getDockable(dockIds[i]);
			
			d.getDockingProperties().setTerritoryBlocked("CENTER", disabled);
			d.getDockingProperties().setTerritoryBlocked("NORTH", disabled);
			d.getDockingProperties().setTerritoryBlocked("EAST", disabled);
			d.getDockingProperties().setTerritoryBlocked("WEST", disabled);
			d.getDockingProperties().setTerritoryBlocked("SOUTH", disabled);			
		}
		
		if(disabled) {
			EffectsManager.setPreview((DragPreview)null);
		} else {
			EffectsManager.setPreview(new GhostPreview());
		}
	}

	private CameraGuardPopupMenu popupMenuGuardModeCamera;

	public CameraGuardPopupMenu getPopupMenuGuardModeCamera() {
		if (popupMenuGuardModeCamera == null) {
			popupMenuGuardModeCamera = new CameraGuardPopupMenu();
		}
		return popupMenuGuardModeCamera;
	}

	public void setActiveGraphElement(GraphElement activeGraphElement) {
		this.activeGraphElement = activeGraphElement;
	}

	/**
	 * Rebuilds the toolbar with the label first. Every element in the list must be a CustomButton,
	 * or the cast fails.
	 */
	public void setToolbarCustom(ArrayList<GraphElement> lstBtns) {

		toolbarCustom.removeAll();
		toolbarCustom.add(getLblNewCustomButton());

		for (int i = 0; i < lstBtns.size(); i++) {
			CustomButton btn = (CustomButton) lstBtns.get(i);
			CustomToolbarJButton btnTool = new CustomToolbarJButton(btn);
			addCustomButton(btnTool);
		}
	}

	public void setStatusAlarmText(String alarmInfo) {
		getLblStatusAlarm().setText(alarmInfo);
	}

	public void focusAlarm(Camera camera) {
		setSelectedPath(camera.getParentScene());
		setActiveItems();
		setViewToRect(camera);
	}

	public Scene getActiveScene() {
		return activeScene;
	}

	Timer alarmWaveTimer = null;

	/**
	 * Always stops any running wave before deciding again, so repeated calls never leave a stale
	 * wave painting. The wave restarts only in guard mode with an active scene and at least one
	 * pending alarm.
	 */
	public synchronized void updateAlarmWaveTimer() {
		if (alarmWaveTimer != null && alarmWaveTimer.isRunning()) {
			alarmWaveTimer.stop();
			SGScenePane.getInstance().getSceneLabel().setAlarmWavePaint(false);
		}

		// guard mode with pending alarms
		if (mode == 1
				&& activeScene != null
				&& PGuard.getInstance().getAlarmInfoMap().size() != 0) {
			alarmWaveTimer.start();
			SGScenePane.getInstance().getSceneLabel().setAlarmWavePaint(true);
		}
	}

	public void deleteAllScenes() {
		if (activeProject != null) {
			activeProject.getScenes().clear();
			updateModel(activeProject, true);
		}
	}

	public Point getToolbarCustomLoc() {
		return toolbarCustomLoc;
	}

	public void setToolbarCustomLoc(Point toolbarCustomLoc) {
		this.toolbarCustomLoc = toolbarCustomLoc;
	}

	public void setImageDefaultDir(String imageDefaultDir) {
		this.imageDefaultDir = imageDefaultDir;
	}

	public String getImageDefaultDir() {
		return imageDefaultDir;
	}

	public void deselectTbtnCamera() {
		getTbtnCamera().setSelected(false);
	}

	public void updatePGuardOptions() {
		boolean pguardPresent = PGuard.getInstance().isPGuardPresent();
		getBtnFocusMostCriticalAlarm().setEnabled(pguardPresent);
		getMenuPGuard().setEnabled(pguardPresent);
	}

	/**
	 * Returns NO_OPTION when there is no workspace or no project, so callers go ahead without a
	 * prompt. When the user answers YES, the result of saveAllProjects is returned, and a NO from
	 * it becomes CANCEL_OPTION so the caller aborts.
	 */
	private int saveProjects() {
		int choice = JOptionPane.NO_OPTION;
		if ((activeWorkspace != null)
				&& (activeWorkspace.getProjects() != null && (!activeWorkspace
						.getProjects().isEmpty()))) {
			choice = JOptionPane.showConfirmDialog(this, ResourceLoader
					.getInstance().loadString("msgEditorExit"), ResourceLoader
					.getInstance().loadString("lblEditorExit"),
					JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, 
					ResourceLoader.getInstance().loadIcon("icon_WARNING_LARGE"));

			if (choice == JOptionPane.YES_OPTION) {
				choice = activeWorkspace.saveAllProjects();
				if (choice == JOptionPane.NO_OPTION) {
					choice = JOptionPane.CANCEL_OPTION;
				}
			}
		} else if (activeWorkspace == null) {
			choice = JOptionPane.NO_OPTION;
		}
		return choice;
	}

	public void setActiveCustomButton(CustomToolbarButton customToolbarButton) {
		this.activeCustomButton = customToolbarButton;
	}
	

	/**
	 * Shows or hides the close or "x" buttons of all views in the application.
	 * @param enabled whether the close buttons of all views are shown
	 */
	public void enableCloseAction(boolean enabled) {

		// Every registered dockable must be a SmartGUIView, or the cast fails. Views without a
		// close button are skipped.
		for (Enumeration<Dockable> dockableEnum = dockables.elements(); dockableEnum
				.hasMoreElements();) {
			SmartGUIView currentComponent = (SmartGUIView) dockableEnum.nextElement();
			AbstractButton btnClose = currentComponent.getActionButton("close");

			if(btnClose != null)
				btnClose.setVisible(enabled);
		}
	}

	/**
	 * Copies the library's DLL and IDL files into the project's "sdk" folder, built with a Windows
	 * separator. Returns true only if both copies succeed, and false when no project is active.
	 */
	public boolean saveLibraryToProject(JNILibrary library) {
		boolean retVal = false;

		if (activeProject != null) {
			String dllFolder = activeProject.getFileName() + "\\" + "sdk";
			
			File file = new File(dllFolder);
			if(!file.exists()){
				if(file.exists()){
					if(!file.isDirectory()){
						file.mkdir();
					}
				}
			}
			
			boolean dllCopied = SmartGUIUtils.copyLibraryFile(dllFolder, library.getDllFileName() );
			boolean idlCopied = SmartGUIUtils.copyLibraryFile(dllFolder, library.getIdlFileName() );
			
			int startIndex = library.getDllFileName().lastIndexOf("\\") +1;
			library.getDllFileName().substring(startIndex);
			
			startIndex = library.getIdlFileName().lastIndexOf("\\") +1;
			library.getIdlFileName().substring(startIndex);
			
			if(dllCopied && idlCopied){
				retVal = true;
			} else {
				retVal = false;
			}
		}

		return retVal;
	}


	/**
	 * Cameras are set idle in either mode. The prompt appears only in editor mode. In every other
	 * case the method returns YES_OPTION.
	 */
	protected int onProjectClose() {
		int retVal = JOptionPane.YES_OPTION;

		if(activeProject != null){
			activeProject.setCamerasIdle();
			// editor mode
			if(mode == 0){
				retVal = JOptionPane.NO_OPTION;
				retVal = JOptionPane.showConfirmDialog(this, ResourceLoader
						.getInstance().loadString("msgProjectClose"), ResourceLoader
						.getInstance().loadString("lblProjectClose"),
						JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
						ResourceLoader.getInstance().loadIcon("icon_WARNING_LARGE"));
				if(retVal == JOptionPane.YES_OPTION){
					retVal = saveProject();
				} 

				// Runs for NO, for CANCEL, and for a save that did not return YES.
				if(retVal != JOptionPane.YES_OPTION){	
					SmartGUIUtils.cleanProjectFolders(activeProject);
				}
			}
		}
		return retVal;
	}
}
