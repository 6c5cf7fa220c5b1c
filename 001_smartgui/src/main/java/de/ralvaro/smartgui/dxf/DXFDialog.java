/*
 * Shows a modal dialog that renders a DXF drawing, lets the user pick a zoom factor, margins and
 * an image format, and on OK writes the rendered image next to the DXF file. Every constructor
 * stores the file path and calls initialize, which places the window, builds a
 * DxfImageProviderPanel and starts loading the file in the background. When loading finishes, a
 * listener fills the layer list on the right and forces a repaint. The OK and Cancel buttons set
 * modalResult and hide the dialog; callers then read getModalResult and getPrintedFilePath.
 */
package de.ralvaro.smartgui.dxf;

import de.ralvaro.smartgui.util.Modals;
import de.torrino.dxf.image.DxfImageProvider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

public class DXFDialog extends JDialog
{
  // the Modal/Cancel result
  private int modalResult = Modals.MR_CANCEL;

  /**
   * Zoom choices in percent, shown as strings in cbZoom; 100 is preselected and the combo box is
   * also editable.
   */
  private static final int[] PERCENTAGES = { 50, 75, 100, 125, 150, 200, 300, 400, 800, 1600 };

  private String filePath = null;
  /**
   * Set only by doOK: the path of the written image, or null if nothing was written or writing
   * failed.
   */
  private String printedFilePath = null;

  private DxfImageProviderPanel panel = null;

  private JPanel jContentPane = null;

  private JPanel pnlControls = null;

  private JLabel lblZoom = null;

  private JComboBox cbZoom = null;

  private JLabel lblMargines = null;

  private JSpinner spinMargines = null;

  private JLabel lblPercent = null;

  private JLabel lblPx = null;

  private JPanel pnlExtension = null;

  private JRadioButton rbtnJPG = null;

  private JRadioButton rbtnPNG = null;

  private JPanel pnlRight = null;

  private JScrollPane scrollLayers = null;

  private JButton btnOK = null;

  private JButton btnCancel = null;

  private JScrollPane pnlLeft = null;

  private boolean changed = false;

  /**
   * Used only to centre and clamp the window against its owner in initialize.
   */
  private int width = 700;
  private int height = 500;

  private DXFDialog()
  {
    // fake constructor for the designer
    initialize(null);
  }

  /**
   * Each public constructor must set filePath before initialize, because initialize ends by
   * starting the load of that path.
   */
  public DXFDialog(Frame owner, String title, String filePath)
  {
    super(owner, title);
    this.filePath = filePath;
    initialize(owner);
  }

  public DXFDialog(Dialog owner, String title, String filePath)
  {
    super(owner, title);
    this.filePath = filePath;
    initialize(owner);
  }

  public DXFDialog(Dialog owner, String title, String filePath, boolean modal)
  {
    super(owner, title, modal);
    this.filePath = filePath;
    initialize(owner);
  }

  public DXFDialog(Frame owner, String title, String filePath, boolean modal)
  {
    super(owner, title, modal);
    this.filePath = filePath;
    initialize(owner);
  }

  public String getFilePath()
  {
    return filePath;
  }

  public void setFilePath(String filePath)
  {
    this.filePath = filePath;
  }

  public DxfImageProviderPanel getPanel()
  {
    return panel;
  }

  public void setPanel(DxfImageProviderPanel panel)
  {
    this.panel = panel;
  }

  public int getModalResult()
  {
    return modalResult;
  }

  public void setModalResult(int modalResult)
  {
    this.modalResult = modalResult;
  }

  public String getPrintedFilePath()
  {
    return printedFilePath;
  }

