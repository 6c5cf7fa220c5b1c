package de.ralvaro.smartgui.beans;

import de.ralvaro.smartgui.SmartGUI;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Eine SubSzene innerhalb einer Szene <br>
 * 
 */
public class SubScene {

	/*
	 * Attribute
	 */

	/**
	 * Der Name der SubSzene.
	 */
	protected String name = "";

	/**
	 * Die Szene, zu der diese SubSzene gehört.
	 */
	protected Scene parentScene = null;

	/**
	 * Der umfassende Rahmen der SubSzene
	 */
	protected Rectangle bounds = null;
	
	/**
	 * Die Grafikintensität des Stichs für Selektion und Highlighting
	 */
	protected BasicStroke boundsStroke = null;
	
	/**
	 * Wenn true, wurde diese SubSzene vor dem aktuellen Speichern neu erstellt
	 */
	protected boolean newlyCreated = false;


	/*
	 * Operationen
	 */

	public boolean isNewlyCreated() {
		return newlyCreated;
	}


	public void setNewlyCreated(boolean newlyCreated) {
		this.newlyCreated = newlyCreated;
	}


	/**
	 * Konstruktor
	 */
	public SubScene() {
		// Same defaults as in load(); copyFrom() reads getBoundsStroke(), so a null stroke would
		// make copying fail.
		boundsStroke = new BasicStroke(3.0f);
		bounds = new Rectangle(0, 0, 100, 24);
		newlyCreated = true;
	}


	/**
	 * Copy-Konstruktor
	 * 
	 * @param subScene die SubSzene, von der die Daten stammen
	 */
	public SubScene(SubScene subScene) {
		// newlyCreated is not copied and stays false, so a copy paints in the darker green of a
		// saved sub-scene.
		copyFrom(subScene);
	}


	/**
	 * Konstruktor, erstellt eine SubSzene aus einem DOM-Subbaum
	 * 
	 * @param nSubScene der Subbaum
	 */
	public SubScene(Node nSubScene) {
		load(nSubScene);
	}


	/**
	 * Ermittelt den Hash-Code der Subszene
	 * 
	 * @return der Hash-Code der Subszene
	 */
	public int hashCode() {
		// Depends on the name only, so renaming a sub-scene that sits in a hash-based collection
		// leaves it in the wrong bucket.
		return name.hashCode();
	}


	/**
	 * Liefert die String-Darstellung des Elementes
	 * 
	 * @return die String-Darstellung des Elementes
	 */
	public String toString() {
		return this.getClass().getName();
	}


	/**
	 * Vergleicht 2 SubSzenen anhand ihrer Namen
	 * 
	 * @param subscene die andere SubSzene, mit der diese SubSzene verglichen
	 *            werden soll
	 * 
	 * @return das Ergebnis des lexikographischen Namensvergleichs
	 */
	public int compareTo(Object subscene) {
		// Throws ClassCastException when the argument is not a SubScene, and NullPointerException
		// when either name is null.
		return this.name.compareTo(((SubScene) subscene).getName());
	}


	/**
	 * Löscht die "alte" SubSzene und kopiert aus subSceneFrom die darin
	 * enthaltenen Daten in diese SubSzene.
	 * 
	 * @param subSceneFrom die SubSzene, von der die Daten stammen
	 */
	public void copyFrom(SubScene subSceneFrom) {
		// parentScene is shared, not duplicated; bounds and stroke are fresh objects. Only the
		// stroke width is kept, so caps, joins and dashes fall back to the defaults.
		this.name = new String(subSceneFrom.getName());
		this.parentScene = subSceneFrom.getParentScene();
		this.bounds = new Rectangle(subSceneFrom.getBounds());
		this.boundsStroke = new BasicStroke(subSceneFrom.getBoundsStroke().getLineWidth());
	}


	/**
	 * Erzeugt eine Kopie dieser SubSzene
	 * 
	 * @return eine Kopie dieser SubSzene
	 */
	public SubScene copy() {
		return new SubScene(this);
	}


