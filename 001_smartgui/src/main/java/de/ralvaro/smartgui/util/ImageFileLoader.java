/*
 * Loads image files as ImageIcons through a static most-recently-used cache kept in two parallel
 * Vectors. A hit moves the entry to the end. A miss may first empty the cache, when native free
 * memory is low or the configured limit is exceeded. It then reads the file with ImageIO, redraws
 * PNGs without alpha and appends the new entry. Read errors show a dialog through ErrorHandler.
 */
package de.ralvaro.smartgui.util;

import de.ralvaro.smartgui.config.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class ImageFileLoader {
	private static final int MIN_FREE_MEM_TO_CACHE_IMAGES = 70000;
	private static final int MAX_CACHED_IMAGES = 10;
	private static final int MIN_CACHED_IMAGES = 0;
	
	/**
	 * Index i here and in imageIconNameCache always describe the same image; every add and remove
	 * is done on both.
	 */
	private static Vector imageIconCache = new Vector();
	private static Vector imageIconNameCache = new Vector();
	
	/**
	 * Shared result slot: on a failed load the method returns whatever the previous call left
	 * here, or null if there was none.
	 */
	private static ImageIcon imageIcon;
	
	/**
	 * Native method; its library must be loaded before the first cache miss, or the call throws
	 * UnsatisfiedLinkError.
	 */
	private static native int getSystemFreeMemory();
	
	public static ImageIcon loadImage(String filename)
		throws OutOfMemoryError {
		
		boolean imagefound = false;
		// Read on every call, so a changed configured limit applies at the next miss.
		int maxNumberOfCachedImages = Config.getInstance().getNumberOfImages();
		
		// Linear search by exact file-name string, so the same file reached by two different path
		// strings is cached twice.
		for (int i = 0; i < imageIconNameCache.size(); i++) {
			if (((String) imageIconNameCache.elementAt(i)).equals(filename)) {
				imagefound = true;
				
				imageIcon = (ImageIcon) imageIconCache.elementAt(i);
				// Removing and re-adding moves the hit to the end, so index 0 always holds the
				// least recently used entry.
				imageIconCache.removeElementAt(i);
				imageIconNameCache.removeElementAt(i);
				
				imageIconNameCache.addElement(filename);				
				imageIconCache.addElement(imageIcon);
				
				break;
			}
		}
		
		if ((!imagefound)) {
			
			// clean up if images are to big  - free memory

			while (((getSystemFreeMemory() < MIN_FREE_MEM_TO_CACHE_IMAGES)
				&& (imageIconNameCache.size() > MIN_CACHED_IMAGES)) ||
				(imageIconNameCache.size() > maxNumberOfCachedImages) ) {
				
			   // Each pass of the outer loop empties the whole cache and flushes every image; it
			   // does not evict one entry. With a limit of 10 the cache grows to 11 icons, because
			   // the check runs before adding, and the 12th distinct miss clears all 11 first.
			   while (imageIconNameCache.size() > 1) {
				  imageIconNameCache.removeElementAt(0);
				  ((ImageIcon) imageIconCache.elementAt(0)).getImage()
					 .flush();
				  imageIconCache.removeElementAt(0);
					  
			   }
			   imageIconNameCache.removeElementAt(0);
			   ((ImageIcon) imageIconCache.elementAt(0)).getImage()
				.flush();
			   imageIconCache.removeElementAt(0);
			
			   System.gc();
			   Thread.yield();				
			}
			
			try {
				File file = new File(filename);	
				SmartGUIUtils.debugMessage(filename);
				
				BufferedImage bufferedImage = ImageIO.read(file);
				if (bufferedImage == null) {
					throw new IOException("No image reader for " + filename);
				}
				// The suffix check is case-sensitive, so only ".png" is redrawn. Drawing onto a
				// TYPE_3BYTE_BGR image drops alpha, and fully transparent pixels come out black
				// because the new image starts zeroed.
				if(filename.endsWith(".png")) {
					BufferedImage tmpImage = bufferedImage;
	                bufferedImage = new BufferedImage(tmpImage.getWidth(), tmpImage.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
	                bufferedImage.getGraphics().drawImage(tmpImage, 0, 0, null);
	                tmpImage.flush();
	                System.gc();
	                Thread.yield();
				}
	            // If ImageIO finds no reader it returns null, which is handled as an IOException above.
	            imageIcon = new ImageIcon(bufferedImage);
				imageIconNameCache.addElement(filename);
			    imageIconCache.addElement(imageIcon);		                		    	                
			}	        
		    catch (FileNotFoundException e) {
		    	ErrorHandler.getInstance().handle(ErrorHandler.EXC_FILE_NOT_FOUND);
				e.printStackTrace();
		    }
		    catch(IOException e) {
		    	ErrorHandler.getInstance().handle(ErrorHandler.EXC_IO);
				e.printStackTrace();
		    }

		}
		
		return imageIcon;
	}
}
