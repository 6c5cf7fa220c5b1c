package de.torrino.dxf.file;

/**
 * One displayable property of an entity: resource key of its name, its value and the DXF group
 * codes it was read from, for property listings.
 */
public class EntityPropertyInfo
{
    private final String resourceKey;

    private final Object value;

    /** The group codes, <code>null</code> if the property has none. */
    private short[] groups;

    private EntityPropertyInfo(final String resourceKey, final Object value, final short[] groups)
    {
        this.resourceKey = resourceKey;
        this.value = value;
        this.groups = groups;
    }

    /** Returns a property that belongs to no group code. */
    public static EntityPropertyInfo get(final String resourceKey, final Object value)
    {
        return new EntityPropertyInfo(resourceKey, value, null);
    }

    /** Returns a property read from group <code>groupCode</code>. */
    public static EntityPropertyInfo get(final String resourceKey, final Object value, final int groupCode)
    {
        // Narrowed to short; DXF group codes stay far below 32767, where it would wrap.
        return new EntityPropertyInfo(resourceKey, value, new short[] { (short)groupCode });
    }

    /** Returns the group codes, or <code>null</code>. */
    public short[] getGroups()
    {
        // The array itself, not a copy.
        return groups;
    }

    /** Sets the property's group code to <code>groupCode</code>. */
    public void setGroup(final int groupCode)
    {
        // Also gives one group code to a property that was made without any.
        groups = new short[] { (short)groupCode };
    }
}
