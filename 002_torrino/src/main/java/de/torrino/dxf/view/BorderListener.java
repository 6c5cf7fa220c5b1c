package de.torrino.dxf.view;

/**
 * A listener informed whether moving forward or backward is possible.
 */
public interface BorderListener
{
  /**
   * called by the moved model, if forward moving is possible or not
   */
  void forwardChanged( boolean forward );

  /**
   * called by the moved model, if backward moving is possible or not
   */
  void backwardChanged( boolean backward );
}
