/*
 * Hosts the scene label as the view of a scroll pane that fills a BorderLayout panel, with a
 * shared instance created on first request. The active flag it keeps is read by the label before
 * it updates the navigation panel.
 */
package de.ralvaro.smartgui.hslgraph;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.SystemColor;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;


public class SGScenePane extends JPanel { 
    
    /**
     * Set only by getInstance; a pane built with the constructor directly does not become the
     * shared instance.
     */
    public static SGScenePane m_Instance = null;
    
    
    JScrollPane m_scrollPane;
    boolean m_isActive;
    
    
    private SGSceneLabel m_sceneLabel;
    
    public SGScenePane() {
   	 super();
   	 
   	 this.setLayout(new BorderLayout());
   	 // Scroll bars appear only when the zoomed label exceeds the viewport.
   	 m_scrollPane = new JScrollPane(	
   			 JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
   			 JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
   	 
   	 m_scrollPane.getViewport().setBackground(SystemColor.window);
   	 
   	 add(m_scrollPane, BorderLayout.CENTER);
   	 
   	 // Must follow the scroll pane's creation, because the label's constructor reads its viewport.
   	 m_sceneLabel = new SGSceneLabel(this);
   	 
   	 // A null layout leaves child components of the label at the positions they are given.
   	 m_sceneLabel.setLayout(null);
   	 
   	 m_sceneLabel.setVerticalAlignment(SwingConstants.TOP);
   	 m_sceneLabel.setHorizontalAlignment(SwingConstants.LEFT);
   	 
   	 m_scrollPane.add(m_sceneLabel);
   	 // setViewportView is what makes the label the scrolled view.
   	 m_scrollPane.setViewportView(m_sceneLabel);
   	 activate();
    }
    
    
    /**
     * Created lazily on the first call and reused afterwards.
     */
    public static SGScenePane getInstance() {
   	 if (m_Instance == null)
   		 m_Instance = new SGScenePane();
   	 
   	 return m_Instance;
    }
    
    public void activate()
    {
   	 m_isActive = true;
    }
    
 public void deactivate()
    {
   	 m_isActive = false;
    }
    
    public boolean isActive()
    {
   	 return m_isActive;
    }
    
    /**
     * Returns a zero size when no scroll pane exists.
     */
    public Dimension getViewPortDimension() {
   	 if(m_scrollPane == null)
   		 return new Dimension();
   	 return m_scrollPane.getViewport().getSize();
    }
    
    public JScrollPane getScrollPane() {
   	 return m_scrollPane;
    }
 
    public SGSceneLabel getSceneLabel() {
   	 return m_sceneLabel;
    }
    
 
}
