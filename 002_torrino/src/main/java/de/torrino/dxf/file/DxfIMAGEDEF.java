package de.torrino.dxf.file;

/**
 * Definition of an image.
 */
public class DxfIMAGEDEF extends DxfSkippedHandledObject {
    /** The name of the AUTOCAD class handled by this class. */
    public static final String AUTOCAD_CLASS_NAME = "AcDbRasterImageDef";

    public DxfIMAGEDEF() {
        super();
    }

    public DxfIMAGEDEF(final DxfIMAGEDEF imageDef) {
        super(imageDef);
    }

    /**
     * Returns the name of the AUTOCAD class handled by this class.
     * @return the autocad class name
     */
    public String getMainAutocadClassName() {
        return AUTOCAD_CLASS_NAME;
    }

    /**
     * The copy has its own handle lists but shares the handles.
     */
    public DxfHandledObject getClone() {
        return new DxfIMAGEDEF(this);
    }
}
