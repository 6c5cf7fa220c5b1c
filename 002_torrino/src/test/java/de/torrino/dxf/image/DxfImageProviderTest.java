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
        Path plan = Files.writeString(dir.resolve("plan.dxf"), PLAN);
        DxfImageProvider[] providers = { new DxfImageProvider2D(plan.toString(), null),
                                         new DxfImageProvider3D(plan.toString(), null) };
        for (DxfImageProvider provider : providers) {
            assertEquals(100, provider.getBounds().getWidth(), 1e-9);
            BufferedImage image = (BufferedImage) provider.getImage(101, 51, Color.white);
            // the wall along the bottom row, the door rising to the top right corner
            assertTrue(count(image, Color.red, 48, 51) > 90, provider.getClass().getName());
            assertEquals(0, count(image, Color.red, 0, 48));
            assertTrue(image.getRGB(100, 0) == Color.green.getRGB() || image.getRGB(99, 0) == Color.green.getRGB());
        }
    }
}
