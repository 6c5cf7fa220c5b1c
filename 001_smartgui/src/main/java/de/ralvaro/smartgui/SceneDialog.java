/*
 * Lets the user create a new scene or edit an existing one by choosing a name, a background image
 * and a grayscale flag, and writes these onto a Scene only when OK passes validation. The
 * constructor stores the owner, project and optional scene, then initialize() positions the dialog
 * and builds the controls through lazy getters; passing a non-null scene switches to modify mode
 * and pre-fills the fields. The Browse handler fills the background label, converting DXF drawings
 * through DXFDialog, and the OK handler checks that label and the name field before updating the
 * scene. A caller shows the dialog, then reads getModalResult(), getScene() and isDxfImage().
 */
package de.ralvaro.smartgui;

import de.ralvaro.smartgui.beans.Project;
import de.ralvaro.smartgui.beans.Scene;
import de.ralvaro.smartgui.dxf.DXFDialog;
import de.ralvaro.smartgui.util.ErrorHandler;
import de.ralvaro.smartgui.util.ImageFileFilter;
import de.ralvaro.smartgui.util.Modals;
import de.ralvaro.smartgui.util.ResourceLoader;
import de.ralvaro.smartgui.util.SmartGUIUtils;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;

/**
 * Dialog to create new scenes and set or change the settings.
 * 
 */
public class SceneDialog extends JDialog {

	private javax.swing.JPanel jContentPane = null;
	private JTextField textFieldSceneName = null;

	private JButton btnBrowse = null;
	private JPanel pnlSceneGeneralGroup = null;
	private JButton btnOK = null;
	private JButton btnCancel = null;
	private JLabel lblSceneName = null;
	private JLabel lblBackgroundImage = null;
	private JLabel lblSelectedBackground = null;

	/**
	 * Used only to centre the dialog over its parent in initialize().
	 */
	private Frame owner = null;

	/**
	 * Checked for name clashes on OK and told about renames through checkLinkIntegrity.
	 */
	private Project project = null;

	/**
	 * Input scene in modify mode; in create mode it stays null until OK passes and a new Scene is
	 * made, so getScene() returns null after a cancel.
	 */
	private Scene scene = null;

	/**
	 * Folder of the last confirmed file choice; it is stored as the image default directory after
	 * Browse and again on OK, and stays "" if Browse was never confirmed.
	 */
	private String lastDir = "";

	// 0 = cancelled, 1 = confirmed
	private int modalResult = 0;

	/**
	 * Set in initialize() when a scene was passed in; it lets the scene keep its own name on OK
	 * and turns on the image-size check.
	 */
	private boolean modify = false;

	/**
	 * Name the scene had when the dialog opened; null in create mode, so no rename is reported for
	 * new scenes.
	 */
	private String initialSceneName = null;

	private JLabel lblGrayscale = null;

	private JCheckBox cbGrayscale = null;

	private JPanel pnlBackground = null;

	/**
	 * Set by the Browse handler, true only after a confirmed DXF conversion, and read by callers
	 * through isDxfImage().
	 */
	private boolean dxfImage = false;

	/**
	 * Sizes used to place the dialog inside the owner and on screen.
	 */
	private int width = 378;

	private int height = 324;

	/**
	 * Constructor.
	 * 
	 * @param owner	Frame as parent or null
	 * @param title	Dialog title
	 * @param modal	true, if dialog is modal
	 * @param project	Active project
	 * @param scene	Scene or null
	 */
	public SceneDialog(Frame owner, String title, boolean modal,
			Project project, Scene scene) {
		super(owner, title, modal);
		this.owner = owner;
		this.project = project;
		this.scene = scene;
		initialize();
	}

