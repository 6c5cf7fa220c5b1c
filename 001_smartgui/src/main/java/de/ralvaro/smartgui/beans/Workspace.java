package de.ralvaro.smartgui.beans;

import de.ralvaro.smartgui.SmartGUI;
import de.ralvaro.smartgui.exceptions.KeyCodesAmbiguousException;
import de.ralvaro.smartgui.util.ErrorHandler;
import de.ralvaro.smartgui.util.ResourceLoader;
import de.ralvaro.smartgui.util.SmartGUIUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Workspace {
	
	/*
	 * Attribute
	 */
	
	/**
	 * Name des Arbeitsplatzes
	 */
	private String name = "";
	
	/**
	 * Zeiger auf den physikalischen Pfad des Arbeitsplatzes. Wird erst gesetzt, wenn die 
	 * Arbeitsplatzdefinition geladen oder extern gespeichert wird.
	 */
	private String fileName = null;
	
	/**
	 * Projekte des aktuellen Arbeitsplatzes
	 */
	private ArrayList<Project> projects = null;

	/**
	 * Versteckte Projekte des aktuellen Arbeitsplatzes. Zeigt auf bereits erzeugte, nicht
	 * aktuell angezeigte Projekte.
	 */
	private ArrayList<Project> hiddenProjects = null;


	/*
	 * Operationen
	 */
	
	public Workspace() {
		projects = new ArrayList<Project>();
		hiddenProjects = new ArrayList<Project>();
	}


	/**
	 * Berechnet den Hash-Wert für dieses Objekt, in diesem Fall über den
	 * Namen des Workspace-Objekts.
	 */
	public int hashCode() {
		return this.name.hashCode();
	}


	/**
	 * Liefert alle Projekte der aktuellen Ebene
	 * @return ArrayList with the Projects
	 */
	public ArrayList<Project> getProjects() {
		return projects;
	}


	/**
	 * Setzt ein Array von Projekten
	 *
	 * @param projects an ArrayList with projects
	 */
	public void setProjects(ArrayList<Project> projects) {
		this.projects = projects;		
	}
	
	/**
	 * Fügt ein Projekt an die Liste aller Projekte des Arbeitsplatzes an
	 * 
	 * @param projectAdd das anzuhängende Projekt
	 */
	public void addProject(Project projectAdd) {
		// projects is null only after setProjects(null); in that case the project is silently
		// dropped.
		if(projects != null) {
			projects.add(projectAdd);
			projectAdd.setParentWorkspace(this);
		}
	}
	
	
	/**
	 * Fügt Kopien der Projekte aus der Pastelist in diesen Workspace ein.
	 * Vor Aufruf der Methode muss überprüft worden sein, dass alle Elemente der 
	 * Pastelist Projekte sind.
	 * 
	 * @param pasteList Array mit Objekten, die hier angehängt werden sollen. 
	 * 
	 * @return das zuletzt verarbeitete Quellprojekt der Pastelist oder null
	 */
	public Project pasteProject(ArrayList<Object> pasteList) {
		Project tempProject = null;
		Project newProject = null;

		/*
		 * Alle Elemente in der Pastelist durchsuchen
		 */
		for (int i = 0; i < pasteList.size(); i++) {
			// Every element must be a Project, otherwise a ClassCastException stops the loop
			// midway.
			tempProject = (Project) pasteList.get(i);
		
			newProject = tempProject.copy();
			// Scenes are cleared and pasted again below so each one goes through pasteScene with
			// its key-code checks.
			newProject.getScenes().clear();
			newProject.setName(SmartGUIUtils.findAvailableProjectName(newProject.getName(), this));
			newProject.setParentWorkspace(this);

			/*
			 * Verzeichnis für Projekt physikalisch anlegen
			 */
			SmartGUIUtils.createDirForProject(newProject);

			/*
			 * Layout vom Quellprojekt holen
			 */
			String projectFileName = System.getProperty("user.dir") + File.separator + newProject.getFileName();
			SmartGUIUtils.copyLayoutFile(tempProject.getFileName(), projectFileName);

			/*
			 * Szenen des Quellprojekts in das neue Projekt einfügen
			 */
			ArrayList<Object> newScenes = new ArrayList<Object>(tempProject.getScenes().size());
			Iterator<Scene> iter = tempProject.getScenes().iterator();
			while (iter.hasNext()) {
				newScenes.add(iter.next());
			}
			try {
				newProject.pasteScene(newScenes);
				// The project is added only when pasting its scenes succeeds. Its directory and
				// layout file have already been created even if this fails.
				projects.add(newProject);
			} catch (KeyCodesAmbiguousException e) {
				ErrorHandler.getInstance().handle(ErrorHandler.AMBIGUOUS_KEY_SEQUENCE);
				e.printStackTrace();
			}
		}
		
		// Returns the pasted project; it is null only when pasteList is empty.
		return newProject;		
	}
	
	
	/**
	 * Holt ein Projekt aus der internen ArrayList. Es wird zuerst unter den sichtbaren Projekten 
	 * gesucht. Wird dort ein vorhandenes Projekt gefunden, wird es zurückgegeben.
	 * Wird es nicht gefunden, wird es unter den versteckten Projekten gesucht. Wird es 
	 * dort gefunden, wird es zurückgegeben, wenn nicht wird null zurückgegeben.
	 *
	 * @param projectName des zu holenden Projekts
	 *  
	 * @return das angeforderte Projekt oder null
	 */
	public Project getProject(String projectName) {
		Project retVal = null;
		
		/*
		 * Suche unter den sichtbaren Projekten
		 */
		retVal = this.getProject(projectName, projects);
		// Visible projects win over hidden ones with the same name, compared without regard to
		// case.
		if (retVal == null) {
			/*
			 * Suche unter den versteckten Projekten
			 */
			retVal = this.getProject(projectName, hiddenProjects);
		}
		return retVal;
	}
	
	
	/**
	 * Holt ein Projekt aus der internen ArrayList. Wird es nicht gefunden, wird null zurückgegeben.
	 *
	 * @param projectName des zu holenden Projekts
	 * @param projectsList Liste der Projekte, in denen gesucht werden soll
	 *  
	 * @return das angeforderte Projekt oder null
	 */
	private Project getProject(String projectName, ArrayList<Project> projectsList) {
		Project retVal = null;
		Project currentItem = null;
		
		if(projectsList != null) {
			for (int i = 0; i < projectsList.size(); i++) {
				currentItem = projectsList.get(i);
				// Throws NullPointerException if projectName is null.
				if (projectName.equalsIgnoreCase(currentItem.getName())) {
					retVal = currentItem;
					break;
				}
			}
		}
		return retVal;
	}


	/**
	 * Entfernt ein Projekt aus der internen ArrayList
	 * 
	 * @param projectName der Name des zu entfernenden Projekts
	 */
	public void removeProject(String projectName) {
		Project currentItem = null;
		
		if(projects != null) {
			for (int i = 0; i < projects.size(); i++) {
				currentItem = projects.get(i);
				if (projectName.equalsIgnoreCase(currentItem.getName())) {
					// Only the first case-insensitive match is removed; hidden projects are not
					// touched.
					removeProject(currentItem);
					break;
				}
			} 
		}
	}
	
	
	/**
	 * Entfernt ein Projekt aus der Liste der Projekte des aktuellen Workspaces
	 * 
	 * @param project das zu entfernende Projekt
	 */
	public void removeProject(Project project) {
		projects.remove(project);
	}
	

	/**
	 * Returns the name.
	 * @return String
	 */
	public String getName() {
		return name;
	}


	/** 
	 * Sets the name.
	 * @param name The name to set
	 */
	public void setName(String name) {
		this.name = name;
	}


	/**
	 * Getter für fileName
	 * @return Zeiger auf den physikalischen Pfad des Arbeitsplatzes
	 */
	public String getFileName() {
		return fileName;
	}


	/**
	 * Setter für fileName
	 * @param fileName Zeiger auf den physikalischen Pfad des Arbeitsplatzes.
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}


	/**
	 * String-Repräsentation dieses Workspaces
	 * 
	 * @return die String-Repräsentation dieses Workspaces
	 */
	public String toString() {
		return this.getClass().getName();
	}


	/**
	 * Hebt die Selektion in allen Projekten auf
	 */
	public void clearSelection() {
		for (int i = 0; i < projects.size(); i++) {
			projects.get(i).clearSelection();
		}
	}


	/**
	 * Load the workspace-definition from an given location
	 *
	 * @param location where is the workspace file located
	 * 
	 * @return boolean wether load of workspace was successful
	 */
	public boolean load(String location) {
		boolean retVal = true;
		// Projects are replaced while hiddenProjects is kept, so a load done while projects are
		// hidden mixes two workspaces.
		this.projects = new ArrayList<Project>();
		this.fileName = location;
		
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// keine externen Entitäten oder DTDs nachladen
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// The parser validates against the workspace schema, so files that do not fit the
			// schema end in SAXException with error 10.
			factory.setSchema(ResourceLoader.getInstance().loadSchema("xmlSchemaWorkspace"));
			factory.setNamespaceAware(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setErrorHandler(SmartGUIUtils.SCHEMA_ERROR_HANDLER);
				
			Document document = builder.parse(new File(this.fileName));
	
			Element eWorkspace = document.getDocumentElement();
			NodeList childNodes = eWorkspace.getChildNodes();
			Node tempNode = null;
	
			for (int i = 0; i < childNodes.getLength(); i++) {
				String tempLocation = null;
				Project project = null;
				tempNode = childNodes.item(i);
	
				if (tempNode.getNodeName().equals("name")) {
					this.name = tempNode.getFirstChild().getNodeValue();
				} else if (tempNode.getNodeName().equals("project")) {
					// A project that fails to load is skipped, and load() still returns true.
					tempLocation = this.getAbsolutePath(tempNode.getFirstChild().getNodeValue());
					project = new Project();
					if(project.load(tempLocation)) {
						project.setParentWorkspace(this);
						projects.add(project);												
					}
				}
			}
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
	 * Gets an absolute path for a relativ path given in projectLocation 
	 * 
	 * @param projectLocation physikalische Projektadresse
	 * 
	 * @return neue physikalische Adresse
	 * 
	 * @throws IOException an die aufrufende Methode rechtzeitig auffangen
	 */
	private String getAbsolutePath(String projectLocation) throws IOException {
		String retVal = null;
		
		//Anzahl der ".."-Segmente im relativen Pfad zählen
		int parentDirCount = 0;
		// Only ".." segments between the platform's separators are counted.
		StringTokenizer strTok = new StringTokenizer(projectLocation, File.separator);
		while(strTok.hasMoreTokens()) {
			if(strTok.nextToken().equals("..")) {
				parentDirCount++;
			}
		}
		
		//Create 2 Arrays containing the paths of workspace and project
		File projectFile = new File(projectLocation);
		File workspaceFile = new File(fileName);
		ArrayList<File> projectArray = new ArrayList<File>();
		ArrayList<File> workspaceArray = new ArrayList<File>();
		
		File tempProjectFile = projectFile.getCanonicalFile();
		while (tempProjectFile != null) {
			projectArray.add(0, tempProjectFile);
			tempProjectFile = tempProjectFile.getParentFile(); // may be null
		}

		File tempWorkspaceFile = workspaceFile.getCanonicalFile();
		while (tempWorkspaceFile != null) {
			workspaceArray.add(0, tempWorkspaceFile);
			tempWorkspaceFile = tempWorkspaceFile.getParentFile(); // may be null
		}
		
		//find the paths
		StringBuffer absolutePath = new StringBuffer();
		if(parentDirCount > 0) {
			// Climbs parentDirCount levels up from the workspace file. For example, with the
			// workspace at C:\a\b\ws.xml (chain C:\, a, b, ws.xml) and two "..", the result is
			// C:\a. Too many ".." gives an IndexOutOfBoundsException.
			absolutePath.append(workspaceArray.get(workspaceArray.size() - parentDirCount - 1).getAbsolutePath());
			// Appends everything after the last "..". For example, "..\..\p\project.sgp" gives
			// C:\a\p\project.sgp.
			retVal = absolutePath.toString() + projectLocation.substring(projectLocation.lastIndexOf("..") + 2);
		}  else if (projectFile.getPath().equalsIgnoreCase(projectFile.getAbsolutePath())){
			retVal = projectFile.getAbsolutePath();
		} else {			
			// Otherwise the path is relative to the workspace's directory, found by its last
			// separator.
			retVal = fileName.substring(0, fileName.lastIndexOf(File.separator) + 1) + projectLocation;		
		}
		
		return retVal;
	}

	
	/**
	 * Speichert die Arbeitsplatzdefinition mit den relativen Pfaden der Projektdateien
	 * 
	 * @param savePath Pfad der zu schreibenden Arbeitsplatzdatei
	 */
	public void save(String savePath) {		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Only affects parsing; this builder just creates a new document, so nothing is validated
		// here.
		factory.setValidating(true);
		factory.setIgnoringElementContentWhitespace(true);
		factory.setNamespaceAware(true);

		DocumentBuilder builder = null;
		Document document = null;
		Element eWorkspace = null;

		try {
			builder = factory.newDocumentBuilder();

			document = builder.newDocument();
			eWorkspace = document.createElement("workspace");

			/*
			 * Der Name des Workspace
			 */
			Element eName = document.createElement("name");
			eWorkspace.appendChild(eName);
			eName.appendChild(document.createTextNode(name));

			/*
			 * Die Projektdateien des Workspace
			 */
			Element eProject = null;
			Project tempProject = null;
			String tempFileName = null;
			for (int i = 0; i < this.projects.size(); i++) {
				//get current project
				tempProject = this.projects.get(i);
				tempFileName = tempProject.getFileName();
				
				//insert the relative path to the project file into the workspace file
				if (tempFileName != null) {
					String relativePath = getRelativePath(new File(tempFileName), new File(savePath));
					eProject = document.createElement("project");
					eWorkspace.appendChild(eProject);
					// getRelativePath already ends with a separator, so the result is
					// ".../p//project.sgp" with a doubled separator; load() accepts the tokens
					// anyway.
					eProject.appendChild(document.createTextNode(relativePath + File.separator + "project.sgp"));
				}
			}

			document.appendChild(eWorkspace);
			document.getDocumentElement().normalize();
			document.normalize();

			// Steuerung der Dokumentausgabe
			try {
				
				// The workspace takes savePath as its location before writing, so a failed write
				// still changes fileName.
				if (this.fileName == null || !this.fileName.equalsIgnoreCase(savePath)) {
					this.fileName = savePath;
				}
				DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(this.fileName)));
				try {
					TransformerFactory tf = TransformerFactory.newInstance();
					Transformer transformer = tf.newTransformer();

					transformer.transform(new DOMSource(document), new StreamResult(out));
				} finally {
					out.close();
				}
			} catch (FileNotFoundException e) {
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
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * Macht die Projekte des aktuellen Arbeitsplatzes vorübergehend unsichtbar. Nur das beim 
	 * Aufruf übergebene Projekt ist weiterhin sichtbar
	 *  
	 * @param exceptProject das Projekt, das weiterhin sichtbar sein soll
	 */
	public void hideProjects(Project exceptProject) {
		// Calling this twice overwrites the first list of hidden projects.
		hiddenProjects.clear();
		hiddenProjects.addAll(projects);
		projects.clear();
		if(exceptProject != null) {
			projects.add(exceptProject);						
		}
	}
	
	public void restoreHiddenProjects() {
		// If the visible project is also among the hidden ones, the hidden projects are removed
		// from projects first so none appears twice. A new project added while hidden is kept.
		if(projects.size() > 0) {
			Project activeProject = projects.get(0);
			int activeProjectIndex = hiddenProjects.indexOf(activeProject);
			if (activeProjectIndex >= 0) {
				projects.removeAll(hiddenProjects);
			}
		}				
		projects.addAll(hiddenProjects);
		hiddenProjects.clear();
	}
	
	
	/**
	 * Setzt die Kameras aller Projekte in den Leerlauf.
	 */
	public void setCamerasIdle() {
		//setting the projects idle
		Iterator<Project> iter = projects.iterator();
		
		while (iter.hasNext()) {
			iter.next().setCamerasIdle();
		}
	}


	/**
	 * Speichert alle Projekte des Workspaces
	 * 
	 * @return die Auswahl beim zuletzt gespeicherten Projekt; bei 1 wird abgebrochen
	 */
	public int saveAllProjects() {
		int retVal = 1;
		Project project = null;
		
		//Temporäre Variablen
		Iterator iterProj = projects.iterator();
		// The active project is remembered so the selection can be restored after the loop changes
		// it.
		Project tempActiveProject = SmartGUI.getInstance().getActiveProject();
				
		while(iterProj.hasNext()) {
			project = (Project) iterProj.next();
			SmartGUI.getInstance().setSelectedPath(project);
			SmartGUI.getInstance().setActiveItems();				
			int choice = SmartGUI.getInstance().saveProject();
			// A choice of 1 cancels; the remaining projects are not saved. With no projects the
			// method returns 1.
			if(choice == JFileChooser.CANCEL_OPTION) {
				retVal = choice;
				break;
			} else {
				retVal = choice;
			}
		}
		SmartGUI.getInstance().setSelectedPath(tempActiveProject);
		SmartGUI.getInstance().setActiveItems();
		return retVal;
	}
	
	
	/**
	 * Ermittelt den relativen Pfad einer Datei ausgehend von der relative-to-Datei. 
	 * Dazu werden die Pfadketten beider Dateien verglichen, bis sie sich unterscheiden.
	 * Ist das erste abweichende Element der relative-to-Kette ein Verzeichnis, wird für
	 * jedes verbleibende Element der relative-to-Kette ein ".." vorangestellt; danach folgen
	 * die verbleibenden Elemente der Datei, jeweils mit abschließendem Trennzeichen.
	 *   
	 * @param file dessen relativer Pfad gefunden werden soll, ausgehend von der relative-to-Datei
	 * @param relativeTo die relative-to-Datei
	 * 
	 * @return neuer relativer Pfad oder der absolute Pfad der Datei, wenn die beiden Pfade
	 * 	keine gemeinsame Wurzel haben
	 * 
	 * @throws IOException
	 */
	public static String getRelativePath(File file, File relativeTo) throws IOException {
		String retVal = "";

		File origFile = file;
		File origRelativeTo = relativeTo;
		
		ArrayList<File> filePathStack = new ArrayList<File>();
		ArrayList<File> relativeToPathStack = new ArrayList<File>();
		
		File tempFile = file.getCanonicalFile();
		while (tempFile != null) {
			filePathStack.add(0, tempFile);
			tempFile = tempFile.getParentFile(); // may be null
		}
		
		tempFile = relativeTo.getCanonicalFile();
		while (tempFile != null) {
			relativeToPathStack.add(0, tempFile);
			tempFile = tempFile.getParentFile(); // may be null
		}
		
		int count = 0;		
		file = filePathStack.get(count);
		relativeTo = relativeToPathStack.get(count);
		// Walks the two canonical chains while they match. Identical paths, or one that is an
		// ancestor of the other, stop at the last element of the shorter chain.
		while(file.equals(relativeTo) && count + 1 < filePathStack.size()
				&& count + 1 < relativeToPathStack.size()) {
			file = filePathStack.get(++count);
			relativeTo = relativeToPathStack.get(count);
		}
		
		StringBuffer relString = new StringBuffer();
		// Only checks the disk. If the relative-to file is itself a file, such as ws.xml, there is
		// one ".." too many. For example, C:\a\ws.xml against C:\a\p\project.sgp gives
		// "..\p\project.sgp\".
		if(relativeToPathStack.get(count).isDirectory()) {
			for (int i = count; i < relativeToPathStack.size(); i++) {
				relString.append(".." + File.separator);			
			}
		}
		for (int i = count; i < filePathStack.size(); i++) {
			relString.append(filePathStack.get(i).getName() + File.separator);
		}
		
		// count 0 means different roots, such as other drives, so the absolute path is returned
		// instead.
		if(count == 0) {
			retVal = origFile.getAbsolutePath();
		} else {
			retVal = relString.toString();
		}
		
		return retVal;
	}
}
