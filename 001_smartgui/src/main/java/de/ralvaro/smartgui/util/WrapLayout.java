/*
 * Sizes a flowing container by where its children actually end up: it lays the container out
 * first, takes the largest right and bottom edge over all children, then adds the right and bottom
 * insets and one gap, with a floor of 10 on each side. Minimum size is the same computation.
 */
package de.ralvaro.smartgui.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JPanel;

/**
 * FlowLayout whose preferred size covers the bounds of the laid out
 * components, so wrapped rows are taken into account.
 */
public class WrapLayout extends FlowLayout {

    private int hgap = 3;
    private int vgap = 3;

    public WrapLayout() {
        super();
    }

    public WrapLayout(int align) {
        super(align);
    }

    public WrapLayout(int align, int hgap, int vgap) {
        super(align, hgap, vgap);
        this.hgap = hgap;
        this.vgap = vgap;
    }

    @Override
    public Dimension preferredLayoutSize(Container con) {
        con.doLayout();
        if (con instanceof JPanel) {
            ((JPanel) con).updateUI();
        }

        super.preferredLayoutSize(con);

        Insets insets = con.insets();

        int insetBottom = insets.bottom;
        int insetRight = insets.right;
        int width = 0;
        int height = 0;

        Component[] components = con.getComponents();
        for (int i = 0; i < components.length; i++) {
            Point location = components[i].location();
            Dimension size = components[i].size();

            // Example: children spanning x 40 to 100 and 120 to 150 give width 150; a right inset
            // of 2 and gap of 3 make 155.
            if (width < (location.x + size.width)) {
                width = (location.x + size.width);
            }

            if (height < (location.y + size.height)) {
                height = (location.y + size.height);
            }

        }

        width += insetRight ;
        width += hgap;

        height += insetBottom ;
        height += vgap;

        // An empty container with zero insets reaches 3 here and is raised to 10.
        if (width < 10) {
            width = 10;
        }

        if (height < 10) {
            height = 10;
        }

        return new Dimension (width, height);

    }

    @Override
    public Dimension minimumLayoutSize(Container con) {
        return preferredLayoutSize(con);
    }

}
