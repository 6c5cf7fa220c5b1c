package de.ralvaro.smartgui.hslgraph;

import de.ralvaro.smartgui.beans.GraphElement;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

/**
 * <p>Title: SGZoomData</p>
 * <p>Description: Serves as container for the zooming settings</p>
 */
public class SGZoomData {

    /**
     * The factor by which we scale horizontally.
     */
    double m_scaleX;

    /**
     * The factor by which we scale vertically.
     */
    double m_scaleY;

    /**
     * The inversed factor by which we scale horizontally.
     */
    double m_invScaleX;

    /**
     * The inversed factor by which we scale vertically.
     */
    double m_invScaleY;

    /**
     * The tolerance in pixels.
     */
    public int m_tolerance;

    /**
     * The tolerance value in the x direction scaled by the current zoom factor.
     */
    double m_scaledToleranceX;

    /**
     * The tolerance value in the y direction scaled by the current zoom factor.
     */
    double m_scaledToleranceY;

    /**
     * Zoom type values
     */
    public static final int NO_ZOOM_TYPE     = 0;
    public static final int NORMAL_ZOOM_TYPE = 1; // Both dimensions scaled by the same value
    public static final int CUSTOM_ZOOM_TYPE = 2; // Different scale values for each dimension
    public static final int FIT_ZOOM_TYPE    = 3; // Zoom factor of the entire scene

    /**
     * The current zoom type
     */
    private int m_zoomType;

    /**
     * The minimum scale value that is possible in the current implementation
     */
    private static final double MIN_SCALE_VALUE = 0.04;

    /**
     * The maximum scale value that is possible in the current implementation
     */
    private static final double MAX_SCALE_VALUE = 2.0;

    /**
     * A constructor in which we have to pass the horizontal and vertical
     * zoom factors.
     *
     * @param horiz the zoom value that will go into the horizontal zoom factor
     * @param vert the zoom value that will go into the vertical zoom factor
     */
    public SGZoomData(double horiz, double vert) {
        // The zoom type starts as none and is always replaced below, because every branch assigns
        // one of the other three types.
        m_zoomType = NO_ZOOM_TYPE;

        // A zero in either direction means fit: both scales start at 1 and the real fit factors
        // are applied later through setFitScaleFactors.
        if(horiz == 0.0 || vert == 0.0) {
            m_zoomType = FIT_ZOOM_TYPE;
            m_scaleX = 1;
            m_scaleY = 1;
        }
        else {
            if(horiz != vert) {
                m_zoomType = CUSTOM_ZOOM_TYPE;
                m_scaleX = horiz;
                m_scaleY = vert;
            }
            else {
                m_zoomType = NORMAL_ZOOM_TYPE;
                m_scaleX = horiz;
                m_scaleY = vert;
            }
        }

        // The inverse scales and the scaled tolerance are cached here so callers can multiply
        // instead of divide; every setter that changes a scale has to recompute all four, or
        // hit-testing will use stale values.
        m_invScaleX = 1/m_scaleX;
        m_invScaleY = 1/m_scaleY;
        m_tolerance = 2;
        // The scaled tolerance is in scene units, so a zoom of 0.5 turns the 2 pixel tolerance
        // into 4 scene units.
        m_scaledToleranceX = m_tolerance/m_scaleX;
        m_scaledToleranceY = m_tolerance/m_scaleY;
    }

    /**
     * Assignes the horizontal and vertical zoom factors.
     *
     * @param horiz the zoom value that will go into the horizontal zoom factor
     * @param vert the zoom value that will go into the vertical zoom factor
     */
    public void setScaleFactors(double horiz, double vert) {
        // Equal factors count as normal zoom, so setScaleFactors(0.5, 0.5) reports
        // NORMAL_ZOOM_TYPE even when the caller meant custom.
        if(horiz != vert) {
            m_zoomType = CUSTOM_ZOOM_TYPE;
        }
        else {
            m_zoomType = NORMAL_ZOOM_TYPE;
        }

        m_scaleX = horiz;
        m_scaleY = vert;
        m_invScaleX = 1/m_scaleX;
        m_invScaleY = 1/m_scaleY;
        m_scaledToleranceX = m_tolerance/m_scaleX;
        m_scaledToleranceY = m_tolerance/m_scaleY;

        // This reads the inverse scale from the scene label's zoom data and not from this object,
        // so it matches the new factors only when this instance is that label's zoom data. For a
        // scale of 0.25 the border becomes round(4 * 4) = 16.
        GraphElement.BORDER_AREA_CALCULATED =
            (int)Math.round(GraphElement.BORDER_AREA_INIT * SGScenePane.getInstance().getSceneLabel()
                            .getZoomData()
                            .getInvScaleX());
    }

