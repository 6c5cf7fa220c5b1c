package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;
import de.torrino.trafo.Vector3D;

/**
 * ARC entity: a circle arc from a start to an end angle (codes 50 and 51).
 */
public class DxfARC extends DxfCIRCLE
{
    /** Entity type. */
    public static final String ENTITY_TYPE = "ARC"; // $NON-NLS-1$

    /** Subclass marker of the arc data. */
    public static final String AUTOCAD_ARC_CLASS_NAME = "AcDbArc"; // $NON-NLS-1$

    /** The start angle in radians (50 holds degrees). */
    private double startAngle = 0.0;

    /** The end angle in radians (51 holds degrees). */
    private double endAngle = 0.0;

    /** Creates an empty entity. */
    public DxfARC()
    {
    }

    /** Copy constructor. */
    protected DxfARC(final DxfARC other)
    {
        super(other);
        // Angles are stored in radians, so they are copied without conversion.
        startAngle = other.startAngle;
        endAngle = other.endAngle;
    }

    /** Groups 50 and 51 are the start and end angle in degrees; the rest is the circle's. */
    public boolean setGroup(final short groupCode, final double value, final DxfFile file)
    {
        switch (groupCode)
        {
            case 50:
                // Degrees from the file become radians here. Everything else in this class works
                // in radians.
                startAngle = Math.toRadians(value);
                return true;
            case 51:
                endAngle = Math.toRadians(value);
                return true;
            default:
                return super.setGroup(groupCode, value, file);
        }
    }

    /** Returns the start angle in radians (50 holds degrees). */
    public double getStartAngle()
    {
        return startAngle;
    }

    /** Returns the end angle in radians (51 holds degrees). */
    public double getEndAngle()
    {
        return endAngle;
    }

    /** Returns the counterclockwise angle from start to end, in (0, 2 pi]. */
    private double getSweep()
    {
        // Java's % keeps the sign of the dividend, so the result lies in (-2 pi, 2 pi), and a
        // result that is not positive gets a full turn added. For example, start 350 and end 10
        // degrees gives -340 % 360 = -340, plus 360 = 20 degrees. Equal angles give 2 pi, a full
        // circle.
        final double sweep = (endAngle - startAngle) % (2 * Math.PI);
        return sweep > 0.0 ? sweep : sweep + 2 * Math.PI;
    }

    /**
     * Returns the arc, counterclockwise from start to end angle, as open polyline with
     * <code>segments</code> segments per full circle, in the object coordinate system.
     */
    public ProtoLine toProtoLine(final int segments)
    {
        final double sweep = getSweep();
        // The steps scale with the sweep: 90 degrees at 32 segments per circle gives 8 steps.
        // There is at least one step, so even a tiny arc has two vertices.
        final int steps = Math.max(1, (int)Math.ceil(sweep * segments / (2 * Math.PI)));
        final ProtoLine pl = new ProtoLine();
        // The bound is inclusive, giving steps + 1 vertices, with the last one exactly at the end
        // angle.
        for (int i = 0; i <= steps; i++)
        {
            final double a = startAngle + sweep * i / steps;
            // The points stay in the object coordinate system at the center's z, and nothing maps
            // them here.
            pl.addVertex(center.x + radius * Math.cos(a), center.y + radius * Math.sin(a), center.z);
        }
        return pl;
    }

    public void addBounds(final Bounds bounds, Transformation3D trafo, final DxfFile context)
    {
        // Center and radius are in the object coordinate system, so the arc goes through it before
        // trafo.
        trafo = transformWithArbitraryAxisTransformation(trafo);
        final Vector3D u = new Vector3D(radius, 0, 0);
        final Vector3D v = new Vector3D(0, radius, 0);
        DxfELLIPSE.addArcBounds(bounds, trafo, center, u, v, startAngle, getSweep());
        // The thickness lifts a second arc along the extrusion direction, and that arc widens the
        // bounds too.
        DxfELLIPSE.addArcBounds(bounds, trafo, new Point3D(center.x, center.y, center.z + getThickness()), u, v, startAngle, getSweep());
    }

    public void write(final ExtendedDxfWriter writer, final DxfFile context) throws DxfException
    {
        writePreamble(writer, context, true);
        writer.write(10, getCenter());
        writer.write(40, getRadius());
        writeUpward(writer);
        if (context.isR13orNewer())
        {
            writeSubclassMarker(writer, AUTOCAD_ARC_CLASS_NAME);
        }
        writer.writeAngle(50, startAngle);
        writer.writeAngle(51, endAngle);
        writeEED(writer, context);
    }

    public void convert(final DxfConverter converter, final DxfFile dxfFile, final Object user)
    {
        converter.convert(this, dxfFile, user);
    }

    public DxfConverter.EntityTypeEnum getEntityTypeEnum()
    {
        return DxfConverter.ENTITY_TYPE_ARC;
    }

    public String getEntityType()
    {
        return ENTITY_TYPE;
    }

    public DxfHandledObject getClone()
    {
        return new DxfARC(this);
    }
}
