package de.ralvaro.smartgui.beans;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The project's custom toolbar, held as a scene whose graph elements are its buttons
 * (CustomToolbarButton, type 9). It has no name and no background image.
 */
public class CustomButtonContainer extends Scene {

	public CustomButtonContainer() {
	}

	/**
	 * Copy constructor. The copied buttons belong to the copy.
	 */
	public CustomButtonContainer(CustomButtonContainer containerFrom) {
		super(containerFrom);
		// Each copied button now points to this copy as its scene, so a link it runs is resolved
		// through the copy and not the original.
		for (GraphElement button : getGraphElements()) {
			button.setParentScene(this);
		}
	}

	public CustomButtonContainer(Node nCustomButtonContainer, Project parentProject) {
		super(nCustomButtonContainer, parentProject);
	}

	public CustomButtonContainer copy() {
		return new CustomButtonContainer(this);
	}

	/**
	 * Writes a "customButtonContainer" element with the buttons only; Scene.load then reads them
	 * back and leaves name and image empty.
	 */
	public void save(Document document, Element eProject) {
		// No name or image elements are written; loading then leaves both empty.
		Element eCustomButtonContainer = document.createElement("customButtonContainer");

		Element eGraphElements = document.createElement("graphElements");
		eCustomButtonContainer.appendChild(eGraphElements);
		for (GraphElement button : getGraphElements()) {
			button.save(document, eGraphElements);
		}

		eProject.appendChild(eCustomButtonContainer);
	}
}
