/*
 * Models one rectangular, selectable element of a scene. It carries a name, a tooltip, a type
 * code, an image file name, a list of integer codes and an ordered list of actions. Its bounds
 * drive painting, hit testing, border detection and resizing. The setters, constructors, copyFrom
 * and load each rebuild externalBounds from bounds, and move shifts both rectangles together. load
 * and save move the state to and from a DOM tree, and copyFrom makes a deep copy whose copied
 * actions are owned by the copy. The DLL methods walk the action list, pick the DllAction entries
 * and check or rebind their libraries against the parent scene's project and the global Config.
 */
package de.ralvaro.smartgui.beans;

import de.ralvaro.smartgui.config.Config;
import de.ralvaro.smartgui.jni.JNIGenericSDKConnector;
import de.ralvaro.smartgui.jni.beans.JNILibrary;
import de.ralvaro.smartgui.jni.beans.JNIProcedureData;
import de.ralvaro.smartgui.util.ImageHandler;
import de.ralvaro.smartgui.util.SmartGUIUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.image.ImageObserver;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ListIterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents a GraphElement object.
 *
 */
public class GraphElement implements Comparable, ImageObserver {

	/**
	 * hashCode uses this name exactly as stored, while compareTo orders by its lower-cased form.
	 */
	protected String name  = ""; //$NON-NLS-1$
	protected String toolTip  = ""; //$NON-NLS-1$
    /**
     * reloadLibraries and getMissingDlls call getParentProject on this scene, so it must be set
     * before either is called.
     */
    protected Scene parentScene = null;
    protected boolean selected = false;
    protected boolean hovered = false;
    /**
     * Position and size in pixels. The default constructor starts it at 26x26, and load starts it
     * at 100x24 at the origin before reading the saved values.
     */
    protected Rectangle bounds = null;
    /**
     * Stroke of width 2. copyFrom carries over only its line width; paint builds its own stroke
     * and does not use this one.
     */
    protected BasicStroke boundsStroke = null;
    /**
     * Integer codes, saved as one code element each and joined by getCodesKey.
     */
    protected ArrayList <Integer>codes = null;
    /**
     * Only reached through getImage and setImage here; copyFrom does not copy it.
     */
    private Image image = null;
    
    // Type constants
    public static final int ELEMENT_TYPE_BASIC = 0;
    /**
     * These numbers are stored in type and written as plain text by save, and load parses them
     * back with Integer.parseInt, so saved files depend on them staying the same.
     */
    public static final int ELEMENT_TYPE_CAMERA = 1;
    public static final int ELEMENT_TYPE_PREDEFINED_CAMERA = 2;
    public static final int ELEMENT_TYPE_TRANSPARENT = 3;
    public static final int ELEMENT_TYPE_CUSTOM_BUTTON = 4;
    public static final int ELEMENT_TYPE_TEXT_CONTROL = 5;
    public static final int ELEMENT_TYPE_LINK_CONTROL = 6;
    public static final int ELEMENT_TYPE_PVIEW_SPLIT = 7;
    public static final int TYPE_SUBSCENE = 8;
    public static final int ELEMENT_TYPE_CUSTOM_TOOLBAR_BUTTON = 9;
    
    // Border constants
    public static final int UPPER_LEFT_CORNER = 0;
    /**
     * getBorder returns these values and resize accepts them; getBorder returns -1 for a point on
     * no border.
     */
    public static final int LOWER_LEFT_CORNER = 1;
    public static final int UPPER_RIGHT_CORNER = 2;
    public static final int LOWER_RIGHT_CORNER = 3;
    public static final int UPPER_EDGE = 4;
    public static final int LOWER_EDGE = 5;
    public static final int LEFT_EDGE = 6;
    public static final int RIGHT_EDGE = 7;

    // Border support
    public static final int BORDER_OFFSET = 1;
    public static final int BORDER_AREA_INIT = 4;
    /**
     * Public and not final, so other code can change it at run time. getBorder reads it on every
     * call as the width in pixels of the grab band.
     */
    public static int BORDER_AREA_CALCULATED = BORDER_AREA_INIT;

    
    /**
     * Subclasses change it through the protected setType, and load overwrites it from the type
     * element.
     */
    private int type = ELEMENT_TYPE_BASIC;
    
    /**
     * save writes this through ImageHandler.convertToRelativePath rather than as stored.
     */
    protected String imageFileName = ""; //$NON-NLS-1$
    
    /**
     * Order matters: executeAll runs the actions in list order, the name lookups take the first
     * match, and the int overloads index into this list.
     */
    private ArrayList <Action> actions = null;
    
    /**
     * Only the no-argument constructor uses INITIAL_WIDTH and INITIAL_HEIGHT; load and copyFrom
     * set their own sizes.
     */
    public static final int INITIAL_WIDTH = 26;
    public static final int INITIAL_HEIGHT = 26;
	/**
	 * A hit area 2 pixels larger than bounds on every side, used by isAtPoint.
	 */
	private Rectangle externalBounds = new Rectangle();
    

    
	// *********************************************************************************************************************
	// *	Border and resize support
	// *********************************************************************************************************************

