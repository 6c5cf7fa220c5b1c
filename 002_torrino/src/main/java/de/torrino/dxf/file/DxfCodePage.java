package de.torrino.dxf.file;

import de.torrino.dxf.fonts.Unicode;
import de.torrino.i18n.I18n;
import de.torrino.util.settings.EnumValue;

import java.util.Locale;
import java.util.prefs.Preferences;

/**
 * This class represents code pages. The constants <code>CODEPAGES</code>
 * contains the library supported code pages.
 *
 */
public class DxfCodePage implements EnumValue {
    
    static {
        // Runs at class load, ahead of the constants below. This registers the resource base
        // holding the description tags before getLongName can look one up.
        I18n.addAppResourceBase("de.torrino.dxf.file.DxfReaderResourceBundle"); // $NON-NLS-1$
    }
    
    /** This constant represents the code page "unset". */
    public static final DxfCodePage CODEPAGE_UNSET = new DxfCodePage(Unicode.UC_UNSET, "<UNSET>", "cpUnset"); //NON-NLS //NON-NLS
    /** This constant represents the Windows code page 1252. */
    public static final DxfCodePage CODEPAGE_ANSI_1252 = new DxfCodePage(Unicode.UC_ANSI_1252, "ANSI_1252", "cpAnsi1252"); //NON-NLS
    /** This constant represents the ISO 8859-1 code page. */
    public static final DxfCodePage CODEPAGE_ISO_1     = new DxfCodePage(Unicode.UC_ISO_1, "ISO8859_1", "cpISO_1"); //NON-NLS
    /** This constant represents the ISO 8859-2 code page. */
    public static final DxfCodePage CODEPAGE_ISO_2     = new DxfCodePage(Unicode.UC_ISO_2, "ISO8859_2", "cpISO_2"); //NON-NLS
    /** This constant represents the DOS code page 437. */
    public static final DxfCodePage CODEPAGE_DOS437    = new DxfCodePage(Unicode.UC_DOS437, "DOS437", "cpDOS437"); //NON-NLS;
    /**
     * These code pages are built without a description tag, so getLongName returns null for them.
     */
    public static final DxfCodePage CODEPAGE_DOS850    = new DxfCodePage(Unicode.UC_DOS850, "DOS850"); //NON-NLS;
    public static final DxfCodePage CODEPAGE_DOS852    = new DxfCodePage(Unicode.UC_DOS852, "DOS852"); //NON-NLS;
    public static final DxfCodePage CODEPAGE_DOS855    = new DxfCodePage(Unicode.UC_DOS855, "DOS855"); //NON-NLS;
    public static final DxfCodePage CODEPAGE_DOS857    = new DxfCodePage(Unicode.UC_DOS857, "DOS857"); //NON-NLS;
    public static final DxfCodePage CODEPAGE_DOS860    = new DxfCodePage(Unicode.UC_DOS860, "DOS860"); //NON-NLS;
    public static final DxfCodePage CODEPAGE_DOS861    = new DxfCodePage(Unicode.UC_DOS861, "DOS861"); //NON-NLS;
    public static final DxfCodePage CODEPAGE_DOS863    = new DxfCodePage(Unicode.UC_DOS863, "DOS863"); //NON-NLS;
    public static final DxfCodePage CODEPAGE_DOS864    = new DxfCodePage(Unicode.UC_DOS864, "DOS864"); //NON-NLS;
    public static final DxfCodePage CODEPAGE_DOS865    = new DxfCodePage(Unicode.UC_DOS865, "DOS865"); //NON-NLS;
    public static final DxfCodePage CODEPAGE_DOS869    = new DxfCodePage(Unicode.UC_DOS869, "DOS869"); //NON-NLS;
    /** This constant represents the MAC code page. */
    public static final DxfCodePage CODEPAGE_MAC       = new DxfCodePage(Unicode.UC_MAC, "MAC_ROMAN", "cpMacRoman"); //NON-NLS;
    public static final DxfCodePage CODEPAGE_ANSI_874  = new DxfCodePage(Unicode.UC_ANSI_874, "ANSI_874"); //NON-NLS;
    public static final DxfCodePage CODEPAGE_ANSI_932  = new DxfCodePage(Unicode.UC_ANSI_932, "ANSI_932"); //NON-NLS;
    public static final DxfCodePage CODEPAGE_ANSI_936  = new DxfCodePage(Unicode.UC_ANSI_936, "ANSI_936"); //NON-NLS;
    public static final DxfCodePage CODEPAGE_ANSI_949  = new DxfCodePage(Unicode.UC_ANSI_949, "ANSI_949"); //NON-NLS;
    public static final DxfCodePage CODEPAGE_ANSI_950  = new DxfCodePage(Unicode.UC_ANSI_950, "ANSI_950"); //NON-NLS;
    
