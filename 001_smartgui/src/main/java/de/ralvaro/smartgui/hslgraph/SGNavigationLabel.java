/*
 * Shows a reduced copy of a scene label's scene and overlays a red rectangle that marks the part
 * of the scene visible in the scene's scroll viewport. The user can click, drag or resize that
 * rectangle to scroll and zoom the scene. The rectangle is held in m_movRect in scene units,
 * obtained by multiplying scene-label pixels by the scene's inverse scale. It is drawn with the
 * graphics from the navigation zoom data's scaleAndGetGraphics. It is drawn in XOR mode, so the
 * copy kept in m_movRectOld can be erased by drawing it again. The inner mouse listener classifies
 * the pointer position into a drag type, reshapes m_movRect while dragging, and pushes the result
 * to the scene label by scrolling it and rescaling its zoom data. A popup menu of fixed
 * percentages, Fit and Custom changes the navigation label's own scale.
 */
package de.ralvaro.smartgui.hslgraph;

import de.ralvaro.smartgui.SmartGUI;
import de.ralvaro.smartgui.subscene.SubsceneDialog;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;

class SGNavigationLabel extends JLabel
{
	/**
	 * Corner handle size in label pixels. setZoom and setFitZoom turn it into scene units through
	 * the inverse navigation scale. For example, with an inverse scale of 4, m_scaledButtonWidth
	 * is 16 scene units and drawRectangle draws each handle 32 scene units wide.
	 */
	private final static int CORNER_BUTTON_SIZE = 4;
	private static Color m_movRect_Color = new Color(220,70,50);
	/**
	 * Fill colour for the rectangle's interior, drawn in XOR against m_backgroundColor, so a
	 * second identical fill restores the pixels.
	 */
	static Color m_viewPortColor = SystemColor.window;
	/**
	 * The background is the window color darkened by 20 on each channel. For example, white (255)
	 * becomes 235. A channel that would drop below 0 is clamped to 0.
	 */
	static Color m_backgroundColor = new Color(Math.max(0, m_viewPortColor.getRed() - 20), 
											   Math.max(0, m_viewPortColor.getGreen() - 20), 
											   Math.max(0, m_viewPortColor.getBlue() - 20));
	/**
	 * Drag types name the part of the rectangle under the pointer. resetDragType sets them and
	 * mouseDragged switches on them.
	 */
	private static final byte NONE		  = 0;
	private static final byte LEFT_UPPER  = 1;
	private static final byte LEFT_LOWER  = 2;
	private static final byte RIGHT_UPPER = 3;
	private static final byte RIGHT_LOWER = 4;
	private static final byte INSIDE      = 5;
	private static final byte LEFT_EDGE   = 6;
	private static final byte RIGHT_EDGE   = 7;
	private static final byte TOP_EDGE   = 8;
	private static final byte BOTTOM_EDGE   = 9;
	/**
	 * These scales are static, so every instance starts from the last zoom any instance set.
	 */
	private static double m_closeupScaleX = 0.25;	
	private static double m_closeupScaleY = 0.25;	
	/**
	 * Amount in scene units that PaintMovableRectangleXOR shifts the drag start when it
	 * auto-scrolls, which makes the next inside-drag step move the rectangle further in the scroll
	 * direction.
	 */
	private static final int MOUSE_DRAG_SPEEDUP = 10;

	/**
	 * Handle size in scene units; it is recomputed whenever the navigation scale changes.
	 */
	private double m_scaledButtonWidth;
	private double m_scaledButtonHeight;
	/**
	 * m_movRectOld is the copy last drawn in XOR mode; it is needed to erase that copy before
	 * drawing the new one.
	 */
	private Rectangle2D.Double m_movRect = new Rectangle2D.Double();
	private Rectangle2D.Double m_movRectOld = new Rectangle2D.Double();
	private byte m_dragType = NONE;
	/**
	 * Set by mouseDragged so the next incremental repaint keeps the dragged rectangle instead of
	 * recomputing it from the scene viewport.
	 */
	private boolean m_isDragEvent = false;
	/**
	 * Last pointer position in scene units; an inside drag moves the rectangle by the difference
	 * from it.
	 */
	private double m_dragStartX = 0;
	private double m_dragStartY = 0;
	/**
	 * Graphics from the most recent paint or update. drawRectangle and both rectangle painters use
	 * it, so they may only run after it has been assigned.
	 */
	private Graphics2D m_g2D = null;
	private SGZoomData m_zoomData = null;
	private SGSceneLabel m_sceneLabel = null;
	private SGNavPanel m_navPanel = null;
	private JPopupMenu m_navigationPopup = null;
	private JCheckBoxMenuItem mi_zoom25, mi_zoom15, mi_zoom10, mi_zoom5, mi_zoom2, mi_zoom1,
							  mi_NavCustom, mi_NavFit;

	private JCheckBoxMenuItem mi_PositionSticky, mi_PositionDialog;
	
	/**
	 * One listener object receives both button and motion events. The navigation zoom starts from
	 * the shared static closeup scale.
	 */
	SGNavigationLabel() 
	{
        m_navPanel = SGNavPanel.getInstance();
		SymMouseInput mouseInput = new SymMouseInput ();
		addMouseListener(mouseInput);
		addMouseMotionListener(mouseInput);
		if (m_zoomData == null)
			m_zoomData = new SGZoomData(m_closeupScaleX, m_closeupScaleY);
		setZoom(m_closeupScaleX, m_closeupScaleY);

		setVerticalAlignment(SwingConstants.TOP);   
	}
	
	/**
	 * The popup is built once, on the first call; later calls only replace the scene label. The
	 * popup is only shown while a scene label is set.
	 */
	public void setSceneLabel(SGSceneLabel sceneLabel)
	{
		m_sceneLabel = sceneLabel;
		if (m_navigationPopup == null)
		{
			m_navigationPopup = new JPopupMenu();
			buildNavigationPopup(m_navigationPopup);
		}
	}

	public SGSceneLabel getSceneLabel()
	{
		return m_sceneLabel;
	}
	
	public SGZoomData getZoomData()
	{
		return m_zoomData;
	}
	
	/**
	 * After the normal label paint, draws the scaled scene, then re-syncs the rectangle with the
	 * scene's current viewport and draws it fresh. No erase is needed because the whole area has
	 * just been repainted.
	 */
	public void paint(Graphics g)
	{
		super.paint(g);

		if ((m_zoomData != null) && (m_sceneLabel != null))
		{
			m_g2D = m_zoomData.scaleAndGetGraphics(g);
			Rectangle rect = getVisibleRect();
			m_sceneLabel.PaintSceneForNavigationPanel(m_g2D, rect);
			resetMovRectSize(m_sceneLabel.getPane().getScrollPane().getViewport().getViewRect());
			PaintMovableRectangle();
		}
	}

