/*
 * Shows a scene's background image as a Swing label and paints the scene's elements over it,
 * scaled by a zoom object that both sizes the label and transforms the Graphics used for painting.
 * setScene loads the scene image, stores the outgoing scene's zoom and scroll position on that
 * scene and restores the incoming one's, then revalidates and repaints. paint scales the Graphics,
 * converts the visible area back to unscaled scene coordinates and hands it to PaintScene, which
 * delegates to the Scene for normal, sub-scene or alarm-wave drawing. The m_revalidateNeeded flag
 * links refreshScene, revalidate and paint so that the first paint after a refresh skips the
 * navigation panel update.
 */
package de.ralvaro.smartgui.hslgraph;

import de.ralvaro.smartgui.SmartGUI;
import de.ralvaro.smartgui.beans.Scene;
import de.ralvaro.smartgui.util.ErrorHandler;
import de.ralvaro.smartgui.util.ImageFileLoader;
import de.ralvaro.smartgui.util.ImageHandler;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.SystemColor;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JToolTip;
import javax.swing.JViewport;
import javax.swing.SwingConstants;

public class SGSceneLabel extends JLabel {
    
    Scene scene = null;
    SGSceneLabel m_this;
        
    SGScenePane m_scenePane;
    ImageIcon m_sceneIcon;
    int m_sceneWidth = 0,
   	 m_sceneHeight = 0;
    boolean m_revalidateNeeded = true;
    private SGZoomData m_zoomData;
    private JViewport m_viewport = null;
    /**
     * Static, so these bounds are shared by every label; setVisibleRect writes them in scene
     * coordinates, with inclusive corners in the X2 and Y2 values.
     */
    public static int m_visibleX1,m_visibleX2,m_visibleY1,m_visibleY2;
    public static Rectangle m_visibleRectangle = new Rectangle();
    private SGZoomSettingsDialog m_zoomSettingsDialog = null;
    private float m_font_size = 12.0f;
    private Font m_font_for_scene = new Font("Dialog", Font.PLAIN, 12);
    
    private SGSceneInputHandler sceneInputHandler = null;
    
    public static final int SCROLL_BLOCK_INCREMENT = 250;
    public static final int SCROLL_UNIT_INCREMENT = 25;
    
    boolean drawLasso = false;
    private Rectangle lassoRect = null;
    /**
     * True only while PaintSceneForNavigationPanel runs, so scene code can ask
     * isPaintingForNavPanel which target it is drawing for.
     */
    private boolean m_paintForNavPanel = false;
    
    SGToolTipWindow toolTipWindow = null;
    
    private boolean subSceneVisible;
    
    private double lastSceneScaleX = 0.0;
    private double lastSceneScaleY = 0.0;
    private Rectangle lastSceneVisibleRect = null;

  	boolean alarmWavePaint = false;
  	
	/**
	 * Current alarm wave radii, grown by updateAlarmWaveRadius and read through the getters.
	 */
	int longRangeAlarmWave=5;
	int shortRangeAlarmWave=5;
    
    public SGSceneLabel(SGScenePane scenePane) {
 		super();		
   	 	m_this = this;
	
   	 	m_scenePane = scenePane;
   	 	// Needs the pane's scroll pane to exist already; SGScenePane creates it before
   	 	// constructing this label.
   	 	m_viewport = m_scenePane.getScrollPane().getViewport();
   	 	
   	 	m_zoomData = new SGZoomData(SGParams.getGlobalZoomFactorX(), SGParams.getGlobalZoomFactorY());
   	 	
   	 	setVerticalAlignment(SwingConstants.TOP);
   	 	
   	 	// Must be created before setScene below, which calls update on it.
   	 	sceneInputHandler = new SGSceneInputHandler(this);
   	 	addMouseMotionListener(sceneInputHandler);
   	 	addMouseListener(sceneInputHandler);
   	 	// scene is still null here, so this only clears the icon and updates the input handler.
   	 	setScene(scene);
   	 	lassoRect = new Rectangle(0, 0, 0, 0);
   	 	
   	 	subSceneVisible = false;
    }
    
