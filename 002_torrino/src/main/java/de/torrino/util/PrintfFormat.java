package de.torrino.util;

import java.util.Locale;

/**
 * C printf-style formatter for one value ("%.6f", "%6d", "%3d"), done by
 * {@link String#format(Locale, String, Object...)}.
 */
public class PrintfFormat
{
    private final Locale locale;

    private final String pattern;

    /** Creates a formatter for <code>pattern</code> in the default locale. */
    public PrintfFormat(String pattern) {
        // The default locale is read once here, so later changes to it do not affect this
        // formatter.
        this(Locale.getDefault(), pattern);
    }

    /** Creates a formatter for <code>pattern</code> in <code>locale</code>. */
    public PrintfFormat(Locale locale, String pattern) {
        this.locale = locale;
        this.pattern = pattern;
    }

    public String sprintf(int value) {
        // The locale sets the decimal separator: 0.5 with "%.6f" gives 0,500000 in a German
        // locale.
        return String.format(locale, pattern, value);
    }

    public String sprintf(long value) {
        return String.format(locale, pattern, value);
    }

    public String sprintf(double value) {
        return String.format(locale, pattern, value);
    }
}
