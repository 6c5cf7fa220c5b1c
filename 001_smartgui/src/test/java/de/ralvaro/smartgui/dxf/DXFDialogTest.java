/*
 * Opens a DXFDialog on a two-layer drawing written to a temporary folder, and waits for the
 * loading worker by polling the component tree for the layer panel. It then checks that both
 * layers are listed, and that unticking WALLS removes all red from the painted image. Last, it
 * checks that OK leaves a JPEG next to the drawing. Every Swing access runs through invokeAndWait;
 * the test thread only waits, collects and counts pixels.
 */
package de.ralvaro.smartgui.dxf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.torrino.dxf.view.swing.LayerPanelSwing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The DXF dialog of the scene dialog loads a drawing, lists its layers, redraws without a hidden
 * layer, and on OK leaves the image where the scene dialog reads it (getPrintedFilePath).
 */
class DXFDialogTest {

    /** Layer WALLS (red): a line from (0,0) to (100,0); layer DOORS (green): (0,0) to (100,50). */
    private static final String PLAN = String.join("\n", "0", "SECTION", "2", "TABLES", "0", "TABLE", "2", "LAYER",
            "70", "2", "0", "LAYER", "2", "WALLS", "70", "0", "62", "1", "6", "CONTINUOUS",
            "0", "LAYER", "2", "DOORS", "70", "0", "62", "3", "6", "CONTINUOUS", "0", "ENDTAB", "0", "ENDSEC",
            "0", "SECTION", "2", "ENTITIES",
            "0", "LINE", "8", "WALLS", "10", "0", "20", "0", "30", "0", "11", "100", "21", "0", "31", "0",
            "0", "LINE", "8", "DOORS", "10", "0", "20", "0", "30", "0", "11", "100", "21", "50", "31", "0",
            "0", "ENDSEC", "0", "EOF", "");

    @Test
    void aDrawingLoadsListsItsLayersAndComesBackAsTheSceneImage(@TempDir Path dir) throws Exception {
        // The drawing's name and folder decide the image path: plan.dxf here becomes plan.jpg
        // beside it.
        Path plan = Files.writeString(dir.resolve("plan.dxf"), PLAN);
        // A one-element array, so the lambda run on the event thread can hand the dialog back.
        DXFDialog[] dialog = new DXFDialog[1];
        SwingUtilities.invokeAndWait(() -> dialog[0] = new DXFDialog((Frame) null, "DXF", plan.toString(), false));
        try {
            // the layer panel comes once the worker has loaded the drawing
            List<Component> panels = new ArrayList<Component>();
            // Up to 200 polls of 50 ms, about 10 seconds, before an empty list fails the size
            // assertion.
            for (int i = 0; i < 200 && panels.isEmpty(); i++) {
                Thread.sleep(50);
                SwingUtilities.invokeAndWait(() -> collect(dialog[0], LayerPanelSwing.class, panels));
            }
            assertEquals(1, panels.size());
            List<Component> boxes = new ArrayList<Component>();
            collect((Container) panels.get(0), JCheckBox.class, boxes);
            JCheckBox walls = null;
            List<String> names = new ArrayList<String>();
            for (Component c : boxes) {
                names.add(((JCheckBox) c).getText());
                // The WALLS box is kept, so the red layer can be hidden later.
                if (((JCheckBox) c).getText().equals("WALLS"))
                    walls = (JCheckBox) c;
            }
            assertTrue(names.contains("WALLS") && names.contains("DOORS"), names.toString());

            DxfImageProviderPanel panel = dialog[0].getPanel();
            // WALLS is the only red layer (colour 1), so a drawn WALLS line shows as over 400 pure
            // red pixels; the green DOORS line adds none.
            assertTrue(redPixels(panel) > 400);
            // An effectively final copy of walls, as the lambda below requires.
            JCheckBox hide = walls;
            // The click unticks the box, which hides the layer before the next paint.
            SwingUtilities.invokeAndWait(() -> hide.doClick());
            // With WALLS hidden, not one pixel may be pure red.
            assertEquals(0, redPixels(panel));

            List<Component> buttons = new ArrayList<Component>();
            SwingUtilities.invokeAndWait(() -> collect(dialog[0], AbstractButton.class, buttons));
            // Every button labelled OK is clicked.
            for (Component c : buttons) {
                if ("OK".equals(((AbstractButton) c).getText()))
                    SwingUtilities.invokeAndWait(() -> ((AbstractButton) c).doClick());
            }
            // OK sets the modal result to 1.
            assertEquals(1, dialog[0].getModalResult());
            assertEquals(dir.resolve("plan.jpg").toString(), dialog[0].getPrintedFilePath());
            BufferedImage saved = ImageIO.read(new File(dialog[0].getPrintedFilePath()));
            assertNotNull(saved);
            // Only the width is compared with the panel's image.
            assertEquals(panel.getImage().getWidth(null), saved.getWidth());
        } finally {
            dialog[0].dispose();
        }
    }

    /** Paints the panel as the dialog would and counts the red pixels of the image it made. */
    private static int redPixels(DxfImageProviderPanel panel) throws Exception {
        // Array so the image made on the event thread reaches the counting loop.
        BufferedImage[] image = new BufferedImage[1];
        SwingUtilities.invokeAndWait(() -> {
            // The panel draws into its own image while painting onto a throwaway 1000 by 1000
            // graphics; getImage then returns that image.
            panel.paint(new BufferedImage(1000, 1000, BufferedImage.TYPE_INT_RGB).getGraphics());
            image[0] = (BufferedImage) panel.getImage();
        });
        int n = 0;
        for (int y = 0; y < image[0].getHeight(); y++)
            for (int x = 0; x < image[0].getWidth(); x++)
                if (image[0].getRGB(x, y) == Color.red.getRGB())
                    n++;
        return n;
    }

    /**
     * Walks the tree depth first; a container that matches is added and also searched, so nested
     * matches are found too.
     */
    private static void collect(Container container, Class<?> type, List<Component> found) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c))
                found.add(c);
            if (c instanceof Container)
                collect((Container) c, type, found);
        }
    }
}