    public void removeMouseListeners() {
   	 removeMouseListener(sceneInputHandler);
   	 removeMouseMotionListener(sceneInputHandler);
    }
    
    public SGScenePane getPane() {
   	 return m_scenePane;
    }

    public JViewport getViewport() {
   	 return m_viewport;
    }
    
    public int getSceneWidth() {
   	 return m_sceneWidth;
    }
    
    public int getSceneHeight() {
   	 return m_sceneHeight;
    }
    
    /**
     * Passes the viewport bounds together with the unscaled scene size to the zoom data after the
     * standard revalidation.
     */
    private void revalidateForFit() {
   	 super.revalidate();
   	 Rectangle rect = m_viewport.getBounds();
   	 m_zoomData.setFitScaleFactors(rect, getSceneWidth(), getSceneHeight());
    }
    
    /**
     * Derives per-axis fit ratios from viewport and scene size; a viewport of 800x600 and a scene
     * of 1600x1200 give 0.5 and 0.5. The overridden revalidate runs first and may call
     * revalidateScene.
     */
    public void setScaleToFit()  {
   	 revalidate();
   	 Rectangle rect = m_viewport.getBounds();
   	 m_zoomData.setFitScaleFactors((double)rect.width/getSceneWidth(), 
   			 			      			 (double)rect.height/getSceneHeight());
   	
    }
    
    public void paint(Graphics g) {
   	 Graphics2D g2D = null;
   	 
   	 // With an icon, the label's own painting draws the image through the scaled Graphics; without
   	 // one, the scaled Graphics is still needed for the scene.
   	 if (getIcon() != null) {
   		 g2D = m_zoomData.scaleAndGetGraphics(g);
			super.paint(g2D);
    	 }
    	 
    	 if (g2D == null)
    		 g2D = m_zoomData.scaleAndGetGraphics(g);
    	
    	// convert the visible area into unscaled scene coordinates
    	Rectangle visibleRect = getVisibleRect();
    	// The compound assignments truncate back to int. At scale 2 (inverse 0.5), a visible area
    	// of (100, 40, 400, 300) becomes (50, 20, 200, 150).
    	visibleRect.x *= m_zoomData.m_invScaleX;
    	visibleRect.y *= m_zoomData.m_invScaleY;
    	visibleRect.width *= m_zoomData.m_invScaleX;
    	visibleRect.height *= m_zoomData.m_invScaleY;
    	PaintScene(g2D, visibleRect);
    	
    	if (alarmWavePaint) {
    	}
    	
    	// After refreshScene the flag is set and revalidateScene has already updated the
    	// navigation panel, so the first paint only clears the flag; later paints update the panel
    	// themselves.
    	if (!m_revalidateNeeded) {
  	 		SGNavPanel.updateNavigationPanel(this,false);
    	}
    	else
    		m_revalidateNeeded = false;
    		
    	// Drawn last so the lasso lies over the scene, in the same scaled coordinates.
    	if (drawLasso) {
   		 drawSelectionLasso(g2D, lassoRect);
    	}
    	
    }

	static int counter = 0;
    
    /**
     * rect can be null, as PaintSceneForNavigationPanel passes. Alarm waves are only drawn in
     * normal mode, never over a sub-scene.
     */
    public void PaintScene( Graphics2D g2D, Rectangle rect ) {
   	 if ( scene != null ) {
   		if ( subSceneVisible ) 
   			scene.paintElementsForSubScene(g2D, rect );
   		else {
   			scene.paintElements(g2D, rect );
   		 	if (alarmWavePaint) {
	  		 		scene.paintAlarmWaves( g2D, rect );
   		 	}

   		}
   	}
    }
    