  // saves the rendered image with margins next to the DXF file
  public void doOK()
  {
    // If loading failed or nothing has been painted yet, image is null and nothing is written, so
    // printedFilePath keeps its previous value.
    Image image = panel.getImage();

    if (image != null)
    {
      String type = null;

      if (rbtnJPG.isSelected())
        type = "jpg";
      else
        type = "png";

      // Replaces the last three characters of the path with the extension, e.g. "plan.dxf" becomes
      // "plan.jpg". This assumes a three-letter extension.
      printedFilePath = filePath.substring(0, filePath.length() - 3) + type;
      File file = new File(printedFilePath);

      // The spinner model is bounded 0..50, so the margin in pixels added on each side is at most
      // 50.
      int margines = Integer.parseInt(spinMargines.getValue().toString());

      // The canvas is the image plus a margin on every side, e.g. a 400x300 image with margin 10
      // gives 420x320. TYPE_INT_RGB has no alpha channel, which suits both JPG and PNG output.
      BufferedImage bufferedImage = new BufferedImage(image.getWidth(null) + 2 * margines, image.getHeight(null) + 2
          * margines, BufferedImage.TYPE_INT_RGB);
      // The image is drawn offset by the margin; the margin area is left at the buffer's default
      // colour.
      bufferedImage.createGraphics().drawImage(image, margines, margines, null);

      try
      {
        ImageIO.write(bufferedImage, type, file);
      }
      catch (IOException e)
      {
        // On a write error the stack trace is printed and printedFilePath is reset to null, so
        // callers can tell that no file was produced.
        e.printStackTrace();
        printedFilePath = null;
      }
    }
  }

  private void setChanged(boolean value)
  {
    changed = value;
  }

  /**
   * Order matters here: the window is placed, the panel and its load listener are created, the
   * content pane is built around the panel, and only then does loading start.
   */
  private void initialize(Window owner)
  {
    if (owner != null)
    {
      int ownerX = owner.getX();
      int ownerY = owner.getY();
      int ownerCX = owner.getWidth();
      int ownerCY = owner.getHeight();

      // Centres the dialog over its owner, e.g. an owner at (100,100) sized 900x700 gives x = 100
      // + (900-700)/2 = 200 and y = 200.
      int x = ownerX + (ownerCX - width) / 2;
      int y = ownerY + (ownerCY - height) / 2;

      Dimension screenResolution = Toolkit.getDefaultToolkit().getScreenSize();

      // Pulls the window back on screen: a negative coordinate becomes 10, and overflow on the
      // right or bottom is corrected to leave a 10 px or 50 px gap.
      if (x < 0 || y < 0 || (x + width > screenResolution.width) || (y + height > screenResolution.height))
      {
        if (x < 0)
          x = 10;

        if (y < 0)
          y = 10;

        if ((x + width) > screenResolution.width)
          x = screenResolution.width - (width + 10);

        if ((y + height) > screenResolution.height)
          y = screenResolution.height - (height + (50));
      }

      setBounds(x, y, width, height);
    }
    else
    {
      setSize(new Dimension(700, 500));
    }
    setSize(new Dimension(700, 500));
    this.setPreferredSize(new Dimension(700, 500));
    // Because the dialog is modal, setVisible(true) blocks the caller until OK or Cancel hides the
    // dialog.
    setModal(true);
    this.setMinimumSize(new Dimension(200, 300));
    // The panel must exist before getJContentPane runs, because getPnlLeft wraps getPanel() in its
    // scroll pane.
    this.panel = new DxfImageProviderPanel(this);
    getContentPane().add(new JScrollPane(panel));
    // Receives null when loading failed, so the layer list is built only for a loaded provider.
    panel.addLoadFinishedListener(new DxfImageProviderPanel.LoadFinishedListener()
    {
      public void loadFinished(DxfImageProvider imageProvider)
      {
        if (imageProvider != null)
        {
          // creates the layer panel
          DXFDialog.this.getScrollLayers().setViewportView(DXFDialog.this.panel.createLayerPanel());
          DXFDialog.this.pack();
          // Layer "0" is drawn magenta. forceImageRecreation then drops the cached image so the
          // next paint uses the new colour.
          imageProvider.setLayerColor("0", java.awt.Color.magenta);

          DXFDialog.this.panel.forceImageRecreation();
        }
      }
    });
    this.pack();

    // Replacing the content pane moves the panel from the scroll pane added above into pnlLeft,
    // since a Swing component has only one parent.
    setContentPane(getJContentPane());

    // Started last so the load-finished listener is already registered when the worker finishes.
    panel.startLoad(filePath);
  }