	public void invalidate()
	{
		// The fit zoom depends on the label size, so it is recomputed whenever layout is
		// invalidated while the label can be seen; a hidden label keeps the fit it had.
		super.invalidate();
		
		// zoom type 3: navigation view is fitted to the label
		if (m_sceneLabel != null && getZoomData().getZoomType() == SGZoomData.FIT_ZOOM_TYPE && !getVisibleRect().isEmpty())
		{
			setFitZoom();
			repaint();
		}
	}
	
	/**
	 * Converts m_movRect from scene units back to scene-label pixels and scrolls the scene there.
	 * For example, x = 400 at a scene scale of 0.5 becomes 200. The scroll request is issued both
	 * before and after the revalidate.
	 */
	private void paintSceneLabel() 
	{
		int x = (int)Math.round(m_movRect.x * m_sceneLabel.getZoomData().m_scaleX);
		int y = (int)Math.round(m_movRect.y * m_sceneLabel.getZoomData().m_scaleY);
		int width = (int)Math.round(m_movRect.width * m_sceneLabel.getZoomData().m_scaleX);
		int height = (int)Math.round(m_movRect.height * m_sceneLabel.getZoomData().m_scaleY);
 
		m_sceneLabel.scrollRectToVisible(new Rectangle(x,y,width,height));
		m_sceneLabel.revalidate();
		m_sceneLabel.scrollRectToVisible(new Rectangle(x,y,width,height));
		m_sceneLabel.repaint();		
	}
	
	/**
	 * Applies a fixed navigation scale. It recomputes the handle size, because handles are defined
	 * in label pixels, and stores the scale in the statics so new instances reuse it.
	 */
	public void setZoom(double scaleX, double scaleY)
	{
		m_zoomData.setScaleFactors(scaleX, scaleY);
		m_scaledButtonWidth = CORNER_BUTTON_SIZE * m_zoomData.m_invScaleX;
		m_scaledButtonHeight = CORNER_BUTTON_SIZE * m_zoomData.m_invScaleY;
		m_closeupScaleX = scaleX;
		m_closeupScaleY = scaleY;
	}

	/**
	 * Chooses scales so the whole scene fits the visible area. For example, a visible area of
	 * 200x150 and a scene of 1000x600 give scaleX 0.2 and scaleY 0.25, both passed to
	 * setFitScaleFactors. A scene width or height of 0 yields an infinite double scale.
	 */
	public void setFitZoom()
	{
		Rectangle dim = getVisibleRect();
		double scaleX = ((double)dim.width / m_sceneLabel.getSceneWidth());
		double scaleY = ((double)dim.height / m_sceneLabel.getSceneHeight());
		m_zoomData.setFitScaleFactors(scaleX, scaleY);
		m_scaledButtonWidth = CORNER_BUTTON_SIZE * m_zoomData.m_invScaleX;
		m_scaledButtonHeight = CORNER_BUTTON_SIZE * m_zoomData.m_invScaleY;
		m_closeupScaleX = scaleX;
		m_closeupScaleY = scaleY;
	}
	
	/**
	 * Draws the outline as four lines, then four filled handles of twice the handle size just
	 * inside each corner. Coordinates are in scene units.
	 */
	private void drawRectangle(int x1, int y1, int x2, int y2)
	{
		m_g2D.drawLine(x1,y1,x2,y1);
		m_g2D.drawLine(x2,y1,x2,y2);
		m_g2D.drawLine(x2,y2,x1,y2);
		m_g2D.drawLine(x1,y2,x1,y1);
		
		m_g2D.fillRect(x1 + 1, y1 + 1, (int)Math.round(2 * m_scaledButtonWidth), (int)Math.round(2 * m_scaledButtonHeight));
		m_g2D.fillRect((int)Math.round(x2 - 2 * m_scaledButtonWidth), y1, (int)Math.round(2 * m_scaledButtonWidth), (int)Math.round(2 * m_scaledButtonHeight));
		m_g2D.fillRect(x1, (int)Math.round(y2 - 2 * m_scaledButtonHeight), (int)Math.round(2 * m_scaledButtonWidth), (int)Math.round(2 * m_scaledButtonHeight));
		m_g2D.fillRect((int)Math.round(x2 - 2 * m_scaledButtonWidth),(int)Math.round(y2 - 2 * m_scaledButtonHeight), (int)Math.round(2 * m_scaledButtonWidth), (int)Math.round(2 * m_scaledButtonHeight));
	}

	/**
	 * Draws the rectangle in XOR mode and records it as the old copy, so the next XOR pass can
	 * erase it. setPaintMode restores normal painting for anything drawn afterwards.
	 */
	public void PaintMovableRectangle()
	{
		m_g2D.setXORMode(m_backgroundColor);
		
		m_g2D.setColor(m_viewPortColor);
		m_g2D.fillRect((int)Math.round(m_movRect.x), (int)Math.round(m_movRect.y), (int)Math.round(m_movRect.width), 
				(int)Math.round(m_movRect.height));
		
		m_g2D.setColor(m_movRect_Color);
		drawRectangle((int)Math.round(m_movRect.x), (int)Math.round(m_movRect.y), (int)Math.round(m_movRect.x + m_movRect.width), (int)Math.round(m_movRect.y + m_movRect.height));

		m_g2D.setPaintMode();
		m_movRectOld.x = m_movRect.x;
		m_movRectOld.y = m_movRect.y;
		m_movRectOld.width = m_movRect.width;
		m_movRectOld.height = m_movRect.height;
	}

	/**
	 * Converts the rectangle to navigation-label pixels by multiplying by the navigation scale.
	 * For example, x = 800 at scale 0.25 becomes 200.
	 */
	public Rectangle2D.Double getScreenMovableRectangle()
	{
		double x = m_movRect.x * m_zoomData.m_scaleX;
		double y = m_movRect.y * m_zoomData.m_scaleY;
		double width = m_movRect.width * m_zoomData.m_scaleX;
		double height = m_movRect.height * m_zoomData.m_scaleY;
		return new Rectangle2D.Double(x, y, width, height);
	}
	