    /**
     * Draws the icon only while the navigation panel is visible, stores rect as the shared visible
     * area and paints the scene with a null rectangle.
     */
    public void PaintSceneForNavigationPanel(Graphics2D g2D, Rectangle rect) {
   	 m_paintForNavPanel = true;
   	 if (getIcon() != null && SGNavPanel.getInstance().isVisible()) {
   		 super.paint(g2D);
   	 }
   	 
   	 setVisibleRect(rect);
   	 PaintScene(g2D, null);
   	 m_paintForNavPanel = false;
    }
    
    public boolean isPaintingForNavPanel() {
   	return m_paintForNavPanel;
     }
    
    public void refreshScene() {
    // With no active scene, all child components of the label are hidden before the refresh.
    if (SmartGUI.getInstance().getActiveScene() == null) {
    	for (int i=0; i<getComponentCount(); i++) {
    		 Component component = getComponent(i);
   			 component.setVisible(false);
    	} 
    }
 	m_revalidateNeeded = true;
 	repaint();
 	revalidate();
 }

    
   public void revalidate() {
		// m_scenePane is null until the constructor body assigns it, so any call arriving earlier
		// only does the standard revalidation.
		if (m_scenePane == null) {
			super.revalidate();
			return;
		}
	
   		if (m_revalidateNeeded) {
   			revalidateScene();
   		}
		
   		super.revalidate();
    }
    
	
    public void revalidateScene()  {
        
   	 // Fit scaling is recomputed only for the fit zoom type; the navigation panel is updated only
   	 // while the pane is active.
   	 if (m_zoomData.getZoomType() == SGZoomData.FIT_ZOOM_TYPE)
   		 revalidateForFit();
   	
   	 if (m_scenePane.isActive())
   		SGNavPanel.updateNavigationPanel(this,false);
    }
    
    /**
     * Each axis takes the larger of scene size and icon size after scaling; a scene width of 1000
     * and an icon width of 1200 at scale 0.5 give 600.
     */
    public Dimension getPreferredSize() {
		int width = (int)Math.round(m_sceneWidth  * m_zoomData.m_scaleX);
		if (getIcon() != null) {
			int iconWidth = (int)Math.round(getIcon().getIconWidth() * m_zoomData.m_scaleX);
	   		if (iconWidth > width)
	   			width = iconWidth;
		}
		int height = (int)Math.round(m_sceneHeight * m_zoomData.m_scaleY);
		if (getIcon() != null) {
			int iconHeight = (int)Math.round(getIcon().getIconHeight() * m_zoomData.m_scaleY);
	   		if (iconHeight > height)
	   			height = iconHeight;
		}
		return new Dimension(width, height);
    }
    
    public SGZoomData getZoomData() {
   	 return m_zoomData;
    }
    
    public void setZoomData(SGZoomData zoomData) {
   	 m_zoomData = zoomData;
    }
    
 
    /**
     * Zooms uniformly so that rect, given in unscaled scene coordinates, fits the viewport, then
     * scrolls to its scaled position.
     */
    public void setViewToRect(Rectangle rect) {
   	 
    Rectangle visibleRect = getViewport().getVisibleRect();
    
    double sxNew = (double)visibleRect.width/rect.width;
    double syNew = (double)visibleRect.height/rect.height;
    
    double scale = 1.0;
    
    // choose the axis whose aspect ratio limits the zoom
    boolean scaleOrientationX= true;
    
    // Uses the height when the viewport is relatively wider than rect. A viewport of 800x400 and a
    // rect of 300x200 give aspect ratios 2.0 over 1.5, so the scale is 400/200 = 2 rather than
    // 800/300, and the whole rect still fits.
    if (visibleRect.width > visibleRect.height){
   	 if (rect.width > rect.height){
   		 if ((double)visibleRect.width/visibleRect.height > (double)rect.width /rect.height)
   			 scaleOrientationX=false;
   	 }
   	 else
   		 scaleOrientationX=false;
      
    }else
    {
   	 if (rect.width < rect.height){
   		 if ((double)visibleRect.height/visibleRect.width < (double)rect.height /rect.width)
   			 scaleOrientationX=false;
   	 }
     
    }
    
    if (scaleOrientationX)
   	 scale = (double)visibleRect.width/rect.width;
    else
   	 scale = (double)visibleRect.height/rect.height;
    

    m_zoomData.setScaleFactors(scale, scale);
    
    // At scale 2, a rect at (50, 30) moves the view to (100, 60).
    int x = (int)Math.round(rect.x * m_zoomData.m_scaleX);
    int y = (int)Math.round(rect.y * m_zoomData.m_scaleY);
    int width = (int)Math.round(rect.width * m_zoomData.m_scaleX);
    int height = (int)Math.round(rect.height * m_zoomData.m_scaleY);
    
    Rectangle rectNew = new Rectangle(x, y, width, height);
    
    
    getViewport().scrollRectToVisible(rectNew);
    getViewport().setViewPosition(rectNew.getLocation());
    }
    
