package de.torrino.dxf.model.standard.flat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.torrino.dxf.file.DxfFile;
import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.view.BasicViewTraits;
import de.torrino.geom.BoundingBox;
import de.torrino.trafo.Matrix3X2;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation2D;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A drawing read from a DXF file becomes a tree of drawables that covers the drawing and draws it.
 */
class DefaultFlatModelTest {

    @TempDir
    Path dir;

    @Test
    void drawingBecomesATreeThatDrawsItsEntities() throws Exception {
        Path path = dir.resolve("drawing.dxf");
        Files.write(path, String.join("\n",
            "0", "SECTION", "2", "TABLES",
            "0", "TABLE", "2", "LAYER", "70", "1",
            "0", "LAYER", "2", "0", "70", "0", "62", "7", "6", "CONTINUOUS",
            "0", "ENDTAB",
            "0", "TABLE", "2", "STYLE", "70", "1",
            "0", "STYLE", "2", "STANDARD", "70", "0", "40", "0", "41", "1", "50", "0", "71", "0", "42", "2.5", "3", "txt", "4", "",
            "0", "ENDTAB",
            "0", "ENDSEC",
            "0", "SECTION", "2", "BLOCKS",
            // a line of length 10 from the base point (5,5), color BYBLOCK
            "0", "BLOCK", "8", "0", "2", "BAR", "70", "0", "10", "5", "20", "5", "30", "0",
            "0", "LINE", "8", "0", "62", "0", "10", "5", "20", "5", "30", "0", "11", "15", "21", "5", "31", "0",
            "0", "ENDBLK", "8", "0",
            "0", "ENDSEC",
            "0", "SECTION", "2", "ENTITIES",
            "0", "LINE", "8", "0", "10", "100", "20", "100", "30", "0", "11", "200", "21", "100", "31", "0",
            // the quarter from the top to the left of the circle around (150,150)
            "0", "ARC", "8", "0", "10", "150", "20", "150", "30", "0", "40", "50", "50", "90", "51", "180",
            "0", "TEXT", "8", "0", "10", "130", "20", "120", "30", "0", "40", "10", "1", "HH",
            // a closed square 160..190 whose bottom edge bulges down by a half circle
            "0", "POLYLINE", "8", "0", "66", "1", "70", "1",
            "0", "VERTEX", "8", "0", "10", "190", "20", "140", "30", "0",
            "0", "VERTEX", "8", "0", "10", "160", "20", "140", "30", "0",
            "0", "VERTEX", "8", "0", "10", "160", "20", "125", "30", "0", "42", "1",
            "0", "VERTEX", "8", "0", "10", "190", "20", "125", "30", "0",
            "0", "SEQEND", "8", "0",
            // the bar, twice as long and turned upwards, from (120,160) and in a second row 10 left of it, in red
            "0", "INSERT", "8", "0", "62", "1", "2", "BAR", "10", "120", "20", "160", "30", "0", "41", "2", "42", "2", "50", "90", "71", "2", "45", "10",
            "0", "ENDSEC",
            "0", "EOF", "").getBytes(StandardCharsets.ISO_8859_1));
        DxfFile file = new DxfFile(path.toString(), null);

        // The root holds the entities in file order: line, arc, text, polyline, insert, so the
        // insert is at index 4.
        DrawSet2D root = new DefaultFlatModel(file).getDrawAbleRoot();

        // both rows of the insert share the block, compiled once
        DrawSet2D insert = (DrawSet2D)root.getDrawAble(4);
        // 71 2 gives two rows and 45 10 their spacing. Each row's first drawable is the compiled
        // block, and both rows hold the same object.
        assertSame(((DrawSet2D)insert.getDrawAble(0)).getDrawAble(0), ((DrawSet2D)insert.getDrawAble(1)).getDrawAble(0));

        BoundingBox bounds = root.getBoundingBox(Transformation2D.IDENTITY);
        BoundingBox fileBounds = file.getEntities().getBoundingBox(file);
        // The line gives y 100 and x 100 to 200; the arc's top and left ends give 200 and 100.
        assertCorner(new Point3D(100, 100, 0), bounds.getMinimalCorner());
        assertCorner(new Point3D(200, 200, 0), bounds.getMaximalCorner());
        assertCorner(fileBounds.getMinimalCorner(), bounds.getMinimalCorner());
        assertCorner(fileBounds.getMaximalCorner(), bounds.getMaximalCorner());

        // drawn from (100,100) on with y upwards, one pixel per unit
        BufferedImage image = new BufferedImage(101, 101, BufferedImage.TYPE_INT_RGB);
        ClippedIntegerGraphicsDrawer2D drawer =
                new ClippedIntegerGraphicsDrawer2D(image.createGraphics(), new Rectangle(0, 0, 101, 101), false);
        // Only ACI 1 maps to red, so the block's BYBLOCK line has to take the insert's color 1,
        // while everything else draws white. The matrix gives x' = x - 99.5 and y' = 200.5 - y:
        // (100,100) lands at (0.5,100.5), the center of pixel (0,100), and (200,200) at
        // (100.5,0.5).
        root.draw(new BasicViewTraits() {
            public Color getColor(short aciColorIndex, DxfLAYER layer) {
                return aciColorIndex == 1 ? Color.RED : Color.WHITE;
            }
            public boolean getLayerVisibility(DxfLAYER layer) {
                return true;
            }
        }, drawer, new Matrix3X2(1, 0, -99.5, 0, -1, 200.5), file.getLayer("0"), (short)7);

        int white = Color.WHITE.getRGB();
        assertEquals(white, image.getRGB(50, 100)); // line
        assertEquals(white, image.getRGB(0, 50)); // arc end
        // (150 - 50 cos 45, 150 + 50 sin 45) is about (114.6,185.4), pixel (15,15).
        assertEquals(white, image.getRGB(15, 15)); // arc at 135 degrees
        assertEquals(white, image.getRGB(75, 60)); // polyline top edge
        // Bulge 1 from (160,125) to (190,125) is a half circle of radius 15 around (175,125),
        // lowest at y 110, which is row 90.
        assertEquals(white, image.getRGB(75, 90)); // lowest point of the bulge
        // The polyline is drawn as an outline, so the inside keeps the image's black.
        assertEquals(0, image.getRGB(75, 75) & 0xffffff); // inside the square
        // The block line, 10 long, scaled by 2 and turned 90 degrees, runs from (120,160) up to
        // (120,180): column 20, rows 40 to 20.
        assertEquals(Color.RED.getRGB(), image.getRGB(20, 30)); // the bar, upwards
        // The second row lies at x 110, which is column 10.
        assertEquals(Color.RED.getRGB(), image.getRGB(10, 30)); // its second row
        // Unturned, the bar would run along y 160 from x 120 to 140.
        assertEquals(0, image.getRGB(30, 40) & 0xffffff); // not where it would lie unturned
        // "HH" at (130,120) with height 10 covers rows 70 to 80 from column 30 on.
        int textPixels = 0;
        for (int x = 30; x < 50; x++)
            for (int y = 70; y <= 80; y++)
                if (image.getRGB(x, y) == white)
                    textPixels++;
        assertTrue(textPixels > 20, "text drawn");
    }

    private static void assertCorner(Point3D expected, Point3D actual) {
        assertEquals(expected.x, actual.x, 1e-9);
        assertEquals(expected.y, actual.y, 1e-9);
    }

    @Test
    void textWhoseStyleTheFileLacksIsDrawnInTheDefaultFont() throws Exception {
        Path path = dir.resolve("nostyles.dxf");
        Files.write(path, String.join("\n",
            "0", "SECTION", "2", "ENTITIES",
            "0", "TEXT", "8", "0", "7", "NOTES", "10", "0", "20", "0", "30", "0", "40", "10", "1", "HH",
            "0", "ENDSEC", "0", "EOF", "").getBytes(StandardCharsets.ISO_8859_1));

        // The file has no STYLE table, so style NOTES is missing, yet the text must still get a
        // width.
        DrawSet2D root = new DefaultFlatModel(new DxfFile(path.toString(), null)).getDrawAbleRoot();

        assertTrue(root.getBoundingBox(Transformation2D.IDENTITY).getMaximalCorner().x > 0);
    }
}
