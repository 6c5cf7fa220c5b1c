package de.torrino.dxf.file;

/**
 * An OBJECTS section entry of a type torrino has no class for; only its handle is kept. The
 * ENDSEC that ends the section is read as one, too (the terminating object).
 */
public class DxfGenericObject extends DxfSkippedHandledObject
{
    /** The keyword the object was read with, e.g. "LAYOUT". */
    private final String objectType;

    /** Creates an object of type <code>objectType</code>. */
    public DxfGenericObject(final String objectType)
    {
        // objectType may be null; isTerm is then false.
        this.objectType = objectType;
    }

    /** Copy constructor. */
    private DxfGenericObject(final DxfGenericObject other)
    {
        super(other);
        // The type is copied so that a clone of the ENDSEC still ends reading.
        objectType = other.objectType;
    }

    /** The ENDSEC ends reading the objects. */
    public boolean isTerm()
    {
        // The constant is compared first, so a null type gives false instead of throwing.
        return "ENDSEC".equals(objectType);
    }

    public String getObjectType()
    {
        return objectType;
    }

    public DxfHandledObject getClone()
    {
        return new DxfGenericObject(this);
    }
}
