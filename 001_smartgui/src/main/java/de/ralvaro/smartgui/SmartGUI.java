package de.ralvaro.smartgui;

import de.ralvaro.smartgui.actions.ActionCopy;
import de.ralvaro.smartgui.actions.ActionDeleteAllControls;
import de.ralvaro.smartgui.actions.ActionDeleteAllScenes;
import de.ralvaro.smartgui.actions.ActionDeleteAllSubSceneCtrls;
import de.ralvaro.smartgui.actions.ActionDeleteGraphElement;
import de.ralvaro.smartgui.actions.ActionDeleteScene;
import de.ralvaro.smartgui.actions.ActionFocusMostCriticalAlarm;
import de.ralvaro.smartgui.actions.ActionLoadLayout;
import de.ralvaro.smartgui.actions.ActionNewProject;
import de.ralvaro.smartgui.actions.ActionNewScene;
import de.ralvaro.smartgui.actions.ActionNewSubscene;
import de.ralvaro.smartgui.actions.ActionOpenProject;
import de.ralvaro.smartgui.actions.ActionOpenWorkspace;
import de.ralvaro.smartgui.actions.ActionPasteGraphEl;
import de.ralvaro.smartgui.actions.ActionPasteProject;
import de.ralvaro.smartgui.actions.ActionPasteScene;
import de.ralvaro.smartgui.actions.ActionRefreshAlarmStatus;
import de.ralvaro.smartgui.actions.ActionSDKManagement;
import de.ralvaro.smartgui.actions.ActionSaveLayout;
import de.ralvaro.smartgui.actions.ActionSaveProject;
import de.ralvaro.smartgui.actions.ActionSaveProjectAs;
import de.ralvaro.smartgui.actions.ActionSaveWorkspace;
import de.ralvaro.smartgui.actions.ActionSceneProperties;
import de.ralvaro.smartgui.beans.GraphElement;
import de.ralvaro.smartgui.beans.Project;
import de.ralvaro.smartgui.beans.Scene;
import de.ralvaro.smartgui.beans.SubScene;
import de.ralvaro.smartgui.beans.Workspace;
import de.ralvaro.smartgui.graph.CustomToolbarButton;
import de.ralvaro.smartgui.hslgraph.SGNavPanel;
import de.ralvaro.smartgui.hslgraph.SGSceneInputHandler;
import de.ralvaro.smartgui.hslgraph.SGScenePane;
import de.ralvaro.smartgui.pview.PViewPanel;
import de.ralvaro.smartgui.subscene.SubsceneDialog;
import de.ralvaro.smartgui.util.ErrorHandler;
import de.ralvaro.smartgui.util.ResourceLoader;
import de.ralvaro.smartgui.util.SmartGUIUtils;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Hashtable;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.tree.TreePath;

import org.flexdock.docking.Dockable;
import org.flexdock.docking.DockableFactory;
import org.flexdock.docking.DockingManager;

public class SmartGUI extends JFrame implements DockableFactory {

	private JPanel jContentPane = null;

	private SubsceneDialog subSceneDialog = null;

	private JMenuBar jJMenuBar = null;

	private JMenu menuProgram = null;

	private JMenu menuScene = null;

	private JMenu menuInfo = null;

	private JMenuItem exitMenuItem = null;

	private JMenuItem menuItemAbout = null;

	private JPanel statusPanel = null;

	private SGScenePane pnlMain = null;

	private JPanel toolbarPanel = null;

	private JToolBar toolbarControls = null;

	private JToolBar toolbarCustom = null;

	private JToggleButton tbtnTransparentButton = null;
	
	private JToolBar toolBarViews = null;
	
	private JComboBox cbView = null;
	
	private JToggleButton tbtnImageButton = null;

	private JLabel lblStatus = null;
	
	private JLabel lblStatusAlarm = null;

	private JToolBar toolbarNavigation = null;
	
	private JToggleButton tbtnNavigation = null;

	private JMenuItem menuItemNew = null;

	private JMenuItem menuItemProperties = null;

	private JScrollPane scrollPaneWorkspaceTree = null;

	private JTree treeWorkspace = null;

	private Workspace activeWorkspace = null;

	private Project activeProject = null;

	private Scene activeScene = null;

	private SubScene activeSubScene = null;

	private GraphElement activeGraphElement = null;

	private CustomToolbarButton activeCustomButton = null;

	private TreePath treeViewSelectionPath = null;

	private JPopupMenu popupMenuScene = null;

	private GraphElementPopupMenu popupMenuGraphElement = null;

	private JMenuItem pMenuItemSceneDelete = null;

