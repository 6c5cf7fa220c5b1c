package de.torrino.geom;

import java.awt.Shape;
import java.awt.geom.IllegalPathStateException;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Contains some methods to get Polylines and Polygons from
 * other classes implementing {@link java.awt.Shape Shape} and
 * (if possible) make some simple operations.
 *
 */
public class PolygonTool {

    /**
     * This constant represents the default precision of the 
     * approximation by line segments of an arc.
     * The value is supposed to be used with 
     * {@link java.awt.geom.PathIterator PathIterator}.
     * @value 0.0001 
     */
    @SuppressWarnings("UnusedDeclaration")
    public static final double DEFAULT_PRECISION = 1.0e-4;

    /**
     * Returns a set of {@link PolylineShape}s according to the shape <code>s</code>
     * using {@link java.awt.geom.PathIterator PathIterator}s with
     * given <code>relativePrecision</code>. 
     *
     * @param s the area fill which the lines
     * @param relativePrecision the "consistence" of the resulting points
     * @return the collection of polylines from <code>s</code>
     */
    public static PolylineShape[] toPolylines(Shape s, double relativePrecision) {
        // Zero or negative precision is rejected, since it would give a non-positive flatness.
        if (relativePrecision <= 0) throw new IllegalArgumentException("relativePrecision must be a positive number");
        PathIterator pi;

        Rectangle2D bounds = s.getBounds2D();
        double dx = bounds.getWidth();
        double dy = bounds.getHeight();

        // Flatness is relative to the bounding box diagonal: a 300 by 400 box has diagonal 500, so
        // 1e-4 gives a flatness of 0.05. Empty or single-point bounds would scale it to zero, so
        // the raw value is used instead.
        if (dx > 0 || dy > 0) {
            pi = s.getPathIterator(null, relativePrecision * Math.sqrt(dx*dx + dy*dy));
        }
        else {
            pi = s.getPathIterator(null, relativePrecision);
        }
        
        // A flattening iterator only yields MOVETO, LINETO and CLOSE, each with at most one point,
        // so two coordinates suffice.
        double[] coords = new double[2];
        Collection<PolylineShape> result = new LinkedList<PolylineShape>();
        PolylineShape polyline = null;
        while (!pi.isDone()) {
            switch(pi.currentSegment(coords)) {
                case PathIterator.SEG_MOVETO:
                    // Every MOVETO starts a new polyline, so even a lone point becomes one. The
                    // previous polyline is trimmed first, and the last one after the loop.
                    if (polyline != null) polyline.adjustSize();
                    polyline = GeometryTool.createPolyline();
                    polyline.addVertex(coords[0], coords[1]);
                    result.add(polyline);
                    break;
                    
                case PathIterator.SEG_LINETO:
                    if (polyline == null) throw new IllegalPathStateException("lineto w/o moveto");
                    polyline.addVertex(coords[0], coords[1]);
                    break;
                    
                case PathIterator.SEG_CLOSE:
                    if (polyline == null) throw new IllegalPathStateException("close w/o moveto");
                    // CLOSE adds no vertex, and a following LINETO without MOVETO still extends
                    // this polyline.
                    polyline.setClosed(true);
                    break;
            }
            pi.next();
        }
        if (polyline != null) polyline.adjustSize();

        return result.toArray(new PolylineShape[result.size()]);
    }

    /**
     * Returns a set of {@link PolylineShape}s according to the shape <code>s</code>
     * using {@link java.awt.geom.PathIterator PathIterator}s. 
     *
     * @param s the area fill which the lines
     * @return the collection of polylines from <code>s</code>
     */
    public static PolylineShape[] toPolylines(Shape s) {
        return toPolylines(s, DEFAULT_PRECISION);
    }

