/*
 * Holds a project's scenes, custom buttons and native SDK libraries, and reads and writes them as
 * the XML file project.sgp inside a project folder whose path is kept in fileName. load parses and
 * schema-validates that file, registers the libraries listed under its libraries element through
 * JNIGenericSDKConnector, then builds the scenes and the button container and reports libraries
 * that are referenced but missing. save can first copy the res and sdk folders to a new folder,
 * then rebuilds the DOM from scenes, buttons and libraries, prunes unreferenced files in res and
 * writes the document. Libraries are matched by display name across the project list, the global
 * Config and the names that scenes and buttons report as used; an id equal to INVALID_LIBRARY_ID
 * marks a library that is listed but not registered.
 */
package de.ralvaro.smartgui.beans;

import de.ralvaro.smartgui.config.Config;
import de.ralvaro.smartgui.exceptions.KeyCodesAmbiguousException;
import de.ralvaro.smartgui.jni.JNIGenericSDKConnector;
import de.ralvaro.smartgui.jni.beans.JNILibrary;
import de.ralvaro.smartgui.jni.beans.JNIProcedureData;
import de.ralvaro.smartgui.util.ErrorHandler;
import de.ralvaro.smartgui.util.ImageHandler;
import de.ralvaro.smartgui.util.ResourceLoader;
import de.ralvaro.smartgui.util.SmartGUIUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ListIterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Stores all scenes of the current project.
 */
public class Project {
	/** The name of the project */
	private String name = null;
	/** A ArrayList containing all scenes of the project */
	private ArrayList<Scene> scenes = null;

	/** Reference to the parent workspace */
	private Workspace parentWorkspace = null;

	/**
	 * Holds the project folder, not the .sgp file: load strips the file name from the path and
	 * save writes project.sgp inside this folder; a value starting with "tmp" plus a separator
	 * marks an unsaved project.
	 */
	private String fileName = null;
	/** Flag whether changing the layout is allowed */
	private boolean changingLayoutAllowed = false;
	/** A container for all custom buttons of a project */
	private CustomButtonContainer customButtonContainer = null;

	/** The name of the layout file */
	public static final String LAYOUT_FILE = "smartgui_layout.dat";
	/** The name of the folder where the SDK/IDL files are stored */
	public static final String SDK_FOLDER = "sdk";
	/**
	 * Maps an absolute image path to its project-relative form and is filled through addImagePath.
	 */
	private Hashtable<String, String> imagePaths = new Hashtable<String, String>();

	/**
	 * Only the no-argument constructor creates this list; it is exposed through getDxfImages.
	 */
	private ArrayList<String> dxfImages = null;

	/**
	 * Created lazily by getProjectLibraries, so code in this class reaches the list through that
	 * getter before touching the field directly.
	 */
	private ArrayList<JNILibrary> projectLibraries = null;

	public String getRelativeImagePath(String absolutePath) {
		return null;
	}

	/**
	 * A second call with the same absolute path replaces the earlier relative path, as
	 * Hashtable.put does, and a null key or value throws NullPointerException.
	 */
	public void addImagePath(String absolutePath, String relativePath) {
		imagePaths.put(absolutePath, relativePath);
	}

	public Project(Project projectFrom) {
		// Builds a deep copy through copyFrom, which decides which parts are shared with the
		// source and which are recreated.
		copyFrom(projectFrom);
	}

	public Project(String location) {
		// Reads the project from the given .sgp path; load reports its failures through
		// ErrorHandler, and its boolean result is dropped here, so the object can end up only
		// partly filled.
		load(location);
	}

	/**
	 * The name and folder strings are copied and the parent workspace is shared, while each scene
	 * is copied and re-parented to this project so that edits to the copy leave the source
	 * untouched.
	 */
	public void copyFrom(Project projectFrom) {
		this.name = new String(projectFrom.getName());
		this.fileName = new String(projectFrom.getFileName());
		this.parentWorkspace = projectFrom.getParentWorkspace();
		this.scenes = new ArrayList<Scene>();
		ArrayList<Scene> scenesFrom = projectFrom.getScenes();
		Scene tempScene = null;
		Scene newScene = null;
		for (int i = 0; i < scenesFrom.size(); i++) {
			tempScene = scenesFrom.get(i);
			newScene = tempScene.copy();
			newScene.setParentProject(this);
			this.scenes.add(newScene);
		}

		// Libraries are recreated as placeholders that keep only the display name, with
		// INVALID_LIBRARY_ID and empty IDL and DLL names. For example, a source entry "CamSDK"
		// with id 4 becomes a copy entry "CamSDK" with the invalid id, so getMissingDlls lists it
		// until it is registered again.
		this.getProjectLibraries().clear();
		ListIterator<JNILibrary> itLibs = projectFrom.getProjectLibraries().listIterator();
		while (itLibs.hasNext()) {
			JNILibrary library = new JNILibrary();
			JNILibrary tmpLibrary = itLibs.next();
			library.setBelongsToProject(this);
			library.setId(JNIGenericSDKConnector.INVALID_LIBRARY_ID);
			library.setDisplayName(tmpLibrary.getDisplayName());
			library.setIdlFileName("");
			library.setDllFileName("");
			this.projectLibraries.add(library);
		}

		// The button container is copied and pointed back at this project, the same way the scenes
		// are.
		this.customButtonContainer = projectFrom.getCustomButtonContainer().copy();
		this.customButtonContainer.setParentProject(this);
	}

	public Project copy() {
		return new Project(this);
	}

	@Override
	public int hashCode() {
		// Only the folder path feeds the hash, so two projects stored in the same folder hash
		// alike; equals is not overridden.
		return this.fileName.hashCode();
	}

	public void addScene(Scene sceneAdd) {
		// When scenes is null the scene is neither stored nor re-parented.
		if (this.scenes != null) {
			this.scenes.add(sceneAdd);
			sceneAdd.setParentProject(this);
		}
	}