    /**
     * Converts a scaled rectangle to scene coordinates with a margin: the origin moves back 2.5
     * units and the size grows by 7, then the cast truncates toward zero. At inverse scale 0.5,
     * (100, 60, 400, 300) gives (47, 27, 207, 157), so X2 = 253 and Y2 = 183.
     */
    public void setVisibleRect(Rectangle rect) {
    	int qx1, qy1;
    	int qwidth, qheight;
    	
    	qx1 = (int) ((getZoomData().m_invScaleX*rect.getX()-2.5));
    	qy1 = (int) ((getZoomData().m_invScaleY*rect.getY()-2.5));
    	qwidth= (int)  ((getZoomData().m_invScaleX*rect.getWidth()+7));
    	qheight=(int)  ((getZoomData().m_invScaleY*rect.getHeight()+7));
    	
    	m_visibleRectangle = new Rectangle(qx1, qy1, qwidth, qheight);
        m_visibleX1 = (int)m_visibleRectangle.getMinX();
        m_visibleY1 = (int)m_visibleRectangle.getMinY();
        m_visibleX2 = (int)m_visibleRectangle.getMaxX()-1;
        m_visibleY2 = (int)m_visibleRectangle.getMaxY()-1;
    }
    
    
    public Dimension getPreferredScrollableViewportSize() {
   	 return getPreferredSize();
    }
    
    public int getScrollableBlockIncrement(Rectangle visible, int orient, int dir) {
   	 return SCROLL_BLOCK_INCREMENT;
    }
    
    public int getScrollableUnitIncrement(Rectangle visible, int orient, int dir) {
   	 return SCROLL_UNIT_INCREMENT;
    }
    
    public boolean getScrollableTracksViewportWidth() {
   	 return false;
    }
    
    public boolean getScrollableTracksViewportHeight() {
   	 return false;
    }
    
    public void setZoomDialog(SGZoomSettingsDialog dialog) {
   	 m_zoomSettingsDialog = dialog;
    }
    
    /**
     * deriveFont returns a new Font of the given size with the same family and style.
     */
    public void setFontSize(float new_size) {
   	 m_font_size = new_size;
   	 m_font_for_scene = m_font_for_scene.deriveFont(m_font_size);
    }
    
    public float getFontSize() {
   	 return m_font_size;
    }
    
    
    public Scene getScene() {
       return scene;
    }
    
