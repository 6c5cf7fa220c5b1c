package de.torrino.dxf.file.io;

import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.fonts.Unicode;

import java.io.IOException;
import java.io.InputStream;

/**
 * Low-level DXF reader for ASCII and binary files (MagicConstants.MAGIC_BINARY_DXF): reads
 * group code and value pairs, converts the values and counts lines and bytes.
 */
public class DedicatedDxfFileInputStream
{
    public DedicatedDxfFileInputStream(String fileName) throws DxfException {
    }

    public DedicatedDxfFileInputStream(InputStream in) throws DxfException {
    }

    public int getType() {
        return 0;
    }

    public boolean isBinary() {
        return false;
    }

    public long getFileLength() {
        return 0;
    }

    public long getFilePointer() {
        return 0;
    }

    public int getLines() {
        return 0;
    }

    public short read2Lines() throws IOException {
        return 0;
    }

    public String getString(Unicode.UnicodeMapper mapper) throws DxfException {
        return null;
    }

    public String getKeyword() throws DxfException {
        return null;
    }

    public double getDouble() throws DxfException {
        return 0.0;
    }

    public short getInt() throws DxfException {
        return 0;
    }

    public int getLongInt() throws DxfException {
        return 0;
    }

    public byte[] getByteArray() throws DxfException {
        return null;
    }

    public void close() {
    }
}
