package de.torrino.dxf.file;

/**
 * String-keyed map (ATTDEF tag -> DxfATTDEF) of a BLOCK; copyable.
 */
public class KeywordMapping
{
    public KeywordMapping() {
    }

    public KeywordMapping(KeywordMapping other) {
    }

    public void put(String key, Object value) {
    }

    public Object get(String key) {
        return null;
    }
}
