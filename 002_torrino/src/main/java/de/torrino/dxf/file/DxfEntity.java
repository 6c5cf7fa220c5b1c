package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.BoundingBox;
import de.torrino.geom.Bounds;
import de.torrino.i18n.I18n;
import de.torrino.trafo.Matrix4X3;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;
import de.torrino.trafo.Vector3D;

import java.util.Collection;

/**
 * Base class for an entity.
 */

public abstract class DxfEntity extends DxfHandledObject implements DxfConvertable, Dxf14Convertable, LayeredObject
{
    /**
     * Subclass marker written for every entity from R13 on, before the entity specific marker.
     */
    public static final String AUTOCAD_CLASS_NAME = "AcDbEntity";

    /** Line type name (group code 6). */
    private String ltype = "BYLAYER";

    /** Layer name (group code 8). */
    private String layerName = "0";

    /** Elevation above z=0 (group code 38). */
    private double elevation = 0.0;

    /** Entity thickness (group code 39). */
    private double thickness = 0.0;

    /** Line type scale (group code 48 if DXF version >= 13). */
    private double ltScale = 1.0; // group 48

    /**
     * Invisibility flag (group code 60 if DXF version >= 13).
     * The default is, the entity is visible. If {@code invisible == true},
     * the entity is not visible.
     */
    private boolean invisible = false;

    /**
     * Color index (group code 62).
     *
     * @see #getColor
    */
    protected short color = (short)256; // 0: by block, 256: by layer

    /**
     * Model/paper space flag (group code 67 if DXF version &gt;= 13).
     * If this flag is set to true, the entity belongs to the paper space.
     * If false, the entity is in model space.
     *
     * @see #getTile
     */
    private boolean tile = false;

    /**
     * Group code 370 (line weight) (DXF verzion &gt;= 2000).
     */
    private short group370;

    /**
     * Extrusion direction (group codes 210, 220 and 230), default (0,0,1).
     *
     * @see #getUpwardDirection
     */
    private Vector3D upward = new Vector3D(0, 0, 1);

    /**
     * Flag for extrusion direction unity (upward==default).
     *
     * @see #upwardIsZ()
     */
    private boolean upwardIsZ = true;

    /** Flag for explicitely setting Z position (38). */
    private boolean hasExpliciteZ = false;

    /** Entity's layer. */
    private DxfLAYER layer;


    /** Basic constructor.
     */
    protected DxfEntity()
    {
        // empty
    }


    /** Copy constructor. */
    protected DxfEntity(final DxfEntity other)
    {
        super(other);

        this.ltype = other.ltype;
        this.layerName = other.layerName;
        this.elevation = other.elevation;
        this.thickness = other.thickness;
        this.ltScale = other.ltScale;
        this.invisible = other.invisible;
        this.color = other.color;
        this.tile = other.tile;
        // upward is copied because setCoord and finishRead change it in place, and sharing would
        // let one entity alter the other's extrusion. The layer link is not copied; finishRead or
        // setLayer sets it.
        this.upward = new Vector3D(other.upward);
        this.upwardIsZ = other.upwardIsZ;
        this.hasExpliciteZ = other.hasExpliciteZ;
        this.group370 = other.group370;
    }



    /**
     * Index 1, 2 and 3 set x, y and z; any other index is ignored. Any z write marks the entity as
     * having an explicit Z, so setExternalZ then keeps its elevation.
     */
    protected void setCoord(final Point3D pt, final int i, final double d)
    {
        switch (i)
        {
            case 1:
                pt.x = d;
                break;
            case 2:
                pt.y = d;
                break;
            case 3:
                hasExpliciteZ = true;
                pt.z = d;
                break;
        }
    }




    /**
     * Sets a {@code double} value in the entity.
     *
     * @param code DXF group code.
     * @param d value read.
     * @param dxff the DXF file the entity belongs to.
     */
    public boolean setGroup(short code, double d, final DxfFile dxff)
    {
        switch (code)
        {
            case 48:
                ltScale = d;
                break;
            case 39:
                thickness = d;
                break;
            case 38:
                // An explicit elevation keeps setExternalZ from taking over a block's value.
                hasExpliciteZ = true;
                elevation = d;
                break;
            case 210:
            case 220:
            case 230:
                // (code-200)/10 maps 210 to 1 (x), 220 to 2 (y) and 230 to 3 (z). Because z goes
                // through setCoord, a 230 group also sets hasExpliciteZ.
                setCoord(upward, (code-200)/10, d);
                break;
            default:
                // Codes not handled here go to the superclass, whose result is returned.
                return super.setGroup(code, d, dxff);
        }
        return true;
    }