	public int getBorder(int x, int y)
	{
		// B is BORDER_AREA_CALCULATED. Each corner zone is an L of three BxB squares: the corner
		// square, the square next to it along the horizontal edge and the square next to it along
		// the vertical edge. Each edge zone is the band of width B between the two corners' L
		// shapes. All tests are inclusive and run in order, so on small elements where zones
		// overlap, the earlier one wins. Example: bounds (10,10,40,30) with B=4. Point (15,11)
		// hits the second upper-left square and gives UPPER_LEFT_CORNER. Point (30,11) gives
		// UPPER_EDGE. Point (30,25) gives -1.
		int retVal = -1;

        // checks corners
        if(((bounds.x<=x&&x<=bounds.x+BORDER_AREA_CALCULATED) 
            && (bounds.y<=y&&y<=bounds.y+BORDER_AREA_CALCULATED)) 
            ||
            ((bounds.x+BORDER_AREA_CALCULATED<=x&&x<=bounds.x+2*BORDER_AREA_CALCULATED) 
            && (bounds.y<=y&&y<=bounds.y+BORDER_AREA_CALCULATED))
            ||
            ((bounds.x<=x&&x<=bounds.x+BORDER_AREA_CALCULATED) 
            && (bounds.y+BORDER_AREA_CALCULATED<=y&&y<=bounds.y+2*BORDER_AREA_CALCULATED)))
        {
            retVal = UPPER_LEFT_CORNER;
        }
        else if(((bounds.x<=x&&x<=bounds.x+BORDER_AREA_CALCULATED) 
            && (bounds.y+bounds.height-BORDER_AREA_CALCULATED<=y&&y<=bounds.y+bounds.height))
            ||
            ((bounds.x<=x&&x<=bounds.x+BORDER_AREA_CALCULATED) 
            && (bounds.y+bounds.height-2*BORDER_AREA_CALCULATED<=y&&y<=bounds.y+bounds.height-BORDER_AREA_CALCULATED))
            ||
            ((bounds.x+BORDER_AREA_CALCULATED<=x&&x<=bounds.x+2*BORDER_AREA_CALCULATED) 
            && (bounds.y+bounds.height-BORDER_AREA_CALCULATED<=y&&y<=bounds.y+bounds.height)))
        {
            retVal = LOWER_LEFT_CORNER;
        }
        else if(((bounds.x+bounds.width-BORDER_AREA_CALCULATED<=x&&x<=bounds.x+bounds.width) 
            && (bounds.y<=y&&y<=bounds.y+BORDER_AREA_CALCULATED))
            ||
            ((bounds.x+bounds.width-2*BORDER_AREA_CALCULATED<=x&&x<=bounds.x+bounds.width-BORDER_AREA_CALCULATED) 
            && (bounds.y<=y&&y<=bounds.y+BORDER_AREA_CALCULATED))
            ||
            ((bounds.x+bounds.width-BORDER_AREA_CALCULATED<=x&&x<=bounds.x+bounds.width) 
            && (bounds.y+BORDER_AREA_CALCULATED<=y&&y<=bounds.y+2*BORDER_AREA_CALCULATED)))
        {
            retVal = UPPER_RIGHT_CORNER;
        }
        else if(((bounds.x+bounds.width-BORDER_AREA_CALCULATED<=x&&x<=bounds.x+bounds.width) 
            && (bounds.y+bounds.height-BORDER_AREA_CALCULATED<=y&&y<=bounds.y+bounds.height))
            ||
            ((bounds.x+bounds.width-2*BORDER_AREA_CALCULATED<=x&&x<=bounds.x+bounds.width-BORDER_AREA_CALCULATED) 
            && (bounds.y+bounds.height-BORDER_AREA_CALCULATED<=y&&y<=bounds.y+bounds.height))
            ||
            ((bounds.x+bounds.width-BORDER_AREA_CALCULATED<=x&&x<=bounds.x+bounds.width) 
            && (bounds.y+bounds.height-2*BORDER_AREA_CALCULATED<=y&&y<=bounds.y+bounds.height-BORDER_AREA_CALCULATED)))
        {
            retVal = LOWER_RIGHT_CORNER;
        }

        // checks centers
        else if(((bounds.x+2*BORDER_AREA_CALCULATED<=x&&x<=bounds.x+bounds.width-2*BORDER_AREA_CALCULATED) 
            && (bounds.y<=y&&y<=bounds.y+BORDER_AREA_CALCULATED)))
        {
            // The edge spans start 2B in from each corner, exactly where the corner L shapes end,
            // so every border point has a code.
            retVal = UPPER_EDGE;
        }
        else if(((bounds.x+2*BORDER_AREA_CALCULATED<=x&&x<=bounds.x+bounds.width-2*BORDER_AREA_CALCULATED) 
            && (bounds.y+bounds.height-BORDER_AREA_CALCULATED<=y&&y<=bounds.y+bounds.height)))
        {
            retVal = LOWER_EDGE;
        }
        else if(((bounds.y+2*BORDER_AREA_CALCULATED<=y&&y<=bounds.y+bounds.height-2*BORDER_AREA_CALCULATED) 
            && (bounds.x<=x&&x<=bounds.x+BORDER_AREA_CALCULATED)))
        {
            retVal = LEFT_EDGE;
        }
        else if(((bounds.x+bounds.width-BORDER_AREA_CALCULATED<=x&&x<=bounds.x+bounds.width) 
            && (bounds.y+2*BORDER_AREA_CALCULATED<=y&&y<=bounds.y+bounds.height-2*BORDER_AREA_CALCULATED)))
        {
            retVal = RIGHT_EDGE;
        }

		// Stays -1 when the point lies inside the element or outside every band.
		return retVal;
	}
	
