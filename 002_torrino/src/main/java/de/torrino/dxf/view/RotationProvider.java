package de.torrino.dxf.view;

import de.torrino.trafo.Transformation3D;

/**
 * A Provider to get Rotation Matrices
 */
public interface RotationProvider
{
  /**
   * The only method. ViewComponentProvider extends this interface.
   */
  Transformation3D  getRotationMatrix();
}