    /**
     * Sets a {@code short} value in the entity.
     *
     * @param code DXF group code.
     * @param s value read.
     * @param dxff the DXF file the entity belongs to.
     */
    public boolean setGroup(final short code, final short s, final DxfFile dxff)
    {
        switch (code)
        {
            case 67:
                // Any non-zero value means paper space.
                tile = (s != 0);
                break;
            case 62:
                color = s;
                break;
            case 60:
                // Any non-zero value means invisible.
                invisible = (s != 0);
                break;
            case 370:
                group370 = s;
                break;
            default:
                return super.setGroup(code, s, dxff);
        }
        return true;
    }




    /**
     * Sets a {@code String} value in the entity.
     *
     * @param code DXF group code.
     * @param s value read.
     * @param dxff the DXF file the entity belongs to.
     */
    public boolean setGroup(final short code, final String s, final DxfFile dxff)
    {
        switch (code)
        {
            case 8:
                // Layer names are trimmed; line type names are kept as read.
                layerName = s.trim();
                break;
            case 6:
                ltype = s;
                break;
            default:
                return super.setGroup(code, s, dxff);
        }
        return true;
    }












    /**
     * Fill in missing data when all groups have been read.
     *
     * @param dxff the dxf file for reference.
     * @return {@code false} if the direction of extrusion is zero,
     *     otherwise the result of the super class.
     */
    public boolean finishRead(final DxfFile dxff)
    {
        // The extrusion is normalized before upwardIsZ is derived. Example: (0, 0, 2) has length 2
        // and becomes (0, 0, 1).
        double l = upward.length();
        if (l != 1.0)
        {
            // A zero vector cannot be normalized. The entity is rejected before the layer is
            // looked up and before super.finishRead runs.
            if (l == 0.0)
            {
                return false; // Illegal direction of extrusion.
            }
            upward.scale(1.0/l);
        }

        // Only a direction along positive z counts. (0, 0, -1) already has length 1 but gives
        // false, so it gets a full arbitrary axis transformation.
        upwardIsZ = (upward.x == 0.0) && (upward.y == 0.0) && (upward.z > 0.0);

        // patch missing layer
        if (layerName == null)
        {
            layerName = "0";
        }

        // The layer link is resolved only here or via setLayer, so getLayer() returns null for an
        // entity that has not been finished.
        layer = dxff.getLayer(layerName, true);
        return super.finishRead(dxff);
    }












    /**
     * Returns {@code true} iff the entity is the ENDSEC instance.
     * @return {@code true} for an ENDSEC instance, {@code false} otherwise.
     */
    boolean isENDSEC()
    {
        return false;
    }



    /** Indicates whether this is a block reference for a named block.
     * @param blkName the blocks name
     * @return {@code true} if we are referencing the block named {@code blkName},
     *     {@code false} otherwise (default behavior).
     */
    boolean isBlockNamed(final String blkName)
    {
        return false;
    }




    /**
     * Gets the 'arbitrary axis algorithm'.
     * @return the transformation, null if not applicable (upward is (0,0,1) and elevation is 0.0).
     */
    public final Transformation3D getArbitraryAxisTransformation()
    {
        // Returns null only when nothing needs transforming: extrusion +z and elevation 0. With +z
        // and a non-zero elevation, the result is a pure shift by elevation along z. upward is
        // expected to be normalized already by finishRead or setUpward.
        return (upwardIsZ && getElevation() == 0.0)
            ? null
            : getArbitraryAxisTransformationNormalized(upward, getElevation());
    }



    /**
     * Gets the 'arbitrary axis algorithm'.
     * @param dir the direction vector, need not be normalized.
     * @return the transformation, never {@code null}
     */
    public static Transformation3D getArbitraryAxisTransformation(final Vector3D dir)
    {
        return getArbitraryAxisTransformation(dir, 0.0);
    }



    /**
     * Gets the 'arbitrary axis algorithm'.
     * @param dir the direction vector, need not be normalized.
     * @param elevation the elevation value
     * @return the transformation, never {@code null}
     */
    public static Transformation3D getArbitraryAxisTransformation(final Vector3D dir, final double elevation)
    {
        // Works on a copy, so the caller's vector is not normalized in place.
        Vector3D normal = new Vector3D(dir);
        normal.normalize();
        return getArbitraryAxisTransformationNormalized(normal, elevation);
    }



