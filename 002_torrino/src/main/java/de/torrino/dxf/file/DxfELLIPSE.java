package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;
import de.torrino.trafo.Vector3D;

/**
 * ELLIPSE entity: center, major axis, axis ratio and start/end parameter; drawn as its ProtoLine.
 */
public class DxfELLIPSE extends DxfEntity
{
    /** Entity type. */
    public static final String ENTITY_TYPE = "ELLIPSE"; // $NON-NLS-1$

    /** The center (10/20/30), in world coordinates. */
    private Point3D center = new Point3D();

    /** The end point of the major axis relative to the center (11/21/31), in world coordinates. */
    private Vector3D majorAxis = new Vector3D(1.0, 0.0, 0.0);

    /** The ratio of minor to major axis (40). */
    private double ratio = 1.0;

    /** The start parameter (41), in radians. */
    private double startParameter = 0.0;

    /** The end parameter (42), in radians. */
    private double endParameter = 2 * Math.PI;

    /** Creates an empty entity. */
    public DxfELLIPSE()
    {
    }

    /** Copy constructor. */
    protected DxfELLIPSE(final DxfELLIPSE other)
    {
        super(other);
        center = new Point3D(other.center);
        // Center and axis are copied, so changing the clone's geometry leaves the original as it
        // is.
        majorAxis = new Vector3D(other.majorAxis);
        ratio = other.ratio;
        startParameter = other.startParameter;
        endParameter = other.endParameter;
    }

    public boolean setGroup(final short code, final double value, final DxfFile dxfFile)
    {
        switch (code)
        {
            case 10:
            case 20:
            case 30:
                setCoord(center, code / 10, value);
                return true;
            case 11:
            case 21:
            case 31:
                setCoord(majorAxis, code / 10, value);
                return true;
            case 40:
                ratio = value;
                return true;
            case 41:
                startParameter = value;
                return true;
            case 42:
                endParameter = value;
                return true;
            default:
                return super.setGroup(code, value, dxfFile);
        }
    }

    /** Returns the minor axis: the major axis turned 90 degrees about the extrusion direction, times the ratio. */
    private Vector3D getMinorAxis()
    {
        // The cross product with the extrusion direction is perpendicular to the major axis in the
        // ellipse's plane. A ratio of 0.5 halves it.
        return getUpwardDirection().cross(majorAxis).mult(ratio);
    }

    /** Returns the parameter range from the start parameter, in (0, 2 pi]. */
    private double getSweep()
    {
        // Java's % can give a negative value, hence the full turn added. The defaults 0 and 2 pi
        // give 2 pi % 2 pi = 0, then 2 pi, a full ellipse.
        final double sweep = (endParameter - startParameter) % (2 * Math.PI);
        return sweep > 0.0 ? sweep : sweep + 2 * Math.PI;
    }

    /**
     * Returns the ellipse as polyline with <code>segments</code> segments per full turn, in world
     * coordinates; a full ellipse is closed.
     */
    public ProtoLine toProtoLine(final int segments)
    {
        final Vector3D minorAxis = getMinorAxis();
        final double sweep = getSweep();
        // getSweep never exceeds 2 pi, so only a sweep of exactly 2 pi counts as full.
        final boolean full = sweep >= 2 * Math.PI;
        // For example, a sweep of pi at 64 segments per turn gives 32 steps, and there is never
        // less than one.
        final int steps = Math.max(1, (int)Math.ceil(sweep * segments / (2 * Math.PI)));
        final ProtoLine pl = new ProtoLine();
        // For a full ellipse the vertex at start + 2 pi would repeat the first, so it is left out
        // and close() joins the ends instead.
        for (int i = 0; i <= (full ? steps - 1 : steps); i++)
        {
            final double t = startParameter + sweep * i / steps;
            // The center and axes are in world coordinates, so no insertion transformation is
            // applied.
            pl.addVertex(center.plus(majorAxis.mult(Math.cos(t))).plus(minorAxis.mult(Math.sin(t))));
        }
        if (full)
        {
            pl.close();
        }
        return pl;
    }