    public void setScene(Scene scene) {
    
   	 // Kept so that the outgoing scene's zoom and scroll position can be saved on it below.
   	 Scene oldScene = this.scene;
   	 this.scene = scene;
   	 if (scene != null) {
   		 // The previous icon is kept to detect whether loading produced a different image.
   		 ImageIcon tmpIcon = m_sceneIcon;
   		 
   		 if (m_sceneIcon != null) {
   		 }
   		 String imagePath 
   			 = ImageHandler.getInstance().getResourcePath(scene.getImageFileName(),
   				                                               scene.getParentProject());
   		 
   		 try {
   			 // If the image does not fit in memory, the error is reported and m_sceneIcon keeps
   			 // its previous value.
   			 m_sceneIcon = ImageFileLoader.loadImage(imagePath);
   		 }
   		 catch (OutOfMemoryError e) {
   			ErrorHandler.getInstance().handle(ErrorHandler.IMAGE_TOO_LARGE);
		 }
   		 
   		 // A new image resets the scene size so that it comes from that image; the same icon only
   		 // lets the size grow.
   		 if (m_sceneIcon != tmpIcon) {
   			 m_sceneWidth = 0;
   			m_sceneHeight = 0;
   		 }
   		 setIcon(m_sceneIcon);
   		 
   		 if (m_sceneIcon.getIconWidth() > m_sceneWidth)
   			 m_sceneWidth = m_sceneIcon.getIconWidth();
   		 if (m_sceneIcon.getIconHeight() > m_sceneHeight)
   			 m_sceneHeight = m_sceneIcon.getIconHeight();
   		 
   		 // remember zoom and scroll position of the scene being left
   		 if (oldScene != null) {
			    oldScene.hidePViewSplits();
   			 	oldScene.setScaleX((float)m_zoomData.getScaleX());
   			 	oldScene.setScaleY((float)m_zoomData.getScaleY());
   			 	oldScene.setVisibleRect(new Rectangle(getVisibleRect()));            	
   			 	
   		 }
   		 
   		 m_zoomData.setScaleFactors(scene.getScaleX(), scene.getScaleY());
   		 
   		 // The scroll is requested both before and after revalidate, which may change the label
   		 // size under the new zoom.
   		 scrollRectToVisible(scene.getVisibleRect());
   		 
   		 revalidate();
   		 
   		 scrollRectToVisible(scene.getVisibleRect());
   		 
   		 repaint();
   	} else {
   		 // Only the displayed icon is cleared; m_sceneIcon and the scene size stay as they were.
   		 setIcon(null);
   	}
   	 
   	
   sceneInputHandler.update();
    }
    
 

    public boolean isDrawLasso() {
   	 return drawLasso;
    }
    
    public void setDrawLasso(boolean drawLasso) {
   	 this.drawLasso = drawLasso;
    }

    public Rectangle getLassoRect() {
   	 return lassoRect;
    }

    public void setLassoRect(Rectangle lassoRect) {
   	 this.lassoRect = lassoRect;
    }
    
