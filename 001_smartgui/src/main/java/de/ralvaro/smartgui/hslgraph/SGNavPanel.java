package de.ralvaro.smartgui.hslgraph;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Grund-Panel für die Navigationsansicht.
 * Enthält das SGNavigationLabel.
 *
 */
public class SGNavPanel extends JPanel {
  
  public SGNavigationLabel m_zoomLabel;
  public static SGNavPanel m_navPanel = null;
  private static SGZoomSettingsDialog m_zoomSettingsDialog = null;
  
  private static boolean isSticky = true;
  
	/**
	 * Der Konstruktor für das SGNavPanel.
	 */
	public SGNavPanel() {
		super(new BorderLayout());
		// The constructor registers itself as the shared instance, so constructing directly
		// replaces whatever getInstance returned before.
		m_navPanel = this;
		m_zoomLabel = new SGNavigationLabel();
		add(m_zoomLabel,BorderLayout.CENTER);
		setVisible(true);
		m_zoomLabel.revalidate();
		// Needs SGScenePane.getInstance to be usable while this panel is being built.
		setSceneLabel(SGScenePane.getInstance().getSceneLabel());

	}
	
	public void setSceneLabel(SGSceneLabel sceneLabel)
	{
		m_zoomLabel.updateNavigationLabel(sceneLabel,true);
		m_zoomLabel.setFitZoom();
	}
	
	public static boolean isSticky()
	{
		return isSticky;
	}
	
	public static void setSticky(boolean sticky)
	{
		isSticky = sticky;
	}

	/**
	 * Beendet alle Referenzen auf Objekte dieser Klasse.
	 * Muss aufgerufen werden, wenn eine Instanz dieser Klasse nicht mehr gebraucht wird.
	 */
	public void close() {
		setVisible(false);
		if(m_zoomSettingsDialog!=null)
		{
			m_zoomSettingsDialog.close();
		}
		// Clears the static instance, so the next getInstance call builds a new panel.
		setToNull();
	}

	/**
	 * Setzt alle Referenzen auf Objekte dieser Klasse auf null.
	 * Muss aufgerufen werden, wenn eine Instanz dieser Klasse nicht mehr gebraucht wird.
	 */
	public void setToNull() {
		// The dialog field is static, so this clears the dialog reference for every instance.
		m_zoomSettingsDialog = null;
		m_zoomLabel = null; 
		m_navPanel = null;
	}
	
	/**
	 * Gibt die eindeutige Instanz des SGNavPanels wieder.
	 * @return das NavPanel
	 */
	public static SGNavPanel getInstance() {
		if (m_navPanel == null)
			m_navPanel = new SGNavPanel();
		return m_navPanel;
	}

	/**
	 * Gibt das Navigationslabel wieder.
	 * @return das Label
	 */
	public SGNavigationLabel getLabel() {
		return m_zoomLabel;
	}
	
	/**
	 * Aktualisiert das Navigationslabel, sofern das Panel existiert.
	 * @param sceneLabel Label der Standardansicht.
	 */
	public static void updateNavigationPanel(SGSceneLabel sceneLabel, boolean movableRectOnly) {
		// Does nothing when no panel exists, so callers need not check first.
		if (m_navPanel == null)
			return;
		m_navPanel.getLabel().updateNavigationLabel(sceneLabel, movableRectOnly);
	}

	public void setZoomDialog(SGZoomSettingsDialog dialog)
	{
		m_zoomSettingsDialog = dialog;
	}
	
	public void openZoomDialog()
	{
		// Opens a dialog only when none is held; a second call while one is held creates nothing.
		if(m_zoomSettingsDialog==null){
			m_zoomSettingsDialog = new SGZoomSettingsDialog(this);
		}
	}
	/**
	 * Gibt die bevorzugte Größe zurück, hier die aktuelle Größe. Wird vom LayoutManager herangezogen.
	 * @return Dimension, die die Größe repräsentiert.
	 */

	public Dimension getPreferredSize() {
		// Returning the current size keeps the layout manager from resizing the panel to its
		// content.
		return getSize();
	}
	
}
