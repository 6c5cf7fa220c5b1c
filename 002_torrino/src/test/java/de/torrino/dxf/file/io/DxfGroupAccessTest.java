/*
 * Writes one sequence of DXF groups three ways, as ASCII text and as binary with one-byte or
 * two-byte group codes, and reads each back through DxfGroupAccess. The groups helper renders
 * every group as "code value|", picking the value accessor from the group type its code has. All
 * three renderings must equal EXPECTED.
 */
package de.torrino.dxf.file.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.DxfFile;
import de.torrino.dxf.file.groups.DxfGroupConstants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * DxfGroupAccess reads the same groups, typed by their codes, from an ASCII and a binary file.
 */
class DxfGroupAccessTest {

    /**
     * 70000 is beyond the short range, so code 90 must come back through the long-int accessor,
     * and 1.5 through the double one.
     */
    private static final String EXPECTED = "0 SECTION|2 ENTITIES|0 LINE|8 WALLS|10 1.5|70 3|90 70000|0 ENDSEC|0 EOF|";

    @TempDir
    Path dir;

    @Test
    void readsAsciiAndBinaryGroupsByTheirCodesType() throws Exception {
        Path ascii = dir.resolve("a.dxf");
        // The 999 comment group is absent from EXPECTED, so the reader must skip it, and the
        // padded "     3" must still read as 3.
        Files.write(ascii, ("0\nSECTION\n2\nENTITIES\n0\nLINE\n999\na comment\n8\nWALLS\n10\n1.5\n70\n     3\n"
                + "90\n70000\n0\nENDSEC\n0\nEOF\n").getBytes(StandardCharsets.ISO_8859_1));

        // The DxfFile opened on the ASCII file is handed to all three readers, including the two
        // reading binary files.
        DxfFile file = new DxfFile(ascii.toString(), null);
        assertEquals(EXPECTED, groups(new DxfGroupAccess(ascii.toString(), file, null)));
        assertEquals(EXPECTED, groups(new DxfGroupAccess(binary(false), file, null)));
        assertEquals(EXPECTED, groups(new DxfGroupAccess(binary(true), file, null)));
    }

    /** Writes the groups as binary DXF, with one byte group codes as in R12 or two as from R13 on. */
    private String binary(boolean r12) throws Exception {
        // 200 bytes hold the whole binary sequence, and the buffer is little-endian so every code
        // and number is written low byte first.
        ByteBuffer b = ByteBuffer.allocate(200).order(ByteOrder.LITTLE_ENDIAN);
        // The binary magic header comes before the first group.
        b.put(MagicConstants.MAGIC_BINARY_DXF);
        string(b, r12, 0, "SECTION");
        string(b, r12, 2, "ENTITIES");
        string(b, r12, 0, "LINE");
        string(b, r12, 8, "WALLS");
        // Each number is written in its code's type: 8 bytes for the double of 10, 2 for the short
        // of 70, 4 for the int of 90.
        code(b, r12, 10).putDouble(1.5);
        code(b, r12, 70).putShort((short)3);
        code(b, r12, 90).putInt(70000);
        string(b, r12, 0, "ENDSEC");
        string(b, r12, 0, "EOF");
        // Naming the file after the flag ("true.dxf" or "false.dxf") keeps the two binary variants
        // apart.
        Path binary = dir.resolve(r12 + ".dxf");
        // Only the bytes up to the buffer's position were written; the rest of the 200 are cut
        // off.
        Files.write(binary, Arrays.copyOf(b.array(), b.position()));
        return binary.toString();
    }

    private static ByteBuffer code(ByteBuffer b, boolean r12, int code) {
        // Returning the buffer lets the caller chain the value straight after the code.
        return r12 ? b.put((byte)code) : b.putShort((short)code);
    }

    private static void string(ByteBuffer b, boolean r12, int code, String value) {
        // Binary string values are ISO-8859-1 bytes closed by a zero byte.
        code(b, r12, code).put(value.getBytes(StandardCharsets.ISO_8859_1)).put((byte)0);
    }

    /** All groups up to EOF as "code value|", each value read as its code's type. */
    private static String groups(DxfGroupAccess ga) throws DxfException {
        StringBuilder s = new StringBuilder();
        do {
            ga.read();
            s.append(ga.getCode()).append(' ');
            switch (ga.type().getGroupType()) {
                case DxfGroupConstants.GROUP_TYPE_FLOAT: s.append(ga.valToDouble()); break;
                case DxfGroupConstants.GROUP_TYPE_INT: s.append(ga.valToInt()); break;
                case DxfGroupConstants.GROUP_TYPE_LONGINT: s.append(ga.valToLongInt()); break;
                default: s.append(ga.valToString());
            }
            s.append('|');
        } while (!"EOF".equals(ga.valToKeyword()));
        ga.close();
        return s.toString();
    }
}