    /**
     * Returns a set of {@link PolygonShape}s according to the shape <code>s</code>
     * using {@link java.awt.geom.PathIterator PathIterator}s with
     * given <code>relativePrecision</code>.
     *
     * @param s the area fill which the lines
     * @param relativePrecision the "consistence" of the resulting points
     * @return the collection of polygons from <code>s</code>
     */
    public static PolygonShape[] toPolygons(Shape s, double relativePrecision) {
        if (relativePrecision <= 0) throw new IllegalArgumentException("relativePrecision must be a positive number");
        PathIterator pi;

        Rectangle2D bounds = s.getBounds2D();
        double dx = bounds.getWidth();
        double dy = bounds.getHeight();

        // This uses the same flatness scaling as toPolylines.
        if (dx > 0 || dy > 0) {
            pi = s.getPathIterator(null, relativePrecision * Math.sqrt(dx*dx + dy*dy));
        }
        else {
            pi = s.getPathIterator(null, relativePrecision);
        }

        double[] coords = new double[2];
        Collection<PolygonShape> result = new LinkedList<PolygonShape>();
        PolygonShape polygon = null;
        while (!pi.isDone()) {
            switch(pi.currentSegment(coords)) {
                case PathIterator.SEG_MOVETO:
                    if (polygon != null) polygon.adjustSize();
                    polygon = GeometryTool.createPolygon();
                    polygon.addVertex(coords[0], coords[1]);
                    result.add(polygon);
                    break;

                case PathIterator.SEG_LINETO:
                    if (polygon == null) throw new IllegalPathStateException("lineto w/o moveto");
                    polygon.addVertex(coords[0], coords[1]);
                    break;

                case PathIterator.SEG_CLOSE:
                    if (polygon == null) throw new IllegalPathStateException("close w/o moveto");
                    // CLOSE only has to follow a MOVETO; it adds nothing to the polygon.
                    break;
            }
            pi.next();
        }
        if (polygon != null) polygon.adjustSize();

        return result.toArray(new PolygonShape[result.size()]);
    }

    /**
     * Returns a set of {@link PolygonShape}s according to the shape <code>s</code>
     * using {@link java.awt.geom.PathIterator PathIterator}s.
     *
     * @param s the area fill which the lines
     * @return the collection of polygons from <code>s</code>
     */
    public static PolygonShape[] toPolygons(Shape s) {
        return toPolygons(s, DEFAULT_PRECISION);
    }

    /**
     * A corner of a polygon shape.
     */
    private static class PolygonCorner extends Point2D.Double {

        /**
         * The index in the original shape.
         */
        final int index;

        /**
         * The edge to the previous corner.
         */
        Edge prevEdge;

        /**
         * The edge to the next corner.
         */
        Edge nextEdge;

        /**
         * Edges whose other end sorts at or before this corner in CORNER_COMPARATOR order go to
         * upperEdges, the others to lowerEdges. The sweep adds lower edges at this corner and
         * drops upper ones.
         */
        private List upperEdges = null;
        private List lowerEdges = null;

        /**
         * Initializes this corner with specified <code>x</code> and <code>y</code>
         * coordinates.
         * @param index the index of this corner in original shape
         * @param x the x coordinate
         * @param y the y coordinate
         */
        public PolygonCorner(int index, double x, double y) {
            super(x, y);
            this.index = index;
        }

        /**
         * Initializes this corner with specified <code>point</code>.
         * @param index the index of this corner in original shape
         * @param point the point
         */
        public PolygonCorner(int index, Point2D point) {
            this(index, point.getX(), point.getY());
        }

        /**
         * Returns the previous edge, possible <code>null</code>.
         */
        public Edge getPrevEdge() {
            return prevEdge;
        }

        /**
         * Adds the given <code>edge</code> to the list of edges that
         * goes from the current corner.
         */
        private void addUpperEdge(Edge edge) {
            if (upperEdges == null) {
                upperEdges = new LinkedList();
            }
            upperEdges.add(edge);
        }

        private void removeUpperEdge(Edge edge) {
            if (upperEdges != null) {
                upperEdges.remove(edge);
            }
        }

        private void addLowerEdge(Edge edge) {
            if (lowerEdges == null) {
                lowerEdges = new LinkedList();
            }
            lowerEdges.add(edge);
        }

        private void removeLowerEdge(Edge edge) {
            if (lowerEdges != null) {
                lowerEdges.remove(edge);
            }
        }

