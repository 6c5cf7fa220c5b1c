/*
 * Edits the properties of one GraphElement in a modal Swing dialog whose tabs depend on the
 * element's type: name, tooltip, image and size; text font settings; actions with a shortcut; link
 * targets; or camera recorder and control settings. The constructor makes a copy of the element.
 * Actions, link, shortcut codes and the chosen track are edited on that copy, and only the OK
 * button merges it back with copyFrom before writing the remaining widget values onto the
 * original. Every widget is built lazily by its getter, and several getters read fields that
 * another getter must have filled first, so the order of calls in the panel builders matters.
 */
package de.ralvaro.smartgui;

import de.ralvaro.smartgui.actions.listener.ActionShortcutText;
import de.ralvaro.smartgui.beans.Action;
import de.ralvaro.smartgui.beans.DllAction;
import de.ralvaro.smartgui.beans.GraphElement;
import de.ralvaro.smartgui.beans.LinkAction;
import de.ralvaro.smartgui.beans.Scene;
import de.ralvaro.smartgui.beans.SubScene;
import de.ralvaro.smartgui.graph.Camera;
import de.ralvaro.smartgui.graph.HwndAdapter;
import de.ralvaro.smartgui.graph.TextControl;
import de.ralvaro.smartgui.jni.JNIPViewDataLoader;
import de.ralvaro.smartgui.jni.beans.JNICamera;
import de.ralvaro.smartgui.jni.beans.JNIPViewData;
import de.ralvaro.smartgui.jni.beans.JNIRecorder;
import de.ralvaro.smartgui.properties.PropertySheet;
import de.ralvaro.smartgui.util.ErrorHandler;
import de.ralvaro.smartgui.util.ImageFileFilter;
import de.ralvaro.smartgui.util.ImageHandler;
import de.ralvaro.smartgui.util.Modals;
import de.ralvaro.smartgui.util.ResourceLoader;
import de.ralvaro.smartgui.util.SmartGUIUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * After the modal dialog closes, the caller reads getModalResult to learn whether OK (MR_OK) or
 * Cancel (MR_CANCEL) ended it. The value stays 0 when the window is closed any other way, because
 * only those two buttons assign it.
 */
public class ObjectProperties extends JDialog {
   // Available colors for Text.
   private final Color[] colors = { Color.BLACK, Color.BLUE, Color.CYAN,
         Color.DARK_GRAY, Color.GRAY, Color.GREEN, Color.LIGHT_GRAY,
         Color.MAGENTA, Color.ORANGE, Color.PINK, Color.RED, Color.WHITE,
         Color.YELLOW };
   /**
    * Display names are loaded from resources once per dialog. Their order must match colors
    * exactly, because only the array index links a name to its Color.
    */
   private final String[] colorNames = {
         ResourceLoader.getInstance().loadString("colorNameBLACK"),
         ResourceLoader.getInstance().loadString("colorNameBLUE"),
         ResourceLoader.getInstance().loadString("colorNameCYAN"),
         ResourceLoader.getInstance().loadString("colorNameDARK_GRAY"),
         ResourceLoader.getInstance().loadString("colorNameGRAY"),
         ResourceLoader.getInstance().loadString("colorNameGREEN"),
         ResourceLoader.getInstance().loadString("colorNameLIGHT_GRAY"),
         ResourceLoader.getInstance().loadString("colorNameMAGENTA"),
         ResourceLoader.getInstance().loadString("colorNameORANGE"),
         ResourceLoader.getInstance().loadString("colorNamePINK"),
         ResourceLoader.getInstance().loadString("colorNameRED"),
         ResourceLoader.getInstance().loadString("colorNameWHITE"),
         ResourceLoader.getInstance().loadString("colorNameYELLOW") };

   /**
    * Original element being edited. The OK handler writes to it, and so do a few camera listeners
    * (split connection, remote toggle) that act on it directly. All other editing goes to
    * copyOfGraphElement.
    */
   private GraphElement graphElement = null;
   /**
    * Working copy made with copy() in the constructor. Add/Remove actions, link settings, shortcut
    * codes and the track choice are applied here, and OK merges it into graphElement with
    * copyFrom. Cancel therefore leaves these edits on the discarded copy.
    */
   private GraphElement copyOfGraphElement = null;
   /**
    * Scene that holds the element. When it is null, initialize skips filling the fields and modify
    * stays false. The OK handler and the name suggestion in the tooltip and text fields use it for
    * name lookups.
    */
   private Scene parentScene = null;
   /**
    * Set to true in initialize whenever a parent scene exists. It lets the OK handler accept a
    * typed name that already belongs to the element being edited.
    */
   private boolean modify = false;
   /**
    * Name shown when the dialog opened. In modify mode, an element found under this name is not
    * reported as a name clash.
    */
   private String initialGraphElementName = null;
   /**
    * Element type copied from graphElement. getTpTab chooses the tab set from it, and initialize
    * uses it to disable image selection for three types.
    */
   private int type = 0;

   private Frame owner = null;
   private JPanel jContentPane = null;
   private JPanel pnlGeneralGroup = null;
   private JPanel pnlTextGeneralGroup = null;
   private JPanel pnlAppearanceGroup = null;
   private JPanel pnlTextAppearanceGroup = null;
   private JPanel pnlPViewIdGroup = null;
   private JButton btnOK = null;
   private JButton btnCancel = null;
   private JLabel lblName = null;
   private JTextField textFieldName = null;
   private JLabel lblImage = null;
   private JLabel lblSelectedImage = null;
   private JButton btnBrowse = null;
   private JLabel lblSize = null;
   private JLabel lblX = null;
   private JLabel lblY = null;
   private JTextField textFieldX = null;
   private JTextField textFieldY = null;
   /**
    * Starts at 0. OK sets it to MR_OK only after all checks pass, and Cancel sets it to MR_CANCEL.
    */
   private int modalResult = 0;
   private JLabel lblTooltip = null;
   private JLabel lblText = null;
   private JTextField textFieldTooltip = null;
   private JTextField textFieldText = null;
   private JTabbedPane tpTab = null;
   private JPanel tpGeneral = null;
   private JPanel tpTextGeneral = null;
   private JPanel tpCameraGeneral = null;
   private JPanel tpCameraInteractive = null;
   private JPanel tpAction = null;
   private JPanel pnlActionGroup = null;
   private JPanel tpLink = null;
   private JPanel pnlLinkGroup = null;
   private JLabel lblScene = null;
   private JLabel lblSubscene = null;
   private JButton btnAdd = null;
   private JButton btnRemove = null;
   private JButton btnRemoveAll = null;
   private JComboBox cbSubsceneName = null;
   private JComboBox cbSceneName = null;
   private JComboBox cbFontSize = null;
   private JLabel lblFontSize = null;
   private JLabel lblFontColor = null;
   private JComboBox cbFontColor = null;
   private JScrollPane spPropertiesScroll = null;
   private PropertySheet tableProperties = null;
   private JScrollPane jScrollPane = null;
   private JList listAction = null;
   private JButton btnWarning = null;
   private JLabel lblWarning = null;
   private ActionShortcutText textShortcut = null;
   private JLabel lblSortcutKey1 = null;
   private JLabel lblShortcutKey2 = null;
   private JLabel cameraLabel = null;
   private JLabel recorderLabel = null;
   private JComboBox recorderComboBox = null;
   private JComboBox cameraComboBox = null;
   private JToggleButton remotePViewToggleButton = null;

   private JPanel pnlPViewInteractiveGroup;
   private JLabel pViewSplitLabel;
   private JComboBox pViewSplitComboBox;
   private JCheckBox liveDomeCameraCheckBox;
   private JSpinner numberOfPViewPresetsSpinner;
   private JLabel numberOfPresetsLabel;
   private JComboBox numberOfPViewPresetsSplitComboBox;

   private JPanel pnlAvailableControlsGroup;
   private JTabbedPane availableControlsTabbedPane = null;
   private JPanel liveAvailableControlsPanel = null;
   private JPanel trackAvailableControlsPanel = null;
   private JCheckBox functionLiveCheckBox = null;
   private JCheckBox presetLiveCheckBox = null;
   private JCheckBox zoomLiveCheckBox = null;
   private JCheckBox steeringLiveCheckBox = null;

   private JCheckBox switchTrackCheckBox = null;
   private JCheckBox indexTrackCheckBox = null;
   private JCheckBox playbackCtrlTrackCheckBox = null;
   private JTextField remotePviewIPTextField = null;
   private JLabel splitNumberLabel = null;
   private JComboBox splitNumberComboBox = null;

   /**
    * Starting dialog size used by initialize for centring. getTpCameraGeneral adds 60 px of height
    * later for camera elements.
    */
   private int width = 350;
   private int height = 406;
   private int lblHeight = 5;
   /**
    * Folder of the last approved image choice from Browse. OK hands it to SmartGUI as the new
    * default image folder, so the empty string is passed when Browse was never used.
    */
   private String lastDir = "";
   private JLabel lblWarningPviewId = null;
   private JButton btnWarningPViewId = null;
   private JCheckBox cboxDefaultAction = null;
   private JLabel lblSetAsDefaultAction = null;
   private JLabel lblDefaultAction = null;
   private JComboBox cmbboxDefaultAction = null;
   private JButton btnTrack = null;

   /**
    * This is the constructor for the dialog.
    * 
    * @param owner The parent frame.
    * @param title The title of the dialog.
    * @param modal Determine if the dialog is modal.
    * @param graphElement The GraphElement that we are showing the
    * properties for.
    */
   public ObjectProperties(Frame owner, String title, boolean modal,
         GraphElement graphElement) {
      super(owner, title, modal);

      this.owner = owner;
      // The copy is taken first so that all later widget setup and action editing can read it.
      // initialize then builds the whole UI, which needs graphElement, parentScene and type to be
      // set already.
      this.copyOfGraphElement = graphElement.copy();
      this.graphElement = graphElement;
      this.parentScene = this.graphElement.getParentScene();
      this.type = this.graphElement.getType();
      initialize();
   }

   /**
    * This method initializes this.
    */
   private void initialize() {
      // This is the default placement only; when there is an owner, these bounds are replaced
      // below by a centred position.
      this.setBounds(new Rectangle(0, 0, width, height));

      if (this.owner != null) {
         int ownerX = this.owner.getX();
         int ownerY = this.owner.getY();
         int ownerCX = this.owner.getWidth();
         int ownerCY = this.owner.getHeight();

         // Centres the dialog on the owner. An owner at (100, 100) sized 800 by 600 gives x = 100
         // + (800 - 350) / 2 = 325 and y = 100 + (600 - 406) / 2 = 197.
         int x = ownerX + (ownerCX - this.width) / 2;
         int y = ownerY + (ownerCY - this.height) / 2;

         Dimension screenResolution = Toolkit.getDefaultToolkit().getScreenSize();

         // If the centred box would leave the screen, each overflowing edge is pulled back
         // separately. A negative left or top coordinate is replaced by 10 px.
         if (x < 0 || y < 0 || (x + width) > screenResolution.width
               || (y + height) > screenResolution.height) {
            if (x < 0) {
               x = 10;
            }

            if (y < 0) {
               y = 10;
            }

            if ((x + width) > screenResolution.width) {
               // On a 1280 px wide screen, a right-edge overflow gives x = 1280 - (350 + 10) =
               // 920, keeping a 10 px gap to the screen edge.
               x = screenResolution.width - (width + 10);
            }

            if ((y + height) > screenResolution.height) {
               // The bottom edge is kept 50 px above the screen bottom: on a 1024 px tall screen y
               // becomes 1024 - (406 + 50) = 568.
               y = screenResolution.height - (height + 50);
            }
         }

         this.setBounds(x, y, width, height);
      } else {
         // Without an owner only the size changes, so the dialog keeps the position (0, 0) from
         // the first setBounds.
         this.setSize(new Dimension(width, height));
      }

      // Every panel places its widgets at fixed pixel bounds with a null layout, so a larger
      // window would not reflow them.
      this.setResizable(false);

      // Building the content pane creates the widgets for this element type, and the field fills
      // below depend on it having run. Getters such as getTextFieldTooltip also create a widget
      // that is not on any tab yet, so the fills below never meet a null field.
      this.setContentPane(getJContentPane());

      // Fields are filled only when the element belongs to a scene; otherwise they keep their
      // empty or default contents.
      if (parentScene != null) {
         modify = true;

         textFieldName.setText(copyOfGraphElement.getName());
         getTextFieldTooltip().setText(copyOfGraphElement.getToolTip());

         lblSelectedImage.setText(copyOfGraphElement.getImageFileName());
         lblSelectedImage.setToolTipText(copyOfGraphElement.getImageFileName());
         // Width and height go into the two size fields as decimal text. OK parses them back and
         // rejects anything that is not a positive integer.
         getTextFieldX().setText(copyOfGraphElement.getWidth() + "");
         getTextFieldY().setText(copyOfGraphElement.getHeight() + "");

         initialGraphElementName = copyOfGraphElement.getName();

         if (copyOfGraphElement instanceof TextControl) {
            TextControl textControl = (TextControl) copyOfGraphElement;

            textFieldText.setText(textControl.getText());
            // getColorIndex falls back to index 0, which is black, when the stored RGB is not one
            // of the 13 listed colours.
            cbFontColor.setSelectedIndex(getColorIndex(textControl.getRgbColor()));

            int fontSize = textControl.getFontSize();

            // The font size combo holds the strings "10" to "159", so a size in that range maps to
            // index size - 10. For example, size 24 selects index 14, whose item is "24". Sizes
            // outside the range go through setSelectedItem with an Integer instead.
            if (fontSize >= 10 && fontSize < 160) {
               cbFontSize.setSelectedIndex(textControl.getFontSize() - 10);
            } else {
               cbFontSize.setSelectedItem(textControl.getFontSize());
            }

         }

         // For transparent elements, PView splits and text controls, the image label and Browse
         // button are disabled, so the image name cannot be changed from this dialog.
         if (type == GraphElement.ELEMENT_TYPE_TRANSPARENT || type == GraphElement.ELEMENT_TYPE_PVIEW_SPLIT || type == GraphElement.ELEMENT_TYPE_TEXT_CONTROL) {
            lblSelectedImage.setEnabled(false);
            getBtnBrowse().setEnabled(false);
         }
      }
   }

