package de.torrino.dxf.file;

/**
 * Displayable entity property (resource key, value, DXF group codes) for property listings.
 */
public class EntityPropertyInfo
{
    public static EntityPropertyInfo get(String resourceKey, Object value) {
        return null;
    }

    public static EntityPropertyInfo get(String resourceKey, Object value, int groupCode) {
        return null;
    }

    public short[] getGroups() {
        return null;
    }

    public void setGroup(int groupCode) {
    }
}
