package de.torrino.dxf.file;

/**
 * This class represents a DXF dictionary variables object.
 *
 * @see DxfSkippedHandledObject
 */
public class DxfDICTIONARYVAR extends DxfSkippedHandledObject {


    /**
     * Class name returned by getMainAutocadClassName for this object type.
     */
    public static final String AUTOCAD_CLASS_NAME = "DictionaryVariables";             // $NON-NLS-1$

    /**
     * Creates this object.
     */
    public DxfDICTIONARYVAR() {
        super();
    }

    /**
     * <b>Copy constructor</b>
     *
     * @param arg the dictionary variables object to copy
     */
    public DxfDICTIONARYVAR(DxfDICTIONARYVAR arg) {
        super(arg);
    }

    @Override
    public String getMainAutocadClassName() {
        return AUTOCAD_CLASS_NAME;
    }

    @Override
    public DxfHandledObject getClone() {
        // Creates a copy of this runtime type, so the clone reports the same class name.
        return new DxfDICTIONARYVAR(this);
    }
}
