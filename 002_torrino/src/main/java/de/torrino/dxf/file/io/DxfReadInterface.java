package de.torrino.dxf.file.io;

import de.torrino.dxf.file.DxfFile;

/**
 * A simple interface to initialize objects from a DXF file with
 * code/value pairs.
 * 
 */
public interface DxfReadInterface
{
    /** Set a <code>double</code> group.
     *  @param  groupCode  the <b>DXF</b> <i>Group Code</i>
     *  @param  value      the <code>double</code> value
     *  @param  f          the associated <code>DxfFile</code>
     *  @return  an informative value
     */
    public boolean setGroup(short groupCode, double value, DxfFile f);

    
    /** Set a <code>short</code> group.
     *  @param  groupCode  the <b>DXF</b> <i>Group Code</i>
     *  @param  value      the <code>short</code> value
     *  @param  f          the associated <code>DxfFile</code>
     *  @return  an informative value
     */
    public boolean setGroup(short groupCode, short value, DxfFile f);

    
    /** Set a <code>int</code> group.
     *  @param  groupCode  the <b>DXF</b> <i>Group Code</i>
     *  @param  value      the <code>int</code> value
     *  @param  f          the associated <code>DxfFile</code>
     *  @return  an informative value
     */
    public boolean setGroup(short groupCode, int value, DxfFile f);

    
    /** Set a <code>String</code> group.
     *  @param  groupCode  the <b>DXF</b> <i>Group Code</i>
     *  @param  value      the <code>String</code> value
     *  @param  f          the associated <code>DxfFile</code>
     *  @return  an informative value
     */
    public boolean setGroup(short groupCode, String value, DxfFile f);

    
    /** Set a <code>byte[]</code> group.
     *  @param  groupCode  the <b>DXF</b> <i>Group Code</i>
     *  @param  value      the <code>byte[]</code> value
     *  @param  f          the associated <code>DxfFile</code>
     *  @return  an informative value
     */
    public boolean setGroup(short groupCode, byte[] value, DxfFile f);
    
    /** Called when all code/value pairs have been read.
     *  @param f          the associated <code>DxfFile</code>
     *  @return  an informative value
     */
    public boolean finishRead(DxfFile f);
}
