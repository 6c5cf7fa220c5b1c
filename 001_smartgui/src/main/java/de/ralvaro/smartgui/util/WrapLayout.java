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

    /**
     * Kept separately because the default constructors leave these at 3 whatever gaps FlowLayout
     * uses.
     */
    private int Hgap = 3;
    private int Vgap = 3;

    public WrapLayout() {
        super();
    }

    public WrapLayout(int align) {
        super(align);
    }

    public WrapLayout(int align, int hgap, int vgap) {
        super(align, hgap, vgap);
        this.Hgap = hgap;
        this.Vgap = vgap;
    }

    @Override
    public Dimension preferredLayoutSize(Container con) {
        // Lays out first so that component locations reflect the current width before their bounds
        // are measured.
        con.doLayout();
        if (con instanceof JPanel) {
            ((JPanel) con).updateUI();
        }

        // The result is discarded; the size is taken from the component bounds below.
        super.preferredLayoutSize(con);

        Insets insets = con.insets();

        int Ibottom = insets.bottom;
        int Iright = insets.right;
        int ww = 0;
        int hh = 0;

        Component[] cc = con.getComponents();
        for (int ii = 0; ii < cc.length; ii++) {
            Point cl = cc[ii].location();
            Dimension cs = cc[ii].size();

            if (ww < (cl.x + cs.width)) {
                ww = (cl.x + cs.width);
            }

            if (hh < (cl.y + cs.height)) {
                hh = (cl.y + cs.height);
            }

        }

        // Left and top insets are already part of the component locations, so only right and
        // bottom are added.
        ww += Iright ;
        ww += Hgap;

        hh += Ibottom ;
        hh += Vgap;

        // Keeps at least 10x10 so that an empty container does not collapse to nothing.
        if (ww < 10) {
            ww = 10;
        }

        if (hh < 10) {
            hh = 10;
        }

        return new Dimension (ww, hh);

    }

    @Override
    public Dimension minimumLayoutSize(Container con) {
        // Preferred and minimum size are the same, so the container is never squeezed below its
        // wrapped height.
        return preferredLayoutSize(con);
    }

}