        /**
         * Sets the previous edge, that comes to this corner.
         * @param prevEdge the edge to be set
         */
        public void setPrevEdge(Edge prevEdge) {
            // A replaced edge is taken out of its list first, so a corner never keeps a stale
            // edge; the linking loop in simplify relies on this. The new edge must not be null.
            if (this.prevEdge!= null) {
                if (CORNER_COMPARATOR.compare(this, this.prevEdge.getFirst()) >= 0) {
                    removeUpperEdge(this.prevEdge);
                }
                else {
                    removeLowerEdge(this.prevEdge);
                }
            }
            this.prevEdge = prevEdge;
            if (CORNER_COMPARATOR.compare(this, prevEdge.getFirst()) >= 0) {
                addUpperEdge(prevEdge);
            }
            else {
                addLowerEdge(prevEdge);
            }
        }

        /**
         * Returns the next edge, possible <code>null</code>.
         */
        public Edge getNextEdge() {
            return nextEdge;
        }

        /**
         * Sets the next edge, coming from this corner.
         * @param nextEdge the edge to be set
         */
        public void setNextEdge(Edge nextEdge) {
            if (this.nextEdge != null) {
                if (CORNER_COMPARATOR.compare(this, this.nextEdge.getFirst()) >= 0) {
                    removeUpperEdge(this.nextEdge);
                }
                else {
                    removeLowerEdge(this.nextEdge);
                }
            }
            this.nextEdge = nextEdge;
            // Here the other end of the edge is its second corner, unlike in setPrevEdge.
            if (CORNER_COMPARATOR.compare(this, nextEdge.getSecond()) >= 0) {
                addUpperEdge(nextEdge);
            }
            else {
                addLowerEdge(nextEdge);
            }
        }

        /**
         * Returns the all edges that goes from this corner.
         */
        public List getUpperEdges() {
            // With no edges this is the shared immutable empty list, so callers must not add to
            // it.
            return upperEdges != null ? upperEdges : Collections.EMPTY_LIST;
        }

        public List getLowerEdges() {
            return lowerEdges != null ? lowerEdges : Collections.EMPTY_LIST;
        }

