package de.torrino.dxf.file;

/**
 * Object with a DXF handle (DxfHandledObject implements it).
 */
public interface HandledObject
{
    DxfHandle getHandle();
}