	/**
	 * Each entry of pasteList is cast to Scene, so the list must hold only scenes. The copy starts
	 * with no graph elements; they are added back below from the source scene through
	 * pasteGraphElements. The return value is the last scene added, or null for an empty list.
	 */
	public Scene pasteScene(ArrayList<Object> pasteList) throws KeyCodesAmbiguousException {
		Scene tempScene = null;
		Scene newScene = null;

		for (int i = 0; i < pasteList.size(); i++) {
			tempScene = (Scene) pasteList.get(i);
			newScene = tempScene.copy();
			newScene.getGraphElements().clear();

			Project sceneParentProject = newScene.getParentProject();

			// The parent recorded on the copy decides the key-code rule: pasting within the same
			// project clears the source scene's key codes, while a scene from another project must
			// share no shortcut with this project. A throw here leaves scenes pasted earlier from
			// the same list in place.
			if (sceneParentProject == this) {
				tempScene.clearKeyCodes();
			} else if (sceneParentProject != this && !isKeySequenceUnique(tempScene)) {
				throw (new KeyCodesAmbiguousException("Project already contains some sequences that appear in pasted scene"));
			}

			newScene.setParentProject(this);
			// The source name is passed together with this project so the helper can pick a name
			// not yet taken here.
			newScene.setName(SmartGUIUtils.findAvailableSceneName(tempScene.getName(), this));
			ArrayList<Object> newGraphs = new ArrayList<Object>();

			Iterator<GraphElement> iter = tempScene.getGraphElements().iterator();
			while (iter.hasNext()) {
				newGraphs.add(iter.next());
			}

			if (newGraphs != null && !newGraphs.isEmpty()) {
				newScene.pasteGraphElements(newGraphs, false);
			}

			// The scene image is imported from the source project's resources into this one, and
			// the returned name replaces the copy's; on IOException the copy keeps its old image
			// name and is still added.
			try {
				newScene.setImageFileName(ImageHandler.getInstance()
						.importResourceIntoProject(newScene.getImageFileName(), this, tempScene.getParentProject()));
			} catch (IOException ex) {
				SmartGUIUtils.debugMessage(ex.getMessage());
				ex.printStackTrace();

			}

			this.scenes.add(newScene);
		}

		return newScene;
	}

	/**
	 * Returns the Scene object specified by the name passed as a parameter
	 * sceneName. Returns null if no Scene object with the specified name was
	 * found.
	 * 
	 * @param sceneName
	 *            The name of the requested Scene
	 * @return The Scene with the passed name
	 */
	public Scene getScene(String sceneName) {
		// Comparison ignores case and the first match in list order wins, so "Hall" finds a scene
		// named "HALL".
		Scene retVal = null;
		Scene currentItem = null;
		if (this.scenes != null) {
			for (int i = 0; i < this.scenes.size(); i++) {
				currentItem = this.scenes.get(i);
				if (sceneName.equalsIgnoreCase(currentItem.getName())) {
					retVal = currentItem;
					break;
				}
			}
		}
		return retVal;
	}

	/**
	 * Removes the Scene having the passed name sceneName.
	 * 
	 * @param sceneName
	 *            The name of the Scene to be removed
	 */
	public void removeScene(String sceneName) {
		// Uses the same case-insensitive first-match rule as getScene, so only one scene is
		// removed even when several names differ only in case.
		if (this.scenes != null) {
			Scene currentItem = null;
			for (int i = 0; i < this.scenes.size(); i++) {
				currentItem = this.scenes.get(i);
				if (sceneName.equalsIgnoreCase(currentItem.getName())) {
					this.removeScene(currentItem);
					break;
				}
			}
		}
	}

	/**
	 * Removes the passed Scene object from the internal scenes container
	 * 
	 * @param scene
	 *            The Scene object to remove
	 */
	public void removeScene(Scene scene) {
		// Removal uses the list's equals-based search, and only the first equal entry is removed.
		this.scenes.remove(scene);
	}

	/**
	 * @return Returns the scenes.
	 */
	public ArrayList<Scene> getScenes() {
		return this.scenes;
	}

	/**
	 * @param scenes
	 *            The scenes to set.
	 */
	public void setScenes(ArrayList<Scene> scenes) {
		this.scenes = scenes;
	}

	/**
	 * Public constructor which simply initializes its members and creates a
	 * default name.
	 */
	public Project() {
		super();
		this.scenes = new ArrayList<Scene>();
		// Each call draws the next counter value from SmartGUIUtils, so default names differ
		// between projects, e.g. "Project 3".
		this.name = "Project " + SmartGUIUtils.getCounterValue();
		this.customButtonContainer = new CustomButtonContainer();
		this.customButtonContainer.setParentProject(this);
		this.dxfImages = new ArrayList<String>();
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * @param name
	 *            The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return this.fileName;
	}

	/**
	 * @param fileName
	 *            the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return this.getClass().getName();
	}

	/**
	 * @return the parentWorkspace
	 */
	public Workspace getParentWorkspace() {
		return this.parentWorkspace;
	}

	/**
	 * @param parentWorkspace
	 *            the parentWorkspace to set
	 */
	public void setParentWorkspace(Workspace parentWorkspace) {
		this.parentWorkspace = parentWorkspace;
	}

	public void clearSelection() {
		for (int i = 0; i < this.scenes.size(); i++) {
			(this.scenes.get(i)).clearSelection();
		}
	}

	/**
	 * Walks the DOM depth-first, children before the node itself, and collects the displayName
	 * attribute of every element named "library" in any letter case. A name is checked only
	 * against the names already gathered from that node's own subtree, so two sibling subtrees can
	 * both report it; systemDllCheck removes such repeats later.
	 */
	private ArrayList<String> projectDllUsage(Node eProject) {
		ArrayList<String> dllList = new ArrayList<String>();
		NodeList childNodes = null;
		if (eProject.hasChildNodes()) {
			childNodes = eProject.getChildNodes();
			for (int i = 0; i < childNodes.getLength(); i++) {
				dllList.addAll(this.projectDllUsage(childNodes.item(i)));
			}
		}

		if ("library".equalsIgnoreCase(eProject.getNodeName())) {
			String libraryDisplayName = eProject.getAttributes().getNamedItem("displayName").getFirstChild()
					.getNodeValue();
			if (dllList.indexOf(libraryDisplayName) == -1) {
				dllList.add(libraryDisplayName);
			}
		}

		return dllList;
	}

