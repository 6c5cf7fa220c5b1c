package de.ralvaro.smartgui.graph;

import de.ralvaro.smartgui.SmartGUI;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Arc2D;

/**
 * A group of camera angle control points
 * 
 * 
 */
public class CameraAngleControlPoints extends CameraPresetButtons implements SliceObserver {

    /** shape to store the slice */
    private Arc2D sliceShape = new Arc2D.Float(Arc2D.PIE);

    /**
     * constructor
     */
    public CameraAngleControlPoints() {
        // parentCamera is still null here, so the observers set below are null until
        // setParentCamera runs.
        super();

        // create control point instances
        AngleControlPoint startPoint = new AngleControlPoint();
        AngleControlPoint endPoint = new AngleControlPoint();

        // set angle control points
        camControls = new CameraControl[2];
        // Index 0 is the start point and index 1 the end point; the angle getters and observers
        // depend on this order.
        camControls[0] = startPoint;
        camControls[1] = endPoint;

        // add both points at the same location
        addGraphElement(startPoint);
        addGraphElement(endPoint);

        // set the parent camera as slice observer
        startPoint.setSliceObserver(parentCamera);
        endPoint.setSliceObserver(parentCamera);

        // set the angle
        startPoint.setAngle(0);
        // Sets the default slice to 0 through 90 degrees.
        endPoint.setAngle(90);

        // update the slice's angle
        startAngleChanged(startPoint.getAngle());
        endAngleChanged(endPoint.getAngle());
    }

    @Override
    public void configure() {
        // we don't ned this here
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.ralvaro.smartgui.graph.CameraPresetButtons#adjustSize(java.awt.Rectangle)
     */
    @Override
    public void adjustSize(Rectangle aroundRect) {

        super.adjustSize(aroundRect);

        // The result is unused; the call still fails if no parent camera is set.
        getParentCamera().getBounds();
        int diameter = getParentCamera().getDiameter();

        // a new slice is always as big as the parent camera
        int sliceX = aroundRect.x - (diameter - aroundRect.width) / 2;
        int sliceY = aroundRect.y - (diameter - aroundRect.height) / 2;
        circleBounds.setBounds(sliceX, sliceY, diameter, diameter);
        sliceShape.setFrame(circleBounds);

        // Sets each point's angle to its own value, moving it onto the resized circle.
        for (int i = 0; i < camControls.length; i++) {
            ((AngleControlPoint) camControls[i]).setCircleBounds(sliceX, sliceY, diameter, diameter);
            ((AngleControlPoint) camControls[i]).setAngle(((AngleControlPoint) camControls[i]).getAngle());
        }
    }

    /**
     * paint the camera
     * 
     * @param g
     *            graphics object
     */
    @Override
    public void paint(Graphics g) {

        // Draws when visible, or when the camera is hovered in mode 0, but never for a dome camera
        // with no active preset.
        if (parentCamera != null && (isVisible() || (parentCamera.isHovered() && parentCamera.getMode() == Camera.CAMERA_MODE_IDLE))
                // no angle control points for dome cameras if no presets have been set
                && (!(parentCamera.getActivePresetButton() == null && parentCamera.isDomeCamera()))) {

            Graphics2D g2 = (Graphics2D) g;

            // save the set values
            Color oldColor = g2.getColor();
            AlphaComposite oldAlpha = (AlphaComposite) g2.getComposite();
            Stroke oldStroke = g2.getStroke();

            // set alpha composite for shape
            AlphaComposite myAlpha = null;

            // draw the slice shape without fill
            g2.setColor(Color.RED);
            g2.draw(sliceShape);
            // The outline is drawn fully opaque first; only the fill is translucent.
            myAlpha = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f);
            // set alpha composite for shape
            g2.setComposite(myAlpha);
            // fill the shape
            g2.fill(sliceShape);

            // reastablish the old color
            g2.setColor(oldColor);
            g2.setComposite(oldAlpha);
            g2.setStroke(oldStroke);

            // The draggable points show only in application mode 0; the slice itself shows in any
            // mode.
            if (SmartGUI.getInstance().getMode() == SmartGUI.MODE_EDIT) {
                super.paint(g);
            }
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see de.ralvaro.smartgui.graph.SliceObserver#startAngleChanged(int)
     */
    @Override
    public void startAngleChanged(int startAngle) {
        ((AngleControlPoint) camControls[0]).setAngle(startAngle);
        // Rebuilds the slice from the new point centers.
        anglesChanged();
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.ralvaro.smartgui.graph.SliceObserver#endAngleChanged(int)
     */
    @Override
    public void endAngleChanged(int endAngle) {
        ((AngleControlPoint) camControls[1]).setAngle(endAngle);
        anglesChanged();
    }

    /**
     * set the slice shape
     */
    @Override
    public void anglesChanged() {
        // Arc2D turns these points into angles from its frame center, so setFrame must run first.
        sliceShape.setAngles(((AngleControlPoint) camControls[0]).getBounds().getCenterX(), // start x
                ((AngleControlPoint) camControls[0]).getBounds().getCenterY(), // start y
                ((AngleControlPoint) camControls[1]).getBounds().getCenterX(), // end x
                ((AngleControlPoint) camControls[1]).getBounds().getCenterY());// end y
    }

    @Override
    public void setParentCamera(Camera parentCamera) {
        // The base version changes only the camera and action owner; the observers are set
        // separately below.
        super.setParentCamera(parentCamera);

        ((AngleControlPoint) camControls[0]).setSliceObserver(parentCamera);
        ((AngleControlPoint) camControls[1]).setSliceObserver(parentCamera);

        camControls[0].setParentCamera(parentCamera);
        camControls[1].setParentCamera(parentCamera);

    }

    /**
     * get the start angle value
     * 
     * @return the start angle
     */
    public int getStartAngle() {
        return ((AngleControlPoint) camControls[0]).getAngle();
    }

    /**
     * get the end angle value
     * 
     * @return the end angle
     */
    public int getEndAngle() {
        return ((AngleControlPoint) camControls[1]).getAngle();
    }
}
