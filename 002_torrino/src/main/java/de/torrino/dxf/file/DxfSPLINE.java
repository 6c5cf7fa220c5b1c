package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.BoundingBox;
import de.torrino.geom.Bounds;
import de.torrino.geom.SplineCurve;
import de.torrino.trafo.HomogeneousCoordinate3D;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * SPLINE entity: degree, knots, control or fit points and weights; drawn as its ProtoLine
 * (computed by geom.SplineCurve).
 */
public class DxfSPLINE extends DxfEntity
{
    /** Entity type. */
    public static final String ENTITY_TYPE = "SPLINE"; // $NON-NLS-1$

    /** Distance of the drawn line from the curve, relative to the size of the control polygon. */
    private static final double FIT_TOLERANCE = 1e-3;

    /** The flags (70): 1 closed, 2 periodic, 4 rational, 8 planar. */
    private short flags;

    /** The degree (71). */
    private short degree = 3;

    /** The knot values (40, Double). */
    private List knots = new ArrayList();

    /** The weights (41, Double), one per control point of a rational spline. */
    private List weights = new ArrayList();

    /** The control points (10/20/30), in world coordinates. */
    private List controlPoints = new ArrayList();

    /** The fit points (11/21/31), in world coordinates. */
    private List fitPoints = new ArrayList();

    /** Creates an empty entity. */
    public DxfSPLINE()
    {
    }

    /** Copy constructor. */
    protected DxfSPLINE(final DxfSPLINE other)
    {
        super(other);
        flags = other.flags;
        degree = other.degree;
        // The knot and weight lists share their immutable Double values. Points are copied one by
        // one below.
        knots.addAll(other.knots);
        weights.addAll(other.weights);
        for (final Iterator it = other.controlPoints.iterator(); it.hasNext(); )
        {
            controlPoints.add(new Point3D((Point3D)it.next()));
        }
        for (final Iterator it = other.fitPoints.iterator(); it.hasNext(); )
        {
            fitPoints.add(new Point3D((Point3D)it.next()));
        }
    }

    /** Each 10 (11) group starts a new control (fit) point, 20/30 (21/31) belong to the last one. */
    public boolean setGroup(final short code, final double value, final DxfFile dxfFile)
    {
        switch (code)
        {
            case 10:
            case 20:
            case 30:
                return setCoord(controlPoints, code, value);
            case 11:
            case 21:
            case 31:
                return setCoord(fitPoints, code, value);
            case 40:
                knots.add(new Double(value));
                return true;
            case 41:
                weights.add(new Double(value));
                return true;
            case 42:
            case 43:
            case 44:
                // knot, control point and fit tolerance
                return true;
            default:
                return super.setGroup(code, value, dxfFile);
        }
    }

    private boolean setCoord(final List points, final short code, final double value)
    {
        // 10 and 11 give code / 10 == 1 and start a new point. 20/30 and 21/31 then fill its y and
        // z.
        if (code / 10 == 1)
        {
            points.add(new Point3D());
        }
        if (points.isEmpty())
        {
            // A y or z group before any x group is not taken.
            return false;
        }
        setCoord((Point3D)points.get(points.size() - 1), code / 10, value);
        return true;
    }

    public boolean setGroup(final short code, final short value, final DxfFile dxfFile)
    {
        switch (code)
        {
            case 70:
                flags = value;
                return true;
            case 71:
                degree = value;
                return true;
            case 72:
            case 73:
            case 74:
                // the counts, which the lists give
                return true;
            default:
                return super.setGroup(code, value, dxfFile);
        }
    }

    /** Returns the spline's curve through its control points, or <code>null</code> if it has none. */
    private SplineCurve getCurve()
    {
        // A curve needs exactly control points + degree + 1 knots. For example, 4 control points
        // of degree 3 need 8 knots.
        if (controlPoints.isEmpty() || knots.size() != controlPoints.size() + degree + 1)
        {
            return null;
        }
        final double[] knotValues = new double[knots.size()];
        for (int i = 0; i < knotValues.length; i++)
        {
            knotValues[i] = ((Double)knots.get(i)).doubleValue();
        }
        final HomogeneousCoordinate3D[] points = new HomogeneousCoordinate3D[controlPoints.size()];
        for (int i = 0; i < points.length; i++)
        {
            // Weights are used only when there is exactly one per control point. Otherwise every
            // point gets weight 1.
            final double weight = weights.size() == points.length ? ((Double)weights.get(i)).doubleValue() : 1.0;
            points[i] = new HomogeneousCoordinate3D((Point3D)controlPoints.get(i), weight);
        }
        final SplineCurve curve = new SplineCurve(degree, knotValues, points);
        return curve.isValid() ? curve : null;
    }

