package de.torrino.gimmicks;

/**
 * Progress sink (DxfImageProviderPanel implements it; DxfReporter extends it).
 */
public interface ProgressShower
{
    /** Shows that there is progress of unknown amount. */
    void showProgress();

    /** Shows the progress as a fraction between 0 and 1. */
    void showProgress(double level);

    /** Shows the progress as <code>level</code> of <code>maxLevel</code>. */
    void showProgress(double level, double maxLevel);

    /** Shows the progress as <code>level</code> of <code>maxLevel</code>. */
    void showProgress(long level, long maxLevel);
}