	/**
	 * border is a value from getBorder, and x, y is the pointer position. Only the sides that
	 * belong to that border move. A side may move outward freely, but moving inward is clamped so
	 * width and height stay at least SIZE_CONSTRAIN. Example: bounds (10,10,40,30), LEFT_EDGE,
	 * x=45. Since 45 > leftX, newLeftX = min(45, 50-10) = 40, which leaves a width of 10. An
	 * unknown border, including -1, keeps the same coordinates.
	 */
	public void resize(int border, int x, int y)
	{
        int leftX = bounds.x;
        int rightX = bounds.x+bounds.width;
        int upperY = bounds.y;
        int lowerY = bounds.y+bounds.height;

        int newLeftX = leftX;
        int newRightX = rightX;
        int newUpperY = upperY;
        int newLowerY = lowerY;
        
        int SIZE_CONSTRAIN = 10;
        
        switch(border)
        {
            case UPPER_LEFT_CORNER:
                if(x<=leftX)
                {
                    newLeftX = x;
                }
                else
                {
                    newLeftX = x<=rightX-SIZE_CONSTRAIN?x:rightX-SIZE_CONSTRAIN;
                }

                if(y<=upperY)
                {
                    newUpperY = y;
                }
                else
                {
                    newUpperY = y<=lowerY-SIZE_CONSTRAIN?y:lowerY-SIZE_CONSTRAIN;
                }
                break;
                
            case LOWER_LEFT_CORNER:
                if(x<=leftX)
                {
                    newLeftX = x;
                }
                else
                {
                    newLeftX = x<=rightX-SIZE_CONSTRAIN?x:rightX-SIZE_CONSTRAIN;
                }

                if(y>=lowerY)
                {
                    newLowerY = y;
                }
                else
                {
                    newLowerY = y>=upperY+SIZE_CONSTRAIN?y:upperY+SIZE_CONSTRAIN;
                }
                break;
                
            case UPPER_RIGHT_CORNER:
                if(x>=rightX)
                {
                    newRightX = x;
                }
                else
                {
                    newRightX = x>=leftX+SIZE_CONSTRAIN?x:leftX+SIZE_CONSTRAIN;
                }

                if(y<=upperY)
                {
                    newUpperY = y;
                }
                else
                {
                    newUpperY = y<=lowerY-SIZE_CONSTRAIN?y:lowerY-SIZE_CONSTRAIN;
                }
                break;
                
            case LOWER_RIGHT_CORNER:
                if(x>=rightX)
                {
                    newRightX = x;
                }
                else
                {
                    newRightX = x>=leftX+SIZE_CONSTRAIN?x:leftX+SIZE_CONSTRAIN;
                }

                if(y>=lowerY)
                {
                    newLowerY = y;
                }
                else
                {
                    newLowerY = y>=upperY+SIZE_CONSTRAIN?y:upperY+SIZE_CONSTRAIN;
                }
                break;
                
            case UPPER_EDGE:
                if(y<=upperY)
                {
                    newUpperY = y;
                }
                else
                {
                    newUpperY = y<=lowerY-SIZE_CONSTRAIN?y:lowerY-SIZE_CONSTRAIN;
                }
                break;
                
            case LOWER_EDGE:
                if(y>=lowerY)
                {
                    newLowerY = y;
                }
                else
                {
                    newLowerY = y>=upperY+SIZE_CONSTRAIN?y:upperY+SIZE_CONSTRAIN;
                }
                break;
                
            case LEFT_EDGE:
                if(x<=leftX)
                {
                    newLeftX = x;
                }
                else
                {
                    newLeftX = x<=rightX-SIZE_CONSTRAIN?x:rightX-SIZE_CONSTRAIN;
                }
                break;
                
            case RIGHT_EDGE:
                if(x>=rightX)
                {
                    newRightX = x;
                }
                else
                {
                    newRightX = x>=leftX+SIZE_CONSTRAIN?x:leftX+SIZE_CONSTRAIN;
                }
                break;
             
             default:
                break;
        }

        // This replaces the bounds object with a new Rectangle even when nothing moved, so any
        // Rectangle obtained earlier from getBounds no longer tracks the element.
        setBounds(newLeftX, newUpperY, newRightX-newLeftX, newLowerY-newUpperY);
	}
	
	// *********************************************************************************************************************
	// *	Constructor
	// *********************************************************************************************************************
 
    public GraphElement()
    {
        // bounds must be set before adjustExternalBounds, which copies it.
        boundsStroke = new BasicStroke(2);
        bounds = new Rectangle(0, 0, INITIAL_WIDTH, INITIAL_HEIGHT);
        adjustExternalBounds();
        actions = new ArrayList <Action>();
        codes = new ArrayList<Integer>();
    }

    public GraphElement(GraphElement element)
    {
        // The field initializers run first, then copyFrom overwrites every field it handles,
        // including bounds and externalBounds.
        copyFrom(element);
    }
    
	public GraphElement(Node nGraphElement)
	{
		// codes is still null at this point, so load creates the list.
		this.load(nGraphElement);
	}

	public int hashCode()
	{
		// The name must not be null here, because setName accepts null without checking.
		return this.name.hashCode();
	}
	