	/**
	 * Initialization of ui elements.
	 */
	private void initialize() {
		// Closing the window does nothing, so only OK and Cancel hide the dialog and set
		// modalResult.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		if (owner != null) {
			int ownerX = owner.getX();
			int ownerY = owner.getY();

			int ownerCX = owner.getWidth();
			int ownerCY = owner.getHeight();

			// Centres horizontally over the owner, e.g. owner x 100 and width 800 give 100 + (800
			// - 378) / 2 = 311; the vertical centring uses 234 rather than height.
			int x = ownerX + (ownerCX - width) / 2;
			int y = ownerY + (ownerCY - 234) / 2;

			Dimension screenResolution = Toolkit.getDefaultToolkit()
					.getScreenSize();
			// Pulls an off-screen position back in: a negative coordinate becomes 10, and one that
			// overflows becomes screen size minus the dialog size and a margin, e.g. on a
			// 1024-wide screen x becomes 1024 - 388 = 636.
			if (x < 0 || y < 0 || x + width > screenResolution.width
					|| y + height > screenResolution.height) {
				if (x < 0) {
					x = 10;
				}

				if (y < 0) {
					y = 10;
				}

				if (x + width > screenResolution.width) {
					x = screenResolution.width - (width + 10);
				}
				if (y + height > screenResolution.height) {
					y = screenResolution.height - (height + 50);
				}

			}
			this.setBounds(x, y, width, height);
		} else {
			this.setSize(new Dimension(378, 234));
		}
		// Whatever size was set above, the dialog ends at 378 by 203 while the position stays.
		this.setSize(new Dimension(378, 203));
		// Building the content pane creates the text field, label and checkbox that the modify
		// branch writes to next, so this call must come first.
		this.setContentPane(getJContentPane());
		if (scene != null) {
			modify = true;
			// Overwrites the generated default name with the scene's own name.
			this.textFieldSceneName.setText(this.scene.getName());
			this.lblSelectedBackground.setText(this.scene.getImageFileName());
			this.lblSelectedBackground.setToolTipText(this.scene
					.getImageFileName());
			this.initialSceneName = scene.getName();
			cbGrayscale.setSelected(scene.isUseGrayscaleBackground());
		}
	}

	/**
	 * Initialization of components.
	 * 
	 * @return	javax.swing.JPanel
	 */
	private javax.swing.JPanel getJContentPane() {
		// Uses absolute positioning, so every child sets its own bounds.
		if (jContentPane == null) {
			jContentPane = new javax.swing.JPanel();
			jContentPane.setLayout(null);
			jContentPane.setFont(new Font("Dialog", Font.PLAIN, 10));
			jContentPane.add(getPnlSceneGeneralGroup(), null);
			jContentPane.add(getBtnOK(), null);
			jContentPane.add(getBtnCancel(), null);
			jContentPane.add(getPnlBackground(), null);
		}
		return jContentPane;
	}

	/**
	 * Initialization of Text field for scene name.
	 * 
	 * @return	JTextField
	 */
	private JTextField getTextFieldSceneName() {
		if (textFieldSceneName == null) {
			textFieldSceneName = new JTextField();
			textFieldSceneName.setBounds(new Rectangle(94, 24, 248, 22));
			// Default name for a new scene: the localized "lblUntitled" text, "_" and a counter,
			// passed through findAvailableSceneName against the active project; if the text is
			// "Untitled" and the counter is 3, the candidate is "Untitled_3".
			textFieldSceneName.setText(SmartGUIUtils
					.findAvailableSceneName(ResourceLoader.getInstance()
							.loadString("lblUntitled")
							+ "_"
							+ SmartGUIUtils.getCounterValue(), SmartGUI
							.getInstance().getActiveProject()));
		}
		return textFieldSceneName;
	}

	/**
	 * Initialization of button to browse file with background image e.g. JPEG.
	 * 
	 * @return JButton
	 */
	private JButton getBtnBrowse() {
		if (btnBrowse == null) {
			btnBrowse = new JButton();
			btnBrowse.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			btnBrowse.setBounds(new Rectangle(252, 24, 90, 22));
			String text = ResourceLoader.getInstance().loadString("lblBrowse");
			btnBrowse.setText(text);
			btnBrowse.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent e) {

					// Create a file chooser
					JFileChooser chooser = new JFileChooser();
					chooser.setFileFilter(new ImageFileFilter());
					// Starts in the stored image default directory when a project is active and
					// that setting is not "", otherwise in the working directory.
					if (SmartGUI.getInstance().getActiveProject() != null) {
						if (SmartGUI.getInstance().getImageDefaultDir().equals(
								""))
							chooser.setCurrentDirectory(new File(System
									.getProperty("user.dir")));
						else {
							File dir = new File(SmartGUI.getInstance()
									.getImageDefaultDir());
							chooser.setCurrentDirectory(dir);
						}
					} else
						chooser.setCurrentDirectory(new File(System
								.getProperty("user.dir")));

					int retVal = chooser.showOpenDialog(SceneDialog.this);
					if (retVal == JFileChooser.APPROVE_OPTION) {

						String chosedPath = chooser.getSelectedFile().getPath();
						// Remembered before the file check so the folder is kept even when the
						// pick is rejected.
						lastDir = chooser.getCurrentDirectory()
								.getAbsolutePath();

						// Check, if choosen path is really a file
						File f = new File(chosedPath);
						// If the selection is not an existing file, the error is reported and the
						// handler calls itself to reopen the chooser; the return stops this outer
						// call from going on with the rejected path.
						if (!f.isFile()) {
							ErrorHandler.getInstance().setParameter(
									chooser.getSelectedFile().getPath());
							ErrorHandler.getInstance().handle(ErrorHandler.FILE_SELECTION);
							actionPerformed(e);
							return;
						}
						// DXF drawings go through the converter dialog, and the label shows the
						// converted output path, not the DXF path. If the converter is not
						// confirmed or wrote no file, the label and the DXF flag stay as they were.
						if (chosedPath.toLowerCase().endsWith(".dxf")) {
							DXFDialog dlg = new DXFDialog(SceneDialog.this,
									ResourceLoader.getInstance().loadString(
											"lblDXFConvertor"), chosedPath,
									true);
							dlg.setVisible(true);
							if (dlg.getModalResult() == Modals.MR_OK && dlg.getPrintedFilePath() != null) {
								SceneDialog.this.setDxfImage(true);
								lblSelectedBackground.setText(dlg
										.getPrintedFilePath());
								lblSelectedBackground.setToolTipText(dlg
										.getPrintedFilePath());
							}

						} else {
							// A plain image clears the DXF flag that an earlier DXF pick may have
							// set.
							SceneDialog.this.setDxfImage(false);
							lblSelectedBackground.setText(chosedPath);
							lblSelectedBackground.setToolTipText(chosedPath);
						}
						// Runs for DXF picks too, even when the converter was cancelled.
						SmartGUI.getInstance().setImageDefaultDir(lastDir);
					}
				}
			});
		}
		return btnBrowse;
	}

	/**
	 * Mark the image to the background of the scene as DXF file.
	 * 
	 * @param value
	 *            DXF or not
	 */
	protected void setDxfImage(boolean value) {
		this.dxfImage = value;
	}

	/**
	 * Initialization of general group panel.
	 * 
	 * @return	JPanel
	 */
	private JPanel getPnlSceneGeneralGroup() {
		// The name label and the text field share row 24 inside a titled panel at the top of the
		// dialog.
		if (pnlSceneGeneralGroup == null) {
			lblSceneName = new JLabel();
			lblSceneName.setBounds(new Rectangle(14, 24, 74, 22));
			lblSceneName
					.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			String text = ResourceLoader.getInstance().loadString("lblName");
			lblSceneName.setText(text);
			pnlSceneGeneralGroup = new JPanel();
			pnlSceneGeneralGroup.setLayout(null);
			pnlSceneGeneralGroup.setBorder(javax.swing.BorderFactory
					.createTitledBorder(javax.swing.BorderFactory
							.createLineBorder(java.awt.Color.black, 1),
							ResourceLoader.getInstance()
									.loadString("lblGeneral"),
							javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
							javax.swing.border.TitledBorder.DEFAULT_POSITION,
							new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12),
							new java.awt.Color(51, 51, 51)));
			pnlSceneGeneralGroup.setBounds(new Rectangle(6, 8, 358, 61));
			pnlSceneGeneralGroup.add(getTextFieldSceneName(), null);
			pnlSceneGeneralGroup.add(lblSceneName, null);
		}
		return pnlSceneGeneralGroup;
	}

	/**
	 * Initialization for OK button.
	 * 
	 * @return	JButton
	 */
	private JButton getBtnOK() {
		if (btnOK == null) {
			btnOK = new JButton();
			btnOK.setBounds(new Rectangle(176, 140, 90, 22));
			btnOK.setText(ResourceLoader.getInstance().loadString("lblOK"));
			btnOK.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent e) {

					// The checks run in order (name clash, empty name, missing background) and
					// each runs only if the ones before passed, so at most one error is shown per
					// click.
					boolean resultOK = true;

					// Check if another scene that is not the initial scene has
					// already the name
					Scene existingScene = project
							.getScene(textFieldSceneName.getText());
					if (existingScene != null) {
						boolean shouldAlert = false;
						// In modify mode a match is allowed when the matched scene's name equals
						// the initial name, so the edited scene may keep its name.
						if (modify) {
							if (!existingScene.getName().equals(
									initialSceneName)) {
								shouldAlert = true;
							}
						} else {
							shouldAlert = true;
						}
						if (shouldAlert) {
							ErrorHandler.getInstance().setParameter(
									textFieldSceneName.getText());
							ErrorHandler.getInstance().handle(ErrorHandler.EXISTS_SCENE_NAME);
							resultOK = false;
						}
					}

					// Scene name must be set
					if (resultOK && textFieldSceneName.getText().equals("")) {
						ErrorHandler.getInstance().handle(ErrorHandler.MISSING_TEXT_SCENE_NAME);
						resultOK = false;
					}

					// Scene background must be set
					if (resultOK
							&& lblSelectedBackground.getText().equals("")) {
						ErrorHandler.getInstance().handle(ErrorHandler.MISSING_BKG_IMAGE);
						resultOK = false;
					}

					if (resultOK) {
						if (!modify) {
							// Create mode builds the Scene only now, after validation, so a failed
							// OK leaves scene null.
							scene = new Scene();
						}
						String newSceneName = textFieldSceneName.getText();

						boolean isImageSmaller = false;
						boolean contunueBGChange = false;
						// Only edits of an existing scene compare the chosen background with
						// checkImageSize; when it returns true the user must confirm with Yes to
						// go on.
						if (modify) {
							isImageSmaller = scene
									.checkImageSize(lblSelectedBackground
											.getText());
							if (isImageSmaller) {
								int choice = JOptionPane
										.showConfirmDialog(
												SceneDialog.this,
												ResourceLoader
														.getInstance()
														.loadString(
																"wrnsmallbgimage"),
												ResourceLoader
														.getInstance()
														.loadString(
																"wrnttlsmallbgimage"),
												JOptionPane.YES_NO_OPTION);
								if (choice == JOptionPane.YES_OPTION) {
									contunueBGChange = true;
								} else {
									contunueBGChange = false;
								}
							}

						}

						// Amounts to: create mode, or the image check returned false, or the user
						// confirmed; after a No the dialog stays open and the scene is untouched.
						if (!modify
								|| (modify && !isImageSmaller)
								|| (modify && isImageSmaller && contunueBGChange)) {
							scene.setName(newSceneName);

							// A rename passes the old and new names to checkLinkIntegrity. This
							// happens only once the background is accepted, so a declined
							// background leaves the name and the links as they were.
							if (initialSceneName != null
									&& !newSceneName.equals(initialSceneName)) {
								project.checkLinkIntegrity(initialSceneName,
										newSceneName, null, null);
							}

							scene.setImageFileName(lblSelectedBackground
									.getText());
							// The grayscale checkbox is hidden, so this stores the value it was
							// given in initialize(), or false for a new scene.
							scene.setUseGrayscaleBackground(cbGrayscale
									.isSelected());

							// The dialog is hidden only after the scene is updated, so a caller
							// waiting on the modal dialog reads the finished scene.
							modalResult = Modals.MR_OK;
							SceneDialog.this.setVisible(false);
							SmartGUI.getInstance().setImageDefaultDir(lastDir);
						}
					}
					SmartGUIUtils.debugMessage("OK");
				}
			});
		}
		return btnOK;
	}

	/**
	 * Initialization of button for cancel.
	 * 
	 * @return	JButton
	 */
	private JButton getBtnCancel() {
		if (btnCancel == null) {
			btnCancel = new JButton();
			btnCancel.setBounds(new Rectangle(272, 140, 90, 22));
			btnCancel
					.setText(ResourceLoader.getInstance().loadString("lblCancel"));
			btnCancel.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The scene is not touched on cancel; in modify mode the caller's scene keeps
					// its old values.
					SceneDialog.this.setVisible(false);
					modalResult = Modals.MR_CANCEL;
					SmartGUIUtils.debugMessage("Cancel");
				}
			});
		}
		return btnCancel;
	}

	/**
	 * Returns modal result.
	 * 
	 * @return	int
	 */
	public int getModalResult() {
		// Starts at 0 and changes only through OK or Cancel.
		return modalResult;
	}

	/**
	 * Returns edited/created scene.
	 * 
	 * @return	Scene scene
	 */
	public Scene getScene() {
		return scene;
	}

	/**
	 * Initializes grayscale check-box.
	 * 
	 * @return	JCheckBox
	 */
	private JCheckBox getCbGrayscale() {
		if (cbGrayscale == null) {
			cbGrayscale = new JCheckBox();
			cbGrayscale.setBounds(new Rectangle(90, 54, 21, 21));
			cbGrayscale.setRolloverEnabled(false);
			// The checkbox and its label are hidden but still added, and OK still reads the
			// checkbox state.
			cbGrayscale.setVisible(false);
		}
		return cbGrayscale;
	}

	/**
	 * Initializes panel with group controls of background image.
	 * 
	 * @return	JPanel
	 */
	private JPanel getPnlBackground() {
		if (pnlBackground == null) {
			pnlBackground = new JPanel();
			pnlBackground.setLayout(null);
			pnlBackground.setBounds(new Rectangle(6, 72, 358, 61));
			pnlBackground.setBorder(BorderFactory.createTitledBorder(BorderFactory
					.createLineBorder(java.awt.Color.black, 1),
					ResourceLoader.getInstance().loadString("lblBackground"),
					javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
					javax.swing.border.TitledBorder.DEFAULT_POSITION,
					new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12),
					new java.awt.Color(51, 51, 51)));

			pnlBackground.add(getBtnBrowse(), null);
			pnlBackground.add(getCbGrayscale(), null);
			// Created here rather than in its own getter, so it exists only after
			// getPnlBackground() has run; initialize() and the handlers rely on the content pane
			// being built first.
			lblSelectedBackground = new JLabel();
			lblSelectedBackground.setBorder(new LineBorder(Color.GRAY, 1));
			lblSelectedBackground.setBounds(new Rectangle(94, 24, 152, 22));
			lblSelectedBackground
					.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			lblSelectedBackground.setFont(new java.awt.Font("Dialog",
					java.awt.Font.PLAIN, 12));
			lblSelectedBackground.setBackground(new java.awt.Color(238, 238,
					238));
			// An empty text means no background was chosen, which OK rejects.
			lblSelectedBackground.setText("");
			lblBackgroundImage = new JLabel();
			lblBackgroundImage.setBounds(new Rectangle(14, 24, 74, 22));
			lblBackgroundImage
					.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			String text = ResourceLoader.getInstance().loadString("lblImage");
			lblBackgroundImage.setText(text);

			lblGrayscale = new JLabel();
			lblGrayscale.setBounds(new Rectangle(14, 54, 74, 22));
			lblGrayscale
					.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			lblGrayscale.setText("Grayscale");
			lblGrayscale.setVisible(false);
			pnlBackground.add(lblSelectedBackground, null);
			pnlBackground.add(lblBackgroundImage, null);
			pnlBackground.add(lblGrayscale, null);
		}
		return pnlBackground;
	}

	/**
	 * Returns, if selected image is converted from DXF or not.
	 * 
	 * @return	boolean image type
	 */
	public boolean isDxfImage() {
		return dxfImage;
	}

}