	/**
	 * Updates the rectangle without a full repaint. If it lies inside the visible part, or sticks
	 * out past an edge the label is already scrolled to, the old copy is erased and the new one
	 * drawn by XOR. Otherwise the navigation label is scrolled and fully repainted.
	 */
	public void PaintMovableRectangleXOR() 
	{
		Rectangle2D.Double screenMovRect;
		Rectangle visibleRect;
		
		// After a drag, m_movRect already holds the dragged shape; the flag is consumed here so
		// later updates follow the viewport again.
		if (!m_isDragEvent)
		{
			resetMovRectSize(m_sceneLabel.getPane().getScrollPane().getViewport().getViewRect());
		} else
			m_isDragEvent = false;
			
		visibleRect = getVisibleRect();
		screenMovRect = getScreenMovableRectangle();

		// d is the content extent: the larger of the actual and preferred size on each axis.
		Dimension s = getSize();
		Dimension d = getPreferredSize();
		if (s.width > d.width)
			d.width = s.width;
		if (s.height > d.height)
			d.height = s.height;

		// The first four tests cover a rectangle sticking out where scrolling further cannot help;
		// the last covers a rectangle fully visible.
		if	((screenMovRect.x < 0 && visibleRect.x == 0)
			|| ((screenMovRect.x  + screenMovRect.width > d.width) && (visibleRect.x + visibleRect.width == d.width))
			|| (screenMovRect.y < 0 && visibleRect.y == 0)
			|| ((screenMovRect.y  + screenMovRect.height > d.height) && (visibleRect.y + visibleRect.height == d.height))
			|| visibleRect.contains(screenMovRect.x, screenMovRect.y, screenMovRect.width, screenMovRect.height))
		{
			// erase the old rectangle and draw the new one in XOR mode
			m_g2D.setXORMode(m_backgroundColor);

			m_g2D.setColor(m_viewPortColor);
			// XOR-filling the old area again restores its interior, and the second fill paints the
			// new interior.
			m_g2D.fillRect((int) Math.round(m_movRectOld.x), (int) Math.round(m_movRectOld.y), (int) Math.round(m_movRectOld.width),
					(int) Math.round(m_movRectOld.height));
			m_g2D.fillRect((int) Math.round(m_movRect.x), (int) Math.round(m_movRect.y),
					(int) Math.round(m_movRect.width), (int) Math.round(m_movRect.height));

			m_g2D.setColor(m_movRect_Color);
			drawRectangle((int) Math.round(m_movRectOld.x), (int) Math
					.round(m_movRectOld.y), (int) Math.round(m_movRectOld.x
					+ m_movRectOld.width), (int) Math.round(m_movRectOld.y
					+ m_movRectOld.height));
			drawRectangle((int) Math.round(m_movRect.x), (int) Math.round(m_movRect.y), (int) Math
					.round(m_movRect.x + m_movRect.width), (int) Math.round(m_movRect.y + m_movRect.height));

			m_g2D.setPaintMode();
			m_movRectOld.x = m_movRect.x;
			m_movRectOld.y = m_movRect.y;
			m_movRectOld.width = m_movRect.width;
			m_movRectOld.height = m_movRect.height;
			
		} else {
			// scroll the navigation label so the rectangle stays visible
			if (visibleRect.x + visibleRect.width < screenMovRect.x + screenMovRect.width)
			{
				// The drag start is shifted by the scroll distance in scene units, less the
				// speedup. For example, scrolling from 100 to 140 pixels at inverse scale 4
				// subtracts 400, then adds 560 - 10, so the net change is +150.
				m_dragStartX -= (int)(visibleRect.x * m_zoomData.m_invScaleX);
				visibleRect.x = (int)(screenMovRect.x + screenMovRect.width - visibleRect.width + 0.99);
				m_dragStartX += (int)(visibleRect.x * m_zoomData.m_invScaleX) - MOUSE_DRAG_SPEEDUP;
			}
			if (screenMovRect.x < visibleRect.x)
			{
				m_dragStartX -= (int)(visibleRect.x * m_zoomData.m_invScaleX);
				visibleRect.x = (int)(screenMovRect.x - 0.01);
				m_dragStartX += (int)(visibleRect.x * m_zoomData.m_invScaleX) + MOUSE_DRAG_SPEEDUP;
			}
			if (visibleRect.y + visibleRect.height < screenMovRect.y + screenMovRect.height)
			{
				m_dragStartY -= (int)(visibleRect.y * m_zoomData.m_invScaleY);
				visibleRect.y = (int)(screenMovRect.y + screenMovRect.height - visibleRect.height + 0.99);
				m_dragStartY += (int)(visibleRect.y * m_zoomData.m_invScaleY) - MOUSE_DRAG_SPEEDUP;
			}
			if (screenMovRect.y < visibleRect.y)
			{
				m_dragStartY -= (int)(visibleRect.y * m_zoomData.m_invScaleY);
				visibleRect.y = (int)(screenMovRect.y - 0.01);
				m_dragStartY += (int)(visibleRect.y * m_zoomData.m_invScaleY) + MOUSE_DRAG_SPEEDUP;
			}
			
			// The full repaint redraws the rectangle through paint at its new position.
			revalidate();
			scrollRectToVisible(visibleRect);
			repaint();
		}
	}
	
	/**
	 * Maps the scene viewport, given in scene-label pixels, to scene units. For example, a
	 * 300-pixel width at inverse scale 2 gives 600.
	 */
	public void resetMovRectSize(Rectangle rect)
	{
		m_movRect.x = rect.x * m_sceneLabel.getZoomData().m_invScaleX;
		m_movRect.y = rect.y * m_sceneLabel.getZoomData().m_invScaleY;
		m_movRect.width = rect.width * m_sceneLabel.getZoomData().m_invScaleX;
		m_movRect.height = rect.height * m_sceneLabel.getZoomData().m_invScaleY;
	}

	class SymMouseInput extends MouseInputAdapter 
	{
		/**
		 * Minimum size, in handle sizes, that a resize must leave between the moving edge and the
		 * anchor. Results smaller than this are not applied to m_movRect.
		 */
		private static final double TOL_BTN_COUNT = 4;
		private MouseEvent m_event;
		/**
		 * Anchor from the previous edge-drag step. It is reused while the same edge drag
		 * continues, so the fixed side does not shift as the rectangle is re-centred. It is
		 * tracked together with previousDragType.
		 */
		private Point staticEdge = null;
		private byte previousDragType = NONE;
		
		/**
		 * A double click fits the main scene to its screen when no subscene is active and the
		 * subscene dialog is absent or hidden; otherwise it fits the dialog's scene.
		 */
		public void mouseClicked(MouseEvent event)
		{
			int clickCount = event.getClickCount();
			
			if (clickCount == 2)
			{
				SubsceneDialog sd = SubsceneDialog.getInstance();
				if ((SmartGUI.getInstance().getActiveSubScene() == null) && ((sd == null) || (sd.isVisible() == false)) )
				{
                	SGScenePane.getInstance().getSceneLabel().setFitScreen();
				}
				else
				{
                	sd.setFitScreen();
				}
			}
		}

