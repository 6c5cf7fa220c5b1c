package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Transformation3D;

/**
 * An entity of a type torrino has no class for: it keeps its type name and the common entity
 * groups (layer, color ...), draws nothing and is not written. The ENDSEC that ends an entity
 * list is read as one, too.
 */
public class DxfUnknownEntity extends DxfEntity
{
    /** The keyword the entity was read with, e.g. "MLINE". */
    private final String entityType;

    /** Creates an entity of type <code>entityType</code>. */
    public DxfUnknownEntity(final String entityType)
    {
        this.entityType = entityType;
    }

    /** Copy constructor. */
    private DxfUnknownEntity(final DxfUnknownEntity other)
    {
        super(other);
        // Strings cannot change, so the clone can share the type.
        entityType = other.entityType;
    }

    /** The end of a section, which ends reading an entity list. */
    boolean isENDSEC()
    {
        // Compared from the constant side, so a null type is simply not ENDSEC.
        return "ENDSEC".equals(entityType);
    }

    public boolean isUnknownEntity()
    {
        return true;
    }

    /** The ENDSEC is finished without taking a layer. */
    public boolean finishRead(final DxfFile dxff)
    {
        // For ENDSEC the || stops before super.finishRead and answers true; every other type
        // finishes as any entity does.
        return isENDSEC() || super.finishRead(dxff);
    }

    public String getEntityType()
    {
        return entityType;
    }

    public String getObjectType()
    {
        // Same as getEntityType: the keyword as read.
        return entityType;
    }

    public void addBounds(final Bounds bbox, final Transformation3D trafo, final DxfFile dxff)
    {
        // nothing is known of its extent
    }

    public void write(final ExtendedDxfWriter w, final DxfFile f) throws DxfException
    {
        // its content was not kept
    }

    public DxfHandledObject getClone()
    {
        return new DxfUnknownEntity(this);
    }
}
