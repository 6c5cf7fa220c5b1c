package de.torrino.dxf.model.standard.spatial;

import de.torrino.dxf.model.standard.PolylineDrawType;
import de.torrino.geom.Bounds;
import de.torrino.geom.Clipping;
import de.torrino.geom.GeneralShape;
import de.torrino.geom.GeometryTool;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

/**
 * A Drawer3D that uses the java.awt.geom.Shape classes.
 *
 * @noinspection UnusedDeclaration,unused
 */
public class ClippedIntegerGraphicsDrawer3D extends AbstractBasicGraphicsDrawer3D {

	private final Rectangle clipBounds;

	private int[] x = new int[1024];
	private int[] y = new int[1024];
	private double[] z = new double[1024];

	private Point3D[] lineArray = new Point3D[2];
	private GeneralShape path = GeometryTool.createGeneralShape();
	private Point3D transformed = new Point3D();

	private float[] coords = new float[6];

	private int drawnItemCounter;
	private int clippedAwayItemCounter;
	private int reducedItemCounter;

	private int reduceFactor = 1;

	private int reduceCounter;

    /**
     * Constructor.
     *
     * @param g      the graphics object.
     * @param clipRect the clip rectangle.
     */
    public ClippedIntegerGraphicsDrawer3D(final Graphics2D g, final Rectangle clipRect) {
        this(g, clipRect, true);
    }

    /**
     * Constructor.
     *
     * @param g      the graphics object.
     * @param clipRect the clip rectangle.
	 * @param     antiAliasOnForHQ if true antialiasing is switched on during high quality rendering
     */
    public ClippedIntegerGraphicsDrawer3D(final Graphics2D g, final Rectangle clipRect, final boolean antiAliasOnForHQ) {
		super(g, antiAliasOnForHQ);
        // Copied so later changes to the caller's rectangle do not move the clip region.
        clipBounds = new Rectangle(clipRect);

        // The Graphics2D clip is replaced here and not restored by this class.
        g.setClip(clipRect);
    }

	/**
	 * Sets the reduce factor for the drawing. Drawables with an ordinal
	 * number modulo reduceFactor != 0 will not be drawn.
	 *
	 * @param reduceFactor the new reduce factor.
	 */
	public void setReduceFactor(final int reduceFactor) {
		if (reduceFactor < 1) {
			throw new IllegalArgumentException("reduceFactor has to be greater than 0!");
		}
		this.reduceFactor = reduceFactor;
	}

	/**
	 * Returns the current reduce factor.
	 *
	 * @return the reduce factor.
	 */
	public int getReduceFactor() {
		return reduceFactor;
	}

	/**
	 * Returns the item counter for all elements that were
	 * called by one of the draw methods.
	 *
	 * @return the item counter.
	 */
	public int getCompleteItemCounter() {
		return drawnItemCounter + clippedAwayItemCounter + reducedItemCounter;
	}

    /**
     * Returns the item counter for the items that were drawn.
     *
     * @return the item counter for the drawn items.
     */
    public int getDrawnItemCounter() {
        return drawnItemCounter;
    }

	/**
	 * Returns the item counter for the number of items that are clipped
	 * away.
	 *
	 * @return the item counter.
	 */
	public int getClippedAwayItemCounter() {
		return clippedAwayItemCounter;
	}

	/**
	 * Resets the three counters.
	 */
	public void resetCounters() {
		reducedItemCounter = 0;
		clippedAwayItemCounter = 0;
		drawnItemCounter = 0;
    }

    public void drawLine(final Point3D from, final Point3D to, final Transformation3D trafo, final Color color) {
		lineArray[0] = from;
		lineArray[1] = to;
        drawPolyline(lineArray, 2, trafo, color, PolylineDrawType.DRAW_OPEN);
    }

    /**
     * Draws the polyline.
     *
     * @param points       the points in object coordinates.
     * @param nrOfPoints   the number of points to take.
     * @param trafo        the transform to viewspace.
     * @param color        the drawing color.
     * @param drawType     is drawing type
     */
    public void drawPolyline(final Point3D[] points, final int nrOfPoints, final Transformation3D trafo,
	                         final Color color, final PolylineDrawType drawType) {

		// Shared counter for polylines and shapes: with factor 3 only items 0, 3, 6 ... are drawn,
		// the rest counted as reduced.
		if (reduceCounter++ % reduceFactor != 0) {
			reducedItemCounter++;
			return;
		}
		boolean clipped = false;

        // Closed types repeat the first point at the end, but only with more than two points; a
        // two-point closed line stays a single segment.
        int addNode = drawType != PolylineDrawType.DRAW_OPEN && nrOfPoints > 2 ? 1 : 0;
        int realNrOfPoints = nrOfPoints + addNode;

		if (realNrOfPoints > x.length) {
            // Buffers grow at least by doubling, e.g. 1024 grows to 2048 unless more than 2048
            // points are needed.
            final int size = realNrOfPoints >= 2 * x.length ? realNrOfPoints : 2 * x.length;
			x = new int[size];
			y = new int[size];
			z = new double[size];
		}

        // Only nrOfPoints are transformed; the closing node is copied afterwards from index 0.
        trafo.transform(points, x, y, z, nrOfPoints);
		for (int i = 0; i < nrOfPoints; i++) {
			// A point with z at or below zero lies at or behind the eye, so the polyline is drawn
			// segment by segment and each segment is checked alone.
			if (z[i] <= 0) {
				clipped = true;
				break;
			}
		}

		if (addNode == 1) {
			x[nrOfPoints] = x[0];
			y[nrOfPoints] = y[0];
			z[nrOfPoints] = z[0];
		}

		g.setColor(color);

		if (clipped) {
            // A single point is drawn as a zero-length line so it still shows up.
            if(nrOfPoints == 1)
                drawLine(x[0], y[0], z[0], x[0], y[0], z[0]);
            else
                for (int i = realNrOfPoints - 1; i > 0; i--) {
                    // In this branch the counters are raised per segment, so one polyline may
                    // count several times.
                    drawLine(x[i], y[i], z[i], x[i - 1], y[i - 1], z[i - 1]);
                }
		} else if (Clipping.drawPolyline(g, x, y, realNrOfPoints, clipBounds)) {
			drawnItemCounter++;
		} else {
			clippedAwayItemCounter++;
		}

	}

