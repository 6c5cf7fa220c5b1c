package de.torrino.dxf.view.standard.flat;

import de.torrino.dxf.view.ViewConstants;

/**
 * 2D view constants (none referenced by current code).
 */
public interface View2DConstants extends ViewConstants
{

}