   /**
    * Initialize the list with the actions.
    */
   private void initializeActions() {
      // Rebuilds the action list from the copy's actions. It runs from getTpAction and again after
      // each Add, Remove and Remove All, so the list always mirrors copyOfGraphElement.
      listAction.removeAll();

      DefaultListModel listModel = new DefaultListModel();
      Action tempAction = null;
      ArrayList<Action> selectedActions = copyOfGraphElement.getActions();

      for (int i = 0; i < selectedActions.size(); i++) {
         tempAction = selectedActions.get(i);
         listModel.addElement(tempAction);
      }

      listAction.setModel(listModel);
      // Selecting the last action fires the list's selection listener, which loads that action's
      // procedure data into the property table. With no actions, setModel has already cleared the
      // selection and getSelectedIndex returns -1.
      listAction.setSelectedIndex(listModel.getSize() - 1);
      // The shortcut field is refilled from the copy's codes each time the list is rebuilt.
      textShortcut.setCodes(copyOfGraphElement.getCodes());

      // The remove buttons are only disabled here. The list selection listener enables them again
      // according to the selected action's procedure data.
      if (listAction.getSelectedIndex() == -1) {
         btnRemove.setEnabled(false);
         btnRemoveAll.setEnabled(false);
      }

      // With PView data present, the warning row is hidden, the property table grows to 100 px,
      // and the shortcut row moves down to y 271/268 into the warning's space. Without PView data,
      // the table is 85 px tall and the shortcut row sits at y 256/253 above the visible warning.
      if (JNIPViewDataLoader.getInstance().isPViewPresent()) {
         btnWarning.setVisible(false);
         lblWarning.setVisible(false);
         spPropertiesScroll.setSize(spPropertiesScroll.getWidth(), 100);
         lblSortcutKey1.setLocation(14, 271);
         textShortcut.setLocation(100, 268);
      } else {
         btnWarning.setVisible(true);
         lblWarning.setVisible(true);
         spPropertiesScroll.setSize(spPropertiesScroll.getWidth(), 85); 
         lblSortcutKey1.setLocation(14, 256);
         textShortcut.setLocation(100, 253);
      }
   }

   /**
    * This method initializes jContentPane.
    * 
    * @return JPanel
    */
   private JPanel getJContentPane() {
      // OK and Cancel are created before the tabbed pane because getTpCameraGeneral moves both
      // buttons down while the camera tabs are being built.
      if (jContentPane == null) {
         jContentPane = new JPanel();
         jContentPane.setLayout(null);
         jContentPane.add(getBtnOK(), null);
         jContentPane.add(getBtnCancel(), null);
         jContentPane.add(getTpTab(), null);
      }

      return jContentPane;
   }

   /**
    * This method initializes pnlGeneralGroup
    * 
    * @return JPanel
    */
   private JPanel getPnlGeneralGroup() {
      // Name and tooltip group. lblName is also created by getPnlTextGeneralGroup, but the tab
      // choice in getTpTab builds only one of the two groups per dialog.
      if (pnlGeneralGroup == null) {
         lblTooltip = new JLabel();
         lblTooltip.setBounds(new Rectangle(14, 60, 52, 22));
         lblTooltip.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
         lblTooltip.setText(ResourceLoader.getInstance().loadString("lblTooltip"));
         lblName = new JLabel();
         lblName.setBounds(new Rectangle(14, 26, 52, 22));
         lblName.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

         String text = ResourceLoader.getInstance().loadString("lblName");
         lblName.setText(text);
         pnlGeneralGroup = new JPanel();
         pnlGeneralGroup.setLayout(null);

         text = ResourceLoader.getInstance().loadString("lblGeneral");
         pnlGeneralGroup.setBorder(BorderFactory.createTitledBorder(
               BorderFactory.createLineBorder(Color.gray, 1), text,
               javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
               javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
               new java.awt.Font("Dialog", 0, 12), java.awt.Color.black));
         pnlGeneralGroup.setBounds(new Rectangle(5, -0, 315, 100));
         pnlGeneralGroup.add(lblName, null);
         pnlGeneralGroup.add(getTextFieldName(), null);
         pnlGeneralGroup.add(lblTooltip, null);
         pnlGeneralGroup.add(getTextFieldTooltip(), null);
      }

      return pnlGeneralGroup;
   }

   /**
    * This method initializes pnlTextGeneralGroup
    * 
    * @return JPanel
    */
   private JPanel getPnlTextGeneralGroup() {
      // Text-control variant of the general group: the second row edits the displayed text. The
      // tooltip field is not shown here, but initialize still fills it, so OK writes back the
      // unchanged tooltip.
      if (pnlTextGeneralGroup == null) {
         lblText = new JLabel();
         lblText.setBounds(new Rectangle(14, 60, 52, 22));
         lblText.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
         lblText.setText(ResourceLoader.getInstance().loadString("lblText"));
         lblName = new JLabel();
         lblName.setBounds(new Rectangle(14, 26, 52, 22));
         lblName.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

         String text = ResourceLoader.getInstance().loadString("lblName");
         lblName.setText(text);
         pnlTextGeneralGroup = new JPanel();
         pnlTextGeneralGroup.setLayout(null);

         text = ResourceLoader.getInstance().loadString("lblGeneral");
         pnlTextGeneralGroup.setBorder(BorderFactory.createTitledBorder(
               BorderFactory.createLineBorder(Color.gray, 1), text,
               javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
               javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
               new java.awt.Font("Dialog", 0, 12), java.awt.Color.black));
         pnlTextGeneralGroup.setBounds(new Rectangle(5, -0, 315, 100));
         pnlTextGeneralGroup.add(lblName, null);
         pnlTextGeneralGroup.add(getTextFieldName(), null);
         pnlTextGeneralGroup.add(lblText, null);
         pnlTextGeneralGroup.add(getTextFieldText(), null);
      }

      return pnlTextGeneralGroup;
   }

   /**
    * Recorder and camera selection for camera elements. The recorder combo is added before the
    * camera combo, and the toggle before the IP field, because getCameraComboBox and
    * getRemotePviewIPTextField read those fields when they are first built.
    */
   private JPanel getPnlPViewIdGroup() {
      if (pnlPViewIdGroup == null) {
         recorderLabel = new JLabel();
         recorderLabel.setBounds(new Rectangle(14, 26, 120, 22));
         recorderLabel.setText(ResourceLoader.getInstance().loadString(
               "lblRecorder"));
         recorderLabel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
         cameraLabel = new JLabel();
         cameraLabel.setBounds(new Rectangle(14, 60, 120, 22));
         cameraLabel.setText(ResourceLoader.getInstance().loadString("lblCamera"));
         cameraLabel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
         pnlPViewIdGroup = new JPanel();
         pnlPViewIdGroup.setLayout(null);
         ResourceLoader.getInstance().loadString("lblPViewId");
         pnlPViewIdGroup.setBorder(BorderFactory.createTitledBorder(
               BorderFactory.createLineBorder(Color.gray, 1),
               ResourceLoader.getInstance().loadString("lblPViewId"),
               javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
               javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
               new java.awt.Font("Dialog", 0, 12), java.awt.Color.black));
         // getTpCameraGeneral overrides these bounds and moves the group below the shortened
         // appearance group.
         pnlPViewIdGroup.setBounds(new Rectangle(14, 5, 307, 144));
         pnlPViewIdGroup.add(recorderLabel, null);
         pnlPViewIdGroup.add(cameraLabel, null);
         pnlPViewIdGroup.add(getRecorderComboBox(), null);
         pnlPViewIdGroup.add(getCameraComboBox(), null);
         pnlPViewIdGroup.add(getRemotePViewToggleButton(), null);
         pnlPViewIdGroup.add(getRemotePviewIPTextField(), null);
         pnlPViewIdGroup.add(getBtnWarningPviewID(), null);
         pnlPViewIdGroup.add(getLblWarningPViewId(), null);
      }

      return pnlPViewIdGroup;
   }

   /**
    * Disabled icon button that serves as a warning marker next to its label. It is visible only
    * when JNIPViewDataLoader reports that no PView is present, and the check runs once, when it is
    * built.
    */
   private JButton getBtnWarningPviewID() {
      if (btnWarningPViewId == null) {
         btnWarningPViewId = new JButton();
         btnWarningPViewId.setBorder(null);
         btnWarningPViewId.setBounds(new Rectangle(14, 120, 22, 22));
         btnWarningPViewId.setDisabledIcon(ResourceLoader.getInstance().loadIcon(
               "icon_WARNING_SMALL"));
         btnWarningPViewId.setIcon(ResourceLoader.getInstance().loadIcon(
               "icon_WARNING_SMALL"));
         btnWarningPViewId.setRolloverEnabled(false);
         btnWarningPViewId.setEnabled(false);

         if (JNIPViewDataLoader.getInstance().isPViewPresent()) {
            btnWarningPViewId.setVisible(false);
         } else {
            btnWarningPViewId.setVisible(true);
         }
      }

      return btnWarningPViewId;
   }

   /**
    * Text beside the warning icon, shown under the same PView condition as the button.
    */
   private JLabel getLblWarningPViewId() {
      if (lblWarningPviewId == null) {
         lblWarningPviewId = new JLabel();
         lblWarningPviewId.setBounds(new Rectangle(37, 120, 273, 22));
         lblWarningPviewId.setFont(new java.awt.Font("Dialog", 1, 10));
         lblWarningPviewId.setText(ResourceLoader.getInstance().loadString(
               "lblWarning"));

         if (JNIPViewDataLoader.getInstance().isPViewPresent()) {
            lblWarningPviewId.setVisible(false);
         } else {
            lblWarningPviewId.setVisible(true);
         }
      }

      return lblWarningPviewId;
   }

   /**
    * This method initializes pnlAppearanceGroup
    * 
    * @return JPanel
    */
   private JPanel getPnlAppearanceGroup() {
      if (pnlAppearanceGroup == null) {
         // The size labels come from lazy getters, so getTpTab can hide them for toolbar buttons
         // before this group exists. The bounds, font and text set here leave their visibility
         // unchanged.
         getLblY().setBounds(new Rectangle(143, 54, 11, 22));
         getLblY().setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
         getLblY().setFont(new java.awt.Font("Dialog", 0, 12));

         String text = ResourceLoader.getInstance().loadString("lblY");
         getLblY().setText(text);
         getLblX().setBounds(new Rectangle(70, 54, 13, 22));
         getLblX().setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
         getLblX().setFont(new java.awt.Font("Dialog", 0, 12));

         text = ResourceLoader.getInstance().loadString("lblX");
         getLblX().setText(text);
         getLblSize().setBounds(new Rectangle(14, 54, 52, 22));
         getLblSize().setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

         text = ResourceLoader.getInstance().loadString("lblSize");
         getLblSize().setText(text);
         // The text of this label is the image reference that OK passes to ImageHandler for
         // import. initialize fills it from the element, and Browse fills it with a chosen file
         // path.
         lblSelectedImage = new JLabel();
         lblSelectedImage.setBorder(new LineBorder(java.awt.Color.gray, 1));
         lblSelectedImage.setBounds(new Rectangle(70, 26, 134, 22));
         lblSelectedImage.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
         lblSelectedImage.setFont(new java.awt.Font("Dialog", 0, 12));

         text = ResourceLoader.getInstance().loadString("lblNone");
         lblSelectedImage.setText(text);
         lblImage = new JLabel();
         lblImage.setBounds(new Rectangle(14, 26, 52, 22));
         lblImage.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

         text = ResourceLoader.getInstance().loadString("lblImage");
         lblImage.setText(text);
         pnlAppearanceGroup = new JPanel();
         pnlAppearanceGroup.setLayout(null);
         pnlAppearanceGroup.setBorder(BorderFactory.createTitledBorder(
               BorderFactory.createLineBorder(Color.gray, 1),
               ResourceLoader.getInstance().loadString("lblAppearance"),
               javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
               javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
               new java.awt.Font("Dialog", 0, 12), java.awt.Color.black));
         // For cameras, getTpCameraGeneral later cuts the height from 199 to 100 to make room for
         // the PView ID group.
         pnlAppearanceGroup.setBounds(new Rectangle(6, 105, 315, 199));
         pnlAppearanceGroup.add(lblImage, null);
         pnlAppearanceGroup.add(lblSelectedImage, null);
         pnlAppearanceGroup.add(getBtnBrowse(), null);
         pnlAppearanceGroup.add(getLblSize(), null);
         pnlAppearanceGroup.add(getLblX(), null);
         pnlAppearanceGroup.add(getLblY(), null);
         pnlAppearanceGroup.add(getTextFieldX(), null);
         pnlAppearanceGroup.add(getTextFieldY(), null);
      }

      return pnlAppearanceGroup;
   }