    /**
     * Sets the factors by which the scene is scaled so that the given scene
     * dimensions fit into the given visible area.
     *
     * @param wholeScrollSize The visible part of screen resolution
     * @param sceneWidth The whole zoomed scene width
     * @param sceneHeight The whole zoomed scene height
     */
    public void setFitScaleFactors(Rectangle wholeScrollSize, int sceneWidth, int sceneHeight) {
        int w = wholeScrollSize.width;
        int h = wholeScrollSize.height;
        // Each axis is fitted independently, so the aspect ratio is not kept: an 800x600 view onto
        // a 1600x600 scene gives 0.5 horizontally and 1.0 vertically.
        m_scaleX = (double)w / (double)sceneWidth;
        m_scaleY = (double)h / (double)sceneHeight;
        m_invScaleX = 1/m_scaleX;
        m_invScaleY = 1/m_scaleY;
        m_scaledToleranceX = m_tolerance/m_scaleX;
        m_scaledToleranceY = m_tolerance/m_scaleY;
        m_zoomType = FIT_ZOOM_TYPE;
    }

    /**
     * Sets the given scale factors and marks the zoom type as fit.
     *
     * @param horiz the zoom value that will go into the horizontal zoom factor
     * @param vert the zoom value that will go into the vertical zoom factor
     */
    public void setFitScaleFactors(double horiz, double vert) {
        // The type must be set after setScaleFactors, because that call overwrites it with normal
        // or custom.
        setScaleFactors(horiz, vert);
        m_zoomType = FIT_ZOOM_TYPE;
    }

    /**
     * Applies the current zoom to the given graphics. When a scale other than
     * 1 is in effect, antialiasing is enabled as well.
     *
     * @param g The graphics used in the paint method
     * @return the scaled Graphics object, or null if g was null
     */
    public Graphics2D scaleAndGetGraphics(Graphics g) {
        if(g != null) {
            Graphics2D gd = (Graphics2D)g;
            // At a scale of exactly 1 the graphics are left unchanged, antialiasing included.
            if(m_scaleX != 1 || m_scaleY != 1) {
                gd.scale(m_scaleX, m_scaleY);
                gd.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                    RenderingHints.VALUE_ANTIALIAS_ON);
            }
            return gd;
        }
        return null;
    }

    /**
     * Returns a value regarding to zoom type
     *
     * @return different zoom type values
     */
    public int getZoomType() {
        return m_zoomType;
    }

    public void setZoomType( int zoomType )
    {
      m_zoomType = zoomType;
    }

    /**
     * Retrieves the horizontal zoom factor
     *
     * @return the scale factor in horizontal zoom
     */
    public double getScaleX() {
        return m_scaleX;
    }

    /**
     * Retrieves the vertical zoom factor
     *
     * @return the scale factor in vertical zoom
     */
    public double getScaleY() {
        return m_scaleY;
    }

    /**
     * Returns the horizontal zoom factor in percentage
     *
     * @return the horizontal zoom factor in percentage
     */
    public int getScaleXPercentage() {
        // intValue truncates, so a scale of 0.155 reports 15 and not 16.
        return (new Double(100*m_scaleX)).intValue();
    }

    /**
     * Returns the vertical zoom factor in percentage
     *
     * @return the vertical zoom factor in percentage
     */
    public int getScaleYPercentage() {
        return (new Double(100*m_scaleY)).intValue();
    }

    /**
     * Returns the inversed horizontal zoom factor, i.e. 1/m_scaleX, so callers
     * can multiply instead of dividing.
     *
     * @return the "inversed zoom factor" in horizontal zoom
     */
    public double getInvScaleX() {
        return m_invScaleX;
    }

    /**
     * Sets the inversed horizontal zoom factor.
     *
     * @param scaleX the inversed zoom factor to be set
     */
    public void setInvScaleX(double scaleX) {
        this.m_invScaleX = scaleX;
    }

    /**
     * Returns the inversed vertical zoom factor, i.e. 1/m_scaleY, so callers
     * can multiply instead of dividing.
     *
     * @return the "inversed zoom factor" in vertical zoom
     */
    public double getInvScaleY() {
        return m_invScaleY;
    }

    /**
     * Sets the inversed vertical zoom factor.
     *
     * @param scaleY the inversed zoom factor to be set
     */
    public void setInvScaleY(double scaleY) {
        this.m_invScaleY = scaleY;
    }
}
