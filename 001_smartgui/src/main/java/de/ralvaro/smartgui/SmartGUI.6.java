package de.ralvaro.smartgui;
import de.ralvaro.smartgui.beans.GraphElement;
import de.ralvaro.smartgui.beans.Project;
import de.ralvaro.smartgui.beans.Scene;
import de.ralvaro.smartgui.beans.SubScene;
import de.ralvaro.smartgui.beans.Workspace;
import de.ralvaro.smartgui.config.Config;
import de.ralvaro.smartgui.dongle.DongleChecker;
import de.ralvaro.smartgui.graph.CustomToolbarButton;
import de.ralvaro.smartgui.hslgraph.SGNavPanel;
import de.ralvaro.smartgui.hslgraph.SGScenePane;
import de.ralvaro.smartgui.subscene.SubsceneDialog;
import de.ralvaro.smartgui.util.ErrorHandler;
import de.ralvaro.smartgui.util.ResourceLoader;
import de.ralvaro.smartgui.util.SmartGUIUtils;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.ListIterator;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import org.flexdock.docking.DockableFactory;
import org.flexdock.docking.DockingManager;
import org.flexdock.docking.drag.effects.EffectsManager;
import org.flexdock.docking.drag.preview.GhostPreview;
import org.flexdock.perspective.PerspectiveManager;
import org.flexdock.view.Viewport;

/**
 * The main application frame.
 */
public class SmartGUI extends JFrame implements DockableFactory
{
	private JPanel			jContentPane					= null;

	private SubsceneDialog	subSceneDialog					= null;
	private JMenuBar		jJMenuBar						= null;

	private JMenu			menuProgram						= null;

	private JMenu			menuScene						= null;

	private JMenu			menuInfo						= null;

	private JMenuItem		exitMenuItem					= null;

	private JMenuItem		menuItemAbout					= null;

	private JToolBar		toolbarCustom					= null;

	private Workspace		activeWorkspace					= null;

	private Project			activeProject					= null;

	private Scene			activeScene						= null;

	private SubScene		activeSubScene					= null;

	private GraphElement	activeGraphElement				= null;

	private CustomToolbarButton	activeCustomButton				= null;

	private TreePath		treeViewSelectionPath			= null;

	public int				mode							= -1;

	private JToggleButton	tbtnPGuardView					= null;

	private JMenuItem		menuItemNewSubScene;

	private int				windowState						= 0;

	Timer					alarmWaveTimer					= null;

	private boolean			loadingProject					= false;

	private static StartupIntroductionFrame	startupIntroductionFrame		= null;

	private JSeparator		jSeparatorProgramMenu			= null;

	/**
	 * Order matters. The dongle check runs before the configuration is loaded, and the process
	 * exits with error 30 when it fails. startupIntroductionFrame is used without a null check
	 * here and in initialize(), so it must be set before construction.
	 */
	public SmartGUI()
	{
		startupIntroductionFrame.setProgress(10);

		DongleChecker dongleChecker = new DongleChecker();
		// Editor mode checks with 0, other modes with 1.
		boolean dongleValid = dongleChecker.check(Config.getInstance().isEditor() ? 0 : 1);

		if(!dongleValid)
		{
			if(startupIntroductionFrame != null)
			{
				startupIntroductionFrame.setFocusableWindowState(true);
				startupIntroductionFrame.toFront();
			}
			ErrorHandler.getInstance().handle(30); // !!!Hardware Key benötigt!!!
			System.exit(0);
		}
		else
		{
			SmartGUIUtils.debugMessage(ResourceLoader.getInstance().loadString("lblDongleValid"));
		}

		startupIntroductionFrame.setProgress(30);

		Config.getInstance().loadConfiguration();

		initialize();

		subSceneDialog = new SubsceneDialog(this);
	}

