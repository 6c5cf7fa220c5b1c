package de.torrino.dxf.file.io;

import de.torrino.dxf.file.DxfCodePage;
import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.groups.DxfByteArrayGroup;
import de.torrino.dxf.fonts.Unicode;
import de.torrino.util.PrintfFormat;

import java.util.Locale;

/**
 * A base class for DXF writers. Implements the attribute writing methods.
 *
 */
public abstract class DxfStringWriter implements DxfWriter
{
    /** The maximum line length */
    public static final int		MAX_LINE_LENGTH = 254;

    /** The <code>PrintfFormat</code> to write <code>double</code> values */
    private final PrintfFormat doubleFragment;
    
    /** The <code>PrintfFormat</code> to write <code>int</code> values */
    private final PrintfFormat intFragment;

    /** The <code>PrintfFormat</code> to write <code>long int</code> values */
    private final PrintfFormat longIntFragment;
    
    /** The associated <code>DxfCodePage</code> */
    private DxfCodePage codepage;
    
    
    /**
     * Constructor..
     * @param    codepage  the <code>DxfCodePage</code> associated with this writer
     * @param    showRadix the <b>double precision</b> radix for (floating point)
     *                     attribute writing
     * @param    showWidth the <b>width</b> for (integer) attribute writing
     * @param    showLongIntWidth the <b>width</b> for (long integer) attribute writing
     */
    protected DxfStringWriter(DxfCodePage codepage, int showRadix, int showWidth, int showLongIntWidth) {
        // For example, showRadix 6, showWidth 6 and showLongIntWidth 9 give "%.6f", "%6d" and
        // "%9d".
        this(codepage, "%." +  showRadix + "f", "%" + showWidth + "d", "%" + showLongIntWidth + "d");
    }

    /**
     * Constructor.
     * @param   codepage  the <code>DxfCodePage</code> associated with this writer
     * @param   doubleFormat   a <code>PrintfFormat</code> format string for <code>double</code>s or <code>null</code> for default format
     * @param   integerFormat  a <code>PrintfFormat</code> format string for <code>int</code>s
     * @param   longIntFormat  a <code>PrintfFormat</code> format string for <code>long</code>s
     */
    protected DxfStringWriter(DxfCodePage codepage,
                                          String doubleFormat,
                                          String integerFormat,
                                          String longIntFormat) {
        this.codepage = codepage;

        // A null double format makes write(int, double) fall back to Double.toString. Locale.US
        // keeps '.' as the decimal separator whatever the default locale is.
        doubleFragment  = doubleFormat != null ? new PrintfFormat(Locale.US, doubleFormat) : null;
        intFragment     = new PrintfFormat(Locale.US, integerFormat);
        longIntFragment = new PrintfFormat(Locale.US, longIntFormat);
    }
    
    
    /**
     * Write a <code>String</code>.
     * @param groupCode the <b>DXF</b> group code
     * @param value the <code>String</code> value
     * @throws DxfException if an exception occurred
     */
    protected abstract void writeString(short groupCode, String value) throws DxfException;
    
    
    /**
     * Write an <code>int</code>.
     * @param groupCode the <b>DXF</b> group code
     * @param value     the <code>int</code> value
     * @throws DxfException if an exception occurred
     */
    public void write(int groupCode, int value) throws DxfException {
        // The cast wraps group codes outside the short range; for example, 40000 is written as
        // -25536.
        writeString((short) groupCode,intFragment.sprintf(value));
    }

    /**
     * Write a <code>long int</code>.
     * @param groupCode the <b>DXF</b> group code
     * @param value     the <code>int</code> value
     * @throws DxfException if an exception occurred
     */
    public void writeLong(int groupCode, int value) throws DxfException {
        // Despite its name this takes an int, and differs from write(int, int) only in the format
        // used.
        writeString((short) groupCode,longIntFragment.sprintf(value));
    }

    
    /**
     * Write a <code>double</code>.
     * @param groupCode the <b>DXF</b> group code
     * @param value     the <code>double</code> value
     * @throws DxfException if an exception occurred
     */
    public void write(int groupCode, double value)
    throws DxfException {
        if (doubleFragment != null) {  
            writeString((short) groupCode, doubleFragment.sprintf(value));  
        } else  {  
            writeString((short) groupCode, Double.toString(value));  
        }
    }
        

    /**
     * Write a <code>String</code>.
     * @param groupCode the <b>DXF</b> group code
     * @param value     the <code>String</code> value
     * @throws DxfException if an exception occurred
     */
    public void write(int groupCode, String value)
    throws DxfException {
        writeString((short) groupCode, value);
    }

    /**
     * Write a <code>byte[]</code>.
     * The <b>byte</b> array is split into several lines to fulfill
     * the maximum DXF string length specification.
     * @param groupCode the <b>DXF</b> group code
     * @param bytes     the <code>byte[]</code> values
     * @throws DxfException if an exception occurred
     */
    public void write(int groupCode, byte[] bytes)
    throws DxfException {
        // The encoded text is cut into chunks of MAX_LINE_LENGTH characters, each written under
        // the same group code. For example, 600 characters give 254, 254 and 92, while 508 give
        // exactly 254 and 254 with no trailing empty chunk. An empty array still writes one empty
        // value, through the else branch.
        String s = DxfByteArrayGroup.ByteArrayWrapper.toString(bytes);
        
        if (s.length() > MAX_LINE_LENGTH) {
            while (s.length() > MAX_LINE_LENGTH) {
                writeString((short) groupCode, s.substring(0, MAX_LINE_LENGTH));
                s = s.substring(MAX_LINE_LENGTH);
            }
            if (s.length() > 0) {
                writeString((short) groupCode, s);
            }
        } else {
            writeString((short) groupCode, s);
        }
        
    }
    
    /**
     *    @return  The <code>UnicodeMapper</code> associated with this writer
     */
    protected Unicode.UnicodeMapper getUnicodeMapper() {
        return codepage.getMapper();
    }

}