  /**
   * This method initializes jContentPane
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getJContentPane()
  {
    if (jContentPane == null)
    {
      jContentPane = new JPanel();
      jContentPane.setLayout(new BorderLayout());
      jContentPane.setPreferredSize(new Dimension(180, 10));
      jContentPane.add(getPnlLeft(), BorderLayout.CENTER);
      jContentPane.add(getPnlRight(), java.awt.BorderLayout.EAST);
    }
    return jContentPane;
  }

  /**
   * This method initializes pnlControls
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getPnlControls()
  {
    if (pnlControls == null)
    {
      lblPx = new JLabel();
      lblPx.setText("px");
      lblPx.setSize(new Dimension(20, 20));
      lblPx.setLocation(new Point(85, 100));
      lblPercent = new JLabel();
      lblPercent.setText("%");
      lblPercent.setSize(new Dimension(20, 20));
      lblPercent.setLocation(new Point(125, 45));
      lblMargines = new JLabel();
      lblMargines.setText("Margines:");
      lblMargines.setLocation(new Point(20, 75));
      lblMargines.setSize(new Dimension(77, 22));
      lblZoom = new JLabel();
      lblZoom.setText("Zoom factor:");
      lblZoom.setLocation(new Point(20, 20));
      lblZoom.setSize(new Dimension(98, 22));
      pnlControls = new JPanel();
      // With a null layout, every child is placed by the explicit setLocation and setSize calls in
      // the getters.
      pnlControls.setLayout(null);
      pnlControls.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.gray, 1), "Options",
          TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
          new Font("Dialog", Font.BOLD, 12), Color.black));
      pnlControls.setPreferredSize(new Dimension(180, 250));
      pnlControls.add(lblZoom, null);
      pnlControls.add(getCbZoom(), null);
      pnlControls.add(lblPercent, null);
      pnlControls.add(lblMargines, null);
      pnlControls.add(getSpinMargines(), null);
      pnlControls.add(lblPx, null);
      pnlControls.add(getPnlExtension(), null);
      pnlControls.add(getBtnOK(), null);
      pnlControls.add(getBtnCancel(), null);
    }
    return pnlControls;
  }

  /**
   * This method initializes cbZoom
   * 
   * @return javax.swing.JComboBox
   */
  private JComboBox getCbZoom()
  {
    if (cbZoom == null)
    {
      cbZoom = new JComboBox();
      cbZoom.setLocation(new Point(20, 45));
      // Being editable, the box also accepts typed percentages, which the item listener parses as
      // numbers.
      cbZoom.setEditable(true);
      cbZoom.setSize(new Dimension(100, 20));

      for (int p = 0; p < PERCENTAGES.length; p++)
      {
        cbZoom.addItem(String.valueOf(PERCENTAGES[p]));
        if (PERCENTAGES[p] == 100)
        {
          // Preselects 100 %, which matches the panel's initial zoom of 1.0.
          cbZoom.setSelectedIndex(p);
        }
      }

      cbZoom.addItemListener(new ItemListener()
      {
        public void itemStateChanged(ItemEvent e)
        {
          String strZoomFac = cbZoom.getSelectedItem().toString();
          double dblZoomFac = Double.valueOf(strZoomFac);

          if (dblZoomFac != panel.getZoom())
          {
            // The percentage is converted to a factor before it reaches the panel, e.g. "150"
            // becomes 1.5.
            panel.setZoom(dblZoomFac * 0.01);
          }
        }
      });
    }
    return cbZoom;
  }

  /**
   * This method initializes spinMargines
   * 
   * @return javax.swing.JSpinner
   */
  private JSpinner getSpinMargines()
  {
    if (spinMargines == null)
    {
      // Starts at 0 and allows 0 to 50 pixels in steps of 1.
      spinMargines = new JSpinner(new SpinnerNumberModel(0, 0, 50, 1));
      spinMargines.setSize(new Dimension(60, 20));
      spinMargines.setLocation(new Point(20, 100));
    }
    return spinMargines;
  }

