package de.torrino.dxf.file;

import java.util.HashMap;
import java.util.Map;

/**
 * String-keyed map of a BLOCK, e.g. ATTDEF tag to DxfATTDEF; copies share the values.
 */
public class KeywordMapping
{
    private final Map map;

    public KeywordMapping()
    {
        map = new HashMap();
    }

    public KeywordMapping(final KeywordMapping other)
    {
        // A new map holding the same value objects: a put on either map does not reach the other.
        map = new HashMap(other.map);
    }

    public void put(final String key, final Object value)
    {
        map.put(key, value);
    }

    /** Returns the value for <code>key</code>, or <code>null</code>. */
    public Object get(final String key)
    {
        return map.get(key);
    }
}
