package de.torrino.dxf.fonts;

/**
 * Code-page <-> Unicode conversion; one UnicodeMapper per DXF $DWGCODEPAGE (can wrap java.nio.charset.Charset: Cp1252, Cp437, ISO-8859-1, MacRoman, MS932...).
 */
public class Unicode
{
    public static abstract class UnicodeMapper { public abstract String bytesToUnicode(byte[] bytes, int offset, int length, char replacement); public abstract byte[] unicodeToBytes(String s); }

    public static final UnicodeMapper UC_UNSET = null;

    public static final UnicodeMapper UC_ANSI_1252 = null;

    public static final UnicodeMapper UC_ISO_1 = null;

    public static final UnicodeMapper UC_ISO_2 = null;

    public static final UnicodeMapper UC_DOS437 = null;

    public static final UnicodeMapper UC_DOS850 = null;

    public static final UnicodeMapper UC_DOS852 = null;

    public static final UnicodeMapper UC_DOS855 = null;

    public static final UnicodeMapper UC_DOS857 = null;

    public static final UnicodeMapper UC_DOS860 = null;

    public static final UnicodeMapper UC_DOS861 = null;

    public static final UnicodeMapper UC_DOS863 = null;

    public static final UnicodeMapper UC_DOS864 = null;

    public static final UnicodeMapper UC_DOS865 = null;

    public static final UnicodeMapper UC_DOS869 = null;

    public static final UnicodeMapper UC_MAC = null;

    public static final UnicodeMapper UC_ANSI_874 = null;

    public static final UnicodeMapper UC_ANSI_932 = null;

    public static final UnicodeMapper UC_ANSI_936 = null;

    public static final UnicodeMapper UC_ANSI_949 = null;

    public static final UnicodeMapper UC_ANSI_950 = null;

    public static byte[] unicodeToBytes(String s, UnicodeMapper mapper) {
        return null;
    }
}
