/*
 * Loads a DXF file on a background worker, shows load progress as a centred label, and then paints
 * the drawing as one cached image sized from the drawing's bounds and the zoom factor. startLoad
 * creates the image provider in a Worker thread; the knock-off callback registers a
 * layer-visibility listener, notifies the LoadFinishedListeners and resets the size. currentSize
 * and image are caches: resetSize and setZoom clear them, getCurrentSize recomputes the size, and
 * paintChildren recreates the image. The preferred, minimum and maximum sizes all return the
 * computed size.
 */
package de.ralvaro.smartgui.dxf;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.image.DxfImageProvider;
import de.torrino.dxf.image.DxfImageProvider2D;
import de.torrino.dxf.image.DxfImageProvider3D;
import de.torrino.dxf.view.LayerVisibilityChangeListener;
import de.torrino.dxf.view.LayerVisibilityManager;
import de.torrino.dxf.view.swing.LayerPanelSwing;
import de.torrino.gimmicks.ProgressShower;
import de.torrino.i18n.I18n;
import de.torrino.util.KnockOffListener;
import de.torrino.util.Utility;
import de.torrino.util.Worker;
import de.ralvaro.smartgui.util.ErrorHandler;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A panel for DxfImageProviders.
 */
public class DxfImageProviderPanel extends JPanel implements ProgressShower
{
   static
   {
      I18n.addAppResourceBase("de.ralvaro.smartgui.dxf.EngResourceBundle");
   }

   /**
    * Read once, when the class loads, to choose between the 3D and 2D provider in startLoad.
    */
   private static final boolean BASE_ON_3D = Utility.getBooleanParameter("dxfimg.use.3d", false);

   /**
    * Frames of a text spinner shown by the parameterless showProgress when no percentage is known.
    */
   private static final String[] ANIMATION = {"-","\\","|","/"};

   private static final Color BACKGROUND_COLOR = Color.white;

   /**
    * At zoom 1.0 the longer side of the drawing is scaled to this many pixels.
    */
   public static final int MAX_START_SIZE = 500;

   private DxfImageProvider dxfImageProvider;
   private Image image;
   private JLabel progress;
   private int anim;
   /**
    * Cached size; null means getCurrentSize must recompute it.
    */
   private Dimension currentSize;
   private double zoom = 1.0;
   /**
    * Guarded by synchronizing on the collection itself, because listeners may be added from other
    * threads.
    */
   private Collection loadFinishedListeners = new LinkedList();

   private JDialog dxfDialog = null;

   public DxfImageProviderPanel()
   {
      { // Initialize
         setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
         Box inner = Box.createHorizontalBox();
         inner.add(Box.createHorizontalGlue());
         inner.add(progress = new JLabel("0 %"));
         inner.add(Box.createHorizontalGlue());
         add(Box.createVerticalGlue());
         add(inner);
         add(Box.createVerticalGlue());
      }
   }
   
   /**
    * The dialog is kept only so that paintChildren can hide it when the image does not fit in
    * memory.
    */
   public DxfImageProviderPanel(JDialog parentDialog)
   {
     this();
     dxfDialog = parentDialog;
   }

   public Image getImage()
   {
     return image;
   }
   
   public void showProgress()
   {
      SwingUtilities.invokeLater(new Runnable()
      {
         @Override
		public void run()
         {
            // Runs on the event thread; anim cycles 0..3 and wraps via the modulo.
            progress.setText(ANIMATION[anim]);
            anim = (anim + 1) % ANIMATION.length;
         }
      });
   }

   /**
    * {@inheritDoc}
    */
   @Override
public void showProgress(final double level)
   {
      SwingUtilities.invokeLater(new Runnable()
      {
         @Override
		public void run()
         {
            // level is a fraction, e.g. 0.423 is shown as "42%".
            int percent = (int) Math.round(level * 100.0);
            progress.setText(Integer.toString(percent) + "%");
         }
      });
   }

   /**
    * {@inheritDoc}
    */
   @Override
public void showProgress (double level, double maxLevel)
   {
      showProgress(level / maxLevel);
   }

   /**
    * {@inheritDoc}
    */
   @Override
public void showProgress (long level, long maxLevel)
   {
      // Casting before dividing avoids integer division, e.g. 3 of 4 gives 0.75 instead of 0.
      showProgress((double) level / maxLevel);
   }

   public double getZoom()
   {
      return zoom;
   }

   public void setZoom(double zoom)
   {
      this.zoom = zoom;
      // Clearing the image and size makes the next layout and paint rebuild the drawing at the new
      // scale.
      image = null;
      resetSize();
      invalidate();
      repaint();
   }

   public void startLoad(final String dxfFilePath)
   {
      // Cleared first, so paints during the load show the progress label rather than an old
      // drawing.
      dxfImageProvider = null;
      KnockOffListener kol = new KnockOffListener()
      {
         @Override
		public void knockedOff(Worker worker)
         {
            image = null;
            try
            {
             
               // Rethrows any failure from execute, so the catch block handles load errors and the
               // layer listener is added only for a loaded provider.
               worker.rethrow();
              
               progress.setText("LOADED!");
               
                      
               // re-layout and repaint whenever layer visibility changes
               dxfImageProvider.getLayerVisibilityManager().addLayerVisibilityChangeListener(new LayerVisibilityChangeListener()
               {

                  public void layerVisibilityChanged(LayerVisibilityManager mgr,
                                                     DxfLAYER layer,
                                                     String layerName,
                                                     boolean isVisible)
                  {
                     resetSize();
                     repaint(); 
                  }

                  public void resetLayers(LayerVisibilityManager mgr)
                  {
                     resetSize();
                     repaint();
                  }
               });            
            }
            catch (Throwable t)
            {
               t.printStackTrace();
               progress.setText("ERROR!");
               
               ErrorHandler.getInstance().handle(ErrorHandler.DXF_FILE_READ);
            }
            // Called on success and failure alike; after a failure the listeners may receive null.
            fireLoadFinished(dxfImageProvider);
            resetSize();
         }
      };
      new Thread(new Worker(kol)
      {
         @Override
		protected void execute() throws Exception
         {
           // Construction of the provider does the actual file reading and reports progress
           // through this panel.
           if (BASE_ON_3D)
            {
               dxfImageProvider = new DxfImageProvider3D(dxfFilePath, DxfImageProviderPanel.this);
            }
            else
            {
               dxfImageProvider = new DxfImageProvider2D(dxfFilePath, DxfImageProviderPanel.this);
            }
         }
      }
      ).start();
   }

