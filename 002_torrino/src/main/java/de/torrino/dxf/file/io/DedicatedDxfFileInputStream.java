package de.torrino.dxf.file.io;

import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.groups.DxfGroup;
import de.torrino.dxf.file.groups.DxfGroupConstants;
import de.torrino.dxf.fonts.Unicode;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/**
 * Low-level DXF reader for ASCII and binary files (MagicConstants.MAGIC_BINARY_DXF): reads
 * group code and value pairs, converts the values and counts lines and bytes.
 * <p>
 * An ASCII file holds each group as two lines, the code and the value. A binary file holds the
 * code as one byte (R12; 255 is followed by a two byte code) or as two bytes (R13 and newer),
 * then the value in the form its code's group type asks for. Files packed with gzip are unpacked
 * on the fly.
 * </p>
 */
public class DedicatedDxfFileInputStream implements MagicConstants, DxfGroupConstants
{
    /** Type flag: the file is binary DXF; without it the file is ASCII DXF. */
    public static final int TYPE_BINARY = 0x0001;

    /** Type flag: the file is packed with gzip. */
    public static final int TYPE_GZIP = 0x1000;

    /** The stream read from. */
    private final InputStream in;

    /** Own read buffer, so single bytes come cheap. */
    private final byte[] buffer = new byte[8192];

    /** Position of the next byte and end of the valid bytes in buffer. */
    private int bufferPos, bufferEnd;

    /** The TYPE_* flags of this file. */
    private int type;

    /** Binary files from R13 on write group codes as two bytes. */
    private boolean twoByteCodes;

    /** The file length in bytes, -1 if not known. */
    private long fileLength = -1;

    /** The number of (unpacked) bytes read so far. */
    private long filePointer;

    /** The number of lines read so far; a binary group counts as two lines. */
    private int lines;

    /** The bytes of the current value: the text of its line, a string or a binary chunk. */
    private byte[] value = new byte[256];

    /** The number of valid bytes in value. */
    private int valueLength;

    /** The current value if it is a number read from a binary file, else <code>null</code>. */
    private Number number;

    /**
     * Opens the file <code>fileName</code>.
     * @throws DxfException if the file cannot be opened or read
     */
    public DedicatedDxfFileInputStream(String fileName) throws DxfException {
        this(open(fileName));
        // Set only for unpacked files, as the byte count of a packed file does not match
        // filePointer, which counts unpacked bytes.
        if ((type & TYPE_GZIP) == 0)
            fileLength = new File(fileName).length();
    }

    /**
     * Reads DXF from <code>in</code>, which is closed by {@link #close()}.
     * @throws DxfException if the stream cannot be read
     */
    public DedicatedDxfFileInputStream(InputStream in) throws DxfException {
        try {
            BufferedInputStream bufferedIn = new BufferedInputStream(in);
            // The mark lets the two gzip magic bytes be peeked and then given back.
            bufferedIn.mark(2);
            // The second byte is read only if the first matches; reset restores both either way.
            boolean gzip = bufferedIn.read() == 0x1f && bufferedIn.read() == 0x8b;
            bufferedIn.reset();
            if (gzip) {
                type |= TYPE_GZIP;
                // Wraps the reset stream, so GZIPInputStream reads the gzip header itself.
                this.in = new GZIPInputStream(bufferedIn);
            }
            else
                this.in = bufferedIn;

            // The binary magic is followed by the code of "0 SECTION": one zero byte in R12
            // files, two in newer ones.
            fill(MAGIC_BINARY_DXF.length + 2);
            // A stream shorter than the magic plus two bytes is taken as ASCII.
            boolean binary = bufferEnd >= MAGIC_BINARY_DXF.length + 2;
            for (int i = 0; binary && i < MAGIC_BINARY_DXF.length; i++)
                binary = buffer[i] == MAGIC_BINARY_DXF[i];
            if (binary) {
                type |= TYPE_BINARY;
                // Skips the magic; filePointer counts it as read.
                bufferPos = MAGIC_BINARY_DXF.length;
                filePointer = bufferPos;
                // In an R12 file the byte after the zero code is already the first letter of
                // SECTION, so a zero here means two byte codes.
                twoByteCodes = buffer[bufferPos + 1] == 0;
            }
        }
        catch (IOException x) {
            // The message may be null; valueOf turns that into "null".
            throw new DxfException(x, String.valueOf(x.getMessage()));
        }
    }