		/**
		 * A plain left click with no drag type centres the rectangle on the click point, clamped
		 * at 0, and scrolls the scene there. For example, a click at x = 50 with inverse scale 4
		 * and width 400 gives 200 - 200 = 0. Popup-trigger releases return early so a menu click
		 * does not move the rectangle.
		 */
		public void mouseReleased(MouseEvent event) 
		{
			if (event.isPopupTrigger()) return;
			
			if (m_dragType == NONE && event.getButton() == MouseEvent.BUTTON1)
			{
				m_movRect.x = 
						event.getX() * m_zoomData.m_invScaleX 
						- m_movRect.width / 2;
				if (m_movRect.x < 0)
					m_movRect.x = 0;
					
				m_movRect.y = 						
						event.getY() * m_zoomData.m_invScaleY 
						- m_movRect.height / 2;
				if (m_movRect.y < 0)
					m_movRect.y = 0;
				if (m_sceneLabel != null) 
					paintSceneLabel();
			}
			setOnMousePressOrMove(Cursor.DEFAULT_CURSOR, NONE);
			repaint();
			revalidate();
		}

		private void setOnMousePressOrMove(int cursorType, byte dragType) 
		{
			setCursor(Cursor.getPredefinedCursor(cursorType));
			m_dragType = dragType;
		}

		/**
		 * Hit-tests a point in scene units and sets the drag type and cursor. Corners are tested
		 * first, as squares of twice the handle size, so they win over edges. Next come bands of
		 * half a handle height on each side of each edge, then the interior. For example, with x
		 * from 100 to 500 and a handle size of 16, x = 95 at mid height falls in the left band
		 * 92..108 and gives LEFT_EDGE.
		 */
		public void resetDragType(double x, double y)
		{
			m_dragType = NONE;
			double rectX1 = m_movRect.x;
			double rectY1 = m_movRect.y;
			double rectX2 = m_movRect.x + m_movRect.width;
			double rectY2 = m_movRect.y + m_movRect.height;
			
			if ((x >= rectX1) && (x <= (rectX1 + 2 * m_scaledButtonWidth)))
			{
				if ((y >= rectY1) && (y <= (rectY1 + 2 * m_scaledButtonHeight)))
				{
					setOnMousePressOrMove(Cursor.NW_RESIZE_CURSOR, LEFT_UPPER);
					return;
				} 
				else if ((y >= (rectY2 - 2 * m_scaledButtonHeight)) && (y <= rectY2))
				{
					setOnMousePressOrMove(Cursor.NE_RESIZE_CURSOR, LEFT_LOWER);
					return;
				} 
			} 
			if ((x >= (rectX2 - 2 * m_scaledButtonWidth)) && (x <= rectX2))
			{
				if ((y >= rectY1) && (y <= (rectY1 + 2 * m_scaledButtonHeight)))
				{
					setOnMousePressOrMove(Cursor.SW_RESIZE_CURSOR, RIGHT_UPPER);
					return;
				} 
				else if ((y >= (rectY2 - 2 * m_scaledButtonHeight)) && (y <= rectY2))
				{
					setOnMousePressOrMove(Cursor.SE_RESIZE_CURSOR, RIGHT_LOWER);
					return;
				}
			}
			if (x >= (rectX1 - m_scaledButtonHeight/2) && (x <= (rectX1 + m_scaledButtonHeight/2)))
			{
				if (y >= rectY1 && y <= rectY2)
				{
					setOnMousePressOrMove(Cursor.W_RESIZE_CURSOR, LEFT_EDGE);
					return;
				}
			}
			if (x >= (rectX2 - m_scaledButtonHeight/2) && x <= (rectX2 + m_scaledButtonHeight/2))
			{
				if (y >= rectY1 && y <= rectY2)
				{
					setOnMousePressOrMove(Cursor.E_RESIZE_CURSOR, RIGHT_EDGE);
					return;
				}
			}
			if (y >= (rectY1 - m_scaledButtonHeight/2) && y <= (rectY1 + m_scaledButtonHeight/2))
			{
				if (x >= rectX1 && x <= rectX2)
				{
					setOnMousePressOrMove(Cursor.N_RESIZE_CURSOR, TOP_EDGE);
					return;
				}
			}
			if (y >= (rectY2 - m_scaledButtonHeight/2) && y <= (rectY2 + m_scaledButtonHeight/2))
			{
				if (x >= rectX1 && x <= rectX2)
				{
					setOnMousePressOrMove(Cursor.S_RESIZE_CURSOR, BOTTOM_EDGE);
					return;
				}
			}
			if (x >= rectX1 && x <= rectX2)
			{
				if (y >= rectY1 && y <= rectY2)
				{
					setOnMousePressOrMove(Cursor.MOVE_CURSOR, INSIDE);
					return;
				}
			}
			setOnMousePressOrMove(Cursor.DEFAULT_CURSOR, NONE);
		}

		/**
		 * The popup check runs first; the drag type is then recomputed from the press point, so a
		 * drag works even without a prior mouse move.
		 */
		public void mousePressed(MouseEvent event) 
		{
			PopupMousePressed(event);
			
			m_dragStartX = event.getX() * m_zoomData.m_invScaleX;
			m_dragStartY = event.getY() * m_zoomData.m_invScaleY;
			resetDragType(m_dragStartX, m_dragStartY);
		}

		/**
		 * Hovering keeps the cursor and the drag start in step with the pointer.
		 */
		public void mouseMoved(MouseEvent event) 
		{
			m_dragStartX = event.getX() * m_zoomData.m_invScaleX;
			m_dragStartY = event.getY() * m_zoomData.m_invScaleY;
			resetDragType(m_dragStartX, m_dragStartY);
		}
		
