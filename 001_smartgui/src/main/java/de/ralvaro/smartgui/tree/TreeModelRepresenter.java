package de.ralvaro.smartgui.tree;

import de.ralvaro.smartgui.SmartGUI;
import de.ralvaro.smartgui.beans.GraphElement;
import de.ralvaro.smartgui.beans.Project;
import de.ralvaro.smartgui.beans.Scene;
import de.ralvaro.smartgui.beans.SubScene;
import de.ralvaro.smartgui.beans.Workspace;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Keeps the JTree model of the active workspace and rebuilds it on request, restoring the expanded
 * nodes and the selection.
 */
public class TreeModelRepresenter implements ModelObserver {

    private static TreeModelRepresenter instance = null;

    private DefaultTreeModel treeModel = null;

    private boolean needToUpdate = false;

    private Object object = null;

    private Map<Object, Object> expandedNodes = new HashMap<>();

    /**
     * Liefert die einzige Instanz von <code>TreeModelRepresenter</code> und
     * erzeugt sie bei Bedarf.
     */
    public static TreeModelRepresenter getInstance() {

        if (instance != null) {
            return instance;
        }
        instance = new TreeModelRepresenter();
        return instance;
    }

    private TreeModelRepresenter() {

        // The model starts with no root until loadWorkspace is called.
        treeModel = new DefaultTreeModel(null);
    }

    /**
     * @return treeModel
     */
    public DefaultTreeModel getTreeModel() {

        return treeModel;
    }

    /**
     * @return needToUpdate
     */
    public boolean isNeedToUpdate() {

        return needToUpdate;
    }