	/**
	 * A name is reported when neither the project nor Config knows it, or when the project lists
	 * it without having registered it. Example: with project library "A" at the invalid id, "B"
	 * known only to Config and "C" known nowhere, the input ["A","B","C","A"] gives ["A","C"].
	 */
	private ArrayList<String> systemDllCheck(ArrayList<String> dlls) {
		ArrayList<String> retList = new ArrayList<String>();
		ArrayList<String> cleanedDlls = this.removeDuplicates(dlls);

		ListIterator<String> itDlls = cleanedDlls.listIterator();
		while (itDlls.hasNext()) {
			String dll = itDlls.next();
			if (!this.isLibraryInProject(dll) && Config.getInstance().getLibrary(dll) == null) {
				retList.add(dll);
			} else {
				if (this.isLibraryInProject(dll)) {
					if (this.getProjectLibrary(dll).getId() == JNIGenericSDKConnector.INVALID_LIBRARY_ID) {
						retList.add(dll);
					}
				}
			}
		}

		return retList;
	}

	/**
	 * Without a document the names come from the loaded scenes and buttons; with one, they come
	 * from the library elements in the XML, which lets load run the check before any scene exists.
	 */
	public void checkUsedDlls(Document projectDocument) {
		ArrayList<String> dlls;
		if (projectDocument == null) {
			dlls = this.systemDllCheck(this.projectDllUsage());
		} else {
			dlls = this.systemDllCheck(this.projectDllUsage(projectDocument));
		}
		this.handleMissingDlls(dlls);
	}

	/**
	 * The list is de-duplicated and joined with " - ", so ["A","B","A"] becomes "A - B", which is
	 * passed as the parameter of a single EXC_MISSING_DLLS report; an empty list reports nothing.
	 */
	public void handleMissingDlls(ArrayList<String> dlls) {
		if (dlls.size() > 0) {
			dlls = this.removeDuplicates(dlls);
			String missingDlls = "";
			for (int i = 0; i < dlls.size(); i++) {
				if (!missingDlls.equals("")) {
					missingDlls += " - ";
				}
				missingDlls += dlls.get(i).toString();
			}

			ErrorHandler.getInstance().setParameter(missingDlls);
			ErrorHandler.getInstance().handle(ErrorHandler.EXC_MISSING_DLLS);
		}
	}

	/**
	 * Keeps the first occurrence of each name in the original order, e.g. ["A","B","A"] gives
	 * ["A","B"]; a null input returns null.
	 */
	private ArrayList<String> removeDuplicates(ArrayList<String> dlls) {
		ArrayList<String> retVal = null;
		if (dlls != null) {
			retVal = new ArrayList<String>();

			ListIterator<String> itDlls = dlls.listIterator();
			while (itDlls.hasNext()) {
				String libName = itDlls.next();
				if (retVal.indexOf(libName) == -1) {
					retVal.add(libName);
				}
			}
		}

		return retVal;
	}

