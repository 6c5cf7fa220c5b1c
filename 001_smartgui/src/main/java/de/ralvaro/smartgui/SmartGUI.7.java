package de.ralvaro.smartgui;
import de.ralvaro.smartgui.actions.ActionDeleteScene;
import de.ralvaro.smartgui.actions.listener.ShortcutListener;
import de.ralvaro.smartgui.beans.GraphElement;
import de.ralvaro.smartgui.beans.Project;
import de.ralvaro.smartgui.beans.Scene;
import de.ralvaro.smartgui.beans.SubScene;
import de.ralvaro.smartgui.beans.Workspace;
import de.ralvaro.smartgui.exceptions.KeyCodesAmbiguousException;
import de.ralvaro.smartgui.graph.CustomButton;
import de.ralvaro.smartgui.graph.CustomToolbarButton;
import de.ralvaro.smartgui.hslgraph.SGNavPanel;
import de.ralvaro.smartgui.hslgraph.SGScenePane;
import de.ralvaro.smartgui.pview.PViewPanel;
import de.ralvaro.smartgui.tree.ModelObserver;
import de.ralvaro.smartgui.tree.TreeModelRepresenter;
import de.ralvaro.smartgui.util.ClipBoard;
import de.ralvaro.smartgui.util.ErrorHandler;
import de.ralvaro.smartgui.util.ImageHandler;
import de.ralvaro.smartgui.util.ResourceLoader;
import de.ralvaro.smartgui.util.SmartGUIUtils;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.management.openmbean.KeyAlreadyExistsException;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import org.flexdock.docking.Dockable;
import org.flexdock.docking.DockableFactory;
import org.flexdock.docking.DockingManager;
import org.flexdock.docking.event.DockingEvent;
import org.flexdock.perspective.LayoutSequence;
import org.flexdock.perspective.Perspective;
import org.flexdock.perspective.PerspectiveFactory;
import org.flexdock.view.View;

/**
 * Main application frame, reached through getInstance(). Holds the active selection (workspace,
 * project, scene, subscene, graph element, custom button) and acts as the Flexdock
 * DockableFactory, building dock views from their string ids.
 */
