package de.torrino.dxf.image;

import de.torrino.dxf.file.DxfFile;
import de.torrino.dxf.model.standard.flat.ClippedIntegerGraphicsDrawer2D;
import de.torrino.dxf.model.standard.flat.DefaultFlatModel;
import de.torrino.dxf.model.standard.flat.DrawSet2D;
import de.torrino.dxf.view.LayerVisibilityManager;
import de.torrino.dxf.view.SimpleLayerVisibilityManager;
import de.torrino.dxf.view.ViewConstants;
import de.torrino.geom.BoundingBox;
import de.torrino.gimmicks.ProgressShower;
import de.torrino.trafo.Matrix3X2;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation2D;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Image provider on the 2D model: loads the file into a DefaultFlatModel and draws its DrawSet2D
 * into a BufferedImage, fitted to the image and with the y axis pointing up.
 */
public class DxfImageProvider2D implements DxfImageProvider
{
    private final DefaultFlatModel model;

    private final SimpleLayerVisibilityManager layerManager;

    private final ImageViewTraits traits;

    public DxfImageProvider2D(String dxfPath, ProgressShower progress) throws Exception
    {
        // The whole file is read here; progress may be null, because ProgressReporter checks for
        // that.
        model = new DefaultFlatModel(new DxfFile(dxfPath, new ProgressReporter(progress)));
        layerManager = new SimpleLayerVisibilityManager(model);
        traits = new ImageViewTraits(layerManager);
    }

    /**
     * Returns the extent of the visible layers' objects, or <code>null</code> if there is none.
     */
    public Rectangle2D getBounds()
    {
        DrawSet2D root = model.getDrawAbleRoot();
        if (root == null) return null;
        BoundingBox box = new BoundingBox();
        // The bounds follow the layer visibility in traits, so hiding a layer changes the fit.
        root.calcBounds(traits, box, Transformation2D.IDENTITY, model.getDefaultLayer(), true);
        if (!box.isValid()) return null;
        Point3D min = box.getMinimalCorner();
        Point3D max = box.getMaximalCorner();
        return new Rectangle2D.Double(min.x, min.y, max.x - min.x, max.y - min.y);
    }

    public Image getImage(int width, int height, Color background)
    {
        // width and height must be positive, or BufferedImage throws IllegalArgumentException.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(background);
        g.fillRect(0, 0, width, height);
        Rectangle2D bounds = getBounds();
        if (bounds != null)
        {
            // This must be set before drawing so that the white and black color indexes suit the
            // background.
            traits.setBackground(background);
            double[] fit = fit(bounds, width, height);
            // x' = s*x + dx and y' = -s*y + dy; the minus makes the drawing's y point up in the
            // image.
            Matrix3X2 trafo = new Matrix3X2(fit[0], 0, fit[1], 0, -fit[0], fit[2]);
            ClippedIntegerGraphicsDrawer2D drawer = new ClippedIntegerGraphicsDrawer2D(g, new Rectangle(0, 0, width, height), true);
            model.getDrawAbleRoot().draw(traits, drawer, trafo, model.getDefaultLayer(), ViewConstants.WHITE_COLOR);
        }
        g.dispose();
        return image;
    }

    /**
     * Returns the scale and the x and y shift that put the middle of <code>bounds</code> into the
     * middle of a <code>width</code> x <code>height</code> image, as large as it fits, with y up.
     */
    static double[] fit(Rectangle2D bounds, int width, int height)
    {
        // Using width-1 and height-1 puts the far edge on the last pixel rather than one past it.
        double w = width - 1;
        double h = height - 1;
        double scale;
        // For degenerate bounds, a single point keeps scale 1 and a line is fitted along its one
        // extent, so there is never a division by zero.
        if (bounds.getWidth() <= 0 && bounds.getHeight() <= 0) scale = 1.0;
        else if (bounds.getWidth() <= 0) scale = h / bounds.getHeight();
        else if (bounds.getHeight() <= 0) scale = w / bounds.getWidth();
        else scale = Math.min(w / bounds.getWidth(), h / bounds.getHeight());
        // Example: bounds (0,0,10,5) in a 101x51 image give w=100, h=50, scale 10, shifts 0 and
        // 50, so (0,0) goes to (0,50) and (10,5) to (100,0).
        return new double[] { scale, w / 2 - scale * bounds.getCenterX(), h / 2 + scale * bounds.getCenterY() };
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
