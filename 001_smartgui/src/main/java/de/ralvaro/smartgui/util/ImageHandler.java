/*
 * Maps image paths between outside locations and a project's "res" folder, copies files there
 * under collision-free names, and loads images for graph elements. The two-argument
 * importResourceIntoProject first checks the project's recorded mapping and copies only when there
 * is none, then records the new relative path. The three-argument form builds a full path inside
 * the source project and hands it to the two-argument form. loadImageIntoView resolves the
 * element's path against its scene's project folder and loads it synchronously through loadImage.
 */
package de.ralvaro.smartgui.util;

import de.ralvaro.smartgui.SmartGUI;
import de.ralvaro.smartgui.beans.GraphElement;
import de.ralvaro.smartgui.beans.Project;
import de.ralvaro.smartgui.beans.Scene;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Resolves, loads and copies image resources relative to a project folder.
 */
public class ImageHandler {
	private static ImageHandler instance = null;
	/**
	 * Suffix number shared by all calls and never reset, so generated names keep increasing for
	 * the whole run.
	 */
	private static int counter = 0;
	private static final String SGNX="_SGNX_";
		
	private ImageHandler() {}
	
	public static ImageHandler getInstance() {
		if(instance == null) {
			instance = new ImageHandler();
		}
		
		return instance;
	}
	
	// Paths outside the "img" folder are mapped to the "res" folder.
	public static String convertToRelativePath(String path) {
		String retVal = "";
		int index = 0;
		
		
		if(path != null) {
			
			index =  path.lastIndexOf("/");
			if(index == -1) {
				index =  path.lastIndexOf("\\");
			}
			
			if( index != -1 && !path.startsWith("img")) {
				retVal = "res" + path.substring(index);
			}
			else {
				retVal = path;
			}
			
		}
		
		return retVal;	
	}
	
	/**
	 * Blocks until the image has loaded or failed; an image whose size is unknown reports width
	 * -1, which loadImageIntoView checks. Toolkit.getImage caches by file name, so a file changed
	 * on disk under the same path can return the earlier image.
	 */
	public Image loadImage(String path) {
		Image image = Toolkit.getDefaultToolkit().getImage(path);
		MediaTracker tracker = new MediaTracker(SmartGUI.getInstance());
		tracker.addImage(image, 0);
		try {
			tracker.waitForID(0);
		} catch (InterruptedException e) {
			ErrorHandler.getInstance().handle(ErrorHandler.EXC_IMAGE_LOAD);
			e.printStackTrace();
		}
		return image;
	}
	
	public String findAvailableResourceName(String fileName, String inPath) {		
		String retVal = fileName;
		
		String name = fileName;
		String extension = "";
		// A dot at position 0, as in ".png", stays part of the name, so there is no extension.
		if(fileName.lastIndexOf('.') > 0) {
			name = fileName.substring(0, fileName.lastIndexOf('.'));
			extension = fileName.substring(fileName.lastIndexOf('.'));
		}
		
		String nameRoot = null; 		
		String path = inPath + File.separator + fileName;
		
		File file = new File(path);
				
		// Suppose "logo.png" exists and counter is 3: "logo_SGNX_3.png" is tried next. If that
		// also exists, the text after _SGNX_ is dropped first, so the next try is
		// "logo_SGNX_4.png" and the suffix never doubles. Recursion stops at the first free name,
		// and only the file name is returned.
		if(file.exists()) {
			int SGNXIndex = name.indexOf(SGNX);
			nameRoot = name;
			if(SGNXIndex >= 0) {
				nameRoot = name.substring(0, SGNXIndex);					
			}
			
			name = nameRoot + SGNX + counter++;
			retVal = findAvailableResourceName(name + extension, inPath);
		}
		
		return retVal;
	}
	
	public String importResourceIntoProject(String resourceFile, Project destProject, Project srcProject) throws IOException {
		String retVal = resourceFile;
		// When both are the same project the relative path already resolves, so it is returned
		// unchanged; srcProject must be non-null, since getFileName is called on it before the
		// null check.
		if(destProject != srcProject) {
			
			String fileName = srcProject.getFileName() + File.separatorChar+ resourceFile;
			
			if(SmartGUIUtils.fileExists(fileName)) {
				File tempFile = new File(fileName);
				if(tempFile.isFile()) {

					if(destProject != null && srcProject != null) {
										
						String srcPath = srcProject.getFileName()+ File.separator + resourceFile;
						
						
						// Hands over the file's full path inside the source project, so the
						// two-argument form looks it up, and copies it, by that location.
						retVal = importResourceIntoProject(srcPath, destProject);
					}
				}
				
			}
			
			
		}
		
		return retVal;
	}
	
