/*
 * Turns Swing mouse events on the scene label into scene edits, guard-mode actions, popups,
 * tooltips and viewport scrolling. Each raw listener method multiplies component pixels by the
 * inverse zoom scale and passes scene coordinates to a matching *Translated method, which branches
 * on whether the application is in guard mode. In edit mode a press picks the editing mode (lasso,
 * drag, resize, absolute drag or creation), each drag applies it, and the release finishes it and
 * usually returns to MODE_SELECTION. Middle-button drags, or left and right held together, bypass
 * this and scroll the viewport, with a repeating timer while the pointer is outside the visible
 * area.
 */
package de.ralvaro.smartgui.hslgraph;

import de.ralvaro.smartgui.GraphActionPopupMenu;
import de.ralvaro.smartgui.GraphElementPopupMenu;
import de.ralvaro.smartgui.SmartGUI;
import de.ralvaro.smartgui.beans.GraphElement;
import de.ralvaro.smartgui.beans.Scene;
import de.ralvaro.smartgui.beans.SubScene;
import de.ralvaro.smartgui.graph.AngleControlButton;
import de.ralvaro.smartgui.graph.AngleControlPoint;
import de.ralvaro.smartgui.graph.Camera;
import de.ralvaro.smartgui.graph.CameraControl;
import de.ralvaro.smartgui.graph.CameraControlButton;
import de.ralvaro.smartgui.graph.GraphElementFactory;
import de.ralvaro.smartgui.graph.TextControl;
import de.ralvaro.smartgui.tree.ModelObserver;
import de.ralvaro.smartgui.tree.TreeModelRepresenter;
import de.ralvaro.smartgui.util.ResourceLoader;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.event.MouseInputListener;

/**
 * This class is responsible for registering all user selection activity, no matter if it's selecting one or more
 * {@link GraphElement}s along with dragging selected elements inside the scene or right click Popup menus. The owning
 * {@link SGSceneLabel} is passed through the constructor {@link #SGSceneInputHandler(SGSceneLabel)}.
 * 
 */
public class SGSceneInputHandler implements MouseInputListener {

	/**
	 * Label whose scene, zoom data, viewport, cursor, tooltip and lasso drawing this handler
	 * drives.
	 */
	private SGSceneLabel owner = null;
	/**
	 * Cached by update(); while scene is null, most listener methods do nothing.
	 */
	private SGZoomData zoomData = null;
	private Scene scene = null;
	/**
	 * Last scene position seen by a move or drag; MODE_DRAG moves the selection by the difference
	 * to it, so each drag step adds only its own increment.
	 */
	private int previousX = 0;
	private int previousY = 0;
	/**
	 * Scene position of the last edit-mode press, used as the fixed corner of the lasso and of the
	 * transparent-creation rectangle.
	 */
	private int pressedX = 0;
	private int pressedY = 0;
	/**
	 * Raw pixel position of the last press, before zoom scaling, used by DragScene to measure how
	 * far the scene has been pulled.
	 */
	private int nonScaled_pressedX = 0;
	private int nonScaled_pressedY = 0;
	private int dragX = 0;
	private int dragY = 0;
	/**
	 * Raw pixel position of the last move; the tooltip timer reads it when it fires.
	 */
	private int moveX = 0;
	private int moveY = 0;

	private boolean leftMouseDown = false;
	private boolean rightMouseDown = false;
	private boolean mouseMove = true;

	/**
	 * Selection mode type value
	 */
	public static final int MODE_SELECTION = 0;
	/**
	 * Lasso mode type value
	 */
	public static final int MODE_LASSO = 1;
	/**
	 * Drag mode type value
	 */
	public static final int MODE_DRAG = 2;
	/**
	 * Transparent Drag mode type value
	 */
	public static final int MODE_TRANSPARENT = 3;
	/**
	 * Creation mode type value
	 */
	public static final int MODE_CREATION = 4;
	/**
	 * Draging Angle Control Point mode type value
	 */
	public static final int MODE_ABSOLUTE_DRAG = 5;
	/**
	 * Entered on a press when exactly one element is selected and getBorder reports an edge or
	 * corner under the pointer; drags then call resize with that border.
	 */
	public static final int MODE_RESIZE = 6;
	
	/**
	 * Stays -1 until setElementTypeToCreate is called; a value matching no case in the creation
	 * switches creates nothing.
	 */
	private int elementTypeToCreate = -1;
	/**
	 * Current editing mode, set by setMode or switched by onMousePressedEdit; most left releases
	 * set it back to MODE_SELECTION.
	 */
	private int mode = MODE_SELECTION;
	/**
	 * A single rectangle instance registered with the owner and changed in place by setLasso, so
	 * the owner always draws the current bounds.
	 */
	private Rectangle lasso = null;

	/**
	 * Cursor saved before switching to the move cursor; null means there is nothing to restore.
	 */
	private Cursor originalCursor = null;
	
	private int old_scroll_x = 0;

	private int old_scroll_y = 0;
	/**
	 * Set by DragScene so the next release only restores the cursor and skips the normal release
	 * handling.
	 */
	private boolean draggingScene = false;

