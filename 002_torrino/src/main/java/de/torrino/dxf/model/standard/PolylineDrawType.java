package de.torrino.dxf.model.standard;

/**
 * A type safe enum for polyline drawing methods.
 * Instances can only be created in this package.
 */
public class PolylineDrawType {
    private final String name;
    private final boolean closed;
    private final boolean filled;

    /**
     * Package-private so only the three constants below exist, which lets callers compare
     * instances with ==.
     */
    PolylineDrawType(String name, boolean closed, boolean filled) {
        // The prefix only affects toString; the name is not used for identity.
        this.name = "PolylineDrawType: " + name;
        this.closed = closed;
        this.filled = filled;
    }

    /** Whether this polyline is to be drawn closed or not */
    public boolean isClosed() {
        return closed;
    }

    /** Whether this polyline is to be drawn filled or not */
    public boolean isFilled() {
        return filled;
    }

    public String toString() {
        return name;
    }

    /** An open polyline */
    public static final PolylineDrawType DRAW_OPEN     = new PolylineDrawType("OPEN", false, false);
    /** A closed polyline */
    public static final PolylineDrawType DRAW_CLOSED   = new PolylineDrawType("CLOSED", true, false);
    /** A closed and filled polyline */
    public static final PolylineDrawType DRAW_FILLED   = new PolylineDrawType("FILLED", true, true);

}
