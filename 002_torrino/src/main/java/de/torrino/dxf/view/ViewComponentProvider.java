/*
 * Describes a component that renders a model. It exposes the bounds, the AWT component, the view
 * traits, the rotation and an image of the view, and it registers overlay painters for the
 * background or foreground.
 */
package de.torrino.dxf.view;

import de.torrino.dxf.model.ViewTraits;
import de.torrino.geom.Bounds;

import java.awt.Component;
import java.awt.Image;

/**
 * An object to provide model views
 */
public interface ViewComponentProvider extends RotationProvider, ViewConstants
{
  Bounds getModelBounds();

  Component getViewComponent();

  void addOverlayPainter(OverlayPainter op, boolean background);

  void removeOverlayPainter(OverlayPainter op, boolean background);

  void repaint();

  void updateView();

  Image getViewImage( int paintMode );

  ViewTraits getView();
}