        /**
         * Returns a clone of this point.
         * Don't clone the edges!
         */
        @SuppressWarnings({"CloneDoesntCallSuperClone"})
        public Object clone() {
            // Only index and coordinates are copied; the copy has no edges.
            return new PolygonCorner(index, getX(),getY());
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Compares 2 {@link PolygonCorner}s. 
     */
    private static final Comparator CORNER_COMPARATOR = new Comparator() {
        public int compare(Object o1, Object o2) {
            PolygonCorner p1 = (PolygonCorner) o1;
            PolygonCorner p2 = (PolygonCorner) o2;
            // Sweep order is by y, then by x, both ascending; equal points compare as 0.
            double res = p1.getY() - p2.getY();
            if (res > 0) return 1;
            if (res < 0) return -1;
            res = p1.getX() - p2.getX();
            if (res > 0) return 1;
            if (res < 0) return -1;
            return 0;
        }
    };

    /**
     * The edge of a {@link PolygonCorner}. 
     */
    private static class Edge {

        /**
         * The first corner.
         */
        final PolygonCorner p1;

        /**
         * The second corner.
         */
        final PolygonCorner p2;

        final PolygonCorner lower;
        final PolygonCorner higher;

        /**
         * Initializes this edge.
         * @param p1 the first corner
         * @param p2 the second corner
         */
        public Edge(PolygonCorner p1, PolygonCorner p2) {
            this.p1 = p1;
            this.p2 = p2;
            // On equal points p2 becomes the lower one.
            if (CORNER_COMPARATOR.compare(p1, p2) >= 0) {
                lower = p2;
                higher = p1;
            }
            else {
                lower = p1;
                higher = p2;
            }
        }

        /**
         * Returns the intersection {@link Crossing} between this and
         * <code>second</code>.
         * @param second the other edge
         * @return the intersection or <code>null</code> if there are no (one).
         */
        public Crossing intersection(Edge second) {
            double[] ts = GeometryMath.calculateIntersectionCoefficients(
                p1.getX(), p1.getY(), p2.getX() - p1.getX(), p2.getY() - p1.getY(),
                second.p1.getX(), second.p1.getY(), second.p2.getX() - second.p1.getX(), second.p2.getY() - second.p1.getY()
            );
            if (ts == null) return null;
            // Both coefficients must lie in [0, 1], ends included, so edges sharing a corner do
            // meet there.
            if (!(ts[0] >= 0 && ts[0] <= 1)) return null;
            if (!(ts[1] >= 0 && ts[1] <= 1)) return null;

            double d1 = getParameter(ts[0]);
            double d2 = second.getParameter(ts[1]);
            // Neighbouring edges meet at their shared corner with equal parameters: edge 2→3 at
            // t=0 and edge 1→2 at t=1 both give 2, so that meeting is dropped.
            if (d2 == d1) return null;
            return new Crossing(d2, d1, p1.getX() + ts[0] * (p2.getX() - p1.getX()), p1.getY() + ts[0] * (p2.getY() - p1.getY()));
        }

        /**
         * Calculates some parameter that characterizes the point on
         * imaginary curve that intersects with this edge in point
         * <code>t</code>. This parameter can be used to join the edges
         * to a new polygon. 
         * @param t the "partial" parameter
         * @return the full parameter
         */
        public double getParameter(double t) {
            // The integer part is the index of the first corner and the fraction the position
            // along the edge: t=0.25 on the edge from corner 3 gives 3.25.
            return p1.getIndex() + t;
        }

        public PolygonCorner getFirst() {
            return p1;
        }

        public PolygonCorner getSecond() {
            return p2;
        }

        public PolygonCorner getLower() {
            return lower;
        }

        public PolygonCorner getHigher() {
            return higher;
        }
    }

    private static class Crossing extends Point2D.Double implements Comparable {
        final double lower;
        final double upper;

        public Crossing(double d1, double d2, double x, double y) {
            super(x, y);
            // Parameters are stored sorted, so the order of the two edges does not matter.
            if (d1 > d2) {
                lower = d2;
                upper = d1;
            }
            else {
                lower = d1;
                upper = d2;
            }
            this.x = x;
            this.y = y;
        }

        /**
         * Indicates whether some other object is "equal to" this one.
         */
        @SuppressWarnings({"SimplifiableIfStatement"})
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;

            final Crossing crossing = (Crossing) obj;

            // Only the two parameters count for equality; the coordinates are ignored.
            if (java.lang.Double.compare(crossing.lower, lower) != 0) return false;
            if (java.lang.Double.compare(crossing.upper, upper) != 0) return false;

            return true;
        }

        /**
         * Returns a hash code value for the object.
         */
        @SuppressWarnings({"NumericCastThatLosesPrecision"})
        public int hashCode() {
            long temp;
            // -0.0 also equals +0.0 here, so both hash to 0. equals still tells them apart, which
            // only costs a collision.
            temp = lower != +0.0d ? java.lang.Double.doubleToLongBits(lower) : 0L;
            int result = (int) (temp ^ (temp >>> 32));
            temp = upper != +0.0d ? java.lang.Double.doubleToLongBits(upper) : 0L;
            result = 29 * result + (int) (temp ^ (temp >>> 32));
            return result;
        }

        /**
         * Compares this object with the specified object for order.
         */
        public int compareTo(Object o) {
            Crossing c = (Crossing) o;
            if (lower < c.lower) return -1;
            if (lower > c.lower) return 1;
            if (upper < c.upper) return -1;
            if (upper > c.upper) return 1;
            return 0;
        }

        public double getLower() {
            return lower;
        }

        public double getUpper() {
            return upper;
        }

        /**
         * Returns a clone of this point.
         */
        @SuppressWarnings({"CloneDoesntCallSuperClone"})
        public Object clone() {
            return new Crossing(lower, upper, getX(), getY());
        }
    }