	private void initialize()
	{
		Image icon = ((ImageIcon) ResourceLoader.getInstance().loadIcon("icon_SMARTGUI")).getImage();
		setIconImage(icon);
		// Closing is routed through onClose so that projects can be saved or the close cancelled.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		setContentPane(getJContentPane());

		startupIntroductionFrame.setProgress(80);

		setJMenuBar(getJJMenuBar());

		setSize(442, 110);
		setTitle(ResourceLoader.getInstance().loadString("lblApplication"));

		addComponentListener(new ComponentAdapter()
		{
			public void componentResized(ComponentEvent e)
			{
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

		// The default window is three quarters of the screen and centred. Example: on 1920x1080
		// the bounds are 240,135,1440,810.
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

		PerspectiveManager.setFactory(new SmartGUIPrespectiveFactory());

		PerspectiveManager.getInstance().setCurrentPerspective("default_perspective", true);

		// create and assign a ghost image preview for drag operations.
		EffectsManager.setPreview(new GhostPreview());

		startupIntroductionFrame.setProgress(90);

		Viewport port = new Viewport();

		port.setPreferredSize(new Dimension(1024, 768));
		getContentPane().add(port);

		startupIntroductionFrame.setProgress(95);

		// The saved layout is restored after the viewport is added. Dock buttons are synced
		// afterwards.
		DockingManager.restoreLayout();
		DockingManager.setFloatingEnabled(false);
		updateDockButtonStates();
		tbtnPGuardView.setSelected(false);

		// Animates the alarm waves every 100 ms, but only while a scene is active.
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

		setToolbarCustomLoc(toolbarCustom.getLocation());
	}

	/**
	 * Returns the result of saveProjects(). A result of 2 cancels the close. Before saving on
	 * application exit, all project cameras are set to idle. In any mode other than 0, the process
	 * exits without saving. With no workspace open, nothing happens and 0 is returned, so the
	 * window stays open.
	 */
	protected int onClose(boolean isAppExit)
	{
		int retVal = 0;
		if(this.activeWorkspace != null)
		{
			if(isAppExit)
			{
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

			if(mode == 0)
			{
				retVal = saveProjects();
				if(retVal != 2)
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
			// Heavyweight popups keep the menus visible above heavyweight components. The same
			// applies to the other menus.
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
					AboutDialog dlg = new AboutDialog(SmartGUI.this, "About", true);
					dlg.setVisible(true);
				}
			});
		}
		return menuItemAbout;
	}

	/**
	 * This class handles tree view selections.
	 */
	private class WorkspaceTreeViewSelectionListener implements TreeSelectionListener
	{
		public void valueChanged(TreeSelectionEvent e)
		{
			treeViewSelectionPath = e.getPath();
		}
	}

	/**
	 * This class handles tree view mouse events.
	 */
	private class WorkspaceTreeViewMouseListener extends MouseAdapter
	{
		public void mousePressed(MouseEvent e)
		{
			// Besides mouseClicked, this also runs the selection update on every press. The
			// previous scene and subscene are captured first, so that only a click on an already
			// active scene refits it to the screen.
			super.mouseClicked(e);
			Scene previousScene = activeScene;
			SubScene previousSubScene = activeSubScene;
			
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
							// Fit-to-screen applies only when the clicked scene was already active
							// and no subscene is selected. Switching to a new scene keeps that
							// scene's own view.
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
			revalidateSceneLabel(previousScene);
		}

		public void mouseReleased(MouseEvent e)
		{
			checkPopup(e);
		}

		private void checkPopup(MouseEvent e)
		{
			// Popup menus are suppressed in mode 1.
			if(mode != 1)
			{
				if(e.isPopupTrigger())
				{
					TreePath tp = getTreeWorkspace().getPathForLocation(e.getX(), e.getY());
					if(tp != null)
					{
						// Right-clicking selects the node under the cursor first. setActiveItems()
						// then reflects the node the popup acts on, not the earlier selection.
						getTreeWorkspace().setSelectionPath(tp);
						setActiveItems();
						Object obj = getTreeWorkspace().getLastSelectedPathComponent();

						// The popup is chosen by comparing toString() against fully qualified
						// class names. It only matches bean classes whose toString() returns
						// exactly that name. Any other selection falls through to the graph
						// element popup with no custom button.
						String tempStr = obj.toString();

						if(tempStr.equals("de.ralvaro.smartgui.beans.Workspace"))
						{
							getPopupMenuWorkspace()
							.show(getTreeWorkspace(), e.getX(), e.getY());
						}
						else if(tempStr.equals("de.ralvaro.smartgui.beans.Project"))
						{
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

		Rectangle rect = SGScenePane.getInstance().getSceneLabel().getViewport().getVisibleRect();
		double zoomX = SGScenePane.getInstance().getSceneLabel().getZoomData().getScaleX();
		double zoomY = SGScenePane.getInstance().getSceneLabel().getZoomData().getScaleY();

		// This is the offset that moves the viewport centre onto the element centre in zoomed
		// coordinates. Example: rect x=0, width=400, element x=300, width=100, zoom 2 gives
		// 0+(600+100-200)=500.
		double x = rect.x
		+ ((((double) graphElem.getX()) * zoomX)
				+ ((((double) graphElem.getWidth()) * zoomX) / 2) - (rect.x + rect.width / 2));
		double y = rect
		.y
		+ ((((double) graphElem.getY()) * zoomY)
				+ ((((double) graphElem.getHeight()) * zoomY) / 2) - (rect.y + rect.height / 2));

		if(x < 0)
		{
			x = 0;
		}
		// The clamp is tested against the full label width, but it subtracts the visible width. An
		// x that is past the label's end is pulled back so that the view ends at the label's edge.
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

		rect.translate((int) x, (int) y);
		SGScenePane.getInstance().getSceneLabel().getViewport().setViewPosition(rect.getLocation());
		this.repaint();
	}

	/**
	 * Rebuilds the active selection from the stored tree path. Project, scene, subscene, graph
	 * element and custom button are reset to null first. activeWorkspace is not reset, so it keeps
	 * the last workspace seen even when the path is empty.
	 */
	public void setActiveItems()
	{
		Project previousProject = activeProject;
		Scene previousScene = activeScene;
		activeProject = null;
		activeScene = null;
		activeSubScene = null;
		activeGraphElement = null;
		activeCustomButton = null;

		Object[] selectionPath = null;

		if(treeViewSelectionPath != null)
		{
			selectionPath = treeViewSelectionPath.getPath();

			// The path is walked from root to leaf, so a later item overrides the earlier ones. A
			// graph element is reached only after its scene has been assigned.
			for(int i = 0; i < selectionPath.length; i++)
			{
				Object value = selectionPath[i];
				if(value instanceof DefaultMutableTreeNode)
				{
					Object containedItem = ((DefaultMutableTreeNode) value).getUserObject();
					if(containedItem instanceof Workspace)
					{
						activeWorkspace = (Workspace) containedItem;
					}
					else if(containedItem instanceof Project)
					{
						activeProject = (Project) containedItem;

						{
							if(null != activeProject.getCustomButtonContainer())
								{
								// The custom toolbar is rebuilt only when the project actually
								// changes. loadingProject is true for exactly the duration of that
								// rebuild.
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
						activeCustomButton = (CustomToolbarButton) containedItem;
					}
					else
					{
						try
						{
							Class<?> geClass = Class.forName("de.ralvaro.smartgui.beans.GraphElement");
							Class
							.forName("de.ralvaro.smartgui.graph.CustomToolbarButton");

							// Any item that is a GraphElement or a subclass of it becomes the
							// active graph element. Items of other types are ignored.
							if(geClass.isAssignableFrom(containedItem.getClass()))
							{
								activeGraphElement = (GraphElement) containedItem;

								// set active element to element of type graph element
								if(activeGraphElement != null)
								{
									// Mode 1 is the preview mode. There, the element is not
									// selected in the scene and the scene is not refreshed.
									if (mode != 1)  // not in preview mode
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

		// The menus and the scene label are updated after the walk, so they see the complete new
		// selection.
		setMenuOptions();
		revalidateSceneLabel(previousScene);
	
	}

	/**
	 * Only switches the label's scene when it differs. A subscene with no element selected is
	 * framed with a margin. The scene is refreshed when it changed or a subscene is active, and a
	 * selected graph element is scrolled into view.
	 */
	protected void revalidateSceneLabel(Scene previousScene)
	{
		if (SGScenePane.getInstance().getSceneLabel().getScene() != activeScene)
		{
		SGScenePane.getInstance().getSceneLabel().setScene(activeScene);
		}

		if((activeSubScene != null) && (activeGraphElement == null))
		{

			Rectangle SubsceneViewBounds = new Rectangle(activeSubScene.getBounds());

			// Widen the subscene by a 32-pixel margin on the left, clamped at 0. Example: bounds
			// x=10, width=100 gives x=0, so width grows by 2*(10-0)=20 to 120. The margin is then
			// the same on both sides.
			SubsceneViewBounds.x -= 32;
			if(SubsceneViewBounds.x < 0)
			{
				SubsceneViewBounds.x = 0;
			}
			// The width grows by twice the distance actually shifted, not twice 32. A clamped left
			// edge therefore gets an equally reduced right margin, and the subscene stays centred
			// in the view rectangle.
			SubsceneViewBounds.width += 2 * (activeSubScene.getBounds().x - SubsceneViewBounds.x);

			SubsceneViewBounds.y -= 32;
			if(SubsceneViewBounds.y < 0)
			{
				SubsceneViewBounds.y = 0;
			}
			// Same rule for the vertical axis. Example: y=50, height=80 moves y to 18, and height
			// grows by 2*32 to 144.
			SubsceneViewBounds.height += 2 * (activeSubScene.getBounds().y - SubsceneViewBounds.y);

			SGScenePane.getInstance().getSceneLabel().setViewToRect(SubsceneViewBounds);
		}

		// Reselecting the same scene with no subscene skips the refresh.
		if((previousScene != activeScene) || (activeSubScene != null))
		{
			SGScenePane.getInstance().getSceneLabel().refreshScene();
		}

		if(activeGraphElement != null)
		{
			setViewToRect(activeGraphElement);
		}

		SGNavPanel.updateNavigationPanel(SGScenePane.getInstance().getSceneLabel(), false);
	}

	/**
	 * Enables actions from the current selection. Copy is enabled for any project, then narrowed
	 * for subscenes to mode 0 with an element selected. Deleting an element requires mode 0.
	 * Deleting a scene requires a scene with no element selected.
	 */
	public void setMenuOptions()
	{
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

					if (activeCustomButton != null)
					{
						getActionDeleteGraphElement().setEnabled(mode == 0);
					}
					else
					{

						if(this.activeScene != null)
						{
							if(this.activeSubScene != null)
							{
								if(this.activeGraphElement != null)
								{
									getActionCopy().setEnabled(mode == 0);
									SmartGUIUtils.debugMessage("[DEBUG]: getActionCopy - sub scene - "+getActionCopy().isEnabled());
								}
								else
								{
									getActionCopy().setEnabled(false);
								}
							}
							else
							{
								getActionSceneProperties().setEnabled(true);
								getActionNewSubscene().setEnabled(true);
								getActionDeleteGraphElement().setEnabled(mode == 0);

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
						getActionNewScene().setEnabled(true);
					}
				}
				// The alarm timer is re-evaluated only when a workspace exists.
				updateAlarmWaveTimer();
		}
	}

	
}