public class SmartGUI
				extends JFrame
				implements DockableFactory {

	private JToolBar toolbarControls = null;
	private JToolBar toolbarCustom = null;
	private JLabel lblStatus = null;
	private JLabel lblStatusAlarm = null;

	private Workspace activeWorkspace = null;
	private Project activeProject = null;
	private Scene activeScene = null;
	private SubScene activeSubScene = null;
	private GraphElement activeGraphElement = null;
	private CustomToolbarButton activeCustomButton = null;

	private JPopupMenu popupMenuScene = null;
	private GraphElementPopupMenu popupMenuGraphElement = null;
	private JMenuItem pMenuItemSceneDelete = null;
	private JMenuItem pMenuItemSceneProperties = null;

	private static SmartGUI instance = null;
	private static JApplet appletInstance = null;

	private SGNavPanel navPanel = null;
	public int mode = -1;
	private PViewPanel pviewPanel = null;

	private int windowState = JFrame.NORMAL;

	private Hashtable<String, Component> components = new Hashtable<String, Component>();
	private Hashtable<String, Dockable> dockables = new Hashtable<String, Dockable>();

	private boolean loadingProject = false;

	// Actions
	private ActionDeleteScene actionDeleteScene = null;
	private JSeparator sceneSeparator1 = null;
	private JSeparator sceneSeparator2 = null;

	public JPopupMenu getPopupMenuScene() {

		if (popupMenuScene == null) {
			
			popupMenuScene = new JPopupMenu();
			popupMenuScene.add(getPMenuItemSceneNew());
			popupMenuScene.add(getSceneSeparator1());
			popupMenuScene.add(getPMenuItemSceneCopy());
			popupMenuScene.add(getPMenuItemScenePaste());
			popupMenuScene.add(getPMenuSDelete());
			popupMenuScene.add(getSceneSeparator2());
			popupMenuScene.add(getPMenuItemSceneProperties());
			popupMenuScene.add(getSubMenuSceneZoom());

			// Heavyweight popups, so the menus can appear above heavyweight components.
			popupMenuScene.setLightWeightPopupEnabled(false);
		}

		return popupMenuScene;
	}

	private JSeparator getSceneSeparator1() {

		if (sceneSeparator1 == null) {
			
			sceneSeparator1 = new JSeparator();
			sceneSeparator1.setVisible(true);
		}

		return sceneSeparator1;
	}

	private JSeparator getSceneSeparator2() {

		if (sceneSeparator2 == null) {
			
			sceneSeparator2 = new JSeparator();
			sceneSeparator1.setVisible(true);
		}

		return sceneSeparator2;
	}

	public GraphElementPopupMenu getPopupMenuGraphElement() {

		if (popupMenuGraphElement == null) {
			
			popupMenuGraphElement = new GraphElementPopupMenu();
			popupMenuGraphElement.setCustomToolbarButton(null);
			popupMenuGraphElement.setLightWeightPopupEnabled(false);
		}

		return popupMenuGraphElement;
	}

	private JMenuItem getPMenuItemSceneDelete() {

		if (pMenuItemSceneDelete == null) {
			
			pMenuItemSceneDelete = new JMenuItem();
			pMenuItemSceneDelete.addActionListener(getActionDeleteScene());

			pMenuItemSceneDelete.setText(ResourceLoader.getInstance().loadString("lblScene"));
		}

		return pMenuItemSceneDelete;
	}

	private Action getActionDeleteScene() {

		if (actionDeleteScene == null) {
			
			actionDeleteScene = new ActionDeleteScene();
			// Starts disabled and is enabled elsewhere once a scene can be deleted.
			actionDeleteScene.setEnabled(false);
		}

		return actionDeleteScene;
	}

	private JMenuItem getPMenuItemSceneProperties() {

		if (pMenuItemSceneProperties == null) {
			
			pMenuItemSceneProperties = new JMenuItem();
			pMenuItemSceneProperties.setAction(getActionSceneProperties());

			pMenuItemSceneProperties.setText(ResourceLoader.getInstance().loadString("lblOrdProperties"));
		}

		return pMenuItemSceneProperties;
	}

	private void editActiveSceneProperties() {

		if ((activeProject != null) && (activeScene != null)) {
			
			SceneDialog dlg = new SceneDialog(
							this,
							ResourceLoader.getInstance().loadString("lblEditSceneProp"),
							true,
							activeProject,
							activeScene);
			dlg.setVisible(true);

			try {

				// The image is imported again after the dialog closes. It is copied as a new
				// resource, or reused when the dialog reports a DXF image. If the import fails, it
				// is only logged and the old file name is kept.
				String newImageFileName = "";

				if (!dlg.isDxfImage()) {
					
					newImageFileName = ImageHandler.getInstance().importResourceIntoProject(
									activeScene.getImageFileName(),
									activeProject);
				}
				else {
					
					newImageFileName = ImageHandler.getInstance().importExistingResIntoProject(
									activeScene.getImageFileName(),
									activeProject);
				}

				activeScene.setImageFileName(newImageFileName);
			}
			catch (IOException ex) {
				
				SmartGUIUtils.debugMessage(ex.getMessage());
			}

			updateModel(activeScene, true);
		}
	}

	public void deleteActiveScene() {

		if ((activeProject != null) && (activeScene != null)) {
			
			activeProject.removeScene(activeScene);
			updateModel(activeProject, true);
		}
	}

	public void editActiveGraphElement() {

		if ((activeProject != null) && (activeScene != null) && (activeGraphElement != null)) {
			
			ObjectProperties dlg = new ObjectProperties(this,
							ResourceLoader.getInstance().loadString("lblEditObjectProp"),
							true,
							activeGraphElement);

			dlg.setVisible(true);

			// The dialog may clear the active element. In that case the whole project is refreshed
			// instead of the element.
			if (activeGraphElement != null) {
				
				updateModel(activeGraphElement, true);
			}
			else {
				
				updateModel(activeProject, true);
			}

			activeGraphElement.update();
		}
	}

	public int editActiveCustomGraphElement(CustomToolbarJButton customJButton) {

		int retVal;
		retVal = 0;

		// This call makes a null customJButton fail here, before the null check on the next line.
		customJButton.getSize();

		if ((activeProject != null) && (customJButton != null)) {
			
			// While a project is loading, no dialog is shown and retVal stays 0. Only the icon,
			// the tooltip and the stored image path are reapplied.
			if (!loadingProject) {
				
				ObjectProperties dlg = new ObjectProperties(
								this,
								ResourceLoader.getInstance().loadString("lblEditObjectProp"),
								true,
								customJButton.getCustomToolbarButton());

				dlg.setVisible(true);
				if (dlg.getModalResult() == 0)
					retVal = 0;
				else retVal = 1;
			}

			String imageFile = customJButton.getCustomToolbarButton().getImageFileName();
			// The image path prefix decides its base. Paths starting with "img\" are opened as
			// they are, while "res\" paths are resolved under the project file name using a
			// backslash separator.
			if (imageFile.startsWith("img\\")) customJButton.setIcon(new ImageIcon(customJButton
							.getCustomToolbarButton().getImageFileName()));
			else if (imageFile.startsWith("res\\")) {
				customJButton.setIcon(new ImageIcon(activeProject.getFileName() + "\\"
								+ customJButton.getCustomToolbarButton().getImageFileName()));

				if (!loadingProject) {
					
					GraphElement graph = activeProject.getCustomButtonContainer()
									.getGraphElement(
													customJButton.getCustomToolbarButton()
																	.getName());
					graph.setImageFileName(imageFile, true);
				}
			}
			customJButton.setToolTipText(customJButton.getCustomToolbarButton().getToolTip());

			// The tree is refreshed only when the dialog returned a non-zero modal result.
			if (customJButton.getCustomToolbarButton() != null && retVal != 0)
				updateModel(activeProject, true);
		}
		return retVal;
	}

	/**
	 * Encodes the current selection for the delete prompt. The later checks override the earlier
	 * ones, so the priority runs custom button (4) over subscene without an element (3) over scene
	 * only (2) over graph element (1). 0 means nothing is selected.
	 */
	public int selectionMessage() {

		int retVal = 0;

		if (activeGraphElement != null) retVal = 1;
		if (activeGraphElement == null && activeSubScene == null && activeScene != null) retVal = 2;
		if (activeSubScene != null && activeGraphElement == null) retVal = 3;
		if (activeCustomButton != null) retVal = 4;

		return retVal;
	}

	public void deleteActiveGraphElement() {

		String messageString = "";
		
		// Runs if a project is active together with either a scene or a custom button. The confirm
		// dialog is shown even in mode 1, but nothing is deleted in that mode.
		if ((activeProject != null) && (activeScene != null) || ((activeProject != null) && (activeCustomButton != null))) {
			
			switch (selectionMessage()) {
				case 1:
						messageString = ResourceLoader.getInstance().loadString("lblDeleteMsgCon");
					break;
				case 2:
						messageString = ResourceLoader.getInstance().loadString("lblDeleteMsgScene");
					break;
				case 3:
						messageString = ResourceLoader.getInstance().loadString("lblDeleteMsgSS");
					break;
				case 4:
						messageString = ResourceLoader.getInstance().loadString("lblDeleteMsgCustomButton");
					break;
				default:
					break;
			}

			int answer = JOptionPane
							.showConfirmDialog(this,
											messageString,
											ResourceLoader.getInstance().loadString("lbltitDelete"),
											JOptionPane.YES_NO_OPTION,
											JOptionPane.QUESTION_MESSAGE,
											ResourceLoader.getInstance().loadIcon("icon_WARNING_LARGE"));

			boolean sceneElemRemoved = false;

			if (answer == JOptionPane.YES_OPTION) {
				
				// mode 1 allows no deletion
				if (mode != 1) {
					
					// A selected custom button takes precedence over any scene selection. Its
					// JButton is also removed from the custom toolbar, and the toolbar is
					// revalidated so the removal shows.
					if (activeCustomButton != null) {
						
						activeProject.getCustomButtonContainer().removeGraphElement(
										activeCustomButton);
						toolbarCustom.remove(activeCustomButton.getParentJButton());
						toolbarCustom.revalidate();
						updateModel(activeProject, true);
					}
					else {
						
						// These branches mirror selectionMessage: scene only removes the whole
						// scene, scene with a subscene removes the subscene, and an active element
						// removes every selected element in the scene.
						if ((activeScene != null) && (activeSubScene == null) && (activeGraphElement == null)) {
							
							deleteActiveScene();
							sceneElemRemoved = true;
						}
						else if ((activeScene != null) && (activeSubScene != null)
										&& (activeGraphElement == null)) {
							
							activeScene.getSubScenes().remove(activeSubScene);
							activeSubScene = null;
							sceneElemRemoved = true;
						}
						else if (activeGraphElement != null) {
							
							activeScene.removeSelectedGraphElements();
							activeGraphElement = null;
							sceneElemRemoved = true;
						}

						if (sceneElemRemoved) updateModel(activeScene, true);
					}
				}
			}

			// Runs whatever the answer was, so the active items and the scene view are refreshed
			// even when the user chose No.
			setActiveItems();
			SGScenePane.getInstance().getSceneLabel().setScene(activeScene);
		}
	}

	public void copy() {

		if (activeGraphElement != null) {
			
			ClipBoard.getInstance().copy(
							activeScene.getSelection());
		}
		else if (activeScene != null) ClipBoard.getInstance().copy(activeScene);
		else if (activeCustomButton != null)
			ClipBoard.getInstance().copy(activeCustomButton);
		else if (activeCustomButton != null)
			ClipBoard.getInstance().copy(activeCustomButton);
		else if (activeProject != null)
			ClipBoard.getInstance().copy(activeProject);
	}

	public void paste() {

		ArrayList<Object> pasteList = ClipBoard.getInstance().paste();

		// Which paste runs depends on the clipboard state: 1 pastes graph elements into the active
		// scene, 3 a scene into the project, 4 a project into the workspace, and 5 a custom button
		// as a new scene element. Any other state does nothing.
		switch (ClipBoard.getInstance().getState()) {
			case 1:
												try {
													GraphElement tempElement = activeScene.pasteGraphElements(pasteList, true);
													activeGraphElement = tempElement;
													activeScene.selectElements(pasteList);
													
													// Uses the size of the current scene icon so the
													// pasted selection is checked against the image
													// bounds.
													activeScene.checkSelectionPosition(SGScenePane.getInstance().getSceneLabel()
																	.getIcon().getIconWidth(), SGScenePane.getInstance().getSceneLabel()
																	.getIcon().getIconHeight());
													updateModel(activeScene, true);
													SGScenePane.getInstance().getSceneLabel().setScene(activeScene);
												}
												catch (KeyAlreadyExistsException e) {
													ErrorHandler.getInstance().handle(27);
												}
				
				break;
			case 3:
				
												Scene tempScene = null;
												try {
													tempScene = activeProject.pasteScene(pasteList);
													activeGraphElement = null;
													activeScene = tempScene;
													updateModel(tempScene, true);
													SGScenePane.getInstance().getSceneLabel().setScene(activeScene);
												}
												catch (KeyCodesAmbiguousException e) {
													ErrorHandler.getInstance().handle(27);
												}
				break;
			case 4:
					
												Project tempProject = activeWorkspace.pasteProject(pasteList);
												activeGraphElement = null;
												activeScene = null;
												activeProject = tempProject;
												updateModel(tempProject, true);
					
				break;
			case 5:

				if (activeScene != null) {
					
					CustomButton newButton = new CustomButton(
									(CustomButton) activeScene
													.pasteGraphElements(pasteList, false));
					newButton.setParentScene(activeScene);

					activeCustomButton = null;
					activeGraphElement = newButton;

					updateModel(activeScene, true);
					SGScenePane.getInstance().getSceneLabel().setScene(activeScene);
				}

				break;
		}

		// Runs after every paste, including failed or ignored ones, as long as a project is
		// active.
		if (activeProject != null) {
			
			activeProject.checkMissingDlls();
		}
	}

	public void setPasteState(boolean pasteGraphEl, boolean pasteScene,
					boolean pasteProject) {

		getActionPasteGraphEl().setEnabled(pasteGraphEl);
		getActionPasteScene().setEnabled(pasteScene);
		getActionPasteProject().setEnabled(pasteProject);
	}

	protected void setActiveWorkspace(Workspace newWorkspace) {

		// The workspace created here is replaced straight away by the next line, so a null
		// argument leaves activeWorkspace null.
		if (activeWorkspace == null) activeWorkspace = new Workspace();

		activeWorkspace = newWorkspace;
		updateModel(activeWorkspace, true);
		setSelectedPath(activeWorkspace);
	}

	public Workspace getActiveWorkspace() {

		// Created lazily under the demo name, so callers never receive null.
		if (activeWorkspace == null) {
			
			activeWorkspace = new Workspace();
			activeWorkspace.setName(ResourceLoader.getInstance().loadString("lblDemoWorkspace"));
		}

		return activeWorkspace;
	}

	public Project getActiveProject() {

		return activeProject;
	}

	public SubScene getActiveSubScene() {

		return activeSubScene;
	}

	public GraphElement getActiveGraphElement() {

		return activeGraphElement;
	}

	// Searches for first selected element and sets it as
	// activeGraphElement.
	public GraphElement getFirstSelected() {

		// Requires activeScene to be set. The result, possibly null, overwrites the current active
		// element.
		activeGraphElement = activeScene.getFirstSelected();
		return activeGraphElement;
	}

	/**
	 * Lazily created singleton. It is synchronized so concurrent first calls share one frame.
	 */
	public static synchronized SmartGUI getInstance() {

		if (instance == null) instance = new SmartGUI();

		return instance;
	}

	public int getMode() {

		return mode;
	}

	public static JApplet getAppletInstance() {

		return appletInstance;
	}

	public SGNavPanel getNavPanel() {

		if (navPanel == null) navPanel = new SGNavPanel();

		return navPanel;
	}

	public void setNavPanel(SGNavPanel navPanel) {

		this.navPanel = navPanel;
	}

	/**
	 * Clears every toggle button in the controls toolbar except exceptButton, so at most that one
	 * stays selected. The toolbar must already exist.
	 */
	public void deselectControlButtons(JToggleButton exceptButton) {

		Component[] buttons = toolbarControls.getComponents();

		for (int i = 0; i < buttons.length; i++) {
			
			if ((exceptButton != buttons[i]) && (buttons[i] instanceof JToggleButton)) {
				
				((JToggleButton) buttons[i]).setSelected(false);
			}
		}
	}

	public JLabel getLblStatus() {

		if (lblStatus == null) {
			
			lblStatus = new JLabel();
			lblStatus.setFont(new Font("Dialog", Font.BOLD, 12));
		}

		return lblStatus;
	}

	public JLabel getLblStatusAlarm() {

		if (lblStatusAlarm == null) {
			
			lblStatusAlarm = new JLabel();
			lblStatusAlarm.setFont(new Font("Dialog", Font.BOLD, 12));
		}

		return lblStatusAlarm;
	}

	public void setSelectedPath(Object object) {

		if (object != null) {
			
			ModelObserver observer = TreeModelRepresenter.getInstance();
			observer.setSelectedPath(object);
		}
	}

	/**
	 * Marks the object as changed in the tree observer. With update false the change is only
	 * queued for a later updateModel.
	 */
	public void updateModel(Object object, boolean update) {

		ModelObserver observer = TreeModelRepresenter.getInstance();
		observer.setNeedToUpdate(object);
		if (update) observer.updateModel();
	}

	public void actionPerformed(ActionEvent e) {

	}

	public PViewPanel getPviewPanel() {

		return pviewPanel;
	}

	private void runKeyboardListener() {

		ShortcutListener ls = ShortcutListener.getInstance();
		ls.useHook();

		// A listener thread that is already running is resumed. Otherwise it is initialised and
		// started, and Thread.start throws IllegalThreadStateException if that thread has already
		// terminated.
		if (ls.getState() == Thread.State.RUNNABLE) {
			
			ls.resume();
		}
		else {
			
			ls.init();
			ls.start();
		}
	}

	private void stopKeyboardListener() {

		// The hook is stopped before the thread is suspended. Failures from suspend are only
		// printed.
		ShortcutListener.getInstance().stopHook();

		try {
			
			ShortcutListener.getInstance().suspend();
		}
		catch (Exception ex) {
			
			ex.printStackTrace();
		}
	}

	public int getWindowState() {

		return windowState;
	}

	public void setWindowState(int windowState) {

		this.windowState = windowState;
	}

	// ------------------------------------------------------------------------
	// Flexdock
	// ------------------------------------------------------------------------

	public synchronized Dockable getDockable(String dockID) {

		// Two levels of caching: dockables by id here, and the components behind them in the
		// components table. A dockable is stored only when DockingManager returns one for the
		// component, so a null result is looked up again on the next call.
		Dockable retVal = dockables.get(dockID);

		if (retVal == null) {
			
			Component comp = getDockableComponent(dockID);

			if (comp != null) {
				
				retVal = DockingManager.getDockable(comp);

				if (retVal != null) {
					
					dockables.put(dockID, retVal);
				}
			}
		}

		// This runs for every lookup, cached or not, so the scene panel can never be docked into
		// from CENTER or NORTH. If getDockableComponent or DockingManager yields no dockable for
		// "scene_panel", retVal is null here and the call throws NullPointerException.
		if (dockID.equals("scene_panel")) {
			
			retVal.getDockingProperties().setTerritoryBlocked("CENTER", true);
			retVal.getDockingProperties().setTerritoryBlocked("NORTH", true);
		}

		return retVal;
	}

	public Component getDockableComponent(String dockID) {

		// Components are built at most once per id and kept, and every dockable for an id wraps
		// the same component. A null from createComponent is not cached.
		Component retVal = components.get(dockID);

		if (retVal == null) {
			
			retVal = createComponent(dockID);

			if (retVal != null) {
				
				components.put(dockID, retVal);
			}
		}

		return retVal;
	}

	/**
	 * Every call returns a SmartGUIView with a "close" action, even for an unknown id, which gets
	 * no content pane or title. Known ids are ws_explorer, central_pview, scene_panel, nav_panel
	 * and alarm_window.
	 */
	public JComponent createComponent(String dockID) {

		SmartGUIView retVal = new SmartGUIView(dockID);
		retVal.addAction("close");

		if (dockID.equals("ws_explorer")) {
			
			retVal.setContentPane(getScrollPaneWorkspaceTree());
			retVal.setTitle(ResourceLoader.getInstance().loadString("lblDockWSExplorer"));
			retVal.setTabText(ResourceLoader.getInstance().loadString("lblDockWSExplorer"));
		}
		else if (dockID.equals("central_pview")) {
			
			retVal.setContentPane(getCentralPViewPanel());
			retVal.setTitle(
							ResourceLoader.getInstance().loadString("lblDockCentralPViewSplit"));
			retVal.setTabText(
							ResourceLoader.getInstance().loadString("lblDockCentralPViewSplit"));
		}
		else if (dockID.equals("scene_panel")) {
			
			retVal.setContentPane(getPnlMain());
			// The main scene area has no titlebar and shows only its tab text, unlike the other
			// views.
			retVal.setTitlebar(null);
			retVal.setTabText(ResourceLoader.getInstance().loadString("lblDockMainArea"));
		}
		else if (dockID.equals("nav_panel")) {
			
			retVal.setContentPane(getNavPanel());
			retVal.setTitle(ResourceLoader.getInstance().loadString("lblDockNavPanel"));
			retVal.setTabText(ResourceLoader.getInstance().loadString("lblDockNavPanel"));
		}
		else if (dockID.equals("alarm_window")) {
			
			retVal.setContentPane(getAlarmWindow());
			retVal.setTitle("Alarm Window");
			retVal.setTabText("Alarm Window");
		}

		return retVal;
	}

	/**
	 * Builds the two fixed layouts. Each starts from scene_panel. The workspace explorer takes
	 * 0.25 of the width on the WEST side (default) or the EAST side (inverse). The nav panel and
	 * then central_pview are each split SOUTH at 0.5 off the one before, so the side column ends
	 * up as roughly 1/2, 1/4 and 1/4 of its height. Any other id returns null.
	 */
	private static class SmartGUIPrespectiveFactory implements
					PerspectiveFactory {

		public Perspective getPerspective(String perspectiveId) {

			Perspective perspective = null;
			if (perspectiveId.equals("default_perspective")) {
				
				SmartGUIUtils.debugMessage("[LOAD DEFAULT PERSPECTIVE]");
				perspective = new Perspective("default_perspective", "default_layout");
				LayoutSequence seq = perspective.getInitialSequence(true);

				// scene_panel must be added first, because every later add docks relative to an id
				// that is already placed.
				seq.add("scene_panel");

				seq.add("ws_explorer", "scene_panel", "WEST",
								0.25f);

				seq.add("nav_panel", "ws_explorer", "SOUTH",
								0.5f);

				seq.add("central_pview", "nav_panel", "SOUTH",
								0.5f);

				perspective.setInitialSequence(seq);
			}
			else if (perspectiveId.equals("inverse_perspective")) {
				
				SmartGUIUtils.debugMessage("[LOAD INVERSE PERSPECTIVE]");
				perspective = new Perspective("inverse_perspective", "inverse_layout");
				LayoutSequence seq = perspective.getInitialSequence(true);

				seq.add("scene_panel");

				seq.add("ws_explorer", "scene_panel", "EAST",
								0.25f);

				seq.add("nav_panel", "ws_explorer", "SOUTH",
								0.5f);

				seq.add("central_pview", "nav_panel", "SOUTH",
								0.5f);

				perspective.setInitialSequence(seq);

			}

			return perspective;
		}
	}

	/**
	 * After every dock or undock, the dock toggle buttons are resynced with what is shown, before
	 * the base class finishes handling the event.
	 */
	private class SmartGUIView extends View {

		public SmartGUIView(String dockID) {

			super(dockID);
			SmartGUIUtils.debugMessage("[CREATING FLEXDOCK VIEW]: " + dockID);
		}

		@Override
		public void dockingComplete(DockingEvent evt) {

			updateDockButtonStates();
			super.dockingComplete(evt);
		}

		@Override
		public void undockingComplete(DockingEvent arg0) {

			updateDockButtonStates();
			super.undockingComplete(arg0);
		}
	}
}