    /**
     * Returns a list of non-intersecting polygons.
     * If the <code>polygon</code> has intersecting points, they are gone.
     * @param polygon the source polygon
     * @return the list of resulting polygons.
      * If the polygon is not complex, this is the polygon itself.
     */
    public static PolygonShape[] simplify(PolygonShape polygon) {
        Collection<PolygonShape> result = new LinkedList<PolygonShape>();
        // Polygons with three or fewer vertices are returned unchanged.
        if (polygon.getNumberVertices() > 3) {
            Point2D[] vertices = polygon.getVertices();
            List corners = new LinkedList();
            for (int i = 0; i < vertices.length; i++) {
                corners.add(new PolygonCorner(i, vertices[i]));
            }
            // The first pass pairs corner 0 with itself. That zero-length edge is replaced by edge
            // 0→1, and later by the closing edge from the last corner, and the setters drop it
            // from the corner lists. The loop ends once the closing edge has brought last back to
            // first.
            PolygonCorner last = (PolygonCorner) corners.get(0);
            PolygonCorner first = last;
            for (Iterator it = corners.iterator();;) {
                PolygonCorner next;
                if (it.hasNext() || last != first) {
                    if (it.hasNext()) {
                        next = (PolygonCorner) it.next();
                    }
                    else {
                        next = first;
                    }
                    final Edge edge = new Edge(last, next);
                    last.setNextEdge(edge);
                    next.setPrevEdge(edge);
                    last = next;
                }
                else {
                    break;
                }
            }
            // firstIndex is the original index of the lowest corner in sweep order.
            Collections.sort(corners, CORNER_COMPARATOR);
            int firstIndex = ((PolygonCorner) corners.get(0)).getIndex();

            List currentEdges = new LinkedList();
            // Each crossing parameter maps to the parameters of the same point on the other edge.
            // Exact Double values are the keys, and the sets drop duplicates.
            Map<Double, Collection<Double>> neighbours = new HashMap<Double, Collection<Double>>();
            Set<Double> events = new TreeSet<Double>();
            for (ListIterator it = corners.listIterator(); it.hasNext();) {
                PolygonCorner current = (PolygonCorner) it.next();
                // Edges starting at this corner are tested against every active edge and then
                // become active. Edges ending here are removed only afterwards, so each
                // overlapping pair is tested once.
                for (Iterator it1 = current.getLowerEdges().iterator(); it1.hasNext();) {
                    Edge currentEdge = (Edge) it1.next();
                    for (ListIterator it2 = currentEdges.listIterator(); it2.hasNext();) {
                        Edge ie = (Edge) it2.next();
                        Crossing inters = currentEdge.intersection(ie);
                        // The closing edge and edge 0 share corner 0 but give parameters n and 0,
                        // which differ. With 5 vertices that is the pair (0, 5), skipped here.
                        if (inters != null && (inters.getLower() != 0 || inters.getUpper() != vertices.length)) {
                            final Double lower = new Double(inters.getLower());
                            final Double upper = new Double(inters.getUpper());
                            events.add(lower);
                            events.add(upper);
                            if (neighbours.containsKey(lower)) {
                                neighbours.get(lower).add(upper);
                            }
                            else {
                                Collection<Double> adjacent = new TreeSet<Double>();
                                adjacent.add(upper);
                                neighbours.put(lower, adjacent);
                            }
                            if (neighbours.containsKey(upper)) {
                                neighbours.get(upper).add(lower);
                            }
                            else {
                                Collection<Double> adjacent = new TreeSet<Double>();
                                adjacent.add(lower);
                                neighbours.put(upper, adjacent);
                            }
                        }
                    }
                    currentEdges.add(currentEdge);
                }
                for (Iterator it1 = current.getUpperEdges().iterator(); it1.hasNext();) {
                    Edge currentEdge = (Edge) it1.next();
                    currentEdges.remove(currentEdge);
                }
            }

            if (!events.isEmpty()) {
                List<Interval> edges = new LinkedList<Interval>();
                Double lastEvent = null;
                Double first_event = null;
                // Consecutive sorted events bound the intervals, and the last interval wraps from
                // the highest event back to the lowest: events 1.5 and 3.2 give [1.5, 3.2] and
                // [3.2, 1.5].
                for (Iterator<Double> it = events.iterator(); it.hasNext();) {
                    Double event;
                    if (lastEvent == null) {
                        first_event = lastEvent = it.next();
                    }
                    else {
                        edges.add(new Interval(lastEvent, (event = it.next())));
                        lastEvent = event;
                    }
                }
                edges.add(new Interval(lastEvent, first_event));

                // rotate until the first interval contains the index of the lowest corner
                Interval e = edges.get(0);
                // The intervals cover the whole parameter circle, so one of them contains the
                // integer firstIndex and the rotation ends.
                while (!e.contains(firstIndex, vertices.length)) {
                    edges.remove(0);
                    edges.add(e);
                    e = edges.get(0);
                }
                complexSubPolygonCreation(polygon, edges, neighbours, vertices, result);
            }
        }
        return result.isEmpty() ? new PolygonShape[] {polygon} : result.toArray(new PolygonShape[result.size()]);
    }