		/**
		 * Inside drags translate the rectangle. Edge and corner drags resize it around a fixed
		 * anchor, keep the width-to-height ratio, and clamp to the panel. The scene scale is then
		 * multiplied by old size over new size: shrinking a 400-wide rectangle to 200 at scene
		 * scale 1 gives 2, which zooms in. When the new shape is rejected, m_movRect keeps its old
		 * size, so the ratio is 1.
		 */
		public void mouseDragged(MouseEvent event) 
		{
			double eventX, eventY, old_movRectWidth, old_movRectHeight, rectRatio, deltaX, deltaY;
			Rectangle2D.Double calculatedRect;
			Point staticPoint;
			
			if (m_dragType == NONE)
			{
				return;
			} else if (m_dragType == INSIDE)
			{
				// Moves by the pointer's travel since the last event, in scene units; no bounds
				// are applied here.
				m_movRect.x += event.getX() * m_zoomData.m_invScaleX - m_dragStartX;
				m_movRect.y += event.getY() * m_zoomData.m_invScaleY - m_dragStartY;
			} else {
				eventX = event.getX() * m_zoomData.m_invScaleX;
				eventY = event.getY() * m_zoomData.m_invScaleY;
				old_movRectWidth = m_movRect.width;
				old_movRectHeight = m_movRect.height;
				// Ratio of width to height; every resize case derives one side from the other
				// through it.
				rectRatio = old_movRectWidth/old_movRectHeight;
				calculatedRect = new Rectangle2D.Double(m_movRect.x, 
										m_movRect.y, m_movRect.width, m_movRect.height);
				staticPoint = new Point();
				
				switch(m_dragType)
				{
				// The anchor is the midpoint of the right edge. The left edge follows the pointer,
				// clamped to at least 0 and at least four handle sizes left of the anchor. For
				// example, with ratio 2, anchor x = 600 and the pointer at 200, the width is 400
				// and the height 200.
				case LEFT_EDGE:
					if (staticEdge == null || previousDragType != LEFT_EDGE)
					{
						staticPoint.setLocation(calculatedRect.x + calculatedRect.width, calculatedRect.y + calculatedRect.height / 2);					
					} else {
						staticPoint = staticEdge;
					}
					if (eventX > staticPoint.x - m_scaledButtonWidth * TOL_BTN_COUNT)
						eventX = staticPoint.x - m_scaledButtonWidth * TOL_BTN_COUNT;
					else if (eventX <= 0.)
						eventX = 0.0;
					calculatedRect.x = eventX;
					calculatedRect.width = staticPoint.x - eventX;
					calculatedRect.height = 1 / rectRatio * calculatedRect.width;
					// The new height is centred on the anchor. An anchor in the upper half clamps
					// the top at 0, and one in the lower half clamps the bottom at the panel
					// height.
					if (staticPoint.y < (m_navPanel.getHeight() * m_zoomData.m_invScaleY) / 2)
					{
						if ((staticPoint.y - (calculatedRect.height) / 2) < 0)
							calculatedRect.y = 0;
						else
							calculatedRect.y = staticPoint.y - (calculatedRect.height) / 2;
					} 
					else if ((staticPoint.y + (calculatedRect.height) / 2) > (m_navPanel.getHeight() * m_zoomData.m_invScaleY)) 
					{
						calculatedRect.y = (m_navPanel.getHeight() * m_zoomData.m_invScaleY) - calculatedRect.height;
					} else 
						calculatedRect.y = staticPoint.y - (calculatedRect.height) / 2;
					
					// If the rectangle touches the top and also reaches the bottom, its height is
					// cut to the panel and its width recomputed, keeping the right edge on the
					// anchor.
					if (calculatedRect.y <= 0)
					{
						
						if ((calculatedRect.y + calculatedRect.height) >= (m_navPanel.getHeight() * m_zoomData.m_invScaleY))
						{
							calculatedRect.height = (m_navPanel.getHeight() * m_zoomData.m_invScaleY) - calculatedRect.y;
							calculatedRect.width = rectRatio * calculatedRect.height;
							calculatedRect.x = staticPoint.x - calculatedRect.width;
						} 
						calculatedRect.y = 0.0;
					}
					if (calculatedRect.height > (m_navPanel.getHeight() * m_zoomData.m_invScaleY))
					{
						calculatedRect.height = (m_navPanel.getHeight() * m_zoomData.m_invScaleY);
						calculatedRect.width = rectRatio * calculatedRect.height;
						calculatedRect.x = staticPoint.x - calculatedRect.width;
						calculatedRect.y = 0;
					}
					// Point stores ints, so the anchor is rounded to whole scene units.
					staticEdge = new Point(staticPoint);
					break;
				// Mirror of the left-edge case: the anchor is the left edge's midpoint, and the
				// right edge is clamped to the label width.
				case RIGHT_EDGE:
					if (staticEdge == null || previousDragType != RIGHT_EDGE)
					{
						staticPoint.setLocation(calculatedRect.x, calculatedRect.y + calculatedRect.height / 2);					
					} else {
						staticPoint = staticEdge;
					}
					if (eventX >= (m_navPanel.getLabel().getWidth() * m_zoomData.m_invScaleX))
						eventX = m_navPanel.getLabel().getWidth() * m_zoomData.m_invScaleX;
					else if (eventX <= (staticPoint.x + m_scaledButtonWidth * TOL_BTN_COUNT))
						eventX = staticPoint.x + m_scaledButtonWidth * TOL_BTN_COUNT;

					calculatedRect.width = eventX - staticPoint.x;
					calculatedRect.height = 1 / rectRatio * calculatedRect.width;
					calculatedRect.x = staticPoint.x;
					if (staticPoint.y < (m_navPanel.getHeight() * m_zoomData.m_invScaleY) / 2)
					{
						if ((staticPoint.y - (calculatedRect.height) / 2) < 0)
							calculatedRect.y = 0;
						else
							calculatedRect.y = staticPoint.y - (calculatedRect.height) / 2;
					} else if ((staticPoint.y + (calculatedRect.height) / 2) > (m_navPanel.getHeight() * m_zoomData.m_invScaleY)) 
					{
						calculatedRect.y = (m_navPanel.getHeight() * m_zoomData.m_invScaleY) - calculatedRect.height;
					} else 
						calculatedRect.y = staticPoint.y - (calculatedRect.height) / 2;

					if (calculatedRect.y <= 0)
					{
						if ((calculatedRect.y + calculatedRect.height) >= (m_navPanel.getHeight() * m_zoomData.m_invScaleY))
						{
							calculatedRect.height = (m_navPanel.getHeight() * m_zoomData.m_invScaleY) - calculatedRect.y;
							calculatedRect.width = rectRatio * calculatedRect.height;
						}
						calculatedRect.y = 0.0;
					}
					if (calculatedRect.height > (m_navPanel.getHeight() * m_zoomData.m_invScaleY))
					{
						calculatedRect.height = (m_navPanel.getHeight() * m_zoomData.m_invScaleY);
						calculatedRect.width = rectRatio * calculatedRect.height;
						calculatedRect.y = 0.0;
					}
					staticEdge = new Point(staticPoint);
					break;
				// The anchor is the top edge's midpoint. The height follows the pointer down, and
				// the width comes from the ratio, centred horizontally and clamped to the panel
				// width.
				case BOTTOM_EDGE:
					staticPoint.setLocation(calculatedRect.x + calculatedRect.width, calculatedRect.y);
					if (staticEdge == null || previousDragType != BOTTOM_EDGE)
					{
						staticPoint.setLocation(calculatedRect.x + calculatedRect.width / 2, calculatedRect.y);					
					} else {
						staticPoint = staticEdge;
					}

					if (eventY > (m_navPanel.getHeight() * m_zoomData.m_invScaleY))
						eventY = m_navPanel.getHeight() * m_zoomData.m_invScaleY;
					else if (eventY <= (staticPoint.y + m_scaledButtonHeight * TOL_BTN_COUNT))
						eventY = staticPoint.y + m_scaledButtonHeight * TOL_BTN_COUNT;
					else if (calculatedRect.x <= 0 && calculatedRect.width >= (m_navPanel.getWidth() * m_zoomData.m_invScaleX))
						eventX = calculatedRect.height; 
					
					calculatedRect.height = eventY - staticPoint.y;
					calculatedRect.width = rectRatio * calculatedRect.height;
					calculatedRect.x = staticPoint.x - calculatedRect.width / 2;
					calculatedRect.y = staticPoint.y;

					if (staticPoint.x < (m_navPanel.getWidth() * m_zoomData.m_invScaleX) / 2)
					{
						if ((staticPoint.x - (calculatedRect.width) / 2) < 0)
							calculatedRect.x = 0;
						else
							calculatedRect.x = staticPoint.x - (calculatedRect.width) / 2;
					} else if ((staticPoint.x + (calculatedRect.width) / 2) > (m_navPanel.getWidth() * m_zoomData.m_invScaleX)) 
					{
						calculatedRect.x = (m_navPanel.getWidth() * m_zoomData.m_invScaleX) - calculatedRect.width;
					} else 
						calculatedRect.x = staticPoint.x - (calculatedRect.width) / 2;

					if (calculatedRect.x <= 0)
					{
						if ((calculatedRect.x + calculatedRect.width) >= (m_navPanel.getWidth() * m_zoomData.m_invScaleX))
						{
							calculatedRect.width = (m_navPanel.getWidth() * m_zoomData.m_invScaleX) - calculatedRect.x;
							calculatedRect.height = 1 / rectRatio * calculatedRect.width;
							calculatedRect.y = staticPoint.y;
						} 
						calculatedRect.x = 0.0;
					}
					// When the width would exceed the panel, the width is capped, the height is
					// recomputed from the ratio, and the rectangle is rebuilt downward from the
					// anchor.
					if (calculatedRect.width > (m_navPanel.getWidth() * m_zoomData.m_invScaleX))
					{
						calculatedRect.width = (m_navPanel.getWidth() * m_zoomData.m_invScaleX);
						calculatedRect.height = 1 / rectRatio * calculatedRect.width;
						calculatedRect.y = staticPoint.y;
						calculatedRect.x = 0.0;
					}
					staticEdge = new Point(staticPoint);
					break;
				// The anchor is the bottom edge's midpoint. The top follows the pointer, clamped
				// at 0 and at least four handle sizes above the anchor.
				case TOP_EDGE:
					if (staticEdge == null || previousDragType != TOP_EDGE)
					{
						staticPoint.setLocation(calculatedRect.x + calculatedRect.width / 2, calculatedRect.y + calculatedRect.height);					
					} else {
						staticPoint = staticEdge;
					}
					if (eventY > staticPoint.y - m_scaledButtonHeight * TOL_BTN_COUNT)
						eventY = staticPoint.y - m_scaledButtonHeight * TOL_BTN_COUNT;
					else if (eventY < 0.)
						eventY = 0.0;
					calculatedRect.height = staticPoint.y - eventY;
					calculatedRect.width = rectRatio * calculatedRect.height;
					calculatedRect.y = staticPoint.y - calculatedRect.height;
					calculatedRect.x = staticPoint.x - calculatedRect.width / 2;
					if (staticPoint.x < (m_navPanel.getWidth() * m_zoomData.m_invScaleX) / 2)
					{
						if ((staticPoint.x - (calculatedRect.width) / 2) < 0)
							calculatedRect.x = 0;
						else
							calculatedRect.x = staticPoint.x - (calculatedRect.width) / 2;
					} 
					else if ((staticPoint.x + (calculatedRect.width) / 2) > (m_navPanel.getWidth() * m_zoomData.m_invScaleX)) 
					{
						calculatedRect.x = (m_navPanel.getWidth() * m_zoomData.m_invScaleX) - calculatedRect.width;
					} else 
						calculatedRect.x = staticPoint.x - (calculatedRect.width) / 2;

					if (calculatedRect.x <= 0)
					{
						if ((calculatedRect.x + calculatedRect.width) >= (m_navPanel.getWidth() * m_zoomData.m_invScaleX))
						{
							calculatedRect.width = (m_navPanel.getWidth() * m_zoomData.m_invScaleX) - calculatedRect.x;
							calculatedRect.height = 1 / rectRatio * calculatedRect.width;
							calculatedRect.y = staticPoint.y - calculatedRect.height;
						}
						calculatedRect.x = 0.0;
					}
					if (calculatedRect.width > (m_navPanel.getWidth() * m_zoomData.m_invScaleX))
					{
						calculatedRect.width = (m_navPanel.getWidth() * m_zoomData.m_invScaleX);
						calculatedRect.height = 1 / rectRatio * calculatedRect.width;
						calculatedRect.y = staticPoint.y - calculatedRect.height;
						calculatedRect.x = 0.0;
					}
					staticEdge = new Point(staticPoint);
					break;
					
				// corner drags keep the opposite corner fixed and the aspect ratio unchanged
				case RIGHT_UPPER:
					// The anchor is the lower-left corner. Whichever pointer distance gives the
					// smaller rectangle sets the size. For example, with ratio 2, deltaX 300 and a
					// vertical distance of 100, deltaY is 200, so the height is 100 and the width
					// 200.
					staticPoint.setLocation(calculatedRect.x, calculatedRect.y + calculatedRect.height);
					if (eventX >= (m_navPanel.getLabel().getWidth() * m_zoomData.m_invScaleX))
						eventX = m_navPanel.getLabel().getWidth() * m_zoomData.m_invScaleX;
					else if (eventX < (staticPoint.x + m_scaledButtonWidth * TOL_BTN_COUNT))
						eventX = staticPoint.x + m_scaledButtonWidth * TOL_BTN_COUNT;
					if (eventY > staticPoint.y - m_scaledButtonHeight * TOL_BTN_COUNT)
						eventY = staticPoint.y - m_scaledButtonHeight * TOL_BTN_COUNT;
					else if (eventY <= 0.)
						eventY = 0.0;
					deltaX = eventX - staticPoint.x;
					deltaY = (staticPoint.y - eventY) * rectRatio;
					if (deltaX < deltaY)
					{
						calculatedRect.width = eventX - staticPoint.x;
						calculatedRect.height = 1 / rectRatio * calculatedRect.width;
						calculatedRect.x = staticPoint.x;
						calculatedRect.y = staticPoint.y - calculatedRect.height;
					}
					else
					{
						calculatedRect.height = staticPoint.y - eventY;
						calculatedRect.width = rectRatio * calculatedRect.height;
						calculatedRect.y = eventY;
						calculatedRect.x = staticPoint.x;
					}
					break;
				case RIGHT_LOWER:
					// The anchor is the upper-left corner, and both pointer coordinates are
					// clamped to the label's size.
					staticPoint.setLocation(calculatedRect.x, calculatedRect.y);
					if (eventY > (m_navPanel.getLabel().getHeight() * m_zoomData.m_invScaleY))
						eventY = m_navPanel.getLabel().getHeight() * m_zoomData.m_invScaleY;
					else if (eventY <= (staticPoint.y + m_scaledButtonHeight * TOL_BTN_COUNT))
						eventY = staticPoint.y + m_scaledButtonHeight * TOL_BTN_COUNT;
					if (eventX >= (m_navPanel.getLabel().getWidth() * m_zoomData.m_invScaleX))
						eventX = m_navPanel.getLabel().getWidth() * m_zoomData.m_invScaleX;
					else if (eventX <= (staticPoint.x + m_scaledButtonWidth * TOL_BTN_COUNT))
						eventX = staticPoint.x + m_scaledButtonWidth * TOL_BTN_COUNT;
					deltaX = eventX - staticPoint.x;
					deltaY = (eventY - staticPoint.y) * rectRatio;
					if (deltaX < deltaY)
					{
						calculatedRect.width = eventX - staticPoint.x;
						calculatedRect.height = 1 / rectRatio * calculatedRect.width;
						calculatedRect.x = staticPoint.x;
						calculatedRect.y = staticPoint.y;
					}
					else
					{
						calculatedRect.height = eventY - staticPoint.y;
						calculatedRect.width = rectRatio * calculatedRect.height;
						calculatedRect.x = staticPoint.x;
						calculatedRect.y = staticPoint.y;
					}
					break;
				case LEFT_UPPER:
					// The anchor is the lower-right corner, and the pointer is clamped to at least
					// 0 on both axes.
					staticPoint.setLocation(calculatedRect.x + calculatedRect.width, calculatedRect.y + calculatedRect.height);
					if (eventX > (staticPoint.x - m_scaledButtonWidth * TOL_BTN_COUNT))
						eventX = staticPoint.x - m_scaledButtonWidth * TOL_BTN_COUNT;
					else if (eventX <= 0.)
						eventX = 0.0;
					if (eventY > (staticPoint.y - m_scaledButtonHeight * TOL_BTN_COUNT))
						eventY = staticPoint.y - m_scaledButtonHeight * TOL_BTN_COUNT;
					else if (eventY <= 0.)
						eventY = 0.0;
					deltaX = staticPoint.x - eventX;
					deltaY = (staticPoint.y - eventY) * rectRatio;
					if (deltaX < deltaY)
					{
						calculatedRect.x = eventX;
						calculatedRect.width = staticPoint.x - eventX;
						calculatedRect.height = 1 / rectRatio * calculatedRect.width;
						calculatedRect.y = staticPoint.y - calculatedRect.height;
					}
					else
					{
						calculatedRect.y = eventY;
						calculatedRect.height = staticPoint.y - eventY;
						calculatedRect.width = rectRatio * calculatedRect.height;
						calculatedRect.x = staticPoint.x - calculatedRect.width;
					}
					break;
				case LEFT_LOWER:
					// The anchor is the upper-right corner; x is clamped at 0 and y to the label
					// height.
					staticPoint.setLocation(calculatedRect.x + calculatedRect.width, calculatedRect.y);
					if (eventX > (staticPoint.x - m_scaledButtonWidth * TOL_BTN_COUNT))
						eventX = staticPoint.x - m_scaledButtonWidth * TOL_BTN_COUNT;
					else if (eventX <= 0.)
						eventX = 0.0;
					if (eventY > (m_navPanel.getLabel().getHeight() * m_zoomData.m_invScaleY))
						eventY = m_navPanel.getLabel().getHeight() * m_zoomData.m_invScaleY;
					else if (eventY <= (staticPoint.y + m_scaledButtonHeight * TOL_BTN_COUNT)) 
					{
						eventY = staticPoint.y + m_scaledButtonHeight * TOL_BTN_COUNT;
					}
					deltaX = staticPoint.x - eventX;
					deltaY = (eventY - staticPoint.y) * rectRatio;
					if (deltaX < deltaY)
					{
						calculatedRect.width = staticPoint.x - eventX;
						calculatedRect.height = 1/rectRatio * calculatedRect.width;
						calculatedRect.x = Math.abs(eventX);
						calculatedRect.y = staticPoint.y;
					}
					else
					{
						calculatedRect.height = eventY - staticPoint.y;
						calculatedRect.width = rectRatio * calculatedRect.height;
						calculatedRect.x = staticPoint.x - calculatedRect.width;
						calculatedRect.y = staticPoint.y;
					}
					break;
				default:
					break;
				}

				// The new shape is applied only if both sides reach the minimum of four handle
				// sizes.
				if ( calculatedRect.width >= (m_scaledButtonWidth * TOL_BTN_COUNT) &&
					 calculatedRect.height >= (m_scaledButtonHeight * TOL_BTN_COUNT)) 
					m_movRect = (Rectangle2D.Double) calculatedRect.clone();
					double newXScale = m_sceneLabel.getZoomData().m_scaleX * old_movRectWidth / m_movRect.width;
					double newYScale = m_sceneLabel.getZoomData().m_scaleY * old_movRectHeight / m_movRect.height;
					m_sceneLabel.getZoomData().setScaleFactors(newXScale, newYScale);
			}
			// The next incremental repaint keeps the dragged rectangle, and the drag start moves
			// to the current pointer so the next step measures from here.
			m_isDragEvent = true;
			m_dragStartX = event.getX() * m_zoomData.m_invScaleX;
			m_dragStartY = event.getY() * m_zoomData.m_invScaleY;
			if (m_sceneLabel != null) 
				paintSceneLabel();
			previousDragType = m_dragType;
		}
	}
	

