/*
 * Builds and runs the main window of a scene editor that also works as a guard console. One frame
 * holds the menus, toolbars and flexdock views, each built on first request by its getter. The
 * current selection (workspace, project, scene, subscene, graph element or custom toolbar button)
 * lives in fields. setActiveItems rebuilds those fields from the workspace tree path, then
 * setMenuOptions enables the actions and revalidateSceneLabel moves the scene view. Every model
 * change is pushed back to the tree through updateModel. The frame is a lazy singleton: main must
 * set the startup frame and editor flag before the first getInstance call, because the constructor
 * uses both.
 */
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
import de.ralvaro.smartgui.actions.listener.ShortcutListener;
import de.ralvaro.smartgui.beans.GraphElement;
import de.ralvaro.smartgui.beans.Project;
import de.ralvaro.smartgui.beans.Scene;
import de.ralvaro.smartgui.beans.SubScene;
import de.ralvaro.smartgui.beans.Workspace;
import de.ralvaro.smartgui.config.Config;
import de.ralvaro.smartgui.dongle.DongleChecker;
import de.ralvaro.smartgui.exceptions.KeyCodesAmbiguousException;
import de.ralvaro.smartgui.graph.Camera;
import de.ralvaro.smartgui.graph.CustomButton;
import de.ralvaro.smartgui.graph.CustomToolbarButton;
import de.ralvaro.smartgui.graph.GraphElementFactory;
import de.ralvaro.smartgui.hslgraph.SGNavPanel;
import de.ralvaro.smartgui.hslgraph.SGSceneInputHandler;
import de.ralvaro.smartgui.hslgraph.SGScenePane;
import de.ralvaro.smartgui.jni.JNIGenericSDKConnector;
import de.ralvaro.smartgui.jni.beans.JNILibrary;
import de.ralvaro.smartgui.jni.pguard.PGuard;
import de.ralvaro.smartgui.pview.PViewPanel;
import de.ralvaro.smartgui.report.ReportWizardDialog;
import de.ralvaro.smartgui.subscene.SubsceneDialog;
import de.ralvaro.smartgui.tree.ModelObserver;
import de.ralvaro.smartgui.tree.SmartGUITreeCellRenderer;
import de.ralvaro.smartgui.tree.TreeModelRepresenter;
import de.ralvaro.smartgui.util.ClipBoard;
import de.ralvaro.smartgui.util.ErrorHandler;
import de.ralvaro.smartgui.util.ImageHandler;
import de.ralvaro.smartgui.util.Modals;
import de.ralvaro.smartgui.util.ResourceLoader;
import de.ralvaro.smartgui.util.SGPFileFilter;
import de.ralvaro.smartgui.util.SmartGUILogger;
import de.ralvaro.smartgui.util.SmartGUIUtils;
import de.ralvaro.smartgui.util.WrapLayout;
import de.ralvaro.smartgui.util.XMLFileFilter;
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ListIterator;
import javax.management.openmbean.KeyAlreadyExistsException;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.flexdock.docking.Dockable;
import org.flexdock.docking.DockableFactory;
import org.flexdock.docking.DockingManager;
import org.flexdock.docking.drag.effects.DragPreview;
import org.flexdock.docking.drag.effects.EffectsManager;
import org.flexdock.docking.drag.preview.GhostPreview;
import org.flexdock.docking.event.DockingEvent;
import org.flexdock.docking.state.PersistenceException;
import org.flexdock.perspective.LayoutSequence;
import org.flexdock.perspective.Perspective;
import org.flexdock.perspective.PerspectiveFactory;
import org.flexdock.perspective.PerspectiveManager;
import org.flexdock.perspective.persist.FilePersistenceHandler;
import org.flexdock.perspective.persist.PersistenceHandler;
import org.flexdock.view.View;
import org.flexdock.view.Viewport;

/**
 * Implements DockableFactory, so flexdock asks this frame for a view by id; getDockable and
 * getDockableComponent answer from caches that createComponent fills.
 */
public class SmartGUI extends JFrame implements DockableFactory {

	private JPanel jContentPane = null;

	/**
	 * Created once at the end of the constructor and reused for both new and edited subscenes,
	 * with init called before each use.
	 */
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

	/**
	 * Selection fields below are cleared and refilled by setActiveItems from the tree path;
	 * several setters and paste or delete methods also overwrite single fields between such
	 * refreshes.
	 */
	private Workspace activeWorkspace = null;

	private Project activeProject = null;

	private Scene activeScene = null;

	private SubScene activeSubScene = null;

	private GraphElement activeGraphElement = null;

	/**
	 * Set by setActiveItems from a tree node or by a click on a toolbar button; while set,
	 * setMenuOptions and selectionMessage treat the custom button as the selection.
	 */
	private CustomToolbarButton activeCustomButton = null;

	/**
	 * Only written by the tree selection listener; setActiveItems reads it, so the active fields
	 * follow the last path the tree reported.
	 */
	private TreePath treeViewSelectionPath = null;

	private JPopupMenu popupMenuScene = null;

	private GraphElementPopupMenu popupMenuGraphElement = null;

	private JMenuItem pMenuItemSceneDelete = null;

	private JMenuItem pMenuItemSceneProperties = null;
	
	/**
	 * Lazy singleton, built on the first getInstance call, which main makes after the startup
	 * frame is shown.
	 */
	private static SmartGUI instance = null;

	/**
	 * Created, sized and started in main before the frame exists; other code reaches it through
	 * getAppletInstance.
	 */
	private static JApplet appletInstance = null;

	private SGNavPanel navPanel = null;
	
	SGScenePane scenePane = null;

	/**
	 * The two mode values equal the indices of the two items added to cbView, so the combo's
	 * selected index is stored straight into mode.
	 */
	public static final int MODE_EDIT = 0;

	public static final int MODE_GUARD = 1;
	
	/**
	 * Starts at -1 so the first combo selection always differs from the previous mode and triggers
	 * a switch.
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
	
	/**
	 * Copied from getExtendedState on every resize, so it holds the frame state (for example
	 * normal or maximized) as of the last size change.
	 */
	private int windowState = Frame.NORMAL;

	private JPanel pnlAlarmWindow = null;
	
	/**
	 * The ID_ strings are the keys of both caches below, the flexdock view ids, and the names used
	 * in the perspective sequences, so one id must stay the same in all three places.
	 */
	private static final String ID_WS_EXPLORER = "ws_explorer";

    private static final String ID_CENTRAL_PVIEW = "central_pview";

	private static final String ID_SCENE_PANEL = "scene_panel";

	private static final String ID_NAV_PANEL = "nav_panel";
	
	private static final String ID_ALARM_WINDOW = "alarm_window";
	
	/**
	 * Perspective ids served by SmartGUIPerspectiveFactory; the default one is made current in
	 * initialize.
	 */
	public static final String ID_DEFAULT_PERSPECTIVE = "default_perspective";

	public static final String ID_INVERSE_PERSPECTIVE = "inverse_perspective";

	/**
	 * Cache of content components per dock id, filled by getDockableComponent on first request so
	 * each view is built once.
	 */
	private Hashtable<String, Component> components = new Hashtable<String, Component>();

	/**
	 * Cache of Dockables per dock id; enableCloseAction walks only this table, so views not yet
	 * requested through getDockable are not affected by it.
	 */
	private Hashtable<String, Dockable> dockables = new Hashtable<String, Dockable>();

	/**
	 * Repaint timer for alarm waves, started in initialize and stopped or restarted by
	 * updateAlarmWaveTimer according to mode and pending alarms.
	 */
	Timer alarmWaveTimer = null;
	
	private JMenuItem menuItemNewProject = null;

	/**
	 * Set from the command line; when false, the mode combo is hidden, the duplicate-name check on
	 * open is skipped, and setShortcuts loads shortcuts.
	 */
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
	
	/**
	 * True while projects are opened or the custom toolbar is rebuilt;
	 * editActiveCustomGraphElement then skips its properties dialog and leaves the container
	 * element's image name alone.
	 */
	private boolean loadingProject = false;
	
	/**
	 * Static so main can create it before the frame; the constructor and initialize call
	 * setProgress on it, so it must be set before getInstance.
	 */
	private static StartupIntroductionFrame startupIntroductionFrame = null;

	private final Dimension toolBarCustomDim = new Dimension(137, 20);

