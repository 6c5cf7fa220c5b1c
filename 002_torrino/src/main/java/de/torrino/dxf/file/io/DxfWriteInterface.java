package de.torrino.dxf.file.io;

import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.DxfFile;

/**
 * An interface for writing <i>DXF</i> objects.
 *
 */
public interface DxfWriteInterface
{
    
    /**
     * Prepare writing.
     * @param f the <code>DxfFile</code> to handle
     * @return the number of write points
     */
    public int prepareWrite(DxfFile f);
    
    /**
     * Write all attributes of <code>this</code> to the writer.
     * @param ws      an extended <b>DXF</b> writer, associated with the current <b>DXF</b> file
     * @param dxffile the currently written file
     * @throws  DxfException if writing fails
     */
    public void write(ExtendedDxfWriter ws, DxfFile dxffile) throws DxfException;
}