	private JMenuItem pMenuItemSceneProperties = null;
	
	/**
	 * One frame per process; static access elsewhere goes through this field.
	 */
	private static SmartGUI instance = null;

	private static JApplet appletInstance = null;

	private SGNavPanel navPanel = null;
	
	SGScenePane scenePane = null;

	public static final int MODE_EDIT = 0;

	public static final int MODE_GUARD = 1;
	
	/**
	 * Starts as -1, which is neither MODE_EDIT nor MODE_GUARD, so checks against either mode fail
	 * until a mode is set.
	 */
	public int mode = -1;

	private JToggleButton tbtnCamera = null;
	
	private JToggleButton tbtnPredefined = null;

	private JToggleButton tbtnTextControl = null;

	private JToggleButton tbtnLinkControl = null;
	
	private JToggleButton tbtnPViewSplit = null;
	
	private JToggleButton tbtnTreeView = null;
	
	private JToggleButton tbtnPViewSplitView = null;

	private JToggleButton tbtnPGuardView = null;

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

	private JMenuItem menuItemSaveWorkspace = null;

	private JMenuItem menuItemOpenWorkspace = null;

	private JPopupMenu popupMenuSubScene = null;

	private JMenu pMenuSSDelete = null;

	private JMenuItem pMenuItemSubSceneDelete = null;

	private JMenuItem pMenuItemSubSceneDeleteAll = null;

	private JMenuItem pMenuItemSubSceneProperties = null;

	private PViewPanel pviewPanel = null;

	private JMenuItem menuItemImportSDK = null;

	private JMenu menuEdit = null;

	private JMenuItem menuItemCopy = null;

	private JMenuItem menuItemPaste = null;
	
	private JMenuItem menuItemDelete = null;

	private ActionDeleteGraphElement actionDeleteGraphElement = null;

	private ActionCopy actionCopy = null;

	private JMenuItem menuItemNewSubScene;

	private ActionPasteGraphEl actionPasteGraphEl = null;
	
	private ActionPasteScene actionPasteScene = null;
	
	private ActionPasteProject actionPasteProject = null;

	private JMenuItem pMenuItemWorkspacePaste = null;
	
	private int windowState = Frame.NORMAL;

	private JPanel pnlAlarmWindow = null;
	
	private static final String ID_WS_EXPLORER = "ws_explorer";

    private static final String ID_CENTRAL_PVIEW = "central_pview";

	private static final String ID_SCENE_PANEL = "scene_panel";

	private static final String ID_NAV_PANEL = "nav_panel";
	
	private static final String ID_ALARM_WINDOW = "alarm_window";
	
	public static final String ID_DEFAULT_PERSPECTIVE = "default_perspective";

	public static final String ID_INVERSE_PERSPECTIVE = "inverse_perspective";

	/**
	 * Lookup tables keyed by the ID_ constants below; the dockable IDs passed to DockingManager
	 * must match these keys.
	 */
	private Hashtable<String, Component> components = new Hashtable<String, Component>();

	private Hashtable<String, Dockable> dockables = new Hashtable<String, Dockable>();

	Timer alarmWaveTimer = null;
	
	private JMenuItem menuItemNewProject = null;

	private boolean editorModeAllowed = true;

	private JMenuItem pMenuItemSaveLayout = null;

	private JMenuItem pMenuItemLoadLayout = null;

	private ActionSaveLayout actionSaveLayout = null;
	
	private ActionLoadLayout actionLoadLayout = null;
	
	private JMenuItem menuItemReport = null;
	
	private JMenu menuPreferences = null;
	
	private JMenu menuLanguage = null;
	
	private JCheckBoxMenuItem menuItemGerman = null;
	
	private JCheckBoxMenuItem menuItemEnglish = null;
	
	private JMenuItem pMenuItemWorkspaceSave = null;

	private JMenuItem pMenuItemSaveProject = null;

	private ActionNewProject actionNewProject = null;

	private ActionOpenWorkspace actionOpenWorkspace = null;

	private ActionOpenProject actionOpenProject = null;

	private ActionSaveWorkspace actionSaveWorkspace = null;

	private ActionSaveProjectAs actionSaveProjectAs = null;

	private ActionSDKManagement actionSDKManagement = null;

	private ActionNewScene actionNewScene = null;

	private ActionSceneProperties actionSceneProperties = null;

	private ActionNewSubscene actionNewSubscene = null;

	private ActionDeleteAllControls actionDeleteAllControls = null;

	private ActionDeleteAllSubSceneCtrls actionDeleteAllSubSceneCtrls = null;

	private CameraGuardPopupMenu popupMenuGuardModeCamera;

