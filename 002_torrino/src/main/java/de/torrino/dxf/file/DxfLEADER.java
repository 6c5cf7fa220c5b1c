package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Matrix4X3;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;
import de.torrino.trafo.Vector3D;

import java.awt.Shape;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * LEADER: vertices, hook line, arrow head (block or standard shape), annotation handle, dimstyle.
 * The vertices are in world coordinates.
 */
public class DxfLEADER extends DxfEntity
{
    /** Entity type. */
    public static final String ENTITY_TYPE = "LEADER"; // $NON-NLS-1$

    /** The dimension style name (3). */
    private String dimStyleName = "STANDARD";

    /** Whether the leader has an arrow head (71). */
    private boolean arrowHead = true;

    /** The path type (72): 0 straight lines, 1 spline. */
    private short pathType;

    /** The hook line direction flag (74): 1 if the hook line runs along the horizontal direction. */
    private short hooklineDirection;

    /** Whether the leader has a hook line (75). */
    private boolean hookline;

    /** The vertices (10/20/30), in world coordinates. */
    private List vertices = new ArrayList();

    /** The handle of the annotation (340), <code>null</code> if there is none. */
    private DxfHandle annotationHandle;

    /** The horizontal direction of the annotation (211/221/231). */
    private Vector3D horizontalDirection = new Vector3D(1.0, 0.0, 0.0);

    public DxfLEADER() {
    }

    /** Copy constructor. */
    protected DxfLEADER(DxfLEADER other) {
        super(other);
        dimStyleName = other.dimStyleName;
        arrowHead = other.arrowHead;
        pathType = other.pathType;
        hooklineDirection = other.hooklineDirection;
        hookline = other.hookline;
        for (Iterator it = other.vertices.iterator(); it.hasNext(); ) {
            // The points are copied, so moving a vertex of the clone leaves this leader unchanged.
            vertices.add(new Point3D((Point3D)it.next()));
        }
        // DxfHandle is immutable, so the copy shares the same handle.
        annotationHandle = other.annotationHandle;
        // The direction is copied, so changing it on the clone leaves this leader unchanged.
        horizontalDirection = new Vector3D(other.horizontalDirection);
    }

    public boolean setGroup(short code, String value, DxfFile f) {
        switch (code) {
            case 3:
                dimStyleName = value;
                return true;
            case 340:
                annotationHandle = handleFromString(value);
                return true;
            default:
                return super.setGroup(code, value, f);
        }
    }

    /** Each 10 group starts a new vertex, 20 and 30 belong to the last one. */
    public boolean setGroup(short code, double value, DxfFile f) {
        switch (code) {
            case 10:
                // Falls through, so the new vertex also takes this x value.
                vertices.add(new Point3D());
                // fall through
            case 20:
            case 30:
                // A 20 or 30 before any 10 is rejected rather than starting a vertex.
                if (vertices.isEmpty()) {
                    return false;
                }
                // Integer division maps 10, 20 and 30 to the indices 1, 2 and 3.
                setCoord((Point3D)vertices.get(vertices.size() - 1), code / 10, value);
                return true;
            case 211:
            case 221:
            case 231:
                // The offset maps 211, 221 and 231 to the indices 1, 2 and 3.
                setCoord(horizontalDirection, (code - 201) / 10, value);
                return true;
            default:
                return super.setGroup(code, value, f);
        }
    }

    public boolean setGroup(short code, short value, DxfFile f) {
        switch (code) {
            case 71:
                arrowHead = value != 0;
                return true;
            case 72:
                pathType = value;
                return true;
            case 74:
                hooklineDirection = value;
                return true;
            case 75:
                hookline = value != 0;
                return true;
            default:
                return super.setGroup(code, value, f);
        }
    }

    public Point3D[] getVertices() {
        return (Point3D[])vertices.toArray(new Point3D[vertices.size()]);
    }

    /** Returns the dimension settings of the drawing. */
    public ExtendedDimStyleSettings getDimStyleSettings(DxfFile f) {
        return new ExtendedDimStyleSettings(f);
    }

    public boolean isSplinePath() {
        return pathType == 1;
    }

    public boolean hasHookline() {
        return hookline;
    }

    /** Tells whether the hook line runs along the horizontal direction (74 = 1), not against it. */
    public boolean isHooklineDirHorizontal() {
        return hooklineDirection == 1;
    }

    public DxfHandle getAnnotationHandle() {
        return annotationHandle;
    }

