package de.torrino.dxf.file;

/**
 * Immutable DXF handle (hex string <-> long); equals/hashCode for the handle map; toString() gives hex.
 */
public class DxfHandle
{
    public static DxfHandle parseHandle(String hex) {
        return null;
    }

    public String toString() {
        return null;
    }
}