	public int compareTo(Object o)
	{
		// Compares case-insensitively by lower-casing both names; for example "Button" against
		// "apple" compares "button" with "apple" and gives a positive result. A non-GraphElement
		// argument throws ClassCastException.
		String objectName = ((GraphElement)o).getName().toLowerCase();
		String thisName = this.name.toLowerCase();
		return thisName.compareTo(objectName);
	}

    public void copyFrom(GraphElement graphElementFrom)
    {
        // The strings, bounds, stroke, actions and codes all become new objects. parentScene stays
        // the same shared reference. Selection and hover are reset, and image is not copied.
        this.name = new String(graphElementFrom.getName());
        this.toolTip = new String(graphElementFrom.getToolTip());
        this.parentScene = graphElementFrom.getParentScene();
        this.selected = false;
        this.hovered = false;
        this.bounds = new Rectangle(graphElementFrom.getBounds());
        adjustExternalBounds();
        this.boundsStroke = new BasicStroke(graphElementFrom.getBoundsStroke().getLineWidth());
        this.type = graphElementFrom.getType();
        this.imageFileName = new String(graphElementFrom.getImageFileName());
        this.actions = new ArrayList <Action>();
        ArrayList <Action> actionsFrom = graphElementFrom.getActions();
        Action tempAction = null;
        Action newAction = null;
        // Each action is copied through copy() and re-owned, so running an action of the copy
        // addresses the copy, not the source.
        for(int i=0; i<actionsFrom.size(); i++)
        {
            tempAction = actionsFrom.get(i);
            newAction = tempAction.copy();
            newAction.setOwner(this);
            actions.add(newAction);
        }
        this.codes = new ArrayList<Integer>();
        // The source's codes list must be non-null.
        for(int i=0; i<graphElementFrom.codes.size(); i++)
        {
            this.codes.add(new Integer(graphElementFrom.codes.get(i).intValue()));
        }
        
    }

    /**
     * Does nothing in this class; subclasses may override it.
     */
    public void refresh()
    {

    }

	
	// *********************************************************************************************************************
	// *	Getters & Setters
	// *********************************************************************************************************************

    public GraphElement copy()
    {
        // This always builds a plain GraphElement, so a subclass instance copied through this
        // method loses its subclass unless the subclass overrides copy.
        return new GraphElement(this);
    }
    
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Scene getParentScene()
    {
        return parentScene;
    }