	private JLabel getLblNewCustomButton() {
		// The label is the first component of the custom toolbar and serves as its add control;
		// setToolbarCustom and closeProject put it back after removeAll, so a component count of 1
		// means no buttons.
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

	private JSeparator jSeparatorPGuardMenu = null;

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

	/**
	 * Location of the custom toolbar taken at the end of initialize, after the content pane has
	 * been laid out.
	 */
	private Point toolbarCustomLoc = null;

	private String imageDefaultDir = "";

	private JMenuItem menuItemFitScreen = null;

	private ActionFocusMostCriticalAlarm actionFocusMostCriticalAlarm = null;

	private ActionDeleteScene actionDeleteScene = null;

	/**
	 * Start folder of the open dialog, defaulting to the Projects folder under the working
	 * directory and moved to the parent folder of each project opened.
	 */
	private String projectLoadPath = System.getProperty("user.dir") + File.separator + "Projects";

	private JSeparator sceneSeparator1 = null;

	private JSeparator sceneSeparator2 = null;

	private JMenuItem menuItemSaveProject = null;

	private ActionSaveProject actionSaveProject = null;

	private JMenuItem menuItemOptions = null;

	// The lib and sdk folders of the program folder are put on java.library.path by the start
	// command (-Djava.library.path=lib:sdk); the JDK reads that path once, at start, so it is not
	// changed here.
	
	private JToggleButton getTbtnCamera() {
		// Toggle for placing cameras; the five other control toggles follow the same pattern, with
		// only one of them selected at a time.
		if(tbtnCamera == null) {
			tbtnCamera = new JToggleButton();
			tbtnCamera.setToolTipText(ResourceLoader.getInstance().loadString("lblCameraBtn"));
			tbtnCamera.setIcon(ResourceLoader.getInstance().loadIcon("icon_VIDEOCAMERA_TOOLBAR"));
			tbtnCamera.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					// The new state is read first because deselectControlButtons makes each other
					// selected toggle fire its own listener, which sets the handler back to
					// MODE_SELECTION; this button's mode therefore has to be set after that call.
					boolean selected = tbtnCamera.isSelected();
					deselectControlButtons(tbtnCamera);
					tbtnCamera.setSelected(selected);
					// The handler is fetched on each change from the scene pane singleton, so the
					// toggle always acts on the scene label shown at that moment.
					SGSceneInputHandler sceneInputHandler = SGScenePane.getInstance().getSceneLabel().getSceneInputHandler();
					if(selected) {
						sceneInputHandler.setMode(SGSceneInputHandler.MODE_CREATION);
						sceneInputHandler.setElementTypeToCreate(GraphElement.ELEMENT_TYPE_CAMERA);
						SmartGUIUtils.debugMessage("CAMERA");
					} else {
						sceneInputHandler.setMode(SGSceneInputHandler.MODE_SELECTION);
					}
				}
			});
		}
		return tbtnCamera;
	}
	
	private JToggleButton getTbtnTextControl() {
		// Same one-of-many toggle as the camera button, but the created element type is a text
		// control.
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
						sceneInputHandler.setMode(SGSceneInputHandler.MODE_CREATION);
						sceneInputHandler.setElementTypeToCreate(GraphElement.ELEMENT_TYPE_TEXT_CONTROL);
					} else {
						sceneInputHandler.setMode(SGSceneInputHandler.MODE_SELECTION);
					}
				}
			});
		}
		return tbtnTextControl;
	}
	private JToggleButton getTbtnLinkControl() {
		// Same one-of-many toggle as the camera button, creating link controls.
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
						sceneInputHandler.setMode(SGSceneInputHandler.MODE_CREATION);
						sceneInputHandler.setElementTypeToCreate(GraphElement.ELEMENT_TYPE_LINK_CONTROL);
					} else {
						sceneInputHandler.setMode(SGSceneInputHandler.MODE_SELECTION);
					}
				}
			});
		}
		return tbtnLinkControl;
	}
	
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
						// Unlike the camera, text and link toggles, this one uses
						// MODE_TRANSPARENT, as the transparent button does, with the split element
						// type set for creation.
						sceneInputHandler.setMode(SGSceneInputHandler.MODE_TRANSPARENT);
						sceneInputHandler.setElementTypeToCreate(GraphElement.ELEMENT_TYPE_PVIEW_SPLIT);
						SmartGUIUtils.debugMessage("PVIEW_SPLIT");
					} else {
						sceneInputHandler.setMode(SGSceneInputHandler.MODE_SELECTION);
					}
				}
			});
		}
		return tbtnPViewSplit;
	}
	
	private JToggleButton getTbtnTreeView() {
		if(tbtnTreeView == null) {
			tbtnTreeView = new JToggleButton();
			tbtnTreeView.setIcon(ResourceLoader.getInstance().loadIcon("icon_TREEVIEW_VIEW"));
			tbtnTreeView.setToolTipText(ResourceLoader.getInstance().loadString("lblTreeViewBtn"));
			tbtnTreeView.setSelected(true);
			tbtnTreeView.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent arg0) {
                	// Docking is unblocked first so display or close can place the view; the block
                	// is set back afterwards in guard mode.
                	SmartGUI.this.setDockingDisabled(false);
                	if(tbtnTreeView.isSelected()) {
                        DockingManager.display(SmartGUI.this.getDockable(SmartGUI.ID_WS_EXPLORER));
                	} else {
                        // The tree view is closed here, while the split and alarm views are
                        // undocked; updateDockButtonStates later reads both results through
                        // isDocked.
                        DockingManager.close(SmartGUI.this.getDockable(SmartGUI.ID_WS_EXPLORER));
                	}
                	// In guard mode the docking block returns to what the project allows; in edit
                	// mode docking stays enabled.
                	if(SmartGUI.this.mode == SmartGUI.MODE_GUARD && SmartGUI.this.activeProject != null)
        				setDockingDisabled(!SmartGUI.this.activeProject.isChangingLayoutAllowed());
                } 
			});
		}
		return tbtnTreeView;
	}
	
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
			// Starts unselected, unlike the other view toggles, since neither perspective sequence
			// places the alarm window; initialize forces it off again after the layout is
			// restored.
			tbtnPGuardView.setSelected(false);
		}
		return tbtnPGuardView;
	}

	private JMenuItem getPMenuItemSceneNew() {
		if (pMenuItemSceneNew == null) {
			pMenuItemSceneNew = new JMenuItem();
			pMenuItemSceneNew.setAction(getActionNewSubscene());
			// setAction copies the action's name into the item, so the text is set afterwards to
			// show this label instead.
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
					// Runs from the scene popup, which checkPopup shows only for a scene node, so
					// activeScene is set here; the active subscene is dropped before
					// setActiveItems rebuilds the fields from the tree path.
					activeScene.getSubScenes().clear();
					activeSubScene = null;
					setActiveItems();
					updateModel(activeScene, true);
				}
			});
		}
		return pMenuItemSceneDeleteAllSub;
	}

	public void deleteAllControls() {
		// Needs a non-null activeScene; the tree update runs before the scene label repaints, so
		// both show the emptied scene.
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
					// onProjectClose saves or discards first; any answer other than cancel closes
					// the active project, and setActiveItems refreshes the menus either way.
					int close = onProjectClose();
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
					// Modal dialog on the active project with an empty title; setVisible blocks
					// until it closes.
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
		// Returns a JFileChooser result, APPROVE_OPTION (0) when the project was written and
		// CANCEL_OPTION (1) otherwise, so callers compare it with those constants.
		String savePath = activeProject.getFileName();
		int retVal = JFileChooser.CANCEL_OPTION;

		// A project with no file name, or one whose path starts with the tmp folder, has no real
		// place yet, so it goes through the save-as dialog instead of a plain save.
		if ((savePath == null) || (savePath.startsWith("tmp" + File.separator))) {
			retVal = saveProjectAs();
		} else {
			activeProject.save(null, false);
			retVal = JFileChooser.APPROVE_OPTION;
		}		
		// The layout file is written only after a confirmed save. It goes under the project's file
		// name used as a folder, e.g. "/p/Demo.sgp/smartgui_layout.dat".
		if(retVal == JFileChooser.APPROVE_OPTION){
			saveLayout(activeProject.getFileName() + File.separator + Project.LAYOUT_FILE);
		}
		
		return retVal;
	}

	private class SaveProjectFileChooser extends JFileChooser {
		String dirName = "";

		/**
		 * Writing happens here, before the dialog closes; returning without calling super keeps
		 * the chooser open for another choice.
		 */
		public void approveSelection() {
			String savePath = this.getSelectedFile().getPath();

			// The check ignores case, so "demo.SGP" is kept as it is and "Demo" becomes
			// "Demo.sgp".
			if (!savePath.toLowerCase().endsWith(".sgp")) {
				savePath = savePath + ".sgp";
			}

			if (SmartGUIUtils.fileExists(savePath)) {
				// dirName is the last path segment of the project's current file, which
				// saveProjectAs sets before showing the dialog.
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
					// Equal paths are compared ignoring case, so choosing "/p/demo.sgp" for a
					// project stored as "/p/Demo.sgp" also counts as saving onto its own file.
					if ((activeProject.getFileName() != null) && (savePath.equalsIgnoreCase(activeProject.getFileName()))) {
						targetSavePath = null;
						overwrite = false;
					}
					activeProject.save(targetSavePath, overwrite);
					break;
				// No, or closing the prompt, returns without super.approveSelection, so the
				// chooser stays open and nothing is written.
				default:
					return;
				}

			} else {
				activeProject.save(savePath, false);
			}

			// Reached only after a write, so showSaveDialog returns APPROVE_OPTION and
			// saveProjectAs stores the layout.
			super.approveSelection();
		}

		public void setDirName(String dirName) {
			this.dirName = dirName;
		}
	}

	private class SaveWorkspaceFileChooser extends JFileChooser {
		String dirName = "";

		/**
		 * Before the workspace file is written, every project without a file name, or with the
		 * tmp folder of a new project (as saveProject tells them), is made active and saved
		 * through the save-as action. This leaves activeProject pointing at the last such project.
		 */
		public void approveSelection() {
			Project tempProject = null;
			// Projects without a file are saved first via "save as"
			for (int i = 0; i < activeWorkspace.getProjects().size(); i++) {
				tempProject = activeWorkspace.getProjects().get(i);
				if (tempProject.getFileName()==null || tempProject.getFileName().startsWith("tmp" + File.separator)){
					activeProject = tempProject;
					// setAction registers the action as the item's listener, so index 0 is the
					// save-as action; it receives a null event and opens its own chooser for this
					// project.
					getMenuItemSaveProjectAs().getActionListeners()[0].actionPerformed(null);
				}
			}
			
			// Read after the project loop, so any save-as dialogs opened for unsaved projects have
			// already closed.
			String savePath = this.getSelectedFile().getPath();

			if (!savePath.toLowerCase().endsWith(".xml")) {
				savePath = savePath + ".xml";
			}

			// Takes the part after the last separator as the name shown in the overwrite prompt,
			// e.g. "/w/ws.xml" gives "ws.xml". A path with no separator is used whole.
			String fileName = savePath.substring(savePath.lastIndexOf(File.separator) + 1, savePath.length());

			if (SmartGUIUtils.fileExists(savePath)) {
				String message = String.format(ResourceLoader.getInstance().loadString("msgOverwriteWrkSpc"), fileName);

				int choice = JOptionPane.showConfirmDialog(this, message,
						ResourceLoader.getInstance().loadString("lblOverwriteWrkSpc"), JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, ResourceLoader.getInstance().loadIcon("icon_WARNING_LARGE"));
				switch (choice) {
				case JOptionPane.YES_OPTION:
					// The workspace file is written only after every project has had its chance to
					// be saved, so it can refer to their saved files.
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

	public int saveProjectAs() {
		int retVal = JFileChooser.CANCEL_OPTION;
		String savePath = activeProject.getFileName();
		// Uses the chooser subclass so the project is written inside approveSelection and the
		// overwrite prompt can keep the dialog open.
		SaveProjectFileChooser chooser = new SaveProjectFileChooser();
		chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		chooser.setFileFilter(new SGPFileFilter());
		chooser.setDialogTitle(ResourceLoader.getInstance().loadString("lblSaveProject"));

		File saveDir = null;
		if (savePath == null || savePath.equals("") || savePath.startsWith("tmp" + File.separator)) {
			// Projects with no file, an empty name or a tmp path start in the Projects folder
			// under the working directory; others start in the folder of their file.
			saveDir = new File(System.getProperty("user.dir") + File.separator + "Projects");
		} else {
			saveDir = new File(savePath).getParentFile();
		}
		if (savePath != null) {
			// Preselects the current file, so an unchanged approval goes through the plain-save
			// branch of approveSelection.
			chooser.setSelectedFile(new File(savePath));
		}
		chooser.addPropertyChangeListener(new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
				SaveProjectFileChooser theFileChooser = (SaveProjectFileChooser) propertyChangeEvent.getSource();

				// Each folder change replaces the selected name by the project name plus ".sgp",
				// so project "Demo" shows "Demo.sgp" in whatever folder is opened.
				if (propertyChangeEvent.getPropertyName().equals(JFileChooser.DIRECTORY_CHANGED_PROPERTY)) {
					theFileChooser.setSelectedFile(new File(activeProject.getName() + ".sgp"));
				}
			}
		});
		// Takes the part after the last separator, for example "/p/x/Demo.sgp" gives "Demo.sgp"; a
		// new project with no file gives an empty name.
		String dirName = (savePath == null) ? "" : savePath.substring(savePath.lastIndexOf(File.separator) + 1, savePath.length());
		chooser.setDirName(dirName);
		chooser.setCurrentDirectory(saveDir);
		// Blocks until approveSelection accepts a path or the user cancels.
		retVal = chooser.showSaveDialog(this);
		
		if(retVal == JFileChooser.APPROVE_OPTION){
			// Uses the project's file name as it stands after the chooser's save, with the layout
			// file placed inside that folder.
			saveLayout(activeProject.getFileName() + File.separator + Project.LAYOUT_FILE);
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
		// Set for the whole open so rebuilding the custom toolbar does not open a properties
		// dialog for each button.
		loadingProject = true;		
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new SGPFileFilter());
		chooser.setDialogTitle(ResourceLoader.getInstance().loadString("lblOpenProject"));		
		// Starts in the folder of the last opened project, or the default Projects folder.
		chooser.setCurrentDirectory(new File(projectLoadPath));
		int retVal = chooser.showOpenDialog(this);
		
		if (retVal == JFileChooser.APPROVE_OPTION) {
			Project newProject = new Project();
			boolean resultOK = newProject.load(chooser.getSelectedFile().getPath());
			// Only when editor mode is allowed is a second project with an existing name refused;
			// a guard-only start accepts it.
			if (resultOK && activeWorkspace.getProject(newProject.getName()) != null && editorModeAllowed) {
				resultOK = false;
				ErrorHandler.getInstance().setParameter(newProject.getName());
				ErrorHandler.getInstance().handle(ErrorHandler.EXISTS_PROJECT_NAME);
			}			
			
			if (resultOK) {
				// Guard mode keeps one project, so the first project in the workspace is closed
				// before the new one is added.
				if (mode == MODE_GUARD) {
					if (activeWorkspace.getProjects().size() != 0){
						closeProject(activeWorkspace.getProjects().get(0));
					}
				}
				// Order matters: the project is linked to the workspace and made active before the
				// tree update and toolbar rebuild, which read activeProject.
				newProject.setParentWorkspace(activeWorkspace);
				activeWorkspace.addProject(newProject);
				activeProject = newProject;
				activeScene = null;
				activeGraphElement = null;				
				updateModel(activeProject, true);
				// Rebuilds the custom toolbar from the project's button container; loadingProject
				// is true here, so no dialogs appear.
				setToolbarCustom(activeProject.getCustomButtonContainer().getGraphElements());				
				if (mode == MODE_GUARD) {
					boolean toolbarNavigationVisible = false;
					// The layout stored beside the project by saveProject is restored only in
					// guard mode.
					loadLayout(activeProject.getFileName() + File.separator + Project.LAYOUT_FILE, true);					
					ShortcutListener.getInstance().loadShortcuts(activeProject);					
					// Wenn der ChangeLayout explizit im Projekt auf false gesetzt wird.
					if(!activeProject.isChangingLayoutAllowed()){
						enableCloseAction(false);
					} else {
						enableCloseAction(true);
					}
					// When the project does not allow layout changes, every docking territory is
					// blocked so views cannot be rearranged.
					setDockingDisabled(!activeProject.isChangingLayoutAllowed());
					
					// Notifies the alarm side that the active project changed, after the layout
					// and shortcuts are in place.
					PGuard.getInstance().fireActiveProjectChanged();
					
					// Man soll die Navigationstoolbar anzeigen, wenn man das Layout verschieben bzw. veraendern darf.
					if(activeProject.isChangingLayoutAllowed()){
						toolbarNavigationVisible = true;
					}
					getToolbarNavigation().setVisible(toolbarNavigationVisible);
					
					
					// More than one component means at least one button besides the add label, so
					// the toolbar is shown only when there is something to press.
					if(getToolbarCustom().getComponentCount()>1){
						getToolbarCustom().setVisible(true);
					} else {
						getToolbarCustom().setVisible(false);
					}
				}
				
				// For example "/p/x/Demo.sgp" sets the next start folder to "/p/x"; a bare file
				// name with no parent falls back to the Projects folder.
				File activeProjectFile = new File(activeProject.getFileName());
				projectLoadPath = (activeProjectFile.getParent() == null) ? System.getProperty("user.dir") + File.separator + "Projects" : activeProjectFile
						.getParent().toString();
			}
			// Runs even when loading failed, so the menus match the tree selection that is still
			// current.
			setActiveItems();
		}
		loadingProject = false;
	}

	public void openProjectFromPath(String path) {
		// Same steps as openProject but for a path given on the command line, without a chooser.
		Project newProject = new Project();
		loadingProject = true;
		boolean resultOK = false;
		try {
			// A missing path is reported through the error handler and leaves resultOK false.
			if (SmartGUIUtils.fileExists(path)) {
				File file = new File(path);
				resultOK = newProject.load(file.getAbsolutePath());
			} else {
				ErrorHandler.getInstance().setParameter(path);
				ErrorHandler.getInstance().handle(ErrorHandler.PROJECT_PATH_INCORRECT);
			}
		} catch (Exception e) {
			// An exception thrown while loading is printed and treated as a failed load, since
			// resultOK keeps its false value.
			e.printStackTrace();
		}

		// Same duplicate-name rule as openProject, checked only when editor mode is allowed.
		if (resultOK && activeWorkspace.getProject(newProject.getName()) != null && editorModeAllowed) {
			resultOK = false;
			ErrorHandler.getInstance().setParameter(newProject.getName());
			ErrorHandler.getInstance().handle(ErrorHandler.EXISTS_PROJECT_NAME);
		}
		if (resultOK) {						
			if (mode == MODE_GUARD) {
				if (activeWorkspace.getProjects().size() != 0){
					closeProject(activeWorkspace.getProjects().get(0));
				}
			}
			newProject.setParentWorkspace(activeWorkspace);
			activeWorkspace.addProject(newProject);
			activeProject = newProject;
			activeScene = null;
			activeGraphElement = null;
			
			updateModel(activeProject, true);
			setToolbarCustom(activeProject.getCustomButtonContainer().getGraphElements());
			
			if (mode == MODE_GUARD) {
				boolean toolbarNavigationVisible = false;
				loadLayout(activeProject.getFileName() + File.separator + Project.LAYOUT_FILE, true);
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
			projectLoadPath = (activeProjectFile.getParent() == null) ? System.getProperty("user.dir") + File.separator + "Projects" : activeProjectFile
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
			// Ctrl+O opens a project through the shared open action.
			menuItemOpenProject.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK));
		}
		return menuItemOpenProject;
	}

	
	public void saveWorkspace(){

		// With no file name yet, the workspace goes through a chooser; with one, it is written in
		// place and a message shows the path.
		String savePath = activeWorkspace.getFileName();
		String message = "";
		if(savePath == null){
			
			// A plain chooser, so the overwrite prompt comes after the dialog has closed, unlike
			// saveWorkspaceAs.
			JFileChooser chooser = new JFileChooser();
			chooser.setFileFilter(new XMLFileFilter());
			chooser.setDialogTitle(ResourceLoader.getInstance().loadString("lblSaveWorkspace"));
			chooser.setCurrentDirectory(new File(System.getProperty("user.dir") + File.separator + "Projects"));
			chooser.setSelectedFile(new File(activeWorkspace.getName()+".xml"));
			int retVal = chooser.showSaveDialog(this);
			if (retVal == JFileChooser.APPROVE_OPTION) {
				
				// projects that were never saved get saved first
				Project tempProject = null;
				for (int i = 0; i < activeWorkspace.getProjects().size(); i++) {
					tempProject = activeWorkspace.getProjects().get(i);
					// Only projects with no file name are saved first here; projects in the tmp
					// folder keep that path.
					if (tempProject.getFileName()==null) {
						activeProject=tempProject;
						// Runs the save-as action registered as the item's first listener, with a
						// null event, after making the project active.
						getMenuItemSaveProjectAs().getActionListeners()[0].actionPerformed(null);
					}
				}
				savePath = chooser.getSelectedFile().getPath();
				if (!savePath.toLowerCase().endsWith(".xml")) {
					savePath = savePath + ".xml";
				}				
				// The file name shown in the overwrite prompt is cut at the last separator. For
				// example, "/Projects/ws.xml" gives "ws.xml". On a path with no separator,
				// lastIndexOf returns -1 and the whole path is used.
				String fileName = savePath.substring(savePath.lastIndexOf(File.separator)+1, savePath.length());
				
				if (SmartGUIUtils.fileExists(savePath)) {
					message = String.format(ResourceLoader.getInstance().loadString("msgOverwriteWrkSpc"), fileName);
					int choice = JOptionPane.showConfirmDialog(this, message,
							ResourceLoader.getInstance().loadString("lblOverwriteWrkSpc"), JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, ResourceLoader.getInstance().loadIcon("icon_WARNING_LARGE"));
					// OK_OPTION and YES_OPTION are both 0, so the Yes button of the YES_NO prompt
					// writes the file; No skips writing and the dialog is not reopened.
					if (choice == JOptionPane.OK_OPTION) {						
						activeWorkspace.save(savePath);
					}
				} else {
					activeWorkspace.save(savePath);
				}

			}
					
		
		}else{
			// A null path makes the workspace save to the file it already has, whose name the
			// message then shows.
			activeWorkspace.save(null);
			message = String.format(ResourceLoader.getInstance().loadString("msgSavedWrkSpc"), activeWorkspace.getFileName());
			SmartGUIUtils.popShowOkMessage((JComponent)SmartGUI.getInstance().getContentPane(),message, activeWorkspace.getName());
		}
	}

	public void saveWorkspaceAs(){

		// All writing happens inside SaveWorkspaceFileChooser.approveSelection, so the result of
		// showSaveDialog is not needed here.
		SaveWorkspaceFileChooser chooser = new SaveWorkspaceFileChooser();
		chooser.setFileFilter(new XMLFileFilter());
		chooser.setDialogTitle(ResourceLoader.getInstance().loadString("lblSaveWorkspace"));
		chooser.setCurrentDirectory(new File(System.getProperty("user.dir") + File.separator + "Projects"));
		// Preselects the current workspace file, or "<workspace name>.xml" when there is none.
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
	
	public void openWorkspace(){
		
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new XMLFileFilter());
		chooser.setDialogTitle(ResourceLoader.getInstance().loadString("lblOpenWorkspace"));
		chooser.setCurrentDirectory(new File(System.getProperty("user.dir") + File.separator + "Projects"));
		int retVal = chooser.showOpenDialog(this);
		if(retVal == JFileChooser.APPROVE_OPTION) {
			
			// The old workspace is replaced only after the chooser is approved; cancelling leaves
			// everything as it was.
			Workspace newWorkspace = new Workspace();
			
			if (newWorkspace.load(chooser.getSelectedFile().getPath())) {
				activeWorkspace = newWorkspace;
			}else{
				// A failed load clears the field; getActiveWorkspace on the next line then creates
				// a fresh default workspace, so the field is not left null.
				activeWorkspace = null;
			}
			
			// Passes either the loaded workspace or the fresh default one, and updates and selects
			// it in the tree.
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
			// in the docking layout. The Edit menu does the same.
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
					
					// Removes the active subscene from its scene and clears the field before the
					// tree refresh, so nothing points at the removed subscene.
					activeScene.getSubScenes().remove(activeSubScene);			
					activeSubScene = null;
					setActiveItems();
					updateModel(activeScene, true);
					
				}
			});
		}
		return pMenuItemSubSceneDelete;
	}
	
	public void deleteAllSubsceneCtrls(){

		// Needs both activeSubScene and activeScene; the subscene's bounds act as the removal
		// area.
		Rectangle SubsceneRec = activeSubScene.getBounds();
		Rectangle graphRec;
		// Iterates over a copy because removeGraphElement changes the scene's own list during the
		// loop.
		ArrayList<GraphElement> graphElems = new ArrayList<GraphElement> (activeScene.getGraphElements());
		for (int i = 0; i < graphElems.size(); i++) {
			graphRec = graphElems.get(i).getBounds();

			// Only elements lying wholly inside the subscene go; with subscene (0,0,100,100), an
			// element at (90,90,20,20) reaches 110 and stays.
			if(SubsceneRec.contains(graphRec)){
				activeScene.removeGraphElement(graphElems.get(i));
				}
		}
		updateModel(activeScene, true);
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
			// setAction then replaces this text with the action's name, which getActionCopy sets
			// from the resources; the same holds for Paste and Delete below.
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
	    	// Shared by the Edit menu and other callers of this public getter; name, icon and
	    	// mnemonic are set once at creation.
	    	actionDeleteGraphElement.putValue(Action.NAME, ResourceLoader.getInstance().loadString("lblDelete"));
	    	actionDeleteGraphElement.putValue(Action.SMALL_ICON, ResourceLoader.getInstance().loadIcon("icon_DELETE"));
	    	actionDeleteGraphElement.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_DELETE);
	    	// Starts disabled; setMenuOptions enables it in edit mode when a scene, element or
	    	// custom button is selected.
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
	    	// Paste actions start disabled; setPasteState turns each on or off according to what
	    	// the clipboard holds.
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
	    	// Enabled only through setPasteState, like the other two paste actions.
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
			// The save-layout item is created hidden, so the project popup offers only restoring;
			// saveProject writes the layout file instead.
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

					// Checked on each click, since the report needs a project; without one an
					// error box appears and no wizard opens.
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
			
			// The button group keeps exactly one of the two language items checked.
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
			// Each item starts checked when its language is the configured one.
			if (Config.getInstance().getLanguageId() == ResourceLoader.GER) {
				menuItemGerman.setSelected(true);
			}
			menuItemGerman.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent e) {

					
					SmartGUIUtils.debugMessage("[LANGUAGE SET TO GERMAN]");
					
					// The config is written only when the language changes; the message then tells
					// the user the new setting is being applied.
					if (Config.getInstance().getLanguageId() != ResourceLoader.GER) {
						Config.getInstance().setLanguageId(ResourceLoader.GER);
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
			if (Config.getInstance().getLanguageId() == ResourceLoader.ENG) {
				menuItemEnglish.setSelected(true);
			}
			menuItemEnglish.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent e) {

					SmartGUIUtils.debugMessage("[LANGUAGE SET TO ENGLISH]");
					
					if (Config.getInstance().getLanguageId() != ResourceLoader.ENG) {
						Config.getInstance().setLanguageId(ResourceLoader.ENG);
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

	private JMenuItem getPMenuItemSaveProject() {
		if (this.pMenuItemSaveProject == null) {
			this.pMenuItemSaveProject = new JMenuItem();
			this.pMenuItemSaveProject.setText(ResourceLoader.getInstance().loadString("lblSaveProject"));
			// Added as a listener rather than through setAction, so this popup item keeps its own
			// text and is not greyed out when setMenuOptions disables the action.
			this.pMenuItemSaveProject.addActionListener(getActionSaveProject());
		}
		return this.pMenuItemSaveProject;
	}

	private ActionNewProject getActionNewProject() {
		if (this.actionNewProject == null) {
			this.actionNewProject = new ActionNewProject();
		}
		return this.actionNewProject;
	}

	private ActionOpenWorkspace getActionOpenWorkspace() {
		if (this.actionOpenWorkspace == null) {
			this.actionOpenWorkspace = new ActionOpenWorkspace();
		}
		return this.actionOpenWorkspace;
	}

	private ActionOpenProject getActionOpenProject() {
		if (this.actionOpenProject == null) {
			this.actionOpenProject = new ActionOpenProject();
		}
		return this.actionOpenProject;
	}

	private ActionSaveWorkspace getActionSaveWorkspace() {
		if (this.actionSaveWorkspace == null) {
			this.actionSaveWorkspace = new ActionSaveWorkspace();
			// The field is already assigned at this point, so the getter returns the new action at
			// once instead of recursing.
			getActionSaveWorkspace().setEnabled(false);
		}
		return this.actionSaveWorkspace;
	}

	private ActionSaveProject getActionSaveProject() {
		if (this.actionSaveProject == null) {
			this.actionSaveProject = new ActionSaveProject();
			this.actionSaveProject.setEnabled(false);
		}
		return this.actionSaveProject;
	}

	private ActionSaveProjectAs getActionSaveProjectAs() {
		if (this.actionSaveProjectAs == null) {
			this.actionSaveProjectAs = new ActionSaveProjectAs();
			this.actionSaveProjectAs.setEnabled(false);
		}
		return this.actionSaveProjectAs;
	}

	private ActionSDKManagement getActionSDKManagement() {
		if (this.actionSDKManagement == null) {
			this.actionSDKManagement = new ActionSDKManagement();
		}
		return this.actionSDKManagement;
	}

	private ActionNewScene getActionNewScene() {
		if (this.actionNewScene == null) {
			this.actionNewScene = new ActionNewScene();
			this.actionNewScene.setEnabled(false);
		}
		return this.actionNewScene;
	}

	private ActionSceneProperties getActionSceneProperties() {
		if (this.actionSceneProperties == null) {
			this.actionSceneProperties = new ActionSceneProperties();
			this.actionSceneProperties.setEnabled(false);
		}
		return this.actionSceneProperties;
	}

	private ActionNewSubscene getActionNewSubscene() {
		if (this.actionNewSubscene == null) {
			this.actionNewSubscene = new ActionNewSubscene();
			this.actionNewSubscene.setEnabled(false);
		}
		return this.actionNewSubscene;
	}

	private ActionDeleteAllControls getActionDeleteAllControls() {
		if (this.actionDeleteAllControls == null) {
			this.actionDeleteAllControls = new ActionDeleteAllControls();
		}
		return this.actionDeleteAllControls;
	}

	private ActionDeleteAllSubSceneCtrls getActionDeleteAllSubSceneCtrls() {
		if (this.actionDeleteAllSubSceneCtrls == null) {
			this.actionDeleteAllSubSceneCtrls = new ActionDeleteAllSubSceneCtrls();
		}
		return this.actionDeleteAllSubSceneCtrls;
	}

	private JMenu getSubMenuSceneZoom() {
		if (this.subMenuSceneZoom == null) {
			this.subMenuSceneZoom = new JMenu();
			this.subMenuSceneZoom.setText(ResourceLoader.getInstance().loadString("lblZoom"));

			// Fit-to-screen comes first, followed by fixed zoom levels from 25% to 800%.
			this.subMenuSceneZoom.add(getMenuItemFitScreen());
			this.subMenuSceneZoom.add(getMenuItemZoom25());
			this.subMenuSceneZoom.add(getMenuItemZoom50());
			this.subMenuSceneZoom.add(getMenuItemZoom75());
			this.subMenuSceneZoom.add(getMenuItemZoom100());
			this.subMenuSceneZoom.add(getMenuItemZoom150());
			this.subMenuSceneZoom.add(getMenuItemZoom200());
			this.subMenuSceneZoom.add(getMenuItemZoom400());
			this.subMenuSceneZoom.add(getMenuItemZoom800());
		}
		return this.subMenuSceneZoom;
	}

	private JMenuItem getMenuItemFitScreen() {
		if (this.menuItemFitScreen == null) {
			this.menuItemFitScreen = new JMenuItem();
			this.menuItemFitScreen.setText(ResourceLoader.getInstance().loadString("lblFitScreen"));

			this.menuItemFitScreen.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Lets the scene label choose a scale that fits the scene into its view.
					SGScenePane.getInstance().getSceneLabel().setFitScreen();

				}
			});

		}
		return this.menuItemFitScreen;
	}

	private JMenuItem getMenuItemZoom25() {
		if (this.menuItemZoom25 == null) {
			this.menuItemZoom25 = new JMenuItem();
			this.menuItemZoom25.setText("25%");

			this.menuItemZoom25.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Equal x and y factors keep the scene's proportions; for example 0.25 draws a
					// 2000 by 1000 image at 500 by 250, and refreshScene repaints at the new
					// scale.
					SGScenePane.getInstance().getSceneLabel().getZoomData().setScaleFactors(0.25, 0.25);
					SGScenePane.getInstance().getSceneLabel().refreshScene();
				}
			});
		}
		return this.menuItemZoom25;
	}

	private JMenuItem getMenuItemZoom50() {
		if (this.menuItemZoom50 == null) {
			this.menuItemZoom50 = new JMenuItem();
			this.menuItemZoom50.setText("50%");

			this.menuItemZoom50.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					SGScenePane.getInstance().getSceneLabel().getZoomData().setScaleFactors(0.5, 0.5);
					SGScenePane.getInstance().getSceneLabel().refreshScene();
				}
			});
		}
		return this.menuItemZoom50;
	}

	private JMenuItem getMenuItemZoom75() {
		if (this.menuItemZoom75 == null) {
			this.menuItemZoom75 = new JMenuItem();
			this.menuItemZoom75.setText("75%");

			this.menuItemZoom75.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					SGScenePane.getInstance().getSceneLabel().getZoomData().setScaleFactors(0.75, 0.75);
					SGScenePane.getInstance().getSceneLabel().refreshScene();
				}
			});
		}
		return this.menuItemZoom75;
	}

	private JMenuItem getMenuItemZoom100() {
		if (this.menuItemZoom100 == null) {
			this.menuItemZoom100 = new JMenuItem();
			this.menuItemZoom100.setText("100%");
			this.menuItemZoom100.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					SGScenePane.getInstance().getSceneLabel().getZoomData().setScaleFactors(1.0, 1.0);
					SGScenePane.getInstance().getSceneLabel().refreshScene();
				}
			});
		}
		return this.menuItemZoom100;
	}

	private JMenuItem getMenuItemZoom150() {
		if (this.menuItemZoom150 == null) {
			this.menuItemZoom150 = new JMenuItem();
			this.menuItemZoom150.setText("150%");
			this.menuItemZoom150.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					SGScenePane.getInstance().getSceneLabel().getZoomData().setScaleFactors(1.5, 1.5);
					SGScenePane.getInstance().getSceneLabel().refreshScene();
				}
			});
		}
		return this.menuItemZoom150;
	}

	private JMenuItem getMenuItemZoom200() {
		if (this.menuItemZoom200 == null) {
			this.menuItemZoom200 = new JMenuItem();
			this.menuItemZoom200.setText("200%");
			this.menuItemZoom200.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					SGScenePane.getInstance().getSceneLabel().getZoomData().setScaleFactors(2.0, 2.0);
					SGScenePane.getInstance().getSceneLabel().refreshScene();
				}
			});
		}
		return this.menuItemZoom200;
	}

	private JMenuItem getMenuItemZoom400() {
		if (this.menuItemZoom400 == null) {
			this.menuItemZoom400 = new JMenuItem();
			this.menuItemZoom400.setText("400%");
			this.menuItemZoom400.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					SGScenePane.getInstance().getSceneLabel().getZoomData().setScaleFactors(4.0, 4.0);
					SGScenePane.getInstance().getSceneLabel().refreshScene();
				}
			});
		}
		return this.menuItemZoom400;
	}

	private JMenuItem getMenuItemZoom800() {
		if (this.menuItemZoom800 == null) {
			this.menuItemZoom800 = new JMenuItem();
			this.menuItemZoom800.setText("800%");
			this.menuItemZoom800.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					SGScenePane.getInstance().getSceneLabel().getZoomData().setScaleFactors(8.0, 8.0);
					SGScenePane.getInstance().getSceneLabel().refreshScene();
				}
			});
		}
		return this.menuItemZoom800;
	}

	public CameraFCTPopupMenu getPopupMenuCameraFCT() {
		if (this.popupMenuCameraFCT == null) {
			this.popupMenuCameraFCT = new CameraFCTPopupMenu();
		}
		return this.popupMenuCameraFCT;
	}

	public CameraPresetPopupMenu getPopupMenuCameraPresets() {
		if (this.popupMenuCameraPresets == null) {
			this.popupMenuCameraPresets = new CameraPresetPopupMenu();
		}
		return this.popupMenuCameraPresets;
	}

	public CameraINDPopupMenu getPopupMenuIND() {
		if (this.popupMenuIND == null) {
			this.popupMenuIND = new CameraINDPopupMenu();
		}
		return this.popupMenuIND;
	}

	private JMenuItem getMenuItemRestoreSmartGUILayout() {
		if (this.menuItemRestoreSmartGUILayout == null) {
			this.menuItemRestoreSmartGUILayout = new JMenuItem();
			this.menuItemRestoreSmartGUILayout.setAction(getActionLoadLayout());
			this.menuItemRestoreSmartGUILayout.setText(ResourceLoader.getInstance().loadString("lblRestoreSmartGUILayout"));

		}
		return this.menuItemRestoreSmartGUILayout;
	}

	private JMenu getMenuPGuard() {
		if (this.menuPGuard == null) {
			this.menuPGuard = new JMenu();
			this.menuPGuard.setText(ResourceLoader.getInstance().loadString("lblPGuard"));
			this.menuPGuard.add(getMenuItemFocusMostCriticalAlarm());
			this.menuPGuard.add(getMenuItemRefreshAlarmStatus());
			this.menuPGuard.add(getJSeparatorPGuardMenu());
			this.menuPGuard.add(getCbMenuItemAutomaticFocus());
		}
		return this.menuPGuard;
	}

	private JMenuItem getMenuItemFocusMostCriticalAlarm() {
		if (this.menuItemFocusMostCriticalAlarm == null) {
			this.menuItemFocusMostCriticalAlarm = new JMenuItem();
			this.menuItemFocusMostCriticalAlarm.setText(ResourceLoader.getInstance().loadString("lblFocusMostCriticalAlarm"));
			// Added as a listener instead of through setAction, so this item keeps its text and
			// stays enabled whatever the action's state.
			this.menuItemFocusMostCriticalAlarm.addActionListener(getActionFocusMostCriticalAlarm());
		}
		return this.menuItemFocusMostCriticalAlarm;
	}

	private AbstractAction getActionFocusMostCriticalAlarm() {
		if (this.actionFocusMostCriticalAlarm == null) {
			this.actionFocusMostCriticalAlarm = new ActionFocusMostCriticalAlarm();
			// One instance serves both this menu item and the alarm toolbar button.
			this.actionFocusMostCriticalAlarm.setEnabled(true);
		}
		return this.actionFocusMostCriticalAlarm;
	}

	/**
	 * This method initializes menuItemRefreshAlarmStatus
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getMenuItemRefreshAlarmStatus() {
		if (this.menuItemRefreshAlarmStatus == null) {
			this.menuItemRefreshAlarmStatus = new JMenuItem();
			// Uses its own new action instance rather than the one cached by
			// getActionRefreshAlarmStatus.
			this.menuItemRefreshAlarmStatus.setAction(new ActionRefreshAlarmStatus());
			this.menuItemRefreshAlarmStatus.setText(ResourceLoader.getInstance().loadString("lblRefreshAlarmStatus"));
		}
		return this.menuItemRefreshAlarmStatus;
	}

	/**
	 * This method initializes jSeparatorPGuardMenu
	 * 
	 * @return javax.swing.JSeparator
	 */
	private JSeparator getJSeparatorPGuardMenu() {
		if (this.jSeparatorPGuardMenu == null) {
			this.jSeparatorPGuardMenu = new JSeparator();
		}
		return this.jSeparatorPGuardMenu;
	}

	/**
	 * This method initializes cbMenuItemAutomaticFocus
	 * 
	 * @return javax.swing.JCheckBoxMenuItem
	 */
	private JCheckBoxMenuItem getCbMenuItemAutomaticFocus() {
		if (this.cbMenuItemAutomaticFocus == null) {
			this.cbMenuItemAutomaticFocus = new JCheckBoxMenuItem();
			this.cbMenuItemAutomaticFocus.setText(ResourceLoader.getInstance().loadString("lblAutomaticFocus"));
			// Starts from the saved setting; every change is written to the config file at once.
			this.cbMenuItemAutomaticFocus.setSelected(Config.getInstance().isAutoFocusMostCriticalAlarm());
			this.cbMenuItemAutomaticFocus.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					Config.getInstance().setAutoFocusMostCriticalAlarm(SmartGUI.this.cbMenuItemAutomaticFocus.getState());
					Config.getInstance().saveConfigData();
				}
			});
		}
		return this.cbMenuItemAutomaticFocus;
	}

	private ActionRefreshAlarmStatus getActionRefreshAlarmStatus() {
		if (this.actionRefreshAlarmStatus == null) {
			this.actionRefreshAlarmStatus = new ActionRefreshAlarmStatus();
		}
		return this.actionRefreshAlarmStatus;
	}

	/**
	 * This method initializes toolbarAlarm
	 * 
	 * @return javax.swing.JToolBar
	 */
	private JToolBar getToolbarAlarm() {
		if (this.toolbarAlarm == null) {
			this.toolbarAlarm = new JToolBar();
			this.toolbarAlarm.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			this.toolbarAlarm.add(getBtnFocusMostCriticalAlarm());
		}
		return this.toolbarAlarm;
	}

	/**
	 * This method initializes btnFocusMostCriticalAlarm
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnFocusMostCriticalAlarm() {
		if (this.btnFocusMostCriticalAlarm == null) {
			this.btnFocusMostCriticalAlarm = new JButton();
			this.btnFocusMostCriticalAlarm.setBounds(new Rectangle(16, 1, 36, 36));
			// setAction comes before the tooltip and icon calls so those explicit values are not
			// overwritten by the action's properties.
			this.btnFocusMostCriticalAlarm.setAction(getActionFocusMostCriticalAlarm());
			this.btnFocusMostCriticalAlarm.setToolTipText(ResourceLoader.getInstance().loadString("lblFocusMostCriticalAlarm"));
			this.btnFocusMostCriticalAlarm.setIcon(ResourceLoader.getInstance().loadIcon("icon_FOCUS_ALARM_TOOLBAR"));
		}
		return this.btnFocusMostCriticalAlarm;
	}

	private ActionRefreshAlarmStatus getActionRefreshAlarmStatus2() {
		if (this.actionRefreshAlarmStatus2 == null) {
			this.actionRefreshAlarmStatus2 = new ActionRefreshAlarmStatus();
		}
		return this.actionRefreshAlarmStatus2;
	}

	private ActionRefreshAlarmStatus getActionRefreshAlarmStatus3() {
		if (this.actionRefreshAlarmStatus3 == null) {
			this.actionRefreshAlarmStatus3 = new ActionRefreshAlarmStatus();
		}
		return this.actionRefreshAlarmStatus3;
	}

	private JMenuItem getPMenuItemReport() {
		if (this.pMenuItemReport == null) {
			this.pMenuItemReport = new JMenuItem(ResourceLoader.getInstance().loadString("lblReport"));
			this.pMenuItemReport.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (SmartGUI.getInstance().getActiveProject() == null) {
						String msg = ResourceLoader.getInstance().loadString("lblNoProject");
						JOptionPane.showMessageDialog(SmartGUI.getInstance(), msg, "Error", JOptionPane.ERROR_MESSAGE, null);
						return;
					}

					ReportWizardDialog reportWizDialog = new ReportWizardDialog(SmartGUI.getInstance(), SmartGUI.getInstance().getActiveProject());
					reportWizDialog.setVisible(true);

				}

			});
		}
		return this.pMenuItemReport;
	}

	/**
	 * This method initializes jSeparator
	 * 
	 * @return javax.swing.JSeparator
	 */
	private JSeparator getJSeparator() {
		if (this.jSeparator == null) {
			this.jSeparator = new JSeparator();
		}
		return this.jSeparator;
	}

	/**
	 * This method initializes actionDeleteAllScenes
	 */
	private de.ralvaro.smartgui.actions.ActionDeleteAllScenes getActionDeleteAllScenes() {
		if (this.actionDeleteAllScenes == null) {
			this.actionDeleteAllScenes = new ActionDeleteAllScenes();

		}
		return this.actionDeleteAllScenes;
	}

	/**
	 * This method initializes menuItemOptions
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getMenuItemOptions() {
		if (this.menuItemOptions == null) {
			this.menuItemOptions = new JMenuItem();
			this.menuItemOptions.setText(ResourceLoader.getInstance().loadString("menuitemOptions"));
			this.menuItemOptions.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					NumberDialog dlgNumbers = new NumberDialog(SmartGUI.getInstance());
					dlgNumbers.setVisible(true);
					// The chosen number of images is stored only when the dialog closes with OK.
					if (dlgNumbers.getModalResult() == Modals.MR_OK) {
						Config.getInstance().setNumberOfImages(dlgNumbers.selectedValue);
						Config.getInstance().saveConfigData();
					}
				}
			});
		}
		return this.menuItemOptions;
	}

	/**
	 * This method initializes menuItemSaveProject
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getMenuItemSaveProject() {
		if (this.menuItemSaveProject == null) {
			this.menuItemSaveProject = new JMenuItem();
			this.menuItemSaveProject.setAction(getActionSaveProject());
			this.menuItemSaveProject.setText(ResourceLoader.getInstance().loadString("lblSaveProject"));
			this.menuItemSaveProject.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
		}
		return this.menuItemSaveProject;
	}

    
    
	/**
	 * This class handles tree view selections.
	 */
	private class WorkspaceTreeViewSelectionListener implements TreeSelectionListener
	{
		@Override
		public void valueChanged(TreeSelectionEvent e)
		{
			// Only records the path; setActiveItems is called separately by the tree's mouse and
			// key listeners.
			treeViewSelectionPath = e.getPath();
		}
	}

	public static void main(String[] args)
	{	
		// A single "/?" or "/help" argument prints usage and exits before any window or logger
		// starts.
		if (args.length == 1 && (args[0].equalsIgnoreCase("/?") || args[0].equalsIgnoreCase("/help")))
		{
			System.out.println(String.format("Ralvaro SmartGUI [Version %s]\n\nUsage parameters:\n\n"
					+ "\t-SmartGUI.editorMode=value\n"
					+ "\t\twhere value can be true or false. If true, SmartGUI is started as Editor. If false, SmartGUI is started as Guard.\n"
					+ "\t-SmartGUI.debug\t\n"
					+ "\t\tStarts logger. All errors and console outputs are redirected to log file", "1.1.2"));
			
			return;
		}

		// Logging is set up before anything else, so output from the following startup steps is
		// captured.
		SmartGUIUtils.initializeLogger();
	
		SmartGUILogger.initializeErrorLogging();
        
		try
        {
            // Uses the platform look and feel; on failure the error is reported and startup
            // continues with the default one.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception ex)
        {
        	ErrorHandler.getInstance().handle(ErrorHandler.UNDEFINED_ERROR);
            ex.printStackTrace();
        }  
        
        //prevent from internal errors

        Toolkit.getDefaultToolkit().getSystemEventQueue().push(new EventQueue() {
			@Override
			protected void dispatchEvent(AWTEvent event) {
				// Every AWT event passes through this queue; an exception from a listener is
				// printed instead of propagating, and in debug mode a dialog reports it.
				try {
					super.dispatchEvent(event);
				} catch (Exception e) {
					e.printStackTrace();
					if (Config.getInstance().getDebug())
					{
						SmartGUIUtils.popShowOkMessage((JPanel) SmartGUI.getInstance().getContentPane(), "SmartGUI has encountered internal error. \nIf you can see this message then application is in debug mode\nand log file is created in SmartGUI directory", "SmartGUI DEBUG MODE");
					}
				}
			}
        });  	

		// Defaults: editor mode on and debug off when no option is given.
		boolean editorMode = true;
		boolean debug = false;
		
		ArrayList<String> lstProjects = new ArrayList<>();
		
		for (int i = 0; i < args.length; i++)
			if (args[i].startsWith("-"))
			{
				// Only arguments starting with "-" are options; unknown options are ignored, and
				// every other argument is a project path.
				if (args[i].startsWith("-SmartGUI.editorMode="))
				{
					// Takes the text after the last '=', and Boolean.parseBoolean returns true
					// only for "true" in any case, so "-SmartGUI.editorMode=no" selects guard
					// mode.
					String optionValue = args[i].substring(args[i].lastIndexOf('=') + 1, args[i].length());
					editorMode = Boolean.parseBoolean(optionValue);
				}
				else if (args[i].startsWith("-SmartGUI.debug="))
				{
					String optionValue = args[i].substring(args[i].lastIndexOf('=') + 1, args[i].length());
					debug = Boolean.parseBoolean(optionValue);
					
					// Only the "-SmartGUI.debug=value" form is matched; a plain "-SmartGUI.debug"
					// is skipped as an unknown option.
					Config.getInstance().setDebug(debug);
				}
			}
			else
			{
				// Paths are kept in argument order and opened after the frame is visible.
				lstProjects.add(args[i]);
			}
		
		SmartGUIUtils.debugMessage("==================================================================================");
		SmartGUIUtils.debugMessage("[SmartGUI VERSION]: 1.1.2");
		SmartGUIUtils.debugMessage(String.format("Java RE version %s", System.getProperty("java.version")));
		
		// Must come before getInstance, because the constructor picks the hardware key check from
		// this flag.
		Config.getInstance().setEditor(editorMode);

		// The startup frame is assigned before the frame is built, since the constructor and
		// initialize report progress to it.
		startupIntroductionFrame = StartupIntroductionFrame.getInstance();
		startupIntroductionFrame.setVisible(true);
		
		//clear previous temp files if any
		SmartGUIUtils.clearDirContents(System.getProperty("user.dir") + File.separator + "tmp");
		
		// Created and started before the main frame, with a small fixed size.
		appletInstance = new JApplet();
        
		appletInstance.setSize(new Dimension(24, 22));
        appletInstance.init();
        appletInstance.start();
	
        // The first getInstance call runs the constructor, key check, config load and all of
        // initialize.
        SmartGUI application = SmartGUI.getInstance();
        
        // Selecting the combo index here fires its listener, so the frame switches to editor or
        // guard mode before any project opens.
        application.setEditorModeAllowed(editorMode);
        
		application.setVisible(true);
		
		// The startup frame is hidden only once the main frame is visible.
		startupIntroductionFrame.setVisible(false);
		
		// Presence checking starts after the frame exists, since it can update the frame's guard
		// options.
		PGuard.getInstance().startPGuardPresenceChecking();
		
		if (lstProjects.size() > 0)
		{
			// Editor mode opens every path in order; guard mode, which keeps one project, opens
			// only the last path given.
			if (application.mode == MODE_EDIT)
			{
				//multiple import enabled
				ListIterator<String> iProjects = lstProjects.listIterator();
				
				while (iProjects.hasNext())
					application.openProjectFromPath(iProjects.next());
			}
			else if (application.mode == MODE_GUARD)
			{
				//import only last parameter
				application.openProjectFromPath(lstProjects.get(lstProjects.size() - 1));
			}
		}
	}


	private JPanel getStatusPanel()
	{
		if (statusPanel == null)
		{
			// The status label gets placeholder coordinates before the panel exists.
			getLblStatus().setText("X: Y:");
			statusPanel = new JPanel();

			// BoxLayout needs its target panel; the field is already assigned, so the nested
			// getter call returns it without recursing.
			statusPanel.setLayout(new BoxLayout(getStatusPanel(), BoxLayout.X_AXIS));
			
			statusPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			statusPanel.add(getLblStatus(),null);

        	getLblStatusAlarm().setText(" ");
        	
        	statusPanel.add(getLblStatusAlarm(),null);
			
		}
		return statusPanel;
	}
	
	private PViewPanel getCentralPViewPanel()
	{
		if (pviewPanel == null)
		{
			// The central split panel is built on first request, when flexdock asks for its
			// component.
			pviewPanel = new PViewPanel("Central PView");
        }
		
		return pviewPanel;
		
	}

	private SGScenePane getPnlMain()
	{
		if (pnlMain == null)
		{
			pnlMain = SGScenePane.getInstance();
			pnlMain.setBackground(new Color(122, 125, 147));
			pnlMain.setSize(new Dimension(21, 19));
		}
		return pnlMain;
	}

	private JPanel getToolbarPanel()
	{
		if (toolbarPanel == null)
		{
			toolbarPanel = new JPanel();
			  
			toolbarPanel.setLayout(new WrapLayout(FlowLayout.LEFT, 2, 0));
			toolbarPanel.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			// Order of toolbars from left to right: views combo, custom buttons, controls,
			// navigation, alarm.
			toolbarPanel.add(getToolBarViews(), null);
			toolbarPanel.add(getToolbarCustom(), null);
			getToolbarCustom().setRollover(true);
			toolbarPanel.add(getToolbarControls(), null);
			getToolbarControls().setRollover(true);			       	
			toolbarPanel.add(getToolbarNavigation(), null);
			toolbarPanel.add(getToolbarAlarm(),null);
			getToolbarNavigation().setRollover(true);
		}
		return toolbarPanel;
	}

	private JToolBar getToolbarControls()
	{
		if (toolbarControls == null)
		{
			toolbarControls = new JToolBar();
			toolbarControls.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			toolbarControls.setName(ResourceLoader.getInstance().loadString("lblTBControls"));
			toolbarControls.add(getTbtnCamera());
			toolbarControls.add(getTbtnImageButton());
			toolbarControls.add(getTbtnTransparentButton());
			toolbarControls.add(getTbtnTextControl());
			toolbarControls.add(getTbtnLinkControl());
			toolbarControls.add(getTbtnPViewSplit());
		}
		return toolbarControls;
	}

	private JToolBar getToolbarCustom()
	{
		if (toolbarCustom == null)
		{
			toolbarCustom = new JToolBar();
			toolbarCustom.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			toolbarCustom.setName(ResourceLoader.getInstance().loadString("lblTBControls"));
			// The add label is the toolbar's first and only initial component; buttons are
			// appended after it.
			toolbarCustom.add(getLblNewCustomButton());
		}
		return toolbarCustom;
	}

	public void lblMouseReleased(MouseEvent e)
	{
		// Only a left-button release acts: with an active project a new button is created;
		// otherwise a missing-project message is shown.
		if (e.getButton() == MouseEvent.BUTTON1)
		{
			if (activeProject != null)
			{
				addCustomButton(null);
			}
			else if (activeProject == null)
			{
				String message = ResourceLoader.getInstance().loadString("errMissingProject");
				JOptionPane.showConfirmDialog(this, message, "test", JOptionPane.DEFAULT_OPTION);
			}
		}
	}

	private void addCustomButton(CustomToolbarJButton btn)
	{	
		// Serves two callers: a null argument creates a new button through a properties dialog,
		// while a given button wraps an existing element during a toolbar rebuild.
		CustomToolbarJButton myButton = null;
		
		// A new element is made by the factory inside the project's custom button container.
		if (btn == null)
			myButton = new CustomToolbarJButton((CustomToolbarButton) GraphElementFactory
					.createInstance(GraphElement.ELEMENT_TYPE_CUSTOM_TOOLBAR_BUTTON, activeProject.getCustomButtonContainer()));
		else
			myButton = btn;
		
		activeProject.getCustomButtonContainer();
		
		if (btn == null)
			activeProject.getCustomButtonContainer().addGraphElement(myButton.getCustomToolbarButton());
		
		// Returns 1 when the dialog closes with anything but cancel, and 0 when cancelled or when
		// loadingProject skips the dialog.
		int created = editActiveCustomGraphElement(myButton);

		// Only a new button whose dialog was cancelled is discarded; during a rebuild the result
		// is 0 but btn is not null, so the existing button is still added.
		if (created == 0 && btn == null)
			activeProject.getCustomButtonContainer().removeGraphElement(myButton.getCustomToolbarButton());
		else
		{
			myButton.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseReleased(MouseEvent e)
				{
					// The clicked button becomes the active custom button, and the menus are
					// updated, before the click is handled.
					activeCustomButton = ((CustomToolbarJButton) e.getSource()).getCustomToolbarButton();
					setMenuOptions();
					customButtonListener(e);
				}
			});
		
			// Uses the field directly, so the custom toolbar must have been built, which happens
			// when initialize lays out the content pane.
			toolbarCustom.add(myButton);
		}

		SmartGUIUtils.debugMessage("mouseReleased Left Button");
	}

	private void customButtonListener(MouseEvent e)
	{
		CustomToolbarJButton btn = null;
		// A right click shows the element popup only in edit mode; the popup still receives the
		// button in guard mode.
		if (e.getButton() == MouseEvent.BUTTON3)
		{
			btn = (CustomToolbarJButton) e.getComponent();
			GraphElementPopupMenu popMenu = getPopupMenuGraphElement();
			popMenu.setCustomToolbarButton(btn.getCustomToolbarButton());
			
			if (mode == MODE_EDIT)
			{
				popMenu.show(e.getComponent(), e.getX(), e.getY());
			}
			SmartGUIUtils.debugMessage("mouseReleased Right Button");
		}
		// In guard mode a left click runs every action of the button.
		if(e.getButton() == MouseEvent.BUTTON1 && mode == MODE_GUARD){
			((CustomToolbarJButton) e.getComponent()).getCustomToolbarButton().executeAll();
		}
	}

	private JToggleButton getTbtnTransparentButton()
	{
		if (tbtnTransparentButton == null)
		{
			tbtnTransparentButton = new JToggleButton();
			tbtnTransparentButton.setIcon(ResourceLoader.getInstance().loadIcon("icon_TRANSPARENT_BUTTON_TOOLBAR"));
			tbtnTransparentButton.setToolTipText(ResourceLoader.getInstance().loadString("lblTransparentBtn"));
			tbtnTransparentButton.addItemListener(new ItemListener()
			{
				@Override
				public void itemStateChanged(ItemEvent e)
				{
					boolean selected = tbtnTransparentButton.isSelected();

					deselectControlButtons(tbtnTransparentButton);

					tbtnTransparentButton.setSelected(selected);

					SGSceneInputHandler sceneInputHandler = SGScenePane.getInstance().getSceneLabel().getSceneInputHandler();

					if (selected)
					{
						// Like the split toggle, the transparent button places its element in
						// MODE_TRANSPARENT rather than MODE_CREATION.
						sceneInputHandler.setMode(SGSceneInputHandler.MODE_TRANSPARENT);
						sceneInputHandler.setElementTypeToCreate(GraphElement.ELEMENT_TYPE_TRANSPARENT);
						SmartGUIUtils.debugMessage("TRANSPARENT");
					}
					else
					{
						sceneInputHandler.setMode(SGSceneInputHandler.MODE_SELECTION);
					}
				}
			});
		}
		return tbtnTransparentButton;
	}

	private JToolBar getToolBarViews()
	{
		if (toolBarViews == null)
		{
			toolBarViews = new JToolBar();
			// Holds only the mode combo; setEditorModeAllowed hides the whole toolbar when editor
			// mode is not allowed.
			toolBarViews.setFloatable(true);
			toolBarViews.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			toolBarViews.setName(ResourceLoader.getInstance().loadString("lblTBViews"));
			toolBarViews.add(getCbView());
			toolBarViews.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        }
        
        return toolBarViews;
    }


	private JComboBox getCbView()
	{
		if (cbView == null)
		{
			cbView = new JComboBox();
			cbView.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			cbView.addItem(ResourceLoader.getInstance().loadString("lblEditMode"));
			cbView.addItem(ResourceLoader.getInstance().loadString("lblDeploymentMode"));
			// No item is selected at first; setEditorModeAllowed or setMode chooses the first
			// mode.
			cbView.setSelectedIndex(-1);
			
			cbView.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The listener runs on every selection, but only a real mode change switches;
					// re-selecting the current mode does nothing.
					int prevMode = mode;
					// Index 0 is the editor and index 1 is the guard mode, matching MODE_EDIT and
					// MODE_GUARD.
					mode = cbView.getSelectedIndex();
					if (mode != prevMode)
					{
						switch (mode)
						{
						case MODE_EDIT:
							switchToEditor();
							break;
						case MODE_GUARD:
							if (!switchToGuard())
							{
								// setSelectedIndex(0) fires this listener again while it is still
								// running; the nested call sees mode 1 and switches to the editor,
								// and the outer code then sets mode and switches once more.
								getCbView().setSelectedIndex(0);
								mode = MODE_EDIT;
								switchToEditor();
							}
							break;
						default:		
						}
						// Refreshes the tree at the active scene when there is one, otherwise at
						// the project.
						if (activeScene != null)
							updateModel(activeScene, true);
						else
							updateModel(activeProject, true);
					}
				}
			});	     
		}
		
		return cbView;
	}

	private JToggleButton getTbtnImageButton()
	{
		if (tbtnImageButton == null)
		{
			tbtnImageButton = new JToggleButton();
			tbtnImageButton.setIcon(ResourceLoader.getInstance().loadIcon("icon_CUSTOM_BUTTON_TOOLBAR"));
			tbtnImageButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{

				}
			});
			tbtnImageButton.setToolTipText(ResourceLoader.getInstance().loadString("lblImageButton"));
			tbtnImageButton.addItemListener(new ItemListener()
			{
				@Override
				public void itemStateChanged(ItemEvent e)
				{
					boolean selected = tbtnImageButton.isSelected();

					deselectControlButtons(tbtnImageButton);

					tbtnImageButton.setSelected(selected);

					SGSceneInputHandler sceneInputHandler = SGScenePane.getInstance().getSceneLabel().getSceneInputHandler();

					if (selected)
					{
						// Same one-of-many toggle pattern as the camera button, creating custom
						// image buttons.
						sceneInputHandler.setMode(SGSceneInputHandler.MODE_CREATION);
						sceneInputHandler.setElementTypeToCreate(GraphElement.ELEMENT_TYPE_CUSTOM_BUTTON);
						SmartGUIUtils.debugMessage("IMAGE");
					}
					else
					{
						sceneInputHandler.setMode(SGSceneInputHandler.MODE_SELECTION);
					}
				}
			});
		}
		return tbtnImageButton;
	}

	private JToolBar getToolbarNavigation()
	{
		if (toolbarNavigation == null)
		{
			toolbarNavigation = new JToolBar();
			toolbarNavigation.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			toolbarNavigation.setName(ResourceLoader.getInstance().loadString("lblTBNavigation"));
			toolbarNavigation.add(getTbtnTreeView());
			toolbarNavigation.add(getTbtnPViewSplitView());
			// One toggle per dockable view, each kept in sync with docking by
			// updateDockButtonStates.
			toolbarNavigation.add(getTbtnNavigation());
			toolbarNavigation.add(getTbtnPGuardView());
		}
		return toolbarNavigation;
	}

	public JToggleButton getTbtnNavigation()
	{
		if (tbtnNavigation == null)
		{
			tbtnNavigation = new JToggleButton();
			tbtnNavigation.setSelected(true);
			tbtnNavigation.setIcon(ResourceLoader.getInstance().loadIcon("icon_NAVIGATION_PANEL_VIEW"));
			tbtnNavigation.setToolTipText(ResourceLoader.getInstance().loadString("lblNavigation"));
			tbtnNavigation.addActionListener(new ActionListener()
			{		
				@Override
				public void actionPerformed(ActionEvent arg0)
				{
					// Same unblock, dock or undock, then re-block sequence as the other view
					// toggles; the nav panel's visibility is also switched.
					setDockingDisabled(false);
					
					if (tbtnNavigation.isSelected())
					{
						// navPanel must already exist, which holds once flexdock has asked for the
						// nav panel component.
						navPanel.setVisible(true);
						DockingManager.display(getDockable(ID_NAV_PANEL));
					}
					else
					{
						
						navPanel.setVisible(false);
						DockingManager.undock(getDockable(ID_NAV_PANEL));
					}
					
					if (mode == MODE_GUARD && activeProject != null)
						setDockingDisabled(!activeProject.isChangingLayoutAllowed());
				}
			});
		}
		return tbtnNavigation;
	}
	
	public void newScene()
	{
		if (activeProject != null)
		{
			// Modal dialog; the scene is added only when it closes with OK.
			SceneDialog dlg = new SceneDialog(this, ResourceLoader.getInstance().loadString("lblNewScene"), true, activeProject, null);
			dlg.setVisible(true);

			if (dlg.getModalResult() == Modals.MR_OK)
			{
				Scene newScene = dlg.getScene();
				String imageFileName = newScene.getImageFileName();
				String newImageFileName;
			
				// The chosen image is copied into the project and the scene takes the new name; on
				// an IOException the scene keeps the name from the dialog.
				try
				{
					newImageFileName = ImageHandler.getInstance().importResourceIntoProject(imageFileName, activeProject);
					newScene.setImageFileName(newImageFileName);	
				}
				catch (IOException ex)
				{
					SmartGUIUtils.debugMessage(ex.getMessage());
				}
				
				// The scene is added, made active, refreshed in the tree and shown, then
				// setActiveItems rebuilds the fields from the tree path.
				activeProject.addScene(dlg.getScene());
				activeScene = dlg.getScene();
				
				updateModel(activeScene, true);
				
				SGScenePane.getInstance().getSceneLabel().setScene(activeScene);
				SGScenePane.getInstance().getSceneLabel().refreshScene();		
				
				setActiveItems();
			}
		}
		else	 
			ErrorHandler.getInstance().handle(ErrorHandler.NO_SELECTED_PROJECT);
	}

	private JMenuItem getMenuItemNew()
	{
		if (menuItemNew == null)
		{
			menuItemNew = new JMenuItem();
			menuItemNew.setEnabled(true);
			menuItemNew.setAction(getActionNewScene());
			menuItemNew.setText(ResourceLoader.getInstance().loadString("lblNew"));
		}
		return menuItemNew;
	}

	public void scenePropeties()
	{
		// Edits the active scene, then shows it again, since the dialog can change its image.
		editActiveSceneProperties();
		
		SGScenePane.getInstance().getSceneLabel().setScene(activeScene);
		SGScenePane.getInstance().getSceneLabel().refreshScene();			
	}
	
	private JMenuItem getMenuItemProperties()
	{
		if (menuItemProperties == null)
		{
			menuItemProperties = new JMenuItem();
			menuItemProperties.setEnabled(true);
			menuItemProperties.setAction(getActionSceneProperties());
			menuItemProperties.setText(ResourceLoader.getInstance().loadString("lblProperties"));
		}
		return menuItemProperties;
	}

	private JScrollPane getScrollPaneWorkspaceTree()
	{
		if (scrollPaneWorkspaceTree == null)
		{
			scrollPaneWorkspaceTree = new JScrollPane();
			scrollPaneWorkspaceTree.setViewportView(getTreeWorkspace());
		}
		return scrollPaneWorkspaceTree;
	}

	public JTree getTreeWorkspace()
	{
		if (treeWorkspace == null)
		{
			treeWorkspace = new JTree();
			
			// The tree model is loaded from the active workspace, which getActiveWorkspace creates
			// when none exists.
			TreeModelRepresenter.getInstance().loadWorkspace(getActiveWorkspace());
			treeWorkspace.setModel(TreeModelRepresenter.getInstance().getTreeModel());
			// Single selection, so setActiveItems always reads one path.
			treeWorkspace.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			treeWorkspace.addTreeSelectionListener(new WorkspaceTreeViewSelectionListener());
			treeWorkspace.addMouseListener(new WorkspaceTreeViewMouseListener());
			// Key presses refresh the active fields, so moving through the tree with the keyboard
			// updates menus and view like a click.
			treeWorkspace.addKeyListener(new KeyAdapter()
			{

				@Override
				public void keyReleased(KeyEvent e)
				{
					SmartGUIUtils.debugMessage("[Tree View Key released]");
					setActiveItems();

				}

				@Override
				public void keyTyped(KeyEvent e)
				{
					SmartGUIUtils.debugMessage("[Tree View  keyTyped]");
					setActiveItems();
				}

			});
			
			treeWorkspace.setCellRenderer(new SmartGUITreeCellRenderer());
		}
		return treeWorkspace;
	}

	public SmartGUI()
	{
		// Needs startupIntroductionFrame set by main; the static field is used here directly.
		startupIntroductionFrame.setProgress(10);

		DongleChecker dongleChecker = new DongleChecker();
		// The key check gets 0 for editor and 1 for guard, taken from the config flag that main
		// sets.
		boolean dongleValid = dongleChecker.check(Config.getInstance().isEditor() ? 0 : 1);

		if(!dongleValid)
		{
			if(startupIntroductionFrame != null)
			{
				startupIntroductionFrame.setFocusableWindowState(true);
				startupIntroductionFrame.toFront();
			}
			ErrorHandler.getInstance().handle(30); // !!!Hardware Key benötigt!!!
			// Without a valid key the process ends here, after the error is shown.
			System.exit(0);
		}
		else
		{
			SmartGUIUtils.debugMessage(ResourceLoader.getInstance().loadString("lblDongleValid"));
		}

		startupIntroductionFrame.setProgress(30);

		// Loads configuration before initialize builds menus that read it.
		Config.getInstance().loadConfiguration();

		initialize();

		// Built last because it takes this frame as its owner.
		subSceneDialog = new SubsceneDialog(this);
	}

	private void initialize()
	{
		Image icon = ((ImageIcon) ResourceLoader.getInstance().loadIcon("icon_SMARTGUI")).getImage();
		setIconImage(icon);
		// Closing the window only calls onClose, which may cancel; the frame never closes on its
		// own.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		// Builds the toolbars and status panel, and through them every control toggle the
		// listeners use.
		setContentPane(getJContentPane());

		startupIntroductionFrame.setProgress(80);

		setJMenuBar(getJJMenuBar());

		setSize(442, 110);
		setTitle(ResourceLoader.getInstance().loadString("lblApplication"));

		addComponentListener(new ComponentAdapter()
		{
			public void componentResized(ComponentEvent e)
			{
				// Records the extended frame state on each resize; moves are ignored.
				windowState = getExtendedState();
			}

			public void componentMoved(ComponentEvent e)
			{

			}
		});

		Dimension screenResolution = Toolkit.getDefaultToolkit().getScreenSize();

		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				onClose(true);
			}

			public void windowDeactivated(WindowEvent e)
			{
			}
		});

		// Three quarters of the screen, centred: on 1920 by 1080 the frame is 1440 by 810 at
		// (240,135).
		int cx = 3 * screenResolution.width / 4;
		int cy = 3 * screenResolution.height / 4;
		int x = (screenResolution.width - cx) / 2;
		int y = (screenResolution.height - cy) / 2;
		this.setBounds(x, y, cx, cy); // default bounds

		startupIntroductionFrame.setProgress(85);

		// dockables must be created by this JFrame container.
		DockingManager.setDockableFactory(this);

		// set up the main docking port for this frame.
		DockingManager.setMainDockingPort(this, "scene_panel");

		// Must be set before the perspective is chosen so the default layout sequence can be
		// built.
		PerspectiveManager.setFactory(new SmartGUIPerspectiveFactory());

		PerspectiveManager.getInstance().setCurrentPerspective(ID_DEFAULT_PERSPECTIVE, true);

		// create and assign a ghost image preview for drag operations.
		EffectsManager.setPreview(new GhostPreview());

		startupIntroductionFrame.setProgress(90);

		// Added without a constraint, so the BorderLayout puts the viewport in the centre between
		// toolbars and status bar.
		Viewport port = new Viewport();

		port.setPreferredSize(new Dimension(1024, 768));
		getContentPane().add(port);

		startupIntroductionFrame.setProgress(95);

		// Restores the layout and then turns off floating, so views dock only inside this frame.
		DockingManager.restoreLayout();
		DockingManager.setFloatingEnabled(false);
		// Syncs the view toggles with what the restored layout actually docked.
		updateDockButtonStates();
		// Alarm window toggle forced off after the sync.
		tbtnPGuardView.setSelected(false);

		// Fires every 100 ms, about ten wave frames per second, and draws only while a scene is
		// active.
		alarmWaveTimer = new Timer(100, new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if(activeScene != null)
				{
					SGScenePane.getInstance().getSceneLabel().paintAlarmWaves();
					SGScenePane.getInstance().getSceneLabel().updateAlarmWaveRadius();
				}

			}
		});
		alarmWaveTimer.start();

		startupIntroductionFrame.setProgress(100);

		// Taken last, once all toolbars exist and the layout is built.
		setToolbarCustomLoc(toolbarCustom.getLocation());
	}

	protected int onClose(boolean isAppExit)
	{
		// Returns 0 when nothing happens, the save choice otherwise; on application exit the
		// process usually ends inside.
		int retVal = 0;
		if(this.activeWorkspace != null)
		{
			if(isAppExit)
			{
				// On application exit every project's cameras are set idle first.
				ArrayList<Project> projects = this.getActiveWorkspace().getProjects();
				if(projects != null)
				{
					ListIterator<Project> itProjects = projects.listIterator();
					while(itProjects.hasNext())
					{
						itProjects.next().setCamerasIdle();
					}
				}
			}

			// Edit mode asks whether to save; cancel keeps the application running, while guard
			// mode exits with no prompt.
			if(mode == MODE_EDIT)
			{
				// Gets NO, YES or CANCEL from saveProjects, with a failed save-all turned into
				// CANCEL.
				retVal = saveProjects();
				if(retVal != JOptionPane.CANCEL_OPTION)
				{
					SmartGUIUtils.cleanProjectFolders(this.activeWorkspace);
					if(isAppExit)
					{
						System.exit(0);
					}
				}
			}
			else
			{
				// Guard mode exits at once, without saving or cleaning project folders.
				System.exit(0);
			}
		}
		return retVal;
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane()
	{
		if(jContentPane == null)
		{
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			// Toolbars go north and status south; initialize adds the docking viewport to the
			// centre.
			jContentPane.add(getToolbarPanel(), java.awt.BorderLayout.NORTH);
			jContentPane.add(getStatusPanel(), java.awt.BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jJMenuBar
	 * 
	 * @return javax.swing.JMenuBar
	 */
	private JMenuBar getJJMenuBar()
	{
		if(jJMenuBar == null)
		{
			jJMenuBar = new JMenuBar();
			// Menu order: program, scene, edit, preferences, alarm and help; switchToGuard and
			// switchToEditor hide or show several of them.
			jJMenuBar.add(getMenuProgram());
			jJMenuBar.add(getMenuScene());
			jJMenuBar.add(getMenuEdit());
			jJMenuBar.add(getMenuPreferences());
			jJMenuBar.add(getMenuPGuard());
			jJMenuBar.add(getMenuInfo());
		}
		return jJMenuBar;
	}

	/**
	 * This method initializes menuProgram
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getMenuProgram()
	{
		if(menuProgram == null)
		{
			menuProgram = new JMenu();
			menuProgram.getPopupMenu().setLightWeightPopupEnabled(false);
			menuProgram.setText(ResourceLoader.getInstance().loadString("lblProgram"));

			menuProgram.add(getMenuItemNewProject());

			menuProgram.add(getMenuItemOpenProject());

			menuProgram.add(getMenuItemSaveProject());

			menuProgram.add(getMenuItemSaveProjectAs());

			menuProgram.add(new JSeparator());

			menuProgram.add(getMenuItemRestoreSmartGUILayout());

			menuProgram.add(getMenuItemOpenWorkspace());
			menuProgram.add(getMenuItemSaveWorkspace());

			menuProgram.add(getJSeparatorProgramMenu());

			menuProgram.add(getMenuItemImportSDK());
			menuProgram.add(getMenuItemReport());

			menuProgram.add(new JSeparator());
			menuProgram.add(getExitMenuItem());
		}
		return menuProgram;
	}

	/**
	 * This method initializes jSeparatorProgramMenu
	 * 
	 * @return javax.swing.JSeparator
	 */
	private JSeparator getJSeparatorProgramMenu()
	{
		if(jSeparatorProgramMenu == null)
		{
			jSeparatorProgramMenu = new JSeparator();
		}
		return jSeparatorProgramMenu;
	}

	/**
	 * This method initializes menuScene
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getMenuScene()
	{
		if(menuScene == null)
		{
			menuScene = new JMenu();
			menuScene.getPopupMenu().setLightWeightPopupEnabled(false);
			menuScene.setText(ResourceLoader.getInstance().loadString("lblScene"));

			menuScene.setEnabled(true);
			menuScene.add(getMenuItemNew());
			menuScene.add(getMenuItemProperties());

			menuScene.addSeparator();

			menuScene.add(getMenuItemNewSubScene());
		}
		return menuScene;
	}

	/**
	 * This method initializes menuItemNewSubScene
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getMenuItemNewSubScene()
	{
		if(menuItemNewSubScene == null)
		{
			menuItemNewSubScene = new JMenuItem();
			menuItemNewSubScene.setEnabled(true);
			menuItemNewSubScene.setAction(getActionNewSubscene());
			menuItemNewSubScene.setText(ResourceLoader.getInstance().loadString("lblNewSubscene"));
		}
		return menuItemNewSubScene;
	}

	/**
	 * This method initializes menuInfo
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getMenuInfo()
	{
		if(menuInfo == null)
		{
			menuInfo = new JMenu();
			menuInfo.getPopupMenu().setLightWeightPopupEnabled(false);
			menuInfo.setText(ResourceLoader.getInstance().loadString("lblHelp"));

			menuInfo.add(getMenuItemAbout());
		}
		return menuInfo;
	}

	/**
	 * This method initializes exitMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getExitMenuItem()
	{
		if(exitMenuItem == null)
		{
			exitMenuItem = new JMenuItem();
			exitMenuItem.setText(ResourceLoader.getInstance().loadString("lblExit"));
			exitMenuItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Exiting from the menu takes the same path as closing the window.
					onClose(true);
				}
			});
		}
		return exitMenuItem;
	}

	/**
	 * This method initializes menuItemAbout
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getMenuItemAbout()
	{
		if(menuItemAbout == null)
		{
			menuItemAbout = new JMenuItem();
			menuItemAbout.setText(ResourceLoader.getInstance().loadString("lblAbout"));
			menuItemAbout.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Modal About dialog owned by this frame.
					AboutDialog dlg = new AboutDialog(SmartGUI.this, "About", true);
					dlg.setVisible(true);
				}
			});
		}
		return menuItemAbout;
	}

	/**
	 * This class handles tree view mouse events.
	 */
	private class WorkspaceTreeViewMouseListener extends MouseAdapter
	{
		public void mousePressed(MouseEvent e)
		{
			super.mouseClicked(e);
			// The previous scene and subscene are kept to detect whether this press changed the
			// selection.
			Scene previousScene = activeScene;
			SubScene previousSubScene = activeSubScene;
			
			// The selection listener has already stored the new path, so setActiveItems reflects
			// the clicked node.
			setActiveItems();

			if(e.getSource() instanceof JTree)
			{
				if(activeScene != null)
				{
					TreePath tp = getTreeWorkspace().getPathForLocation(e.getX(), e.getY());
					if(tp != null)
					{
						DefaultMutableTreeNode defNode = (DefaultMutableTreeNode) tp.getLastPathComponent();
						if(e.getButton() == MouseEvent.BUTTON1) //Left Mouse Button
						{
							// A left click on the scene that was already active, with no subscene
							// selected, fits the scene to the screen.
							if(previousScene == activeScene)
							{
								if(defNode != null)
								{
									if(defNode.getUserObject() instanceof Scene)
									{
										if(activeSubScene == null)
										{
											SGScenePane.getInstance().getSceneLabel().setFitScreen();
										}
									}
								}
							}
						}						
					}					
				}
			}
			// Refreshes the scene view compared with the scene from before the click.
			revalidateSceneLabel(previousScene);
			// The popup trigger fires on press on some platforms and on release on others
			checkPopup(e);
		}

		public void mouseReleased(MouseEvent e)
		{
			checkPopup(e);
		}

		private void checkPopup(MouseEvent e)
		{
			// No tree popups in guard mode.
			if(mode != MODE_GUARD)
			{
				if(e.isPopupTrigger())
				{
					TreePath tp = getTreeWorkspace().getPathForLocation(e.getX(), e.getY());
					if(tp != null)
					{
						// The node under the cursor is selected first, so the popup acts on it
						// rather than on the previous selection.
						getTreeWorkspace().setSelectionPath(tp);
						setActiveItems();
						Object obj = getTreeWorkspace().getLastSelectedPathComponent();

						// DefaultMutableTreeNode.toString returns its user object's toString, so
						// the popup choice depends on the bean classes returning exactly these
						// class names.
						String tempStr = obj.toString();

						if(tempStr.equals("de.ralvaro.smartgui.beans.Workspace"))
						{
							getPopupMenuWorkspace()
							.show(getTreeWorkspace(), e.getX(), e.getY());
						}
						else if(tempStr.equals("de.ralvaro.smartgui.beans.Project"))
						{
							// Both layout actions get the project before its popup appears.
							getActionLoadLayout().setProject(activeProject);
							getActionSaveLayout().setProject(activeProject);
							getPopupMenuProject().show(getTreeWorkspace(), e.getX(), e.getY());
						}
						else if(tempStr.equals("de.ralvaro.smartgui.beans.Scene"))
						{
							getPopupMenuScene().show(getTreeWorkspace(), e.getX(), e.getY());
						}
						else if(tempStr.equals("de.ralvaro.smartgui.beans.SubScene"))
						{
							getPopupMenuSubScene().show(getTreeWorkspace(), e.getX(), e.getY());
						}
						else if(tempStr
								.equals("de.ralvaro.smartgui.graph.CustomToolbarButton"))
						{

							GraphElementPopupMenu popmenu = getPopupMenuGraphElement();
							popmenu.setCustomToolbarButton(activeCustomButton);
							popmenu.show(getTreeWorkspace(), e.getX(), e.getY());

						}
						else if(!tempStr.equals("de.ralvaro.smartgui.graph.CustomToolbarButton"))
						{

							// Any other node gets the element popup with no custom button.
							GraphElementPopupMenu popmenu = getPopupMenuGraphElement();
							popmenu.setCustomToolbarButton(null);
							popmenu.show(getTreeWorkspace(), e.getX(), e.getY());

						}
					}
				}
			}
		}
	}

	public void setViewToRect(GraphElement graphElem)
	{

		// The viewport's visible rect is in its own coordinates, so rect.x and rect.y are normally
		// 0 and x, y come out as the new view origin.
		Rectangle rect = SGScenePane.getInstance().getSceneLabel().getViewport().getVisibleRect();
		double zoomX = SGScenePane.getInstance().getSceneLabel().getZoomData().getScaleX();
		double zoomY = SGScenePane.getInstance().getSceneLabel().getZoomData().getScaleY();

		// Centres the element: at (400,300), size 40 by 20, zoom 2 and a 600 by 400 view, its
		// centre is (840,620), giving x = 540 and y = 420.
		double x = rect.x
		+ ((((double) graphElem.getX()) * zoomX)
				+ ((((double) graphElem.getWidth()) * zoomX) / 2) - (rect.x + rect.width / 2));
		double y = rect
		.y
		+ ((((double) graphElem.getY()) * zoomY)
				+ ((((double) graphElem.getHeight()) * zoomY) / 2) - (rect.y + rect.height / 2));

		// Negative origins become 0 so the view does not start left of or above the scene.
		if(x < 0)
		{
			x = 0;
		}
		// An origin past the label's full width is pulled back by one view width: label width
		// 1000, view width 600 and x = 1200 give 400.
		if(x > SGScenePane.getInstance().getSceneLabel().getWidth())
		{
			x = SGScenePane.getInstance().getSceneLabel().getWidth() - rect.width;
		}

		if(y < 0)
		{
			y = 0;
		}
		if(y > SGScenePane.getInstance().getSceneLabel().getHeight())
		{
			y = SGScenePane.getInstance().getSceneLabel().getHeight() - rect.height;
		}

		// The rect is moved by the computed offsets and its new corner becomes the view position.
		rect.translate((int) x, (int) y);
		SGScenePane.getInstance().getSceneLabel().getViewport().setViewPosition(rect.getLocation());
		this.repaint();
	}

	public void setActiveItems()
	{
		// The previous project decides whether the custom toolbar is rebuilt; the previous scene
		// decides whether the view refreshes.
		Project previousProject = activeProject;
		Scene previousScene = activeScene;
		// All selection fields except the workspace are cleared, so anything not on the current
		// path ends up null.
		activeProject = null;
		activeScene = null;
		activeSubScene = null;
		activeGraphElement = null;
		activeCustomButton = null;

		Object[] selectionPath = null;

		// With no stored path the fields stay null, and only the menus and view are refreshed.
		if(treeViewSelectionPath != null)
		{
			selectionPath = treeViewSelectionPath.getPath();

			// Walks from root to leaf, so each node kind fills its own field; a leaf element is
			// handled after its scene has set activeScene.
			for(int i = 0; i < selectionPath.length; i++)
			{
				Object value = selectionPath[i];
				if(value instanceof DefaultMutableTreeNode)
				{
					Object containedItem = ((DefaultMutableTreeNode) value).getUserObject();
					if(containedItem instanceof Workspace)
					{
						// The workspace comes from the path's root and is never cleared here.
						activeWorkspace = (Workspace) containedItem;
					}
					else if(containedItem instanceof Project)
					{
						activeProject = (Project) containedItem;

						{
							if(null != activeProject.getCustomButtonContainer())
								{
								// The toolbar is rebuilt only when the project changed, with
								// loadingProject set so no properties dialogs open.
								if (previousProject != activeProject)
								{
									loadingProject = true;
									setToolbarCustom(activeProject.getCustomButtonContainer().getGraphElements());
									toolbarCustom.revalidate();
									loadingProject = false;	
								}
								}
						}
					}
					else if(containedItem instanceof Scene)
					{
						activeScene = (Scene) containedItem;
					}
					else if(containedItem instanceof SubScene)
					{
						activeSubScene = (SubScene) containedItem;
					}
					else if(containedItem instanceof CustomToolbarButton)
					{
						// Custom toolbar buttons are checked before the graph element case, so
						// they set activeCustomButton and never activeGraphElement.
						activeCustomButton = (CustomToolbarButton) containedItem;
					}
					else
					{
						try
						{
							// Any other user object whose class is GraphElement or a subclass
							// becomes the active element.
							Class<?> geClass = Class.forName("de.ralvaro.smartgui.beans.GraphElement");
							Class
							.forName("de.ralvaro.smartgui.graph.CustomToolbarButton");

							if(geClass.isAssignableFrom(containedItem.getClass()))
							{
								activeGraphElement = (GraphElement) containedItem;

								// set active element to element of type graph element
								if(activeGraphElement != null)
								{
									// Outside guard mode the element is also selected in its scene
									// and the scene is redrawn.
									if (mode != MODE_GUARD)  // not in preview mode
									{
									activeScene.selectElement(activeGraphElement);
									SGScenePane.getInstance().getSceneLabel().refreshScene();
									}
								}
							}
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
						}
					}
				}
			}
		}

		// Menus are updated before the view so the enabled actions match the new fields.
		setMenuOptions();
		revalidateSceneLabel(previousScene);
	
	}

	protected void revalidateSceneLabel(Scene previousScene)
	{
		// The scene label is switched only when it shows a different scene.
		if (SGScenePane.getInstance().getSceneLabel().getScene() != activeScene)
		{
		SGScenePane.getInstance().getSceneLabel().setScene(activeScene);
		}

		if((activeSubScene != null) && (activeGraphElement == null))
		{

			// A selected subscene is viewed with a 32 pixel margin each side: bounds
			// (100,50,200,80) become (68,18,264,144); at x = 10, x is clamped to 0 and the width
			// grows by 20.
			Rectangle SubsceneViewBounds = new Rectangle(activeSubScene.getBounds());

			SubsceneViewBounds.x -= 32;
			if(SubsceneViewBounds.x < 0)
			{
				SubsceneViewBounds.x = 0;
			}
			SubsceneViewBounds.width += 2 * (activeSubScene.getBounds().x - SubsceneViewBounds.x);

			SubsceneViewBounds.y -= 32;
			if(SubsceneViewBounds.y < 0)
			{
				SubsceneViewBounds.y = 0;
			}
			SubsceneViewBounds.height += 2 * (activeSubScene.getBounds().y - SubsceneViewBounds.y);

			SGScenePane.getInstance().getSceneLabel().setViewToRect(SubsceneViewBounds);
		}

		// A full redraw happens only when the scene changed or a subscene is shown.
		if((previousScene != activeScene) || (activeSubScene != null))
		{
			SGScenePane.getInstance().getSceneLabel().refreshScene();
		}

		// A selected element is centred in the view.
		if(activeGraphElement != null)
		{
			setViewToRect(activeGraphElement);
		}

		// The navigation panel follows every refresh.
		SGNavPanel.updateNavigationPanel(SGScenePane.getInstance().getSceneLabel(), false);
	}

	public void setMenuOptions()
	{
		// Without a workspace, every editing action and saving is off.
		if(this.activeWorkspace == null)
		{
			getActionDeleteGraphElement().setEnabled(false);
			getActionNewScene().setEnabled(false);
			getActionSceneProperties().setEnabled(false);
			getActionNewSubscene().setEnabled(false);
			getActionSaveWorkspace().setEnabled(false);
		}
		else
		{
				getActionSaveWorkspace().setEnabled(true);

				// Without a project, saving, scene editing and copy are off; the delete action
				// keeps its last state.
				if(this.activeProject == null)
				{
					getActionSaveProjectAs().setEnabled(false);
					getActionSaveProject().setEnabled(false);
					getActionNewScene().setEnabled(false);
					getActionSceneProperties().setEnabled(false);
					getActionNewSubscene().setEnabled(false);
					getActionCopy().setEnabled(false);
				}
				else
				{
					getActionSaveProjectAs().setEnabled(true);
					getActionSaveProject().setEnabled(true);
					getActionCopy().setEnabled(true);

					// A selected custom button enables delete in edit mode only; scene actions
					// keep their previous states.
					if (activeCustomButton != null)
					{
						getActionDeleteGraphElement().setEnabled(mode == MODE_EDIT);
					}
					else
					{

						if(this.activeScene != null)
						{
							// In a subscene, copy stays on only in edit mode with a selected
							// element.
							if(this.activeSubScene != null)
							{
								if(this.activeGraphElement != null)
								{
									getActionCopy().setEnabled(mode == MODE_EDIT);
									SmartGUIUtils.debugMessage("[DEBUG]: getActionCopy - sub scene - "+getActionCopy().isEnabled());
								}
								else
								{
									getActionCopy().setEnabled(false);
								}
							}
							else
							{
								// A scene with no subscene allows properties, new subscenes and,
								// in edit mode, delete.
								getActionSceneProperties().setEnabled(true);
								getActionNewSubscene().setEnabled(true);
								getActionDeleteGraphElement().setEnabled(mode == MODE_EDIT);

								// The scene itself can be deleted only when no element is
								// selected.
								if(this.activeGraphElement == null)
								{
									getActionDeleteScene().setEnabled(true);
								}
								else
								{
									getActionDeleteScene().setEnabled(false);
								}
							}
						}
						else
						{
							getActionDeleteGraphElement().setEnabled(false);
							getActionNewSubscene().setEnabled(false);
						}
						// Creating scenes is allowed whenever a project is active and no custom
						// button is selected.
						getActionNewScene().setEnabled(true);
					}
				}
				// The wave timer is checked on every refresh that has a workspace, since mode,
				// scene and alarms may have changed.
				updateAlarmWaveTimer();
		}
	}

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

			// Heavyweight like the other tree popups, for the reason given at the subscene popup.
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
			// Starts with no button; callers set the button or null before each show.
			popupMenuGraphElement.setCustomToolbarButton(null);
			popupMenuGraphElement.setLightWeightPopupEnabled(false);
		}

		return popupMenuGraphElement;
	}

	private JMenuItem getPMenuItemSceneDelete() {

		if (pMenuItemSceneDelete == null) {
			
			pMenuItemSceneDelete = new JMenuItem();
			// Added as a listener rather than through setAction, so this item shows its own text
			// and stays enabled whatever the action's state.
			pMenuItemSceneDelete.addActionListener(getActionDeleteScene());

			pMenuItemSceneDelete.setText(ResourceLoader.getInstance().loadString("lblScene"));
		}

		return pMenuItemSceneDelete;
	}

	private Action getActionDeleteScene() {

		if (actionDeleteScene == null) {
			
			actionDeleteScene = new ActionDeleteScene();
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

		// Needs an active project and scene; otherwise nothing is shown.
		if ((activeProject != null) && (activeScene != null)) {
			
			SceneDialog dlg = new SceneDialog(
							this,
							ResourceLoader.getInstance().loadString("lblEditSceneProp"),
							true,
							activeProject,
							activeScene);
			dlg.setVisible(true);

			try {

				String newImageFileName = "";

				// After the dialog closes, whichever way, the image is copied into the project
				// again; a DXF image uses the method for existing resources.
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

				// Runs only if the import returned; an IOException keeps the old name.
				activeScene.setImageFileName(newImageFileName);
			}
			catch (IOException ex) {
				
				SmartGUIUtils.debugMessage(ex.getMessage());
			}

			// The tree is refreshed even when the import failed.
			updateModel(activeScene, true);
		}
	}

	public void deleteActiveScene() {

		if ((activeProject != null) && (activeScene != null)) {
			
			// activeScene keeps pointing at the removed scene until setActiveItems next runs, as
			// deleteActiveGraphElement does.
			activeProject.removeScene(activeScene);
			updateModel(activeProject, true);
		}
	}

	public void editActiveGraphElement() {

		// Needs a project, a scene and an element; the modal dialog edits the element in place.
		if ((activeProject != null) && (activeScene != null) && (activeGraphElement != null)) {
			
			ObjectProperties dlg = new ObjectProperties(this,
							ResourceLoader.getInstance().loadString("lblEditObjectProp"),
							true,
							activeGraphElement);

			dlg.setVisible(true);

			// Refreshes at the element when it is still set, otherwise at the project, then lets
			// the element update itself.
			if (activeGraphElement != null) {
				
				updateModel(activeGraphElement, true);
			}
			else {
				
				updateModel(activeProject, true);
			}

			if (activeGraphElement != null) {
				activeGraphElement.update();
			}
		}
	}

	public int editActiveCustomGraphElement(CustomToolbarJButton customJButton) {

		// Returns 1 for a dialog closed with anything but cancel, otherwise 0.
		int retVal;
		retVal = 0;

		customJButton.getSize();

		if ((activeProject != null) && (customJButton != null)) {
			
			// During a project load or toolbar rebuild no dialog opens and the result stays 0.
			if (!loadingProject) {
				
				ObjectProperties dlg = new ObjectProperties(
								this,
								ResourceLoader.getInstance().loadString("lblEditObjectProp"),
								true,
								customJButton.getCustomToolbarButton());

				dlg.setVisible(true);
				if (dlg.getModalResult() == Modals.MR_CANCEL)
					retVal = 0;
				else retVal = 1;
			}

			// The icon and tooltip are set whether or not the dialog ran, so rebuilt buttons get
			// their images.
			String imageFile = customJButton.getCustomToolbarButton().getImageFileName();
			// The image path prefix decides its base. Paths starting with "img" are opened as
			// they are, while "res" paths are resolved under the project file name.
			if (imageFile.startsWith("img" + File.separator)) customJButton.setIcon(new ImageIcon(customJButton
							.getCustomToolbarButton().getImageFileName()));
			else if (imageFile.startsWith("res" + File.separator)) {
				// "res" paths lie under the project's file name, for example "/p/Demo.sgp" and
				// "res/a.png" give "/p/Demo.sgp/res/a.png".
				customJButton.setIcon(new ImageIcon(activeProject.getFileName() + File.separator
								+ customJButton.getCustomToolbarButton().getImageFileName()));

				if (!loadingProject) {
					
					// Outside a load, the container element with the button's name gets the image
					// name again, through setImageFileName with true.
					GraphElement graph = activeProject.getCustomButtonContainer()
									.getGraphElement(
													customJButton.getCustomToolbarButton()
																	.getName());
					graph.setImageFileName(imageFile, true);
				}
			}
			customJButton.setToolTipText(customJButton.getCustomToolbarButton().getToolTip());

			// The tree is refreshed only when the dialog was accepted.
			if (customJButton.getCustomToolbarButton() != null && retVal != 0)
				updateModel(activeProject, true);
		}
		return retVal;
	}

	public int selectionMessage() {

		// Codes: 0 none, 1 element, 2 scene, 3 subscene, 4 custom button; later checks override
		// earlier ones.
		int retVal = 0;

		if (activeGraphElement != null) retVal = 1;
		if (activeGraphElement == null && activeSubScene == null && activeScene != null) retVal = 2;
		if (activeSubScene != null && activeGraphElement == null) retVal = 3;
		// A custom button wins over everything; an element inside a subscene gives 1, because the
		// subscene check requires no element.
		if (activeCustomButton != null) retVal = 4;

		return retVal;
	}

	public void deleteActiveGraphElement() {

		String messageString = "";
		
		// Needs a project together with either a scene or a custom button.
		if ((activeProject != null) && (activeScene != null) || ((activeProject != null) && (activeCustomButton != null))) {
			
			// With code 0 the confirmation shows an empty message.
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

			// The prompt appears in every mode, but only a Yes in edit mode deletes anything.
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
				if (mode != MODE_GUARD) {
					
					// A custom button is removed from both the container and the toolbar, via its
					// parent JButton.
					if (activeCustomButton != null) {
						
						activeProject.getCustomButtonContainer().removeGraphElement(
										activeCustomButton);
						toolbarCustom.remove(activeCustomButton.getParentJButton());
						toolbarCustom.revalidate();
						updateModel(activeProject, true);
					}
					else {
						
						// The most specific selection is deleted: a bare scene, else a subscene
						// without element, else the selected elements.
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
							
							// Removes every selected element, not only the active one.
							activeScene.removeSelectedGraphElements();
							activeGraphElement = null;
							sceneElemRemoved = true;
						}

						if (sceneElemRemoved) updateModel(activeScene, true);
					}
				}
			}

			// Fields are rebuilt from the tree path afterwards, and the label shows whatever scene
			// is then active.
			setActiveItems();
			SGScenePane.getInstance().getSceneLabel().setScene(activeScene);
		}
	}

	public void copy() {

		// Priority: selected elements, then scene, then custom button, then project; a scene
		// selection wins over a custom button.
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

		// The list is taken first; the clipboard state decides how it is inserted.
		ArrayList<Object> pasteList = ClipBoard.getInstance().paste();

		switch (ClipBoard.getInstance().getState()) {
			case ClipBoard.STATE_GRAPH_ELEMENT:
												try {
													// Pasted elements become the selection; the last one
													// returned is the active element.
													GraphElement tempElement = activeScene.pasteGraphElements(pasteList, true);
													activeGraphElement = tempElement;
													activeScene.selectElements(pasteList);
													
													// The selection position is checked against the
													// width and height of the scene's image.
													activeScene.checkSelectionPosition(SGScenePane.getInstance().getSceneLabel()
																	.getIcon().getIconWidth(), SGScenePane.getInstance().getSceneLabel()
																	.getIcon().getIconHeight());
													updateModel(activeScene, true);
													SGScenePane.getInstance().getSceneLabel().setScene(activeScene);
												}
												catch (KeyAlreadyExistsException e) {
													ErrorHandler.getInstance().handle(ErrorHandler.PASTE_AMBIGUOUS_KEY_SEQUENCE);
												}
				
				break;
			case ClipBoard.STATE_SCENE:
				
												Scene tempScene = null;
												try {
													// Key conflicts in a pasted scene are reported
													// instead of adding it.
													tempScene = activeProject.pasteScene(pasteList);
													activeGraphElement = null;
													activeScene = tempScene;
													updateModel(tempScene, true);
													SGScenePane.getInstance().getSceneLabel().setScene(activeScene);
												}
												catch (KeyCodesAmbiguousException e) {
													ErrorHandler.getInstance().handle(ErrorHandler.PASTE_AMBIGUOUS_KEY_SEQUENCE);
												}
				break;
			case ClipBoard.STATE_PROJECT:
					
												// The pasted project becomes active and the tree is
												// refreshed at it.
												Project tempProject = activeWorkspace.pasteProject(pasteList);
												activeGraphElement = null;
												activeScene = null;
												activeProject = tempProject;
												updateModel(tempProject, true);
					
				break;
			case ClipBoard.STATE_CUSTOM_TOOLBAR_BUTTON:

				if (activeScene != null) {
					
					// The pasted toolbar button is replaced in the scene by an image button made from it.
					GraphElement pastedButton = activeScene.pasteGraphElements(pasteList, false);
					// The pasted toolbar button is copied into a new CustomButton, and the pasted
					// original is removed from the scene.
					CustomButton newButton = new CustomButton((CustomButton) pastedButton);
					activeScene.removeGraphElement(pastedButton);
					activeScene.addGraphElement(newButton);

					activeCustomButton = null;
					activeGraphElement = newButton;

					updateModel(activeScene, true);
					SGScenePane.getInstance().getSceneLabel().setScene(activeScene);
				}

				break;
		}

		// After any paste, the active project checks its libraries.
		if (activeProject != null) {
			
			activeProject.checkMissingDlls();
		}
	}

	public void setPasteState(boolean pasteGraphEl, boolean pasteScene,
					boolean pasteProject) {

		// Each paste action follows the clipboard's contents; callers pass three flags.
		getActionPasteGraphEl().setEnabled(pasteGraphEl);
		getActionPasteScene().setEnabled(pasteScene);
		getActionPasteProject().setEnabled(pasteProject);
	}

	protected void setActiveWorkspace(Workspace newWorkspace) {

		// The new Workspace is overwritten on the next line by the argument.
		if (activeWorkspace == null) activeWorkspace = new Workspace();

		activeWorkspace = newWorkspace;
		updateModel(activeWorkspace, true);
		setSelectedPath(activeWorkspace);
	}

	public Workspace getActiveWorkspace() {

		// Creates a default workspace with a localized name, so callers never receive null.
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

		// Needs an active scene; the field is overwritten even when the scene returns null.
		activeGraphElement = activeScene.getFirstSelected();
		return activeGraphElement;
	}

	public static synchronized SmartGUI getInstance() {

		// Synchronized so concurrent first calls build a single frame.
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

		// Created on first request and reused.
		if (navPanel == null) navPanel = new SGNavPanel();

		return navPanel;
	}

	public void setNavPanel(SGNavPanel navPanel) {

		this.navPanel = navPanel;
	}

	public void deselectControlButtons(JToggleButton exceptButton) {

		// Reads the controls toolbar directly, so it must have been built.
		Component[] buttons = toolbarControls.getComponents();

		for (int i = 0; i < buttons.length; i++) {
			
			// Each other toggle is turned off, which fires its item listener.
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

	public void updateModel(Object object, boolean update) {

		// Marks the object for the tree observer; with update true the model refreshes at once,
		// and every call here passes true.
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

		// Hook on first, then the thread is resumed when already RUNNABLE; otherwise it is
		// initialized and started, which Thread.start allows only for a thread in state NEW.
		ShortcutListener ls = ShortcutListener.getInstance();
		ls.useHook();

		if (ls.getState() == Thread.State.RUNNABLE) {
			
			ls.resume();
		}
		else {
			
			ls.init();
			ls.start();
		}
	}

	private void stopKeyboardListener() {

		// The hook stops before the thread is suspended; a failed suspend is printed and ignored.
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

		// The cache is checked first; a missing entry is built through getDockableComponent and
		// asked of DockingManager.
		Dockable retVal = dockables.get(dockID);

		if (retVal == null) {
			
			Component comp = getDockableComponent(dockID);

			if (comp != null) {
				
				// Only a non-null Dockable is cached, so a failed lookup is retried on the next
				// call.
				retVal = DockingManager.getDockable(comp);

				if (retVal != null) {
					
					dockables.put(dockID, retVal);
				}
			}
		}

		// The scene panel's centre and north territories are blocked on every call, even after
		// setDockingDisabled(false) has unblocked them.
		if (dockID.equals(ID_SCENE_PANEL)) {
			
			retVal.getDockingProperties().setTerritoryBlocked("CENTER", true);
			retVal.getDockingProperties().setTerritoryBlocked("NORTH", true);
		}

		return retVal;
	}

	public Component getDockableComponent(String dockID) {

		// Each id's component is created once and reused.
		Component retVal = components.get(dockID);

		if (retVal == null) {
			
			retVal = createComponent(dockID);

			if (retVal != null) {
				
				components.put(dockID, retVal);
			}
		}

		return retVal;
	}

	public JComponent createComponent(String dockID) {

		// Each id gets a new view with a close button; an unknown id gets an empty view, which is
		// still cached.
		SmartGUIView retVal = new SmartGUIView(dockID);
		retVal.addAction("close");

		if (dockID.equals(ID_WS_EXPLORER)) {
			
			retVal.setContentPane(getScrollPaneWorkspaceTree());
			retVal.setTitle(ResourceLoader.getInstance().loadString("lblDockWSExplorer"));
			retVal.setTabText(ResourceLoader.getInstance().loadString("lblDockWSExplorer"));
		}
		else if (dockID.equals(ID_CENTRAL_PVIEW)) {
			
			retVal.setContentPane(getCentralPViewPanel());
			retVal.setTitle(
							ResourceLoader.getInstance().loadString("lblDockCentralPViewSplit"));
			retVal.setTabText(
							ResourceLoader.getInstance().loadString("lblDockCentralPViewSplit"));
		}
		else if (dockID.equals(ID_SCENE_PANEL)) {
			
			retVal.setContentPane(getPnlMain());
			// The scene panel has no title bar, only its tab text.
			retVal.setTitlebar(null);
			retVal.setTabText(ResourceLoader.getInstance().loadString("lblDockMainArea"));
		}
		else if (dockID.equals(ID_NAV_PANEL)) {
			
			retVal.setContentPane(getNavPanel());
			retVal.setTitle(ResourceLoader.getInstance().loadString("lblDockNavPanel"));
			retVal.setTabText(ResourceLoader.getInstance().loadString("lblDockNavPanel"));
		}
		else if (dockID.equals(ID_ALARM_WINDOW)) {
			
			// The alarm window uses a fixed English title.
			retVal.setContentPane(getAlarmWindow());
			retVal.setTitle("Alarm Window");
			retVal.setTabText("Alarm Window");
		}

		return retVal;
	}

	private static class SmartGUIPerspectiveFactory implements
					PerspectiveFactory {

		/**
		 * Builds the two layouts; any other id returns null.
		 */
		public Perspective getPerspective(String perspectiveId) {

			Perspective perspective = null;
			if (perspectiveId.equals(ID_DEFAULT_PERSPECTIVE)) {
				
				SmartGUIUtils.debugMessage("[LOAD DEFAULT PERSPECTIVE]");
				perspective = new Perspective(ID_DEFAULT_PERSPECTIVE, "default_layout");
				LayoutSequence seq = perspective.getInitialSequence(true);

				// The scene panel is the root; the other views are split off around it.
				seq.add(ID_SCENE_PANEL);

				// Default: explorer west of the scene at 0.25, navigation south of explorer at
				// 0.5, split view south of navigation at 0.5.
				seq.add(ID_WS_EXPLORER, ID_SCENE_PANEL, "WEST",
								0.25f);

				seq.add(ID_NAV_PANEL, ID_WS_EXPLORER, "SOUTH",
								0.5f);

				seq.add(ID_CENTRAL_PVIEW, ID_NAV_PANEL, "SOUTH",
								0.5f);

				perspective.setInitialSequence(seq);
			}
			else if (perspectiveId.equals(ID_INVERSE_PERSPECTIVE)) {
				
				SmartGUIUtils.debugMessage("[LOAD INVERSE PERSPECTIVE]");
				perspective = new Perspective(ID_INVERSE_PERSPECTIVE, "inverse_layout");
				LayoutSequence seq = perspective.getInitialSequence(true);

				seq.add(ID_SCENE_PANEL);

				// Mirror of the default, with the explorer east of the scene.
				seq.add(ID_WS_EXPLORER, ID_SCENE_PANEL, "EAST",
								0.25f);

				seq.add(ID_NAV_PANEL, ID_WS_EXPLORER, "SOUTH",
								0.5f);

				seq.add(ID_CENTRAL_PVIEW, ID_NAV_PANEL, "SOUTH",
								0.5f);

				perspective.setInitialSequence(seq);

			}

			// The alarm window is in neither sequence, so it starts undocked.
			return perspective;
		}
	}

	private class SmartGUIView extends View {

		public SmartGUIView(String dockID) {

			super(dockID);
			SmartGUIUtils.debugMessage("[CREATING FLEXDOCK VIEW]: " + dockID);
		}

		@Override
		public void dockingComplete(DockingEvent evt) {

			// Toggles are synced before the base class handles the event.
			updateDockButtonStates();
			super.dockingComplete(evt);
		}

		@Override
		public void undockingComplete(DockingEvent arg0) {

			updateDockButtonStates();
			super.undockingComplete(arg0);
		}
	}

	public void updateDockButtonStates() {
		// Each view's toggle is set from isDocked, so its state tracks the actual layout.
		if (DockingManager.isDocked(getDockable(ID_WS_EXPLORER))) {
			getTbtnTreeView().setSelected(true);
		} else {
			getTbtnTreeView().setSelected(false);
		}

		if (DockingManager.isDocked(getDockable(ID_CENTRAL_PVIEW))) {
			getTbtnPViewSplitView().setSelected(true);
		} else {
			getTbtnPViewSplitView().setSelected(false);
		}

		if (DockingManager.isDocked(getDockable(ID_NAV_PANEL))) {
			getTbtnNavigation().setSelected(true);
		} else {
			getTbtnNavigation().setSelected(false);
		}

		if (DockingManager.isDocked(getDockable(ID_ALARM_WINDOW))) {
			getTbtnPGuardView().setSelected(true);
		} else {
			getTbtnPGuardView().setSelected(false);
		}
	}

	public JPanel getAlarmWindow() {
		if (pnlAlarmWindow == null) {
			// Placeholder panel with a fixed preferred size and a label.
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

	public void setEditorModeAllowed(boolean editorMode) {
		// Selecting a combo index fires its listener, so false switches to guard mode.
		this.editorModeAllowed = editorMode;

		if(editorMode) {
			getCbView().setSelectedIndex(0);
		} else {
			getCbView().setSelectedIndex(1);
		}

		// The mode combo is hidden when editor mode is not allowed.
		getToolBarViews().setVisible(editorMode);
	}
	
	public void setShortcuts() {
		// Shortcuts load only when editor mode is not allowed.
		if(!editorModeAllowed) {
			ShortcutListener.getInstance().loadShortcuts(activeProject);
		}
	}
	
	public void loadLayout(String path, boolean dockingEnabled) {

		SmartGUIUtils.debugMessage("[LOADING LAYOUT PATH]: " + path);
	
		// The persistence handler is global, so it points at this path until the next load or save
		// sets another.
		PersistenceHandler persister = new FilePersistenceHandler(new File(path).getAbsoluteFile());
		PerspectiveManager.setPersistenceHandler(persister);
		try {
			// The layout is restored only when the model loaded; errors are printed.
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

	public void saveLayout(String path) {
		// Same global persistence handler as loadLayout, now used to write.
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

	private void editSubSceneProperties() {
		// Error messages appear when no scene or no subscene is active.
		if (activeScene != null) {
			if(activeSubScene!=null){			
				// Initialized for the active scene and subscene, switched to edit mode, shown,
				// then fitted.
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

	public void newSubscene() {
		// A null subscene creates a new one; the scene is redrawn afterwards.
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

	public void setMode(int mode) {
		// mode is set before the combo, so the listener sees no change and does not switch mode.
		this.mode = mode;
		getCbView().setSelectedIndex(mode);
	}

	public void closeProject(Project project) {
		// A null project skips the clean-up, but the change event still fires.
		if (project != null) {
			// Unloads the libraries before removing the project from the workspace.
			project.unloadLibraries();
			activeWorkspace.removeProject(project);
			updateModel(activeWorkspace, true);

			// guard mode
			if (mode == MODE_GUARD) {
				project.setCamerasIdle();
			}
			// activeProject is cleared only when it is the one being closed.
			if (project == activeProject) {
				activeProject = null;
			}

			// The custom toolbar is reset to just the add label.
			toolbarCustom.removeAll();
			toolbarCustom.add(getLblNewCustomButton());
			getToolbarPanel().revalidate();
			
			// Split handles are released for every closed project.
			JNIGenericSDKConnector.getInstance().releaseAllSplitHandles();
		}
		PGuard.getInstance().fireActiveProjectChanged();
	}

	public boolean switchToGuard() {
		boolean retVal = true;
		SmartGUIUtils.debugMessage("Switching to guard mode");

		// Offers saving; a cancel aborts the switch.
		int choice = saveProjects();

		if (choice != JOptionPane.CANCEL_OPTION) {

			// Editor menu items, scene menus and controls are hidden; the alarm toolbar and alarm
			// menu are shown.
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
			// One component means only the add label, so the empty toolbar is hidden.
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
				// The active project is used when set; otherwise the first project.
				if(activeProject == null){
					project = activeWorkspace.getProjects().get(0);
				}else{
					project = activeProject;
				}
				ArrayList<Scene> scenes = project
						.getScenes();
				// The tree is refreshed at the first scene, or at the project when it has none.
				if (scenes != null && !scenes.isEmpty()) {
					updateModel(scenes.get(0), true);
				}else{// there is no scene inside the project
					updateModel(project, true);
				}
				setActiveItems();

				// With more than one project the user confirms that only the active one stays;
				// cancelling makes the method return false.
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
						// The other projects are hidden and docking follows the project's layout
						// permission.
						activeWorkspace.hideProjects(activeProject);
						updateModel(activeProject, true);
						setDockingDisabled(!activeProject.isChangingLayoutAllowed());
					}
					// The custom toolbar is shown only when the project has buttons.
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
						
					
					// Selection is cleared so no element appears selected in guard mode.
					activeWorkspace.clearSelection();
					activeGraphElement = null;

					SGScenePane.getInstance().getSceneLabel().refreshScene();
					getMenuScene().setEnabled(false);
					getLblStatus().setText(" ");

					// Loads the active project's shortcuts.
					ShortcutListener.getInstance().loadShortcuts(activeProject);
				}
			}

			// Runs even when the user cancelled the multi-project prompt.
			PGuard.getInstance().fireActiveProjectChanged();
			updateAlarmWaveTimer();
			updatePGuardOptions();

			// The keyboard hook starts after the menus are set.
			runKeyboardListener();
			setMenuOptions();
			SmartGUIUtils.debugMessage("Finished switching to guard mode");
		} else {
			// On a cancelled save, close buttons are shown and false is returned.
			enableCloseAction(true);
			SmartGUIUtils.debugMessage("Canceled switching to guard mode");
			retVal = false;
		}

		return retVal;
	}

	public void switchToEditor() {
		SmartGUIUtils.debugMessage("Switching to editor mode");

		// Split handles are released first.
		JNIGenericSDKConnector.getInstance().releaseAllSplitHandles();

		getJSeparatorProgramMenu().setVisible(true);
		getMenuItemNewProject().setVisible(true);
		getMenuItemSaveProject().setVisible(true);
		getMenuItemSaveProjectAs().setVisible(true);
		getMenuItemOpenWorkspace().setVisible(true);
		getMenuItemSaveWorkspace().setVisible(true);
		getMenuItemImportSDK().setVisible(true);
		// The restore-layout item is kept hidden in both modes.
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
				.setMode(SGSceneInputHandler.MODE_SELECTION);
		SGScenePane.getInstance().getSceneLabel().refreshScene();
		getMenuScene().setEnabled(true);
		
		getLblStatus().setVisible(true);
		getLblStatusAlarm().setVisible(false);

		getToolbarNavigation().setVisible(true);
		lblNewCustomButton.setVisible(true);
		getMenuPGuard().setVisible(false);

		if (activeWorkspace != null) {
			// Hidden projects come back and cameras are set idle.
			activeWorkspace.restoreHiddenProjects();
			activeWorkspace.setCamerasIdle();
		}
		enableCloseAction(true);
		updateModel(activeProject, true);
		
		// Docking is fully unblocked in the editor.
		setDockingDisabled(false);
		
		updateAlarmWaveTimer();
		setMenuOptions();
		// The keyboard hook stops last.
		stopKeyboardListener();

		SmartGUIUtils.debugMessage("Finished switching to editor mode");
	}

	public void setDockingDisabled(boolean disabled) {
		// Each of the five views gets all five territories blocked or unblocked.
		String[] dockIds = {ID_WS_EXPLORER, ID_CENTRAL_PVIEW, ID_SCENE_PANEL, ID_NAV_PANEL, ID_ALARM_WINDOW};
		
		for(int i = 0; i < dockIds.length; i++) {
			// The cast holds because createComponent makes every dockable a SmartGUIView.
			View d = (View)getDockable(dockIds[i]);
			
			d.getDockingProperties().setTerritoryBlocked("CENTER", disabled);
			d.getDockingProperties().setTerritoryBlocked("NORTH", disabled);
			d.getDockingProperties().setTerritoryBlocked("EAST", disabled);
			d.getDockingProperties().setTerritoryBlocked("WEST", disabled);
			d.getDockingProperties().setTerritoryBlocked("SOUTH", disabled);			
		}
		
		// With docking disabled no drag preview is shown; otherwise the ghost preview returns.
		if(disabled) {
			EffectsManager.setPreview((DragPreview)null);
		} else {
			EffectsManager.setPreview(new GhostPreview());
		}
	}

	public CameraGuardPopupMenu getPopupMenuGuardModeCamera() {
		if (popupMenuGuardModeCamera == null) {
			popupMenuGuardModeCamera = new CameraGuardPopupMenu();
		}
		return popupMenuGuardModeCamera;
	}

	public void setActiveGraphElement(GraphElement activeGraphElement) {
		this.activeGraphElement = activeGraphElement;
	}

	public void setToolbarCustom(ArrayList<GraphElement> lstBtns) {

		// The toolbar is rebuilt from the add label plus one button per element.
		toolbarCustom.removeAll();
		toolbarCustom.add(getLblNewCustomButton());

		for (int i = 0; i < lstBtns.size(); i++) {
			// Each element must be a CustomButton.
			CustomButton btn = (CustomButton) lstBtns.get(i);
			CustomToolbarJButton btnTool = new CustomToolbarJButton(btn);
			// Wraps the existing element; callers set loadingProject, so no dialogs open.
			addCustomButton(btnTool);
		}
	}

	public void setStatusAlarmText(String alarmInfo) {
		getLblStatusAlarm().setText(alarmInfo);
	}

	public void focusAlarm(Camera camera) {
		// Selects the camera's scene in the tree, rebuilds the fields, and centres the view on the
		// camera.
		setSelectedPath(camera.getParentScene());
		setActiveItems();
		setViewToRect(camera);
	}

	public Scene getActiveScene() {
		return activeScene;
	}

	public synchronized void updateAlarmWaveTimer() {
		// The timer is stopped and wave painting turned off before the conditions are checked
		// again.
		if (alarmWaveTimer != null && alarmWaveTimer.isRunning()) {
			alarmWaveTimer.stop();
			SGScenePane.getInstance().getSceneLabel().setAlarmWavePaint(false);
		}

		// guard mode with pending alarms
		if (mode == MODE_GUARD
				&& activeScene != null
				&& PGuard.getInstance().getAlarmInfoMap().size() != 0) {
			// Restarts only in guard mode with an active scene and at least one alarm.
			alarmWaveTimer.start();
			SGScenePane.getInstance().getSceneLabel().setAlarmWavePaint(true);
		}
	}

	public void deleteAllScenes() {
		if (activeProject != null) {
			// Removes every scene, then refreshes the tree.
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
		// The focus button and alarm menu follow whether PGuard is present.
		boolean pguardPresent = PGuard.getInstance().isPGuardPresent();
		getBtnFocusMostCriticalAlarm().setEnabled(pguardPresent);
		getMenuPGuard().setEnabled(pguardPresent);
	}

	private int saveProjects() {
		// Returns NO when there is no workspace, no projects, or the user declines.
		int choice = JOptionPane.NO_OPTION;
		if ((activeWorkspace != null)
				&& (activeWorkspace.getProjects() != null && (!activeWorkspace
						.getProjects().isEmpty()))) {
			// YES, NO and CANCEL are offered; YES saves every project.
			choice = JOptionPane.showConfirmDialog(this, ResourceLoader
					.getInstance().loadString("msgEditorExit"), ResourceLoader
					.getInstance().loadString("lblEditorExit"),
					JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, 
					ResourceLoader.getInstance().loadIcon("icon_WARNING_LARGE"));

			if (choice == JOptionPane.YES_OPTION) {
				choice = activeWorkspace.saveAllProjects();
				// A NO from saving all projects becomes CANCEL, so callers stop.
				if (choice == JOptionPane.NO_OPTION) {
					choice = JOptionPane.CANCEL_OPTION;
				}
			}
		} else if (activeWorkspace == null) {
			// Also NO when there is no workspace.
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

		// Only views already in the dockables cache are reached.
		for (Enumeration<Dockable> dockableEnum = dockables.elements(); dockableEnum
				.hasMoreElements();) {
			// The cast holds since createComponent builds SmartGUIView objects.
			SmartGUIView currentComponent = (SmartGUIView) dockableEnum.nextElement();
			AbstractButton btnClose = currentComponent.getActionButton("close");

			if(btnClose != null)
				btnClose.setVisible(enabled);
		}
	}

	/**
	 * Copies the library's DLL and IDL files into the project's "sdk" folder. Returns true only if both copies succeed, and false when no project is active.
	 */
	public boolean saveLibraryToProject(JNILibrary library) {
		boolean retVal = false;

		if (activeProject != null) {
			// The folder is the project's file name plus the SDK folder name, for example
			// "/p/Demo.sgp" plus the separator and the folder name.
			String dllFolder = activeProject.getFileName() + File.separator + Project.SDK_FOLDER;
			
			File file = new File(dllFolder);
			if(!file.exists()){
				if(file.exists()){
					if(!file.isDirectory()){
						file.mkdir();
					}
				}
			}
			
			// Both files are copied into that folder, and each result is checked afterwards.
			boolean dllCopied = SmartGUIUtils.copyLibraryFile(dllFolder, library.getDllFileName() );
			boolean idlCopied = SmartGUIUtils.copyLibraryFile(dllFolder, library.getIdlFileName() );
			
			int startIndex = library.getDllFileName().lastIndexOf(File.separator) +1;
			library.getDllFileName().substring(startIndex);
			
			startIndex = library.getIdlFileName().lastIndexOf(File.separator) +1;
			library.getIdlFileName().substring(startIndex);
			
			// True only when both copies report success.
			if(dllCopied && idlCopied){
				retVal = true;
			} else {
				retVal = false;
			}
		}

		return retVal;
	}


	protected int onProjectClose() {
		// Returns YES when no project is active or the mode is not edit.
		int retVal = JOptionPane.YES_OPTION;

		if(activeProject != null){
			// Cameras are set idle before the prompt.
			activeProject.setCamerasIdle();
			// editor mode
			if(mode == MODE_EDIT){
				retVal = JOptionPane.showConfirmDialog(this, ResourceLoader
						.getInstance().loadString("msgProjectClose"), ResourceLoader
						.getInstance().loadString("lblProjectClose"),
						JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
						ResourceLoader.getInstance().loadIcon("icon_WARNING_LARGE"));
				// Yes saves; saveProject returns APPROVE_OPTION (0), which equals YES_OPTION.
				if(retVal == JOptionPane.YES_OPTION){
					retVal = saveProject();
				} 

				// Any result other than YES, including No and cancel, cleans the project folders.
				if(retVal != JOptionPane.YES_OPTION){	
					SmartGUIUtils.cleanProjectFolders(activeProject);
				}
			}
		}
		return retVal;
	}
}