    /**
     * normal must be of unit length. The new x axis is world Y cross normal when the normal is
     * within 1/64 of the z axis in both x and y, otherwise world Z cross normal. The new y axis is
     * normal cross x axis.
     */
    private static Transformation3D getArbitraryAxisTransformationNormalized(final Vector3D normal, final double elevation)
    {
        Vector3D n2;

        double dx = (normal.x < 0.0 ? -normal.x : normal.x);
        double dy = (normal.y < 0.0 ? -normal.y : normal.y);

        if (dx < 1.0/64 && dy < 1.0/64)
        {
            // World Y cross normal is (nz, 0, -nx).
            n2 = new Vector3D(normal.z, 0.0, -normal.x);
        }
        else
        {
            // World Z cross normal is (-ny, nx, 0).
            n2 = new Vector3D(-normal.y, normal.x, 0.0);
        }

        // For a unit normal this vector is never zero. In the first branch nz squared exceeds 1 -
        // 2/4096; in the second, nx or ny is at least 1/64.
        n2.normalize();

        Vector3D n3 = normal.cross(n2);

        // The columns are the new x axis, the y axis, the normal and the offset elevation*normal.
        // Example: normal (0, 0, 1) gives x (1, 0, 0), y (0, 1, 0) and a shift of (0, 0,
        // elevation).
        return new Matrix4X3(n2.x, n3.x, normal.x, elevation*normal.x,
                             n2.y, n3.y, normal.y, elevation*normal.y,
                             n2.z, n3.z, normal.z, elevation*normal.z);
    }



    /**
     * Gets the 'arbitrary axis algorithm'.
     * @return the transformation, never {@code null}
     */
    public Transformation3D getArbitraryAxisTransformationOrUnity()
    {
        Transformation3D at = getArbitraryAxisTransformation();
        return (at == null ? Transformation3D.IDENTITY : at);
    }



    /**
     * Transforms an Affine3D wrt. the 'arbitrary axis algorithm'
     * when needed.
     * @param at the transformation to transform.
     * @return the transformed transformation, never {@code null}.
     */
    public Transformation3D transformWithArbitraryAxisTransformation(final Transformation3D at)
    {
        Transformation3D arbitraryAxis = getArbitraryAxisTransformation();
        // When no transformation is needed, at itself is returned, not a copy.
        return (arbitraryAxis == null ? at : at.mult(arbitraryAxis));
    }



    /**
     * Gets the entity's layer name.
     * @return the entity's layer name ("0" if not set)
     */
    public final String getLayerName()
    {
        return layerName;
    }


    /**
     * Gets the link to the entities layer.
     * @return the entity's layer. This is set during {@link #finishRead}.
     */

    public final DxfLAYER getLayer()
    {
        return layer;
    }



    /**
     * Gets the entity's line type name.
     * @return the entity's line type name, "BYLAYER" if not set.
     */
    public final String getLtypeName()
    {
        // setLtype(null) or setLtypeName(null) stores null, which is reported as BYLAYER.
        return (ltype == null ? "BYLAYER" : ltype);
    }




    /** Gets the elevation above z=0 (group code 38). */
    public double getElevation()
    {
        return elevation;
    }




    /**
     * Gets the entity's thickness.
     * @return the entity's thickness.
     */
    public final double getThickness()
    {
        return thickness;
    }





    /**
     * Gets the entity's line type scale.
     * @return the entity's line type scale.
     */
    public final double getLtScale()
    {
        return ltScale;
    }




    /** Returns whether this entity is invisible (group 60).
     * @return {@code true} if the entity is explicitely invisible,
     *     {@code false} otherwise.
     */
    public final boolean isInvisible()
    {
        return invisible;
    }



    /**
     * Gets the entity's color.
     * <p>
     * If 0 (BYBLOCK), the color of the entity is determined by the
     * insert that brought the entity into the file.
     * </p>
     * <p>
     * If 256 (BYLAYER), the color is determined by the entity's layer.
     * </p>
     * <p>
     * Otherwise, it is a pointer into the 'aci' table.
     * </p>
     */
    public short getColor()
    {
        return color;
    }






