package de.torrino.dxf.image;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Both image providers fit the drawing into the image with the y axis up, in its layers' colors.
 */
public class DxfImageProviderTest {

    /**
     * Layer WALLS (red): a line along the bottom from (0,0) to (100,0); layer DOORS (green): a
     * line from (0,0) up to (100,50).
     */
    public static final String PLAN = String.join("\n", "0", "SECTION", "2", "TABLES", "0", "TABLE", "2", "LAYER", "70", "2",
            "0", "LAYER", "2", "WALLS", "70", "0", "62", "1", "6", "CONTINUOUS",
            "0", "LAYER", "2", "DOORS", "70", "0", "62", "3", "6", "CONTINUOUS", "0", "ENDTAB", "0", "ENDSEC",
            "0", "SECTION", "2", "ENTITIES",
            "0", "LINE", "8", "WALLS", "10", "0", "20", "0", "30", "0", "11", "100", "21", "0", "31", "0",
            "0", "LINE", "8", "DOORS", "10", "0", "20", "0", "30", "0", "11", "100", "21", "50", "31", "0",
            "0", "ENDSEC", "0", "EOF", "");

    /** Counts the pixels of the color in the rows from y0 to y1 (exclusive). */
    public static int count(BufferedImage image, Color color, int y0, int y1) {
        int n = 0;
        for (int y = y0; y < y1; y++)
            for (int x = 0; x < image.getWidth(); x++)
                if (image.getRGB(x, y) == color.getRGB())
                    n++;
        return n;
    }

    @Test
    void theDrawingFillsTheImageWithTheYAxisUp(@TempDir Path dir) throws Exception {
        // PLAN ends with an empty element, so the file ends with a newline.
        Path plan = Files.writeString(dir.resolve("plan.dxf"), PLAN);
        DxfImageProvider[] providers = { new DxfImageProvider2D(plan.toString(), null),
                                         new DxfImageProvider3D(plan.toString(), null) };
        for (DxfImageProvider provider : providers) {
            assertEquals(100, provider.getBounds().getWidth(), 1e-9);
            // 101 by 51 pixels for 100 by 50 units: one pixel per unit, with both ends of each
            // line on a pixel.
            BufferedImage image = (BufferedImage) provider.getImage(101, 51, Color.white);
            // the wall along the bottom row, the door rising to the top right corner
            assertTrue(count(image, Color.red, 48, 51) > 90, provider.getClass().getName());
            assertEquals(0, count(image, Color.red, 0, 48));
            // Either of the two top right pixels counts, allowing for rounding.
            assertTrue(image.getRGB(100, 0) == Color.green.getRGB() || image.getRGB(99, 0) == Color.green.getRGB());
        }
    }

    /**
     * The wireframe draws a SOLID's corners 1, 2, 4, 3 around its outline, and a LINE dashed by
     * its layer's line type: layer SQ (red) a SOLID filling (0,0)-(100,100), layer DASH (green,
     * dashes of 10 and gaps of 10) a LINE across at y = 25.
     */
    @Test
    void theWireframeDrawsSolidsAsTheirOutlineAndLinesInTheirLineType(@TempDir Path dir) throws Exception {
        Path plan = Files.writeString(dir.resolve("solid.dxf"), String.join("\n", "0", "SECTION", "2", "TABLES",
                "0", "TABLE", "2", "LTYPE", "70", "1", "0", "LTYPE", "2", "DASHED", "70", "0", "3", "__ __", "72", "65",
                "73", "2", "40", "20", "49", "10", "49", "-10", "0", "ENDTAB",
                "0", "TABLE", "2", "LAYER", "70", "2", "0", "LAYER", "2", "SQ", "70", "0", "62", "1", "6", "CONTINUOUS",
                "0", "LAYER", "2", "DASH", "70", "0", "62", "3", "6", "DASHED", "0", "ENDTAB", "0", "ENDSEC",
                "0", "SECTION", "2", "ENTITIES",
                "0", "SOLID", "8", "SQ", "10", "0", "20", "0", "30", "0", "11", "100", "21", "0", "31", "0",
                "12", "0", "22", "100", "32", "0", "13", "100", "23", "100", "33", "0",
                "0", "LINE", "8", "DASH", "10", "0", "20", "25", "30", "0", "11", "100", "21", "25", "31", "0",
                "0", "ENDSEC", "0", "EOF", ""));
        // Only the 3D provider is checked here.
        BufferedImage image = (BufferedImage) new DxfImageProvider3D(plan.toString(), null).getImage(101, 101, Color.white);
        // the outline's left side, and no diagonals crossing in the middle
        assertTrue(image.getRGB(0, 50) == Color.red.getRGB() || image.getRGB(1, 50) == Color.red.getRGB());
        // The corners are 1 (0,0), 2 (100,0), 3 (0,100) and 4 (100,100). Drawn in the order 1, 2,
        // 3, 4, the edge from 2 to 3 would cross the middle, so the middle row may meet only the
        // left and right sides.
        assertTrue(count(image, Color.red, 50, 51) < 4 && image.getRGB(50, 50) != Color.red.getRGB());
        // the dashes cover about half of the line
        int dashed = count(image, Color.green, 70, 80);
        assertTrue(dashed > 30 && dashed < 75, "green pixels " + dashed);
    }
}
