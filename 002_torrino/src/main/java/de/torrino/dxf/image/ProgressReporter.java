/*
 * Passes the progress of reading a DXF file on to an optional ProgressShower. The four progress
 * calls are forwarded only when a shower was given, so with null reading goes on without any
 * display. Status messages and warnings never reach the shower: resource keys are looked up
 * through I18n, and warnings are filled in with MessageFormat, before all of it goes to the debug
 * output.
 */
package de.torrino.dxf.image;

import de.torrino.dxf.file.DxfReporter;
import de.torrino.gimmicks.ProgressShower;
import de.torrino.i18n.I18n;
import de.torrino.util.Utility;

import java.text.MessageFormat;

/**
 * Hands the progress of reading a file on to a ProgressShower; status messages and warnings go to
 * the debug output.
 */
class ProgressReporter implements DxfReporter
{
    private final ProgressShower progress;

    ProgressReporter(ProgressShower progress)
    {
        this.progress = progress;
    }

    public void showProgress()
    {
        if (progress != null) progress.showProgress();
    }

    public void showProgress(double level)
    {
        if (progress != null) progress.showProgress(level);
    }

    public void showProgress(double level, double maxLevel)
    {
        if (progress != null) progress.showProgress(level, maxLevel);
    }

    public void showProgress(long level, long maxLevel)
    {
        if (progress != null) progress.showProgress(level, maxLevel);
    }

    public void showStatus(String message)
    {
        Utility.debug(message);
    }

    public void showStatusRes(String resourceKey)
    {
        Utility.debug(I18n.getString(resourceKey));
    }

    public void showWarningRes(String resourceKey, String[] params)
    {
        String text = I18n.getString(resourceKey);
        // Without params the raw text is used; otherwise {0}, {1} and so on take params[0],
        // params[1]. The cast passes the array as the varargs list itself.
        Utility.debug(params == null ? text : MessageFormat.format(text, (Object[]) params));
    }
}