    /** Returns whether the entity belongs to the paper space
     * (if true) or model space. (group code 67, R13 and newer).
     * @return true if the object is in paper space, false if in model
     * space or if there is no information concerning that.
     */
    public boolean getTile()
    {
        return tile;
    }




    /**
     * Gets the extrusion direction.
     *
     * @return the extrusion direction.
     */
    public final Vector3D getUpwardDirection()
    {
        return upward;
    }




    /** Checks whether the entity's extrusion direction is (0, 0, 1).
     * @return true if the extrusion direction is (0, 0, 1).
     */
    public final boolean upwardIsZ()
    {
        return upwardIsZ;
    }






    /**
     * Let this be processed by a basic entity converter.
     */
    public void convert(final DxfConverter conv, final DxfFile dxff, final Object o)
    {
    }




    /**
     * Lets this be processed by an entity converter.
     * <p>
     * The default behavior is just calling {@link #convert(DxfConverter, DxfFile, Object)}
     * </p>
     */
    public void convert(final Dxf14Converter conv, final DxfFile dxff, final Object o)
    {
        convert((DxfConverter)conv, dxff, o);
    }



    /**
     * An entity may implement {@link DxfEntityCollector}, thus creating
     * a composite entity e.g. like a BLOCK.
     *
     * @return {@code null} for a "simple" entity,
     *     a sub interface of {@link DxfEntityCollector} otherwise.
     *
     * @see DxfEntityCollector
     * @see #getSubEntities
     */
    public DxfEntityCollector getEntityCollector()
    {
        return null;
    }




    /**
     * Gets the AutoCAD entity type for this entity.
     * @return the typical AutoCAD entity name for this entity.
     */
    public abstract String getEntityType();







    /**
     * This is called when associating an entity with a block.
     * <p>
     * If there is no Z value supplied and the block has, the
     * block's value is used instead.
     * </p>
     *
     * @param elevation the elevation from the block.
     */
    void setExternalZ(final double elevation)
    {
        // Applies only when neither group 38 nor a z coordinate via setCoord was read.
        if (!hasExpliciteZ)
        {
            this.elevation = elevation;
        }
    }



    /**
     * Collects the properties for this object.
     *
     * @param dxff the DXF file this object belongs to.
     * @param result where to add the properties to.
     */
    public void collectProperties(final DxfFile dxff, final Collection result)
    {
        // Strips the package and the Dxf prefix, e.g. x.y.DxfABC gives ABC. Names without .Dxf are
        // kept whole.
        String cl = getClass().getName();
        int ix = cl.lastIndexOf(".Dxf");
        if (ix >= 0)
        {
            cl = cl.substring(ix+4);
        }
        result.add(EntityPropertyInfo.get("infEntityType", cl));
        result.add(EntityPropertyInfo.get("infFilePos", new Integer(getStartLine())));
        if (getHandle() != null)
        {
            result.add(EntityPropertyInfo.get("infHandle", getHandle(), getHandleGroupCode()));
        }
        result.add(EntityPropertyInfo.get("infLayer", getLayerName(), 8));
        result.add(EntityPropertyInfo.get("infLineType", getLtypeName(), 6));
        {
            // Read via getColor, so an overriding subclass is reflected. The values 0 and 256 are
            // shown by name.
            short color = getColor();
            Object c;
            switch (color)
            {
                case 0:
                    c = "BYBLOCK";
                    break;
                case 256:
                    c = "BYLAYER";
                    break;
                default:
                    c = new Short(color);
                    break;
            }
            result.add(EntityPropertyInfo.get("infColor", c, 62));
        }

        // Elevation and thickness are listed only when non-zero.
        if (elevation != 0.0) {
            result.add(EntityPropertyInfo.get("infElevation", elevation, 38));
        }

        if (thickness != 0.0) {
            result.add(EntityPropertyInfo.get("infThickness", thickness, 39));
        }

        result.add(EntityPropertyInfo.get("infTile", I18n.getString(tile ? "valPaperSpace" : "valModelSpace"), 67));

        // Groups 60 and 48 are listed only from R13 on, as in writePreamble.
        if (dxff.isR13orNewer())
        {
            result.add(EntityPropertyInfo.get("infVisibilityFlag", I18n.getString(invisible ? "valInvisible" : "valVisible"), 60));
            result.add(EntityPropertyInfo.get("infLtScale", ltScale, 48));
        }

        if (!upwardIsZ())
        {
            result.add(EntityPropertyInfo.get("infUpwardDir", upward, 210));
        }
    }





