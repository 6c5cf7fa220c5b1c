package de.torrino.dxf.file.io;

import de.torrino.dxf.file.DxfFile;

/**
 * Listener told about the progress of writing a file (ExtendedDxfWriter implements it).
 */
public interface DxfFileWriteInfoListener
{
    void startingPreparation(DxfFile f);

    /**
     * Called once before writing with nrWritePoints, the total that the later addWritePoints steps
     * count toward.
     */
    void startingWrite(DxfFile f, int nrWritePoints);

    void addWritePoints(int n);

    void finishedWrite(DxfFile f);
}
