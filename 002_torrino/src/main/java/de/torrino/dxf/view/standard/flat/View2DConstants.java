package de.torrino.dxf.view.standard.flat;

import de.torrino.dxf.view.ViewConstants;

/**
 * Constants of the 2D views.
 */
public interface View2DConstants extends ViewConstants
{

}
