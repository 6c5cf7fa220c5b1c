/*
 * Turns mouse input on the sub-scene dialog's scene label into creating or moving one sub-scene
 * rectangle, working in scene coordinates. Each event position is first multiplied by the cached
 * zoom data's inverse scale. A left press inside the current sub-scene starts a move; otherwise it
 * anchors a lasso. Dragging then either moves the sub-scene or grows the lasso into subSceneRect.
 * Release commits the result, creating and naming a new SubScene when none is current. Any move or
 * lasso that the scene reports as intersecting another sub-scene is skipped.
 */
package de.ralvaro.smartgui.subscene;

import de.ralvaro.smartgui.beans.Scene;
import de.ralvaro.smartgui.beans.SubScene;
import de.ralvaro.smartgui.hslgraph.SGZoomData;
import de.ralvaro.smartgui.util.ResourceLoader;
import de.ralvaro.smartgui.util.SmartGUIUtils;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;

public class SubSceneInputHandler implements MouseInputListener {
	private SubsceneDialog subSceneDialog = null;
	private SGZoomData 	zoomData = null;
	/**
	 * In a move these hold the press point's offset from the sub-scene's top-left corner;
	 * otherwise they hold the press point itself.
	 */
	private int pressedX=0, pressedY=0;
	private Rectangle lasso = null;
	/**
	 * True from a left press inside the current sub-scene until the next left release, and selects
	 * move handling over lasso handling.
	 */
	private boolean dragged=false;
	private Cursor originalCursor = null;
  /**
   * Last lasso rectangle that did not intersect another sub-scene; null means a release creates or
   * resizes nothing.
   */
  private Rectangle subSceneRect = null;
	
	public static int NEW_MODE = 0;
	public static int EDIT_MODE = 1;
	/**
	 * Not used by the handler itself; the dialog reads it to choose between new and edit behaviour
	 * for OK, Cancel and window close.
	 */
	public int mode = NEW_MODE;
	
	public SubSceneInputHandler(SubsceneDialog owner, Scene scene) {
		subSceneDialog = owner;
		update();
		// One Rectangle instance is handed to the label here and later changed in place by
		// setLasso.
		lasso = new Rectangle(0, 0, 0, 0);
		owner.setLassoRect(lasso);
	}
	
	public void update() {
		zoomData = subSceneDialog.getZoomData();
	}
	
	
	public int getMode() {return mode;}
	public void setMode(int mode) {this.mode = mode;}
	
