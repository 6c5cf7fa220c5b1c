package de.torrino.dxf.file.io;

import de.torrino.dxf.file.DxfException;

/**
 * A common interface for writing <b>DXF</b> data.
 * All methods throw exceptions when something goes wrong.
 * <p>
 * Since the given values are not checked against the corresponding
 * ranges, to ensure a well-formed <b>DXF</b> file, some higher level
 * logic should be provided if implementations of this interface only
 * bridge between its methods to somewhere else; e.g. when you use this
 * interface to implement a <code>DXF</code> file writer, before issuing
 * a <code>write(int groupCode, String value)</code> with
 * <code>groupCode = 43</code> and
 * <code>value     = "2.71828"</code> you have to check
 * whether this message is allowed in the current context.
 * <p>
 * Don't throw any exceptions besides <code>DxfException</code>s here.
 *
 */
public interface DxfWriter
{
    /**
     * Write an <code>int</code>.
     * @param groupCode the <b>DXF</b> group code
     * @param value     the <code>int</code> value
     * @throws DxfException if an exception occurred
     */
    public void write(int groupCode, int value) throws DxfException;


    /**
     * Write an <code>long int</code>.
     * @param groupCode the <b>DXF</b> group code
     * @param value     the <code>long int</code> value
     * @throws DxfException if an exception occurred
     */
    public void writeLong(int groupCode, int value) throws DxfException;
    
    
    /**
     * Write a <code>double</code>.
     * @param groupCode the <b>DXF</b> group code
     * @param value     the <code>double</code> value
     * @throws DxfException if an exception occurred
     */
    public void write(int groupCode, double value)
    throws DxfException;
        

    /**
     * Write a <code>String</code>.
     * @param groupCode the <b>DXF</b> group code
     * @param value     the <code>String</code> value
     * @throws DxfException if an exception occurred
     */
    public void write(int groupCode, String value)
    throws DxfException;
    
    /**
     * Write a <code>byte[]</code>.
     * @param groupCode the <b>DXF</b> group code
     * @param bytes     the <code>byte[]</code> values
     * @throws DxfException if an exception occurred
     */
    public void write(int groupCode, byte[] bytes)
    throws DxfException;
}