	/**
	 * The scene label comes from the subscene dialog while it is visible, otherwise from the main
	 * pane. The parameter is only used for its icon check. The incremental path returns without
	 * drawing when getGraphics gives no graphics.
	 */
	public void updateNavigationLabel(SGSceneLabel sceneLabel, boolean movRectOnly)
	{
		if (SubsceneDialog.getInstance() != null && SubsceneDialog.getInstance().isVisible())
			setSceneLabel(SubsceneDialog.getInstance().getSceneLabel());
		else
			setSceneLabel(SGScenePane.getInstance().getSceneLabel());
		if (!movRectOnly && sceneLabel.getIcon() != null)
		{
			repaint();
			revalidate();
		}
		else
		{
			m_g2D = m_zoomData.scaleAndGetGraphics(getGraphics());
			if (m_g2D != null)
				PaintMovableRectangleXOR();
		}
		
	}
	
	/**
	 * Converts the scene's preferred size into navigation pixels by applying the scene's inverse
	 * scale and then the navigation scale. For example, 2000x1000 at scene scale 2 and navigation
	 * scale 0.25 gives 250x125. The result is never smaller than the rectangle plus 8 pixels.
	 */
	public Dimension getPreferredSize()
	{
		if (m_sceneLabel == null)
			return super.getPreferredSize();
		
		int width, height;
		double scaleX, scaleY;
		Dimension d;
		Rectangle2D.Double screenMovrect = getScreenMovableRectangle();
		width = (int) screenMovrect.width + 8;
		height = (int) screenMovrect.height + 8;
		d = m_sceneLabel.getPreferredSize();
		scaleY = m_sceneLabel.getZoomData().m_invScaleY * m_zoomData.m_scaleY;
		scaleX = m_sceneLabel.getZoomData().m_invScaleX * m_zoomData.m_scaleX;
		d.height *= scaleY;
		d.width *= scaleX;
		
		if (d.width < width) 
			d.width = width;
		if (d.height < height)
			d.height = height;
		
		return d;
	}

