package de.torrino.dxf.file;

/**
 * Thrown by collectors for unsupported content; DxfGroupAccess rewraps it with the line number.
 */
public class DxfUnsupportedException extends DxfException
{
    public DxfUnsupportedException(String resourceKey) { super(resourceKey); }

    public DxfUnsupportedException(String resourceKey, Object[] params) { super(resourceKey, params); }
}