    /** Returns a copy of the horizontal direction of the annotation. */
    public Vector3D getHorizontalDirection() {
        // Returns a copy, so callers cannot change the leader's direction.
        return new Vector3D(horizontalDirection);
    }

    public boolean hasArrowHead() {
        return arrowHead;
    }

    /**
     * Returns the closed filled arrow, DIMASZ times DIMSCALE long and a third of that wide, with
     * its tip at the origin pointing along x.
     */
    public Shape getStandardArrowHead(ExtendedDimStyleSettings dss) {
        double size = dss.getArrowSize();
        Path2D.Double arrow = new Path2D.Double();
        arrow.moveTo(0.0, 0.0);
        // Example: an arrow size of 3 gives base corners (-3, 0.5) and (-3, -0.5). The base is 1
        // wide, a third of the length.
        arrow.lineTo(-size, size / 6);
        arrow.lineTo(-size, -size / 6);
        arrow.closePath();
        return arrow;
    }

    /**
     * Returns the transformation that puts an arrow head pointing along x with its tip at the
     * origin onto the first vertex, pointing away from the second; <code>null</code> with fewer
     * than two vertices.
     */
    public Transformation3D getArrowHeadTransformation() {
        if (vertices.size() < 2) {
            return null;
        }
        Point3D tip = (Point3D)vertices.get(0);
        // Points from the second vertex to the tip, so the arrow points away from the leader line.
        Vector3D x = tip.minus((Point3D)vertices.get(1));
        // When the first two vertices coincide, the horizontal direction stands in, so normalize
        // never gets a zero vector.
        if (x.length() == 0.0) {
            x = new Vector3D(horizontalDirection);
        }
        x.normalize();
        Vector3D normal = getUpwardDirection();
        // The cross product gives y, so x, y and the normal form a right-handed frame. They become
        // the matrix columns, with the tip as the translation.
        Vector3D y = normal.cross(x);
        y.normalize();
        return new Matrix4X3(x.x, y.x, normal.x, tip.x,
                             x.y, y.y, normal.y, tip.y,
                             x.z, y.z, normal.z, tip.z);
    }

    /** Returns {@link #getArrowHeadTransformation()} for an arrow head block of size 1, scaled to the arrow size. */
    public Transformation3D getArrowHeadTransformation(ExtendedDimStyleSettings dss) {
        Transformation3D t = getArrowHeadTransformation();
        double size = dss.getArrowSize();
        // The scale sits on the right, so it acts in the arrow's own frame first. The tip stays at
        // the origin and lands on the first vertex.
        return t == null ? null : t.mult(new Matrix4X3(size, 0, 0, 0, 0, size, 0, 0, 0, 0, size, 0));
    }

    /** Returns the identity: the vertices are in world coordinates. */
    public Transformation3D getBasicInsertionTransformation() {
        return Transformation3D.IDENTITY;
    }

    public void convert(Dxf14Converter converter, DxfFile f, Object user) {
        converter.convert(this, f, user);
    }

    public void convert(DxfConverter converter, DxfFile f, Object user) {
        // Only a Dxf14Converter receives leaders. Any other converter skips them.
        if (converter instanceof Dxf14Converter) {
            convert((Dxf14Converter)converter, f, user);
        }
    }

    public String getMainAutocadClassName() {
        return "AcDbLeader"; // $NON-NLS-1$
    }

    public void write(ExtendedDxfWriter w, DxfFile f) throws DxfException {
        writePreamble(w, f, false);
        w.write(3, dimStyleName);
        w.write(71, arrowHead ? 1 : 0);
        w.write(72, pathType);
        w.write(74, hooklineDirection);
        w.write(75, hookline ? 1 : 0);
        // The vertex count (76) must come before the vertices.
        w.write(76, vertices.size());
        for (Iterator it = vertices.iterator(); it.hasNext(); ) {
            w.write(10, (Point3D)it.next());
        }
        w.write(340, annotationHandle, null);
        writeUpward(w);
        w.write(211, horizontalDirection);
        writeEED(w, f);
    }

    public void addBounds(Bounds b, Transformation3D t, DxfFile f) {
        // Only the vertices add bounds. The arrow head and the hook line do not.
        for (Iterator it = vertices.iterator(); it.hasNext(); ) {
            b.add(t.mult((Point3D)it.next()));
        }
    }

    public String getEntityType() {
        return ENTITY_TYPE;
    }

    public DxfHandledObject getClone() {
        return new DxfLEADER(this);
    }
}
