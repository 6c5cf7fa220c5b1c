package de.torrino.dxf.model.standard.drawer;

import java.awt.Color;
import java.awt.Shape;

/**
 * A unifying interface, covering different implementations of shape rendering.
 */
public interface ShapeDrawer {

    /**
     * Draws a Shape having foreground color {@code color}.
     *
     * @param shape  the shape to be drawn
     * @param color  the foreground color
     * @param filled if the {@code drawShape} operation should fill primitives
     */
    void drawShape(Shape shape, Color color, boolean filled);

    /**
     * Activate any mechanism to decrease rendering speed in order to gain a better drawing quality.
     */
    void beginHighQualityRendering();

    /**
     * Disable any mechanism activated previously to decrease rendering speed in order to gain a better drawing quality.
     */
    void endHighQualityRendering();
}