    /**
     * @param needToUpdate
     *            needToUpdate
     */
    public void setNeedToUpdate(final boolean needToUpdate) {

        this.needToUpdate = needToUpdate;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.ralvaro.smartgui.tree.ModelObserver#setNeedToUpdate(java.lang.Object)
     */
    @Override
    public void setNeedToUpdate(final Object object) {

        // Only marks the model as stale; the rebuild waits until updateModel runs, and object
        // becomes the node selected afterwards.
        needToUpdate = true;
        this.object = object;
    }

    /**
     * Ruft mit dem Workspace-Element die Methode zum Laden der Projecte auf.
     * 
     * @param newWorkspace
     *            Workspace-Element
     */
    public void loadWorkspace(final Workspace newWorkspace) {

        // Replaces the whole tree, so nodes from the old root are dropped and expansion state must
        // be saved beforehand.
        final DefaultMutableTreeNode root = new DefaultMutableTreeNode(newWorkspace);
        treeModel.setRoot(root);

        loadProjects(root);
    }

    /**
     * Lade alle Projecte unter dem Workspace-Element. Beim Laden der Projecte,
     * wird die Methode zum Laden der Szenen-Elemente aufgerufen.
     * 
     * @param node
     *            Knoten hinter dem das Element hinzugefuegt werden soll
     */
    private void loadProjects(final DefaultMutableTreeNode node) {

        final Workspace workspace = (Workspace) node.getUserObject();
        final ArrayList<Project> projects = workspace.getProjects();

        DefaultMutableTreeNode tempNode = null;
        Project tempProject = null;

        for (int i = 0; i < projects.size(); i++) {

            tempProject = projects.get(i);
            tempNode = new DefaultMutableTreeNode(tempProject);
            node.add(tempNode);
            // Scenes are added before the custom button elements, so they come first under each
            // project.
            loadScenes(tempNode);
            this.loadCustomButtonContainer(tempNode);
        }
    }

    /**
     * Lade die CustomButtonContainer und ihre GraphElements, die unter dem
     * Project-Element liegen.
     * 
     * @param node
     *            Knoten hinter dem das Element hinzugefuegt werden soll
     */
    private void loadCustomButtonContainer(final DefaultMutableTreeNode node) {

        final Project project = (Project) node.getUserObject();
        ArrayList<GraphElement> graphElements = null;
        ArrayList<GraphElement> tempGraphElements = null;

        // A copy is sorted so the order in the project itself stays unchanged.
        graphElements = project.getCustomButtonContainer().getGraphElements();
        tempGraphElements = new ArrayList<GraphElement>();

        for (int j = 0; j < graphElements.size(); j++) {
            tempGraphElements.add(graphElements.get(j));
        }

        Collections.sort(tempGraphElements);

        // Graph elements are shown only when the mode is 0; in any other mode only the container
        // structure appears.
        if (SmartGUI.getInstance().getMode() == SmartGUI.MODE_EDIT) {
            loadGraphElements(node, tempGraphElements);
        }
    }

    /**
     * Lade alle Szenen-Elemente unter dem Project-Element. Beim Laden der
     * Szenen-Elemente, wird hinter den gefundenen Szenen-Elementen die Methoden
     * zum Laden der Sub-Szenen-Elemente und der Elemente, unter der
     * Szenen-Element liegen, aufgerufen.
     * 
     * @param node
     *            Knoten hinter dem das Element hinzugefuegt werden soll
     */
    private void loadScenes(final DefaultMutableTreeNode node) {

        final Project project = (Project) node.getUserObject();
        final ArrayList<Scene> scenes = project.getScenes();

        DefaultMutableTreeNode tempNode = null;
        Scene tempScene = null;
        ArrayList<GraphElement> graphElements = null;
        ArrayList<GraphElement> tempGraphElements = null;

        for (int i = 0; i < scenes.size(); i++) {

            tempScene = scenes.get(i);
            // The elements are copied because loadSubScene removes entries from the list it gets;
            // the scene's own list stays intact.
            graphElements = tempScene.getGraphElements();
            tempGraphElements = new ArrayList<GraphElement>();

            for (int j = 0; j < graphElements.size(); j++) {
                tempGraphElements.add(graphElements.get(j));
            }
            Collections.sort(tempGraphElements);
            tempNode = new DefaultMutableTreeNode(tempScene);
            node.add(tempNode);

            // Sub-scenes must run first; they take their elements out of the list, so only the
            // elements outside every sub-scene are left for the scene node. With 5 elements and 2
            // inside a sub-scene, the scene gets the other 3.
            loadSubScenes(tempNode, tempGraphElements);
            if (SmartGUI.getInstance().getMode() == SmartGUI.MODE_EDIT) {
                loadGraphElements(tempNode, tempGraphElements);
            }
        }
    }

    /**
     * Finde alle Sub-Szenen-Elemente, die unter dem Szenen-Elemente liegen.
     * Hinter den Sub-Szenen-Elementen werden die Elemente geladen, die unter
     * ihnen liegen.
     * 
     * @param node
     *            Knoten hinter dem das Element hinzugefuegt werden soll
     * @param graphElements
     *            GesamtListe der Elemente in der Szenen-Element
     */
    private void loadSubScenes(final DefaultMutableTreeNode node, final ArrayList<GraphElement> graphElements) {

        final Scene scene = (Scene) node.getUserObject();
        final ArrayList<SubScene> subScenes = scene.getSubScenes();

        DefaultMutableTreeNode tempNode = null;
        SubScene tempSubScene = null;

        for (int i = 0; i < subScenes.size(); i++) {

            tempSubScene = subScenes.get(i);
            tempNode = new DefaultMutableTreeNode(tempSubScene);
            node.add(tempNode);

            if (SmartGUI.getInstance().getMode() == SmartGUI.MODE_EDIT) {
                // Each sub-scene takes from the list left by the ones before it, so an element
                // inside two overlapping sub-scenes goes to the first one only.
                loadSubScene(tempNode, graphElements);
            }
        }
    }

    /**
     * Lade alle Elemente, die sich innerhalb der Sub-Szenen-Element befinden.
     * Die Elemente, die unter einer Sub-Szene geladen wurden, werden mit in der
     * GesamtListe gelöscht.
     * 
     * @param node
     *            Knoten hinter dem das Element hinzugefuegt werden soll
     * @param graphElements
     *            GesamtListe der Elemente in der Szenen-Element
     */
    private void loadSubScene(final DefaultMutableTreeNode node, final ArrayList<GraphElement> graphElements) {

        final SubScene subScene = (SubScene) node.getUserObject();
        final Rectangle rect = subScene.getBounds();

        DefaultMutableTreeNode tempNode = null;
        GraphElement tempGraphElement = null;

        for (int i = 0; i < graphElements.size(); i++) {

            tempGraphElement = graphElements.get(i);
            // Only elements lying fully inside the sub-scene bounds count; elements that only
            // overlap stay with the scene.
            if (rect.contains(tempGraphElement.getBounds())) {
                tempNode = new DefaultMutableTreeNode(tempGraphElement);
                node.add(tempNode);
                // remove(Object) takes the first equal entry; the index is stepped back so the
                // element that moved into this slot is still checked.
                graphElements.remove(tempGraphElement);
                i--;
            }
        }
    }

    /**
     * Lade alle Elemente, die in der GesamtListe gespeichert sind.
     * 
     * @param node
     *            Knoten hinter dem das Element hinzugefuegt werden soll
     * @param graphElements
     *            GesamtListe der Elemente in der Szenen-Element
     */
    private void loadGraphElements(final DefaultMutableTreeNode node, final ArrayList<GraphElement> graphElements) {

        DefaultMutableTreeNode tempNode = null;
        GraphElement tempGraphElement = null;

        for (int i = 0; i < graphElements.size(); i++) {

            tempGraphElement = graphElements.get(i);
            tempNode = new DefaultMutableTreeNode(tempGraphElement);
            node.add(tempNode);
        }
    }

    /**
     * Suche das uebergene Objekt im Modell und erzeuge ein Pfad, wenn es das
     * Objekt im Modell gibt.
     * 
     * @param object
     *            Das gesuchte Objekt
     * @return Der Pfad ins Modell hinter dem ausgesuchten Objekt
     */
    public TreePath getPathForObject(final Object object) {

        DefaultMutableTreeNode objectNode = null;
        final DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();

        // Comparison is by identity, not equals, so the object must be the same instance held in
        // the model.
        if (root.getUserObject() != object) {

            DefaultMutableTreeNode tempNode = null;
            // Depth-first search returns the first node holding the object; the root itself was
            // already checked above.
            for (Enumeration nodesEnum = root.depthFirstEnumeration(); nodesEnum.hasMoreElements();) {

                tempNode = (DefaultMutableTreeNode) nodesEnum.nextElement();
                if (tempNode.getUserObject() == object) {
                    objectNode = tempNode;
                    break;
                }
            }
        } else {
            objectNode = root;
        }

        if (objectNode == null) {
            // Null when the object is not in the tree; callers pass this on to expandPath and
            // setSelectionPath.
            return null;
        } else {
            return new TreePath(objectNode.getPath());
        }
    }

    /**
     * Aktualisiere direkt den TreeModel, wenn die Eigenschaft
     * <code>needToUpdate</code> auf <code>true</code> gesetzt wurde.
     */
    @Override
    public void updateModel() {

        // Does nothing unless setNeedToUpdate(Object) was called with a non-null object since the
        // last update.
        if (needToUpdate && object != null) {

            // Expanded nodes must be recorded before loadWorkspace replaces the root, because the
            // old nodes are lost afterwards.
            loadExpandedNodes();
            final SmartGUI gui = SmartGUI.getInstance();
            loadWorkspace(gui.getActiveWorkspace());
            // reload must come before the path lookup and expansion so the view knows the new
            // nodes.
            treeModel.reload();
            final TreePath path = getPathForObject(object);
            gui.getTreeWorkspace().expandPath(path);
            gui.getTreeWorkspace().setSelectionPath(path);
            needToUpdate = false;
            object = null;
            // Runs after the flags are reset, so state set during the expansion is not cleared.
            expandLoadedNodes();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.ralvaro.smartgui.tree.ModelObserver#setSelectedPath(java.lang.Object)
     */
    @Override
    public void setSelectedPath(final Object object) {

        final TreePath path = getPathForObject(object);
        SmartGUI.getInstance().getTreeWorkspace().setSelectionPath(path);
    }

    /**
     * Methode legt eine Map mit den Elementen an, die im Baum ausgeklappt
     * sind.
     */
    private void loadExpandedNodes() {

        // Leere erstmal die Expandierten Knoten
        expandedNodes.clear();

        // Hole TreeView und TreeModel
        final JTree treeView = SmartGUI.getInstance().getTreeWorkspace();
        // A null root (no workspace loaded yet) makes new TreePath throw here.
        final DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();

        // Hole erst alle Elemente, die sich ausgeklappt vor dem Update
        // befanden.
        final Enumeration<TreePath> expandedPaths = treeView.getExpandedDescendants(new TreePath(root));
        if (expandedPaths != null) {
            while (expandedPaths.hasMoreElements()) {

                final TreePath currentPath = expandedPaths.nextElement();
                final Object[] pathElements = currentPath.getPath();
                for (int i = 0; i < pathElements.length; i++) {

                    // Nodes are keyed by user object, not by node, because the rebuilt tree holds
                    // new nodes for the same objects.
                    final Object userObject = ((DefaultMutableTreeNode) pathElements[i]).getUserObject();
                    // Result is discarded; the lookup has no effect.
                    expandedNodes.get(userObject);
                    // Every node on an expanded path, ancestors included, is recorded; the map
                    // works as an identity-free set keyed by equals and hashCode.
                    if (userObject != null && expandedNodes.get(userObject) == null) {
                        expandedNodes.put(userObject, userObject);
                    }
                }
            }
        }
    }

    /**
     * Methode fängt an mit dem Knoten, das Root-Element, an die ausgeklappten
     * Knoten zu finden und zu expandieren.
     */
    private void expandLoadedNodes() {

        expandLoadedNodes((DefaultMutableTreeNode) treeModel.getRoot());
    }

    /**
     * Methode expandiert rekursiv alle Knoten, die vor dem Update des Modells
     * auch ausgeklappt waren.
     * 
     * @param treeNode
     *            Knoten, der untersucht werden soll
     */
    private void expandLoadedNodes(final DefaultMutableTreeNode treeNode) {

        final Object userObject = treeNode.getUserObject();
        // A node is expanded again only if its user object is equal to one recorded before the
        // rebuild.
        if (expandedNodes.get(userObject) != null) {
            final TreePath treePath = new TreePath(treeNode.getPath());
            SmartGUI.getInstance().getTreeWorkspace().expandPath(treePath);
        }

        // Recurses into every child, collapsed or not, so the cost grows with the size of the
        // whole tree.
        for (int i = 0; i < treeNode.getChildCount(); i++) {
            final DefaultMutableTreeNode currentChild = (DefaultMutableTreeNode) treeNode.getChildAt(i);
            expandLoadedNodes(currentChild);
        }
    }
}
