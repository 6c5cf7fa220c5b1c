package de.ralvaro.smartgui;
import de.ralvaro.smartgui.actions.ActionDeleteAllControls;
import de.ralvaro.smartgui.actions.ActionDeleteAllScenes;
import de.ralvaro.smartgui.actions.ActionDeleteAllSubSceneCtrls;
import de.ralvaro.smartgui.actions.ActionFocusMostCriticalAlarm;
import de.ralvaro.smartgui.actions.ActionNewProject;
import de.ralvaro.smartgui.actions.ActionNewScene;
import de.ralvaro.smartgui.actions.ActionNewSubscene;
import de.ralvaro.smartgui.actions.ActionOpenProject;
import de.ralvaro.smartgui.actions.ActionOpenWorkspace;
import de.ralvaro.smartgui.actions.ActionRefreshAlarmStatus;
import de.ralvaro.smartgui.actions.ActionSDKManagement;
import de.ralvaro.smartgui.actions.ActionSaveProject;
import de.ralvaro.smartgui.actions.ActionSaveProjectAs;
import de.ralvaro.smartgui.actions.ActionSaveWorkspace;
import de.ralvaro.smartgui.actions.ActionSceneProperties;
import de.ralvaro.smartgui.config.Config;
import de.ralvaro.smartgui.hslgraph.SGScenePane;
import de.ralvaro.smartgui.report.ReportWizardDialog;
import de.ralvaro.smartgui.util.ResourceLoader;
import java.awt.ComponentOrientation;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import org.flexdock.docking.DockableFactory;

/**
 * The main window builds its menus, toolbar items and actions lazily. Each getter creates its
 * component on first call and caches it in a field, so the same instance is shared wherever it is
 * used.
 */
public class SmartGUI extends JFrame implements DockableFactory {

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

	private JMenu subMenuSceneZoom = null;

	private JMenuItem menuItemFitScreen = null;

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

	private ActionFocusMostCriticalAlarm actionFocusMostCriticalAlarm = null;

	private JMenuItem menuItemSaveProject = null;

	private ActionSaveProject actionSaveProject = null;

	private JMenuItem menuItemOptions = null;

	private JMenuItem getPMenuItemSaveProject() {
		if (this.pMenuItemSaveProject == null) {
			this.pMenuItemSaveProject = new JMenuItem();
			this.pMenuItemSaveProject.setText(ResourceLoader.getInstance().loadString("lblSaveProject"));
			// This item only registers the shared save action as a listener, so it stays enabled
			// even while the action is disabled, and the action's own name and icon are not
			// applied.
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
			// The save actions start disabled and are meant to be enabled only once there is
			// something to save.
			getActionSaveWorkspace().setEnabled(false);
		}
		return this.actionSaveWorkspace;
	}

	/**
	 * One shared instance backs the Ctrl+S menu item and the other save item, so its enabled state
	 * is kept in one place.
	 */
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

	/**
	 * The scene actions start disabled and are meant to be enabled once a project is loaded.
	 */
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

	/**
	 * The items are added in a fixed order, fit-to-screen first and then rising zoom levels from
	 * 25% to 800%, which is the order the user sees.
	 */
	private JMenu getSubMenuSceneZoom() {
		if (this.subMenuSceneZoom == null) {
			this.subMenuSceneZoom = new JMenu();
			this.subMenuSceneZoom.setText(ResourceLoader.getInstance().loadString("lblZoom"));

			// Each getter creates its item only once, so repeated calls never add duplicate
			// listeners.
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
					// Fit-to-screen works out its own scale from the pane size, so no fixed factor
					// is set here.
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
					// Both axes use the same factor, so the scene keeps its aspect ratio. A factor
					// of 0.25 draws each unit at a quarter of its size, for example 400 pixels
					// becomes 100.
					SGScenePane.getInstance().getSceneLabel().getZoomData().setScaleFactors(0.25, 0.25);
					// The zoom data only stores the factors, and the scene does not redraw until
					// refreshScene is called.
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

	/**
	 * This is created lazily on first request, and every later call returns the same popup
	 * instance.
	 */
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
			// setAction copies the action's name into the item, so the localized text has to be
			// set after it; setting it first would be replaced by the action's own name.
			this.menuItemRestoreSmartGUILayout.setAction(getActionLoadLayout());
			this.menuItemRestoreSmartGUILayout.setText(ResourceLoader.getInstance().loadString("lblRestoreSmartGUILayout"));

		}
		return this.menuItemRestoreSmartGUILayout;
	}

