/*
 * Builds small ASCII DXF files in a temporary folder, loads them with DxfFile and checks what the
 * reader keeps from each section. The helper write joins the code and value lines and stores them
 * as ISO 8859-1 bytes, so each character becomes one byte that the reader decodes by its own code
 * page. The tests cover the line type, layer and text style tables with a write and reload round
 * trip, header values and the code page, the error messages for text that is not DXF, and the
 * split between model space and paper space entities.
 */
package de.torrino.dxf.file;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.torrino.dxf.file.io.DxfTextFileWriter;
import de.torrino.dxf.file.io.ExtendedDxfWriter;

/**
 * DxfFile reads a drawing section by section into header, tables, blocks and entities.
 */
class DxfFileTest {

    @TempDir
    Path dir;

    /** Writes the groups, given as code and value lines, as ASCII DXF (bytes as ISO 8859-1). */
    private String write(String... lines) throws Exception {
        // Every call overwrites the same t.dxf, so the round trip's second write replaces the file
        // that was loaded first.
        Path path = dir.resolve("t.dxf");
        // A newline follows every line, the last one included, so the EOF line also ends with a
        // line break.
        Files.write(path, (String.join("\n", lines) + "\n").getBytes(StandardCharsets.ISO_8859_1));
        return path.toString();
    }

    @Test
    void loadsTablesBlocksAndEntities() throws Exception {
        DxfFile file = new DxfFile(write(
            "0", "SECTION", "2", "HEADER", "9", "$ACADVER", "1", "AC1009", "0", "ENDSEC",
            "0", "SECTION", "2", "TABLES",
            "0", "TABLE", "2", "LTYPE", "70", "1",
            "0", "LTYPE", "2", "DASHED", "70", "0", "3", "__ __", "72", "65", "73", "2", "40", "0.75", "49", "0.5", "49", "-0.25",
            "0", "ENDTAB",
            "0", "TABLE", "2", "LAYER", "70", "2",
            "0", "LAYER", "2", "WALLS", "70", "0", "62", "3", "6", "DASHED",
            "0", "LAYER", "2", "UNUSED", "70", "0", "62", "-5", "6", "CONTINUOUS",
            "0", "ENDTAB",
            "0", "TABLE", "2", "STYLE", "70", "1",
            "0", "STYLE", "2", "NOTES", "70", "0", "40", "0", "41", "1", "50", "0", "71", "0", "42", "2.5", "3", "ROMANS.SHX", "4", "",
            "0", "ENDTAB",
            "0", "TABLE", "2", "VPORT", "70", "1", "0", "VPORT", "2", "*ACTIVE", "70", "0", "0", "ENDTAB",
            "0", "ENDSEC",
            "0", "SECTION", "2", "BLOCKS",
            "0", "BLOCK", "8", "0", "2", "DOOR", "70", "0", "10", "0", "20", "0", "30", "0",
            "0", "LINE", "8", "0", "10", "0", "20", "0", "30", "0", "11", "1", "21", "1", "31", "0",
            "0", "ENDBLK", "8", "0",
            "0", "ENDSEC",
            "0", "SECTION", "2", "ENTITIES",
            "0", "LINE", "8", "WALLS", "10", "0", "20", "0", "30", "0", "11", "5", "21", "0", "31", "0",
            "0", "MLINE", "8", "WALLS", "10", "0", "20", "0", "30", "0",
            "0", "CIRCLE", "8", "NEW", "10", "2", "20", "2", "30", "0", "40", "1",
            "0", "ENDSEC",
            "0", "SECTION", "2", "THUMBNAILIMAGE", "90", "2", "310", "BEEF", "0", "ENDSEC",
            "0", "EOF"), null);

        // AC1009 in $ACADVER counts as older than R13.
        assertFalse(file.isR13orNewer());
        // Lookups ignore case: "dashed" and "walls" find the entries that the file names in upper
        // case.
        assertArrayEquals(new double[] {0.5, -0.25}, file.getLtype("dashed").getPattern());
        assertEquals(0.75, file.getLtype("DASHED").getPatternLength());
        assertEquals(3, file.getLayer("walls").getColor());
        assertEquals("DASHED", file.getLayer("WALLS").getLineTypeName());
        // ROMANS.SHX becomes romans, in lower case with the path and the extension removed.
        assertEquals("romans", file.getStyle("NOTES").getCanonicalFontName());
        assertEquals(1, file.getBlock("DOOR").getSubEntities(file).getNrOfEntities());
        // the entity of unknown type MLINE is kept and counted, as is the VPORT entry
        assertEquals(3, file.getEntities().getNrOfEntities());
        assertEquals(1, file.getUnknownObjects().getCount("MLINE"));
        assertEquals(1, file.getUnknownObjects().getCount("VPORT"));

        // layers that entities use are referenced, and an undeclared one is created
        assertTrue(file.getLayer("WALLS").isReferenced());
        assertFalse(file.getLayer("UNUSED").isReferenced());
        assertTrue(file.getLayer("NEW").isReferenced());
        // The LAYER table declares two layers, but the reader reports four, and NEW, which only
        // the CIRCLE names, is one of them.
        assertEquals(4, file.getLayers().length);

        // the line type, the layer that is off and the text style are written back as they were read
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The buffered stream must be flushed before the bytes are read, or part of the written
        // text would still sit in its buffer.
        BufferedOutputStream stream = new BufferedOutputStream(bytes);
        ExtendedDxfWriter writer = new ExtendedDxfWriter(new DxfTextFileWriter(stream, file.getCodePage()));
        file.getLtype("DASHED").write(writer, file);
        file.getLayer("UNUSED").write(writer, file);
        file.getStyle("NOTES").write(writer, file);
        stream.flush();
        // The written entries are wrapped in a TABLES section and read again; the writer's text is
        // joined directly to "0", so the next group code begins where that text ends.
        DxfFile copy = new DxfFile(write("0", "SECTION", "2", "TABLES",
            bytes.toString("ISO-8859-1") + "0", "ENDSEC", "0", "EOF"), null);
        assertArrayEquals(new double[] {0.5, -0.25}, copy.getLtype("DASHED").getPattern());
        assertEquals(0.75, copy.getLtype("DASHED").getPatternLength());
        // The negative color of the layer that is off survives the round trip.
        assertEquals(-5, copy.getLayer("UNUSED").getColor());
        assertEquals("CONTINUOUS", copy.getLayer("UNUSED").getLineTypeName());
        assertEquals("romans", copy.getStyle("NOTES").getCanonicalFontName());
    }

