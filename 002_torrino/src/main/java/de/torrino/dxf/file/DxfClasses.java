package de.torrino.dxf.file;

import de.torrino.dxf.file.io.DxfGroupAccess;

/**
 * This class represents the CLASSES section in the DXF file.
 *
 * @see DxfFile
 */
public class DxfClasses extends DxfSection {

    /**
     * Name under which this section appears in the DXF file.
     */
    public final static String SECTION_NAME = "CLASSES";

    /**
     * Package-private factory. The default CLASSES section starts empty.
     */
    static DxfClasses createDefaultClassesSection() {
        return new DxfClasses();
    }

    /**
     * Makes sure a class definition exists. This implementation does nothing.
     *
     * @param className             The name of the class as defined by Autocad
     * @param applicationName       the name of the application defining the class
     * @param flagMask an accumulated bitmask of any combination of:
     * <ul><li><code>PROXY_FLAG_ERASE</code></li>
     * <li><code>PROXY_FLAG_TRANSFORM</code></li>
     * <li><code>PROXY_FLAG_COLOR_CHANGE</code></li>
     * <li><code>PROXY_FLAG_LAYER_CHANGE</code></li>
     * <li><code>PROXY_FLAG_LTYPE_CHANGE</code></li>
     * <li><code>PROXY_FLAG_LTYPE_SCALE_CHANGE</code></li>
     * <li><code>PROXY_FLAG_VISIBILITY_CHANGE</code></li>
     * <li><code>PROXY_FLAG_CLONE</code></li>
     * <li><code>PROXY_FLAG_R13_FORMAT_PROXY</code></li></ul>
     *
     * @param wasAZombieEntity true when the class was originally created as an entity
     * @param isTheZombieClass true when the class definition is only for a proxy object
     */
    public void assureAutocadClassDefinition(@SuppressWarnings("unused") String className,
                                             @SuppressWarnings("unused") String applicationName,
                                             @SuppressWarnings("unused") short flagMask,
                                             @SuppressWarnings("unused") boolean wasAZombieEntity,
                                             @SuppressWarnings("unused") boolean isTheZombieClass) {
    }

    /**
     * No proxy flags set.
     */
    public static final short PROXY_FLAG_NONE = 0;

    /**
     * Proxy flag: erase allowed.
     */
    public static final short PROXY_FLAG_ERASE = 1;

    /**
     * Proxy flag: transform allowed.
     */
    public static final short PROXY_FLAG_TRANSFORM = 2;

    /**
     * Proxy flag: color change allowed.
     */
    public static final short PROXY_FLAG_COLOR_CHANGE = 4;

    /**
     * Proxy flag: layer change allowed.
     */
    public static final short PROXY_FLAG_LAYER_CHANGE = 8;

    /**
     * Proxy flag: line type change allowed.
     */
    public static final short PROXY_FLAG_LTYPE_CHANGE = 16;

    /**
     * Proxy flag: line type scale change allowed.
     */
    public static final short PROXY_FLAG_LTYPE_SCALE_CHANGE = 32;

    /**
     * Proxy flag: visibility change allowed.
     */
    public static final short PROXY_FLAG_VISIBILITY_CHANGE = 64;

    /**
     * Mask of proxy flags without the clone flag.
     */
    public static final short PROXY_MASK_ALL_BUT_CLONE = 79;

    /**
     * Proxy flag: cloning allowed.
     */
    public static final short PROXY_FLAG_CLONE = 128;

    /**
     * All flags.
     */
    public static final short PROXY_MASK_ALL = 0x00ff;

    /**
     * Proxy flag: R13 format proxy.
     */
    public static final short PROXY_FLAG_R13_FORMAT_PROXY = -32768;

    /**
     * Creates an empty CLASSES section.
     */
    public DxfClasses() {
        super(SECTION_NAME);
    }

    /**
     * Copy Constructor.
     */
    public DxfClasses(DxfClasses obj) {
        super(obj);
    }


    /**
     * Skips the content of this section.
     */
    void read(DxfGroupAccess ga, DxfReporter dxfReporter) throws DxfException {
        // The content is read past without being stored, so registerHandledObjects has nothing to
        // register.
        skipSection(ga, dxfReporter);
    }

    /**
     * Nothing to register for this section.
     * 
     * @param file the DXF file where the handle map is defined.
     */
    public void registerHandledObjects(@SuppressWarnings("unused") DxfFile file) {

    }

    @Override
    public DxfSection getClone() {
        return new DxfClasses(this);
    }

    void finishRead(DxfFile file) {
        // Only delegates. No class data was kept during read, so there is nothing of its own to
        // finish.
        super.finishRead(file);
    }
    
}