    /**
     * Returns the spline as polyline in world coordinates, or <code>null</code> if it has no
     * valid curve. With control points and knots, the polyline stays within a thousandth of the
     * control polygon's size from the curve; a spline given by fit points only runs straight from
     * one fit point to the next.
     */
    public ProtoLine toProtoLine()
    {
        final SplineCurve curve = getCurve();
        final Point3D[] points;
        if (curve != null)
        {
            final BoundingBox box = new BoundingBox();
            for (final Iterator it = controlPoints.iterator(); it.hasNext(); )
            {
                box.add((Point3D)it.next());
            }
            // A control polygon with a diagonal of 200 gives a tolerance of 0.2. A box of zero
            // size falls back to 1.0.
            final double size = box.getDiagonal().length();
            final double[] knotValues = curve.getKnots();
            points = curve.createFitPoints(size > 0.0 ? size * FIT_TOLERANCE : 1.0,
                                           (knotValues[knotValues.length - 1] - knotValues[0]) * 1e-6 + Double.MIN_VALUE);
        }
        else if (fitPoints.size() > 1)
        {
            // Fit points are joined by straight segments. Fewer than two give no line.
            points = (Point3D[])fitPoints.toArray(new Point3D[fitPoints.size()]);
        }
        else
        {
            return null;
        }
        final ProtoLine pl = new ProtoLine();
        for (int i = 0; i < points.length; i++)
        {
            pl.addVertex(points[i]);
        }
        // Flag 1 (closed) closes the line.
        if ((flags & 1) != 0)
        {
            pl.close();
        }
        return pl;
    }

    /** Returns the identity: the spline's points are in world coordinates. */
    public Transformation3D getBasicInsertionTransformation()
    {
        return Transformation3D.IDENTITY;
    }

    public void convert(final Dxf14Converter converter, final DxfFile dxfFile, final Object user)
    {
        converter.convert(this, dxfFile, user);
    }

    public void convert(final DxfConverter converter, final DxfFile dxfFile, final Object user)
    {
        // Only a Dxf14Converter receives splines; other converters skip them.
        if (converter instanceof Dxf14Converter)
        {
            convert((Dxf14Converter)converter, dxfFile, user);
        }
    }

    public void write(final ExtendedDxfWriter writer, final DxfFile dxfFile) throws DxfException
    {
        writePreamble(writer, dxfFile, false);
        writer.write(70, flags);
        writer.write(71, degree);
        // Counts are written from the list sizes, since the counts read from 72..74 are dropped.
        writer.write(72, knots.size());
        writer.write(73, controlPoints.size());
        writer.write(74, fitPoints.size());
        for (final Iterator it = knots.iterator(); it.hasNext(); )
        {
            writer.write(40, ((Double)it.next()).doubleValue());
        }
        for (final Iterator it = weights.iterator(); it.hasNext(); )
        {
            writer.write(41, ((Double)it.next()).doubleValue());
        }
        for (final Iterator it = controlPoints.iterator(); it.hasNext(); )
        {
            writer.write(10, (Point3D)it.next());
        }
        for (final Iterator it = fitPoints.iterator(); it.hasNext(); )
        {
            writer.write(11, (Point3D)it.next());
        }
        writeEED(writer, dxfFile);
    }

    /** Adds the points of the drawn polyline. */
    public void addBounds(final Bounds bounds, final Transformation3D trafo, final DxfFile dxfFile)
    {
        final ProtoLine pl = toProtoLine();
        if (pl != null)
        {
            pl.fitLineStyle(null);
            final Point3D[] points = pl.getFitStrips()[0].getPoints();
            for (int i = 0; i < points.length; i++)
            {
                // Only trafo is applied because the spline's points are already in world
                // coordinates.
                bounds.add(trafo.mult(points[i]));
            }
        }
    }

    public String getEntityType()
    {
        return ENTITY_TYPE;
    }

    public DxfHandledObject getClone()
    {
        return new DxfSPLINE(this);
    }
}
