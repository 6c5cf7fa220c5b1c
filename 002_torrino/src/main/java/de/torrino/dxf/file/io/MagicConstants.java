package de.torrino.dxf.file.io;

/**
 * <b>Magic</b> constants for <i>Autocad</i> files like e.g. <i>DXF</i> or <i>SHX</i> files.
 *
 */
public interface MagicConstants
{
    /** The magic string at the beginning of binary <i>DXF</i> files */
    public static final byte[] MAGIC_BINARY_DXF = {
        'A','u','t','o','C','A','D',' ','B','i','n','a','r','y',' ','D','X','F',
        '\r','\n',0x1A,
        0x00
    };
    
    /** The magic string at the beginning of <code>SHX 1.0</code> files. */
    public static final byte[] MAGIC_SHX_1_0 = {
        'A','u','t','o','C','A','D','-','8','6',' ',
        's','h','a','p','e','s',' ','1','.','0',
        '\r','\n',0x1A
    };
    
    /** The magic string at the beginning of <code>SHX 1.1</code> files */
    public static final byte[] MAGIC_SHX_1_1 = {
        'A','u','t','o','C','A','D','-','8','6',' ',
        's','h','a','p','e','s',' ','1','.','1',
        '\r','\n',0x1A
    };

    /** The magic string at the beginning of <code>SHX bigfont 1.0</code> files. */
    public static final byte[] MAGIC_SHX_BIGFONT_1_0 = {
        'A','u','t','o','C','A','D','-','8','6',' ',
        'b','i','g','f','o','n','t',' ','1','.','0',
        '\r','\n',0x1A,
        0x08,0x00,
    };
    
    /** The magic string at the beginning of <code>SHX unifont 1.0</code> files. */
    public static final byte[] MAGIC_SHX_UNICODE_1_0 = {
        'A','u','t','o','C','A','D','-','8','6',' ',
        'u','n','i','f','o','n','t',' ','1','.','0',
        '\r','\n',0x1A
    };
}