    /**
     * Draws each edge first as a solid white line and then as a dashed black line over it, so the
     * lasso shows on light and dark backgrounds. Stroke widths use the inverse scale, so at scale
     * 4 a width of 0.25 becomes one device pixel. Horizontal edges use the Y factor because their
     * thickness is vertical.
     */
    public void drawSelectionLasso(Graphics g, Rectangle rect) {
   	
   	 Graphics2D g2 = (Graphics2D)g;
   	
   	 Stroke oldStroke = g2.getStroke();
   	 Color oldColor = g2.getColor();
   	
   	 g2.setColor(Color.WHITE);
   	
   	 float strokeWidthX = (float)m_zoomData.m_invScaleY;
   	 float strokeWidthY = (float)m_zoomData.m_invScaleX;
   	
   	 BasicStroke fullLineStrokeX = new BasicStroke(strokeWidthX);
   	 BasicStroke fullLineStrokeY = new BasicStroke(strokeWidthY);
   	 
   	 g2.setStroke(fullLineStrokeX);
   	 g2.drawLine(rect.x, rect.y, rect.x + rect.width, rect.y);
   	
   	 g2.drawLine(rect.x, rect.y + rect.height, rect.x + rect.width, rect.y + rect.height);
   	 
   	 g2.setStroke(fullLineStrokeY);
   	 g2.drawLine(rect.x, rect.y, rect.x, rect.y + rect.height);
   	
   	 g2.drawLine(rect.x + rect.width, rect.y, rect.x + rect.width, rect.y + rect.height);
   	 
   	 
   	 g2.setColor(Color.BLACK);
   	 float[] dashPattern = { 1.0f };
   	 BasicStroke dashLineStrokeX = new BasicStroke(strokeWidthX,
   			 									   	 			   BasicStroke.CAP_BUTT, 
   			 														   BasicStroke.JOIN_MITER, 
   			 														   10.0f, dashPattern, 0.0f);
   	 BasicStroke dashLineStrokeY = new BasicStroke(strokeWidthY,
   			 									   	 			   BasicStroke.CAP_BUTT, 
   			 														   BasicStroke.JOIN_MITER, 
   			 														   10.0f, dashPattern, 0.0f);
   	 g2.setStroke(dashLineStrokeX);
   	 g2.drawLine(rect.x, rect.y, rect.x + rect.width, rect.y);
   	
   	 g2.drawLine(rect.x, rect.y + rect.height, rect.x + rect.width, rect.y + rect.height);
   	 
   	 g2.setStroke(dashLineStrokeY);
   	 g2.drawLine(rect.x, rect.y, rect.x, rect.y + rect.height);
   	
   	 g2.drawLine(rect.x + rect.width, rect.y, rect.x + rect.width, rect.y + rect.height);
   	 
   	 
   	 // Restores paint mode, stroke and colour so that later painting on the shared Graphics is
   	 // unaffected.
   	 g2.setPaintMode();
   	 g2.setStroke(oldStroke);
   	 g2.setColor(oldColor);
    }
    
    
    /**
     * Draws straight onto the component outside paint, in XOR mode: drawing the old lasso again
     * erases it, and drawing the new one shows it.
     */
    private void drawRectangle(int x1, int y1, int x2, int y2) {
   	 Graphics2D m_g2D = (Graphics2D) getGraphics();
   	 m_g2D.setXORMode(SystemColor.white);
   	 Color tmp_color = m_g2D.getColor();
   	 Stroke tmp_stroke = m_g2D.getStroke();
   	 m_g2D.setColor(Color.black);
   	 float[] dash1 = {2.0f};
   	 BasicStroke dashed = new BasicStroke(2.0f,
   										  BasicStroke.CAP_BUTT,
   										  BasicStroke.JOIN_MITER,
   										  10.0f,
   										  dash1,
   										  0.0f);
   	 m_g2D.setStroke(dashed);
   	 if(lassoRect != null) {
   		 drawRect(m_g2D, lassoRect.x, lassoRect.y, lassoRect.width, lassoRect.height);
   	 }
   	 drawRect(m_g2D, x1, y1, x2 - x1, y2 - y1);
   	 m_g2D.setPaintMode();
   	 m_g2D.setColor(tmp_color);
   	 m_g2D.setStroke(tmp_stroke);
    }
    
    /**
     * A flat rectangle becomes a single line. Otherwise each edge stops one pixel short of the
     * next corner, so in XOR mode no corner pixel is drawn twice and cancelled.
     */
    private void drawRect(Graphics2D p_g2D, int x, int y, int width, int height) {
   	 if(height == 0 || width == 0) {
   		 p_g2D.drawLine(x, y, x + width, y + height);
   	 } else {
   		 p_g2D.drawLine(x, y, x + width - 1, y);
   		 p_g2D.drawLine(x + width, y, x + width, y + height - 1);
   		 p_g2D.drawLine(x + width, y + height, x + 1, y + height);
   		 p_g2D.drawLine(x, y + height, x, y + 1);
   	 }
    }
    

    public SGSceneInputHandler getSceneInputHandler() {
   	 return sceneInputHandler;
    }
    
