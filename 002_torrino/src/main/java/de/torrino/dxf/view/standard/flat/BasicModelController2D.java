package de.torrino.dxf.view.standard.flat;

import de.torrino.dxf.model.standard.drawer.ShapeDrawer;
import de.torrino.dxf.view.BorderListener;
import de.torrino.dxf.view.ViewComponentProvider;
import de.torrino.gimmicks.ExtendedAdjustable;
import de.torrino.trafo.Transformation2D;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Collection;

/**
 * Zoom, pan and scroll controller of a ModelDrawArea2D: zoom history, zoom rectangle and
 * scrollbars (ExtendedAdjustable).
 */
public class BasicModelController2D implements ModelController2D
{
    public BasicModelController2D(ModelDrawArea2D area, ExtendedAdjustable horizontal, ExtendedAdjustable vertical) {
    }

    public Color getZoomRectangleColor() {
        return null;
    }

    public void setZoomRectangleColor(Color c) {
    }

    public boolean canGoForward() {
        return false;
    }

    public boolean canGoBackward() {
        return false;
    }

    public void addBorderListener(BorderListener l) {
    }

    public void removeBorderListener(BorderListener l) {
    }

    public void goForward() {
    }

    public void goBackward() {
    }

    public void reset(int mode) {
    }

    public boolean isResetState(int mode) {
        return false;
    }

    public void reInitialize() {
    }

    public void resized(ViewComponentProvider source, Dimension newSize) {
    }

    public int getReducedDrawMode() {
        return 0;
    }

    public void setReducedDrawMode(int mode) {
    }

    public void setMaxStaticReducedLines(int count) {
    }

    public int getMaxStaticReducedLines() {
        return 0;
    }

    public void setMaxDynamicReducedObjects(int count) {
    }

    public int getMaxDynamicReducedObjects() {
        return 0;
    }

    public Transformation2D getTransformation() {
        return null;
    }

    public Transformation2D getPrintTransformation(Rectangle2D paperBounds) {
        return null;
    }

    public void scaleZoom(double value) {
    }

    public double getStartZoom() {
        return 0.0;
    }

    public void setStartZoom(double factor) {
    }

    public double getWindowScaling() {
        return 0.0;
    }

    public void addInlayModelPainter(InlayModelPainter2D p) {
    }

    public void removeInlayModelPainter(InlayModelPainter2D p) {
    }

    public void callInlayModelPainters(Graphics2D g, Transformation2D t) {
    }

    public void callInlayModelPainters(ShapeDrawer d, Transformation2D t) {
    }

    public Collection getInlayModelPainters() {
        return null;
    }
}
