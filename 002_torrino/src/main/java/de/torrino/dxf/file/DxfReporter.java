package de.torrino.dxf.file;

import de.torrino.gimmicks.ProgressShower;

/**
 * Progress + status/warning sink for reading (DxfFile itself implements it; DrawText2D passes the DxfFile as reporter).
 */
public interface DxfReporter extends ProgressShower
{
    void showStatus(String message);

    void showStatusRes(String resourceKey);

    void showWarningRes(String resourceKey, String[] params);
}