	/**
	 * Getter für bounds
	 * 
	 * @return der umfassende Rahmen der SubSzene
	 */
	public Rectangle getBounds() {
		// Returns the live Rectangle, so changes made by the caller move this sub-scene directly.
		return bounds;
	}

	/**
	 * Setter für bounds
	 * 
	 * @param bounds der umfassende Rahmen der SubSzene
	 */
	public void setBounds(Rectangle bounds) {
		this.bounds = bounds;
	}

	/**
	 * Setter für bounds
	 * 
	 * @param x X-Koordinate
	 * @param y Y-Koordinate
	 * @param w Breite
	 * @param h Höhe
	 */
	public void setBounds(int x, int y, int w, int h) {
		this.bounds = new Rectangle(x, y, w, h);
	}


	/**
	 * Getter für name
	 * 
	 * @return der Name der SubSzene.
	 */
	public String getName() {
		return name;
	}


	/**
	 * Setter für name
	 * 
	 * @param name Name der SubSzene.
	 */
	public void setName(String name) {
		this.name = name;
	}


	/**
	 * Getter für parentScene
	 * 
	 * @return die Szene, zu der diese SubSzene gehört.
	 */
	public Scene getParentScene() {
		return parentScene;
	}


	/**
	 * Setter für parentScene
	 * 
	 * @param parentScene die Szene, zu der diese SubSzene gehört.
	 */
	public void setParentScene(Scene parentScene) {
		this.parentScene = parentScene;
	}


	/**
	 * Getter für boundsStroke
	 * 
	 * @return die Grafikintensität des Stichs für Selektion und Highlighting
	 */
	public BasicStroke getBoundsStroke() {
		return boundsStroke;
	}


	/**
	 * Setter für boundsStroke
	 * 
	 * @param boundsStroke die Grafikintensität des Stichs für Selektion und
	 *            Highlighting
	 */
	public void setBoundsStroke(BasicStroke boundsStroke) {
		this.boundsStroke = boundsStroke;
	}


	/**
	 * Returns the width.
	 * 
	 * @return int
	 */
	public int getWidth() {
		// Rectangle stores ints, so this cast loses nothing.
		return (int)bounds.getWidth();
	}


	/**
	 * Returns the height.
	 * 
	 * @return int
	 */
	public int getHeight() {
		return (int) bounds.getHeight();
	}


	/**
	 * Returns the x coordinate.
	 * 
	 * @return int
	 */
	public int getX() {
		return (int) bounds.getX();
	}


	/**
	 * Returns the y coordinate.
	 * 
	 * @return int
	 */
	public int getY() {
		return (int) bounds.getY();
	}


	/**
	 * Gibt zurück, ob diese Subszene im Ausschnitt <code><b>select</b></code>
	 * sichtbar ist. Liefert derzeit immer true.
	 * 
	 * @param select der aktuelle Ausschnitt
	 * @return ob diese SubSzene sichtbar ist
	 */
	public boolean isVisible(Rectangle select) {
		return true;
	}


