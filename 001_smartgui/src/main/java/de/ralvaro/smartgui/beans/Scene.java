/*
 * Holds one editable screen of a project: its background image settings, its ordered list of
 * graphical elements, its sub-scenes, the current selection and the element under the mouse.
 * Editing code calls the selection, hover, move and paint methods, which share the selection list
 * and each element's own selected or hovered flag, so the two must change together. Loading,
 * copying and pasting each rebuild the element list first and then call updateObjectReferences,
 * which ties cameras and window-handle parameters to adapters found by name. Pasting also renames
 * the incoming elements, rebases their image files and rebinds their library procedures to this
 * scene's project.
 */
package de.ralvaro.smartgui.beans;

import de.ralvaro.smartgui.actions.listener.ShortcutListener;
import de.ralvaro.smartgui.graph.Camera;
import de.ralvaro.smartgui.graph.GraphElementFactory;
import de.ralvaro.smartgui.graph.HwndAdapter;
import de.ralvaro.smartgui.graph.PViewSplit;
import de.ralvaro.smartgui.graph.TransparentButton;
import de.ralvaro.smartgui.jni.JNIGenericSDKConnector;
import de.ralvaro.smartgui.jni.JNITypeWrapper;
import de.ralvaro.smartgui.jni.beans.JNILibrary;
import de.ralvaro.smartgui.jni.beans.JNIProcedureData;
import de.ralvaro.smartgui.pview.PViewPanel;
import de.ralvaro.smartgui.util.ImageHandler;
import de.ralvaro.smartgui.util.ResourceLoader;
import de.ralvaro.smartgui.util.SmartGUIUtils;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.management.openmbean.KeyAlreadyExistsException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Scene {

	// Shift value when pasting a GraphElement on the same scene
	public static final int PASTE_MOVE_CONST = 35;	

	/**
	 * Resolves a window-handle adapter by name, checking the PViewPanel singleton before the
	 * scene's elements; the first exact, case-sensitive name match wins and null means no match.
	 */
	public HwndAdapter getHwndInterface(String interfaceName) {
		HwndAdapter hwi = PViewPanel.getInstance();
		if ( hwi != null && hwi.getHwndName().equals(interfaceName) )  {
		   return hwi;
		}
		for (GraphElement element : graphElements)  {
			if (element instanceof HwndAdapter) {
				hwi = (HwndAdapter)element;
				if ( hwi.getHwndName().equals(interfaceName) )  {
					return hwi;
				}
			}
		}
		return null;		
	}

	/**
	 * Lists the PViewPanel singleton's name first, when there is one, followed by every
	 * HwndAdapter element in list order; duplicate names are kept.
	 */
	public Vector<String> getHwndNames() {
		Vector<String> vec = new Vector<String>();
		HwndAdapter hwi = PViewPanel.getInstance();
		if ( hwi != null )  {
		   vec.add(hwi.getHwndName());
		}
		for (GraphElement element : graphElements)  {
			if (element instanceof HwndAdapter) {
				vec.add( ((HwndAdapter)element).getHwndName());
			}
		}
		return vec;
    }
	
	private String name = "";

	private String imageFileName = "";

	private boolean useGrayscaleBackground = false;

	/**
	 * Kept in paint order: index 0 is painted first and hit-tested last, so later entries appear
	 * on top.
	 */
	private ArrayList<GraphElement> graphElements = null;

	/**
	 * Must mirror the selected flag of each element; every selection method updates both.
	 */
	private ArrayList<GraphElement> selection = null;

	private ArrayList<SubScene> subScenes = null;

	private Project parentProject = null;

	private float scaleX = 1.0f;
	
	private float scaleY = 1.0f;
	
	private Rectangle visibleRect = new Rectangle();
	
	private GraphElement hoveredElement = null;

	/**
	 * Stays null until generateCameraList is called, and paintAlarmWaves reads it.
	 */
	private List<Camera> cameraList = null;

	public Scene() {
		graphElements = new ArrayList<GraphElement>();
		selection = new ArrayList<GraphElement>();
		subScenes = new ArrayList<SubScene>();
	}

	public Scene(Scene sceneFrom) {
		this.copyFrom(sceneFrom);
	}
	
	/**
	 * The parent project is set before load runs, so it is already in place while elements are
	 * created with this scene.
	 */
	public Scene(Node nScene, Project parentProject) {
		setParentProject(parentProject);
		load(nScene);
	}

	/**
	 * Runs initHwndAdapter on every parameter of that type in every DllAction of every element; it
	 * needs the elements to exist first, which is why updateObjectReferences calls it last.
	 */
	public void postHwndTypeInit() {
		for (GraphElement element : graphElements) {
			for (Action action : element.getActions()) {
				if (action instanceof DllAction) {
					JNIProcedureData procData = ((DllAction)action).getProcedureData(); 
					for (JNITypeWrapper wrapper : procData.getParameters()) {
						// parameters of the window-handle type
						if (wrapper.getType() == 15) 
						   wrapper.initHwndAdapter();						
					}
				}
			}
		}
	}
	
	/**
	 * Copies elements and sub-scenes through their own copy methods, while the parent project is
	 * shared rather than copied; selection and hover start empty, and cameraList is left
	 * untouched, so it is null in a freshly copied scene.
	 */
	public void copyFrom(Scene sceneFrom) {
		// Fill the attributes
		name = new String(sceneFrom.getName());
		imageFileName = new String(sceneFrom.getImageFileName());
		selection = new ArrayList<GraphElement>(); // just create the object
		parentProject = sceneFrom.getParentProject();
		scaleX = sceneFrom.getScaleX();
		scaleY = sceneFrom.getScaleY();
		visibleRect = new Rectangle(sceneFrom.getVisibleRect());
		useGrayscaleBackground = sceneFrom.isUseGrayscaleBackground();
		hoveredElement = null;
		
		// Create the graphElements
		graphElements = new ArrayList<GraphElement>();
		ArrayList<GraphElement> graphElementsFrom = sceneFrom.getGraphElements();
		GraphElement tempElement = null;
		GraphElement newElement = null;
		for (int i = 0; i < graphElementsFrom.size(); i++) {
			tempElement = graphElementsFrom.get(i);
			newElement = tempElement.copy();
			graphElements.add(newElement);
		}
		
		// Create the subScenes
		subScenes = new ArrayList<SubScene>();
		ArrayList<SubScene> subScenesFrom = sceneFrom.getSubScenes();
		SubScene tempSubScene  = null;
		SubScene newSubScene = null;
		for (int i = 0; i < subScenesFrom.size(); i++) {
			tempSubScene = subScenesFrom.get(i);
			newSubScene = tempSubScene.copy();
			subScenes.add(newSubScene);
		}
	}
	
	
	public Scene copy() {
		return new Scene(this);
	}

	/**
	 * Returns the hash code of the scene name
	 * @return int
	 */
	@Override
	public int hashCode() {
		// The hash depends only on the name, so renaming a scene changes its hash while it sits in
		// a hash-based collection.
		return name.hashCode();
	}
	
	/**
	 * TransparentButton instances go to index 0, so they are painted beneath other elements and
	 * getElementAt, which scans from the end, reaches them last; nothing is added while the list
	 * is null.
	 */
	public void addGraphElement(GraphElement graphElementAdd) {
		if (graphElements != null) {
			if(graphElementAdd instanceof TransparentButton) {
				graphElements.add(0, graphElementAdd);
			} else {
				graphElements.add(graphElementAdd);
			}
			graphElementAdd.setParentScene(this);
		}
	}

	// Pastes the given GraphElements into this scene
	public GraphElement pasteGraphElements(ArrayList<Object> pasteList, boolean moveObjects) throws KeyAlreadyExistsException {
		// Key uniqueness is checked only when the elements come from another project; pasting
		// within one project clears their key codes further down instead.
		GraphElement el = (GraphElement)pasteList.get(0);
		if(el != null) {
			Project elParentProject = el.getParentScene().getParentProject();
			if(elParentProject != this.parentProject && !parentProject.isKeySequenceUnique(pasteList))
				throw new KeyAlreadyExistsException("");			
		}
		
		el = null;
		Point topLeft = new Point();
		// Finds the top-left corner of the whole group, e.g. elements at (100,60) and (120,40)
		// give (100,40).
		if(pasteList.size() > 0) {
			el = (GraphElement)pasteList.get(0);
			topLeft.setLocation(el.getX(), el.getY());
		}
		
		for(int i=1; i<pasteList.size(); i++) {
			el = (GraphElement)pasteList.get(i);
			if(el.getX() < topLeft.getX())
				topLeft.setLocation(el.getX(), topLeft.getY());
			if(el.getY() < topLeft.getY())
				topLeft.setLocation(topLeft.getX(), el.getY());
		}

		// Names must be made unique before the elements join this scene, because
		// findAvailableGraphElementName looks at this scene's current contents.
		this.updatePastedElementsNames(pasteList);
		
		for(int i = 0; i < pasteList.size(); i++) {
			el = (GraphElement)pasteList.get(i);
			// The else belongs to the inner if: with moveObjects set, elements already in this
			// scene shift by 35 in each direction, while elements from elsewhere are moved so the
			// group's top-left lands on the origin; e.g. with top-left (100,40), an element at
			// (120,60) ends at (20,20).
			if(moveObjects)
				if(el.getParentScene() == this) {
					el.move(PASTE_MOVE_CONST, PASTE_MOVE_CONST);
				}
				else {				
					el.move(-(int)topLeft.getX(), -(int)topLeft.getY());
				}
			
			String newImageFileName = "";
			try {
				// Reads the source project while the element still points to its old scene; if the
				// import fails, the name stays empty and the element is given an empty image file
				// name.
				newImageFileName = ImageHandler.getInstance().importResourceIntoProject(el.getImageFileName(), parentProject, el.getParentScene().getParentProject());
			} catch (IOException ex) {
				SmartGUIUtils.debugMessage("[PASTE GRAPH ELEMENT]: " + ex.getMessage());
				ex.printStackTrace();
			}
			
			Project sourceProject = el.getParentScene().getParentProject();
			
			if(parentProject == sourceProject)
				el.getCodes().clear();
			
			// Rehoming happens only after the source project has been read, because it replaces
			// the scene that the lookups above depend on.
			el.setParentScene(this);
			el.setImageFileName(newImageFileName, false);
			this.addGraphElement(el);
		}
		// Cameras and window-handle parameters of the pasted elements are resolved only now, when
		// all of them are in the list.
		this.updateObjectReferences();
		
		// The actions of every pasted element are rebound to this project's
		// libraries. A procedure stays enabled only when its library resolves and has an id other
		// than -1.
		for(int i = 0; i < pasteList.size(); i++) {
			ArrayList<Action> elActions = ((GraphElement)pasteList.get(i)).getActions();
			if(elActions != null) {
				ListIterator<Action> itActions = elActions.listIterator();
				while(itActions.hasNext()) {
					Action action = itActions.next();
					if (action instanceof DllAction) {
						DllAction dllAction = (DllAction) action;
						JNIProcedureData procedureData = dllAction.getProcedureData();
						if (procedureData == null)
							continue;
						// A procedure without a library stays without one; when this scene has no
						// project or the project has no library list, the current library is kept
						// as it is.
						if (procedureData.getParentLibrary() == null) {
							procedureData.setParentLibrary(null);
						} else if (this.getParentProject() != null && parentProject.getProjectLibraries() != null) {
							// Set the parent library again, so that it belongs to the current project (the pasted element's project)
							JNILibrary library = parentProject.getProjectLibrary(procedureData.getLibraryDisplayName()); 
							procedureData.setParentLibrary(library);
						}
						if (procedureData.getParentLibrary() == null || procedureData.getParentLibrary().getId() == JNIGenericSDKConnector.INVALID_LIBRARY_ID)
							procedureData.setEnabled(false);
						else
							procedureData.setEnabled(true);
					}
				}
			}
		}
		// Returns the last element of pasteList, which is the last one added.
		return el;
	}
	
	// Pastes the given SubScenes into this scene
	public SubScene pasteSubScene(ArrayList<Object> pasteList) {
		SubScene tempSubScene = null;
		Iterator<Object> iter = pasteList.iterator();		
		while(iter.hasNext()) {
			tempSubScene = (SubScene)iter.next();
			tempSubScene.setName(this.createNewNameForSubScene(tempSubScene.getName()));			
			tempSubScene.setParentScene(this);
			subScenes.add(tempSubScene);
		}
		return tempSubScene;
	}
	
	// Creates a new, unused name for the given subscene name oldName
	public String createNewNameForSubScene(String oldName) {
		String newName = null;
		boolean exists = true;
		// The suffix counter starts at the shared counter value, and the loop runs until a free
		// name is found, e.g. with Room and Room_3 taken and a counter of 3, the result is Room_4.
		// Lookups ignore case, so room_3 also counts as taken.
		int count = SmartGUIUtils.getCounterValue();
		if(this.getSubScene(oldName) == null) {
			return oldName;
		}
		else {
			while(exists) {
				newName = oldName + "_" + String.valueOf(count++);
				if(this.getSubScene(newName) == null) {
					exists = false;
				}
			}
		}
		return newName;		
	}
	
	public GraphElement getGraphElement(String graphElementName) {
		GraphElement retVal = null;

		if (graphElements != null) {
			for (int i = 0; i < graphElements.size(); i++) {
				GraphElement currentItem = graphElements.get(i);
				// The comparison ignores case and returns the first match.
				if (graphElementName.equalsIgnoreCase(currentItem.getName())) {
					retVal = currentItem;
					break;
				}
			}
		}

		return retVal;
	}

	// Finds the element registered for the given shortcut sequence
	public GraphElement getGraphElementByShortcut(String shortcutSequence) {
		GraphElement retVal = null;
		// An underscore means no shortcut, and this method and load both treat it that way;
		// otherwise the first element whose key matches exactly is returned.
		if (!shortcutSequence.equals("_")) {			
			Iterator<GraphElement> graphElementIterator = graphElements.iterator();		
			GraphElement currentElement = null;
			while(graphElementIterator.hasNext()) {
				currentElement = graphElementIterator.next();
				if(currentElement.getCodesKey().equals(shortcutSequence)) {
					retVal = currentElement;
					break;
				}
			}		
		}
		return retVal;		
	}
	
	/**
	 * Removes only the first element whose name matches, ignoring case.
	 */
	public void removeGraphElement(String graphElementName) {
		if (graphElements != null) {
			for (int i = 0; i < graphElements.size(); i++) {
				GraphElement currentItem = graphElements.get(i);
				if (graphElementName.equalsIgnoreCase(currentItem.getName())) {
					removeGraphElement(currentItem);
					break;
				}
			}
		}
	}

	public void removeGraphElement(GraphElement graphElement) {
		graphElements.remove(graphElement);
	}

	public void removeAllScenes() {
		subScenes.clear();
	}
	
	public void removeAllElements() {
		graphElements.clear();
	}
	
	public void removeSelectedGraphElements() {
		for (int i = 0; i < selection.size(); i++) {
			removeGraphElement(selection.get(i));
		}
	}

	public ArrayList<GraphElement> getGraphElements() {
		return graphElements;
	}

	public void setGraphElements(ArrayList<GraphElement> graphElements) {
		this.graphElements = graphElements;
	}

	/**
	 * Sub-scenes flagged as newly created are skipped, so a sub-scene still being drawn does not
	 * count as overlapping.
	 */
	public boolean subScenesIntersect(Rectangle rect) {
		Iterator<SubScene> iter = subScenes.iterator();
		SubScene tempSubScene = null;
		while (iter.hasNext()) {
			tempSubScene = iter.next();

			if (!tempSubScene.isNewlyCreated()) {
				if (tempSubScene.getBounds().intersects(rect)) {
					return true; // the rect is overlapping with at least one
									// subscene
				}
			}
		}
		return false; // the rect is not overlapping with any
						// subscenes
	}

	public boolean buttonIntersects(Rectangle rect) {
		GraphElement tempElement = null;

		for (int i = 0; i < graphElements.size(); i++) {
			tempElement = graphElements.get(i);
			if (tempElement.getBounds().intersects(rect))
				return true; // the rect is overlapping with at least one button
		}

		// the rect is not overlapping with any buttons
		return false;
	}

	public ArrayList<SubScene> getSubScenes() {
		return subScenes;
	}

	/**
	 * Scans in list order and returns the first sub-scene whose bounds contain the point, unlike
	 * getElementAt, which scans elements from the top.
	 */
	public SubScene getSubSceneAt(int x, int y) {
		SubScene retVal = null;
		SubScene currentItem = null;
		for (int i = 0; i < subScenes.size(); i++) {
			currentItem = subScenes.get(i);
			if (currentItem.getBounds().contains(x, y)) {
				retVal = currentItem;
				break;
			}
		}
		return retVal;
	}

	public SubScene getSubScene(String name) {
		SubScene retVal = null;

		if (subScenes != null) {
			for (int i = 0; i < subScenes.size(); i++) {
				SubScene currentItem = subScenes.get(i);
				if (name.equalsIgnoreCase(currentItem.getName())) {
					retVal = currentItem;
					break;
				}
			}
		}

		return retVal;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return this.getClass().getName();
	}

	public Project getParentProject() {
		return parentProject;
	}

	public void setParentProject(Project parentProject) {
		this.parentProject = parentProject;
	}

	public void setScale(float scaleX, float scaleY) {
		this.setScaleX(scaleX);
		this.setScaleY(scaleY);
	}
	
	public float getScaleX() {
		return scaleX;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public String getImageFileName() {
		return imageFileName;
	}

	public void setImageFileName(String imageFileName) {
		this.imageFileName = imageFileName;
	}

	public void selectElement(int x, int y) {
		clearSelection();
		addToSelection(x, y);
		bringSelectionToFront();
	}

	// Selects the given GraphElement g
	public void selectElement(GraphElement g) {
		clearSelection();
		// Only elements that belong to this scene can be selected; anything else leaves the
		// selection empty.
		if(g != null && graphElements.indexOf(g) >= 0 && selection.indexOf(g) < 0) {
			g.setSelected(true);
			selection.add(g);
		}
		bringSelectionToFront();
	}
	
	public void selectElements(Rectangle rect) {
		clearSelection();
		addToSelection(rect);
		bringSelectionToFront();
	}

	public void selectElements(ArrayList<Object> newSelection) {
		clearSelection();
		addToSelection(newSelection);
	}

	// Returns the first selected object of this scene
	public GraphElement getFirstSelected() {
		if(selection.size() > 0) 			
			return selection.get(0);
		return null;		
	}
	
	public void addToSelection(int x, int y) {
		GraphElement ge = getElementAt(x, y);

		// The checks on membership and on the selected flag keep an element from being added
		// twice.
		if (ge != null && !ge.isSelected() && graphElements.indexOf(ge) >= 0) {
			ge.setSelected(true);
			selection.add(ge);
		}
	}

	public void addToSelection(Rectangle rect) {
		for (int i = 0; i < graphElements.size(); i++) {
			GraphElement currentItem = graphElements.get(i);
			if (currentItem.hasIntersection(rect) && !currentItem.isSelected()) {
				currentItem.setSelected(true);
				selection.add(currentItem);
			}
		}
	}

	// Adds the given ArrayList to the scene selection
	public void addToSelection(ArrayList<Object> newSelection) {
		GraphElement tempElement = null;
		for(int i = 0; i < newSelection.size(); i++) {
			tempElement = (GraphElement)newSelection.get(i);
			tempElement.setSelected(true);
			selection.add(tempElement);
		}
	}

	
	public void removeFromSelection(int x, int y) {
		GraphElement el = getElementAt(x, y);

		if (el != null) {
			el.setSelected(false);
			selection.remove(el);
		}
	}
	
	/**
	 * Only elements fully inside the rectangle are released; the i-- makes up for the shift after
	 * a removal, so no entry is skipped.
	 */
	public void removeFromSelection(Rectangle rect) {
		for (int i = 0; i < selection.size(); i++) {
			GraphElement currentItem = selection.get(i);
			if (currentItem.isContained(rect)) {
				currentItem.setSelected(false);
				selection.remove(currentItem);
				i--;
			}
		}
	}

	public void invertSelection(int x, int y) {
		GraphElement ge = getElementAt(x, y);

		if (ge != null) {
			// The list is updated according to the flag before that flag is flipped, which keeps
			// the two in agreement.
			if (ge.isSelected())
				selection.remove(ge);
			else
				selection.add(ge);
	
			ge.setSelected(!ge.isSelected());
		}
	}

	/**
	 * Walks only the current selection, so elements outside it are never added; the i-- keeps the
	 * index in step after a removal.
	 */
	public void invertSelection(Rectangle rect) {
		for (int i = 0; i < selection.size(); i++) {
			GraphElement currentItem = selection.get(i);
			if (currentItem.isContained(rect)) {
				if (currentItem.isSelected()) {
					selection.remove(currentItem);
					i--;
				}

				currentItem.setSelected(!currentItem.isSelected());
			}
		}
	}

	public void clearSelection() {
		for (int i = 0; i < selection.size(); i++) {
			selection.get(i).setSelected(false);
		}
		selection.clear();
	}
	
	/**
	 * The old element's hover flag is cleared first, so at most one element is flagged as hovered.
	 */
	public void hoverAt(int x, int y) {
		if (hoveredElement != null) {
			hoveredElement.setHovered(false);
		}
		hoveredElement = getElementAt(x, y);
		if (hoveredElement != null) {
			hoveredElement.setHovered(true);
		}
	}
	
	public void moveSelection(int diffX, int diffY) {
		for (int i = 0; i < selection.size(); i++) {
			GraphElement currentItem = selection.get(i);
			currentItem.move(diffX, diffY);
		}
	}

	/**
	 * Sub-scenes are painted before the elements, so the elements are drawn on top of them.
	 */
	public void paintElementsForSubScene(Graphics2D g2, Rectangle rect) {
		for (int i = 0; i < subScenes.size(); i++) {
			SubScene currentItem = subScenes.get(i);
			if (currentItem.isVisible(rect)) {
				currentItem.paint(g2);
			}
		}
		paintElements(g2, rect);
	}

	public void paintElements(Graphics2D g2, Rectangle rect) {
		Iterator<GraphElement> iter = graphElements.iterator();
		GraphElement currentItem = null;
		while (iter.hasNext()) {
			currentItem = iter.next();
			if (currentItem.isVisible(rect)) {
				currentItem.paint(g2);
			}
		}
	}

	/**
	 * Every camera in the cached list paints its wave; cameras inside the visible rectangle are
	 * asked for short-range waves.
	 */
	public void paintAlarmWaves(Graphics2D g2, Rectangle visibleRect) {
		Iterator<Camera> iter = cameraList.iterator();
		Camera currentItem = null;
		while (iter.hasNext()) {
			currentItem = iter.next();
			boolean shortRangeWaves = false;
			if (currentItem.isVisible(visibleRect)) {
				shortRangeWaves = true;
			}
			currentItem.paintAlarmWave(g2, shortRangeWaves);
		}
	}

	/**
	 * Scans from the end of the list, so the topmost element wins; when the point misses a camera
	 * body, that camera's own controls are tried before moving further down.
	 */
	public GraphElement getElementAt(int x, int y) {
		GraphElement retVal = null;
		for (int i = graphElements.size() - 1; i >= 0; i--) {
			GraphElement currentItem = graphElements.get(i);
			if (currentItem.isAtPoint(x, y)) {
				retVal = currentItem;
				break;
			} else if (currentItem instanceof Camera) {
				GraphElement camControl = ((Camera) currentItem)
						.getCamControlAt(x, y);
				if (camControl != null) {
					retVal = camControl;
					break;
				}
			}
		}

		return retVal;
	}

	public void updateScene() {
	}

	public int getSelectionCount() {
		return selection.size();
	}

	public ArrayList<GraphElement> getSelection() {
		return selection;
	}

	public void bringSelectionToFront() {
		// TODO: implement
	}

	public boolean isHovering() {
		return (hoveredElement != null);
	}

	public Scene linkToScene(String sceneName) {
		Scene retVal = null;

		if (parentProject != null) {
			retVal = parentProject.getScene(sceneName);
		}
		return retVal;
	}

	public SubScene linkToSubScene(String sceneName, String subSceneName) {
		SubScene retVal = null;

		Scene linkedScene = null;
		// A match on this scene's own name, compared case-sensitively, avoids going through the
		// project.
		if (sceneName.equals(name)) {
			linkedScene = this;
		} else {
			linkedScene = linkToScene(sceneName);
		}
		if (linkedScene != null) {
			retVal = linkedScene.getSubScene(subSceneName);
		}
		return retVal;
	}

	public Rectangle getVisibleRect() {
		return visibleRect;
	}

	public void setVisibleRect(Rectangle visibleRect) {
		this.visibleRect = visibleRect;
	}

	public GraphElement getHoveredElement() {
		return hoveredElement;
	}
	
	public void setHoveredElement(GraphElement hoveredElement) {
		this.hoveredElement = hoveredElement;
	}

	/**
	 * Builds the bounding box of the selection. If the box is larger than the area, each element
	 * is clamped on its own; otherwise the group moves as one block, keeping the gaps between
	 * elements, e.g. with a width of 800 and a box from 780 to 850, everything moves 50 to the
	 * left. The left and top checks come first, so only one shift per axis is applied.
	 */
	public void checkSelectionPosition(int width, int height) {
		if (selection.size() > 0) {
			GraphElement el = getFirstSelected();
			Point topLeft = new Point(el.getX(), el.getY());
			Point bottomRight = new Point(el.getX() + el.getWidth(),el.getY() + el.getHeight());

			for (int i = 1; i < selection.size(); i++) {
				el = selection.get(i);
				if (el.getX() < topLeft.getX()) {
					topLeft.setLocation(el.getX(), topLeft.getY());
				}
				if (el.getY() < topLeft.getY()) {
					topLeft.setLocation(topLeft.getX(), el.getY());
				}
				if (el.getX() + el.getWidth() > bottomRight.getX()) {
					bottomRight.setLocation(el.getX() + el.getWidth(),
							bottomRight.getY());
				}
				if (el.getY() + el.getHeight() > bottomRight.getY()) {
					bottomRight.setLocation(bottomRight.getX(), el.getY()
							+ el.getHeight());
				}
			}

			if ((bottomRight.getX() - topLeft.getX() > width)
					|| (bottomRight.getY() - topLeft.getY() > height)) {
				for (int i = 0; i < selection.size(); i++) {
					el = selection.get(i);
					if (el.getX() < 0) {
						el.move(-el.getX(), 0);
					} else if (el.getX() + el.getWidth() > width) {
						el.move(width - el.getX() - el.getWidth(), 0);
					}
					if (el.getY() < 0) {
						el.move(0, -el.getY());
					} else if (el.getY() + el.getHeight() > height) {
						el.move(0, height - el.getY() - el.getHeight());
					}
				}
			} else {
				if (topLeft.getX() < 0) {
					moveSelection(-(int) topLeft.getX(), 0);
				} else if (bottomRight.getX() > width) {
					moveSelection(width - (int) bottomRight.getX(), 0);
				}

				if (topLeft.getY() < 0) {
					moveSelection(0, -(int) topLeft.getY());
				} else if (bottomRight.getY() > height) {
					moveSelection(0, height - (int) bottomRight.getY());
				}
			}
		}
	}

	/**
	 * Resets all three lists before reading, so a load replaces earlier contents; child nodes with
	 * other names are ignored.
	 */
	public void load(Node nScene) {
		graphElements = new ArrayList<GraphElement>();
		selection = new ArrayList<GraphElement>();
		subScenes = new ArrayList<SubScene>();
		NodeList childNodes = nScene.getChildNodes();

		NodeList nlSubScenes = null;
		NodeList nlGraphElements = null;
		Node tempNode = null;

		for (int i = 0; i < childNodes.getLength(); i++) {
			tempNode = childNodes.item(i);

			if (tempNode.getNodeName().equals("name")) {
				name = tempNode.getFirstChild().getNodeValue();
			} else if (tempNode.getNodeName().equals("imageFileName")) {
				imageFileName = tempNode.getFirstChild().getNodeValue();
			} else if (tempNode.getNodeName().equals(
					"useGrayscaleBackground")) {
				useGrayscaleBackground = Boolean.parseBoolean(tempNode
						.getFirstChild().getNodeValue());
			} else if (tempNode.getNodeName().equals("subScenes")) {
				nlSubScenes = tempNode.getChildNodes();
				SubScene tempSubScene = null;
				for (int j = 0; j < nlSubScenes.getLength(); j++) {
					tempSubScene = new SubScene(nlSubScenes.item(j));
					tempSubScene.setParentScene(this);
					subScenes.add(tempSubScene);
				}
			} else if (tempNode.getNodeName().equals("graphElements")) {
				nlGraphElements = tempNode.getChildNodes();
				String tempStr = null;
				GraphElement tempGraphElement = null;
				for (int j = 0; j < nlGraphElements.getLength(); j++) {
					// The element type is read from the text of the first child's first child and
					// passed to the factory, which creates the matching subclass before that
					// element loads its own fields.
					tempStr = nlGraphElements.item(j).getFirstChild()
							.getFirstChild().getNodeValue();
					int elementType = Integer.parseInt(tempStr);
					tempGraphElement = GraphElementFactory.createInstance(
							elementType, this);
					tempGraphElement.load(nlGraphElements.item(j));
					tempGraphElement.setParentScene(this);
					graphElements.add(tempGraphElement);
					// Elements that have a key sequence are registered with the shared shortcut
					// listener as they are loaded.
					if(!tempGraphElement.getCodesKey().equals("_") ) {
						//gets an instance of ShortcutListener in order to set key events
						ShortcutListener shListener = ShortcutListener.getInstance();
						shListener.setAction(tempGraphElement);
					}
				}
			}
		}
		// Runs after every element has been loaded, so cameras can find a split element that
		// appears later in the file.
		this.updateObjectReferences();
	}

	/**
	 * Writes the same node names that load reads; the image path is made relative before it is
	 * stored.
	 */
	public void save(Document document, Element eScenes) {
		Element eScene = document.createElement("scene");

		Element eName = document.createElement("name");
		eScene.appendChild(eName);
		eName.appendChild(document.createTextNode(name));

		Element eImageFileName = document.createElement("imageFileName");
		eScene.appendChild(eImageFileName);
		eImageFileName.appendChild(document
				.createTextNode(ImageHandler.convertToRelativePath(imageFileName)));

		Element eUseGrayscaleBackground = document
				.createElement("useGrayscaleBackground");
		eScene.appendChild(eUseGrayscaleBackground);
		eUseGrayscaleBackground.appendChild(document
				.createTextNode(useGrayscaleBackground + ""));

		Element eSubScenes = document.createElement("subScenes");
		eScene.appendChild(eSubScenes);
		SubScene tempSubScene = null;

		for (int i = 0; i < subScenes.size(); i++) {
			tempSubScene = subScenes.get(i);
			tempSubScene.save(document, eSubScenes);
		}

		Element eGraphElements = document.createElement("graphElements");
		eScene.appendChild(eGraphElements);
		GraphElement tempGraphElement = null;

		for (int i = 0; i < graphElements.size(); i++) {
			tempGraphElement = graphElements.get(i);
			tempGraphElement.save(document, eGraphElements);
		}

		eScenes.appendChild(eScene);
	}

	public void hidePViewSplits() {
		if (graphElements != null) {
			for (int i = 0; i < graphElements.size(); i++) {
				GraphElement currentItem = graphElements.get(i);
				if (currentItem instanceof PViewSplit) {
					((PViewSplit) currentItem).hidePViewSplit();
				}
			}
		}
	}
	
	// Clears all keycodes from its graphElements
	public void clearKeyCodes() {
		Iterator<GraphElement> grElIterator = graphElements.iterator();
		while(grElIterator.hasNext()) {
			grElIterator.next().getCodes().clear();
		}
	}

	public void removeCurrentSubScene(SubScene currentSubScene) {
		subScenes.remove(currentSubScene);
	}

	public void addSubScene(SubScene subScene) {
		subScenes.add(subScene);
	}

	public boolean isUseGrayscaleBackground() {
		return useGrayscaleBackground;
	}

	public void setUseGrayscaleBackground(boolean useGrayscalBackground) {
		this.useGrayscaleBackground = useGrayscalBackground;
	}

	public void setCamerasIdle() {
		Iterator<GraphElement> iter = graphElements.iterator();
		while (iter.hasNext()) {
			GraphElement ge = iter.next();
			if (ge instanceof Camera) {
				((Camera) ge).setMode(Camera.CAMERA_MODE_IDLE);
			}
		}
	}

	public void setCamerasIdle(int splitNumber) {
		Iterator<GraphElement> iter = graphElements.iterator();
		while (iter.hasNext()) {
			GraphElement ge = iter.next();
			if (ge instanceof Camera) {
				Camera currentCamera = (Camera) ge;
				if (currentCamera.getSplitNumber() == splitNumber) {
					currentCamera.setMode(Camera.CAMERA_MODE_IDLE);
				}
			}
		}
	}

	public void setCamerasIdle(String pviewSplitName) {
		Iterator<GraphElement> iter = graphElements.iterator();
		while (iter.hasNext()) {
			GraphElement ge = iter.next();
			if (ge instanceof Camera) {
				Camera currentCamera = (Camera) ge;
				if (currentCamera.getPViewSplit().equals(pviewSplitName)) {
					currentCamera.setMode(Camera.CAMERA_MODE_IDLE);
				}
			}
		}

	}

	/**
	 * Takes a snapshot of the cameras in the scene; cameras added or removed later show up only
	 * after this is called again.
	 */
	public void generateCameraList() {
		if (cameraList != null) {
			cameraList.clear();
		}
		cameraList = new ArrayList<Camera>();
		Iterator<GraphElement> iter = graphElements.iterator();
		while (iter.hasNext()) {
			GraphElement currentElement = iter.next();
			if (currentElement instanceof Camera) {
				cameraList.add((Camera) currentElement);
			}
		}
	}

	public List<Camera> getCameraList() {
		return cameraList;
	}

	public void setCameraList(List<Camera> cameraList) {
		this.cameraList = cameraList;
	}

	/**
	 * A camera set to the localized PView label is left as it is; any other camera is connected to
	 * the adapter with that name, and one whose adapter cannot be found has its split name set to
	 * a single space.
	 */
	public void updateObjectReferences() {
		Iterator<GraphElement> iter = getGraphElements().iterator();
		while (iter.hasNext()) {
			GraphElement currentElement = iter.next();
			if (currentElement instanceof Camera) {
				Camera currentCamera = (Camera) currentElement;
				String pViewSplitName = currentCamera.getPViewSplit();
				if (pViewSplitName.equals(ResourceLoader.getInstance().loadString("lblPView"))) continue;
				HwndAdapter hwndAdapter = getHwndInterface(pViewSplitName);
				currentCamera.setConnectedPViewSplit(hwndAdapter);
				if (hwndAdapter == null) {
				   currentCamera.setPViewSplit(" ");
				}
			}
		}
		this.postHwndTypeInit(); 
	}

	// Updates the names of all pasted GraphElements
	public void updatePastedElementsNames(ArrayList<Object> pasteList) {
		for(int i = 0; i < pasteList.size(); i++) {
			GraphElement el = (GraphElement)pasteList.get(i);
			String oldElementName = el.getName();			
			String newElementName = SmartGUIUtils.findAvailableGraphElementName(oldElementName, this);
			el.setName(newElementName);			
			if(!newElementName.equals(oldElementName) && el instanceof HwndAdapter ) {
				this.updatePViewSplitReferenceNames(pasteList, oldElementName, newElementName);
			}
		}
	}
	
	// Finds all references to the old Platform view graphical element name 
	// and updates them with the new name
	private void updatePViewSplitReferenceNames(ArrayList<Object> pasteList, String oldName, String newName) {
		Iterator iter = pasteList.iterator();
		while(iter.hasNext()) {
			GraphElement currGraphElement = (GraphElement)iter.next();
			for (Action action : currGraphElement.getActions()) {
				if (action instanceof DllAction) {
					JNIProcedureData procData = ((DllAction)action).getProcedureData(); 
					for (JNITypeWrapper wrapper : procData.getParameters()) {
						if (wrapper.getType() == 15){
							String pViewSplit = wrapper.getStringTypeValue();
							if (pViewSplit.equals(oldName)) {
								wrapper.setStringTypeValue(newName);								
								wrapper.setHwndTypeValue(getPasteObjectByName(newName , pasteList));
							}
							wrapper.initHwndAdapter(); // this should take the HwndAdapter instance
						}
					}					
				}
			}
			if (currGraphElement instanceof Camera) {
				Camera currentCamera = (Camera) currGraphElement;
				String pViewSplit = currentCamera.getPViewSplit();
				if (pViewSplit.equals(oldName)) {
					currentCamera.setPViewSplit(newName);
				}
			}
		}
	}

	/**
	 * Matches names exactly and returns the first HwndAdapter found in the paste list, or null.
	 */
	private HwndAdapter getPasteObjectByName(String name, ArrayList<Object> pasteList) {
		HwndAdapter retVal = null;
		Iterator iter = pasteList.iterator(); 
		while(iter.hasNext()) {
			GraphElement ge = (GraphElement)iter.next();
			if (ge instanceof HwndAdapter && ge.getName().equals(name)) {
				retVal = (HwndAdapter) ge;
				break;
			}
		}
		return retVal;
	}
	
	/**
	 * Passes the rename on to every element so that its scene and sub-scene links follow the new
	 * names.
	 */
	public void checkLinkIntegrity(String oldSceneName, String newSceneName,
			String oldSubSceneName, String newSubSceneName) {
		for (int i = 0; i < graphElements.size(); i++) {
			graphElements.get(i).checkLinkIntegrity(oldSceneName, newSceneName,
					oldSubSceneName, newSubSceneName);
		}
	}

	// Checks if the geometry of all GraphElements fits into the given new image
	// returns true if any graphical element lies outside the new image bounds
	public boolean checkImageSize(String imageFileName) {
		boolean retVal = false;
		// Nothing is checked unless both the new and the current image file names are non-empty.
		if (imageFileName != null && !imageFileName.equals("") && this.imageFileName != null && !this.imageFileName.equals("")) {
			Image importingImage = ImageHandler.getInstance().loadImage(imageFileName);
			int width = importingImage.getWidth(null);
			int height = importingImage.getHeight(null);
			Rectangle imageBounds = new Rectangle(0, 0, width, height);
			ListIterator<GraphElement> iterGElements = getGraphElements() != null ? getGraphElements().listIterator(): null;
			// Check if any of the graphical elements is not contained in the image bounds
			if (iterGElements != null) {
				// Stops at the first element outside the image, e.g. in a 640x480 image, an
				// element at (600,400) measuring 50x50 goes past both edges and makes the result
				// true.
				while (iterGElements.hasNext() && !retVal) {
					GraphElement gElement = iterGElements.next();
					if (!imageBounds.contains(gElement.bounds))  
						retVal = true;
				}
			}
			
		}
		return retVal;
	}

	/**
	 * Joins the lists of all elements in order; a name used by several elements appears several
	 * times.
	 */
	public ArrayList<String> getUsedDlls() {
		ArrayList<String> retVal = new ArrayList<String>();
		ListIterator<GraphElement> iterGraphs = getGraphElements().listIterator();  
		while(iterGraphs.hasNext())
			retVal.addAll(iterGraphs.next().getDlls());
		return retVal;
	}


	public ArrayList<String> reloadLibraries (boolean includeSGsdks) {		
		ArrayList<String> retVal = new ArrayList<String>();
		ListIterator<GraphElement> iterGraphs = getGraphElements().listIterator();  
		while(iterGraphs.hasNext()) {
			GraphElement elem = iterGraphs.next();
			retVal.addAll(elem.reloadLibraries(includeSGsdks));
		}
		return retVal;
	}

  	/**
  	 * Merged with putAll, so when two elements report the same name, the later element's flag
  	 * wins.
  	 */
  	public Hashtable getMissingDlls (boolean includeSGsdks) {		
        Hashtable<String,Boolean> retVal = new Hashtable<String,Boolean>();
		ListIterator<GraphElement> iterGraphs = getGraphElements().listIterator();  
		while(iterGraphs.hasNext()) {
			GraphElement elem = iterGraphs.next();
			retVal.putAll(elem.getMissingDlls(includeSGsdks));
		}
		return retVal;
	}
	
	/**
	 * Returns null when there is no element list, and otherwise a list, possibly empty, of each
	 * element's DllActions in element order.
	 */
	public ArrayList<DllAction> collectDllActions () {
		ArrayList<DllAction> retVal = null;
		if (graphElements != null) {
			retVal = new ArrayList<DllAction>();

			ListIterator<GraphElement> itElems = graphElements.listIterator();  
			while(itElems.hasNext()) {			
				retVal.addAll(itElems.next().collectDllActions());
			}
		}
		return retVal;
	}
}
