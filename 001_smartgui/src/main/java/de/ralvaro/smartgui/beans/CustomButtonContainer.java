package de.ralvaro.smartgui.beans;

import org.w3c.dom.Node;

/**
 * The project's custom toolbar, held as a scene whose graph elements are its buttons
 * (CustomToolbarButton, type 9).
 */
public class CustomButtonContainer extends Scene {

	public CustomButtonContainer() {
	}

	/**
	 * Copy constructor.
	 */
	public CustomButtonContainer(CustomButtonContainer containerFrom) {
		super(containerFrom);
	}

	public CustomButtonContainer(Node nCustomButtonContainer, Project parentProject) {
		super(nCustomButtonContainer, parentProject);
	}

	public CustomButtonContainer copy() {
		return new CustomButtonContainer(this);
	}
}
