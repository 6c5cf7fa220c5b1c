/*
 * A Swing button that wraps a CustomToolbarButton and registers itself as that object's parent
 * button, so the wrapped button can reach its Swing counterpart.
 */
package de.ralvaro.smartgui;

import de.ralvaro.smartgui.graph.CustomButton;
import de.ralvaro.smartgui.graph.CustomToolbarButton;
import de.ralvaro.smartgui.util.ResourceLoader;

import javax.swing.JButton;

public class CustomToolbarJButton extends JButton
{
    CustomToolbarButton button;

    public CustomToolbarJButton()
    {
        super();
        
        button = new CustomToolbarButton();
        button.setImageFileName(ResourceLoader.getInstance().loadIconName("icon_CUSTOM_BUTTON_TOOLBAR"), true);
        this.setIcon(ResourceLoader.getInstance().loadIcon("icon_CUSTOM_BUTTON_TOOLBAR"));
        button.setParentJButton(this);
    }

    public CustomToolbarJButton(CustomToolbarButton aButton)
    {
        super();
        
        button = new CustomToolbarButton(aButton);
        button.setParentJButton(this);
    }

    public CustomToolbarJButton(CustomToolbarJButton btn)
    {
        this(btn.getCustomToolbarButton());
    }
    
    /**
     * Uses the given object itself rather than building a new one, and points its parent at this
     * button. A CustomButton that is not a CustomToolbarButton makes the cast throw
     * ClassCastException.
     */
    public CustomToolbarJButton(CustomButton btn)
    {
    	button = (CustomToolbarButton)btn;
    	button.setParentJButton(this);
    }
    
    public CustomToolbarButton getCustomToolbarButton()
    {
        return button;
    }
}
