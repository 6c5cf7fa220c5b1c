package de.torrino.i18n;

import java.util.Locale;

/**
 * Object that can be re-localized; I18n tells it about a locale change by setLocale
 * (RJSplitPane is one).
 */
public interface Localizable
{
    /**
     * I18n calls this on each locale change, passing the new locale.
     */
    void setLocale(Locale l);

    Locale getLocale();
}