    /**
     * When writing the dxf file, initializes the write length.
     *
     * @param f the DXF file to be prepared.
     * @return the number of writen characters.
     */
    public int prepareWrite(DxfFile f)
    {
        int result = super.prepareWrite(f);

        // Enforce correcting layer
        if (layerName == null)
        {
            // Same fallback as finishRead; the layer link is looked up again here.
            layerName = "0";
            layer = f.getLayer(layerName);
        }

        result += 8;
        return result;
    }



    /**
     * Writes the entities preamble up to the entity's specific data.
     *
     * @param o <CODE>Writer</CODE> stream to write the entity to.
     * @param dxff the DXF file the entity belongs to.
     * @param withElevation if {@code true}, elevation/thickness
     *     groups are written here
     * @throws DxfException if there was any write problem (actually, I/O);
     */
    protected void writePreamble(final ExtendedDxfWriter o, final DxfFile dxff, final boolean withElevation) throws DxfException
    {
        final boolean r13OrNewer = dxff.isR13orNewer();

        // Order: type and handles, then the AcDbEntity data, then the entity specific subclass
        // marker (R13 and newer) ahead of the subclass data.
        o.write(0, getEntityType());
        writeHandles(o, dxff);

        if (r13OrNewer)
        {
            writeSubclassMarker(o, AUTOCAD_CLASS_NAME);
        }

        o.write(67, getTile(), false);
        o.write(8, getLayerName());

        // Line weight group 370 is written only for AutoCAD 2000 and newer.
        if (dxff.getVersion().isSameOrNewer(DxfVersion.VERSION_ACAD_2000))
        {
            o.write(370, group370);
        }

        // The third arguments match the values the fields start with: BYLAYER, 256, 1.0, false and
        // 0.0.
        o.write(6, getLtypeName(), "BYLAYER");

        o.write(62, getColor(), getDefaultColor());

        if (r13OrNewer)
        {
            o.write(48, getLtScale(), 1.0);
            o.write(60, isInvisible(), false);
            writeSubclassMarker(o, getMainAutocadClassName());
        }

        // With false, groups 38 and 39 are left to the caller.
        if (withElevation)
        {
            o.write(38, getElevation(), 0.0);
            o.write(39, getThickness(), 0.0);
        }
    }


    /**
     * Gets the default color for an entity.
     * <p>
     * This is coded to 256 (BYLAYER).
     * </p>
     * <p>
     * If a subclass has another default, this method has to be overwritten.
     *</p>
     *
     * @return 256 (BYLAYER)
     */
    protected static short getDefaultColor()
    {
        return (short)256;
    }


    /**
     * Writes the direction vector (if not z).
     *
     * @param o <CODE>Writer</CODE> stream to write the entity to.
     */
    protected void writeUpward(final ExtendedDxfWriter o) throws DxfException
    {
        if (!upwardIsZ())
        {
            o.write(210, getUpwardDirection());
        }
    }


    public void setColor(short color)
    {
        if (color < 0 && color >= 256
            && color != 0
            && color != 256)
        {
            throw new IllegalArgumentException("Unallowed color index " + color);
        }
        this.color = color;
    }

    public void setLayer(final DxfLAYER layer)
    {
        // Assigned before setLayerName, so its name check matches and keeps this link. layer must
        // not be null.
        this.layer = layer;
        setLayerName(layer.getName());
    }

    public void setLayerName(final String name)
    {
        this.layerName = name;
        // A name that differs from the linked layer's name (case-sensitive) drops the link.
        // getLayer() then returns null until finishRead or setLayer.
        if (this.layer != null && !this.layer.getName().equals(name))
        {
            this.layer = null;
        }
    }

    public void setLtypeName(final String typeName)
    {
        this.ltype = typeName;
    }

    public void setLtype(final DxfLTYPE type)
    {
        setLtypeName(type != null ? type.getName() : null);
    }

    public void setElevation(double elevation)
    {
        this.elevation = elevation;
    }
    public void setThickness(double thickness)
    {
        this.thickness = thickness;
    }

    public void setLtScale(double ltScale)
    {
        this.ltScale = ltScale;
    }


    public void setInvisible(boolean invisible)
    {
        this.invisible = invisible;
    }

    public void setTile(boolean tile)
    {
        this.tile = tile;
    }