    private static void complexSubPolygonCreation(PolygonShape polygon, List<Interval> edges, Map<Double, Collection<Double>> corners, Point2D[] points, Collection<PolygonShape> result) {
        // Each pass removes at least the taken interval, so the loop ends.
        while (!edges.isEmpty()) {
            Interval e = edges.remove(0);
            Double from = e.getStart();
            Double to = e.getEnd();

            Collection<Double> fns = corners.get(from);
            Collection<Double> tns = corners.get(to);

            List<WaySegment> shortestWay = null;

            FIRST_FOR:
            for (Iterator<Double> it_ = fns.iterator(); it_.hasNext();) {
                Double first = it_.next();
                for (Iterator<Double> it = tns.iterator(); it.hasNext(); ) {
                    Double second = it.next();
                    List<WaySegment> way;
                    // If the end of the interval crosses straight back to its start, the interval
                    // alone is a closed loop and the way stays empty.
                    if (first.equals(to) && second.equals(from)) {
                        shortestWay = way = new ArrayList<WaySegment>(1);
                        break FIRST_FOR;
                    }
                    // The way runs from a crossing partner of the end back to a crossing partner
                    // of the start; the shortest candidate wins.
                    way = findShortestWay(edges, corners, second, first);
                    if (way != null) {
                        if (shortestWay == null || shortestWay.size() > way.size()) {
                            shortestWay = way;
                        }
                    }
                }
            }
            if (shortestWay == null) {
                throw new InternalError("Unexpected result: no way!");
            }

            // The taken interval always leads, walked forward, followed by the found way; all its
            // intervals are then used up.
            shortestWay.add(0, new WaySegment(e, true));
            PolygonShape pShape = GeometryTool.createPolygon();
            for (WaySegment ws: shortestWay) {
                ws.addToPolygon(pShape, polygon, points);
                edges.remove(ws.getInterval());
            }
            pShape.adjustSize();
            result.add(pShape);
        }
    }

    private static List findShortestWay(List edges, Map ways, Double source, Double target) {
        return findShortestWay(edges, ways, source, target, Integer.MAX_VALUE);
    }

    /**
     * Each step walks an interval from source to its other end, then jumps to every crossing
     * partner of that end. The used interval is left out below, so no path repeats one.
     * recursionDepth bounds the path length and shrinks to the best length found, which prunes
     * longer candidates; null means no way.
     */
    private static List findShortestWay(List edges, Map ways, Double source, Double target, int recursionDepth) {
        List shortestWay = null;

        if (recursionDepth > 0) {
            for (ListIterator it = edges.listIterator(); it.hasNext();) {
                Interval e = (Interval) it.next();
                Double otherEnd = e.otherEndPoint(source);
                if (otherEnd != null) {
                    if (otherEnd.equals(target)) {
                        // A direct hit is one segment long and cannot be beaten, so the search
                        // stops.
                        shortestWay = new LinkedList<WaySegment>();
                        shortestWay.add(new WaySegment(e, source.equals(e.getStart())));
                        break;
                    }
                    Collection neighbours = (Collection) ways.get(otherEnd);
                    List remainingWays = new LinkedList();
                    for (Iterator it1 = edges.iterator(); it1.hasNext();) {
                        Object r = it1.next();
                        if (e != r) {
                            remainingWays.add(r);
                        }
                    }
                    for (Iterator it1 = neighbours.iterator(); it1.hasNext();) {
                        Double neighbour = (Double) it1.next();
                        List way = findShortestWay(remainingWays, ways, neighbour, target, recursionDepth - 1);
                        if (way != null && way.size() < recursionDepth - 1) {
                            if (shortestWay == null || shortestWay.size() > way.size()) {
                                // forward is true when the walk enters the interval at its start.
                                way.add(0, new WaySegment(e, source.equals(e.getStart())));
                                shortestWay = way;
                            }
                            recursionDepth = shortestWay.size();
                        }
                    }
                }
            }
        }

        return shortestWay;
    }