    public void PopupMousePressed(MouseEvent mouseEvent) 
    {
    	int mouseX = mouseEvent.getX();
    	int mouseY = mouseEvent.getY();
    	if (mouseEvent.isPopupTrigger())
   	    {	
    		showNavigationPopupMenu(mouseX, mouseY);
	    	}
    }
    
    /**
     * Moves the menu left or up of the click when it would pass the screen edge. For example, with
     * the label at screen x 1800, a click at 50 and a menu width of 150, 2000 exceeds 1920, so x
     * becomes -100.
     */
    public void showNavigationPopupMenu(int mouseX, int mouseY)
    {
		if (m_sceneLabel != null)
		{
	    	Point position = getLocationOnScreen();
	
	    	Dimension pmSize = m_navigationPopup.getPreferredSize();
	    	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	
	    	if (mouseX + pmSize.width + position.x > screenSize.width)
				mouseX -= pmSize.width;
	
	    	if (mouseY + pmSize.height + position.y > screenSize.height)
				mouseY -= pmSize.height;
	
    		m_navigationPopup.show(this, mouseX, mouseY);
		}
    }

    /**
     * Each item gets its own action carrying a percentage: 0 means Fit and -1 means Custom. Fit
     * starts selected, matching a fitted navigation view.
     */
    private void buildNavigationPopup(JPopupMenu popup) 
    {
        JLabel mi_navigationLabel;
        mi_navigationLabel = new JLabel();
        mi_navigationLabel.setHorizontalAlignment(SwingConstants.CENTER);

        mi_zoom25 = new JCheckBoxMenuItem(" 25%");
        mi_zoom25.addActionListener(NavigationCloseupAction.getInstance(mi_zoom25, 25));
        mi_zoom15 = new JCheckBoxMenuItem(" 15%");
        mi_zoom15.addActionListener(NavigationCloseupAction.getInstance(mi_zoom15, 15));
        mi_zoom10 = new JCheckBoxMenuItem("  10%");
        mi_zoom10.addActionListener(NavigationCloseupAction.getInstance(mi_zoom10, 10));
        mi_zoom5 = new JCheckBoxMenuItem("  5%");
        mi_zoom5.addActionListener(NavigationCloseupAction.getInstance(mi_zoom5, 5));
        mi_zoom2 = new JCheckBoxMenuItem("  2%");
        mi_zoom2.addActionListener(NavigationCloseupAction.getInstance(mi_zoom2, 2));
        mi_zoom1 = new JCheckBoxMenuItem("  1%");
        mi_zoom1.addActionListener(NavigationCloseupAction.getInstance(mi_zoom1, 1));

        mi_NavFit = new JCheckBoxMenuItem(" Fit", true);
        mi_NavFit.addActionListener(NavigationCloseupAction.getInstance(mi_NavFit, 0));
        
        mi_NavCustom = new JCheckBoxMenuItem ("Custom...");
        mi_NavCustom.addActionListener(NavigationCloseupAction.getInstance(mi_NavCustom, -1));

        popup.add(mi_navigationLabel);
        popup.addSeparator();
        popup.add(mi_zoom25);
        popup.add(mi_zoom15);
        popup.add(mi_zoom10);
        popup.add(mi_zoom5);
        popup.add(mi_zoom2);
        popup.add(mi_zoom1);
        popup.addSeparator();
        popup.add(mi_NavFit);
        popup.addSeparator();
        popup.add(mi_NavCustom);
    }