	/**
	 * Sets fileName to the folder of the given path, e.g. "/p/project.sgp" gives "/p"; a path
	 * with no separator throws. The libraries are loaded and checked before the scenes are read,
	 * so scene parsing sees the registered libraries.
	 */
	public boolean load(String location) {
		boolean retVal = true;

		// Resetting the scenes and the button container first means a second load replaces the
		// current content instead of adding to it.
		this.scenes = new ArrayList<Scene>();
		this.fileName = location.substring(0, location.lastIndexOf(File.separatorChar));
		this.customButtonContainer = new CustomButtonContainer();

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// The project schema is attached, so parsing also validates; how a validation error is
			// treated depends on SCHEMA_ERROR_HANDLER, which is set below.
			factory.setSchema(ResourceLoader.getInstance().loadSchema("xmlSchemaProject"));
			factory.setNamespaceAware(true);
			// Do not resolve external entities or DTDs of the parsed file
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setErrorHandler(SmartGUIUtils.SCHEMA_ERROR_HANDLER);

			Document document = builder.parse(new File(location));
			Element eProject = document.getDocumentElement();
			NodeList childNodes = eProject.getChildNodes();
			NodeList nlScenes = null;
			Node tempNode = null;

			this.loadProjectLibraries(document);
			// The parsed document is passed instead of null because the scenes list is still empty
			// at this point, so the check has to read library names from the XML.
			this.checkUsedDlls(document);

			// Only direct children of the root are inspected, and names are compared
			// case-sensitively, unlike the "library" check in projectDllUsage; the libraries
			// element was already handled above and matches no branch here.
			for (int i = 0; i < childNodes.getLength(); i++) {
				tempNode = childNodes.item(i);
				String nodeName = tempNode.getNodeName();

				if (nodeName.equals("name")) {
					this.name = tempNode.getFirstChild().getNodeValue();
				} else if (nodeName.equals("changingLayoutAllowed")) {
					this.changingLayoutAllowed = Boolean.parseBoolean(tempNode.getFirstChild().getNodeValue());
				} else if (nodeName.equals("scenes")) {
					nlScenes = tempNode.getChildNodes();
					Scene tempScene = null;
					for (int j = 0; j < nlScenes.getLength(); j++) {
						// Each child node of the scenes element becomes a Scene parsed against
						// this project, in document order.
						tempScene = new Scene(nlScenes.item(j), this);
						this.scenes.add(tempScene);
					}
				} else if (nodeName.equals("customButtonContainer")) {
					this.customButtonContainer = new CustomButtonContainer(tempNode, this);
				}
			}
			// Once all scenes exist, every scene reloads its libraries, built-in SDKs included,
			// and the names the scenes return are reported together in one message.
			this.handleMissingDlls(this.reloadLibraries(true));
		} catch (ParserConfigurationException e) {
			ErrorHandler.getInstance().handle(ErrorHandler.EXC_XML_PARSER);
			e.printStackTrace();
			retVal = false;
		} catch (SAXException e) {
			ErrorHandler.getInstance().handle(ErrorHandler.EXC_XML_PARSER);
			e.printStackTrace();
			retVal = false;
		} catch (IOException e) {
			ErrorHandler.getInstance().handle(ErrorHandler.EXC_IO);
			e.printStackTrace();
			retVal = false;
		}
		return retVal;
	}

	/**
	 * Parses with the same schema and entity settings as load but builds nothing from the result;
	 * it returns null after any reported failure.
	 */
	public Document getProjectFile(String location) {
		Document retVal = null;

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setSchema(ResourceLoader.getInstance().loadSchema("xmlSchemaProject"));
			factory.setNamespaceAware(true);
			// Do not resolve external entities or DTDs of the parsed file
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setErrorHandler(SmartGUIUtils.SCHEMA_ERROR_HANDLER);

			Document document = builder.parse(new File(location));
			retVal = document;
		} catch (ParserConfigurationException e) {
			ErrorHandler.getInstance().handle(ErrorHandler.EXC_XML_PARSER);
			e.printStackTrace();
		} catch (SAXException e) {
			ErrorHandler.getInstance().handle(ErrorHandler.EXC_XML_PARSER);
			e.printStackTrace();
		} catch (IOException e) {
			ErrorHandler.getInstance().handle(ErrorHandler.EXC_IO);
			e.printStackTrace();
		}

		return retVal;
	}

	/**
	 * Saving to a different folder first copies the res and sdk folders into it; if creating or
	 * copying the sdk folder fails, nothing is written.
	 */
	public void save(String savePath, boolean overwrite) {
		String previousFileName = this.getFileName();
		// Drops one trailing separator so that "/p/" and "/p" count as the same folder.
		String tmpFileName = this.fileName.charAt(this.fileName.length() - 1) == File.separatorChar ? this.fileName.substring(0,
				this.fileName.length() - 1) : this.fileName;
		// A null savePath, or one equal to the current folder, skips the copy step and rewrites
		// project.sgp in place.
		if (savePath != null && !savePath.equals(tmpFileName)) {
			if (overwrite) {
				// With overwrite the target tree is deleted first, so anything already in it is
				// lost before copying starts.
				SmartGUIUtils.delDirTree(savePath);
			}

			File file = new File(savePath + File.separator + "res");
			// File.mkdirs returns false when the folder already exists, and then the res copy is
			// skipped; result is reassigned by the sdk step, so only the sdk outcome reaches the
			// check below.
			boolean result = file.mkdirs();

			if (result) {
				result = SmartGUIUtils.copyDir(savePath + File.separator + "res", this.fileName + File.separator + "res");
			}

			file = new File(savePath + File.separator + Project.SDK_FOLDER);
			result = file.mkdirs();

			if (result) {
				result = SmartGUIUtils.copyDir(savePath + File.separator + Project.SDK_FOLDER, this.fileName + File.separator
						+ Project.SDK_FOLDER);
			}

			if (!result) {
				ErrorHandler.getInstance().handle(ErrorHandler.FAILED_DIR_CREATION);
				return;
			}

			// The layout file from the previous folder is copied to the target only when the
			// target was not wiped first.
			if (!overwrite) {
				SmartGUIUtils.copyLayoutFile(previousFileName, savePath);
			}

			// A project still in a temporary "tmp" folder has that folder deleted once its content
			// is copied, and fileName then points at the new folder for every write below.
			if (this.fileName.startsWith("tmp" + File.separator)) {
				SmartGUIUtils.delDirTree(this.fileName);
			}

			this.fileName = savePath;
		}

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(true);
		factory.setIgnoringElementContentWhitespace(true);
		factory.setNamespaceAware(true);
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.newDocument();

			// Children are appended as name, changingLayoutAllowed, scenes, the button container's
			// output and finally libraries; getNode takes its result from the last matching child,
			// which with this order is the libraries element.
			Element eProject = document.createElement("project");

			Element eName = document.createElement("name");
			eProject.appendChild(eName);
			eName.appendChild(document.createTextNode(this.name));

			Element eChangingLayoutAllowed = document.createElement("changingLayoutAllowed");
			eProject.appendChild(eChangingLayoutAllowed);
			eChangingLayoutAllowed.appendChild(document.createTextNode(this.changingLayoutAllowed + ""));

			Element eScenes = document.createElement("scenes");
			eProject.appendChild(eScenes);

			Scene tempScene = null;
			for (int i = 0; i < this.scenes.size(); i++) {
				tempScene = this.scenes.get(i);
				tempScene.save(document, eScenes);
			}

			this.customButtonContainer.save(document, eProject);

			// If building the libraries element throws, the stack trace is printed and the file is
			// written without a libraries element.
			try {
				eProject.appendChild(saveProjectLibraries(document, this.getProjectLibraries()));
			} catch (DOMException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			document.appendChild(eProject);

			document.getDocumentElement().normalize();

			// Handles node correct placement of namespaces
			document.normalizeDocument();

			// Pruning runs against the new document, so every file in res that no imageFileName
			// element of it names is deleted before project.sgp is written.
			this.deleteUnecessaryProjectFiles(document);

			try {
				// Writes project.sgp in the folder fileName now names; the finally block closes
				// the stream whether or not the transform succeeds.
				DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(this.fileName
						+ File.separator + "project.sgp")));
				try {
					TransformerFactory tf = TransformerFactory.newInstance();
					Transformer transformer = tf.newTransformer();
					transformer.transform(new DOMSource(document), new StreamResult(out));
				} finally {
					out.close();
				}
			} catch (IOException e) {
				ErrorHandler.getInstance().handle(ErrorHandler.EXC_FILE_NOT_FOUND);
				e.printStackTrace();
			} catch (TransformerConfigurationException e) {
				ErrorHandler.getInstance().handle(ErrorHandler.EXC_TRANSFORMER);
				e.printStackTrace();
			} catch (TransformerException e) {
				ErrorHandler.getInstance().handle(ErrorHandler.EXC_TRANSFORMER);
				e.printStackTrace();
			}
		} catch (ParserConfigurationException e) {
			ErrorHandler.getInstance().handle(ErrorHandler.EXC_XML_PARSER);
			e.printStackTrace();
		}
	}

	/**
	 * A file is kept when its path contains any collected image name as a substring, so the name
	 * "a.png" keeps both "res/a.png" and "res/data.png"; every other file is deleted, and a failed
	 * delete is ignored.
	 */
	public void deleteUnecessaryProjectFiles(Document document) {
		ArrayList<String> lstResources = this.collectNodes(document, "imageFileName");
		File resourceDir = new File(this.fileName + File.separator + "res");
		File[] resFiles = resourceDir.listFiles();
		Iterator iter = null;
		for (int i = 0; i < resFiles.length; i++) {
			iter = lstResources.iterator();

			boolean found = false;
			while (iter.hasNext()) {
				String resource = (String) iter.next();
				if (resFiles[i].getPath().indexOf(resource) != -1) {
					found = true;
				}
			}
			if (!found) {
				resFiles[i].delete();
			}
		}

	}

	/**
	 * Searches all descendants depth-first and collects the text of the first child of each
	 * element with exactly this tag name; an element with no child, or whose first child has no
	 * value, is skipped.
	 */
	private ArrayList<String> collectNodes(Node parentNode, String tagName) {
		ArrayList<String> retVal = new ArrayList<String>();
		NodeList childNodes = parentNode.getChildNodes();
		int size = childNodes.getLength();

		for (int i = 0; i < size; i++) {
			Node node = childNodes.item(i);

			if (node.hasChildNodes()) {
				retVal.addAll(this.collectNodes(node, tagName));
			}

			if (node.getNodeName().equals(tagName) && node.getFirstChild() != null
					&& node.getFirstChild().getNodeValue() != null) {
				retVal.add(node.getFirstChild().getNodeValue());
			}
		}

		return retVal;
	}

	/**
	 * @return the changingLayoutAllowed
	 */
	public boolean isChangingLayoutAllowed() {
		return this.changingLayoutAllowed;
	}

	/**
	 * @param changingLayoutAllowed
	 *            the changingLayoutAllowed to set
	 */
	public void setChangingLayoutAllowed(boolean changingLayoutAllowed) {
		this.changingLayoutAllowed = changingLayoutAllowed;
	}

	/**
	 * Finds the scene first and then asks that scene again for the element, so the first scene in
	 * list order that holds the shortcut decides the result.
	 */
	public GraphElement getGraphElementByShortcut(String shortcutSequence) {
		GraphElement retVal = null;
		Scene scene = this.getSceneByShortcut(shortcutSequence);
		if (scene != null) {
			retVal = scene.getGraphElementByShortcut(shortcutSequence);
		}
		return retVal;
	}

	/**
	 * Returns the first scene in list order that holds an element with this shortcut, or null if
	 * none does.
	 */
	public Scene getSceneByShortcut(String shortcutSequence) {
		Scene currentScene = null;
		GraphElement currentElement = null;
		Iterator<Scene> sceneElementIterator = this.scenes.iterator();
		Scene retVal = null;

		while (sceneElementIterator.hasNext()) {
			currentScene = sceneElementIterator.next();
			currentElement = currentScene.getGraphElementByShortcut(shortcutSequence);
			if (currentElement != null) {
				retVal = currentScene;
				break;
			}
		}
		return retVal;
	}

	/**
	 * A scene is unique when none of its elements' codes keys is found in any scene of this
	 * project; the first match ends the search, and a scene without elements is always unique.
	 */
	public boolean isKeySequenceUnique(Scene scene) {
		boolean retVal = true;
		Scene currentScene = null;
		GraphElement currentElement = null;
		Iterator<GraphElement> grElIterator = scene.getGraphElements().iterator();

		while (grElIterator.hasNext()) {
			currentElement = grElIterator.next();
			currentScene = this.getSceneByShortcut(currentElement.getCodesKey());
			if (currentScene != null) {
				retVal = false;
				break;
			}
		}
		return retVal;
	}

	/**
	 * Checks scenes and single graph elements and skips other objects; the first conflict ends the
	 * loop, e.g. [okScene, clashingElement, otherScene] returns false without checking otherScene.
	 * An empty list returns true.
	 */
	public boolean isKeySequenceUnique(ArrayList<Object> pasteList) {
		boolean retVal = true;

		Iterator<Object> objectIterator = pasteList.iterator();
		Object pasteObject = null;

		while (objectIterator.hasNext()) {
			pasteObject = objectIterator.next();

			if (pasteObject instanceof Scene) {
				if (!this.isKeySequenceUnique((Scene) pasteObject)) {
					retVal = false;
				} else {
					continue;
				}
				break;
			} else if (pasteObject instanceof GraphElement) {
				if (!this.isKeySequenceUnique((GraphElement) pasteObject)) {
					retVal = false;
				} else {
					continue;
				}
				break;
			}
		}

		return retVal;
	}

	/**
	 * Unique when no scene of this project holds an element with the same codes key.
	 */
	public boolean isKeySequenceUnique(GraphElement graphElement) {
		boolean retVal = true;
		GraphElement foundElement = this.getGraphElementByShortcut(graphElement.getCodesKey());

		if (foundElement != null) {
			retVal = false;
		}

		return retVal;
	}

	/**
	 * @return true if the project is not stored in a temporary directory
	 */
	public boolean hasSaveDirectory() {
		// Projects under the "tmp" relative folder count as unsaved.
		return !this.fileName.startsWith("tmp" + File.separator);
	}

	public void setCamerasIdle() {
		Scene scene = null;
		Iterator<Scene> iter = this.scenes.iterator();
		while (iter.hasNext()) {
			scene = iter.next();
			scene.setCamerasIdle();
		}
	}

	/**
	 * Every scene receives the same splitNumber.
	 */
	public void setCamerasIdle(int splitNumber) {
		Scene scene = null;
		Iterator<Scene> iter = this.scenes.iterator();
		while (iter.hasNext()) {
			scene = iter.next();
			scene.setCamerasIdle(splitNumber);
		}

	}

	public CustomButtonContainer getCustomButtonContainer() {
		return this.customButtonContainer;
	}

	public void setCustomButtonContainer(CustomButtonContainer container) {
		this.customButtonContainer = container;
	}

	public void generateCameraList() {
		Scene scene = null;
		Iterator<Scene> iter = this.scenes.iterator();
		while (iter.hasNext()) {
			scene = iter.next();
			scene.generateCameraList();
		}
	}

	/**
	 * Each scene receives both the old and the new names and updates its own references.
	 */
	public void checkLinkIntegrity(String oldSceneName, String newSceneName, String oldSubSceneName,
			String newSubSceneName) {
		for (int i = 0; i < this.scenes.size(); i++) {
			Scene scene = this.scenes.get(i);
			scene.checkLinkIntegrity(oldSceneName, newSceneName, oldSubSceneName, newSubSceneName);
		}
	}

	/**
	 * @return the dxfImages
	 */
	public ArrayList<String> getDxfImages() {
		return this.dxfImages;
	}

	/**
	 * Compares each entry with JNILibrary.equals and stops at the first match.
	 */
	public boolean isLibraryInProject(JNILibrary findingLib) {
		boolean retVal = false;

		if (this.getProjectLibraries() != null && !this.getProjectLibraries().isEmpty()) {
			Iterator iter = this.getProjectLibraries().iterator();
			JNILibrary library = null;
			while (iter.hasNext() && retVal == false) {
				library = (JNILibrary) iter.next();
				retVal = library.equals(findingLib);
			}
		}

		return retVal;
	}

	public boolean isLibraryInProject(String libraryName) {
		boolean retVal = false;

		if (this.getProjectLibraries() != null && !this.getProjectLibraries().isEmpty()) {
			ListIterator<JNILibrary> iterLibraries = this.getProjectLibraries().listIterator();
			JNILibrary library = null;
			while (iterLibraries.hasNext() && retVal == false) {
				library = iterLibraries.next();
				// Matches the whole name, as getProjectLibrary does, so "Cam" does not find
				// "CameraSDK".
				retVal = library.getDisplayName().equals(libraryName);
			}
		}

		return retVal;
	}

	/**
	 * A library is accepted when no project library has its display name, or when one does but is
	 * still unregistered. A rejected library has its in-project flag cleared, and in both cases
	 * the distributable flag is set to the result.
	 */
	public boolean addLibraryToProject(JNILibrary library) {
		boolean retVal = false;
		String libDisplayName = library.getDisplayName();
		JNILibrary projectLibrary = this.getProjectLibrary(libDisplayName);

		if (!this.isLibraryInProject(libDisplayName)
				|| (this.isLibraryInProject(libDisplayName) && projectLibrary.getId() == JNIGenericSDKConnector.INVALID_LIBRARY_ID)) {
			// The unregistered entry is replaced only if both its IDL and DLL names equal the new
			// library's; otherwise both stay listed under the same name, and getProjectLibrary
			// keeps returning the older entry.
			if (this.isLibraryInProject(libDisplayName) && projectLibrary.getId() == JNIGenericSDKConnector.INVALID_LIBRARY_ID) {
				if (library.getIdlFileName().equals(projectLibrary.getIdlFileName())
						&& library.getDllFileName().equals(projectLibrary.getDllFileName())) {
					this.getProjectLibraries().remove(projectLibrary);
				}
			}

			this.getProjectLibraries().add(library);
			library.setInProject(true);
			library.setBelongsToProject(this);
			retVal = true;
		} else {
			retVal = false;
			library.setInProject(false);
		}

		library.setAsDistributable(retVal);
		return retVal;
	}

	/**
	 * Only a library equal to a listed one is unloaded and removed, and only the first equal entry
	 * is removed.
	 */
	public boolean removeLibraryFromProject(JNILibrary library) {
		boolean retVal = false;

		if (this.isLibraryInProject(library)) {
			this.unloadLibrary(library);
			this.getProjectLibraries().remove(library);
			retVal = true;
		}

		return retVal;
	}

	/**
	 * @return the projectLibraries
	 */
	public ArrayList<JNILibrary> getProjectLibraries() {
		if (this.projectLibraries == null) {
			this.projectLibraries = new ArrayList<JNILibrary>();
		}
		return this.projectLibraries;
	}

	/**
	 * @param projectLibraries
	 *            the projectLibraries to set
	 */
	public void setProjectLibraries(ArrayList<JNILibrary> projectLibraries) {
		this.projectLibraries = projectLibraries;
	}

	/**
	 * Clears the current list, reads the library elements under the node getNode finds and imports
	 * each in document order; a document without a libraries element leaves the project with no
	 * libraries.
	 */
	public void loadProjectLibraries(Document doc) {
		this.getProjectLibraries().clear();
		Node librariesNode = this.getNode(doc, "libraries");
		ArrayList<JNILibrary> list = getLibraries(librariesNode);

		ListIterator<JNILibrary> iter = list.listIterator();
		while (iter.hasNext()) {
			this.importLibrary(iter.next());
		}
	}

	/**
	 * The IDL and DLL names from the file are resolved against the sdk folder of the project
	 * folder, so folder "/p" and "cam.dll" give "/p/sdk/cam.dll". A name that resolves outside
	 * that folder, such as "../x.dll", leaves the library listed but never registered.
	 */
	private void importLibrary(JNILibrary loadedLibrary) {
		if (this.addLibraryToProject(loadedLibrary)) {
			File file = new File(this.getFileName());
			String sdkFolder = file.getAbsolutePath() + File.separator + Project.SDK_FOLDER + File.separator;
			String dllFileName = sdkFolder + loadedLibrary.getDllFileName();
			String idlFileName = sdkFolder + loadedLibrary.getIdlFileName();

			loadedLibrary.setDllFileName(dllFileName);
			loadedLibrary.setIdlFileName(idlFileName);

			File sdkDir = new File(file.getAbsolutePath(), Project.SDK_FOLDER);
			if (!isInsideFolder(sdkDir, dllFileName) || !isInsideFolder(sdkDir, idlFileName)) {
				return;
			}
			this.registerLibraryForProject(loadedLibrary, idlFileName, dllFileName, false);
		}
	}

	/**
	 * Compares canonical paths, which resolves ".." and links; the appended separator stops
	 * "/p/sdk2/x" from passing as inside "/p/sdk". Any IOException counts as outside.
	 */
	private static boolean isInsideFolder(File folder, String path) {
		try {
			String base = folder.getCanonicalPath() + File.separator;
			return new File(path).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Only direct children named "library" are read. getAttribute returns an empty string for a
	 * missing attribute, so an absent removable attribute reads as false. Every entry starts as
	 * non-distributable and non-default; addLibraryToProject sets the distributable flag later.
	 */
	private ArrayList<JNILibrary> getLibraries(Node librariesNode) {
		ArrayList<JNILibrary> retVal = new ArrayList<JNILibrary>();
		if (librariesNode != null) {
			Node tempNode = null;
			NodeList nlLibraries = librariesNode.getChildNodes();
			JNILibrary tempLibrary = null;
			for (int j = 0; j < nlLibraries.getLength(); j++) {
				tempNode = nlLibraries.item(j);

				if (tempNode.getNodeName().equals("library")) {
					Element eLibrary = (Element) tempNode;
					tempLibrary = new JNILibrary();

					String displayName = eLibrary.getAttribute("displayName");
					String idlFileName = eLibrary.getAttribute("idlFileName");
					String dllFileName = eLibrary.getAttribute("dllFileName");
					boolean removable = Boolean.parseBoolean(eLibrary.getAttribute("removable"));

					tempLibrary.setDisplayName(displayName);
					tempLibrary.setIdlFileName(idlFileName);
					tempLibrary.setDllFileName(dllFileName);
					tempLibrary.setRemovable(removable);
					tempLibrary.setAsDistributable(false);
					tempLibrary.setDefault(false);
					retVal.add(tempLibrary);
				}
			}
		}
		return retVal;
	}

	/**
	 * Each library writes itself into its own library element through save with true.
	 */
	public Node saveProjectLibraries(Document projectDoc, ArrayList<JNILibrary> libraries) throws Exception {
		Element eLibraries = projectDoc.createElement("libraries");
		JNILibrary currentLibrary = null;
		Iterator<JNILibrary> libIterator = libraries.iterator();
		Element eLibrary = null;
		while (libIterator.hasNext()) {
			currentLibrary = libIterator.next();
			eLibrary = projectDoc.createElement("library");
			currentLibrary.save(eLibrary, true);
			eLibraries.appendChild(eLibrary);
		}

		return eLibraries;
	}

	/**
	 * Each child that has children overwrites retVal with its subtree's result, and a matching
	 * child with content overwrites it again. The value returned therefore comes from the last
	 * child visited that matched or had children, and an element without children never matches.
	 */
	private Node getNode(Node parentNode, String tagName) {
		Node retVal = null;
		NodeList childNodes = parentNode.getChildNodes();
		int size = childNodes.getLength();

		for (int i = 0; i < size; i++) {
			Node node = childNodes.item(i);

			if (node.hasChildNodes()) {
				retVal = this.getNode(node, tagName);
			}

			if (node.getNodeName().equals(tagName) && node.hasChildNodes()) {
				retVal = node;
			}
		}

		return retVal;
	}

	/**
	 * Every registered library is unregistered before the list is emptied, so the connector is
	 * told about each id before its entry is dropped.
	 */
	public void unloadLibraries() {
		ListIterator<JNILibrary> iter = this.getProjectLibraries().listIterator();
		while (iter.hasNext()) {
			this.unloadLibrary(iter.next());
		}

		this.getProjectLibraries().clear();
	}

	private boolean unloadLibrary(JNILibrary library) {
		boolean retVal = false;
		if (library != null) {
			// Only ids of zero or more are passed to the connector for unregistering.
			if (library.getId() > -1) {
				JNIGenericSDKConnector.getInstance().unregisterLibrary(library.getId());
			}
		}
		return retVal;
	}

	/**
	 * Looks up each used name in Config and keeps the distributable libraries; a name used in
	 * several places appears once per use, because the usage list is not de-duplicated.
	 */
	private ArrayList<JNILibrary> collectDistributableLibraries() {
		ArrayList<JNILibrary> retVal = new ArrayList<JNILibrary>();
		ArrayList<String> dllNames = this.projectDllUsage();
		ListIterator<String> iterStrings = dllNames.listIterator();
		JNILibrary library = null;

		while (iterStrings.hasNext()) {
			library = Config.getInstance().getLibrary(iterStrings.next());

			if (library != null) {
				if (library.isDistributable()) {
					retVal.add(library);
				}
			}
		}
		return retVal;
	}

	/**
	 * Scene names come first, then button names, and the list can hold duplicates.
	 */
	public ArrayList<String> projectDllUsage() {
		ArrayList<String> dllList = new ArrayList<String>();
		ListIterator<Scene> iterScenes = this.getScenes().listIterator();

		Scene scene = null;
		while (iterScenes.hasNext()) {
			scene = iterScenes.next();
			dllList.addAll(scene.getUsedDlls());
		}
		// check buttons here
		dllList.addAll(this.getCustomButtonContainer().getUsedDlls());

		return dllList;
	}

	/**
	 * Only the scenes' reports form the returned list; the button container reloads too but adds
	 * nothing to it.
	 */
	public ArrayList<String> reloadLibraries(boolean includeSGsdks) {
		ArrayList<String> retVal = new ArrayList<String>();
		ListIterator<Scene> iterScenes = this.getScenes().listIterator();

		Scene scene = null;
		while (iterScenes.hasNext()) {
			scene = iterScenes.next();
			retVal.addAll(scene.reloadLibraries(includeSGsdks));
		}
		// Reload buttons here
		this.getCustomButtonContainer().reloadLibraries(includeSGsdks);

		return retVal;
	}

	/**
	 * Keys are library display names, each mapped to true. Scene reports are merged first, then
	 * every project library still at INVALID_LIBRARY_ID is added; the button container's call adds
	 * nothing to the table.
	 */
	public Hashtable getMissingDlls(boolean includeSGsdks) {
		Hashtable<String, Boolean> retVal = new Hashtable<String, Boolean>();
		ListIterator<Scene> iterScenes = this.getScenes().listIterator();

		Scene scene = null;
		while (iterScenes.hasNext()) {
			scene = iterScenes.next();
			retVal.putAll(scene.getMissingDlls(includeSGsdks));
		}

		if (!this.getProjectLibraries().isEmpty()) {
			ListIterator<JNILibrary> itLibs = this.getProjectLibraries().listIterator();
			JNILibrary lib = null;
			while (itLibs.hasNext()) {
				lib = itLibs.next();

				if (lib.getId() == JNIGenericSDKConnector.INVALID_LIBRARY_ID) {
					retVal.put(lib.getDisplayName(), true);
				}
			}
		}
		// check buttons here
		this.getCustomButtonContainer().getMissingDlls(includeSGsdks);

		return retVal;
	}

	/**
	 * A null or empty name returns null without a search; otherwise the first entry with exactly
	 * this display name is returned.
	 */
	public JNILibrary getProjectLibrary(String libraryDisplayName) {
		JNILibrary retVal = null;

		if (libraryDisplayName != null && !libraryDisplayName.equals("") && this.isLibraryInProject(libraryDisplayName)) {
			ListIterator<JNILibrary> iterLibs = this.getProjectLibraries().listIterator();
			while (iterLibs.hasNext() && retVal == null) {
				JNILibrary tempLib = iterLibs.next();
				if (tempLib.getDisplayName().equals(libraryDisplayName)) {
					retVal = tempLib;
				}
			}
		}
		return retVal;
	}

	/**
	 * The descriptor file is parsed into a new library first, so registerLibraryForProject is told
	 * not to parse the IDL again; after a successful registration the scenes reload without the
	 * built-in SDKs.
	 */
	public boolean importSDKfromFile(String fileName) {
		boolean retVal = false;

		try {
			JNILibrary library = new JNILibrary();
			library.initLoad(fileName);
			if (this.addLibraryToProject(library)) {
				if (this.registerLibraryForProject(library, library.getIdlFileName(), library.getDllFileName(), true)) {
					this.reloadLibraries(false);
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();

		}

		return retVal;
	}

	/**
	 * With libraryNotLoaded false the IDL file is parsed here first. An existing DLL file is
	 * registered by its absolute path and stored on the library; otherwise the DLL name the
	 * library already holds goes to the connector. A result of -2 reports error 30 and calls
	 * System.exit(0), -1 reports LIBRARY_NOT_REGISTRED with the DLL name, and any other value
	 * becomes the library id.
	 */
	private boolean registerLibraryForProject(JNILibrary loadedLibrary, String idlFileName, String dllFileName,
			boolean libraryNotLoaded) {
		boolean retVal = false;

		try {
			int id = JNIGenericSDKConnector.INVALID_LIBRARY_ID;

			if (!libraryNotLoaded) {
				loadedLibrary.initLoad(idlFileName);
			}

			File dllFile = new File(dllFileName);
			if (dllFile.exists()) {
				loadedLibrary.setDllFileName(dllFileName);
				id = JNIGenericSDKConnector.getInstance().registerLibrary(dllFile.getAbsolutePath());
			} else {
				id = JNIGenericSDKConnector.getInstance().registerLibrary(loadedLibrary.getDllFileName());
			}

			if (id == -2) {
				ErrorHandler.getInstance().handle(30);
				System.exit(0);
			}

			if (id != -1) {
				loadedLibrary.setId(id);
				SmartGUIUtils.debugMessage("[LOADING LIBRARY INTO PROJECT]: " + loadedLibrary.getDisplayName());

				retVal = true;
			} else {
				ErrorHandler.getInstance().setParameter(loadedLibrary.getDllFileName());
				ErrorHandler.getInstance().handle(ErrorHandler.LIBRARY_NOT_REGISTRED);

				retVal = false;
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			retVal = false;
		} catch (SAXException e) {
			e.printStackTrace();
			retVal = false;
		} catch (IOException e) {
			e.printStackTrace();
			retVal = false;
		}

		return retVal;
	}

	/**
	 * A library counts as used when its display name appears among the names reported by scenes
	 * and buttons.
	 */
	public boolean isLibraryInUsage(JNILibrary library) {
		boolean retVal = false;

		if (library != null) {
			ArrayList<String> usedLibraries = this.projectDllUsage();

			if (usedLibraries.indexOf(library.getDisplayName()) != -1) {
				retVal = true;
			}
		}

		return retVal;
	}

	/**
	 * Gathers the DLL actions of all scenes and skips those without procedure data. An action
	 * marked as project SDK is missing when the project lacks its library or holds it
	 * unregistered; any other action is missing when Config does not know the name. All misses are
	 * reported in one message, and then every scene reloads with the built-in SDKs included.
	 */
	public void checkMissingDlls() {
		ArrayList<String> retVal = null;
		if (this.scenes != null) {
			retVal = new ArrayList<String>();
			ArrayList<DllAction> dllActions = new ArrayList<DllAction>();
			DllAction dllAction = null;
			JNIProcedureData procedureData = null;
			String libraryDisplayName = "";

			ListIterator<Scene> itScenes = this.scenes.listIterator();

			while (itScenes.hasNext()) {
				dllActions.addAll(itScenes.next().collectDllActions());
			}

			ListIterator<DllAction> itDllActions = dllActions.listIterator();

			while (itDllActions.hasNext()) {
				dllAction = itDllActions.next();
				procedureData = dllAction.getProcedureData();
				libraryDisplayName = procedureData != null ? procedureData.getLibraryDisplayName() : "";

				if (procedureData != null) {
					if (dllAction.isInProjectSDK()) {
						boolean isInProject = this.isLibraryInProject(libraryDisplayName);
						JNILibrary library = this.getProjectLibrary(libraryDisplayName);

						if (!isInProject
								|| (isInProject && library.getId() == JNIGenericSDKConnector.INVALID_LIBRARY_ID)) {
							retVal.add(libraryDisplayName);
						}
					} else {
						if (Config.getInstance().getLibrary(libraryDisplayName) == null) {
							retVal.add(libraryDisplayName);
						}
					}
				}
			}

			this.handleMissingDlls(retVal);
			this.reloadLibraries(true);
		}
	}

	/**
	 * Returns null when the project has no library with this display name; otherwise the library's
	 * own lookup decides the result.
	 */
	public JNIProcedureData getProcedureData(String libraryDisplayName, String name) {
		JNIProcedureData retVal = null;
		JNILibrary tempLibrary = this.getProjectLibrary(libraryDisplayName);

		if (tempLibrary != null) {
			retVal = tempLibrary.getProcedureData(name);
		}

		return retVal;
	}
}