	// Copies an existing file outside "res" and "img" into the project's "res" folder.
	public String importResourceIntoProject(String originalPath, Project project) throws IOException {
		SmartGUIUtils.debugMessage(project.getFileName());
		
		// A non-null mapping means this original was imported before; it is returned without
		// copying again.
		String retVal = project.getRelativeImagePath(originalPath);
		
	
		// Paths already under "res" or "img", and paths to files that do not exist, are returned
		// as given.
		if (originalPath.startsWith("res" + File.separator) || originalPath.startsWith("img") || !SmartGUIUtils.fileExists(originalPath)) {
			retVal = originalPath;	
		}
		else 	{

		
				
			if(retVal == null) {
					
				// Only the part after the last platform separator is kept as the new file name.
				String fileName = originalPath.substring( originalPath.lastIndexOf(File.separatorChar) + 1 );
				String projectPath = project.getFileName();
				String newFileName = findAvailableResourceName(fileName, projectPath + File.separator + "res") ;
					
				// The command text only goes to the debug output; the copy itself is done by
				// copyResource.
				String command = "cmd /c copy \"" + new File(originalPath).getAbsolutePath() + "\" \"" + newFileName + "\"";
								
				SmartGUIUtils.debugMessage(command);
								
				File tempFile = new File(projectPath + File.separator + "res");
				
											
				copyResource(originalPath, tempFile, newFileName);
					
				SmartGUIUtils.debugMessage("[IMPORT RESOURCE COPIED]:"  + SmartGUIUtils.fileExists(tempFile.getAbsolutePath() + File.separatorChar + newFileName));
					
				retVal = "res" + File.separator + newFileName;
					
				// Recording the mapping lets a later import of the same original reuse this copy.
				project.addImagePath(originalPath, retVal);
					
			}
			
		
		 }
		 
	  return retVal;
	}
	
	
	/**
	 * Only the four image-bearing element types get an image; others return at once. With
	 * setBounds the element keeps its centre and is resized to the image plus a 1-pixel margin on
	 * each side: centre (100, 50) and a 40x20 image give bounds (79, 39, 42, 22).
	 */
	public static void loadImageIntoView(GraphElement graphElement, boolean setBounds) {
		
		int type = graphElement.getType();
						
		// only element types that display an image
		if(type != GraphElement.ELEMENT_TYPE_CAMERA
				&& type != GraphElement.ELEMENT_TYPE_LINK_CONTROL
				&& type != GraphElement.ELEMENT_TYPE_CUSTOM_BUTTON
				&& type != GraphElement.ELEMENT_TYPE_PREDEFINED_CAMERA) {
			return;
		}
		
		String imageFilePath = graphElement.getImageFileName();
				
		boolean result = true;
		
		Scene parentScene = graphElement.getParentScene();
		Project parentProject = null;
		
		// Paths outside "img" are resolved against the parent project folder; without a scene or
		// project nothing is loaded.
		if(!graphElement.getImageFileName().startsWith("img" + File.separator)) {
			if(parentScene == null) {
				result = false;
			}
			else {
						
				parentProject = parentScene.getParentProject();
			
				if(parentProject == null) {
					result = false;
				}
				else {
					imageFilePath = parentProject.getFileName() + File.separator + graphElement.getImageFileName();
					
					//	trying to load resource
					SmartGUIUtils.debugMessage("[RESOURCE EXISTS]:" + SmartGUIUtils.fileExists(imageFilePath));
				}
			}
		}
		
		if(result) {
		
			Image image = getInstance().loadImage(imageFilePath);
			graphElement.setImage(image);
			
			// The image is set on the element even when its size is unknown; the bounds change
			// only when both dimensions are known.
			if(image.getWidth(graphElement) != -1 && image.getHeight(graphElement) != -1) {
				
				if(setBounds) {
					int x = (int) graphElement.getBounds().getCenterX();
					int y = (int) graphElement.getBounds().getCenterY();
					graphElement.setBounds(x - image.getWidth(graphElement)/2 - 1,y - image.getHeight(graphElement)/2 - 1,
							image.getWidth(graphElement) + 2, image.getHeight(graphElement) + 2);
				}

			}
			
		}

	}
	
	/**
	 * Overwrites any existing target; a failed copy throws the IOException to the importing caller.
	 */
	private static void copyResource(String originalPath, File targetDir, String newFileName) throws IOException {
		Files.copy(new File(originalPath).getAbsoluteFile().toPath(), new File(targetDir, newFileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
	
	/**
	 * Only "res"-relative paths get the project folder prefixed; other paths come back unchanged.
	 */
	public String getResourcePath(String resourcePath, Project project) {
		String retVal = resourcePath;
		if(resourcePath.startsWith("res")) {
			retVal = project.getFileName() + File.separator + resourcePath;
			new File(retVal);
		}
		
		return retVal;
	}
	
	/**
	 * Copies without the mapping lookup, the existence check or the recorded mapping of
	 * importResourceIntoProject, so each call makes a new copy under a fresh name; a missing
	 * source makes copyResource throw.
	 */
	public String importExistingResIntoProject(String originalPath, Project project) throws IOException {
		
		SmartGUIUtils.debugMessage(project.getFileName());
		
		String retVal = "";
	
			String fileName = originalPath.substring( originalPath.lastIndexOf(File.separatorChar) + 1 );
			String projectPath = project.getFileName();
			String newFileName = findAvailableResourceName(fileName, projectPath + File.separator + "res") ;
					
			String command = "cmd /c copy \"" + new File(originalPath).getAbsolutePath() + "\" \"" + newFileName + "\"";
						
			SmartGUIUtils.debugMessage(command);
						
			File tempFile = new File(projectPath + File.separator + "res");
					
										
			copyResource(originalPath, tempFile, newFileName);
					
			SmartGUIUtils.debugMessage("[IMPORT RESOURCE COPIED]:"  + SmartGUIUtils.fileExists(tempFile.getAbsolutePath() + File.separatorChar + newFileName));
					
			retVal = "res" + File.separator + newFileName;
		 
	  return retVal;
	}
	
}
