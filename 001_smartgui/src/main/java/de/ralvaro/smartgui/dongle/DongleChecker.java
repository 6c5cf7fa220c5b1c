package de.ralvaro.smartgui.dongle;

/**
* Das Dongle-Check.
* Prueft, ob ein gueltiges Dongle angeschlossen ist.
* Es wird nur unter Windows unterstuetzt.
**/
public class DongleChecker
{
  final String dllName = "dongle.dll";

  final String guardFilePath = "config\\guardCode.ini";
  final String editorFilePath = "config\\editorCode.ini";

  /**
   * The class cannot be used if any of these libraries fails to load, since the static initializer
   * throws before any instance exists.
   */
  static
  {
    // load all necessary DLLs
    System.loadLibrary("Dongle");
    System.loadLibrary("PViewInterface");
    System.loadLibrary("JNIGenericSDKConnector");
  }

  /**
  * Native Funktion, die den Dongle prueft.
  * @param dllName Name der Dongle-DLL
  * @param filePath Pfad der Konfigurationsdatei
  * @param guardMode ob der SmartGUI Guard oder der SmartGUI Editor geprueft wird
  * @return true wenn der Dongle Zugriff erfolgreich war, sonst false
  **/
  public native boolean checkDongle(String dllName, String filePath, int guardMode);


/**
  * Prueft den Dongle mit der passenden Konfigurationsdatei
  * (Editor bei Modus 0, sonst Guard).
  * @param guardMode ob der SmartGUI Guard oder der SmartGUI Editor geprueft wird
  * @return true wenn der Dongle Zugriff erfolgreich war, sonst false
  **/
  public boolean check(int guardMode)
  {
    String filePath = guardFilePath;
    // Mode 0 selects the editor configuration; every other value, including negatives, falls back
    // to the guard file.
    if (guardMode == 0)
      filePath = editorFilePath;

    return checkDongle(dllName, filePath, guardMode);
  }
}