	private void setCursorToMovable() {
		// Saves the original cursor only when the move cursor is not already set, so repeated drag
		// events do not overwrite it with the move cursor.
		if (subSceneDialog.getCursor() != Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR)){
			originalCursor = subSceneDialog.getCursor();
			subSceneDialog.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			subSceneDialog.getViewport().setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		}
	}

	private void setCursorToOriginal() {
		if (originalCursor != null)	{
			if (subSceneDialog.getCursor() != originalCursor)	{
				subSceneDialog.setCursor(originalCursor);
				subSceneDialog.getViewport().setCursor(originalCursor);
			}
			// Cleared so the next move saves the cursor afresh.
			originalCursor = null;
		}
	}
		
		
	public void mouseMoved(MouseEvent e) {}
	public void mouseDragged(MouseEvent e) {						
		// With a zoom scale of 2 the inverse is 0.5, so pixel 300 becomes scene coordinate 150.
		onMouseDraggedEdit((int)(e.getX()*zoomData.getInvScaleX()), (int)(e.getY()*zoomData.getInvScaleY()), e.getButton(), e.isControlDown());							
		subSceneDialog.refreshScene();
	}
  public void mouseClicked(MouseEvent e) {
	  System.out.println("[LOG]: Subscene creation - mouseClicked");
	  // Like the other handlers, this one multiplies by the inverse scale to get scene coordinates.
	  onMouseDraggedEdit((int)(e.getX()*zoomData.getInvScaleX()), (int)(e.getY()*zoomData.getInvScaleY()), e.getButton(), e.isControlDown());							
  }
	
	public void onMouseDraggedEdit(int x, int y, int mouseButton, boolean ctrl) {		
	  
		// Move case: the new corner is the pointer minus the stored offset, so the grabbed point
		// stays under the pointer; grabbing (120,80) in a sub-scene at (100,50) gives offset
		// (20,30), and a pointer at (200,100) gives location (180,70).
		if (dragged)	{
			SubScene subScene = subSceneDialog.getCurrentSubScene();
			if (subScene != null)	{
				Rectangle rect = new Rectangle(subScene.getBounds());
				rect.setLocation(x-pressedX, y-pressedY);		
				// do nothing if intersects
				if (!subSceneDialog.getScene().subScenesIntersect(rect)) {
					subScene.setBounds(rect);
				}
				// The move cursor is set even when the move was rejected.
				setCursorToMovable();
			}
		}else {
			Rectangle rect = new Rectangle();
			// Both extents must exceed 2, otherwise a 2 by 2 rectangle at the smaller corner is
			// used; pressing at (10,10) and dragging to (40,11) gives 2 by 2 at (10,10).
			if(java.lang.Math.abs(x-pressedX) > 2 && java.lang.Math.abs(y-pressedY)>2) {
			  rect.setBounds(java.lang.Math.min(pressedX, x), java.lang.Math.min(pressedY, y), java.lang.Math.abs(x-pressedX), java.lang.Math.abs(y-pressedY));			  
			}else {
			  rect.setBounds(java.lang.Math.min(pressedX, x), java.lang.Math.min(pressedY, y), 2, 2);
			}
			
			// do nothing if intersects
			if (!subSceneDialog.getScene().subScenesIntersect(rect)) {		
				// The drawn lasso uses the raw extents, so in the small case it can differ from
				// subSceneRect.
				setLasso(pressedX, pressedY, x, y);
        subSceneRect = rect;
			}
		}
	}
	
	
	public void mousePressed(MouseEvent e) {	
		onMousePressedEdit((int)(e.getX()*zoomData.getInvScaleX()), (int)(e.getY()*zoomData.getInvScaleY()), e.getButton(), e.isControlDown());
		subSceneDialog.refreshScene();
	}
	
	public void onMousePressedEdit(int x, int y, int mouseButton, boolean ctrl) {
		if (mouseButton == MouseEvent.BUTTON1)	{				
			SubScene subScene = subSceneDialog.getCurrentSubScene();
			// A press inside the current sub-scene starts a move instead of a lasso.
			if (subScene != null	 && subScene.getBounds().contains(x, y))	{	
				dragged = true;
				pressedX = x - subScene.getBounds().x;
				pressedY = y - subScene.getBounds().y;			
			}else 	{
				// Without a scene no anchor is recorded.
				if (subSceneDialog.getScene() != null){
					pressedX = x;
					pressedY = y;
					if (!dragged)	{
					  subSceneDialog.setDrawLasso(true);
					}
				}
			}
		}
	}
	
	private void setLasso(int x1, int y1, int x2, int y2) {			
		// Taking min and abs lets the drag run in any direction and still yield a non-negative
		// width and height.
		lasso.setBounds(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x1-x2), Math.abs(y1-y2));		
		subSceneDialog.setLassoRect(lasso);
	}

	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON1)	{			
			// The commit must run before dragged is reset and subSceneRect is cleared below,
			// because onMouseReleasedEdit reads both.
			onMouseReleasedEdit((int)(e.getX()*zoomData.getInvScaleX()), (int)(e.getY()*zoomData.getInvScaleY()), e.getButton(), e);
			subSceneDialog.setDrawLasso(false);
			dragged = false;		
			subSceneDialog.refreshScene();
      subSceneRect = null;
		}
	}

	public void onMouseReleasedEdit(int x, int y, int mouseButton, MouseEvent e) {
		SubScene subScene = subSceneDialog.getCurrentSubScene();
		if (dragged)	{			
			if (subScene != null)	{
				Rectangle rect = new Rectangle(subScene.getBounds());
				rect.setLocation(x-pressedX, y-pressedY);						
				// do nothing if intersects
				if (!subSceneDialog.getScene().subScenesIntersect(rect)) {
					subScene.setBounds(rect);
				}
				setCursorToOriginal();
			}
		}else {
      // A new sub-scene is made only when none is current and a lasso was accepted. Its name is
      // made unique within the scene, and setCurrentSubScene then fills the dialog's name field.
      if (subScene == null && subSceneRect != null) {
        subScene = new SubScene();
        String subSceneName =  ResourceLoader.getInstance().loadString("lblUntitled") + "_" + SmartGUIUtils.getCounterValue(); 
        subSceneName = SmartGUIUtils.findAvailableSubsceneName(subSceneName, subSceneDialog.getScene());
        subScene.setName(subSceneName);
        subSceneDialog.getScene().addSubScene(subScene);
        subSceneDialog.setCurrentSubScene(subScene);
      }
		  
		  // For a sub-scene that already exists, the lasso replaces its bounds.
		  if (subSceneRect != null) {
        subScene.setBounds(subSceneRect);
      }
		  
			subSceneDialog.showInfo(false);
		}
	}
}
