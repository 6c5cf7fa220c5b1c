/*
 * Checks that both drawers clip before drawing. ClippedIntegerGraphicsDrawer2D takes its clip
 * rectangle as an argument and counts drawn and discarded items. GraphicsDrawer2D gets a Graphics
 * whose clip is set to the same 20 by 20 area.
 */
package de.torrino.dxf.model.standard.flat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.torrino.geom.BoundingBox;
import de.torrino.trafo.Matrix3X2;
import de.torrino.trafo.Point2D;
import de.torrino.trafo.Transformation2D;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/**
 * The drawers clip lines and whole bounds against the image before anything reaches the Graphics.
 */
class DrawerClippingTest {

    @Test
    void clippedDrawerDrawsOnlyTheVisiblePartOfALine() {
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        ClippedIntegerGraphicsDrawer2D drawer =
                new ClippedIntegerGraphicsDrawer2D(image.createGraphics(), new Rectangle(0, 0, 20, 20), false);

        // The line reaches a million units past both sides, yet it must still colour row 5 from
        // pixel 0 to pixel 19.
        drawer.drawLine(new Point2D(-1e6, 5), new Point2D(1e6, 5), Transformation2D.IDENTITY, Color.RED);
        // This line lies wholly right of the 20-pixel-wide clip, with x from 30 to 40.
        drawer.drawLine(new Point2D(30, 0), new Point2D(40, 19), Transformation2D.IDENTITY, Color.RED);

        assertEquals(Color.RED.getRGB(), image.getRGB(0, 5));
        assertEquals(Color.RED.getRGB(), image.getRGB(19, 5));
        // Only the first line is drawn and the second is counted as clipped away, giving one item
        // in each counter.
        assertEquals(1, drawer.getDrawnItemCounter());
        assertEquals(1, drawer.getClippedAwayItemCounter());
    }

    @Test
    void boundsOutsideTheClipAreClippedAway() {
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        BoundingBox box = new BoundingBox();
        box.add(new Point2D(2, 2));
        box.add(new Point2D(4, 4));
        // Shifts x by 100, so the box from (2,2) to (4,4) moves to 102..104, outside the clip.
        Transformation2D away = new Matrix3X2(1, 0, 100, 0, 1, 0);
        Graphics2D g = image.createGraphics();
        g.setClip(0, 0, 20, 20);

        Drawer2D[] drawers = {
            new ClippedIntegerGraphicsDrawer2D(image.createGraphics(), new Rectangle(0, 0, 20, 20), false),
            new GraphicsDrawer2D(g)
        };
        for (Drawer2D drawer : drawers) {
            assertFalse(drawer.isClipped(Transformation2D.IDENTITY, box));
            assertTrue(drawer.isClipped(away, box));
        }
    }
}
