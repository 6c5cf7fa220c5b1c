package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;
import de.torrino.trafo.Vector3D;

import java.util.Collection;

/**
 * This class represents a DXF entity circle.
 *
 * @see DxfEntity
 */
public class DxfCIRCLE extends DxfEntity {

    /**
     * Entity type
     */
    public static final String ENTITY_TYPE = "CIRCLE";                       // $NON-NLS-1$
    public static final String AUTOCAD_CLASS_NAME = "AcDbCircle"; //$NON-NLS-1$

    /**
     * Center of the circle. It is never null after construction, since both constructors and
     * setCenter assign a fresh Point3D.
     */
    protected Point3D center;

    protected double radius;

    /**
     * Creates this object.
     */
    public DxfCIRCLE() {
        super();
        center        = new Point3D();
    }

    /**
     * <b>Copy constructor</b>
     *
     * @param arg circle to clone
     */
    public DxfCIRCLE(DxfCIRCLE arg) {
        super(arg);
        // The center is copied, so the clone and the source do not share a Point3D.
        center        = new Point3D(arg.center);
        radius        = arg.radius;
    }

    /**
     * The method stores the passed data for subsequent processing. This process is
     * separated into two phases for for advanced data handling.
     *
     * @param groupCode the identifier for the data type
     * @param value     the data
     * @param file      the DXF file this data is being read from
     *
     * @return <CODE>true</CODE> - the data was stored
     * <CODE>false</CODE> - the data is not valid in this object
     */
    public boolean setGroup(short groupCode, double value, DxfFile file) {
        switch (groupCode) {
            case 10:
            case 20:
            case 30:
                // Group codes 10, 20 and 30 become axis indices 1, 2 and 3 for setCoord.
                setCoord(center, groupCode / 10, value);
                return true;
            case 40:
                radius = value;
                return true;
            default:
                return super.setGroup(groupCode, value, file);
        }
    }

    @Override
    public void convert(DxfConverter converter, DxfFile dxfFile, Object user) {
        // Passing this selects the DxfCIRCLE overload of convert at compile time, so each entity
        // class needs its own overload in DxfConverter.
        converter.convert(this, dxfFile, user);
    }

    public double getRadius() {
        return radius;
    }

    /**
     * Returns the stored instance, not a copy, so changing it moves this circle.
     */
    public Point3D getCenter() {
        return center;
    }

    @Override
    public String getMainAutocadClassName() {
        return AUTOCAD_CLASS_NAME;
    }

    @Override
    public int prepareWrite(DxfFile context) {
        // The two extra write points match the two groups added in write(); change both together.
        return super.prepareWrite(context) + 2;
    }

    @Override
    public void write(ExtendedDxfWriter writer, DxfFile context) throws DxfException {
        // Write order is the preamble, the center (10) and the radius (40), then writeUpward, with
        // extended entity data last.
        writePreamble(writer, context, true);
        writer.write(10, getCenter());
        writer.write(40, getRadius());
        writer.addWritePoints(2);

        writeUpward(writer);

        writeEED(writer, context);
    }

    public void setCenter(Point3D newCenter) {
        this.center = new Point3D(newCenter);
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    @Override
    public DxfHandledObject getClone() {
        return new DxfCIRCLE(this);
    }

    @Override
    public void addBounds(Bounds bounds, Transformation3D trafo, @SuppressWarnings("unused") DxfFile context) {
        // The circle is taken in the entity's own plane and its extreme points after the combined
        // transformation are added, so a rotated or mirrored circle keeps its exact extent. Example:
        // center (1,2,0), radius 3 and thickness 0 give (-2,-1,0) and (4,5,0).
        trafo = transformWithArbitraryAxisTransformation(trafo);
        DxfELLIPSE.addArcBounds(bounds, trafo, center, new Vector3D(radius, 0, 0), new Vector3D(0, radius, 0), 0, 2 * Math.PI);
        DxfELLIPSE.addArcBounds(bounds, trafo, center.plus(new Vector3D(0, 0, getThickness())),
                                new Vector3D(radius, 0, 0), new Vector3D(0, radius, 0), 0, 2 * Math.PI);
    }

    /**
     * Fills a collection with the gettable properties of this entity.
     *
     * @param file       the DxfFile containing the entity
     * @param collection the collection where to put the properties in
     */
    public void collectProperties(DxfFile file, Collection collection) {
        super.collectProperties(file, collection);
        collection.add(EntityPropertyInfo.get("infCIRCLEcenter", getCenter(),
                10)); // $NON-NLS-1$
        collection.add(EntityPropertyInfo.get("infCIRCLEradius", getRadius(),
                40)); // $NON-NLS-1$
    }

    @Override
    public DxfConverter.EntityTypeEnum getEntityTypeEnum() {
        return DxfConverter.ENTITY_TYPE_CIRCLE;
    }

    @Override
    public ProtoLine toProtoLine(int segments) {
        double r = getRadius();
        Point3D center = getCenter();
        ProtoLine pl = new ProtoLine();
        // A radius of zero or less yields a single vertex at the center instead of a closed ring.
        if (r > 0.0f) {
            // With the default of 36 segments the step is 10 degrees. Vertices sit at 0 to 350
            // degrees, all at the center's z, and the line is then closed.
            double d = 2.0 * Math.PI / segments;
            double a = 0;
            for (int i = 0; i < segments; i++) {
                pl.addVertex(center.x + r * Math.cos(a), center.y + r * Math.sin(a), center.z);
                a += d;
            }
            pl.close();
        } else {
            pl.addVertex(center);
        }
        return pl;
    }

    @Override
    public String getEntityType() {
        return ENTITY_TYPE;
    }

}