   /**
    * This method initializes pnlTextAppearanceGroup
    * 
    * @return JPanel
    */
   private JPanel getPnlTextAppearanceGroup() {
      if (pnlTextAppearanceGroup == null) {
         String text = ResourceLoader.getInstance().loadString("lblY");
         // This group builds its own lblSelectedImage without adding it to the panel. initialize
         // and the OK handler still find a label holding the image name for text controls.
         lblSelectedImage = new JLabel();
         lblSelectedImage.setBorder(new LineBorder(java.awt.Color.gray, 1));
         lblSelectedImage.setBounds(new Rectangle(70, 26, 134, 22));
         lblSelectedImage.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
         lblSelectedImage.setFont(new java.awt.Font("Dialog", 0, 12));

         text = ResourceLoader.getInstance().loadString("lblNone");
         lblSelectedImage.setText(text);
         lblFontSize = new JLabel();
         lblFontSize.setBounds(new Rectangle(14, 26, 52, 22));
         lblFontSize.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

         lblFontColor = new JLabel();
         lblFontColor.setText(ResourceLoader.getInstance().loadString("lblFontColor"));
         lblFontColor.setBounds(new Rectangle(14, 60, 52, 22));
         lblFontColor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

         text = ResourceLoader.getInstance().loadString("lblFontSize");
         lblFontSize.setText(text);
         pnlTextAppearanceGroup = new JPanel();
         pnlTextAppearanceGroup.setLayout(null);

         text = ResourceLoader.getInstance().loadString("lblAppearance");
         pnlTextAppearanceGroup.setBorder(BorderFactory.createTitledBorder(
               BorderFactory.createLineBorder(Color.gray, 1), text,

               javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
               javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
               new java.awt.Font("Dialog", 0, 12), java.awt.Color.black));
         pnlTextAppearanceGroup.setBounds(new Rectangle(6, 105, 315, 199));
         pnlTextAppearanceGroup.add(lblFontSize, null);
         pnlTextAppearanceGroup.add(lblFontColor, null);
         pnlTextAppearanceGroup.add(getCbFontSize(), null);
         pnlTextAppearanceGroup.add(getCbFontColor(), null);
      }

      return pnlTextAppearanceGroup;
   }

