package de.ralvaro.smartgui.dongle;

/**
 * The licence key of the stand-in dongle (stubs/Dongle.c). This class exists only among the
 * tests, so only a test's own call plugs the key in.
 */
public class DongleKey
{
  static
  {
    // Loaded once with the class, before plugIn or pullOut can run.
    System.loadLibrary("Dongle");
  }

  public static native void plugIn();

  public static native void pullOut();
}