    private static class WaySegment {

        private final Interval interval;
        private final boolean forward;

        public WaySegment(Interval interval, boolean forward) {
            this.interval = interval;
            this.forward = forward;
        }

        public void addToPolygon(PolygonShape pShape, PolygonShape polygon, Point2D[] points) {
            double d1 = interval.getStart();
            // i is the first corner index strictly after d1 and m the last strictly before d2. For
            // example, d1=2.0 and d2=4.5 give i=3 and m=4; a corner lying exactly on d1 comes from
            // the parametric point instead.
            int i = (int) Math.ceil(d1);
            if (i == d1) i++;

            double d2 = interval.getEnd();
            int m = (int) Math.floor(d2);
            if (m == d2) m--;

            // now i is the index of the next good point if
            // the edge goes from parameter d1 to parameter d2 ,
            // and m is the previous point
            
            if (d1 > d2) {
                // A wrapping interval pushes m past the vertex count, and indices are taken modulo
                // it: with 6 vertices, d1=4.5 and d2=1.2 give corners 5, 0, 1.
                m += points.length;
            }

            // Only the entry point is added, because the exit point is the entry of the next
            // segment at the same location.
            if (forward) {
                // d1 is good
                pShape.addVertex(polygon.getParametricPoint(d1));
                while (i <= m) {
                    pShape.addVertex(points[i++ % points.length]);
                }
            }
            else {
                // d2 is good
                pShape.addVertex(polygon.getParametricPoint(d2));
                // Walked backward, the corners come in descending order.
                while (i <= m) {
                    pShape.addVertex(points[m-- % points.length]);
                }
            }
        }

        public Interval getInterval() {
            return interval;
        }
    }

    private static class Interval {
        private final Double start;
        private final Double end;

        public Interval(Double start, Double end) {
            this.start = start;
            this.end = end;
        }

        public Double getStart() {
            return start;
        }

        public Double getEnd() {
            return end;
        }

        /**
         * This uses exact Double equality and returns null when p is neither end.
         */
        public Double otherEndPoint(Double p) {
            if (start.equals(p)) return end;
            if (end.equals(p)) return start;
            return null;
        }

        @SuppressWarnings({"SimplifiableIfStatement"})
        public boolean hasEndPoints(Double p1, Double p2) {
            if (p1.equals(start) && p2.equals(end)) return true;
            if (p1.equals(end) && p2.equals(start)) return true;
            return false;
        }

        /**
         * l is the vertex count. A wrapping interval covers [start, l] and [0, end], ends
         * included.
         */
        public boolean contains(double p, double l) {
            if (end < start) {
                return p >= start && p <= l ||
                       p <= end   && p >= 0;
            }
            return p >= start && p <= end;
        }
    }

    public static PolygonShape[] triangulate(PolygonShape polygon) {
        Collection<PolygonShape> result = new LinkedList<PolygonShape>();
        // The triangulator gets the simplified pieces, and the index triples refer to the vertices
        // of each piece, not of the input.
        PolygonShape[] sp = simplify(polygon);
        for (int i = 0; i < sp.length; i++) {
            int[][] tris = NarkhedeManochaAlgorithm.triangulate_polygon(sp[i]);
            for (int j = 0; j < tris.length; j++) {
                PolygonShape triangle = GeometryTool.createPolygon(3);
                for (int k = 0; k < tris[j].length; k++) {
                    triangle.addVertex(sp[i].getVertex(tris[j][k]));
                }
                result.add(triangle);
            }
        }
        return result.toArray(new PolygonShape[result.size()]);
    }
    
}
