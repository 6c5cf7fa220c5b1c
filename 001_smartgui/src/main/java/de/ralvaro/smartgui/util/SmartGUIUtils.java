package de.ralvaro.smartgui.util;

import de.ralvaro.smartgui.beans.Project;
import de.ralvaro.smartgui.beans.Scene;
import de.ralvaro.smartgui.beans.Workspace;
import de.ralvaro.smartgui.config.Config;

import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Static helpers for file handling, unique naming, dialogs, geometry and logging.
 */
public class SmartGUIUtils {

    private static Logger logger = null;
    public static final String LOG_FILE = "SmartGUI.log";
    private static final String SGNX = "_SGNX_";
    private static final int LOG_MAX_SIZE = 1024 * 1024;
    private static final int NO_OF_FILES = 1;
    /**
     * Shared by every findAvailable*Name method and getCounterValue, so suffix numbers climb
     * across all kinds of names and are not consecutive within any one kind.
     */
    private static int counter = 1;

    /**
     * Set on every parser that has a schema: a validation error then ends the parse with a
     * SAXParseException, as a fatal error does, instead of only being printed.
     */
    public static final DefaultHandler SCHEMA_ERROR_HANDLER = new DefaultHandler() {
        @Override
        public void error(SAXParseException ex) throws SAXException {
            throw ex;
        }
    };

    public static int getCounterValue() {
        // Post-increment: returns the current value, then advances it.
        return counter++;
    }

