package de.torrino.geom;

/**
 * An instance of this class represents a polyline shape.
 *
 */
class PolylineShapePrivileged extends AbstractPolygonShape implements PolylineShape, Cloneable
    {

    /**
     * The flag starts false, so a new polyline stays open until setClosed(true).
     */
    private boolean closed;

    /**
     * Creates a new <code>PolylineShape</code>.
     */
    public PolylineShapePrivileged() {
    }

    public PolylineShapePrivileged(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * Creates a new <code>PolylineShape</code> as a clone of an
     * existing one.
     *
     * @param p the object to clone
     */
    @SuppressWarnings({"CloneableImplementsClone", "OverridableMethodCallInConstructor"})
    public PolylineShapePrivileged(AbstractPolygonShape p) {
        // The copy constructor also copies the closed flag, and clone relies on it so a clone
        // keeps its closed state.
        super(p);
        closed = p.isClosed();
        }

    public boolean isClosed() {
        return closed;
        }

    public void setClosed(boolean c) {
        closed = c;
        }

    public Object clone() {
        return new PolylineShapePrivileged(this);
        }
    }