    public void setParentScene(Scene parentScene)
    {
        this.parentScene = parentScene;
        // Re-asserts this element as the owner of every current action.
        for (Action action : actions)
        {
        	action.setOwner(this);
		} 
        
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public String getImageFileName()
    {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName, boolean setBounds)
    {
        this.imageFileName = imageFileName;
        // The setBounds flag goes straight to ImageHandler.loadImageIntoView.
        loadImage(setBounds);
    }

    public boolean isHovered()
    {
        return hovered;
    }

    public void setHovered(boolean hovered)
    {
        this.hovered = hovered;
    }

    public String getToolTip()
    {
        return toolTip;
    }

    public void setToolTip(String tooltip)
    {
        this.toolTip = tooltip;
    }

    public int getType()
    {
        return type;
    }

    protected void setType(int type)
    {
        this.type = type;
    }
    
    protected BasicStroke getBoundsStroke()
    {
        return boundsStroke;
    }

    /**
     * Returns the live list; setCodes likewise stores the caller's list without copying it.
     */
    public ArrayList<Integer> getCodes() {
		return codes;
	}

	public void setCodes(ArrayList<Integer> codes) {
		this.codes = codes;
	}

	public String getCodesKey()
    {
        // Each code adds "_" plus its value, and then the leading two characters are dropped.
        // Codes [3,7] go "_" to "__3" to "__3_7" to "3_7", and a single 5 gives "5". An empty list
        // never passes the length test, so it yields "_".
        String retVal = "_"; //$NON-NLS-1$
        for(int i=0; i<codes.size(); i++)
        {
            retVal += "_" + codes.get(i).toString(); //$NON-NLS-1$
        }
        if(retVal.length()>2)
        {
            retVal = retVal.substring(2);
        }
        return retVal;
    }

	public String toString()
	{
		return this.getClass().getName();
	}


    // *********************************************************************************************************************
    //  GRAPHIC
    //**********************************************************************************************************************



    // Bounds methods
    public Rectangle getBounds()
    {
        // This is the live rectangle. Changing it directly does not rebuild externalBounds.
        return bounds;
    }

    public void setBounds(Rectangle bounds)
    {
        // The caller's rectangle is stored itself, so later changes the caller makes to it move
        // this element as well.
        this.bounds = bounds;
        adjustExternalBounds();
    }

    public void setBounds(int x, int y, int w, int h)
    {
        bounds = new Rectangle(x, y, w, h);
        adjustExternalBounds();
    }


    public int getWidth()
    {
    	return (int)bounds.getWidth();
    }
	
	public int getHeight()
	{
		return (int)bounds.getHeight();
	}
	
	public int getX()
	{
		return (int)bounds.getX();
	}
	
	public int getY()
	{
		return (int)bounds.getY();
	}

    public void move(int diffX, int diffY)
    {
        // Translating both rectangles keeps them aligned without rebuilding externalBounds.
        bounds.translate(diffX, diffY);
        externalBounds.translate(diffX, diffY);
    }

    public void update()
    {
        // Reloads the image and keeps the current bounds.
        loadImage(false);
    }

    // Visibility methods
    public boolean isVisible(Rectangle rect)
    {
        boolean retVal = true;

        // A null clip rectangle counts as visible.
        if(rect!=null)
        {
            retVal = rect.intersects(getBounds());
        }
        return retVal;
    }

    
    public void paint(Graphics g)
    {
    	// The cast requires a Graphics2D. The old colour and stroke are saved so they can be
    	// restored at the end and the caller's graphics state is left as it was.
    	Graphics2D g2 = (Graphics2D)g;
    	Color oldColor = g2.getColor();
    	Stroke oldStroke = g2.getStroke();
        if (selected)
        {
            g2.setColor(Color.YELLOW);
        }
        else
        {
            g2.setColor(Color.RED);
        }
    	// The whole bounds are filled, yellow when selected and red otherwise.
    	g2.fillRect(getX(), getY(), getWidth(), getHeight());
    	    	
    	if (hovered)
    	{
            g2.setColor(Color.GREEN);
            g2.setStroke(new BasicStroke(2));
            // A 2-pixel stroke on a rectangle inset by 1 keeps the green outline roughly inside
            // the filled area.
            g2.drawRect(getX()+1, getY()+1, getWidth()-2, getHeight()-2);
    	}
    	
    	g2.setColor(oldColor);
    	g2.setStroke(oldStroke);
    }


    public boolean isAtPoint(int x, int y)
    {
        // Through externalBounds, a point up to 2 pixels outside the bounds still counts as a hit.
        return (externalBounds.contains(x, y) || bounds.contains(x, y));
    }

    public void loadImage(boolean setBounds)
    {
        ImageHandler.loadImageIntoView(this, setBounds);
    }

    public boolean isContained(Rectangle rect)
    {
        // True only when the whole bounds lie inside rect, not when they merely overlap it.
        return rect.contains(bounds);
    }


    // *********************************************************************************************************************
    // *	Functionality Methods
    // *********************************************************************************************************************


	public void executeAction(int actionIndex)
	{
		// An out-of-range index throws from ArrayList.get; the null check covers null entries
		// stored in the list.
		Action act = actions.get(actionIndex);
		if (act!=null)
		{
			act.execute();
		}
	}

	/**
	 * Executes the first action with the specified name.
	 * @param actionName The name of the action to be executed.
	 */
	public void executeAction(String actionName)
	{
		Action act = null;
		for (int i = 0; i < actions.size(); i++)
		{
			act = actions.get(i);
			// Names are matched against Action.toString, case-sensitively, and a null actionName
			// throws NullPointerException. Only the first match runs.
			if (actionName.equals(act.toString()))
			{
				act.execute();
				break;	
			}
		}
	}	

	public void executeAll()
	{
		Action act = null;
		for (int i = 0; i < actions.size(); i++)
		{
			act = actions.get(i);
			// Every action runs in list order. An exception from one action stops the rest and
			// skips the debug message.
			act.execute();
		}
		SmartGUIUtils.debugMessage("EXECUTED ALL"); //$NON-NLS-1$
        
	}

	public void executeDefaultAction()
	{
		ListIterator <Action>iter = actions.listIterator();
		boolean defaultActionExecuted = false;
		// Only the first action flagged as default runs; if none is flagged, nothing happens.
		while(iter.hasNext() && !defaultActionExecuted)
		{
			Action action = iter.next();
			if(action.isDefaultAction())
			{
				action.execute();
				defaultActionExecuted = true;
			}
		}
	}
	
	public ArrayList <Action> getActions()
	{
		return actions;
	}    

	public Action getAction(int actionIndex)
	{
		// An out-of-range index throws rather than returning null.
		return actions.get(actionIndex);
	}


	/**
	 * Returns the action with the specified name.
	 * @param actionName The name of the action to be returned.
	 */
	public Action getAction(String actionName)
	{
		// When no name matches, this returns null.
		Action act = null;

		for (int i = 0; i < actions.size(); i++)
		{
			act = actions.get(i);
			// Matches by Action.toString and returns the first hit.
			if (actionName.equals(act.toString()))
			{
				return act;
			}
		}
		return null;
	}    


	/**
	 * Adds an action.
	 * @param action The action to be added.
	 */
	public void addAction(Action action)
	{
		// The action is appended as given; its owner is not set here.
		actions.add(action);
	}


	/**
	 * Removes an action.
	 * @param action The action to be removed.
	 */
	public void removeAction(Action action)
	{
		// ArrayList.remove(Object) removes only the first element that is equal.
		actions.remove(action);
	}


	/**
	 * Removes the first action with the specified name.
	 * @param actionName The name of the action to be removed.
	 */
	public void removeAction(String actionName)
	{
		Action act = null;

		for (int i = 0; i < actions.size(); i++)
		{
			act = actions.get(i);
			if (actionName.equals(act.toString()))
			{
				// The loop breaks right after removing because indices shift after a removal; only
				// the first match is removed.
				actions.remove(act);
				break;
			}
		}
	}	

	public void removeAllActions()
	{
		actions.clear();
	}


    public int getActionsCount()
    {
        return actions.size();
    }
	    

    public boolean hasIntersection(Rectangle rect)
    {
        // Unlike isContained, a partial overlap is enough.
        return bounds.intersects(rect);
    }


    // *********************************************************************************************************************
    // *	Interface Methods
    // *********************************************************************************************************************

    /**
    *
    * ImageObserver Implementation
    *
    */
   public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
   {
       // Returning true tells the AWT image loader that further updates are still wanted.
       return true;
   }



	/**
	 * Loads the actual instance from a xml file.
	 * @param nGraphElement XML node with the values.
	 * @pre Pre: none.
	 * @post Post: the actual instance is set with values loaded from a xml file.
	 */
	public void load(Node nGraphElement)
	{
        // Stroke, bounds and actions are reset, so earlier actions are discarded. codes is kept
        // when it already exists, so loading into a used element appends the loaded codes to the
        // old ones.
        boundsStroke = new BasicStroke(2);
        bounds = new Rectangle(0, 0, 100, 24);
        actions = new ArrayList <Action>();
        if(codes == null)
        {
            codes = new ArrayList<Integer>();
        }
        
		// Children are matched by name, and unknown nodes such as whitespace text are ignored. A
		// missing element leaves its default or earlier value.
		NodeList childNodes = nGraphElement.getChildNodes();
		
		NodeList nlBounds = null;
        NodeList nlCodes = null;
        NodeList nlActions = null;
		
		Node tempNode = null;
		for (int i = 0; i < childNodes.getLength(); i++)
		{
			tempNode = childNodes.item(i);
			if (tempNode.getNodeName().equals("type")) //$NON-NLS-1$
			{
				// type and name need a text child; an empty element makes getFirstChild return
				// null and throws. toolTip and imageFileName accept an empty element.
				type = Integer.parseInt(tempNode.getFirstChild().getNodeValue());
			}
			
			else if (tempNode.getNodeName().equals("name")) //$NON-NLS-1$
			{ 
				name = tempNode.getFirstChild().getNodeValue();
			}
			else if (tempNode.getNodeName().equals("toolTip")) //$NON-NLS-1$
			{ 
                if(tempNode.getFirstChild()!=null)
                {
                    toolTip = tempNode.getFirstChild().getNodeValue();
                }
			}
		      			
			else if (tempNode.getNodeName().equals("bounds")) //$NON-NLS-1$
			{ 
				nlBounds = tempNode.getChildNodes();
				Node tempNode2 = null;
                // A missing coordinate stays 0. Values are parsed as doubles because save writes
                // them through String.valueOf(double), for example "10.0".
                double x = 0, y = 0, height = 0, width = 0;
				for(int j=0; j<nlBounds.getLength(); j++)
				{
					tempNode2 = nlBounds.item(j);
					if (tempNode2.getNodeName().equals("x")) //$NON-NLS-1$
					{ 
                        x = Double.parseDouble(tempNode2.getFirstChild().getNodeValue());
					}
					else if (tempNode2.getNodeName().equals("y")) //$NON-NLS-1$
					{ 
                        y = Double.parseDouble(tempNode2.getFirstChild().getNodeValue());
					}
                    else if (tempNode2.getNodeName().equals("height")) //$NON-NLS-1$
                    { 
                        height = Double.parseDouble(tempNode2.getFirstChild().getNodeValue());
                    }
                    else if (tempNode2.getNodeName().equals("width")) //$NON-NLS-1$
                    { 
                        width = Double.parseDouble(tempNode2.getFirstChild().getNodeValue());
                    }
 					
				}
                bounds.setFrame(x, y, width, height);
			}
			else if (tempNode.getNodeName().equals("imageFileName")) //$NON-NLS-1$
			{ 
                if(tempNode.getFirstChild()!=null)
                {
                    imageFileName = tempNode.getFirstChild().getNodeValue();
                }
			}
            else if (tempNode.getNodeName().equals("codes")) //$NON-NLS-1$
            { 
                nlCodes = tempNode.getChildNodes();
                Node tempNode2 = null;
                int value = 0;
                for(int j=0; j<nlCodes.getLength(); j++)
                {
                    tempNode2 = nlCodes.item(j);
                    // Only code elements count, and each must hold an integer text.
                    if (tempNode2.getNodeName().equals("code")) //$NON-NLS-1$
                    { 
                        value = Integer.parseInt(tempNode2.getFirstChild().getNodeValue());
                        codes.add(new Integer(value));
                    }
                }
                    
            }
            else if (tempNode.getNodeName().equals("actions")) //$NON-NLS-1$
            { 
                nlActions = tempNode.getChildNodes();
                Action tempAction = null;
								String tempStr = null;
                for(int j=0; j<nlActions.getLength(); j++)
                {
									// The type is read from the first child's first child of each
									// entry, so the actions element must contain only element
									// children laid out that way; a whitespace text child would
									// throw here.
									tempStr = nlActions.item(j).getFirstChild().getFirstChild().getNodeValue();
								
									int actionType = Integer.parseInt(tempStr);								
									// Unknown types produce null and are skipped, as are actions
									// whose load returns false. The owner is set before load runs.
									tempAction = Action.createInstance(actionType);
	        				if (tempAction != null)
			        		{
			        			tempAction.setOwner(this);
			        			if (tempAction.load(nlActions.item(j)))
		                        {
		                            actions.add(tempAction);
		                        } 
			        		}                                
                    
                }
                    
            }
			
		}		
		
        // This runs after all children are read, so externalBounds matches the loaded bounds.
        adjustExternalBounds();
	}
	
	
	/**
	 * Stores the object into the Document.
	 * Requires: none.<br>
	 * Ensures: information about the actual object is added to the Document.
	 * @param document Document to add the <code>GraphElement</code> entry
	 * @param eGraphElements Element 'graphElements' of the Document
	 * @return the modified Element
	 */
	public Element save(Document document, Element eGraphElements)
	{
	
		// Children are written in a fixed order, but load looks each one up by name, so the order
		// has no effect on reading.
		Element eGraphElement = document.createElement("graphElement"); //$NON-NLS-1$
		
		Element eType = document.createElement("type"); //$NON-NLS-1$
		eGraphElement.appendChild(eType); 
		eType.appendChild(document.createTextNode(String.valueOf(type)));

		Element eName = document.createElement("name"); //$NON-NLS-1$
		eGraphElement.appendChild(eName); 
		eName.appendChild(document.createTextNode(name));
		
		Element eToolTip = document.createElement("toolTip"); //$NON-NLS-1$
		eGraphElement.appendChild(eToolTip); 
		eToolTip.appendChild(document.createTextNode(toolTip));

		Element eBounds = document.createElement("bounds"); //$NON-NLS-1$
		eGraphElement.appendChild(eBounds);

		Element eX = document.createElement("x"); //$NON-NLS-1$
		eBounds.appendChild(eX); 
		eX.appendChild(document.createTextNode(String.valueOf(bounds.getX())));

		Element eY = document.createElement("y"); //$NON-NLS-1$
		eBounds.appendChild(eY); 
		eY.appendChild(document.createTextNode(String.valueOf(bounds.getY())));

		Element eHeight = document.createElement("height"); //$NON-NLS-1$
		eBounds.appendChild(eHeight); 
		// Height is written before width; load reads them by element name, so a round trip keeps
		// them apart.
		eHeight.appendChild(document.createTextNode(String.valueOf(bounds.getHeight())));

		Element eWidth = document.createElement("width"); //$NON-NLS-1$
		eBounds.appendChild(eWidth);
		eWidth.appendChild(document.createTextNode(String.valueOf(bounds.getWidth())));

		Element eImageFileName = document.createElement("imageFileName"); //$NON-NLS-1$
		eGraphElement.appendChild(eImageFileName); 
		// The image path is written relative, through ImageHandler, not as stored.
		eImageFileName.appendChild(document.createTextNode(ImageHandler.convertToRelativePath(imageFileName)));

		Element eCodes = document.createElement("codes"); //$NON-NLS-1$
		eGraphElement.appendChild(eCodes);
        Element eCode = null;
        for(int i=0; i<codes.size(); i++)
        {
            eCode = document.createElement("code"); //$NON-NLS-1$
            eCodes.appendChild(eCode);
            eCode.appendChild(document.createTextNode(String.valueOf(codes.get(i))));
        }

		Element eActions = document.createElement("actions"); //$NON-NLS-1$
		eGraphElement.appendChild(eActions);
        Action tempAction = null;
        for(int i=0; i<actions.size(); i++)
        {
            tempAction =  actions.get(i);
            // Each action appends its own element under actions.
            tempAction.save(document, eActions);
        }
        
		// The new element is attached to the given parent and also returned to the caller.
		eGraphElements.appendChild(eGraphElement);
		return eGraphElement;
	}
	
	public Image getImage()
	{
		return image;
	}

	public void setImage(Image image)
	{
		this.image = image;
	}

    public void moveCenterAbsolute(int x, int y)
    {
        // Integer division rounds the half-size down. A 25-pixel-wide element centred at x=100
        // gets its left edge at 100-12=88.
        this.setBounds(x-this.getWidth()/2, y-this.getHeight()/2, this.getWidth(), this.getHeight());
    }

    public void checkLinkIntegrity(String oldSceneName, String newSceneName, String oldSubSceneName, String newSubSceneName)
    {
        for(int i=0; i<actions.size(); i++)
        {
            // Passes the scene and sub-scene rename to every action so each can update its own
            // targets.
            actions.get(i).checkLinkIntegrity(oldSceneName, newSceneName, oldSubSceneName, newSubSceneName);
        }
    }

    // Hit area slightly larger than the bounds
    private void adjustExternalBounds()
    {
        // Example: bounds (10,10,40,30) give externalBounds (8,8,44,34).
        externalBounds = new Rectangle(bounds);
        externalBounds.x -= 2;
        externalBounds.y -= 2;
        externalBounds.width += 4;
        externalBounds.height += 4;
    }
    
    public ArrayList<String> getDlls()
    {
    	ArrayList<String> retVal = new ArrayList<String>();
        ListIterator <Action>  iterActions = this.getActions().listIterator();
        while(iterActions.hasNext())
        {
            Action action = iterActions.next();
            if(action instanceof DllAction)
            {
                JNIProcedureData procedureData = ((DllAction)action).getProcedureData();
                // A bound library supplies its own display name. An unbound one falls back to the
                // stored display name, and only when that name is non-empty. Duplicates are kept,
                // one entry per DllAction.
                if (procedureData.getParentLibrary() == null)
                {
                	if (procedureData.getLibraryDisplayName() != null && ! procedureData.getLibraryDisplayName().equals(""))
                	{
                		retVal.add(procedureData.getLibraryDisplayName());
                	}
                }
                else
                {
                    retVal.add(procedureData.getParentLibrary().getDisplayName());
                }
            }
        }
    	return retVal;
    }

    public ArrayList<String> reloadLibraries(boolean includeSGsdks)
    {
    	ArrayList<String> retVal = new ArrayList<String>();
        ListIterator <Action>  iterActions = this.getActions().listIterator();
        // parentScene must be non-null here. If there is no project, the method returns an empty
        // list and leaves every action unchanged.
        Project parentProject = this.getParentScene().getParentProject();
        
        if(parentProject==null)
        {
        	return retVal;
        }

        JNILibrary projectLib;
        while(iterActions.hasNext())
        {
            Action action = iterActions.next();
            if(action instanceof DllAction)
            {
            	DllAction dllAction = (DllAction)action;
                String libraryDisplayName = dllAction.getProcedureData().getLibraryDisplayName();
                
                // Libraries known to the project take priority over the global Config.
                if(parentProject.isLibraryInProject(libraryDisplayName))
                {
                	// Load function from project scope
                	projectLib = parentProject.getProjectLibrary(libraryDisplayName);
                    if(projectLib!=null)
                    {
                        // An id of -1 or lower marks a project library that is not loaded. The
                        // procedure is disabled and the name reported, but it is still bound to
                        // that library and flagged as in the project SDK.
                        if(projectLib.getId()<=-1)
                        {
                            dllAction.getProcedureData().setEnabled(false);
                            retVal.add(libraryDisplayName);
                        }
                        else
                        {
                            dllAction.getProcedureData().setEnabled(true);
                        }
                        dllAction.getProcedureData().setParentLibrary(projectLib);
                        dllAction.setInProjectSDK(true);
                    }
                }
                else
                {
                	// should be SG SDK function
                	if (dllAction.isInProjectSDK())
                	{
						// it was in the project's SDK before
                		retVal.add(dllAction.getProcedureData().getLibraryDisplayName());
					}
                	else if (includeSGsdks)
                	{
						// Load lib from SG
						JNILibrary librarySG = Config.getInstance().getLibrary(libraryDisplayName);
						// In effect the condition is a missing library or an invalid id. The
						// procedure is disabled and the name reported. When includeSGsdks is
						// false, such actions are neither checked nor reported.
						if (librarySG == null || (librarySG != null && librarySG.getId() == JNIGenericSDKConnector.INVALID_LIBRARY_ID))
						{
							retVal.add(libraryDisplayName);
		                    dllAction.getProcedureData().setEnabled(false);
						}
						else
						{
							dllAction.getProcedureData().setParentLibrary(librarySG);
		                    dllAction.getProcedureData().setEnabled(true);
						}
					}
                }
            }
        }
        
        // The list holds the unresolved library names, one per affected DllAction, so a name can
        // appear more than once.
        return retVal;
    }
    
    public ArrayList<DllAction> collectDllActions()
    {
        // An element without DllActions gives an empty list.
        ArrayList<DllAction> retVal = new ArrayList<DllAction>();
        // Keeps list order; an element without DllActions gives an empty list.
        ListIterator <Action>  itActions = this.getActions().listIterator();
        while(itActions.hasNext())
        {
            Action action = itActions.next();
            if(action instanceof DllAction)
            {
            	DllAction dllAction = (DllAction)action;
            	retVal.add(dllAction);
            }
        }
        return retVal;
    }

    // Maps library name to true if missing in the project, false if missing in SG
    public Hashtable getMissingDlls(boolean includeSGsdks)
    {
        // The branches follow reloadLibraries, but only the unresolved-project-library case
        // changes state (it disables the procedure), and nothing is rebound. Each name is stored
        // once; a later put for the same name replaces the earlier value.
        Hashtable<String, Boolean> retVal = new Hashtable<String, Boolean>();
        ListIterator <Action>  iterActions = this.getActions().listIterator();
        Project parentProject = this.getParentScene().getParentProject();
        
        if(parentProject==null)
        {
        	return retVal;
        }

        JNILibrary projectLib;
        while(iterActions.hasNext())
        {
            Action action = iterActions.next();
            if(action instanceof DllAction)
            {
            	DllAction dllAction = (DllAction)action;
                String libraryDisplayName = dllAction.getProcedureData().getLibraryDisplayName();
                
                if(parentProject.isLibraryInProject(libraryDisplayName))
                {
                	// Load function from project scope
                	projectLib = parentProject.getProjectLibrary(libraryDisplayName);
                    if(projectLib!=null)
                    {
                        if(projectLib.getId()<=-1)
                        {
                            dllAction.getProcedureData().setEnabled(false);
                            retVal.put(libraryDisplayName, true);
                        }
                    }
                }
                else
                {
                	// should be SG SDK function
                	if (dllAction.isInProjectSDK())
                	{
						// it was in the project's SDK before
                		retVal.put(dllAction.getProcedureData().getLibraryDisplayName(), true);
					}
                	else if (includeSGsdks)
                	{
						// Load lib from SG
						JNILibrary librarySG = Config.getInstance().getLibrary(libraryDisplayName);
						if (librarySG == null || (librarySG != null && librarySG.getId() == JNIGenericSDKConnector.INVALID_LIBRARY_ID))
						{
							// Unlike reloadLibraries, a library missing from Config is only
							// recorded here; its procedure is not disabled.
							retVal.put(libraryDisplayName, false);
						}
					}
                }
            }
        }
        
        return retVal;
    }
}
