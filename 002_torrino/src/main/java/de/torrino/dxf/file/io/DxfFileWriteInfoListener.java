package de.torrino.dxf.file.io;

import de.torrino.dxf.file.DxfFile;

/**
 * Write-progress protocol (ExtendedDxfWriter implements it).
 */
public interface DxfFileWriteInfoListener
{
    void startingPreparation(DxfFile f);

    void startingWrite(DxfFile f, int nrWritePoints);

    void addWritePoints(int n);

    void finishedWrite(DxfFile f);
}