    /**
     * Walks up the parent chain until it reaches a Frame, which owns the tooltip window.
     */
    private static Frame frameForComponent(Component component){
   	 while (!(component instanceof Frame)) {
   	 component = component.getParent();
   	 }
   	 return (Frame)component;
    }
    
    
    
    
    public void showToolTip(String toolTip, int x, int y) {
   	 // Only one tooltip exists at a time; any earlier one is disposed first.
   	 removeTooltip();
   	 
   	 JViewport viewport = getViewport();
   	 
   	 JToolTip t = new JToolTip();
   	 
   	 t.setTipText(toolTip);
   	 
   	 Point screenOffset = getLocationOnScreen();
   	 // Offset 10 pixels from the point in screen coordinates. If the tooltip would cross the
   	 // screen edge it flips to the other side, so on a screen 1920 wide, x = 1850 with a tooltip
   	 // 120 wide becomes 1730.
   	 int newX = screenOffset.x + x + 10;
   	 int newY = screenOffset.y + y + 10;
   	 
   	 Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
   	 Dimension tooltipSize = t.getPreferredSize();
   	 
   	 // keep the tooltip on screen
   	 if (newX + tooltipSize.width  > screenSize.width)
   		 newX -= tooltipSize.width;
   	 if (newY + tooltipSize.height > screenSize.height)
   		 newY -= tooltipSize.height;
   	 
   	 toolTipWindow = new SGToolTipWindow(frameForComponent(viewport), t, t.getPreferredSize());
   	 	 
   	 toolTipWindow.setLocation(newX, newY);
   	 toolTipWindow.setVisible(true);
    }
    
    /**
     * dispose releases the window; resetting the field makes repeated calls do nothing.
     */
    public void removeTooltip() {
   	 if (toolTipWindow != null) {
   		 toolTipWindow.setVisible(false);
   		 toolTipWindow.dispose();
   		 toolTipWindow = null;
   	 }
    }

	public boolean isSubSceneVisible() {
		return subSceneVisible;
	}

	public void setSubSceneVisible(boolean subSceneVisible) {
		this.subSceneVisible = subSceneVisible;
	}
	
	/**
	 * Alarm waves stay on until setAlarmWavePaint(false) is called.
	 */
	public void paintAlarmWaves() {
		alarmWavePaint = true;
		refreshScene();
	}
	
	public int getShortRangeAlarmWave() {
		return shortRangeAlarmWave;
	}

	public int getLongRangeAlarmWave() {
		return longRangeAlarmWave;
	}
	
	/**
	 * Both radii grow by 20 per call. The short one restarts at 5 once it passes 200, so starting
	 * at 5 it wraps on the tenth call (205). The long one restarts at 10 after passing the larger
	 * preferred dimension.
	 */
	public void updateAlarmWaveRadius() {
		shortRangeAlarmWave+=20;
		longRangeAlarmWave+=20;
		Dimension size = getPreferredSize();
		if (shortRangeAlarmWave > 200) shortRangeAlarmWave=5;
		if (longRangeAlarmWave > Math.max(size.width,size.height)) longRangeAlarmWave=10;
	}

	public boolean isAlarmWavePaint() {
		return alarmWavePaint;
	}

	public void setAlarmWavePaint(boolean alarmWavePaint) {
		this.alarmWavePaint = alarmWavePaint;
	}
	
	/**
	 * Fits the whole scene with one uniform scale, using the smaller of the width and height
	 * ratios. When that ratio is below 1 and the scroll bar on that axis is showing, its thickness
	 * is added back over the scene size. A 1000x484 view with a 16-pixel horizontal bar over a
	 * 1000x1000 scene gives 0.484 + 0.016 = 0.5.
	 */
	public void setFitScreen()
	{
		Rectangle rect = getVisibleRect();
		double widthLabel = getSceneWidth();
		double heightLabel = getSceneHeight();
		double x = rect.width/widthLabel;
		double y = rect.height/heightLabel;
		
		// compensate for the space taken by a visible scrollbar
		if (x > y)
		{
			if (y < 1 && SGScenePane.getInstance().getScrollPane().getHorizontalScrollBar().isVisible())
			{
				y += SGScenePane.getInstance().
					getScrollPane().getHorizontalScrollBar().getHeight()/heightLabel;
			}
			m_zoomData.setScaleFactors(y, y);
		}
			
		else
		{
			if (x < 1 && SGScenePane.getInstance().getScrollPane().getVerticalScrollBar().isVisible())
			{
				x += SGScenePane.getInstance().
					getScrollPane().getVerticalScrollBar().getWidth()/widthLabel;
			}
			m_zoomData.setScaleFactors(x, x);
		}
		
		refreshScene();
		
	}
	
   
}
