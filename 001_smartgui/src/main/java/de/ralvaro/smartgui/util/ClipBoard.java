/*
 * Holds one shared set of copied objects for copy and paste. Each copy call clears the set, stores
 * copies made by the objects' own copy methods and records the kind in state. For every kind
 * except subscenes it also tells the main window which paste flags to set. paste copies the stored
 * objects again on each call, so they stay in the clipboard for later pastes.
 */
package de.ralvaro.smartgui.util;

import de.ralvaro.smartgui.SmartGUI;
import de.ralvaro.smartgui.beans.CustomButtonContainer;
import de.ralvaro.smartgui.beans.GraphElement;
import de.ralvaro.smartgui.beans.Project;
import de.ralvaro.smartgui.beans.Scene;
import de.ralvaro.smartgui.beans.SubScene;
import de.ralvaro.smartgui.graph.CustomToolbarButton;

import java.util.ArrayList;

public class ClipBoard {
	private static ClipBoard instance = null;
	
	/**
	 * Holds what the last copy call stored; created in the constructor and emptied at the start of
	 * each copy.
	 */
	private ArrayList<Object> copiedObjects = null;
		
	/**
	 * One of the STATE_ constants below; stays STATE_EMPTY until a copy call stores something, and
	 * setState lets callers overwrite it.
	 */
	private int state = STATE_EMPTY;
	
	public static final int STATE_EMPTY = 0;
	public static final int STATE_GRAPH_ELEMENT = 1;
	public static final int STATE_SUBSCENE = 2;
	public static final int STATE_SCENE = 3;
	public static final int STATE_PROJECT = 4;
	public static final int STATE_CUSTOM_TOOLBAR_BUTTON = 5;
	
	private ClipBoard() {
		copiedObjects = new ArrayList<Object>(); 
	}
	
	/**
	 * Created on the first call; all callers share this one clipboard.
	 */
	public static ClipBoard getInstance() {
		if(instance == null) {
			instance = new ClipBoard();
		}

		return instance;	
	}	
	
	public int getState() {
		return state;
	}
	
	public void setState(int state) {
	
		this.state = state;	
	}
	
	/**
	 * Copies the elements in list order; an empty list still empties the clipboard and sets the
	 * graph-element state.
	 */
	public void copy(ArrayList<GraphElement> objs) {
		copiedObjects.clear();
		
		for (int i = 0; i < objs.size(); i++) {
			copiedObjects.add(objs.get(i).copy());
		}

		state = STATE_GRAPH_ELEMENT;
		// The first flag is set for graph elements and toolbar buttons, the second for scenes and
		// the third for projects.
		SmartGUI.getInstance().setPasteState(true,false,false);
	}
	

		
	public void copy(Object obj) {
		copiedObjects.clear();
		
		// CustomToolbarButton is excluded here so it reaches its own branch below with its own
		// state; an object of none of the tested types leaves the clipboard empty and state
		// unchanged.
		if(obj instanceof GraphElement && !(obj instanceof CustomToolbarButton)) {
			copiedObjects.add(((GraphElement)obj).copy());		
			state = STATE_GRAPH_ELEMENT;
			SmartGUI.getInstance().setPasteState(true,false,false);
		}
		else if(obj instanceof SubScene) {
			// SubScene is tested before Scene, so an object matching both is stored as a subscene.
			copiedObjects.add(((SubScene)obj).copy());
			state = STATE_SUBSCENE;

		}
		else if(obj instanceof Scene) {
			copiedObjects.add(((Scene)obj).copy());	
			state = STATE_SCENE;
			SmartGUI.getInstance().setPasteState(false,true,false);
		}
		else if(obj instanceof CustomToolbarButton) {
			copiedObjects.add(((CustomToolbarButton)obj).copy());
			state = STATE_CUSTOM_TOOLBAR_BUTTON;
			SmartGUI.getInstance().setPasteState(true,false,false);
		}
		else if(obj instanceof Project) {
			copiedObjects.add(((Project)obj).copy());
			state = STATE_PROJECT;
			SmartGUI.getInstance().setPasteState(false,false,true);
		}
		
	}
	
	/**
	 * Returns a new list holding a fresh copy of each stored object, in stored order.
	 */
	public ArrayList<Object> paste() {		
		ArrayList<Object> retVal = new ArrayList<Object>();
		Object obj = null;
		Object copiedObj = null;
		for(int i = 0; i < copiedObjects.size(); i++) {
		
			
			obj = copiedObjects.get(i);
			if(obj instanceof GraphElement) {
				copiedObj = ((GraphElement)obj).copy();			
			}
			else if(obj instanceof SubScene) {
				copiedObj = ((SubScene)obj).copy();
			}
			else if(obj instanceof Scene) {
				copiedObj = ((Scene)obj).copy();
			}
			else if(obj instanceof Project) {
				copiedObj = ((Project)obj).copy();
			}
			else if(obj instanceof CustomButtonContainer) {
				copiedObj = ((CustomButtonContainer)obj).copy();
			}

			
			retVal.add(copiedObj);
		}

		return retVal; 		
	}
	
	
}