    /** This array contains all supported code pages. */
    public static final DxfCodePage[] CODEPAGES = {
        CODEPAGE_ANSI_1252,
        CODEPAGE_DOS437,
        CODEPAGE_ISO_1,
        CODEPAGE_ISO_2,
        CODEPAGE_DOS850,
        CODEPAGE_DOS852,
        CODEPAGE_DOS855,
        CODEPAGE_DOS857,
        CODEPAGE_DOS860,
        CODEPAGE_DOS861,
        CODEPAGE_DOS863,
        CODEPAGE_DOS864,
        CODEPAGE_DOS865,
        CODEPAGE_DOS869,
        CODEPAGE_MAC,
        CODEPAGE_ANSI_874,
        CODEPAGE_ANSI_932,
        CODEPAGE_ANSI_936,
        CODEPAGE_ANSI_949,
        CODEPAGE_ANSI_950
    };
    
    /**
     * All fields are final and the constructors private, so the static constants are the only
     * instances.
     */
    private final Unicode.UnicodeMapper mapper;
    private final String dxfName;
    private final String descriptionTag;
    
    /**
     * Creates this class.
     * 
     * @param mapper           The Unicode mapper
     * @param dxfName          the DXF name
     * @param description      the I18n tag for getting a long description, or <code>null</code>
     */
    private DxfCodePage(Unicode.UnicodeMapper mapper, String dxfName, String description) {
        this.mapper          = mapper;
        this.dxfName         = dxfName;
        this.descriptionTag  = description;
    }

    /**
     * Creates this class.
     * 
     * @param mapper           The Unicode mapper
     * @param dxfName          the DXF name
     */
    private DxfCodePage(Unicode.UnicodeMapper mapper, String dxfName) {
        // A null tag marks a code page without a long description.
        this(mapper, dxfName, null);
    }

    /**
    * Returns the Unicode mapper.
    */
    public Unicode.UnicodeMapper getMapper() {
        return mapper;
   }

    /**
    * Returns the DXF name of this code page.
    */
    public String getDxfName() {
        return dxfName;
    }

    // Implementation of EnumValue
    //----------------------------
        
    @Override
    public String getShortName(@SuppressWarnings("unused") Locale locale) {
        // The locale is ignored; the short name is always the DXF name.
        return getDxfName();
    }
    
    @Override
    public String getLongName(Locale locale) {
        // Returns null when no description tag was given.
        return descriptionTag != null
                    ? I18n.getString(descriptionTag, locale)
                    : null;
    }

    @Override
    public void storeTo(Preferences node, String key) {
        // Only the DXF name is stored, and isEqualTo compares against that same string.
        node.put(key, dxfName);
    }
    
    @Override
    public boolean isEqualTo(Preferences node, String key) {
        // A missing key yields null, which never equals the DXF name, so the result is false.
        return dxfName.equals(node.get(key, null));
    }
    
    @Override
    public Object getRealValue() {
        // The code page object itself is the value.
        return this;
    }
}
