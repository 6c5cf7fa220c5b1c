package de.torrino.i18n;

import java.text.MessageFormat;

/**
 * Exception whose message is a resource key plus parameters; getMessage() gives the text found by
 * {@link I18n}, with the parameters filled in as by {@link MessageFormat}.
 */
public class ResourcedException extends Exception
{
    /** Message parameters, may be <code>null</code>. */
    private final Object[] params;

    public ResourcedException(String resourceKey) {
        this(null, resourceKey, null);
    }

    public ResourcedException(String resourceKey, Object[] params) {
        this(null, resourceKey, params);
    }

    public ResourcedException(Throwable cause, String resourceKey) {
        this(cause, resourceKey, null);
    }

    public ResourcedException(Throwable cause, String resourceKey, Object[] params) {
        // The resource key is kept as the plain message, and getMessage() looks it up again on
        // every call, so the current locale applies.
        super(resourceKey, cause);
        this.params = params;
    }

    /** Returns the localized message with its parameters filled in. */
    public String getMessage() {
        String key = super.getMessage();
        if (key == null)
            return null;
        String text = I18n.getString(key);
        // Without parameters the text is returned as found, so its quotes and braces are not
        // treated as MessageFormat syntax.
        return params != null ? MessageFormat.format(text, params) : text;
    }
}