    /**
     * Method to copy a folder/directory and all of its contents to another
     * location.
     *
     * @param dest the destination location of the new folder/directory
     * @param src the source location of the folder/directory that will be
     * copied
     * @return true if copied successfully and false if an exception occurred
     */
    public static boolean copyDir(String dest, String src) {
        boolean retVal = true;
        // The contents of src, subfolders included, go into dest and replace files of the same
        // name. A missing src copies nothing.
        try {
            final Path srcRoot = Paths.get(src);
            final Path destRoot = Paths.get(dest);
            if (Files.exists(srcRoot)) {
                Files.walkFileTree(srcRoot, new SimpleFileVisitor<Path>() {
                    @Override
                    public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                        Files.createDirectories(destRoot.resolve(srcRoot.relativize(dir)));
                        return FileVisitResult.CONTINUE;
                    }

                    @Override
                    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                        Files.copy(file, destRoot.resolve(srcRoot.relativize(file)), StandardCopyOption.REPLACE_EXISTING);
                        return FileVisitResult.CONTINUE;
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            retVal = false;
        }

        return retVal;
    }

    /**
     * Deletes a directory and all its contents, subfolders and files
     *
     * @param path the file path to the folder to be deleted
     * @return true if deletion is successful else false
     *
     */
    public static boolean delDirTree(String path) {
        boolean retVal = true;
        debugMessage("[DELETE DIR]: " + path);
        try {
            Path root = Paths.get(path);
            if (Files.exists(root, LinkOption.NOFOLLOW_LINKS)) {
                // Files are deleted on visit and each directory after its children, because a
                // directory must be empty before it can be deleted.
                Files.walkFileTree(root, new SimpleFileVisitor<Path>() {
                    @Override
                    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                        Files.delete(file);
                        return FileVisitResult.CONTINUE;
                    }

                    @Override
                    public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
                        // An error while iterating the directory is rethrown so that deletion
                        // stops and false is returned.
                        if (exc != null) {
                            throw exc;
                        }
                        Files.delete(dir);
                        return FileVisitResult.CONTINUE;
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            retVal = false;
        }

        return retVal;
    }

    /**
     * Clears contents of a folder, subfolders named .svn are not removed
     *
     * @param dirPath the folder to clear
     * @return false if dirPath is not a directory else true
     */
    public static boolean clearDirContents(String dirPath) {
        boolean retVal = true;

        File file = new File(dirPath);
        if (file.isDirectory() == false) {
            retVal = false;
        } else {
            // listFiles returns null on an I/O error, which would throw here.
            File[] contents = file.listFiles();
            for (int i = 0; i < contents.length; i++) {
                // A file named .svn is deleted in the else branch; only directories named .svn are
                // kept.
                if (contents[i].isDirectory() && !(contents[i].getName().equals(".svn"))) {
                    delDirTree(contents[i].getAbsolutePath());
                } else {
                    contents[i].delete();
                }
            }
        }

        return retVal;
    }

    /**
     * Checks if a file exists in the specified file path
     *
     * @param path file path of the file to check if exists
     * @return Returns true if the file exists else false
     */
    public static boolean fileExists(String path) {
        File file = new File(path);
        boolean retVal = file.exists();
        file = null;

        return retVal;
    }

    /**
     * Finds the first available name of the scene that is not yet existing in
     * the specified project
     *
     * if the specified <strong>sceneName</strong> already exists, then the
     * returning value is sceneName_SGNX_ followed by a running number
     *
     * @param sceneName name of the scene to be tested if existing.
     * @param project the project where to search if scene name exists
     * @return the first available name of the scene that does not exist yet in
     * the project
     */
    public static String findAvailableSceneName(String sceneName, Project project) {
        // Recurses until a free name is found. An existing _SGNX_ suffix is cut off first, so
        // "a_SGNX_4" becomes "a_SGNX_7" rather than "a_SGNX_4_SGNX_7".
        String retVal = sceneName;
        String name = sceneName;

        if (project.getScene(sceneName) != null) {
            int SGNXIndex = name.indexOf(SGNX);
            String nameRoot = name;
            if (SGNXIndex >= 0) {
                nameRoot = name.substring(0, SGNXIndex);
            }
            name = nameRoot + SGNX + counter++;
            retVal = findAvailableSceneName(name, project);
        }

        return retVal;
    }

    /**
     * Finds the first available name of the graphelement that is not yet
     * existing in the specified scene
     *
     * if the specified <strong>graphElementName</strong> already exists, then
     * the returning value is graphElementName_SGNX_ followed by a running
     * number
     *
     * @param graphElementName name of the graphElement to be tested if existing.
     * @param scene the scene where to search if graphElement name exists
     * @return the first available name of the graphElement that does not exist
     * yet in the scene
     */
    public static String findAvailableGraphElementName(String graphElementName, Scene scene) {
        // Same rule as findAvailableSceneName, checked against the graph elements of the scene.
        String retVal = graphElementName;
        String name = graphElementName;

        if (scene.getGraphElement(graphElementName) != null) {
            int SGNXIndex = name.indexOf(SGNX);
            String nameRoot = name;
            if (SGNXIndex >= 0) {
                nameRoot = name.substring(0, SGNXIndex);
            }
            name = nameRoot + SGNX + counter++;
            retVal = findAvailableGraphElementName(name, scene);
        }

        return retVal;
    }

    /**
     * Finds the first available name of the subscene that is not yet existing
     * in the specified scene
     *
     * if the specified <strong>subSceneName</strong> already exists, then
     * the returning value is subSceneName_SGNX_ followed by a running number
     *
     * @param subSceneName subScene name to be tested if existing.
     * @param scene the scene where to search if subScene name exists
     * @return the first available name of the subScene that does not exist
     * yet in the scene
     */
    public static String findAvailableSubsceneName(String subSceneName, Scene scene) {
        // Same rule as findAvailableSceneName, checked against the subscenes of the scene.
        String retVal = subSceneName;
        String name = subSceneName;

        if (scene.getSubScene(subSceneName) != null) {
            int SGNXIndex = name.indexOf(SGNX);
            String nameRoot = name;
            if (SGNXIndex >= 0) {
                nameRoot = name.substring(0, SGNXIndex);
            }
            name = nameRoot + SGNX + counter++;
            retVal = findAvailableSubsceneName(name, scene);
        }

        return retVal;
    }

    /**
     * Finds the first available name of the project that is not yet existing
     * in the workspace
     *
     * if the specified <strong>projectName</strong> already exists, then the
     * returning value is projectName_SGNX_ followed by a running number
     *
     * @param projectName name of the project to be tested if existing.
     * @param workspace the parent in the project (workspace)
     * @return the first available name of the project that does not exist yet
     * in the workspace
     */
    public static String findAvailableProjectName(String projectName, Workspace workspace) {
        // Same rule as findAvailableSceneName, checked against the projects of the workspace.
        String retVal = projectName;
        String name = projectName;

        if (workspace.getProject(projectName) != null) {
            int SGNXIndex = name.indexOf(SGNX);
            String nameRoot = name;
            if (SGNXIndex >= 0) {
                nameRoot = name.substring(0, SGNXIndex);
            }
            name = nameRoot + SGNX + counter++;
            retVal = findAvailableProjectName(name, workspace);
        }

        return retVal;
    }

    /**
     * Displays a popup messagebox with an OK and Cancel buttons.
     *
     * @param owner the owner of the message box
     * @param message Message to be popped out
     * @param title Title of the popup
     * @return the value of the chosen option, 0 for OK and 2 for CANCEL.
     */
    public static int popOkCancelMessage(JComponent owner, String message, String title) {
        return JOptionPane.showConfirmDialog(owner, message, title, JOptionPane.OK_CANCEL_OPTION);
    }

    /**
     * Displays a popup messagebox with yes and no buttons.
     *
     * @param owner the owner of the message box
     * @param message Message to be popped out
     * @param title Title of the popup
     * @return the value of the chosen option, 0 for YES and 1 for NO.
     */
    public static int popYesNoMessage(JComponent owner, String message, String title) {
        return JOptionPane.showConfirmDialog(owner, message, title, JOptionPane.YES_NO_OPTION);
    }

    /**
     * Pops up the specified message in a message box with an OK button
     *
     * @param owner the owner of the message
     * @param message message to be viewed
     * @param title title of the message to be viewed
     * @return the value of the chosen option, -1 for close. if OK button is
     * pressed then 0.
     */
    public static int popShowOkMessage(JComponent owner, String message, String title) {
        return JOptionPane.showConfirmDialog(owner, message, title, JOptionPane.CLOSED_OPTION);
    }

    /**
     * Creates a new project with the given name. Its res and sdk folders are
     * created right away in the tmp folder.
     *
     * @param projectName the name of the project
     * @return returns the new project
     */
    public static Project createNewProject(String projectName) {
        Project retVal = new Project();
        retVal.setName(projectName);
        // The project "file name" is a directory under tmp, relative to the working directory. For
        // example "demo" gives a path such as tmp/demo.sgp, unless a free name has to be chosen.
        String projectFileName = "tmp" + File.separator + ImageHandler.getInstance().findAvailableResourceName(projectName + ".sgp", System.getProperty("user.dir") + File.separator + "tmp");
        retVal.setFileName(projectFileName);
        String dirToCreate = projectFileName + File.separator + "res";
        SmartGUIUtils.debugMessage("[DIR TO CREATE]: " + dirToCreate);
        File projectDirFile = new File(dirToCreate);
        // A mkdirs failure is only logged; the project is returned either way.
        boolean result = projectDirFile.mkdirs();
        SmartGUIUtils.debugMessage("[mkdirs]: " + result);
        dirToCreate = projectFileName + File.separator + Project.SDK_FOLDER;
        SmartGUIUtils.debugMessage("[DIR TO CREATE]: " + dirToCreate);
        projectDirFile = new File(dirToCreate);
        result = projectDirFile.mkdirs();
        SmartGUIUtils.debugMessage("[mkdirs]: " + result);

        return retVal;
    }

    /**
     * Assigns the project a free file name in the tmp folder and creates its
     * res folder there.
     *
     * @param projectFrom the project to create the folder for
     */
    public static void createDirForProject(Project projectFrom) {
        // Reassigns the file name every time it is called, so a project called twice gets a new
        // tmp folder.
        String projectFileName = "tmp" + File.separator + ImageHandler.getInstance().findAvailableResourceName(projectFrom.getName() + ".sgp", System.getProperty("user.dir") + File.separator + "tmp");
        projectFrom.setFileName(projectFileName);
        String dirToCreate = projectFrom.getFileName() + File.separator + "res";
        SmartGUIUtils.debugMessage("[DIR TO CREATE]: " + dirToCreate);
        File projectDirFile = new File(dirToCreate);
        boolean result = projectDirFile.mkdirs();
        SmartGUIUtils.debugMessage("[mkdirs]: " + result);
    }

    /**
     * Calculates the angle from the center to a point in degrees
     *
     * @param centerX x-coord of the center of the circle
     * @param centerY y-coord of the center of the circle
     * @param pointX x-coord of the point
     * @param pointY y-coord of the point
     * @return angle from the center to a point in degrees
     */
    public static int calculateAngleDegrees(int centerX, int centerY, int pointX, int pointY) {
        int cX = pointX - centerX;
        int cY = pointY - centerY;
        // The sign is flipped because screen y grows downward, so the result is counterclockwise
        // from the positive x axis. The cast truncates toward zero. For example, center (0,0) and
        // point (0,-10) gives 90.
        return -(int) Math.toDegrees(Math.atan2(cY, cX));
    }

    /**
     * Calculates the angle from the center to a point in radians
     *
     * @param centerX x-coord of the center of the circle
     * @param centerY y-coord of the center of the circle
     * @param pointX x-coord of the point
     * @param pointY y-coord of the point
     * @return angle from the center to a point in radians
     */
    public static double calculateAngleRadians(int centerX, int centerY, int pointX, int pointY) {
        int cX = pointX - centerX;
        int cY = pointY - centerY;
        // Also negated, so it can be paired with the y inversion in calculateCirclePoint.
        return -Math.atan2(cY, cX);
    }

    /**
     * Calculates the point on the circle that lies in the direction of the
     * given point as seen from the center
     *
     * @param centerX Center coord X
     * @param centerY Center coord Y
     * @param radius Radius of the circle
     * @param pointX x-coord of the point giving the direction
     * @param pointY y-coord of the point giving the direction
     * @return intersection coord
     */
    public static Point calculateCirclePoint(int centerX, int centerY, int radius, int pointX, int pointY) {

        Point retVal = new Point(0, 0);
        double angle = calculateAngleRadians(centerX, centerY, pointX, pointY);
        retVal.x = (int) (radius * Math.cos(angle) + centerX);
        // Subtracting sin undoes the negated angle, giving screen coordinates. For example, center
        // (100,100), radius 50, point (100,0) gives (100,50).
        retVal.y = (int) ((centerY) - radius * Math.sin(angle));

        return retVal;
    }

    public static void debugMessage(String message) {
        // If initializeLogger has not run, logger is null and this throws while debug is enabled.
        if (Config.getInstance().getDebug()) {
            message = message + "\n";
            logger.log(Level.INFO, message);
        }
    }

    /**
     * Obtains Schema from the given schema file
     *
     * @param schemaFileName path of the schema file
     * @return XMLSchema
     */
    public static Schema obtainSchema(String schemaFileName) throws SAXException {

        // lookup a factory for the W3C XML Schema language
        SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");


        // compile the schema
        return schemaFactory.newSchema(new File(schemaFileName));
    }

    public static void initializeLogger() {

        try {
            // create Logger
            logger = Logger.getLogger("de.ralvaro.smartgui");
            // log appends to the file
            boolean append = true;
            FileHandler fileHandler;
            Formatter formatter = new SimpleFormatter();
            // A single file limited to 1 MiB: when it fills, it is cleared and writing starts
            // again.
            fileHandler = new FileHandler(LOG_FILE, LOG_MAX_SIZE, NO_OF_FILES, append);
            fileHandler.setFormatter(formatter);
            logger.addHandler(fileHandler);
            logger.setLevel(Level.INFO);
            // the records go to the log file alone, not to the console handler writing into System.err
            logger.setUseParentHandlers(false);

        } catch (SecurityException ex) {
            ex.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

    }

    /**
     * Copies the layout file of the project folder to the new project folder,
     * if it exists
     *
     */
    public static void copyLayoutFile(String projectFileName, String newProjectFileName) {
        // A missing layout file is skipped without a message.
        File layoutFile = new File(projectFileName + File.separator + Project.LAYOUT_FILE);

        if (layoutFile.exists()) {
            String src = layoutFile.getAbsolutePath();
            String dest = newProjectFileName;

            try {
                Path srcPath = Paths.get(src);
                // dest must be an existing directory; the file keeps its name there and overwrites
                // any earlier copy.
                Files.copy(srcPath, Paths.get(dest).resolve(srcPath.getFileName()), StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Cleans the folders of all projects in the workspace and deletes
     * unnecessary project files
     *
     * @param wspace the workspace whose projects are cleaned
     */
    public static void cleanProjectFolders(Workspace wspace) {

        ArrayList<Project> lstProjects = wspace.getProjects();

        //Iterates projects in workspace and cleans up its folder
        Project project;
        Iterator iterProjects = lstProjects.iterator();
        while (iterProjects.hasNext()) {
            project = (Project) iterProjects.next();
            cleanProjectFolders(project);
        }
    }

    /**
     * Copies the specified source file to the specified destination folder
     *
     * an existing file of the same name in the destination folder is replaced
     *
     * @param destinationFolder the destination folder to copy the source to
     * @param source the source file to be copied to the destinationFolder
     * @return true if successful else false
     */
    public static boolean copyLibraryFile(String destinationFolder, String source) {
        boolean retVal = false;

        File destFolder = new File(destinationFolder);
        // Returns false without copying when the destination folder is missing.
        if (destFolder.exists()) {
            try {
                Path srcPath = Paths.get(source);
                Files.copy(srcPath, destFolder.toPath().resolve(srcPath.getFileName()), StandardCopyOption.REPLACE_EXISTING);
                retVal = true;

            } catch (Exception ex) {
                ex.printStackTrace();
                retVal = false;
            }
        }

        return retVal;
    }

    /**
     * Deletes the specified file in the FileSystem
     *
     * Warning: The file is really deleted in the FileSystem of the OS!!!
     * Currently, this is only fully supported in Windows.
     *
     * @param fileName the file to delete.
     * @return true if delete was successful
     */
    public static boolean deleteFile(String fileName) {
        boolean retVal = false;

        if (SmartGUIUtils.fileExists(fileName)) {
            try {
                Files.delete(Paths.get(fileName));
                retVal = true;
            } catch (Exception ex) {
                ex.printStackTrace();
                retVal = false;
            }
        }

        return retVal;
    }

    /**
     * Cleans the project folder and deletes unnecessary project files; projects
     * still located in the tmp folder are skipped
     *
     * @param project the project to clean
     */
    public static void cleanProjectFolders(Project project) {
        // Projects whose path starts with "tmp" have not been saved yet and have no project.sgp,
        // so they are skipped.
        if (project != null && project.getFileName().startsWith("tmp") == false) {
            Document doc = project.getProjectFile(project.getFileName() + File.separator + "project.sgp");
            project.deleteUnecessaryProjectFiles(doc);
        }
    }
}
