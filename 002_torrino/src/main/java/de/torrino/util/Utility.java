package de.torrino.util;

/**
 * Static helpers: typed system-property lookup with default, debug output.
 */
public class Utility
{
    /**
     * Returns the system property <code>key</code> as boolean ("true" in any case is true), or
     * <code>defaultValue</code> if it is not set or cannot be read.
     */
    public static boolean getBooleanParameter(String key, boolean defaultValue) {
        String value = getParameter(key);
        // Any set value other than "true" in any case, such as "yes" or "1", gives false, not the
        // default.
        return value != null ? Boolean.parseBoolean(value.trim()) : defaultValue;
    }

    /**
     * Returns the system property <code>key</code> as int, or <code>defaultValue</code> if it is
     * not set, cannot be read or is no number.
     */
    public static int getIntParameter(String key, int defaultValue) {
        String value = getParameter(key);
        if (value != null) {
            try {
                // The value is trimmed first, so " 42 " gives 42, and a value beyond the int range
                // also throws and leaves the default.
                return Integer.parseInt(value.trim());
            }
            catch (NumberFormatException x) {
                // keep the default
            }
        }
        return defaultValue;
    }

    /** Writes a debug message to the error stream. */
    public static void debug(String message) {
        System.err.println(message);
    }

    /** Returns the system property, or <code>null</code> if it is not set or not readable. */
    private static String getParameter(String key) {
        try {
            return System.getProperty(key);
        }
        catch (SecurityException x) {
            // A security manager may forbid reading the property, and that is treated like an
            // unset property.
            return null;
        }
    }
}