	private JMenu subMenuSceneZoom = null;
	
	private JMenuItem menuItemZoom25 = null;
	
	private JMenuItem menuItemZoom50 = null;
	
	private JMenuItem menuItemZoom75 = null;
	
	private JMenuItem menuItemZoom100 = null;
	
	private JMenuItem menuItemZoom150 = null;
	
	private JMenuItem menuItemZoom200 = null;
	
	private JMenuItem menuItemZoom400 = null;
	
	private JMenuItem menuItemZoom800 = null;
	
	private CameraFCTPopupMenu popupMenuCameraFCT = null;
	
	private CameraPresetPopupMenu popupMenuCameraPresets = null;
	
	private CameraINDPopupMenu popupMenuIND = null;
	
	private JMenuItem menuItemRestoreSmartGUILayout = null;

	private JLabel lblNewCustomButton = null;
	
	private boolean loadingProject = false;
	
	private static StartupIntroductionFrame startupIntroductionFrame = null;

	/**
	 * Fixed size used for the custom toolbar; width 137 and height 20 in pixels.
	 */
	private final Dimension toolBarCustomDim = new Dimension(137, 20);

	/**
	 * Created on first call and reused afterwards; a release of the mouse on the label is
	 * forwarded to lblMouseReleased.
	 */
	private JLabel getLblNewCustomButton() {
		if (lblNewCustomButton == null) {
			lblNewCustomButton = new JLabel(ResourceLoader.getInstance().loadString("lblNewCustomButton"), SwingConstants.CENTER);
			lblNewCustomButton.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseReleased(java.awt.event.MouseEvent e) {
					lblMouseReleased(e);
				}
			});
		}
		return lblNewCustomButton;
	}

	private JLabel lblStatusAlarmInfo = null;

	private JMenu menuPGuard = null;

	private JMenuItem menuItemFocusMostCriticalAlarm = null;

	private JMenuItem menuItemRefreshAlarmStatus = null;

	private JSeparator jSepparator = null;

	private JCheckBoxMenuItem cbMenuItemAutomaticFocus = null;

	private ActionRefreshAlarmStatus actionRefreshAlarmStatus = null;

	private JToolBar toolbarAlarm = null;

	private JButton btnFocusMostCriticalAlarm = null;

	private ActionRefreshAlarmStatus actionRefreshAlarmStatus2 = null;

	private ActionRefreshAlarmStatus actionRefreshAlarmStatus3 = null;

	private JMenuItem pMenuItemReport = null;

	private JSeparator jSeparator = null;

	private ActionDeleteAllScenes actionDeleteAllScenes = null;

	private JSeparator jSeparatorProgramMenu = null;

	private Point toolbarCustomLoc = null;

	private String imageDefaultDir = "";

	private JMenuItem menuItemFitScreen = null;

	private ActionFocusMostCriticalAlarm actionFocusMostCriticalAlarm = null;

	private ActionDeleteScene actionDeleteScene = null;

	/**
	 * The path is built with a backslash separator, so it only forms a valid folder path on
	 * Windows.
	 */
	private String projectLoadPath = System.getProperty("user.dir") + "\\Projects";

	private JSeparator sceneSeparator1 = null;

	private JSeparator sceneSeparator2 = null;

	private JMenuItem menuItemSaveProject = null;

	private ActionSaveProject actionSaveProject = null;

	private JMenuItem menuItemOptions = null;

	// Prepend the lib and sdk folders to the native library path and clear the
	// class loader's cached paths so that the new value is read again.
	static {
		try {
			// The lib and sdk folders go in front of the existing path, so a native library of the
			// same name found there wins over one found later on the inherited path.
			String binaryPath1 = System.getProperty("user.dir") + "\\lib";
			String binaryPath2 = System.getProperty("user.dir") + "\\sdk";
			String newLibPath = binaryPath1 + File.pathSeparator + binaryPath2 + File.pathSeparator
					+ System.getProperty("java.library.path");
			System.setProperty("java.library.path", newLibPath);
			// The library path property is read once and cached in this private ClassLoader field;
			// setting it to null forces the next native library load to rebuild the cache from the
			// new property value. Without this step, the changed property above has no effect on
			// loading.
			Field fieldSysPath = ClassLoader.class.getDeclaredField("sys_paths");
			fieldSysPath.setAccessible(true);
			if (fieldSysPath != null) {
				// The field is static, so the instance argument is ignored; any value works here.
				fieldSysPath.set(System.class.getClassLoader(), null);
			}
		} catch (Exception ex) {
			// Any failure in this block is reported but does not stop class loading; native
			// libraries then load only from the original path.
			ErrorHandler.getInstance().handle(0);
			ex.printStackTrace();
		}
	}
	
	/**
	 * Toggle for placing cameras. The selected state is read before deselectControlButtons runs
	 * and is restored afterwards, because clearing the group also clears this button. Only one
	 * creation tool stays active at a time.
	 */
	private JToggleButton getTbtnCamera() {
		if(tbtnCamera == null) {
			tbtnCamera = new JToggleButton();
			tbtnCamera.setToolTipText(ResourceLoader.getInstance().loadString("lblCameraBtn"));
			tbtnCamera.setIcon(ResourceLoader.getInstance().loadIcon("icon_VIDEOCAMERA_TOOLBAR"));
			tbtnCamera.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					boolean selected = tbtnCamera.isSelected();
					deselectControlButtons(tbtnCamera);
					tbtnCamera.setSelected(selected);
					// The input handler is looked up on every change, so it must exist whenever
					// the button is toggled.
					SGSceneInputHandler sceneInputHandler = SGScenePane.getInstance().getSceneLabel().getSceneInputHandler();
					if(selected) {
						// Mode 4 with element type 1 starts camera creation; deselecting returns
						// the handler to mode 0.
						sceneInputHandler.setMode(4);
						sceneInputHandler.setElementTypeToCreate(1);
						SmartGUIUtils.debugMessage("CAMERA");
					} else {
						sceneInputHandler.setMode(0);
					}
				}
			});
		}
		return tbtnCamera;
	}
	
	/**
	 * Same pattern as the camera toggle, with element type 5 for text controls.
	 */
	private JToggleButton getTbtnTextControl() {
		if(tbtnTextControl == null) {
			tbtnTextControl = new JToggleButton();
			tbtnTextControl.setToolTipText(ResourceLoader.getInstance().loadString("lblTextControlBtn"));
			tbtnTextControl.setIcon(ResourceLoader.getInstance().loadIcon("icon_TEXT_CONTROL_TOOLBAR"));
			tbtnTextControl.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					boolean selected = tbtnTextControl.isSelected();
					deselectControlButtons(tbtnTextControl);
					tbtnTextControl.setSelected(selected);
					SGSceneInputHandler sceneInputHandler = SGScenePane.getInstance().getSceneLabel().getSceneInputHandler();
					if(selected) {
						sceneInputHandler.setMode(4);
						sceneInputHandler.setElementTypeToCreate(5);
					} else {
						sceneInputHandler.setMode(0);
					}
				}
			});
		}
		return tbtnTextControl;
	}
	/**
	 * Same pattern as the camera toggle, with element type 6 for link controls.
	 */
	private JToggleButton getTbtnLinkControl() {
		if(tbtnLinkControl == null) {
			tbtnLinkControl = new JToggleButton();
			tbtnLinkControl.setToolTipText(ResourceLoader.getInstance().loadString("lblLinkControlBtn"));
			tbtnLinkControl.setIcon(ResourceLoader.getInstance().loadIcon("icon_LINK_CONTROL_TOOLBAR"));
			tbtnLinkControl.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					boolean selected = tbtnLinkControl.isSelected();
					deselectControlButtons(tbtnLinkControl);
					tbtnLinkControl.setSelected(selected);
					SGSceneInputHandler sceneInputHandler = SGScenePane.getInstance().getSceneLabel().getSceneInputHandler();
					if(selected) {
						sceneInputHandler.setMode(4);
						sceneInputHandler.setElementTypeToCreate(6);
					} else {
						sceneInputHandler.setMode(0);
					}
				}
			});
		}
		return tbtnLinkControl;
	}
	
	/**
	 * Same restore pattern, but it uses mode 3 instead of 4 together with element type 7.
	 */
	private JToggleButton getTbtnPViewSplit() {
		if(tbtnPViewSplit == null) {
			tbtnPViewSplit = new JToggleButton();
			tbtnPViewSplit.setToolTipText(ResourceLoader.getInstance().loadString("lblPViewSplitBtn"));
			tbtnPViewSplit.setIcon(ResourceLoader.getInstance().loadIcon("icon_PVIEW_SPLIT_TOOLBAR"));
			tbtnPViewSplit.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					boolean selected = tbtnPViewSplit.isSelected();
					deselectControlButtons(tbtnPViewSplit);
					tbtnPViewSplit.setSelected(selected);
					SGSceneInputHandler sceneInputHandler = SGScenePane.getInstance().getSceneLabel().getSceneInputHandler();
					if(selected) {
						sceneInputHandler.setMode(3);
						sceneInputHandler.setElementTypeToCreate(7);
						SmartGUIUtils.debugMessage("PVIEW_SPLIT");
					} else {
						sceneInputHandler.setMode(0);
					}
				}
			});
		}
		return tbtnPViewSplit;
	}
	
	/**
	 * Shows or hides the workspace explorer dockable. It starts selected, so the explorer is
	 * expected to be visible at startup.
	 */
	private JToggleButton getTbtnTreeView() {
		if(tbtnTreeView == null) {
			tbtnTreeView = new JToggleButton();
			tbtnTreeView.setIcon(ResourceLoader.getInstance().loadIcon("icon_TREEVIEW_VIEW"));
			tbtnTreeView.setToolTipText(ResourceLoader.getInstance().loadString("lblTreeViewBtn"));
			tbtnTreeView.setSelected(true);
			tbtnTreeView.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent arg0) {
                	// Docking is enabled first so that display and close can act even when the
                	// layout is locked. In guard mode with a project open, the lock is then put
                	// back according to the project's layout permission.
                	SmartGUI.this.setDockingDisabled(false);
                	if(tbtnTreeView.isSelected()) {
                        DockingManager.display(SmartGUI.this.getDockable(SmartGUI.ID_WS_EXPLORER));
                	} else {
                        // The explorer is closed here, while the split view and alarm window
                        // toggles undock their dockables instead.
                        DockingManager.close(SmartGUI.this.getDockable(SmartGUI.ID_WS_EXPLORER));
                	}
                	// In edit mode, or with no active project, docking stays enabled after the
                	// toggle.
                	if(SmartGUI.this.mode == SmartGUI.MODE_GUARD && SmartGUI.this.activeProject != null)
        				setDockingDisabled(!SmartGUI.this.activeProject.isChangingLayoutAllowed());
                } 
			});
		}
		return tbtnTreeView;
	}
	
	/**
	 * Shows or undocks the central split view dockable. It starts selected and uses the same
	 * enable, toggle and relock sequence as the explorer toggle.
	 */
	private JToggleButton getTbtnPViewSplitView() {
		if(tbtnPViewSplitView == null) {
			tbtnPViewSplitView = new JToggleButton();
			tbtnPViewSplitView.setIcon(ResourceLoader.getInstance().loadIcon("icon_PVIEW_SPLIT_VIEW_TOOLBAR"));
			tbtnPViewSplitView.setToolTipText(ResourceLoader.getInstance().loadString("lblPViewSplitViewBtn"));
			tbtnPViewSplitView.setSelected(true);
			tbtnPViewSplitView.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent arg0) {
                	SmartGUI.this.setDockingDisabled(false);
                	if(tbtnPViewSplitView.isSelected()) {
                        DockingManager.display(SmartGUI.this.getDockable(SmartGUI.ID_CENTRAL_PVIEW));
                	} else {
                		DockingManager.undock(SmartGUI.this.getDockable(SmartGUI.ID_CENTRAL_PVIEW));
                	}
                	if(SmartGUI.this.mode == SmartGUI.MODE_GUARD && SmartGUI.this.activeProject != null)
        				setDockingDisabled(!SmartGUI.this.activeProject.isChangingLayoutAllowed());
                } 
			});
		}
		return tbtnPViewSplitView;
	}
	
	/**
	 * Shows or undocks the alarm window dockable, with the same enable, toggle and relock
	 * sequence. Unlike the other view toggles it starts unselected.
	 */
	private JToggleButton getTbtnPGuardView() {
		if(tbtnPGuardView == null) {
			tbtnPGuardView = new JToggleButton();
			tbtnPGuardView.setIcon(ResourceLoader.getInstance().loadIcon("icon_ALARM_WINDOW_VIEW"));
			tbtnPGuardView.setToolTipText(ResourceLoader.getInstance().loadString("lblPGuardView"));
			tbtnPGuardView.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent arg0) {
                	SmartGUI.this.setDockingDisabled(false);
                	if(tbtnPGuardView.isSelected()) {
                              DockingManager.display(SmartGUI.this.getDockable(SmartGUI.ID_ALARM_WINDOW));
                	} else {
                    		DockingManager.undock(SmartGUI.this.getDockable(SmartGUI.ID_ALARM_WINDOW));
                	}
                	if(SmartGUI.this.mode == SmartGUI.MODE_GUARD && SmartGUI.this.activeProject != null)
        				setDockingDisabled(!SmartGUI.this.activeProject.isChangingLayoutAllowed());
                } 
			});
			tbtnPGuardView.setSelected(false);
		}
		return tbtnPGuardView;
	}
}
