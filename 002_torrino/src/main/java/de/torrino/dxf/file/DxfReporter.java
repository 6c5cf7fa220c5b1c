package de.torrino.dxf.file;

import de.torrino.gimmicks.ProgressShower;

/**
 * Progress, status and warning sink while reading (DxfFile implements it and hands all on to the
 * reporter it was given).
 */
public interface DxfReporter extends ProgressShower
{
    /** Shows a status message as it is. */
    void showStatus(String message);

    /** Shows the status message found under <code>resourceKey</code>. */
    void showStatusRes(String resourceKey);

    /** Shows the warning found under <code>resourceKey</code>, with <code>params</code> filled in. */
    void showWarningRes(String resourceKey, String[] params);
}
