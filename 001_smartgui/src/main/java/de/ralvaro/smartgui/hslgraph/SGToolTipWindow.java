/*
 * A bare window owned by a frame that shows a single tooltip component; SGSceneLabel.showToolTip
 * creates one per tooltip, places it and disposes it on removal.
 */
package de.ralvaro.smartgui.hslgraph;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JComponent;


public class SGToolTipWindow extends Window {
    JComponent tip;
    Frame frame;
    
    public SGToolTipWindow(Frame f, JComponent t, Dimension size) {
   	 super(f);
   	 
   	 tip = t;
   	 frame = f;
   	 add(t, BorderLayout.CENTER);
   	 pack();
   	 // setSize after pack replaces the packed size with the requested one.
   	 setSize(size);
    }
    
    public Rectangle getBounds() {
   	 return super.getBounds();
    }
    
    /**
     * The invoker is not used; the window is only moved and shown.
     */
    public void show(JComponent invoker, int x, int y) {
   	 setLocation(x, y);
   	 setVisible(true);
    }
    
    
}
