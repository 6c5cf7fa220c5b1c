/*
 * Extends PolygonShape with a settable closed flag, which toPolylines sets when a path segment
 * closes.
 */
package de.torrino.geom;

public interface PolylineShape extends PolygonShape {

    void setClosed(boolean closed);
}
