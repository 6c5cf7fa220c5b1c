/*
 * Writes one small R12 drawing to a temporary file, reads it back through DxfFile and checks the
 * groups of each entity kind and the drawing's overall extent. Each test reads the file anew, so
 * the two tests share nothing but the DRAWING text.
 */
package de.torrino.dxf.file;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.torrino.geom.BoundingBox;
import de.torrino.trafo.CoordTriple;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The R12 entities read from a DXF file written here: their values, and the extent of the drawing.
 */
class R12EntitiesTest {

    /**
     * Block B (base 1,1) with a line and a circle, inserted at (10,0) scaled 2 and 3 and turned
     * 30 degrees: the circle becomes an ellipse at the right and top. The arc under extrusion
     * (0,0,-1) lies at x -7..-5, y 0..2; the polyline's half circle at y -4..-3 and elevation 2.
     * Everything else lies inside.
     */
    private static final String DRAWING =
        "0 SECTION 2 BLOCKS 0 BLOCK 8 0 2 B 70 2 10 1 20 1 30 0"
        + " 0 ATTDEF 8 0 10 1 20 1 30 0 40 0.5 1 dflt 3 prompt 2 TAG 70 0"
        + " 0 LINE 8 0 10 1 20 1 30 0 11 3 21 1 31 0 0 CIRCLE 8 0 10 3 20 2 30 0 40 1"
        + " 0 ENDBLK 8 0 0 ENDSEC"
        + " 0 SECTION 2 ENTITIES"
        + " 0 INSERT 8 0 66 1 2 B 10 10 20 0 30 0 41 2 42 3 50 30"
        + " 0 ATTRIB 8 0 10 8 20 3 30 0 40 0.5 1 v 2 TAG 70 0 72 1 11 8 21 3 31 0 74 3 0 SEQEND 8 0"
        + " 0 ARC 8 0 10 5 20 0 30 0 40 2 50 0 51 90 210 0 220 0 230 -1"
        + " 0 POLYLINE 8 0 66 1 70 1 40 0.5 41 0.5 10 0 20 0 30 2"
        + " 0 VERTEX 8 0 10 0 20 -3 30 0 42 1 0 VERTEX 8 0 10 2 20 -3 30 0 40 1 41 0 0 SEQEND 8 0"
        + " 0 LINE 8 L1 10 1 20 2 30 0 11 4 21 5 31 0"
        + " 0 POINT 8 0 10 7 20 5 30 0"
        + " 0 TEXT 8 0 10 1 20 1 30 0 40 0.5 1 Hello 50 30 51 45 72 1 11 2 21 1 31 0 73 2"
        + " 0 SOLID 8 0 10 0 20 0 30 0 11 1 21 0 31 0 12 0 22 1 32 0"
        + " 0 3DFACE 8 0 10 0 20 0 30 0 11 1 21 0 31 0 12 1 22 1 32 0 13 0 23 1 33 0 70 5"
        + " 0 DIMENSION 8 0 2 *D1 10 1 20 2 30 0 11 3 21 4 31 0 70 1"
        + " 0 ENDSEC 0 EOF";

    /**
     * JUnit supplies a fresh temporary directory for each test.
     */
    @TempDir
    Path dir;

    private DxfFile read() throws Exception {
        Path file = dir.resolve("r12.dxf");
        // Splitting on single spaces puts each group code and each value on its own line, so no
        // value in DRAWING may contain a space.
        Files.write(file, List.of(DRAWING.split(" ")));
        return new DxfFile(file.toString(), null);
    }

    private static void assertPoint(double x, double y, double z, CoordTriple p) {
        assertArrayEquals(new double[] {x, y, z}, new double[] {p.x, p.y, p.z}, 1e-9);
    }