   /**
    * This method initializes btnOK
    * 
    * @return JButton
    */
   private JButton getBtnOK() {
      // The OK handler checks, in order, for a name clash, a shortcut clash, an empty name and an
      // invalid size. It applies changes only when all of them pass; on failure the dialog stays
      // open and graphElement is untouched, though the copy already holds the typed shortcut
      // codes.
      if (btnOK == null) {
         btnOK = new JButton();

         btnOK.setBounds(new Rectangle(151, 344, 90, 22));
         btnOK.setSelected(true);

         btnOK.setText(ResourceLoader.getInstance().loadString("lblOK"));
         btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
               // Flag to indicate if the OK action shall proceed.
               boolean resultOK = true;

               // Looks up the typed name in the parent scene; a null result means no element uses
               // it yet.
               GraphElement existingGraphElement = parentScene.getGraphElement(textFieldName.getText());

               if (existingGraphElement != null) {
                  // Name already exists!
                  boolean shouldAlert = false;

                  // In modify mode the element may keep its own initial name, or the name an
                  // earlier OK already gave it. Any other element with the typed name is a clash.
                  if (modify) {
                     // When we are in modify mode we need to
                     // differentiate between the GraphElement
                     // we are changing and a new random one.
                     if (existingGraphElement != graphElement && !existingGraphElement.getName().equals(
                           initialGraphElementName)) {
                        shouldAlert = true;
                     }
                  } else {
                     // In any other case we alert that the name
                     // already exists.
                     shouldAlert = true;
                  }

                  if (shouldAlert) {
                     ErrorHandler.getInstance().setParameter(textFieldName.getText());
                     ErrorHandler.getInstance().handle(ErrorHandler.EXISTS_OBJECT_NAME);
                     resultOK = false;
                  }

               }

               // Shortcut handling
               // 0 set the temporary shortcut status
               copyOfGraphElement.setCodes(getTextShortcut().getCodes());

               // 1 check if we can assign the 'pressed keys' to the
               // Graph element
               existingGraphElement = SmartGUI.getInstance()
                     .getActiveProject()
                     .getGraphElementByShortcut(
                           copyOfGraphElement.getCodesKey());

               // 2 if the shortcut belongs to another element, refuse
               if (existingGraphElement != null
                     && existingGraphElement != graphElement) {
                  // Another element already owns this key sequence, so the change is refused and
                  // the dialog stays open.
                  ErrorHandler.getInstance().handle(ErrorHandler.AMBIGUOUS_KEY_SEQUENCE);
                  SmartGUIUtils.debugMessage("shortcut already used");
                  resultOK = false;
               }

               if (resultOK) {
                  // Runs only if the name and shortcut checks passed. The empty-name and size
                  // checks both run, so each one can report its own error.
                  if (textFieldName.getText().equals("")) {
                     ErrorHandler.getInstance().handle(ErrorHandler.MISSING_TEXT_OBJECT_NAME);
                     resultOK = false;
                  }

                  try {
                     // Width and height must parse as integers above 0. Input such as "0" or "12a"
                     // ends in the NUMBER_FORMAT error, with the size label as its parameter.
                     int width = Integer.parseInt(getTextFieldX().getText());
                     int height = Integer.parseInt(getTextFieldY().getText());

                     if (width <= 0 || height <= 0) {
                        throw new NumberFormatException();
                     }
                  } catch (NumberFormatException e2) {
                     ErrorHandler.getInstance().setParameter(ResourceLoader.getInstance().loadString("lblSize"));
                     ErrorHandler.getInstance().handle(ErrorHandler.NUMBER_FORMAT);
                     resultOK = false;
                  }

                  if (resultOK) {
                     // stayVisible becomes true only when the camera number is rejected. The other
                     // changes below are still written before the dialog decides whether to close.
                     boolean stayVisible = false;

                     // Pending table edits and the link selection are written into the copy first,
                     // so the copyFrom call just below carries them into graphElement.
                     ActionOK();
                     LinkOK();

                     // The setter calls after this merge write the widget values directly onto
                     // graphElement, so for name, tooltip, text and camera fields the widgets win
                     // over whatever the merge brought across.
                     graphElement.copyFrom(copyOfGraphElement);

                     // Shortcut handling
                     setShortcutKey();

                     modalResult = Modals.MR_OK;

                     graphElement.getName();

                     graphElement.setName(textFieldName.getText());
                     graphElement.setToolTip(textFieldTooltip.getText());

                     if (graphElement instanceof TextControl) {
                        TextControl textControl = (TextControl) graphElement;

                        textControl.setText(textFieldText.getText());

                        // The selected index picks the RGB from colors. cbFontColor is
                        // non-editable and its getter selects index 0, so an index is always
                        // available here.
                        int rgbValue = colors[cbFontColor.getSelectedIndex()].getRGB();

                        textControl.setRgbColor(rgbValue);

                        // Font size items are strings, so the selected item is turned into text
                        // and parsed. Every item from "10" to "159" parses.
                        textControl.setFontSize(Integer.parseInt(cbFontSize.getSelectedItem()
                              + ""));
                     }

                     if (graphElement instanceof Camera) {
                        Camera camera = (Camera) graphElement;
                        // An empty recorder id is stored when nothing is selected; otherwise the
                        // name is stored with surrounding spaces trimmed.
                        if (recorderComboBox.getSelectedItem() != null) {
                           camera.setRecorderId(((String) recorderComboBox.getSelectedItem()).trim());
                        } else {
                           camera.setRecorderId("");
                        }

                        // Camera number rules: a single space or no selection stores -1, and a
                        // positive integer is stored as is. Zero, a negative number or non-numeric
                        // text shows the errCameraNumber message and sets stayVisible, while the
                        // remaining fields are still applied.
                        int number = -1;
                        try {
                           String numString = (String) cameraComboBox.getSelectedItem();
                           if (numString != null) {
                              if (numString.equals(" ")) {
                                 camera.setCameraId(-1);   
                              } else {
                                 number = Integer.parseInt(numString.trim());
                                 if (number <= 0) {
                                    throw new NumberFormatException();
                                 } else {
                                    camera.setCameraId(number);
                                 }
                              }
                           } else {
                              camera.setCameraId(-1);
                           } 
                        } catch (Exception e1) {
                           JOptionPane.showMessageDialog(
                                 SmartGUI.getInstance(),
                                 ResourceLoader.getInstance().loadString(
                                       "errCameraNumber"), "",
                                 JOptionPane.ERROR_MESSAGE);
                           stayVisible = true;
                        }
                        // The remote PView flag, its IP text and the selected split name are
                        // copied straight from the widgets.
                        camera.setRemotePView(remotePViewToggleButton.isSelected());
                        camera.setRemotePViewIP(remotePviewIPTextField.getText());
                        camera.setPViewSplit((String) pViewSplitComboBox.getSelectedItem());

                        // The split combo lists "32" down to "1" and then "-1", and the chosen
                        // number is stored minus one. So "1" becomes 0 and "32" becomes 31, while
                        // "-1" would become -2 and is mapped back to -1. An item that does not
                        // parse stores 32.
                        number = -1;
                        try {
                           number = Integer.parseInt((String) splitNumberComboBox.getSelectedItem());
                           number--;
                           if(number == -2) {
                              number = -1;
                           }
                           camera.setSplitNumber(number);
                        } catch (NumberFormatException e2) {
                           camera.setSplitNumber(32);
                        }

                        camera.setDomeCamera(liveDomeCameraCheckBox.isSelected());

                        number = -1;
                        try {
                           // Preset items run from "0" to "18" and are stored as the parsed
                           // number, with 0 as the fallback.
                           number = Integer.parseInt((String) numberOfPViewPresetsSplitComboBox.getSelectedItem());
                           camera.setNumberOfPresets(number);
                        } catch (NumberFormatException e2) {
                           camera.setNumberOfPresets(0);
                        }
                        
                        
                        camera.setLiveFunction(functionLiveCheckBox.isSelected());
                        camera.setLivePreset(presetLiveCheckBox.isSelected());
                        camera.setLiveZoom(zoomLiveCheckBox.isSelected());
                        camera.setLiveSteering(steeringLiveCheckBox.isSelected());

                        camera.setTrackSwitchTrack(switchTrackCheckBox.isSelected());
                        camera.setTrackIndex(indexTrackCheckBox.isSelected());
                        camera.setTrackPlaybackControls(playbackCtrlTrackCheckBox.isSelected());

                        // configureCameraControls is called only after every live and track flag
                        // above has been set on the camera.
                        camera.configureCameraControls();
                        
                        // The default action combo holds idle, live and track in that order. Index
                        // 1 or 2 is stored as is; index 0, and -1 when nothing is selected, both
                        // store 0.
                        int mode = -1;
                        switch (getCmbboxDefaultAction().getSelectedIndex()) {
                           case 1:
                              mode = 1;
                              break;
                           case 2:
                              mode = 2;
                              break;
                           default:
                              mode = 0;
                        }
                        camera.setDefaultAction(mode);
                        
                        // A track picked with the Track button lives on the copy. It is copied
                        // across only when the copy holds one, so a null track leaves the
                        // element's current track in place.
                        if (((Camera) copyOfGraphElement).getTrackToPlay() != null) {
                           camera.setTrackToPlay(((Camera) copyOfGraphElement).getTrackToPlay());
                           camera.setTrackType(((Camera) copyOfGraphElement).getTrackType());
                        }
                        
                     }

                     // The old size is captured before the image update, so the resize check below
                     // compares against the size the element had before this OK.
                     int oldWidth = graphElement.getWidth();
                     int oldHeight = graphElement.getHeight();
                     String imageFileName = "";
                     
                     try {
                        // Imports the chosen image into the active project and returns the name to
                        // store. If the import throws, imageFileName stays "" and that empty name
                        // is what is compared and stored below.
                        imageFileName = ImageHandler.getInstance().importResourceIntoProject(lblSelectedImage.getText(), SmartGUI.getInstance().getActiveProject());
                     } catch (IOException ex) {
                        SmartGUIUtils.debugMessage("error importing resource");
                        SmartGUIUtils.debugMessage(ex.getMessage());
                        ex.printStackTrace();
                     }
                     
                     // Dome Camera check.
                     if(graphElement instanceof Camera && imageFileName.startsWith("img" + File.separator)){
                        // Loading default dome camera configuration image.
                        Camera camera = (Camera) graphElement;
                        // The active preset button is cleared whenever a camera's image name
                        // begins with "img" followed by the platform file separator.
                        camera.setActivePresetButton(null);    
                        
                        // The dome camera icon is assumed first and then swapped for the video
                        // camera icon when isDomeCamera is false. That flag was set from the dome
                        // checkbox earlier in this handler.
                        imageFileName = ResourceLoader.getInstance().loadIconName("icon_DOME_CAMERA_BUTTON");
                        
                        if(!camera.isDomeCamera()){
                           imageFileName = ResourceLoader.getInstance().loadIconName("icon_VIDEOCAMERA_BUTTON");
                        }
                     }                     
                     
                     // Flag whether the image has changed.
                     if (!imageFileName.equals(graphElement.getImageFileName())) {
                        // The boolean tells setImageFileName whether the name differs from the
                        // current one; both branches pass the same name.
                        graphElement.setImageFileName(imageFileName, true);
                     } else {
                        graphElement.setImageFileName(imageFileName, false);
                     }

                     SmartGUI.getInstance().setSelectedPath(graphElement);

                     // Both fields passed validation above, so these parses succeed. Text controls
                     // have no size fields on screen, but the hidden fields still hold the size
                     // from initialize.
                     int newWidth = Integer.parseInt(getTextFieldX().getText());
                     int newHeight = Integer.parseInt(getTextFieldY().getText());

                     if ((oldWidth != newWidth || oldHeight != newHeight)
                           && !(graphElement instanceof TextControl)) {
                        // The position is kept and only the width and height change. Text controls
                        // are left at their current bounds.
                        graphElement.setBounds(graphElement.getX(),
                              graphElement.getY(), newWidth, newHeight);
                     }

                     graphElement.refresh();

                     // Closes the dialog unless the camera number was rejected, in which case it
                     // stays open with the other changes already applied.
                     setVisible(stayVisible);

                     // The folder is pushed even when Browse was not used, in which case it is the
                     // empty string.
                     SmartGUI.getInstance().setImageDefaultDir(lastDir);
                  }
               }
            }
         });
      }

      return btnOK;
   }

   /**
    * Stops a running cell edit in the action property table.
    */
   private void ActionOK() {
      // tpAction is non-null only when the Action tab was built, and building it also creates
      // tableProperties. Stopping the edit commits a value the user is still typing before the
      // copy is merged.
      if ((tpAction != null) && (tableProperties.isEditing())) {
         tableProperties.getCellEditor(tableProperties.getSelectedRow(),
               tableProperties.getSelectedColumn()).stopCellEditing();
      }
   }

   /**
    * Assign the Link information to the Link action of this
    * GraphElement.
    * 
    */
   private void LinkOK() {
      // Only link controls build tpLink. An existing Link action on the copy is updated in place;
      // otherwise a new one is created, marked as the default action and added. The "--"
      // placeholder is stored as the scene or subscene name when nothing else was chosen.
      if (tpLink != null) {
         String sceneName = (String) cbSceneName.getSelectedItem();
         String subSceneName = (String) cbSubsceneName.getSelectedItem();
         LinkAction linkAct = (LinkAction) copyOfGraphElement.getAction("Link");

         if (linkAct == null) {
            linkAct = new LinkAction(1,
                  copyOfGraphElement, sceneName, subSceneName);

            linkAct.setDefaultAction(true);
            copyOfGraphElement.addAction(linkAct);
         } else {
            linkAct.setSceneName(sceneName);
            linkAct.setSubSceneName(subSceneName);
         }
      }
   }

   /**
    * Placeholder for storing the shortcut key codes at the
    * GraphElement; does nothing.
    * 
    * @return always true
    */
   private boolean setShortcutKey() {
      return true;
   }

   /**
    * This method initializes btnCancel
    * 
    * @return JButton
    */
   private JButton getBtnCancel() {
      if (btnCancel == null) {
         btnCancel = new JButton();
         btnCancel.setBounds(new Rectangle(245, 344, 90, 22));
         btnCancel.setText(ResourceLoader.getInstance().loadString("lblCancel"));
         btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
               // Only records the result and hides the dialog; nothing from the copy reaches
               // graphElement.
               modalResult = Modals.MR_CANCEL;
               setVisible(false);
            }
         });
      }

      return btnCancel;
   }

   /**
    * This method initializes textFieldName
    * 
    * @return JTextField
    */
   private JTextField getTextFieldName() {
      if (textFieldName == null) {
         textFieldName = new JTextField();
         textFieldName.setBounds(new Rectangle(70, 26, 224, 22));
      }

      return textFieldName;
   }

   /**
    * This method initializes btnBrowse
    * 
    * @return JButton
    */
   private JButton getBtnBrowse() {
      if (btnBrowse == null) {
         btnBrowse = new JButton();
         btnBrowse.setBounds(new Rectangle(208, 26, 90, 22));
         btnBrowse.setText(ResourceLoader.getInstance().loadString("lblBrowse"));
         btnBrowse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
               JFileChooser chooser = new JFileChooser();
               chooser.setFileFilter(new ImageFileFilter());

               if (SmartGUI.getInstance().getActiveScene() == null
                     || SmartGUI.getInstance().getImageDefaultDir().equals("")) {
                  chooser.setCurrentDirectory(new File(
                        System.getProperty("user.dir")));
               } else {
                  File dir = new File(
                        SmartGUI.getInstance().getImageDefaultDir());

                  chooser.setCurrentDirectory(dir);
               }

               int retVal = chooser.showOpenDialog(ObjectProperties.this);

               if (retVal == JFileChooser.APPROVE_OPTION) {
                  lastDir = chooser.getCurrentDirectory().getAbsolutePath();
                  File f = new File(chooser.getSelectedFile().getPath());
                  if (!f.isFile()) {
                     ErrorHandler.getInstance().setParameter(chooser.getSelectedFile().getPath());
                     ErrorHandler.getInstance().handle(ErrorHandler.FILE_SELECTION);
                     actionPerformed(e);
                     return;
                  }
                  lblSelectedImage.setText(chooser.getSelectedFile().getPath());
                  lblSelectedImage.setToolTipText(chooser.getSelectedFile().getPath());
                  SmartGUIUtils.debugMessage(
                        "You chose to open this file: "
                              + chooser.getSelectedFile().getName());
               }
            }
         });
      }

      return btnBrowse;
   }

   /**
    * This method initializes textFieldX
    * 
    * @return JTextField
    */
   private JTextField getTextFieldX() {
      if (textFieldX == null) {
         textFieldX = new JTextField();
         textFieldX.setBounds(new Rectangle(87, 54, 46, 22));
      }

      return textFieldX;
   }

   /**
    * This method initializes textFieldY
    * 
    * @return javax.swing.JTextField
    */
   private JTextField getTextFieldY() {
      if (textFieldY == null) {
         textFieldY = new JTextField();
         textFieldY.setBounds(new Rectangle(158, 54, 47, 22));
      }

      return textFieldY;
   }

   /**
    * 
    * @return int - Returns the modalResult.
    */
   public int getModalResult() {
      return modalResult;
   }

   /**
    * This method initializes textFieldTooltip
    * 
    * @return javax.swing.JTextField
    */
   private JTextField getTextFieldTooltip() {
      if (textFieldTooltip == null) {
         textFieldTooltip = new JTextField();
         textFieldTooltip.setBounds(new Rectangle(70, 60, 224, 22));
         textFieldTooltip.addKeyListener(new java.awt.event.KeyListener() {
            public void keyPressed(java.awt.event.KeyEvent e) {
            }

            public void keyReleased(java.awt.event.KeyEvent e) {
               // On every key release in the tooltip field, the name field is overwritten with the
               // name findAvailableGraphElementName returns for the tooltip text and parent scene.
               // Typing a tooltip therefore also replaces the element's name.
               String retVal = SmartGUIUtils.findAvailableGraphElementName(
                     getTextFieldTooltip().getText(), parentScene);

               getTextFieldName().setText(retVal);
            }

            public void keyTyped(java.awt.event.KeyEvent e) {
            }
         });
      }

      return textFieldTooltip;
   }

   /**
    * This method initializes textFieldText
    * 
    * @return javax.swing.JTextField
    */
   private JTextField getTextFieldText() {
      if (textFieldText == null) {
         textFieldText = new JTextField();
         textFieldText.setBounds(new Rectangle(70, 60, 224, 22));
         textFieldText.addKeyListener(new java.awt.event.KeyListener() {
            public void keyPressed(java.awt.event.KeyEvent e) {
            }

            public void keyReleased(java.awt.event.KeyEvent e) {
               // Same rule as the tooltip field: each key release replaces the name with the
               // result of findAvailableGraphElementName for the typed text.
               String retVal = SmartGUIUtils.findAvailableGraphElementName(
                     getTextFieldText().getText(), parentScene);

               getTextFieldName().setText(retVal);
            }

            public void keyTyped(java.awt.event.KeyEvent e) {
            }
         });
      }

      return textFieldText;
   }

   /**
    * This method initializes tpTab
    * 
    * @return javax.swing.JTabbedPane
    */
   private JTabbedPane getTpTab() {
      if (tpTab == null) {
         tpTab = new JTabbedPane();
         tpTab.setBounds(new Rectangle(6, 0, 329, 336));

         // Tab sets by type: cameras get General and Operation. Transparent elements, custom
         // buttons, text controls and toolbar buttons get a General variant plus Actions. Link
         // controls get General plus Link, PView splits get General only, and any other type gets
         // no tabs.
         switch (type) {
            case GraphElement.ELEMENT_TYPE_CAMERA:
            case GraphElement.ELEMENT_TYPE_PREDEFINED_CAMERA:
               tpTab.addTab(
                     ResourceLoader.getInstance().loadString("lblGeneralTab"),
                     null, getTpCameraGeneral(), null);
               tpTab.addTab(ResourceLoader.getInstance().loadString(
                     "lblOperationCameraTab"), null,
                     getTpCameraInteractive(), null);
               break;
            case GraphElement.ELEMENT_TYPE_TRANSPARENT:
               tpTab.addTab(
                     ResourceLoader.getInstance().loadString("lblGeneralTab"),
                     null, getTpGeneral(), null);
               tpTab.addTab(
                     ResourceLoader.getInstance().loadString("lblActionTab"),
                     null, getTpAction(), null);
               break;
            case GraphElement.ELEMENT_TYPE_CUSTOM_BUTTON:
               tpTab.addTab(
                     ResourceLoader.getInstance().loadString("lblGeneralTab"),
                     null, getTpGeneral(), null);
               tpTab.addTab(
                     ResourceLoader.getInstance().loadString("lblActionTab"),
                     null, getTpAction(), null);
               break;
            case GraphElement.ELEMENT_TYPE_TEXT_CONTROL:
               tpTab.addTab(
                     ResourceLoader.getInstance().loadString("lblGeneralTab"),
                     null, getTpTextGeneral(), null);
               tpTab.addTab(
                     ResourceLoader.getInstance().loadString("lblActionTab"),
                     null, getTpAction(), null);
               break;
            case GraphElement.ELEMENT_TYPE_LINK_CONTROL:
               tpTab.addTab(
                     ResourceLoader.getInstance().loadString("lblGeneralTab"),
                     null, getTpGeneral(), null);
               tpTab.addTab(
                     ResourceLoader.getInstance().loadString("lblLinkOptionsTab"),
                     null, getTpLink(), null);
               break;
            case GraphElement.ELEMENT_TYPE_PVIEW_SPLIT:
               tpTab.addTab(
                     ResourceLoader.getInstance().loadString("lblGeneralTab"),
                     null, getTpGeneral(), null);
               break;
            case GraphElement.ELEMENT_TYPE_CUSTOM_TOOLBAR_BUTTON:
               // Toolbar buttons have no size row. The labels and fields are hidden before
               // getTpGeneral builds the appearance group, and that builder does not change their
               // visibility.
               getLblY().setVisible(false);
               getLblX().setVisible(false);
               getLblSize().setVisible(false);
               getTextFieldX().setVisible(false);
               getTextFieldY().setVisible(false);
               tpTab.addTab(
                     ResourceLoader.getInstance().loadString("lblGeneralTab"),
                     null, getTpGeneral(), null);
               tpTab.addTab(
                     ResourceLoader.getInstance().loadString("lblActionTab"),
                     null, getTpAction(), null);
               break;
            default:
               break;
         }
      }

      return tpTab;
   }

   private JPanel getTpCameraInteractive() {
      if (tpCameraInteractive == null) {
         tpCameraInteractive = new JPanel();
         tpCameraInteractive.setLayout(null);

         // Operation tab for cameras: the PView settings group sits on top, with the live and
         // track control checkboxes below it.
         tpCameraInteractive.add(getPnlPViewInteractiveGroup(), null);
         tpCameraInteractive.add(getPnlAvailableControlsGroup(), null);
      }
      return tpCameraInteractive;
   }

   private JPanel getPnlAvailableControlsGroup() {
      if (pnlAvailableControlsGroup == null) {
         pnlAvailableControlsGroup = new JPanel();
         pnlAvailableControlsGroup.setLayout(new BorderLayout());
         pnlAvailableControlsGroup.setBorder(BorderFactory.createTitledBorder(
               BorderFactory.createLineBorder(Color.gray, 1),
               ResourceLoader.getInstance().loadString("lblAvailableControls"),
               javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
               javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
               new java.awt.Font("Dialog", 0, 12), java.awt.Color.black));
         pnlAvailableControlsGroup.setBounds(new Rectangle(5, 185, 314, 174));
         pnlAvailableControlsGroup.add(getAvailableControlsTabbedPane(),
               BorderLayout.CENTER);
      }
      return pnlAvailableControlsGroup;
   }

   /**
    * The presets combo is added before the dome checkbox because the checkbox's listener, which
    * can fire while that checkbox is being built, writes to the presets combo.
    */
   private JPanel getPnlPViewInteractiveGroup() {
      if (pnlPViewInteractiveGroup == null) {
         lblDefaultAction = new JLabel();
         lblDefaultAction.setBounds(new Rectangle(-10, 151, 125, 22));
         lblDefaultAction.setText(ResourceLoader.getInstance().loadString(
               "cameradefaultaction"));
         lblDefaultAction.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
         splitNumberLabel = new JLabel();
         splitNumberLabel.setBounds(new Rectangle(14, 54, 100, 22));
         splitNumberLabel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
         splitNumberLabel.setText(ResourceLoader.getInstance().loadString(
               "lblSplitNumber"));
         pViewSplitLabel = new JLabel();
         pViewSplitLabel.setBounds(new Rectangle(14, 20, 100, 22));
         pViewSplitLabel.setText(ResourceLoader.getInstance().loadString(
               "lblPViewSplit"));
         pViewSplitLabel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
         
         numberOfPresetsLabel = new JLabel();
         numberOfPresetsLabel.setBounds(new Rectangle(14, 120, 100, 22));
         numberOfPresetsLabel.setText(ResourceLoader.getInstance().loadString("lblNumPresets"));
         numberOfPresetsLabel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
         
         pnlPViewInteractiveGroup = new JPanel();
         pnlPViewInteractiveGroup.setLayout(null);
         pnlPViewInteractiveGroup.setBorder(BorderFactory.createTitledBorder(
               BorderFactory.createLineBorder(Color.gray, 1),
               ResourceLoader.getInstance().loadString("lblCameraGroup"),
               javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
               javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
               new java.awt.Font("Dialog", 0, 12), java.awt.Color.black));
         pnlPViewInteractiveGroup.setBounds(new Rectangle(5, 0, 315, 180));
         pnlPViewInteractiveGroup.add(splitNumberLabel, null);
         pnlPViewInteractiveGroup.add(getSplitNumberComboBox(), null);
         pnlPViewInteractiveGroup.add(pViewSplitLabel, null);
         pnlPViewInteractiveGroup.add(getPViewSplitComboBox(), null);
         pnlPViewInteractiveGroup.add(getNumberOfPViewPresetsSplitComboBox(), null);
         pnlPViewInteractiveGroup.add(getLiveDomeCameraCheckBox(), null);
         pnlPViewInteractiveGroup.add(numberOfPresetsLabel);
         pnlPViewInteractiveGroup.add(lblDefaultAction, null);
         // The default-action combo is built before btnTrack is added. Its listener creates
         // btnTrack on first use through getBtnTrack, so both calls return the same button.
         pnlPViewInteractiveGroup.add(getCmbboxDefaultAction(), null);
         pnlPViewInteractiveGroup.add(getBtnTrack(), null);
      }
      return pnlPViewInteractiveGroup;
   }

   private JComboBox getNumberOfPViewPresetsSplitComboBox() {
      if (numberOfPViewPresetsSplitComboBox ==  null) {
         // Offers preset counts "0" to "18". The stored count is used directly as the index, so it
         // has to lie between 0 and 18.
         String[] array = new String[19];
         
         for (int i = 0; i < array.length; i++) {
            array[i] = String.valueOf(i);
         }
         numberOfPViewPresetsSplitComboBox = new JComboBox(array);
         numberOfPViewPresetsSplitComboBox.setBounds(new Rectangle(120, 120, 150, 22));
         numberOfPViewPresetsSplitComboBox.setSelectedIndex(((Camera) graphElement).getNumberOfPresets());
      }
      return numberOfPViewPresetsSplitComboBox;
   }
   
   private JCheckBox getLiveDomeCameraCheckBox() {
      if (liveDomeCameraCheckBox == null) {
         liveDomeCameraCheckBox = new JCheckBox();
         liveDomeCameraCheckBox.setBounds(new Rectangle(14, 88, 123, 22));
         liveDomeCameraCheckBox.setText(ResourceLoader.getInstance().loadString("lblDomeCamera"));
         // The box starts checked and the listener is attached before the stored value is applied.
         liveDomeCameraCheckBox.setSelected(true);
         liveDomeCameraCheckBox.setComponentOrientation(ComponentOrientation.UNKNOWN);
         liveDomeCameraCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
         liveDomeCameraCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);
         liveDomeCameraCheckBox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
               if(!liveDomeCameraCheckBox.isSelected()){
                  // Non-dome cameras are reset to zero presets.
                  numberOfPViewPresetsSplitComboBox.setSelectedIndex(0);
               }
               
               boolean selected = liveDomeCameraCheckBox.isSelected();
               numberOfPViewPresetsSplitComboBox.setEnabled(selected);
               numberOfPresetsLabel.setEnabled(selected);
               // These lazy getters may create the live checkboxes before the Available Controls
               // panel adds them. The panel later adds the same instances.
               getPresetLiveCheckBox().setEnabled(selected);
               getPresetLiveCheckBox().setSelected(selected);
               getZoomLiveCheckBox().setEnabled(selected);
               getZoomLiveCheckBox().setSelected(selected);
               getSteeringLiveCheckBox().setEnabled(selected);
               getSteeringLiveCheckBox().setSelected(selected);
            }
         });
         
         // When the element is not a dome camera, unchecking fires the listener: presets drop to 0
         // and are disabled, and the preset, zoom and steering boxes are disabled and unchecked.
         // For a dome camera no event fires, and those boxes keep their stored values.
         liveDomeCameraCheckBox.setSelected(((Camera)graphElement).isDomeCamera());
      }
      return liveDomeCameraCheckBox;
   }
   
   private void initPViewSplitComboBox() {
      // Remote mode offers only the PView entry. Otherwise the parent scene's window names are
      // listed with the PView entry appended.
      if (remotePViewToggleButton.isSelected()) {
         DefaultComboBoxModel model = new DefaultComboBoxModel(new String[] {ResourceLoader.getInstance().loadString("lblPView")}); 
         pViewSplitComboBox.setModel(model);
      } else {
         Scene scene = graphElement.getParentScene();
         Vector hwndNames = scene.getHwndNames();

         DefaultComboBoxModel model = new DefaultComboBoxModel(hwndNames);

         String pView = ResourceLoader.getInstance().loadString("lblPView");    
         model.addElement(pView);
         pViewSplitComboBox.setModel(model);
         pViewSplitComboBox.setEditable(true);
         // The combo is briefly editable so that a stored split missing from the list is still
         // accepted as the selection. setSelectedItem also runs the combo's action listener,
         // connecting the matching HwndAdapter to the element while the dialog is still being
         // built.
         pViewSplitComboBox.setSelectedItem(((Camera)graphElement).getPViewSplit());
         pViewSplitComboBox.setEditable(false);
      }
   }
   
   private void initSplitNumberControls() {
      // Enables the split number row only while the PView entry is selected, by comparing the
      // selected item with the localized PView label.
      if (pViewSplitComboBox.getSelectedItem().equals(ResourceLoader.getInstance().loadString("lblPView"))) {
         splitNumberLabel.setEnabled(true);
         splitNumberComboBox.setEnabled(true);
      } else {
         splitNumberLabel.setEnabled(false);
         splitNumberComboBox.setEnabled(false);
      }
   }
   
   private JComboBox getPViewSplitComboBox() {
      if (pViewSplitComboBox == null) {
         pViewSplitComboBox = new JComboBox();
         pViewSplitComboBox.setBounds(new Rectangle(120, 20, 150, 22));
         pViewSplitComboBox.addActionListener(new ActionListener() {
            // Resolves the selected name to an HwndAdapter through the parent scene and connects
            // it to the original element immediately, not to the copy.
            public void actionPerformed(ActionEvent e) {
               Scene scene = graphElement.getParentScene();
               HwndAdapter adapter = scene.getHwndInterface(pViewSplitComboBox.getSelectedItem().toString());
               ((Camera)graphElement).setConnectedPViewSplit(adapter);
            }
         });
         
         initPViewSplitComboBox();
      }
      return pViewSplitComboBox;
   }
   /**
    * This method initializes tpCameraGeneral
    * 
    * @return javax.swing.JPanel
    */
   private JPanel getTpCameraGeneral() {
      if (tpCameraGeneral == null) {
         tpCameraGeneral = new JPanel();
         tpCameraGeneral.setLayout(null);

         tpCameraGeneral.add(getPnlGeneralGroup(), null);
         tpCameraGeneral.add(getPnlPViewIdGroup(), null);
         // The ID group is moved below the appearance group, which is shortened to 100 px.
         pnlPViewIdGroup.setBounds(5, 210, 315, 150);
         tpCameraGeneral.add(getPnlAppearanceGroup(), null);
         pnlAppearanceGroup.setBounds(5, 105, 315, 100);

         // Adapt the panels
         Rectangle rect = tpTab.getBounds();
         // tpTab, the dialog and both buttons each move or grow by 60 px: the dialog goes from 406
         // to 466 px tall and OK/Cancel move from y 344 to 404. tpTab is already assigned when
         // getTpTab calls this builder, and getJContentPane created the buttons first. The growth
         // happens after initialize has positioned the dialog, so the window extends downward from
         // there.
         tpTab.setSize((int) rect.getWidth(), (int) rect.getHeight() + 60);
         rect = this.getBounds();
         this.setSize((int) rect.getWidth(), (int) rect.getHeight() + 60);
         rect = btnOK.getBounds();
         btnOK.setLocation((int) rect.getX(), (int) rect.getY() + 60);
         rect = btnCancel.getBounds();
         btnCancel.setLocation((int) rect.getX(), (int) rect.getY() + 60);
      }

      return tpCameraGeneral;
   }

   /**
    * This method initializes tpGeneral
    * 
    * @return javax.swing.JPanel
    */
   private JPanel getTpGeneral() {
      if (tpGeneral == null) {
         tpGeneral = new JPanel();
         tpGeneral.setLayout(null);
         // General tab for image-based elements: the name/tooltip group above the image/size
         // group.
         tpGeneral.add(getPnlGeneralGroup(), null);
         tpGeneral.add(getPnlAppearanceGroup(), null);
      }

      return tpGeneral;
   }

   /**
    * This method initializes tpTextGeneral
    * 
    * @return javax.swing.JPanel
    */
   private JPanel getTpTextGeneral() {
      if (tpTextGeneral == null) {
         tpTextGeneral = new JPanel();
         tpTextGeneral.setLayout(null);
         tpTextGeneral.add(getPnlTextGeneralGroup(), null);
         tpTextGeneral.add(getPnlTextAppearanceGroup(), null);
      }

      return tpTextGeneral;
   }

   /**
    * This method initializes tpAction
    * 
    * @return javax.swing.JPanel
    */
   private JPanel getTpAction() {
      if (tpAction == null) {
         tpAction = new JPanel();
         tpAction.setLayout(null);
         // Only getTpTab calls this getter, and only once, so the reload below runs once while the
         // tabs are being built.
         tpAction.setBounds(new Rectangle(0, 0, 325, 315));
         tpAction.add(getPnlActionGroup(), null);
      }

      // Runs on every call, outside the lazy check, so each call reloads the list, selection and
      // shortcut from the copy.
      initializeActions();

      return tpAction;
   }

   /**
    * This method initializes pnlActionGroup
    * 
    * @return javax.swing.JPanel
    */
   private JPanel getPnlActionGroup() {
      if (pnlActionGroup == null) {
         // The shortcut field is created while tpAction is already set, which gives it the
         // Action-tab bounds in getTextShortcut. The list, table and warning widgets must all
         // exist before initializeActions touches them.
         lblSortcutKey1 = new JLabel();
         lblSortcutKey1.setBounds(new Rectangle(10, 255, 84, 18));
         lblSortcutKey1.setText(ResourceLoader.getInstance().loadString(
               "lblSortcutKey"));

         lblWarning = new JLabel();
         lblWarning.setBounds(new Rectangle(34, 277, 271, 18));
         lblWarning.setFont(new java.awt.Font("Dialog", 1, 10));
         lblWarning.setText(ResourceLoader.getInstance().loadString(
               "lblWarning"));
         pnlActionGroup = new JPanel();

         pnlActionGroup.setLayout(null);
         pnlActionGroup.setBounds(new Rectangle(5, 5, 315, 300));

         String text = ResourceLoader.getInstance().loadString("lblActionPnl");

         pnlActionGroup.setBorder(BorderFactory.createTitledBorder(
               BorderFactory.createLineBorder(Color.gray, 1), text,
               javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
               javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
               new java.awt.Font("Dialog", 0, 12), java.awt.Color.black));

         pnlActionGroup.add(getBtnAdd(), null);
         pnlActionGroup.add(getBtnRemove(), null);
         pnlActionGroup.add(getBtnRemoveAll(), null);
         pnlActionGroup.add(getSpPropertiesScroll(), null);
         pnlActionGroup.add(getJScrollPane(), null);
         pnlActionGroup.add(getBtnWarning(), null);
         pnlActionGroup.add(lblWarning, null);
         pnlActionGroup.add(getTextShortcut(), null);
         pnlActionGroup.add(lblSortcutKey1, null);
         // The default checkbox and its label are added after the list, so list selection events,
         // which only start once initializeActions runs, find both widgets in place.
         pnlActionGroup.add(getCboxDefaultAction(), null);
         pnlActionGroup.add(getLblSetAsDefaultAction(), null);

      }

      return pnlActionGroup;
   }

   private JLabel getLblSetAsDefaultAction() {
      if (lblSetAsDefaultAction == null) {
         lblSetAsDefaultAction = new JLabel();
         lblSetAsDefaultAction.setBounds(new Rectangle(24, 226, 175, 21));
         lblSetAsDefaultAction.setHorizontalAlignment(SwingConstants.CENTER);
         lblSetAsDefaultAction.setText(ResourceLoader.getInstance().loadString("lbldefaultaction"));
         // Stays disabled until the list selection listener sees a selected action.
         lblSetAsDefaultAction.setEnabled(false);
      }
      return lblSetAsDefaultAction;
   }

   /**
    * This method initializes tpLink
    * 
    * @return javax.swing.JPanel
    */
   private JPanel getTpLink() {
      if (tpLink == null) {
         tpLink = new JPanel();
         tpLink.setLayout(null);
         // Only link controls build this tab.
         tpLink.setBounds(new Rectangle(0, 0, 325, 315));
         tpLink.add(getPnlLinkGroup(), null);
      }

      // The link tab shows the original element's shortcut codes rather than the copy's.
      textShortcut.setCodes(graphElement.getCodes());

      return tpLink;
   }

   /**
    * This method initializes pnlLinkGroup
    * 
    * @return javax.swing.JPanel
    */
   private JPanel getPnlLinkGroup() {
      if (pnlLinkGroup == null) {
         // tpAction is null for link controls, so getTextShortcut gives the field its link-tab
         // position.
         lblShortcutKey2 = new JLabel();
         lblShortcutKey2.setBounds(new Rectangle(8, 120, 75, 16));
         lblShortcutKey2.setText(ResourceLoader.getInstance().loadString(
               "lblSortcutKey"));

         lblSubscene = new JLabel();
         lblSubscene.setBounds(new Rectangle(14, 60, 61, 22));
         lblSubscene.setText(ResourceLoader.getInstance().loadString(
               "lblSubScene"));
         lblSubscene.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
         lblScene = new JLabel();
         lblScene.setBounds(new Rectangle(14, 26, 61, 22));
         lblScene.setText(ResourceLoader.getInstance().loadString("lblScene"));
         lblScene.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
         pnlLinkGroup = new JPanel();
         pnlLinkGroup.setLayout(null);
         pnlLinkGroup.setBounds(new Rectangle(5, 5, 315, 305));

         String text = ResourceLoader.getInstance().loadString(
               "lblLinkOptionsPnl");

         pnlLinkGroup.setBorder(BorderFactory.createTitledBorder(
               BorderFactory.createLineBorder(Color.gray, 1), text,
               javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
               javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
               new java.awt.Font("Dialog", 0, 12), java.awt.Color.black));
         pnlLinkGroup.add(lblScene, null);
         pnlLinkGroup.add(lblSubscene, null);
         // The subscene combo is added before the scene combo because getCbSceneName fills and
         // selects scenes immediately, and its listener rebuilds the subscene list.
         pnlLinkGroup.add(getCbSubsceneName(), null);
         pnlLinkGroup.add(getCbSceneName(), null);
         pnlLinkGroup.add(lblShortcutKey2, null);
         pnlLinkGroup.add(getTextShortcut(), null);

      }

      return pnlLinkGroup;
   }

   /**
    * This method initializes btnAdd
    * 
    * @return javax.swing.JButton
    */
   private JButton getBtnAdd() {
      if (btnAdd == null) {
         btnAdd = new JButton();
         btnAdd.setBounds(new Rectangle(203, 20, 98, 22));
         btnAdd.setText(ResourceLoader.getInstance().loadString("lblAddBtn"));
         btnAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
               // AddActionProperties receives the copy, so new actions land on the copy. The list
               // is rebuilt only when that dialog ends with MR_OK.
               AddActionProperties dlg = new AddActionProperties(
                     ObjectProperties.this, ResourceLoader.getInstance().loadString(
                           "lblAddActionDlg"), true, copyOfGraphElement);

               dlg.setVisible(true);

               if (dlg.getModalResult() == Modals.MR_OK) {
                  initializeActions();
               }
            }
         });
      }

      return btnAdd;
   }

   /**
    * This method initializes btnRemove
    * 
    * @return javax.swing.JButton
    */
   private JButton getBtnRemove() {
      if (btnRemove == null) {
         btnRemove = new JButton();
         btnRemove.setBounds(new Rectangle(203, 54, 98, 22));
         btnRemove.setText(ResourceLoader.getInstance().loadString(
               "lblRemoveBtn"));
         btnRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
               // Removes the selected action. initializeActions disables this button whenever the
               // rebuilt list has no selection.
               Action tempAct = (Action) listAction.getSelectedValue();
               boolean removedDefaultAction = tempAct.isDefaultAction();

               copyOfGraphElement.removeAction(tempAct);
               initializeActions();

               // An emptied list leaves the previous procedure data in the table, so the table is
               // cleared explicitly.
               if (listAction.getSelectedIndex() == -1) {
                  getTableProperties().loadProcData(null);
               }

               if (removedDefaultAction
                     && copyOfGraphElement.getActionsCount() > 0) {
                  // When the removed action was the default and others remain, the first action
                  // becomes the new default, so the copy keeps a default action.
                  copyOfGraphElement.getAction(0).setDefaultAction(true);
                  getCboxDefaultAction().setSelected(true);
               }
            }
         });
      }

      return btnRemove;
   }

   /**
    * This method initializes btnRemoveAll
    * 
    * @return javax.swing.JButton
    */
   private JButton getBtnRemoveAll() {
      if (btnRemoveAll == null) {
         btnRemoveAll = new JButton();
         btnRemoveAll.setBounds(new Rectangle(203, 89, 98, 22));
         btnRemoveAll.setText(ResourceLoader.getInstance().loadString(
               "lblRemoveAllBtn"));
         btnRemoveAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
               // Removes every action from the copy, then rebuilds the empty list and clears the
               // property table.
               copyOfGraphElement.removeAllActions();
               initializeActions();

               if (listAction.getSelectedIndex() == -1) {
                  getTableProperties().loadProcData(null);
               }
            }
         });
      }

      return btnRemoveAll;
   }

   /**
    * This method initializes cbSceneName
    * 
    * @return javax.swing.JComboBox
    */
   private JComboBox getCbSceneName() {
      if (cbSceneName == null) {
         cbSceneName = new JComboBox();
         // "--" at index 0 means no target scene.
         cbSceneName.addItem("--");
         cbSceneName.setBounds(new Rectangle(82, 26, 212, 22));
         cbSceneName.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent e) {
               // getCbSubsceneName makes sure the subscene combo exists before it is cleared. Each
               // scene change resets the subscenes to "--" followed by that scene's subscene
               // names, with index 0 selected.
               getCbSubsceneName();
               cbSubsceneName.removeAllItems();
               cbSubsceneName.addItem("--");

               if (cbSceneName.getSelectedIndex() == 0) {
                  cbSubsceneName.setSelectedIndex(0);
               } else {
                  // get the selected Scene name
                  String sceneName = (String) cbSceneName.getSelectedItem();
                  // Scenes picked here are looked up by name in SmartGUI's active project.
                  Scene tempScene = SmartGUI.getInstance()
                        .getActiveProject()
                        .getScene(sceneName);
                  ArrayList<SubScene> subScenes = tempScene.getSubScenes();
                  SubScene tempSubScene = null;

                  // A scene without subscenes gets a second "--" entry, so the list is never left
                  // with only the placeholder added above.
                  if (subScenes.size() == 0) {
                     cbSubsceneName.addItem("--");
                  } else {

                     for (int i = 0; i < subScenes.size(); i++) {
                        tempSubScene = subScenes.get(i);
                        cbSubsceneName.addItem(tempSubScene.getName());
                     }
                  }

                  cbSubsceneName.setSelectedIndex(0);
               }
            }
         });
      }

      // Runs on every call of this getter, outside the lazy check, and appends the scene names
      // each time. getPnlLinkGroup calls the getter once.
      initializeLinkOptions();

      return cbSceneName;
   }

   /**
    * This method is responsible for initializing the link options
    */
   private void initializeLinkOptions() {
      // Scene names come from the project that owns the element's parent scene and are appended
      // after "--".
      ArrayList<Scene> scenes = graphElement.getParentScene().getParentProject().getScenes();
      Iterator<Scene> iter = scenes.iterator();
      
      while (iter.hasNext()) {
         cbSceneName.addItem(iter.next().getName());
      }

      // The stored Link target is read from the original element, not from the copy.
      LinkAction linkAct = (LinkAction) graphElement.getAction("Link");

      if (linkAct != null) {
         String sceneName = linkAct.getSceneName();
         String subSceneName = linkAct.getSubSceneName();

         for (int i = 0; i < cbSceneName.getItemCount(); i++) {
            String tempStr = (String) cbSceneName.getItemAt(i);

            // Selecting the scene fires the item listener, which rebuilds the subscene list for
            // that scene. Only then can the loop below match the stored subscene name; a name with
            // no match leaves "--" selected.
            if (tempStr.equals(sceneName)) {
               cbSceneName.setSelectedIndex(i);

               break;
            }
         }

         for (int i = 0; i < cbSubsceneName.getItemCount(); i++) {
            String tempStr = (String) cbSubsceneName.getItemAt(i);

            if (tempStr.equals(subSceneName)) {
               cbSubsceneName.setSelectedIndex(i);

               break;
            }
         }
      }
   }

   /**
    * This method initializes cbSubsceneName
    * 
    * @return javax.swing.JComboBox
    */
   private JComboBox getCbSubsceneName() {
      if (cbSubsceneName == null) {
         cbSubsceneName = new JComboBox();
         cbSubsceneName.addItem("--");
         cbSubsceneName.setBounds(new Rectangle(82, 60, 212, 22));
      }

      return cbSubsceneName;
   }

   /**
    * This method initializes cbFontSize
    * 
    * @return javax.swing.JComboBox
    */
   private JComboBox getCbFontSize() {
      if (cbFontSize == null) {
         cbFontSize = new JComboBox();

         // Adds 150 items, "10" through "159", so item index i holds size i + 10, which initialize
         // relies on.
         for (int i = 10; i < 160; i++) {
            cbFontSize.addItem(i + "");
         }

         cbFontSize.setBounds(new Rectangle(70, 26, 224, 22));
      }

      return cbFontSize;
   }

   /**
    * This method initializes cbFontColor
    * 
    * @return JComboBox
    */
   private JComboBox getCbFontColor() {
      if (cbFontColor == null) {
         cbFontColor = new JComboBox();

         // Items follow the colorNames order, so a selected index also indexes colors.
         for (int i = 0; i < colorNames.length; i++) {
            cbFontColor.addItem(colorNames[i]);
         }

         cbFontColor.setBounds(new Rectangle(70, 60, 224, 22));
         cbFontColor.setRenderer(new ColorCellRenderer());
         cbFontColor.setFocusable(false);
         // The index is cleared before the listener is attached and set to 0 afterwards, so the
         // listener fires for black and paints the closed combo with black and its inverse.
         cbFontColor.setSelectedIndex(-1);
         cbFontColor.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
               int index = cbFontColor.getSelectedIndex();

               if ((index >= 0) && (index < colorNames.length)) {
                  cbFontColor.setBackground(colors[index]);
                  // The foreground is the bitwise complement of the colour. Color(int) ignores the
                  // alpha byte, so black 0xFF000000 gives 0x00FFFFFF (white), and yellow
                  // 0xFFFFFF00 gives 0x000000FF (blue).
                  cbFontColor.setForeground(new Color(~colors[index].getRGB()));
               }
            }
         });
         cbFontColor.setSelectedIndex(0);
      }

      return cbFontColor;
   }

   /**
    * This method initializes spPropertiesScroll
    * 
    * @return javax.swing.JScrollPane
    */
   private JScrollPane getSpPropertiesScroll() {
      if (spPropertiesScroll == null) {
         spPropertiesScroll = new JScrollPane();
         // 100 px is the starting height; initializeActions sets it to 100 or 85 depending on
         // whether PView data is present.
         spPropertiesScroll.setBounds(new Rectangle(10, 120, 295, 100));
         spPropertiesScroll.setViewportView(getTableProperties());
      }

      return spPropertiesScroll;
   }

   /**
    * This method initializes tableProperties
    * 
    * @return PropertySheet
    */
   private PropertySheet getTableProperties() {
      if (tableProperties == null) {
         tableProperties = new PropertySheet();
         tableProperties.getTableHeader().setReorderingAllowed(false);
         tableProperties.getTableHeader().setResizingAllowed(false);
         tableProperties.setBounds(new Rectangle(0, 0, 187, 50));
         tableProperties.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
         // Cell selection rather than row selection gives ActionOK a selected row and column to
         // locate the cell editor it stops.
         tableProperties.setRowSelectionAllowed(false);
         tableProperties.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
         tableProperties.setShowGrid(true);
         tableProperties.setCellSelectionEnabled(true);
      }

      return tableProperties;
   }

   /**
    * This method initializes jScrollPane
    * 
    * @return javax.swing.JScrollPane
    */
   private JScrollPane getJScrollPane() {
      if (jScrollPane == null) {
         jScrollPane = new JScrollPane();
         jScrollPane.setBounds(new Rectangle(10, 20, 185, 93));
         jScrollPane.setViewportView(getListAction());
      }

      return jScrollPane;
   }

   /**
    * This method initializes listAction
    * 
    * @return javax.swing.JList
    */
   private JList getListAction() {
      if (listAction == null) {
         listAction = new JList();
         listAction.setCellRenderer(new CellRenderer());
         listAction.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent e) {
               // The selected action is treated as a DllAction. Its procedure data fills the
               // property table, and the table, scroll pane and remove buttons follow that data's
               // enabled flag, while the default checkbox mirrors the action's default state.
               if (listAction.getSelectedValue() != null) {
                  DllAction tempAct = (DllAction) listAction.getSelectedValue();
                  getTableProperties().loadProcData(tempAct.getProcedureData());
                  getTableProperties().setEnabled(tempAct.getProcedureData().isEnabled());
                  getSpPropertiesScroll().setEnabled(tempAct.getProcedureData().isEnabled());
                  getLblSetAsDefaultAction().setEnabled(true);
                  getCboxDefaultAction().setEnabled(true);
                  if(tempAct.isDefaultAction()) {
                     getCboxDefaultAction().setSelected(true);
                  } else {
                     cboxDefaultAction.setSelected(false);
                  }
         
                  getBtnRemove().setEnabled(tempAct.getProcedureData().isEnabled());
                  getBtnRemoveAll().setEnabled(tempAct.getProcedureData().isEnabled());
               } else {
                  // With no selection, the default checkbox and its label are disabled and the box
                  // is cleared.
                  getLblSetAsDefaultAction().setEnabled(false);   
                  cboxDefaultAction.setEnabled(false); 
                  cboxDefaultAction.setSelected(false);
               }
            }
         });
      }
      return listAction;
   }

   /**
    * This method initializes btnWarning
    * 
    * @return javax.swing.JButton
    */
   private JButton getBtnWarning() {
      if (btnWarning == null) {
         btnWarning = new JButton();
         btnWarning.setBorder(null);
         btnWarning.setBounds(new Rectangle(10, 276, 22, 19));
         btnWarning.setDisabledIcon(ResourceLoader.getInstance().loadIcon(
               "icon_WARNING_SMALL"));
         btnWarning.setIcon(ResourceLoader.getInstance().loadIcon(
               "icon_WARNING_SMALL"));
         btnWarning.setRolloverEnabled(false);
         // Disabled so it serves as an icon only. The disabled icon is the same warning image, so
         // the icon looks the same as when enabled.
         btnWarning.setEnabled(false);
      }

      return btnWarning;
   }

   /**
    * This method initializes textShortcut
    * 
    * @return de.ralvaro.smartgui.actions.listener.ActionShortcutText
    */
   private ActionShortcutText getTextShortcut() {
      if (textShortcut == null) {
         textShortcut = new ActionShortcutText();

         // The position depends on which tab owns the field: tpAction is already set when the
         // Action tab builds it, otherwise the link tab position is used.
         if (tpAction != null) {
            textShortcut.setBounds(new Rectangle(100, 253, 204, 22));
         } else {
            textShortcut.setBounds(new Rectangle(98, 116, 195, 22));
         }

         textShortcut.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
               super.focusLost(e);
               // Typed codes are copied into the working copy whenever the field loses focus; OK
               // also reads them from the field again.
               copyOfGraphElement.setCodes(textShortcut.getCodes());
            }
         });
      }

      return textShortcut;
   }

   private void initRecorderComboBox() {
      DefaultComboBoxModel model = null;
      JNIPViewDataLoader dataLoader = JNIPViewDataLoader.getInstance();

      // Recorder names are added only when PView data is present. Without it the editable combo
      // starts empty.
      if (dataLoader.isPViewPresent()) {
         JNIPViewData data = dataLoader.loadRecorderList();
         Vector<JNIRecorder> recorderList = data.getRecorderList();

         recorderComboBox.setEditable(true);
         for (JNIRecorder recorder : recorderList) {
            recorderComboBox.addItem(recorder.getRecorderName());
         }
      }

      // The combo is editable, so the stored recorder id is shown even when it is not in the list.
      recorderComboBox.setSelectedItem(((Camera) graphElement).getRecorderId());
   }

   private JComboBox getRecorderComboBox() {
      if (recorderComboBox == null) {
         recorderComboBox = new JComboBox();
         recorderComboBox.setBounds(new Rectangle(140, 26, 155, 22));
         recorderComboBox.setEditable(true);
         initRecorderComboBox();
         // The listener is attached after the initial fill, so building this combo does not run
         // initCameraComboBox; later recorder changes rebuild the camera list.
         recorderComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
               initCameraComboBox();
            }
         });
      }
      return recorderComboBox;
   }

   private void initCameraComboBox() {
      // Searches a freshly loaded recorder list for the selected name. A known recorder turns the
      // camera combo into a fixed list of its camera numbers; an unknown recorder leaves the combo
      // editable for free entry.
      if (recorderComboBox.getSelectedItem() != null) {
         String recorderName = recorderComboBox.getSelectedItem().toString();

         if (recorderName != null) {
            Vector<JNIRecorder> recorders = JNIPViewDataLoader.getInstance()
                  .loadRecorderList()
                  .getRecorderList();
            JNIRecorder selectedRecorder = null;
            for (JNIRecorder recorder : recorders) {
               if (recorder.getRecorderName().equals(recorderName)) {
                  selectedRecorder = recorder;
                  break;
               }
            }

            // The id is read from the original element, so switching recorders and back reselects
            // the id from when the dialog opened, not a number picked since.
            int cameraId = ((Camera) graphElement).getCameraId();

            if (selectedRecorder != null) {
               cameraComboBox.setEditable(false);
               Vector<JNICamera> cameras = selectedRecorder.getCameras();
               JNICamera first = null;
               // getCameraComboBox returns the existing combo here, because the field is assigned
               // before initCameraComboBox first runs.
               getCameraComboBox().removeAllItems();

               for (JNICamera camera : cameras) {
                  cameraComboBox.addItem(String.valueOf(camera.getNumber()));
                  if (first == null) {
                     first = camera;
                  }
               }

               if (cameraId != -1) {
                  // The stored id is selected when there is one; id -1 selects the recorder's
                  // first camera instead.
                  cameraComboBox.setSelectedItem(String.valueOf(cameraId));   
               } else {
                  if (first != null) {
                     cameraComboBox.setSelectedItem(String.valueOf(first.getNumber()));
                  }
               }
               
               
            } else {
               // For an unknown recorder, the stored id is shown as text, or the selection is
               // cleared for -1, and the combo becomes editable.
               if (cameraId != -1) {
                  cameraComboBox.setSelectedItem(String.valueOf(cameraId));   
               } else {
                  cameraComboBox.setSelectedIndex(-1);    
               }
               
               cameraComboBox.setEditable(true);
            }
         }
      }
   }

   private JComboBox getCameraComboBox() {
      if (cameraComboBox == null) {
         // Built after the recorder combo so initCameraComboBox can read that combo's selection.
         cameraComboBox = new JComboBox();
         cameraComboBox.setBounds(new Rectangle(140, 60, 155, 22));
         cameraComboBox.setEditable(true);
         initCameraComboBox();
         // The renderer is set after the first fill; it draws active cameras in bold black and the
         // others in grey.
         cameraComboBox.setRenderer(new CameraListCellRenderer());
      }
      return cameraComboBox;
   }

   /**
    * This method initializes remotePViewToggleButton
    * 
    * @return javax.swing.JToggleButton
    */
   private JToggleButton getRemotePViewToggleButton() {
      if (remotePViewToggleButton == null) {
         remotePViewToggleButton = new JToggleButton();
         remotePViewToggleButton.setBounds(new Rectangle(14, 97, 120, 22));
         remotePViewToggleButton.setText(ResourceLoader.getInstance().loadString(
               "lblRemotePView"));
         // Starts from the original element's remote flag.
         remotePViewToggleButton.setSelected(((Camera) graphElement).isRemotePView());
         remotePViewToggleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               // Switching rebuilds the split list for the new mode and enables the IP field only
               // in remote mode. Turning remote on disconnects the split from the original element
               // and opens RemotePviewIPDialog owned by this dialog.
               initPViewSplitComboBox();
               remotePviewIPTextField.setEnabled(remotePViewToggleButton.isSelected());
               if (remotePViewToggleButton.isSelected()) {
                  ((Camera)graphElement).setConnectedPViewSplit(null);
                  RemotePviewIPDialog dialog = new RemotePviewIPDialog(
                        ObjectProperties.this);
                  dialog.setVisible(true);
               }
            }
         });
      }
      return remotePViewToggleButton;
   }

   private JTabbedPane getAvailableControlsTabbedPane() {
      if (availableControlsTabbedPane == null) {
         availableControlsTabbedPane = new JTabbedPane();
         // The Live tab holds the function, preset, zoom and steering flags, and the Track tab
         // holds the switch, index and playback flags. The OK handler reads all of them back.
         availableControlsTabbedPane.addTab(
               ResourceLoader.getInstance().loadString("lblLive"), null,
               getLiveAvailableControlsPanel(), null);
         availableControlsTabbedPane.addTab(
               ResourceLoader.getInstance().loadString("lblTrack"), null,
               getTrackAvailableControlsPanel(), null);
      }
      return availableControlsTabbedPane;
   }

   private JPanel getLiveAvailableControlsPanel() {
      if (liveAvailableControlsPanel == null) {
         liveAvailableControlsPanel = new JPanel();
         liveAvailableControlsPanel.setLayout(null);
         liveAvailableControlsPanel.add(getFunctionLiveCheckBox(), null);
         liveAvailableControlsPanel.add(getPresetLiveCheckBox(), null);
         liveAvailableControlsPanel.add(getZoomLiveCheckBox(), null);
         liveAvailableControlsPanel.add(getSteeringLiveCheckBox(), null);
      }
      return liveAvailableControlsPanel;
   }

   private JPanel getTrackAvailableControlsPanel() {
      if (trackAvailableControlsPanel == null) {
         trackAvailableControlsPanel = new JPanel();
         trackAvailableControlsPanel.setLayout(null);
         trackAvailableControlsPanel.add(getSwitchTrackCheckBox(), null);
         trackAvailableControlsPanel.add(getIndexTrackCheckBox(), null);
         trackAvailableControlsPanel.add(getPlaybackCtrlTrackCheckBox(), null);
      }
      return trackAvailableControlsPanel;
   }

   private JCheckBox getFunctionLiveCheckBox() {
      if (functionLiveCheckBox == null) {
         functionLiveCheckBox = new JCheckBox();
         functionLiveCheckBox.setBounds(new Rectangle(14, 10, 128, 22));
         functionLiveCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
         functionLiveCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);
         functionLiveCheckBox.setText(ResourceLoader.getInstance().loadString(
               "lblFunction"));
         functionLiveCheckBox.setSelected(((Camera) graphElement).isLiveFunction());
      }
      return functionLiveCheckBox;
   }

   private JCheckBox getPresetLiveCheckBox() {
      if (presetLiveCheckBox == null) {
         presetLiveCheckBox = new JCheckBox();
         presetLiveCheckBox.setBounds(new Rectangle(14, 37, 128, 22));
         presetLiveCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
         presetLiveCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);
         presetLiveCheckBox.setText(ResourceLoader.getInstance().loadString(
               "lblPreset"));
         // Preset, zoom and steering are enabled only for dome cameras; the dome checkbox listener
         // keeps them in step later.
         presetLiveCheckBox.setEnabled(((Camera) graphElement).isDomeCamera());
         presetLiveCheckBox.setSelected(((Camera) graphElement).isLivePreset());
      }
      return presetLiveCheckBox;
   }

   private JCheckBox getZoomLiveCheckBox() {
      if (zoomLiveCheckBox == null) {
         zoomLiveCheckBox = new JCheckBox();
         zoomLiveCheckBox.setBounds(new Rectangle(14, 64, 128, 22));
         zoomLiveCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
         zoomLiveCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);
         zoomLiveCheckBox.setText(ResourceLoader.getInstance().loadString(
               "lblZoom"));
         zoomLiveCheckBox.setEnabled(((Camera) graphElement).isDomeCamera());
         zoomLiveCheckBox.setSelected(((Camera) graphElement).isLiveZoom());
      }
      return zoomLiveCheckBox;
   }

   private JCheckBox getSteeringLiveCheckBox() {
      if (steeringLiveCheckBox == null) {
         steeringLiveCheckBox = new JCheckBox();
         steeringLiveCheckBox.setBounds(new Rectangle(14, 91, 128, 22));
         steeringLiveCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
         steeringLiveCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);
         steeringLiveCheckBox.setText(ResourceLoader.getInstance().loadString(
               "lblSteering"));
         steeringLiveCheckBox.setSelected(((Camera) graphElement).isLiveSteering());
         steeringLiveCheckBox.setEnabled(((Camera) graphElement).isDomeCamera());
      }
      return steeringLiveCheckBox;
   }

   private JCheckBox getSwitchTrackCheckBox() {
      if (switchTrackCheckBox == null) {
         switchTrackCheckBox = new JCheckBox();
         switchTrackCheckBox.setBounds(new Rectangle(14, 10, 128, 22));
         switchTrackCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
         switchTrackCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);
         switchTrackCheckBox.setText(ResourceLoader.getInstance().loadString(
               "lblSwitchTrack"));
         switchTrackCheckBox.setSelected(((Camera) graphElement).isTrackSwitchTrack());
      }
      return switchTrackCheckBox;
   }

   private JCheckBox getIndexTrackCheckBox() {
      if (indexTrackCheckBox == null) {
         indexTrackCheckBox = new JCheckBox();
         indexTrackCheckBox.setBounds(new Rectangle(14, 37, 128, 22));
         indexTrackCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
         indexTrackCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);
         indexTrackCheckBox.setText(ResourceLoader.getInstance().loadString(
               "lblIndex"));
         indexTrackCheckBox.setSelected(((Camera) graphElement).isTrackIndex());
      }
      return indexTrackCheckBox;
   }

   private JCheckBox getPlaybackCtrlTrackCheckBox() {
      if (playbackCtrlTrackCheckBox == null) {
         playbackCtrlTrackCheckBox = new JCheckBox();
         playbackCtrlTrackCheckBox.setBounds(new Rectangle(14, 64, 128, 22));
         playbackCtrlTrackCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
         playbackCtrlTrackCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);
         playbackCtrlTrackCheckBox.setText(ResourceLoader.getInstance().loadString(
               "lblPlaybackControls"));
         playbackCtrlTrackCheckBox.setSelected(((Camera) graphElement).isTrackPlaybackControls());
      }
      return playbackCtrlTrackCheckBox;
   }

   private JTextField getRemotePviewIPTextField() {
      if (remotePviewIPTextField == null) {
         remotePviewIPTextField = new JTextField();
         remotePviewIPTextField.setBounds(new Rectangle(140, 96, 155, 22));
         // The IP field is read-only here. Its enabled state follows the remote toggle, so the
         // toggle must exist when this getter first runs.
         remotePviewIPTextField.setEditable(false);
         remotePviewIPTextField.setEnabled(remotePViewToggleButton.isSelected());
         remotePviewIPTextField.setText(((Camera) graphElement).getRemotePViewIP());
      }
      return remotePviewIPTextField;
   }

   /**
    * This method initializes splitNumberComboBox
    * 
    * @return javax.swing.JComboBox
    */
   private JComboBox getSplitNumberComboBox() {
      if (splitNumberComboBox == null) {
         String[] array = new String[33]; // 32 down to 1, then -1
         int i = array.length;
         while (i >= 2) {
            // The loop writes index 33 - i with the value i - 1: i = 33 puts "32" at index 0 and i
            // = 2 puts "1" at index 31, so index k holds 32 - k.
            array[array.length - i] = String.valueOf(i - 1);
            i--;
         }
         array[32] = "-1";

         splitNumberComboBox = new JComboBox(array);
         splitNumberComboBox.setBounds(new Rectangle(120, 54, 150, 22));
         
         int index = ((Camera) graphElement).getSplitNumber();
         if (index > -1) {
            // Stored split numbers are zero-based: index 31 - n shows "n + 1", so stored 0 shows
            // "1" and stored 31 shows "32". This branch covers stored values 0 to 31, -1 selects
            // the "-1" item, and anything below -1 selects "32".
            splitNumberComboBox.setSelectedIndex(array.length - index - 2);   
         } else if (index == -1) {
            splitNumberComboBox.setSelectedIndex(32);
         } else {
            splitNumberComboBox.setSelectedIndex(0);
         }
      }
      return splitNumberComboBox;
   }

   /**
    * This method returns the combobox index of the given RGB value
    * for the Text control.
    * 
    * @param rgbValue
    * @return
    */
   public int getColorIndex(int rgbValue) {
      // Linear search over the 13 colours, comparing getRGB values, which include the alpha byte.
      // A colour not in the list gives 0, which is black.
      int retVal = 0;

      for (int i = 0; i < colors.length; i++) {
         if (colors[i].getRGB() == rgbValue) {
            retVal = i;

            break;
         }
      }

      return retVal;
   }

   /**
    * CellRenderer for the colours combo
    * 
    */
   private class ColorCellRenderer extends JLabel implements ListCellRenderer {
      public ColorCellRenderer() {
         super();
         // Opaque so that the per-row background colour set below is actually painted.
         setOpaque(true);
      }

      /**
       * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList,
       *      java.lang.Object, int, boolean, boolean)
       */
      public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
         // Index -1, used for the closed combo's display, leaves the background and foreground
         // from the previous call unchanged.
         if ((index >= 0) && (index < colorNames.length)) {
            setBackground(colors[index]);
            setForeground(new Color(~colors[index].getRGB()));
         }

         // Shows the localized colour name from colorNames.
         setText(value.toString());

         return this;
      }
   }

   /**
    * These three lazy getters let getTpTab hide the size row for toolbar buttons before the
    * appearance group has configured it.
    */
   public JLabel getLblY() {
      if (lblY == null) {
         lblY = new JLabel();
      }
      return lblY;
   }

   public JLabel getLblX() {
      if (lblX == null) {
         lblX = new JLabel();
      }
      return lblX;
   }

   public JLabel getLblSize() {
      if (lblSize == null) {
         lblSize = new JLabel();
      }
      return lblSize;
   }

   private class CameraListCellRenderer extends DefaultListCellRenderer {
      public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
         super.getListCellRendererComponent(list, value, index, isSelected,
               cellHasFocus);
         Font oldFont = this.getFont();
         Font newFont = new Font(null, Font.BOLD, oldFont.getSize());
         // The camera's state is looked up in the recorder currently selected in recorderComboBox,
         // and the recorder list is loaded from PView again for every rendered cell.
         String recorderName = (String) recorderComboBox.getSelectedItem();
         JNIRecorder recorder = null;

         if ((recorderName != null) && (!recorderName.equals(""))) {
            JNIPViewData pviewData = JNIPViewDataLoader.getInstance()
                  .loadRecorderList();
            Vector<JNIRecorder> vctRecorder = pviewData.getRecorderList();

            if ((pviewData != null) && (vctRecorder != null)
                  && (!vctRecorder.isEmpty())) {
               recorder = pviewData.getRecorder(recorderName);
            }
         }

         if (value != null) {
            setText(value.toString());
            boolean cameraActive = false;
            
            try {
               // Items are one-based numbers while isCameraActive takes a zero-based index, so
               // item "3" checks index 2. Non-numeric text, such as an edited entry, stays grey.
               int camNumber = Integer.parseInt(value.toString()) - 1;
               cameraActive = recorder != null && recorder.isCameraActive(camNumber);
            } catch (NumberFormatException e) {
               //nothing to do
            }
            
            if (cameraActive) {
               // Active cameras are drawn in bold black; all others use the normal font in grey.
               setForeground(Color.black);
               setFont(newFont);
            } else {
               setForeground(Color.gray);
            }
         }

         return this;
      }
   }

   private JCheckBox getCboxDefaultAction() {
      if (cboxDefaultAction == null) {
         cboxDefaultAction = new JCheckBox();
         cboxDefaultAction.setBounds(new Rectangle(201, 225, 21, 21));
         cboxDefaultAction.setEnabled(false);
         cboxDefaultAction.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
               // The box is enabled only while an action is selected, so the selected value is
               // present when it is clicked.
               Action action = (Action) getListAction().getSelectedValue();

               // Checking the box clears the default flag on every listed action and sets it on
               // the selected one. Unchecking the current default shows an error and re-checks the
               // box, so a default cannot be removed here.
               if (!action.isDefaultAction() && cboxDefaultAction.isSelected()) {
                  setActionsToNonDefault(getListAction().getModel());
                  action.setDefaultAction(getCboxDefaultAction().isSelected());
                  getListAction().repaint();
               } else if (action.isDefaultAction()
                     && !cboxDefaultAction.isSelected()) {
                  
                  JOptionPane.showMessageDialog(
                        (Component) ev.getSource(),
                        ResourceLoader.getInstance().loadString("errdefaultaction"),
                        ResourceLoader.getInstance().loadString("errttldefaultaction"),
                        JOptionPane.ERROR_MESSAGE);
                  getListAction().repaint();
                  cboxDefaultAction.setSelected(true);
               }
            }

            // Works on the list's model, whose entries are the same Action objects held by the
            // copy, as filled by initializeActions.
            private void setActionsToNonDefault(ListModel model) {
               for (int i = 0; i < model.getSize(); i++) {
                  Action action = (Action) model.getElementAt(i);
                  action.setDefaultAction(false);
               }
            }

         });
      }
      return cboxDefaultAction;
   }
   
   /**
    * Returns the first action flagged as default, or null when there is none or the model is
    * empty. Setting i to length ends the loop after the first match.
    */
   protected Action getCurrentDefaultAction(ListModel model) {
      Action retVal = null;
      int length = model.getSize();

      for (int i = 0; i < length; i++) {
         Action action = (Action) model.getElementAt(i);
         if (action.isDefaultAction()) {
            retVal = action;
            i = length;
         }
      }
      return retVal;
   }

   public class CellRenderer extends DefaultListCellRenderer {
      /**
       * Marks the default action in bold italic: black normally, grey when its DllAction procedure
       * data is disabled, and white when selected. Other actions keep the standard look.
       */
      public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
         super.getListCellRendererComponent(list, value, index, isSelected,
               cellHasFocus);

         Action action = (Action) value;

         Font oldFont = this.getFont();
         Font newFont = new Font(null, Font.BOLD | Font.ITALIC, oldFont.getSize());

         if (action.isDefaultAction()) {
            Color colorText = Color.BLACK;
            
            if (action instanceof DllAction) {
               DllAction dllAction = (DllAction)action;
               if (dllAction.getProcedureData() != null
                     && !dllAction.getProcedureData().isEnabled()) {
                  colorText = Color.GRAY;
               }
            }

            if (isSelected){
               colorText = Color.WHITE;
            }
            
            setForeground(colorText);
            setFont(newFont);
         }

         return this;
      }
   }

   private JComboBox getCmbboxDefaultAction() {
	   // The listener is attached before the items are added. Adding the first item selects it and
	   // fires the listener, which disables btnTrack. The stored default action is then selected,
	   // and btnTrack is enabled only for index 2, the track entry.
	   if(cmbboxDefaultAction == null) {
	     cmbboxDefaultAction = new JComboBox();
	     cmbboxDefaultAction.setBounds(new Rectangle(120, 151, 150, 22));
	     cmbboxDefaultAction.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               getBtnTrack().setEnabled(cmbboxDefaultAction.getSelectedIndex() == 2);
            }
         });
	     cmbboxDefaultAction.addItem(ResourceLoader.getInstance().loadString("idleaction"));
	     cmbboxDefaultAction.addItem(ResourceLoader.getInstance().loadString("liveaction"));
	     cmbboxDefaultAction.addItem(ResourceLoader.getInstance().loadString("trackaction"));
        
	     if(copyOfGraphElement instanceof Camera) {
	        // The stored mode is used directly as the index, so it must be 0, 1 or 2.
	        cmbboxDefaultAction.setSelectedIndex(((Camera)copyOfGraphElement).getDefaultAction());
	     }
	   }
	   return cmbboxDefaultAction;
	}
	
	private JButton getBtnTrack() {
		// Opens TrackSelectionDialog for the chosen recorder name and stores the picked track and
		// its type on the copy; the OK handler transfers them to the element. Without a recorder
		// name, an error message is shown instead.
		if(btnTrack == null) {
		   btnTrack = new JButton();
		   btnTrack.setBounds(new Rectangle(273, 151, 34, 22));
		   btnTrack.setText(ResourceLoader.getInstance().loadString("btntrack"));
		   btnTrack.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               
                  if(copyOfGraphElement instanceof Camera) {
                     if (recorderComboBox.getSelectedItem() != null
                           && !(recorderComboBox.getSelectedItem().toString().trim().equals(""))) {
                        TrackSelectionDialog dlgSelectTrack = new TrackSelectionDialog(SmartGUI.getInstance(), true,recorderComboBox.getSelectedItem().toString());
                        dlgSelectTrack.setVisible(true);
                        Camera cam = (Camera)copyOfGraphElement;
                        String previousTrack = cam.getTrackToPlay();
                        int previousTrackType = cam.getTrackType();
                        // For any result other than MR_OK, the values read before the dialog
                        // opened are written back, leaving the copy's track unchanged.
                        if(dlgSelectTrack.getModal() == Modals.MR_OK) {
                           cam.setTrackToPlay(dlgSelectTrack.getSelectedValue().toString());
                           cam.setTrackType(dlgSelectTrack.getTrackType());
                        } else {
                           cam.setTrackToPlay(previousTrack);
                           cam.setTrackType(previousTrackType);
                        }   
                     } else {
                        JOptionPane.showMessageDialog(
                              ObjectProperties.this,
                              ResourceLoader.getInstance().loadString("errmissingrecorder"),
                              ResourceLoader.getInstance().loadString("errttlmissingrecorder"),
                              JOptionPane.ERROR_MESSAGE);
                     }
                  }
                  
               
                  
               }
         });
		}
		return btnTrack;
	}
} // @jve:decl-index=0:visual-constraint="10,10"
