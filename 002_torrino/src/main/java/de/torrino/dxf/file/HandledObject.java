package de.torrino.dxf.file;

/**
 * Object with a DXF handle (DxfHandledObject implements it).
 */
public interface HandledObject
{
    /** Returns the handle, or <code>null</code> if the object has none yet. */
    DxfHandle getHandle();
}
