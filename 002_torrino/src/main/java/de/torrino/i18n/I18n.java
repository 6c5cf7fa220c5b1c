package de.torrino.i18n;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Static resource-bundle registry: the application registers its resource bases (ResourceBundle
 * names), strings are looked up in all of them; also keeps the locale-change listeners.
 */
public class I18n
{
    /** Bundle base names, searched from the last registered to the first. */
    private static final List resourceBases = new ArrayList();

    /** The registered Localizables. */
    private static final List listeners = new ArrayList();

    /** Registers a bundle base name; registering it again does nothing. */
    public static synchronized void addAppResourceBase(String bundleBaseName) {
        // A base registered again keeps its first position in the search order.
        if (!resourceBases.contains(bundleBaseName))
            resourceBases.add(bundleBaseName);
    }

    /** Returns the string for <code>key</code> in the default locale. */
    public static String getString(String key) {
        // The default locale is read on every call, so changing it takes effect at the next
        // lookup.
        return getString(key, Locale.getDefault());
    }

    /**
     * Returns the string for <code>key</code> in <code>locale</code> from the last registered
     * bundle that has it; a key no bundle knows, or a missing bundle, gives the key itself.
     */
    public static synchronized String getString(String key, Locale locale) {
        // Later bases win over earlier ones for the same key.
        for (int i = resourceBases.size() - 1; i >= 0; i--) {
            try {
                ResourceBundle bundle = ResourceBundle.getBundle((String)resourceBases.get(i), locale);
                if (bundle.containsKey(key))
                    return bundle.getString(key);
            }
            catch (MissingResourceException x) {
                // bundle not there: try the next one
            }
        }
        // The key itself makes a missing translation visible instead of failing.
        return key;
    }

    public static synchronized void addLocalizationChangeListener(Localizable l) {
        // A listener added twice is kept twice, and each remove drops only one entry.
        listeners.add(l);
    }

    public static synchronized void removeLocalizationChangeListener(Localizable l) {
        listeners.remove(l);
    }
}