	/**
	 * Paints the component.
	 * 
	 * @param g Graphics
	 */
	public void paint(Graphics g) {
		/*
		 * Paints a selection rect if component is in Select-Mode so user can see the bounds of the 
		 * component.
		 */
		if (SmartGUI.getInstance().getMode() == SmartGUI.MODE_EDIT) {
			Graphics2D g2 = (Graphics2D) g;

			Color oldColor = g2.getColor();
			Stroke oldStroke = g2.getStroke();
			
			// The cast fails with ClassCastException if the Graphics carries a Composite other
			// than AlphaComposite.
			AlphaComposite oldAlpha = (AlphaComposite) g2.getComposite();
			AlphaComposite myAlpha = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f);
			g2.setComposite(myAlpha);

			if (newlyCreated) {
				g2.setColor(Color.green);
			} else {
				g2.setColor(new Color(50, 150, 50));
			}

			// The fill is 40 % translucent, so whatever lies beneath stays visible.
			g2.fillRect(getX(), getY(), getWidth(), getHeight());
			// The alpha is restored before the border is drawn, so the outline is fully opaque.
			g2.setComposite(oldAlpha);

			g2.setStroke(new BasicStroke(1.0f));
			g2.setColor(Color.BLACK);
			g2.drawRect(getX(), getY(), getWidth(), getHeight());

			g2.setColor(oldColor);
			g2.setStroke(oldStroke);

			// Color, stroke and composite are all put back so later painting on the shared
			// Graphics is unchanged.
			g2.setComposite(oldAlpha);
		}
	}


	public void load(Node nSubScene) {
		// Defaults are reset first, so a node without a <bounds> element gives a 100x24 rectangle
		// at 0,0.
		boundsStroke = new BasicStroke(3.0f);
		bounds = new Rectangle(0, 0, 100, 24);
		
		NodeList childNodes = nSubScene.getChildNodes();
		NodeList nlBounds = null;
		Node tempNode = null;

		for (int i = 0; i < childNodes.getLength(); i++) {
			tempNode = childNodes.item(i);
			if (tempNode.getNodeName().equals("name")) {
				// An empty <name/> has no first child and gives an empty name.
				name = tempNode.getFirstChild() == null ? "" : tempNode.getFirstChild().getNodeValue();
			} else if (tempNode.getNodeName().equals("bounds")) {
				nlBounds = tempNode.getChildNodes();
				Node tempNode2 = null;
				double x = 0;
				double y = 0;
				double height = 0;
				double width = 0;
				// Missing coordinates stay 0. Values are parsed as double, but setFrame stores
				// them in an int Rectangle, so "10.7" is truncated.
				for (int j = 0; j < nlBounds.getLength(); j++) {
					tempNode2 = nlBounds.item(j);
					if (tempNode2.getNodeName().equals("x")) {
						x = Double.parseDouble(tempNode2.getFirstChild().getNodeValue());
					} else if (tempNode2.getNodeName().equals("y")) {
						y = Double.parseDouble(tempNode2.getFirstChild().getNodeValue());
					} else if (tempNode2.getNodeName().equals("height")) {
						height = Double.parseDouble(tempNode2.getFirstChild().getNodeValue());
					} else if (tempNode2.getNodeName().equals("width")) {
						width = Double.parseDouble(tempNode2.getFirstChild().getNodeValue());
					}
				}
				// setFrame takes width before height, which is why the arguments appear in this
				// order.
				bounds.setFrame(x, y, width, height);
			}
		}
	}


	public void save(Document document, Element eSubScenes) {
		Element eSubScene = document.createElement("subScene");

		/*
		 * Der Name der SubSzene
		 */
		Element eName = document.createElement("name");
		eSubScene.appendChild(eName);
		eName.appendChild(document.createTextNode(name));

		/*
		 * Der umfassende Rahmen der SubSzene
		 */
		Element eBounds = document.createElement("bounds");
		eSubScene.appendChild(eBounds);

		Element eX = document.createElement("x");
		eBounds.appendChild(eX);
		// getX() returns a double, so the text is written as "10.0"; load() reads it with
		// parseDouble.
		eX.appendChild(document.createTextNode(String.valueOf(bounds.getX())));

		Element eY = document.createElement("y");
		eBounds.appendChild(eY);
		eY.appendChild(document.createTextNode(String.valueOf(bounds.getY())));

		Element eHeight = document.createElement("height");
		eBounds.appendChild(eHeight);
		eHeight.appendChild(document.createTextNode(String.valueOf(bounds.getHeight())));

		Element eWidth = document.createElement("width");
		eBounds.appendChild(eWidth);
		eWidth.appendChild(document.createTextNode(String.valueOf(bounds.getWidth())));


		// The sub-scene is appended only after it is complete, so the parent never holds a partly
		// built element.
		eSubScenes.appendChild(eSubScene);
	}
	
}
