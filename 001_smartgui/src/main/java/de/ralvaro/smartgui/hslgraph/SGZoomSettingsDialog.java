/*
 * Shows a dialog in which the user picks a uniform zoom level, separate horizontal and vertical
 * levels, or fit, together with a font size, and applies the choice on OK either to the scene
 * label or to the navigation label. One constructor targets the scene and the other the navigation
 * panel; each calls init to create the frame and buttons and then buildAndShow, which builds the
 * controls, fills them from the current zoom data and attaches listeners. The listeners record
 * which group was used last in a static field and parse combo text into percentages, where 0
 * stands for fit. On OK, setZoomData turns the percentages into scale factors by dividing by 100;
 * both OK and Cancel clear the owner's reference to the dialog and hide it.
 */
package de.ralvaro.smartgui.hslgraph;

import de.ralvaro.smartgui.SmartGUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class SGZoomSettingsDialog extends JDialog {

    /**
     * Stores last user's zoom selection: 1 for uniform zoom, 2 for custom zoom.
     */
    private static int m_lastSelection = 1;

    /**
     * The scene label object the zoom settings control. It tells us how we can
     * refresh the whole scene.
     */
    private SGSceneLabel m_sceneLabel = null;

	/**
	 * Set only by the navigation constructor, so it stays null in scene mode and is reached only
	 * when m_sceneMode is false.
	 */
	private SGNavPanel m_navPanel = null;

    /**
     * Either the scene label's or the navigation label's zoom data; setFromZoomData reads its
     * scale fields directly, and the custom combos change its zoom type as soon as the two levels
     * differ.
     */
    private SGZoomData m_zoomData = null;

    /**
     * Decides which entries createZoomComboBox offers and whether setZoomData updates the scene
     * label or the navigation label.
     */
    private boolean m_sceneMode = true;

    private JRadioButton m_zoomRadioButton;

    private JRadioButton m_customRadioButton;

    /**
     * The uniform level combo, the only one that ends with a Fit entry.
     */
    private JComboBox m_zoomLevelCombo;

    private JComboBox m_horizontalZoomLevelCombo;

    private JComboBox m_verticalZoomLevelCombo;

    /**
     * Editable font size combo listing 8 to 48 in steps of 2.
     */
    private JComboBox font_text;

    /**
     * The selected horizontal and vertical zoom levels.
     */
    private double m_horizontalZoomLevel;
    /**
     * Like m_horizontalZoomLevel, a whole percentage as returned by getIntFromZoomString, with 0
     * meaning fit.
     */
    private double m_verticalZoomLevel;
    /**
     * Starts as the scene label's font size, so OK changes the font only if the user chose a
     * different size.
     */
    private float m_font_size;

    /*******************/
    /* User Interface. */
    /*******************/

    private JPanel zoomSettingsPanel;

    private JLabel zoomSettings;

    private JLabel zoom;

    private JPanel customSettingsPanel;

    private JLabel custom;

    private JLabel horizontalZoom;

    private JLabel verticalZoom;

    private ButtonGroup radioButtonGroup;

    private JPanel centerPanel;

    private JPanel buttonPane;

    private JButton m_OK_button;

    private JButton m_Cancel_button;

		/**
		 * Scene-mode constructor; zoom changes go to the given label's zoom data.
		 */
		public SGZoomSettingsDialog(SGSceneLabel sceneLabel){
			super(SmartGUI.getInstance());
	    init(450, 250);
	    setTitle("ZOOM_SETTINGS_DIALOG");
	    // Must be set before buildAndShow, because createZoomComboBox reads it to choose the
	    // entries.
	    m_sceneMode = true;
	    m_sceneLabel = sceneLabel;
	    m_zoomData = sceneLabel.getZoomData();
	    buildAndShow();
    }

		public SGZoomSettingsDialog(SGNavPanel navPanel){
			super(SmartGUI.getInstance());
	    init(450, 250);
	    setTitle("ZOOM_SETTINGS_DIALOG");
	    m_sceneMode = false;
	    // The scene label is needed in navigation mode too, because the font size is read from and
	    // written to it in both modes.
	    m_sceneLabel = navPanel.getLabel().getSceneLabel();
	    m_navPanel = navPanel;
	    m_zoomData = navPanel.getLabel().getZoomData();
	    buildAndShow();
    }

        /**
         * Creates the button row and centers the dialog on the screen; the zoom controls are added
         * later by buildAndShow.
         */
        private void init(int width, int height) {
            centerPanel = new JPanel();
            // The content pane uses BorderLayout, so zoomSettingsPanel, added later without a
            // constraint, takes over this center slot.
            getContentPane().add("Center", centerPanel);

            buttonPane = new JPanel();
            buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
            m_OK_button = new JButton("OK");
            m_Cancel_button = new JButton("Cancel");
            buttonPane.add(m_OK_button);
            buttonPane.add(m_Cancel_button);

            getContentPane().add("South", buttonPane);

            setSize(width, height);
            // Makes Enter trigger OK.
            getRootPane().setDefaultButton(m_OK_button);

            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            // Example: on a 1920 by 1080 screen a 450 by 250 dialog is placed at 735, 415.
            setLocation((d.width - getSize().width) / 2,
                        (d.height - getSize().height) / 2);
        }

        /**
         * Builds the controls of this dialog, registers the listeners and
         * shows the dialog.
         */
        public void buildAndShow() {
            this.setForeground(SystemColor.textText);
            this.setBackground(SystemColor.control);

            // Closing the window only hides the dialog and applies nothing.
            addWindowListener(new WindowAdapter() {

                public void windowClosing(WindowEvent e) {
                    close();
                }
            });

            // Shared by both buttons; a JButton's action command defaults to its text, so only the
            // OK button applies the settings.
            Action action = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    if (e.getActionCommand().equals("OK")) {
                        setZoomData();
                        // Float.compare lets the scene be refreshed again only when the size
                        // changed; the font is set before refreshScene so the redraw uses it.
                        if (Float.compare(m_font_size, m_sceneLabel.getFontSize()) != 0) {
                            m_sceneLabel.setFontSize(m_font_size);
                            m_sceneLabel.refreshScene();
                        }
                    }
					// Tells the owner the dialog is gone in both the OK and the Cancel case.
					if (m_sceneMode)
                        m_sceneLabel.setZoomDialog(null);
                    else
                        m_navPanel.setZoomDialog(null);
                    close();
                }
            };
            m_OK_button.addActionListener(action);
            m_Cancel_button.addActionListener(action);

            zoomSettingsPanel = new JPanel();
            zoomSettingsPanel.setLayout(new BorderLayout());

            JPanel zoomLayoutPanel = new JPanel();
            zoomLayoutPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

            zoomSettingsPanel.setBorder(new TitledBorder("ZOOM_PREF_SETTINGS"));
            m_zoomRadioButton = new JRadioButton();

            zoom = new JLabel("ZOOM_PREF_ZOOM");
            zoom.setHorizontalAlignment(SwingConstants.RIGHT);
            // Passing false adds the Fit entry, which setFromZoomData selects as the last item.
            m_zoomLevelCombo = createZoomComboBox(false);

            customSettingsPanel = new JPanel();
            customSettingsPanel.setBorder(new TitledBorder("ZOOM_PREF_CUSTOM"));
            customSettingsPanel.setLayout( new FlowLayout( FlowLayout.LEFT));
            m_customRadioButton = new JRadioButton();
			horizontalZoom = new JLabel("ZOOM_PREF_HORIZONTAL_ZOOM");
            horizontalZoom.setHorizontalAlignment(SwingConstants.RIGHT);
            // Custom combos pass true and so have no Fit entry.
            m_horizontalZoomLevelCombo = createZoomComboBox(true);
            verticalZoom = new JLabel("ZOOM_PREF_VERTICAL_ZOOM");
            verticalZoom.setHorizontalAlignment(SwingConstants.RIGHT);
            m_verticalZoomLevelCombo = createZoomComboBox(true);

            customSettingsPanel.add(m_customRadioButton);
            customSettingsPanel.add(horizontalZoom);
            customSettingsPanel.add(m_horizontalZoomLevelCombo);
            customSettingsPanel.add( Box.createRigidArea( new Dimension(1,20)));
            customSettingsPanel.add(verticalZoom);
            customSettingsPanel.add(m_verticalZoomLevelCombo);

            zoomLayoutPanel.add(m_zoomRadioButton);
            zoomLayoutPanel.add(zoom);
            zoomLayoutPanel.add(m_zoomLevelCombo);

            zoomSettingsPanel.add(zoomLayoutPanel, BorderLayout.NORTH);
            zoomSettingsPanel.add(customSettingsPanel, BorderLayout.CENTER);

            JPanel font_size = new JPanel();
            JLabel font_label = new JLabel( "FONT_SIZE_TITLE" );
            font_text = new JComboBox();
			      font_size.setLayout(new FlowLayout(FlowLayout.LEFT));
      			  // Twenty-one entries from 8 to 48, e.g. j = 3 gives "14".
      			  for (int j = 0; j < 21; j++) {
             font_text.addItem("" + (8 + j * 2));
      			  }

            font_text.setPreferredSize( new Dimension(60, font_text.getPreferredSize().height));
      			font_text.setMaximumSize(font_text.getPreferredSize());
      			font_text.setAlignmentX( Component.RIGHT_ALIGNMENT);
      			// Made editable before selecting, so setSelectedItem can show a current size that
      			// is not one of the listed entries.
      			font_text.setEditable(true);
      			font_text.setSelectedItem("" + m_sceneLabel.getFontSize());
      			m_font_size = m_sceneLabel.getFontSize();
      			font_size.add( font_label);
      			font_size.add( font_text);
      			zoomSettingsPanel.add( font_size, BorderLayout.SOUTH);

            radioButtonGroup = new ButtonGroup();
            radioButtonGroup.add(m_zoomRadioButton);
            radioButtonGroup.add(m_customRadioButton);

            getContentPane().add(zoomSettingsPanel);