    public void setUpward(Vector3D upwardDirection)
    {
        // null or zero length falls back to the default +z extrusion.
        if (upwardDirection == null || upwardDirection.length() == 0.0)
        {
            this.upward = new Vector3D(0.0, 0.0, 1.0);
            this.upwardIsZ = true;
        }
        else
        {
            this.upward = new Vector3D(upwardDirection);
            this.upward.normalize();
            // Tested on the argument before scaling, which gives the same result because
            // normalizing keeps signs and zeros. Example: (0, 0, 5) is stored as (0, 0, 1) with
            // upwardIsZ true.
            this.upwardIsZ = (upwardDirection.x == 0.0) && (upwardDirection.y == 0.0) && (upwardDirection.z > 0.0);
        }
    }

    /**
     * Recursively adds the object's bounds to a bounding box.
     *
     * @param bbox the bounding box to add the bounds to.
     * @param trafo transformation to apply prior to adding
     * @param dxff the drawing the entity belongs to.
     */
    public abstract void addBounds(Bounds bbox, Transformation3D trafo, DxfFile dxff);

    /**
     * Gets the bounding box of the object.
     * Also looks into chained blocks.
     *
     * @param dxff the drawing the entity belongs to.
     */
    public BoundingBox getBoundingBox(DxfFile dxff)
    {
        BoundingBox result = new BoundingBox();
        addBounds(result, Transformation3D.IDENTITY, dxff);
        return result;
    }



    /**
     * Gets the objects sub-entities if any.
     * @param dxff needed to find subunderlying entities
     * @return the set of sub-entities or {@code null}.
     */
    public DxfEntitySet getSubEntities(DxfFile dxff)
    {
        return null;
    }



    /**
     * Gets the type enum for this type of entity.
     * @return the {@link DxfConverter.EntityTypeEnum} of this entity,
     *     {@code null} by default.
     */
    public DxfConverter.EntityTypeEnum getEntityTypeEnum()
    {
        return null;
    }



    /**
     * Checks if this object has an undetermined line type.
     * <p>
     * This is the case when its line type is {@code "BYBLOCK"}
     * or {@code "BYLAYER"} on Layer {@code "0"}.
     * </p>
     * @return {@code true} if the line type is undetermined ({@link #getDeterminedLineType}
     *     would return {@code null}).
     */
    public boolean hasUndeterminedLineType()
    {
        // Line type names compare case-insensitively, the layer name exactly. BYBLOCK is
        // undetermined on any layer.
        return "BYBLOCK".equalsIgnoreCase(ltype)
            || ("BYLAYER".equalsIgnoreCase(ltype) && "0".equals(layerName));
    }



    /**
     * Gets the determined line type for this object.
     * <p>
     * When the objects line type is undetermined (see {@link #hasUndeterminedLineType}),
     * the result is {@code null} since the line type has to be determined
     * during runtime. On the other hand, when the object's line
     * type is {@code "BYLAYER"}, {@code dxff} is searched for the
     * line type defined by the current layer.
     * </p>
     * <p>
     * In all other cases, the line type with name {@link #ltype} is
     * searched in {@code dxff}, which is returned. The result may
     * still be {@code null}.
     * </p>
     *
     * @param dxff the drawing the entity belongs to.
     *
     * @return the determined line type, {@code null} otherwise.
     *
     * @see #hasUndeterminedLineType
     */
    public DxfLTYPE getDeterminedLineType(DxfFile dxff)
    {
        if (hasUndeterminedLineType())
        {
            return null;
        }
        // For BYLAYER on a layer other than "0", the layer's line type is used, preferring the
        // cached link over a lookup by name.
        if ("BYLAYER".equalsIgnoreCase(ltype))
        {
            return dxff.getLtype((layer != null ? layer : dxff.getLayer(layerName)).getLineTypeName());
        }
        return dxff.getLtype(ltype);
    }



    /**
     * Gets the basic insertion transformation that is applied to
     * every entity at conversion.
     * <p>
     * At least this comprises the basic ECS transformation,
     * but other entity specific transformations MAY apply.
     * </p>
     * @return the necessary transformation.
     */
    public Transformation3D getBasicInsertionTransformation()
    {
        return getArbitraryAxisTransformationOrUnity();
    }



    /**
     * Gets whether this is an unknown entity.
     * @see DxfUnknownEntity
     */
    public boolean isUnknownEntity()
    {
        return false;
    }
}