    @Test
    void eachEntityReadsBackItsGroups() throws Exception {
        DxfFile file = read();
        List<DxfEntity> entities = new ArrayList<>(file.getEntities().getEntitySet().getEntities());
        // Nine entities, in file order: the ATTRIB, VERTEX and SEQEND records belong to their
        // INSERT or POLYLINE and are not counted separately.
        assertEquals(9, entities.size());

        DxfINSERT insert = (DxfINSERT)entities.get(0);
        assertSame(file.getBlock("B"), insert.getBlock(file));
        assertEquals(2, insert.getScaleX());
        assertEquals(3, insert.getScaleY());
        // Group 50 holds 30 degrees, which is read back as pi/6 radians.
        assertEquals(Math.PI / 6, insert.getRotation(), 1e-12);
        DxfATTRIB attrib = insert.getAttributes()[0];
        assertEquals("TAG", attrib.getAttributeTag());
        assertEquals("v", attrib.getText());
        // Group 74 of the ATTRIB holds 3.
        assertEquals(3, attrib.getVAdjust());

        DxfARC arc = (DxfARC)entities.get(1);
        assertPoint(5, 0, 0, arc.getCenter());
        assertEquals(Math.PI / 2, arc.getEndAngle(), 1e-12);
        assertPoint(0, 0, -1, arc.getUpwardDirection());

        DxfPOLYLINE polyline = (DxfPOLYLINE)entities.get(2);
        DxfVERTEX[] vertices = polyline.getVertices();
        assertEquals(1, polyline.getType());
        // The vertex gives z 0, but the expected z is 2, which comes from the polyline's elevation
        // (group 30 of the POLYLINE).
        assertPoint(0, -3, 2, vertices[0].getPosition());
        assertEquals(1, vertices[0].getBulge());
        // The first vertex has no group 41, so its end width of 0.5 is the polyline's default.
        assertEquals(0.5, vertices[0].getEndWidth());
        // The second vertex overrides the defaults with its own groups 40 = 1 and 41 = 0.
        assertEquals(1, vertices[1].getStartWidth());
        assertEquals(0, vertices[1].getEndWidth());

        DxfLINE line = (DxfLINE)entities.get(3);
        assertEquals("L1", line.getLayerName());
        assertPoint(4, 5, 0, line.getEnd());
        assertPoint(7, 5, 0, ((DxfPOINT)entities.get(4)).getPosition());

        DxfTEXT text = (DxfTEXT)entities.get(5);
        assertEquals("Hello", text.getText());
        assertEquals(Math.PI / 6, text.getRotation(), 1e-12);
        // Group 51 holds 45 degrees; the expected value 1 is the tangent of 45 degrees.
        assertEquals(1, text.getSlantAngle(), 1e-12);
        assertEquals(1, text.getHAdjust());
        assertEquals(2, text.getVAdjust());
        // Group 72 = 1 is set, and the adjustment point comes from groups 11, 21 and 31.
        assertPoint(2, 1, 0, text.getAdjust());

        // The SOLID gives only three corners, and its fourth corner is expected to equal the
        // third, (0,1,0).
        assertPoint(0, 1, 0, ((DxfSOLID)entities.get(6)).getCorners()[3]);
        Dxf3DFACE face = (Dxf3DFACE)entities.get(7);
        assertPoint(0, 1, 0, face.getCorners()[3]);
        // Group 70 = 5 is read back unchanged as the invisible-edge flags.
        assertEquals(5, face.getInvisibleEdges());
        assertEquals("*D1", ((DxfDIMENSION)entities.get(8)).getBlockName());

        // The block's first entity is the ATTDEF, read as a text; it has no group 72 or 73, so it
        // has no adjustment point.
        assertNull(((DxfTEXT)file.getBlock("B").getEntities().getEntities().iterator().next()).getAdjust());
    }

    @Test
    void boundingBoxIsTheDrawingsExtent() throws Exception {
        DxfFile file = read();
        BoundingBox box = file.getEntities().getBoundingBox(file);
        // Minimum x: extrusion (0,0,-1) mirrors x, so the arc's center (5,0) becomes (-5,0), and
        // with radius 2 the arc reaches x = -7. Minimum y: the bulge-1 half circle from (0,-3) to
        // (2,-3) has center (1,-3) and radius 1, so it reaches y = -4.
        assertPoint(-7, -4, 0, box.getMinimalCorner());
        // ellipse center (10 + 4 cos 30 - 3 sin 30, 4 sin 30 + 3 cos 30), half extents from the axes (2 cos, 2 sin) and (-3 sin, 3 cos)
        double c = Math.sqrt(3) / 2;
        // The expected maximum is about (14.255, 7.382, 2): c is about 0.866, the x half extent is
        // sqrt(5.25), about 2.291, and the y half extent is sqrt(7.75), about 2.784. The z of 2 is
        // the polyline's elevation.
        assertPoint(10 + 4 * c - 1.5 + Math.sqrt(4 * c * c + 2.25), 2 + 3 * c + Math.sqrt(1 + 9 * c * c), 2, box.getMaximalCorner());
    }
}