// Initialise the controls from the current zoom data before the dialog is shown.
			setFromZoomData();

      // The listeners below are attached after the controls have been filled, so the selections
      // made by setFromZoomData do not fire them.
      show();


      m_zoomRadioButton.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent actionEvent)
        {
      		// Only m_lastSelection decides at OK time which combos setZoomData reads; the levels
      		// computed here are read from the combos again then.
      		m_lastSelection = 1;
      		m_horizontalZoomLevel = getIntFromZoomString( (String)m_zoomLevelCombo.getSelectedItem() );
      		m_verticalZoomLevel = m_horizontalZoomLevel;
		// sia il fit orizzontale che quello verticale devono avvenire contemporaneamente.
        }
      });

      m_customRadioButton.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent actionEvent)
        {
         m_lastSelection = 2;

         //recuperare il valore
         String item = (String)m_horizontalZoomLevelCombo.getSelectedItem();
		     m_horizontalZoomLevel = getIntFromZoomString( item);
		     item = (String)m_verticalZoomLevelCombo.getSelectedItem();
		     m_verticalZoomLevel = getIntFromZoomString( item);
        }
      });

      // Choosing a uniform level also selects its radio button, so setZoomData follows the group
      // the user touched last.
      m_zoomLevelCombo.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent actionEvent)
        {
          m_zoomRadioButton.setSelected(true);
          m_lastSelection = 1;
          m_horizontalZoomLevel = getIntFromZoomString( (String)m_zoomLevelCombo.getSelectedItem() );
          m_verticalZoomLevel = m_horizontalZoomLevel;
        }
      });

      // Reads both custom combos because a change of either one applies the pair.
      m_horizontalZoomLevelCombo.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent actionEvent)
        {
          m_customRadioButton.setSelected(true);
          m_lastSelection = 2;

	  //recuperare il valore
          String item = (String)m_horizontalZoomLevelCombo.getSelectedItem();
	  m_horizontalZoomLevel = getIntFromZoomString( item);
	  item = (String)m_verticalZoomLevelCombo.getSelectedItem();
	  m_verticalZoomLevel = getIntFromZoomString( item);

	  // The zoom type is changed on the shared zoom data at once, before and regardless of OK;
	  // equal levels leave it unchanged.
	  if (m_horizontalZoomLevel != m_verticalZoomLevel)
	      m_zoomData.setZoomType(SGZoomData.CUSTOM_ZOOM_TYPE); // CUSTOM_ZOOM = 2
        }
      });

      m_verticalZoomLevelCombo.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent actionEvent)
        {
          m_customRadioButton.setSelected(true);
          m_lastSelection = 2;

	  //recuperare il valore
          String item = (String)m_horizontalZoomLevelCombo.getSelectedItem();
	  m_horizontalZoomLevel = getIntFromZoomString( item);
	  item = (String)m_verticalZoomLevelCombo.getSelectedItem();
	  m_verticalZoomLevel = getIntFromZoomString( item);

	  if (m_horizontalZoomLevel != m_verticalZoomLevel)
	    m_zoomData.setZoomType(SGZoomData.CUSTOM_ZOOM_TYPE);
        }
      });

      font_text.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent actionEvent)
        {
 	   try {
       	  // An editable combo returns the typed text, e.g. "13.5" gives 13.5.
       	  m_font_size = Float.parseFloat( (String)font_text.getSelectedItem());
       }
       catch (NumberFormatException ex) {
         // Input that is not a number, such as "abc", falls back to the label's current size, so
         // OK then sees no change.
         m_font_size = m_sceneLabel.getFontSize();
       }
        }
      });
    }

    /**
     * Hides this dialog.
     */
    public synchronized void close() {

        setVisible(false);
    }

    /**
     * Chooses the radio button and combo entries from the current scale factors: equal factors
     * select the uniform group, a zero factor selects Fit, and different nonzero factors select
     * the custom group.
     */
    private void setFromZoomData() {
	double zoomX = m_zoomData.m_scaleX;
	double zoomY = m_zoomData.m_scaleY;

	  if( zoomX == zoomY)
	    {
        m_zoomRadioButton.setSelected(true);
        m_lastSelection = 1;
        if( zoomX == 0.0)
        {
          m_zoomLevelCombo.setSelectedIndex( m_zoomLevelCombo.getItemCount()-1);
        }
        else
        {
		      // The factor is truncated to a whole percentage, e.g. 0.155 becomes 15.5 and then
		      // "15%", which getIntFromZoomString reads back as 15.
		      m_zoomLevelCombo.setSelectedItem( (new Integer((int) (zoomX*100.0))).toString()+"%");
        }
	    }
	  else if( (zoomX == 0.0) || (zoomY == 0.0))
	    {
        // Unequal factors with one of them zero are shown as Fit.
        m_zoomRadioButton.setSelected(true);
        m_lastSelection = 1;
        m_zoomLevelCombo.setSelectedIndex( m_zoomLevelCombo.getItemCount()-1);
	    }
	  else
	    {
        m_customRadioButton.setSelected(true);
        m_lastSelection = 2;
        m_horizontalZoomLevelCombo.setSelectedItem( (new Integer((int) (zoomX*100.0))).toString()+"%");
        m_verticalZoomLevelCombo.setSelectedItem( (new Integer((int) (zoomY*100.0))).toString()+"%");
	    }
    }

    /**
     * Rereads the combos at OK time, so the text they hold then wins over values stored by the
     * listeners.
     */
    private void setZoomData() {
	  String item;

	  if( m_lastSelection == 1 )
	  {
  	    item = (String)m_zoomLevelCombo.getSelectedItem();
        m_horizontalZoomLevel = getIntFromZoomString( item);
	    m_verticalZoomLevel = m_horizontalZoomLevel;
      }
      else
  	  {
  	    item = (String)m_horizontalZoomLevelCombo.getSelectedItem();
        m_horizontalZoomLevel = getIntFromZoomString( item);
	    item = (String)m_verticalZoomLevelCombo.getSelectedItem();
        m_verticalZoomLevel = getIntFromZoomString( item);
      }

      if( m_sceneMode)
	  {
        // A level of 0 on either axis comes from Fit and switches to fit scaling instead;
        // otherwise e.g. " 75%" gives 75 and a scale factor of 0.75.
        if( (m_horizontalZoomLevel != 0.0) && (m_verticalZoomLevel != 0.0))
            m_zoomData.setScaleFactors( m_horizontalZoomLevel/100., m_verticalZoomLevel/100.);
        else
            m_sceneLabel.setScaleToFit();
	    // Runs in both branches so the scene is redrawn with the new scale.
	    m_sceneLabel.refreshScene();
      }
	  else
	  {
	      // Takes the label from the SGNavPanel instance returned by getInstance.
	      SGNavigationLabel navLabel = SGNavPanel.getInstance().getLabel();
		  if ((m_horizontalZoomLevel != 0.0) && (m_verticalZoomLevel != 0.0))
         navLabel.setZoom(m_horizontalZoomLevel/100., m_verticalZoomLevel/100.);
        else
         navLabel.setFitZoom();
	      navLabel.repaint();
       	  navLabel.revalidate();
   	  }
    }

    /**
     * Builds a zoom level combo; scene mode offers 100% down to 10%, navigation mode 25% down to
     * 1%, and only the uniform combo (custom false) ends with Fit.
     */
    private JComboBox createZoomComboBox(boolean custom) {
	JComboBox combo = new JComboBox();

	if(m_sceneMode) {
	    combo.addItem("100%");
	    combo.addItem(" 75%");
	    combo.addItem(" 50%");
	}
	combo.addItem(" 25%");
	combo.addItem(" 15%");
	combo.addItem(" 10%");
	if(!m_sceneMode) {
	    combo.addItem("  5%");
	    combo.addItem("  2%");
	    combo.addItem("  1%");
	}
	if(!custom)
	    combo.addItem(" Fit");

	combo.setPreferredSize( new Dimension(56, combo.getPreferredSize().height));
	combo.setMaximumSize(combo.getPreferredSize());
	// Editable, so any typed percentage such as "33%" is accepted and parsed by
	// getIntFromZoomString.
	combo.setEditable(true);
	combo.setAlignmentX( Component.LEFT_ALIGNMENT);
	return combo;
    }

    /**
     * Returns the percentage zoom factor the method finds in the passed
     * combo-box string, e.g. 10 in "10%".
     *
     * @param wholeString the whole string of a sort "10%"
     * @return an integer meaning the percentage zoom factor
     */
    private int getIntFromZoomString(String wholeString) {
        // Splits at '%', so " 25%" yields the token " 25", which trim turns into 25.
        StringTokenizer tokens = new StringTokenizer(wholeString, "%");
        // an empty entry has no token and falls back to the normal zoom level below
        String zoomValueString = tokens.hasMoreTokens() ? tokens.nextToken() : "";
        int zoomValue;
        try {
            zoomValue = Integer.parseInt(zoomValueString.trim());
        }
        catch (NumberFormatException ex) {
            // Any text that is not a whole number lands here, including " Fit", which the check
            // below then turns into 0.
            zoomValue = 100; // set normal zoom level instead
        }
        // Compared before trimming, so only the exact entry " Fit" with its leading space means
        // fit; a typed "Fit" gives 100.
        if(zoomValueString.compareTo(" Fit") == 0)
            zoomValue = 0;
	// Negative input such as "-5%" is clamped to 0, which callers treat as fit.
	if(zoomValue < 0)
	    zoomValue = 0;

        return zoomValue;
    }
}
