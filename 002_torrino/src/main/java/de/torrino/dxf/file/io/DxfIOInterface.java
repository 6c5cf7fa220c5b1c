package de.torrino.dxf.file.io;

/**
 * An interface for reading <b>and</b> writing <i>DXF</i> objects.
 *
 */
public interface DxfIOInterface extends DxfReadInterface,DxfWriteInterface
{
}
