/*
 * Paints workspace tree nodes by unwrapping each DefaultMutableTreeNode's user object and giving
 * it an icon and label by its runtime type. Icons are loaded once when the renderer is built and
 * kept in fields, so painting only picks one. Swing reuses this one component for every row, so
 * each call first lets the superclass reset it and then overrides icon and text.
 */
package de.ralvaro.smartgui.tree;

import de.ralvaro.smartgui.beans.GraphElement;
import de.ralvaro.smartgui.beans.Project;
import de.ralvaro.smartgui.beans.Scene;
import de.ralvaro.smartgui.beans.SubScene;
import de.ralvaro.smartgui.beans.Workspace;
import de.ralvaro.smartgui.graph.Camera;
import de.ralvaro.smartgui.graph.CustomButton;
import de.ralvaro.smartgui.graph.LinkControl;
import de.ralvaro.smartgui.graph.PViewSplit;
import de.ralvaro.smartgui.graph.TextControl;
import de.ralvaro.smartgui.graph.TransparentButton;
import de.ralvaro.smartgui.util.ResourceLoader;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class SmartGUITreeCellRenderer extends DefaultTreeCellRenderer {

    /**
     * Each icon field is assigned once in the constructor and only read afterwards while painting.
     */
    Icon workspaceIcon = null;

    Icon projectIcon = null;

    Icon sceneIcon = null;

    Icon domeCameraIcon = null;

    Icon customButtonIcon = null;

    Icon transparentButtonIcon = null;

    Icon linkButtonIcon = null;

    Icon textButtonIcon = null;

    Icon pviewSplitIcon = null;

    Icon videocameraIcon = null;

    /**
     * Erzeugt eine neue Instanz von <code>SmartGUITreeCellRenderer</code>
     */
    public SmartGUITreeCellRenderer() {

        // Loads every icon up front by resource key, so painting a row does no loading.
        workspaceIcon = ResourceLoader.getInstance().loadIcon("icon_WORKSPACE_TREEVIEW");
        projectIcon = ResourceLoader.getInstance().loadIcon("icon_PROJECT_TREEVIEW");
        sceneIcon = ResourceLoader.getInstance().loadIcon("icon_SCENE_TREEVIEW");
        domeCameraIcon = ResourceLoader.getInstance().loadIcon("icon_DOME_CAMERA_TREEVIEW");
        customButtonIcon = ResourceLoader.getInstance().loadIcon("icon_CUSTOM_BUTTON_TREEVIEW");
        transparentButtonIcon = ResourceLoader.getInstance().loadIcon("icon_TRANSPARENT_BUTTON_TREEVIEW");
        textButtonIcon = ResourceLoader.getInstance().loadIcon("icon_TEXT_CONTROL_TREEVIEW");
        linkButtonIcon = ResourceLoader.getInstance().loadIcon("icon_LINK_CONTROL_TREEVIEW");
        pviewSplitIcon = ResourceLoader.getInstance().loadIcon("icon_PVIEW_SPLIT_TREEVIEW");
        videocameraIcon = ResourceLoader.getInstance().loadIcon("icon_VIDEOCAMERA_TREEVIEW");
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing
     * .JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
     */
    @Override
    public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean sel,
            final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {

        // The superclass sets selection colors, focus border, the default leaf or folder icon and
        // the node's text; the branches below replace only icon and text.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

        // Values that are not DefaultMutableTreeNode instances keep the superclass rendering and
        // get no tooltip.
        if (value != null && value instanceof DefaultMutableTreeNode) {
            final Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
            // Checks run in order and the first matching type wins; a user object matching none
            // keeps the default icon and text.
            if (userObject instanceof Workspace) {
                setIcon(workspaceIcon);
                setText(((Workspace) userObject).getName());
            } else if (userObject instanceof Project) {
                setIcon(projectIcon);
                setText(((Project) userObject).getName());
            } else if (userObject instanceof Scene) {
                setIcon(sceneIcon);
                setText(((Scene) userObject).getName());
            } else if (userObject instanceof SubScene) {
                // Sub-scenes reuse the scene icon, so they differ from scenes only by label and
                // place in the tree.
                setIcon(sceneIcon);
                setText(((SubScene) userObject).getName());
            } else if (userObject instanceof Camera) {
                final Camera camera = (Camera) userObject;
                // A camera shows the video camera icon unless it reports being a dome camera, in
                // which case the dome icon replaces it.
                Icon selectedIcon = videocameraIcon;
                if (camera.isDomeCamera()) {
                    selectedIcon = domeCameraIcon;
                }
                setIcon(selectedIcon);
                setText(((GraphElement) userObject).getName());
            } else if (userObject instanceof CustomButton) {
                setIcon(customButtonIcon);
                setText(((GraphElement) userObject).getName());
            } else if (userObject instanceof TransparentButton) {
                setIcon(transparentButtonIcon);
                setText(((GraphElement) userObject).getName());
            } else if (userObject instanceof LinkControl) {
                setIcon(linkButtonIcon);
                setText(((GraphElement) userObject).getName());
            } else if (userObject instanceof TextControl) {
                setIcon(textButtonIcon);
                setText(((GraphElement) userObject).getName());
            } else if (userObject instanceof PViewSplit) {
                setIcon(pviewSplitIcon);
                setText(((GraphElement) userObject).getName());
            }
            // The tooltip is the node's string form, which DefaultMutableTreeNode takes from its
            // user object; a null result becomes the text "null".
            setToolTipText(value + "");
        }
        // Returns the same renderer for every row, so anything set here must be reset on each
        // call, as the superclass call does.
        return this;
    }
}
