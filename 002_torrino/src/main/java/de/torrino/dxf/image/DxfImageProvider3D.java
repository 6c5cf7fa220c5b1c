/*
 * Renders a DXF drawing, seen from above, into an image. The constructor reads the file into a
 * WireframeModel and gives it a layer manager, which the view traits ask for each layer's
 * visibility. getImage fills the background, gets the x-y extent of the visible layers from
 * getBounds, takes the scale and shift from DxfImageProvider2D.fit, and draws the model's root
 * through a clipped drawer with y flipped. Layer colors and visibility live in the shared traits
 * and layer manager, so changes show on the next getImage call.
 */
package de.torrino.dxf.image;

import de.torrino.dxf.file.DxfFile;
import de.torrino.dxf.model.standard.spatial.ClippedIntegerGraphicsDrawer3D;
import de.torrino.dxf.model.standard.spatial.DrawSet3D;
import de.torrino.dxf.model.standard.spatial.WireframeModel;
import de.torrino.dxf.view.LayerVisibilityManager;
import de.torrino.dxf.view.SimpleLayerVisibilityManager;
import de.torrino.dxf.view.ViewConstants;
import de.torrino.geom.BoundingBox;
import de.torrino.gimmicks.ProgressShower;
import de.torrino.trafo.Matrix4X3;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Image provider on the 3D wireframe model (WireframeModel and its DrawSet3D), seen from above:
 * fitted to the image and with the y axis pointing up.
 */
public class DxfImageProvider3D implements DxfImageProvider
{
    private final WireframeModel model;

    private final SimpleLayerVisibilityManager layerManager;

    private final ImageViewTraits traits;

    public DxfImageProvider3D(String dxfPath, ProgressShower progress) throws Exception
    {
        model = new WireframeModel(new DxfFile(dxfPath, new ProgressReporter(progress)));
        layerManager = new SimpleLayerVisibilityManager(model);
        traits = new ImageViewTraits(layerManager);
    }

    /**
     * Returns the x-y extent of the visible layers' objects, or <code>null</code> if there is none.
     */
    public Rectangle2D getBounds()
    {
        DrawSet3D root = model.getDrawAbleRoot();
        if (root == null) return null;
        BoundingBox box = new BoundingBox();
        // The identity transformation keeps the box in drawing units, with the default layer
        // passed in as the layer objects inherit.
        root.calcBounds(traits, box, Transformation3D.IDENTITY, model.getDefaultLayer(), true);
        if (!box.isValid()) return null;
        Point3D min = box.getMinimalCorner();
        Point3D max = box.getMaximalCorner();
        // Only x and y are kept; the z extent is dropped because the view looks straight down.
        return new Rectangle2D.Double(min.x, min.y, max.x - min.x, max.y - min.y);
    }

    public Image getImage(int width, int height, Color background)
    {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(background);
        g.fillRect(0, 0, width, height);
        Rectangle2D bounds = getBounds();
        // Without visible objects the image stays plain background.
        if (bounds != null)
        {
            // A bright background swaps white and black in the color table, so lines of those
            // colors stay visible.
            traits.setBackground(background);
            // For bounds x 0..10, y 0..5 in a 101 x 51 image: w=100 and h=50 give scale 10, x
            // shift 0 and y shift 50, so (0,0) maps to pixel (0,50) and (10,5) to (100,0).
            double[] fit = DxfImageProvider2D.fit(bounds, width, height);
            // z is set to 1 everywhere: the drawer leaves out what lies at or behind the eye (z <= 0).
            Matrix4X3 trafo = new Matrix4X3(fit[0], 0, 0, fit[1], 0, -fit[0], 0, fit[2], 0, 0, 0, 1);
            ClippedIntegerGraphicsDrawer3D drawer = new ClippedIntegerGraphicsDrawer3D(g, new Rectangle(0, 0, width, height));
            model.getDrawAbleRoot().draw(traits, drawer, trafo, model.getDefaultLayer(), ViewConstants.WHITE_COLOR);
        }
        // Disposing releases the graphics context; the image itself stays usable.
        g.dispose();
        return image;
    }

    public LayerVisibilityManager getLayerVisibilityManager()
    {
        return layerManager;
    }

    public void setLayerColor(String layerName, Color color)
    {
        traits.setLayerColor(layerName, color);
    }
}
