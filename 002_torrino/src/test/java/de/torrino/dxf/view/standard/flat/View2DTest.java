/*
 * Shows a drawing read through DefaultFlatModel in a View2D inside a JFrame and checks zooming. An
 * anonymous subclass supplies plain Swing parts: a JPanel container, a JComponent canvas that
 * paints through doPaint, and no scrollbars. The view is built and queried on the event thread
 * with invokeAndWait, so each step completes before the test reads the view image. The test counts
 * red wall pixels before zooming, after zooming in by 2 and after stepping back.
 */
package de.torrino.dxf.view.standard.flat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.torrino.dxf.file.DxfFile;
import de.torrino.dxf.model.standard.flat.DefaultFlatModel;
import de.torrino.dxf.view.SimpleLayerVisibilityManager;
import de.torrino.gimmicks.ExtendedAdjustable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A drawing read with DxfFile shows in a View2D in a window, as the README has it, and zooms.
 */
class View2DTest {

    @Test
    void theViewShowsTheDrawingAndZooms(@TempDir Path dir) throws Exception {
        // PLAN puts a red WALLS line along the bottom and a green DOORS line rising to the top
        // right.
        Path plan = Files.writeString(dir.resolve("plan.dxf"), de.torrino.dxf.image.DxfImageProviderTest.PLAN);
        DefaultFlatModel model = new DefaultFlatModel(new DxfFile(plan.toString(), null));
        // A one-element array lets the lambda on the event thread hand the view back to the test
        // thread.
        View2D[] view = new View2D[1];
        JFrame frame = new JFrame();
        try {
            SwingUtilities.invokeAndWait(() -> {
                view[0] = new View2D(new SimpleLayerVisibilityManager(model), Color.black, false) {
                    // The draw area is created on first request and cached, so every call returns
                    // the same one.
                    private ModelDrawArea2D area;

                    public ModelDrawArea2D getModelDrawArea() {
                        if (area == null) area = new ModelDrawArea2D(this) {
                            private JComponent canvas;

                            // The canvas is cached too, and paints by handing its Graphics to the
                            // area's doPaint.
                            protected Component getDrawComponent() {
                                if (canvas == null) canvas = new JComponent() {
                                    protected void paintComponent(Graphics g) { doPaint(g); }
                                };
                                return canvas;
                            }
                        };
                        return area;
                    }

                    protected Container createPanel(LayoutManager layout) { return new JPanel(layout); }

                    // Both scrollbar factories return null.
                    protected ExtendedAdjustable createVerticalScrollbar() { return null; }

                    protected ExtendedAdjustable createHorizontalScrollbar() { return null; }
                };
                view[0].setModel(model);
                frame.add(view[0].getViewComponent());
                frame.setSize(300, 200);
                frame.setVisible(true);
            });
            // the wall is drawn red along the bottom; zoomed in twice it is out of sight
            assertTrue(redPixels(view[0]) > 200);
            // Zooming in by 2 moves the wall along the bottom out of sight, so no red pixel is
            // left.
            SwingUtilities.invokeAndWait(() -> view[0].getBasicModelController2D().scaleZoom(2));
            assertEquals(0, redPixels(view[0]));
            // Stepping back restores the previous view, and with it the red wall.
            SwingUtilities.invokeAndWait(() -> view[0].getBasicModelController2D().goBackward());
            assertTrue(redPixels(view[0]) > 200);
        } finally {
            // Disposing in finally closes the window even when an assertion fails.
            frame.dispose();
        }
    }

    private static int redPixels(View2D view) throws Exception {
        BufferedImage[] image = new BufferedImage[1];
        // The image is fetched on the event thread and cast to BufferedImage so its pixels can be
        // read.
        SwingUtilities.invokeAndWait(() -> image[0] = (BufferedImage) view.getViewComponentProvider().getViewImage(1));
        return de.torrino.dxf.image.DxfImageProviderTest.count(image[0], Color.red, 0, image[0].getHeight());
    }
}
