/*
 * Provides the dialog in which the user draws or moves a single sub-scene on a zoomable scene
 * view, names it, and then confirms or cancels. After construction, init must run: it builds the
 * UI, publishes the instance and sets the current sub-scene and scene. setScene installs a fresh
 * SubSceneInputHandler on the scene label. That handler reads the dialog's scene, zoom data and
 * current sub-scene, and writes bounds or new sub-scenes back through it. The handler's mode
 * decides whether OK, Cancel and window close treat the sub-scene as new, removing it on cancel,
 * or as edited, restoring the bounds saved when it became current.
 */
package de.ralvaro.smartgui.subscene;

import de.ralvaro.smartgui.SmartGUI;
import de.ralvaro.smartgui.beans.Scene;
import de.ralvaro.smartgui.beans.SubScene;
import de.ralvaro.smartgui.hslgraph.SGNavPanel;
import de.ralvaro.smartgui.hslgraph.SGParams;
import de.ralvaro.smartgui.hslgraph.SGSceneLabel;
import de.ralvaro.smartgui.hslgraph.SGScenePane;
import de.ralvaro.smartgui.hslgraph.SGZoomData;
import de.ralvaro.smartgui.tree.ModelObserver;
import de.ralvaro.smartgui.tree.TreeModelRepresenter;
import de.ralvaro.smartgui.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.border.TitledBorder;

public class SubsceneDialog extends JDialog implements ActionListener {

	private JPanel jContentPane = null;

	private JPanel commandPanel = null;

	private JButton okButton = null;

	private JButton cancelButton = null;

	private JPanel buttonPanel = null;

	private JPanel propPanel = null;

	private JLabel nameLabel = null;

	private JTextField subSceneNameTextField = null;

	private SGScenePane subSceneSGScenePanel ;

	private JLabel infoLabel = null;

	private Scene scene = null;

	private SubScene currentSubScene = null;
  
	/**
	 * Copy of the bounds taken in setCurrentSubScene; restored when an edit is cancelled or the
	 * window is closed in EDIT_MODE.
	 */
	private Rectangle currentSubSceneBounds;

	/**
	 * Set by init, so getInstance returns null until a dialog has been initialised.
	 */
	private static SubsceneDialog instance = null;

	private SubSceneInputHandler subSceneInputHandler = null;

  private SGSceneLabel sceneLabel = null;

  /**
   * Pixel amounts that setFitScreen subtracts when the relevant scroll bar is visible or hidden.
   */
  private int varVisibleScrolls = 12;
  private int varHiddenScrolls = 5; 

	private JPanel getCommandPanel()
	{
		if (commandPanel == null)
		{
			commandPanel = new JPanel();
			commandPanel.setLayout(new BorderLayout());
			commandPanel.setPreferredSize(new Dimension(10, 100));
			commandPanel.add(getPropPanel(), BorderLayout.CENTER);

			commandPanel.add(getButtonPanel(), BorderLayout.SOUTH);
		}

		return commandPanel;
	}

	private JButton getOkButton()
	{
		if (okButton == null)
		{
			okButton = new JButton();
			okButton.setPreferredSize(new Dimension(90, 25));
			okButton.setText(ResourceLoader.getInstance().loadString("lblOK"));
			okButton.addActionListener(this);
		}

		return okButton;
	}

	private JButton getCancelButton()
	{
		if (cancelButton == null)
		{
			cancelButton = new JButton();
			cancelButton.setPreferredSize(new Dimension(90, 25));
			cancelButton.setText(ResourceLoader.getInstance().loadString("lblCancel"));
			cancelButton.addActionListener(this);
		}

		return cancelButton;
	}

	private JPanel getButtonPanel()
	{
		if (buttonPanel == null)
		{
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(java.awt.FlowLayout.RIGHT);
			buttonPanel = new JPanel();
			buttonPanel.setPreferredSize(new Dimension(195, 35));
			buttonPanel.setLayout(flowLayout);

			buttonPanel.add(getOkButton(), null);
			buttonPanel.add(getCancelButton(), null);
		}

		return buttonPanel;
	}

