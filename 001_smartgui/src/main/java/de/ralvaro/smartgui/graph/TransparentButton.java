/*
 * A translucent black rectangle with a black outer outline and a white outline inset by one pixel.
 * The fill is darker in edit mode (alpha 0.4) than in other modes (0.25). The selection highlight
 * appears only in edit mode, while the hover highlight appears in every mode. The prior colour,
 * composite and stroke are restored at the end.
 */
package de.ralvaro.smartgui.graph;

import de.ralvaro.smartgui.SmartGUI;
import de.ralvaro.smartgui.beans.GraphElement;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

public class TransparentButton extends GraphElement {

	public TransparentButton() {
		setType(GraphElement.ELEMENT_TYPE_TRANSPARENT);

	}

	public TransparentButton(TransparentButton button) {
		copyFrom(button);
	}

	public void copyFrom(TransparentButton button) {
		super.copyFrom(button);
	}

	public GraphElement copy() {
		return new TransparentButton(this);
	}

	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		Color oldColor = g2.getColor();
		AlphaComposite oldAlpha = (AlphaComposite) g2.getComposite();
		Stroke oldStroke = g2.getStroke();
		AlphaComposite myAlpha = null;
		if (SmartGUI.getInstance().getMode() == SmartGUI.MODE_EDIT) {
			myAlpha = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f);
		} else {
			myAlpha = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f);
		}
		g2.setComposite(myAlpha);
		g2.setColor(Color.BLACK);
		g2.fillRect(getX(), getY(), getWidth(), getHeight());

		// The old composite is restored before the outlines, so the borders are not drawn with the
		// translucent alpha.
		g2.setComposite(oldAlpha);
		g2.setColor(Color.BLACK);
		g2.drawRect(getX(), getY(), getWidth(), getHeight());
		g2.setColor(Color.WHITE);
		g2.drawRect(getX() + 1, getY() + 1, getWidth() - 2, getHeight() - 2);
		// Outside edit mode a selected button looks the same as an unselected one.
		if (selected && SmartGUI.getInstance().getMode() == SmartGUI.MODE_EDIT) {
			g2.setColor(Color.BLUE);
			g2.setStroke(getBoundsStroke());
			g.drawRect(getX() + 1, getY() + 1, getWidth() - 2, getHeight() - 2);

		}
		// Drawn after the selection outline, so red covers blue when both apply.
		if (hovered) {
			g2.setColor(Color.RED);
			g2.setStroke(getBoundsStroke());
			g.drawRect(getX() + 1, getY() + 1, getWidth() - 2, getHeight() - 2);
		}
		g2.setColor(oldColor);
		g2.setComposite(oldAlpha);
		g2.setStroke(oldStroke);

	}
}