	/**
	 * Viewport's visible rectangle, captured on every press; DragScene overwrites its x and y with
	 * the offset to scroll by.
	 */
	private Rectangle sceneViewRect = null;


	/**
	 * True while a scene drag has left the visible area; keeps graphScrollTimer re-arming itself.
	 */
	private boolean outsideScrolling = false;

	/**
	 * Static, so one status object is shared by every handler instance; created lazily by
	 * initButton on the first drag.
	 */
	private static ButtonStatus ButtonStatusInstance = null;

	CameraControlButton presedControlButton = null;
	/**
	 * Angle control point picked on a press in selection mode; MODE_ABSOLUTE_DRAG moves it to the
	 * pointer.
	 */
	AngleControlPoint selectedAngleControlPoint = null;
	/**
	 * Camera whose preset button was last picked; it is deactivated when another button is picked
	 * or empty space is pressed.
	 */
	Camera activeCamera = null;
	
	/**
	 * Edge or corner code of the element being resized; -1 means no border was hit, which makes
	 * the press fall back to MODE_DRAG.
	 */
	private int border = -1;

	/**
	 * mouseMoved restarts this timer on every move, so it fires only after the pointer has rested
	 * for the reshow delay; it stops itself on firing and shows nothing for a missing or empty
	 * tooltip or while the element popup or guard-mode camera popup is visible.
	 */
	Timer tooltipTimer = new Timer(ToolTipManager.sharedInstance().getReshowDelay(), new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (scene != null) {
				tooltipTimer.stop();
				// Raw pixels are kept because the tooltip is placed in component pixels, while the
				// element lookup needs scene coordinates.
				int oldX = moveX;
				int oldY = moveY;

				moveX = (int) (SGScenePane.getInstance().getSceneLabel().getZoomData().getInvScaleX() * (double) moveX);
				moveY = (int) (SGScenePane.getInstance().getSceneLabel().getZoomData().getInvScaleY() * (double) moveY);
				GraphElement ge = scene.getElementAt(moveX, moveY);
				if (ge != null) {
					if (ge.getToolTip() == null || ge.getToolTip().equals("")
							|| SmartGUI.getInstance().getPopupMenuGraphElement().isVisible()
							|| SmartGUI.getInstance().getPopupMenuGuardModeCamera().isVisible())
						return;

					owner.showToolTip(ge.getToolTip(), oldX, oldY);
				}
			}

		}
	});

	/**
	 * Fires every 10 ms; stopping first and restarting only while outsideScrolling holds makes it
	 * repeat exactly as long as the flag is set, scrolling by the step DragScene stored in
	 * sceneViewRect.
	 */
	Timer graphScrollTimer = new Timer(10, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			graphScrollTimer.stop();
			if (outsideScrolling) {
				owner.getViewport().scrollRectToVisible(sceneViewRect);
				graphScrollTimer.restart();
			}
		}
	});

	/**
	 * Constructor of the {@link SGSceneInputHandler} class
	 * 
	 * @param owner
	 *            Contains an instance of the given {@link SGSceneLabel}
	 */
	public SGSceneInputHandler(SGSceneLabel owner) {
		this.owner = owner;
		// Zoom data and scene must be cached before any event arrives; the lasso starts at zero
		// size.
		update();
		lasso = new Rectangle(0, 0, 0, 0);
		owner.setLassoRect(lasso);
	}

	/**
	 * Refreshes the zoom data and the scene from the owner
	 */
	public void update() {
		zoomData = owner.getZoomData();
		scene = owner.getScene();
	}

	/**
	 * Method which sets the coordinates for the given lasso
	 * 
	 * @param x1
	 *            First X coordinate
	 * @param y1
	 *            First Y coordinate
	 * @param x2
	 *            Second X coordinate
	 * @param y2
	 *            Second Y coordinate
	 */
	private void setLasso(int x1, int y1, int x2, int y2) {
		// Normalises the two corners whatever the drag direction: pressing at (50,40) and dragging
		// to (20,70) gives x=20, y=40, width 30, height 30.
		lasso.setBounds(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x1 - x2), Math.abs(y1 - y2));
		owner.setLassoRect(lasso);
	}

	/**
	 * Method to implement MouseClick events
	 */
	public void mouseClicked(MouseEvent e) {
		if (scene != null) {
			// Example with scale 2 (inverse 0.5): pixel (301,120) becomes scene (150,60), since
			// the cast truncates.
			mouseClickedTranslated((int) ((double) e.getX() * zoomData.m_invScaleX),
					(int) ((double) e.getY() * zoomData.m_invScaleY), e.getButton(), e.isControlDown());
		}

	}

	private int sgn(int number) {
		if (number < 0)
			return -1;
		else if (number > 0)
			return 1;
		else
			return 0;
	}

	/**
	 * Works in raw label pixels rather than scene coordinates. While the pointer stays inside the
	 * visible area, the viewport is scrolled directly by the offset since the press; once it
	 * leaves, the distance outside sets a step size and graphScrollTimer keeps scrolling by that
	 * step.
	 */
	public void DragScene(int current_mouse_x, int current_mouse_y, MouseEvent event) {
		draggingScene = true;

		setCursorToMovable();

		int delta_x = 0;
		int delta_y = 0;

		// Total pointer movement since the press, not the increment since the last drag event.
		int diff_x = current_mouse_x - nonScaled_pressedX;
		int diff_y = current_mouse_y - nonScaled_pressedY;

		// Visible width and height as captured at the press bound the area that counts as inside.
		int maxX = sceneViewRect.width;
		int maxY = sceneViewRect.height;

		// Subtracting the scroll position gives the pointer's place in the visible area: with
		// horizontal scroll 700 and width 600, label x=900 gives 200 (inside), while x=1350 gives
		// 650 and delta_x=50.
		int horizontalScroll = owner.getPane().getScrollPane().getHorizontalScrollBar().getValue();
		int verticalScroll = owner.getPane().getScrollPane().getVerticalScrollBar().getValue();
		old_scroll_x = horizontalScroll;
		old_scroll_y = verticalScroll;

		current_mouse_x = current_mouse_x - horizontalScroll;
		current_mouse_y = current_mouse_y - verticalScroll;

		if (current_mouse_x < 0) {
			delta_x = current_mouse_x;
		} else if (current_mouse_x > maxX) {
			delta_x = (current_mouse_x - maxX);
		}

		if (current_mouse_y < 0) {
			delta_y = current_mouse_y;
		} else if (current_mouse_y > maxY) {
			delta_y = (current_mouse_y - maxY);
		}

		if (delta_x == 0 && delta_y == 0) {
			// Pointer came back inside after scrolling outside: a synthetic MOUSE_RELEASED is sent
			// to the viewport and no scroll happens for this event.
			if (outsideScrolling) {
				owner.getViewport().dispatchEvent(new MouseEvent(owner.getViewport(), MouseEvent.MOUSE_RELEASED,
						event.getWhen(), event.getModifiers(), event.getX(), event.getY(), event.getClickCount(),
						event.isPopupTrigger()));
				return;
			}
			graphScrollTimer.stop();

			// The origin is moved against the pointer offset and the viewport is asked to bring
			// that rectangle into view.
			sceneViewRect.x = -diff_x;
			sceneViewRect.y = -diff_y;
			owner.revalidate();
			owner.getViewport().scrollRectToVisible(sceneViewRect);
			return;
		} else {

			// Speed grows with distance outside: delta_x=50 gives 50/8=6 (truncated) plus 6, a
			// step of 12 pixels per tick; delta_x=-3 gives 0 plus -6, a step of -6.
			int dx = ((int) ((double) delta_x / 8)) + 6 * sgn(delta_x);
			int dy = ((int) ((double) delta_y / 8)) + 6 * sgn(delta_y);
			
			if (dx == 0) {
				dx = sgn(delta_x);
			}
			if (dy == 0) {
				dy = sgn(delta_y);
			}
			
			sceneViewRect.x = -dx;
			sceneViewRect.y = -dy;

			outsideScrolling = true;
			graphScrollTimer.restart();
		}
	}

	private void setCursorToMovable() {
		// Predefined cursors are shared instances, so a reference comparison tells whether the
		// move cursor is already set; this keeps repeated drag events from saving the move cursor
		// as the original.
		if (owner.getCursor() != Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR)) {
			originalCursor = owner.getCursor();
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			owner.getViewport().setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		}
	}

	private void setCursorToOriginal() {
		if (originalCursor != null) {
			if (owner.getCursor() != originalCursor) {
				owner.setCursor(originalCursor);
				owner.getViewport().setCursor(originalCursor);
			}
			// Cleared after restoring so a later release does not restore a stale cursor.
			originalCursor = null;
		}
	}

	public void mouseDragged(MouseEvent e) {
		if (scene != null) {
			dragX = e.getX();
			dragY = e.getY();
			// Button status must be refreshed from this event's modifiers before it is read.
			initButton(e);
			if (getButton().getButtonStatus() == MouseEvent.BUTTON2) {
				// middle button drag scrolls the scene
				graphScrollTimer.restart();
				DragScene(dragX, dragY, e);

				return;
			}
			mouseDraggedTranslated((int) ((double) e.getX() * zoomData.m_invScaleX),
					(int) ((double) e.getY() * zoomData.m_invScaleY), e.getButton(), e.isControlDown());
		}

	}

	public void mouseEntered(MouseEvent e) {
		if (scene != null) {
			mouseEnteredTranslated((int) ((double) e.getX() * zoomData.m_invScaleX),
					(int) ((double) e.getY() * zoomData.m_invScaleY));
		}
	}

	public void mouseExited(MouseEvent e) {
		if (scene != null) {
			mouseExitedTranslated((int) ((double) e.getX() * zoomData.m_invScaleX),
					(int) ((double) e.getY() * zoomData.m_invScaleY));
		}
	}

	public void mouseMoved(MouseEvent e) {

		// Raw pixels are stored for the tooltip timer before any scaling.
		moveX = e.getX();
		moveY = e.getY();

		owner.removeTooltip();
		tooltipTimer.restart();

		if (scene != null) {
			// Rounds instead of truncating: with inverse scale 0.5, pixel 3 becomes 2 here but 1
			// in the other handlers.
			int mouseOverX = (int) Math.round((double) moveX * zoomData.m_invScaleX);
			int mouseOverY = (int) Math.round((double) moveY * zoomData.m_invScaleY);
			mouseMovedTranslated(mouseOverX, mouseOverY);
		}
	}

	public void mousePressed(MouseEvent e) {

		// Captured on every press so DragScene measures against the viewport as it was when the
		// drag began.
		sceneViewRect = owner.getViewport().getVisibleRect();

		if (e.getButton() == MouseEvent.BUTTON1) {
			leftMouseDown = true;
		} else if (e.getButton() == MouseEvent.BUTTON3) {
			rightMouseDown = true;
		}

		// Raw press position also seeds dragX/dragY before any drag event arrives.
		nonScaled_pressedX = dragX = e.getX();
		nonScaled_pressedY = dragY = e.getY();

		if (scene != null) {
			mousePressedTranslated((int) ((double) e.getX() * zoomData.m_invScaleX),
					(int) ((double) e.getY() * zoomData.m_invScaleY), e.getButton(), e.isControlDown());
		}

	}

	public void mouseReleased(MouseEvent e) {
		// Stopped and cleared on every release, so automatic scrolling never outlives the button
		// press.
		graphScrollTimer.stop();
		outsideScrolling = false;
		if (getButton() != null) {
			getButton().middleButtonCounterDecrease();
		}

		// A scene drag ends here; the edit or guard release logic does not run for it.
		if (draggingScene) {
			draggingScene = false;
			setCursorToOriginal();
			return;
		}
		if (scene != null) {
			mouseReleasedTranslated((int) ((double) e.getX() * zoomData.m_invScaleX),
					(int) ((double) e.getY() * zoomData.m_invScaleY), e.getButton(), e);

		}
	}

	/**
	 * Method which is called if the mouse is clicked. Used to display the popup menu when clicking with the right mouse
	 * button.
	 * 
	 * @param x
	 *            X coordinate
	 * @param y
	 *            Y coordinate
	 * @param mouseButton
	 *            MouseButton number
	 */
	public void mouseClickedTranslated(int x, int y, int mouseButton, boolean ctrl) {
		// Only a right click in guard mode does anything: elements with actions, other than link
		// controls, get an action popup.
		switch (mouseButton) {
		case MouseEvent.BUTTON3:
			if (SmartGUI.getInstance().getMode() == SmartGUI.MODE_GUARD) {
				if (scene != null) {
					GraphElement ge = scene.getElementAt(x, y);
					if (ge != null && ge.getActionsCount() != 0 && !(ge.getType() == GraphElement.ELEMENT_TYPE_LINK_CONTROL)) {
						GraphActionPopupMenu pop = new GraphActionPopupMenu(ge, ResourceLoader.getInstance().loadString(
								"lblExecuteActDlg"));
						// Scene coordinates go back to pixels for placing the popup: scene
						// (150,60) at scale 2 shows at (300,120).
						x = (int) (x * SGScenePane.getInstance().getSceneLabel().getZoomData().getScaleX());
						y = (int) (y * SGScenePane.getInstance().getSceneLabel().getZoomData().getScaleY());
						pop.show(SGScenePane.getInstance().getSceneLabel(), x, y);
					}
				}
			}
		}
	}

	/**
	 * Method which is called if the mouse is dragged
	 * 
	 * @param x
	 *            X coordinate
	 * @param y
	 *            Y coordinate
	 * @param mouseButton
	 *            MouseButton number
	 */
	public void mouseDraggedTranslated(int x, int y, int mouseButton, boolean ctrl) {
		// Edit mode shows scene coordinates in the status bar and runs the drag editing; in guard
		// mode dragging changes nothing.
		if (SmartGUI.getInstance().getMode() != SmartGUI.MODE_GUARD)
			SmartGUI.getInstance().getLblStatus().setText("X: " + x + " Y: " + y);
		if (SmartGUI.getInstance().getMode() != SmartGUI.MODE_GUARD)
			onMouseDraggedEdit(x, y, mouseButton, ctrl);

	}

	/**
	 * Method to implement MouseEnter events
	 * 
	 * @param x
	 *            X coordinate
	 * @param y
	 *            Y coordinate
	 */
	public void mouseEnteredTranslated(int x, int y) {
		// Stub to override if needed
	}

	/**
	 * Method to implement MouseExit events
	 * 
	 * @param x
	 *            X coordinate
	 * @param y
	 *            Y coordinate
	 */
	public void mouseExitedTranslated(int x, int y) {
		// Stub to override if needed
	}

	/**
	 * Method which is called if the mouse is moved
	 * 
	 * @param x
	 *            X coordinate
	 * @param y
	 *            Y coordinate
	 */
	public void mouseMovedTranslated(int x, int y) {
		// display mouse coordinates in status bar
		if (SmartGUI.getInstance().getMode() != SmartGUI.MODE_GUARD) {
			SmartGUI.getInstance().getLblStatus().setText("X: " + x + " Y: " + y);
		}
		// element hovered so far
		GraphElement hoveredElement = scene.getHoveredElement();

		// unhover the previous hovered element and highlight the actual
		GraphElement ge = scene.getElementAt(x, y);
		// Repaints only when the element under the pointer differs from the hovered one, not on
		// every move.
		if (ge != hoveredElement) {
			scene.hoverAt(x, y);
			owner.refreshScene();
		}
		if (ge != null) {
			// Cameras and text controls keep whatever cursor is set, as does every element in
			// guard mode; only other elements in edit mode get resize cursors.
			if (!(ge instanceof CameraControl) && !(ge instanceof TextControl)
					&& SmartGUI.getInstance().getMode() != SmartGUI.MODE_GUARD) {
				// This local hides the field, so moving only chooses a cursor and never changes
				// the resize border used by drags.
				int border = ge.getBorder(x, y);
				if (border != -1) {
					switch (border) {
					case GraphElement.UPPER_LEFT_CORNER:
					case GraphElement.LOWER_RIGHT_CORNER:
						owner.setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
						break;
					case GraphElement.LOWER_LEFT_CORNER:
					case GraphElement.UPPER_RIGHT_CORNER:
						owner.setCursor(Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR));
						break;
					case GraphElement.UPPER_EDGE:
					case GraphElement.LOWER_EDGE:
						owner.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
						break;
					case GraphElement.LEFT_EDGE:
					case GraphElement.RIGHT_EDGE:
						owner.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
						break;
					}
				} else {
					owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		} else {
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		// A later drag measures its first step from here, as presses do not update these fields.
		previousX = x;
		previousY = y;
	}

	/**
	 * Method which is called if the mouse is pressed. In edit mode the press is handled as editing, otherwise the
	 * actions of the element under the left mouse button are executed.
	 * 
	 * @param x
	 *            X coordinate
	 * @param y
	 *            Y coordinate
	 * @param mouseButton
	 *            MouseButton number
	 */
	public void mousePressedTranslated(int x, int y, int mouseButton, boolean ctrl) {
		// In guard mode a left press runs actions: an angle control button becomes its camera's
		// active preset and runs its actions unless the camera is idle, a camera control button
		// runs its actions unless its camera is idle, and any other element runs its default
		// action.
		if (SmartGUI.getInstance().getMode() != SmartGUI.MODE_GUARD)
			onMousePressedEdit(x, y, mouseButton, ctrl);
		else if (mouseButton == MouseEvent.BUTTON1 && scene != null) {
			GraphElement ge = scene.getElementAt(x, y);
			if (ge != null) {
				if (ge instanceof AngleControlButton) {
					Camera parentCamera = ((AngleControlButton) ge).getParentCamera();

					parentCamera.setActivePresetButton((AngleControlButton) ge);

					if (parentCamera != null && parentCamera.getMode() != Camera.CAMERA_MODE_IDLE) {
						ge.executeAll();
					}
				} else if (ge instanceof CameraControlButton) {
					CameraControlButton cameraControl = (CameraControlButton) ge;
					if (cameraControl != null && cameraControl.getParentCamera() != null
							&& cameraControl.getParentCamera().getMode() != Camera.CAMERA_MODE_IDLE) {
						ge.executeAll();
					}
				} else {
					ge.executeDefaultAction();
				}

			}
		}
		// Repaints after every press, whichever branch ran.
		owner.refreshScene();
	}

	/**
	 * Method which is called if the mouse button is released.
	 * 
	 * @param x
	 *            X coordinate
	 * @param y
	 *            Y coordinate
	 * @param mouseButton
	 *            MouseButton number
	 */
	public void mouseReleasedTranslated(int x, int y, int mouseButton, MouseEvent e) {

		if (SmartGUI.getInstance().getMode() != SmartGUI.MODE_GUARD)
			onMouseReleasedEdit(x, y, mouseButton, e);
		else
			onMouseReleaseEditGuardMode(x, y, mouseButton, e);

		owner.refreshScene();
	}

	/**
	 * Method to set element type to create depending what is clicked at the popup menu
	 * 
	 * @param elementTypeToCreate
	 *            The element type to create from a family of available elements
	 */
	public void setElementTypeToCreate(int elementTypeToCreate) {
		this.elementTypeToCreate = elementTypeToCreate;
	}

	/**
	 * Method to set the current mode for handling the realtime editing of elements
	 * 
	 * @param mode
	 *            The desired mode
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Method performing the realtime editing of elements by moving
	 * 
	 * @param x
	 *            X coordinate
	 * @param y
	 *            Y coordinate
	 * @param mouseButton
	 *            MouseButton number
	 */
	public void onMouseDraggedEdit(int x, int y, int mouseButton, boolean ctrl) {

		// Selection and creation modes change nothing here beyond updating the previous position
		// and repainting.
		switch (mode) {
		case MODE_LASSO: // drag with lasso
			setCursorToMovable();
			setLasso(pressedX, pressedY, x, y);
			if (ctrl) {
				// The lasso selection is recomputed on every drag step; with ctrl it adds to the
				// current selection instead of replacing it.
				scene.addToSelection(lasso);
			} else {
				scene.selectElements(lasso);
			}
			break;
		case MODE_DRAG: // drag elements
			setCursorToMovable();
			// Incremental move: previous (100,80) and current (104,78) move the selection by
			// (4,-2).
			scene.moveSelection(x - previousX, y - previousY);
			break;
		case MODE_TRANSPARENT: // drag with transparent lasso
			setCursorToMovable();
			// Only the rectangle is drawn while dragging; the element is created on release.
			setLasso(pressedX, pressedY, x, y);
			break;
		case MODE_ABSOLUTE_DRAG:
			selectedAngleControlPoint.moveAbsolute(x, y);
			break;
		case MODE_RESIZE:
			// Resizes the hovered element using the border recorded at the press.
			GraphElement ge = scene.getHoveredElement();
			if (ge != null && !(ge instanceof CameraControl) && !(ge instanceof TextControl)) {
				ge.resize(border, x, y);
			}
		}
		previousX = x;
		previousY = y;
		owner.refreshScene();
	}

	/**
	 * Method performing the realtime editing of elements by pressing
	 * 
	 * @param x
	 *            X coordinate
	 * @param y
	 *            Y coordinate
	 * @param mouseButton
	 *            MouseButton number
	 */
	public void onMousePressedEdit(int x, int y, int mouseButton, boolean ctrl) {
		pressedX = x;
		pressedY = y;
		// No edge is pressed until a single selected element reports one.
		border = -1;

		switch (mode) {
		case MODE_SELECTION: // select elements
			if (mouseButton == MouseEvent.BUTTON1) {
				GraphElement el = scene.getElementAt(x, y);

				if (el != null) {
					// Picking an angle control point switches to absolute dragging and leaves the
					// selection unchanged; a preset button also becomes its camera's active
					// preset.
					if (el instanceof AngleControlPoint) {
						if (el instanceof AngleControlButton) {
							if (activeCamera != null) {
								activeCamera.setActive(false);
							}
							Camera parentCamera = ((AngleControlButton) el).getParentCamera();
							parentCamera.setActivePresetButton((AngleControlButton) el);
							parentCamera.setActive(true);
							activeCamera = parentCamera;
						}

						mode = MODE_ABSOLUTE_DRAG;
						selectedAngleControlPoint = (AngleControlPoint) el;
						break;
					}
					// if clicked at selected element with ctrl, remove from selection
					if (el.isSelected()) {
						if (ctrl) {
							scene.removeFromSelection(x, y);
						} else {
							// Resize is possible only when exactly one element is selected.
							if (scene.getSelectionCount() == 1) {
								GraphElement ge = scene.getElementAt(x, y);
								SmartGUI.getInstance().setSelectedPath(ge);
								mode = MODE_RESIZE;
								border = ge.getBorder(x, y);
							}
							if (border == -1) {
								mode = MODE_DRAG;
							}
						}
						break;
					}
					// A ctrl press on an unselected element only adds it, leaving the mode at
					// selection; a plain press selects it and then starts a resize or a drag.
					if (ctrl) {
						scene.addToSelection(x, y);
					} else {
						scene.selectElement(x, y);
						if (scene.getSelectionCount() == 1) {
							GraphElement ge = scene.getElementAt(x, y);
							SmartGUI.getInstance().setSelectedPath(ge);
							mode = MODE_RESIZE;
							border = ge.getBorder(x, y);
						}
						if (border == -1) {
							mode = MODE_DRAG;
						}
					}
				} else {
					// Pressing empty space starts a lasso; without ctrl the old selection is
					// cleared first so the lasso replaces it.
					if (!ctrl) {
						scene.clearSelection();
					}

					if (activeCamera != null) {
						activeCamera.setActive(false);
					}
					mode = MODE_LASSO;
					owner.setDrawLasso(true);
				}
			} else if (mouseButton == MouseEvent.BUTTON3) {
				// A right press makes sure the element under the pointer is selected before the
				// popup appears on release; empty space clears the selection.
				GraphElement ge = scene.getElementAt(x, y);
				if (ge == null) {
					scene.clearSelection();
				} else if (!ge.isSelected()) {
					scene.selectElement(ge);
				}
				if (scene.getSelectionCount() == 1) {
					SmartGUI.getInstance().setSelectedPath(ge);
					// Camera control buttons and angle control points become the selected path but
					// not the active graph element.
					if (!(ge instanceof CameraControlButton) && !(ge instanceof AngleControlPoint))
						SmartGUI.getInstance().setActiveGraphElement(ge);
					
				}
			}

			break;
		case MODE_TRANSPARENT:
			if (mouseButton == MouseEvent.BUTTON1) {
				owner.setDrawLasso(true);
			}
			break;
		case MODE_CREATION:
			if (mouseButton == MouseEvent.BUTTON1) {

				GraphElement ge = scene.getElementAt(x, y);
				// New elements are placed only on an empty spot.
				if (ge == null) {

					GraphElement newElement = null;

					switch (elementTypeToCreate) {
					case GraphElement.ELEMENT_TYPE_CAMERA:
						newElement = GraphElementFactory.createInstance(GraphElement.ELEMENT_TYPE_CAMERA, scene);
						newElement.setImageFileName(ResourceLoader.getInstance().loadIconName("icon_VIDEOCAMERA_BUTTON"), false);
						break;
					case GraphElement.ELEMENT_TYPE_CUSTOM_BUTTON:
						newElement = GraphElementFactory.createInstance(GraphElement.ELEMENT_TYPE_CUSTOM_BUTTON, scene);
						break;
					case GraphElement.ELEMENT_TYPE_TEXT_CONTROL:
						newElement = GraphElementFactory.createInstance(GraphElement.ELEMENT_TYPE_TEXT_CONTROL, scene);
						break;
					case GraphElement.ELEMENT_TYPE_LINK_CONTROL:
						newElement = GraphElementFactory.createInstance(GraphElement.ELEMENT_TYPE_LINK_CONTROL, scene);
						newElement.setImageFileName(ResourceLoader.getInstance().loadIconName("icon_LINK_CONTROL_TOOLBAR"), false);
						break;
					// This type creates nothing here; it only resets the toolbar buttons and
					// returns to selection mode.
					case GraphElement.ELEMENT_TYPE_PREDEFINED_CAMERA:
						SmartGUI.getInstance().deselectControlButtons(null);
						mode = SGSceneInputHandler.MODE_SELECTION;
						break;

					}
					if (newElement != null) {
						scene.addGraphElement(newElement);
						// move takes an offset, so this centres the element on the click: at (0,0)
						// with size 40x30, a click at (200,100) moves by (180,85), putting its
						// centre at (200,100).
						newElement.move(x - newElement.getX() - newElement.getWidth() / 2, y - newElement.getY()
								- newElement.getHeight() / 2);
						scene.selectElement(newElement);
						SmartGUI.getInstance().getFirstSelected();
						ModelObserver observer = TreeModelRepresenter.getInstance();
						observer.setNeedToUpdate(newElement);
						SmartGUI.getInstance().setMenuOptions();

						// The new selection is checked against the size of the owner's icon.
						scene.checkSelectionPosition(owner.getIcon().getIconWidth(), owner.getIcon().getIconHeight());

						SmartGUI.getInstance().deselectControlButtons(null);
					}
				}
			}
			break;
		}
	}

	/**
	 * Method performing the realtime editing of elements by releasing
	 * 
	 * @param x
	 *            X coordinate
	 * @param y
	 *            Y coordinate
	 * @param mouseButton
	 *            MouseButton number
	 */
	public void onMouseReleasedEdit(int x, int y, int mouseButton, MouseEvent e) {
		// Lasso, its bounds and the cursor are reset before any mode-specific handling.
		owner.setDrawLasso(false);
		setLasso(0, 0, 0, 0);
		setCursorToOriginal();
		SmartGUI gui = SmartGUI.getInstance();

		if (mouseButton == MouseEvent.BUTTON1) {
			ModelObserver observer = TreeModelRepresenter.getInstance();
			switch (mode) {
			case MODE_LASSO:
				mode = MODE_SELECTION;
				observer.setNeedToUpdate(gui.getFirstSelected());
				break;
			case SGSceneInputHandler.MODE_DRAG:
			case SGSceneInputHandler.MODE_ABSOLUTE_DRAG:
				mode = MODE_SELECTION;
				scene.checkSelectionPosition(owner.getIcon().getIconWidth(), owner.getIcon().getIconHeight());
				observer.setNeedToUpdate(gui.getFirstSelected());
				break;
			case SGSceneInputHandler.MODE_TRANSPARENT:
				Rectangle rect = new Rectangle();
				// Both sides must exceed 10 to keep the dragged size: pressing at (30,30) and
				// releasing at (35,80) gives width 5, so a 10x10 rectangle at (30,30) is used.
				if (Math.abs(x - pressedX) > 10 && Math.abs(y - pressedY) > 10) {
					rect.setBounds(Math.min(pressedX, x), Math.min(pressedY, y), Math.abs(x - pressedX), Math.abs(y
							- pressedY));
				} else {
					rect.setBounds(Math.min(pressedX, x), Math.min(pressedY, y), 10, 10);
				}
				GraphElement newElement = null;
				SubScene subScene = null;

				switch (elementTypeToCreate) {
				case GraphElement.ELEMENT_TYPE_TRANSPARENT:

					// Buttons are not created where they would intersect existing buttons;
					// subscenes are only checked against other subscenes.
					if (!scene.buttonIntersects(rect)) {
						newElement = GraphElementFactory.createInstance(GraphElement.ELEMENT_TYPE_TRANSPARENT, scene);
						newElement.setBounds(rect);
						scene.addGraphElement(newElement);
						observer.setNeedToUpdate(newElement);
					}

					break;
				case GraphElement.ELEMENT_TYPE_PVIEW_SPLIT:

					if (!scene.buttonIntersects(rect)) {
						newElement = GraphElementFactory.createInstance(GraphElement.ELEMENT_TYPE_PVIEW_SPLIT, scene);
						newElement.setBounds(rect);
						scene.addGraphElement(newElement);
						observer.setNeedToUpdate(newElement);
					}

					break;
				case GraphElement.TYPE_SUBSCENE:
					if (!scene.subScenesIntersect(rect)) {
						subScene = new SubScene();
						subScene.setBounds(rect);
						scene.addSubScene(subScene);
						observer.setNeedToUpdate(subScene);
					}
					break;
				}
				SmartGUI.getInstance().deselectControlButtons(null);
				break;
			case MODE_RESIZE:
				mode = MODE_SELECTION;
				break;
			}

			// The tree model is updated after every left release, whatever the mode.
			observer.updateModel();

		} else if (mouseButton == MouseEvent.BUTTON3) {
			// In selection mode a right release shows the element popup or the scene popup at the
			// raw event pixels; in any other mode it cancels and returns to selection.
			if (mode == MODE_SELECTION) {
				GraphElement element = scene.getElementAt(x, y);
				scene.getSubSceneAt(x, y);

				SmartGUI.getInstance().setMenuOptions();
				if (element != null) {
					GraphElementPopupMenu popMenu = SmartGUI.getInstance().getPopupMenuGraphElement();
					popMenu.setCustomToolbarButton(null);

					popMenu.show(owner, e.getX(), e.getY());
				}else {
					SmartGUI.getInstance().getPopupMenuScene().show(owner, e.getX(), e.getY());
				}
			} else {
				SmartGUI.getInstance().deselectControlButtons(null);
				mode = MODE_SELECTION;
			}

		}
	}

	/**
	 * Guard-mode release: a right release opens the camera popup only over a camera, no popup over
	 * other elements, and the scene popup over empty space; a left release stops the actions of a
	 * camera control button, but only if the pointer is still over it.
	 */
	private void onMouseReleaseEditGuardMode(int x, int y, int mouseButton, MouseEvent e) {
		owner.setDrawLasso(false);
		setLasso(0, 0, 0, 0);
		setCursorToOriginal();
		if (mouseButton == MouseEvent.BUTTON3) {
			if (mode == MODE_SELECTION) {
				GraphElement element = scene.getElementAt(x, y);
				if (element != null) {
					if (element instanceof Camera) {
						SmartGUI.getInstance().getPopupMenuGuardModeCamera().setCamera((Camera) element);
						SmartGUI.getInstance().getPopupMenuGuardModeCamera().show(owner, e.getX(), e.getY());
					} 
				}else {
					SmartGUI.getInstance().getPopupMenuScene().show(owner, e.getX(), e.getY());
				}
			} else {
				SmartGUI.getInstance().deselectControlButtons(null);
				mode = MODE_SELECTION;
			}

		}else if (mouseButton == MouseEvent.BUTTON1) {

			if(scene != null){
				
				GraphElement ge = scene.getElementAt(x, y);
				if(ge != null && ge instanceof CameraControlButton){
					((CameraControlButton)ge).stopExecutingActions();
				}

			}
		}
	}

	/**
	 * Creates the shared status object on first use and refreshes it on each later drag.
	 */
	private void initButton(MouseEvent event) {
		if (ButtonStatusInstance == null) {
			ButtonStatusInstance = new ButtonStatus(event);
		} else {
			ButtonStatusInstance.updateButtonStatus(event);
		}
	}

	private ButtonStatus getButton() {
		return ButtonStatusInstance;
	}

	/**
	 * Derives the effective button from a drag event's modifier mask; the counter is 1 for a real
	 * middle button and 2 for the left+right chord.
	 */
	class ButtonStatus {
		private int MiddleButton_counter = 0;
		private int Button_status = 0;
		// left and right button pressed together count as middle button
		private int MiddleButton_mask = MouseEvent.BUTTON1_MASK + MouseEvent.BUTTON3_MASK;

		private ButtonStatus(MouseEvent me) {

			updateButtonStatus(me);
		}

		public void updateButtonStatus(MouseEvent me) {

			// Checked in order: real middle button, then the left+right chord, then left before
			// right; if no mask matches, the previous status is kept.
			if ((me.getModifiers() & MouseEvent.BUTTON2_MASK) == MouseEvent.BUTTON2_MASK) {
				MiddleButton_counter = 1;
				Button_status = MouseEvent.BUTTON2;
			} else if ((me.getModifiers() & MiddleButton_mask) == MiddleButton_mask) {
				MiddleButton_counter = 2;
				Button_status = MouseEvent.BUTTON2;
			} else {
				MiddleButton_counter = 0;
				if ((me.getModifiers() & MouseEvent.BUTTON1_MASK) == MouseEvent.BUTTON1_MASK) {
					Button_status = MouseEvent.BUTTON1;
				} else if ((me.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK) {
					Button_status = MouseEvent.BUTTON3;
				}
			}
		}

		public int getButtonStatus() {

			return Button_status;
		}

		public int middleButtonCounter() {
			return MiddleButton_counter;
		}

		/**
		 * Returns the value before decrementing and never goes below zero: 2 returns 2 and leaves
		 * 1, while 0 returns 0.
		 */
		public int middleButtonCounterDecrease() {
			if (MiddleButton_counter > 0) {

				int i = MiddleButton_counter--;
				return i;
			} else
				return 0;
		}

	}

}