	private JPanel getPropPanel()
	{
		if (propPanel == null)
		{
			// The info and name labels are created as a side effect of building this panel, so
			// showInfo only works once initialize has built the content pane.
			infoLabel = new JLabel();
			infoLabel.setText("JLabel");
			FlowLayout flowLayout1 = new FlowLayout();
			flowLayout1.setAlignment(java.awt.FlowLayout.LEFT);
			nameLabel = new JLabel();
			nameLabel.setText(ResourceLoader.getInstance().loadString("lblSubsceneName"));

			nameLabel.setPreferredSize(new Dimension(100, 25));
			propPanel = new JPanel();
			propPanel.setLayout(flowLayout1);
			String title = ResourceLoader.getInstance().loadString("lblSubsceneProp");
			propPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.gray, 1), title,
							TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12),
							null));
			propPanel.setPreferredSize(new Dimension(20, 150));

			propPanel.add(nameLabel, null);

			propPanel.add(getSubSceneNameTextField(), null);
			
			propPanel.add(Box.createRigidArea(new Dimension(20, 0)));
		
			infoLabel.setIcon(ResourceLoader.getInstance().loadIcon("icon_WARNING_SMALL"));
			infoLabel.setText(ResourceLoader.getInstance().loadString("lblSubsceneInfo"));
			propPanel.add(infoLabel, null);
		}
		return propPanel;
	}

	public void showInfo(boolean showInfo) {
		// Fails if called before init, because infoLabel does not exist until then.
		infoLabel.setVisible(showInfo);		
	}
	
	private JTextField getSubSceneNameTextField()
	{
		if (subSceneNameTextField == null)
		{
			subSceneNameTextField = new JTextField();
			subSceneNameTextField.setPreferredSize(new Dimension(140, 25));
		}
		return subSceneNameTextField;
	}

	public SubsceneDialog(JFrame owner)
	{
		// No UI is built here; init must be called before the dialog is used.
		super(owner);
		setAlwaysOnTop(true);
	}

	public void init(Scene scene, SubScene subScene)
	{
		setLocationByPlatform(true);
		// initialize must come first because setCurrentSubScene writes the name field. setScene
		// comes after it and creates the input handler that actionPerformed depends on.
		initialize();
		instance = this;
		setCurrentSubScene(subScene);
		setScene(scene);
		SGNavPanel.getInstance().setSceneLabel(subSceneSGScenePanel.getSceneLabel());
	}

	public void toggleToEditMode()
	{
		// The handler exists only after setScene; another setScene replaces it with a new handler
		// in NEW_MODE.
		subSceneInputHandler.setMode(SubSceneInputHandler.EDIT_MODE);
	}

	public SGZoomData getZoomData()
	{
		// The input handler keeps this object from the time it was created rather than fetching it
		// on each event.
		return subSceneSGScenePanel.getSceneLabel().getZoomData();
	}

	public void setLassoRect(Rectangle lasso)
	{
		subSceneSGScenePanel.getSceneLabel().setLassoRect(lasso);
	}

	public static SubsceneDialog getInstance()
	{
		return instance;
	}

	public JViewport getViewport()
	{
		return subSceneSGScenePanel.getSceneLabel().getViewport();
	}

	public void refreshScene()
	{
    subSceneSGScenePanel.getSceneLabel().refreshScene();
	}

	public void setDrawLasso(boolean draw)
	{
		subSceneSGScenePanel.getSceneLabel().setDrawLasso(draw);
	}

	private void initialize()
	{
		this.setSize(649, 497);
		this.setTitle(ResourceLoader.getInstance().loadString("lblSubsceneProp"));
		setContentPane(getJContentPane());
	}

	private JPanel getJContentPane()
	{
		if (jContentPane == null)
		{
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());

			jContentPane.add(getScenePane(), BorderLayout.CENTER);
			jContentPane.add(getCommandPanel(), BorderLayout.SOUTH);
		}

		return jContentPane;
	}

	private SGScenePane getScenePane()
	{
		if (subSceneSGScenePanel == null)
		{
			subSceneSGScenePanel = new SGScenePane();

			subSceneSGScenePanel.setBackground(new java.awt.Color(122, 125, 147));
			subSceneSGScenePanel.setSize(new Dimension(21, 19));

		}
		return subSceneSGScenePanel;
	}

  public SGSceneLabel getSceneLabel()
  {
    return getScenePane().getSceneLabel();
  }

  public void setSubSceneName(String name) {
		// Like getSubSceneName, needs the text field built by init.
		subSceneNameTextField.setText(name);		
	}

	public String getSubSceneName() {
		return subSceneNameTextField.getText();		
	}
	
	private void updateSmartGuiModel() {
    SmartGUI.getInstance().setActiveItems();
	}
	
	private void clearNewlyCreated() {
	  // Resets the newly-created flag on every sub-scene of the current scene.
	  for (Iterator<SubScene>  i= scene.getSubScenes().iterator(); i.hasNext();) {
      SubScene subScene = i.next();
      subScene.setNewlyCreated(false);
    }	  
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if (subSceneInputHandler.getMode() == SubSceneInputHandler.NEW_MODE) {
		  // Nothing has been drawn yet, so Cancel just hides the dialog and OK shows an error
		  // instead.
		  if (currentSubScene == null) {		    
		    if (e.getSource() == cancelButton)
	      {
	        this.setVisible(false);
	      }else if (e.getSource() == okButton){
	        JOptionPane.showMessageDialog(this, ResourceLoader.getInstance().loadString("lblNoSubSceneAdded"), "Error", JOptionPane.ERROR_MESSAGE);
	      }
		  }else {
  			// The flag is cleared for either button, before the button is checked.
  			currentSubScene.setNewlyCreated(false);
  			
  			if (e.getSource() == okButton) {
  			  // An empty name returns early and also skips the tree and active-item updates at the
  			  // end of the method.
  			  if (subSceneNameTextField.getText().equalsIgnoreCase("")) {
  			    JOptionPane.showMessageDialog(this, ResourceLoader.getInstance().loadString("lblNoSubSceneName"), "Error", JOptionPane.ERROR_MESSAGE);
  			    return;
  			  }
  			  
  			  String subSceneName = subSceneNameTextField.getText();			
          SubScene existingSubScene = scene.getSubScene(subSceneName);
  			  boolean bOK = true;
          // A clash counts only when the name belongs to another sub-scene, so keeping the current
          // sub-scene's own name passes.
          if (existingSubScene != null && existingSubScene != currentSubScene) {
            String message = String.format(ResourceLoader.getInstance().loadString("errSubSceneNameExists"), subSceneName);
            JOptionPane.showMessageDialog(this, message, "Error", JOptionPane.ERROR_MESSAGE);
            bOK = false;
          }
          
          if (bOK) {
            currentSubScene.setName(subSceneName);                   
            ModelObserver observer = TreeModelRepresenter.getInstance();
            observer.setNeedToUpdate(currentSubScene);	      
            observer.updateModel();
    				this.setVisible(false);
          }else {	
            ModelObserver observer = TreeModelRepresenter.getInstance();
            observer.setNeedToUpdate(currentSubScene);	      
            observer.updateModel();
          }		          
  			}else if (e.getSource() == cancelButton){
  			  // Cancelling a new sub-scene removes it from the scene and refreshes the tree for
  			  // the whole scene.
  			  scene.removeCurrentSubScene(currentSubScene);
  			  ModelObserver observer = TreeModelRepresenter.getInstance();
  			  observer.setNeedToUpdate(scene);	      
  			  observer.updateModel();
  			  currentSubScene = null;
  			  this.setVisible(false);
  			}
  					
  			// Execution then also runs the shared tail below, so the tree update and the
  			// active-item refresh happen again.
  			updateSmartGuiModel();			
		  }
		}else if (subSceneInputHandler.getMode() == SubSceneInputHandler.EDIT_MODE) {
			// Edit handling dereferences the current sub-scene without a null check.
			currentSubScene.setNewlyCreated(false);
			if (e.getSource() == okButton) {
			  String subSceneName = subSceneNameTextField.getText();
			  if (subSceneName.equalsIgnoreCase("")) {
			    JOptionPane.showMessageDialog(this, ResourceLoader.getInstance().loadString("lblNoSubSceneName"), "Error", JOptionPane.ERROR_MESSAGE);
			    return;
			  }
			  			    
			  SubScene existingSubScene = scene.getSubScene(subSceneName);			  
        boolean bOK = true;			  
        if (existingSubScene != null && existingSubScene != currentSubScene) {
          String message = String.format(ResourceLoader.getInstance().loadString("errSubSceneNameExists"), subSceneName);
          JOptionPane.showMessageDialog(this, message, "Error", JOptionPane.ERROR_MESSAGE);
          bOK = false;
        }
        
        if (bOK) {    			  
  				currentSubScene.setName(subSceneNameTextField.getText());
  				this.setVisible(false);
        }
			}else if (e.getSource() == cancelButton) {
			  // Cancel puts back the bounds copied when the sub-scene became current, undoing any
			  // moves made through the handler.
			  if (currentSubScene != null)
				  currentSubScene.setBounds(currentSubSceneBounds);
			  
			  currentSubScene = null;
				this.setVisible(false);
			}
		}
				
		// update the tree model for the current sub scene
		ModelObserver observer = TreeModelRepresenter.getInstance();
    observer.setNeedToUpdate(currentSubScene);	      
    observer.updateModel();
		
		updateSmartGuiModel();			    
	}

	public SubScene getCurrentSubScene()
	{
		return currentSubScene;
	}

	public void setCurrentSubScene(SubScene subScene)
	{
		// Passing null only clears the field; the name field and the saved bounds keep their
		// previous values.
		currentSubScene = subScene;

		if (currentSubScene != null)
		{
			subSceneNameTextField.setText(currentSubScene.getName());
			// A copy is kept so later setBounds calls by the handler leave the saved bounds
			// unchanged.
			currentSubSceneBounds = new Rectangle(currentSubScene.getBounds());
			currentSubScene.setNewlyCreated(true);
			subSceneNameTextField.setText(currentSubScene.getName());
			showInfo(false);
		}
	}

	public Scene getScene()
	{
		return scene;
	}
	
	public void setToFit() {                 
	  // A rectangle at the origin covering the whole scene; sceneLabel is only set once setScene
	  // has run.
	  Rectangle rect = new Rectangle(sceneLabel.getSceneWidth(), sceneLabel.getSceneHeight());    
	  sceneLabel.setViewToRect(rect);	  
	  sceneLabel.refreshScene();
	}

	public void setScene(Scene scene)
	{
		this.scene = scene;
    sceneLabel = subSceneSGScenePanel.getSceneLabel();
    // Each new scene starts at the global zoom factors.
    sceneLabel.getZoomData().setScaleFactors(SGParams.getGlobalZoomFactorX(), SGParams.getGlobalZoomFactorY());
		sceneLabel.setScene(scene);
		// Existing listeners are removed first so that earlier handlers do not react alongside the
		// new one.
		sceneLabel.removeMouseListeners();
		// The new handler starts in NEW_MODE and caches the zoom data as it is now.
		subSceneInputHandler = new SubSceneInputHandler(this, scene);
		sceneLabel.addMouseMotionListener(subSceneInputHandler);
		sceneLabel.addMouseListener(subSceneInputHandler);
		sceneLabel.setSubSceneVisible(true);
		sceneLabel.refreshScene();

		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				// Closing the window mirrors Cancel: a new sub-scene is removed and an edited one
				// gets its saved bounds back. Unlike the buttons, no tree update is made here.
				if (subSceneInputHandler.getMode() == SubSceneInputHandler.NEW_MODE)
				{
					getScene().removeCurrentSubScene(currentSubScene);
					currentSubScene = null;
					SubsceneDialog.this.setVisible(false);
				}
				else if (subSceneInputHandler.getMode() == SubSceneInputHandler.EDIT_MODE)
				{
				  if (currentSubScene != null)
					  currentSubScene.setBounds(currentSubSceneBounds);
				  
				  currentSubScene = null;
					SubsceneDialog.this.setVisible(false);
				}
				super.windowClosing(e);
				updateSmartGuiModel();				
			}
		});
	}
	
	

  public void setFitScreen()
  {
    if (getSceneLabel() != null)
    {
      Rectangle rect = getScenePane().getVisibleRect();
      double widthLabel = getSceneLabel().getSceneWidth();
      double heightLabel = getSceneLabel().getSceneHeight();

      // Each ratio is the scale at which the scene fills the visible width or height.
      double x = rect.width / widthLabel;
      double y = rect.height / heightLabel;
      
      // use the smallest factor and correct for scroll bars
      if (x > y) {
        if (getScenePane().getScrollPane().getHorizontalScrollBar().isVisible()) {
          y -= (getScenePane().getScrollPane().getHorizontalScrollBar().getHeight() - varVisibleScrolls) / heightLabel;
        }else {
          y -= varHiddenScrolls / heightLabel;
        }
        getZoomData().setScaleFactors(y, y);
      }else {
        if (getScenePane().getScrollPane().getVerticalScrollBar().isVisible()) {
          x -= (getScenePane().getScrollPane().getVerticalScrollBar().getWidth() - varVisibleScrolls) / widthLabel;
        }else {
          x -= varHiddenScrolls / widthLabel;
        }
        getZoomData().setScaleFactors(x, x);
      }
      
      refreshScene();
    }
  }
}