    /** Returns the identity: the ellipse's points are in world coordinates. */
    public Transformation3D getBasicInsertionTransformation()
    {
        return Transformation3D.IDENTITY;
    }

    /**
     * Adds the bounds of the elliptic arc <code>center + u cos(t) + v sin(t)</code> for t from
     * <code>start</code> over <code>sweep</code> (radians, 0..2 pi), mapped by <code>trafo</code>:
     * its end points and its extreme points in x, y and z.
     */
    static void addArcBounds(final Bounds bounds, final Transformation3D trafo, final Point3D center,
                             final Vector3D u, final Vector3D v, final double start, final double sweep)
    {
        final Point3D c = trafo.mult(center);
        final Vector3D tu = trafo.mult(u);
        final Vector3D tv = trafo.mult(v);
        // Each row holds one coordinate's parts of tu and tv, so that coordinate along the arc is
        // row[0] cos t + row[1] sin t.
        final double[][] axes = { { tu.x, tv.x }, { tu.y, tv.y }, { tu.z, tv.z } };
        // The two end points of the arc always belong to the bounds.
        bounds.add(c.plus(tu.mult(Math.cos(start))).plus(tv.mult(Math.sin(start))));
        bounds.add(c.plus(tu.mult(Math.cos(start + sweep))).plus(tv.mult(Math.sin(start + sweep))));
        for (int i = 0; i < axes.length; i++)
        {
            // the coordinate u cos(t) + v sin(t) is extreme at atan2(v, u) and half a turn on
            double t = Math.atan2(axes[i][1], axes[i][0]);
            // The second pass adds pi, the opposite extreme. For tu = (1, 0, 0) and tv = 0, x is
            // extreme at t = 0 and t = pi.
            for (int k = 0; k < 2; k++, t += Math.PI)
            {
                // The angle is normalised to [0, 2 pi) from the start, so that it can be compared
                // with sweep. Extremes outside the arc are skipped.
                double offset = (t - start) % (2 * Math.PI);
                if (offset < 0.0)
                {
                    offset += 2 * Math.PI;
                }
                if (offset <= sweep)
                {
                    bounds.add(c.plus(tu.mult(Math.cos(t))).plus(tv.mult(Math.sin(t))));
                }
            }
        }
    }

    public void convert(final Dxf14Converter converter, final DxfFile dxfFile, final Object user)
    {
        converter.convert(this, dxfFile, user);
    }

    public void convert(final DxfConverter converter, final DxfFile dxfFile, final Object user)
    {
        // Converters that know only the older entity types skip the ellipse without notice.
        if (converter instanceof Dxf14Converter)
        {
            convert((Dxf14Converter)converter, dxfFile, user);
        }
    }

    public String getMainAutocadClassName()
    {
        return "AcDbEllipse"; // $NON-NLS-1$
    }

    public void write(final ExtendedDxfWriter writer, final DxfFile dxfFile) throws DxfException
    {
        writePreamble(writer, dxfFile, false);
        writer.write(10, center);
        writer.write(11, majorAxis);
        writeUpward(writer);
        writer.write(40, ratio);
        writer.write(41, startParameter);
        writer.write(42, endParameter);
        writeEED(writer, dxfFile);
    }

    public void addBounds(final Bounds bounds, final Transformation3D trafo, final DxfFile dxfFile)
    {
        // The ellipse is in world coordinates, so unlike an arc it does not go through the object
        // coordinate system first.
        addArcBounds(bounds, trafo, center, majorAxis, getMinorAxis(), startParameter, getSweep());
    }

    public String getEntityType()
    {
        return ENTITY_TYPE;
    }

    public DxfHandledObject getClone()
    {
        return new DxfELLIPSE(this);
    }
}
