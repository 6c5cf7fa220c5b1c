/*
 * Shows a fixed-size modal "About" box with the program version, the running Java version and an
 * OK button. The constructor runs initialize(), which builds the content pane lazily through
 * getJContentPane() and getBtnOK() and then positions the dialog. When there is an owner, the
 * dialog is centred over it. If that position would fall off the screen, the dialog is centred on
 * the screen instead.
 */
package de.ralvaro.smartgui;

import de.ralvaro.smartgui.util.ResourceLoader;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AboutDialog extends JDialog {

  private JPanel jContentPane = null;
  private JFrame owner;
  private JLabel lblVersion = null;
  private JButton btnOK = null;
  private JLabel lblRevision = null;
  private int width = 300;
  private int height = 200;
  private int lblHeight = 5;
  private JLabel lblJavaVersion;

  /**
   * The owner is cast to JFrame, so it must be a JFrame or null; any other Frame subclass makes
   * the cast throw ClassCastException before initialize() runs.
   */
  public AboutDialog(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    this.owner = (JFrame)owner;
    initialize();
  }

  public AboutDialog() {
    super();
    initialize();
  }

  /**
   * This method initializes this
   * 
   * @return void
   */
  private void initialize() {
    this.setSize(width, height);
    // The dialog is always made modal here, whatever the modal argument passed to the constructor
    // was.
    this.setModal(true);
    this.setContentPane(getJContentPane());
    this.setTitle(ResourceLoader.getInstance().loadString("lblAbout"));
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

    if (owner != null) {
      int ownerX = owner.getX();
      int ownerY = owner.getY();
      int ownerCX = owner.getWidth();
      int ownerCY = owner.getHeight();
      // Centres the 300x200 dialog on the owner; for example, an owner at (100,100) sized 800x600
      // gives x = 100 + (800-300)/2 = 350 and y = 100 + (600-200)/2 = 300.
      int x = ownerX + (ownerCX - width) / 2;
      int y = ownerY + (ownerCY - height) / 2;

      Dimension screenResolution = Toolkit.getDefaultToolkit().getScreenSize();
      // If any edge of the owner-centred rectangle would leave the screen, for example x = -50 for
      // a 200-wide owner at the left edge, the dialog is centred on the screen instead: (810,440)
      // on a 1920x1080 screen.
      if (x < 0 || y < 0 || x + width > screenResolution.width || y + height > screenResolution.height) {
        setBounds((screenResolution.width - width) / 2, (screenResolution.height - height) / 2, width, height);
      } else {
        setBounds(x, y, width, height);
      }
    } else
      setSize(new Dimension(width, height));
  }

  /**
   * This method initializes jContentPane
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getJContentPane() {
    if (jContentPane == null) {
      lblVersion = new JLabel();
      lblVersion.setText(ResourceLoader.getInstance().loadString("lblVersion") + " " + "1.1.2");
      lblVersion.setBounds(new Rectangle(14, 45, 262, 22));
      lblJavaVersion = new JLabel();
      lblJavaVersion.setBounds(new Rectangle(14, 68, 262, 22));
      lblJavaVersion.setText(String.format("Java RE version %s", System.getProperty("java.version")));
      jContentPane = new JPanel();
      // With a null layout, every child needs the absolute bounds set on it above; a component
      // without bounds would not be visible.
      jContentPane.setLayout(null);
      jContentPane.add(lblVersion, null);
      jContentPane.add(getBtnOK(), null);
      jContentPane.add(lblJavaVersion, null);
    }
    return jContentPane;
  }

  /**
   * This method initializes btnOK
   * 
   * @return javax.swing.JButton
   */
  private JButton getBtnOK() {
    if (btnOK == null) {
      btnOK = new JButton();
      btnOK.setBounds(new Rectangle(105, 121, 83, 28));
      btnOK.setText(ResourceLoader.getInstance().loadString("lblOK"));
      btnOK.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          // OK only hides the dialog, so the instance can be shown again; only the window's close
          // button disposes it, via DISPOSE_ON_CLOSE.
          AboutDialog.this.setVisible(false);
        }
      });
    }
    return btnOK;
  }

}