  /**
   * This method initializes pnlExtension
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getPnlExtension()
  {
    if (pnlExtension == null)
    {
      pnlExtension = new JPanel();
      // The field has just been assigned, so getPnlExtension() returns that same panel here
      // instead of recursing.
      pnlExtension.setLayout(new BoxLayout(getPnlExtension(), BoxLayout.Y_AXIS));
      pnlExtension.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.gray, 1),
          "Image extension", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog",
              Font.BOLD, 12), Color.black));
      pnlExtension.setSize(new Dimension(116, 83));
      pnlExtension.setLocation(new Point(20, 130));
      pnlExtension.add(getRbtnJPG(), null);
      pnlExtension.add(getRbtnPNG(), null);
    }
    return pnlExtension;
  }

  /**
   * This method initializes rbtnJPG
   * 
   * @return javax.swing.JRadioButton
   */
  private JRadioButton getRbtnJPG()
  {
    if (rbtnJPG == null)
    {
      rbtnJPG = new JRadioButton();
      rbtnJPG.setSelected(true);
      rbtnJPG.setText(".jpg");
      // The two radio buttons are not in a ButtonGroup, so each listener clears the other button
      // to keep exactly one selected; doOK reads only rbtnJPG.
      rbtnJPG.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          rbtnJPG.setSelected(true);
          rbtnPNG.setSelected(false);
        }
      });
    }
    return rbtnJPG;
  }

  /**
   * This method initializes rbtnPNG
   * 
   * @return javax.swing.JRadioButton
   */
  private JRadioButton getRbtnPNG()
  {
    if (rbtnPNG == null)
    {
      rbtnPNG = new JRadioButton();
      rbtnPNG.setText(".png");
      rbtnPNG.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          rbtnJPG.setSelected(false);
          rbtnPNG.setSelected(true);
        }
      });
    }
    return rbtnPNG;
  }


  /**
   * This method initializes pnlRight
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getPnlRight()
  {
    if (pnlRight == null)
    {
      pnlRight = new JPanel();
      pnlRight.setLayout(new BorderLayout());
      pnlRight.setPreferredSize(new Dimension(180, 10));
      pnlRight.add(getScrollLayers(), BorderLayout.CENTER);
      pnlRight.add(getPnlControls(), BorderLayout.SOUTH);
    }
    return pnlRight;
  }


  /**
   * This method initializes scrollLayers
   * 
   * @return javax.swing.JScrollPane
   */
  private JScrollPane getScrollLayers()
  {
    if (scrollLayers == null)
    {
      scrollLayers = new JScrollPane();
      scrollLayers.setPreferredSize(new Dimension(180, 250));
      scrollLayers.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
    }
    return scrollLayers;
  }


  /**
   * This method initializes btnOK
   * 
   * @return javax.swing.JButton
   */
  private JButton getBtnOK()
  {
    if (btnOK == null)
    {
      btnOK = new JButton();
      btnOK.setText("OK");
      btnOK.setSize(new Dimension(75, 22));
      btnOK.setLocation(new Point(10, 220));
      btnOK.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // The result is set before doOK and before hiding, so a caller unblocked by
          // setVisible(false) already sees MR_OK.
          modalResult = Modals.MR_OK;
          doOK();
          DXFDialog.this.setVisible(false);
        }
      });
    }
    return btnOK;
  }


  /**
   * This method initializes btnCancel
   * 
   * @return javax.swing.JButton
   */
  private JButton getBtnCancel()
  {
    if (btnCancel == null)
    {
      btnCancel = new JButton();
      btnCancel.setText("Cancel");
      btnCancel.setSize(new Dimension(75, 22));
      btnCancel.setLocation(new Point(95, 220));
      btnCancel.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // Hiding releases the modal caller; modalResult was already MR_CANCEL unless OK was
          // pressed earlier.
          DXFDialog.this.setVisible(false);
          modalResult = Modals.MR_CANCEL;
        }
      });
    }
    return btnCancel;
  }

  /**
   * This method initializes pnlLeft
   * 
   * @return JScrollPane
   */
  private JScrollPane getPnlLeft()
  {
    if (pnlLeft == null)
    {
      pnlLeft = new JScrollPane();
      // getPanel() returns the panel created in initialize, which therefore must run before this
      // getter.
      pnlLeft.setViewportView(getPanel());
    }
    return pnlLeft;
  }

  public boolean isChanged()
  {
    return changed;
  }
}