    @Test
    void headerSetsVersionExtentsAndTheCodePageOfLaterStrings() throws Exception {
        // AC1015 counts as R13 or newer, and ANSI_1252 in $DWGCODEPAGE sets how the later layer
        // name in TABLES is decoded.
        DxfFile file = new DxfFile(write(
            "0", "SECTION", "2", "HEADER",
            "9", "$ACADVER", "1", "AC1015",
            "9", "$DWGCODEPAGE", "3", "ANSI_1252",
            "9", "$EXTMIN", "10", "1.0", "20", "2.0", "30", "3.0",
            "0", "ENDSEC",
            "0", "SECTION", "2", "TABLES", "0", "TABLE", "2", "LAYER",
            "0", "LAYER", "2", "\u0080uro", "0", "ENDTAB", "0", "ENDSEC",
            "0", "EOF"), null);

        assertEquals("AC1015", file.getHeader().getACADVER());
        assertTrue(file.isR13orNewer());
        assertSame(DxfCodePage.CODEPAGE_ANSI_1252, file.getCodePage());
        // $EXTMIN is given as groups 10, 20 and 30 and read back as x, y and z.
        assertEquals(2.0, file.getHeader().getEXTMIN().y);
        assertEquals(3.0, file.getHeader().getEXTMIN().z);
        // byte 0x80 is the euro sign in code page 1252
        assertNotNull(file.getLayer("\u20acuro"));
    }

    @Test
    void fileThatIsNoDxfFailsWithTheResourceMessageNamingTheLine() throws Exception {
        DxfException notNumbered = assertThrows(DxfException.class,
            () -> new DxfFile(write("Dear reader,", "this is a letter."), null));
        assertEquals("This is not a DXF file: line 1 holds no group code.", notNumbered.getMessage());

        DxfException numbered = assertThrows(DxfException.class,
            () -> new DxfFile(write("42", "is the answer"), null));
        assertEquals("Bad DXF group in line 2.", numbered.getMessage());
    }

    @Test
    void paperSpaceEntitiesStayOutOfModelSpace() throws Exception {
        DxfFile file = new DxfFile(write(
            "0", "SECTION", "2", "ENTITIES",
            "0", "LINE", "8", "0", "10", "0", "20", "0", "30", "0", "11", "5", "21", "0", "31", "0",
            "0", "CIRCLE", "8", "0", "67", "1", "10", "2", "20", "2", "30", "0", "40", "1",
            "0", "LINE", "8", "0", "10", "0", "20", "1", "30", "0", "11", "5", "21", "1", "31", "0",
            "0", "ENDSEC", "0", "EOF"), null);

        // Group 67 with value 1 puts the circle into paper space, which leaves 2 model space
        // entities, 1 paper space entity and 3 in all.
        assertEquals(2, file.getEntities().getNrOfModelSpaceEntities());
        assertEquals(1, file.getEntities().getNrOfPaperSpaceEntities());
        assertEquals(3, file.getEntities().getNrOfEntities());
    }
}