    /**
     * Clears every zoom item, so the caller can then select exactly one.
     */
    public void clearAllZoomMenuItems()
    {
    	mi_zoom25.setSelected(false);
    	mi_zoom15.setSelected(false);
    	mi_zoom10.setSelected(false);
    	mi_zoom5.setSelected(false);
    	mi_zoom2.setSelected(false);
    	mi_zoom1.setSelected(false);
    	mi_NavCustom.setSelected(false);
    	mi_NavFit.setSelected(false);
    }

    /**
     * Acts on the label returned by SGNavPanel.getInstance().getLabel(), not on a label stored in
     * the action.
     */
    public static class NavigationCloseupAction implements ActionListener
    {
    	private int m_horizontalZoomLevel;
    	private int m_verticalZoomLevel;
    	private SGNavigationLabel m_zoomLabel;
    	private JCheckBoxMenuItem m_thisMenuItem;
 
    	public static NavigationCloseupAction getInstance(JCheckBoxMenuItem thisMenuItem, int zoom)
    	{
    		return new NavigationCloseupAction(thisMenuItem, zoom);
    	}

    	private NavigationCloseupAction(JCheckBoxMenuItem thisMenuItem, int zoom)
    	{
    		m_horizontalZoomLevel = zoom;
    		m_verticalZoomLevel = zoom;
			m_thisMenuItem = thisMenuItem;
    	}

    	/**
    	 * Makes the chosen item the only selected one. A positive level is applied as a fraction,
    	 * so 15 becomes 0.15; 0 fits the view; a negative level opens the zoom dialog. The scene
    	 * label is then refreshed.
    	 */
    	public void actionPerformed(ActionEvent e)
    	{
    		SGNavPanel navPanel = SGNavPanel.getInstance();
    		navPanel.getLabel().clearAllZoomMenuItems();
    		m_thisMenuItem.setSelected(true);
			navPanel.getLabel().getZoomData();
			
	    	if (m_horizontalZoomLevel > 0 && m_verticalZoomLevel > 0)
	    	{
	        	navPanel.getLabel().setZoom(m_horizontalZoomLevel/100.,
	                                    m_verticalZoomLevel/100.);
	    	}
	    	else if (m_horizontalZoomLevel >= 0 && m_verticalZoomLevel >= 0)
	    	{
	        	navPanel.getLabel().setFitZoom();
	    	}
	    	else
	    	{
	        	navPanel.openZoomDialog();
	    	}
			SGSceneLabel sceneLabel = navPanel.getLabel().getSceneLabel(); 
			if (sceneLabel != null)
			{
				sceneLabel.revalidate();
				sceneLabel.repaint();
			}
    	}
    }

}