    /** Opens a file for the constructor, turning a failure into a DxfException. */
    private static InputStream open(String fileName) throws DxfException {
        try {
            return new FileInputStream(fileName);
        }
        catch (IOException x) {
            throw new DxfException(x, String.valueOf(x.getMessage()));
        }
    }

    /** Returns the TYPE_* flags of this file. */
    public int getType() {
        return type;
    }

    public boolean isBinary() {
        return (type & TYPE_BINARY) != 0;
    }

    /** Returns the file length in bytes, or -1 if it is not known (streams, packed files). */
    public long getFileLength() {
        return fileLength;
    }

    /** Returns the number of bytes read so far. */
    public long getFilePointer() {
        return filePointer;
    }

    /** Returns the number of lines read so far; in binary files each group counts as two. */
    public int getLines() {
        return lines;
    }

    /**
     * Reads the next group, i.e. the code line and the value line of an ASCII file.
     * @return the group code; its value is then taken by the get methods
     * @throws IOException at the end of the file or if reading fails
     * @throws NumberFormatException if the code line holds no number
     */
    public short read2Lines() throws IOException {
        number = null;
        if (isBinary()) {
            int code = nextByte();
            if (twoByteCodes)
                code |= nextByte() << 8;
            else if (code == 255)
                code = nextByte() | nextByte() << 8;
            // Counts two lines so line numbers in messages match those of an ASCII file.
            lines += 2;
            readBinaryValue((short)code);
            // Codes above 32767 turn negative here, which type() treats as UNKNOWN.
            return (short)code;
        }
        readLine();
        lines++;
        // The code line is trimmed; a non-number throws NumberFormatException out of this method.
        short code = (short)Integer.parseInt(text());
        readLine();
        lines++;
        return code;
    }

    /** Reads one line into value, without its line end. */
    private void readLine() throws IOException {
        valueLength = 0;
        // the last line may end with the file instead of a line end
        for (int b = nextByte(); b != '\n'; b = bufferPos < bufferEnd || fill(1) ? nextByte() : '\n')
            append(b);
        // Drops the carriage return of CR LF line ends.
        if (valueLength > 0 && value[valueLength - 1] == '\r')
            valueLength--;
    }

    /** Reads the value of a binary group, in the form its code asks for. */
    private void readBinaryValue(short code) throws IOException {
        valueLength = 0;
        if (code >= 290 && code <= 299)
            // booleans take one byte
            number = Short.valueOf((short)nextByte());
        else if (code >= 160 && code <= 169)
            number = Long.valueOf(readLittleEndian(8));
        else
            switch (DxfGroup.type(code).getGroupType()) {
                case GROUP_TYPE_FLOAT:
                    number = Double.valueOf(Double.longBitsToDouble(readLittleEndian(8)));
                    break;
                case GROUP_TYPE_INT:
                    // The short cast keeps the sign. Example: FF FF gives -1.
                    number = Short.valueOf((short)readLittleEndian(2));
                    break;
                case GROUP_TYPE_LONGINT:
                    number = Integer.valueOf((int)readLittleEndian(4));
                    break;
                case GROUP_TYPE_BYTEARR:
                    // One length byte (0 to 255), then that many bytes.
                    for (int n = nextByte(); n > 0; n--)
                        append(nextByte());
                    break;
                default:
                    // Strings, keywords, comments and unknown values end with a zero byte.
                    for (int b = nextByte(); b != 0; b = nextByte())
                        append(b);
            }
    }

    /** Reads an integer of <code>n</code> bytes, lowest byte first. */
    private long readLittleEndian(int n) throws IOException {
        long result = 0;
        for (int i = 0; i < n; i++)
            result |= (long)nextByte() << (8 * i);
        return result;
    }

