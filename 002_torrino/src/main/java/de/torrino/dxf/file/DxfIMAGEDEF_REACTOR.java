package de.torrino.dxf.file;

/**
 * Reactor of an image definition.
 */
public class DxfIMAGEDEF_REACTOR extends DxfSkippedHandledObject {
    /** The name of the AUTOCAD class handled by this class. */
    public static final String AUTOCAD_CLASS_NAME = "AcDbRasterImageDefReactor";

    public DxfIMAGEDEF_REACTOR() {
        super();
    }

    public DxfIMAGEDEF_REACTOR(final DxfIMAGEDEF_REACTOR source) {
        super(source);
    }

    /**
     * Returns the name of the AUTOCAD class handled by this class.
     * @return the autocad class name
     */
    public String getMainAutocadClassName() {
        return AUTOCAD_CLASS_NAME;
    }

    /**
     * Returns a copy of the same type, with the handle data of the base class.
     */
    public DxfHandledObject getClone() {
        return new DxfIMAGEDEF_REACTOR(this);
    }
}
