package de.torrino.dxf.view;

/**
 * An object to display Errors to a user
 */
public interface ErrorDisplay
{
  /**
   * One overload takes an exception and the other a ready-made message.
   */
  void showError( Throwable thr );

  void showError( String message );

}