    /** Returns the next byte. */
    private int nextByte() throws IOException {
        if (bufferPos >= bufferEnd && !fill(1))
            throw new EOFException("unexpected end of file");
        // Counts every byte handed out, including magic and code bytes.
        filePointer++;
        return buffer[bufferPos++] & 0xff;
    }

    /**
     * Reads until at least <code>n</code> unread bytes are in the buffer or the stream ends.
     * @return whether there are <code>n</code> bytes
     */
    private boolean fill(int n) throws IOException {
        // Moves unread bytes to the front so n bytes fit in one piece. n must not exceed the
        // buffer length, or the read below asks for 0 bytes and never ends.
        if (bufferPos > 0) {
            System.arraycopy(buffer, bufferPos, buffer, 0, bufferEnd - bufferPos);
            bufferEnd -= bufferPos;
            bufferPos = 0;
        }
        while (bufferEnd < n) {
            int read = in.read(buffer, bufferEnd, buffer.length - bufferEnd);
            // Bytes read before the end stay in the buffer.
            if (read < 0)
                return false;
            bufferEnd += read;
        }
        return true;
    }

    /** Appends a byte to the current value. */
    private void append(int b) {
        if (valueLength == value.length) {
            // Doubles the capacity and never shrinks it, so a long value keeps its buffer for
            // later ones.
            byte[] bigger = new byte[2 * value.length];
            System.arraycopy(value, 0, bigger, 0, valueLength);
            value = bigger;
        }
        value[valueLength++] = (byte)b;
    }

    /** Returns the current value as trimmed text (ASCII). */
    private String text() {
        // ISO 8859-1 maps each byte to one char, so no byte can fail to decode.
        return number != null ? number.toString()
                              : new String(value, 0, valueLength, StandardCharsets.ISO_8859_1).trim();
    }

    /** Returns the exception for a value that is not of the expected form. */
    private DxfException badValue() {
        return new DxfException("err!Group", new String[] {String.valueOf(lines)});
    }

    /** Returns the current value as string, decoded by <code>mapper</code>. */
    public String getString(Unicode.UnicodeMapper mapper) throws DxfException {
        return number != null ? number.toString() : mapper.bytesToUnicode(value, 0, valueLength, '?');
    }

    /** Returns the current value as keyword: without surrounding white space. */
    public String getKeyword() throws DxfException {
        return text();
    }

    public double getDouble() throws DxfException {
        try {
            // Binary numbers convert directly, so any numeric group can be read as a double.
            return number != null ? number.doubleValue() : Double.parseDouble(text());
        }
        catch (NumberFormatException x) {
            throw badValue();
        }
    }

    /** Returns the current value as 16 bit integer. */
    public short getInt() throws DxfException {
        try {
            // The cast drops high bits. Example: 70000 gives 4464.
            return number != null ? number.shortValue() : (short)Integer.parseInt(text());
        }
        catch (NumberFormatException x) {
            throw badValue();
        }
    }

    /** Returns the current value as 32 bit integer. */
    public int getLongInt() throws DxfException {
        try {
            // Parses as long first, so values up to 4294967295 are taken and wrap. Example:
            // 4294967295 gives -1.
            return number != null ? number.intValue() : (int)Long.parseLong(text());
        }
        catch (NumberFormatException x) {
            throw badValue();
        }
    }

    /** Returns the current value as bytes: as read in a binary file, from hex digits in an ASCII one. */
    public byte[] getByteArray() throws DxfException {
        // Returns a copy, since value is reused by the next group.
        if (isBinary()) {
            byte[] bytes = new byte[valueLength];
            System.arraycopy(value, 0, bytes, 0, valueLength);
            return bytes;
        }
        String hex = text();
        // Two hex digits per byte. Example: "0aFF" gives {10, -1}, and "0A1" is an error.
        if (hex.length() % 2 != 0)
            throw badValue();
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0)
                throw badValue();
            bytes[i] = (byte)(high << 4 | low);
        }
        return bytes;
    }

    /** Closes the stream. */
    public void close() {
        try {
            in.close();
        }
        catch (IOException x) {
            // nothing left to read anyway
        }
    }
}
