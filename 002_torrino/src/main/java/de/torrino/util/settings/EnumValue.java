package de.torrino.util.settings;

import java.util.Locale;
import java.util.prefs.Preferences;

/**
 * One value of a fixed set that can be shown by name and stored in preferences (DxfCodePage
 * implements it).
 */
public interface EnumValue
{
    /** Returns the short name, e.g. for a choice box. */
    String getShortName(Locale locale);

    /** Returns the long, descriptive name. */
    String getLongName(Locale locale);

    /** Stores this value under <code>key</code> in <code>node</code>. */
    void storeTo(Preferences node, String key);

    /** Tells whether <code>node</code> holds this value under <code>key</code>. */
    boolean isEqualTo(Preferences node, String key);

    /** Returns the value this enum value stands for. */
    Object getRealValue();
}
