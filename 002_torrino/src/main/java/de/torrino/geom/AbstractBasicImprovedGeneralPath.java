package de.torrino.geom;

import de.torrino.trafo.Point3D;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.IllegalPathStateException;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Abstract base class for improved general path implementations. It works like
 * {@link java.awt.geom.GeneralPath}, but additionally accepts points of different types
 * and keeps track of its bounds while segments are added.
 *
 * Empty shapes return empty rectangles from {@link #getBounds()} and {@link #getBounds2D()}.
 *
 * Subclasses have to implement the containment and intersection tests.
 */
abstract class AbstractBasicImprovedGeneralPath
implements GeneralShape
{
    // moveto, lineto, quadto, curveto, close
    private static final byte SEG_MOVETO = 0;
    /**
     * These codes equal the PathIterator segment constants, so append can switch on another
     * iterator's result directly and the inner iterator can return them unchanged.
     */
    private static final byte SEG_LINETO = 1;
    private static final byte SEG_QUADTO = 2;
    private static final byte SEG_CUBICTO = 3;
    private static final byte SEG_CLOSE = 4;

    private static final int DEFAULT_START_SIZE = 64;

    /**
     * Factor applied to the diagonal of the bounds to get the distance by which
     * {@link #fixPoints()} moves a definition point lying exactly on its predecessor.
     */
    private static final double POINT_DISLOCATION_FACTOR = 0.0001;

	/*
     * Internal stores of points and segments.
	 */
    private double[] coordinates;
    /**
     * Holds x,y pairs for every segment in order: 2 values for a move or line, 4 for a quad, 6 for
     * a cubic, none for a close. Only the first numCoordinates entries are valid.
     */
    private int numCoordinates;
    /**
     * One code per segment, first numSegments valid. Segment 0 is always a move, because every
     * other way of adding a segment calls checkMoveto first.
     */
    private byte[] segments;
    private int numSegments;
    /**
     * Set by quadTo and curveTo; only reset clears it again.
     */
    private boolean nonStraight;
    /**
     * Covers every stored coordinate including curve control points, so it can be larger than the
     * drawn shape. It is null while the path is empty.
     */
    private Rectangle2D bounds;

    private int windingRule;


    /**
     * Creates an empty improved general path with a default
     * winding rule of {@link PathIterator#WIND_NON_ZERO} and
     * a default capacity of {@value #DEFAULT_START_SIZE} element.
     */
    public AbstractBasicImprovedGeneralPath() {
        this(PathIterator.WIND_NON_ZERO, DEFAULT_START_SIZE);
    }

    /**
     * Creates an empty improved general path with the
     * specified winding rule to control operations that
     * require the interior of the path to be defined.
     *
     * @param winding the winding rule
     * @see java.awt.geom.GeneralPath#WIND_EVEN_ODD
     * @see java.awt.geom.GeneralPath#WIND_NON_ZERO
     * @see java.awt.geom.Path2D#getWindingRule
     * @see java.awt.geom.Path2D#setWindingRule
     */
    public AbstractBasicImprovedGeneralPath(int winding) {
        this(winding, DEFAULT_START_SIZE);
    }

    /**
     * Creates an empty improved general path with the
     * specified winding rule to control operations that
     * require the interior of the path to be defined and
     * the specified initial capacity to store path
     * coordinates.
     *
     * @param winding            the winding rule
     * @param initialCapacity    the definitive capacity as number of path coordinate segments
     * @see java.awt.geom.GeneralPath#WIND_EVEN_ODD
     * @see java.awt.geom.GeneralPath#WIND_NON_ZERO
     * @see java.awt.geom.Path2D#getWindingRule
     * @see java.awt.geom.Path2D#setWindingRule
     */
    public AbstractBasicImprovedGeneralPath(int winding, int initialCapacity) {
        setWindingRule(winding);
        // The winding rule is checked first, so an invalid rule throws before the capacity is
        // looked at.
        if (initialCapacity <= 0) {
            throw new IllegalArgumentException("initialCapacity is not positive");
        }
        // Room for one point per segment; quads and cubics need more, which ensureCapacity adds
        // later.
        coordinates = new double[2 * initialCapacity];
        segments = new byte[initialCapacity];
    }

    /**
     * Constructs an essentially identical improved general path from
     * the specified original shape, taking over its winding rule.
     *
     * @param s the original shape
     */
    public AbstractBasicImprovedGeneralPath(Shape s) {
        this(PathIterator.WIND_NON_ZERO, DEFAULT_START_SIZE);
        // The default rule is replaced by the source's rule, and its segments are then added
        // through moveTo/lineTo/quadTo/curveTo, so bounds and the curve flag are rebuilt.
        PathIterator pi = s.getPathIterator(null);
        setWindingRule(pi.getWindingRule());
        append(pi, false);
    }

    public AbstractBasicImprovedGeneralPath(AbstractBasicImprovedGeneralPath path) {
        // Arrays are sized exactly to the used part. The bounds get a new rectangle so the two
        // paths never share it.
        segments = new byte[numSegments = path.numSegments];
        System.arraycopy(path.segments, 0, segments, 0, numSegments);
        coordinates = new double[numCoordinates = path.numCoordinates];
        System.arraycopy(path.coordinates, 0, coordinates, 0, numCoordinates);
        if (path.bounds != null) {
            bounds = new Rectangle2D.Double(path.bounds.getX(),path.bounds.getY(),path.bounds.getWidth(),path.bounds.getHeight());
        }
        nonStraight = path.nonStraight;
        windingRule = path.windingRule;
    }

    protected int getNumSegments() {
        return numSegments;
    }

    /**
     * Fixes the more obvious problems of the current shape,
     * namely segments with the same coordinates for move operations.
     * Call this method directly <b>before</b> you want to check the shape for
     * operations like "intersect" or the like on other shapes. But NOT
     * more often, since the shape gets modified (surely
     * only very slightly).
     */
    public void fixPoints() {
        Rectangle2D r = getBounds2D();
        // Example: bounds 300 x 400 give a diagonal of 500 and a shift of 500 * 0.0001 = 0.05.
        double diag = Math.sqrt(r.getWidth() * r.getWidth()
                + r.getHeight() * r.getHeight());

        double dis;
        // The diagonal is zero when the path is empty or all points coincide; the factor is then
        // used as an absolute distance.
        if (diag == 0d) {
            dis = POINT_DISLOCATION_FACTOR;
        } else {
            dis = diag * POINT_DISLOCATION_FACTOR;
        }

        int dCoord = 0;
        // Segment i+2 must exist, so the loop stops two before the end; with fewer than three
        // segments nothing changes.
        for (int i = 0; i < numSegments - 2; i++) {
            // Pattern: move, line back onto the move point, move again. The line end is shifted
            // diagonally by dis so the segment gets a nonzero length. dCoord addresses the move's
            // pair, dCoord+2 the line's.
            if (segments[i] == SEG_MOVETO &&
                    segments[i + 1] == SEG_LINETO &&
                    segments[i + 2] == SEG_MOVETO &&
                    coordinates[dCoord] == coordinates[dCoord + 2] &&
                    coordinates[dCoord + 1] == coordinates[dCoord + 3]) {
                coordinates[dCoord + 2] += dis;
                coordinates[dCoord + 3] += dis;
            }
            // advance to the coordinates of the next segment
            switch (segments[i]) {
                // SEG_CLOSE has no case because it carries no coordinates.
                case SEG_MOVETO:
                case SEG_LINETO:
                    dCoord += 2;
                    break;
                case SEG_QUADTO:
                    dCoord += 4;
                    break;
                case SEG_CUBICTO:
                    dCoord += 6;
                    break;
            }
        }
    }

    /**
     * Gets the winding rule for the enclosing area of the current shape.
     *
     * @see #setWindingRule
     */
    public int getWindingRule() {
        return windingRule;
    }

    /**
     * Sets the winding rule for the enclosing area of the current shape.
     *
     * @param rule the new winding rule for interior calculation
     * @throws IllegalArgumentException if rule if not either
     *                                  {@code WIND_EVEN_ODD} or {@code WIND_NON_ZERO}
     * @see #getWindingRule
     */
    public void setWindingRule(int rule) {
        switch (rule) {
            case PathIterator.WIND_EVEN_ODD:
            case PathIterator.WIND_NON_ZERO:
                windingRule = rule;
                return;
            default:
                throw new IllegalArgumentException("Invalid winding rule!");
        }
    }

    /**
     * Standard growing method for capacity limits.
     *
     * @param needed number of needed new coordinates beyond the used ones
     */
    private void ensureCapacity(int needed) {
        // Each call adds at most one segment, so doubling the segment array is enough unless it
        // is empty.
        if (numSegments + 1 > segments.length) {
            byte grow[] = new byte[Math.max(numSegments + 1, 2 * segments.length)];
            System.arraycopy(segments, 0, grow, 0, numSegments);
            segments = grow;
        }

        // Grows to at least the needed size. Example: length 128 with 126 used and 6 needed grows
        // to 256. closePath passes 0 here, so only the segment array can grow.
        if (numCoordinates + needed > coordinates.length) {
            double grow[] = new double[Math.max(coordinates.length + needed, 2 * coordinates.length)];
            System.arraycopy(coordinates, 0, grow, 0, numCoordinates);
            coordinates = grow;
        }
    }

    /**
     * Add a new point to the current bounds.
     *
     * @param x x coordinate of the point
     * @param y y coordinate of the point
     */
    private void addToBounds(double x, double y) {
        if (bounds == null) {
            bounds = new Rectangle2D.Double(x, y, 0, 0);
        } else {
            bounds.add(x, y);
        }
    }

    /**
     * Recalculates the bounds of the current shape. This must be used when
     * coordinates are changed.
     */
    private void recalcBounds() {
        bounds = null;
        // Visits every stored pair, control points included. With no coordinates the bounds stay
        // null.
        int cpos = numCoordinates - 2;

        while (cpos >= 0) {
            addToBounds(coordinates[cpos], coordinates[cpos + 1]);
            cpos -= 2;
        }
    }

    /**
     * Sets a new current start point. A directly preceding move is replaced.
     *
     * @param x x coordinate of the point
     * @param y y coordinate of the point
     */
    public void moveTo(double x, double y) {
        // Consecutive moves collapse into one. The bounds are rebuilt because the replaced point
        // may have set an edge: move (0,0) then move (5,5) leaves bounds at the single point
        // (5,5), not 0..5.
        if (numSegments > 0 && segments[numSegments - 1] == SEG_MOVETO) {
            coordinates[numCoordinates - 2] = x;
            coordinates[numCoordinates - 1] = y;
            recalcBounds();
        } else {
            ensureCapacity(2);
            segments[numSegments++] = SEG_MOVETO;
            coordinates[numCoordinates++] = x;
            coordinates[numCoordinates++] = y;
            addToBounds(x, y);
        }
    }

    /**
     * Sets a new current start point. A directly preceding move is replaced.
     *
     * @param p {@link Point2D} instance
     */
    public void moveTo(Point2D p) {
        moveTo(p.getX(), p.getY());
    }

    /**
     * Sets a new current start point. A directly preceding move is replaced.
     *
     * @param p {@link de.torrino.trafo.Point2D} instance
     */
    public void moveTo(de.torrino.trafo.Point2D p) {
        moveTo(p.x, p.y);
    }

    /**
     * Sets a new current start point. A directly preceding move is replaced.
     *
     * @param p {@link Point3D} instance
     */
    public void moveTo(Point3D p) {
        moveTo(p.x, p.y);
    }

    private void checkMoveto() {
        // Lines, curves and closes need a preceding start point.
        if (numSegments == 0) {
            throw new IllegalPathStateException("missing initial moveto " +
                    "in path definition");
        }
    }

    /**
     * Adds a new point that connects with the previous one with a line segment.
     *
     * @param x x coordinate of the point
     * @param y y coordinate of the point
     */
    public void lineTo(double x, double y) {
        checkMoveto();
        ensureCapacity(2);
        segments[numSegments++] = SEG_LINETO;
        coordinates[numCoordinates++] = x;
        coordinates[numCoordinates++] = y;
        addToBounds(x, y);
    }

    /**
     * Adds a new point that connects with the previous one with a line segment.
     *
     * @param p {@link Point2D} instance of the point
     */
    public void lineTo(Point2D p) {
        lineTo(p.getX(), p.getY());
    }

    /**
     * Adds a new point that connects with the previous one with a line segment.
     *
     * @param p {@link de.torrino.trafo.Point2D} of the point
     */
    public void lineTo(de.torrino.trafo.Point2D p) {
        lineTo(p.x, p.y);
    }

    /**
     * Adds a new point that connects with the previous one with a line segment.
     *
     * @param p {@link Point3D} of the point
     */
    public void lineTo(Point3D p) {
        lineTo(p.x, p.y);
    }

    /**
     * Appends a quadratic curve segment to the shape.
     *
     * @param controlX the X coordinate of the control point
     * @param controlY the Y coordinate of the control point
     * @param endX     the X coordinate of the ending point
     * @param endY     the Y coordinate of the ending point
     */
    public void quadTo(double controlX, double controlY,
                       double endX, double endY) {
        checkMoveto();
        ensureCapacity(4);
        segments[numSegments++] = SEG_QUADTO;
        coordinates[numCoordinates++] = controlX;
        coordinates[numCoordinates++] = controlY;
        coordinates[numCoordinates++] = endX;
        coordinates[numCoordinates++] = endY;
        addToBounds(controlX, controlY);
        addToBounds(endX, endY);
        nonStraight = true;
    }

    /**
     * Appends a quadratic curve segment to the shape.
     *
     * @param controlPoint the control point
     * @param endPoint     the ending point
     */
    public void quadTo(Point2D controlPoint, Point2D endPoint) {
        quadTo(controlPoint.getX(), controlPoint.getY(),
                endPoint.getX(), endPoint.getY());
    }

    /**
     * Appends a quadratic curve segment to the shape.
     *
     * @param controlPoint the control point
     * @param endPoint     the ending point
     */
    public void quadTo(de.torrino.trafo.Point2D controlPoint, de.torrino.trafo.Point2D endPoint) {
        quadTo(controlPoint.x, controlPoint.y,
                endPoint.x, endPoint.y);
    }

    /**
     * Appends a quadratic curve segment to the shape.
     *
     * @param controlPoint the control point
     * @param endPoint     the ending point
     */
    public void quadTo(Point3D controlPoint, Point3D endPoint) {
        quadTo(controlPoint.x, controlPoint.y,
                endPoint.x, endPoint.y);
    }

    /**
     * Appends a cubic filled in curve segment to the shape.
     *
     * @param x1 X coordinate of the first control point
     * @param y1 Y coordinate of the first control point
     * @param x2 X coordinate of the second control point
     * @param y2 Y coordinate of the second control point
     * @param x3 X coordinate of the ending point (new current point)
     * @param y3 Y coordinate of the ending point (new current point)
     */
    public void curveTo(double x1, double y1, double x2, double y2,
                        double x3, double y3) {
        checkMoveto();
        ensureCapacity(6);
        segments[numSegments++] = SEG_CUBICTO;
        coordinates[numCoordinates++] = x1;
        coordinates[numCoordinates++] = y1;
        coordinates[numCoordinates++] = x2;
        coordinates[numCoordinates++] = y2;
        coordinates[numCoordinates++] = x3;
        coordinates[numCoordinates++] = y3;
        addToBounds(x1, y1);
        addToBounds(x2, y2);
        addToBounds(x3, y3);
        nonStraight = true;
    }

    /**
     * Appends a cubic filled in curve segment to the shape.
     *
     * @param controlPoint1 the first control point
     * @param controlPoint2 the second control point
     * @param endPoint      the ending point (new current point)
     */
    public void curveTo(Point2D controlPoint1, Point2D controlPoint2,
                        Point2D endPoint) {
        curveTo(controlPoint1.getX(), controlPoint1.getY(),
                controlPoint2.getX(), controlPoint2.getY(),
                endPoint.getX(), endPoint.getY());
    }

    /**
     * Appends a cubic filled in curve segment to the shape.
     *
     * @param controlPoint1 the first control point
     * @param controlPoint2 the second control point
     * @param endPoint      the ending point (new current point)
     */
    public void curveTo(de.torrino.trafo.Point2D controlPoint1, de.torrino.trafo.Point2D controlPoint2,
                        de.torrino.trafo.Point2D endPoint) {
        curveTo(controlPoint1.x, controlPoint1.y,
                controlPoint2.x, controlPoint2.y,
                endPoint.x, endPoint.y);
    }

    /**
     * Appends a cubic filled in curve segment to the shape.
     *
     * @param controlPoint1 the first control point
     * @param controlPoint2 the second control point
     * @param endPoint      the ending point (new current point)
     */
    public void curveTo(Point3D controlPoint1, Point3D controlPoint2,
                        Point3D endPoint) {
        curveTo(controlPoint1.x, controlPoint1.y,
                controlPoint2.x, controlPoint2.y,
                endPoint.x, endPoint.y);
    }

    /**
     * Closes the current shape.
     */
    public void closePath() {
        checkMoveto();
        // Repeated closes collapse into one. checkMoveto must run first, since an empty path would
        // index segments at -1.
        if (segments[numSegments - 1] != SEG_CLOSE) {
            ensureCapacity(0);
            segments[numSegments++] = SEG_CLOSE;
        }
    }

    /**
     * Appends the geometry of the specified Shape object to the
     * path, possibly connecting the new geometry to the existing
     * path segments with a line segment.  If the {@code connect}
     * parameter is {@code true} and the path has at least one
     * segment, the first {@code MOVETO} segment of the appended
     * geometry is turned into a {@code LINETO} segment.
     * If the {@code connect} parameter is {@code false} or the
     * path is empty, the new geometry is appended literally
     * without any automatic connection.
     * <p>
     * The winding rule of this GeneralShape is kept,
     * irrespective of the winding rule of the specified Shape.
     * </p>
     *
     * @param s       the specified Shape to append to the path
     * @param connect a boolean to control whether or not to turn an
     *                initial {@code MOVETO} segment into a
     *                {@code LINETO} segment to connect the new geometry
     *                to the existing path
     * @see #windingRule
     */
    public void append(Shape s, boolean connect) {
        append(s.getPathIterator(null), connect);
    }

    /**
     * Appends the geometry given by the {@link PathIterator} {@code pi} to the path,
     * see {@link #append(Shape, boolean)}.<br>
     * The winding rule specified for this GeneralShape will be used instead of the winding rule
     * of the path given by the {@code pi} parameter.
     *
     * @see #windingRule
     */
    public void append(PathIterator pi, boolean connect) {
        double coords[] = new double[6];
        while (!pi.isDone()) {
            switch (pi.currentSegment(coords)) {
                case SEG_MOVETO:
                	// Only the first segment of the iterator can be turned into a line, because
                	// connect is cleared after it.
                	if (connect && numSegments != 0) {
                		lineTo(coords[0], coords[1]);
                	} else  {
                		moveTo(coords[0], coords[1]);
                	}
                    break;
                case SEG_LINETO:
                    lineTo(coords[0], coords[1]);
                    break;
                case SEG_QUADTO:
                    quadTo(coords[0], coords[1],
                            coords[2], coords[3]);
                    break;
                case SEG_CUBICTO:
                    curveTo(coords[0], coords[1],
                            coords[2], coords[3],
                            coords[4], coords[5]);
                    break;
                case SEG_CLOSE:
                    closePath();
                    break;
            }
            pi.next();
            connect = false;
        }
    }

    /**
     * Gets the current point of this shape, i.e. the last point, or the start point
     * of the last subpath if the shape is closed.
     *
     * @return current point, or {@code null} if the shape is empty
     */
    public Point2D getCurrentPoint() {
        if (numSegments == 0) {
            return null;
        }
        // Walking backwards, coordIndex ends just past the coordinates of the current segment, so
        // at the nearest preceding move its pair sits at coordIndex-2.
        int coordIndex = numCoordinates;
        if (segments[numSegments - 1] == SEG_CLOSE) {
            for (int index = numSegments-2; index >= 0; index--) {
                switch (segments[index]) {
                    case SEG_MOVETO:{
                        return new Point2D.Double(coordinates[coordIndex-2], coordinates[coordIndex-1]);
                    }
                    case SEG_LINETO:{
                        coordIndex -= 2;
                        break;
                    }
                    case SEG_QUADTO:{
                        coordIndex -= 4;
                        break;
                    }
                    case SEG_CUBICTO:{
                        coordIndex -= 6;
                        break;
                    }
                    case SEG_CLOSE:{
                        // close segments carry no coordinates
                        break;
                    }
                }
            }
            // Unreachable while segment 0 is always a move.
            throw new InternalError("should never reach this");
        } else {
            return new Point2D.Double(coordinates[numCoordinates - 2],
                    coordinates[numCoordinates - 1]);
        }
    }

    /**
     * Reset the current shape.
     */
    public void reset() {
        // The arrays keep their capacity for reuse; the winding rule is unchanged.
        numCoordinates = 0;
        numSegments = 0;
        bounds = null;
        nonStraight = false;
    }

    /**
     * Indicates if this current shape consists not only of straight segments.
     *
     * @return {@code true} if there are quad or cubic segments in the shape.
     */
    public boolean hasNonStraightSegments() {
        return nonStraight;
    }

    // GeneralShape methods

    /**
     * Discards as many segments and coordinates as possible to
     * save storage.
     */
    public void adjustSize() {
        byte tmps[];
        double tmpd[];

        // Afterwards the arrays may be exactly full, so the next added segment triggers growth.
        if (segments.length > numSegments) {
            tmps = new byte[numSegments];
            System.arraycopy(segments, 0, tmps, 0, numSegments);
            segments = tmps;
        }
        if (coordinates.length > numCoordinates) {
            tmpd = new double[numCoordinates];
            System.arraycopy(coordinates, 0, tmpd, 0,
                    numCoordinates);
            coordinates = tmpd;
        }
    }

    /**
     * Transforms the current shape with the specified affine transformation.
     *
     * @param transform the AffineTransformation instance
     */
    public void transform(AffineTransform transform) {
        // All stored points, control points included, are transformed in place. The cached bounds
        // must be rebuilt afterwards.
        transform.transform(coordinates, 0, coordinates, 0, numCoordinates / 2);
        recalcBounds();
    }

    /**
     * Determines the actual bounding box of this general shape.
     *
     * @return the {@link java.awt.Rectangle} result
     *         of the bounds.
     */
    public Rectangle getBounds() {
        // An empty path gives an empty rectangle at the origin instead of null.
        return bounds == null ? new Rectangle() : bounds.getBounds();
    }

    /**
     * Checks whether the points specified
     * by the {@code p} parameter are inside the boundary of the current shape.
     *
     * @param p a specified Point2D instance
     */
    public boolean contains(Point2D p) {
        return contains(p.getX(), p.getY());
    }

    /**
     * Determines the actual bounding box of this general shape.
     *
     * @return the default result {@link Rectangle2D.Double} object of the bounds.
     */
    public Rectangle2D getBounds2D() {
        // A copy is returned so callers cannot change the cached bounds.
        return bounds == null ? new Rectangle2D.Double() :
                new Rectangle2D.Double(bounds.getX(), bounds.getY(),
                        bounds.getWidth(), bounds.getHeight());
    }

    /**
     * Checks whether the points specified by the
     * {@code r} rectangle are completely inside the boundary of the current shape.
     *
     * @param r the specified rectangle
     * @see #contains
     * @see #intersects
     */
    public boolean contains(Rectangle2D r) {
        return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }


    /**
     * Checks whether the {@code r} rectangle intersects the current shape.
     *
     * @param r the specified rectangle
     * @see #contains
     * @see #intersects
     */
    public boolean intersects(Rectangle2D r) {
        return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    // PathIterator instance

    /**
     * Returns the GeneralPathIterator dynamically based on active
     * segments and coordinates.
     */
    public PathIterator getPathIterator(AffineTransform at) {
        return new ImprovedGeneralPathIterator(at);
    }

    /**
     * Returns the GeneralPathIterator dynamically based on active
     * segments and coordinates.
     * If the shape contains curves, they are flattened with the given flatness,
     * otherwise the flatness parameter is ignored.
     */
    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        // Only curves need flattening; straight paths are returned unflattened and flatness is
        // ignored.
        return hasNonStraightSegments()
                ? new FlatteningPathIterator(getPathIterator(at), flatness)
                : getPathIterator(at);
    }

    /** @return {@code true} if there are no segments defined in this shape */
    public boolean isEmpty() {
        return numSegments == 0;
    }

    public int getNumberDefinitionPoints() {
        // Counts control points as well as end points.
        return numCoordinates / 2;
    }

    /**
     * Reads the live arrays of the path, so adding segments or transforming while iterating
     * changes what it returns.
     */
    private class ImprovedGeneralPathIterator implements PathIterator {
        private int segmentIndex;
        private int coordinatesIndex;

        private final AffineTransform at;

        public ImprovedGeneralPathIterator(AffineTransform at) {
            this.at = at;
        }

        public int getWindingRule() {
            return AbstractBasicImprovedGeneralPath.this.getWindingRule();
        }

        private int getTypeCoordinatesLength(byte type) {
            switch (type) {
                case SEG_LINETO:
                case SEG_MOVETO:
                    return 2;
                case SEG_QUADTO:
                    return 4;
                case SEG_CUBICTO:
                    return 6;
            }

            // Close segments yield no coordinates, so coords stays untouched and next() does not
            // advance the coordinate index.
            return 0;
        }

        public void next() {
            coordinatesIndex += getTypeCoordinatesLength(segments[segmentIndex++]);
        }

        public boolean isDone() {
            return segmentIndex >= numSegments;
        }

        public int currentSegment(double[] coords) {
            byte type = segments[segmentIndex];
            int length = getTypeCoordinatesLength(type);

            if (at != null) {
                // length / 2 points are transformed; for a close that is zero.
                at.transform(AbstractBasicImprovedGeneralPath.this.coordinates, coordinatesIndex, coords, 0, length / 2);
            } else {
                System.arraycopy(AbstractBasicImprovedGeneralPath.this.coordinates, coordinatesIndex, coords, 0, length);
            }

            return type;
        }

        public int currentSegment(float[] coords) {
            byte type = segments[segmentIndex];
            int length = getTypeCoordinatesLength(type);

            if (at != null) {
                at.transform(AbstractBasicImprovedGeneralPath.this.coordinates, coordinatesIndex, coords, 0, length / 2);
            } else {
                for (int i = 0; i < length; i++)
                    coords[i] = (float) AbstractBasicImprovedGeneralPath.this.coordinates[coordinatesIndex + i];
            }

            return type;
        }
    }
}
