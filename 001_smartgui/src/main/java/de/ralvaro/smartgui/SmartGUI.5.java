package de.ralvaro.smartgui;
import de.ralvaro.smartgui.beans.Project;
import de.ralvaro.smartgui.beans.Scene;
import de.ralvaro.smartgui.config.Config;
import de.ralvaro.smartgui.graph.CustomToolbarButton;
import de.ralvaro.smartgui.graph.GraphElementFactory;
import de.ralvaro.smartgui.hslgraph.SGNavPanel;
import de.ralvaro.smartgui.hslgraph.SGSceneInputHandler;
import de.ralvaro.smartgui.hslgraph.SGScenePane;
import de.ralvaro.smartgui.jni.pguard.PGuard;
import de.ralvaro.smartgui.pview.PViewPanel;
import de.ralvaro.smartgui.tree.SmartGUITreeCellRenderer;
import de.ralvaro.smartgui.tree.TreeModelRepresenter;
import de.ralvaro.smartgui.util.ErrorHandler;
import de.ralvaro.smartgui.util.ImageHandler;
import de.ralvaro.smartgui.util.ResourceLoader;
import de.ralvaro.smartgui.util.SmartGUILogger;
import de.ralvaro.smartgui.util.SmartGUIUtils;
import de.ralvaro.smartgui.util.WrapLayout;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ListIterator;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeSelectionModel;
import org.flexdock.docking.DockableFactory;
import org.flexdock.docking.DockingManager;

public class SmartGUI extends JFrame implements DockableFactory
{
	private JPanel statusPanel = null; 
	private SGScenePane pnlMain = null;
	
	private JPanel toolbarPanel = null;

	private JToolBar toolbarControls = null;
	private JToolBar toolbarCustom = null;
	private JToggleButton tbtnTransparentButton = null;
	private JToolBar toolBarViews = null;
	private JComboBox cbView = null;
	private JToggleButton tbtnImageButton = null;
	private JToolBar toolbarNavigation = null;
	private JToggleButton tbtnNavigation = null;

	private JMenuItem menuItemNew = null;
	private JMenuItem menuItemProperties = null;

	private JScrollPane scrollPaneWorkspaceTree = null;
	private JTree treeWorkspace = null;
	private Project activeProject = null; 
	private Scene activeScene = null;
	private CustomToolbarButton activeCustomButton = null;

	private static JApplet appletInstance = null;

	private SGNavPanel navPanel = null;

	// 0 = editor, 1 = guard
	public int mode = -1;
	
    private PViewPanel pviewPanel = null;

	private static StartupIntroductionFrame startupIntroductionFrame = null;
    
    
	private class WorkspaceTreeViewSelectionListener implements TreeSelectionListener
	{
		@Override
		public void valueChanged(TreeSelectionEvent e)
		{
			treeViewSelectionPath = e.getPath();
		}
	}