    private void drawLine(final int x1, final int y1, final double z1, final int x2, final int y2, final double z2) {
        // Only negative z skips a segment here, while the caller switches to this path already at
        // z equal to zero.
        if(z1 < 0.0 || z2 < 0.0)
            return;

        if (Clipping.drawLine(g, x1, y1, x2, y2, clipBounds)) {
            drawnItemCounter++;
        } else {
            clippedAwayItemCounter++;
        }
    }

    /**
     * Draws a shape.
     *
     * @param shape the shape to draw.
     * @param trafo the 3D trafo matrix
     * @param color the color.
     * @param fill  true if the shape must be filled.
     */
    public void drawShape(final Shape shape,
                             final Transformation3D trafo,
                             final Color color,
                             final boolean fill) {

		if (reduceCounter++ % reduceFactor != 0) {
			reducedItemCounter++;
			return;
		}

		path.reset();

        // Shape coordinates are taken as z = 0 in object space; any control point with negative z
        // after transformation drops the whole shape.
        final PathIterator it = shape.getPathIterator(null);
        double p1x, p1y, p2x, p2y, p3x, p3y;
		while (!it.isDone()) {
			switch (it.currentSegment(coords)) {
				case PathIterator.SEG_MOVETO:
                    transformed.x = coords[0];
                    transformed.y = coords[1];
                    transformed.z = 0.0;
                    trafo.transform(transformed);
                    if(transformed.z < 0.0) {
                        clippedAwayItemCounter++;
                        return;
                    }
                    path.moveTo(transformed);
					break;
				case PathIterator.SEG_LINETO:
                    transformed.x = coords[0];
                    transformed.y = coords[1];
                    transformed.z = 0.0;
                    trafo.transform(transformed);
                    if(transformed.z < 0.0) {
                        clippedAwayItemCounter++;
                        return;
                    }
					path.lineTo(transformed);
					break;
				case PathIterator.SEG_QUADTO:
                    transformed.x = coords[0];
                    transformed.y = coords[1];
                    transformed.z = 0.0;
                    trafo.transform(transformed);
                    if(transformed.z < 0.0) {
                        clippedAwayItemCounter++;
                        return;
                    } else {
                        p1x = transformed.x;
                        p1y = transformed.y;

                        transformed.x = coords[2];
                        transformed.y = coords[3];
                        transformed.z = 0.0;
                        trafo.transform(transformed);
                        if(transformed.z < 0.0) {
                            clippedAwayItemCounter++;
                            return;
                        } else {
                            p2x = transformed.x;
                            p2y = transformed.y;
                            path.quadTo(p1x, p1y, p2x, p2y);
                        }
                    }
					break;
				case PathIterator.SEG_CUBICTO:
                    transformed.x = coords[0];
                    transformed.y = coords[1];
                    transformed.z = 0.0;
                    trafo.transform(transformed);
                    if(transformed.z < 0.0) {
                        clippedAwayItemCounter++;
                        return;
                    } else {
                        p1x = transformed.x;
                        p1y = transformed.y;

                        transformed.x = coords[2];
                        transformed.y = coords[3];
                        transformed.z = 0.0;
                        trafo.transform(transformed);
                        if(transformed.z < 0.0) {
                            clippedAwayItemCounter++;
                            return;
                        } else {
                            p2x = transformed.x;
                            p2y = transformed.y;

                            transformed.x = coords[4];
                            transformed.y = coords[5];
                            transformed.z = 0.0;
                            trafo.transform(transformed);
                            if(transformed.z < 0.0) {
                                clippedAwayItemCounter++;
                                return;
                            } else {
                                p3x = transformed.x;
                                p3y = transformed.y;
                                path.curveTo(p1x, p1y, p2x, p2y, p3x, p3y);
                            }
                        }
                    }
					break;
				case PathIterator.SEG_CLOSE:
					path.closePath();
					break;
			}
			it.next();
		}

		final Rectangle2D bounds = path.getBounds2D();
		// A degenerate (zero width or height) path can't rely on the bounds test, so the path
		// itself is tested against the clip.
		if (!path.isEmpty() && (((bounds.getWidth() != 0.0) && (bounds.getHeight() != 0.0) && bounds.intersects(clipBounds)) || path.intersects(clipBounds))) {
			g.setColor(color);
			if (fill) {
				g.fill(path);
			} else {
				g.draw(path);
			}
			drawnItemCounter++;
		} else {
			clippedAwayItemCounter++;
		}

	}

    /**
     * Checks, if the given bounds after transformation
     * are outside the clip bounds.
     *
     * @param trafo3D the trafo3D for transformation.
     * @param bounds  the bounds to check.
     * @return true if the object is outside the clip bounds.
     */
    public boolean isClipped(final Transformation3D trafo3D,
                             final Bounds bounds) {

		// Tests the transformed bounds only, so true means the whole object is outside.
		return !GeometryTool.intersects(clipBounds, trafo3D, bounds);
    }
}
