package de.ralvaro.smartgui.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.xml.validation.Schema;

import org.xml.sax.SAXException;

/**
 * Singleton holding the message bundle for the current language and a separate bundle that maps
 * ids to file paths; all state is static, so every instance shares it.
 */
public class ResourceLoader {

    public static final int NONE = -1;
    public static final int ENG = 0;
    public static final int GER = 1;
    private static int languageID = NONE;
    private static ResourceBundle resources = null;
    private static ResourceLoader instanceThis = null;
    private static ResourceBundle fileResources = null;

    /**
     * Private constructor, SmartGUI Loader as a Singleton.
     */
    private ResourceLoader() {
        setLanguage(ENG);
    }

    /**
     * Gets this instance of the Loader.
     *
     * @return instance of the class
     */
    public static ResourceLoader getInstance() {
        // Not synchronized, so two threads calling this at once can each build a loader and reload
        // the bundles.
        if (instanceThis == null) {
            instanceThis = new ResourceLoader();
            // The file bundle is loaded only on first access, after the constructor has already
            // loaded the English messages.
            fileResources = ResourceBundle.getBundle("de.ralvaro.smartgui.util.res.resource-files");
        }
        return instanceThis;
    }

    /**
     * Loads schema from a file.
     *
     * @param schemaID Id of the schema file
     * @return Schema file
     */
    public Schema loadSchema(String schemaID) throws SAXException {
        return SmartGUIUtils.obtainSchema(fileResources.getString(schemaID));
    }

    /**
     * Loads icon from a file.
     *
     * @param iconID Id of the icon
     * @return Icon created from the file registered for the id
     */
    public Icon loadIcon(String iconID) {

        // A path missing from the bundle throws MissingResourceException here rather than
        // producing an empty icon.
        return new ImageIcon(fileResources.getString(iconID));
    }

    /**
     * Looks up the file name of an icon.
     *
     * @param iconID Id of the icon
     * @return file name registered for the id
     */
    public String loadIconName(String iconID) {

        // Throws MissingResourceException for an unknown id.
        return fileResources.getString(iconID);
    }

    /**
     * Sets the language for the translation. This must be set except NONE.
     *
     * @param languageID Id of the language
     */
    public void setLanguage(int languageID) {
        ResourceLoader.languageID = languageID;
        String resPath = "de.ralvaro.smartgui.util.res.";
        Locale locale = null;
        // For NONE or any other value resPath stays the package prefix and locale stays null, so
        // getBundle fails and the previous message bundle stays in use.
        switch (ResourceLoader.languageID) {
            case ENG:
                resPath += "eng.eng";
                locale = Locale.ENGLISH;
                break;
            case GER:
                resPath += "ger.ger";
                locale = Locale.GERMAN;
                break;

            default:
                break;
        }
        try {
            // Only a MissingResourceException is caught; any other failure from getBundle reaches
            // the caller.
            resources = ResourceBundle.getBundle(resPath, locale);
        } catch (MissingResourceException e) {
            SmartGUIUtils.debugMessage(e.getMessage());
        }

    }

    public int getLanguage() {
        return ResourceLoader.languageID;
    }

    /**
     * Loads string from a message file and looks it up by stringID.
     *
     * @param stringID Id of the string
     * @return String default is STRING_NOT_FOUND
     */
    public String loadString(String stringID) {
        // Returned when no message bundle is loaded or the id is unknown, so callers always get a
        // non-null string.
        String ret = "STRING_NOT_FOUND";

        try {
            if (resources != null) {
                ret = resources.getString(stringID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
}