	public static void main(String[] args)
	{	
		if (args.length == 1 && (args[0].equalsIgnoreCase("/?") || args[0].equalsIgnoreCase("/help")))
		{
			System.out.println(String.format("Ralvaro SmartGUI [Version %s]\n\nUsage parameters:\n\n"
					+ "\t-SmartGUI.editorMode=value\n"
					+ "\t\twhere value can be true or false. If true, SmartGUI is started as Editor. If false, SmartGUI is started as Guard.\n"
					+ "\t-SmartGUI.debug\t\n"
					+ "\t\tStarts logger. All errors and console outputs are redirected to log file", "1.1.2"));
			
			return;
		}

		SmartGUIUtils.initializeLogg();
	
		SmartGUILogger.initializeErrorLogging();
        
		try
        {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception ex)
        {
        	ErrorHandler.getInstance().handle(0);
            ex.printStackTrace();
        }  
        
        //prevent from internal errors

        Toolkit.getDefaultToolkit().getSystemEventQueue().push(new EventQueue() {
			@Override
			protected void dispatchEvent(AWTEvent event) {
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

		boolean editorMode = true;
		boolean debug = false;
		
		ArrayList<String> lstProjects = new ArrayList<>();
		
		// Arguments starting with '-' are options and all others are project paths. An
		// unrecognised option is skipped without a message. "-SmartGUI.debug" with no "=value"
		// does not match and so leaves debug off.
		for (int i = 0; i < args.length; i++)
			if (args[i].startsWith("-"))
			{
				if (args[i].startsWith("-SmartGUI.editorMode="))
				{
					// Reads the text after the last '='. For "-SmartGUI.editorMode=false" that is
					// "false". Boolean.parseBoolean returns false for any value other than a
					// case-insensitive "true", so a misspelt value selects Guard.
					String optionValue = args[i].substring(args[i].lastIndexOf('=') + 1, args[i].length());
					editorMode = Boolean.parseBoolean(optionValue);
				}
				else if (args[i].startsWith("-SmartGUI.debug="))
				{
					String optionValue = args[i].substring(args[i].lastIndexOf('=') + 1, args[i].length());
					debug = Boolean.parseBoolean(optionValue);
					
					// The debug flag is stored in Config as soon as it is parsed, so the event
					// queue handler above sees it for any later exception.
					Config.getInstance().setDebug(debug);
				}
			}
			else
			{
				lstProjects.add(args[i]);
			}
		
		SmartGUIUtils.debugMessage("==================================================================================");
		SmartGUIUtils.debugMessage("[SmartGUI VERSION]: 1.1.2");
		SmartGUIUtils.debugMessage(String.format("Java RE version %s", System.getProperty("java.version")));
		
		Config.getInstance().setEditor(editorMode);

		startupIntroductionFrame = StartupIntroductionFrame.getInstance();
		startupIntroductionFrame.setVisible(true);
		
		//clear previous temp files if any
		SmartGUIUtils.clearDirContents(System.getProperty("user.dir") + "\\tmp");
		
		appletInstance = new JApplet();
        
		appletInstance.setSize(new Dimension(24, 22));
        appletInstance.init();
        appletInstance.start();
	
        SmartGUI application = SmartGUI.getInstance();
        
        application.setEditorModeAllowed(editorMode);
        
		application.setVisible(true);
		
		// The intro frame is hidden only after the main frame has been made visible, so some
		// window stays on screen while the main frame is built.
		startupIntroductionFrame.setVisible(false);
		
		PGuard.getInstance().startPGuardPresenceChecking();
		
		if (lstProjects.size() > 0)
		{
			// mode is -1 until a selection in the view combo box sets it, so project paths given
			// on the command line are opened only if that selection has already happened by this
			// point.
			if (application.mode == 0)
			{
				//multiple import enabled
				ListIterator<String> iProjects = lstProjects.listIterator();
				
				while (iProjects.hasNext())
					application.openProjectFromPath(iProjects.next());
			}
			else if (application.mode == 1)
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
			getLblStatus().setText("X: Y:");
			statusPanel = new JPanel();

			// getStatusPanel() returns the panel created on the line above, because the field is
			// no longer null at this point. BoxLayout needs the container it lays out.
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
			toolbarCustom.add(getLblNewCustomButton());
		}
		return toolbarCustom;
	}

	public void lblMouseReleased(MouseEvent e)
	{
		if (e.getButton() == MouseEvent.BUTTON1)
		{
			// The custom button is created only while a project is open, because addCustomButton
			// uses activeProject without a null check.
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

	/**
	 * Called with null, this creates a new custom button and adds it to the project's container.
	 * Called with an existing button, it re-edits that button and attaches it to the toolbar.
	 */
	private void addCustomButton(CustomToolbarJButton btn)
	{	
		CustomToolbarJButton myButton = null;
		
		if (btn == null)
			myButton = new CustomToolbarJButton((CustomToolbarButton) GraphElementFactory
					.createInstance(9, activeProject.getCustomButtonContainer()));
		else
			myButton = btn;
		
		activeProject.getCustomButtonContainer();
		
		if (btn == null)
			activeProject.getCustomButtonContainer().addGraphElement(myButton.getCustomToolbarButton());
		
		// A result of 0 from the edit dialog means it was cancelled. A newly created element is
		// then taken out of the container again. An existing button is still added to the toolbar.
		int created = editActiveCustomGraphElement(myButton);

		if (created == 0 && btn == null)
			activeProject.getCustomButtonContainer().removeGraphElement(myButton.getCustomToolbarButton());
		else
		{
			myButton.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseReleased(MouseEvent e)
				{
					// The clicked button becomes the active one before setMenuOptions runs, so the
					// menus reflect that button.
					activeCustomButton = ((CustomToolbarJButton) e.getSource()).getCustomToolbarButton();
					setMenuOptions();
					customButtonListener(e);
				}
			});
		
			toolbarCustom.add(myButton);
		}

		SmartGUIUtils.debugMessage("mouseReleased Left Button");
	}

	private void customButtonListener(MouseEvent e)
	{
		CustomToolbarJButton btn = null;
		if (e.getButton() == MouseEvent.BUTTON3)
		{
			btn = (CustomToolbarJButton) e.getComponent();
			GraphElementPopupMenu popMenu = getPopupMenuGraphElement();
			popMenu.setCustomToolbarButton(btn.getCustomToolbarButton());
			
			// The right-click popup is shown only in editor mode. In guard mode a left click runs
			// the button's actions instead.
			if (mode == 0)
			{
				popMenu.show(e.getComponent(), e.getX(), e.getY());
			}
			SmartGUIUtils.debugMessage("mouseReleased Right Button");
		}
		if(e.getButton() == MouseEvent.BUTTON1 && mode == 1){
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
					// The selection state is saved before deselectControlButtons runs and restored
					// afterwards, because that call also clears this button. Only one creation
					// tool stays active at a time.
					boolean selected = tbtnTransparentButton.isSelected();

					deselectControlButtons(tbtnTransparentButton);

					tbtnTransparentButton.setSelected(selected);

					SGSceneInputHandler sceneInputHandler = SGScenePane.getInstance().getSceneLabel().getSceneInputHandler();

					if (selected)
					{
						// Mode and element type 3 put the scene into creation of the element this
						// button stands for. Deselecting returns the handler to mode 0.
						sceneInputHandler.setMode(3);
						sceneInputHandler.setElementTypeToCreate(3);
						SmartGUIUtils.debugMessage("TRANSPARENT");
					}
					else
					{
						sceneInputHandler.setMode(0);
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
			// No item is selected at start, so mode stays -1 until the first selection. The first
			// selection then always counts as a change.
			cbView.setSelectedIndex(-1);
			
			cbView.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					int prevMode = mode;
					// The combo index is used directly as the mode: 0 is editor and 1 is guard.
					// The order of the addItem calls above must match this.
					mode = cbView.getSelectedIndex();
					if (mode != prevMode)
					{
						switch (mode)
						{
						case 0:
							switchToEditor();
							break;
						case 1:
							// If the switch to guard is refused, the combo box and mode are put
							// back to editor. setSelectedIndex fires this listener again, but mode
							// is already 0 at that point, so the switch logic does not run a
							// second time.
							if (!switchToGuard())
							{
								getCbView().setSelectedIndex(0);
								mode = 0;
								switchToEditor();
							}
							break;
						default:		
						}
						// The model is refreshed from the active scene if there is one, otherwise
						// from the active project.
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
						// Mode and element type 4 select creation of an image element. Deselecting
						// returns the handler to mode 0.
						sceneInputHandler.setMode(4);
						sceneInputHandler.setElementTypeToCreate(4);
						SmartGUIUtils.debugMessage("IMAGE");
					}
					else
					{
						sceneInputHandler.setMode(0);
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
			toolbarNavigation.add(getTbtnNavigation());
		}
		return toolbarNavigation;
	}

	public JToggleButton getTbtnNavigation()
	{
		if (tbtnNavigation == null)
		{
			tbtnNavigation = new JToggleButton();
			// The navigation panel starts out shown, so the button starts selected.
			tbtnNavigation.setSelected(true);
			tbtnNavigation.setIcon(ResourceLoader.getInstance().loadIcon("icon_NAVIGATION_PANEL_VIEW"));
			tbtnNavigation.setToolTipText(ResourceLoader.getInstance().loadString("lblNavigation"));
			tbtnNavigation.addActionListener(new ActionListener()
			{		
				@Override
				public void actionPerformed(ActionEvent arg0)
				{
					// Docking is enabled before the panel is displayed or undocked, so the
					// DockingManager calls can take effect.
					setDockingDisabled(false);
					
					if (tbtnNavigation.isSelected())
					{
						navPanel.setVisible(true);
						DockingManager.display(getDockable("nav_panel"));
					}
					else
					{
						
						navPanel.setVisible(false);
						DockingManager.undock(getDockable("nav_panel"));
					}
					
					// In guard mode, docking is then locked again unless the project allows layout
					// changes. In editor mode docking stays enabled.
					if (mode == 1 && activeProject != null)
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
			SceneDialog dlg = new SceneDialog(this, ResourceLoader.getInstance().loadString("lblNewScene"), true, activeProject, null);
			dlg.setVisible(true);

			// A modal result of 1 means the dialog was confirmed. Any other result leaves the
			// project unchanged.
			if (dlg.getModalResult() == 1)
			{
				Scene newScene = dlg.getScene();
				String imageFileName = newScene.getImageFileName();
				String newImageFileName;
			
				// If importing the image fails, the scene is still added and keeps its original
				// image file name.
				try
				{
					newImageFileName = ImageHandler.getInstance().importResourceIntoProject(imageFileName, activeProject);
					newScene.setImageFileName(newImageFileName);	
				}
				catch (IOException ex)
				{
					SmartGUIUtils.debugMessage(ex.getMessage());
				}
				
				activeProject.addScene(dlg.getScene());
				activeScene = dlg.getScene();
				
				updateModel(activeScene, true);
				
				SGScenePane.getInstance().getSceneLabel().setScene(activeScene);
				SGScenePane.getInstance().getSceneLabel().refreshScene();		
				
				setActiveItems();
			}
		}
		else	 
			ErrorHandler.getInstance().handle(8);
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
			
			TreeModelRepresenter.getInstance().loadWorkspace(getActiveWorkspace());
			treeWorkspace.setModel(TreeModelRepresenter.getInstance().getTreeRepresent());
			// Single selection keeps treeViewSelectionPath pointing at exactly one node.
			treeWorkspace.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			treeWorkspace.addTreeSelectionListener(new WorkspaceTreeViewSelectionListener());
			treeWorkspace.addMouseListener(new WorkspaceTreeViewMouseListener());
			// The active items are recomputed after keyboard navigation, because arrow keys change
			// the selection without any mouse event.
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
	
}
