package de.torrino.dxf.file.io;

import de.torrino.dxf.file.DxfCodePage;
import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.fonts.Unicode;
import de.torrino.util.PrintfFormat;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * A text file writer for <b>DXF</b> data. This writer is initialized
 * with an <code>BufferedOutputStream</code>.
 * <p>
 * If a <b>double</b> encoding format is given as <code>null</code>
 * doubles are written using <code>Double.toString()</code>.
 *
 */
public class DxfTextFileWriter extends DxfStringWriter
{
    /** The default floating point format (<code>null</code> for default formatting) */
    public static final String DEFAULT_FP_FORMAT = null;
 
    /** The default <code>int</code> (integer) format */
    public static final String DEFAULT_INT_FORMAT = "% 6d";

    /** The default <code>long int</code> format */
    public static final String DEFAULT_LONG_INT_FORMAT = "% 9d";
    
    /** The default group code format string */
    public static final String DEFAULT_GROUP_CODE_FORMAT   = "%3d";

    /** The DXF output stream */
    private BufferedOutputStream      ostream;
    
    /** The line separation <code>String</code> */
    private byte[]                    eol = "\n".getBytes();
    
    /** The <code>PrintfFormat</code> to show group codes */
    private PrintfFormat              codeFragment = new PrintfFormat(DEFAULT_GROUP_CODE_FORMAT);
    
    /** The count of lines written */
    private int                       nrLines = 0;


    /**
     * Set the output stream.
     * @param    newStream  the file output stream to be set
     */
    private void setOutputStream(BufferedOutputStream newStream) {
        // The stream is owned by the caller: this class never flushes or closes it.
        ostream = newStream;
    }
    

    /**
     * General constructor.
     *
     * @param   newStream  the <b>DXF</b> file output stream
     * @param   codepage  the <code>DxfCodePage</code> associated with this writer
     * @param   showRadix  precision in double numbers output
     * @param   showWidth  output width for integer numbers
     * @param   showLongIntWidth  output width for long integer values
     */
    public DxfTextFileWriter(BufferedOutputStream newStream,
                                         DxfCodePage codepage,
                                         int showRadix, int showWidth, int showLongIntWidth) {
        super(codepage, showRadix, showWidth, showLongIntWidth);
        
        setOutputStream(newStream);
    }

    /**
     * General constructor.
     *
     * @param   newStream  the <b>DXF</b> file output stream
     * @param   codepage  the <code>DxfCodePage</code> associated with this writer
     * @param   doubleFormat   a <code>PrintfFormat</code> format string for <code>double</code>s
     * @param   integerFormat  a <code>PrintfFormat</code> format string for <code>int</code>s
     * @param   longIntFormat  a <code>PrintfFormat</code> format string for <code>long int</code>s
     */
    public DxfTextFileWriter(BufferedOutputStream newStream,
                             DxfCodePage codepage,
                             String doubleFormat,
                             String integerFormat,
                             String longIntFormat) {
        super(codepage, doubleFormat, integerFormat, longIntFormat);
        
        setOutputStream(newStream);
    }

    
    /**
     * Constructor using default settings.
     *
     * @param   newStream  the <b>DXF</b> file output stream
     * @param   codepage  the <code>DxfCodePage</code> associated with this writer
     */
    public DxfTextFileWriter(BufferedOutputStream newStream, DxfCodePage codepage) {
        // Defaults: doubles go through Double.toString, and "% 6d" pads with a leading space to
        // width 6, so 62 becomes "    62". Group codes use "%3d", so 8 becomes "  8".
        super(codepage, DEFAULT_FP_FORMAT, DEFAULT_INT_FORMAT, DEFAULT_LONG_INT_FORMAT);
        setOutputStream(newStream);
    }


    /** Set the row separator string.
     * @param  newEOL the new EOL string
     */
    public void setEol(String newEOL) {
        // The separator set here is encoded with the code page mapper, while the default "\n" uses
        // the platform charset.
        this.eol = Unicode.unicodeToBytes(newEOL, getUnicodeMapper());
    }
    
    /** Set the format for the group code.
     *  @param  pattern  the new pattern
     *
     *  @see  de.torrino.util.PrintfFormat
     */
    public void setGroupCodeFormat(String pattern) {
        // A code format set here replaces the default one for every later group.
        codeFragment = new PrintfFormat(Locale.US, pattern);
    }

    /**
     * Write a <code>String</code>.
     * @param groupCode the <b>DXF</b> group code
     * @param value the <code>String</code> value
     * @throws DxfException if an exception occurred
     */
    protected void writeString(short groupCode, String value) 
    throws DxfException {
        try {
            // Every group takes two lines, code then value, both encoded with the code page
            // mapper. A line is counted only once its separator is written, so 10 groups count 20
            // lines. A failure partway leaves only the completed lines counted.
            ostream.write(Unicode.unicodeToBytes(codeFragment.sprintf(groupCode), getUnicodeMapper()));
            ostream.write(eol); nrLines++;
            ostream.write(Unicode.unicodeToBytes(value, getUnicodeMapper()));
            ostream.write(eol); nrLines++;
        } catch (IOException ioe) {
            throw new DxfException(ioe, "err!ioWrite",
                                       new Object[] {ioe.getMessage()});
        }
    }
    
    /**
     * @return Returns the valid number of lines written.
     */
    public int getNumberLines() {
        return nrLines;
    }
}