	/**
	 * The separator keeps the one-shot commands apart from the persistent auto-focus toggle below
	 * it.
	 */
	private JMenu getMenuPGuard() {
		if (this.menuPGuard == null) {
			this.menuPGuard = new JMenu();
			this.menuPGuard.setText(ResourceLoader.getInstance().loadString("lblPGuard"));
			this.menuPGuard.add(getMenuItemFocusMostCriticalAlarm());
			this.menuPGuard.add(getMenuItemRefreshAlarmStatus());
			this.menuPGuard.add(getJSepparator());
			this.menuPGuard.add(getCbMenuItemAutomaticFocus());
		}
		return this.menuPGuard;
	}

	private JMenuItem getMenuItemFocusMostCriticalAlarm() {
		if (this.menuItemFocusMostCriticalAlarm == null) {
			this.menuItemFocusMostCriticalAlarm = new JMenuItem();
			this.menuItemFocusMostCriticalAlarm.setText(ResourceLoader.getInstance().loadString("lblFocusMostCriticalAlarm"));
			this.menuItemFocusMostCriticalAlarm.addActionListener(getActionFocusMostCriticalAlarm());
		}
		return this.menuItemFocusMostCriticalAlarm;
	}

	/**
	 * The button and the menu item both use this one instance, so enabling or disabling it affects
	 * both places.
	 */
	private AbstractAction getActionFocusMostCriticalAlarm() {
		if (this.actionFocusMostCriticalAlarm == null) {
			this.actionFocusMostCriticalAlarm = new ActionFocusMostCriticalAlarm();
			// Unlike the project and scene actions, this one starts enabled, because it does not
			// depend on an open project.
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
			// This item gets a fresh action instance of its own, not the cached one, so enabling
			// or disabling the cached action does not reach it.
			this.menuItemRefreshAlarmStatus.setAction(new ActionRefreshAlarmStatus());
			// The text is set after setAction so that the localized label replaces the action's
			// name.
			this.menuItemRefreshAlarmStatus.setText(ResourceLoader.getInstance().loadString("lblRefreshAlarmStatus"));
		}
		return this.menuItemRefreshAlarmStatus;
	}

	/**
	 * This method initializes jSepparator
	 * 
	 * @return javax.swing.JSeparator
	 */
	private JSeparator getJSepparator() {
		if (this.jSepparator == null) {
			this.jSepparator = new JSeparator();
		}
		return this.jSepparator;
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
			// The initial check state comes from the stored configuration, so the menu shows the
			// persisted auto-focus choice at startup.
			this.cbMenuItemAutomaticFocus.setSelected(Config.getInstance().isAutoFocusMostCriticalAlarm());
			// The listener is added after setSelected so that restoring the stored state does not
			// trigger a write back to the configuration.
			this.cbMenuItemAutomaticFocus.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					// Every toggle updates the setting and saves the whole configuration at once,
					// so the choice survives a restart without a separate save step.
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
			// A fixed left-to-right orientation keeps the alarm buttons in the same order whatever
			// the locale.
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
			// These bounds only take effect without a layout manager. Inside the toolbar's layout
			// they can be overridden.
			this.btnFocusMostCriticalAlarm.setBounds(new Rectangle(16, 1, 36, 36));
			// setAction replaces the button's text, icon and tooltip with those of the action, so
			// the tooltip and icon set on the next lines must come after it.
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
					// A report needs an open project. Without one, the user gets an error dialog
					// and no wizard is created.
					if (SmartGUI.getInstance().getActiveProject() == null) {
						String msg = ResourceLoader.getInstance().loadString("lblNoProject");
						JOptionPane.showMessageDialog(SmartGUI.getInstance(), msg, "Error", JOptionPane.ERROR_MESSAGE, null);
						return;
					}

					// A new wizard is built on every click, so it always starts from the project
					// that is active at that moment.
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
					// The dialog is expected to be modal, so setVisible blocks until it closes and
					// the result can be read right after.
					NumberDialog dlgNumbers = new NumberDialog(SmartGUI.getInstance());
					dlgNumbers.setVisible(true);
					// Only a modal result of 1 applies the chosen value. Any other result leaves
					// the configured number of images as it was.
					if (dlgNumbers.getModalResult() == 1) {
						Config.getInstance().setNumberOfImages(dlgNumbers.selectedValue);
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
			// The action is attached before the text and accelerator so that the label set on the
			// next line wins over the action's name. The item also follows the action's enabled
			// state, which starts disabled.
			this.menuItemSaveProject.setAction(getActionSaveProject());
			this.menuItemSaveProject.setText(ResourceLoader.getInstance().loadString("lblSaveProject"));
			// The accelerator works through the menu item, so Ctrl+S has no effect while the
			// attached action is disabled.
			this.menuItemSaveProject.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
		}
		return this.menuItemSaveProject;
	}

}