   private Dimension getCurrentSize(DxfImageProvider provider)
   {
      if (currentSize == null)
      {
         if (provider == null)
         {
            currentSize = new Dimension(MAX_START_SIZE, MAX_START_SIZE);
         }
         else
         {
            Rectangle2D bounds = provider.getBounds();
            if (bounds == null)
            {
               currentSize = new Dimension(MAX_START_SIZE, MAX_START_SIZE);
            }
            else
            {
               Point2D unzoomedSize;
               // Keeps the aspect ratio, e.g. bounds 2000x1000 give 500x250, and with zoom 1.5 the
               // size becomes 750x375.
               if (bounds.getWidth() > bounds.getHeight())
               {
                  unzoomedSize = new Point2D.Double(MAX_START_SIZE, Math.round(
                     bounds.getHeight() * MAX_START_SIZE / bounds.getWidth()));
               }
               else
               {
                  unzoomedSize = new Point2D.Double(Math.round(
                     bounds.getWidth() * MAX_START_SIZE / bounds.getHeight()), MAX_START_SIZE);
               }
               currentSize = new Dimension(
                  (int) Math.round(unzoomedSize.getX() * zoom),
                  (int) Math.round(unzoomedSize.getY() * zoom));
            }
         }
         invalidate();
         // Applying the size at once lets an enclosing scroll pane pick up the new extent.
         setSize(currentSize);
      }
      return currentSize;
   }

   private void resetSize()
   {
      currentSize = null;
      image = null;
      // The provider may be null before loading ends; the size then falls back to 500x500.
      getCurrentSize(dxfImageProvider); // force invalidate
   }

   public void addLoadFinishedListener(LoadFinishedListener listener)
   {
      synchronized (loadFinishedListeners)
      {
         loadFinishedListeners.add(listener);
      }
   }

   public void removeLoadFinishedListener(LoadFinishedListener listener)
   {
      synchronized (loadFinishedListeners)
      {
         loadFinishedListeners.remove(listener);
      }
   }

   protected void fireLoadFinished(DxfImageProvider provider)
   {
      Collection tmp;
      synchronized (loadFinishedListeners)
      {
         // Listeners are called on a copy taken under the lock, so they can add or remove
         // listeners during the callback and the lock is not held while they run.
         tmp = new ArrayList(loadFinishedListeners);
      }
      Iterator iterator = tmp.iterator();
      while (iterator.hasNext())
      {
         LoadFinishedListener listener = (LoadFinishedListener) iterator.next();
         listener.loadFinished(provider);
      }
   }

   @Override
public Dimension getPreferredSize()
   {
      // Preferred, minimum and maximum all return the same size, so layouts and scroll panes give
      // the panel exactly its drawing size.
      return getCurrentSize(dxfImageProvider);
   }

   @Override
public Dimension getMaximumSize()
   {
      return getCurrentSize(dxfImageProvider);
   }

   @Override
public Dimension getMinimumSize()
   {
      return getCurrentSize(dxfImageProvider);
   }

   @Override
@SuppressWarnings("javadoc")
   protected void paintChildren(Graphics g)

   {
     try
     {
	      // Taken into a local variable so a concurrent startLoad that sets the field to null
	      // cannot affect this paint.
	      DxfImageProvider provider = dxfImageProvider;
	      if (provider == null)
	      {
	         super.paintChildren(g);
	      }
	      else
	      {
	         Dimension size = getCurrentSize(provider);

	         g.setColor(BACKGROUND_COLOR);
	         g.fillRect(0, 0, getWidth(), getHeight());
	         if (image==null)
	         {
	            // The image is rendered once per size or zoom and reused on later paints until
	            // something clears it.
	            image = provider.getImage(size.width, size.height, BACKGROUND_COLOR);
            }
	         g.drawImage(image, 0, 0, size.width, size.height, this);
	      }     
     }
     catch (OutOfMemoryError e)
     {
       // A rendering that runs out of memory is reported and the parent dialog is hidden instead
       // of the error propagating.
       ErrorHandler.getInstance().handle(ErrorHandler.IMAGE_TOO_LARGE);
       // close dialog
       dxfDialog.setVisible(false);
     }
   }

  public void forceImageRecreation()
  {
    image = null;
    
    repaint();
  }

  public JComponent createLayerPanel()
  {
    // Dereferences the provider, so this may be called only after a successful load. The child
    // indexes used below depend on LayerPanelSwing's layout.
    JComponent cmp = new LayerPanelSwing(dxfImageProvider.getLayerVisibilityManager());
    cmp.getComponent(1).setPreferredSize(new Dimension(170, 200));
    
    // remove the layer title
    cmp.remove(2);
    
    return cmp;
  }


  //================================================================
  //  Interface LoadFinishedListener
  //================================================================

  /**
   * This interface defines a listener, which will be informed when
   * a load has finished.
   */
  public interface LoadFinishedListener
  {
     void loadFinished(DxfImageProvider imageProvider);
  }
}
