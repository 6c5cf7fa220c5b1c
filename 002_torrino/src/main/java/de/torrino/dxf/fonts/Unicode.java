package de.torrino.dxf.fonts;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * Code-page &lt;-&gt; Unicode conversion: one {@link UnicodeMapper} per DXF $DWGCODEPAGE, each
 * backed by the matching java.nio charset.
 */
public class Unicode
{
    /**
     * Converts between the bytes of one code page and Unicode strings. A code page the Java
     * runtime does not know decodes every text to {@link #UNSUPPORTED_ENCODING}, which DxfHeader
     * checks for, and encodes as ISO 8859-1.
     */
    public static class UnicodeMapper
    {
        /** The charset, <code>null</code> if the Java runtime does not know it. */
        private final Charset charset;

        UnicodeMapper(String charsetName) {
            // An unknown name leaves charset null instead of throwing, so building the static
            // mappers never fails on a runtime that lacks a code page.
            charset = Charset.isSupported(charsetName) ? Charset.forName(charsetName) : null;
        }

        /**
         * Decodes <code>length</code> bytes from <code>offset</code> on; bytes that stand for no
         * character become <code>replacement</code>.
         */
        public String bytesToUnicode(byte[] bytes, int offset, int length, char replacement) {
            // Callers get the marker text rather than bytes read in some other code page.
            if (charset == null)
                return UNSUPPORTED_ENCODING;
            try {
                // A new decoder is made on each call because a CharsetDecoder keeps state between
                // uses; with REPLACE, bad or unmappable bytes become replacement instead of
                // raising an exception.
                return charset.newDecoder()
                        .onMalformedInput(CodingErrorAction.REPLACE)
                        .onUnmappableCharacter(CodingErrorAction.REPLACE)
                        .replaceWith(String.valueOf(replacement))
                        .decode(ByteBuffer.wrap(bytes, offset, length))
                        .toString();
            }
            catch (CharacterCodingException x) {
                // cannot happen with REPLACE
                return new String(bytes, offset, length, charset);
            }
        }

        /** Encodes <code>s</code>; characters the code page lacks become '?'. */
        public byte[] unicodeToBytes(String s) {
            // getBytes does not throw on characters the charset lacks; it puts in the charset's
            // replacement bytes. An unknown code page falls back to ISO 8859-1, as UC_UNSET does.
            return s.getBytes(charset != null ? charset : StandardCharsets.ISO_8859_1);
        }
    }

    /** What a mapper of a code page the Java runtime does not know decodes every text to. */
    public static final String UNSUPPORTED_ENCODING = "?<UNSUPPORTED ENCODING>?";

    /** No code page given in the file: bytes are taken as ISO 8859-1. */
    public static final UnicodeMapper UC_UNSET = new UnicodeMapper("ISO-8859-1");
    public static final UnicodeMapper UC_ANSI_1252 = new UnicodeMapper("windows-1252");
    /**
     * This uses the same charset as UC_UNSET but is a separate object, so the two still differ by
     * identity.
     */
    public static final UnicodeMapper UC_ISO_1 = new UnicodeMapper("ISO-8859-1");
    public static final UnicodeMapper UC_ISO_2 = new UnicodeMapper("ISO-8859-2");
    public static final UnicodeMapper UC_DOS437 = new UnicodeMapper("IBM437");
    public static final UnicodeMapper UC_DOS850 = new UnicodeMapper("IBM850");
    public static final UnicodeMapper UC_DOS852 = new UnicodeMapper("IBM852");
    public static final UnicodeMapper UC_DOS855 = new UnicodeMapper("IBM855");
    public static final UnicodeMapper UC_DOS857 = new UnicodeMapper("IBM857");
    public static final UnicodeMapper UC_DOS860 = new UnicodeMapper("IBM860");
    public static final UnicodeMapper UC_DOS861 = new UnicodeMapper("IBM861");
    public static final UnicodeMapper UC_DOS863 = new UnicodeMapper("IBM863");
    public static final UnicodeMapper UC_DOS864 = new UnicodeMapper("IBM864");
    public static final UnicodeMapper UC_DOS865 = new UnicodeMapper("IBM865");
    public static final UnicodeMapper UC_DOS869 = new UnicodeMapper("IBM869");
    public static final UnicodeMapper UC_MAC = new UnicodeMapper("x-MacRoman");
    /**
     * A runtime may lack these x- charsets; such a mapper then decodes every text to
     * UNSUPPORTED_ENCODING.
     */
    public static final UnicodeMapper UC_ANSI_874 = new UnicodeMapper("x-windows-874");
    public static final UnicodeMapper UC_ANSI_932 = new UnicodeMapper("windows-31j");
    public static final UnicodeMapper UC_ANSI_936 = new UnicodeMapper("GBK");
    public static final UnicodeMapper UC_ANSI_949 = new UnicodeMapper("x-windows-949");
    public static final UnicodeMapper UC_ANSI_950 = new UnicodeMapper("x-windows-950");

    /** Encodes <code>s</code> with <code>mapper</code>. */
    public static byte[] unicodeToBytes(String s, UnicodeMapper mapper) {
        return mapper.unicodeToBytes(s);
    }
}
